/*
 * Runs one native module call. The constructor fixes a kind and the owning AppNativeModule, and
 * invoke unpacks the argument array for that kind and acts on the module's context, current
 * activity and fields. Several kinds work in pairs over shared module state: starting and
 * releasing screen-capture watching, adding and removing the focus listener, registering and
 * unregistering capture callbacks, and starting and stopping the media channel. The start calls
 * clear an earlier registration first. Coroutine work goes through runBlocking, which holds the
 * calling thread until it ends, and every Throwable leaves through rethrow unchanged.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.system.Os;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.facebook.react.bridge.ReactApplicationContext;

import java.io.File;
import java.lang.ref.WeakReference;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonObjectBuilder;

/** Runs the native module function chosen by index with the given argument array. */
public final class ModuleActionFunction implements Function1 {
   /**
    * kind picks the switch case in invoke. Any value other than 0 to 20 and 22 to 25 runs the default
    * signing-certificate case.
    */
   public final int kind;
   /**
    * Every case reads or updates this module's context, activity or fields, so calls made with
    * different kinds see each other's state.
    */
   public final AppNativeModule module;

   public ModuleActionFunction(AppNativeModule module, int kind) {
      this.kind = kind;
      this.module = module;
   }

   @Override
   public final Object invoke(Object o) {
      try {
         int kind = this.kind;
         boolean visible = true;
         PushKeys keys = null;
         Object result = null;
         // Each case casts o to Object[] and calls getClass on it, which throws on a null array
         // before any work. Cases that read arguments then cast each element to String.
         switch(kind) {
         case 0: {
            Object[] args = (Object[]) o;
            AppNativeModule module = this.module;
            args.getClass();
            String tag = (String) args[0];
            // Screen capture callbacks exist only from API 34 (UPSIDE_DOWN_CAKE). On older
            // devices, or with no current activity, this call does nothing and still returns Unit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
               Activity activity = module.appContext().currentActivity();
               if (activity != null) {
                  // Any earlier watcher is released first, so only one is registered at a time.
                  // The activity, watcher and tag are then kept in screenCaptureState for the
                  // release in kind 1.
                  module.releaseScreenCapture(null);
                  ScreenCaptureWatcher watcher = new ScreenCaptureWatcher(module, tag);
                  activity.registerScreenCaptureCallback(activity.getMainExecutor(), watcher);
                  module.screenCaptureState = new OutgoingRequest(activity, watcher, tag);
               }
            }
            return Unit.INSTANCE;
         }
         case 1: {
            Object[] args = (Object[]) o;
            args.getClass();
            String tag = (String) args[0];
            this.module.releaseScreenCapture(tag);
            return Unit.INSTANCE;
         }
         case 2: {
            Object[] args = (Object[]) o;
            args.getClass();
            String url = (String) args[0];
            if (StringExtensions.startsWithIf(url, "https://", false)) {
               this.module.getContext().getSystemService(ClipboardManager.class)
                       .setPrimaryClip(ClipData.newPlainText("Nous", url));
               result = Unit.INSTANCE;
            } else {
               Requirements.fail("Failed requirement.");
            }
            return result;
         }
         case 3: {
            Object[] args = (Object[]) o;
            args.getClass();
            String value = (String) args[0];
            ExternalActions.INSTANCE.open(this.module.getContext(), value);
            return Unit.INSTANCE;
         }
         case 4: {
            Object[] args = (Object[]) o;
            args.getClass();
            Object ownerArg = args[0];
            Object apiArg = args[1];
            String origin = (String) args[2];
            String api = (String) apiArg;
            String owner = (String) ownerArg;
            NousPushRegistry registry = NousPushRegistry.KIND_SEVEN;
            ReactApplicationContext context = this.module.getContext();
            // The whole check-and-register sequence holds the registry's lock, so two concurrent
            // calls cannot both read the old record and both register.
            synchronized (registry) {
               owner.getClass();
               api.getClass();
               origin.getClass();
               // Both values go through normalizeServerOrigin before they are compared or stored,
               // so the record holds the normalized forms.
               String secureApi = NousPushRegistry.normalizeServerOrigin(api);
               String secureOrigin = NousPushRegistry.normalizeServerOrigin(origin);
               JsonObject record = registry.loadRegistration(context);
               // A record with no owner accepts any caller. A different stored owner is rejected
               // before anything is changed.
               if (NousPushRegistry.readStringValue(record, "owner") != null
                       && !Intrinsics.areEqual(NousPushRegistry.readStringValue(record, "owner"), owner)) {
                  throw new IllegalArgumentException("Disconnect the previous account's notifications first.");
               }

               // Only re-register when the stored embedded registration does not match.
               if (!Intrinsics.areEqual(NousPushRegistry.readStringValue(record, "mode"), "embedded")
                       || !Intrinsics.areEqual(NousPushRegistry.readStringValue(record, "api"), secureApi)
                       || !Intrinsics.areEqual(NousPushRegistry.readStringValue(record, "origin"), secureOrigin)
                       || !Intrinsics.areEqual(NousPushRegistry.readStringValue(record, "status"), "ready")) {
                  // An earlier installation is unregistered and its stored keys deleted before new
                  // ones are made, so the old keys are not left behind when the record is
                  // replaced.
                  String installation = NousPushRegistry.readStringValue(record, "installation");
                  if (installation != null) {
                     PathPattern config = UnifiedPushConnector.pattern;
                     UnifiedPushConnector.unregister(context, installation, new WebPushKeyStore(context));
                     WebPushKeyStore keyStore = NousDatabase.INSTANCE.get(context).webPushKeys;
                     keyStore.getClass();
                     Log.d("UnifiedPush", "Deleting WebPushKeys");
                     keyStore.deleteKeys(installation);
                  }

                  // A fresh random UUID names the new installation and is the instance value in
                  // its keys row.
                  String instanceId = UUID.randomUUID().toString();
                  instanceId.getClass();
                  WebPushKeyStore keyStore = NousDatabase.INSTANCE.get(context).webPushKeys;
                  keyStore.getClass();
                  Log.d("UnifiedPush", "Generating WebPushKeys");
                  // The keys for push message encryption are a P-256 (secp256r1) EC key pair plus
                  // a 16-byte random auth secret.
                  KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                  generator.initialize(new ECGenParameterSpec("secp256r1"));
                  KeyPair pair = generator.generateKeyPair();
                  pair.getClass();
                  byte[] authBytes = new byte[16];
                  new SecureRandom().nextBytes(authBytes);
                  SecretKey secretKey = WebPushKeyFactory.getSecretKey();
                  Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                  // Mode 1 is Cipher.ENCRYPT_MODE. The private key is stored only in encrypted
                  // form under the secret key. Since no parameters are given, GCM generates a
                  // fresh IV, which is saved beside the key.
                  cipher.init(1, secretKey);
                  byte[] encryptedPrivateKey = cipher.doFinal(pair.getPrivate().getEncoded());
                  // Flag 11 is URL_SAFE | NO_WRAP | NO_PADDING (8 + 2 + 1), giving unpadded,
                  // URL-safe text on one line; the 16 auth bytes become 22 characters.
                  String auth = Base64.encodeToString(authBytes, 11);
                  auth.getClass();
                  PublicKey publicKey = pair.getPublic();
                  publicKey.getClass();
                  String encodedPublicKey = EcPublicKeyEncoder.encode((ECPublicKey) publicKey);
                  encryptedPrivateKey.getClass();
                  String encodedPrivateKey = Base64.encodeToString(encryptedPrivateKey, 11);
                  encodedPrivateKey.getClass();
                  byte[] iv = cipher.getIV();
                  iv.getClass();
                  String encodedIv = Base64.encodeToString(iv, 11);
                  encodedIv.getClass();
                  SQLiteDatabase writableDatabase = ((NousDatabase) keyStore.helper).getWritableDatabase();
                  ContentValues values = new ContentValues();
                  values.put("instance", instanceId);
                  values.put("auth", auth);
                  values.put("pubkey", encodedPublicKey);
                  values.put("privkey", encodedPrivateKey);
                  values.put("iv", encodedIv);
                  // Conflict mode 5 is CONFLICT_REPLACE, so a row that clashes with an existing
                  // key replaces it instead of failing the insert.
                  writableDatabase.insertWithOnConflict("keys", null, values, 5);
                  // The keys are read back through WebPushKeyFactory instead of reusing the
                  // in-memory pair, so the published values are the ones the store returns. A
                  // failed load leaves result null and throws below.
                  WebPushKeyFactory loaded = new WebPushKeyFactory(instanceId, keyStore).load();
                  if (loaded != null) {
                     PublicKey loadedPublicKey = ((KeyPair) loaded.keyPair).getPublic();
                     loadedPublicKey.getClass();
                     String publicKeyText = EcPublicKeyEncoder.encode((ECPublicKey) loadedPublicKey);
                     String authText = Base64.encodeToString((byte[]) loaded.authSecret, 11);
                     authText.getClass();
                     keys = new PushKeys(publicKeyText, authText);
                     result = keys;
                  }

                  if (result == null) {
                     throw new IllegalStateException("Could not create notification keys.");
                  }

                  // 32 random bytes encode to 43 URL-safe characters, so the endpoint becomes
                  // origin + "/up" + 43 characters + "?up=1".
                  byte[] tokenBytes = new byte[32];
                  new SecureRandom().nextBytes(tokenBytes);
                  String token = "up" + Base64.encodeToString(tokenBytes, 11);
                  // The written record has status ready and the current mode, api and origin, so a
                  // repeat call with the same values skips this whole block.
                  SecretStore store = NousPushRegistry.getRegistrationFile(context);
                  JsonObjectBuilder fields = new JsonObjectBuilder();
                  JsonFieldWriter.put(fields, "owner", owner);
                  JsonFieldWriter.put(fields, "installation", instanceId);
                  JsonFieldWriter.put(fields, "mode", "embedded");
                  JsonFieldWriter.put(fields, "api", secureApi);
                  JsonFieldWriter.put(fields, "origin", secureOrigin);
                  JsonFieldWriter.put(fields, "endpoint", secureOrigin + "/" + token + "?up=1");
                  JsonFieldWriter.put(fields, "p256dh", keys.publicKey);
                  JsonFieldWriter.put(fields, "auth", keys.auth);
                  JsonFieldWriter.put(fields, "status", "ready");
                  store.write(fields.build().toString());
               }
            }
            return Unit.INSTANCE;
         }
         case 5: {
            Object[] args = (Object[]) o;
            args.getClass();
            String value = (String) args[0];
            // Kinds 5, 6 and 18 use the same NousPushRegistry.KIND_SEVEN instance that kind 4
            // locks on.
            NousPushRegistry.KIND_SEVEN.activateEmbedded(this.module.getContext(), value);
            return Unit.INSTANCE;
         }
         case 6: {
            Object[] args = (Object[]) o;
            args.getClass();
            String value = (String) args[0];
            return NousPushRegistry.KIND_SEVEN.unregister(this.module.getContext(), value);
         }
         case 7: {
            Object[] args = (Object[]) o;
            args.getClass();
            String value = (String) args[0];
            AppNativeModule.createMediaStore(this.module, value).startHosting();
            return Unit.INSTANCE;
         }
         case 8: {
            Object[] args = (Object[]) o;
            args.getClass();
            String value = (String) args[0];
            AppNativeModule.createMediaStore(this.module, value).startScanning();
            return Unit.INSTANCE;
         }
         case 9: {
            Object[] args = (Object[]) o;
            args.getClass();
            String value = (String) args[0];
            // With no current channel the call does nothing. Otherwise the work is posted to
            // channel.handler instead of running on the calling thread.
            NearbyBleChannel channel = this.module.mediaStore;
            if (channel != null) {
               value.getClass();
               channel.handler.post(new RunnableTask(27, channel, value));
            }
            return Unit.INSTANCE;
         }
         case 10: {
            ((Object[]) o).getClass();
            Context context = this.module.getContext();
            // The package: URI names this app, so the battery-optimization request is made for it
            // alone.
            Uri uri = Uri.parse("package:" + context.getPackageName());
            Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", uri);
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return Unit.INSTANCE;
         }
         case 11: {
            ((Object[]) o).getClass();
            AppNativeModule module = this.module;
            Activity activity = module.appContext().currentActivity();
            if (activity != null) {
               // The previous listener is removed first, so repeated calls do not stack listeners
               // on the decor view.
               AppNativeModule.removeFocusListener(module);
               Window window = activity.getWindow();
               if (window != null) {
                  View decorView = window.getDecorView();
                  if (decorView != null) {
                     // checkFocusedView handles the current focus at once, because the global
                     // listener only fires on later focus changes.
                     module.checkFocusedView(decorView);
                     FocusChangeListener listener = new FocusChangeListener(module, decorView);
                     decorView.getViewTreeObserver().addOnGlobalFocusChangeListener(listener);
                     // The activity is held through a WeakReference, so the module does not keep
                     // it alive.
                     module.activityRef = new WeakReference<>(activity);
                     module.focusListener = listener;
                  }
               }
            }
            return null;
         }
         case 12: {
            ((Object[]) o).getClass();
            AppNativeModule.removeFocusListener(this.module);
            return Unit.INSTANCE;
         }
         case 13: {
            ((Object[]) o).getClass();
            AppNativeModule module = this.module;
            Activity activity = module.appContext().currentActivity();
            Boolean recording;
            if (activity == null) {
               recording = Boolean.FALSE;
            } else {
               // Old callbacks are dropped first, so a second call leaves one screenshot listener
               // and one recording listener.
               AppNativeModule.unregisterCaptureCallbacks(module);
               int sdk = Build.VERSION.SDK_INT;
               // Screenshot callbacks need API 34, and recording callbacks need API 35.
               if (sdk >= 34) {
                  ScreenshotListener screenshotListener = new ScreenshotListener(module);
                  activity.registerScreenCaptureCallback(activity.getMainExecutor(), screenshotListener);
                  module.screenCaptureCallback = new Pair<>(activity, screenshotListener);
               }

               if (sdk >= 35) {
                  RecordingListener recordingListener = new RecordingListener(module);
                  int recordingState = activity.getWindowManager()
                          .addScreenRecordingCallback(activity.getMainExecutor(), recordingListener);
                  module.screenRecordingCallback = new Pair<>(activity, recordingListener);
                  // addScreenRecordingCallback returns the current state, and 1 is
                  // SCREEN_RECORDING_STATE_VISIBLE, so true means the window is being recorded
                  // now. Below API 35 the answer is always false.
                  recording = recordingState != 1 ? false : visible;
               } else {
                  recording = Boolean.FALSE;
               }
            }
            return recording;
         }
         case 14: {
            ((Object[]) o).getClass();
            AppNativeModule.unregisterCaptureCallbacks(this.module);
            return Unit.INSTANCE;
         }
         case 15: {
            ((Object[]) o).getClass();
            AppNativeModule module = this.module;
            NearbyBleChannel channel = module.mediaStore;
            if (channel != null) {
               channel.stopAllRadios();
            }

            // The field is cleared even when no channel existed, so the next createMediaStore
            // starts from an empty slot.
            module.mediaStore = null;
            return Unit.INSTANCE;
         }
         case 16: {
            ((Object[]) o).getClass();
            // The updater comes from the module's deferredCipherB holder, which kinds 22 to 24
            // also use.
            return ((NousUpdater) this.module.deferredCipherB.getValue()).statusJson();
         }
         case 17: {
            // Returns new clipboard text once, up to 4000 characters, and remembers what was seen.
            ((Object[]) o).getClass();
            AppNativeModule module = this.module;
            Activity activity = module.appContext().currentActivity();
            // Android lets only the focused app read the clipboard, so without an activity that
            // has window focus nothing is read and the result stays null.
            if (activity != null && activity.hasWindowFocus()) {
               ClipboardManager clipboard = module.getContext().getSystemService(ClipboardManager.class);
               if (clipboard != null) {
                  ClipDescription description = clipboard.getPrimaryClipDescription();
                  if (description != null) {
                     long timestamp = description.getTimestamp();
                     SharedPreferences preferences = module.getContext()
                             .getSharedPreferences("nous-clipboard", 0);
                     // The seen timestamp in private preferences makes each clip count once. A
                     // timestamp of 0 or less, or one not newer than the stored value, is skipped.
                     if (timestamp > 0L && preferences.getLong("seen", 0L) < timestamp) {
                        // A clip with no text MIME type is marked seen without its content being
                        // read.
                        if (!description.hasMimeType("text/*")) {
                           preferences.edit().putLong("seen", timestamp).apply();
                        } else {
                           ClipData clip = clipboard.getPrimaryClip();
                           if (clip != null) {
                              // The clip is marked seen before its items are inspected, so a clip
                              // with no items or no usable text is not checked again.
                              preferences.edit()
                                      .putLong("seen", clip.getDescription().getTimestamp())
                                      .apply();
                              if (clip.getItemCount() != 0) {
                                 ClipData.Item item = clip.getItemAt(0);
                                 CharSequence text = item.getText();
                                 // With no text, a URI is used only when its scheme is http or
                                 // https. For example, a content scheme is not in the list and
                                 // gives no result.
                                 if (text == null) {
                                    Uri uri = item.getUri();
                                    if (uri != null) {
                                       if (!CollectionsKt.contains(CollectionsKt.listOf(new String[]{"http", "https"}),
                                               uri.getScheme())) {
                                          uri = null;
                                       }

                                       if (uri != null) {
                                          text = uri.toString();
                                       } else {
                                          text = null;
                                       }
                                    } else {
                                       text = null;
                                    }
                                 }

                                 if (text != null) {
                                    int length = text.length();
                                    // The text is cut to its first 4000 characters: a
                                    // 5000-character clip yields characters 0 to 3999, while a
                                    // 12-character clip is returned whole.
                                    CharSequence sequence = text.subSequence(0,
                                            4000 <= length ? 4000 : length);
                                    if (sequence != null) {
                                       result = sequence.toString();
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
            return result;
         }
         case 18: {
            ((Object[]) o).getClass();
            return NousPushRegistry.KIND_SEVEN.loadRegistration(this.module.getContext()).toString();
         }
         case 19: {
            ((Object[]) o).getClass();
            AppNativeModule module = this.module;
            ModuleSuspendBlock block = new ModuleSuspendBlock(1, null, module);
            // runBlocking holds the calling thread until the block completes, then returns the
            // block's result.
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
         }
         case 20: {
            // Renames a queued .tmp file to its .json name inside the offline queue folder.
            Object[] args = (Object[]) o;
            args.getClass();
            Object sourceArg = args[0];
            String target = (String) args[1];
            String sourcePath = Uri.parse((String) sourceArg).getPath();
            if (sourcePath != null) {
               // Canonical paths resolve .. segments and symbolic links, so the checks below
               // compare real locations; for example, queue/../x.tmp resolves outside queue and
               // fails.
               File sourceFile = new File(sourcePath).getCanonicalFile();
               String targetPath = Uri.parse(target).getPath();
               if (targetPath != null) {
                  File targetFile = new File(targetPath).getCanonicalFile();
                  File queueDir = sourceFile.getParentFile();
                  if (queueDir != null) {
                     File filesDir = this.module.getContext().getFilesDir();
                     File offlineDir = new File(filesDir, "nous-offline").getCanonicalFile();
                     // Both files must sit in the same folder named queue, exactly two levels
                     // below offlineDir. For example, offlineDir/a/queue/1.tmp to
                     // offlineDir/a/queue/1.json passes, but a target in another folder or a .txt
                     // source fails.
                     if (queueDir.equals(targetFile.getParentFile())
                             && Intrinsics.areEqual(queueDir.getName(), "queue")) {
                        File queueParent = queueDir.getParentFile();
                        if (Intrinsics.areEqual(queueParent != null ? queueParent.getParentFile() : null,
                                offlineDir) && FilesKt.getExtension(sourceFile).equals("tmp")
                                && FilesKt.getExtension(targetFile).equals("json")) {
                           // Os.rename follows rename(2), so on one filesystem the .json name
                           // appears in a single step. Its checked ErrnoException leaves through
                           // rethrow.
                           Os.rename(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath());
                           return Unit.INSTANCE;
                        }
                     }

                     Requirements.fail("Failed requirement.");
                  } else {
                     Requirements.fail("Required value was null.");
                  }
               } else {
                  Requirements.fail("Required value was null.");
               }
            } else {
               Requirements.fail("Required value was null.");
            }
            return result;
         }
         case 22: {
            // Downloads and verifies the update the info JSON describes; progress goes to JS as onUpdateProgress.
            Object[] args = (Object[]) o;
            args.getClass();
            String infoJson = (String) args[0];
            NousUpdater updater = (NousUpdater) this.module.deferredCipherB.getValue();
            // runBlocking keeps the calling thread waiting for the whole download and returns what
            // downloadUpdate returns.
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> updater.downloadUpdate(infoJson, (Continuation) continuation));
         }
         case 23: {
            // Opens the installer on the downloaded update, or the settings page that allows installs.
            Object[] args = (Object[]) o;
            args.getClass();
            String channel = (String) args[0];
            String sha256 = (String) args[1];
            NousUpdater updater = (NousUpdater) this.module.deferredCipherB.getValue();
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> updater.stageUpdate(channel, sha256, (Continuation) continuation));
         }
         case 24: {
            // The verified APK of the downloaded update, while it is still the one for this channel and hash.
            Object[] args = (Object[]) o;
            args.getClass();
            NousUpdater updater = (NousUpdater) this.module.deferredCipherB.getValue();
            // The block's result is cast to File, and its absolute path is the string the call
            // returns.
            File apk = (File) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    new StageBlock(updater, (String) args[0], (String) args[1], null));
            return apk.getAbsolutePath();
         }
         case 25: {
            // A photo re-encoded for upload; gives its file: URI.
            Object[] args = (Object[]) o;
            args.getClass();
            // The first argument and the module go to the block, and runBlocking waits for the
            // re-encode to finish.
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new StageBlock((String) args[0], this.module, null));
         }
         default: {
            ((Object[]) o).getClass();
            Context context = this.module.getContext();
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            Signature signature;
            // From API 28 the flag is GET_SIGNING_CERTIFICATES. Older levels use GET_SIGNATURES.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
               SigningInfo signingInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
               if (signingInfo != null) {
                  Signature[] apkContentsSigners = signingInfo.getApkContentsSigners();
                  if (apkContentsSigners != null) {
                     signature = ArraysKt.firstOrNull(apkContentsSigners);
                  } else {
                     signature = null;
                  }
               } else {
                  signature = null;
               }
            } else {
               Signature[] signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
               if (signatures != null) {
                  signature = ArraysKt.firstOrNull(signatures);
               } else {
                  signature = null;
               }
            }

            if (signature != null) {
               Pair[] pairs = new Pair[2];
               // The SHA-1 digest of the certificate is 20 bytes. It is joined as hex with no
               // separator, prefix or postfix, and the limit of -1 means no truncation.
               byte[] digest = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
               pairs[0] = new Pair<>("packageName", packageName);
               digest.getClass();
               String sha1 = ArraysKt.joinToString(digest, "", "", "", -1, "...", ByteFormatter.HEX);
               pairs[1] = new Pair<>("sha1", sha1);
               // The result is a two-entry map with the keys packageName and sha1.
               result = MapsKt.mapOf(pairs);
            }
            return result;
         }
         }
      } catch (Throwable thrown) {
         // Every failure, checked or not, leaves through rethrow, so the original exception type
         // reaches the caller.
         throw rethrow(thrown);
      }
   }

   /** Rethrows a checked exception without declaring it. */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased at run time, so a checked exception can be thrown from a method
      // that declares none. The RuntimeException return type only lets callers write throw
      // rethrow(...).
      throw (T) thrown;
   }
}
