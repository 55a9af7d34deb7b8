package app.ui.callbacks;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Environment;

import com.developer.kok.collagemaker.ui.PhotoCollageApp;

import java.io.File;

/**
 * The app's folders and the geometry helpers of the collage editors.
 */
public final class AppPaths {

    private static final File DOCUMENTS =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);

    /** Work folder for camera captures and compressed copies; the home screen cleans it. */
    public static final String appFolderPath = new File(DOCUMENTS, "PhotoEditor").getAbsolutePath();

    /** Saved results, which My Album lists. */
    public static final String saveDirectory = new File(DOCUMENTS, "MyCollage").getAbsolutePath();

    /** Package data (frames, backgrounds, stickers, crops, filters) under the app's files. */
    public static final String ROOT_DIR = PhotoCollageApp.context.getFilesDir().getAbsolutePath();
    public static final String basePath = ROOT_DIR;
    public static final String FRAME_DIR = ROOT_DIR + "/frame";
    public static final String BACKGROUND_DIR = ROOT_DIR + "/background";
    public static final String STICKER_DIR = ROOT_DIR + "/sticker";
    public static final String CROP_DIR = ROOT_DIR + "/crop";

    /** Longer side of a saved collage, in pixels. */
    private static final float OUTPUT_SIZE = 1080f;

    /** Scale from the on-screen collage size to the saved size. */
    public static float ratio(int width, int height) {
        int longer = Math.max(width, height);
        return longer < 1 ? 1f : OUTPUT_SIZE / longer;
    }

    /** Scales an image to cover a cell of the given size, centred. */
    public static Matrix createImageMatrix(float viewWidth, float viewHeight, int imageWidth, int imageHeight) {
        float scale = Math.max(viewWidth / imageWidth, viewHeight / imageHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - imageWidth * scale) / 2, (viewHeight - imageHeight * scale) / 2);
        return matrix;
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
