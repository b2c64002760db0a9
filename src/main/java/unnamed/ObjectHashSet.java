/*
 * Keeps distinct non-null objects in an open-addressing table with linear probing. The slot is the
 * hashCode multiplied by a fixed odd constant, folded with its high 16 bits by XOR and masked to
 * the power-of-two capacity. add probes from that slot and skips duplicates, then doubles the
 * table when size reaches three quarters of capacity. removeAt shifts later entries back into the
 * gap so probe chains stay unbroken.
 */
package unnamed;

public final class ObjectHashSet<T> {
   /**
    * 32 - numberOfLeadingZeros(15) is 4, so the starting capacity is 16, the mask is 15 and the
    * threshold is 12.
    */
   public T[] table = (T[]) new Object[1 << 32 - Integer.numberOfLeadingZeros(15)];
   public int size;
   public int mask;
   public int threshold;

   public ObjectHashSet() {
      this.mask = this.table.length - 1;
      this.threshold = (int)((float)this.table.length * 0.75F);
   }

   /**
    * index must hold an entry, and mask and table must be the current ones; size drops before the
    * shifting starts.
    */
   public final void removeAt(int index, int mask, Object[] table) {
      --this.size;

      while(true) {
         int next = index + 1;

         while(true) {
            next &= mask;
            Object entry = table[next];
            if (entry == null) {
               table[index] = null;
               return;
            }

            int hash = entry.hashCode() * -1640531527;
            int home = (hash ^ hash >>> 16) & mask;
            // move the entry into the gap unless its home slot lies cyclically between the gap and its position
            if (index <= next ? index >= home || home > next : index >= home && home > next) {
               table[index] = entry;
               index = next;
               break;
            }

            ++next;
         }
      }
   }

   public final void add(Object element) {
      T[] table = this.table;
      int mask = this.mask;
      // A null element throws NullPointerException at hashCode.
      int hash = element.hashCode() * -1640531527;
      int slot = hash ^ hash >>> 16;
      slot &= mask;
      T current = table[slot];
      int next;
      if (current != null) {
         if (current.equals(element)) {
            return;
         }

         while(true) {
            next = slot + 1 & mask;
            Object candidate = table[next];
            if (candidate == null) {
               break;
            }

            slot = next;
            if (candidate.equals(element)) {
               return;
            }
         }

         slot = next;
      }

      table[slot] = (T) element;
      int newSize = this.size + 1;
      this.size = newSize;
      // For example, the twelfth add on a 16-slot table grows it to 32 slots with threshold 24.
      if (newSize >= this.threshold) {
         T[] oldTable = this.table;
         int oldIndex = oldTable.length;
         int newCapacity = oldIndex << 1;
         int newMask = newCapacity - 1;
         Object[] newTable = new Object[newCapacity];

         // Walks the old table from its end and skips empty slots until all newSize entries are
         // placed, so the scan never passes index 0.
         for(int remaining = newSize; remaining-- != 0; ) {
            Object entry;
            do {
               --oldIndex;
               entry = oldTable[oldIndex];
            } while(entry == null);

            int entryHash = entry.hashCode() * -1640531527;
            int target = (entryHash ^ entryHash >>> 16) & newMask;
            if (newTable[target] != null) {
               do {
                  ++target;
                  target &= newMask;
               } while(newTable[target] != null);
            }

            newTable[target] = oldTable[oldIndex];
         }

         this.mask = newMask;
         this.threshold = (int)((float)newCapacity * 0.75F);
         this.table = (T[])newTable;
      }
   }
}
