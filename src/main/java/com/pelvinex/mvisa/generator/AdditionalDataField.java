/*
 * Holds one additional data template as 22 String sub-field values and computes the encoded length
 * of that template. Values go in only through the setters and come back through the getters. None
 * of them is checked, trimmed or changed on the way in or out. getLength reads all 22 fields in
 * their declared order and adds the encoded size of each non-blank one. A null, empty or
 * all-whitespace value counts as absent.
 */
package com.pelvinex.mvisa.generator;

/**
 * The sub-fields of the additional data template (ID 62), in sub-field ID order 01 to 22, copied
 * from a MerchantQrDataRequest so they can be validated together.
 */
class AdditionalDataField {

	/**
	 * Every field is null until its setter is called, and getLength walks the fields in this
	 * declaration order.
	 */
	private String billId, mobileNumber, storeId, loyaltyNumber, referenceId, consumerId, terminalId, purpose,
	additionalConsumerDataRequest, tagSixtyTwo10, addDataMasterCard1, addDataMasterCard2, addDataNpci1, addDataNpci2, tagSixtyTwo15,
	tagSixtyTwo16, tagSixtyTwo17, tagSixtyTwo18, tagSixtyTwo19, tagSixtyTwo20, tagSixtyTwo21, tagSixtyTwo22;

	/**
	 * Length of the template value as GenerateQrCode writes it: each non-blank sub-field adds its
	 * two-digit ID, two-digit length and value.
	 */
	public int getLength() {
		// The count is in Java chars (UTF-16 units) of each value, not in encoded bytes.
		int length = 0;
		// The array is rebuilt from the current field values on every call, so a setter called
		// between two calls shows up in the next result.
		for (String value : new String[] { billId, mobileNumber, storeId, loyaltyNumber, referenceId, consumerId,
				terminalId, purpose, additionalConsumerDataRequest, tagSixtyTwo10, addDataMasterCard1, addDataMasterCard2, addDataNpci1, addDataNpci2,
				tagSixtyTwo15, tagSixtyTwo16, tagSixtyTwo17, tagSixtyTwo18, tagSixtyTwo19, tagSixtyTwo20, tagSixtyTwo21, tagSixtyTwo22 }) {
			// trim() only decides whether a value counts; null, "" and "   " all add nothing.
			if (value != null && !value.trim().isEmpty()) {
				// The 4 covers the two-digit ID and the two-digit length, and the untrimmed length
				// is added: "INV001" adds 4 + 6 = 10, and " A " adds 4 + 3 = 7.
				length += 4 + value.length();
			}
		}
		// A template whose fields are all blank gives 0, and the sum is returned with no upper
		// bound applied here.
		return length;
	}

	/**
	 * Plain accessors follow: each getter returns the stored value as set, null or blank included,
	 * and each setter overwrites it without any check.
	 */
	public String getBillId() {
		return billId;
	}
	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getLoyaltyNumber() {
		return loyaltyNumber;
	}
	public void setLoyaltyNumber(String loyaltyNumber) {
		this.loyaltyNumber = loyaltyNumber;
	}

	public String getReferenceId() {
		return referenceId;
	}
	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	public String getConsumerId() {
		return consumerId;
	}
	public void setConsumerId(String consumerId) {
		this.consumerId = consumerId;
	}

	public String getTerminalId() {
		return terminalId;
	}
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getPurpose() {
		return purpose;
	}
	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getAdditionalConsumerDataRequest() {
		return additionalConsumerDataRequest;
	}
	public void setAdditionalConsumerDataRequest(String additionalConsumerDataRequest) {
		this.additionalConsumerDataRequest = additionalConsumerDataRequest;
	}

	public String getTagSixtyTwo10() {
		return tagSixtyTwo10;
	}
	public void setTagSixtyTwo10(String tagSixtyTwo10) {
		this.tagSixtyTwo10 = tagSixtyTwo10;
	}

	public String getAddDataMasterCard1() {
		return addDataMasterCard1;
	}
	public void setAddDataMasterCard1(String addDataMasterCard1) {
		this.addDataMasterCard1 = addDataMasterCard1;
	}

	public String getAddDataMasterCard2() {
		return addDataMasterCard2;
	}
	public void setAddDataMasterCard2(String addDataMasterCard2) {
		this.addDataMasterCard2 = addDataMasterCard2;
	}

	public String getAddDataNpci1() {
		return addDataNpci1;
	}
	public void setAddDataNpci1(String addDataNpci1) {
		this.addDataNpci1 = addDataNpci1;
	}

	public String getAddDataNpci2() {
		return addDataNpci2;
	}
	public void setAddDataNpci2(String addDataNpci2) {
		this.addDataNpci2 = addDataNpci2;
	}

	public String getTagSixtyTwo15() {
		return tagSixtyTwo15;
	}
	public void setTagSixtyTwo15(String tagSixtyTwo15) {
		this.tagSixtyTwo15 = tagSixtyTwo15;
	}

	public String getTagSixtyTwo16() {
		return tagSixtyTwo16;
	}
	public void setTagSixtyTwo16(String tagSixtyTwo16) {
		this.tagSixtyTwo16 = tagSixtyTwo16;
	}

	public String getTagSixtyTwo17() {
		return tagSixtyTwo17;
	}
	public void setTagSixtyTwo17(String tagSixtyTwo17) {
		this.tagSixtyTwo17 = tagSixtyTwo17;
	}

	public String getTagSixtyTwo18() {
		return tagSixtyTwo18;
	}
	public void setTagSixtyTwo18(String tagSixtyTwo18) {
		this.tagSixtyTwo18 = tagSixtyTwo18;
	}

	public String getTagSixtyTwo19() {
		return tagSixtyTwo19;
	}
	public void setTagSixtyTwo19(String tagSixtyTwo19) {
		this.tagSixtyTwo19 = tagSixtyTwo19;
	}

	public String getTagSixtyTwo20() {
		return tagSixtyTwo20;
	}
	public void setTagSixtyTwo20(String tagSixtyTwo20) {
		this.tagSixtyTwo20 = tagSixtyTwo20;
	}

	public String getTagSixtyTwo21() {
		return tagSixtyTwo21;
	}
	public void setTagSixtyTwo21(String tagSixtyTwo21) {
		this.tagSixtyTwo21 = tagSixtyTwo21;
	}

	public String getTagSixtyTwo22() {
		return tagSixtyTwo22;
	}
	public void setTagSixtyTwo22(String tagSixtyTwo22) {
		this.tagSixtyTwo22 = tagSixtyTwo22;
	}
}
