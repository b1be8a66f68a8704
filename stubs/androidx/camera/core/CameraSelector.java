// Stand-in for CameraX (androidx.camera), which no registry here serves. A camera is a device: this
// stand-in drives none. Which camera to bind, by the way its lens faces.
package androidx.camera.core;

public final class CameraSelector {
    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;

    private final int lensFacing;

    private CameraSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    @Override
    public String toString() {
        return "CameraSelector(lensFacing=" + lensFacing + ")";
    }

    public static final class Builder {
        private int lensFacing = LENS_FACING_BACK;

        public Builder requireLensFacing(int lensFacing) {
            if (lensFacing != LENS_FACING_FRONT && lensFacing != LENS_FACING_BACK) {
                throw new IllegalArgumentException("lens facing " + lensFacing);
            }
            this.lensFacing = lensFacing;
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector(lensFacing);
        }
    }
}
