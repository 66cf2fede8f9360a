/*
 * Binds each group-purchase entry of a create-group list. Each entry has an editable group name, a
 * delete control, a rebuilt set of goods rows with name, quantity and original price, and an
 * add-goods control. Edits are written straight back into the CreateGroupMain and CreateGroupItem
 * objects, and each quantity or price change asks the hosting CreateGroupNextActivity to
 * recalculate its total. Every delete and add click goes to the single listener passed in, which
 * tells the targets apart by view id and by the tag set here.
 */
package com.dorvono.merchant.activity.grouppurchase;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseListAdapter;
import com.dorvono.merchant.base.ViewHolder;
import com.dorvono.merchant.bean.CreateGroupItem;
import com.dorvono.merchant.bean.CreateGroupMain;
import com.dorvono.merchant.util.CommonUtil;

import java.math.BigDecimal;

public class CreateGroupListAdapter extends BaseListAdapter<CreateGroupMain> {
    private View.OnClickListener mListener;

    public CreateGroupListAdapter(int layoutId, Activity mActivity, View.OnClickListener listener) {
        super(layoutId, mActivity);
        mListener = listener;
    }

    @Override
    protected void getRealView(ViewHolder holder, final CreateGroupMain bean, final int position, View convertView, ViewGroup parent) {
        // 团购名
        final EditText etName = (EditText) holder.getView(R.id.create_group_group_name);
        // The tag is updated before setText so that, on a recycled row, the existing watcher
        // writes the restored text into this row's entry and not into the previous one.
        etName.setTag(position);
        if (CommonUtil.isNoEmptyStr(bean.getTypeName())) {
            etName.setText(bean.getTypeName());
            etName.setSelection(bean.getTypeName().length());
        }else {
            etName.setText("");
        }
        // A keyed tag marks that a watcher is already attached, so each name field gets exactly
        // one watcher however often its row is rebound. That watcher reads the position tag when a
        // change happens instead of capturing position.
        if (etName.getTag(R.id.create_group_group_name) == null) {
        etName.setTag(R.id.create_group_group_name, Boolean.TRUE);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int pos = (int) etName.getTag();
                mDatas.get(pos).setTypeName(s.toString());
            }
        });
        }
        // 删除团购
        TextView delete = (TextView) holder.getView(R.id.create_group_delete_group);
        // A group can be deleted only while at least two remain, so this control can never empty
        // the list.
        if (getDataCount() > 1) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        delete.setTag(position);
        delete.setOnClickListener(mListener);
        // 项目列表
        final LinearLayout llItems = (LinearLayout) holder.getView(R.id.create_group_group_items);
        // Goods rows are discarded and inflated anew on every bind, so their watchers, unlike the
        // group-name watcher, can capture item directly without going stale.
        llItems.removeAllViews();

        for (int i = 0; i < bean.getGoodsList().size(); i++) {
            final CreateGroupItem item = bean.getGoodsList().get(i);
            View view = mActivity.getLayoutInflater().inflate(R.layout.item_create_group_goods, null);

            View goodsDivider = view.findViewById(R.id.create_group_goods_divider);
            // Only the last goods row loses its divider.
            if (i == bean.getGoodsList().size() - 1) {
                goodsDivider.setVisibility(View.GONE);
            } else {
                goodsDivider.setVisibility(View.VISIBLE);
            }

            // 删除项目
            ImageView deleteGoods = (ImageView) view.findViewById(R.id.create_group_goods_delete);
            // As with groups, a goods row can be deleted only when its group holds more than one.
            if (bean.getGoodsList().size() > 1) {
                deleteGoods.setVisibility(View.VISIBLE);
            } else {
                deleteGoods.setVisibility(View.GONE);
            }
            // Encodes the group index and the goods index, for example "2,0" for the first goods
            // row of the third group, for the shared listener to split.
            deleteGoods.setTag(position + "," + i);
            deleteGoods.setOnClickListener(mListener);
            // 项目名称
            final EditText goodsName = (EditText) view.findViewById(R.id.create_group_goods_name);
            // The watcher is attached before the saved text is restored, so restoring the text
            // also writes the same value back to item.
            goodsName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    item.setName(s.toString()); // 添加输入的name到列表中
                }
            });
            if (CommonUtil.isNoEmptyStr(item.getName())) {
                goodsName.setText(item.getName());
                goodsName.setSelection(item.getName().length());
            }else {
                goodsName.setText("");
            }
            // 项目数量
            final EditText goodsCount = (EditText) view.findViewById(R.id.create_group_goods_count);
            goodsCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Collapses a leading zero, so "05" becomes "0". The nested setText fires this
                    // watcher again with "0", which no longer matches, so the loop stops.
                    if (s.toString().startsWith("0") && s.length() > 1) {
                        String n = "0";
                        goodsCount.setText(n);
                        goodsCount.setSelection(n.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the raw text, which may be empty, and then triggers the host's total
                    // recalculation.
                    item.setQuantity(s.toString());
                    calculateTotalPrice();
                }
            });
            // Because the watcher is already attached, restoring or clearing the quantity triggers
            // a total recalculation on every bind.
            if (CommonUtil.isNoEmptyStr(item.getQuantity())) {
                goodsCount.setText(item.getQuantity());
                goodsCount.setSelection(item.getQuantity().length());
            }else {
                goodsCount.setText("");
            }
            // 单项金额(原价)
            final EditText goodsPrice = (EditText) view.findViewById(R.id.create_group_goods_price);
            goodsPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty field or a lone dot returns early so BigDecimal never parses them.
                    if (s.toString().length() == 0 || s.toString().equals(".")) {
                        return;
                    }
                    // Replaces text that has a leading zero with "0" unless the dot comes right
                    // after that zero, so "012" becomes "0" while "0.5" is kept.
                    if (s.length() > 1 && s.toString().startsWith("0") && s.toString().indexOf(".") != 1) {
                        String n = "0";
                        goodsPrice.setText(n);
                        goodsPrice.setSelection(goodsPrice.getText().length());
                    }
                    // Cuts off digits past the second decimal place: in "3.456" the dot is at 1
                    // and 1 + 3 = 4 < 5, so it becomes "3.45".
                    if (s.toString().indexOf(".") != -1 && (s.toString().indexOf(".") + 3) < s.length()) {
                        goodsPrice.setText(s.toString().substring(0, (s.toString().indexOf(".") + 3)));
                        goodsPrice.setSelection(goodsPrice.getText().length());
                    }
                    BigDecimal num = new BigDecimal(s.toString());
                    BigDecimal all = new BigDecimal(100000);
                    // Keeps prices below 100000 by dropping the last character, so "100000"
                    // becomes "10000".
                    if (num.compareTo(all) >= 0) {
                        goodsPrice.setText(s.toString().substring(0, s.length() - 1));
                        goodsPrice.setSelection(goodsPrice.getText().length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the field's current text, that is, after the corrections made in
                    // onTextChanged. A lone decimal point is stored as empty.
                    String price = goodsPrice.getText().toString();
                    item.setOriginPrice(".".equals(price) ? "" : price);
                    calculateTotalPrice();
                }
            });
            // Restoring the saved price also runs the watcher, so the host total is recalculated
            // here as well.
            if (CommonUtil.isNoEmptyStr(item.getOriginPrice())) {
                goodsPrice.setText(item.getOriginPrice());
                goodsPrice.setSelection(item.getOriginPrice().length());
            }else {
                goodsPrice.setText("");
            }
            llItems.addView(view);
        }
        // 添加项目
        LinearLayout addGoods = (LinearLayout) holder.getView(R.id.add_group_goods);
        // The group position tells the shared listener which group should receive a new goods row.
        addGoods.setTag(position);
        addGoods.setOnClickListener(mListener);
    }

    /**
     * 计算总价格
     */
    private void calculateTotalPrice() {
        ((CreateGroupNextActivity) mActivity).calculateTotalPrice();
    }
}
