package unnamed;

/** What a session entry asks for. */
public interface SessionRequest {
}
