package com.garnonex.android.model.classes.users;

import com.garnonex.android.model.enums.CardType;

/**
 * A card being typed in and not stored yet (the stored one is CreditCard). AppPreferences keeps
 * the temporary one as JSON with Jackson, through these bean accessors.
 */
public class Card {

    private String number;
    private String cvv;
    /**
     * "0" means no month chosen.
     */
    private String expirationMonth;
    /**
     * Two digits, "yy".
     */
    private String expirationYear;
    private CardType cardType;
    private boolean temporal;

    /**
     * "Clean" constructor for jackson
     */
    public Card() {
        // Do nothing
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCVV() {
        return cvv;
    }

    public void setCVV(String cvv) {
        this.cvv = cvv;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public void setExpirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
    }

    public CardType getCardType() {
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public boolean isTemporal() {
        return temporal;
    }

    /**
     * Returns the card, so the call can be chained into AppPreferences.setTemporalCard.
     */
    public Card setTemporal(boolean temporal) {
        this.temporal = temporal;
        return this;
    }
}
