/*
 * Fixes an attribute's id, goods id, title, tag names and delete flag at construction and offers
 * getters only, so a request body cannot change after it is built.
 */
package com.dorvono.merchant.bean;

/**
 * An attribute as the save request sends it (goodsAttributes).
 */
public class TGoodsAttributeRequest extends Entity {
    private Integer id;
    private Integer goodsId;
    private String title;
    private String name;
    private int hasDel;

    /**
     * Takes each value as given; id may be null and nothing checks the tag string.
     */
    public TGoodsAttributeRequest(Integer id, Integer goodsId, String title, String name, int hasDel) {
        this.id = id;
        this.goodsId = goodsId;
        this.title = title;
        this.name = name;
        this.hasDel = hasDel;
    }

    public Integer getId() {
        return id;
    }

    public Integer getGoodsId() {
        return goodsId;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public int getHasDel() {
        return hasDel;
    }
}
