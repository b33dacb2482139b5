package unnamed;

/** A command run against a session, recorded by a CommandRecorder. */
public interface SessionCommand {
    void execute(CommandRecorder recorder);
}
