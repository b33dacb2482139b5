/*
 * Runs one of four delayed actions picked by index, with tag as the object acted on and value as a
 * time. Index 0 stops a recorder at a deadline, 1 restarts a sync owner after a delay, 2 hands the
 * task to runTimedAction on the main dispatcher, and any other index waits for a screen-flash
 * listener and logs the outcome.
 */
package unnamed

import android.util.Log
import expo.modules.audio.AudioRecorder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun timedAction(index: Int, value: Long, tag: Any) {
  when (index) {
    0 -> {
      val r = tag as AudioRecorder
      // Waits only the remaining time, clamped at zero so an elapsed deadline resumes immediately:
      // value 500 with currentTime 700 waits 0.
      val n = value - r.currentTime
      delay(
        if (n < 0L) 0L else n
      )
      // isRecording is checked again after the wait, so a recorder that stopped in the meantime is
      // left alone.
      if (r.isRecording) r.stopRecording()
    }
    1 -> {
      delay(value)
      val syncOwner = tag as SyncOwner
      synchronized(syncOwner.lock) {
        // The check and the stop, reset and start sequence run under one lock, so other code
        // holding syncOwner.lock sees neither half; closed or stopping owners are not restarted.
        if (!syncOwner.isClosed() && syncOwner.state != SyncState.STOPPING && syncOwner.state != SyncState.STOPPED) {
          Log.d(
            "CXCP",
            "Restarting $syncOwner..."
          )
          syncOwner.controller.stop()
          SyncOwner.reset(syncOwner)
          syncOwner.start()
        }
      }
    }

    2 -> {
      withContext(
        Dispatchers.Main
      ) {
        runTimedAction(
          tag as TimedTask,
          value
        )
      }
    }

    else -> {
      if (Logs.isLoggable(
          3,
          "CXCP"
        )
      ) {
        Log.d(
          "CXCP",
          "applyScreenFlash: Waiting for ScreenFlashListener to be completed"
        )
      }
      // A false result means the wait hit the value-millisecond timeout, and only then is the
      // warning logged.
      if (Timeouts.awaitCompletion(
          tag as ScreenFlashListener,
          value
        ) as Boolean
      ) {
        if (Logs.isLoggable(
            3,
            "CXCP"
          )
        ) {
          Log.d(
            "CXCP",
            "applyScreenFlash: ScreenFlashListener completed"
          )
        }
      } else if (Logs.isLoggable(
          5,
          "CXCP"
        )
      ) {
        Log.w(
          "CXCP",
          "applyScreenFlash: ScreenFlashListener completion timed out after $value ms"
        )
      }
    }
  }
}
