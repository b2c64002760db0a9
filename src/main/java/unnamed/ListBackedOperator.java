/*
 * Makes ListOperator's input and output the same type T over a keyframe list.
 */
package unnamed;

import java.util.List;

public abstract class ListBackedOperator<T> extends ListOperator<T, T> {
    public ListBackedOperator(
            List<? extends Keyframe<T>> list) {
        super(list);
    }
}
