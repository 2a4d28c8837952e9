/*
 * Collects the adapter descriptions that static blocks register. The list is copy-on-write, so
 * registering and reading can happen on different threads, and readers iterate a stable snapshot.
 * forClass starts an untagged adapter and withTag makes a tagged copy. The descriptor and keyed
 * variants build the same values.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The encoder registry the encoder classes' static blocks register into. Each adapter is an
 * immutable [TypeAdapter] description, so a caller reading [registered] sees the nesting and tags.
 */
object TypeAdapters {
  /**
   * Each add copies the whole backing array, which suits few writes and many reads.
   */
  private val adapters = CopyOnWriteArrayList<TypeAdapter>()

  /** Every adapter registered so far, in registration order. */
  val registered: List<TypeAdapter> get() = adapters

  @JvmStatic fun register(adapter: TypeAdapter) {
    // Duplicates are kept: registering an equal adapter twice lists it twice.
    adapters.add(adapter)
  }

  /** An adapter for [type] around [inner] (a descriptor or another adapter), untagged. */
  @JvmStatic fun forClass(type: Class<*>, inner: Any) = TypeAdapter(type, null, inner)

  /** The same adapter carrying [tag]. */
  @JvmStatic fun withTag(inner: TypeAdapter, tag: Int) = inner.copy(tag = tag)

  /**
   * Gives exactly what forClass gives.
   */
  @JvmStatic fun forDescriptor(type: Class<*>, descriptor: Any) = forClass(type, descriptor)

  @JvmStatic fun forKeyedClass(type: Class<*>, inner: Any) = forClass(type, inner)

  @JvmStatic fun withKeyedTag(inner: TypeAdapter, tag: Int) = withTag(inner, tag)
}

/** A registered adapter: the type it serves, its tag (null when untagged) and what it wraps. */
data class TypeAdapter(val type: Class<*>, val tag: Int?, val inner: Any)

/** Types the adapters are registered for. */
class ProtoDescriptorTarget
class ModelSerializer
class SerializedType

/** Base descriptors the adapters wrap, each with its field number. */
data class ProtoDescriptor(val number: Int)
/**
 * Data classes, so two descriptors with the same number are equal.
 */
data class SerializerFactory(val number: Int)
data class CamelCaseWriter(val number: Int)
