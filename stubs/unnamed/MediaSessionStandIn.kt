// Stand-in for media3 session's internals: the session (its playlist and current item), its stub's dispatch of a
// controller's command (ControllerHolder with the direct and fallback steps), the connected controller's callback,
// and media-compat's result receiver binder (RemoteCallback, its stub and the parcel creator).
package unnamed

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable

/** A command's body: run for the session, the controller (MediaItemHolder: its record) and the command's sequence number. */
fun interface SessionHandler {
  fun handle(session: MediaSessionImpl?, controller: MediaItemHolder?, sequence: Int): Any?
}

/** A controller's binder end: the results the session sent it, by sequence number. */
class ControllerStub {
  val results = mutableListOf<String>()
}

/** What follows a command's body: given the body's result, it finishes the command. */
abstract class DispatchStep {
  abstract fun complete(result: Any?): Any?
}

/** With a session: the result goes back to the controller that sent the command. */
class DirectStep(private val sequence: Int, private val session: MediaSessionImpl, private val controller: MediaItemHolder?) : DispatchStep() {
  override fun complete(result: Any?): Any? {
    session.controllers[controller]?.let { stub ->
      stub.results.add("$sequence: $result")
      session.callback.onResult(stub, controller)
    }
    return result
  }
}

/** Without a session: the command ends with [errorCode]. */
class FallbackStep(private val sequence: Int, private val errorCode: Int, private val controller: MediaItemHolder?) : DispatchStep() {
  override fun complete(result: Any?): Any? = errorCode
}

object ControllerHolder {
  @JvmStatic
  fun dispatch(session: MediaSessionImpl?, controller: MediaItemHolder?, sequence: Int, next: SessionHandler, step: DispatchStep): Any? =
    step.complete(next.handle(session, controller, sequence))
}

/** A media session: a playlist, the current item, its connected controllers and the callback told of each result. */
class MediaSessionImpl(val playlist: List<String>) {
  var currentIndex = 0
  val controllers = HashMap<MediaItemHolder?, ControllerStub>()
  var callback: ControllerResultCallback = ControllerResultCallback { _, _ -> }

  fun connect(controller: MediaItemHolder): ControllerStub = controllers.getOrPut(controller) { ControllerStub() }

  /** A controller's command [sequence]: play the playlist's item at [index]; gives the item's id. */
  fun onSeekToMediaItem(controller: MediaItemHolder, sequence: Int, index: Int): Any? =
    SessionHandlerWrapper({ session, _, _ -> session!!.currentIndex = index; playlist[index] }, 1).handle(this, controller, sequence)

  /** A controller's custom command with the receiver (sent across processes as a parcel) for its result. */
  fun onCustomCommand(action: String, receiver: Parcel) {
    val callback = RemoteCallbackParcel.CREATOR.createFromParcel(receiver).callback
    callback.send(if (action == "current") 0 else -2, Bundle().apply { putString("mediaId", playlist.getOrNull(currentIndex)) })
  }
}

/** The receiving end of a result: media-compat's IResultReceiver. */
interface RemoteCallback : IInterface {
  fun send(code: Int, result: Bundle?)
}

/** The receiver's binder: a result sent to it, in or out of process, reaches the parcel's onBundle. */
class RemoteCallbackStub(private val owner: RemoteCallbackParcel) : Binder(), RemoteCallback {
  override fun asBinder(): IBinder = this

  override fun send(code: Int, result: Bundle?) = owner.onBundle(code, result)

  override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
    if (code != FIRST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags)
    send(data.readInt(), data.readBundle(javaClass.classLoader))
    return true
  }
}

/** A receiver read from a parcel: sends through the binder of the one written. */
private class RemoteCallbackProxy(private val binder: IBinder) : RemoteCallback {
  override fun asBinder(): IBinder = binder

  override fun send(code: Int, result: Bundle?) {
    val data = Parcel.obtain()
    try {
      data.writeInt(code)
      data.writeBundle(result)
      binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY)
    } finally {
      data.recycle()
    }
  }
}

/** The parcel creator of the merged parcelables; kind 6: a result receiver. */
class ParcelCreator(private val kind: Int) : Parcelable.Creator<RemoteCallbackParcel> {
  override fun createFromParcel(source: Parcel): RemoteCallbackParcel = when (kind) {
    6 -> RemoteCallbackParcel().also { it.callback = RemoteCallbackProxy(source.readStrongBinder()) }
    else -> throw IllegalArgumentException("kind $kind")
  }

  override fun newArray(size: Int): Array<RemoteCallbackParcel?> = arrayOfNulls(size)
}
