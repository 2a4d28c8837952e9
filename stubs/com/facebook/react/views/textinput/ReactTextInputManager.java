// Stand-in for React Native's ReactTextInputManager: an empty view manager.
package com.facebook.react.views.textinput;

public class ReactTextInputManager {
}
