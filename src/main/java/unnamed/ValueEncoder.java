/*
 * Declares the one operation that writes a value into a given context.
 */
package unnamed;

/**
 * Encodes one value into its context; the encoder classes refuse what they cannot encode.
 */
public interface ValueEncoder {
   void encode(Object value, Object context);
}
