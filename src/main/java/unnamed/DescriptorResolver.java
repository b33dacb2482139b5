package unnamed;

/** What a TimedEntry's descriptor may be resolved against. */
public interface DescriptorResolver {
}
