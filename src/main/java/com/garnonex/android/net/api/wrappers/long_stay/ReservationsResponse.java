package com.garnonex.android.net.api.wrappers.long_stay;

import com.garnonex.android.model.enums.ReservaType;
import com.garnonex.android.utils.Utils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * A long-stay reservation, read with Jackson from reservationsag and kept in the local table
 * (DatabaseHelper.getLongReservationsDao, String id). Its parking fields mirror
 * ParkingLongStayResponse. Dates are "yyyy-MM-dd HH:mm:ss".
 */
@DatabaseTable
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReservationsResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    @JsonProperty("id")
    private String id;

    @DatabaseField(columnName = "parking_id")
    @JsonProperty("parking_id")
    private String parkingID;

    @DatabaseField(columnName = "inidate")
    @JsonProperty("inidate")
    private String inDate;

    @DatabaseField(columnName = "enddate")
    @JsonProperty("enddate")
    private String outDate;

    @DatabaseField(columnName = "parking_name")
    @JsonProperty("parking_name")
    private String parkingName;

    @DatabaseField(columnName = "parking_address")
    @JsonProperty("parking_address")
    private String parkingAddress;

    @DatabaseField(columnName = "message_in")
    @JsonProperty("message_in")
    private String parkingMessageIn;

    @DatabaseField(columnName = "message_out")
    @JsonProperty("message_out")
    private String parkingMessageOut;

    @DatabaseField(columnName = "phone")
    @JsonProperty("phone")
    private String phone;

    @DatabaseField(columnName = "lat")
    @JsonProperty("lat")
    private double parkingLat;

    @DatabaseField(columnName = "lng")
    @JsonProperty("long")
    private double parkingLng;

    @DatabaseField(columnName = "custom_shuttle")
    @JsonProperty("custom_shuttle")
    private int parkingCustomShuttle;

    /**
     * The parking type code (A, E or P), which picks the icon.
     */
    @DatabaseField(columnName = "type")
    @JsonProperty("type")
    private String parkingType;

    @DatabaseField(columnName = "pvp")
    @JsonProperty("pvp")
    private float pvp;

    @DatabaseField(columnName = "wash_description")
    @JsonProperty("wash_description")
    private String washDescription;

    @DatabaseField(columnName = "wash_price")
    @JsonProperty("wash_price")
    private float washPrice;

    @DatabaseField(columnName = "car_in")
    @JsonProperty("car_in")
    private int carIn;

    @DatabaseField(columnName = "car_out")
    @JsonProperty("car_out")
    private int carOut;

    /**
     * The booked product, stored whole; its type tells premium (valet) reservations apart.
     */
    @DatabaseField(columnName = "product", dataType = DataType.SERIALIZABLE)
    @JsonProperty("product")
    private Product product;

    /**
     * Empty constructor through which OrmLite and Jackson load rows.
     */
    public ReservationsResponse() {
    }

    public int getID() {
        return Integer.parseInt(id);
    }

    public String getParkingID() {
        return parkingID;
    }

    /**
     * The row stored for this item of the server list: the reservation itself, which already
     * carries its parking data.
     */
    public ReservationsResponse getExtraInfo() {
        return this;
    }

    public Date getInDate() {
        return Utils.getDateFromString(inDate);
    }

    public Date getOutDate() {
        return Utils.getDateFromString(outDate);
    }

    public String getParkingName() {
        return parkingName;
    }

    public String getParkingAddress() {
        return parkingAddress;
    }

    public String getParkingMessageIn() {
        return parkingMessageIn;
    }

    public String getParkingMessageOut() {
        return parkingMessageOut;
    }

    public String getPhone() {
        return phone;
    }

    public String getProductName() {
        return product != null ? product.getNameProduct() : null;
    }

    public String getWashDescription() {
        return washDescription;
    }

    public double getParkingLat() {
        return parkingLat;
    }

    public double getParkingLng() {
        return parkingLng;
    }

    public LatLng getParkingLatLng() {
        return new LatLng(parkingLat, parkingLng);
    }

    /**
     * The navigation target; null when the reservation has no coordinates (both 0).
     */
    public LatLng getLatLng() {
        return parkingLat == 0 && parkingLng == 0 ? null : getParkingLatLng();
    }

    public boolean isParkingCustomShuttle() {
        return parkingCustomShuttle == 1;
    }

    public Product getProduct() {
        return product;
    }

    public float getPvp() {
        return pvp;
    }

    public float getWashPrice() {
        return washPrice;
    }

    /**
     * Icon of the parking type; 0 for an unknown type.
     */
    public int getDrawable() {
        ParkingLongStayType type = ParkingLongStayType.fromValue(parkingType);
        return type != null ? type.getDrawable() : 0;
    }

    public boolean isCarIn() {
        return carIn == 1;
    }

    public boolean isCarOut() {
        return carOut == 1;
    }

    /**
     * IN until the car has entered, then OUT; the PREMIUM_ pair for a premium (valet) product.
     */
    public ReservaType getType() {
        boolean premium = product != null && product.getProductType() == ProductType.PREMIUM;
        if (isCarIn()) {
            return premium ? ReservaType.PREMIUM_OUT : ReservaType.OUT;
        }
        return premium ? ReservaType.PREMIUM_IN : ReservaType.IN;
    }

    /**
     * Marks the car as entered, after a successful entry, so getType gives the exit type. The
     * caller saves the row.
     */
    public void updateToOutType() {
        carIn = 1;
    }
}
