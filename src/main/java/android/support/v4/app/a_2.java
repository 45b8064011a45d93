package android.support.v4.app;

import android.content.Context;
import android.support.design.widget.b_2;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/** The project's string and colour helpers for log lines and list rows. */
public class a_2 {

    private static final String[] RATIO_NAMES = {"NONE", "RATIO_4_3", "RATIO_16_9", "SOURCE", "SOURCE_FIT"};

    public static StringBuilder i(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder j(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /** Appends text and logs the whole line under tag. */
    public static void m(StringBuilder line, String text, String tag) {
        line.append(text);
        b_2.i(tag, line.toString());
    }

    public static void l(Context context, int colorRes, TextView view) {
        view.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    /** The name of a display ratio value (1 to 4, 0 for none). */
    public static String p(int ratio) {
        return ratio >= 0 && ratio < RATIO_NAMES.length ? RATIO_NAMES[ratio] : String.valueOf(ratio);
    }
}
