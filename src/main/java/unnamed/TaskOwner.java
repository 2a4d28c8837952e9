package unnamed;

/**
 * The owner a PeriodicTaskRunner can be made for.
 */
public interface TaskOwner {
}
