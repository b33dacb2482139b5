package unnamed;

/** Base of the Kotlin runtime's string helpers. */
public abstract class LongParser {}
