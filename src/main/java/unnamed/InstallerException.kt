/*
 * Coded Expo exception that verifyApk throws when an APK check fails.
 */
package unnamed

import expo.modules.kotlin.exception.CodedException

class InstallerException(message: String, cause: Throwable) : CodedException(message, cause)
