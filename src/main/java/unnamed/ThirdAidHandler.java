package unnamed;

import java.util.List;

public final class ThirdAidHandler implements TlvHandler {

    public final int kind;

    public ThirdAidHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object list) {
        // Any kind other than 0, 1 or 2 falls to the card configuration. Every branch casts list to
        // List.
        switch (this.kind) {
            case 0:
                Exceptions.sendLimitConfig((List) list);
                return;
            case 1:
                Exceptions.sendPinConfig((List) list);
                return;
            case 2:
                Exceptions.sendTerminalConfig((List) list);
                return;
            default:
                Exceptions.sendCardConfig((List) list);
                return;
        }
    }
}
