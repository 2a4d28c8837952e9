/*
 * Call shape for a suspending function: it takes only the continuation to resume and returns an
 * Object.
 */
package unnamed;

/**
 * A suspending function, invoked with the continuation to resume.
 */
public interface SuspendFunction {
   Object invoke(Object continuation);
}
