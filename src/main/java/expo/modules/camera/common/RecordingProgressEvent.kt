/*
 * Holds one recording progress update (elapsed duration, file size and an optional maximum
 * duration) as a record whose annotated fields are exposed, with default introspection data.
 */
package expo.modules.camera.common

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import unnamed.IntrospectionAware
import unnamed.IntrospectionData
import unnamed.IntrospectionDefaults

class RecordingProgressEvent(
  @Field
  val duration: Double,
  @Field
  val fileSize: Long,
  @Field
  val maxDuration: Double?
) : Record, IntrospectionAware {
  override fun getIntrospectionData(): IntrospectionData = IntrospectionDefaults.DEFAULT
}
