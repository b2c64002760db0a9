/*
 * Builds a merchant QR payload string from a MerchantQrDataRequest as a run of tag-length-value
 * entries and seals it with a CRC-16 checksum. generateQrCodeData appends top-level tags in
 * ascending ID order and skips optional values that are null or blank. When the request sets its
 * flag, it calls constructAdditionalDataField to build the nested tag 62 block. After the "6304"
 * header is appended, calculateCrc hashes the whole string through a lookup table from
 * genCrc16TableMsb and appends four hex digits. Apart from the fixed alphaTable, no state survives
 * between calls.
 */
package com.pelvinex.mvisa.generator;

class GenerateQrCode {

    /**
     * Two-digit forms of the lengths 0 to 9, so a single-digit length still takes two characters,
     * e.g. index 7 gives "07".
     */
    private String[] alphaTable = { "00", "01", "02", "03", "04", "05", "06", "07", "08", "09" };

    public GenerateQrCode() {
    }

    /**
     * Uses polynomial 0x1021 with initial value 0xFFFF, processed most significant bit first. The
     * input is turned into bytes with the platform default charset, so non-ASCII text is
     * checksummed as those bytes. The result is always four uppercase hex digits, zero-padded,
     * e.g. 0x0A3F becomes "0A3F".
     */
    private String calculateCrc(String str) {
        int crc16 = 0xFFFF;
        int polynomial = 0x1021;

        crc16 = calculateCrcMsb(str.getBytes(), polynomial, crc16);

        return String.format("%04X", crc16);
    }

    /**
     * Table-driven CRC that handles one byte per step: the top byte of the running remainder XOR
     * the input byte picks a table entry, and the low byte of the remainder, shifted up, is XORed
     * in. Because & binds tighter than ^, the step reads (entry & 0xFFFF) ^ ((remainder << 8) &
     * 0xFF00). The mask strips the sign extension of the short entry. Keeping the remainder within
     * 16 bits keeps remainder >> 8 in 0..255, a valid index.
     */
    private int calculateCrcMsb(byte[] bytes, int polynomial, int seed) {
        int remainder = seed;
        // The 256-entry table is rebuilt on every call rather than cached.
        short[] tab = genCrc16TableMsb(polynomial);

        for (byte b : bytes)
            remainder = tab[remainder >> 8 ^ (b & 0xFF)] & 0xFFFF ^ remainder << 8 & 0xFF00;

        return remainder & 0xFFFF;
    }

    /**
     * Each entry is the CRC of the single byte i: i is placed in the high byte and put through
     * eight shift-and-XOR rounds. Example: for i = 1, fb goes 0x0100, 0x0200 and so on up to
     * 0x8000; the eighth round gives 0x10000 ^ 0x1021, and the short cast keeps 0x1021. Only bit
     * 15 is tested, so bits that pile up above bit 15 never affect the kept 16 bits.
     */
    private short[] genCrc16TableMsb(int polynomial) {
        short[] tab = new short[256];

        for (short i = 0; i < 256; i++) {
            int fb = i << 8;
            for (int j = 0; j < 8; j++)
                fb = (fb & 0x8000) != 0 ? fb << 1 ^ polynomial : fb << 1;
            tab[i] = (short) fb;
        }
        return tab;
    }
    
    /**
     * This function receives the length of the string as a parameter and returns the same length as a string.
     * This function converts the length in the string format.
     * To avoid any issue, alpha table is used to add zeroes as prefix to the length.
     * 
     * @param len length of string
     * @return length of string
     */
    private String getLength(int len) {
    	// Lengths from 10 upward are written as plain decimal, e.g. 23 gives "23". The
    	// two-character form therefore holds only for lengths 0 to 99.
    	return (len < 10 ? alphaTable[len] : len + "");
    }

