// Stand-in for React Native's ReactMarkerConstants: the markers the app logs or listens for.
package com.facebook.react.bridge;

public enum ReactMarkerConstants {
    CONTENT_APPEARED,
    REACT_BRIDGELESS_LOADING_END
}
