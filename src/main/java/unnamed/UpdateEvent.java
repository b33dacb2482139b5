package unnamed;

/** An update notice. */
public class UpdateEvent {
}
