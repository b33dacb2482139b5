package unnamed;

import java.util.Collection;

/** The members of a declaration scope. */
public interface ScopeContents {
  Collection getFunctions(LookupSite site);

  Collection getClassifiers(LookupSite site);

  Collection getVariables(LookupSite site);
}
