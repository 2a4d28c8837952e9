// Stand-in for Expo modules core's CodedException: an error a module function rejects with.
package expo.modules.kotlin.exception

open class CodedException(message: String?, cause: Throwable?) : Exception(message, cause)
