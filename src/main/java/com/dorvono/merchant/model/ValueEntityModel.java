/*
 * Holds one category's server fields and its goods, plus three booleans that the screens toggle.
 * All access goes through getters and setters, none of which has logic.
 */
package com.dorvono.merchant.model;

import com.dorvono.merchant.bean.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One goods category. isEdit, isChecked and isSelect are screen state only.
 */
public class ValueEntityModel extends Entity {
    private int id;
    private String name;
    private String description;
    private int sortNo;
    /**
     * hasDel and isMandatory are int flags rather than booleans, so any int passes through; both
     * read 0 when absent.
     */
    private int hasDel;
    private int isMandatory;
    /**
     * A free-form String; nothing here parses it.
     */
    private String relevance;
    /**
     * Starts as an empty ArrayList, so getGoodsList() is non-null on a fresh object;
     * setGoodsList(null), or data carrying null, can still replace it with null.
     */
    private List<GoodsListEntityModel> goodsList = new ArrayList<>();
    /**
     * All three default to false, so a newly built or newly received category starts unedited,
     * unchecked and unselected.
     */
    private boolean isEdit;
    private boolean isChecked;
    private boolean isSelect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(int isMandatory) {
        this.isMandatory = isMandatory;
    }

    public String getRelevance() {
        return relevance;
    }

    public void setRelevance(String relevance) {
        this.relevance = relevance;
    }

    public List<GoodsListEntityModel> getGoodsList() {
        return goodsList;
    }

    /**
     * Stores the passed list itself, so later changes to that list show through this category.
     */
    public void setGoodsList(List<GoodsListEntityModel> goodsList) {
        this.goodsList = goodsList;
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

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
