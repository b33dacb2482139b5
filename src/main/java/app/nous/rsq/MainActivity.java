package app.nous.rsq;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import unnamed.BaseActivity;
import unnamed.CollectionUtils;
import unnamed.ExpiredHandlePredicate;
import unnamed.Failure;
import unnamed.ListFactory;
import unnamed.ListOps;
import unnamed.ResultUtils;
import unnamed.SharedImageCopier;
import unnamed.ShareDispatchTask;
import unnamed.ShareHandle;
import unnamed.ShareHandles;
import unnamed.StringExtensions;
import unnamed.StringOps;

public final class MainActivity extends BaseActivity {
  /**
   * This pool has no idle threads after 15 s and at most two workers. The SynchronousQueue holds
   * nothing, so a third concurrent task is rejected by execute, which handleShareIntent catches.
   */
  public static final ThreadPoolExecutor notificationExecutor = new ThreadPoolExecutor(0, 2, 15L, TimeUnit.SECONDS, new SynchronousQueue<>());
  public static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);

  /**
   * Bumped by every new intent and every share. A share result carrying an older value is
   * discarded and its files deleted.
   */
  public long generation;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    setTheme(R.style.AppTheme);
    final Intent initial = getIntent();
    // The share intent is swapped for a plain MAIN before super.onCreate so the base activity
    // never handles the share itself. Passing null means no saved state is restored.
    if (isShareIntent(initial)) setIntent(new Intent(Intent.ACTION_MAIN));
    super.onCreate(null);
    if (isShareIntent(initial)) handleShareIntent(initial);
  }

  @Override
  public final void onNewIntent(Intent intent) {
    // Any new intent invalidates a share still in flight.
    ++generation;
    if (isShareIntent(intent)) handleShareIntent(intent);
    else super.onNewIntent(intent);
  }

  /** On Android 11 and lower, moves the task to the back instead of running the default back handling. */
  @Override
  public final void onDefaultBackPressed() {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
      if (!moveTaskToBack(false)) super.onDefaultBackPressed();
    } else {
      super.onDefaultBackPressed();
    }
  }

  public static boolean isShareIntent(Intent intent) {
    return Intrinsics.areEqual(intent != null ? intent.getAction() : null, Intent.ACTION_SEND)
        || Intrinsics.areEqual(intent != null ? intent.getAction() : null, Intent.ACTION_SEND_MULTIPLE);
  }

  public final void handleShareIntent(Intent intent) {
    final long requestGeneration = generation + 1;
    generation = requestGeneration;
    Object textResult;
    try {
      final CharSequence value = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
      // Text is trimmed and cut to 4000 characters. Any failure reading it leaves text null.
      textResult = value == null ? null : StringOps.take(4_000, StringOps.trim(value.toString()).toString());
    } catch (Throwable e) {
      textResult = new Failure(e);
    }
    final String text = (String) (textResult instanceof Failure ? null : textResult);
    final List empty = CollectionsKt.emptyList();
    List<Uri> attachedUris = empty;
    if ((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0
        && intent.getType() != null
        && StringExtensions.startsWithIf(intent.getType(), "image/", false)) {
      Object readableResult;
      try {
        final Iterable<?> streams;
        if (Intrinsics.areEqual(intent.getAction(), Intent.ACTION_SEND_MULTIPLE)) {
          final List<?> extras = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
          streams = ListOps.takeLast(extras == null ? empty : extras, 4);
        } else {
          streams = ListFactory.singletonList(intent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        final List<Uri> readable = new ArrayList<>();
        for (Object candidate : streams) {
          if (candidate instanceof Uri) {
            final Uri uri = (Uri) candidate;
            if (Intrinsics.areEqual(uri.getScheme(), ContentResolver.SCHEME_CONTENT)
                && checkUriPermission(uri, android.os.Process.myPid(), android.os.Process.myUid(), Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    == PackageManager.PERMISSION_GRANTED) {
              readable.add(uri);
            }
          }
        }
        readableResult = readable;
      } catch (Throwable e) {
        readableResult = new Failure(e);
      }
      attachedUris = readableResult instanceof Failure ? empty : (List<Uri>) readableResult;
    }
    // Whichever of the copier or the timeout resolves first delivers; the other only deletes its
    // files.
    final AtomicBoolean resolved = new AtomicBoolean();
    if (attachedUris.isEmpty()) {
      completeShare(resolved, this, requestGeneration, text, empty);
      return;
    }

    // The copier and the timeout share one 8 s deadline measured on the elapsed-realtime clock.
    final long deadline = SystemClock.elapsedRealtime() + 8_000L;
    final ScheduledFuture<?> timeout = scheduler.schedule(new ShareDispatchTask(resolved, this, requestGeneration, text, 2), 8_000L, TimeUnit.MILLISECONDS);
    Object started;
    try {
      notificationExecutor.execute(new SharedImageCopier(attachedUris, deadline, this, timeout, resolved, this, requestGeneration, text));
      started = Unit.INSTANCE;
    } catch (Throwable e) {
      started = new Failure(e);
    }
    // If the copier cannot start, for example when both pool threads are busy, the text is
    // delivered without images and the timeout is cancelled.
    if (ResultUtils.exceptionOrNull(started) != null) {
      completeShare(resolved, this, requestGeneration, text, empty);
      timeout.cancel(false);
    }
  }

  public static void deliverShareResult(long requestGeneration, MainActivity activity, List<File> files, String text) {
    // Results from an older share or for a destroyed activity are not delivered, and their copied
    // files are removed.
    if (requestGeneration != activity.generation || activity.isDestroyed()) {
      for (File file : files) file.delete();
      return;
    }

    if (files.isEmpty() && (text == null || StringOps.isBlank(text))) return;
    final Uri.Builder builder = new Uri.Builder().scheme("nous").authority("share");
    if (text != null && !StringOps.isBlank(text)) builder.appendQueryParameter("text", text);
    if (!files.isEmpty()) {
      synchronized (ShareHandles.LOCK) {
        final long now = SystemClock.elapsedRealtime();
        // Expired handles are pruned on each insert. A new handle lives 120 s, so at elapsed time
        // 5000 ms it expires at 125000 ms.
        CollectionUtils.removeAll(ShareHandles.handles.entrySet(), new ExpiredHandlePredicate(now), true);
        final String handle = UUID.randomUUID().toString();
        ShareHandles.handles.put(handle, new ShareHandle(SystemClock.elapsedRealtime() + 120_000L, files));
        builder.appendQueryParameter("handle", handle);
      }
    }

    final Intent intent = new Intent(Intent.ACTION_VIEW, builder.build()).setClass(activity, MainActivity.class);
    activity.setIntent(intent);
    activity.dispatchNewIntent(intent);
  }

  /** Delivers only the first result for a share; any later one just deletes its files. */
  public static final void completeShare(AtomicBoolean resolved, MainActivity activity, long requestGeneration, String text, List<File> files) {
    if (!resolved.compareAndSet(false, true)) {
      for (File file : files) file.delete();
      return;
    }
    activity.runOnUiThread(new ShareDispatchTask(requestGeneration, activity, files, text));
  }

  /** Passes the intent to the base activity without this class's share handling. */
  private void dispatchNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }
}
