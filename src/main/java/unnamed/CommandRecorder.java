package unnamed;

/** Runs session commands. */
public final class CommandRecorder {
}
