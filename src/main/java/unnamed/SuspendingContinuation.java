/*
 * Continuation for a suspend call: on resume it stores the result, sets the high bit of state and
 * calls the owner again with itself, so the owner continues from the fields kept here.
 */
package unnamed;

public final class SuspendingContinuation extends ContinuationImpl {
   public Object result;
   public int state;
   public SuspendFunction savedOwner;
   public int index;
   public final SuspendFunction owner;

   public SuspendingContinuation(SuspendFunction owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets bit 31 of state and leaves the other bits unchanged.
      this.state |= Integer.MIN_VALUE;
      return this.owner.invoke(this);
   }
}
