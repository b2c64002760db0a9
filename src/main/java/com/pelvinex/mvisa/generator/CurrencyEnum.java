package com.pelvinex.mvisa.generator;

import java.util.Currency;

/**
 * An ISO 4217 currency looked up by its numeric code (e.g. 458 for MYR), as tag 53 carries it.
 * The list of currencies is the platform's (java.util.Currency).
 */
final class CurrencyEnum {

	private final Currency currency;

	private CurrencyEnum(Currency currency) {
		this.currency = currency;
	}

	/**
	 * The currency with this numeric code, or null when no currency has it.
	 */
	public static CurrencyEnum getCurrencyCode(int numericCode) {
		for (Currency currency : Currency.getAvailableCurrencies()) {
			if (numericCode > 0 && currency.getNumericCode() == numericCode) {
				return new CurrencyEnum(currency);
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return currency.getCurrencyCode();
	}
}
