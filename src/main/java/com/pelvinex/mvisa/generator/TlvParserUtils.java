package com.pelvinex.mvisa.generator;

class TlvParserUtils {

	public static String convertMerchantIdToPan(String vpaString) {

		// Pads with zeros after the first six characters so the result is 16 long. For "47613617":
		// 9 - (8 - 7) = 8 zeros, giving "476136" + "00000000" + "17". For inputs longer than 16
		// the count is negative and no zeros are added.
		int zerosCount = 9 - (vpaString.length() - 7);
		// Inputs of six characters or fewer yield "".
		return vpaString.length() > 6 ? vpaString.substring(0, 6) + generateZerosString(zerosCount) + vpaString.substring(6) : "";
	}

	private static String generateZerosString(int count) {

		String generatedString = "";
		for (int i = 0; i < count; i++) {
			generatedString += "0";
		}
		return generatedString;
	}

	/**
	 * This function checks whether Bank Identification Number ,Issuer Identifier
	 * and Account Number(collectively) satisfies the luhn's formula
	 * 1. Double every other digit of original number starting from rightmost (i.e. the check digit)
	 * 2. If result of doubling is > 9 add digits making a total of 1 or 2
	 * 3. Add the result on doubling to the remaining numbers from the original
	 * 4. The last digit of the sum denotes the check digit
	 * @param nw - BIN,Issuer Identifier and Account Number
	 * @return - returns true if it passes the test
	 */	public static boolean luhnsCheck(String nw)
	{
		int l = nw.length(), y;
		boolean validity=true;
		int total = 0, d = 0, p = 0;
	
			// Walks pairs from the right: the digit at y is added as is, and the digit at y-1 is
			// doubled. The loop exits with y == 0 for odd lengths and y == -1 for even ones. An
			// empty string never enters the loop, leaves total at 0 and returns true.
			for( y=l-1 ; y>0 ; y-=2 ) {

				if( y > 0 ) {
			    	d = Character.getNumericValue( nw.charAt(y) );
			    	total += d;               			//Add the even position digits
			}
			p = Character.getNumericValue( nw.charAt(y-1) )*2;
			if( p > 9 )							        //Operations to reduce it to a 1 or 2 digit number
			{
				// For example, 8 doubled is 16, which becomes 6 + 1 = 7.
				p = p % 10 + p / 10;
			}
			total += p;								    //Add the processed odd position digits
		}

		if ( y == 0 )									//In case the length of Bank Identification Number ,Issuer Identifier and Account Number is odd, add the leftmost digit
		{
			total += Character.getNumericValue( nw.charAt(0) );
		}
		
		if( total%10 != 0 ) {						//If the last digit is not 0 , returns false
			validity=false;
		}

		return validity;
	}

	public TlvParserUtils() {}

}
