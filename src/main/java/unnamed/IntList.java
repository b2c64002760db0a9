/*
 * A read-only indexed int sequence, plus IntStorage, a mutable holder for an int array with length
 * and offset fields.
 */
package unnamed;

public interface IntList {
  public int size();

  public int get(int index);

  public static final class IntStorage {
    public IntStorage() {
    }

    public int[] elements;
    public int length;
    public int offset;
  }
}
