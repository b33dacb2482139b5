package unnamed;

import java.util.concurrent.ThreadFactory;

/** The thread factory a NamedThreadFactory is built on. */
public interface ThreadCreator extends ThreadFactory {
}
