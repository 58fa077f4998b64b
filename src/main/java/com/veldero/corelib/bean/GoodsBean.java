/*
 * Holds one goods record as a mutable bean, with one getter and setter per field. It implements
 * Serializable, so it can be passed by Java serialization. toJson turns the whole object into JSON
 * by Gson reflection over its fields. Each field's JSON key is its field name, except codeX, whose
 * @SerializedName ties it to "code" when Gson reads and when it writes. Nothing is checked or
 * converted on set, so a value keeps whatever type and range the JSON or caller gave.
 */
package com.veldero.corelib.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GoodsBean implements Serializable {

    /**
     * barCode : 指定类别的条形码
     * batching : 包装的批次
     * brandName : 品牌名称
     * code : 商品编码
     * detail : 商品详情信息
     * factory : 包装企业名称
     * flowLicense : 流通证
     * goodsCategoryId : 对应的商品分类id
     * goodsCategoryName : 对应的商品分类名称
     * id : 商品ID
     * keyword : 商品名称首字母组合
     * memo : 销售备注
     * name : 商品名称
     * originArea : 商品的产地，省,市
     * pinyin : 商品名称拼音
     * processMethod : 加工方式
     * qs : QS
     * rate : 赠送比例(积分卡)%
     * shelfLife : 保质期(时间:天)
     * sizeHeight : 规格 高
     * sizeLength : 规格 长
     * sizeWidth : 规格 宽
     * spec : 规格 商品规格
     * specNum : 商品大规格的计数
     * store : 仓名称
     * tax : 税率
     * weight : 基础单位重量(G)
     */

    private int unitType;
    private String baseUnitName;
    private String detail;
    private String goodsCategoryName;
    private int goodsCategoryId;
    private String barCode;
    private String batching;
    private String brandName;
    /**
     * Gson uses "code" as the key for this field both when parsing and in toJson. Renaming codeX
     * keeps the key. Removing the annotation would switch the key to "codeX", so incoming "code"
     * values would be left null.
     */
    @SerializedName("code")
    private String codeX;
    private String factory;
    private String flowLicense;
    private int id;
    private String keyword;
    private String memo;
    private String name;
    private String originArea;
    private String pinyin;
    private String processMethod;
    private String qs;
    /**
     * The gift percentage is held as a whole number, so a value such as 2.5 cannot be stored here.
     */
    private int rate;
    /**
     * Shelf life counts days, as a whole number.
     */
    private int shelfLife;
    private int sizeHeight;
    private int sizeLength;
    private int sizeWidth;
    private String spec;
    /**
     * The count is kept as text, unlike the numeric size fields above, so arithmetic needs a parse
     * first.
     */
    private String specNum;
    private String store;
    private double tax;
    /**
     * Weight of one base unit in grams, kept as a double so fractions survive.
     */
    private double weight;
    /**
     * This flag is not a goods attribute from the listed fields, yet it is neither transient nor
     * excluded, so toJson and Java serialization carry it along, e.g. "expand":false.
     */
    private boolean expand;
    /**
     * Stays null when the JSON has no pics key; the getter hands back this same list, so a
     * caller's edits change the bean.
     */
    private List<String> pics;

    public int getUnitType() {
        return unitType;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    public String getBaseUnitName() {
        return baseUnitName;
    }

    public void setBaseUnitName(String baseUnitName) {
        this.baseUnitName = baseUnitName;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getGoodsCategoryName() {
        return goodsCategoryName;
    }

    public void setGoodsCategoryName(String goodsCategoryName) {
        this.goodsCategoryName = goodsCategoryName;
    }

    public int getGoodsCategoryId() {
        return goodsCategoryId;
    }

    public void setGoodsCategoryId(int goodsCategoryId) {
        this.goodsCategoryId = goodsCategoryId;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getBatching() {
        return batching;
    }

    public void setBatching(String batching) {
        this.batching = batching;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCodeX() {
        return codeX;
    }

    public void setCodeX(String codeX) {
        this.codeX = codeX;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getFlowLicense() {
        return flowLicense;
    }

    public void setFlowLicense(String flowLicense) {
        this.flowLicense = flowLicense;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginArea() {
        return originArea;
    }

    public void setOriginArea(String originArea) {
        this.originArea = originArea;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getProcessMethod() {
        return processMethod;
    }

    public void setProcessMethod(String processMethod) {
        this.processMethod = processMethod;
    }

    public String getQs() {
        return qs;
    }

    public void setQs(String qs) {
        this.qs = qs;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getShelfLife() {
        return shelfLife;
    }

    public void setShelfLife(int shelfLife) {
        this.shelfLife = shelfLife;
    }

    public int getSizeHeight() {
        return sizeHeight;
    }

    public void setSizeHeight(int sizeHeight) {
        this.sizeHeight = sizeHeight;
    }

    public int getSizeLength() {
        return sizeLength;
    }

    public void setSizeLength(int sizeLength) {
        this.sizeLength = sizeLength;
    }

    public int getSizeWidth() {
        return sizeWidth;
    }

    public void setSizeWidth(int sizeWidth) {
        this.sizeWidth = sizeWidth;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getSpecNum() {
        return specNum;
    }

    public void setSpecNum(String specNum) {
        this.specNum = specNum;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    /**
     * A new default Gson is built per call. By default it skips null fields, so unset Strings and
     * pics are absent from the output, while primitives always appear. For example, a fresh bean
     * with only name "a" set yields "unitType":0, ... "name":"a", ... "expand":false.
     */
    public String toJson() {

        return new Gson().toJson(this);
    }

}
