// Stand-in for React Native's WritableNativeMap: a map handed to JS (a Java map here).
package com.facebook.react.bridge;

public class WritableNativeMap extends Arguments.HashWritableMap {
}
