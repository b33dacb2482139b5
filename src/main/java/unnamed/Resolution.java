package unnamed;

/** A ResolverFactory's answer: the source and the count asked for. */
public final class Resolution {
    public final ResolverSource source;
    public final int count;

    public Resolution(ResolverSource source, int count) {
        this.source = source;
        this.count = count;
    }
}
