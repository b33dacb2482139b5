package unnamed;

/** Datatransport: a clock; kind 27 reads the wall clock. */
public final class SystemTimeSource {
    public final int kind;

    public SystemTimeSource(int kind) {
        this.kind = kind;
    }

    public long getTime() {
        return System.currentTimeMillis();
    }
}
