/*
 * Singleton encoder whose class loading registers one nested ModelSerializer adapter with
 * TypeAdapters.
 */
package unnamed;

public final class ModelSerializerRegistrar implements ValueEncoder {
    /**
     * Static initializers run in source order, so INSTANCE exists before the registration block
     * runs. Touching the class registers once.
     */
    public static final ModelSerializerRegistrar INSTANCE = new ModelSerializerRegistrar();

    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        // All three locals hold ModelSerializer, one for each nesting level. The registered
        // adapter is untagged and wraps tag 4, then tag 3, then tag 2 around SerializerFactory(1).
        Class<ModelSerializer> innermost = ModelSerializer.class;
        Class<ModelSerializer> middle = ModelSerializer.class;
        Class<ModelSerializer> outer = ModelSerializer.class;
        // Registers one descriptor built from the inside out: SerializerFactory(1) inside
        // ModelSerializer layers tagged 2, 3 and 4. It runs once, at class initialization.
        TypeAdapters.register(TypeAdapters.forClass(ModelSerializer.class, TypeAdapters.withTag(TypeAdapters.forClass(outer, TypeAdapters.withTag(TypeAdapters.forClass(middle, TypeAdapters.withTag(TypeAdapters.forClass(innermost, new SerializerFactory(1)), 2)), 3)), 4)));
    }
}
