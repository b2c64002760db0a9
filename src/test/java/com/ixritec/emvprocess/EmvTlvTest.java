/*
 * Checks BER-TLV encoding and decoding across the EMV helpers. TlvUtil packs and unpacks, TLVItem
 * packs the same layout, BerTlvs searches nested templates, TlvParser splits tag lists and
 * streams, and OnlineResult serialises a host reply. Every test builds its bytes from hex through
 * ByteUtil and compares upper-case hex, so no state is shared between tests.
 */
package com.ixritec.emvprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixritec.emvprocess.bean.OnlineResult;
import com.ixritec.emvprocess.tlv.BerTag;
import com.ixritec.emvprocess.tlv.BerTlv;
import com.ixritec.emvprocess.tlv.BerTlvs;
import com.ixritec.emvprocess.tlv.TLVItem;
import com.ixritec.emvprocess.tlv.TlvUtil;
import com.ixritec.emvprocess.utils.ByteUtil;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import unnamed.TlvElement;
import unnamed.TlvParser;

/**
 * The BER-TLV rules the EMV data rests on: building tags and lengths, reading them back, and the
 * tag lists and tag maps of the readers.
 */
public class EmvTlvTest {
    @Test
    public void packWritesMultiByteTagAndShortOrLongLength() {
        // Tag 9F02 takes two bytes because its first byte has all five low bits set; the 12 hex
        // digits are 6 bytes, so the length byte is 06.
        assertEquals("9F0206000000001000", ByteUtil.bytes2HexString(TlvUtil.pack(0x9F02, "000000001000")));
        assertEquals("5A084761730000000010", ByteUtil.bytes2HexString(TlvUtil.pack(0x5A, "4761730000000010")));
        // 400 hex characters decode to 200 bytes, more than the 127 a short-form length can hold.
        char[] value = new char[400];
        Arrays.fill(value, 'A');
        // 200 bytes need the long form: 0x81 followed by the length.
        assertTrue(ByteUtil.bytes2HexString(TlvUtil.pack(0x71, new String(value))).startsWith("7181C8AAAA"));
    }

    @Test
    public void unPackReadsEachTopLevelTag() throws Exception {
        // Three tags sit back to back: 9F02 with 6 bytes, 5F2A with 2 and 9F34 with 3, each keyed
        // by its hex tag.
        Map<String, String> map = TlvUtil.unPack(ByteUtil.hexString2Bytes("9F02060000000010005F2A0204589F3403420300"));
        assertEquals("000000001000", map.get("9F02"));
        assertEquals("0458", map.get("5F2A"));
        assertEquals("420300", map.get("9F34"));
        assertEquals(3, map.size());
    }

    @Test
    public void tlvItemPackEncodesBackToFrontLikeTheBuilder() {
        assertEquals("8A023030", ByteUtil.bytes2HexString(TLVItem.TLVItemPack("8A", "3030")));
        assertEquals(ByteUtil.bytes2HexString(TlvUtil.pack(0x9F36, "0001")),
                ByteUtil.bytes2HexString(TLVItem.TLVItemPack("9F36", "0001")));
    }

    @Test
    public void findLooksInsideConstructedTags() {
        BerTlv inner = new BerTlv(new BerTag(0x4F), ByteUtil.hexString2Bytes("A0000000031010"));
        BerTlv label = new BerTlv(new BerTag(0x50), ByteUtil.hexString2Bytes("56495341"));
        // Built from a child list, tag 61 is a constructed template, so find must descend into it
        // to reach 4F.
        BerTlv template = new BerTlv(new BerTag(0x61), Arrays.asList(inner, label));
        BerTlvs tlvs = new BerTlvs(Arrays.asList(template));
        assertEquals("A0000000031010", tlvs.find(new BerTag(0x4F)).getHexValue());
        assertNull(tlvs.find(new BerTag(0x9F12)));
    }

    @Test
    public void readerTlvParserSplitsTagsAndMarksConstructedOnes() {
        // 9F12 and 9F34 read as two-byte tags by the low-five-bits rule, while 50 and 4F end after
        // one byte; input order is kept.
        assertEquals(Arrays.asList("50", "9F12", "9F34", "4F"), TlvParser.parseTagList(TlvParser.encodeTags("509F129F344F")));
        // 6F declares 0x0A, ten bytes, covering 84, its length 08 and eight value bytes exactly;
        // DF8101 follows at top level with two bytes.
        java.util.List<TlvElement> list = TlvParser.parse("6F0A84085041595041535331DF8101021234");
        assertEquals("6F", list.get(0).tag);
        assertTrue(list.get(0).nested);
        assertEquals("1234", TlvParser.find("DF8101", list).value);
        // A length running past the data drops the broken entry.
        assertEquals(1, TlvParser.parse("5A024761" + "9F0206000000").size());
    }

    @Test
    public void onlineResultPacksIssuerAuthenticationDataOfEighteenBytesWhole() {
        OnlineResult result = new OnlineResult();
        result.setDE39("00");
        // The length byte 12 is hex for 18, and all 18 bytes are written after it.
        result.setTag91Data("0102030405060708090A0B0C0D0E0F101112");
        // status 0, DE39 "00", no DE38, tag 91 with its 18 bytes, no scripts
        assertEquals("003030" + "00" + "12" + "0102030405060708090A0B0C0D0E0F101112" + "00",
                ByteUtil.bytes2HexString(result.getBytes()));
    }
}
