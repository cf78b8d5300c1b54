package com.baidu.pushcore;

/**
 * One cell tower seen by the phone, as collected by CellInfoCollector.
 */
public class CellRecord {
    private int cid;
    private int lac;
    private String mnc;
    private String mcc;
    private String radioType;

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setRadioType(String radioType) {
        this.radioType = radioType;
    }
}
