package unnamed;

/** Hears a nearby table's events: "connected", "message" (the text), "disconnected" and "error" (the reason). */
public interface EventCallback {
  void invoke(String type, Object payload);
}
