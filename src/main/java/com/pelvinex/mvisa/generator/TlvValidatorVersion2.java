package com.pelvinex.mvisa.generator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Each check appends numeric codes to one shared list, and validateTlvCode runs them all and
 * returns that list.
 */
public class TlvValidatorVersion2 {

	private static final String TAG = "TlvValidatorVersion2";
	/**
	 * ISO 3166 alpha-2 codes as returned by Locale, upper case, such as "IN".
	 */
	private final List<String> countryCodes = Arrays.asList(Locale.getISOCountries());
	/**
	 * Once true, the fee checks are skipped for the rest of the current validateTlvCode call.
	 */
	private boolean consumerAddTip=false;
	private static final int NO_DECIMAL = -1;
	/**
	 * Each instance has its own list. Each validateTlvCode call starts a new one.
	 */
	private List<Integer> errorCodesList;
	

	/**
	 * Duplicates are dropped, so each code appears once, in the order first found.
	 */
	private void appendErrorCode(int errorCode) {
			if(!errorCodesList.contains(errorCode)) {
				errorCodesList.add(errorCode);
			}		
	}
	
	/**
	 * Table-driven, MSB-first CRC-16. With polynomial 0x1021 and initial value 0xFFFF this is
	 * CRC-16/CCITT-FALSE. The table is rebuilt on every call.
	 */
	private int calculateCrcMsb(final byte[] bytes, final int polynomial, final int initialValue) {

		short[] table = genCrc16TableMsb(polynomial);
		int crc = initialValue;
		for (int i = 0; i < bytes.length; i++) {
			// crc stays within 16 bits, so crc >> 8 is at most 0xFF and the index stays in 0..255.
			// The & 0xffff undoes the sign extension of the short entry.
			crc = (table[(bytes[i] & 0xff) ^ (crc >> 8)] & 0xffff)
					^ ((crc << 8) & 0xff00);
		}

		return crc & 0xffff;
	}

	private short[] genCrc16TableMsb(final int polynomial) {
		short[] table = new short[256];

		for (int i = 0; i < 256; i++) {
			int fb = i << 8;
			for (int j = 0; j < 8; j++) {
				if ((fb & 0x8000) != 0) {// if MSB is 1
					fb = (fb << 1) ^ polynomial;
				} else {// else MSB is 0
					fb = fb << 1;
				}
			}
			// The cast keeps the low 16 bits, discarding bits shifted above bit 15.
			table[i] = (short) fb;
		}
		return table;
	}

	/**
	 * Copies the additional-data sub-fields so they can be checked together.
	 */
	private AdditionalDataField setAdditionalDataField(MerchantQrDataRequest merchantQrDataRequest) {

		AdditionalDataField additionalDataField = new AdditionalDataField(); 
		
		additionalDataField.setBillId(merchantQrDataRequest.getBillId());
		additionalDataField.setMobileNumber(merchantQrDataRequest.getMobileNumber());
		additionalDataField.setStoreId(merchantQrDataRequest.getStoreId());
		additionalDataField.setLoyaltyNumber(merchantQrDataRequest.getLoyaltyNumber());
		additionalDataField.setReferenceId(merchantQrDataRequest.getReferenceId());
		additionalDataField.setConsumerId(merchantQrDataRequest.getConsumerId());
		additionalDataField.setTerminalId(merchantQrDataRequest.getTerminalId());
		additionalDataField.setPurpose(merchantQrDataRequest.getPurpose());
		additionalDataField.setAdditionalConsumerDataRequest(merchantQrDataRequest.getAdditionalConsumerDataRequest());
		additionalDataField.setTagSixtyTwo10(merchantQrDataRequest.getTagSixtyTwo10());
		additionalDataField.setAddDataMasterCard1(merchantQrDataRequest.getAddDataMasterCard1());
		additionalDataField.setAddDataMasterCard2(merchantQrDataRequest.getAddDataMasterCard2());
		additionalDataField.setAddDataNpci1(merchantQrDataRequest.getAddDataNpci1());
		additionalDataField.setAddDataNpci2(merchantQrDataRequest.getAddDataNpci2());
		additionalDataField.setTagSixtyTwo15(merchantQrDataRequest.getTagSixtyTwo15());
		additionalDataField.setTagSixtyTwo16(merchantQrDataRequest.getTagSixtyTwo16());
		additionalDataField.setTagSixtyTwo17(merchantQrDataRequest.getTagSixtyTwo17());
		additionalDataField.setTagSixtyTwo18(merchantQrDataRequest.getTagSixtyTwo18());
		additionalDataField.setTagSixtyTwo19(merchantQrDataRequest.getTagSixtyTwo19());
		additionalDataField.setTagSixtyTwo20(merchantQrDataRequest.getTagSixtyTwo20());
		additionalDataField.setTagSixtyTwo21(merchantQrDataRequest.getTagSixtyTwo21());
		additionalDataField.setTagSixtyTwo22(merchantQrDataRequest.getTagSixtyTwo22());
		return additionalDataField;
	}

