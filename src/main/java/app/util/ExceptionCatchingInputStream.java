package app.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Обертка для потока, которая сохраняет любые исключения, включая их последствия, для
 * последующей проверки.
 */
public class ExceptionCatchingInputStream extends InputStream {
  /** Очередь для хранения любых экземпляров класса, для их дальнейшего использования. */
  public static final Queue<ExceptionCatchingInputStream> POOL = new ArrayDeque<>(0);

  /** Поток. */
  public InputStream is;
  /** Исключение, которое могло произойти при чтении потока. */
  public IOException exception;

  /**
   * Освобождает вызываемый объект обратно в пул, чтобы по возможности избежать лишнего
   * обьектов.
   */
  public void release() {
    // Fields are cleared before pooling so that a reused instance carries no old stream or
    // exception.
    exception = null;
    is = null;
    // POOL is a plain ArrayDeque, so every access to it must lock on it.
    synchronized (POOL) {
      POOL.offer(this);
    }
  }

  @Override
  public int available() throws IOException {
    // These delegates need is to be set. After release() it is null until it is assigned again.
    return is.available();
  }

  @Override
  public void close() throws IOException {
    is.close();
  }

  @Override
  public void mark(int readlimit) {
    is.mark(readlimit);
  }

  @Override
  public boolean markSupported() {
    return is.markSupported();
  }

  @Override
  public int read() {
    // An IOException is stored and -1 is returned, so callers see end of stream and must check
    // exception afterwards.
    int result = -1;
    try {
      result = is.read();
    } catch (IOException e) {
      exception = e;
    }
    return result;
  }

  @Override
  public int read(byte[] buffer) {
    int result = -1;
    try {
      result = is.read(buffer);
    } catch (IOException e) {
      exception = e;
    }
    return result;
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) {
    int result = -1;
    try {
      result = is.read(buffer, byteOffset, byteCount);
    } catch (IOException e) {
      exception = e;
    }
    return result;
  }

  @Override
  public synchronized void reset() throws IOException {
    is.reset();
  }

  @Override
  public long skip(long byteCount) {
    // A failed skip reports 0 bytes skipped and keeps the exception for later checking.
    long result = 0;
    try {
      result = is.skip(byteCount);
    } catch (IOException e) {
      exception = e;
    }
    return result;
  }
}
