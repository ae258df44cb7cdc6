/*
 * Read-only invoice entry that Gson fills from the "date", "invoice_number", "total_gross" and
 * "link" keys. With no setters or parsing, every value stays the raw string the server sent.
 */
package com.garnonex.android.model.classes.users;

import com.google.gson.annotations.SerializedName;

public class CustomerInvoice {
    @SerializedName("date")
    private String date;
    @SerializedName("invoice_number")
    private String invoiceNumber;
    @SerializedName("total_gross")
    private String totalGross;
    @SerializedName("link")
    private String link;

    public String getDate() {
        return date;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getTotalGross() {
        return totalGross;
    }

    public String getLink() {
        return link;
    }
}
