/*
 * Joins accept and encode: the default encode passes both arguments unchanged to accept, so
 * implementers only write accept.
 */
package unnamed;

/**
 * A ValueEncoder under the name the writer classes use: accept is its encode operation.
 */
public interface Writer extends ValueEncoder {
   void accept(Object value, Object context);

   @Override
   default void encode(Object value, Object context) {
      accept(value, context);
   }
}
