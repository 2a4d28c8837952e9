// Stand-in for Expo modules core's Record: the marker for a value handed to JS as an object.
package expo.modules.kotlin.records

interface Record
