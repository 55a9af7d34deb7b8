/*
 * Builds an Android 4x5 colour matrix from the command's effect name and value, then applies it by
 * hand to every pixel through channel(). The result goes into a new ARGB_8888 bitmap, and the
 * source's pixels are only read. An unknown effect keeps the identity matrix, so the output is a
 * plain copy.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;

import imaging.command.EffectCommand;

/**
 * Applies an EffectCommand to a bitmap as a colour matrix.
 */
public final class EffectRenderer {
    private EffectRenderer() {
    }

    /** Returns a new bitmap: source with the command's colour transform applied to every pixel. */
    public static Bitmap render(Bitmap source, EffectCommand command) {
        ColorMatrix matrix = new ColorMatrix();
        float v = command.value;
        switch (command.effect) {
            case "grey":
                matrix.setSaturation(0f);
                break;
            case "sepia":
                matrix.setSaturation(0f);
                ColorMatrix tint = new ColorMatrix();
                tint.setScale(1f, 0.95f, 0.82f, 1f);
                matrix.postConcat(tint);
                break;
            case "brightness":
                // Adds v to each colour channel; with channels in 0..255, v = 20 turns red 100
                // into 120.
                matrix.set(new float[]{1, 0, 0, 0, v, 0, 1, 0, 0, v, 0, 0, 1, 0, v, 0, 0, 0, 1, 0});
                break;
            case "contrast":
                // Scales each channel by v around mid-grey 128. With v = 1.5 the shift is -64, so
                // 100 becomes 86 and 200 becomes 236.
                float shift = 128f * (1f - v);
                matrix.set(new float[]{v, 0, 0, 0, shift, 0, v, 0, 0, shift, 0, 0, v, 0, shift, 0, 0, 0, 1, 0});
                break;
            case "saturation":
                matrix.setSaturation(v);
                break;
            default:
                break;
        }
        float[] m = matrix.getArray();
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float r = Color.red(c), g = Color.green(c), b = Color.blue(c), a = Color.alpha(c);
            // Color.argb takes alpha first; rows starting at 15, 0, 5 and 10 of the 20-value array
            // produce alpha, red, green and blue.
            pixels[i] = Color.argb(channel(m, 15, r, g, b, a), channel(m, 0, r, g, b, a),
                    channel(m, 5, r, g, b, a), channel(m, 10, r, g, b, a));
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static int channel(float[] m, int row, float r, float g, float b, float a) {
        // Dots one matrix row with (r, g, b, a, 1), then rounds the sum and clamps it to 0..255.
        float value = m[row] * r + m[row + 1] * g + m[row + 2] * b + m[row + 3] * a + m[row + 4];
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
