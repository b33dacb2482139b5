package unnamed;

/** An event whose name is given when it is made, with the name JS registers its handler under. */
public abstract class NamedEvent extends ResultValue {
    public final String name;
    public final String registrationName;

    public NamedEvent(int viewTag, int surfaceId, String name, String registrationName) {
        super(viewTag, surfaceId);
        this.name = name;
        this.registrationName = registrationName;
    }

    @Override
    public String getEventName() {
        return name;
    }
}
