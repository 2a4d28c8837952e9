/*
 * Kotlin function-reference object for Iterable.iterator, shared through INSTANCE. invoke casts
 * its one argument to Iterable and returns that iterable's iterator, so a non-Iterable argument
 * raises ClassCastException.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class IteratorFunction extends FunctionReferenceImpl implements Function1 {

   public static final IteratorFunction INSTANCE = new IteratorFunction(1, Iterable.class, "iterator", "iterator()Ljava/util/Iterator;", 0);

   public IteratorFunction(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }

   @Override
   public final Object invoke(Object iterable) {
      return ((Iterable) iterable).iterator();
   }
}
