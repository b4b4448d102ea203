/*
 * Collects device and client details through setters and offers getters only for channelid and vc.
 * Its fields carry no SerializedName annotations, so if Gson serializes it, the keys will equal
 * the field names. That makes renaming any field a change to the wire format.
 */
package com.evmeria.raymanga.api.model;

public class Terminal {
    private int android;

    /**
     * 通道ID
     */
    private String channelid;

    private int vc;

    /**
     * 国际移动用户识别码
     */
    private String imsi;

    private String imei;

    /**
     * MAC地址
     */
    private String mac;

    private String cd;

    private int cy;

    /**
     * 设备语言
     */
    private int lang;

    private String hstype;

    /**
     * The no-arg constructor leaves every field at 0 or null until setters run, so callers fill
     * only the fields they know.
     */
    public Terminal() {
    }

    public void setAndroid(int android) {
        this.android = android;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public void setCy(int cy) {
        this.cy = cy;
    }

    public void setLang(int lang) {
        this.lang = lang;
    }

    public void setHstype(String hstype) {
        this.hstype = hstype;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setVc(int vc) {
        this.vc = vc;
    }

    public int getVc() {
        return vc;
    }
}
