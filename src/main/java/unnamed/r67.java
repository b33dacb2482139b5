package unnamed;

/** Expo: a record type, with its type information a and its lazy part. */
public final class r67 {
    public final tg5 a;
    public final x6 lazyPart;

    public r67(tg5 type, x6 lazyPart) {
        this.a = type;
        this.lazyPart = lazyPart;
    }
}
