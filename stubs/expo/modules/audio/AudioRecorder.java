// Stand-in for expo-audio's AudioRecorder (obfuscated members as the app calls them): Y() the elapsed
// recording time in ms, q0 whether it records, o0() stop.
package expo.modules.audio;

public class AudioRecorder {
    public boolean q0;
    private long startedAt;

    public void record() {
        startedAt = System.currentTimeMillis();
        q0 = true;
    }

    public long Y() {
        return q0 ? System.currentTimeMillis() - startedAt : 0L;
    }

    public void o0() {
        q0 = false;
    }
}
