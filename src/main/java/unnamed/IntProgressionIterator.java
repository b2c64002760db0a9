/*
 * Iterates ints from a start value toward finalElement by a fixed step and ends once the value
 * equal to finalElement has been returned. A positive step needs from <= to, and any other step
 * needs from >= to; otherwise the iterator starts empty.
 */
package unnamed;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
   public final int finalElement;
   public boolean hasNext;
   public final int step;
   public int next;

   public IntProgressionIterator(int from, int to, int step) {
      this.step = step;
      this.finalElement = to;
      boolean hasElements;
      if(this.step > 0) {
         if(from > to) {
            hasElements = false;
         } else {
            hasElements = true;
         }
      } else if(from < to) {
         hasElements = false;
      } else {
         hasElements = true;
      }

      this.hasNext = hasElements;
      this.next = this.hasNext?from:this.finalElement;
   }

   @Override
   public boolean hasNext() {
      return this.hasNext;
   }

   @Override
   public int nextInt() {
      int value = this.next;
      // The end is found only by exact equality, so to must be reachable from from by whole steps.
      // For example, (1, 5, 2) yields 1, 3, 5 and (5, 1, -2) yields 5, 3, 1.
      if(value == this.finalElement) {
         if(!this.hasNext) {
            throw new NoSuchElementException();
         }

         this.hasNext = false;
      } else {
         this.next += this.step;
      }

      return value;
   }
}
