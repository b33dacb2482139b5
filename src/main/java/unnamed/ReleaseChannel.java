package unnamed;

/** React Native's release level. The start switches on the ordinal, so the order stays. */
public enum ReleaseChannel {
  EXPERIMENTAL,
  CANARY,
  STABLE
}
