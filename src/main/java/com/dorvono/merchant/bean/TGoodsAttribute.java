/*
 * Holds one attribute row of a goods item, together with two editor-only fields that record
 * whether its edited values passed checking and, if not, why.
 */
package com.dorvono.merchant.bean;

/**
 * One attribute of a goods item: a title and its tag names joined by "|*|". canSave and errMsg
 * carry AttributeView's check of the edited values.
 */
public class TGoodsAttribute extends Entity {
    /**
     * Integer wrappers, so id and goodsId can be null, unlike hasDel, which reads 0 when unset.
     */
    private Integer id;
    private Integer goodsId;
    private String title;
    /**
     * Tag names as one string; split it on "|*|" to get the list, and quote that separator as a
     * regex when String.split is used, since | and * are regex metacharacters.
     */
    private String name;
    private int hasDel;
    private boolean canSave;
    private String errMsg;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHasDel() {
        return hasDel;
    }

    public void setHasDel(int hasDel) {
        this.hasDel = hasDel;
    }

    public boolean isCanSave() {
        return canSave;
    }

    public void setCanSave(boolean canSave) {
        this.canSave = canSave;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
