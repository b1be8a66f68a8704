// Stand-in for CameraX (androidx.camera), which no registry here serves. A camera is a device: this
// stand-in opens none. Binding gives a camera with no frames that only keeps its zoom and torch
// state (the torch state is published as LiveData the way CameraX does); unbindAll or the owner's
// destruction releases it. Only the members the app calls.
package androidx.camera.lifecycle;

import android.content.Context;
import android.os.Looper;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private final List<StandInCamera> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    /** The process-wide provider, as an already completed future. */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return new DoneFuture<>(INSTANCE);
    }

    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to create use case mediator with destroyed lifecycle.");
        }
        final StandInCamera camera = new StandInCamera();
        bound.add(camera);
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) bound.remove(camera);
            }
        });
        return camera;
    }

    public void unbindAll() {
        for (StandInCamera camera : bound) {
            camera.enableTorch(false);
        }
        bound.clear();
    }

    private static final class StandInCamera implements Camera, CameraControl, CameraInfo {
        private final MutableLiveData<Integer> torchState = new MutableLiveData<>(0);
        private float linearZoom;

        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public CameraInfo getCameraInfo() {
            return this;
        }

        @Override
        public void setLinearZoom(float linearZoom) {
            // Out of range is refused, as CameraX does, and the zoom stays as it was.
            if (linearZoom >= 0f && linearZoom <= 1f) this.linearZoom = linearZoom;
        }

        @Override
        public void enableTorch(boolean torch) {
            Integer state = torch ? 1 : 0;
            if (Looper.myLooper() == Looper.getMainLooper()) torchState.setValue(state);
            else torchState.postValue(state);
        }

        @Override
        public LiveData<Integer> getTorchState() {
            return torchState;
        }
    }

    private static final class DoneFuture<V> implements ListenableFuture<V> {
        private final V value;

        DoneFuture(V value) {
            this.value = value;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public V get() {
            return value;
        }

        @Override
        public V get(long timeout, TimeUnit unit) {
            return value;
        }
    }
}
