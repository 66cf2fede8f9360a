package com.dorvono.merchant.bean;

/**
 * A service a group-purchase shop can offer (findGroupPurchaseMerchantServices); isSelect is
 * the screen's own choice mark.
 */
public class GroupService extends Entity {

    private String id;
    private String name;
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
