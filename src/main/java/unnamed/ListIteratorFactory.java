/*
 * Builds a list operator over the held keyframes and chooses its type by kind.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListIteratorFactory extends ListOperatorBase {
    public final int kind;

    public ListIteratorFactory(ArrayList keyframes, int kind) {
        super(keyframes, 0);
        this.kind = kind;
    }

    @Override
    public final ListOperator createAnimatableValue() {
        // Kinds 0 and 1 both give a GradientKeyframeAnimation with the kind passed through; any
        // other value, such as 2 or -1, gives a DefaultListOperator.
        switch (this.kind) {
            case 0:
                return new GradientKeyframeAnimation((List) this.keyframes, 0);
            case 1:
                return new GradientKeyframeAnimation((List) this.keyframes, 1);
            default:
                return new DefaultListOperator((List) this.keyframes);
        }
    }
}
