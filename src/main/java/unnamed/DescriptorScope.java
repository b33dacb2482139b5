package unnamed;

import java.util.Collection;

/** A scope asked for the declarations that match a query. */
public interface DescriptorScope {
  Collection getContributed(NameQuery query, LookupSite site);
}
