/*
 * Bundles many small deferred actions into a single Runnable type. The int kind selects the action
 * in run, and the two Object fields carry its operands, which run casts to the types that kind
 * expects. Actions include running task steps, delivering observable values to listeners or
 * futures, reporting playback metrics, attaching a player to a media session, answering a custom
 * command, releasing surfaces, sending an encrypted message over a BLE channel and dropping an
 * unconfirmed GATT connection. A kind without its own case falls to the default, which registers a
 * connectivity-change receiver. Any Throwable raised by an action leaves run as it is.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.os.CancellationSignal;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.Surface;

import app.nous.rsq.MainActivity;

import com.facebook.react.bridge.queue.MessageQueueThreadImpl;
import com.facebook.react.common.futures.SimpleSettableFuture;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

/** Runs one of several small deferred actions, selected by {@link #kind}. */
public final class RunnableTask implements Runnable {
  /**
   * Values 0 to 28 have their own case in run; any other value, negative ones included, takes the
   * default branch.
   */
  public final int kind;
  /**
   * The operands are cast only inside run, so a pairing that does not match kind shows up as a
   * ClassCastException when the task runs, not when it is created.
   */
  public final Object firstArg;
  public final Object secondArg;

  /**
   * Creates a kind 18 task; case 18 only runs the Runnable held in secondArg.
   */
  public RunnableTask(MediaSessionBase firstArg, MediaItemHolder secondArg, Runnable thirdArg) {
    this.kind = 18;
    this.firstArg = firstArg;
    this.secondArg = thirdArg;
  }

  public RunnableTask(int kind, Object firstArg, Object secondArg) {
    this.kind = kind;
    this.firstArg = firstArg;
    this.secondArg = secondArg;
  }

