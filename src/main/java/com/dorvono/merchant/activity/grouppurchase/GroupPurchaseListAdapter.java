/*
 * A RecyclerView adapter that binds coupon or package items in one of two layouts, chosen by the
 * constructor's isDraft flag. Draft rows show prices and an update time, with update and delete
 * buttons that share the listener from setmListener and carry the row position as their tag.
 * Published rows show sales counts, prices and dates, plus a checkbox used in edit mode. When
 * offline editing is on, isOnLine decides which items can be ticked. A tick is written into the
 * item, and the hosting GroupPurchaseActivity is then asked to recheck its select-all state. Drag
 * moves swap sortNo values and raise isReMove for the caller to read.
 */
package com.dorvono.merchant.activity.grouppurchase;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseRecyclerAdapter;
import com.dorvono.merchant.base.BaseViewHolder;
import com.dorvono.merchant.bean.GroupPurchaseCoupon;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.DateUtil;
import com.dorvono.merchant.util.StringUtil;

import java.util.Date;

/**
 * 团购items Adapter
 */
public class GroupPurchaseListAdapter extends BaseRecyclerAdapter<GroupPurchaseCoupon> {

  // 是否是编辑 的状态
  boolean isEdit = false;
  // 是否下线编辑
  boolean isOffline = false;
  // 是否位移
  boolean isReMove = false;
  /**
   * Picks the draft layout branch in newBindViewHolder; it is only set by the four-argument
   * constructor, so it is false otherwise.
   */
  private boolean isDraft;// 草稿
  private View.OnClickListener mListener;
  /**
   * Chooses package labels and prices over deduction-price ones, and also changes the rules in
   * isOnLine.
   */
  private boolean isGroupPurchase;// 套餐

  public GroupPurchaseListAdapter(Context mContext, int mLayoutId) {
    super(mContext, mLayoutId);
  }

  public GroupPurchaseListAdapter(Context mContext, int mLayoutId, boolean isDraft,
      boolean isGroupPurchase) {
    super(mContext, mLayoutId);

    this.isDraft = isDraft;
    this.isGroupPurchase = isGroupPurchase;
  }


  /**
   * Must be set before rows bind. Each draft button is given this listener and tagged with its
   * position, so the listener can tell which row was tapped from getTag.
   */
  public void setmListener(View.OnClickListener mListener) {
    this.mListener = mListener;
  }

  /**
   * Rebinds every row so that the checkbox visibility follows the new mode at once.
   */
  public void setIsEdit(boolean isEdit) {
    this.isEdit = isEdit;

    notifyDataSetChanged();
  }

  /**
   * Unlike setIsEdit, this does not refresh the list; the new value only takes effect when rows
   * are next bound.
   */
  public void setOffline(boolean offline) {
    isOffline = offline;
  }

  /**
   * Lets the caller clear the flag after it has dealt with a reorder; onItemMove only ever sets it
   * to true.
   */
  public void setReMove(boolean reMove) {
    isReMove = reMove;
  }

  public boolean isReMove() {
    return isReMove;
  }

  /**
   * Swaps the two items' sortNo values before the base class moves them in the list. For example,
   * sortNo 3 and 5 become 5 and 3. If both values are equal, nothing is swapped and isReMove stays
   * as it was.
   */
  @Override
  public boolean onItemMove(int fromPosition, int toPosition) {
    GroupPurchaseCoupon GroupPurchaseCoupon1 = mDatas.get(fromPosition);
    GroupPurchaseCoupon GroupPurchaseCoupon2 = mDatas.get(toPosition);

    if (GroupPurchaseCoupon1.getSortNo() != GroupPurchaseCoupon2.getSortNo()) {
      int sort = GroupPurchaseCoupon1.getSortNo();
      GroupPurchaseCoupon1.setSortNo(GroupPurchaseCoupon2.getSortNo());
      GroupPurchaseCoupon2.setSortNo(sort);

      isReMove = true;
    }
    return super.onItemMove(fromPosition, toPosition);
  }


