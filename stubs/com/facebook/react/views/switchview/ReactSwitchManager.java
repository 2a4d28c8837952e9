// Stand-in for React Native's ReactSwitchManager: an empty view manager.
package com.facebook.react.views.switchview;

public class ReactSwitchManager {
}
