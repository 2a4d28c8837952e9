// Stand-in for React Native's ReactImageManager: an empty view manager; the constructor has the
// shape of the Kotlin default-arguments one the app calls.
package com.facebook.react.views.image;

public class ReactImageManager {
    public ReactImageManager(Object draweeControllerBuilder, Object globalImageLoadListener, Object callerContext, int defaults, Object marker) {
    }
}
