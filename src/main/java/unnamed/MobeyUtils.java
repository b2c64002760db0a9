package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.activity.MobeyApplication;
import com.ixnetor.mobey.model.ProductMenuItem;
import com.ixnetor.mobey.model.QRTransaction;
import com.finexuscards.yippiepos.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class MobeyUtils.
 */
public final class MobeyUtils {
	
	
	/** The Constant LOG. */
	public static final Logger LOG = LoggerFactory.getLogger(MobeyUtils.class);

	/**
	 * Rotation in degrees applied to dialog decor views when the stored screen orientation mode is
	 * 1.
	 */
	public static final float LANDSCAPE_ROTATION = 180;
	/**
	 * Gets the transaction history transaction type resource.
	 *
	 * @param fragmentActivity the context
	 * @param txnType          the txn type
	 * @return the string resource by name, or the txn type itself if unknown
	 */
	public static String getTransactionTypeLabel(FragmentActivity fragmentActivity, String txnType) {
		// An unrecognized type is returned as is, and matching ignores case. A null type throws.
		String transactionType = txnType;
		// Transaction Type
		if (txnType.equalsIgnoreCase("STX")) {
			transactionType = fragmentActivity.getString(R.string.trans_detail_sale_transaction);
		} else if (txnType.equalsIgnoreCase("STC")) {
			transactionType = fragmentActivity.getString(R.string.trans_detail_sale_transaction_cashback);
		} else if (txnType.equalsIgnoreCase("PRE")) {
			transactionType = fragmentActivity.getString(R.string.trans_detail_pre_auth);
		} else if (txnType.equalsIgnoreCase("VOD")) {
			transactionType = fragmentActivity.getString(R.string.trans_detail_voided_transaction);
		} else if (txnType.equalsIgnoreCase("QPS")) {
			transactionType = fragmentActivity.getString(R.string.trans_detail_qr_push_transaction);
		} else if (txnType.equalsIgnoreCase("REF")) {
			transactionType = fragmentActivity.getString(R.string.trans_detail_refund_transaction);
		} else if (txnType.equalsIgnoreCase("SLC")) {
			transactionType = fragmentActivity.getString(R.string.sales_comp_txn);
		}
		return transactionType;
	}


	/**
	 * Gets the response code message.
	 *
	 * @param c          the c
	 * @param respCde    the resp cde
	 * @return the response code message
	 */
	public static String getResponseCodeMessage(Context c, String respCde) {
		
			String respCodeMsg = "";
			// Codes not listed return "", as does any code missing from the cases below. A null
			// code makes the switch throw.
			switch (respCde) {
			case "00":
				respCodeMsg=c.getString(R.string.respCde_00);
				break;
			case "01":
				respCodeMsg=c.getString(R.string.respCde_01);
				break;
			case "02":
				respCodeMsg=c.getString(R.string.respCde_02);
				break;
			case "03":
				respCodeMsg=c.getString(R.string.respCde_03);
				break;
			case "04":
				respCodeMsg=c.getString(R.string.respCde_04);
				break;
			case "05":
				respCodeMsg=c.getString(R.string.respCde_05);
				break;
			case "06":
				respCodeMsg=c.getString(R.string.respCde_06);
				break;
			case "07":
				respCodeMsg=c.getString(R.string.respCde_07);
				break;
			case "08":
				respCodeMsg=c.getString(R.string.respCde_08);
				break;
			case "09":
				respCodeMsg=c.getString(R.string.respCde_09);
				break;
			case "10":
				respCodeMsg=c.getString(R.string.respCde_10);
				break;
			case "11":
				respCodeMsg=c.getString(R.string.respCde_11);
				break;
			case "12":
				respCodeMsg=c.getString(R.string.respCde_12);
				break;
			case "13":
				respCodeMsg=c.getString(R.string.respCde_13);
				break;
			case "14":
				respCodeMsg=c.getString(R.string.respCde_14);
				break;
			case "15":
				respCodeMsg=c.getString(R.string.respCde_15);
				break;
			case "16":
				respCodeMsg=c.getString(R.string.respCde_16);
				break;
			case "17":
				respCodeMsg=c.getString(R.string.respCde_17);
				break;
			case "18":
				respCodeMsg=c.getString(R.string.respCde_18);
				break;
			case "19":
				respCodeMsg=c.getString(R.string.respCde_19);
				break;
			case "20":
				respCodeMsg=c.getString(R.string.respCde_20);
				break;
			case "21":
				respCodeMsg=c.getString(R.string.respCde_21);
				break;
			case "22":
				respCodeMsg=c.getString(R.string.respCde_22);
				break;
			case "23":
				respCodeMsg=c.getString(R.string.respCde_23);
				break;
			case "24":
				respCodeMsg=c.getString(R.string.respCde_24);
				break;
			case "25":
				respCodeMsg=c.getString(R.string.respCde_25);
				break;
			case "26":
				respCodeMsg=c.getString(R.string.respCde_26);
				break;
			case "27":
				respCodeMsg=c.getString(R.string.respCde_27);
				break;
			case "28":
				respCodeMsg=c.getString(R.string.respCde_28);
				break;
			case "29":
				respCodeMsg=c.getString(R.string.respCde_29);
				break;
			case "30":
				respCodeMsg=c.getString(R.string.respCde_30);
				break;
			case "31":
				respCodeMsg=c.getString(R.string.respCde_31);
				break;
			case "32":
				respCodeMsg=c.getString(R.string.respCde_32);
				break;
			case "33":
				respCodeMsg=c.getString(R.string.respCde_33);
				break;
			case "34":
				respCodeMsg=c.getString(R.string.respCde_34);
				break;
			case "35":
				respCodeMsg=c.getString(R.string.respCde_35);
				break;
			case "36":
				respCodeMsg=c.getString(R.string.respCde_36);
				break;
			case "37":
				respCodeMsg=c.getString(R.string.respCde_37);
				break;
			case "38":
				respCodeMsg=c.getString(R.string.respCde_38);
				break;
			case "39":
				respCodeMsg=c.getString(R.string.respCde_39);
				break;
			case "40":
				respCodeMsg=c.getString(R.string.respCde_40);
				break;
			case "41":
				respCodeMsg=c.getString(R.string.respCde_41);
				break;
			case "42":
				respCodeMsg=c.getString(R.string.respCde_42);
				break;
			case "43":
				respCodeMsg=c.getString(R.string.respCde_43);
				break;
			case "44":
				respCodeMsg=c.getString(R.string.respCde_44);
				break;
			case "45":
				respCodeMsg=c.getString(R.string.respCde_45);
				break;
			case "46":
				respCodeMsg=c.getString(R.string.respCde_46);
				break;
			case "47":
				respCodeMsg=c.getString(R.string.respCde_47);
				break;
			case "48":
				respCodeMsg=c.getString(R.string.respCde_48);
				break;
			case "49":
				respCodeMsg=c.getString(R.string.respCde_49);
				break;
			case "50":
				respCodeMsg=c.getString(R.string.respCde_50);
				break;
			case "51":
				respCodeMsg=c.getString(R.string.respCde_51);
				break;
			case "52":
				respCodeMsg=c.getString(R.string.respCde_52);
				break;
			case "53":
				respCodeMsg=c.getString(R.string.respCde_53);
				break;
			case "54":
				respCodeMsg=c.getString(R.string.respCde_54);
				break;
			case "55":
				respCodeMsg=c.getString(R.string.respCde_55);
				break;
			case "56":
				respCodeMsg=c.getString(R.string.respCde_56);
				break;
			case "57":
				respCodeMsg=c.getString(R.string.respCde_57);
				break;
			case "58":
				respCodeMsg=c.getString(R.string.respCde_58);
				break;
			case "59":
				respCodeMsg=c.getString(R.string.respCde_59);
				break;
			case "61":
				respCodeMsg=c.getString(R.string.respCde_61);
				break;
			case "62":
				respCodeMsg=c.getString(R.string.respCde_62);
				break;
			case "63":
				respCodeMsg=c.getString(R.string.respCde_63);
				break;
			case "64":
				respCodeMsg=c.getString(R.string.respCde_64);
				break;
			
			case "66":
				respCodeMsg=c.getString(R.string.respCde_66);
				break;
				
			case "67":
				respCodeMsg=c.getString(R.string.respCde_67);
				break;
				
			case "68":
				respCodeMsg=c.getString(R.string.respCde_68);
				break;
				
			case "69":
				respCodeMsg=c.getString(R.string.respCde_69);
				break;
				
			case "70":
				respCodeMsg=c.getString(R.string.respCde_70);
				break;
				
			case "71":
				respCodeMsg=c.getString(R.string.respCde_71);
				break;
				
			case "72":
				respCodeMsg=c.getString(R.string.respCde_72);
				break;
				
			case "90":
				respCodeMsg=c.getString(R.string.respCde_90);
				break;
				
			case "91":
				respCodeMsg=c.getString(R.string.respCde_91);
				break;
				
			case "92":
				respCodeMsg=c.getString(R.string.respCde_92);
				break;
				
			case "93":
				respCodeMsg=c.getString(R.string.respCde_93);
				break;
				
			case "94":
				respCodeMsg=c.getString(R.string.respCde_94);
				break;
				
			case "95":
				respCodeMsg=c.getString(R.string.respCde_95);
				break;
				
			case "96":
				respCodeMsg=c.getString(R.string.respCde_96);
				break;
			
			case "99":
				respCodeMsg=c.getString(R.string.respCde_99);
				break;
			}
			
			return respCodeMsg;
	}


