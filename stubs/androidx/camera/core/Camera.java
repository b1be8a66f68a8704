// Stand-in for CameraX (androidx.camera), which no registry here serves. A camera is a device: this
// stand-in drives none and produces no frames. A bound camera.
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
