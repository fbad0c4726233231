/*
 * Builds a ColorStateList from selector XML. inflate moves to the first start tag. parseSelector
 * then requires that tag to be "selector" and collects each direct "item" child into two parallel
 * arrays of state specs and colors, growing them with append. When the selector closes, the arrays
 * are trimmed into the result. An item's color may point to another color state list, which is
 * inflated recursively and contributes its default color; an alpha attribute scales the color's
 * alpha.
 */
package ui.colors;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import com.belnedor.keep.R;

import java.io.IOException;
import java.lang.reflect.Array;

import styleable.ColorStateAttrs;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ColorStateListInflater {
    /**
     * One TypedValue per thread, reused for every color reference lookup. Recursive inflation
     * overwrites it, which is harmless because value.type is read before recursing.
     */
    public static final ThreadLocal<TypedValue> valueCache = new ThreadLocal<>();

    public static ColorStateList inflate(
            Resources resources,
            XmlResourceParser parser,
            Resources.Theme theme
    ) throws IOException, XmlPullParserException {
        AttributeSet attrs = Xml.asAttributeSet(parser);

        int type;
        // Skips processing instructions, comments and text; a document with no element ends at
        // END_DOCUMENT and is rejected below.
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
        }

        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        return parseSelector(resources, parser, attrs, theme);
    }

    public static ColorStateList parseSelector(
            Resources resources,
            XmlResourceParser parser,
            AttributeSet attrs,
            Resources.Theme theme
    ) throws IOException, XmlPullParserException {
        String name = parser.getName();
        if (!name.equals("selector")) {
            throw new XmlPullParserException(
                    parser.getPositionDescription() + ": invalid color state list tag " + name);
        } else {
            // listSize counts the items stored, while listAllocated is only the starting capacity;
            // append grows the arrays past it.
            int listAllocated = 20;
            int listSize = 0;
            int[][] stateSpecList = new int[listAllocated][];
            int[] colorList = new int[listAllocated];
            // Only elements exactly one level below the selector count as items; deeper elements
            // and non-item tags are skipped by the loop condition.
            int innerDepth = parser.getDepth() + 1;

            while (true) {
                int depth;
                int type;
                do {
                    // Stop at the end of the document or when leaving the selector element.
                    if ((type = parser.next()) == XmlPullParser.END_DOCUMENT
                            || ((depth = parser.getDepth()) < innerDepth && type == XmlPullParser.END_TAG)) {
                        // An empty selector yields a list with zero entries.
                        int[][] stateSpecs = new int[listSize][];
                        int[] colors = new int[listSize];
                        System.arraycopy(colorList, 0, colors, 0, listSize);
                        System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
                        return new ColorStateList(stateSpecs, colors);
                    }
                } while (type != XmlPullParser.START_TAG || depth > innerDepth || !parser.getName().equals("item"));

                TypedArray typedArray;
                int baseColor;
                if (theme == null) {
                    typedArray = resources.obtainAttributes(attrs, ColorStateAttrs.COLOR_STATE_LIST_ITEM);
                } else {
                    // With a theme, theme attribute references in the item resolve; without one
                    // they are not resolved against a theme.
                    typedArray = theme.obtainStyledAttributes(attrs, ColorStateAttrs.COLOR_STATE_LIST_ITEM, 0, 0);
                }

                // Yields -1 when the first attribute is a literal color or absent, so baseColor is
                // read directly.
                int colorRes = typedArray.getResourceId(0, -1);
                if (colorRes != -1) {
                    TypedValue value = valueCache.get();
                    if (value == null) {
                        value = new TypedValue();
                        valueCache.set(value);
                    }

                    // Passing true follows reference chains to the final value, so its type shows
                    // whether the resource is a plain color or a file.
                    resources.getValue(colorRes, value, true);
                    if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
                            value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                        baseColor = typedArray.getColor(0, Color.MAGENTA);
                    } else {
                        // A nested color state list contributes its default color.
                        try (XmlResourceParser nested = resources.getXml(colorRes)) {
                            // A nested list is inflated recursively with the same theme, and its
                            // parser is closed after. Any failure falls back to reading the color
                            // directly, or magenta if there is none.
                            baseColor = inflate(resources, nested, theme).getDefaultColor();
                        } catch (Exception e) {
                            baseColor = typedArray.getColor(0, Color.MAGENTA);
                        }
                    }
                } else {
                    baseColor = typedArray.getColor(0, Color.MAGENTA);
                }

                float alphaMod = 1.0F;
                if (typedArray.hasValue(1)) {
                    alphaMod = typedArray.getFloat(1, 1.0F);
                } else if (typedArray.hasValue(2)) {
                    alphaMod = typedArray.getFloat(2, 1.0F);
                }

                typedArray.recycle();
                // Every attribute except color and the two alpha attributes becomes a state entry:
                // true keeps the attribute id, false negates it, so state_pressed="false" stores
                // -id.
                int numAttrs = attrs.getAttributeCount();
                int[] stateSpec = new int[numAttrs];
                int i = 0;

                for (int j = 0; j < numAttrs; ++j) {
                    int stateResId = attrs.getAttributeNameResource(j);
                    if (stateResId != android.R.attr.color && stateResId != android.R.attr.alpha &&
                            stateResId != R.attr.alpha) {
                        stateSpec[i++] = attrs.getAttributeBooleanValue(j, false) ?
                                stateResId : -stateResId;
                    }
                }

                // Trims away the trailing slots reserved for the skipped color and alpha
                // attributes.
                stateSpec = StateSet.trimStateSet(stateSpec, i);
                // Example: baseColor 0x80FF0000 (alpha 128) with alphaMod 0.5 gives round(64.0) =
                // 64, so the color becomes 0x40FF0000.
                int alpha = Math.round(
                        (float) Color.alpha(baseColor) * alphaMod);
                int color = baseColor & 0xFFFFFF | alpha << 24;

                // Incremented first because append expects the size including the new element and
                // writes at index size - 1.
                ++listSize;
                colorList = append(colorList, listSize, color);
                stateSpecList = (int[][])
                        append(stateSpecList, listSize, stateSpec);
            }
        }
    }

    /**
     * Grows only when the new size exceeds the capacity. Example: the 21st item on 20 slots gets
     * growSize(20) = 40 slots; the 20 old entries are copied and the new one is written at index
     * 20.
     */
    private static int[] append(int[] array, int currentSize, int element) {
        if (currentSize > array.length) {
            int[] newArray = new int[growSize(currentSize - 1)];
            System.arraycopy(array, 0, newArray, 0, currentSize - 1);
            array = newArray;
        }

        array[currentSize - 1] = element;
        return array;
    }

    /**
     * The new array keeps the old component type, so the cast to int[][] by the caller still
     * succeeds.
     */
    private static Object[] append(Object[] array, int currentSize, Object element) {
        if (currentSize > array.length) {
            Object[] newArray = (Object[]) Array.newInstance(
                    array.getClass().getComponentType(),
                    growSize(currentSize - 1)
            );
            System.arraycopy(array, 0, newArray, 0, currentSize - 1);
            array = newArray;
        }

        array[currentSize - 1] = element;
        return array;
    }

    private static int growSize(int currentSize) {
        // Capacities of 4 or less jump to 8, and larger ones double.
        return currentSize <= 4 ? 8 : currentSize * 2;
    }
}
