/*
 * Carries, under data, the number of the shop's orders not yet handled. Its getter is getDataBean,
 * not getData as in the other answer beans.
 */
package com.veldero.corelib.bean;

import java.io.Serializable;

/**
 * The shop's pending work: orders waiting for it.
 */
public class ShopBusinessStaticBean extends BaseBean {

    private DataBean data;

    public DataBean getDataBean() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int unOperateOrderCount;

        public int getUnOperateOrderCount() {
            return unOperateOrderCount;
        }
    }
}
