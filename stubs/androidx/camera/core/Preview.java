// Stand-in for CameraX (androidx.camera), which no registry here serves. A camera is a device: this
// stand-in drives none, so the preview keeps its surface provider but never delivers a frame.
package androidx.camera.core;

public final class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    /** Where preview frames would be drawn. */
    public interface SurfaceProvider {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