	/**
	 * This function does validation on the additional data field to check
	 * if the lengths of it and its values exceed their specified limits Invalid Length (44)
	 * Invalid Length (45) Invalid additional consumer data request (46)
	 */

	public void validateAdditionalDataField(AdditionalDataField additionalDataField) {
		
		// A null field skips every additional-data check.
		if(additionalDataField != null) {

		String inputString;

		// 99 is the largest length two digits can express.
		if (additionalDataField.getLength() > 99) {
			appendErrorCode(44);
		}

		if (null != additionalDataField.getBillId()) {
			inputString = additionalDataField.getBillId();
			// Each sub-field may hold at most 26 characters. Repeated failures still record 45
			// only once.
			if (!validateAdditionalDataFieldLength(inputString))
				appendErrorCode(45);
		}
		
		if (null != additionalDataField.getReferenceId()) {
			inputString = additionalDataField.getReferenceId();
			if (!validateAdditionalDataFieldLength(inputString))
				appendErrorCode(45);
		}
		if (null != additionalDataField.getMobileNumber()) {
			inputString = additionalDataField.getMobileNumber();
			if (!validateAdditionalDataFieldLength(inputString))
				appendErrorCode(45);
		}
		if (null != additionalDataField.getStoreId()) {
			inputString = additionalDataField.getStoreId();
			if (!validateAdditionalDataFieldLength(inputString))
				appendErrorCode(45);
		}
		if (null != additionalDataField.getLoyaltyNumber()) {
			inputString = additionalDataField.getLoyaltyNumber();
			if (!validateAdditionalDataFieldLength(inputString))
				appendErrorCode(45);
		}
		if (null != additionalDataField.getConsumerId()) {
			inputString = additionalDataField.getConsumerId();
			if (!validateAdditionalDataFieldLength(inputString))
				appendErrorCode(45);
		}
		if (null != additionalDataField.getTerminalId()) {
			inputString = additionalDataField.getTerminalId();
			if (!validateAdditionalDataFieldLength(inputString))
				appendErrorCode(45);
		}
		if (null != additionalDataField.getPurpose()) {
			inputString = additionalDataField.getPurpose();
			if (!validateAdditionalDataFieldLength(inputString))
				appendErrorCode(45);
		}
		
		/**
		 * 
		 * Invalid requesting of Additional Consumer Data Request here (Validations - A,M,E)
		 * Each requested value may occur at most once, ie: Validation of Ex: AME,MAE,E etc
		 */
		String inputList=additionalDataField.getAdditionalConsumerDataRequest();
		
		
		// Null or empty requests are not checked.
		if(null!=inputList && inputList.length()!=0) {

			// Only A, M and E are allowed, each at most once, so more than three characters cannot
			// be valid.
			if(inputList.length()>3)
			{
				//more values are requested than there are allowed values
				appendErrorCode(46);
			}
			
			else {
				List<Character> additionalConsumerDataList=new ArrayList<Character>(3);
				additionalConsumerDataList.add('A');
				additionalConsumerDataList.add('M');
				additionalConsumerDataList.add('E');

				// "AMA" fails on the second A because the first A was removed. Lower-case letters
				// always fail. Only the first bad character is reported.
				for(int i=0;i<inputList.length();i++) 
				{

					if(!additionalConsumerDataList.contains(inputList.charAt(i))) 
					{
					appendErrorCode(46);
					break;
					}
					//removing the value so that it cannot occur two times
					additionalConsumerDataList.remove(Character.valueOf(inputList.charAt(i)));	
				}
			}
		}
		}
	}
	/**
	 * This function checks if the CRC at the end of the code is valid
	 * Invalid CRC (48)
	 */
	public void validateCRC(String qrTlvCode,String expected) {

		// The CRC covers everything before the trailing expected value. Bytes come from the
		// platform default charset.
		String inputString = qrTlvCode.substring(0, qrTlvCode.length() - expected.length());

		final byte[] bytes = inputString.getBytes();

		int calculatedCrc = calculateCrcMsb(bytes, 0x1021, 0xFFFF);

		try {
			// expected is read as hexadecimal, so "1D3A" compares against 0x1D3A. Non-hex text
			// records 48 instead of throwing.
			if (calculatedCrc != Integer.parseInt(expected, 16)) {
				appendErrorCode(48);
			}
		} catch (NumberFormatException e) {
			appendErrorCode(48);
		}
	}

