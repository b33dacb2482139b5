package unnamed;

/** media3's decoder output buffer: its flags, time and skip mark; cleared for reuse and handed back when done. */
public abstract class OutputBuffer {
    public final int mode;
    public int flags;
    public long timeUs;
    public boolean shouldBeSkipped;

    protected OutputBuffer(int mode) {
        this.mode = mode;
    }

    public abstract void reset();

    public abstract void release();
}
