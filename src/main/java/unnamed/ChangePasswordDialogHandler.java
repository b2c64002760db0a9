package unnamed;

/** The change-password step a CancelDialogClickListener is made for; the listener only cancels its dialog. */
public final class ChangePasswordDialogHandler {
}
