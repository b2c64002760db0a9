package unnamed;

/**
 * What a settlement or completion enquiry asks for. The first three are settlement enquiries (sent
 * as SetFl), the last three completion enquiries (sent as CompFl); the order matters.
 */
public enum SettlementType {
    UNSETTLED("U"),
    SETTLED("S"),
    SETTLED_AND_UNSETTLED("A"),
    PRE_AUTH("P"),
    APPROVED_COMPLETION("C"),
    APPROVED_COMPLETION_AND_PRE_AUTH("A");

    public final String flag;

    SettlementType(String flag) {
        this.flag = flag;
    }
}
