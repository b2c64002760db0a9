package unnamed;

/**
 * Told when the camera could not deliver a preview frame.
 */
public interface PreviewFailureListener {
    void onPreviewFailed();
}
