/*
 * Builds 4x5 colour matrices and installs one as the ImageView's colour filter for each look.
 * scale gives each channel its own gain plus one shared offset. saturation wraps
 * ColorMatrix.setSaturation. tinted runs saturation first and scale after it. Every public look is
 * one of these helpers with fixed numbers, and each call replaces the look before it instead of
 * combining with it.
 */
package alpine.group.boyphotoeditor;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The looks of the effect strip. Each one sets a colour matrix on the photo's ImageView, so the
 * look shows wherever the view is drawn, the saved capture included, while the photo's own pixels
 * stay untouched for applyOriginal to bring back.
 */
public class EffectFilters {

    private static void apply(ImageView imageView, ColorMatrix matrix) {
        // setColorFilter swaps out any earlier filter, so calling several looks in a row shows
        // only the last one.
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * Multiplies each channel and then adds offset to all three.
     */
    private static ColorMatrix scale(float red, float green, float blue, float offset) {
        // Each row yields one output channel, and the fifth column is added in 0-255 units before
        // clamping. For example, red 200 under a gain of 1.2 and offset 10 becomes 250, while red
        // 220 becomes 274 and is clamped to 255. Alpha passes through unchanged.
        return new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0});
    }

    private static ColorMatrix saturation(float amount) {
        ColorMatrix matrix = new ColorMatrix();
        // An amount of 0 gives grey, 1 leaves colours as they are, and values above 1 push colours
        // away from grey.
        matrix.setSaturation(amount);
        return matrix;
    }

    /**
     * Takes saturation to amount, then tints with the given channel scales and offset.
     */
    private static ColorMatrix tinted(float amount, float red, float green, float blue, float offset) {
        ColorMatrix matrix = saturation(amount);
        // postConcat makes the tint act on the desaturated result. In the other order, an amount
        // of 0 would turn the tint back into grey.
        matrix.postConcat(scale(red, green, blue, offset));
        return matrix;
    }

    public static void applyOriginal(ImageView imageView) {
        imageView.clearColorFilter();
    }

    public static void applyGrey(ImageView imageView) {
        apply(imageView, saturation(0));
    }

    public static void applySepia(ImageView imageView) {
        // After saturation 0, all three channels hold the grey level g, so the output is (1.07g,
        // 0.74g, 0.43g). A mid grey of 128 gives about (137, 95, 55).
        apply(imageView, tinted(0, 1.07f, 0.74f, 0.43f, 0));
    }

    public static void applyBloom(ImageView imageView) {
        apply(imageView, scale(1.15f, 1.15f, 1.15f, 30));
    }

    public static void applyAkkao(ImageView imageView) {
        apply(imageView, scale(1.2f, 1.0f, 0.75f, 10));
    }

    public static void applyOld(ImageView imageView) {
        apply(imageView, tinted(0.3f, 0.9f, 0.8f, 0.55f, 35));
    }

    public static void applyMoon(ImageView imageView) {
        // The negative offset darkens the result slightly. Grey 100 gives (75, 80, 100).
        apply(imageView, tinted(0, 0.85f, 0.9f, 1.1f, -10));
    }

    public static void applyNight(ImageView imageView) {
        apply(imageView, scale(0.45f, 0.55f, 0.85f, 0));
    }

    public static void applyGold(ImageView imageView) {
        apply(imageView, tinted(0.7f, 1.25f, 1.05f, 0.5f, 15));
    }

    public static void applyBlue(ImageView imageView) {
        apply(imageView, scale(0.8f, 0.9f, 1.4f, 0));
    }

    public static void applyCharm(ImageView imageView) {
        apply(imageView, scale(1.2f, 0.85f, 1.05f, 15));
    }

    public static void applyHappy(ImageView imageView) {
        apply(imageView, saturation(1.8f));
    }

    public static void applyCandy(ImageView imageView) {
        apply(imageView, tinted(1.5f, 1.2f, 0.8f, 1.25f, 20));
    }

    public static void applySmoky(ImageView imageView) {
        apply(imageView, tinted(0.4f, 0.7f, 0.7f, 0.7f, 45));
    }

    public static void applyGreen(ImageView imageView) {
        apply(imageView, scale(0.8f, 1.35f, 0.8f, 0));
    }

    public static void applyToon(ImageView imageView) {
        // A gain of 1.7 with an offset of -80 pushes each channel toward its ends: 47 or below
        // becomes 0, and 198 or above becomes 255.
        apply(imageView, tinted(1.6f, 1.7f, 1.7f, 1.7f, -80));
    }

    public static void applyMoonrise(ImageView imageView) {
        apply(imageView, tinted(0.6f, 1.0f, 0.8f, 1.2f, 10));
    }

    public static void applyMidnight(ImageView imageView) {
        apply(imageView, tinted(0.5f, 0.35f, 0.3f, 0.6f, 0));
    }

    /**
     * The negative: each channel becomes 255 minus itself.
     */
    public static void applyExtra(ImageView imageView) {
        apply(imageView, scale(-1, -1, -1, 255));
    }
}
