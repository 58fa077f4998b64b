package com.veldero.corelib.bean;

/**
 * The answer of a login: data is the user's token.
 */
public class UserLoginBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }
}
