/*
 * Binds one customer review to a list row: the merchant star score, time, reviewer name and order
 * number, then one inflated sub-row per goods comment with its name, its text and either the reply
 * or a reply button. The reply buttons share the listener from setListener, and the flag set by
 * isCompleteReply chooses, for all rows, which of the two is shown.
 */
package com.dorvono.merchant.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseListAdapter;
import com.dorvono.merchant.base.ViewHolder;
import com.dorvono.merchant.model.ReplyCommentModel;
import com.dorvono.merchant.util.CommonUtil;

public class ReplyEvaluateListAdapter extends BaseListAdapter<ReplyCommentModel.ValueEntity> {

	private LayoutInflater mInflater;
	/**
	 * Set through isCompleteReply; true shows reply text and hides the reply buttons, false the
	 * opposite.
	 */
	private boolean isReply;
	private View.OnClickListener mListener;
	/**
	 * Copied into each reply button's tag so the listener can tell which list the click came from.
	 */
	private int replyType = 0;

	public ReplyEvaluateListAdapter(int layoutId, Activity mActivity, int replyType) {
		super(layoutId, mActivity);
		this.mInflater = mActivity.getLayoutInflater();
		this.replyType = replyType;
	}

	public void isCompleteReply(boolean isReply){
		this.isReply = isReply;
	}
	
	public void setListener(View.OnClickListener mListener){
		this.mListener = mListener;
	}
	
	@Override
	protected void getRealView(ViewHolder holder,
			final ReplyCommentModel.ValueEntity bean, final int position, View convertView, ViewGroup parent) {

		RatingBar ratingBar = (RatingBar) holder.getView(R.id.evaluate_star_score);
		ratingBar.setRating(bean.getMerchantScore().floatValue());
		holder.setText(R.id.evaluate_time, bean.getCreateTime());
		holder.setText(R.id.evaluate_name, bean.getAppUser().getName());
		holder.setText(R.id.evaluate_number, "订单编号："+bean.getOrderId());
		
		LinearLayout layout = (LinearLayout) holder.getView(R.id.evaluate_goods_layout);
		// Clears goods comments left from an earlier bind before this review's are added.
		layout.removeAllViews();
		
		for (int i = 0; i < bean.getGoodsCommentsList().size(); i++) {

			final ReplyCommentModel.ValueEntity.GoodsCommentsListEntity entity = bean.getGoodsCommentsList().get(i);
			// Inflated with a null root, so the sub-row's root layout params are not derived from
			// the container.
			View view = mInflater.inflate(R.layout.view_reply_evaluate, null);

			View divider = view.findViewById(R.id.evaluate_divider);
			TextView tvReplyContent = (TextView) view.findViewById(R.id.reply_content);
			TextView tvReplyBtn= (TextView) view.findViewById(R.id.reply_button);
			TextView tvCommentTitle = (TextView) view.findViewById(R.id.evaluate_title);
			TextView tvCommentContent = (TextView) view.findViewById(R.id.evaluate_content);

			tvCommentTitle.setText(entity.getGoodsName());
			tvCommentContent.setText(entity.getGoodsScoreComments());

			//回复内容
			if(CommonUtil.isNoEmptyStr(entity.getReplyContent())){
				tvReplyContent.setText("回复内容："+entity.getReplyContent());
			}

			// The tag joins replyType, row position and goods index with commas, e.g. type 1, row
			// 4, first goods gives "1,4,0".
			tvReplyBtn.setTag(replyType+","+position+","+i);
			tvReplyBtn.setOnClickListener(mListener);

			if(isReply){ //是否是已回复列表  
				tvReplyContent.setVisibility(View.VISIBLE);
				tvReplyBtn.setVisibility(View.GONE);
			} else {
				tvReplyContent.setVisibility(View.GONE);
				tvReplyBtn.setVisibility(View.VISIBLE);
			}

			// Only the sub-row at index 1 hides its divider, keeping its space; every other index
			// keeps the layout's divider.
			if(i == 1){ //第二个item不显示分割线
				divider.setVisibility(View.INVISIBLE);
			}
			layout.addView(view);
		}
	}

}
