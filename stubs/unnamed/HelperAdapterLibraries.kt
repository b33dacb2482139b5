// Stands in for the library types HelperAdapter implements and names: the HTTP client's protocols and cookie jar,
// the byte-string library, kotlin-reflect's type erasure, the image loader's disk cache, GIF encoder and digest
// pool, Expo's converters, the video compressor's media source, window metrics, and small start-up holders.
package unnamed

import android.app.Activity
import android.graphics.Rect
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.SystemClock
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.security.MessageDigest

/** The HTTP client's protocols, by their ALPN labels. */
enum class HttpProtocol(@JvmField val label: String) {
    HTTP_1_0("http/1.0"), HTTP_1_1("http/1.1"), HTTP_2("h2"), H2_PRIOR_KNOWLEDGE("h2_prior_knowledge"), QUIC("quic")
}

/** The byte-string library's immutable bytes, with the text they were made from when known. */
class ImmutableBytes(@JvmField val data: ByteArray) {
    @JvmField
    var utf8: String? = null

    fun toByteArray(): ByteArray = data.copyOf()

    override fun equals(other: Any?): Boolean = other is ImmutableBytes && other.data.contentEquals(data)

    override fun hashCode(): Int = data.contentHashCode()

    /** The library's decoders and encoders, which HelperAdapter's byte-string role does. */
    companion object {
        @JvmField
        val EMPTY = ImmutableBytes(ByteArray(0))

        @JvmStatic
        fun decodeBase64(text: String): ImmutableBytes? = HelperAdapter.decodeBase64(text)

        @JvmStatic
        fun decodeHex(text: String): ImmutableBytes = HelperAdapter.decodeHex(text)

        @JvmStatic
        fun encodeUtf8(text: String): ImmutableBytes = HelperAdapter.fromUtf8(text)

        @JvmStatic
        fun of(bytes: ByteArray): ImmutableBytes = HelperAdapter.toByteString(bytes)
    }
}

/** The HTTP client's TLS platform: the ALPN protocol names a connection offers, plain and length-prefixed. */
object TlsPlatform {
    @JvmStatic
    fun alpnProtocolNames(protocols: List<HttpProtocol>): List<String> =
        HelperAdapter.filterProtocols(protocols).map { it as String }

    @JvmStatic
    fun concatLengthPrefixed(protocols: List<HttpProtocol>): ByteArray = HelperAdapter.encodeLengthPrefixed(protocols)
}

object Base64Alphabet {
    @JvmField
    val BASE64: ByteArray = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toByteArray()
}

/** The value of one hex digit; any other character is refused. */
object HexCharDecoder {
    @JvmStatic
    fun digit(c: Char): Int = when (c) {
        in '0'..'9' -> c - '0'
        in 'a'..'f' -> c - 'a' + 10
        in 'A'..'F' -> c - 'A' + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: $c")
    }
}

object RangeChecks {
    @JvmStatic
    fun checkOffsetAndCount(size: Long, offset: Long, count: Long) {
        if (offset or count < 0 || offset > size || size - offset < count) {
            throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$count")
        }
    }
}

/** kotlin-reflect's type argument of an erased type: a projected type or a star. */
interface TypeArgumentProjection

class ProjectedType(@JvmField val type: Any?, @JvmField val variance: ProjectionVariance) : TypeArgumentProjection

class StarProjection(@JvmField val parameter: TypeParameterInfo) : TypeArgumentProjection

object StarProjections {
    @JvmStatic
    fun forParameter(parameter: TypeParameterInfo, attributes: ErasureAttributes): TypeArgumentProjection =
        StarProjection(parameter)
}

enum class ProjectionVariance(@JvmField val outAllowed: Boolean) {
    INVARIANT(true), IN_VARIANCE(false), OUT_VARIANCE(true)
}

interface TypeParameterInfo {
    fun declaredVariance(): ProjectionVariance
}

enum class FlexibilityMode { INFLEXIBLE, FLEXIBLE_UPPER_BOUND, FLEXIBLE_LOWER_BOUND }

/** How a Java type is being erased: its flexibility and whether it is raw. */
class ErasureAttributes(@JvmField val flexibility: FlexibilityMode, @JvmField val isRaw: Boolean) {
    companion object {
        /** Kotlin's copy with defaults: a set bit 2 of mask keeps isRaw of the original. */
        @JvmStatic
        fun copy(attributes: ErasureAttributes, flexibility: FlexibilityMode, isRaw: Boolean, visited: Set<*>?,
                 defaultType: Any?, mask: Int): ErasureAttributes =
            ErasureAttributes(flexibility, if (mask and 4 != 0) attributes.isRaw else isRaw)
    }
}

class UpperBoundEraser

