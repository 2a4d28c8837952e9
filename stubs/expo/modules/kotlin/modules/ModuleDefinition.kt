// Stand-in for Expo modules core's module definition builder (`ModuleDefinition { Name; Function;
// AsyncFunction }`): it keeps each function by name so that the host, or a test acting as the host,
// calls it with its arguments the way JS would.
@file:Suppress("FunctionName", "UNCHECKED_CAST")

package expo.modules.kotlin.modules

import expo.modules.kotlin.Promise

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
  ModuleDefinitionBuilder().apply(block).data

class ModuleDefinitionData {
  var name = ""
    internal set
  @PublishedApi internal val functions = HashMap<String, (Array<out Any?>) -> Any?>()
  @PublishedApi internal val asyncFunctions = HashMap<String, (Array<out Any?>, Promise) -> Unit>()

  /** A sync call: gives the function's value (its exception is thrown to the caller). */
  fun call(function: String, vararg args: Any?): Any? = functions.getValue(function)(args)

  /** An async call: the function's result resolves [promise], its exception rejects it. */
  fun callAsync(function: String, promise: Promise, vararg args: Any?) =
    asyncFunctions.getValue(function)(args, promise)
}

class ModuleDefinitionBuilder {
  @PublishedApi internal val data = ModuleDefinitionData()

  fun Name(name: String) {
    data.name = name
  }

  fun <P0, R> Function(name: String, body: (P0) -> R) {
    // Here and below, arguments are only cast, so a missing one throws
    // ArrayIndexOutOfBoundsException, whereas Expo converts arguments and checks their count.
    data.functions[name] = { a -> body(a[0] as P0) }
  }

  fun <P0, P1, R> Function(name: String, body: (P0, P1) -> R) {
    data.functions[name] = { a -> body(a[0] as P0, a[1] as P1) }
  }

  // Not generic, so a lambda without parameters picks this one over the one-parameter form.
  @JvmName("AsyncFunction0")
  fun AsyncFunction(name: String, body: () -> Any?) = async(name, false) { _, _ -> body() }

  /** A single Promise parameter receives the call's promise, and the function settles it itself. */
  inline fun <reified P0, R> AsyncFunction(name: String, noinline body: (P0) -> R) =
    if (P0::class.java == Promise::class.java) async(name, true) { _, p -> body(p as P0) }
    else async(name, false) { a, _ -> body(a[0] as P0) }

  fun <P0, P1, P2, P3, R> AsyncFunction(name: String, body: (P0, P1, P2, P3) -> R) =
    async(name, false) { a, _ -> body(a[0] as P0, a[1] as P1, a[2] as P2, a[3] as P3) }

  fun <P0, P1, P2, P3, P4, P5, R> AsyncFunction(name: String, body: (P0, P1, P2, P3, P4, P5) -> R) =
    async(name, false) { a, _ -> body(a[0] as P0, a[1] as P1, a[2] as P2, a[3] as P3, a[4] as P4, a[5] as P5) }

  /**
   * Runs the body at once on the caller's thread, whereas Expo runs async functions off the JS
   * thread.
   */
  @PublishedApi internal fun async(name: String, settlesItself: Boolean, body: (Array<out Any?>, Promise) -> Any?) {
    data.asyncFunctions[name] = { args, promise ->
      runCatching { body(args, promise) }.fold(
        { if (!settlesItself) promise.resolve(it) },
        { promise.reject(it.javaClass.simpleName, it.message, it) })
    }
  }
}
