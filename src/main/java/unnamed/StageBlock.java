/*
 * Runs one of nine bodies, picked by kind: deriving PIN proof and seal values, handing crop bitmap
 * or image-load results to the crop view, copying scanned pages and an optional PDF to an export
 * folder, making video thumbnails, loading an image as a drawable, checking a downloaded update,
 * preparing a photo for upload as WebP, and setting a video player's source. The constructors
 * store each body's inputs in value, argument and target, whose types differ by kind. invoke has
 * create copy those inputs into a new instance and runs its body with Unit. No body suspends, and
 * any throwable is rethrown unchecked.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.canhub.cropper.CropImageView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import expo.modules.image.records.DecodeFormat;
import expo.modules.image.records.ImageLoadOptions;
import expo.modules.video.player.VideoPlayer;
import expo.modules.video.records.VideoSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import org.json.JSONObject;

public final class StageBlock extends SuspendLambda implements Function2<Object, Object, Object> {
   // Selects which coroutine body this instance runs.
   public final int kind;
   /**
    * Inputs whose meaning depends on kind; create shows the type each kind casts them to, and
    * kinds 1, 2 and 7 receive the coroutine scope receiver in value or argument.
    */
   public final Object target;
   public Object value;
   public Object argument;

   public StageBlock(final NousUpdater updater, final String channel, final String sha256, final Continuation continuation) {
      super(2, continuation);
      this.kind = 6;
      this.target = updater;
      this.value = channel;
      this.argument = sha256;
   }

   /**
    * Used by create for kinds 1 and 2: argument holds the view holder, target holds the worker
    * result, and value is set afterwards to the receiver scope.
    */
   public StageBlock(final CoroutineScope scope, final Object target, final Continuation continuation, final int kind) {
      super(2, continuation);
      this.kind = kind;
      this.argument = scope;
      this.target = target;
   }

   /**
    * Kind 4 inputs: the React context, the option map and the video source string.
    */
   public StageBlock(final ReactContext argument, final ReadableMap target, final String value, final Continuation continuation) {
      super(2, continuation);
      this.kind = 4;
      this.argument = argument;
      this.target = target;
      this.value = value;
   }

   public StageBlock(final Object value, final Object argument, final Object target, final Continuation continuation, final int kind) {
      super(2, continuation);
      this.kind = kind;
      this.value = value;
      this.argument = argument;
      this.target = target;
   }

   /**
    * Kind 7 inputs: the photo URI string and the module; create later puts the scope into
    * argument.
    */
   public StageBlock(final String value, final AppNativeModule target, final Continuation continuation) {
      super(2, continuation);
      this.kind = 7;
      this.value = value;
      this.target = target;
   }

   @Override
   public final Continuation create(Object receiver, Continuation continuation) {
      switch (kind) {
         case 0:
            return new StageBlock((String) this.value, (String) this.argument, (CryptoManager) this.target, continuation, 0);
         case 1:
            {
               StageBlock block = new StageBlock((CropViewHolder) this.argument, (CropBitmapResult) this.target, continuation, 1);
               block.value = receiver;
               return block;
            }
         case 2:
            {
               StageBlock block = new StageBlock((CropUriHolder) this.argument, (CropUriResult) this.target, continuation, 2);
               block.value = receiver;
               return block;
            }
         case 3:
            return new StageBlock((ReactApplicationContext) this.value, (DocumentScanResult) this.argument, (ExportTarget) this.target, continuation, 3);
         case 4:
            return new StageBlock((ReactContext) this.argument, (ReadableMap) this.target, (String) this.value, continuation);
         case 5:
            return new StageBlock((ReactApplicationContext) this.value, this.argument, (ObservableHolder) this.target, continuation, 5);
         case 6:
            return new StageBlock((NousUpdater) this.target, (String) this.value, (String) this.argument, continuation);
         case 7:
            {
               StageBlock block = new StageBlock((String) this.value, (AppNativeModule) this.target, continuation);
               block.argument = receiver;
               return block;
            }
         default:
            // Every kind not matched above, including 8, is rebuilt as kind 8, the video source
            // body.
            return new StageBlock((VideoPlayer) this.value, (VideoSource) this.argument, (PlaybackListener) this.target, continuation, 8);
      }
   }

   @Override
   public final Object invoke(Object first, Object second) {
      CoroutineScope scope = (CoroutineScope) first;
      Continuation continuation = (Continuation) second;
      switch (kind) {
         case 0:
            return ((StageBlock) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
         case 1:
            return ((StageBlock) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
         case 2:
            return ((StageBlock) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
         case 3:
            return ((StageBlock) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
         case 4:
            return ((StageBlock) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
         case 5:
            return ((StageBlock) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
         case 6:
            return ((StageBlock) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
         case 7:
            return ((StageBlock) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
         default:
            return ((StageBlock) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // The try lets checked exceptions from any body leave through sneakyThrow, although
      // invokeSuspend declares none.
      try {
         switch (kind) {
            case 0:
               {
                  // Derives the PIN proof and the sealing key from the PIN and its salt.
                  ResultUtils.throwOnFailure(result);
                  String password = (String) value;
                  String salt = (String) argument;
                  // 210000 PBKDF2-HMAC-SHA256 iterations over the salt, Base64-decoded without
                  // line wrapping, yield a 256-bit key.
                  PBEKeySpec spec = new PBEKeySpec(Objects.requireNonNull(password.toCharArray()), Base64.decode(salt, Base64.NO_WRAP), 210000, 256);
                  SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
                  byte[] key = factory.generateSecret(spec).getEncoded();
                  // Clears the spec's copy of the password once the key exists.
                  spec.clearPassword();
                  // Two HMACs of one key over different fixed labels give distinct values: a hex
                  // proof string and raw seal bytes, returned as a Pair in that order.
                  String proof = CryptoManager.toHex(CryptoManager.hmacSha256(key, StringExtensions.stringToBytes("nous-pin-proof-v1")));
                  byte[] seal = CryptoManager.hmacSha256(key, StringExtensions.stringToBytes("nous-pin-seal-v1"));
                  return new Pair<>(proof, seal);
               }
            case 1:
               {
                  CropBitmapResult cropResult = (CropBitmapResult) target;
                  ResultUtils.throwOnFailure(result);
                  CropImageView view;
                  // Delivers only while the scope is still active and the weakly held view still
                  // exists; otherwise the cropped bitmap is recycled, since no view will take it.
                  if (CoroutineScopeKt.isActive((CoroutineScope) value)
                        && (view = (CropImageView) ((CropViewHolder) argument).viewReference.get()) != null) {
                     view.bitmapCroppingWorkerJob = null;
                     view.setProgressBarVisibility();
                     CropCompleteListener listener = view.onCropImageCompleteListener;
                     if (listener != null) {
                        // The listener gets the view's current crop points, rects and rotation
                        // along with the worker's uri, error and sample size.
                        listener.onCropComplete(view,
                              new CropResult(view.imageUri, cropResult.uri, cropResult.error, view.getCropPoints(), view.getCropRect(),
                                    view.getWholeImageRect(), view.getRotatedDegrees(), cropResult.sampleSize));
                     }
                  } else {
                     Bitmap bitmap = cropResult.bitmap;
                     if (bitmap != null) {
                        bitmap.recycle();
                     }
                  }
                  return Unit.INSTANCE;
               }
            case 2:
               {
                  CropUriResult loadResult = (CropUriResult) target;
                  Uri uri = loadResult.uri;
                  ResultUtils.throwOnFailure(result);
                  CropImageView view;
                  // Same delivery rule as kind 1: an inactive scope or a cleared view reference
                  // means the loaded bitmap is recycled instead.
                  if (CoroutineScopeKt.isActive((CoroutineScope) value)
                        && (view = (CropImageView) ((CropUriHolder) argument).viewReference.get()) != null) {
                     view.bitmapLoadingWorkerJob = null;
                     view.setProgressBarVisibility();
                     Exception error = loadResult.error;
                     // Only a load without error replaces the bitmap and its rotation and flip
                     // state; the listener is called either way, with error null on success.
                     if (error == null) {
                        int degreesRotated = view.degreesRotated = loadResult.degreesRotated;
                        view.flipHorizontally = loadResult.flipHorizontally;
                        view.flipVertically = loadResult.flipVertically;
                        view.setBitmap(loadResult.bitmap, 0, uri, loadResult.sampleSize, degreesRotated);
                     }
                     ImageLoadedListener listener = view.onSetImageUriCompleteListener;
                     if (listener != null) {
                        listener.onImageLoaded(view, uri, error);
                     }
                  } else {
                     Bitmap bitmap = loadResult.bitmap;
                     if (bitmap != null) {
                        bitmap.recycle();
                     }
                  }
                  return Unit.INSTANCE;
               }
            case 3:
               {
                  // Copies the scanned pages and the optional PDF into the output directory.
                  ResultUtils.throwOnFailure(result);
                  ReactApplicationContext context = (ReactApplicationContext) value;
                  PageExportRequest request = ((DocumentScanResult) argument).request;
                  File output = ((ExportTarget) target).output().getDirectory();
                  List pages = request.pages;
                  // A null page list counts as empty, which still yields a pages array, just an
                  // empty one.
                  Iterable iterable = (Iterable) (pages == null ? CollectionsKt.emptyList() : pages);
                  ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                  for (PageItem page : (Iterable<PageItem>) iterable) {
                     Uri uri = page.uri;
                     // Copied paths keep page order, each with a .jpg suffix.
                     list.add(UriCopier.copyTo(context, uri, output, ".jpg"));
                  }
                  BaseBundle folder = new Bundle();
                  folder.putStringArray("pages", (String[]) list.toArray(new String[0]));
                  PdfItem pdf = request.pdf;
                  // pdfUri is set only when the request carries a PDF, so callers must allow for
                  // it being absent.
                  if (pdf != null) {
                     Uri uri = pdf.uri;
                     folder.putString("pdfUri", UriCopier.copyTo(context, uri, output, ".pdf"));
                  }
                  return folder;
               }
            case 4:
               {
                  // Creates a JPEG thumbnail of the video, reusing a cached one when a cache name is given.
                  ResultUtils.throwOnFailure(result);
                  // Stays empty unless cacheName is given; empty means no cache lookup and a
                  // random file name.
                  String thumbnailUri = "";
                  WeakReference weakContext = new WeakReference<>(((ReactContext) argument).getApplicationContext());
                  ReadableMap args = (ReadableMap) target;

                  if (args.hasKey("cacheName")) {
                     thumbnailUri = args.getString("cacheName");
                  }

                  // Thumbnails live in a thumbnails folder under the app cache directory, reached
                  // through the weakly held application context.
                  Object thumbPath = ((Context) weakContext.get()).getApplicationContext().getCacheDir().getAbsolutePath() + "/thumbnails";
                  File thumbFolder = new File((String) thumbPath);
                  // The .nomedia marker is made only when the folder is first created; failures
                  // there are printed, not thrown.
                  if (!thumbFolder.exists()) {
                     try {
                        thumbFolder.mkdirs();
                        (new File((String) thumbPath, ".nomedia")).createNewFile();
                     } catch (IOException e) {
                        e.printStackTrace();
                     }
                  }

                  if (!TextUtils.isEmpty(thumbnailUri)) {
                     // A cache hit needs the file cacheName.jpeg; fileInFolder rejects names that
                     // resolve outside the thumbnails folder.
                     File cachedThumbnail = fileInFolder(thumbFolder, thumbnailUri + ".jpeg");
                     if (cachedThumbnail.exists()) {
                        WritableMap cachedResult = Arguments.createMap();
                        cachedResult.putString("path", "file://" + cachedThumbnail.getAbsolutePath());
                        // The reported size is the decoded bitmap's byte count, not the file
                        // length.
                        Bitmap bitmap = BitmapFactory.decodeFile(cachedThumbnail.getAbsolutePath());
                        cachedResult.putDouble("size", (double) bitmap.getByteCount());
                        cachedResult.putString("mime", "image/jpeg");
                        cachedResult.putDouble("width", (double) bitmap.getWidth());
                        cachedResult.putDouble("height", (double) bitmap.getHeight());
                        return cachedResult;
                     }
                  }

                  HashMap headers;
                  if (args.hasKey("headers")) {
                     ReadableMap headersMap = args.getMap("headers");
                     // Without a headers key the frame is fetched with an empty header map.
                     headers = headersMap.toHashMap();
                  } else {
                     headers = new HashMap();
                  }

                  int quality = 90;
                  if (args.hasKey("quality")) {
                     // quality arrives as a fraction: 0.75 becomes 75 and 1.5 becomes 150, which
                     // is clamped to 100; without it the default is 90.
                     quality = (int) (args.getDouble("quality") * 100.0D);
                     quality = RangesKt.coerceIn(quality, 0, 100);
                  }

                  // With cacheName the file is cacheName.jpeg and serves later cache hits; without
                  // it the name is thumb- plus a random UUID, with no suffix.
                  Object thumbnailName = TextUtils.isEmpty(thumbnailUri) ? "thumb-" + UUID.randomUUID() : thumbnailUri + ".jpeg";
                  FileOutputStream out = null;

                  try {
                     try {
                        File thumbnailFile = fileInFolder(thumbFolder, (String) thumbnailName);
                        // The frame is taken from the source in value with the request headers
                        // before any file is created, so a failed extraction leaves no file
                        // behind.
                        Bitmap thumbnail = NousPushRegistry.extractVideoFrame((Context) weakContext.get(), (String) value, headers);
                        thumbnailFile.createNewFile();
                        out = new FileOutputStream(thumbnailFile);
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, quality, out);
                        out.flush();
                        out.close();
                        WritableMap success = Arguments.createMap();
                        success.putString("path", "file://" + thumbnailFile.getAbsolutePath());
                        success.putDouble("size", (double) thumbnail.getByteCount());
                        success.putString("mime", "image/jpeg");
                        success.putDouble("width", (double) thumbnail.getWidth());
                        success.putDouble("height", (double) thumbnail.getHeight());
                        return success;
                     } catch (Exception ex) {
                        throw ex;
                     }
                  } finally {
                     // Covers the case where compress or flush throws before the explicit close;
                     // an error from this second close is ignored.
                     if (out != null) {
                        try {
                           out.close();
                        } catch (IOException ex) {
                           // ignore
                        }
                     }
                  }
               }
            case 5:
               {
                  // Loads the image synchronously as a drawable with the requested options.
                  ResultUtils.throwOnFailure(result);
                  BaseImageOptions request = com.bumptech.glide.Glide.with((ReactApplicationContext) value).as(Drawable.class).load(argument);
                  DownsampleMode downsampleMode = DownsampleModes.DEFAULT;
                  BaseImageOptions fitted = request.scaleTransform(new FitTransformation());
                  fitted.scaleOnly = true;
                  ImageRequest imageRequest = (ImageRequest) fitted;
                  ImageLoadOptions options = (ImageLoadOptions) ((ObservableHolder) target).value;
                  // Only when neither a max width nor a max height is above zero is the decode
                  // format forced to ARGB_8888.
                  if (options.getMaxWidth() <= 0 && options.getMaxHeight() <= 0) {
                     imageRequest = (ImageRequest) imageRequest.setDecodeFormat(new DecodeFormatOption(DecodeFormat.ARGB_8888));
                  }
                  Number tintColor = options.getTintColor();
                  if (tintColor != null) {
                     int intValue = tintColor.intValue();
                     // A tint color, when set, travels with the request as an option.
                     imageRequest = imageRequest.withOptions(new RequestOptionsBuilder().set(OptionKeys.TINT, new Integer(intValue)));
                  }
                  // The max sizes go to override as given, and the result of get becomes the
                  // body's result.
                  return imageRequest.override(options.getMaxWidth(), options.getMaxHeight()).get();
               }
            case 6:
               {
                  // Returns the downloaded update file if it still matches the selected channel and hash.
                  ResultUtils.throwOnFailure(result);
                  NousUpdater updater = (NousUpdater) target;
                  // Missing pending info reaches Failures.illegalState, and info whose channel or
                  // sha256 differs from the caller's reaches Requirements.fail; the info is
                  // validated before either field is read.
                  JSONObject updateInfo = updater.pendingUpdateInfo();
                  File apkFile = null;
                  if (updateInfo != null) {
                     updater.validateUpdateInfo(updateInfo);
                     if (Intrinsics.areEqual(updateInfo.getString("channel"), (String) value)
                           && Intrinsics.areEqual(updateInfo.getString("sha256"), (String) argument)) {
                        apkFile = updater.apkFileFor(updateInfo);
                        // The file is returned only after verification against the info.
                        updater.verifyDownload(apkFile, updateInfo);
                     } else {
                        Requirements.fail("The selected update is no longer ready.");
                     }
                  } else {
                     Failures.illegalState("Download the update first.");
                  }
                  return apkFile;
               }
            case 7:
               {
                  // Scales, rotates and re-encodes a photo as WebP for upload.
                  AppNativeModule module = (AppNativeModule) target;
                  CoroutineScope scope = (CoroutineScope) argument;
                  ResultUtils.throwOnFailure(result);
                  Uri uri = Uri.parse((String) value);
                  // Only file and content URIs are read; any other scheme goes to
                  // Requirements.fail.
                  if (!Intrinsics.areEqual(uri.getScheme(), "file") && !Intrinsics.areEqual(uri.getScheme(), "content")) {
                     Requirements.fail("Failed requirement.");
                  } else {
                     ContentResolver contentResolver = module.getContext().getContentResolver();
                     BitmapFactory.Options bounds = new BitmapFactory.Options();
                     // The first pass decodes only the bounds to choose a sample size.
                     bounds.inJustDecodeBounds = true;
                     InputStream boundsStream = contentResolver.openInputStream(uri);
                     if (boundsStream != null) {
                        try {
                           BitmapFactory.decodeStream(boundsStream, null, bounds);
                        } catch (Throwable e) {
                           // closeFinally closes the stream while keeping the first exception; the
                           // normal path closes it after decoding.
                           CloseableKt.closeFinally(boundsStream, e);
                           throw e;
                        }
                        boundsStream.close();
                     }
                     int largestSide = Math.max(bounds.outWidth, bounds.outHeight);
                     // A largest side of 0 or less, as when the bounds could not be decoded, skips
                     // to the could-not-be-opened failure.
                     if (largestSide > 0) {
                        // Largest power-of-two sample size that keeps the long side at 2560 px or more.
                        int sampleSize = 1;
                        // Example: a 6000 px side keeps 2, since 6000/2 is 3000 but 6000/4 is
                        // 1500; a 2000 px side keeps 1.
                        while (true) {
                           int next = sampleSize * 2;
                           if (largestSide / next < 2560) {
                              break;
                           }
                           sampleSize = next;
                        }
                        // The second pass opens a new stream, since the first was consumed and
                        // closed.
                        InputStream imageStream = contentResolver.openInputStream(uri);
                        if (imageStream != null) {
                           Bitmap bitmap;
                           try {
                              BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                              decodeOptions.inSampleSize = sampleSize;
                              bitmap = BitmapFactory.decodeStream(imageStream, null, decodeOptions);
                           } catch (Throwable e) {
                              CloseableKt.closeFinally(imageStream, e);
                              throw e;
                           }
                           imageStream.close();
                           // A null stream or a failed decode reaches the illegal-state call
                           // below.
                           if (bitmap != null) {
                              // Reads the EXIF orientation; any failure falls back to the default.
                              Object orientationResult;
                              try {
                                 InputStream exifStream = contentResolver.openInputStream(uri);
                                 if (exifStream == null) {
                                    orientationResult = null;
                                 } else {
                                    try {
                                       int attributeInt = new ExifInterface(exifStream).getAttributeInt("Orientation", 1);
                                       orientationResult = new Integer(attributeInt);
                                    } catch (Throwable e) {
                                       CloseableKt.closeFinally(exifStream, e);
                                       throw e;
                                    }
                                    exifStream.close();
                                 }
                              } catch (Throwable e) {
                                 orientationResult = new Failure(e);
                              }
                              Integer orientationValue = null;
                              if (!(orientationResult instanceof Failure)) {
                                 orientationValue = (Integer) orientationResult;
                              }
                              // No stream, an unreadable file or a missing tag all give
                              // orientation 1.
                              int orientation = orientationValue != null ? orientationValue.intValue() : 1;
                              // Example: a 3000 x 2000 decode scales by 2560/3000, about 0.853, to
                              // 2560 x 1707; images whose long side is 2560 or less keep scale 1,
                              // so none are enlarged.
                              float scale = Math.min(1.0F, 2560.0F / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                              Matrix matrix = new Matrix();
                              matrix.postScale(scale, scale);
                              // Scaling comes first, then the EXIF orientation, both applied in
                              // one createBitmap call with filtering on.
                              ExifRotation.applyOrientation(matrix, orientation);
                              Bitmap prepared = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                              // createBitmap may hand back the source itself, so the source is
                              // recycled only when a new bitmap came out.
                              if (prepared != bitmap) {
                                 bitmap.recycle();
                              }
                              // API 30 and later use WEBP_LOSSY; earlier versions use the WEBP
                              // constant.
                              Bitmap.CompressFormat format = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                                    ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP;
                              byte[] bytes;
                              try {
                                 ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                                 // Lowers the quality step by step until the photo fits the upload limit.
                                 for (Number number : CollectionsKt.listOf(new Integer[]{new Integer(82),
                                       new Integer(72), new Integer(60), new Integer(48), new Integer(40)})) {
                                    int intValue = number.intValue();
                                    buffer.reset();
                                    if (!prepared.compress(format, intValue, buffer)) {
                                       throw new IllegalStateException("This photo could not be prepared.");
                                    }
                                    // Example: 4.2 MB at 82 and 3.1 MB at 72 stops at 72; if even
                                    // 40 stays above 3800000 bytes, the upload is rejected below.
                                    if (buffer.size() <= 3800000) {
                                       break;
                                    }
                                 }
                                 if (buffer.size() > 3800000) {
                                    throw new IllegalArgumentException("This photo is too large to upload.");
                                 }
                                 bytes = buffer.toByteArray();
                              } finally {
                                 // The prepared bitmap is recycled whether encoding succeeded or
                                 // threw.
                                 prepared.recycle();
                              }
                              File uploadFolder = new File(module.getContext().getCacheDir(), "nous-photo-upload");
                              // Cleanup runs before the new file is written, so the new upload is
                              // never removed in the same call.
                              uploadFolder.mkdirs();
                              File[] files = uploadFolder.listFiles();
                              if (files != null) {
                                 // Removes uploads older than one day.
                                 ArrayList stale = new ArrayList<>();
                                 for (File file : files) {
                                    if (System.currentTimeMillis() - file.lastModified() > 86400000L) {
                                       stale.add(file);
                                    }
                                 }
                                 for (File file : (ArrayList<File>) stale) {
                                    file.delete();
                                 }
                              }
                              // A random name keeps uploads from overwriting each other; the
                              // returned file URI string points at this file.
                              File uploadFile = new File(uploadFolder, UUID.randomUUID() + ".webp");
                              FilesKt.writeBytes(uploadFile, bytes);
                              return Uri.fromFile(uploadFile).toString();
                           }
                        }
                        Failures.illegalState("This photo could not be opened.");
                        return null;
                     }
                     Requirements.fail("This photo could not be opened.");
                  }
                  return null;
               }
            default:
               {
                  ResultUtils.throwOnFailure(result);
                  VideoPlayer player = (VideoPlayer) value;
                  // Stores the new source as uncommitted, then has the player prepare it.
                  player.uncommittedSource = (VideoSource) argument;
                  player.prepareSource();
                  PlaybackListener listener = (PlaybackListener) target;
                  // The listener may be null; when present, it is told only after prepareSource returns.
                  if (listener != null) {
                     listener.complete();
                  }
                  return Unit.INSTANCE;
               }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Resolves a file name inside the given folder, rejecting names that lead outside of it.
   private static File fileInFolder(File folder, String name) throws IOException {
      File file = new File(folder, name);
      String folderPath = folder.getCanonicalPath();
      // Canonical paths resolve .. and links, so '../x' lands outside and is rejected, and the
      // trailing separator stops a sibling folder such as 'thumbnails2' from passing the prefix
      // test.
      if (!file.getCanonicalPath().startsWith(folderPath + File.separator)) {
         throw new IOException("Invalid cache name.");
      }
      return file;
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the throwable leaves unchanged; the
      // RuntimeException return type only lets callers write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