/** kotlin-reflect's raw substitution: the type argument a type parameter gets when its type is erased. */
object RawSubstitution {
    @JvmStatic
    fun computeProjection(parameter: TypeParameterInfo, attributes: ErasureAttributes, erasedUpperBound: ErasedType): TypeArgumentProjection =
        HelperAdapter.projectType(parameter, attributes, UpperBoundEraser(), erasedUpperBound)
}

class TypeConstructorInfo(private val parameters: List<TypeParameterInfo>) {
    fun getParameters(): List<TypeParameterInfo> = parameters
}

interface ErasedType {
    fun typeConstructor(): TypeConstructorInfo
}

/** The built-in types of a parameter's module. */
class BuiltInTypes private constructor() {
    fun nullableAnyType(): Any = "kotlin.Any?"

    companion object {
        private val DEFAULT = BuiltInTypes()

        @JvmStatic
        fun of(parameter: TypeParameterInfo): BuiltInTypes = DEFAULT
    }
}

/** The image loader's disk cache, and its resource encoder. */
interface FileStore {
    fun resolveFile(key: CacheKey): File?
    fun onEvent(key: CacheKey, writer: CacheWriter)
    fun onDispose(key: CacheKey)
    fun clear()
    fun encodeGif(resource: Any, file: File, options: EncodeOptions): Boolean
    fun getEncodeStrategy(options: EncodeOptions): Int
}

class CacheKey(val key: String)

fun interface CacheWriter {
    fun write(file: File): Boolean
}

class EncodeOptions

/** The image loader's handle of a decoded resource. */
fun interface ResourceHandle {
    fun get(): Any
}

/** A GIF drawable: its state's frame loader holds the decoder of the GIF's bytes. */
class GifImageDrawable(@JvmField val state: GifState)

class GifState(@JvmField val frameLoader: Any)

class GifFrameSource(@JvmField val decoder: GifData)

class GifData(@JvmField val data: ByteBuffer)

object ByteBufferCache {
    @JvmStatic
    @Throws(IOException::class)
    fun toFile(buffer: ByteBuffer, file: File) {
        val bytes = ByteArray(buffer.remaining())
        buffer.duplicate().get(bytes)
        file.writeBytes(bytes)
    }
}

/** The image loader's pool factory: makes a new pooled object. */
interface PoolFactory {
    fun create(): Any?
}

/** A pooled message digest (the cache-key hashing). */
class DigestHolder(@JvmField val digest: MessageDigest)

/** The video compressor's media source: points an extractor or a retriever at it. */
interface MediaSourceBinder {
    @Throws(IOException::class)
    fun setExtractorSource(extractor: MediaExtractor, source: Any)
    fun setRetrieverSource(retriever: MediaMetadataRetriever, source: Any)
}

/** A start-up metric recorded once. */
interface OneTimeInitializer {
    fun updateTimestamp()
}

object TimestampState {
    @JvmField
    val outerLock = Any()
    @JvmField
    val lock = Any()
    @JvmField
    var recorded = false
    @JvmField
    var recordedValue = 0L

    /** The time since boot, in milliseconds. */
    @JvmStatic
    fun readValue(): Long = SystemClock.uptimeMillis()
}

interface HeaderSource {
    fun getHeaders(request: RequestInfo): Map<*, *>
}

class RequestInfo(val url: String)

interface Resettable {
    fun onReset()
}

/** kotlin-reflect's object graph: a node's neighbours. */
interface ChildrenProvider {
    fun iterate(node: Any): Iterable<*>
}

class ObjectMeta(private val state: MetaState) {
    fun state(): MetaState = state
}

class MetaState(private val children: List<Any?>) {
    fun children(): Any = children
}

class PropertyReference(val name: String)

object PropertyTable {
    @JvmField
    val PROPERTIES = arrayOf<PropertyReference>()
}

/** The HTTP client's cookie jar, for a URL. */
interface ItemBinder {
    fun getItems(url: HexDigits): List<*>
    fun attachItems(url: HexDigits, items: List<*>)
}


/** A camera use case predicate. */
interface UseCasePredicate {
    fun accepts(state: UseCaseState): Boolean
}


interface ChainElement

interface ChainLink : ChainElement

interface ChainInterceptor {
    fun wrap(chain: ChainLink): ChainElement
}

/** Window metrics: the bounds of an activity's window. */
interface WindowBoundsCalculator {
    fun getWindowBounds(activity: Activity): Rect

    companion object
}

object BoundsCalculatorTags {
    const val TAG = "WindowBoundsCalculator"
}

/** The bounds from the display's metrics, when the window's own are out of reach. */
object FallbackBoundsCalculator : WindowBoundsCalculator {
    override fun getWindowBounds(activity: Activity): Rect {
        val metrics = activity.resources.displayMetrics
        return Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
    }
}
