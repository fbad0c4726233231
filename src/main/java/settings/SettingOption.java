/*
 * A choice setting with a key, a title, display labels, index-matched values and a single value.
 */
package settings;

import android.content.Context;

public interface SettingOption {
    String getKey();

    int getTitle();

    String[] getEntries(Context context);

    String[] getValues();

    String getValue();
}
