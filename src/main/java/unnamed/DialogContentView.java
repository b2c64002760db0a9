package unnamed;

/** The content view a DismissibleDialog shows. */
public interface DialogContentView {
}
