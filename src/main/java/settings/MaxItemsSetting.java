/*
 * Names the preference for how many items a list shows, with a versioned key and a string resource
 * title. The same object also implements several media and request helper interfaces. The
 * extractor and decoder factories build fresh arrays of fixed implementations on each call, the
 * codec scorer favours names starting with OMX.google, and the request logger prints JSON at debug
 * level. The eleven shared instances hold no state, so they behave identically; the start, stop,
 * pause and reset hooks do nothing.
 */
package settings;

import android.net.Uri;

import com.belnedor.keep.R;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Constructor;
import java.util.Map;

import callbacks.Callback;

import common.ResetListener;

import ads.CodecScorer;
import ads.ContainerExtractor;
import ads.DataSourceImpl;
import ads.Decoder;
import ads.DecoderFactory;
import ads.DefaultDecoder;
import ads.DefaultExtractor;
import ads.ExtendedDecoder;
import ads.ExtractorLoader;
import ads.ExtractorProvider;
import ads.FallbackDecoder;
import ads.FallbackExtractor;
import ads.InstanceFactory;
import ads.JsonParser;
import ads.JsonTransform;
import ads.MediaCodecEntry;
import ads.OptionHandler;
import ads.PauseListener;
import ads.TextEncoding;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

public final class MaxItemsSetting implements Preference, PauseListener, JsonParser, DecoderFactory, ExtractorProvider, OptionHandler, ResetListener, JsonTransform, InstanceFactory, CodecScorer, ExtractorLoader {
    public static final MaxItemsSetting INSTANCE_1 = new MaxItemsSetting();
    public static final MaxItemsSetting INSTANCE_2 = new MaxItemsSetting();
    public static final MaxItemsSetting INSTANCE_3 = new MaxItemsSetting();
    public static final MaxItemsSetting INSTANCE_4 = new MaxItemsSetting();
    public static final MaxItemsSetting INSTANCE_5 = new MaxItemsSetting();
    public static final MaxItemsSetting INSTANCE_6 = new MaxItemsSetting();
    public static final MaxItemsSetting INSTANCE_7 = new MaxItemsSetting();
    public static final MaxItemsSetting INSTANCE_8 = new MaxItemsSetting();
    public static final MaxItemsSetting INSTANCE_9 = new MaxItemsSetting();
    public static final MaxItemsSetting INSTANCE_10 = new MaxItemsSetting();
    public static final MaxItemsSetting INSTANCE_11 = new MaxItemsSetting();

    @Override
    public String getKey() {
        return "maxItemsToDisplayInList.v1";
    }

    @Override
    public int getTitle() {
        return R.string.max_items_to_display;
    }

    @Override
    public Object parseJson(JSONObject json) {
        // Serialises the whole object to text and wraps its bytes, encoded with
        // TextEncoding.CHARSET, in a stream, so callers get the JSON back as raw bytes.
        return new ByteArrayInputStream(json.toString().getBytes(TextEncoding.CHARSET));
    }

    public ContainerExtractor[] createExtractors() {
        return new ContainerExtractor[]{new DefaultExtractor(), new FallbackExtractor()};
    }

    @Override
    public int isSoftwareCodec(Object obj) {
        MediaCodecEntry entry = (MediaCodecEntry) obj;
        // The prefix check is case-sensitive: OMX.google.h264.decoder scores 1 and
        // c2.android.avc.decoder scores 0.
        return entry.name.startsWith("OMX.google") ? 1 : 0;
    }

    @Override
    public Object logRequest(Object o) throws JSONException {
        JSONObject json = (JSONObject) o;
        Logger.debug("Ad request signals:");
        // An indent of 2 pretty-prints the signals; the input object is returned unchanged.
        Logger.debug(json.toString(2));
        return json;
    }

    @Override
    public Decoder[] createDecoders() {
        return new Decoder[]{new DefaultDecoder(), new FallbackDecoder(), new ExtendedDecoder()};
    }

    @Override
    public ContainerExtractor[] createExtractorsFor(Uri uri, Map map) {
        return createExtractors();
    }

    @Override
    public Constructor loadExtractorConstructor() throws ClassNotFoundException, NoSuchMethodException {
        // The class is loaded by reflection. It fails with ClassNotFoundException when the class
        // is absent and with NoSuchMethodException when there is no public no-argument
        // constructor.
        return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(ContainerExtractor.class).getConstructor();
    }

    @Override
    public Object createDataSource() {
        return new DataSourceImpl();
    }

    /**
     * The argument must be a Callback, and it is called once.
     */
    @Override
    public void applyOption(Object o) {
        ((Callback) o).call();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onReset() {
    }
}
