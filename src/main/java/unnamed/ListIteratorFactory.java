package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListIteratorFactory extends ListOperatorBase {
    public final int kind;

    public ListIteratorFactory(ArrayList arrayList, int i) {
        this.kind = i;
        super(arrayList, 0);
    }

    @Override
    public final ListOperator createIterator() {
        // Kind 0 and 1 pick the two GradientKeyframeAnimation modes; any other value falls back to
        // DefaultListOperator.
        switch (this.kind) {
            case 0:
                return new GradientKeyframeAnimation((List) this.list, 0);
            case 1:
                return new GradientKeyframeAnimation((List) this.list, 1);
            default:
                return new DefaultListOperator((List) this.list);
        }
    }
}
