/*
 * Holds the server's reply to adding a card. Gson fills the leading and trailing digit groups from
 * the "first_numbers" and "last_numbers" keys, and fills the card id from the unannotated id
 * field, alongside whatever BaseResponse carries.
 */
package com.garnonex.android.model.classes.users;

import com.garnonex.android.net.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class AddCardResponse extends BaseResponse {
    @SerializedName("first_numbers")
    String firstNumbers;

    @SerializedName("last_numbers")
    String lastNumbers;
    int id;

    public AddCardResponse(String firstNumbers, String lastNumbers, int id) {
        this.firstNumbers = firstNumbers;
        this.lastNumbers = lastNumbers;
        this.id = id;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
