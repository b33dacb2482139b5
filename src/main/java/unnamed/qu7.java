package unnamed;

/** kotlinx-serialization: the naming strategy a Json applies to a descriptor. */
public final class qu7 {
    private qu7() {}

    public static Object d(qb6 descriptor, mg3 json) {
        return json.namingStrategy;
    }
}
