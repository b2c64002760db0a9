/*
 * Turns a merchant request into QR code data: generateQrCodeData runs TlvValidatorVersion2 over
 * the request and throws InputInvalidException carrying the collected error codes if any check
 * failed; otherwise GenerateQrCode produces the string. main feeds a fixed sample request through
 * and prints either result.
 */
package com.pelvinex.mvisa.generator;

import java.util.List;

public class QrCodeDataGenerator {

	private static MerchantQrDataRequest createMerchantDataRequest() {

		MerchantQrDataRequest merchantQrDataRequest = new MerchantQrDataRequest();

		merchantQrDataRequest.setPayloadFormatIndicator("01");
		// The validator strips whitespace, requires a leading '4' and 8 to 16 digits, then pads
		// this ID with zeros and runs a Luhn check.
		merchantQrDataRequest.setmVisaMerchantId("47613617");
		merchantQrDataRequest.setMerchantCategoryCode("5454");
		merchantQrDataRequest.setCurrencyCode("356");
		merchantQrDataRequest.setTransactionAmount("200.00");
		merchantQrDataRequest.setCountryCode("IN");
		merchantQrDataRequest.setMerchantName("Example Bistro");
		merchantQrDataRequest.setCityName("Chennai");
		merchantQrDataRequest.setTag62Present(true);
		merchantQrDataRequest.setBillId("abcde");
		merchantQrDataRequest.setMobileNumber("9000000001");

		return merchantQrDataRequest;
	}

	public static String generateQrCodeData(MerchantQrDataRequest merchantDataRequest) throws InputInvalidException {

		// Each validator has its own error list, so each call starts with no codes.
		TlvValidatorVersion2 tlvValidator = new TlvValidatorVersion2();
		List<Integer> errorCodesList = tlvValidator.validateTlvCode(merchantDataRequest);
		// Codes are added without duplicates, so one code can stand for several failed fields.
		if (!errorCodesList.isEmpty()) {
			throw new InputInvalidException(errorCodesList);
		}

		// Reached only when validation found no errors.
		return (new GenerateQrCode()).generateQrCodeData(merchantDataRequest);
	}

	public static void main(String[] args) {

		MerchantQrDataRequest merchantQrDataRequest = createMerchantDataRequest();

		try {
			System.out.println(QrCodeDataGenerator.generateQrCodeData(merchantQrDataRequest));
		} catch (InputInvalidException exception) {
			// report the validation failure
			System.err.println(exception);
			return;
		}

	}
}
