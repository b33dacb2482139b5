package unnamed;

/** Where a scope lookup comes from. */
public interface LookupSite {}
