// Stand-in for React Native's ReactHorizontalScrollContainerViewManager: an empty view manager.
package com.facebook.react.views.scroll;

public class ReactHorizontalScrollContainerViewManager {
}
