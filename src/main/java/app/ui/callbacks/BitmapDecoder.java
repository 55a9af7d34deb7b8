/*
 * Decodes image files into reduced-size bitmaps. Each method first reads only the image bounds,
 * then halves both sides while both halves stay above maxDimension to pick a power-of-two
 * inSampleSize, and decodes again with it. The Uri variants first resolve the Uri to a file path
 * through UriPathResolver, and decodeDrawableUri wraps the result in a BitmapDrawable. They differ
 * on out-of-memory: the first two rethrow it, the drawable variant shows a toast and returns null.
 */
package app.ui.callbacks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.Toast;

import com.developer.kok.collagemaker.R;

import lib.common.utils.UriPathResolver;

public class BitmapDecoder {

    /**
     * Static and mutable, so a change affects every later decode by all three methods.
     */
    public static int maxDimension = 256;

    public static Bitmap decodeSampledFile(String path) {

        try {

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;

            // With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
            // outHeight.
            BitmapFactory.decodeFile(path, opts);

            // Calculate inSampleSize
            int dimensionWidth = opts.outWidth;
            int dimensionHeight = opts.outHeight;

            int inSampleSize = 1;
            // E.g. 2000x1500 with a limit of 256: 1000x750 gives size 2, 500x375 gives 4, then 250
            // is not above 256, so inSampleSize is 4 and the decode is about 500x375.
            while (dimensionWidth / 2 > maxDimension && dimensionHeight / 2 > maxDimension) {
                dimensionWidth /= 2;
                dimensionHeight /= 2;
                inSampleSize *= 2;
            }

            // Must be reset, or the second decode would again return only the bounds.
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = inSampleSize;

            // Decode bitmap with inSampleSize set
            return BitmapFactory.decodeFile(path, opts);
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            // Out-of-memory is logged and rethrown to the caller, while other failures end in a
            // null return.
            throw ex;
        }

        return null;
    }


    public static Bitmap decodeSampledUri(Context context, Uri uri) {
        // A null Uri returns null before any path resolution.
        if (uri == null)
            return null;

        try {
            String path = UriPathResolver.resolvePath(context, uri);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(path, opts);

            int dimensionWidth = opts.outWidth;
            int dimensionHeight = opts.outHeight;

            int inSampleSize = 1;
            while (dimensionWidth / 2 > maxDimension && dimensionHeight / 2 > maxDimension) {
                dimensionWidth /= 2;
                dimensionHeight /= 2;
                inSampleSize *= 2;
            }

            opts.inSampleSize = inSampleSize;
            opts.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, opts);
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError ex) {
            // Rethrown without logging; any other exception is logged and the method returns null.
            throw ex;
        }

        return null;
    }

    public static BitmapDrawable decodeDrawableUri(Context context, Uri uri) {
        BitmapDrawable bitmapDrawable = null;

        try {
            String path = UriPathResolver.resolvePath(context, uri);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(path, opts);

            // Calculate inSampleSize
            int dimensionWidth = opts.outWidth;
            int dimensionHeight = opts.outHeight;

            int inSampleSize = 1;
            while (dimensionWidth / 2 > maxDimension && dimensionHeight / 2 > maxDimension) {
                dimensionWidth /= 2;
                dimensionHeight /= 2;
                inSampleSize *= 2;
            }

            opts.inSampleSize = inSampleSize;
            opts.inJustDecodeBounds = false;

            // Decode bitmap with inSampleSize set
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            // A null decode result is still wrapped, so the returned drawable may hold no bitmap.
            bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            // Here out-of-memory is not rethrown: the user sees a toast and the method returns
            // null.
            Toast.makeText(context, context.getString(R.string.waring_out_of_memory), Toast.LENGTH_SHORT).show();
        }

        return bitmapDrawable;
    }
}
