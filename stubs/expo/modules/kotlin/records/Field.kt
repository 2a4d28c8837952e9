// Stand-in for Expo modules core's Field: marks a record property that JS sees.
package expo.modules.kotlin.records

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Field
