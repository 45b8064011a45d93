/*
 * Builds log lines from text and numbers, logs them through LogUtils, colours text views from
 * colour resources and names display-ratio codes. The builders only start a StringBuilder. Callers
 * extend it and pass it to appendAndLog, which adds the last piece and logs the whole line at info
 * level.
 */
package android.support.v4.app;

import android.content.Context;
import android.support.design.widget.LogUtils;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/** The project's string and colour helpers for log lines and list rows. */
public class TextHelper {

    /**
     * Indexed by ratio code, so the order must match the codes, with 0 for NONE and 4 for
     * SOURCE_FIT.
     */
    private static final String[] RATIO_NAMES = {"NONE", "RATIO_4_3", "RATIO_16_9", "SOURCE", "SOURCE_FIT"};

    public static StringBuilder builder(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * builder("size:", 3, "px") gives "size:3px".
     */
    public static StringBuilder builder(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /** Appends text and logs the whole line under tag. */
    public static void appendAndLog(StringBuilder line, String text, String tag) {
        // line is changed in place, so the caller's builder keeps the added text.
        line.append(text);
        LogUtils.i(tag, line.toString());
    }

    public static void setTextColor(Context context, int colorRes, TextView view) {
        view.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    /** The name of a display ratio value (1 to 4, 0 for none). */
    public static String ratioName(int ratio) {
        // Codes outside 0 to 4 come back as their number: 7 gives "7" and -1 gives "-1".
        return ratio >= 0 && ratio < RATIO_NAMES.length ? RATIO_NAMES[ratio] : String.valueOf(ratio);
    }
}
