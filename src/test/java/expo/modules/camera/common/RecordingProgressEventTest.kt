/*
 * Builds a RecordingProgressEvent with duration 1.5, size 2048 and a null maximum. It checks that
 * the event is a Record, that it returns those values unchanged, and that it hands back the shared
 * IntrospectionDefaults.DEFAULT instance itself.
 */
package expo.modules.camera.common

import expo.modules.kotlin.records.Record
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.IntrospectionDefaults

class RecordingProgressEventTest {
  @Test
  fun carriesFields() {
    val event = RecordingProgressEvent(1.5, 2048L, null)
    assertTrue(event is Record)
    assertEquals(1.5, event.duration, 0.0)
    assertEquals(2048L, event.fileSize)
    assertNull(event.maxDuration)
    assertSame(IntrospectionDefaults.DEFAULT, event.getIntrospectionData())
  }
}
