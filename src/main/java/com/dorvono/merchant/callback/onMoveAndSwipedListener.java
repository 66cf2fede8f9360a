/*
 * A callback pair for moving an item between two positions and for dismissing one item.
 */
package com.dorvono.merchant.callback;

public interface onMoveAndSwipedListener {
	
	boolean onItemMove(int fromPosition, int toPosition);

	void onItemDismiss(int position);
}
