/*
 * Wraps Android logging, Glide image loading, a day-by-day date range and Base64 text encoding in
 * static helpers. The log methods pass the message through String.valueOf, so a null message
 * reaches Log as the text "null". The day list is formatted as yyyy-MM-dd with a US locale and
 * stops at the first day whose text equals the end date. encode and decode are a pair: encode
 * writes UTF-8 bytes as unwrapped Base64, and decode reverses it or hands back input that is not
 * valid Base64.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The project's shared helpers: logging, image loading, the day list of the schedule screens and
 * the encoding of values kept in the preferences.
 */
public class LogUtils {

    public LogUtils() {
    }

    /**
     * The three log methods differ only in priority, and each turns msg into text first.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Loads the image at url into the view, off the main thread. */
    public static void loadImage(String url, ImageView view, Context context) {
        // Glide.with ties the load to the lifecycle of context.
        Glide.with(context).load(url).into(view);
    }

    /** Every day from from to to, both included, as yyyy-MM-dd. */
    public static ArrayList<String> days(Date from, Date to) {
        // A new formatter is built on every call, because SimpleDateFormat instances are not
        // thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        ArrayList<String> days = new ArrayList<String>();
        Calendar day = Calendar.getInstance();
        day.setTime(from);
        // The end is compared as formatted text, so the time of day is ignored. From Monday 23:00
        // to Wednesday 01:00 gives Monday, then Tuesday, then Wednesday, which equals last and
        // ends the list.
        String last = format.format(to);
        while (true) {
            String text = format.format(day.getTime());
            days.add(text);
            // The after check ends the loop when from is later than to. The list then holds only
            // the day of from.
            if (text.equals(last) || day.getTime().after(to)) {
                return days;
            }
            // Calendar.add rolls over into the next month and year.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** Decodes a value stored with encode; a value that is not encoded comes back as it is. */
    public static String decode(String value) {
        try {
            // NO_WRAP matches encode. A plain value that happens to be valid Base64, such as
            // "abcd", is decoded as well and does not come back unchanged.
            return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    /** Encodes a value before it is stored in the preferences. */
    public static String encode(String value) {
        // value must not be null, or getBytes throws.
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
