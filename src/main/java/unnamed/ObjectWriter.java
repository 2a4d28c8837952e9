/*
 * Class initialization registers one descriptor adapter, ProtoDescriptor(1), for
 * ProtoDescriptorTarget. accept throws on every input, null or not.
 */
package unnamed;

public final class ObjectWriter implements Writer {
   public static final ObjectWriter INSTANCE = new ObjectWriter();

   static {
      TypeAdapters.register(TypeAdapters.forDescriptor(ProtoDescriptorTarget.class, new ProtoDescriptor(1)));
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
