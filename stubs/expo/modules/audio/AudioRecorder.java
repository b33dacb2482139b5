// Stand-in for expo-audio's AudioRecorder (obfuscated members as the app calls them): Y() the elapsed
// recording time in ms, q0 whether it records, o0() stop; recordForDuration stops it through the timed recorder stop.
package expo.modules.audio;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import unnamed.TimedActionContinuationKt;

public class AudioRecorder {
    public volatile boolean q0;
    private long startedAt;

    public void record() {
        startedAt = System.currentTimeMillis();
        q0 = true;
    }

    /** Records, and stops once the recording is the given seconds long (unless stopped before). */
    public void recordForDuration(double seconds) {
        record();
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT,
            (scope, continuation) -> TimedActionContinuationKt.timedAction(0, (long) (seconds * 1000), this, continuation));
    }

    public long Y() {
        return q0 ? System.currentTimeMillis() - startedAt : 0L;
    }

    public void o0() {
        q0 = false;
    }
}