	/**
	 * Read encrypted pref.
	 *
	 * @param prefName the pref name
	 * @return the string
	 */
	public static String readEncryptedPref(String prefName){
		String rsaEncodedEncryptedValue = getDefaultPreferences().getString(prefName, null);
		
		if (rsaEncodedEncryptedValue != null) {
			
			// decrypt aes value from shared prefs
			String rsaEncodedEncryptedAesKey = getDefaultPreferences().getString("AES_KEY", null);
			String aesKeyStr = CryptoUtils.decryptRsa(rsaEncodedEncryptedAesKey);
			String aesEncodedValue = CryptoUtils.encryptAes(prefName, aesKeyStr);
			// write encrypted value
			MobeyUtils.setPreferenceString("PREF_RECENT_READER_NAME", aesEncodedValue);
			
			prefName = CryptoUtils.decryptAes(rsaEncodedEncryptedValue, aesKeyStr);// posId
			SessionStore.INSTANCE.put(prefName, "posID");
		} else {
			// A missing preference makes the method return null.
			prefName = null;
		}
		
		return prefName;

	}
	
	/**
	 * Gets the scale factor.
	 *
	 * @return the scale factor
	 */
	public static String getScaleFactor(){
		
		String seperator = getDefaultPreferences().getString("SCALE_FACTOR", "05");
		
		return seperator;
		
	}
	
	/**
	 * Gets the date stamp.
	 *
	 * @return the date stamp
	 */
	public static String getDateStamp() {
		// Locale.US keeps the digits ASCII whatever the device locale is.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
		Date date = new Date();
		String dateTimeStr = dateFormat.format(date);
		
		return dateTimeStr;
	}
	
	/**
	 * Gets the time stamp.
	 *
	 * @return the time stamp
	 */
	public static String getTimeStamp() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmss", Locale.US);
		Date date = new Date();
		String dateTimeStr = dateFormat.format(date);
		
