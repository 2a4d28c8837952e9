// Stand-in for React Native's ReactScrollViewManager: an empty view manager; the constructor has
// the shape of the Kotlin default-arguments one the app calls.
package com.facebook.react.views.scroll;

public class ReactScrollViewManager {
    public ReactScrollViewManager(Object delegate, int defaults, Object marker) {
    }
}
