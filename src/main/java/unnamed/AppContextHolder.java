package unnamed;

import expo.modules.kotlin.AppContext;

/** Expo: hands out the app context a module runs in. */
public final class AppContextHolder {
    public final AppContext appContext;

    public AppContextHolder(AppContext appContext) {
        this.appContext = appContext;
    }

    public AppContext getAppContext() {
        return appContext;
    }
}
