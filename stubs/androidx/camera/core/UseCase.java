// Stand-in for CameraX (androidx.camera), which no registry here serves. A camera is a device: this
// stand-in drives none. Something a camera is bound for (here only the preview).
package androidx.camera.core;

public abstract class UseCase {
}
