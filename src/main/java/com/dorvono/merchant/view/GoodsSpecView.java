/*
 * A compound form row, inflated from view_goods_spec, for one goods specification: name, price,
 * box price, a stock-limit switch with stock, minimum and maximum counts, and a delete icon.
 * Getters return trimmed field text and setters write it. Tapping the stock-type row toggles
 * isLimit, which swaps the check icon, enables the stock field and clears it when turned off. The
 * three stock fields strip a leading zero as the user types. setOnClickListener is redirected to
 * the delete icon, so the caller's handler fires only for delete.
 */
package com.dorvono.merchant.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvono.merchant.R;

public class GoodsSpecView extends LinearLayout implements OnClickListener{

	private ImageView deleteSpec;
	private EditText spec;
	private EditText price;
	private EditText boxPrice;
	private LinearLayout specLayout;
	private LinearLayout stockTypeLayout;
	private ImageView stockSwitch;
	private EditText stock;
	private EditText minStock;
	private EditText maxStock;
	private boolean isLimit = false;
	private int id = -1;
	private int hasDel = 0;
	public boolean isLimit() {
		return isLimit;
	}
	/**
	 * Needs the views from the constructor; unlike a tap on the row, it does not clear the stock
	 * text when turning the limit off.
	 */
	public void setIsLimit(boolean isLimit) {
		this.isLimit = isLimit;
		if(isLimit)
			stockSwitch.setImageResource(R.mipmap.button_check);
		else
			stockSwitch.setImageResource(R.mipmap.button_uncheck);
		stock.setEnabled(isLimit);
		
	}
	public GoodsSpecView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating into this makes the layout's views children of this row, so the findViewById
		// calls below can find them.
		inflater.inflate(R.layout.view_goods_spec, this);
		deleteSpec = (ImageView) findViewById(R.id.goods_spec_delete);
		spec = (EditText) findViewById(R.id.new_goods_spec);
		price = (EditText) findViewById(R.id.new_goods_price);
		boxPrice = (EditText) findViewById(R.id.new_goods_box_price);
		specLayout = (LinearLayout) findViewById(R.id.spec_layout);
		stockTypeLayout = (LinearLayout)findViewById(R.id.stock_type_layout);
		stockSwitch = (ImageView)findViewById(R.id.is_no_limit_switch);
		stock = (EditText) findViewById(R.id.new_goods_stock_count);
		minStock = (EditText) findViewById(R.id.new_goods_min_count);
		maxStock = (EditText) findViewById(R.id.new_goods_max_count);
		
		// This row is the only view given this class as its click listener, which onClick's switch
		// relies on.
		stockTypeLayout.setOnClickListener(this);
		
		addTextListener();
	}
	
	public int getHasDel() {
		return hasDel;
	}
	public void setHasDel(int hasDel) {
		this.hasDel = hasDel;
	}
	/**
	 * getId and setId override the View methods and use only this field, so getId returns -1 until
	 * setId runs, whatever id the view has otherwise.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public boolean isHasSpec() {
		return hasSpec;
	}
	public boolean isCanDelete() {
		return canDelete;
	}
	/**
	 * Hold the last values passed to hasSpec and canDelete; both start false.
	 */
	private boolean hasSpec;
	private boolean canDelete;

	public GoodsSpecView(Context context) {
		this(context, null);
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		deleteSpec.setOnClickListener(listener);
	}

	/**
	 * GONE removes the spec section from layout entirely instead of leaving a blank gap.
	 */
	public void hasSpec(boolean hasSpec) {
		this.hasSpec = hasSpec;
		if (hasSpec) {
			specLayout.setVisibility(View.VISIBLE);
		} else {
			specLayout.setVisibility(View.GONE);
		}
	}

	public void canDelete(boolean canDelete) {
		this.canDelete = canDelete;
		if (canDelete) {
			deleteSpec.setVisibility(View.VISIBLE);
		} else {
			deleteSpec.setVisibility(View.GONE);
		}
	}

	public String getSpec() {
		return spec.getText().toString().trim();
	}

	public void setSpec(String spec) {
		this.spec.setText(spec);
	}

	public String getPrice() {
		return price.getText().toString().trim();
	}

	public void setPrice(String price) {
		this.price.setText(price);
	}

	public String getBoxPrice() {
		return boxPrice.getText().toString().trim();
	}

	public void setBoxPrice(String boxPrice) {
		this.boxPrice.setText(boxPrice);
	}
	
	public String getStockCount() {
		return stock.getText().toString().trim();
	}

	public void setStockCount(String boxPrice) {
		this.stock.setText(boxPrice);
	}
	
	public String getMinStock() {
		return minStock.getText().toString().trim();
	}

	public void setMinStock(String boxPrice) {
		this.minStock.setText(boxPrice);
	}
	
	public String getMaxStock() {
		return maxStock.getText().toString().trim();
	}

	public void setMaxStock(String boxPrice) {
		this.maxStock.setText(boxPrice);
	}

	@Override
	public void onClick(View v) {
		// Turning the limit off empties the stock count; in both directions the stock field is
		// editable only while a limit is set.
		switch (v.getId()) {
		case R.id.stock_type_layout:
			if(isLimit){
				isLimit = false;
				stockSwitch.setImageResource(R.mipmap.button_uncheck);
				stock.setText("");
			}else{
				isLimit = true;
				stockSwitch.setImageResource(R.mipmap.button_check);
			}
			
			stock.setEnabled(isLimit);
			
			break;
		default:
			break;
		}
	}

	private void addTextListener() {
		stock.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Strips one leading zero when more text follows, e.g. "05" becomes "5" and a lone
				// "0" is kept. setText fires this watcher again, so "007" goes to "07" and then
				// "7"; the cursor is moved to the end because setText resets it.
				if (s.toString().startsWith("0") && s.toString().length() > 1) {
					stock.setText(s.toString().substring(1));
					stock.setSelection(stock.getText().length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		maxStock.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().startsWith("0") && s.toString().length() > 1) {
					maxStock.setText(s.toString().substring(1));
					maxStock.setSelection(maxStock.getText().length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		minStock.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().startsWith("0") && s.toString().length() > 1) {
					minStock.setText(s.toString().substring(1));
					minStock.setSelection(minStock.getText().length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
}
