/*
 * Bridges a JS module named CaptainInstaller to Android package-manager calls and to a push
 * command handler. Icon switching works on launcher activity aliases named by componentFor:
 * applyIcon enables the chosen alias and disables every other candidate, and currentIcon reads the
 * same settings back through isIconEnabled. The push functions forward their arguments, tagged
 * with an opcode, to NativePushCommandHandler, which also receives this module. verifyApk checks
 * the package name, then the version code, then the signer digests, throwing InstallerException on
 * the first failure. It returns false only when no signer digest matches.
 */
package unnamed

import android.content.ComponentName
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.security.MessageDigest

/**
 * Expo module exposing launcher icon switching, push binding state and APK
 * verification to JS.
 */
class CaptainInstallerModule : Module() {
  /**
   * Throws IllegalStateException while Expo has no React context, so every function that reaches
   * the package manager needs a live app.
   */
  val reactContext: ReactApplicationContext
    get() = checkNotNull(appContext.reactContext as ReactApplicationContext?)

  override fun definition() = ModuleDefinition {
    Name("CaptainInstaller")

    // Candidate order decides the answer when several aliases are enabled; an empty list, or no
    // enabled alias, yields "default".
    Function("currentIcon") { candidates: List<String> ->
      candidates.firstOrNull { isIconEnabled(it) } ?: "default"
    }

    Function("applyIcon") { alias: String, candidates: List<String> ->
      val packageManager = reactContext.packageManager
      // Only listed candidates are written, so an alias missing from the list keeps its previous
      // state, and the result then depends on its earlier setting.
      for (candidate in candidates) {
        val state = if (candidate == alias) {
          PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        } else {
          PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }
        // DONT_KILL_APP keeps the running process alive while the launcher entry changes.
        packageManager.setComponentEnabledSetting(componentFor(candidate), state, PackageManager.DONT_KILL_APP)
      }
      // Reads the setting back from the package manager to report whether the alias really ended
      // up enabled.
      isIconEnabled(alias)
    }

    AsyncFunction("pushState") { handle(5) }
    AsyncFunction("flushPush") { handle(4) }
    // Arguments reach the handler in this order; generation arrives from JS as a Double.
    AsyncFunction("savePushBinding") {
      installationId: String,
      secret: String,
      token: String,
      accountId: String,
      bindingId: String,
      generation: Double ->
      handle(3, installationId, secret, token, accountId, bindingId, generation)
    }
    // The handler stores its argument as hide_amounts: sharing the preview shows the amounts.
    AsyncFunction("setNotificationPrivacy") { sharePreview: Boolean ->
      handle(0, !sharePreview)
    }
    AsyncFunction("clearPushBinding") { handle(6) }
    // This handler call receives the promise and settles it itself.
    AsyncFunction("legacyState") { promise: Promise ->
      handle(1, promise)
    }

    AsyncFunction("verifyApk") {
      path: String,
      expectedSignatureSha256: String,
      expectedVersionCode: Double,
      expectedPackageName: String ->
      verifyApk(path, expectedSignatureSha256, expectedVersionCode, expectedPackageName)
    }
  }

  /** Runs the push command [opcode] of [NativePushCommandHandler] with the call's arguments. */
  private fun handle(opcode: Int, vararg args: Any?) = NativePushCommandHandler(this, opcode).invoke(args)

  private fun verifyApk(
    path: String,
    expectedSignatureSha256: String,
    expectedVersionCode: Double,
    expectedPackageName: String,
  ): Boolean {
    if (path.isEmpty()) throw InstallerException("Path is required", IllegalArgumentException())

    val pm = reactContext.packageManager
    // PackageInfo.signingInfo and its flag exist from API 28; older releases give signatures.
    val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
      PackageManager.GET_SIGNING_CERTIFICATES else @Suppress("DEPRECATION") PackageManager.GET_SIGNATURES
    // A null result means the file at path could not be parsed as an APK.
    val pkg = pm.getPackageArchiveInfo(path, flags)
      ?: throw InstallerException("Cannot parse APK", IllegalStateException())

    if (pkg.packageName != expectedPackageName) {
      throw InstallerException("Package name mismatch", IllegalStateException())
    }

    // Before P only the 32-bit versionCode exists; it is widened so both branches compare as Long.
    val vc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
      pkg.longVersionCode else @Suppress("DEPRECATION") pkg.versionCode.toLong()

    // toLong truncates the fraction, so an expected value of 42.9 matches version code 42.
    if (vc != expectedVersionCode.toLong()) {
      throw InstallerException("Version mismatch", IllegalStateException())
    }

    // A missing signingInfo or signature array is an error, not a mismatch; apkContentsSigners
    // lists the APK's current signers.
    val sigs = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
      pkg.signingInfo?.apkContentsSigners else @Suppress("DEPRECATION") pkg.signatures)
      ?: throw InstallerException("No signing info", IllegalStateException())
    val signatureSet = signatureSha256(sigs)
    // One matching signer is enough, and case is ignored, so uppercase hex from the caller still
    // matches.
    return signatureSet.any { it.equals(expectedSignatureSha256, ignoreCase = true) }
  }

  /** SHA-256 digest of every signer certificate, as hex strings. */
  private fun signatureSha256(signatures: Array<Signature>): Set<String> =
    signatures.map { sig ->
      val bytes = MessageDigest.getInstance("SHA-256").digest(sig.toByteArray())
      // %02x gives two lowercase digits per byte, including negative bytes, so each digest becomes
      // 64 characters; byte 0x0a becomes "0a".
      bytes.joinToString("") { "%02x".format(it) }
    }.toSet()

  /** Launcher activity alias for an icon name, e.g. "default" -> ".MainActivityDefault". */
  @JvmName("getComponentName")
  fun componentFor(alias: String): ComponentName {
    val packageName = reactContext.packageName
    // For example, "dark" becomes "Dark", giving the class name <package>.MainActivityDark.
    val suffix = if (alias == "default") "Default" else alias.replaceFirstChar { it.uppercase() }
    val className = reactContext.packageName + ".MainActivity" + suffix
    return ComponentName(packageName, className)
  }

  @JvmName("isComponentEnabled")
  fun isIconEnabled(alias: String): Boolean {
    val setting = reactContext.packageManager.getComponentEnabledSetting(componentFor(alias))
    // An explicit setting decides; any state other than ENABLED counts as off.
    if (setting != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
      return setting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
    }
    // Without an explicit setting only the default alias is active.
    return alias == "default"
  }

  companion object {
    /** The handler's name for [signatureSha256]. */
    @JvmStatic
    fun hashSignatures(module: CaptainInstallerModule, signatures: Array<Signature>): Set<String> =
      module.signatureSha256(signatures)
  }
}
