/*
 * Kotlin function-reference object for the JsTypedArrayWrapper constructor that takes a
 * JavaScriptTypedArray; the name and JVM signature passed to the superclass describe that
 * constructor. invoke casts its argument and returns a new JsTypedArrayWrapper on each call.
 */
package unnamed;

import expo.modules.kotlin.jni.JavaScriptTypedArray;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class JsTypedArrayMapper extends FunctionReferenceImpl implements Function1 {

   public static final JsTypedArrayMapper INSTANCE = new JsTypedArrayMapper(1, JsTypedArrayWrapper.class, "<init>", "<init>(Lexpo/modules/kotlin/jni/JavaScriptTypedArray;)V", 0);

   public JsTypedArrayMapper(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }

   @Override
   public final Object invoke(Object array) {
      return new JsTypedArrayWrapper((JavaScriptTypedArray) array);
   }
}
