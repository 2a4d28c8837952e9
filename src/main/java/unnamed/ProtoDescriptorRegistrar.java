/*
 * Singleton encoder whose class loading registers one untagged adapter for ProtoDescriptorTarget
 * around ProtoDescriptor(1).
 */
package unnamed;

public final class ProtoDescriptorRegistrar implements ValueEncoder {
    /**
     * Created before the static block runs, since static initializers run in source order.
     */
    public static final ProtoDescriptorRegistrar INSTANCE = new ProtoDescriptorRegistrar();

    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        // Runs once, when the class is first initialized (for example on first access to
        // INSTANCE), and registers the descriptor at that point.
        TypeAdapters.register(TypeAdapters.forDescriptor(ProtoDescriptorTarget.class, new ProtoDescriptor(1)));
    }
}
