package unnamed

import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import java.io.InputStream
import java.nio.ByteBuffer
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * An empty collection returns an empty list at once without suspending or installing any handler.
 */
internal suspend fun Collection<Deferred<*>>.awaitAll(): Any? {
  if (this.isEmpty()) return emptyList<Any?>()
  val deferreds = toTypedArray()
  val pending = PendingAwaits(deferreds)
  return suspendCancellableCoroutine<Any?> { cont ->
    val nodes =
      Array(deferreds.size) { i ->
        val deferred = deferreds[i]
        // Lazily started deferreds have to be started before they can complete.
        deferred.start()
        CompletionNode(pending, cont).apply {
          handle = observeCompletion(deferred, true, this)
        }
      }
    // The disposer is shared so that any one node can remove every completion handler once the
    // result is decided.
    val disposer = NodeDisposer(nodes)
    for (node in nodes) {
      node.disposer = disposer
    }
    // Every deferred may already have completed while handlers were being registered. The handlers
    // are then dropped at once, since cancellation can no longer occur.
    if (cont.isCompleted) {
      disposer.disposeAll()
    } else {
      cont.invokeOnCancellation(disposer)
    }
  }
}

internal fun EdgeInsets.toEdgeInsetsMap(): Map<String, Float> =
  mapOf(
    "top" to PixelUtil.toDIPFromPixel(top),
    "right" to PixelUtil.toDIPFromPixel(right),
    "bottom" to PixelUtil.toDIPFromPixel(bottom),
    "left" to PixelUtil.toDIPFromPixel(left))

internal fun EdgeInsets.toWritableMap(): WritableMap =
  Arguments.createMap().also {
    it.putDouble("top", PixelUtil.toDIPFromPixel(top).toDouble())
    it.putDouble("right", PixelUtil.toDIPFromPixel(right).toDouble())
    it.putDouble("bottom", PixelUtil.toDIPFromPixel(bottom).toDouble())
    it.putDouble("left", PixelUtil.toDIPFromPixel(left).toDouble())
  }

/**
 * Returns the first orientation a parser recognizes, or -1 if none does.
 * The stream is rewound after each parser.
 */
internal fun List<ImageParser>.getOrientation(
  stream: InputStream?,
  arrayPool: ArrayPool
): Int {
  if (stream == null) return -1
  // Wrapping a stream that does not support mark gives reset a point to return to between parsers.
  val wrapped = if (stream.markSupported()) stream else ResettableStream(stream, arrayPool)
  // 5 * 1024 * 1024 = 5,242,880 bytes. Under InputStream's mark contract, reset may fail if a
  // parser reads past this limit.
  val readLimit = 5 * 1024 * 1024
  wrapped.mark(readLimit)

  for (parser in this) {
    val orientation =
      try {
        parser.getOrientation(wrapped, arrayPool)
      } finally {
        // Resetting in finally means each parser starts from the marked byte, even when the
        // previous parser threw.
        wrapped.reset()
      }
    if (orientation != -1) return orientation
  }
  return -1
}

/**
 * Returns the first image type a parser recognizes from the stream.
 * The stream is rewound after each parser.
 */
internal fun List<ImageParser>.getImageType(
  stream: InputStream?,
  arrayPool: ArrayPool
) : ImageType {
  if (stream == null) return ImageType.UNKNOWN
  val wrapped = if (stream.markSupported()) stream else ResettableStream(stream, arrayPool)
  val readLimit = 5 * 1024 * 1024
  wrapped.mark(readLimit)

  for (parser in this) {
    val type =
      try {
        parser.getType(wrapped)
      } finally {
        wrapped.reset()
      }
    if (type != ImageType.UNKNOWN) return type
  }
  return ImageType.UNKNOWN
}

/**
 * Returns the first image type a parser recognizes from the buffer.
 * The buffer is rewound after each parser.
 */
internal fun List<ImageParser>.getImageTypeFromBuffer(
  buffer: ByteBuffer?
) : ImageType {
  if (buffer == null) return ImageType.UNKNOWN
  for (parser in this) {
    val type =
      try {
        parser.getType(buffer)
      } finally {
        // The buffer is rewound to position 0, not to its starting position, so it is expected to
        // begin there.
        buffer.position(0)
      }
    if (type != ImageType.UNKNOWN) return type
  }
  return ImageType.UNKNOWN
}

internal suspend fun Collection<SuspendStep>.forEachSuspending() {
  // Steps run one after another, and each finishes suspending before the next starts.
  forEach { step -> step.run() }
}
