// Stands in for the telemetry library's encoder set-up (firebase-encoders style): the records its events carry, one
// encoder per record, the registry HelperAdapter.registerAdapters fills and the field tags an encoder declares.
package unnamed

/** An encoder of one record type: writes the value into the encoding context. */
interface ValueHandler {
    fun handle(value: Any?, context: Any?)
}

/** The registry an encoder configuration fills: each record type with its encoder. */
interface EncoderRegistry {
    fun register(type: Class<*>, encoder: ValueHandler): EncoderRegistry
}

/** The telemetry library's encoder set: encodes a record with the encoder registered for its class. */
class TelemetryEncoders : EncoderRegistry {
    private val encoders = HashMap<Class<*>, ValueHandler>()

    init {
        // The library's generated configuration registers every record's encoder.
        HelperAdapter.DEFAULT_KIND.registerAdapters(this)
    }

    override fun register(type: Class<*>, encoder: ValueHandler): EncoderRegistry {
        encoders[type] = encoder
        return this
    }

    /** The encoded form of a record: what its encoder wrote. */
    fun encode(value: Any): List<Any?> {
        // Unlike a firebase-encoders data encoder, which gives JSON text or writes to a Writer,
        // this stub gives a plain list of whatever the encoder added. The encoder is looked up by
        // the value's exact runtime class, so a subclass of a registered record type has no
        // encoder and fails through Failures.forValue. For example, encoding an OakRecord gives
        // the one-item list "OakRecord".
        val encoder = encoders[value.javaClass] ?: throw Failures.forValue(value)
        val written = ArrayList<Any?>()
        encoder.handle(value, written)
        return written
    }
}

/** Writes the record under its type name into the context, a list of written fields. */
open class RecordEncoder : ValueHandler {
    /**
     * A firebase-encoders ObjectEncoder writes each of the record's fields through its encoding
     * context. This stub writes only the record's simple class name and no fields. The context
     * must be a MutableList, or the cast throws ClassCastException, and a null value throws
     * NullPointerException from the !! operator.
     */
    @Suppress("UNCHECKED_CAST")
    override fun handle(value: Any?, context: Any?) {
        (context as MutableList<Any?>).add(value!!.javaClass.simpleName)
    }
}

/** A field tag (the protobuf field number) attached to an encoder's field descriptor. */
class TagValue(@JvmField val tag: Int)

class FieldTag(@JvmField val annotationType: Class<*>, @JvmField val value: Any?, @JvmField val index: Int)

object TagChain {
    @JvmStatic
    fun attach(annotationType: Class<*>, value: Any?): FieldTag = FieldTag(annotationType, value, 0)

    @JvmStatic
    fun withIndex(tag: FieldTag, index: Int): FieldTag = FieldTag(tag.annotationType, tag, index)

    @JvmStatic
    fun finish(tag: FieldTag): FieldTag = tag
}

