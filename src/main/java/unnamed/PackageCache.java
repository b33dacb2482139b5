package unnamed;

/** The lifecycle listeners of the app's packages, collected once. */
public final class PackageCache {
  public static Object listeners;

  private PackageCache() {}
}
