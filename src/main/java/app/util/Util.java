package app.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Класс отдельных полезных методов.
 *
 */
public final class Util {

    /** Массив символов для представления числа в шестнадцатеричной системе */
    public static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

    /** Буфер символов для формирования шестнадцатеричной строки */
    public static final char[] hexBuffer = new char[64];

    /** Проверка на Main поток
     *
     * @throws IllegalArgumentException Если не из главного потока
     */
    public static void assertMainThread() {
        // This throws IllegalArgumentException, so handlers must catch that type.
        if (isNotMainThread()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }

    /** Возвращает количество байт, которое Bitmap использует в памяти. Если
     * getAllocationByteCount() выбрасывает NullPointerException, возвращает rowBytes * height.
     *
     * @param bitmap Битмап.
     * @return Размер битмапа в памяти.
     */
    @TargetApi(19)
    public static int getBitmapByteCount(Bitmap bitmap) {
        try {
            // On NullPointerException it falls back to rowBytes times height: 400 row bytes by 300
            // rows gives 120000.
            return bitmap.getAllocationByteCount();
        } catch (NullPointerException e) {
            int height = bitmap.getHeight();
            return bitmap.getRowBytes() * height;
        }
    }

    /**
     * Returns an integer representing the number of bytes of memory a bitmap of the dimensions
     * (width/height) and {@link android.graphics.Bitmap.Config} will require.
     *
     * <p>Returns a number generally equivalent to (width * height * bytesPerPixel).
     *
     * @param width dimension
     * @param height dimension
     * @param config {@link android.graphics.Bitmap.Config}
     * @return byte size
     */
    public static int getBitmapByteCount(int width, int height, Bitmap.Config config) {
        // For example, 100 x 50 in RGB_565 gives 100 * 50 * 2 = 10000 bytes.
        return width * height * Util.getBytesPerPixel(config);
    }

    private static int getBytesPerPixel(Bitmap.Config config) {
        // По умолчанию считаем ARGB_8888.
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }

        switch (config) {
            case ALPHA_8:
                return 1;
            case RGB_565:
            case ARGB_4444:
                return 2;
            case RGBA_F16:
                return 8;
            case ARGB_8888:
            // Any config not listed above is counted as 4 bytes per pixel.
            default:
                return 4;
        }
    }

    /** Преобразует байты в виде массива в шестнадцатеричный string, представляя их.
     *
     * @param bytes Массив байтов.
     * @return Шестнадцатеричный string, представлящий байты.
     */
    public static String bytesToHex(byte[] bytes) {
        // The shared buffer is locked so that concurrent calls do not interleave their writes.
        synchronized (hexBuffer) {
            // Each byte takes two chars; an array longer than 32 bytes gets a buffer of its own.
            char[] hexChars = bytes.length * 2 > hexBuffer.length ? new char[bytes.length * 2] : hexBuffer;
            for (int i = 0; i < bytes.length; i++) {
                // Masking to 0..255 keeps negative bytes valid as indexes: -1 becomes 0xFF and is
                // written as "ff".
                int unsignedByte = 0xFF & bytes[i];
                hexChars[i * 2] = HEX_CHARS[unsignedByte >>> 4];
                hexChars[i * 2 + 1] = HEX_CHARS[unsignedByte & 0xF];
            }
            // Only the chars written for this array, not what is left from a longer one.
            return new String(hexChars, 0, bytes.length * 2);
        }
    }

    /**
     * Копирует элементы коллекции в новый список.
     */
    public static <T> List<T> copyToList(Collection<T> collection) {
        // The list is presized to the collection. Adding to or removing from the copy leaves the
        // source collection unchanged.
        List<T> result = new ArrayList<>(collection.size());
        for (T t : collection) {
            result.add(t);
        }
        return result;
    }

    /** Проверяет, что вызов идет не из главного потока.
     *
     * @return true, если текущий поток не главный.
     */
    public static boolean isNotMainThread() {
        return !isMainThread();
    }

    /** Проверяет, что вызов идет из главного потока.
     *
     * @return true, если текущий поток главный.
     */
    public static boolean isMainThread() {
        // True only on the thread whose Looper is the main Looper. A thread with no Looper gets
        // null and counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Возвращает значение, представлящее является ли значение размера
     * допутимым для создания Bitmap.
     *
     * @param width Значение ширины.
     * @param height Значение высоты.
     * @return true, если значение размера является допутимым для создания
     * Bitmap.
     */
    public static boolean isValidDimensions(int width, int height) {
        // Positive sizes pass, and Integer.MIN_VALUE is also accepted on either axis. So (100,
        // MIN_VALUE) is valid, while 0 or any other negative is not.
        return (width > 0 || width == Integer.MIN_VALUE) && (height > 0
                || height == Integer.MIN_VALUE);
    }

}
