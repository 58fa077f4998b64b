/*
 * Extends BaseBean with a nested DataBean holding three shop figures: a sale order count, a sale
 * amount and a visit count. The outer data field is null until set, so callers must check it
 * before reading the figures.
 */
package com.veldero.corelib.bean;

import java.io.Serializable;

public class ShopStatisticsBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer bean; it is Serializable on its own.
     */
    public static class DataBean implements Serializable {
        /**
         * saleOrderCount : 今日销售单数
         * saleOrderAmount : 今日销售额度(元)
         * todayVisitCount : 今日浏览量
         */

        private int saleOrderCount;
        /**
         * The amount in yuan is a double, so sums of decimal amounts are not exact.
         */
        private double saleOrderAmount;
        private int todayVisitCount;

        public int getSaleOrderCount() {
            return saleOrderCount;
        }

        public void setSaleOrderCount(int saleOrderCount) {
            this.saleOrderCount = saleOrderCount;
        }

        public double getSaleOrderAmount() {
            return saleOrderAmount;
        }

        public void setSaleOrderAmount(double saleOrderAmount) {
            this.saleOrderAmount = saleOrderAmount;
        }

        public int getTodayVisitCount() {
            return todayVisitCount;
        }

        public void setTodayVisitCount(int todayVisitCount) {
            this.todayVisitCount = todayVisitCount;
        }
    }


}
