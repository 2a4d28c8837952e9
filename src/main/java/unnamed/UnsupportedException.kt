package unnamed

/** Thrown by ProviderHooks.fail for a case that is not supported. */
class UnsupportedException : RuntimeException()
