/*
 * Describes the list-or-grid view choice, with labels from string resources paired by index with
 * the values, and list as the value it reports. Applying the option asks the given Refreshable to
 * refresh.
 */
package settings;

import android.content.Context;

import com.belnedor.keep.R;

import ads.OptionHandler;
import ads.Refreshable;

import util.CommonUtils;

public final class ViewSetting implements SettingOption, OptionHandler {
    public static final ViewSetting INSTANCE_1 = new ViewSetting();
    public static final ViewSetting INSTANCE_2 = new ViewSetting();

    @Override
    public String getKey() {
        return "view";
    }

    @Override
    public int getTitle() {
        return R.string.view;
    }

    @Override
    public String[] getEntries(final Context context) {
        return CommonUtils.getStrings(new Integer[]{R.string.list, R.string.grid}, context);
    }

    @Override
    public String[] getValues() {
        // The order must match getEntries: list first, grid second.
        return new String[]{"list", "grid"};
    }

    @Override
    public String getValue() {
        return "list";
    }

    @Override
    public void applyOption(Object obj) {
        ((Refreshable) obj).refresh();
    }
}
