// Stand-in for CameraX (androidx.camera), which no registry here serves. A camera is a device: this
// stand-in drives none. The controls of a bound camera.
package androidx.camera.core;

public interface CameraControl {
    /** Zoom as a fraction of the camera's zoom range, 0..1. */
    void setLinearZoom(float linearZoom);

    void enableTorch(boolean torch);
}
