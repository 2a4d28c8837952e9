// Stand-in for React Native's ReactVirtualViewManager: an empty view manager.
package com.facebook.react.views.virtual.view;

public class ReactVirtualViewManager {
}
