/*
 * Wraps one char as a ValueSupplier: getValue boxes it as a Character, and equality and hash
 * depend only on that char, so two instances holding the same char are interchangeable as map
 * keys.
 */
package unnamed;

public final class CharValue extends ValueSupplier {
   public final char value;

   public CharValue(char value) {
      this.value = value;
   }

   @Override
   public final Object getValue() {
      return Character.valueOf(this.value);
   }

   @Override
   public final int hashCode() {
      return Character.hashCode(this.value);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof CharValue)) return false;
      CharValue that = (CharValue) other;
      return this.value == that.value;
   }
}
