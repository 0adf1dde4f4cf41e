/*
 * Wraps android.util.Log under one fixed tag and swallows every exception. info splits long
 * messages into 100-character pieces and puts the current time, as [HH:mm:ss], in front of the
 * first piece only.
 */
package com.ixrivik.ministore.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Log4Me {

	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

	public static void error(String message) {
		try {
			Log.e("MiniStore SDK 1.0", message);
		} catch (Exception e) {
		}
	}

	public static void errorByTag(String message, int linenum) {
		try {
			Log.e("MiniStore SDK 1.0", "[" + linenum + "]" + message);
		} catch (Exception e) {
		}
	}

	public static void info(String message) {
		infoByTag(message, "MiniStore SDK 1.0");
	}

	public static void infoByTag(String message, String tag) {
		try {
			String dateTime = "";
			try {
				long time = System.currentTimeMillis();
				dateTime = dateFormat.format(new Date(time));
			} catch (Exception e) {
			}
			// count is the length divided by 100, rounded up. A 250-character message gives pieces
			// of 100, 100 and 50, and an empty message logs nothing. A null message throws here,
			// and the outer catch drops it.
			int size = 100;
			String info = "[" + dateTime + "]";
			int length = message.length();
			int count;
			if (length % size == 0) {
				count = length / size;
			} else {
				count = length / size + 1;
			}
			for (int i = 0; i < count; i++) {
				try {
					if (count == i + 1) {
						if (i == 0) {
							Log.i(tag, info + message.substring(i * size, length));
						} else {
							Log.i(tag, message.substring(i * size, length));
						}
					} else {
						if (i == 0) {
							Log.i(tag, info + message.substring(i * size, (i + 1) * size));
						} else {
							Log.i(tag, message.substring(i * size, (i + 1) * size));
						}
					}
				} catch (Exception e) {
					// A piece that fails is reported through errorByTag with a fixed bracketed
					// number, and the loop goes on to the next piece.
					errorByTag(e.getMessage(), 179);
				}
			}
		} catch (Exception e) {
		}
	}

	public static void warn(String message) {
		try {
			Log.w("MiniStore SDK 1.0", message);
		} catch (Exception e) {
		}
	}
}