class AcaciaRecord
class AlderRecord
class AspenRecord
class BalsaRecord
class BirchRecord
class CedarRecord
class CherryRecord
class CypressRecord
class ElmRecord
class FirRecord
class HawthornRecord
class HemlockRecord
class JuniperRecord
class LarchRecord
class BoxwoodRecord
class LindenRecord
class MapleRecord
class MulberryRecord
class OakRecord
class MangroveRecord
class PalmRecord
class PineRecord
class PoplarRecord
class RedwoodRecord
class RowanRecord
class SequoiaRecord
class SpruceRecord
class SumacRecord
class TeakRecord
class WalnutRecord
class WillowRecord
class YewRecord
class AgateRecord
class FeldsparRecord
class AmethystRecord
class BasaltRecord
class BerylRecord
class CobaltRecord
class CopperRecord
class CorundumRecord
class FlintRecord
class GarnetRecord
class GraniteRecord
class JadeiteRecord
class ChertRecord
class MarbleRecord
class MicaRecord
class NickelRecord
class ObsidianRecord
class OnyxRecord
class ChrysoliteRecord
class NacreRecord
class PewterRecord
class QuartzRecord
class SpinelRecord
class SapphireRecord
class ShaleRecord
class SlateRecord
class TopazRecord
class ZincRecord
class ZirconRecord
class PixelUtilRecord
class BronzeRecord
class IronRecord
class SilverRecord
class TinRecord
class ChalkRecord
class ClayRecord
class GypsumRecord
class TalcRecord
class PumiceRecord
class AlbatrossRecord
class BitternRecord
class BluejayRecord
class BuntingRecord
class BuzzardRecord
class CanaryRecord
class CardinalRecord
class CondorRecord
class CraneRecord
class CrowRecord
class CuckooRecord
class DoveRecord
class EagleRecord
class EgretRecord
class FalconRecord
class FinchRecord
class FlamingoRecord
class ExifOrientation
class ValueUtilsRecord
class GannetRecord
class GooseRecord
class GrouseRecord
class GullRecord
class HawkRecord
class HeronRecord
class IbisRecord
class KestrelRecord
class KingfisherRecord
class KiteRecord
class LarkRecord
class MagpieRecord
class MoorhenRecord
class NuthatchRecord
class NightjarRecord
class OrioleRecord
class OspreyRecord
class OwlRecord
class ParrotRecord
class ContinuationUtils
class PelicanRecord
class PetrelRecord
class PheasantRecord
class PigeonRecord
class PloverRecord
class PuffinRecord
class QuailRecord
class RavenRecord
class RedstartRecord
class AwaitHandlerRecord
class SandpiperRecord
class ShrikeRecord
class SkylarkRecord
class SparrowRecord
class StarlingRecord
class StorkRecord
class SwallowRecord
class SwanRecord
class SwiftRecord
class TernRecord
class ThrushRecord
class ToucanRecord
class WarblerRecord
class WrenRecord
class WoodpeckerRecord
class AsterRecord
class AzaleaRecord
class BegoniaRecord
class BluebellRecord
class CamelliaRecord
class CloverRecord
class CrocusRecord
class DaffodilRecord
class SedumRecord
class DelphiniumRecord
class FernRecord
class FoxgloveRecord
class GardeniaRecord
class BroomRecord
class HibiscusRecord
class SnapdragonRecord
class IvyRecord
class JonquilRecord
class LavenderRecord
class LilacRecord
class LobeliaRecord
class LotusRecord
class MagnoliaRecord
class MarigoldRecord
class MintRecord
class OrchidRecord
class PansyRecord
class PeonyRecord
class SorghumRecord
class PrimroseRecord
class RosehipRecord
class SagebrushRecord
class ThistleRecord
class ThymeRecord
class TulipRecord
class VerbenaRecord
class YarrowRecord
class ZinniaRecord
class ChervilRecord
class FennelRecord
class LupinRecord
class MallowRecord
class MossRecord
class NettleRecord
class ReedRecord
class RushRecord
class SorrelRecord
class TansyRecord
class VetchRecord
class WisteriaRecord
class BrackenRecord
class GorseRecord
class SedgeRecord
class BrambleRecord
class GraphiteRecord

