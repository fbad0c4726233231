/*
 * Two static helpers: one turns string resource ids into an array of strings, the other fails fast
 * on null.
 */
package util;

import android.content.Context;

import java.util.Objects;

public final class CommonUtils {
    /** The strings of ids, in the order of the ids. */
    public static String[] getStrings(Integer[] ids, Context context) {
        String[] strings = new String[ids.length];
        for (int index = 0; index < ids.length; index++) {
            // A null element throws NullPointerException when it is unboxed, and an unknown id
            // throws Resources.NotFoundException.
            strings[index] = context.getString(ids[index]);
        }
        return strings;
    }

    public static <T> T checkNotNull(T value) {
        // Throws NullPointerException for null and otherwise returns the same reference.
        return Objects.requireNonNull(value);
    }
}
