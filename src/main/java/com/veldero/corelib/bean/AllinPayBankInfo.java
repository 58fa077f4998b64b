/*
 * Holds eleven string fields, each with a getter and none with a setter or constructor parameter;
 * nothing in the class writes them, so a field stays null unless whatever fills the object sets
 * it.
 */
package com.veldero.corelib.bean;

/**
 * The transaction the AllinPay plugin is started with, as the payment submit returns it.
 */
public class AllinPayBankInfo {

    private String trxamt;
    private String reqsn;
    private String subject;
    private String trxreserve;
    private String validtime;
    private String notifyurl;
    private String appid;
    private String cusid;
    private String schemeurl;
    /**
     * Returned as stored; the class neither computes nor checks it against the other fields.
     */
    private String sign;
    private String paytype;

    public String getTrxamt() {
        return trxamt;
    }

    public String getReqsn() {
        return reqsn;
    }

    public String getSubject() {
        return subject;
    }

    public String getTrxreserve() {
        return trxreserve;
    }

    public String getValidtime() {
        return validtime;
    }

    public String getNotifyurl() {
        return notifyurl;
    }

    public String getAppid() {
        return appid;
    }

    public String getCusid() {
        return cusid;
    }

    public String getSchemeurl() {
        return schemeurl;
    }

    public String getSign() {
        return sign;
    }

    public String getPaytype() {
        return paytype;
    }
}
