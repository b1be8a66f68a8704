// Stand-in for CameraX (androidx.camera), which no registry here serves. A camera is a device: this
// stand-in drives none. The state of a bound camera.
package androidx.camera.core;

import androidx.lifecycle.LiveData;

public interface CameraInfo {
    /** 0 = torch off, 1 = torch on. */
    LiveData<Integer> getTorchState();
}
