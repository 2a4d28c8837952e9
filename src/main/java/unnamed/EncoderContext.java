package unnamed;

/**
 * The context a ValueEncoder writes into.
 */
public interface EncoderContext {
}
