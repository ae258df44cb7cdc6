/*
 * Models a stored payment card that is both sent to the server and read back from it, carrying
 * display data (number and alias) and invoicing details. Two mappers touch it. Gson reads the
 * @SerializedName keys on the invoice fields. Jackson ignores those annotations and relies on the
 * no-argument constructor and the public getters and setters. The corporate flag and the display
 * label are computed from stored fields rather than kept as state.
 */
package com.garnonex.android.model.classes.users;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.gson.annotations.SerializedName;

/**
 * Wrapper class to send as parameter and retrieve user credit cards.
 * <p/>
 * Representation of a credit card, identified with a unique id (field 'id')
 */
public class CreditCard {
    private static final String CORPORATIVE_TYPE_CARD = "1";

    private String number;
    private String alias;
    private String source;
    private int id;

    @SerializedName("invoice_name")
    private String mInvoiceName;

    @SerializedName("invoice_vat")
    private String mInvoiceVat;

    @SerializedName("invoice_address")
    private String mInvoiceAddress;

    /**
     * "Clean" constructor for jackson
     */
    public CreditCard() {
        // Do nothing
    }

    public CreditCard(int id, String number, String alias, String source, String invoiceName,
                      String invoiceVat, String invoiceAddress) {
        this.id = id;
        this.number = number;
        this.alias = alias;
        this.source = source;
        mInvoiceName = invoiceName;
        mInvoiceVat = invoiceVat;
        mInvoiceAddress = invoiceAddress;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getInvoiceName() {
        return mInvoiceName;
    }

    public void setInvoiceName(String invoiceName) {
        mInvoiceName = invoiceName;
    }

    public String getInvoiceVat() {
        return mInvoiceVat;
    }

    public void setInvoiceVat(String invoiceVat) {
        mInvoiceVat = invoiceVat;
    }

    public String getInvoiceAddress() {
        return mInvoiceAddress;
    }

    public void setInvoiceAddress(String invoiceAddress) {
        mInvoiceAddress = invoiceAddress;
    }

    /**
     * Kept out of Jackson output so the derived flag is not sent as a "corporativeCard" property.
     * Returns true only when source is exactly "1". A null source gives false rather than
     * throwing, because equals is called on the constant.
     */
    @JsonIgnore
    public boolean isCorporativeCard() {
        return CORPORATIVE_TYPE_CARD.equals(source);
    }

    /**
     * Builds the card's label: the placeholder number "0000" shows the alias alone, otherwise
     * alias and number are joined by a space. For example, alias "Work" and number "4321" give
     * "Work 4321". number must be non-null, because equalsIgnoreCase is called on it.
     */
    public String getRepresentingName() {
        return getNumber().equalsIgnoreCase("0000") ? getAlias() :
                getAlias() + " " + getNumber();
    }
}
