// Stand-in for React Native's ReactProgressBarViewManager: an empty view manager.
package com.facebook.react.views.progressbar;

public class ReactProgressBarViewManager {
}
