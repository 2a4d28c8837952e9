// Stand-in for React Native's SwipeRefreshLayoutManager: an empty view manager.
package com.facebook.react.views.swiperefresh;

public class SwipeRefreshLayoutManager {
}
