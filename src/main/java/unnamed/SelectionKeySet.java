/*
 * Collects selection keys by appending to a plain array and tracking a count, so add takes
 * constant time except when the array is copied. contains scans linearly with equals. The iterator
 * reads the live array and count, so an add or reset during iteration changes what it returns.
 */
package unnamed;

import java.nio.channels.SelectionKey;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** An ordered set of selection keys backed by an array that doubles in size when full.
 *  Single keys cannot be removed; use {@link #reset(int)} instead.
 */
public final class SelectionKeySet extends AbstractSet<SelectionKey> {
   int size;
   /**
    * Starts with 1024 slots; the 1025th add grows the array to 2048 and copies the first 1024
    * keys.
    */
   SelectionKey[] keys = new SelectionKey[1024];

   private void increaseCapacity() {
      SelectionKey[] arr = keys;
      SelectionKey[] newArr = new SelectionKey[arr.length << 1];
      System.arraycopy(arr, 0, newArr, 0, size);
      keys = newArr;
   }

   @Override
   public boolean contains(Object o) {
      SelectionKey[] arr = this.keys;
      int size = this.size;
      for (int i = 0; i < size; i++) {
         if(arr[i].equals(o)) {
            return true;
         }
      }
      return false;
   }

   @Override
   public boolean remove(Object o) {
      // removal is not supported, use reset(int)
      return false;
   }

   @Override
   public boolean add(SelectionKey s) {
      // Null is refused with false, so every slot below size is non-null; contains relies on this
      // when it calls arr[i].equals.
      if(s == null) {
         return false;
      }
      if(size == keys.length) {
         increaseCapacity();
      }
      keys[size++] = s;
      return true;
   }

   public void reset() {
      reset(0);
   }

   /**
    * Only slots from start to size-1 are nulled; slots below start keep their references until
    * later adds overwrite them.
    */
   public void reset(int start) {
      Arrays.fill(keys, start, size, null);
      this.size = 0;
   }

   @Override
   public int size() {
      return size;
   }

   @Override
   public Iterator<SelectionKey> iterator() {
      return new Iterator<SelectionKey>() {

         private int idx;

         @Override
         public boolean hasNext() {
            return idx < size;
         }

         @Override
         public SelectionKey next() {
            if(!hasNext()) throw new NoSuchElementException();
            return keys[idx++];
         }

         @Override
         public void remove() {
            throw new UnsupportedOperationException();
         }
      };
   }
}
