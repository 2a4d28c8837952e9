// Stand-in for React Native's ReactTextViewManager: an empty view manager; the constructor has the
// shape of the Kotlin default-arguments one the app calls.
package com.facebook.react.views.text;

public class ReactTextViewManager {
    public ReactTextViewManager(Object delegate, int defaults, Object marker) {
    }
}
