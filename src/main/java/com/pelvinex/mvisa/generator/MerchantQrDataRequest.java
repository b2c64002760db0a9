/*
 * Holds every input value for one QR payload string as plain mutable String fields with getters
 * and setters, plus one boolean that switches the additional-data block on. GenerateQrCode reads
 * these values only through the getters. The first declared group becomes top-level tags, except
 * consumerId, which the generator writes as sub-tag 06 inside tag 62. The second group becomes
 * sub-tags of tag 62. Setters do no validation, so presence, length and format rules are left to
 * the generator.
 */
package com.pelvinex.mvisa.generator;

import java.io.Serializable;

/**
 * Instances carry no behaviour; the generator decides which fields must be set. Amount and code
 * fields are kept as String so their exact characters, including leading zeros, appear in the
 * payload unchanged.
 */
public class MerchantQrDataRequest implements Serializable {
	
	/*Merchant Details*/
	private String payloadFormatIndicator, pointOfInitiation, mVisaMerchantId, merchantName, consumerId,
	masterCardPan1, masterCardPan2, npciid1, npciid2, merchantCategoryCode, currencyCode, transactionAmount,
	tipAndFeeIndicator, convenienceFeeAmount, convenienceFeePercentage, countryCode,
	cityName, postalCode, addDataMasterCard1, addDataMasterCard2, addDataNpci1, addDataNpci2, tag03, tag08, tag09, tag10, tag11,
	tag12, tag13, tag14, tag15;
	
	/* Following fields are Additional Data, if this field is being used, we must send this data field */
	private String billId, mobileNumber, storeId, loyaltyNumber, referenceId, terminalId, purpose, additionalConsumerDataRequest,
	tagSixtyTwo10, tagSixtyTwo15, tagSixtyTwo16, tagSixtyTwo17, tagSixtyTwo18, tagSixtyTwo19, tagSixtyTwo20, tagSixtyTwo21, tagSixtyTwo22;
	
	/**
	 * Controls whether any tag 62 block is written. When false, the additional-data fields are
	 * ignored even if set. When true, the block is written even if all of them are blank, yielding
	 * "6200".
	 */
	private boolean isTag62Present;
		
