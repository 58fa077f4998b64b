/*
 * Describes an app update under android: name, notes, version, the package address and two flags.
 * Unlike the answer beans it does not extend BaseBean. Its setters let code build it as well as
 * read it.
 */
package com.veldero.corelib.bean;

import java.io.Serializable;

/**
 * An available update of the app: version, notes and the package's address.
 */
public class UpdateBean implements Serializable {

    private AndroidBean android;

    public AndroidBean getAndroid() {
        return android;
    }

    public void setAndroid(AndroidBean android) {
        this.android = android;
    }

    public static class AndroidBean implements Serializable {

        private String name;
        private String memo;
        /**
         * Read through isIsCanCancel and set through setIsCanCancel. isShow and name have only
         * setters, so nothing in this class reads them back.
         */
        private boolean isCanCancel;
        private boolean isShow;
        private String version;
        /**
         * The address of the update package, read through getUpdate_url.
         */
        private String update_url;

        public void setName(String name) {
            this.name = name;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public boolean isIsCanCancel() {
            return isCanCancel;
        }

        public void setIsCanCancel(boolean isCanCancel) {
            this.isCanCancel = isCanCancel;
        }

        public void setIsShow(boolean isShow) {
            this.isShow = isShow;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUpdate_url() {
            return update_url;
        }

        public void setUpdate_url(String update_url) {
            this.update_url = update_url;
        }
    }
}
