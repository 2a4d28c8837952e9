// Stand-in for React Native's edge-to-edge switch (com.facebook.react.views.view): sets the flag
// the engine's views read.
package com.facebook.react.views.view

@Volatile var isEdgeToEdgeFeatureFlagOn: Boolean = false
  private set

fun setEdgeToEdgeFeatureFlagOn() {
  isEdgeToEdgeFeatureFlagOn = true
}
