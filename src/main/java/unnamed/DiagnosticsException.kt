package unnamed

/** Thrown by ProviderHooks.throwWrapped with its message. */
class DiagnosticsException(message: String?) : RuntimeException(message)
