/*
 * Base for the steps of a suspended call. Each step keeps the step it returns to and is resumed
 * through invokeSuspend with the result.
 */
package unnamed;

/**
 * A step of a suspended call, resumed with invokeSuspend; completion is the caller's step.
 */
public abstract class ContinuationImpl {
   /**
    * Final and set once in the constructor, so a step's caller never changes.
    */
   public final ContinuationImpl completion;

   public ContinuationImpl(ContinuationImpl completion) {
      this.completion = completion;
   }

   public abstract Object invokeSuspend(Object result);
}
