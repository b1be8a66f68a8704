package com.lorlefen.controller;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.camera.view.PreviewView;
import androidx.lifecycle.LiveData;

import com.jaygoo.widget.VerticalRangeSeekBar;

import d.h.a.e;
import d.j.a.c;
import d.j.a.d_2;

import java.util.HashMap;
import java.util.LinkedHashSet;

import l.b.k.j;
import l.d.a.b.g0;
import l.d.a.b.h0;
import l.d.b.d0;
import l.d.b.f0;
import l.d.b.i1.i0;
import l.d.b.i1.j0;
import l.d.b.i1.n0;
import l.d.b.i1.q_2;
import l.d.b.i1.r0;
import l.d.b.i1.r_2;
import l.d.b.i1.t0;
import l.d.b.i1.u0;
import l.d.b.i1.z;
import l.d.b.w0;

/**
 * Shows a camera preview with a vertical zoom seek bar and a torch button. The camera starts only
 * after the CAMERA permission is granted.
 */
public final class MagnifierActivity extends j {

    /**
     * Stays null until binding in startCamera succeeds, so every control checks it first and does
     * nothing before then.
     */
    public d0 camera;
    public w0 preview;
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magnifier);
        d_2 rxPermissions = new d_2(this);
        String[] permissions = {Manifest.permission.CAMERA};
        // Only a grant starts the camera. On denial the preview stays empty and both controls stay
        // inert, because camera is never set.
        o.b.b.b(d_2.b_3).a(new c(rxPermissions, permissions)).a(new o.b.h.b() {
            public final void a(Object t) {
                Boolean isGranted = (Boolean) t;
                q.p.c.j.a(isGranted, "it");
                if (isGranted) {
                    MagnifierActivity.onCameraPermissionGranted(MagnifierActivity.this);
                }
            }
        });
        ((VerticalRangeSeekBar) this.getCachedView(R.id.iv_seek_bar)).setOnRangeChangedListener(new d.h.a.a() {
            public void a(e view, float leftValue, float rightValue, boolean isFromUser) {
                if (camera != null) {
                    if (camera != null) {
                        f0 cameraControl = ((g0) camera).c();
                        if (cameraControl != null) {
                            // The left value is divided by 100. For example, 50 becomes 0.5, the
                            // same zoom that startCamera sets with the bar at 50.
                            cameraControl.a(leftValue / 100.0F);
                        }
                    }

                }
            }

            public void b(e view, boolean isFromUser) {

            }

            public void c(e view, boolean isFromUser) {
            }
        });
        ((ImageView) this.getCachedView(R.id.iv_flash)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                // Reads the current torch state from LiveData. Nothing happens while no state has
                // been posted (NOT_SET) or while any object on the way is null.
                if (camera != null && ((g0) camera).f != null) {
                    if (camera != null) {
                        r_2 cameraInfo = ((g0) camera).h;
                        if (cameraInfo != null) {
                            LiveData torchState = ((h0) cameraInfo).c.d;
                            if (torchState != null) {
                                Object data = torchState.mData;
                                Integer torchValue = (Integer) (data == LiveData.NOT_SET ? null : data);
                                if (torchValue != null) {
                                    // A state of 0 switches the torch on. Any other value switches
                                    // it off, so each tap flips it.
                                    if (torchValue == 0) {
                                        if (camera == null) {
                                            return;
                                        }

                                        l.d.a.b.d0 cameraControl = ((g0) camera).f;
                                        if (cameraControl == null) {
                                            return;
                                        }

                                        cameraControl.a(true);
                                    } else {
                                        if (camera == null) {
                                            return;
                                        }

                                        l.d.a.b.d0 cameraControl = ((g0) camera).f;
                                        if (cameraControl == null) {
                                            return;
                                        }

                                        cameraControl.a(false);
                                    }

                                    return;
                                }
                            }
                        }
                    }

                }
            }
        }));
    }

    public static final void onCameraPermissionGranted(MagnifierActivity $this) {
        $this.startCamera();
    }

    /**
     * Caches findViewById results by id. A null result is stored but read back as null, so that id
     * is looked up again on the next call.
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
        // The provider arrives asynchronously. All binding happens in the listener, which runs on
        // the executor passed as the second argument.
        final d.e.b.a.a.a cameraProviderFuture = l.d.c.c.a(this);
        q.p.c.j.a(cameraProviderFuture, "ProcessCameraProvider.getInstance(this)");
        cameraProviderFuture.a(new Runnable() {
            public final void run() {
                try {
                    Object providerResult = cameraProviderFuture.get();
                    q.p.c.j.a(providerResult, "cameraProviderFuture.get()");
                    l.d.c.c cameraProvider = (l.d.c.c) providerResult;
                    // Build the preview: target resolution and target aspect ratio exclude each other,
                    // and the input format depends on whether option u0.w is set.
                    w0.c previewBuilder = new w0.c(r0.b());
                    t0 builderConfig = previewBuilder.a;
                    if (builderConfig.a(j0.e_3, null) != null && previewBuilder.a.a(j0.g_3, null) != null) {
                        throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
                    }
                    t0 formatConfig;
                    z.a<Integer> formatOption;
                    int format;
                    if (previewBuilder.a.a(u0.w, null) != null) {
                        formatConfig = previewBuilder.a;
                        formatOption = i0.a_4;
                        format = 35;
                    } else {
                        formatConfig = previewBuilder.a;
                        formatOption = i0.a_4;
                        format = 34;
                    }
                    Integer formatValue = format;
                    // The format must be written into the builder's config before
                    // previewBuilder.a() builds it, or the preview is created without it.
                    formatConfig.u.put(formatOption, formatValue);
                    MagnifierActivity.this.preview = new w0(previewBuilder.a());
                    LinkedHashSet<q_2> cameraFilters = new LinkedHashSet<>();
                    cameraFilters.add(new n0(1));
                    l.d.b.i0 cameraSelector = new l.d.b.i0(cameraFilters);
                    q.p.c.j.a(cameraSelector, "CameraSelector.Builder()\u2026LENS_FACING_BACK).build()");

                    try {

                        l.d.b.j0.j();
                        camera = l.d.b.j0.a(MagnifierActivity.this, cameraSelector, MagnifierActivity.this.preview);
                        // The surface provider is attached only after binding, because it takes
                        // the camera info from the bound camera. If camera is null, null is
                        // passed.
                        if (MagnifierActivity.this.preview != null) {
                            w0 p = MagnifierActivity.this.preview;
                            PreviewView viewFinder = (PreviewView) MagnifierActivity.this.getCachedView(R.id.viewFinder);

                            d0 m = MagnifierActivity.this.camera;

                            r_2 cameraInfo = m != null ? ((g0) m).h : null;

                            p.a(viewFinder.a(cameraInfo));
                        }

                        // Start at the middle of the zoom range, matching the seek bar.
                        if (MagnifierActivity.this.camera != null) {
                            l.d.a.b.d0 cameraControl = ((g0) MagnifierActivity.this.camera).f;
                            if (cameraControl != null) {
                                // Zoom starts at 0.5 so it matches the seek bar progress of 50 set
                                // just below.
                                cameraControl.a(0.5F);
                            }
                        }

                        ((VerticalRangeSeekBar) MagnifierActivity.this.getCachedView(R.id.iv_seek_bar)).setProgress(50);
                    } catch (Exception exception) {
                        // Binding failures are only logged. The screen stays open with no preview,
                        // and camera keeps whatever value it had.
                        Log.e("Camera", "Use case binding failed", exception);
                    }

                } catch (Throwable throwable) {
                    // Failures outside the binding block, including those from get(), leave run()
                    // unwrapped.
                    throw rethrow(throwable);
                }
            }

            // Lets checked exceptions from get() leave run() unchanged.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }, l.j.f.a.b(this));
    }
}
