/*
 * Lists the attribute ids for reading one colour state list item. The order of the ids fixes the
 * index each value is read from.
 */
package styleable;

import com.belnedor.keep.R;

public final class ColorStateAttrs {
    /** The attributes of a colour state list item: index 0 the colour, 1 android:alpha, 2 the app's alpha. */
    public static final int[] COLOR_STATE_LIST_ITEM = {android.R.attr.color, android.R.attr.alpha, R.attr.alpha};
}
