/*
 * Static helpers for epoch seconds and clock-style formatting.
 */
package cn.garnera.itoolscast.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

  public static long currentTimeSeconds() {
    return System.currentTimeMillis() / 1000;
  }

  public static String parseDateToSeconds(String time, String format) {
    String timeSeconds = "";
    try {
      SimpleDateFormat sdf = new SimpleDateFormat(format);
      Date date = sdf.parse(time);
      // Epoch milliseconds are divided down to whole seconds. On a parse failure or a bad pattern
      // the exception is printed and no seconds value is set.
      timeSeconds = String.valueOf(date.getTime() / 1000);
    } catch (Exception e1) {
      e1.printStackTrace();
    }
    return timeSeconds;
  }

  /**
   * Formats seconds as HH:MM:SS.
   */
  public static String formatTime(int seconds) {
    // Example: 3725 seconds gives 01:02:05. Hours are not wrapped, so 90000 seconds gives
    // 25:00:00.
    return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
  }
}
