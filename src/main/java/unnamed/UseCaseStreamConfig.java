package unnamed;

/** CameraX: a stream config and its stream use case. */
public final class UseCaseStreamConfig {
    public final UseCaseValue streamUseCase;

    public UseCaseStreamConfig(Long streamUseCase) {
        this.streamUseCase = new UseCaseValue(streamUseCase);
    }

    /** The stream use case value. */
    public static final class UseCaseValue {
        public final Long value;

        public UseCaseValue(Long value) {
            this.value = value;
        }
    }
}
