/*
 * Replaces every match of the push service's amount pattern with three bullets and keeps the rest
 * of the text unchanged.
 */
package unnamed

import net.sysatec.captain.installer.CaptainPushService

/** Hides money amounts in notification text. */
object AmountMasker {
  fun mask(text: String): String = CaptainPushService.AMOUNT_PATTERN.replace(text, "•••")
}
