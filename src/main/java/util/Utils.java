/*
 * Small static helpers for joining strings, guarded int checks and copying a prefix of a fixed
 * array.
 */
package util;

public final class Utils {

    public static String concat(final String prefix, final String suffix) {
        return prefix + suffix;
    }

    // Zero is not a valid value here.
    public static boolean isEqual(final int testValue, final int value) {
        if (testValue == 0) {
            // throw null raises a NullPointerException, which is the failure both guarded methods
            // give for zero.
            throw null;
        }
        return testValue == value;
    }

    // Zero is not a valid value here.
    public static int decrement(final int value) {
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }

    public static final int[] numbers =
                           new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};

    /**
     * copyPrefix(3) returns {1, 2, 3}. A length above 11 makes arraycopy throw
     * IndexOutOfBoundsException, and a negative length fails when the new array is created.
     */
    public static int[] copyPrefix(final int length) {
        final int[] prefix = new int[length];
        System.arraycopy(numbers, 0, prefix, 0, length);
        return prefix;
    }
}
