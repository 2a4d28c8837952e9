/*
 * Writes ProtoMessage fields to a stream in protobuf wire format, in field order. Numbers go out
 * as varints with wire type 0. Everything else is length-delimited with wire type 2. A nested
 * message is encoded into a buffer first, so its length is known before its bytes are written.
 */
package unnamed

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream

/**
 * A protobuf message: numbered fields in write order, each an Int or Long (varint), or a String,
 * ByteArray or nested ProtoMessage (length-delimited).
 */
class ProtoMessage(vararg val fields: Pair<Int, Any>)

/** Writes a message's bytes to a stream. */
fun interface MessageEncoder {
  @Throws(IOException::class)
  fun encode(message: ProtoMessage, out: OutputStream)
}

/** The message encoders; [DEFAULT] writes protobuf wire format. */
object Encoders {
  /**
   * Wraps the method reference as the fun interface, so callers share one encoder that holds no
   * state.
   */
  @JvmField val DEFAULT = MessageEncoder(::write)

  private fun write(message: ProtoMessage, out: OutputStream) {
    for ((number, value) in message.fields) {
      if (value is Int || value is Long) {
        // The key is the field number shifted left three bits, with wire type 0. Field 1 gives key
        // 8.
        varint(out, number.toLong() shl 3)
        // Ints are widened to Long first, so -1 is written as ten bytes.
        varint(out, (value as Number).toLong())
        continue
      }
      // Strings are encoded as UTF-8, the default for Kotlin's toByteArray. A value of any other
      // type fails the cast with ClassCastException.
      val bytes = when (value) {
        is String -> value.toByteArray()
        is ProtoMessage -> ByteArrayOutputStream().also { write(value, it) }.toByteArray()
        else -> value as ByteArray
      }
      // Wire type 2. Field 2 gives key 18.
      varint(out, (number.toLong() shl 3) or 2)
      varint(out, bytes.size.toLong())
      out.write(bytes)
    }
  }

  private fun varint(out: OutputStream, value: Long) {
    var rest = value
    // Loops while bits above the low seven remain. ushr shifts zeros in, so negative values also
    // end. Example: 300 writes 0xAC and then 0x02.
    while (rest and 0x7FL.inv() != 0L) {
      out.write((rest and 0x7F or 0x80).toInt())
      rest = rest ushr 7
    }
    out.write(rest.toInt())
  }
}
