/*
 * Carries one server configuration entry under data: its value as text and a remark. Callers read
 * the value and parse it themselves.
 */
package com.veldero.corelib.bean;

import java.io.Serializable;

/**
 * A configuration value of the server (version config, download address).
 */
public class UpdateConfig extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String configValue;
        private String remark;

        public String getConfigValue() {
            return configValue;
        }

        public String getRemark() {
            return remark;
        }
    }
}