	/**
	 * This function does validation on the mandatory city name to check if it
	 * exists and is not longer than 15 characters Invalid length (10) Mandatory
	 * Tag not included (11)
	 */
	public void validateCityName(String cityName) {

		// Null gives 11. Otherwise more than 15 characters, or only whitespace, gives 10.
		if (cityName == null) {
			appendErrorCode(11);
		}

		else if (cityName.length() > 15) {
			appendErrorCode(10);
		}

		else if (cityName.trim().length() == 0) {
			appendErrorCode(10);
		}

	}

	/**
	 * This function checks the format of the convenience fee amount,
	 * an empty string is allowed Invalid convenience fee amount format (33)
	 */
	public void validateConvenienceFeeAmountFormat(String convenienceFeeAmount) {

		// matches() requires the whole string to match. Allowed characters are letters, digits,
		// '-' and '?', with at most one '.'.
		String regex = "^[\\-?a-zA-Z0-9]*\\.?[a-zA-Z0-9]*";
		

		if (convenienceFeeAmount != null) {
			if(convenienceFeeAmount.length() == 0){
				return;
			}	
			else if (!convenienceFeeAmount.matches(regex)) {
				appendErrorCode(33);
			}
		}
		

	}

//Validates the length and that the indicator allows a convenience fee amount
	public void validateConvenienceFeeAmountLength(String tipAndFeeIndicator, String convenienceFeeAmount) {
		
		if (convenienceFeeAmount != null) {
			// Present but empty, or longer than 9 characters, gives 31. A fee amount without an
			// indicator, or with indicator "03", gives 39.
			if(convenienceFeeAmount.length() == 0 ||convenienceFeeAmount.length() > 9) {
				appendErrorCode(31);
			}
			if(tipAndFeeIndicator == null || tipAndFeeIndicator.equals("03")) {
				appendErrorCode(39);
			}
		}
		
	}

// Validates the value of convenienceFeeAmount
	public void validateConvenienceFeeAmountValue(String tipAndFeeIndicator, String convenienceFeeAmount) {

		try {
			// The value is only parsed for indicator "02". Text that does not parse is reported as
			// 31, not 32.
			if (tipAndFeeIndicator != null && tipAndFeeIndicator.equals("02")) {

				if (convenienceFeeAmount == null) {
					appendErrorCode(32);
				}
				else if (convenienceFeeAmount.length() != 0 && Double.parseDouble(convenienceFeeAmount) <= 0) {
					appendErrorCode(32);
				}
			}
		} 
		
		catch (NumberFormatException e) {
			appendErrorCode(31);
		}
		

	}

