/*
 * Background task that copies shared image URIs into a cache folder and passes the resulting files
 * to MainActivity.completeShare. Each URI is opened through the content resolver under a shared
 * deadline and a running 20 MiB budget, then streamed into a temp file. BitmapFactory then probes
 * that file to choose an extension from the detected type. A failure skips the item and deletes
 * its temp file, and the loop stops early once the budget or deadline runs out. After the handover
 * the stored future is cancelled.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.SystemClock;

import app.nous.rsq.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.text.StringsKt;

public final class SharedImageCopier implements Runnable {
   public final List uris;
   /**
    * Absolute time in milliseconds on the SystemClock.elapsedRealtime clock; no copying starts or
    * continues after it.
    */
   public final long deadline;
   public final MainActivity activity;
   public final ScheduledFuture future;
   public final AtomicBoolean cancelFlag;
   public final MainActivity host;
   public final long requestId;
   public final String callerTag;

   @Override
   public final void run() {
      Context context = this.activity;
      ThreadPoolExecutor executor = MainActivity.notificationExecutor;
      ArrayList<File> copiedFiles = new ArrayList<>();
      // Combined size budget for all copied images (20 MiB).
      long remainingBytes = 20971520L;
      // Files are collected in input order, and skipped URIs leave no gap.
      for (Uri uri : (List<Uri>) this.uris) {
         if (remainingBytes <= 0L) {
            break;
         }

         long deadline = this.deadline;
         if (SystemClock.elapsedRealtime() >= deadline) {
            break;
         }

         // The signal is passed to the open call and checked in the copy loop, so cancelling it
         // stops work on this item.
         CancellationSignal signal = new CancellationSignal();
         AtomicReference<AssetFileDescriptor> openDescriptor = new AtomicReference<>();
         ScheduledExecutorService scheduler = MainActivity.scheduler;
         // Fires once the deadline is reached.
         RunnableTask timeoutTask = new RunnableTask(8, openDescriptor, signal);
         // Time left until the shared deadline, clamped at zero: with a deadline of 5000 and a
         // current time of 5200 the delay is -200, which becomes 0, so the task runs at once.
         long delay = deadline - SystemClock.elapsedRealtime();
         if (delay < 0L) {
            delay = 0L;
         }

         Future timeout = scheduler.schedule(timeoutTask, delay, TimeUnit.MILLISECONDS);
         File copied = null;
         File tempFile = null;
         try {
            // This cleanup runs once per URI, not once per task.
            File directory = new File(context.getCacheDir(), "shared-incoming");
            directory.mkdirs();
            File[] existing = directory.listFiles();
            if (existing != null) {
               // Drop leftovers older than one day.
               ArrayList<File> stale = new ArrayList<>();
               for (File candidate : existing) {
                  if (candidate.lastModified() < System.currentTimeMillis() - 86400000L) {
                     stale.add(candidate);
                  }
               }

               for (File candidate : stale) {
                  candidate.delete();
               }
            }

            // The temp file starts with a .jpg suffix and is renamed below once the real type is
            // known.
            tempFile = File.createTempFile("share-", ".jpg", directory);
            AssetFileDescriptor descriptor = context.getContentResolver()
                  .openTypedAssetFileDescriptor(uri, "image/*", null, signal);
            // A null descriptor leaves copied null, so the finally block deletes the temp file.
            if (descriptor != null) {
               openDescriptor.set(descriptor);
               try (AssetFileDescriptor source = descriptor) {
                  // A known (non-negative) length larger than the remaining budget rejects the
                  // item before any read; a negative length is unknown and is checked while
                  // streaming instead.
                  if (signal.isCanceled() || source.getLength() >= 0L && source.getLength() > remainingBytes) {
                     throw new IllegalArgumentException("Failed requirement.");
                  }

                  try (FileInputStream input = source.createInputStream();
                        FileOutputStream output = new FileOutputStream(tempFile)) {
                     byte[] buffer = new byte[32768];
                     long total = 0L;
                     while (true) {
                        // This exception, like the others below, is caught by the outer catch,
                        // which skips the item.
                        if (signal.isCanceled() || SystemClock.elapsedRealtime() >= deadline) {
                           throw new IllegalArgumentException("Failed requirement.");
                        }

                        int read = input.read(buffer);
                        if (read < 0) {
                           break;
                        }

                        total += (long) read;
                        // The running total catches sources whose length was unknown or wrong:
                        // with 1,048,576 bytes left, the read that pushes the total past that
                        // amount aborts the item.
                        if (total > remainingBytes) {
                           throw new IllegalArgumentException("Failed requirement.");
                        }

                        output.write(buffer, 0, read);
                     }

                     // An empty copy, or one that finished after the deadline, is rejected.
                     if (total <= 0L || SystemClock.elapsedRealtime() >= deadline) {
                        throw new IllegalArgumentException("Failed requirement.");
                     }
                  }
               }

               // Only read the header to learn the real image type and size.
               BitmapFactory.Options options = new BitmapFactory.Options();
               options.inJustDecodeBounds = true;
               BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);
               String mimeType = options.outMimeType;
               String extension = null;
               // Any type other than the four listed leaves extension null, so the file is not
               // kept and is deleted in finally.
               if (mimeType != null) {
                  switch (mimeType) {
                     case "image/jpeg":
                        extension = "jpg";
                        break;
                     case "image/webp":
                        extension = "webp";
                        break;
                     case "image/gif":
                        extension = "gif";
                        break;
                     case "image/png":
                        extension = "png";
                        break;
                     default:
                        break;
                  }
               }

               if (extension != null) {
                  // Zero or negative bounds mean the header could not be decoded.
                  if (options.outWidth <= 0 || options.outHeight <= 0
                        || SystemClock.elapsedRealtime() >= deadline) {
                     throw new IllegalArgumentException("Failed requirement.");
                  }

                  String baseName = tempFile.getName();
                  // The name is cut at its first dot, so share-123.jpg detected as webp becomes
                  // share-123.webp.
                  int dot = StringsKt.indexOf(baseName, ".", 0, false);
                  if (dot != -1) {
                     baseName = baseName.substring(0, dot);
                  }

                  File target = new File(directory, baseName + "." + extension);
                  // An unchanged name keeps the temp file itself; a failed rename leaves copied
                  // null, and the file is deleted.
                  if (target.equals(tempFile) || tempFile.renameTo(target)) {
                     copied = target;
                  }
               }
            }
         } catch (Exception ignored) {
            // A failed item is skipped.
         } finally {
            // Clearing the reference and cancelling the timeout keep the scheduled task from
            // acting on an item that is already finished.
            openDescriptor.set(null);
            timeout.cancel(false);
            if (copied == null && tempFile != null) {
               tempFile.delete();
            }
         }

         if (copied == null) {
            continue;
         }

         copiedFiles.add(copied);
         // The budget shrinks by the actual file size: from 20 MiB, a 15 MiB first image leaves 5
         // MiB for the rest.
         remainingBytes -= copied.length();
      }

      // Called even when no file was copied, with the flag, host, id and tag passed through
      // unchanged.
      MainActivity.completeShare(this.cancelFlag, this.host, this.requestId, this.callerTag, copiedFiles);
      this.future.cancel(false);
   }

   public SharedImageCopier(List uris, long deadline, MainActivity activity, ScheduledFuture future, AtomicBoolean cancelFlag, MainActivity host, long requestId, String callerTag) {
      this.uris = uris;
      this.deadline = deadline;
      this.activity = activity;
      this.future = future;
      this.cancelFlag = cancelFlag;
      this.host = host;
      this.requestId = requestId;
      this.callerTag = callerTag;
   }
}
