/*
 * A callback for a click on a view, carrying the clicked item's position.
 */
package com.dorvono.merchant.callback;

import android.view.View;

public interface OnRecyclerViewItemClickListener {

	void onItemClick(View v,int position);
}
