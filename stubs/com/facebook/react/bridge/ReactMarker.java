// Stand-in for React Native's ReactMarker: performance markers handed to the registered listeners.
package com.facebook.react.bridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactMarker {
    public interface MarkerListener {
        /**
         * Takes no tag, unlike React Native's listener, which also gets a nullable tag.
         */
        void logMarker(ReactMarkerConstants name, int instanceKey);
    }

    private static final List<MarkerListener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(MarkerListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void logMarker(ReactMarkerConstants name, int instanceKey) {
        for (MarkerListener listener : listeners) {
            listener.logMarker(name, instanceKey);
        }
    }
}
