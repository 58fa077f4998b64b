package com.veldero.corelib.bean;

/**
 * An answer whose data is a number (a new id, a flow id).
 */
public class DataIntBean extends BaseBean {

    private int data;

    public int getData() {
        return data;
    }
}
