// Stand-in for ad/media SDK types the settings and database classes name (stubs/): not the real SDK; bare types with only the members the app uses.
package ads

import android.net.Uri
import java.lang.reflect.Constructor
import java.nio.charset.Charset
import jobs.Job
import org.json.JSONException
import org.json.JSONObject

interface OptionHandler {
    fun applyOption(o: Any?)
}

interface Decoder
class DefaultDecoder : Decoder
class FallbackDecoder : Decoder
class ExtendedDecoder : Decoder

interface DecoderFactory {
    fun createDecoders(): Array<Decoder>
}

interface ContainerExtractor
class DefaultExtractor : ContainerExtractor
class FallbackExtractor : ContainerExtractor

interface ExtractorProvider {
    fun createExtractorsFor(uri: Uri, map: Map<*, *>): Array<ContainerExtractor>
}

interface ExtractorLoader {
    @Throws(ClassNotFoundException::class, NoSuchMethodException::class)
    fun loadExtractorConstructor(): Constructor<*>
}

interface JsonParser {
    fun parseJson(json: JSONObject): Any?
}

interface JsonTransform {
    @Throws(JSONException::class)
    fun logRequest(o: Any?): Any?
}

interface PauseListener {
    fun onPause()
}

interface InstanceFactory {
    fun createDataSource(): Any?
}

interface CodecScorer {
    fun isSoftwareCodec(o: Any?): Int
}

interface ResultCallback {
    fun onResult(o: Any?)
    fun logError(t: Throwable)
}

interface Invokable {
    fun invoke()
}

interface Dispatcher {
    fun dispatch(job: Job)
}

interface Refreshable {
    fun refresh()
}

class MediaCodecEntry(@JvmField val name: String)

object TextEncoding {
    @JvmField
    val CHARSET: Charset = Charsets.UTF_8
}

class DataSourceImpl

class JsonConfig(val json: JSONObject)

/** Reads an array front to back. */
class ByteReader(private val bytes: ByteArray) {
    var position: Int = 0
        private set

    fun skip(count: Int) {
        require(count >= 0 && position + count <= bytes.size) { "cannot skip $count bytes at $position of ${bytes.size}" }
        position += count
    }

    fun readUnsignedByte(): Int {
        if (position >= bytes.size) throw IndexOutOfBoundsException("no byte at $position of ${bytes.size}")
        return bytes[position++].toInt() and 0xFF
    }
}
