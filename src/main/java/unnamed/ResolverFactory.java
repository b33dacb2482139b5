/*
 * Resolves a source and a count into a Resolution; DEFAULT is a shared resolver.
 */
package unnamed;

public interface ResolverFactory
{
    DefaultResolver DEFAULT = new DefaultResolver();

    Resolution resolve( ResolverSource source, int count );
}
