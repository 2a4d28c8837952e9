/*
 * Checks ProviderHooks type 23 as a protobuf wire encoder, then the adapters the encoder classes
 * register and how each encoder refuses bad arguments.
 */
package unnamed

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RuntimeEncodingTest {
  @Test
  fun applyGivesTheMessageWireBytes() {
    val message = ProtoMessage(1 to 150, 2 to "hi", 3 to ProtoMessage(1 to -1L), 4 to byteArrayOf(7))
    // 150 is tag 0x08 then varint 0x96 0x01; "hi" is tag 0x12 and length 2; the nested -1L takes a
    // ten-byte varint (nine 0xFF, then 0x01), so with its tag the message is 11 bytes; the byte
    // array is tag 0x22, length 1, then 7.
    val expected = intArrayOf(0x08, 0x96, 0x01, 0x12, 2, 'h'.code, 'i'.code, 0x1A, 11, 0x08) +
      IntArray(9) { 0xFF } + intArrayOf(0x01, 0x22, 1, 7)
    assertArrayEquals(expected.map { it.toByte() }.toByteArray(), ProviderHooks(23).apply(message) as ByteArray)
  }

  @Test
  fun encoderClassesRegisterOnceAsDescribedAndRefuseValues() {
    val encoders = listOf(ProtoDescriptorRegistrar.INSTANCE, ModelSerializerRegistrar.INSTANCE, ClassRegistryEntry.INSTANCE,
      ModelWriter.INSTANCE, ObjectWriter.INSTANCE, ProtoDescriptorRegistrar.INSTANCE)
    // Wraps base in one adapter per tag, with the first tag innermost, then in an untagged outer
    // one: tags 2, 3, 4 give null(4(3(2(base)))).
    fun layers(type: Class<*>, base: Any, vararg tags: Int) =
      TypeAdapter(type, null, tags.fold(base) { inner, tag -> TypeAdapter(type, tag, inner) })
    val model = ModelSerializer::class.java
    assertEquals(mapOf(
      TypeAdapter(ProtoDescriptorTarget::class.java, null, ProtoDescriptor(1)) to 2,
      layers(model, SerializerFactory(1), 2, 3, 4) to 1,
      layers(SerializedType::class.java, CamelCaseWriter(1), 2, 3, 4) to 1,
      layers(model, SerializerFactory(1), 2) to 1,
    ), TypeAdapters.registered.groupingBy { it }.eachCount())

    val context = object : WriterContext {}
    for (encoder in encoders) {
      // Writers take values through accept and other encoders through encode; both must refuse
      // null and a String, and encode must refuse a non-context.
      val call: (Any?) -> Unit = if (encoder is Writer) { v -> encoder.accept(v, context) } else { v -> encoder.encode(v, context) }
      assertThrows(NullPointerException::class.java) { call(null) }
      assertThrows(ClassCastException::class.java) { call("value") }
      assertThrows(ClassCastException::class.java) { encoder.encode(null, "not a context") }
    }
  }
}
