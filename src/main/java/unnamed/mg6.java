package unnamed;

import java.util.concurrent.Future;

/** The pending result of an image load. */
public interface mg6 extends Future<Object> {
}
