package unnamed;

/**
 * An EncoderContext under the name the writer classes use.
 */
public interface WriterContext extends EncoderContext {
}
