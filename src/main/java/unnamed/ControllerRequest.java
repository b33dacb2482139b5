package unnamed;

/** A controller request (media3 session; RunnableTask kind 20). */
public class ControllerRequest {}
