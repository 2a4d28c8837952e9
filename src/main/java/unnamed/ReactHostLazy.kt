/*
 * Builds the host under this object's lock, so concurrent first reads get one instance. If the
 * factory throws, the host stays unset and a later read tries again.
 */
package unnamed

/** The application's React host, made by the factory once, on first use. */
class ReactHostLazy(private val factory: () -> AppReactHost) : Lazy<AppReactHost> {
  private var host: AppReactHost? = null

  override val value: AppReactHost
    get() = synchronized(this) { host ?: factory().also { host = it } }

  override fun isInitialized(): Boolean = synchronized(this) { host != null }
}
