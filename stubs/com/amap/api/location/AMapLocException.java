// Stand-in for the AMap location error: code 0 means a position was found.
package com.amap.api.location;

public class AMapLocException {

    private final int errorCode;

    public AMapLocException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
