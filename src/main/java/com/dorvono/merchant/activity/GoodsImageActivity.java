/*
 * Shows one goods image from the list returned by ChoosePhotoModel. The string extra "position" is
 * parsed as the index into that list. The user can make that image the main one or delete it. Both
 * actions edit the list in place and then close the screen. Local images are decoded with
 * BitmapUtil, while remote ones are loaded from their URL with a launcher-icon fallback.
 */
package com.dorvono.merchant.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.chooseimage.ChoosePhotoModel;
import com.dorvono.merchant.model.AddImageModel;
import com.dorvono.merchant.util.BitmapUtil;
import com.dorvono.merchant.util.CacheActivityUtil;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.ImageUtil;
import com.dorvono.merchant.view.ZoomImageView;

import java.util.ArrayList;

import roboguice.inject.InjectView;

@Router("goods_image")
public class GoodsImageActivity extends ToolbarBaseActivity  implements View.OnClickListener{

    @InjectView(R.id.goods_image)
    private ZoomImageView imageView;
    @InjectView(R.id.set_main)
    private TextView setMain;
    @InjectView(R.id.delete)
    private TextView delete;

    private ArrayList<AddImageModel> mStrings;
    /**
     * Holds the list index as a string and is parsed with Integer.parseInt at each use; a
     * non-numeric value throws.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_image);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.set_main:
                // All flags are cleared first so that exactly one image is main afterwards.
                for (AddImageModel model : mStrings) {
                    model.setIsMain(false);
                }
                mStrings.get(Integer.parseInt(url)).setIsMain(true);
                finish();
                break;
            case R.id.delete:
                // True when the image being deleted is not the main one, so a main image still
                // remains after removal.
                boolean hasMain = !mStrings.get(Integer.parseInt(url)).isMain();
                // Remote images are also reported to the cached AddGoodsActivity. This happens
                // before removal, so the index still matches.
                if (!mStrings.get(Integer.parseInt(url)).isLocal()) {
                    AddGoodsActivity activity = (AddGoodsActivity) CacheActivityUtil.getActivity(AddGoodsActivity.class);
                    activity.deleteNetUrl(Integer.parseInt(url));
                }
                // The argument is a primitive int, so this removes by index, not by object.
                mStrings.remove(Integer.parseInt(url));
                // Deleting the main image promotes the new first image. For example, removing main
                // index 0 of 3 leaves 2, and the new index 0 becomes main.
                if (!hasMain && mStrings.size() > 0) {
                    mStrings.get(0).setIsMain(true);
                }
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        setTitle("");
        url = getIntent().getStringExtra("position");
        String isGroup = getIntent().getStringExtra("isGroup");
        if (CommonUtil.isNoEmptyStr(isGroup) && isGroup.equals("1")) {
            toolbar.setTilte("创建团购券");
        }else {
            toolbar.setTilte("商品录入");
        }
        mStrings = ChoosePhotoModel.getInstance().getmGoodsList();
         if (mStrings.get(Integer.parseInt(url)).isLocal()){
             Bitmap bitmap = BitmapUtil.compressBitmap(mStrings.get(Integer.parseInt(url)).getImageUrl(),1280);
             imageView.setImageBitmap(bitmap);
         }else{
             ImageUtil.displayImage(mStrings.get(Integer.parseInt(url)).getImageUrl(),imageView,R.mipmap.ic_launcher);
         }
        setMain.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // Hides the set-main button when the shown image is already main. INVISIBLE keeps its
        // space in the layout.
        if (mStrings.get(Integer.parseInt(url)).isMain()) {
            setMain.setVisibility(View.INVISIBLE);
        }
    }
}
