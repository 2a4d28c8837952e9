// Stand-in for Expo modules core's Promise: how a module settles an asynchronous call.
package expo.modules.kotlin

interface Promise {
  fun resolve(value: Any?)

  fun reject(code: String, message: String?, cause: Throwable?)
}
