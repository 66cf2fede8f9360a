/*
 * A callback that receives a bitmap together with the ImageView it is meant for.
 */
package com.dorvono.merchant.chooseimage;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
	void resultImgCall(ImageView imgview,Bitmap bitmap);
}
