/*
 * Holds payment parameters read field by field from a JSON object. Each field is read with an opt
 * method, so a missing key gives a blank string or 0 instead of throwing.
 */
package com.quareto.sociax.t4.model;

import com.quareto.sociax.thinksnsbase.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * 商城网页交给 android_pay 的微信支付参数
 */
public class ModelCharge {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String packagevalue;
    private String noncestr;
    private long timestamp;
    private String sign;

    public ModelCharge(JSONObject json) throws DataInvalidException {
        appid = json.optString("appid");
        partnerid = json.optString("partnerid");
        prepayid = json.optString("prepayid");
        // The JSON key is package, a reserved word in Java, so the value is stored under
        // packagevalue.
        packagevalue = json.optString("package");
        noncestr = json.optString("noncestr");
        // Read as a long. optLong also converts a numeric string and gives 0 when the key is
        // missing or cannot be parsed.
        timestamp = json.optLong("timestamp");
        sign = json.optString("sign");
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackagevalue() {
        return packagevalue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
