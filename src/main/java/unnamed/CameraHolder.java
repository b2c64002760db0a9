/*
 * Pairs an Android Camera with its numeric id in a holder with final fields.
 */
package unnamed;

import android.hardware.Camera;

public final class CameraHolder
{
    public final Camera camera;
    public final int cameraId;

    public CameraHolder(final Camera camera, final int cameraId) {
        this.camera = camera;
        this.cameraId = cameraId;
    }
}
