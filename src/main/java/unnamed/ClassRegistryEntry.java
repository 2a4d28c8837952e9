/*
 * Class initialization registers one adapter for SerializedType: a CamelCaseWriter(1) wrapped by
 * forClass and withTag three times, with tags 2, 3 and 4 from inner to outer. accept throws on
 * every call, for null and non-null values alike.
 */
package unnamed;

public final class ClassRegistryEntry implements Writer {
   public static final ClassRegistryEntry INSTANCE = new ClassRegistryEntry();

   static {
      TypeAdapters.register(TypeAdapters.forClass(SerializedType.class, TypeAdapters.withTag(TypeAdapters.forClass(SerializedType.class, TypeAdapters.withTag(TypeAdapters.forClass(SerializedType.class, TypeAdapters.withTag(TypeAdapters.forClass(SerializedType.class, new CamelCaseWriter(1)), 2)), 3)), 4)));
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
