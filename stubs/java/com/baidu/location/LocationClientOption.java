// Stand-in for the Baidu location SDK (a device): the options a client is started with.
package com.baidu.location;

public final class LocationClientOption {
    String coorType;
    boolean isNeedAddress;
    String addrType;
    boolean openGps;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
