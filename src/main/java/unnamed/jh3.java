package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** kotlinx-serialization's JsonNames: the other names an element is read under. */
@Retention(RetentionPolicy.RUNTIME)
public @interface jh3 {
    String[] names();
}
