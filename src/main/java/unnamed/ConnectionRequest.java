package unnamed;

/** A request for a connection (library internal; RunnableTask kind 10). */
public class ConnectionRequest {}
