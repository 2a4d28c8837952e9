// Stand-in for React Native's ReactNestedScrollViewManager: an empty view manager; the constructor
// has the shape of the Kotlin default-arguments one the app calls.
package com.facebook.react.views.scroll;

public class ReactNestedScrollViewManager {
    public ReactNestedScrollViewManager(Object delegate, int defaults, Object marker) {
    }
}
