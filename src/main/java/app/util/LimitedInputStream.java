package app.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Обертка для InputStream, которая после mark() не дает прочитать больше байт, чем было
 * передано в mark().
 *
 * <li>Если {@link #limit} равно 0, немедленно возвращает {@code -1}.</li>
 * <li>Если {@link #limit} равно {@link #MARK_NONE}, чтение не ограничено (используется по умолчанию).</li>
 *
 */
public class LimitedInputStream extends FilterInputStream {

    /** Значение лимита, когда метка не установлена. */
    public static final int MARK_NONE = Integer.MIN_VALUE;

    /** Оставшийся лимит чтения (по умолчанию = MARK_NONE). */
    public int limit = MARK_NONE;

    /** Конструктор для обертки входящего потока, который ограничивает длину потока.
     *
     * @param in Поток.
     */
    public LimitedInputStream(InputStream in) {
        super(in);
    }

    @Override
    public int available() throws IOException {
        // While a mark is set, it never reports more than the remaining limit.
        return (this.limit == MARK_NONE ? super.available() : Math.min(this.limit, super.available()));
    }

    @Override
    public void mark(int readlimit) {
        super.mark(readlimit);
        // The limit counts down from readlimit. For example, mark(10) and then reading 4 bytes
        // leaves 6.
        this.limit = readlimit;
    }

    @Override
    public int read() throws IOException {
        // clampToLimit returns -1 only once the limit has reached 0.
        if (clampToLimit(1) == -1) {
            return -1;
        }
        int ret = super.read();
        consumeLimit(1);
        return ret;
    }

    @Override
    public int read(byte[] buffer, int offset, int byteCount) throws IOException {
        int len = (int)clampToLimit(byteCount);
        if (len == -1) {
            return -1;
        }
        int ret = super.read(buffer, offset, len);
        // ret is -1 at end of stream, and consumeLimit ignores that value.
        consumeLimit(ret);
        return ret;
    }

    @Override
    public void reset() throws IOException {
        super.reset();
        // After reset, reads are unrestricted until the next mark.
        this.limit = MARK_NONE;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long len = clampToLimit(byteCount);
        if (len == -1) {
            return -1;
        }
        long ret = super.skip(len);
        consumeLimit(ret);
        return ret;
    }

    /** Вычисляет предел, на сколько байт разрешено прочитать.
     *
     * @param maxBytesToRead Количество байт.
     * @return Вычесленое количество байт, которые можно прочитать.
     */
    public final long clampToLimit(long maxBytesToRead) {
        // Лимит достигнут?
        if (this.limit == 0) {
            // The limit is used up, so callers return -1 as if at end of stream.
            return -1;
        }

        long allowed;
        // For example, a limit of 6 with a request of 10 allows 6, and a request of 4 allows 4.
        if (this.limit == MARK_NONE || maxBytesToRead <= this.limit) {
            allowed = maxBytesToRead;
        } else {
            allowed = this.limit;
        }
        return allowed;
    }

    /** Вычитаем из лимита {@code bytesRead} байт, которые были прочитаны
     *
     * @param bytesRead Количество байт.
     */
    public final void consumeLimit(long bytesRead) {
        if (this.limit != MARK_NONE && bytesRead != -1) {
            this.limit -= bytesRead;
        }
    }

}
