package com.veldero.corelib.bean;

/**
 * The answer of a payment submit: data is a URL or the JSON of an {@link AllinPayBankInfo}.
 */
public class SubmitPayResponse extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }
}