	public String getAddDataMasterCard1() {
		return addDataMasterCard1;
	}
	public String getAddDataMasterCard2() {
		return addDataMasterCard2;
	}
	public String getAddDataNpci1() {
		return addDataNpci1;
	}
	public String getAddDataNpci2() {
		return addDataNpci2;
	}
	public String getAdditionalConsumerDataRequest() {
		return additionalConsumerDataRequest;
	}
	/**
	 * Written as sub-tag 01 of tag 62 when the flag is set and the value is non-blank.
	 */
	public String getBillId() {
		return billId;
	}
	public String getCityName() {
		return cityName;
	}
	public String getConsumerId() {
		return consumerId;
	}
	/**
	 * Read only when the tip-and-fee indicator equals "02"; it must then be non-null, or
	 * generation throws NullPointerException.
	 */
	public String getConvenienceFeeAmount() {
		return convenienceFeeAmount;
	}
	/**
	 * Read only when the indicator equals "03", with the same non-null requirement as the fee
	 * amount.
	 */
	public String getConvenienceFeePercentage() {
		return convenienceFeePercentage;
	}
	public String getCountryCode() {
		return countryCode;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public String getLoyaltyNumber() {
		return loyaltyNumber;
	}
	public String getMasterCardPan1() {
		return masterCardPan1;
	}
	public String getMasterCardPan2() {
		return masterCardPan2;
	}
	public String getMerchantCategoryCode() {
		return merchantCategoryCode;
	}
	public String getMerchantName() {
		return merchantName;
	}
	public String getMobileNumber() {
		return mobileNumber;
	}
	public String getNpciid1() {
		return npciid1;
	}
	public String getNpciid2() {
		return npciid2;
	}
	/**
	 * Always written first as tag 00. There is no emptiness check, so a null value makes
	 * generation throw.
	 */
	public String getPayloadFormatIndicator() {
		return payloadFormatIndicator;
	}
	public String getPointOfInitiation() {
		return pointOfInitiation;
	}
	public String getPostalCode() {
		return postalCode;
	}
	public String getPurpose() {
		return purpose;
	}
	public String getReferenceId() {
		return referenceId;
	}
	public String getStoreId() {
		return storeId;
	}
	public String getTag03() {
		return tag03;
	}
	public String getTag08() {
		return tag08;
	}
	public String getTag09() {
		return tag09;
	}
	public String getTag10() {
		return tag10;
	}
	public String getTag11() {
		return tag11;
	}
	public String getTag12() {
		return tag12;
	}
	public String getTag13() {
		return tag13;
	}
	public String getTag14() {
		return tag14;
	}
	public String getTag15() {
		return tag15;
	}
	public String getTagSixtyTwo10() {
		return tagSixtyTwo10;
	}
	public String getTagSixtyTwo15() {
		return tagSixtyTwo15;
	}
	public String getTagSixtyTwo16() {
		return tagSixtyTwo16;
	}
	public String getTagSixtyTwo17() {
		return tagSixtyTwo17;
	}
	public String getTagSixtyTwo18() {
		return tagSixtyTwo18;
	}
	public String getTagSixtyTwo19() {
		return tagSixtyTwo19;
	}
	public String getTagSixtyTwo20() {
		return tagSixtyTwo20;
	}
	public String getTagSixtyTwo21() {
		return tagSixtyTwo21;
	}
	public String getTagSixtyTwo22() {
		return tagSixtyTwo22;
	}
	public String getTerminalId() {
		return terminalId;
	}
	/**
	 * Compared by exact string equality, so "2" does not select the fee-amount branch that "02"
	 * does.
	 */
	public String getTipAndFeeIndicator() {
		return tipAndFeeIndicator;
	}
	public String getTransactionAmount() {
		return transactionAmount;
	}
	/**
	 * Written as tag 02 with no emptiness check, so it must be non-null before generation.
	 */
	public String getmVisaMerchantId() {
		return mVisaMerchantId;
	}
	/**
	 * Boolean accessor named after the field, as the generator calls isTag62Present().
	 */
	public boolean isTag62Present() {
		return isTag62Present;
	}
	public void setAddDataMasterCard1(String addDataMasterCard1) {
		this.addDataMasterCard1 = addDataMasterCard1;
	}
	public void setAddDataMasterCard2(String addDataMasterCard2) {
		this.addDataMasterCard2 = addDataMasterCard2;
	}
	public void setAddDataNpci1(String addDataNpci1) {
		this.addDataNpci1 = addDataNpci1;
	}
	public void setAddDataNpci2(String addDataNpci2) {
		this.addDataNpci2 = addDataNpci2;
	}
	public void setAdditionalConsumerDataRequest(String additionalConsumerDataRequest) {
		this.additionalConsumerDataRequest = additionalConsumerDataRequest;
	}
	public void setBillId(String billId) {
		this.billId = billId;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setConsumerId(String consumerId) {
		this.consumerId = consumerId;
	}
	public void setConvenienceFeeAmount(String convenienceFeeAmount) {
		this.convenienceFeeAmount = convenienceFeeAmount;
	}
	public void setConvenienceFeePercentage(String convenienceFeePercentage) {
		this.convenienceFeePercentage = convenienceFeePercentage;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public void setLoyaltyNumber(String loyaltyNumber) {
		this.loyaltyNumber = loyaltyNumber;
	}
	public void setMasterCardPan1(String masterCardPan1) {
		this.masterCardPan1 = masterCardPan1;
	}
	public void setMasterCardPan2(String masterCardPan2) {
		this.masterCardPan2 = masterCardPan2;
	}
	public void setMerchantCategoryCode(String merchantCategoryCode) {
		this.merchantCategoryCode = merchantCategoryCode;
	}
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
	public void setNpciid1(String npciid1) {
		this.npciid1 = npciid1;
	}
	public void setNpciid2(String npciid2) {
		this.npciid2 = npciid2;
	}
	public void setPayloadFormatIndicator(String payloadFormatIndicator) {
		this.payloadFormatIndicator = payloadFormatIndicator;
	}
	public void setPointOfInitiation(String pointOfInitiation) {
		this.pointOfInitiation = pointOfInitiation;
	}
	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}
	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public void setTag03(String tag03) {
		this.tag03 = tag03;
	}
	public void setTag08(String tag08) {
		this.tag08 = tag08;
	}
	public void setTag09(String tag09) {
		this.tag09 = tag09;
	}
	public void setTag10(String tag10) {
		this.tag10 = tag10;
	}
	public void setTag11(String tag11) {
		this.tag11 = tag11;
	}
	public void setTag12(String tag12) {
		this.tag12 = tag12;
	}
	public void setTag13(String tag13) {
		this.tag13 = tag13;
	}
	public void setTag14(String tag14) {
		this.tag14 = tag14;
	}
	public void setTag15(String tag15) {
		this.tag15 = tag15;
	}
	/**
	 * The block stays off until this is called with true, since the boolean field defaults to
	 * false.
	 */
	public void setTag62Present(boolean isTag62Present) {
		this.isTag62Present = isTag62Present;
	}
	public void setTagSixtyTwo10(String tagSixtyTwo10) {
		this.tagSixtyTwo10 = tagSixtyTwo10;
	}
	public void setTagSixtyTwo15(String tagSixtyTwo15) {
		this.tagSixtyTwo15 = tagSixtyTwo15;
	}
	public void setTagSixtyTwo16(String tagSixtyTwo16) {
		this.tagSixtyTwo16 = tagSixtyTwo16;
	}
	public void setTagSixtyTwo17(String tagSixtyTwo17) {
		this.tagSixtyTwo17 = tagSixtyTwo17;
	}
	public void setTagSixtyTwo18(String tagSixtyTwo18) {
		this.tagSixtyTwo18 = tagSixtyTwo18;
	}
	public void setTagSixtyTwo19(String tagSixtyTwo19) {
		this.tagSixtyTwo19 = tagSixtyTwo19;
	}
	public void setTagSixtyTwo20(String tagSixtyTwo20) {
		this.tagSixtyTwo20 = tagSixtyTwo20;
	}
	public void setTagSixtyTwo21(String tagSixtyTwo21) {
		this.tagSixtyTwo21 = tagSixtyTwo21;
	}
	public void setTagSixtyTwo22(String tagSixtyTwo22) {
		this.tagSixtyTwo22 = tagSixtyTwo22;
	}
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	public void setTipAndFeeIndicator(String tipAndFeeIndicator) {
		this.tipAndFeeIndicator = tipAndFeeIndicator;
	}
	/**
	 * Stored as given; the generator writes it as tag 54 only when it is non-blank.
	 */
	public void setTransactionAmount(String transactionAmount) {
		this.transactionAmount = transactionAmount;
	}
	public void setmVisaMerchantId(String mVisaMerchantId) {
		this.mVisaMerchantId = mVisaMerchantId;
	}
}
