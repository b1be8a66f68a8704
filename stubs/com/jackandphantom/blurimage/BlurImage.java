// Stand-in for the BlurImage library (com.jackandphantom.blurimage), which no registry here serves:
// blurs a bitmap with a box blur run three times (close to a Gaussian) over its pixels; intensity is
// the blur radius in pixels, kept within 1..25. Only the members the app calls.
package com.jackandphantom.blurimage;

import android.content.Context;
import android.graphics.Bitmap;

public final class BlurImage {
    private Bitmap source;
    private float intensity = 10f;

    private BlurImage() {
    }

    public static BlurImage with(Context context) {
        return new BlurImage();
    }

    public BlurImage load(Bitmap bitmap) {
        this.source = bitmap;
        return this;
    }

    public BlurImage intensity(float intensity) {
        this.intensity = intensity;
        return this;
    }

    /** A new blurred bitmap the size of the loaded one; the loaded bitmap is left as it is. */
    public Bitmap getImageBlur() {
        int w = source.getWidth();
        int h = source.getHeight();
        int radius = Math.round(Math.max(1f, Math.min(25f, intensity)));
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, w, h, radius, true);
            boxBlur(temp, pixels, w, h, radius, false);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** One running-sum pass along rows (horizontal) or columns, clamping at the edges. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            long a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[start + clamp(i, len) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[start + i * step] = avg(a, window) << 24 | avg(red, window) << 16
                        | avg(g, window) << 8 | avg(b, window);
                int add = in[start + clamp(i + r + 1, len) * step];
                int sub = in[start + clamp(i - r, len) * step];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int avg(long sum, int count) {
        return (int) ((sum + count / 2) / count);
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
