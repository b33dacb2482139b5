package unnamed;

/** Expo's app context: holds the legacy module registry. */
public class si {
    public final LegacyModuleRegistry j = new LegacyModuleRegistry();
}
