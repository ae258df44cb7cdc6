package com.garnonex.android.model.classes.users;

import com.google.gson.annotations.SerializedName;

/**
 * Representation of a license plate for a certain user.
 */
public class LicensePlate {

    /**
     * Bound from the JSON key "id_licenseplate". Plates built with createLicensePlate keep id 0
     * until setId is called.
     */
    @SerializedName("id_licenseplate")
    private int id;

    @SerializedName("licenseplate")
    private String licensePlate;

    /**
     * "Clean" constructor
     */
    public LicensePlate() {
        // Do nothing
    }

    /**
     * Private constructor
     */
    private LicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    /**
     * Creates license plate object out of a string
     *
     * @param licensePlate the license plate as String
     * @return the newly LicensePlate object
     */
    public static LicensePlate createLicensePlate(String licensePlate) {
        return new LicensePlate(licensePlate);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The accessor is spelled "Licenseplate", unlike the field, so callers must use these names.
     */
    public String getLicenseplate() {
        return licensePlate;
    }

    public void setLicenseplate(String licenseplate) {
        this.licensePlate = licenseplate;
    }

    /**
     * For views that displays directly the license plate
     */
    @Override
    public String toString() {
        // Returns the raw plate, which is null when none was set.
        return licensePlate;
    }
}
