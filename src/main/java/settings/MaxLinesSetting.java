/*
 * Names the preference for how many lines of a note are shown. The same stateless object also
 * wraps JSON in a JsonConfig, supplies two decoders, and handles an option by invoking its
 * Invokable argument. Its four shared instances behave identically, and the start and stop hooks
 * do nothing.
 */
package settings;

import com.belnedor.keep.R;

import ads.Decoder;
import ads.DecoderFactory;
import ads.DefaultDecoder;
import ads.FallbackDecoder;
import ads.Invokable;
import ads.JsonConfig;
import ads.JsonParser;
import ads.OptionHandler;

import org.json.JSONObject;

public final class MaxLinesSetting implements Preference, DecoderFactory, OptionHandler, JsonParser {
    public static final MaxLinesSetting INSTANCE_1 = new MaxLinesSetting();
    public static final MaxLinesSetting INSTANCE_2 = new MaxLinesSetting();
    public static final MaxLinesSetting INSTANCE_3 = new MaxLinesSetting();
    public static final MaxLinesSetting INSTANCE_4 = new MaxLinesSetting();

    @Override
    public String getKey() {
        return "maxLinesToDisplayInNote.v1";
    }

    @Override
    public int getTitle() {
        return R.string.max_lines_to_display;
    }

    @Override
    public Object parseJson(JSONObject json) {
        return new JsonConfig(json);
    }

    @Override
    public Decoder[] createDecoders() {
        // Each call builds a new array holding new decoders.
        return new Decoder[]{new DefaultDecoder(), new FallbackDecoder()};
    }

    @Override
    public void applyOption(Object o) {
        ((Invokable) o).invoke();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
