package unnamed;

public final class ClassRegistrar2 implements ValueEncoder {
    public static final ClassRegistrar2 INSTANCE = new ClassRegistrar2();

    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        // Registers one descriptor built from the inside out: SerializerFactory(1) inside
        // ModelSerializer layers tagged 2, 3 and 4. It runs once, at class initialization.
        TypeAdapters.register(TypeAdapters.forClass(ModelSerializer.class, TypeAdapters.withTag(TypeAdapters.forClass(ModelSerializer.class, TypeAdapters.withTag(TypeAdapters.forClass(ModelSerializer.class, TypeAdapters.withTag(TypeAdapters.forClass(ModelSerializer.class, new SerializerFactory(1)), 2)), 3)), 4)));
    }
}
