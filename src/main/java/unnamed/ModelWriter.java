/*
 * Class initialization registers a keyed adapter for ModelSerializer: a SerializerFactory(1)
 * wrapped by forKeyedClass, then withKeyedTag with tag 2, then forKeyedClass again. accept throws
 * on every call.
 */
package unnamed;

public final class ModelWriter implements Writer {
   public static final ModelWriter INSTANCE = new ModelWriter();

   static {
      TypeAdapters.register(TypeAdapters.forKeyedClass(ModelSerializer.class, TypeAdapters.withKeyedTag(TypeAdapters.forKeyedClass(ModelSerializer.class, new SerializerFactory(1)), 2)));
   }

   @Override
   public final void accept(Object value, Object context) {
      if (value == null) {
         WriterContext writerContext = (WriterContext) context;
         throw null;
      }
      throw new ClassCastException();
   }
}
