// Stands in for the library types AudioHelper implements and names: Material's relative padding, SoLoader's so
// sources and file locks, kotlin-reflect's declaration model, media3's metadata decoders, UnifiedPush's store,
// Firebase components' executor types, and the small holders of the other callbacks.
package unnamed

import android.content.Context
import android.view.View
import java.io.Closeable
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.Executor

/** Material's ViewUtils listener: applies window insets to a view's relative padding. */
interface RelativePaddingListener {
    fun applyRelativePadding(view: View, insets: WindowInsetsWrapper, padding: PaddingState): WindowInsetsWrapper
}

/** Material's RelativePadding: the padding a view had before insets were added. */
class PaddingState(@JvmField var start: Int, @JvmField var top: Int, @JvmField var end: Int, @JvmField var bottom: Int)

/** A data source's reader: its default timeout for a request, and its close. */
interface DataReader : Closeable {
    fun getDefaultTimeout(request: DataRequest): Long
}

class DataRequest

/** An output that is released, times out, and makes its timer. */
interface SeekableOutput {
    fun onReleased()
    fun onTimeout(value: Long)
    fun createDefaultTimer(): DurationSource
}

interface DurationSource {
    fun durationUs(): Long
}

class FixedDuration(private val value: Long) : DurationSource {
    override fun durationUs(): Long = value
}

/** Makes an empty result list. */
interface ComponentProvider {
    fun createEmptyResult(): ImmutableItems
}

/** An immutable list (Guava's ImmutableList). */
class ImmutableItems private constructor(items: List<Any?>) : List<Any?> by items {
    companion object {
        private val EMPTY = ImmutableItems(emptyList())

        @JvmStatic
        fun empty(): ImmutableItems = EMPTY
    }
}

/** Firebase components: a component's factory, and the instance one makes. */
interface InstanceFactory {
    fun createExecutor(container: Container): Any
    fun createNewInstance(): CreatedInstance
}

interface CreatedInstance

class DefaultCreatedInstance : CreatedInstance

/** Firebase's qualifier of the lightweight executor. */
@Retention(AnnotationRetention.RUNTIME)
annotation class LightweightQualifier

/** Firebase's holder of a component's executor. */
class ExecutorHolder(@JvmField val executor: Executor) : Executor by executor

/** androidx.profileinstaller's diagnostics callback. */
interface ProfileDiagnostics {
    fun logProfileCompressed()
    fun logInstallResult(code: Int, extra: Any?)
}

/** SoLoader's so source: a place native libraries are loaded from. */
open class LibrarySource {
    open fun describe(): String = javaClass.simpleName
}

/** SoLoader's directory source: libraries in one directory. */
open class DirectorySource(@JvmField val soDirectory: File) : LibrarySource() {
    override fun describe(): String = "${javaClass.simpleName}[root = $soDirectory]"
}

/** SoLoader's unpacking source: libraries unpacked into a directory, guarded by its dso_lock file. */
open class UnpackingSource(soDirectory: File) : DirectorySource(soDirectory)

/** SoLoader's file locks: an exclusive lock on the lock file, held until closed. */
object FileLocks {
    @JvmStatic
    fun acquire(directory: File, lockFile: File): Closeable {
        directory.mkdirs()
        val file = RandomAccessFile(lockFile, "rw")
        val lock = try {
            file.channel.lock()
        } catch (e: Exception) {
            file.close()
            throw e
        }
        return Closeable {
            lock.release()
            file.close()
        }
    }
}

/** kotlin-reflect's error reporter of deserialized descriptors. */
interface DescriptorErrorReporter {
    fun checkDescriptorNotNull(descriptor: CallableMemberDecl?)
    fun onNamed(name: String)
    fun onCollected(classDecl: ClassDecl?, list: ArrayList<*>)
}

/** kotlin-reflect's declaration model: each declaration knows the one that contains it. */
interface Declaration {
    fun containingDeclaration(): Declaration?
}

interface ClassDecl : Declaration {
    fun typeConstructor(): Any?
}

