// Stand-in for React Native's PreparedLayoutTextViewManager: an empty view manager; the constructor
// has the shape of the Kotlin default-arguments one the app calls.
package com.facebook.react.views.text;

public class PreparedLayoutTextViewManager {
    public PreparedLayoutTextViewManager(Object delegate, int defaults, Object marker) {
    }
}
