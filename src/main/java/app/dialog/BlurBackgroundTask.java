/*
 * Runnable that decodes the bg_art drawable on whichever thread runs it. It posts the bitmap to
 * the view's handler to be shown as the view's image, then passes the same bitmap to the view's
 * applyBlur with false.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorlefen.controller.R;
import com.lorlefen.controller.widget.PageBgImageView;

import kotlin.jvm.internal.Intrinsics;

public final class BlurBackgroundTask implements Runnable {
    public final PageBgImageView view;

    @Override
    public final void run() {
        Context context = view.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");

        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_art);
        // Posting queues setImageBitmap on the view's handler, so the image change runs on that
        // handler's thread, and applyBlur below can run before it.
        view.handler.post(new Runnable() {
            public final void run() {
                view.setImageBitmap(bitmap);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(bitmap, "blurBitmap");
        view.applyBlur(bitmap, false);
    }

    public BlurBackgroundTask(PageBgImageView view) {
        this.view = view;
    }
}
