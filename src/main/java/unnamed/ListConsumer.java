package unnamed;

import java.util.List;

public final class ListConsumer implements TlvHandler {

    public final int kind;

    public ListConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        // Any kind other than 0, 1 or 2, including negatives, falls to the default consumer. Every
        // branch casts obj to List.
        switch (this.kind) {
            case 0:
                Exceptions.consumeFirst((List) obj);
                return;
            case 1:
                Exceptions.consumeSecond((List) obj);
                return;
            case 2:
                Exceptions.consumeThird((List) obj);
                return;
            default:
                Exceptions.consumeDefault((List) obj);
                return;
        }
    }
}
