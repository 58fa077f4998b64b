/*
 * Extends BaseBean with a data field holding one GoodsBean, null until set.
 */
package com.veldero.corelib.bean;

public class GoodsDetailBean extends BaseBean {

    private GoodsBean data;

    public GoodsBean getData() {
        return data;
    }

    public void setData(GoodsBean data) {
        this.data = data;
    }
}
