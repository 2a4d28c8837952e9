// Stand-in for React Native's ReactDrawerLayoutManager: an empty view manager.
package com.facebook.react.views.drawer;

public class ReactDrawerLayoutManager {
}
