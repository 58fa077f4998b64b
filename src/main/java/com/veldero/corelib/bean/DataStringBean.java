package com.veldero.corelib.bean;

/**
 * An answer whose data is a text; the callers read only the header's code and message.
 */
public class DataStringBean extends BaseBean {
}
