package unnamed;

import java.util.List;

public final class ThirdAidHandler implements TlvHandler {

    public final int kind;

    public ThirdAidHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        // Any kind other than 0, 1 or 2 falls to the card configuration. Every branch casts obj to
        // List.
        switch (this.kind) {
            case 0:
                Exceptions.sendLimitConfig((List) obj);
                return;
            case 1:
                Exceptions.sendPinConfig((List) obj);
                return;
            case 2:
                Exceptions.sendTerminalConfig((List) obj);
                return;
            default:
                Exceptions.sendCardConfig((List) obj);
                return;
        }
    }
}
