/*
 * Checks a ratio mode against a ratio by plain equality, so modes 3 and 4 never match each other.
 */
package display;

/**
 * Picture ratio modes as ints (1 = 4:3, 2 = 16:9, 3 and 4 = the source's own ratio).
 */
public final class RatioMode {
    public static boolean matches(int mode, int ratio) {
        return mode == ratio;
    }
}
