package com.veldero.corelib.bean;

import java.io.Serializable;

/**
 * The {"code","msg"} every answer of the API carries; beans of answers with data extend it.
 */
public class BaseBean implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
