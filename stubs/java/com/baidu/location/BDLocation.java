// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation), which no registry here
// serves: one location fix and its details.
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;
    private float radius;
    private float direction;
    private int locType;
    private String coorType;
    private String city;

    /** A fix as the device's LocationManager gives it, with the city of its place (LocationClient). */
    BDLocation(double latitude, double longitude, float radius, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public int getLocType() {
        return locType;
    }

    public String getCoorType() {
        return coorType;
    }

    public String getCity() {
        return city;
    }
}
