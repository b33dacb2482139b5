package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Qualifies the container's background executor. */
@Retention(RetentionPolicy.RUNTIME)
public @interface BackgroundQualifier {}
