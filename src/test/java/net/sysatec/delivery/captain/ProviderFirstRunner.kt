/*
 * Extends Robolectric's runner only to switch on content provider installation in each sandbox's
 * test environment before the normal per-test setup.
 */
package net.sysatec.delivery.captain

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/** Starts the app as Android does: the manifest's providers are created before Application.onCreate. */
class ProviderFirstRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
  override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
    val environment = (sandbox as AndroidSandbox).testEnvironment
    // Set before super.beforeTest, so the flag is already on when that setup creates the
    // application.
    environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.java).invoke(environment, true)
    super.beforeTest(sandbox, method, bootstrappedMethod)
  }
}
