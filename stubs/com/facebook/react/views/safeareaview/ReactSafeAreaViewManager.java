// Stand-in for React Native's ReactSafeAreaViewManager: an empty view manager.
package com.facebook.react.views.safeareaview;

public class ReactSafeAreaViewManager {
}
