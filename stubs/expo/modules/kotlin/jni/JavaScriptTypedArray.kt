// Stand-in for Expo modules core's JavaScriptTypedArray: a JavaScript typed array handed to
// native code (here a plain object; nothing of it is called).
package expo.modules.kotlin.jni

open class JavaScriptTypedArray
