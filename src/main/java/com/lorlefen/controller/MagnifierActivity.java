/*
 * Shows a live back-camera preview with a zoom slider and a torch toggle. onCreate asks for the
 * camera permission and wires the slider and flash button. A grant leads to startCamera, which
 * binds a Preview to this activity's lifecycle once the camera provider is ready. Binding stores
 * the Camera in a shared field, and both listeners read it and do nothing until it is set. Startup
 * also puts the zoom at 0.5 and the slider at 50, so the two agree from the start.
 */
package com.lorlefen.controller;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.camera.view.PreviewView;
import androidx.lifecycle.LiveData;

import com.jaygoo.widget.VerticalRangeSeekBar;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.HashMap;
import java.util.LinkedHashSet;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import com.google.common.util.concurrent.ListenableFuture;
import io.reactivex.functions.Consumer;

public final class MagnifierActivity extends AppCompatActivity {

    /**
     * Null until startCamera binds successfully; the slider and flash listeners check it before
     * each use.
     */
    public Camera camera;
    public Preview preview;
    /**
     * Map from view id to view, created on first use by getCachedView.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magnifier);
        RxPermissions rxPermissions = new RxPermissions(this);
        String[] permissions = {Manifest.permission.CAMERA};
        // The request emits one Boolean. On denial nothing happens, so the preview stays empty and
        // the controls stay inert.
        rxPermissions.request(permissions).subscribe(new Consumer() {
            public final void accept(Object t) {
                Boolean isGranted = (Boolean) t;
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(isGranted, "it");
                if (isGranted) {
                    MagnifierActivity.onCameraPermissionGranted(MagnifierActivity.this);
                }
            }
        });
        ((VerticalRangeSeekBar) this.getCachedView(R.id.iv_seek_bar)).setOnRangeChangedListener(new OnRangeChangedListener() {
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                if (camera != null) {
                    if (camera != null) {
                        CameraControl cameraControl = camera.getCameraControl();
                        if (cameraControl != null) {
                            // CameraX linear zoom runs 0 to 1, so the bar value is scaled by
                            // 1/100: 25 gives 0.25, and 50 gives 0.5, matching the pair set in
                            // startCamera.
                            cameraControl.setLinearZoom(leftValue / 100.0F);
                        }
                    }

                }
            }

            public void onStartTrackingTouch(RangeSeekBar view, boolean isFromUser) {

            }

            public void onStopTrackingTouch(RangeSeekBar view, boolean isFromUser) {
            }
        });
        ((ImageView) this.getCachedView(R.id.iv_flash)).setOnClickListener(new View.OnClickListener() {
            // Chooses the toggle direction from the camera's current torch state: 0 (off) turns
            // the torch on, and any other value turns it off. If the state has no value yet, the
            // click does nothing.
            public final void onClick(View it) {
                if (camera != null && camera.getCameraControl() != null) {
                    if (camera != null) {
                        CameraInfo cameraInfo = camera.getCameraInfo();
                        if (cameraInfo != null) {
                            LiveData torchState = cameraInfo.getTorchState();
                            if (torchState != null) {
                                Object data = torchState.getValue();
                                Integer torchValue = (Integer) data;
                                if (torchValue != null) {
                                    if (torchValue == 0) {
                                        if (camera == null) {
                                            return;
                                        }

                                        CameraControl cameraControl = camera.getCameraControl();
                                        if (cameraControl == null) {
                                            return;
                                        }

                                        cameraControl.enableTorch(true);
                                    } else {
                                        if (camera == null) {
                                            return;
                                        }

                                        CameraControl cameraControl = camera.getCameraControl();
                                        if (cameraControl == null) {
                                            return;
                                        }

                                        cameraControl.enableTorch(false);
                                    }

                                    return;
                                }
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Static bridge so the permission consumer can start the camera on the outer instance.
     */
    public static final void onCameraPermissionGranted(MagnifierActivity $this) {
        $this.startCamera();
    }

    /**
     * Looks each id up once and reuses the result. A null from findViewById is stored too, but it
     * still fails the null test, so it is looked up again on the next call.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View result = (View) this.viewCache.get(id);
        if (result == null) {
            result = this.findViewById(id);
            this.viewCache.put(id, result);
        }
        return result;
    }


    public final void startCamera() {
        // The provider arrives through a future, so all binding happens in the listener below.
        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(cameraProviderFuture, "ProcessCameraProvider.getInstance(this)");
        // The listener runs on the main executor, so the view and camera calls inside it happen on
        // the UI thread.
        cameraProviderFuture.addListener(new Runnable() {
            public final void run() {
                try {
                    // The listener fires only after the future completes, so get() returns at once
                    // or throws the failure.
                    Object providerResult = cameraProviderFuture.get();
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(providerResult, "cameraProviderFuture.get()");
                    ProcessCameraProvider cameraProvider = (ProcessCameraProvider) providerResult;
                    MagnifierActivity.this.preview = new Preview.Builder().build();
                    CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build();
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(cameraSelector, "CameraSelector.Builder()\u2026LENS_FACING_BACK).build()");

                    try {

                        // Unbinding first leaves this preview as the only use case bound, even if
                        // the camera is started again.
                        cameraProvider.unbindAll();
                        // Binding to the activity lets its lifecycle open and close the camera.
                        camera = cameraProvider.bindToLifecycle(MagnifierActivity.this, cameraSelector, MagnifierActivity.this.preview);
                        if (MagnifierActivity.this.preview != null) {
                            Preview preview = MagnifierActivity.this.preview;
                            PreviewView viewFinder = (PreviewView) MagnifierActivity.this.getCachedView(R.id.viewFinder);

                            Camera boundCamera = MagnifierActivity.this.camera;

                            CameraInfo cameraInfo = boundCamera != null ? boundCamera.getCameraInfo() : null;

                            // Routes preview frames into the viewFinder view. The camera info may
                            // be null if binding produced no camera.
                            preview.setSurfaceProvider(viewFinder.createSurfaceProvider(cameraInfo));
                        }

                        // Start at the middle of the zoom range, matching the seek bar.
                        if (MagnifierActivity.this.camera != null) {
                            CameraControl cameraControl = MagnifierActivity.this.camera.getCameraControl();
                            if (cameraControl != null) {
                                cameraControl.setLinearZoom(0.5F);
                            }
                        }

                        ((VerticalRangeSeekBar) MagnifierActivity.this.getCachedView(R.id.iv_seek_bar)).setProgress(50);
                    } catch (Exception exception) {
                        // If binding fails it is only logged. The camera field then keeps its
                        // earlier value, null on a first start.
                        Log.e("Camera", "Use case binding failed", exception);
                    }

                } catch (Throwable throwable) {
                    // Any failure from get() or the casts is passed on unchanged, and that
                    // includes checked exceptions.
                    throw rethrow(throwable);
                }
            }

            // Lets checked exceptions from get() leave run() unchanged.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }, androidx.core.content.ContextCompat.getMainExecutor(this));
    }
}
