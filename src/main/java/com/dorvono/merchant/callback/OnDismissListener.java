/*
 * Declares one callback that receives an untyped value on dismissal, which the receiver must cast.
 */
package com.dorvono.merchant.callback;

public interface OnDismissListener {
	void onDismiss(Object value);
}
