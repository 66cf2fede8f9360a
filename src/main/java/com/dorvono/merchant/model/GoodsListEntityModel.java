/*
 * Holds one goods item as the server sends it, plus three flags the screens set for their own use.
 * Its spec and attribute lists start as empty ArrayLists. imgs packs all picture URLs into one
 * string that callers split. The item appears both in ClassifyIdModel pages and in
 * DiscountActivityDetailModel entries.
 */
package com.dorvono.merchant.model;

import com.dorvono.merchant.bean.Entity;
import com.dorvono.merchant.bean.TGoodsAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * One goods item of a category. status: 0 sold out, 1 on sale, 2 hidden. isStandard is 0 for the
 * merchant's own goods and 1 for barcode goods. imgs joins the picture URLs with ";".
 * isEdit, isChecked and isShowSaleState are screen state only.
 */
public class GoodsListEntityModel extends Entity {
    private int id;
    private int categoryId;
    private String name;
    private String description;
    private String goodsUnit;
    private String brandName;
    private String barcode;
    /**
     * Splitting "a.jpg;b.jpg" on ";" yields two URLs. Note that "".split(";") yields one empty
     * string, not an empty array.
     */
    private String imgs;
    /**
     * Left at 0 when not set, which reads as sold out under the codes above.
     */
    private int status;
    /**
     * An int flag rather than a boolean, so compare it with 0 or 1.
     */
    private int isStandard;
    private int sortNo;
    private int hasDel;
    /**
     * Initialized to empty ArrayLists, so a new item can be added to without a null check. Calling
     * the setter with null still leaves the list null.
     */
    private List<GoodsSpecListEntityModel> goodsSpecList = new ArrayList<>();
    private List<TGoodsAttribute> goodsAttributeList = new ArrayList<>();
    /**
     * isEdit, isChecked and isShowSaleState stay false until a screen sets them through setIsEdit,
     * setIsChecked and setIsShowSaleState.
     */
    private boolean isEdit;
    private boolean isChecked;
    private boolean isShowSaleState;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsStandard() {
        return isStandard;
    }

    public void setIsStandard(int isStandard) {
        this.isStandard = isStandard;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public int getHasDel() {
        return hasDel;
    }

    public void setHasDel(int hasDel) {
        this.hasDel = hasDel;
    }

    public List<GoodsSpecListEntityModel> getGoodsSpecList() {
        return goodsSpecList;
    }

    public void setGoodsSpecList(List<GoodsSpecListEntityModel> goodsSpecList) {
        this.goodsSpecList = goodsSpecList;
    }

    public List<TGoodsAttribute> getGoodsAttributeList() {
        return goodsAttributeList;
    }

    public void setGoodsAttributeList(List<TGoodsAttribute> goodsAttributeList) {
        this.goodsAttributeList = goodsAttributeList;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isShowSaleState() {
        return isShowSaleState;
    }

    public void setIsShowSaleState(boolean isShowSaleState) {
        this.isShowSaleState = isShowSaleState;
    }
}
