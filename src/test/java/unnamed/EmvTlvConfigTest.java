package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixritec.emvprocess.KernelInit;
import com.ixritec.emvprocess.SDKInstance;
import com.ixritec.emvprocess.bean.AIDData;
import com.ixritec.emvprocess.bean.BaseAIDData;
import com.ixritec.emvprocess.bean.CLAMEXAIDData;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import sdk4.jalrarix.libemvbinder.EmvCore;

/**
 * Card sale and terminal EMV set-up rest on the TLV rules of Exceptions.kt: the card's ICC data
 * becomes a tag map, and an AID's parameters become the kernel configuration loaded into the
 * terminal's EMV service.
 */
public class EmvTlvConfigTest {

    @Test
    public void iccDataBecomesTopLevelTagMapAndBrokenDataAnEmptyOne() {
        HashMap<String, String> tags = Exceptions.parseTlvMap(
                "9F0206000000001500" + "5A084111111111111111" + "5F2403251231" + "70079F0104A0000000");
        assertEquals("000000001500", tags.get("9f02"));
        assertEquals("4111111111111111", tags.get("5a"));
        assertEquals("251231", tags.get("5f24"));
        // A constructed value is kept whole; its inner tags are not mapped.
        assertEquals("9f0104a0000000", tags.get("70"));
        assertEquals(4, tags.size());

        assertTrue(Exceptions.parseTlvMap("9F0206000000").isEmpty());
    }

    @Test
    public void paymentAidLoadsLimitsAndTtqIntoTheKernelConfig() {
        List<TlvElement> aid = TlvParser.parse("9F0607A0000000031010" + "DF010101" + "9F0902008C"
                + "9F812B050000000000" + "9F812C050000000000" + "9F812A050000000000" + "9F1B0400000000"
                + "9F92810D06000000010000" + "9F92810E06000000005000" + "9F92810F06000000000000"
                + "9F8125039F3704" + "9F81270199" + "9F81280150" + "9F8129020000" + "9F660436004000");
        Exceptions.terminalService = DeviceServiceManager.instance;

        assertEquals(0, Exceptions.sendPaymentConfig(aid));

        List<TerminalRecord> records = DeviceServiceManager.instance.terminalRecords;
        TerminalRecord loaded = records.get(records.size() - 1);
        assertEquals("A0000000031010", HexUtil.bytesToHex(loaded.aid).toUpperCase());
        // DF10 holds floor (DF01) and threshold (DF02) limits; a zero percentage writes no DF03.
        // The TTQ (9F66) goes in the DF12 slot.
        assertEquals("DF1012" + "DF0106000000010000" + "DF0206000000005000" + "DF12079F660436004000",
                HexUtil.bytesToHex(loaded.kernelConfig).toUpperCase());
        assertEquals(99, loaded.maxTargetPercent);
        assertEquals(50, loaded.targetPercent);
    }

    @Test
    public void amexAidLoadsItsDenialIssuerActionCodeIntoTheKernel() {
        AIDData aid = new AIDData();
        BaseAIDData base = new BaseAIDData();
        base.setAID_9F06("A00000002501");
        aid.setBaseAIDData(base);
        CLAMEXAIDData contactless = new CLAMEXAIDData();
        contactless.setIACDefault_9F0D("DC50FC9800");
        contactless.setIACDenial_9F0E("0010000000");
        assertEquals(0, aid.setClAIDData(contactless));
        AmexAidData[] loaded = new AmexAidData[1];
        EmvCore kernel = SDKInstance.mEmvCore;
        SDKInstance.mEmvCore = new EmvCore(null) {
            @Override
            public int addAID_AMEX(AmexAidData data) {
                loaded[0] = data;
                return 0;
            }
        };
        try {
            assertEquals(0, KernelInit.addAIDAmex(aid));
        } finally {
            SDKInstance.mEmvCore = kernel;
        }
        assertEquals("0010000000", loaded[0].iacDenial);
    }
}
