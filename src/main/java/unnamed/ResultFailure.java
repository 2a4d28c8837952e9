/*
 * Marks a failed result by holding its exception in a final field set at construction.
 */
package unnamed;

/**
 * A failed result: the exception that ResultKt.throwOnFailure rethrows.
 */
public final class ResultFailure {
   public final Throwable exception;

   public ResultFailure(Throwable exception) {
      this.exception = exception;
   }
}
