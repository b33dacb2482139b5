// Stands in for React Native's modal view manager: its back-key close request.
package com.facebook.react.views.modal;

import com.facebook.react.uimanager.events.EventDispatcher;

import unnamed.hy0;
import unnamed.ok5;
import unnamed.rz6;

public final class ReactModalHostManager {
    private ReactModalHostManager() {}

    /** Sends the modal's close request to JS. */
    public static void dispatchRequestClose(EventDispatcher dispatcher, rz6 context, ok5 view, hy0 dialog) {
        dispatcher.dispatchEvent(new Object[] {"topRequestClose", view});
    }
}
