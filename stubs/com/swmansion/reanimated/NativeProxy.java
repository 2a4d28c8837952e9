// Stand-in for Reanimated's NativeProxy: only named as a type by the app.
package com.swmansion.reanimated;

public class NativeProxy {
}
