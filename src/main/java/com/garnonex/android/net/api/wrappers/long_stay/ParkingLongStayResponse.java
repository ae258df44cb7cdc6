/*
 * Holds one long-stay parking as read from the parkings JSON, with nested terminal, wash and
 * tariff types, and skips unknown fields. Several getters convert the raw codes: the type code
 * becomes a ParkingLongStayType, "1" flags become booleans and products are filtered to active
 * ones. Alternative parkings and distance are worked out against the session, so they depend on
 * the parking list and the device position already being stored there.
 */
package com.garnonex.android.net.api.wrappers.long_stay;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.managers.SessionManager;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParkingLongStayResponse implements Serializable{
	private static final long serialVersionUID = 1L;

	@JsonProperty("included_ids")
	private List<String> includedIds;

	@JsonProperty("lat")
	private double lat;
	
	@JsonProperty("long")
	private double lng;
	
	@JsonProperty("id")
	private String id;
	
	@JsonProperty("internalid")
	private String internalId;
	
	@JsonProperty("name")
	private String name;
	
	@JsonProperty("type")
	private String type;
	
	@JsonProperty("city")
	private String city;

	@JsonProperty("products")
	private List<Product> products;

	@JsonProperty("terminals")
	private List<Terminal> terminals;

	@JsonProperty("wash")
	private List<Wash> washes;

    @JsonProperty("active")
    private String active;

    @JsonProperty("message_in")
    private String messageIn;

    @JsonProperty("message_out")
    private String messageOut;

    @JsonProperty("custom_shuttle")
    private int customShuttle;

    @JsonProperty("shuttle_frequency")
    private String shuttleFrequency;

    @JsonProperty("alternative_parkings")
    private List<String> alternativeParkingsIDs;

    @JsonProperty("address")
    private String address;

    public List<String> getIncludedIds() {
        return includedIds;
    }

    public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getId() {
		return id;
	}

	public String getInternalId() {
		return internalId;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns null when the code is missing or unknown, since fromValue logs and falls back to
	 * null.
	 */
	public ParkingLongStayType getType() {
		return ParkingLongStayType.fromValue(type);
	}

    public String getCity() {
        return city;
    }

    /**
     * Builds a new list on every call holding only products whose isActive() is true, so edits to
     * the returned list don't change the stored products; products must be non-null.
     */
    public List<Product> getProducts() {
        List<Product> cleanProducts = new ArrayList<Product>();
        for(Product pro : products){
            if(pro.isActive()){
                cleanProducts.add(pro);
            }
        }
        return cleanProducts;
    }

    public List<Terminal> getTerminals() {
        return terminals;
    }

    public List<Wash> getWashes() {
        return washes;
    }

    /**
     * True only for the exact string "1"; the active field must be present, because equals is
     * called on it.
     */
    public boolean isActive() {
        return active.equals("1");
    }

    public String getMessageIn() {
        return messageIn;
    }

    public String getMessageOut() {
        return messageOut;
    }

    public boolean isCustomShuttle() {
        return customShuttle == 1;
    }

    public String getShuttleFrequency() {
        return shuttleFrequency;
    }

    /**
     * Resolves the alternative IDs against the parkings stored in the session, keeping the
     * session's order; IDs with no match are skipped, and no IDs give an empty list.
     */
    public List<ParkingLongStayResponse> getAlternativeParkings() {
        List<ParkingLongStayResponse> alternativeParkings = new ArrayList<>();
        if(alternativeParkingsIDs != null && !alternativeParkingsIDs.isEmpty()){
            SessionManager session = ParkingKongApplication.getSession();
            for(ParkingLongStayResponse parking : session.getParkingsLongStay()){
                if(alternativeParkingsIDs.contains(parking.getId())){
                    alternativeParkings.add(parking);
                }
            }
        }
        return alternativeParkings;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Kilometres from the device position held in the session to this parking.
     */
    public double getDistance(){
        SessionManager session = ParkingKongApplication.getSession();
        return distance(session.getMyLat(), session.getMyLng(), lat, lng);
    }

    /**
     * Great-circle distance by the spherical law of cosines. Example: two points one degree of
     * latitude apart on one meridian give acos(cos 1°) = 1°, times 60 × 1.1515 = 69.09 miles,
     * times 1.609344 ≈ 111.2 km.
     */
    private double distance(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        // Rounding can push the cosine just above 1 for identical points, where acos would return
        // NaN; clamping gives 0 instead.
        dist = Math.acos(Math.min(dist, 1));
        dist = rad2deg(dist);
        // 60 nautical miles per degree, times 1.1515 statute miles per nautical mile.
        dist = dist * 60 * 1.1515;
        dist = dist * 1.609344; //TO KM
        return dist;
    }

    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Terminal implements Serializable{
        private static final long serialVersionUID = 1L;

        @JsonProperty("id_terminal")
        private String idTerminal;

        @JsonProperty("name_terminal")
        private String nameTerminal;

        /**
         * IDs of the products this terminal serves.
         */
        @JsonProperty("cf_product")
        private List<String> productsIds;

        @JsonProperty("lat")
        private double lat;

        @JsonProperty("long")
        private double lng;

        public String getIdTerminal() {
            return idTerminal;
        }

        public String getNameTerminal() {
            return nameTerminal;
        }

        public List<String> getProductsIds() {
            return productsIds;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Wash implements Serializable{
        private static final long serialVersionUID = 1L;

        @JsonProperty("id_wash")
        private String idWash;

        @JsonProperty("description_wash")
        private String description;

        @JsonProperty("price")
        private float price;

        @JsonProperty("active")
        private String active;

        public String getIdWash() {
            return idWash;
        }

        public String getDescription() {
            return description;
        }

        public float getPrice() {
            return price;
        }

        public boolean isActive(){
            return active.equals("1");
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Tarifa implements Serializable{
        private static final long serialVersionUID = 1L;

        /**
         * The no-argument constructor lets Jackson create instances; the two-argument one is used
         * when tariffs are parsed by hand.
         */
        public Tarifa(){

        }
        public Tarifa(String days, String amount){
            this.days = days;
            this.amount = amount;
        }

        @JsonProperty("D\ufffdas de Estancia")
        private String days;

        @JsonProperty("Importe")
        private String amount;

        public String getDays() {
            return days;
        }

        public String getAmount() {
            return amount;
        }
    }
}
