package com.dorvono.merchant.chooseimage;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

public interface OnItemClickListener {
	/**
	 * imge_selected can be null, and ImgsUI checks it before use.
	 */
	void OnItemClick(View v, int position, CheckBox checkBox, ImageView imge_selected, ImageView img);
}
