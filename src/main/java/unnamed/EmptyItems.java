/*
 * One shared immutable empty list, exposed as a raw Collection.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;

/** The shared empty collection. */
public final class EmptyItems {
  public static final Collection INSTANCE = Collections.emptyList();

  private EmptyItems() {}
}
