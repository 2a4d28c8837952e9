// Stand-in for React Native's ReactModalHostManager: an empty view manager.
package com.facebook.react.views.modal;

public class ReactModalHostManager {
}