  @Override
  protected void newBindViewHolder(BaseViewHolder holder,final int position, final GroupPurchaseCoupon bean) {
    if (isDraft) {
      holder.setText(R.id.group_title, bean.getGroupPurchaseName());
      holder.setVisibility(R.id.group_title, View.VISIBLE);

      // A missing price shows as an empty text rather than leaving a recycled row's old value.
      if(bean.getPrice() != null) {
        holder.setText(R.id.draft_price, StringUtil.BigDecimal2Str(bean.getPrice()));
      } else {
        holder.setText(R.id.draft_price, "");
      }
      holder.setText(R.id.draft_update_date,
          "更新时间：" + DateUtil.formatTime(bean.getUpdateDate(), "yyyy-MM-dd HH:mm:ss"));

      // Package drafts show the package store price; other drafts show the deduction price under a
      // different label.
      if (isGroupPurchase){ // 套餐
        if(bean.getPackageOriginalPrice() !=null) {
          holder.setText(R.id.draft_origin_price,StringUtil.BigDecimal2Str(bean.getPackageOriginalPrice()));
        } else {
          holder.setText(R.id.draft_origin_price, "");
        }

        holder.setText(R.id.draft_origin_price_msg, "套餐门市价：");
      }else {
        holder.setText(R.id.draft_origin_price_msg, "抵扣价：");
        if(bean.getOriginPrice() != null){
          holder.setText(R.id.draft_origin_price, StringUtil.BigDecimal2Str(bean.getOriginPrice()));
        } else {
          holder.setText(R.id.draft_origin_price, "");
        }
      }


      TextView draftUpdate = (TextView) holder.getView(R.id.draft_update);
      TextView draftDelete = (TextView) holder.getView(R.id.draft_delete);

      // The position tag is how the shared mListener finds the row, so it must be reset on every
      // bind of a recycled holder.
      draftUpdate.setTag(position);
      draftDelete.setTag(position);

      draftUpdate.setOnClickListener(mListener);
      draftDelete.setOnClickListener(mListener);
    } else {

      if (isEdit) {
        holder.setVisibility(R.id.status_check_box, View.VISIBLE);
      } else {
        holder.setVisibility(R.id.status_check_box, View.GONE);
      }
      final CheckBox checkBox = holder.get(R.id.status_check_box);
      // Re-enabling first matters because holders are recycled: a checkbox disabled for an earlier
      // item would otherwise stay disabled.
      checkBox.setEnabled(true);
      if (isOffline) {
        if (!isOnLine(bean)) {
          // 不可选
          checkBox.setBackgroundResource(R.drawable.no_online);
          checkBox.setEnabled(false);
        } else {
          checkBox.setEnabled(true);
          checkBox.setBackgroundResource(R.drawable.bg_statu_check_or_uncheck);
        }
      }

      // 设置是否可用
      bean.setEnable(checkBox.isEnabled());

      // The isPressed check below makes only user touches change the item. Without it, this
      // programmatic setChecked on a recycled view could fire a listener and overwrite the checked
      // state of another item.
      checkBox.setChecked(bean.isChecked());
      checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
          if (compoundButton.isPressed()) {
            if ((!isOffline || isOnLine(bean))) {
              bean.setChecked(b);
              ((GroupPurchaseActivity) mContext).isAllCheck(mDatas);
            }
          }

        }
      });

      holder.setText(R.id.group_title, bean.getGroupPurchaseName());
      holder.setVisibility(R.id.group_title, View.VISIBLE);
      //总数
      if (bean.getAccumulateSoldCount() != null) {
        holder.setText(R.id.voucher_total_sale_count, bean.getAccumulateSoldCount() + "");
      }else {
        holder.setText(R.id.voucher_total_sale_count, "0");
      }

      //已核销
      if (bean.getAccumulateUseCount() != null) {
        holder.setText(R.id.voucher_total_use_count, bean.getAccumulateUseCount() + "");
      }else {
        holder.setText(R.id.voucher_total_use_count, "0");
      }


      if (isGroupPurchase){//套餐类型
        holder.setText(R.id.voucher_origin_price_msg, "套餐门市价：");
        if (bean.getPackageOriginalPrice() != null){
          holder.setText(R.id.voucher_origin_price,StringUtil.BigDecimal2Str(bean.getPackageOriginalPrice()));
        }

        //有效期
        if (bean.getIsAutomaticallyCancelAfterVerification() == 1) {
          if (CommonUtil.isNoEmptyStr(bean.getCancelAfterVerificationTime())) {
            //核销时间
              holder.setText(R.id.voucher_valid_date,
                      "核销时间：" + bean.getCancelAfterVerificationTime());

          } else {
            holder.setText(R.id.voucher_valid_date,
                    "截止日期：" + bean.getEndTime().split(" ")[0]);
          }
        } else {
            holder.setText(R.id.voucher_valid_date,
                    "截止日期：" + bean.getEndTime().split(" ")[0]);

        }

      }else {//团购类型
        //原价
        if (bean.getOriginPrice() != null) {
          holder.setText(R.id.voucher_origin_price,StringUtil.BigDecimal2Str(bean.getOriginPrice()));


        }
        holder.setText(R.id.voucher_origin_price_msg, "抵扣价：");

        //有效期
        if(CommonUtil.isNoEmptyStr(bean.getEndTime())){
          holder.setText(R.id.voucher_valid_date,
                  "截止日期：" + bean.getEndTime().split(" ")[0]);
        }

      }


      //现价
      holder.setText(R.id.voucher_sale_price, StringUtil.BigDecimal2Str(bean.getPrice()));

      //创建时间
     holder.setText(R.id.voucher_start_date,
              "生效日期：" + DateUtil.formatTime(bean.getCreateTime(), "yyyy-MM-dd"));

      // The offline date row is shown only when the item has one, and hidden otherwise so recycled
      // rows don't keep it.
      if (bean.getOfflineTime() != null) {
        holder.setText(R.id.voucher_invalid_date,
                "下线日期：" + DateUtil.formatTime(bean.getOfflineTime(), "yyyy-MM-dd"));
        holder.setVisibility(R.id.voucher_invalid_date, View.VISIBLE);
      }else {
        holder.setVisibility(R.id.voucher_invalid_date, View.GONE);
      }
    }
  }




  /**
   * 是否可选 下线编辑
   */
  private boolean isOnLine(GroupPurchaseCoupon bean) {

    // Packages that cancel automatically after verification are always selectable, whatever their
    // stock or end date.
    if (isGroupPurchase) {// 核销后截取时间不为真，日期是否大于现在

        if(bean.getIsAutomaticallyCancelAfterVerification()==1){
            return true;
        }

        // 类型 2 且按库存售卖时，库存用完即不可选
        if (bean.getType() == 2
                && CommonUtil.isNoEmptyStr(bean.getStockType())
                && "1".equals(bean.getStockType())
                && bean.getSurplusStock() <= 0) {

            return false;

        } else {
            // The first parse checks that the end time is a valid date. The second appends "
            // 23:59:59" so that the item stays online through the whole last day and only counts
            // as expired once that moment is before now.
            if (CommonUtil.isNoEmptyStr(bean.getEndTime())
                    && DateUtil.getDate(bean.getEndTime(), "yyyy-MM-dd") != null) {
                if (DateUtil.getDate(bean.getEndTime() + " 23:59:59",
                        "yyyy-MM-dd HH:mm:ss").before(new Date(System.currentTimeMillis()))) {
                    return false;
                }
            }
            return true;
        }

    } else {
        // Same end-of-day rule for non-package items; an empty or unparseable end time leaves the
        // item selectable.
        if (CommonUtil.isNoEmptyStr(bean.getEndTime())
                && DateUtil.getDate(bean.getEndTime(), "yyyy-MM-dd") != null) {
            if (DateUtil.getDate(bean.getEndTime() + " 23:59:59",
                    "yyyy-MM-dd HH:mm:ss").before(new Date(System.currentTimeMillis()))) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
  }

}
