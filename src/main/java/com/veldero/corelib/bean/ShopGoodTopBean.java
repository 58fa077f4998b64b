/*
 * Holds the shop's list of best-selling goods under data, in the order the server sends it. Each
 * entry is a DataBean with display text and two counts.
 */
package com.veldero.corelib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The shop's best-selling goods, best first.
 */
public class ShopGoodTopBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One good in the list: its name, brand, spec, default photo and base unit name as text, plus
     * stock and sales volume as whole numbers.
     */
    public static class DataBean implements Serializable {

        private String name;
        private String brandName;
        private String spec;
        private String defaultPhoto;
        private String baseUnitName;
        private int goodsStock;
        private int salesVolume;

        public String getName() {
            return name;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getSpec() {
            return spec;
        }

        public String getDefaultPhoto() {
            return defaultPhoto;
        }

        public String getBaseUnitName() {
            return baseUnitName;
        }

        public int getGoodsStock() {
            return goodsStock;
        }

        public int getSalesVolume() {
            return salesVolume;
        }
    }
}
