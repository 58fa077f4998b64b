/*
 * Extends BaseBean with one GoodsBean in field obj, null until set.
 */
package com.veldero.corelib.bean;

public class GoodsInsertBean extends BaseBean {
    private GoodsBean obj;

    public GoodsBean getObj() {
        return obj;
    }

    public void setObj(GoodsBean obj) {
        this.obj = obj;
    }
}
