package photo.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens: image loading, file-name time stamps, media scan and the
 * network check.
 */
public final class AppUtils {

    private static final String ASSETS = "assets://";

    /** Loads a file path or an {@code assets://dir/file} path into the view. */
    public static void loadImage(Context context, ImageView view, String path) {
        Object model = path != null && path.startsWith(ASSETS)
                ? Uri.parse("file:///android_asset/" + path.substring(ASSETS.length()))
                : path == null ? null : new File(path);
        Glide.with(context).load(model).into(view);
    }

    /** Decodes the picture behind a Uri; null when it cannot be read. */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** Decodes a file path or an {@code assets://dir/file} path; null when it cannot be read. */
    public static Bitmap loadBitmap(Context context, String path) {
        if (path == null || !path.startsWith(ASSETS)) {
            return BitmapFactory.decodeFile(path);
        }
        try (InputStream in = context.getAssets().open(path.substring(ASSETS.length()))) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** Date and time for file names; callers replace its ':' with '-'. */
    public static String getTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    /** Tells the media store about a saved file so galleries list it. */
    public static void scanFile(String path, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** True when Wi-Fi, cellular or Ethernet is available (any connected network before API 29). */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            return capabilities != null
                    && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}