	/**
	 * This function checks the format of the percentageOfConvenienceFee,
	 * an empty string is allowed Invalid format (37)
	 */
	public void validateConvenienceFeePercentageFormat(String percentageOfConvenienceFee) {
		
		String regex = "^[\\-?a-zA-Z0-9]*\\.?[a-zA-Z0-9]*$";
		if(percentageOfConvenienceFee != null) {
			if (percentageOfConvenienceFee.matches(regex) == false && percentageOfConvenienceFee.length() != 0) {
				appendErrorCode(37);
			}	
		}
		
		
	}

//Validates the length and that the indicator allows a convenience fee percentage
	public void validateConvenienceFeePercentageLength(String tipAndFeeIndicator, String percentageOfConvenienceFee) {

		if (percentageOfConvenienceFee != null) {
			int length = percentageOfConvenienceFee.length();
			// Must be 1 to 5 characters; "99.99" is exactly 5.
			if(length < 1 || length > 5) {
				appendErrorCode(35);
			}
			// A percentage without an indicator, or with indicator "02", gives 39.
			if(tipAndFeeIndicator == null || tipAndFeeIndicator.equals("02")) {
				appendErrorCode(39);
			}
		}
	
	}

// Validates the value of percentageOfConvenienceFee
	public void validateConvenienceFeePercentageValue(String tipAndFeeIndicator, String percentageOfConvenienceFee) {

		try {
			if (tipAndFeeIndicator != null && tipAndFeeIndicator.equals("03")) {

				if (percentageOfConvenienceFee == null) {
					appendErrorCode(36);
				} else if (percentageOfConvenienceFee.length() != 0 && ((Double.parseDouble(percentageOfConvenienceFee) < 0.01)
						|| (Double.parseDouble(percentageOfConvenienceFee) > 99.99))) {
					appendErrorCode(36);
				}
			}
		} catch (NumberFormatException e) {
			appendErrorCode(35);
		}
	

		
	}

	/**
	 * This function does validation on the mandatory country code to check if it
	 * exists and whether it is valid or not Invalid country code (12)
	 * Mandatory tag not included (13)
	 */

	public void validateCountryCode(String countryCode) {
		
		if(countryCode == null) {
			appendErrorCode(13);
		}
		else if (!countryCodes.contains(countryCode)) {
			appendErrorCode(12);
		}
	}

	/**
	 * This function does validation on the mandatory currency code to check if it
	 * exists and if it is valid or not Invalid currency code (14)
	 * Mandatory tag not included (15)
	 */
	public void validateCurrencyCode(String currencyCode) {
		
		if(currencyCode == null) {
			appendErrorCode(15);
		}
		else {
		try {
		// Numeric code text such as "356" is parsed to 356 before lookup. A null lookup result or
		// non-numeric text gives 14.
		CurrencyEnum currObj = CurrencyEnum.getCurrencyCode(Integer.parseInt(currencyCode));
			if(currObj == null) {
				appendErrorCode(14);
			}
		}catch (NumberFormatException e) {
			appendErrorCode(14);
		}	
		}
	}

	/**
	 * This function checks if the MCC code exists and is of proper format and has
	 * length 4 Invalid length or format (8) Mandatory tag not included (9)
	 */
	public void validateMCC(String merchantCategoryCode) {
		
		if(merchantCategoryCode == null) {
			appendErrorCode(9);
		}
		
		else
		{
		try {
			// Parsing first means non-numeric text reports 8 whatever its length.
			Integer.parseInt(merchantCategoryCode);
			if(merchantCategoryCode.length()!=4) {
				appendErrorCode(8);
			}
		}
		
		catch(NumberFormatException e) {
			appendErrorCode(8);
		}
		}
	}

	/**
	 * This function does validation on the merchant ID to check whether it exists,
	 * has a length from 8 to 16, is numeric, starts with the digit '4' and passes the luhn's check.
	 * Invalid value of Merchant ID (1) Invalid length (2) Invalid Merchant ID number (3)
	 * Mandatory tag not included (5)
	 */
	public boolean validateMerchantId(String mobilePayloadFormatIndicator) {

		// The argument is the merchant ID, as validateTlvCode passes it.
		String merchantString = null;
		int errorFlag=1;
		if (mobilePayloadFormatIndicator != null) {
			// All whitespace is removed before every check, so "4761 3617" is checked as
			// "47613617".
			mobilePayloadFormatIndicator = mobilePayloadFormatIndicator.replaceAll("\\s+", "");
			merchantString = TlvParserUtils.convertMerchantIdToPan(mobilePayloadFormatIndicator);
		}

		if (mobilePayloadFormatIndicator == null) {
			errorFlag=0;
			appendErrorCode(5);
		} 
		else {
			// An empty ID skips code 1 but still fails the length check with 2.
			if (mobilePayloadFormatIndicator.length() != 0 && mobilePayloadFormatIndicator.charAt(0) != '4') {
				errorFlag=0;
				appendErrorCode(1);
			}

			// Allowed length is 8 to 16 digits after whitespace removal.
			if (mobilePayloadFormatIndicator.trim().length() < 8 || mobilePayloadFormatIndicator.length() > 16) {
				errorFlag=0;
				appendErrorCode(2);
			}

			try {
				Long.parseLong(mobilePayloadFormatIndicator);
			} catch (NumberFormatException e) {
				errorFlag = 0;
				appendErrorCode(2);
			}
			// The Luhn check runs on the 16-digit padded form, not on the raw ID.
			if(merchantString != null && !TlvParserUtils.luhnsCheck(merchantString)) {
				errorFlag = 0;
				appendErrorCode(3);
					
			}
		}
		
		// Returns false if any code was added here. validateTlvCode ignores the result.
		if(errorFlag==0)
			return false;
		else
		    return true;
	}

