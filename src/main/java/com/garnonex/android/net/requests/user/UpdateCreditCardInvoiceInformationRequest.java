package com.garnonex.android.net.requests.user;

import com.google.gson.annotations.SerializedName;

/**
 * Not a BaseRequest, so only these four keys are sent.
 */
public class UpdateCreditCardInvoiceInformationRequest {

    /**
     * The JSON keys come from the annotations, not from the m-prefixed field names.
     */
    @SerializedName("card_id")
    int mCardId;

    @SerializedName("name")
    String mName;

    @SerializedName("vat")
    String mVat;

    @SerializedName("address")
    String mAddress;

    /**
     * No argument is checked. Null strings stay null, and Gson by default leaves null fields out
     * of the JSON.
     */
    private UpdateCreditCardInvoiceInformationRequest(int cardId, String name, String vat, String address) {
        this.mCardId = cardId;
        this.mName = name;
        this.mVat = vat;
        this.mAddress = address;
    }

    /**
     * Creates an invoice information request
     * @param cardId the id of the card to update
     * @return the invoice information request
     */
    public static UpdateCreditCardInvoiceInformationRequest createUpdateCreditCardInvoiceInformationRequest(int cardId, String name, String vat, String address) {
        return new UpdateCreditCardInvoiceInformationRequest(cardId, name, vat, address);
    }

    public int getCardId() {
        return mCardId;
    }

    public void setCardId(int cardId) {
        this.mCardId = cardId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getVat() {
        return mVat;
    }

    public void setVat(String vat) {
        this.mVat = vat;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }
}
