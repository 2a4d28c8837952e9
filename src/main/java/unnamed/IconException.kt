/*
 * Expo CodedException subclass built from a message and a cause.
 */
package unnamed

import expo.modules.kotlin.exception.CodedException

class IconException(message: String, cause: Throwable) : CodedException(message, cause)
