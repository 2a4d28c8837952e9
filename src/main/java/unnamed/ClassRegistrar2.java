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
        Class<ModelSerializer> innermost = ModelSerializer.class;
        Class<ModelSerializer> middle = ModelSerializer.class;
        Class<ModelSerializer> outer = ModelSerializer.class;
        // Registers one descriptor built from the inside out: SerializerFactory(1) inside
        // ModelSerializer layers tagged 2, 3 and 4. It runs once, at class initialization.
        DescriptorFactory.register(DescriptorFactory.nested(ModelSerializer.class, DescriptorFactory.tagged(DescriptorFactory.nested(outer, DescriptorFactory.tagged(DescriptorFactory.nested(middle, DescriptorFactory.tagged(DescriptorFactory.nested(innermost, new SerializerFactory(1)), 2)), 3)), 4)));
    }
}
