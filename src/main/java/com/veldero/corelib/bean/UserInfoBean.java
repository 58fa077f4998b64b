/*
 * Holds the logged-in user's shop under data: its id, name, logo, account, contact name,
 * introduction and notice. It also holds two whole-number fields and a list of contacts. The same
 * DataBean is used for both the user info answer and the shop info answer.
 */
package com.veldero.corelib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in user's shop (user info and shop info answers); id is the shop's (distributor's) id.
 */
public class UserInfoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * The shop's id, as the class comment says, returned as a plain int.
         */
        private int id;
        private String name;
        private String logo;
        private String account;
        private String contactName;
        private String introduction;
        private String notice;
        /**
         * zeroSaleFlag and erpStatus come back as raw ints; this class gives their values no
         * meaning.
         */
        private int zeroSaleFlag;
        private int erpStatus;
        /**
         * The shop's contacts, as the server sends them; the getter returns this same list.
         */
        private List<DistributorContactVOSsBean> distributorContactVOSs;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getAccount() {
            return account;
        }

        public String getContactName() {
            return contactName;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getNotice() {
            return notice;
        }

        public int getZeroSaleFlag() {
            return zeroSaleFlag;
        }

        public int getErpStatus() {
            return erpStatus;
        }

        public List<DistributorContactVOSsBean> getDistributorContactVOSs() {
            return distributorContactVOSs;
        }

        /**
         * One contact: its own id, a contact name, a phone number as text and the distributorId
         * number it carries.
         */
        public static class DistributorContactVOSsBean implements Serializable {

            private int id;
            private String contactName;
            private String phone;
            private int distributorId;

            public int getId() {
                return id;
            }

            public String getContactName() {
                return contactName;
            }

            public String getPhone() {
                return phone;
            }

            public int getDistributorId() {
                return distributorId;
            }
        }
    }
}
