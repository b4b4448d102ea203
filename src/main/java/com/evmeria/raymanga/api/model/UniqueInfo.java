package com.evmeria.raymanga.api.model;

/**
 * Device identity sent with login, register and token refresh; field names are the JSON keys.
 */
public class UniqueInfo {

    private String imei;

    private String imsi;

    /**
     * Advertising id.
     */
    private String ad;

    private String ouid;

    private String serial;

    private String iuid;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public void setOuid(String ouid) {
        this.ouid = ouid;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setIuid(String iuid) {
        this.iuid = iuid;
    }
}
