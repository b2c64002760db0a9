/*
 * Handles the reply to a DuitNow card payment authorization request. Either outcome first clears
 * the fragment's in-progress flag and dismisses its progress display. An error is then reported as
 * a failed request. A success either sends a void, when one was requested, or updates the stored
 * card brand and maps the response codes to a result. The fragment then handles that result
 * together with the card's EMV tags.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppCardDuitnowPayment;

import java.util.Hashtable;

import org.json.JSONObject;
import org.slf4j.Logger;

public final class CardDuitnowPaymentAuthCallback implements SingleCallback {
  /**
   * EMV tags read from the card, keyed by lowercase hex tag, and passed on with the result.
   */
  public final Hashtable emvTags;
  public final FragmentPaymentSaleThirdAppCardDuitnowPayment fragment;

  public CardDuitnowPaymentAuthCallback(FragmentPaymentSaleThirdAppCardDuitnowPayment fragment, Hashtable emvResponseFields) {
    this.fragment = fragment;
    emvTags = emvResponseFields;
  }

  @Override
  public final void onError(Throwable error) {
    FragmentPaymentSaleThirdAppCardDuitnowPayment fragment = this.fragment;
    fragment.logger6.error("[{}] Failed to send payment authorization request. Error: {}",
            "FragmentPaymentSaleThirdAppCardDuitnowPayment", error.getMessage());
    fragment.transactionInProgress = false;
    fragment.dismissProgress();
    FragmentPaymentSaleThirdAppCardDuitnowPayment.onRequestFailed(fragment, error);
  }

  @Override
  public final void onSuccess(Object o) {
    JSONObject response = (JSONObject) o;
    FragmentPaymentSaleThirdAppCardDuitnowPayment fragment = this.fragment;
    fragment.logger6.info("[{}] paymentAuthorization - onSuccess", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
    fragment.transactionInProgress = false;
    fragment.dismissProgress();
    // When a void was requested meanwhile, the response is kept and the void is sent instead, with
    // no brand update or result mapping.
    if (fragment.voidRequested) {
      fragment.responseJson = response;
      fragment.sendVoidRequest();
    } else {
      Logger logger = fragment.logger6;
      logger.info("[{}] handleContactlessResponse", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
      fragment.responseJson = response;
      String respCode = response.optString("RespCd");
      String orgRespCode = response.optString("OrgRespCd");
      String cardBrandPref = response.optString("CardBrandPref");
      logger.info("[{}] cardBrandPref {}", "FragmentPaymentSaleThirdAppCardDuitnowPayment", cardBrandPref);
      SessionStore sessionStore = SessionStore.INSTANCE;
      // A missing CardBrandPref arrives as "" and keeps the stored brand.
      if (!cardBrandPref.isEmpty() && !sessionStore.getCardBrand().equalsIgnoreCase(cardBrandPref)) {
        EncryptedPreferences.setCardBrand(cardBrandPref);
        // The session copy is reloaded from the encrypted store rather than set directly, so both
        // hold the stored value.
        sessionStore.setCardBrand(EncryptedPreferences.getCardBrand());
        MobeyUtils.setCardBrandChanged(true);
      } else {
        MobeyUtils.setCardBrandChanged(false);
      }

      Hashtable emvTags = this.emvTags;
      TransactionResult status;
      // Approval needs both codes to be "00"; RespCd "00" with OrgRespCd "05" is still declined.
      if ("00".equalsIgnoreCase(respCode) && "00".equalsIgnoreCase(orgRespCode)) {
        // Tag 9f26 is the EMV application cryptogram, which is stored upper-cased as arqc only
        // when present.
        if (emvTags.get("9f26") != null) {
          String cryptogram = (String) emvTags.get("9f26");
          fragment.arqc = cryptogram.toUpperCase();
        }
        status = TransactionResult.APPROVED;
      } else {
        status = TransactionResult.DECLINED;
        ReaderType processingType = fragment.processingType;
        // A contactless read reports NFC_ONLINE_FAIL instead of DECLINED.
        if (processingType == ReaderType.NFC_ONLINE || processingType == ReaderType.NFC_OFFLINE) {
          status = TransactionResult.NFC_ONLINE_FAIL;
        }
      }

      fragment.handlePaymentResult(status, emvTags);
    }
  }
}