	/**
	 * This function does validation on the merchant name to check if it exists
	 * and is not longer than 25 characters Invalid length (6) Mandatory Tag not included
	 * (7)
	 */
	public void validateMerchantName(String merchantName) {
		
		if(merchantName==null) {
			appendErrorCode(7);
		}
		else if(merchantName.length()>25) {
			appendErrorCode(6);
		}

		else if(merchantName.trim().length()==0) {
			appendErrorCode(6);
		}

	}

	public void validatePayLoadFormatIndicator(String payloadFormatIndicator) {

		try {
			// Integer.parseInt(null) throws NumberFormatException, so a null value records 41
			// through the catch.
			Integer.parseInt(payloadFormatIndicator);
			if(payloadFormatIndicator == null || payloadFormatIndicator.length()!=2){
				appendErrorCode(41);
			}
		}catch (NumberFormatException e) {
			appendErrorCode(41);
		}
		// Anything other than "01" also gives 42, alongside 41 when the value is malformed.
		if(payloadFormatIndicator != null && !payloadFormatIndicator.equals("01")){
			appendErrorCode(42);
		}
	}

	/**
	 * This function does validation on the conditional postal code to check if
	 * its length is from 1 to 10 characters Invalid length
	 * (43) 
	 */
	public void validatePostalCode(String postalCode) {
		
		if(postalCode != null) {
			// Present but empty, or longer than 10 characters, gives 43.
			if(postalCode.length() == 0 || postalCode.length() > 10) {
				appendErrorCode(43);
			}
		}

	}

	/**
	 * This function does validation on tipAndFeeIndicator to check if Tag A and Tag B
	 * should not be provided if the indicator is 01 ( Tip Fixed )
	 */
	public void validateTagAAndBShouldNotBePopulatedIfTipIsFixed(String tipAndFeeIndicator,
			String convenienceFeeAmount, String percentageOfConvenienceFee) {

		// Setting consumerAddTip here makes validateTlvCode skip every fee check.
		if (tipAndFeeIndicator != null) {
			if (tipAndFeeIndicator.equals("01")) {
				if(convenienceFeeAmount != null || percentageOfConvenienceFee != null) {
	            consumerAddTip = true;
	            appendErrorCode(29);	
				}
			}
		}

	}

	/*
	 * This function checks if the convenience fee amount is included but empty (34)
	 */
	public void validateTagIdAShouldNotBeIncluded(String convenienceFeeAmount) {
		
		if(convenienceFeeAmount != null) {
			if(convenienceFeeAmount.length() == 0) {
				appendErrorCode(34);
			}
		}
		
		
	}

	public void validateTagIdBShouldNotBeIncluded(String percentageOfConvenienceFee) {
		
		if(percentageOfConvenienceFee != null) {
			if(percentageOfConvenienceFee.length() == 0) {
				appendErrorCode(38);
			}
		}
		
	}

	/**
	 * This function checks if the tip and fee indicator value is valid Invalid TIP
	 * indicator
	 */
	public void validateTipAndFeeIndicator(String tipAndFeeIndicator) {

		if(tipAndFeeIndicator != null ) {
			if ((tipAndFeeIndicator.equals("01") == false && tipAndFeeIndicator.equals("02") == false
					&& tipAndFeeIndicator.equals("03") == false)) {
				appendErrorCode(28);
			}	
		}
		

	}

