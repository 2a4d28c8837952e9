/*
 * Reverse-order view over a live list, with no copying: index i reads element size-1-i, and
 * iteration walks a list iterator backwards from the end.
 */
package unnamed

/** A read-only view of a list in reverse order. */
class ReversedListView<T>(private val list: List<T>) : AbstractList<T>() {
  override val size: Int get() = list.size

  /**
   * Example: for [a, b, c], get(0) is c and get(2) is a. Changes to the underlying list show
   * through.
   */
  override fun get(index: Int): T = list[list.size - 1 - index]

  override fun iterator(): Iterator<T> = ReversedListIterator(list.listIterator(list.size))
}

/** Walks [delegate], a list iterator placed at the end, backwards. */
class ReversedListIterator<T>(@JvmField val delegate: ListIterator<T>) : Iterator<T> {
  override fun hasNext(): Boolean = delegate.hasPrevious()

  override fun next(): T = delegate.previous()
}
