package unnamed;

import java.util.List;

public final class ListConsumer implements TlvHandler {

    public final int kind;

    public ListConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object tlvList) {
        // Any kind other than 0, 1 or 2, including negatives, falls to the default consumer. Every
        // branch casts tlvList to List.
        switch (this.kind) {
            case 0:
                Exceptions.sendCardConfig((List) tlvList);
                return;
            case 1:
                Exceptions.sendAccountConfig((List) tlvList);
                return;
            case 2:
                Exceptions.sendReceiptConfig((List) tlvList);
                return;
            default:
                Exceptions.sendPinDefaultConfig((List) tlvList);
                return;
        }
    }
}
