/*
 * Holds one of three shapes of data, picked by type. Type 2 is a card track with raw bytes, card
 * number, expiry date and service. Type 1 holds four objects given by the caller. Type 0 holds
 * three object pools and a 32-slot array.
 */
package unnamed;

import androidx.core.util.Pools;

import java.util.Date;

public final class EmvData {
    public final int type;
    public Object raw;
    public Object cardNumber;
    public Object expireDate;
    public Object service;

    public EmvData(int type) {
        this.type = type;
    }

    public String toString() {
        // Only type 2 has its own text. The casts throw ClassCastException if raw is not a byte[]
        // or the other fields are not String and Date.
        switch (this.type) {
            case 2:
                return "EmvTrack2{raw=" +
                        HexUtils.bytesToHex((byte[])this.raw) +
                        ", cardNumber='" + (
                        (String)this
                                .cardNumber) + "', expireDate=" + (
                        (Date)this
                                .expireDate) + ", service='" + (
                        (String)this
                                .service) + "'}";
        }
        return super.toString();
    }

    public EmvData() {
        this.type = 0;
        this.raw = new Pools.SimplePool<SolverRow>(256);
        this.cardNumber = new Pools.SimplePool<SolverRow>(256);
        this.expireDate = new Pools.SimplePool<WidgetGroup>(256);
        this.service = new WidgetGroup[32];
    }

    public EmvData(Object dataType, Object m, Object stack, Object locs) {
        this.type = 1;
        this.raw = dataType;
        this.cardNumber = m;
        this.expireDate = stack;
        this.service = locs;
    }
}
