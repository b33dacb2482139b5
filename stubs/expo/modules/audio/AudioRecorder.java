// Stand-in for expo-audio's AudioRecorder: getCurrentTime() the elapsed
// recording time in ms, isRecording whether it records, stopRecording() stops it; recordForDuration stops it through the timed recorder stop.
package expo.modules.audio;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import unnamed.TimedActionContinuationKt;

public class AudioRecorder {
    public volatile boolean isRecording;
    private long startedAt;

    public void record() {
        startedAt = System.currentTimeMillis();
        isRecording = true;
    }

    /** Records, and stops once the recording is the given seconds long (unless stopped before). */
    public void recordForDuration(double seconds) {
        record();
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT,
            (scope, continuation) -> TimedActionContinuationKt.timedAction(0, (long) (seconds * 1000), this, continuation));
    }

    public long getCurrentTime() {
        return isRecording ? System.currentTimeMillis() - startedAt : 0L;
    }

    public void stopRecording() {
        isRecording = false;
    }
}
