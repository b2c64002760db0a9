package unnamed;

public class BoolBaseView extends BaseOctets {
    /**
     * The value argument is ignored and no state is kept.
     */
    public BoolBaseView(boolean value) {
    }
}