		return dateTimeStr;
	}
	
	/**
	 * Stack trace to string.
	 *
	 * @param e the e
	 * @return the string
	 */
	/**
	 * The text, or "" for null.
	 */
	public static String safeString(String text) {
		return text == null ? "" : text;
	}

	public static String stackTraceToString(Exception e) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Auto-flush is on because printStackTrace writes through println. Without it, buffered
        // text might not reach the byte stream before toString reads it.
        PrintWriter ps = new PrintWriter(os, true);
        e.printStackTrace(ps);
        return os.toString();
    }
	
	/**
	 * Gets the date time stamp.
	 *
	 * @return the date time stamp
	 */
	public static String getDateTimeStamp() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		String dateTimeStr = dateFormat.format(date);
		
		return dateTimeStr;
	}
	
	/**
	 * Format date slash.
	 *
	 * @param strDateTime the str date time
	 * @return the string
	 */
	
	public static String formatDateSlash(String strDateTime) {

		String strDate = "";
		try {

			// Only ParseException is caught. A null input escapes as an exception, while an
			// unparsable one returns "".
			SimpleDateFormat myFormat = new SimpleDateFormat();
			myFormat.applyPattern("yyyyMMddHHmmss");
			Date date = myFormat.parse(strDateTime);
			myFormat.applyPattern("dd/MM/yyyy");
			strDate = myFormat.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return strDate;
	}
	
	/**
	 * Gets the settlement status resource.
	 *
	 * @param fragmentActivity    the context
	 * @param txnSettlementStatus the txn settlement status
	 * @return the string resource by name, or the status itself if unknown
	 */
	public static String getSettlementStatusLabel(FragmentActivity fragmentActivity, String txnSettlementStatus) {
		// An unrecognized status is returned as is, and matching ignores case.
		String stlmentStatus = txnSettlementStatus;
		if (txnSettlementStatus.equalsIgnoreCase("ST")) {
			stlmentStatus = fragmentActivity.getString(R.string.trans_detail_settled_transaction);
		} else if (txnSettlementStatus.equalsIgnoreCase("UT")) {
			stlmentStatus = fragmentActivity.getString(R.string.trans_detail_unsettled_trasaction);
		} else if (txnSettlementStatus.equalsIgnoreCase("VT")) {
			stlmentStatus = fragmentActivity.getString(R.string.trans_detail_voided_transaction);
		} else if (txnSettlementStatus.equalsIgnoreCase("DC")) {
			stlmentStatus = fragmentActivity.getString(R.string.trans_detail_declined_transaction);
		} else if (txnSettlementStatus.equalsIgnoreCase("PT")) {
			stlmentStatus = fragmentActivity.getString(R.string.trans_detail_pending_transaction);
		} else if (txnSettlementStatus.equalsIgnoreCase("IN")) {
			stlmentStatus = fragmentActivity.getString(R.string.trans_detail_in_progress_transaction);
		} else if (txnSettlementStatus.equalsIgnoreCase("RF")) {
			stlmentStatus = fragmentActivity.getString(R.string.trans_detail_refund_transaction);
		}
		return stlmentStatus;
	}
	
	
	/**
	 * Format time only.
	 *
	 * @param strDateTime the str date time
	 * @return the string
	 */
	public static String formatTimeOnly(String strDateTime) {

		String strDate = "";
		try {

			SimpleDateFormat myFormat = new SimpleDateFormat();
			myFormat.applyPattern("yyyyMMddHHmmss");
			Date date = myFormat.parse(strDateTime);
			myFormat.applyPattern("HH:mm:ss");
			strDate = myFormat.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return strDate;
	}
	
	/**
	 * Gets the screen orientation mode.
	 *
	 * @return the screen orientation mode
	 */
	public static int getScreenOrientationMode(){
		
		int screenOrientationMode = getDefaultPreferences().getInt("SCREEN_ORIENTATION_MODE", 0);
		
		return screenOrientationMode;
		
	}
	
	/**
	 * Checks if is voice payment type.
	 *
	 * @param paymentType the payment type
	 * @return the boolean
	 */
	public static boolean isVoicePaymentType(String paymentType){
		
		// Each payment type has its own flag key, and a type that has never been set reads as
		// false.
		boolean isVoicePayment = getDefaultPreferences().getBoolean("PREF_VOICE_PAYMENT_TYPE_".concat(paymentType), false);
		
		return isVoicePayment;
		
	}
	
	/**
	 * Hide keyboard.
	 *
	 * @param fragmentActivity the ctx
	 * @param input            the input
	 */
	public static void hideKeyboard(FragmentActivity fragmentActivity, View input) {
		    InputMethodManager imm = (InputMethodManager)fragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		    //Use the given view to grab the window token from it.
		    View view = input;
		    //If no view was given, fall back to the currently focused one
		    if(view == null) {
		        view = fragmentActivity.getCurrentFocus();
		    }

		    if(view == null) {
		        return;
		    }

		    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

	/**
	 * Checks if is bit set. Bits are numbered starting from position 1 (as in ISO specs for bitmaps)
	 *
	 * @param bitPos the bit pos - must be between 1 and 8 (included)
	 * @param value the value
	 * @return true, if is bit set
	 */
	public static boolean isBitSet(int bitPos, byte value) {
		
		if(bitPos < 1 || bitPos > 8) {
			throw new IllegalArgumentException("parameter 'bitPos' must be between 1 and 8. bitPos="+bitPos);
		}
		// Bits are numbered from 1 at the least significant end, so bitPos 1 tests 0x01 and bitPos
		// 8 tests 0x80. For value 0x05 and bitPos 3, (5 >>> 2) & 1 = 1, so the result is true. The
		// byte is sign-extended to an int before the shift, but for positions 1 to 8 the tested
		// bit still comes from the original byte.
		return (((value >>> (bitPos-1)) & 1) == 1);
	}
	
	/**
	 * Checks if is network connected.
	 *
	 * @param context the context
	 * @return true, if is network connected
	 */
	public static boolean isNetworkConnected(Context context) {
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    // getActiveNetworkInfo returns null when there is no default network, and that case counts
	    // as not connected.
	    return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
	}
	
	/**
	 * Checks if is valid password.
	 *
	 * @param password the pwd
	 * @return the boolean
	 */
	public static boolean isValidPassword(String password){
		boolean isValidPwd = false;
		Pattern mPattern = null;
		Matcher mMatcher = null;
		
		String passwordString = password;
		if(password == null){
			return isValidPwd;
		} else {
			// A password that matches the logged-in user ID, ignoring case, is rejected before the
			// pattern is checked.
			if(SessionStore.INSTANCE != null
	        		&& SessionStore.INSTANCE.get("MOBEY_USER_ID") != null 
	        		&& SessionStore.INSTANCE.get("MOBEY_USER_ID").toString().equalsIgnoreCase(password)){
				// password must not equal the user id
				return false;
			} else {
				// The password must be 8 to 16 characters with no whitespace. It must contain at
				// least one digit, one lowercase letter and one uppercase letter.
				String regExpn = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=\\S+$).{8,16}$";

		       mPattern = Pattern.compile(regExpn);
		       mMatcher = mPattern.matcher(passwordString);
		       isValidPwd= mMatcher.matches();
			}
		}
		return isValidPwd;
	}
	
	/**
	 * Checks if is valid iso date time.
	 *
	 * @param formattedDateTime the dt string
	 * @return true, if is valid iso date time
	 */
	public static boolean isValidIsoDateTime(String formattedDateTime){
		try {
			LOG.info("[{}] Time: {}", "Utils", formattedDateTime);
			 
			// OffsetDateTime needs an offset, so a local date-time with no offset fails here and
			// the method returns false. A null argument is not caught.
			OffsetDateTime.parse(formattedDateTime, DateTimeFormatter.ISO_DATE_TIME);
			
		} catch(DateTimeParseException ex){
			LOG.error("[{}] Error: {}", "Utils", ex.toString() );
			return false;
		}
		
		return true;
	}
	
	/**
	 * Gets the connection error message.
	 *
	 * @param volleyErrorMessage the volley error message
	 * @return the connection error message
	 */
	public static String getConnectionErrorMessage(String volleyErrorMessage){
		
		Resources res = MobeyApplication.instance.getResources();
		String errorMessage = res.getString(R.string.connection_error);

			if (volleyErrorMessage != null) {
			// The checks are substring matches on the error text and the first match wins. A null
			// or unmatched message keeps the generic connection error.
			if(volleyErrorMessage.contains("java.net.ConnectException: Connection refused") 
					|| volleyErrorMessage.contains("com.android.volley.NoConnectionError") 
					|| volleyErrorMessage.contains("java.net.UnknownHostException")){
					errorMessage = res.getString(R.string.error_the_internet_connection_offline);
				} else if(volleyErrorMessage.contains("com.android.volley.TimeoutError")){
					errorMessage = res.getString(R.string.error_timeout_cannot_get_response);
				}
				else if(volleyErrorMessage.contains("com.android.volley.ServerError") 
						||volleyErrorMessage.contains("com.android.volley.ClientError") ) {
					errorMessage = "Server Error";
				}
				
			}
			return errorMessage;
	}
	
	
	/**
	 * Verify webhook signature.
	 *
	 * @param jsonPayload  the json payload
	 * @param secret       the secret
	 * @param providedHash the signature provided from webhook
	 * @return true, if successful
	 */
	public static boolean verifyHmacSha256(
		    final String jsonPayload,
		    final String secret,
		    String providedHash) {

		String finalHash = null;
		try {// create Hmac-SHA256 digest
		    Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
		    SecretKeySpec secretKey = new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256");
		    sha256_HMAC.init(secretKey);
		    
		    byte[] digest =  sha256_HMAC.doFinal(jsonPayload.getBytes("UTF-8"));
	        StringBuilder sb = new StringBuilder();

	        for (int i = 0; i < digest.length; i++) {
	            // toHexString drops leading zeros, so 0x0f gives "f". The padding below turns it
	            // into "0f" and keeps every byte at exactly two characters.
	            String hex = Integer.toHexString(0xff & digest[i]);

	            if (hex.length() == 1) {
	                // pad single hex digit with a leading zero
	                sb.append('0');
	            }
	            sb.append(hex);
	        }
	        finalHash = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

        // If building the digest throws, finalHash stays null and equals returns false, so any
        // failure counts as a mismatch. The computed hash is lowercase hex with 64 characters and
        // the comparison is case-sensitive, so providedHash must use the same form.
        return providedHash.equals(finalHash);
    }

	
	/**
	 * Reset product quantities for cart.
	 */
	public static void resetProductQuantities(){
		List<ProductMenuItem> productList = (List<ProductMenuItem>) SessionStore.INSTANCE.get("PRODUCT_LIST");
		for (ProductMenuItem item : productList) {
			// Quantities are stored as strings. A null or non-numeric quantity makes
			// Integer.valueOf throw, and so does a missing product list in the session.
			if (Integer.valueOf(item.getQuantity()) > 0) {
				int productCurrentPosition = productList.indexOf(item);
				item.setQuantity("0");
				productList.set(productCurrentPosition, item);
			}
		}
	}
	
	/**
	 * Save/Write local preferences.
	 *
	 * @param c            the c
	 * @param key          the key
	 * @param value        the value
	 */
	public static void saveLocalPref(Context c, String key, String value){
		SharedPreferences editor = c.getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = editor.edit();
		e.putString(key, value);
		e.commit();
	}
	
	/**
	 * Put preferences key/value.
	 *
	 * @param key     the key
	 * @param content the content
	 */
	public static void setPreferenceString(String key, String content) {

		SharedPreferences prefs = getDefaultPreferences();
		SharedPreferences.Editor edt = prefs.edit();
		edt.putString(key, content);
		edt.commit();

	}
	
	/**
	 * Log crashlytics context.
	 *
	 * @param screenName the screen name
	 * @param message the message
	 * @param log the log
	 */
	public static void logCrashlyticsContext(String screenName, String message, String log) {
		String loginId = (String) SessionStore.INSTANCE.get("MOBEY_USER_ID");
		String deviceSN = "";
		String deviceModel = android.os.Build.MODEL;

		// The device serial is attached only on the listed terminal models, and empty values are
		// not set as keys.
		if (deviceModel.contains("WPOS") || deviceModel.contains("P5L") || deviceModel.contains("P5")) {
			deviceSN = android.os.Build.SERIAL;
		}
		if (loginId == null || "".equalsIgnoreCase(loginId.trim())) {
			loginId = "";
		}
		String mid = (SessionStore.INSTANCE.getMid() == null || SessionStore.INSTANCE.getMid().trim().equalsIgnoreCase("")) ? "" : SessionStore.INSTANCE.getMid().trim();

		FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
		// Custom keys mark the crash with additional state.
		firebaseCrashlytics.setCustomKey("Screen Name", screenName);
		if (!"".equalsIgnoreCase(loginId))
			firebaseCrashlytics.setCustomKey("LoginID", loginId);
		if (!"".equalsIgnoreCase(mid))
			firebaseCrashlytics.setCustomKey("MID", mid);
		if (!"".equalsIgnoreCase(deviceSN))
			firebaseCrashlytics.setCustomKey("DeviceSN", deviceSN);

		firebaseCrashlytics.setCustomKey("Current time",
				new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()));

		// A Crashlytics report will include all logging that occurs in the app right up until the crash.
		firebaseCrashlytics.log("Current time: " +
				new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()) + ": " + log);

		// A non-fatal exception carrying the message is recorded so that the keys and log above
		// travel with a report. Unsent reports are then pushed without waiting for the next
		// launch.
		Exception error = new Exception(message);
		firebaseCrashlytics.recordException(error);// Crash report log
		firebaseCrashlytics.sendUnsentReports();
	}
	
	/**
	 * Mark software as initialized.
	 */
	public static void markEdcInitialized(){
		SharedPreferences prefs = MobeyUtils.getDefaultPreferences();		
		SharedPreferences.Editor edt = prefs.edit();
		edt.putBoolean("PREF_IS_EDC_INITIALIZED", true);
		// apply stores the value in memory at once and writes it to disk asynchronously. The other
		// setters use commit, which writes synchronously.
		edt.apply();
	}
	
	/**
	 * Sets the kiosk mode.
	 *
	 * @param isEnable the new kiosk mode
	 */
	public static void setKioskMode(boolean isEnable){
		SharedPreferences prefs = MobeyUtils.getDefaultPreferences();		
		SharedPreferences.Editor edt = prefs.edit();
		edt.putBoolean("ENABLE_KIOS_MODE", isEnable);
		edt.commit();
	}
	
	/**
	 * Returns the biometric availability status code.
	 *
	 * @param context the context
	 * @return the status code
	 */
	public static int canUseBiometric(Context context){
		final androidx.biometric.BiometricManager biometricManager = androidx.biometric.BiometricManager.from(context);
		return biometricManager.canAuthenticate();
	}
	
	/**
	 * Sets the kiosk mode is 2.
	 *
	 * @param isEnable the new kiosk mode is 2
	 */
	public static void setKioskModeIs2(boolean isEnable){
		SharedPreferences prefs = MobeyUtils.getDefaultPreferences();		
		SharedPreferences.Editor edt = prefs.edit();
		edt.putBoolean("ENABLE_KIOS_MODE_IS2", isEnable);
		edt.commit();
	}

	/**
	 * Checks if is functionality enabled.<br>
	 * The functionalities string holds one "1"/"0" flag per functionality, at position pos (1-based).
	 *
	 * @param pos the pos
	 * @return true, if is functionality enabled
	 */
	public static boolean isFunctionalityEnabled(int pos) {

		boolean enabled = false;

		// Positions 11 and 13 are always enabled and 14 is always disabled, whatever the session
		// string holds.
		switch (pos) {
		case 11:
			return true;
		case 13:
			return true;
		// always disabled
		case 14:
			return false;

		default:
			String functionality = (String) SessionStore.INSTANCE.get("Functionalities");
			
				// For other positions, the flag is the character at the 1-based position pos. For
				// "101" and pos 3, the flag is "1", so the result is true. A missing string, or a
				// position outside 1 to 21, counts as disabled.
				if (functionality != null && pos >= 1 && pos <= 21) {
					enabled = functionality.substring(pos - 1, pos).equalsIgnoreCase("1");
				}
			
			break;

		}

		return enabled;

	}

	 /**
	 * Sets whether the card brand has changed.
	 *
	 * @param isCardBrandChanged the new card brand changed
	 */
	public static void setCardBrandChanged(boolean isCardBrandChanged){
		SharedPreferences prefs = MobeyUtils.getDefaultPreferences();		
		SharedPreferences.Editor edt = prefs.edit();
		edt.putBoolean("isCardBrandChange", isCardBrandChanged);
		edt.commit();
	}
	public static boolean isGzipFile(byte[] dictionaryData, File selectedFile) {
		boolean flag;
		// Java bytes are signed, so the second magic byte 0x8b reads as -117 unless it is masked
		// with 0xff first. The array must hold at least two bytes, or the index lookups throw.
		int magicGzipFirstByte = (dictionaryData[0] & 0xff);
		int magicGzipSecondByte = (dictionaryData[1] & 0xff);
		flag = magicGzipFirstByte == 0x1f && magicGzipSecondByte == 0x8b;
		if (!flag){
			LOG.info("File path:{}", selectedFile.getPath());
			LOG.info("File must to be a GZIP");
		}
			return flag;
	}
	
	/**
	 * Sets the kiosk mode on.
	 *
	 * @param isOn the new kiosk mode on
	 */
	public static void setKioskModeOn(boolean isOn) {
		
		SharedPreferences prefs = MobeyUtils.getDefaultPreferences();		
		SharedPreferences.Editor edt = prefs.edit();
		edt.putBoolean("IS_KIOSK_MODE_ON", isOn);
		edt.apply();
		
	}
	
	public static void gzipFile(String source_filepath, String destinaton_zip_filepath) throws IOException {
		
			GZIPOutputStream gzipOuputStream = null;
			FileInputStream fileInputStream = null;
			FileOutputStream fileOutputStream = null;
			byte[] buffer = new byte[1024];
			int bytesRead = 0;
			try {
				
				fileInputStream = new FileInputStream(source_filepath);
				fileOutputStream = new FileOutputStream(destinaton_zip_filepath);
				gzipOuputStream = new GZIPOutputStream(fileOutputStream);

				while ((bytesRead = fileInputStream.read(buffer)) != -1) {
					gzipOuputStream.write(buffer, 0, bytesRead);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			} finally {
				if (fileInputStream != null)
					fileInputStream.close();
				// Closing the GZIP stream writes the trailer, and without that the output is not a
				// valid gzip file. That close also closes the file stream, so the later close has
				// nothing left to do. Errors during the copy are printed and thrown to the caller,
				// and a partial output file can remain. Errors while closing are thrown to the caller.
				if (gzipOuputStream != null)
					gzipOuputStream.close();
				if (fileOutputStream != null)
					fileOutputStream.close();
			}

	}
	
	/**
	 * Sets the kiosk mode type.
	 *
	 * @param kioskModeType the new kiosk mode type
	 */
	public static void setKioskModeType(String kioskModeType){
		SharedPreferences prefs = MobeyUtils.getDefaultPreferences();		
		SharedPreferences.Editor edt = prefs.edit();
		edt.putString("KIOSK_MODE_TYPE", kioskModeType);
		edt.commit();
	}
	
	/**
	 * Reading bytes from file method.
	 *
	 * @param file the file
	 * @return the byte[]
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public static byte[] readFileBytes(File file) throws IOException {

		ByteArrayOutputStream bytesBuffer = null;
		int readBytes = -1;

		byte[] temp = new byte[1024 * 4];

		try (FileInputStream fis = new FileInputStream(file)) {
			
			bytesBuffer = new ByteArrayOutputStream();

			while ((readBytes = fis.read(temp)) != -1) {
				bytesBuffer.write(temp, 0, readBytes);
			}

			// Any read failure is printed and not thrown, and the method then returns null.
			// Callers must therefore check for null as well as catching IOException.
			return bytesBuffer.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bytesBuffer != null) {
				bytesBuffer.close();
			}
		}
		return null;
	}
	
	/**
	 * Sets the language changed on host.
	 *
	 * @param isChanged the new language changed on host
	 */
	public static void setLanguageChangedOnHost(boolean isChanged){
		SharedPreferences prefs = MobeyUtils.getDefaultPreferences();		
		SharedPreferences.Editor edt = prefs.edit();
		edt.putBoolean("PREF_LANGUAGE_CHANGED_ON_HOST", isChanged);
		edt.commit();
	}
	
	/**
	 * Format file size.
	 *
	 * @param size the size
	 * @return the string
	 */
	public static String formatFileSize(long size) {
	    if(size <= 0) return "0 B"; // non-positive sizes are reported as zero
	    final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
	    int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
	    return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}
	
	/**
	 * Sets the local language code.
	 *
	 * @param langCode the new local language code
	 */
	public static void setLocalLanguageCode(String langCode){
		SharedPreferences prefs = MobeyUtils.getDefaultPreferences();		
		SharedPreferences.Editor edt = prefs.edit();
		edt.putString("PREF_LOCAL_LANGUAGE_CODE", langCode);
		edt.commit();
	}
	
	/**
	 * Build voice confirmation message.
	 *
	 * @param activity the activity
	 * @param payload  the payload
	 * @return the string
	 */
	public static String buildVoiceConfirmation(Context activity, QRTransaction payload) {
		
		String lang = getLocalLanguageCode();
		Resources res = activity.getResources();
		Configuration conf = res.getConfiguration();
		Locale savedLocale = conf.locale;
		// The stored language is written into the shared Resources configuration before any string
		// is read. Because of that order, the message template and the currency and cent words all
		// come from that language.
		conf.locale = new Locale(lang);
		res.updateConfiguration(conf, null);
		
		// The amount is kept in minor units as a numeric string. A non-numeric value makes
		// Long.valueOf throw NumberFormatException.
		String formattedVoiceAmt = String.format(activity.getString(R.string.voice_confirmation_msg),
				MobeyUtils.spellOutAmount(res, CurrencyUtil.formatDecimal(
						CurrencyUtil.fromMinorUnits(Long.valueOf(payload.getAmtTxn()), payload.getCrcyTxn()), payload.getCrcyTxn()),
					CurrencyUtil.getAlphaCode(payload.getCrcyTxn())));
	
		conf.locale = savedLocale;
		res.updateConfiguration(conf, null);
		
		return formattedVoiceAmt;
		
	}
	
	/**
	 * Sets the local theme color.
	 *
	 * @param themeColor the new local theme color
	 */
	public static void setLocalThemeColor(String themeColor){
		SharedPreferences prefs = MobeyUtils.getDefaultPreferences();		
		SharedPreferences.Editor edt = prefs.edit();
		edt.putString("PREF_LOCAL_THEME_COLOR", themeColor);
		edt.commit();
	}
	
	/**
	 * Pad left zeros to 4 digit resp code
	 *
	 * @param inputString the input string
	 * @return the string
	 */
	public static String padLeftZeros4(String inputString) {
		
		String padded = inputString;
		// Shorter strings are left-padded with zeros, so "5" becomes "0005". Strings of four or
		// more characters are returned unchanged and never truncated.
		if(inputString.length() < 4){
			StringBuilder sb = new StringBuilder();
			int numLength = inputString.length();
			
			while (numLength < 4) {
				sb.append('0');
				numLength++;
			}
			sb.append(inputString);
			padded = sb.toString();
		}		
		return padded;
	}
	
	/**
	 * Sets the mdb session mode.
	 *
	 * @param mode the new mdb session mode
	 */
	public static void setMdbSessionMode(int mode){
		SharedPreferences prefs = MobeyUtils.getDefaultPreferences();		
		SharedPreferences.Editor edt = prefs.edit();
		edt.putInt("MDB_SESSION_MODE", mode);
		edt.commit();
	}
	
	/**
	 * Hex string to bytes.
	 *
	 * @param s the s
	 * @return the byte[]
	 */
	public static byte[] hexToBytes(String s){
		s = s.replaceAll(" ", "");
	        // Spaces are stripped first, so "0A 1F" yields {0x0A, 0x1F}. Each pair of characters
	        // becomes one byte, and "FF" is cast to (byte) -1.
	        byte[] bytes = new byte[s.length() / 2];
	        char[] nibbles = s.toCharArray();

	        // With an odd number of characters, nibbles[i + 1] runs past the end and throws. A
	        // non-hex character makes parseInt throw NumberFormatException.
	        for (int i=0; i<nibbles.length; i+=2)
	            bytes[i/2] = (byte) Integer.parseInt(
	                    new StringBuilder(2).append(nibbles[i]).append(nibbles[i + 1])
	                            .toString(), 16);

	        return bytes;
	}
	
	/**
	 * Sets the MPM CPM payment option.
	 *
	 * @param isEnable the payment method
	 */
	public static void setFrefPaymentMethod( String isEnable){
		SharedPreferences prefs = MobeyUtils.getDefaultPreferences();		
		SharedPreferences.Editor edt = prefs.edit();
		edt.putString("FREF_PAYMENT_METHOD", isEnable);
		edt.commit();
	}
	
	/**
	 * Generate OTP code as String.
	 *
	 * @return the string representation of generated OTP
	 */
	public static String generateOtp() {
	    int lowerRange = 0;
	    int upperRange = 1000000;
	    SecureRandom secureRandom = new SecureRandom();
	    // nextInt(1000000) returns a value from 0 to 999999, so every result fits in six digits
	    // once zero-padded.
	    int randomValue = secureRandom.nextInt(upperRange) + lowerRange;

	    // Format to ensure 6 digits (e.g., 045678 instead of 45678)
	    return String.format(Locale.US, "%06d", randomValue);
	}
	
	public static void saveEncryptedPref(String key, String value){
		String rsaEncodedEncryptedAesKey = getDefaultPreferences().getString("AES_KEY", null);
		// The AES key is kept RSA-encrypted under AES_KEY and is unwrapped on every call before
		// the value is encrypted.
		String aesKeyStr = CryptoUtils.decryptRsa(rsaEncodedEncryptedAesKey);
		String aesEncodedEncryptedValue = CryptoUtils.encryptAes(value, aesKeyStr);
		// write encrypted value
		MobeyUtils.setPreferenceString(key, aesEncodedEncryptedValue);
	}
	
	/**
	 * Create QR bitmap.
	 *
	 * @param qrStringValue the qr string value
	 * @param paymentType the payment type
	 * @return the bitmap
	 */
	public static Bitmap createQrBitmap(String qrStringValue, String paymentType){
		QRCodeWriter writer = new QRCodeWriter();
		int width;
		int height;
		int qrColor = Color.BLACK;
		
		if("DQ".equalsIgnoreCase(paymentType)){
			// DQ codes are drawn in a fixed color instead of black. The background is always
			// white.
			qrColor = 0xFFED2E67;
		}
		try {
			// The bitmap is sized from the returned matrix rather than from the requested 300 by
			// 300.
			BitMatrix bitMatrix = writer.encode(qrStringValue, BarcodeFormat.QR_CODE, 300, 300);
			width  = bitMatrix.getWidth();
			height = bitMatrix.getHeight();
			Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			for (int x = 0; x < width; x++){
			    for (int y = 0; y < height; y++){
			        bmp.setPixel(x, y, bitMatrix.get(x,y) ? qrColor: Color.WHITE);
			    }
			}
			return bmp;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		
		// An encoding failure is only printed, and null is returned.
		return null;
		
	}
	
	/**
	 * Sets the MPM CPM pre-auth payment option.
	 *
	 * @param isEnable the pre-auth payment method
	 */
	public static void setFrefPrePaymentMethod(String isEnable){
		SharedPreferences prefs = MobeyUtils.getDefaultPreferences();		
		SharedPreferences.Editor edt = prefs.edit();
		edt.putString("FREF_PRE_PAYMENT_METHOD", isEnable);
		edt.commit();
	}
	
	/**
	 * Gets the currency code.
	 *
	 * @return the currency code
	 */
	public static String getCurrencyCode(){
		
		String currCode = getDefaultPreferences().getString("CURRENCY_CODE", "458");
		
		return currCode;
		
	}

	/**
	 * Sets the theme color changed on host.
	 *
	 * @param isThemeChanged the new theme color changed on host
	 */
	public static void setThemeChangedOnHost(boolean isThemeChanged){
		SharedPreferences prefs = MobeyUtils.getDefaultPreferences();		
		SharedPreferences.Editor edt = prefs.edit();
		edt.putBoolean("PREF_THEME_CHANGED_ON_HOST", isThemeChanged);
		edt.commit();
	}
	
	public static String getDateIso(){
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		String transDate = formatter.format(date);
		
		return transDate;
	}
	
	/**
	 * Sets the screen orientation mode.
	 *
	 * @param orientationIdx the new screen orientation mode
	 */
	public static void setScreenOrientationMode(int orientationIdx){
		SharedPreferences prefs = MobeyUtils.getDefaultPreferences();		
		SharedPreferences.Editor edt = prefs.edit();
		edt.putInt("SCREEN_ORIENTATION_MODE", orientationIdx);
		edt.commit();
	}
	
	public static String getDateTimeDisplay(){
		
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
		Date date = new Date();
		String transDate = formatter.format(date);
		
		return transDate;
	}
	
	/**
	 * Sets the voice payment type.
	 *
	 * @param paymentType the type
	 * @param isEnable the enable
	 */
	public static void setVoicePaymentType(String paymentType, boolean isEnable){
		SharedPreferences prefs = MobeyUtils.getDefaultPreferences();		
		SharedPreferences.Editor edt = prefs.edit();
		edt.putBoolean("PREF_VOICE_PAYMENT_TYPE_".concat(paymentType), isEnable);
		edt.commit();
	}
	
	public static String getDeviceSerialOrReader(){
		String deviceSnOrReader = "";
		String deviceModel = Build.MODEL;
		// On the listed terminal models the hardware serial is used. On other devices the value is
		// the last stored reader name, decrypted, or "" if none has been stored.
		if(deviceModel.contains("WPOS") || deviceModel.contains("P5L") || deviceModel.contains("P5")){
	    	deviceSnOrReader = Build.SERIAL;
			
		} else {
			String recentReaderName = getDefaultPreferences().getString("PREF_RECENT_READER_NAME", null);
			String aesKeyStr = getDefaultPreferences().getString("AES_KEY", null);
			String aesKey = CryptoUtils.decryptRsa(aesKeyStr);
			if(recentReaderName!= null){
				deviceSnOrReader = CryptoUtils.decryptAes(recentReaderName, aesKey);
			}
		}
		return deviceSnOrReader;
	}
	
	/**
	 * Formats a yyyyMMddHHmmss string as dd/MM/yyyy HH:mm.
	 *
	 * @param dateTime the date time
	 * @return the formatted date, or an empty string
	 */
	public static String formatDateTimeShort(String dateTime){
		String dateStr = "";
		try {
		StringBuilder responseTextBuilder = new StringBuilder();
		// The input must be in yyyyMMddHHmmss form with at least 14 characters, otherwise "" is
		// returned. Seconds are dropped from the output.
		if(dateTime != null && dateTime.length()>13){
		String year = dateTime.substring(0, 4);
		String month = dateTime.substring(4, 6);
		String day = dateTime.substring(6, 8);
		String hour = dateTime.substring(8, 10);
		String min = dateTime.substring(10, 12);
		
		dateStr = responseTextBuilder.append(day).append("/").append(month)
				.append("/").append(year).append(" ").append(hour).append(":").append(min).toString();
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStr;
	}
	
	public static String buildReceiptText(Bundle extras) {
		
		try {
			
			String merchantName = SessionStore.INSTANCE.merchantId;
			String amount = extras.getString("Amount");
			String avaiBal = extras.getString("avaiBal");
			String custName = extras.getString("CustomerName");
			String txnDt = extras.getString("TxnDT");
			String mPANStr = extras.getString("PAN");
			String authIdResp = extras.getString("AuthIDResp");
			String servCdeStr = extras.getString("ServCde");
			String panStr = extras.getString("fullPAN");
			String pymtTyp = extras.getString("PymtTyp");
			String txnStatus = extras.getString("txnStatus");
			String crdType = extras.getString("CrdType");
			String cardBrandStr = "";
			
			SimpleDateFormat myFormat = new SimpleDateFormat();
    		myFormat.applyPattern("yyyyMMddHHmmss");
    		// TxnDT must be in yyyyMMddHHmmss form. A parse failure, missing extras or any other
    		// exception ends in the catch and returns null.
    		Date date1 = myFormat.parse(txnDt);
    		myFormat.applyPattern("dd/MM/yy HH:mm:ss");
    		String formattedDate = myFormat.format(date1);
    		
    		// For service code PS, a card type of "vi" means VISA and any other non-empty type
    		// means MASTERCARD. With no card type, the brand is resolved from the full PAN.
    		if ("PS".equals(servCdeStr)) {

				cardBrandStr = "VISA";
				if (crdType != null && !"".equalsIgnoreCase(crdType) && crdType.equalsIgnoreCase("vi")) {
					cardBrandStr = "VISA";
				} else if (crdType != null && !"".equalsIgnoreCase(crdType)) {
					cardBrandStr = "MASTERCARD";
				} else  {
					String cardBrand = CardBrandResolver.resolve(panStr).brand;
					if (cardBrand.equalsIgnoreCase("vi")) {
						cardBrandStr = "VISA";
					} else {
						cardBrandStr = "MASTERCARD";
					}
				}
			} else if ("AQ".equals(servCdeStr)) {
				cardBrandStr = "ALIPAY";
				mPANStr = "";
			} else if ("LQ".equals(servCdeStr)) {
				cardBrandStr = "LONGPAY";
				mPANStr = "";
			} else if ("DQ".equals(servCdeStr)) {
				cardBrandStr = "DuitNow QR";
				mPANStr = "";
			} else {
				cardBrandStr = "";
			}

			StringBuilder receiptBuilder = new StringBuilder();

			// STX, PRE and STC produce a payment sentence, with status VT producing the voided
			// wording. All other types produce a transaction summary.
			if ("STX".equalsIgnoreCase(pymtTyp)
					|| "PRE".equalsIgnoreCase(pymtTyp)
					|| "STC".equalsIgnoreCase(pymtTyp)) {

				if ("VT".equalsIgnoreCase(txnStatus)) {
					receiptBuilder.append("Your payment ").append(amount).append(" by ").append(cardBrandStr);
					if (mPANStr != null && !"".equalsIgnoreCase(mPANStr)) {
						receiptBuilder.append("/**").append(mPANStr);
					}
					receiptBuilder.append(" has been voided at ").append(merchantName).append(" on ").append(formattedDate)
							.append(". Approval code ").append(authIdResp);
				} else {
					receiptBuilder.append("TQ for your payment ").append(amount).append(" by ").append(cardBrandStr);
					if (mPANStr != null && !"".equalsIgnoreCase(mPANStr)) {
						receiptBuilder.append("/**").append(mPANStr);
					}
					receiptBuilder.append(" at ").append(merchantName).append(" on ").append(formattedDate)
							.append(". Approval code ").append(authIdResp);
				}
			} else {

				if ("BAL".equalsIgnoreCase(pymtTyp)) {
					receiptBuilder.append("Balance Enquiry");
				} else if ("REL".equalsIgnoreCase(pymtTyp)) {
					receiptBuilder.append("Reload/Topup");
				} else if ("CWL".equalsIgnoreCase(pymtTyp)) {
					receiptBuilder.append("Cash Withdrawal");
				} else if ("FTF".equalsIgnoreCase(pymtTyp)) {
					receiptBuilder.append("Fund Transfer");
				} else if ("CVF".equalsIgnoreCase(pymtTyp)) {
					receiptBuilder.append("Card Verify");
				} else if ("PCH".equalsIgnoreCase(pymtTyp)) {
					receiptBuilder.append("PIN Change");
				}

				receiptBuilder.append(" transaction with ").append(cardBrandStr).append("/**").append(mPANStr)
						.append(" at ").append(merchantName).append(" on ").append(formattedDate).append(". ");

				if ("BAL".equalsIgnoreCase(pymtTyp)) {
					receiptBuilder.append("Balance ").append(avaiBal).append(". ");
				} else if ("CVF".equalsIgnoreCase(pymtTyp)) {
					receiptBuilder.append("Customer ").append(custName).append(". ");
				} else {
					receiptBuilder.append("Amount ").append(amount).append(". ");
				}

				receiptBuilder.append("Approval code ").append(authIdResp);

			}

			return receiptBuilder.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Shows a non-cancelable dialog that dismisses itself after 3 seconds.
	 *
	 * @param c the context
	 * @param title the title
	 * @param message the message
	 */
	public static void showAlertDialog(Context c, String title, String message){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(c);
		alertDialogBuilder.setTitle(title)
		.setMessage(message)
		.setCancelable(false);

		final AlertDialog alertDialog = alertDialogBuilder.create();
		// In orientation mode 1 the dialog is turned upside down by LANDSCAPE_ROTATION degrees,
		// matching the rotated screen. Any other mode keeps it upright.
		if (MobeyUtils.getScreenOrientationMode() == 1) {
			alertDialog.getWindow().getDecorView().setRotation(LANDSCAPE_ROTATION);
		} else {
			alertDialog.getWindow().getDecorView().setRotation(0);
		}
		
		alertDialog.show();
		
		// The no-argument Handler binds to the calling thread's Looper. This method therefore has
		// to run on a thread that has one, normally the UI thread.
		Handler autoDismiss = new Handler();
		autoDismiss.postDelayed(new DialogDismissTask(alertDialog), 3000);
	}
	
	/**
	 * Checks if is kiosk mode on.
	 *
	 * @return true, if is kiosk mode on
	 */
	public static boolean isKioskModeOn() {
		// When the preference has never been written, kiosk mode counts as on.
		boolean isKioskModeOn = getDefaultPreferences().getBoolean("IS_KIOSK_MODE_ON", true);
		
		return isKioskModeOn;
	}
	
	
	/**
	 * Creates the a confirm dialog with customized text and actions.
	 *
	 * @param context the context
	 * @param title the title string
	 * @param message the message string
	 * @param positiveBtnName the positive btn name
	 * @param positiveBtnAction the positive btn action
	 * @param negativeBtnName the negative btn name
	 * @param negativeBtnAction the negative btn action
	 * @return the shown dialog
	 */
	public static AlertDialog createAlertDialog(Context context, String title, String message, 
			String positiveBtnName, final DialogInterface.OnClickListener positiveBtnAction, 
			String negativeBtnName, final DialogInterface.OnClickListener negativeBtnAction) {
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // The dialog is not cancelable, so only its buttons close it. If both button names are
        // null, the user has no way to dismiss it.
        alertDialog.setCancelable(false);

        // set title
        if (title != null) {
        	alertDialog.setTitle(title);
		}
       
        // set message
        if (message != null) {
        	alertDialog.setMessage(message);
		}

        // set button listeners
        if (positiveBtnName != null) {
        	alertDialog.setPositiveButton(positiveBtnName, positiveBtnAction);
		}
        if (negativeBtnName != null) {
        	alertDialog.setNegativeButton(negativeBtnName, negativeBtnAction);
		}
        return alertDialog.show();		
	}
	
	/**
	 * Gets the kiosk QR timeout.
	 *
	 * @return the kiosk QR timeout
	 */
	public static int getKioskQrTimeout(){
		
		int kioskModeIs2QrCodeTimeout = getDefaultPreferences()
				.getInt("KIOSK_QR_TIMEOUT", 180);
		return kioskModeIs2QrCodeTimeout;
	}
	
	/**
	 * Show sweet alert.
	 *
	 * @param fragmentActivity the activity
	 * @param sweetAlertDialogType the dialog type
	 * @param message the message
	 * @param cancelBtnText the cancel btn text
	 * @param onCancelListener the on cancel listener
	 * @param onConfirmListener the on confirm listener
	 */
	public static void showSweetAlert(FragmentActivity fragmentActivity, Integer sweetAlertDialogType, String message, 
			String cancelBtnText, SweetAlertDialog.OnSweetClickListener onCancelListener, SweetAlertDialog.OnSweetClickListener onConfirmListener){
		String title = "";
		// sweetAlertDialogType is unboxed for each comparison, so a null type throws
		// NullPointerException. Only the success, warning and error types get a title.
		if(sweetAlertDialogType == SweetAlertDialog.SUCCESS_TYPE){
			title = "Success";
		} else if(sweetAlertDialogType == SweetAlertDialog.WARNING_TYPE){
			title = "Warning";
		} else if(sweetAlertDialogType == SweetAlertDialog.ERROR_TYPE){
			title = "Error";
		}
		SweetAlertDialog sAlertDialog = new SweetAlertDialog(fragmentActivity, sweetAlertDialogType);
		if(title.trim().length() > 0){
			sAlertDialog.setTitleText(title);
		}
		sAlertDialog.setContentText(message);
		// The cancel button is only added when both its text and its listener are given.
		if (cancelBtnText != null && onCancelListener != null) {
			sAlertDialog.setCancelText(cancelBtnText)
			.setCancelClickListener(onCancelListener);
		}
		sAlertDialog.setConfirmClickListener(onConfirmListener)
		.show();		
	}
	
	/**
	 * Gets the local language code set by merchant
	 *
	 * @return the local language code code
	 */
	public static String getLocalLanguageCode(){
		
		String recentReaderName = getDefaultPreferences()
				.getString("PREF_LOCAL_LANGUAGE_CODE", "en");
		
		return recentReaderName;
		
	}
	
	/**
	 * Creates the transaction failed dialog.
	 *
	 * @param context the context
	 * @param txnPayload the txn payload
	 * @param positiveBtnName the positive btn name
	 * @param positiveBtnAction the positive btn action
	 * @return the alert dialog
	 */
	public static AlertDialog createTransactionFailedDialog(Context context, JSONObject txnPayload, 
			 String positiveBtnName, final DialogInterface.OnClickListener positiveBtnAction) {
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCancelable(false);

        // set title
        alertDialog.setTitle(context.getString(R.string.transaction_failed));
        // optString returns "" for a missing key instead of null, so the isEmpty check is what
        // catches an absent original code.
        String responseCode = txnPayload.optString("RespCd");
 		String originalResultCode = txnPayload.optString("OrgRespCd");
 		String responseCodeDisplay = "";
 		// If there is no original code, or it is "00", the localized text for RespCd is shown. Any
 		// other original code is shown as the English text from getResponseCodeMap.
 		if(originalResultCode == null || originalResultCode.trim().isEmpty()){
 			responseCodeDisplay = MobeyUtils.getResponseCodeMessage(context, responseCode);
 		} else {
 			if(originalResultCode.equals("00")){
 				responseCodeDisplay = MobeyUtils.getResponseCodeMessage(context, responseCode);
 			} else {
 				// The map returns null for codes it does not hold, and in that case no message is
 				// set. Several codes map to "", which gives an empty message.
 				responseCodeDisplay = (String) MobeyUtils.getResponseCodeMap().get(originalResultCode);
 			}
 		}
       
        // set message
        if (responseCodeDisplay != null) {
        	alertDialog.setMessage(responseCodeDisplay);
		}

        // set button listeners
        if (positiveBtnName != null) {
        	alertDialog.setPositiveButton(positiveBtnName, positiveBtnAction);
		}
      
        return alertDialog.show();		
	}
	
	
	/**
	 * Gets the local theme color set by merchant
	 *
	 * @return the local theme color
	 */
	public static String getLocalThemeColor(){
		
		String recentReaderName = getDefaultPreferences()
				.getString("PREF_LOCAL_THEME_COLOR", "bl");
		
		return recentReaderName;
		
	}
	
	/**
	 * Save bitmap as pdf and return path of pdf
	 *
	 * @param context the context
	 * @param bitmap file
	 * @param pdfFileName that needs to be saved
	 * @return path of the saved pdf.
	 */
	public static String saveBitmapAsPdf(Context context, Bitmap bitmap, String pdfFileName) {
        PdfDocument pdfDocument = new PdfDocument();

        // Get the bitmap dimensions
        int pageWidth = bitmap.getWidth();
        // The PDF has a single page, numbered 1, sized exactly to the bitmap in pixels.
        int pageHeight = bitmap.getHeight();

        // Create a PageInfo for the PDF document
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();

        // Start a page in the PDF document
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);

        // Get the Canvas from the PDF page
        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#FFFFFF"));
        // The page is filled white first so that transparent areas of the bitmap come out white.
        canvas.drawPaint(paint);
 
        // Draw the bitmap onto the canvas
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
        paint.setColor(Color.BLACK);
        canvas.drawBitmap(newBitmap, 0, 0, null);

        // Finish the PDF page
        pdfDocument.finishPage(page);

        // Get the app-specific external files directory
        File pdfFile = new File(context.getExternalFilesDir(null), pdfFileName);

        try {
            // Check if file exists, if not create a new file
            if (!pdfFile.exists()) {
            	pdfFile.createNewFile();
            }

            // Write the PDF document to the file
            try (FileOutputStream pdfOutputStream = new FileOutputStream(pdfFile)) {
                pdfDocument.writeTo(pdfOutputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Close the PDF document
        pdfDocument.close();

        // The path is returned even when writing failed, because write errors are only printed.
        return pdfFile.getAbsolutePath();
    }
	
	/**
	 * Reads the encrypted login email.
	 *
	 * @return the login email
	 */
	/**
	 * The preference key of the encrypted login email, read by getLoginEmail.
	 */
	public static String getLoginEmailKey(){
		return "loginEmail";
	}

	public static String getLoginEmail(){
		String loginEmail = CryptoUtils.decryptAes( EncryptedPreferences.prefs.getString("loginEmail", ""),
				EncryptedPreferences.getAesKey());
		
		// If the encrypted store yields an empty value, the email is moved from the plain
		// LOGIN_EMAIL preference into the encrypted store. The value is returned in both cases.
		if (loginEmail.isEmpty()) {
			SharedPreferences prefs = getDefaultPreferences();
			loginEmail = prefs.getString("LOGIN_EMAIL", "");
			if (!loginEmail.isEmpty()) {
				// delete from default shared prefs
				SharedPreferences.Editor edt = prefs.edit();
				// The plain copy is removed with a synchronous commit. The encrypted copy is
				// written with apply, which completes asynchronously.
				edt.remove("LOGIN_EMAIL");
				edt.commit();
				// save in encrypted prefs
				SharedPreferences savePrefs = EncryptedPreferences.prefs;
				SharedPreferences.Editor editor = savePrefs.edit();
				editor.putString("loginEmail",
						CryptoUtils.encryptAes(loginEmail, EncryptedPreferences.getAesKey()));
				editor.apply();
			}
		}
		return loginEmail;
		
	}
	
	/**
	 * Formats a yyyyMMddHHmmss string as dd MMM HH:mm.
	 *
	 * @param dateTime the date time
	 * @return the formatted date, or an empty string
	 */
	public static String formatDateShort(String dateTime){
		
		String strDate = "";
		try {
			
			// SimpleDateFormat() uses the device's default locale, so MMM month names follow the
			// device language.
			SimpleDateFormat myFormat = new SimpleDateFormat(); 
			myFormat.applyPattern("yyyyMMddHHmmss");
			Date date = myFormat.parse(dateTime);
			myFormat.applyPattern("dd MMM HH:mm");
			strDate = myFormat.format(date);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return strDate;
	}
	
	/**
	 * Checks if the kiosk shows its guide text (on unless turned off).
	 *
	 * @param context the context
	 * @return true, if the guide is shown
	 */
	public static boolean isKioskGuideEnabled(Context context){
		return getDefaultPreferences().getBoolean("KIOSK_GUIDE_ENABLED", true);
	}
	
	/**
	 * Checks if MDB cancel ins mode is on.
	 *
	 * @return true, if it is on
	 */
	public static boolean isMdbCancelInsMode(){
		
		boolean isMdbCancelInsMode = getDefaultPreferences()
				.getBoolean("MDB_CANCEL_INS_MODE", false);
		
		return isMdbCancelInsMode;
		
		
	}
	
	/**
	 * Format date long.
	 *
	 * @param strDateTime the str date time
	 * @return the string
	 */
	public static String formatDateLong(String strDateTime) {

		String strDate;
		// Any failure here, including a null input, switches to the manual split below.
		try {

			SimpleDateFormat myFormat = new SimpleDateFormat();
			myFormat.applyPattern("yyyyMMddHHmmss");
			Date date = myFormat.parse(strDateTime);
			myFormat.applyPattern("dd MMM yyyy HH:mm:ss");
			strDate = myFormat.format(date);

		} catch (Exception e) {
			// The fallback uses a different format, day/month/year hour:minute:second with numeric
			// months. It needs at least 14 characters, otherwise it returns "".
			StringBuilder responseTextBuilder = new StringBuilder();
			strDate = "";
			if (strDateTime != null && strDateTime.length() > 13) {
				String year = strDateTime.substring(0, 4);
				String month = strDateTime.substring(4, 6);
				String day = strDateTime.substring(6, 8);
				String hour = strDateTime.substring(8, 10);
				String min = strDateTime.substring(10, 12);
				String sec = strDateTime.substring(12, 14);

				strDate = responseTextBuilder.append(day).append("/").append(month)
						.append("/").append(year).append(" ").append(hour).append(":").append(min).append(":").append(sec).toString();
			}
		}
		return strDate;
	}
	
	/**
	 * <p>Returns the app's shared preferences</p>
	 * 
	 * @return the shared preferences
	 */
	public static SharedPreferences getDefaultPreferences(){
		// Every default-preference read and write in this class goes through the application's
		// preferences instance.
		return MobeyApplication.instance.getMobeyPreferences();
	}

	
	/**
	 * Spellout amount.
	 * The no decimal part dollar and cent suffix.
	 * @param res the resources
	 * @param strAmt amount
	 * @param pCurrencyCode 3 letter currency iso code
	 * @return the spelled out amount
	 */
	public static String spellOutAmount(Resources res, String strAmt, String pCurrencyCode) {

		final String SPLIT_BY = ".";
		String RINGGIT = pCurrencyCode;

		// Only MYR is replaced by a localized spoken word. Any other currency is spoken as its
		// three-letter code.
		if (pCurrencyCode.equalsIgnoreCase("MYR")) {
			RINGGIT = res.getString(R.string.voice_currency_myr);
		}
		String spellOutAmt = "";
		// With a decimal point, the integer part has its thousand separators removed and is spoken
		// as digits followed by the currency word. For "1,234.50" that gives "1234" plus the
		// currency word, and the cents part is added below. A zero integer part, as in "0.05",
		// leaves only the cents.
		int dIdx = strAmt.indexOf(SPLIT_BY);
		if (dIdx != -1) {

			String intStr = strAmt.substring(0, dIdx);
			if (intStr.contains(",")) {
				intStr = intStr.replace(",", "");// remove thousand separator
			}
			// parseInt throws on anything that is not digits once the commas are removed. It also
			// throws on values beyond the int range.
			int intAmt = Integer.parseInt(intStr);
			if (intAmt > 0)
				spellOutAmt = intStr + " " + RINGGIT;// mind the space here
		}
		// ### PARSE THE CENT
		String sen = strAmt.substring(strAmt.length() - 2);// get the last two digits as the cent
		// The last two characters are always taken as the cent value. A non-zero value such as
		// "50" is appended using the cent template, while "00" adds nothing.
		if (!sen.isEmpty()) {
			int intCent = Integer.parseInt(sen);
			if (intCent > 0)// if there is sen i.e cent value greater 0
				return StringUtils.newBuilder(spellOutAmt, " ").append(String.format(res.getString(R.string.voice_currency_cent), sen)).toString();
		}
		return spellOutAmt;
	}
	
	/**
	 * Gets the resource by name.
	 *
	 * @param name key in string.xml
	 * @return the string resource by name
	 */
	public static String getStringResourceByName(String name) {
	    
		Resources res = MobeyApplication.instance.getResources();
		int resId;
		resId = res.getIdentifier(name, "string", 
				MobeyApplication.instance.getApplicationContext().getPackageName());
		// getIdentifier returns 0 for an unknown name. getString(0) then throws
		// Resources.NotFoundException.
		return res.getString(resId);
	}
	
	/**
	 * A new map is built on each call, so callers may change the result without affecting later
	 * lookups.
	 */
	public static HashMap getResponseCodeMap() {
		final HashMap<String, String> constants = new HashMap<String, String>();
		
		constants.put("00", "Approved");
		constants.put("01", "[SWT01] Refer To Issuer");
		constants.put("02", "[SWT02] Refer To Issuer, Special Condition");
		constants.put("03", "[SWT03] Invalid Merchant ID");
		constants.put("04", "[SWT04] Pick Up Card");
		constants.put("05", "[SWT05] Do Not Honour");
		constants.put("06", "[SWT06] Error");
		constants.put("07", "[SWT07] Pick Up Card");
		constants.put("08", "[SWT08] Check Signature/Id or Honor with ID");
		constants.put("09", "");
		constants.put("10", "[SWT10] Partial Approval");
		constants.put("11", "[SWT11] VIP Approval");
		constants.put("12", "[SWT12] Invalid Transaction");
		constants.put("13", "[SWT13] Invalid Amount");
		constants.put("14", "[SWT14] Invalid Card Number (PAN)");
		constants.put("15", "[SWT15] Invalid Issuer");
		constants.put("16", "[SWT16] Approved to update track 3");
		constants.put("17", "[SWT17] Customer cancellation");
		constants.put("18", "");
		constants.put("19", "[SWT19] Re-enter Transaction");
		constants.put("20", "");
		constants.put("21", "[SWT21] No transactions");
		constants.put("22", "[SWT22] Related transaction error");
		constants.put("23", "");
		constants.put("24", "[SWT24] Invalid currency code");
		constants.put("25", "[SWT25] Terminated/Inactive card");
		constants.put("26", "");
		constants.put("27", "");
		constants.put("28", "");
		constants.put("29", "");
		constants.put("30", "[SWT30] Message Format Error");
		constants.put("31", "[SWT31] Bank ID Not Found");
		constants.put("32", "[SWT32] Partial reversal");
		constants.put("33", "");
		constants.put("34", "");
		constants.put("35", "");
		constants.put("36", "");
		constants.put("37", "");
		constants.put("38", "[SWT38] PIN Try Limit Exceeded");
		constants.put("39", "");
		constants.put("40", "");
		constants.put("41", "[SWT41] Card Reported Lost");
		constants.put("42", "");
		constants.put("43", "[SWT43] Stolen Card");
		constants.put("44", "[SWT44] PIN Change Require");
		constants.put("45", "[SWT45] Card Not Activated For Use");
		constants.put("46", "[SWT46] Contactless Transaction Declined");
		constants.put("47", "");
		constants.put("48", "");
		constants.put("49", "");
		constants.put("50", "[SWT50] Online Pin requested by the Issuer");
		constants.put("51", "[SWT51] Insufficient Fund");
		constants.put("52", "[SWT52] No Checking Count");
		constants.put("53", "[SWT53] No Savings Account");
		constants.put("54", "[SWT54] Expired Card");
		constants.put("55", "[SWT55] Invalid PIN");
		constants.put("56", "[SWT56] Invalid Card");
		constants.put("57", "[SWT57] Transaction not permitted to cardholder");
		constants.put("58", "[SWT58] Transaction not permitted to terminal");
		constants.put("59", "[SWT59] Suspected Fraud");
		constants.put("60", "");
		constants.put("61", "[SWT61] Over Transaction Limit");
		constants.put("62", "[SWT62] Restricted Card");
		constants.put("63", "[SWT63] Security Violation");
		constants.put("64", "[SWT64] Transaction not fulfil AML requirement");
		constants.put("65", "[SWT65] Exceeds Withdrawal Count Limit");
		constants.put("66", "");
		constants.put("67", "");
		constants.put("68", "");
		constants.put("69", "");
		constants.put("70", "[SWT70] Contact card issuer");
		constants.put("71", "[SWT01] PIN not changed");
		constants.put("72", "");
		constants.put("73", "");
		constants.put("74", "");
		constants.put("75", "[SWT75] PIN Tries Exceeded");
		constants.put("76", "[SWT76] Invalid description code");
		constants.put("77", "[SWT77] Reconcile error");
		constants.put("78", "[SWT78] Invalid trace");
		constants.put("79", "[SWT79] Batch already open");
		constants.put("80", "[SWT80] Invalid batch no");
		constants.put("81", "");
		constants.put("82", "");
		constants.put("83", "");
		constants.put("84", "");
		constants.put("85", "[SWT85] Batch not found");
		constants.put("86", "[SWT86] PIN validation not possible");
		constants.put("87", "[SWT87] Purchase amount only, not cashback allowed");
		constants.put("88", "[SWT88] Call Issuer");
		constants.put("89", "[SWT89] Invalid Terminal ID");
		constants.put("90", "");
		constants.put("91", "[SWT91] Issuer/Switch Error");
		constants.put("92", "[SWT92] Destination cannot be found for routing");
		constants.put("93", "[SWT93] Transaction cannot be completed, violation of law");
		constants.put("94", "[SWT94] Duplicate Transaction");
		constants.put("95", "[SWT95] Total Mismatch");
		constants.put("96", "[SWT96] System Malfunction");
		constants.put("97", "");
		constants.put("98", "[SWT98] Issuer response not receive by UP");
		constants.put("99", "[SWT99] Declined");
		constants.put("B1", "[SWTB1] Do not allow attempt");

		return constants;
	}
	
	public static String getPaymentMethod(){
		String paymentMethod=MobeyUtils.getDefaultPreferences().getString("FREF_PAYMENT_METHOD", "PS");
		return paymentMethod;
	}
}
