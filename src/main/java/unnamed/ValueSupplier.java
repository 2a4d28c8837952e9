/*
 * Abstract base whose subclasses produce one value through getValue.
 */
package unnamed;

/**
 * Something that gives one value.
 */
public abstract class ValueSupplier {
   public abstract Object getValue();
}