object AcaciaRecordEncoder : RecordEncoder()
object AlderRecordEncoder : RecordEncoder()
object AspenRecordEncoder : RecordEncoder()
object BalsaRecordEncoder : RecordEncoder()
object BirchRecordEncoder : RecordEncoder()
object CedarRecordEncoder : RecordEncoder()
object CherryRecordEncoder : RecordEncoder()
object CypressRecordEncoder : RecordEncoder()
object ElmRecordEncoder : RecordEncoder()
object FirRecordEncoder : RecordEncoder()
object HawthornRecordEncoder : RecordEncoder()
object HemlockRecordEncoder : RecordEncoder()
object ContextRunnerEncoder : RecordEncoder()
object RoundingUtilsEncoder : RecordEncoder()
object JuniperRecordEncoder : RecordEncoder()
object LarchRecordEncoder : RecordEncoder()
object BoxwoodRecordEncoder : RecordEncoder()
object LindenRecordEncoder : RecordEncoder()
object MapleRecordEncoder : RecordEncoder()
object MulberryRecordEncoder : RecordEncoder()
object OakRecordEncoder : RecordEncoder()
object MangroveRecordEncoder : RecordEncoder()
object PalmRecordEncoder : RecordEncoder()
object PineRecordEncoder : RecordEncoder()
object PoplarRecordEncoder : RecordEncoder()
object RedwoodRecordEncoder : RecordEncoder()
object RowanRecordEncoder : RecordEncoder()
object SequoiaRecordEncoder : RecordEncoder()
object SpruceRecordEncoder : RecordEncoder()
object SumacRecordEncoder : RecordEncoder()
object TeakRecordEncoder : RecordEncoder()
object WalnutRecordEncoder : RecordEncoder()
object WillowRecordEncoder : RecordEncoder()
object YewRecordEncoder : RecordEncoder()
object AgateRecordEncoder : RecordEncoder()
object FeldsparRecordEncoder : RecordEncoder()
object AmethystRecordEncoder : RecordEncoder()
object BasaltRecordEncoder : RecordEncoder()
object BerylRecordEncoder : RecordEncoder()
object CobaltRecordEncoder : RecordEncoder()
object CopperRecordEncoder : RecordEncoder()
object CorundumRecordEncoder : RecordEncoder()
object FlintRecordEncoder : RecordEncoder()
object GarnetRecordEncoder : RecordEncoder()
object GraniteRecordEncoder : RecordEncoder()
object GraphiteRecordEncoder : RecordEncoder()
object JadeiteRecordEncoder : RecordEncoder()
object ChertRecordEncoder : RecordEncoder()
object MarbleRecordEncoder : RecordEncoder()
object MicaRecordEncoder : RecordEncoder()
object NickelRecordEncoder : RecordEncoder()
object ObsidianRecordEncoder : RecordEncoder()
object HexCharDecoderEncoder : RecordEncoder()
object OnyxRecordEncoder : RecordEncoder()
object ClampingEncoder : RecordEncoder()
object ChrysoliteRecordEncoder : RecordEncoder()
object NacreRecordEncoder : RecordEncoder()
object PewterRecordEncoder : RecordEncoder()
object QuartzRecordEncoder : RecordEncoder()
object SpinelRecordEncoder : RecordEncoder()
object SapphireRecordEncoder : RecordEncoder()
object ShaleRecordEncoder : RecordEncoder()
object SlateRecordEncoder : RecordEncoder()
object TopazRecordEncoder : RecordEncoder()
object ZincRecordEncoder : RecordEncoder()
object ZirconRecordEncoder : RecordEncoder()
object PixelUtilEncoder : RecordEncoder()
object BronzeRecordEncoder : RecordEncoder()
object IronRecordEncoder : RecordEncoder()
object SilverRecordEncoder : RecordEncoder()
object TinRecordEncoder : RecordEncoder()
object ChalkRecordEncoder : RecordEncoder()
object ClayRecordEncoder : RecordEncoder()
object GypsumRecordEncoder : RecordEncoder()
object TalcRecordEncoder : RecordEncoder()
object PumiceRecordEncoder : RecordEncoder()
object AlbatrossRecordEncoder : RecordEncoder()
object BitternRecordEncoder : RecordEncoder()
object BluejayRecordEncoder : RecordEncoder()
object TimestampStateEncoder : RecordEncoder()
object BuntingRecordEncoder : RecordEncoder()
object BuzzardRecordEncoder : RecordEncoder()
object CanaryRecordEncoder : RecordEncoder()
object CardinalRecordEncoder : RecordEncoder()
object ListBuildersEncoder : RecordEncoder()
object CondorRecordEncoder : RecordEncoder()
object CraneRecordEncoder : RecordEncoder()
object MapCapacityEncoder : RecordEncoder()
object CrowRecordEncoder : RecordEncoder()
object CuckooRecordEncoder : RecordEncoder()
object DoveRecordEncoder : RecordEncoder()
object EagleRecordEncoder : RecordEncoder()
object EgretRecordEncoder : RecordEncoder()
object FalconRecordEncoder : RecordEncoder()
object FinchRecordEncoder : RecordEncoder()
object FlamingoRecordEncoder : RecordEncoder()
object ExifOrientationEncoder : RecordEncoder()
object ResultUtilsEncoder : RecordEncoder()
object ValueUtilsEncoder : RecordEncoder()
object GannetRecordEncoder : RecordEncoder()
object GooseRecordEncoder : RecordEncoder()
object GrouseRecordEncoder : RecordEncoder()
object GullRecordEncoder : RecordEncoder()
object HawkRecordEncoder : RecordEncoder()
object HeronRecordEncoder : RecordEncoder()
object IbisRecordEncoder : RecordEncoder()
object KestrelRecordEncoder : RecordEncoder()
object KingfisherRecordEncoder : RecordEncoder()
object KiteRecordEncoder : RecordEncoder()
object LarkRecordEncoder : RecordEncoder()
object MagpieRecordEncoder : RecordEncoder()
object MoorhenRecordEncoder : RecordEncoder()
object NuthatchRecordEncoder : RecordEncoder()
object NightjarRecordEncoder : RecordEncoder()
object OrioleRecordEncoder : RecordEncoder()
object OspreyRecordEncoder : RecordEncoder()
object OwlRecordEncoder : RecordEncoder()
object ParrotRecordEncoder : RecordEncoder()
object ContinuationUtilsEncoder : RecordEncoder()
object PelicanRecordEncoder : RecordEncoder()
object PetrelRecordEncoder : RecordEncoder()
object PheasantRecordEncoder : RecordEncoder()
object PigeonRecordEncoder : RecordEncoder()
object PloverRecordEncoder : RecordEncoder()
object PuffinRecordEncoder : RecordEncoder()
object QuailRecordEncoder : RecordEncoder()
object RavenRecordEncoder : RecordEncoder()
object RedstartRecordEncoder : RecordEncoder()
object AwaitHandlerEncoder : RecordEncoder()
object SandpiperRecordEncoder : RecordEncoder()
object ShrikeRecordEncoder : RecordEncoder()
object JsonFieldWriterEncoder : RecordEncoder()
object SkylarkRecordEncoder : RecordEncoder()
object SparrowRecordEncoder : RecordEncoder()
object StarlingRecordEncoder : RecordEncoder()
object StorkRecordEncoder : RecordEncoder()
object SwallowRecordEncoder : RecordEncoder()
object SwanRecordEncoder : RecordEncoder()
object SwiftRecordEncoder : RecordEncoder()
object TernRecordEncoder : RecordEncoder()
object ThrushRecordEncoder : RecordEncoder()
object ToucanRecordEncoder : RecordEncoder()
object WarblerRecordEncoder : RecordEncoder()
object WrenRecordEncoder : RecordEncoder()
object WoodpeckerRecordEncoder : RecordEncoder()
object AsterRecordEncoder : RecordEncoder()
object AzaleaRecordEncoder : RecordEncoder()
object BegoniaRecordEncoder : RecordEncoder()
object BluebellRecordEncoder : RecordEncoder()
object CamelliaRecordEncoder : RecordEncoder()
object CloverRecordEncoder : RecordEncoder()
object CrocusRecordEncoder : RecordEncoder()
object DaffodilRecordEncoder : RecordEncoder()
object SedumRecordEncoder : RecordEncoder()
object DelphiniumRecordEncoder : RecordEncoder()
object FernRecordEncoder : RecordEncoder()
object FoxgloveRecordEncoder : RecordEncoder()
object GardeniaRecordEncoder : RecordEncoder()
object BroomRecordEncoder : RecordEncoder()
object HibiscusRecordEncoder : RecordEncoder()
object SnapdragonRecordEncoder : RecordEncoder()
object IvyRecordEncoder : RecordEncoder()
object JonquilRecordEncoder : RecordEncoder()
object LavenderRecordEncoder : RecordEncoder()
object LilacRecordEncoder : RecordEncoder()
object LobeliaRecordEncoder : RecordEncoder()
object LotusRecordEncoder : RecordEncoder()
object MagnoliaRecordEncoder : RecordEncoder()
object MarigoldRecordEncoder : RecordEncoder()
object ResultsEncoder : RecordEncoder()
object MintRecordEncoder : RecordEncoder()
object OrchidRecordEncoder : RecordEncoder()
object PansyRecordEncoder : RecordEncoder()
object PeonyRecordEncoder : RecordEncoder()
object SorghumRecordEncoder : RecordEncoder()
object PrimroseRecordEncoder : RecordEncoder()
object RosehipRecordEncoder : RecordEncoder()
object SagebrushRecordEncoder : RecordEncoder()
object ThistleRecordEncoder : RecordEncoder()
object ThymeRecordEncoder : RecordEncoder()
object TulipRecordEncoder : RecordEncoder()
object VerbenaRecordEncoder : RecordEncoder()
object YarrowRecordEncoder : RecordEncoder()
object ZinniaRecordEncoder : RecordEncoder()
object ChervilRecordEncoder : RecordEncoder()
object FennelRecordEncoder : RecordEncoder()
object LupinRecordEncoder : RecordEncoder()
object MallowRecordEncoder : RecordEncoder()
object MossRecordEncoder : RecordEncoder()
object NettleRecordEncoder : RecordEncoder()
object ReedRecordEncoder : RecordEncoder()
object RushRecordEncoder : RecordEncoder()
object SorrelRecordEncoder : RecordEncoder()
object TansyRecordEncoder : RecordEncoder()
object VetchRecordEncoder : RecordEncoder()
object WisteriaRecordEncoder : RecordEncoder()
object BrackenRecordEncoder : RecordEncoder()
object GorseRecordEncoder : RecordEncoder()
object SedgeRecordEncoder : RecordEncoder()
object BrambleRecordEncoder : RecordEncoder()
