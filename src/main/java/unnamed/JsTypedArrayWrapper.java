/*
 * Holder that gives Java code a typed handle on one JavaScript typed array.
 */
package unnamed;

import expo.modules.kotlin.jni.JavaScriptTypedArray;

/**
 * Wraps a JavaScript typed array; JsTypedArrayMapper makes one per array.
 */
public final class JsTypedArrayWrapper {
   /**
    * Final and set once in the constructor; null is not rejected.
    */
   public final JavaScriptTypedArray array;

   public JsTypedArrayWrapper(JavaScriptTypedArray array) {
      this.array = array;
   }
}
