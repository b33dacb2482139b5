// Stands in for React Native's event dispatcher: takes the events views send to JS.
package com.facebook.react.uimanager.events;

public interface EventDispatcher {
    void dispatchEvent(Object event);
}
