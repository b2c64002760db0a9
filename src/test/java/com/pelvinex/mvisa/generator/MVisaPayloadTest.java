/*
 * Checks QrCodeDataGenerator's mVisa payload. request() builds a valid baseline, fields() splits
 * the generated string so each field can be checked, and errors() runs the generator expecting
 * InputInvalidException and returns its codes. Each invalid case starts from a fresh request(), so
 * only the altered field can cause the codes.
 */
package com.pelvinex.mvisa.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The mVisa QR payload: its ID-length-value fields, the CRC that closes it, and the error
 * codes an invalid input is refused with.
 */
public class MVisaPayloadTest {

    static MerchantQrDataRequest request() {
        MerchantQrDataRequest request = new MerchantQrDataRequest();
        request.setPayloadFormatIndicator("01");
        request.setPointOfInitiation("12");
        request.setmVisaMerchantId("4111111111111111");
        request.setMerchantCategoryCode("5999");
        request.setCurrencyCode("458");
        request.setTransactionAmount("12.50");
        request.setCountryCode("MY");
        request.setMerchantName("Sample Merchant");
        request.setCityName("Kuala Lumpur");
        request.setTag62Present(true);
        request.setReferenceId("DEV0001");
        request.setBillId("INV42");
        return request;
    }

    /** Splits "IDLLvalue..." into its fields. */
    static Map<String, String> fields(String data) {
        Map<String, String> out = new LinkedHashMap<>();
        int i = 0;
        // Each field is a two-character ID, a two-digit decimal length and that many characters,
        // so no value exceeds 99; "5303458" gives ID 53 with value 458. Malformed input throws
        // from substring or parseInt rather than being skipped.
        while (i < data.length()) {
            String id = data.substring(i, i + 2);
            int length = Integer.parseInt(data.substring(i + 2, i + 4));
            out.put(id, data.substring(i + 4, i + 4 + length));
            i += 4 + length;
        }
        return out;
    }

    static List<Integer> errors(MerchantQrDataRequest request) {
        try {
            QrCodeDataGenerator.generateQrCodeData(request);
        } catch (InputInvalidException e) {
            return e.getErrorCode();
        }
        // fail throws an AssertionError, so the null return is never reached.
        fail("the input was accepted");
        return null;
    }

    @Test
    public void payloadCarriesTheRequestFieldsInIdOrderAndAValidCrc() throws Exception {
        String data = QrCodeDataGenerator.generateQrCodeData(request());
        Map<String, String> fields = fields(data);
        assertEquals(Arrays.asList("00", "01", "02", "52", "53", "54", "58", "59", "60", "62", "63"), Arrays.asList(fields.keySet().toArray()));
        assertEquals("4111111111111111", fields.get("02"));
        assertEquals("458", fields.get("53"));
        assertEquals("12.50", fields.get("54"));
        assertEquals("Kuala Lumpur", fields.get("60"));
        // Field 62 nests its own ID-length-value fields in ascending ID order: the bill ID under
        // 01, then the reference ID under 05.
        assertEquals("0105INV420507DEV0001", fields.get("62"));

        TlvValidatorVersion2 validator = new TlvValidatorVersion2();
        // validateCRC records failures in the validator's error list instead of throwing, so the
        // list is read after each call.
        validator.validateCRC(data, fields.get("63"));
        assertTrue(validator.getErrorCodesList().isEmpty());
        // one character changed: the CRC no longer matches
        validator.validateCRC(data.replace("12.50", "12.60"), fields.get("63"));
        // The altered amount keeps the payload's length and layout, so the CRC mismatch is the
        // only error reported.
        assertEquals(Arrays.asList(48), validator.getErrorCodesList());
    }

    @Test
    public void invalidInputIsRefusedWithItsErrorCodes() {
        MerchantQrDataRequest request = request();
        request.setmVisaMerchantId("5111111111111111");
        // Codes come back as an ordered list, and one bad merchant ID yields two of them.
        assertEquals(Arrays.asList(1, 3), errors(request));

        request = request();
        request.setCurrencyCode("123");
        assertEquals(Arrays.asList(14), errors(request));

        request = request();
        // 27 characters are refused, while the 26-character bill ID below passes on its own, since
        // only code 44 appears there.
        request.setBillId("B12345678901234567890123456");
        assertEquals(Arrays.asList(45), errors(request));

        request = request();
        // four 26-character sub-fields: 4 x (4 + 26) = 120 > 99
        request.setBillId("12345678901234567890123456");
        request.setMobileNumber("12345678901234567890123456");
        request.setStoreId("12345678901234567890123456");
        request.setReferenceId("12345678901234567890123456");
        assertEquals(Arrays.asList(44), errors(request));
    }
}
