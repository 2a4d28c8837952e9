// Stand-in for React Native's OpenSourceMergedSoMapping: the mapping of merged native libraries
// that SoLoader is given (no libraries here).
package com.facebook.react.soloader

object OpenSourceMergedSoMapping
