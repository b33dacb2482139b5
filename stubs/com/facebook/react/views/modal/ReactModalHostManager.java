// Stands in for React Native's modal view manager: its back-key close request.
package com.facebook.react.views.modal;

import com.facebook.react.uimanager.events.EventDispatcher;

import unnamed.ModalHostDialog;
import unnamed.ReactModalHostView;
import unnamed.ThemedReactContext;

public final class ReactModalHostManager {
    private ReactModalHostManager() {}

    /** Sends the modal's close request to JS. */
    public static void dispatchRequestClose(EventDispatcher dispatcher, ThemedReactContext context, ReactModalHostView view, ModalHostDialog dialog) {
        dispatcher.dispatchEvent(new Object[] {"topRequestClose", view});
    }
}
