/*
 * Static helpers that each make a single Android platform call or field write: building a codec
 * performance point, setting bitmap decode options, and setting gesture exclusion rectangles on a
 * time bar; they keep no state between calls.
 */
package androidx.tracing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.MediaCodecInfo;

import androidx.media3.ui.DefaultTimeBar;

import java.util.List;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * Arguments go straight to the constructor in width, height, frame rate order.
     */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint m(int i, int i2, int i3) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(i, i2, i3);
    }

    /**
     * Takes no input and does nothing.
     */
    public static void m() {
    }

    public static void m(BitmapFactory.Options options, Bitmap.Config config) {
        options.outConfig = config;
    }

    public static void m(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static void m(DefaultTimeBar defaultTimeBar, List list) {
        defaultTimeBar.setSystemGestureExclusionRects(list);
    }

    /**
     * Also empty.
     */
    public static void m$1() {
    }

    public static void m$1(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.outColorSpace = colorSpace;
    }
}
