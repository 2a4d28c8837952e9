// Stand-in for React Native's ReactViewManager: an empty view manager.
package com.facebook.react.views.view;

public class ReactViewManager {
}
