package app.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Поток который читает фиксированое количество данных, иначе - исключение. */
public final class ExpectedLengthInputStream extends FilterInputStream {
  /** Ожидаемая длина. */
  public final long length;
  /** Количество прочитанных байт. */
  public int byteCount;

  /**
   * Конструктор для {@code ExpectedLengthInputStream}.
   *
   * @param in передаваемый поток
   * @param length ожидаемая длина
   */
  public ExpectedLengthInputStream(InputStream in, long length) {
    super(in);
    this.length = length;
  }

  /**
   * Обработчик для операции чтения.
   *
   * @param read количество прочитанных байт
   * @return количество прочитанных байт
   * @throws IOException если поток закончился раньше, чем прочитана ожидаемая длина
   */
  public final int check(int read)
      throws IOException {
    // A non-negative result adds to the count. At end of stream (-1) it throws only while fewer
    // than length bytes have been counted: with length 10 and 7 bytes read, it fails.
    if (read >= 0) {
      byteCount += read;
    } else if (length - byteCount > 0) {
      throw new IOException(
          "Failed to read all expected data, expected: " + length + ", but read: " + byteCount);
    }

    return read;
  }

  @Override
  public synchronized int available()
      throws IOException {
    // Reports at least the bytes still expected. For example, length 100 with 40 read and
    // in.available() of 5 gives 60.
    return (int) Math.max(length - byteCount, in.available());
  }

  @Override
  public synchronized int read()
      throws IOException {
    return check(super.read());
  }

  @Override
  public int read(byte[] buffer)
      throws IOException {
    // Goes through the three-argument read so the count is kept in one place.
    return read(buffer, 0 /*offset*/, buffer.length);
  }

  /**
   * @param buffer      буфер
   * @param byteOffset  смещение
   * @param byteCount   счетчик
   * @return количество прочитанных байт
   * @throws IOException Если поток закончился раньше, чем прочитано {@link #length} байт
   */
  @Override
  public synchronized int read(byte[] buffer, int byteOffset, int byteCount)
      throws IOException {
    return check(super.read(buffer, byteOffset, byteCount));
  }
}
