// Stand-in for the AMap location result: a Location with an address and an error code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final String address;
    private final AMapLocException exception;

    public AMapLocation(String provider, String address, int errorCode) {
        super(provider);
        this.address = address;
        this.exception = new AMapLocException(errorCode);
    }

    public String getAddress() {
        return address;
    }

    public AMapLocException getAMapException() {
        return exception;
    }
}
