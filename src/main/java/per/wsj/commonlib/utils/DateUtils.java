/*
 * Formats epoch milliseconds as date, time or date-time text in the default time zone. Each call
 * builds its own SimpleDateFormat, so no formatter is shared between calls or threads.
 */
package per.wsj.commonlib.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

	public static String formatDate(long time) {
		final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
		return formatter.format(time);
	}

	public static String formatTime(long time) {
		final SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm:ss",
				Locale.CHINESE);
		return formatter2.format(time);
	}

	public static String formatDateTime(long time) {
		final SimpleDateFormat formatter2 = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss",
				Locale.CHINESE);
		return formatter2.format(time);
	}

}
