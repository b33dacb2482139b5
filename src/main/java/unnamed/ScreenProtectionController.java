package unnamed;

import android.content.Context;
import android.net.Uri;

import app.nous.nativebridge.SecurePhotoView;

import expo.modules.kotlin.modules.Module;
import expo.modules.kotlin.modules.ModuleDefinitionBuilder;
import expo.modules.kotlin.modules.ModuleDefinitionData;
import expo.modules.kotlin.modules.ModuleDefinitionKt;
import expo.modules.kotlin.views.ViewDefinitionBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;

/**
 * The messaging module (also met as MessagingNativeModule): the signed-in account's server session and its
 * cipher, the account generation, the locks of its jobs, the local drafts and the photo export's inputs. Its
 * functions are listed in the README.
 */
public final class ScreenProtectionController extends Module {
   /** Held across openMessaging: the credential check, the session swap, the cache prune and the session tasks. */
   public final Mutex operationLock = MutexKt.Mutex(false);
   /** Held across a draft list's read and rewrite. */
   public final Mutex stateHolder = MutexKt.Mutex(false);
   /** Guards the message media cache while it is pruned. */
   public final Object cacheLock = new Object();
   /** Guards the account generation and the attachment files written under it. */
   public final Object lock = new Object();
   /** The credential the current session was made for. */
   public String activeCredential;
   public ServerSession session;
   /** The account generation: grows each time a session starts for another credential. */
   public int retryCount;
   private ImageFilterManager imageFilterManager;

   @Override
   public ModuleDefinitionData definition() {
      ModuleDefinitionBuilder builder = new ModuleDefinitionBuilder(this);
      builder.Name("NousMessaging");
      String[] names = {
              "openMessaging", "loadMessage", "deleteDraft", "setMessagePin", "unlockMessagePin", "rotateMessagePin",
              "uploadAndUnlockBackup", "fetchDeviceKey", "syncMessages", "createRoom", "uploadSticker", "uploadMedia",
              "checkSession", "sendTextMessage"};
      for (int kind = 0; kind < names.length; kind++) {
         ModuleDefinitionKt.AsyncFunction(builder, names[kind], new Function0[0], (Function2) new MessagingFunction(this, kind));
      }
      // The photo editor: the filter list, a preview or export of the edits.
      builder.Function("listPhotoFilters", arguments -> {
         List<FilterOption> options;
         try {
            options = BuildersKt.<List<FilterOption>>runBlocking(EmptyCoroutineContext.INSTANCE,
                  (scope, continuation) -> getImageFilterManager().loadFilterOptions(continuation));
         } catch (InterruptedException e) {
            throw new IllegalStateException(e);
         }
         List<Map<String, String>> list = new ArrayList<>();
         for (FilterOption option : options) {
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("id", option.getId());
            entry.put("name", option.getName());
            entry.put("arabicName", option.getArabicName());
            list.add(entry);
         }
         return list;
      });
      builder.AsyncFunction("renderPhotoEdit", (arguments, continuation) -> new PhotoExportCoroutine(this)
            .invoke(null, arguments, (kotlin.coroutines.Continuation) continuation));
      // The screenshot-protected photo view.
      ViewDefinitionBuilder<SecurePhotoView> photoView = builder.View(SecurePhotoView.class);
      photoView.Prop("data", (view, value) -> { view.setData((String) value); return Unit.INSTANCE; });
      photoView.Prop("backdrop", (view, value) -> { view.setBackdrop((String) value); return Unit.INSTANCE; });
      photoView.Prop("fill", (view, value) -> { view.setFill(Boolean.TRUE.equals(value)); return Unit.INSTANCE; });
      return builder.buildModule();
   }

   /** The session openMessaging made; before it, every other messaging function is refused. */
   public ServerSession requireSession() {
      ServerSession current = session;
      if (current == null) {
         throw new IllegalStateException("Open messaging first.");
      }
      return current;
   }

   public MessageCipher requireCipher() {
      return requireSession().getCipher();
   }

   /** The photo editor's filters and looks, made on first use. */
   public synchronized ImageFilterManager getImageFilterManager() {
      if (imageFilterManager == null) {
         imageFilterManager = new ImageFilterManager(getContext());
      }
      return imageFilterManager;
   }

   public Context getContext() {
      return appContext().getReactContext();
   }

   /** The account's draft list file, under a name made from the account's hash. */
   public File draftDirectory(String accountName) {
      return new File(new File(getContext().getNoBackupFilesDir(), "nous-drafts"), sha256Hex(accountName));
   }

   /** The account's drafts: the stored JSON array, or none when nothing is stored or it does not read. */
   public Roster loadDrafts(String accountName) {
      String text = new SecretStore(2, draftDirectory(accountName), "nous-local-drafts").read();
      ArrayList<JsonElement> items = new ArrayList<>();
      if (text != null) {
         try {
            JsonElement parsed = Json.Default.parseToJsonElement(text);
            if (parsed instanceof JsonArray) {
               items.addAll((JsonArray) parsed);
            }
         } catch (IllegalArgumentException ignored) {
            // A list that does not read counts as empty.
         }
      }
      return new Roster(items);
   }

   /** The bytes behind a content or file URI; more than maxBytes is refused. */
   public byte[] readUriBytes(int maxBytes, String uri) throws IOException {
      try (InputStream input = getContext().getContentResolver().openInputStream(Uri.parse(uri))) {
         if (input == null) {
            throw new IOException("This photo could not be opened.");
         }
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         byte[] buffer = new byte[65536];
         int read;
         while ((read = input.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            if (out.size() > maxBytes) {
               throw new IllegalArgumentException("The photo is too large.");
            }
         }
         return out.toByteArray();
      }
   }

   /** The number under key, or fallback when it is missing; a present value must be a finite number. */
   public static float readFloat(JsonObject object, String key, float fallback) {
      JsonElement element = object.get(key);
      if (element == null) {
         return fallback;
      }
      Float value = JsonElementKt.getFloatOrNull(JsonElementKt.getJsonPrimitive(element));
      if (value == null || value.isNaN() || value.isInfinite()) {
         throw new IllegalArgumentException("Failed requirement.");
      }
      return value;
   }

   static String sha256Hex(String text) {
      try {
         byte[] digest = MessageDigest.getInstance("SHA-256").digest(StringExtensions.stringToBytes(text));
         StringBuilder hex = new StringBuilder();
         for (byte b : digest) {
            hex.append(String.format("%02x", b));
         }
         return hex.toString();
      } catch (NoSuchAlgorithmException e) {
         throw new IllegalStateException(e);
      }
   }
}
