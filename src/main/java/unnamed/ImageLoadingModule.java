package unnamed;

/** Expo: a module that reaches the app through its holder. */
public class ImageLoadingModule {
    public final Object holder;

    public ImageLoadingModule(AppContextHolder holder) {
        this.holder = holder;
    }
}
