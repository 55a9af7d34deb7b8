package app.util;

import android.os.SystemClock;

/**
 * A convenience utility class for getting the elapsed time in milliseconds and converting it
 * appropriately.
 */
public final class TimeUtil {
  public static final int zero = 0;
  /**
   * One millisecond is a million nanoseconds, so 2,500,000 ns gives 2.5 ms.
   */
  public static final double nanosToMillis = 1.0 / Math.pow(10.0, 6.0);

  /**
   * Get the current time in nanos and convert to milliseconds.
   *
   * <p>For usage details, see {@link SystemClock#elapsedRealtimeNanos()}
   *
   * @param beforeNanos Time at which to compare the current time to.
   */
  public static double elapsedMillisSince(long beforeNanos) {
    // beforeNanos must also come from elapsedRealtimeNanos, or the difference is meaningless.
    long elapsedNanos = SystemClock.elapsedRealtimeNanos() - beforeNanos;
    return elapsedNanos * nanosToMillis;
  }
}