	/**
	 * This function checks if the tip and fee indicator is included but empty (30)
	 */
	public void validateTipTagIdNotIncluded(String tipAndFeeIndicator) {

		// An empty indicator also records 28, because "" is not 01, 02 or 03.
		if (tipAndFeeIndicator != null && tipAndFeeIndicator.length() == 0) {
			appendErrorCode(30);
		}

	}

	/**
	 * This function does tag validation on the merchant data request and
	 * returns the error codes found
	 * 
	 * @return list of error codes
	 */
	public List<Integer> validateTlvCode(MerchantQrDataRequest merchantQrDataRequest) {

		errorCodesList = new ArrayList<>();
		consumerAddTip = false;
		String tipAndFeeIndicator = merchantQrDataRequest.getTipAndFeeIndicator();
		String convenienceFeeAmount = merchantQrDataRequest.getConvenienceFeeAmount();
		String percentageOfConvenienceFee = merchantQrDataRequest.getConvenienceFeePercentage();
		AdditionalDataField additionalDataField = setAdditionalDataField(merchantQrDataRequest);
		validateMerchantId(merchantQrDataRequest.getmVisaMerchantId());
		validateMerchantName(merchantQrDataRequest.getMerchantName());
		validateMCC(merchantQrDataRequest.getMerchantCategoryCode());
		validateCityName(merchantQrDataRequest.getCityName());
		validateCountryCode(merchantQrDataRequest.getCountryCode());
		validateCurrencyCode(merchantQrDataRequest.getCurrencyCode());
		validateTransactionAmount(merchantQrDataRequest.getTransactionAmount());
		validateTipAndFeeIndicator(tipAndFeeIndicator);
		// Must run before consumerAddTip is read below.
		validateTagAAndBShouldNotBePopulatedIfTipIsFixed(tipAndFeeIndicator, convenienceFeeAmount,
				percentageOfConvenienceFee);
		validateTipTagIdNotIncluded(tipAndFeeIndicator);		
		
		if(consumerAddTip == false) {
			validateConvenienceFeeAmountLength(tipAndFeeIndicator, convenienceFeeAmount);
			validateConvenienceFeeAmountValue(tipAndFeeIndicator, convenienceFeeAmount);
			validateConvenienceFeeAmountFormat(convenienceFeeAmount);
			validateTagIdAShouldNotBeIncluded(convenienceFeeAmount);	
			validateConvenienceFeePercentageLength(tipAndFeeIndicator, percentageOfConvenienceFee);
			validateConvenienceFeePercentageValue(tipAndFeeIndicator, percentageOfConvenienceFee);
			validateConvenienceFeePercentageFormat(percentageOfConvenienceFee);
			validateTagIdBShouldNotBeIncluded(percentageOfConvenienceFee);
		}
		validatePostalCode(merchantQrDataRequest.getPostalCode());
		validatePayLoadFormatIndicator(merchantQrDataRequest.getPayloadFormatIndicator());
		validateAdditionalDataField(additionalDataField);
	
		// This is the instance's list itself, not a copy.
		return errorCodesList;

	}

	public void validateTransactionAmount(String transactionAmount) {

		if (transactionAmount != null) {

			if (transactionAmount.length() == 0) {
				appendErrorCode(18);
			}

			else {

				// At most 13 characters including the decimal point, and at most 12 without one.
				// For example "1234567890123" gives 16.
				if (transactionAmount.length() > 13) {
					appendErrorCode(16);
				}

				if (transactionAmount.indexOf('.') == NO_DECIMAL && transactionAmount.length() > 12) {
					appendErrorCode(16);
				}

				try {
					// The value is trimmed before parsing. Zero or below gives 17, and unparseable
					// text gives 16.
					if (Double.parseDouble(transactionAmount.trim()) <=0.0 )
						appendErrorCode(17);
				}

				catch (NumberFormatException e) {
					appendErrorCode(16);
				}
				if(!transactionAmount.matches("^[\\-?a-zA-Z0-9]*\\.?[a-zA-Z0-9]*$")) {
					appendErrorCode(19);
				}
			}

		}
	}

	public List<Integer> getErrorCodesList() {
		return errorCodesList;
	}
	

	public TlvValidatorVersion2() {
		errorCodesList = new ArrayList<>();
	}
	public boolean validateAdditionalDataFieldLength(String inputString)
	{
		// Callers check for null first; a null argument would throw.
		return inputString.length() <= 26;
	}
}
