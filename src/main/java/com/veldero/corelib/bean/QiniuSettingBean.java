package com.veldero.corelib.bean;

import java.io.Serializable;

/**
 * Upload settings: the domain uploaded files are served under (ending in "/") and the upload token.
 */
public class QiniuSettingBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String domain;
        private String token;

        public String getDomain() {
            return domain;
        }

        public String getToken() {
            return token;
        }
    }
}
