/*
 * createFailure wraps a Throwable in a ResultFailure; throwOnFailure rethrows that Throwable
 * unchanged when given a ResultFailure and returns for any other value.
 */
package unnamed;

public abstract class ResultKt {
   public static final ResultFailure createFailure(Throwable exception) {
      return new ResultFailure(exception);
   }

   public static final void throwOnFailure(Object result) {
      if (result instanceof ResultFailure) {
         throw rethrowUnchecked(((ResultFailure) result).exception);
      }
   }

   // Lets a checked Throwable escape without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // T is erased, so the cast is unchecked and the original Throwable is thrown as is; this
      // line never returns.
      throw (T) thrown;
   }
}
