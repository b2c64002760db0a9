/*
 * Wraps TLV building and parsing for callers. pack makes one TLV from a numeric tag and a hex
 * value, and unPack logs its input as hex, parses it as a flat run of items through
 * TLVItem.decodeToMap and returns the tag-to-value map.
 */
package com.ixritec.emvprocess.tlv;

import com.ixritec.emvprocess.Logger;
import com.ixritec.emvprocess.utils.ByteUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class TlvUtil
{
    /**
     * pack
     *
     * @param tag   must
     * @param value must
     * @return tlv data
     */
    public static byte[] pack(int tag, String value)
    {
        byte[] result = new BerTlvBuilder()
                .addHex(new BerTag(tag), value)
                .buildArray();
        return result;
    }

    public static Map<String, String> unPack(byte[] data) throws IOException
    {
        Logger.log("data = " + ByteUtil.bytes2HexString(data));

        TLVItem objTlvUtil = new TLVItem();
        Map<String, String> map = objTlvUtil.decodeToMap(data);

        // Logs each pair in sorted tag order, the order decodeToMap's TreeMap gives.
        Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();
        while( entries.hasNext() )
        {
            Map.Entry<String, String> entry = entries.next();
            Logger.log("TAG[" + entry.getKey() + "] -- VALUE[" + entry.getValue() + "]");
        }
        return map;
    }
}
