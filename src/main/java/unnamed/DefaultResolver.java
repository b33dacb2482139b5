package unnamed;

/** ResolverFactory.DEFAULT: resolves a source as it is. */
public final class DefaultResolver implements ResolverFactory {
    @Override
    public Resolution resolve(ResolverSource source, int count) {
        return new Resolution(source, count);
    }
}