interface TypeParameterDecl : Declaration {
    fun getIndex(): Int
}

interface CallableDecl : Declaration {
    fun getName(): String
    fun source(): SourceRef?
}

interface ExpectableDecl {
    fun isExpect(): Boolean
}

interface CallableMemberDecl : CallableDecl {
    /** 1 declaration, 2 fake override, 3 delegation, 4 synthesized. */
    fun kindCode(): Int
    fun overriddenDecls(): Collection<CallableMemberDecl>
}

interface PackageFragmentDecl : Declaration

open class PackageFragmentImpl(@JvmField val fqName: String) : PackageFragmentDecl {
    override fun containingDeclaration(): Declaration? = null
}

/** Where a declaration comes from. */
class SourceRef(val file: String)

object DescriptorPredicates {
    /** The container check used when no other is given: plain equality. */
    @JvmField
    val defaultContainerCheck: Function2<Declaration?, Declaration?, Any?> = { a, b -> a == b }
}

object DescriptorChecks {
    /** A declaration is local when a callable contains it, directly or further up. */
    @JvmStatic
    fun isLocal(declaration: Declaration): Boolean {
        var parent = declaration.containingDeclaration()
        while (parent != null) {
            if (parent is CallableDecl) return true
            parent = parent.containingDeclaration()
        }
        return false
    }
}

/** The pair being compared, and whether a single-source match is allowed. */
class EquivalenceContext(val first: Declaration?, val second: Declaration?, val allowSingle: Boolean)

/** kotlin-reflect's overriding check: 1 when the super member can be overridden by the sub member. */
class OverrideChecker(private val context: EquivalenceContext) {
    class Result(private val code: Int) {
        fun resultCode(): Int = code
    }

    fun checkOverridable(superMember: CallableDecl, subMember: CallableDecl, owner: Any?, checkReturnType: Boolean): Result =
        Result(if (superMember.getName() == subMember.getName()) 1 else 0)
}

/** A named capability of a module descriptor. */
class CapabilityKey(val name: String, val id: Int)

/** media3's Format, as far as a metadata decoder factory and the muxer read it. */
class MediaFormatInfo(@JvmField val sampleMimeType: String?)

/** media3's metadata decoder. */
interface MetaDecoder {
    val mimeType: String
}

/** media3's event-message (1) and DVB AIT (0) decoders. */
class SimpleMetadataDecoder(private val type: Int) : MetaDecoder {
    override val mimeType = if (type == 1) "application/x-emsg" else "application/vnd.dvb.ait"
}

class SpliceInfoParser : MetaDecoder {
    override val mimeType = "application/x-scte35"
}

class IcyStreamDecoder : MetaDecoder {
    override val mimeType = "application/x-icy"
}

class Id3TagDecoder(private val framePredicate: Any?) : MetaDecoder {
    override val mimeType = "application/id3"
}

/** UnifiedPush connector's store: one per process, its values in shared preferences. */
class DbStore(context: Context) {
    @JvmField
    val preferences = context.getSharedPreferences("unifiedpush.connector", Context.MODE_PRIVATE)

    @Volatile
    @JvmField
    var version = 0

    companion object {
        @JvmStatic
        var instance: DbStore? = null
    }
}

/** The store's set-up task: kind 0 records the store's version once it is open. */
class StoreTask(private val kind: Int, private val store: DbStore, private val context: Context) : Runnable {
    override fun run() {
        if (kind == 0) {
            store.preferences.edit().putInt("version", 1).commit()
            store.version = 1
        }
    }
}

/** A type's tag, and the types that carry one. */
class TypeTag(val name: String)

class TaggedType(@JvmField val tag: TypeTag?) {
    companion object {
        @JvmField
        val NONE = TaggedType(null)

        @JvmField
        val allValues: MutableList<TaggedType> = mutableListOf()
    }
}

/** React Native's scroll event types, in the order of their event names. */
enum class ScrollEventType { BEGIN_DRAG, END_DRAG, SCROLL, MOMENTUM_BEGIN, MOMENTUM_END }
