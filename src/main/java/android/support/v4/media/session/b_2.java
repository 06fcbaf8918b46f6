package android.support.v4.media.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * The app's bitmap helpers under the minified name its code calls (a merged class; add members here):
 * g(context, bitmap) blurs a bitmap in place (the AI tab's nsfw cover and the preview backgrounds blur
 * a shrunken copy and scale it back up); j(view, width, height) draws a view into a new bitmap.
 */
public final class b_2 {
    private b_2() {
    }

    /** Blurs {@code bitmap} in place (three box-blur passes, radius 2: close to a Gaussian blur). */
    public static void g(Context context, Bitmap bitmap) {
        if (bitmap == null || !bitmap.isMutable()) return;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, 2, true);
            boxBlur(tmp, pixels, w, h, 2, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int outer = horizontal ? h : w;
        int inner = horizontal ? w : h;
        for (int o = 0; o < outer; o++) {
            for (int i = 0; i < inner; i++) {
                int a = 0, red = 0, green = 0, blue = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(inner - 1, i + r); k++) {
                    int p = horizontal ? src[o * w + k] : src[k * w + o];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    green += (p >> 8) & 0xff;
                    blue += p & 0xff;
                    n++;
                }
                dst[horizontal ? o * w + i : i * w + o] = ((a / n) << 24) | ((red / n) << 16) | ((green / n) << 8) | (blue / n);
            }
        }
    }

    /**
     * Draws {@code view} into a new bitmap of width x height (the view's own size when either is 0 or
     * less), scaling the view's drawing to fit.
     */
    public static Bitmap j(View view, int width, int height) {
        int vw = Math.max(1, view.getWidth());
        int vh = Math.max(1, view.getHeight());
        int bw = width > 0 && height > 0 ? width : vw;
        int bh = width > 0 && height > 0 ? height : vh;
        Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(bw / (float) vw, bh / (float) vh);
        view.draw(canvas);
        return bitmap;
    }
}