    /**
     * This function adds additional data field and returns its contents
     * 
     * @param dataObject
     * @return additional data field
     */
    public String constructAdditionalDataField(MerchantQrDataRequest dataObject) {
 	
		// Sub-tags 01 to 22 are appended in ascending order, each as two-digit ID, length and
		// value; values that are null or only whitespace are skipped. Example: billId "AB12" alone
		// yields "0104AB12". If every value is empty the result is "", and nothing here checks
		// isTag62Present.
		String addData = "";
		if (!isEmpty(dataObject.getBillId()))
			addData += "01" + getLength(dataObject.getBillId().length()) + dataObject.getBillId();
		
		if (!isEmpty(dataObject.getMobileNumber()))
			addData = addData + "02" + getLength(dataObject.getMobileNumber().length()) + dataObject.getMobileNumber();
		
		if (!isEmpty(dataObject.getStoreId()))
			addData = addData + "03" + getLength(dataObject.getStoreId().length()) + dataObject.getStoreId();
		
		if (!isEmpty(dataObject.getLoyaltyNumber()))
			addData = addData + "04" + getLength(dataObject.getLoyaltyNumber().length()) + dataObject.getLoyaltyNumber();
		
		if (!isEmpty(dataObject.getReferenceId()))
			addData = addData + "05" + getLength(dataObject.getReferenceId().length()) + dataObject.getReferenceId();
		
		if (!isEmpty(dataObject.getConsumerId()))
			addData = addData + "06" + getLength(dataObject.getConsumerId().length()) + dataObject.getConsumerId();
		
		if (!isEmpty(dataObject.getTerminalId()))
			addData = addData + "07" + getLength(dataObject.getTerminalId().length()) + dataObject.getTerminalId();
		
		if (!isEmpty(dataObject.getPurpose()))
			addData = addData + "08" + getLength(dataObject.getPurpose().length()) + dataObject.getPurpose();
		
		if (!isEmpty(dataObject.getAdditionalConsumerDataRequest()))
			addData = addData + "09" + getLength(dataObject.getAdditionalConsumerDataRequest().length()) + dataObject.getAdditionalConsumerDataRequest();
		
		if (!isEmpty(dataObject.getTagSixtyTwo10()))
			addData = addData + "10" + getLength(dataObject.getTagSixtyTwo10().length()) + dataObject.getTagSixtyTwo10();
		
		if (!isEmpty(dataObject.getAddDataMasterCard1()))
			addData = addData + "11" + getLength(dataObject.getAddDataMasterCard1().length()) + dataObject.getAddDataMasterCard1();
		
		if (!isEmpty(dataObject.getAddDataMasterCard2()))
			addData = addData + "12" + getLength(dataObject.getAddDataMasterCard2().length()) + dataObject.getAddDataMasterCard2();
		
		if (!isEmpty(dataObject.getAddDataNpci1()))
			addData = addData + "13" + getLength(dataObject.getAddDataNpci1().length()) + dataObject.getAddDataNpci1();
		
		if (!isEmpty(dataObject.getAddDataNpci2()))
			addData = addData + "14" + getLength(dataObject.getAddDataNpci2().length()) + dataObject.getAddDataNpci2();
		
		if (!isEmpty(dataObject.getTagSixtyTwo15()))
			addData = addData + "15" + getLength(dataObject.getTagSixtyTwo15().length()) + dataObject.getTagSixtyTwo15();
		
		if (!isEmpty(dataObject.getTagSixtyTwo16()))
			addData = addData + "16" + getLength(dataObject.getTagSixtyTwo16().length()) + dataObject.getTagSixtyTwo16();
		
		if (!isEmpty(dataObject.getTagSixtyTwo17()))
			addData = addData + "17" + getLength(dataObject.getTagSixtyTwo17().length()) + dataObject.getTagSixtyTwo17();
		
		if (!isEmpty(dataObject.getTagSixtyTwo18()))
			addData = addData + "18" + getLength(dataObject.getTagSixtyTwo18().length()) + dataObject.getTagSixtyTwo18();
		
		if (!isEmpty(dataObject.getTagSixtyTwo19()))
			addData = addData + "19" + getLength(dataObject.getTagSixtyTwo19().length()) + dataObject.getTagSixtyTwo19();
		
		if (!isEmpty(dataObject.getTagSixtyTwo20()))
			addData = addData + "20" + getLength(dataObject.getTagSixtyTwo20().length()) + dataObject.getTagSixtyTwo20();

		if (!isEmpty(dataObject.getTagSixtyTwo21()))
			addData = addData + "21" + getLength(dataObject.getTagSixtyTwo21().length()) + dataObject.getTagSixtyTwo21();
		
		if (!isEmpty(dataObject.getTagSixtyTwo22()))
			addData = addData + "22" + getLength(dataObject.getTagSixtyTwo22().length()) + dataObject.getTagSixtyTwo22();
		
		return addData;
    }
    