  /**
   * Throws e unchanged; the erased type parameter lets checked exceptions, such as those from the
   * Cipher calls in case 27, leave run without being declared or wrapped. The RuntimeException
   * return type only allows callers to write throw rethrow(e).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
    throw (T) e;
  }

  @Override
  public final void run() {
    try {
      switch (this.kind) {
        case 0: {
          TaskStep first = (TaskStep) this.firstArg;
          TaskStep second = (TaskStep) this.secondArg;
          // first always runs; second is optional and runs after it only when it is not null.
          first.perform();
          if (second != null) {
            second.perform();
          }
          break;
        }
        case 1: {
          NamedTypeReference namedTypeReference = (NamedTypeReference) this.firstArg;
          ResultOrErrorCallback callback = (ResultOrErrorCallback) this.secondArg;
          // callback.onResult is inside the try as well, so an Exception from it is also reported
          // through callback.onError.
          try {
            callback.onResult(namedTypeReference.addClass());
          } catch (Exception exception) {
            callback.onError(exception);
          }
          break;
        }
        case 2:
          ((Function1) this.firstArg).invoke((Drawable) this.secondArg);
          break;
        case 3: {
          JobService service = (JobInfoSchedulerService) this.firstArg;
          JobParameters parameters = (JobParameters) this.secondArg;
          // The job is reported finished with false, so the scheduler is not asked to reschedule
          // it.
          int unused = JobInfoSchedulerService.x;
          service.jobFinished(parameters, false);
          break;
        }
        case 4: {
          SetHolder setHolder = (SetHolder) this.firstArg;
          SetOwner setOwner = (SetOwner) this.secondArg;
          Set set = new HashSet<>();
          if (setHolder != null) {
            set.addAll((LinkedHashSet) setHolder.values);
          }
          ((SetCallback) setOwner.callback).getClass();
          break;
        }
        case 5: {
          ObservableHolder observableHolder = (ObservableHolder) this.firstArg;
          ValueListener valueListener = (ValueListener) this.secondArg;
          // When the observable holds no value yet, the listener is simply not called; case 6
          // treats the same state as an error.
          UtilLog utilLog =
            (UtilLog) ((ObservableValue) observableHolder.value).getValue();
          if (utilLog != null) {
            valueListener.onChanged(utilLog.value);
          }
          break;
        }
        case 6: {
          ObservableHolder observableHolder = (ObservableHolder) this.firstArg;
          FutureCompleter observer = (FutureCompleter) this.secondArg;
          UtilLog utilLog =
            (UtilLog) ((ObservableValue) observableHolder.value).getValue();
          // An uninitialised observable fails the future with an IllegalStateException instead of
          // completing it with null.
          if (utilLog == null) {
            observer.setException(new IllegalStateException(
              "Observable has not yet been initialized with a value."));
          } else {
            observer.set(utilLog.value);
          }
          break;
        }
        case 7: {
          Map.Entry entry = (Map.Entry) this.firstArg;
          UtilLog utilLog = (UtilLog) this.secondArg;
          // The entry's key is the listener; the entry's value is not read, the value delivered
          // comes from secondArg.
          ValueListener valueListener = (ValueListener) entry.getKey();
          valueListener.onChanged(utilLog.value);
          break;
        }
        case 8: {
          AtomicReference reference = (AtomicReference) this.firstArg;
          CancellationSignal signal = (CancellationSignal) this.secondArg;
          ThreadPoolExecutor executor = MainActivity.notificationExecutor;
          try {
            // getAndSet(null) hands the descriptor to a single caller, so it is closed at most
            // once even when several tasks share the reference.
            AssetFileDescriptor descriptor = (AssetFileDescriptor) reference.getAndSet(null);
            if (descriptor != null) {
              descriptor.close();
            }
          } finally {
            // Runs even when close throws, so the cancellation signal is raised in every case.
            signal.cancel();
          }
          break;
        }
        case 9: {
          AtomicReference reference = (AtomicReference) this.firstArg;
          CountDownLatch latch = (CountDownLatch) this.secondArg;
          IllegalStateException cancelled =
            new IllegalStateException("JavaScript heap work was cancelled before it could run.");
          // Keeps trying until this task stores its exception or the reference is found holding
          // some other value; the latch is counted down only after that.
          while (!reference.compareAndSet(null, cancelled) && reference.get() == null) {}
          latch.countDown();
          break;
        }
        case 10: {
          ConnectionHost connectionHost = (ConnectionHost) this.firstArg;
          ConnectionRequest connectionRequest = (ConnectionRequest) this.secondArg;
          // Builds the connection from the request, the host's stored request parameters and 0,
          // and publishes it through the host's connectionResult.
          connectionHost.connectionResult.set(
            connectionHost.buildConnection(connectionRequest,
              connectionHost.requestParams, 0));
          break;
        }
        case 11: {
          MetricsReporter metricsReporter = (MetricsReporter) this.firstArg;
          TrackChangeEvent trackChangeEvent = (TrackChangeEvent) this.secondArg;
          // Cases 11 to 15 each pass one kind of event to the same reporter object held by the
          // MetricsReporter.
          metricsReporter.reporter.reportTrackChangeEvent(trackChangeEvent);
          break;
        }
        case 12: {
          MetricsReporter metricsReporter = (MetricsReporter) this.firstArg;
          NetworkEvent networkEvent = (NetworkEvent) this.secondArg;
          metricsReporter.reporter.reportNetworkEvent(networkEvent);
          break;
        }
        case 13: {
          MetricsReporter metricsReporter = (MetricsReporter) this.firstArg;
          PlaybackErrorEvent playbackErrorEvent = (PlaybackErrorEvent) this.secondArg;
          metricsReporter.reporter.reportPlaybackErrorEvent(playbackErrorEvent);
          break;
        }
        case 14: {
          MetricsReporter metricsReporter = (MetricsReporter) this.firstArg;
          PlaybackMetrics playbackMetrics = (PlaybackMetrics) this.secondArg;
          metricsReporter.reporter.reportPlaybackMetrics(playbackMetrics);
          break;
        }
        case 15: {
          MetricsReporter metricsReporter = (MetricsReporter) this.firstArg;
          PlaybackStateEvent playbackStateEvent = (PlaybackStateEvent) this.secondArg;
          metricsReporter.reporter.reportPlaybackStateEvent(playbackStateEvent);
          break;
        }
        case 16: {
          MediaSessionBase session = (MediaSessionBase) this.firstArg;
          ((ConnectedEntityImpl) this.secondArg).accept(session.getControllerValue());
          break;
        }
        case 17: {
          MediaSessionBase session = (MediaSessionBase) this.firstArg;
          PlayerWrapper player = (PlayerWrapper) this.secondArg;
          MediaSessionLegacyStub sessionStub = session.legacyStub;
          // The new player and its listener are installed first; the legacy stub, the platform
          // session and playerInfo are updated only afterwards.
          session.player = player;
          SessionPlayerListener playerListener = new SessionPlayerListener(session, player);
          player.addListener(playerListener);
          session.playerListener = playerListener;
          try {
            if (false) {
              throw (RemoteException) null;
            }
            // A RemoteException here is only logged; the session is still activated and its state
            // rebuilt.
            sessionStub.media1Stub.onPlayerChanged(0, player);
          } catch (RemoteException remoteException) {
            Log.e("MediaSessionImpl", "Exception in using media1 API", remoteException);
          }
          ((PlatformSessionWrapper) sessionStub.sessionHolder.session).platformSession.setActive(true);
          // Where player.isCommandAvailable returns false for a number, the getter is skipped and the
          // default after the colon is used.
          session.playerInfo = new PlayerInfo(
            player.getPlayerError(), 0, player.createSessionPositionInfo(), player.createPositionInfo(), player.createPositionInfo(), 0, player.getPlaybackParameters(), player.getRepeatMode(), player.getShuffleModeEnabled(), player.getVideoSize(), player.getCurrentTimeline(), 0, player.isCommandAvailable(18) ? player.getPlaylistMetadata() : DefaultMediaItem.EMPTY, player.isCommandAvailable(22) ? player.getVolume() : 1.0f, 1.0f, player.isCommandAvailable(21) ? player.getAudioAttributes() : AudioAttributesHolder.DEFAULT, 0, player.isCommandAvailable(28) ? player.getCurrentCues() : DefaultMediaMetadata.EMPTY, player.getDeviceInfo(), player.isCommandAvailable(23) ? player.getDeviceVolume() : 0, player.isCommandAvailable(23) && player.isDeviceMuted(), player.getPlayWhenReady(), 1, player.getPlaybackSuppressionReason(), player.getPlaybackState(), player.isPlaying(), player.isLoading(), player.getMediaMetadata(), player.getSeekBackIncrement(), player.getSeekForwardIncrement(), player.getMaxSeekToPreviousPosition(), player.isCommandAvailable(30) ? player.getCurrentTracks() : DefaultTimeline.EMPTY, player.getTrackSelectionParameters());
          // Runs last, after playerInfo already holds the new player's snapshot.
          session.onAvailableCommandsChanged(player.getAvailableCommands());
          break;
        }
        case 18:
          ((Runnable) this.secondArg).run();
          break;
        case 19: {
          PendingCommandResult pending = (PendingCommandResult) this.firstArg;
          ResultReceiver receiver = (ResultReceiver) this.secondArg;
          SessionResult result;
          try {
            if (false) {
              throw (ExecutionException) null;
            }
            if (false) {
              throw (InterruptedException) null;
            }
            // The pending value is read directly; if it is null, requireNonNull throws a
            // NullPointerException that no catch here handles, so no reply is sent.
            result = (SessionResult) pending.value;
            Objects.requireNonNull(result, "SessionResult must not be null");
          } catch (CancellationException e) {
            Log.w("MediaSessionLegacyStub", "Custom command cancelled", e);
            result = new SessionResult(1);
          } catch (ExecutionException | InterruptedException e) {
            Log.w("MediaSessionLegacyStub", "Custom command failed", e);
            result = new SessionResult(-1);
          }
          receiver.send(result.resultCode, result.extras);
          break;
        }
        case 20: {
          MediaSessionStub owner = (MediaSessionStub) this.firstArg;
          ControllerRequest request = (ControllerRequest) this.secondArg;
          ConnectedControllersManager controllers = owner.connectedControllers;
          // Looks the controller up by the request's key; an unknown key removes nothing.
          MediaItemHolder item = controllers.getController(((KeyedControllerRequest) request).controllerKey);
          if (item != null) {
            controllers.removeController(item);
          }
          break;
        }
        case 21: {
          MediaSessionStub owner = (MediaSessionStub) this.firstArg;
          MediaItemHolder item = (MediaItemHolder) this.secondArg;
          owner.connectedControllers.handleController(item);
          break;
        }
        case 22:
          ((ItemConsumer) this.firstArg).accept((ConsumedItem) this.secondArg);
          break;
        case 23:
          MessageQueueThreadImpl.callForFuture((SimpleSettableFuture) this.firstArg, (Callable) this.secondArg);
          break;
        case 24: {
          ReceivedValue value = (ReceivedValue) this.firstArg;
          ((ValueReceiver) this.secondArg).receive(value);
          break;
        }
        case 25: {
          Surface surface = (Surface) this.firstArg;
          SurfaceTexture surfaceTexture = (SurfaceTexture) this.secondArg;
          // If releasing the Surface throws, the SurfaceTexture is not released.
          surface.release();
          surfaceTexture.release();
          break;
        }
        case 26:
          ((PostedValueHandler) this.firstArg).handle((PostedValue) this.secondArg);
          break;
        case 27: {
          NearbyBleChannel session = (NearbyBleChannel) this.firstArg;
          String message = (String) this.secondArg;
          // A message is sent only on an authenticated channel that has a key and a transcript
          // hash, and only while the send counter is not Long.MAX_VALUE, so the increment below
          // cannot wrap; otherwise, or when the encoded message is longer than 8155 bytes, it is
          // dropped without any error.
          if (session.authenticated && session.sendCounter != Long.MAX_VALUE) {
            SecretKeySpec sessionKey = session.aesKey;
            if (sessionKey != null) {
              byte[] associatedData = session.transcriptHash;
              if (associatedData != null) {
                byte[] plaintext = StringExtensions.stringToBytes(message);
                if (plaintext.length <= 8155) {
                  // The counter is written as 8 big-endian bytes, the ByteBuffer default; a
                  // counter of 1 gives seven zero bytes followed by 0x01.
                  byte[] counter = ByteBuffer.allocate(8).putLong(session.sendCounter).array();
                  byte[] nonce = new byte[12];
                  // A new random 12-byte nonce is drawn for every frame, used with a 128-bit
                  // authentication tag.
                  new SecureRandom().nextBytes(nonce);
                  Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                  cipher.init(Cipher.ENCRYPT_MODE, sessionKey, new GCMParameterSpec(128, nonce));
                  // The last byte of the associated data marks the sending side.
                  int direction = !session.host ? 1 : 0;
                  int length = associatedData.length;
                  byte[] aad = Arrays.copyOf(associatedData, length + 1);
                  // Example: a 32-byte transcript hash becomes 33 bytes, the last being 1 when
                  // this side is not the host and 0 when it is.
                  aad[length] = (byte) direction;
                  // The counter is passed to ArraysKt.plus with the associated data, then again with the
                  // nonce for the header.
                  cipher.updateAAD(ArraysKt.plus(aad, counter));
                  byte[] header = ArraysKt.plus(counter, nonce);
                  byte[] ciphertext = cipher.doFinal(plaintext);
                  // Frame layout is the 8-byte counter, the 12-byte nonce, then the ciphertext
                  // with GCM's 16-byte tag appended; a 100-byte message gives a 136-byte frame.
                  byte[] frame = ArraysKt.plus(header, ciphertext);
                  // The counter moves on only after encryption has succeeded, so a cipher error
                  // leaves it unchanged for the next frame.
                  session.sendCounter += 1L;
                  session.sendFramed(frame, (byte) 0, (byte) 1);
                }
              }
            }
          }
          break;
        }
        case 28: {
          NearbyBleChannel session = (NearbyBleChannel) this.firstArg;
          BluetoothGatt gatt = (BluetoothGatt) this.secondArg;
          // Acts only while this GATT is still the channel's current client and authentication has
          // not completed; otherwise the task does nothing, so running late cannot tear down a
          // newer or confirmed connection.
          if (session.clientGatt == gatt && !session.authenticated) {
            session.clientGatt = null;
            gatt.disconnect();
            gatt.close();
            session.resetSession();
            session.callback.invoke("error", "Could not confirm the nearby table. Check the code and try again.");
          }
          break;
        }
        default: {
          SimpleAsyncTask simpleAsyncTask = (SimpleAsyncTask) this.firstArg;
          Context context = (Context) this.secondArg;
          IntentFilter filter = new IntentFilter();
          filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
          // Each run registers one more receiver for the connectivity-change action, wrapping
          // simpleAsyncTask.
          context.registerReceiver(new WrapBroadcastReceiver(5, simpleAsyncTask), filter);
        }
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }
}
