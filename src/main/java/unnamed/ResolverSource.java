package unnamed;

/** What a ResolverFactory resolves. */
public interface ResolverSource {
}
