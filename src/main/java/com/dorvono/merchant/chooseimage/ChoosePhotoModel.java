package com.dorvono.merchant.chooseimage;

import com.dorvono.merchant.model.AddImageModel;

import java.util.ArrayList;

/**
 * The pictures picked so far, shared by the picker screens and the screen that opened them:
 * mCurrentPhotoList holds the picked paths, mGoodsList the picture slots of a goods item.
 */
public class ChoosePhotoModel {

    private static ChoosePhotoModel instance;
    private ArrayList<String> mCurrentPhotoList = new ArrayList<String>();
    private ArrayList<AddImageModel> mGoodsList = new ArrayList<AddImageModel>();

    public static synchronized ChoosePhotoModel getInstance() {
        if (instance == null) {
            instance = new ChoosePhotoModel();
        }
        return instance;
    }

    public ArrayList<String> getmCurrentPhotoList() {
        return mCurrentPhotoList;
    }

    public void setmCurrentPhotoList(ArrayList<String> mCurrentPhotoList) {
        this.mCurrentPhotoList = mCurrentPhotoList;
    }

    public ArrayList<AddImageModel> getmGoodsList() {
        return mGoodsList;
    }

    public void setmGoodsList(ArrayList<AddImageModel> mGoodsList) {
        this.mGoodsList = mGoodsList;
    }

    /**
     * Empties both lists in place, so holders of the lists see them empty too.
     */
    public void clear() {
        mCurrentPhotoList.clear();
        mGoodsList.clear();
    }
}
