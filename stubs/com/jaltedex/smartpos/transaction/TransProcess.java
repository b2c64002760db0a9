// Stand-in for the SDK's EMV kernel interface.
package com.jaltedex.smartpos.transaction;

import com.jaltedex.smartpos.JalteDexException;

import java.util.List;

/** Stand-in for the SDK's EMV kernel interface. */
public interface TransProcess {
    void setInteractionPoints(byte[] points, int count) throws JalteDexException;

    void setParamSetIdentifier(String identifier) throws JalteDexException;

    int deleteAllParameters(int type);

    /** Type 1 holds default terminal parameters, type 2 AIDs, type 3 CAPKs; each entry is TLV hex. */
    int addParameters(int type, List<String> tlvList);

    void startTransaction(TransOption option, String tlvList, TransProcessListener listener) throws JalteDexException;

    void continueTransaction(String tlvData, TransProcessListener listener) throws JalteDexException;

    void endTransaction() throws JalteDexException;

    /** Returns the TLV hex of each requested tag that has a value, in request order. */
    String getTlv(String tags);
}
