// Stand-in for React Native's ReactUnimplementedViewManager: an empty view manager.
package com.facebook.react.views.unimplementedview;

public class ReactUnimplementedViewManager {
}
