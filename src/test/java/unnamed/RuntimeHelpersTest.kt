/*
 * Checks small runtime helpers: function objects that wrap their argument, CharValue equality,
 * rethrowing a failure, and one continuation step.
 */
package unnamed

import expo.modules.kotlin.jni.JavaScriptTypedArray
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class RuntimeHelpersTest {
  @Test
  fun functionReferencesInvoke() {
    assertEquals(listOf(1, 2), (IteratorFunction.INSTANCE.invoke(listOf(1, 2)) as Iterator<*>).asSequence().toList())
    assertThrows(ClassCastException::class.java) { IteratorFunction.INSTANCE.invoke("x") }
    val array = JavaScriptTypedArray()
    assertSame(array, (JsTypedArrayMapper.INSTANCE.invoke(array) as JsTypedArrayWrapper).array)
  }

  @Test
  fun charValueEqualityAndFailureRethrow() {
    // Two CharValues of one char are equal and hash as the bare char does, yet a bare char never
    // equals one.
    assertEquals(CharValue('a') to 'a'.hashCode(), CharValue('a') to CharValue('a').hashCode())
    assertNotEquals(CharValue('a'), CharValue('b'))
    assertNotEquals(CharValue('a'), 'a' as Any)
    val failure = IOException("disk")
    // The same IOException object comes back, not a wrapper; any value that is not a failure, null
    // included, passes.
    assertSame(failure, assertThrows(IOException::class.java) { ResultKt.throwOnFailure(ResultKt.createFailure(failure)) })
    ResultKt.throwOnFailure("value")
    ResultKt.throwOnFailure(null)
  }

  @Test
  fun invokeSuspendStoresResultSetsBit31AndCallsOwner() {
    val calls = mutableListOf<Any?>()
    val continuation = SuspendingContinuation({ calls += it; "next" }, null)
    // State 5 becomes 5 or Int.MIN_VALUE, i.e. 0x80000005: bit 31 is set and the low bits are
    // kept; the owner lambda gets the continuation and its value is returned.
    continuation.state = 5
    assertEquals("next", continuation.invokeSuspend("result"))
    assertEquals(Triple("result", 5 or Int.MIN_VALUE, listOf<Any?>(continuation)),
      Triple(continuation.result, continuation.state, calls))
  }
}
