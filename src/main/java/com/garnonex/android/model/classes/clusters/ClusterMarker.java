/*
 * Gson model of a map cluster read from JSON, with position, type, maximum distance and service
 * kept as plain strings and boxed doubles. Its service value picks the drawable used for the
 * marker on screen.
 */
package com.garnonex.android.model.classes.clusters;

import android.support.annotation.DrawableRes;

import com.garnonex.android.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClusterMarker implements Serializable
{
    @SerializedName("id_cluster")
    private String id;
    @SerializedName("cluster_name")
    private String name;
    @SerializedName("cluster_lat")
    private Double latitude;
    @SerializedName("cluster_long")
    private Double longitude;
    @SerializedName("cluster_type")
    private String type;
    @SerializedName("cluster_maxdistance")
    private String maxdistance;
    @SerializedName("service")
    private String service;

    public String getId() { return id; }
    public String getName() { return name; }
    public Double getLatitude() { return latitude; }
    public Double getLongitude() { return longitude; }
    public String getType() { return type; }
    public String getMaxdistance() { return maxdistance; }
    public String getClusterService() { return service; }


    public
    @DrawableRes
    int getIconMarker() {
        // Compares the service against "airport", "train" and "port" in turn, returning
        // R.drawable.ic_avion, ic_tren or ic_barco. Any other value, including null, falls through
        // to marker_parking_full. String.equals on the literal never throws on null.
        return "airport".equals(getClusterService()) ? R.drawable.ic_avion : "train".equals(getClusterService()) ? R.drawable.ic_tren : "port".equals(getClusterService()) ? R.drawable.ic_barco : R.drawable.marker_parking_full;
    }


}
