package com.dorvono.merchant.model;

import com.dorvono.merchant.bean.Entity;

/**
 * One picture slot of a goods item: a local file path (isLocal) or a stored URL. An empty
 * imageUrl is the "add" slot.
 */
public class AddImageModel extends Entity {
    private String imageUrl;
    private boolean isMain;
    private boolean isLocal;
    private boolean hasImage;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isMain() {
        return isMain;
    }

    public void setIsMain(boolean isMain) {
        this.isMain = isMain;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public boolean isHasImage() {
        return hasImage;
    }

    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }
}