    /**
     * This function is the entry point to generate QR code string.
     * This function calls the constructAdditionalDataField function which constructs the additional data field.
     * This function finally calculates CRC of string generated and appends in string.
     * 
     * @param dataObject
     * @return QR code as string
     */
    public String generateQrCodeData(MerchantQrDataRequest dataObject) {
    	
		// The payload format indicator, merchant ID, category code, currency code, country code,
		// merchant name and city name are read without an emptiness check. A null value in any of
		// them throws NullPointerException, and an empty one is written with length "00".
		String upiTemplateData = "";
		upiTemplateData = "00" + getLength(dataObject.getPayloadFormatIndicator().length()) + dataObject.getPayloadFormatIndicator();
		
		if (!isEmpty(dataObject.getPointOfInitiation()))
			upiTemplateData = upiTemplateData + "01" + getLength(dataObject.getPointOfInitiation().length()) + dataObject.getPointOfInitiation();
		
		upiTemplateData = upiTemplateData + "02" + getLength(dataObject.getmVisaMerchantId().length()) + dataObject.getmVisaMerchantId();
		
		if (!isEmpty(dataObject.getTag03()))
			upiTemplateData = upiTemplateData + "03" + getLength(dataObject.getTag03().length()) + dataObject.getTag03();
		
		if (!isEmpty(dataObject.getMasterCardPan1()))
			upiTemplateData = upiTemplateData + "04" + getLength(dataObject.getMasterCardPan1().length()) + dataObject.getMasterCardPan1();
		
		if (!isEmpty(dataObject.getMasterCardPan2()))
			upiTemplateData = upiTemplateData + "05" + getLength(dataObject.getMasterCardPan2().length()) + dataObject.getMasterCardPan2();
		
		if (!isEmpty(dataObject.getNpciid1()))
			upiTemplateData = upiTemplateData + "06" + getLength(dataObject.getNpciid1().length()) + dataObject.getNpciid1();
		
		if (!isEmpty(dataObject.getNpciid2()))
			upiTemplateData = upiTemplateData + "07" + getLength(dataObject.getNpciid2().length()) + dataObject.getNpciid2();
		
		if (!isEmpty(dataObject.getTag08()))
			upiTemplateData = upiTemplateData + "08" + getLength(dataObject.getTag08().length()) + dataObject.getTag08();
		
		if (!isEmpty(dataObject.getTag09()))
			upiTemplateData = upiTemplateData + "09" + getLength(dataObject.getTag09().length()) + dataObject.getTag09();
		
		if (!isEmpty(dataObject.getTag10()))
			upiTemplateData = upiTemplateData + "10" + getLength(dataObject.getTag10().length()) + dataObject.getTag10();
		
		if (!isEmpty(dataObject.getTag11()))
			upiTemplateData = upiTemplateData + "11" + getLength(dataObject.getTag11().length()) + dataObject.getTag11();
		
		if (!isEmpty(dataObject.getTag12()))
			upiTemplateData = upiTemplateData + "12" + getLength(dataObject.getTag12().length()) + dataObject.getTag12();
		
		if (!isEmpty(dataObject.getTag13()))
			upiTemplateData = upiTemplateData + "13" + getLength(dataObject.getTag13().length()) + dataObject.getTag13();
		
		if (!isEmpty(dataObject.getTag14()))
			upiTemplateData = upiTemplateData + "14" + getLength(dataObject.getTag14().length()) + dataObject.getTag14();
		
		if (!isEmpty(dataObject.getTag15()))
			upiTemplateData = upiTemplateData + "15" + getLength(dataObject.getTag15().length()) + dataObject.getTag15();
		
		upiTemplateData = upiTemplateData + "52" + getLength(dataObject.getMerchantCategoryCode().length()) + dataObject.getMerchantCategoryCode() +
				"53" + getLength(dataObject.getCurrencyCode().length()) + dataObject.getCurrencyCode();

		if (!isEmpty(dataObject.getTransactionAmount()))
			upiTemplateData = upiTemplateData + "54" + getLength(dataObject.getTransactionAmount().length()) + dataObject.getTransactionAmount();
		
		// Indicator "02" adds tag 56 from the fee amount and "03" adds tag 57 from the fee
		// percentage; the chosen fee value must be non-null. Any other indicator writes only tag
		// 55.
		if (!isEmpty(dataObject.getTipAndFeeIndicator())) {
			upiTemplateData = upiTemplateData + "55" + getLength(dataObject.getTipAndFeeIndicator().length()) + dataObject.getTipAndFeeIndicator();
			if (dataObject.getTipAndFeeIndicator().equals("02"))
				upiTemplateData = upiTemplateData + "56" + getLength(dataObject.getConvenienceFeeAmount().length()) + dataObject.getConvenienceFeeAmount();
			else if (dataObject.getTipAndFeeIndicator().equals("03"))
				upiTemplateData = upiTemplateData + "57" + getLength(dataObject.getConvenienceFeePercentage().length()) + dataObject.getConvenienceFeePercentage();
		}
		
		upiTemplateData = upiTemplateData + "58" + getLength(dataObject.getCountryCode().length()) + dataObject.getCountryCode() +
				"59" + getLength(dataObject.getMerchantName().length()) + dataObject.getMerchantName() +
				"60" + getLength(dataObject.getCityName().length()) + dataObject.getCityName();
		
		if (!isEmpty(dataObject.getPostalCode()))
			upiTemplateData = upiTemplateData + "61" + getLength(dataObject.getPostalCode().length()) + dataObject.getPostalCode();
		
		// The length of tag 62 is that of the whole nested block, e.g. "0104AB12" has 8
		// characters, giving "6208" + "0104AB12". With the flag set and no sub-values, "6200" is
		// written.
		if (dataObject.isTag62Present()) {
			upiTemplateData = upiTemplateData + "62";
			String addData = constructAdditionalDataField(dataObject);
			upiTemplateData = upiTemplateData + getLength(addData.length()) + addData;
		}

		// "6304" must be appended before the checksum is computed, because the CRC covers
		// everything up to and including this tag header. The four hex digits then fill the
		// declared length of 04.
		upiTemplateData = upiTemplateData + "6304";
		upiTemplateData = upiTemplateData + calculateCrc(upiTemplateData);
    	return upiTemplateData;
    }
    
    /**
     * Whitespace-only counts as empty, but non-empty values are written untrimmed, keeping any
     * surrounding spaces.
     */
    private boolean isEmpty(String str) {
    	return (null == str || str.trim().equals("")) ?true:false;
    }
}
