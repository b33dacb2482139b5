package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Expo: marks a record field as required. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Required {
}
