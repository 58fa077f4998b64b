package com.veldero.corelib.bean;

/**
 * An answer whose data is a text.
 */
public class DataStringBean extends BaseBean {

    private String data;
}
