/*
 * Describes a card to register by its leading and trailing digits, a temp-card flag and a numeric
 * source code. The static factory turns a CardType into that code before the public constructor
 * stores the four values.
 */
package com.garnonex.android.net.requests.user;

import com.garnonex.android.model.enums.CardType;
import com.garnonex.android.net.requests.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class AddCardRequest extends BaseRequest {

    @SerializedName("first_numbers")
    String firstNumbers;

    @SerializedName("last_numbers")
    String lastNumbers;

    @SerializedName("temp_card")
    int tempCard;

    /**
     * The card type travels under the JSON key source as the number from CardType.getNumber().
     */
    @SerializedName("source")
    int cardType;

    public AddCardRequest(String firstNumbers, String lastNumbers, int tempCard, int cardType) {
        super();
        this.firstNumbers = firstNumbers;
        this.lastNumbers = lastNumbers;
        this.tempCard = tempCard;
        this.cardType = cardType;
    }

    public static AddCardRequest createAddCardRequest(String firstNumbers, String lastNumbers, int tempCard, CardType cardType) {
        // A null CardType is sent as 0 instead of failing.
        return new AddCardRequest(firstNumbers, lastNumbers, tempCard, cardType != null ? cardType.getNumber() : 0);
    }

    public String getFirstNumbers() {
        return firstNumbers;
    }

    public void setFirstNumbers(String firstNumbers) {
        this.firstNumbers = firstNumbers;
    }

    public String getLastNumbers() {
        return lastNumbers;
    }

    public void setLastNumbers(String lastNumbers) {
        this.lastNumbers = lastNumbers;
    }

    public int getTempCard() {
        return tempCard;
    }

    public void setTempCard(int tempCard) {
        this.tempCard = tempCard;
    }
}
