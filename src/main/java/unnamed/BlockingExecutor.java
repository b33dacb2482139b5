package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Firebase components: qualifies the executor for blocking work. */
@Retention(RetentionPolicy.RUNTIME)
public @interface BlockingExecutor {
}
