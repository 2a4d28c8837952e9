/*
 * Expo CodedException subclass built from a message and a cause.
 */
package unnamed

import expo.modules.kotlin.exception.CodedException

class PushException(message: String, cause: Throwable) : CodedException(message, cause)
