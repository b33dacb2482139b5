package unnamed;

/** CameraX: a stream config; c.x is its stream use case. */
public final class nt6 {
    public final UseCaseValue c;

    public nt6(Long streamUseCase) {
        this.c = new UseCaseValue(streamUseCase);
    }

    /** The stream use case value x. */
    public static final class UseCaseValue {
        public final Long x;

        public UseCaseValue(Long x) {
            this.x = x;
        }
    }
}
