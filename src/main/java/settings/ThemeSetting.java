/*
 * Describes the theme choice of dark, light or following the system. Labels come from string
 * resources and are paired by index with the values, and followSystem is the value it reports.
 * Applying the option dispatches a job created by JobFactory to the given Dispatcher.
 */
package settings;

import android.content.Context;

import com.belnedor.keep.R;

import ads.Dispatcher;
import ads.OptionHandler;

import jobs.JobFactory;

import util.CommonUtils;

public final class ThemeSetting implements SettingOption, OptionHandler {
    public static final ThemeSetting INSTANCE_1 = new ThemeSetting();
    public static final ThemeSetting INSTANCE_2 = new ThemeSetting();

    @Override
    public String getKey() {
        return "theme";
    }

    @Override
    public int getTitle() {
        return R.string.theme;
    }

    @Override
    public String[] getEntries(final Context context) {
        return CommonUtils.getStrings(new Integer[]{R.string.dark, R.string.light, R.string.follow_system}, context);
    }

    @Override
    public String[] getValues() {
        // These must stay in the same order as the labels in getEntries.
        return new String[]{"dark", "light", "followSystem"};
    }

    @Override
    public String getValue() {
        return "followSystem";
    }

    @Override
    public void applyOption(Object obj) {
        Dispatcher dispatcher = (Dispatcher) obj;
        dispatcher.dispatch(JobFactory.create(11, null, null));
    }
}
