/*
 * Shows one folder's images in a grid and lets the user pick up to a limit. Each pick is mirrored
 * as a thumbnail in a strip and in the toolbar count. initData reads the folder and the limit from
 * the intent extras and subtracts images already held in the shared ChoosePhotoModel. Clicks on
 * grid cells or on strip thumbnails update tempFilelist, the strip and the title together. The
 * confirm menu runs sendfiles, which appends the picks to the shared lists and closes this screen
 * and the folder list. Back and home run tobreak instead.
 */
package com.dorvono.merchant.chooseimage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.mzule.activityrouter.annotation.Router;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.model.AddImageModel;
import com.dorvono.merchant.util.CacheActivityUtil;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.Logger;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import roboguice.inject.InjectView;

/**
 * 选中图片返回的类
 */
@SuppressLint("UseSparseArrays")
@Router("imgs_ui")
public class ImgsUI extends ToolbarBaseActivity {
	/**
	 * Paths picked in this session, in pick order. They reach the shared lists only through
	 * sendfiles.
	 */
	private ArrayList<String> tempFilelist = new ArrayList<String>();
	private ArrayList<String> filelist;
	private ArrayList<AddImageModel> goodslist;

	@InjectView(R.id.gridView1) private GridView imgGridView;

	@InjectView(R.id.relativeLayout2) private RelativeLayout relativeLayout2;
	// 添加图片布局
	@InjectView(R.id.selected_image_layout) private LinearLayout select_layout;// 用来显示图片 动态加载
	
	private FileTraversal fileTraversal;
	/**
	 * The number of images already held when this screen opened. It is added to the strip's child
	 * count to build the title.
	 */
	private int hasChoosed = 0;                         //已经有的提交图片
	/**
	 * Static, so the limit read in initData is shared by all instances and outlives this screen.
	 * maxCount is this instance's remaining room.
	 */
	private static int MAX_COUNT = 4;
	private int maxCount = MAX_COUNT;
	ImgCallBack imgCallBack = new ImgCallBack() {
		@Override
		public void resultImgCall(ImageView img, Bitmap bm) {
			img.setImageBitmap(bm);
		}
	};

	OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void OnItemClick(View v, int position, CheckBox checkBox, ImageView imge_selected, ImageView img) {
			// The position indexes fileTraversal.filecontent, the same list object the adapter was
			// built on after initData reversed it.
			String filapath = fileTraversal.filecontent.get(position);// 获取路径
			// A checked box means the path is already picked, so this branch undoes the pick. It
			// hides the marker, clears the dim, removes the strip thumbnail stored under this
			// position and drops the path.
			if (checkBox.isChecked()) {
				checkBox.setChecked(false);
				if (imge_selected != null) {
					imge_selected.setVisibility(View.INVISIBLE);
				}
				img.setColorFilter(Color.parseColor("#00000000"));
				// hashImage maps a grid position to its strip thumbnail. The map entry itself is
				// kept after the view is removed.
				select_layout.removeView(hashImage.get(position));
				tempFilelist.remove(filapath);
				toolbar.setTilte(String.format(getString(R.string.has_choose_img),
						hasChoosed + select_layout.getChildCount() + "/"
								+ MAX_COUNT));
			} else {
				try {
					// tempFilelist counts only this session's picks, and maxCount already excludes
					// held images. For example, a limit of 6 with 2 held gives maxCount 4, so a
					// fifth pick here is refused.
					if (tempFilelist.size() >= maxCount) {
						CommonUtil.showT(String.format(
									  getString(R.string.choose_img_max_count),MAX_COUNT + ""));
						return;
					} else {
						checkBox.setChecked(true);
						if (imge_selected != null) {
							imge_selected.setVisibility(View.VISIBLE);
						}
						img.setColorFilter(Color.parseColor("#80000000"));
					}
					Log.i("img", "img choise position->" + position);
					ImageView bmp = iconImage(filapath, checkBox);
					if (bmp != null) {
						final ImageView cellSelected = imge_selected;
						final ImageView cellImg = img;
						// Replaces the listener set in iconImage with one that also clears this
						// grid cell's marker and dim, which the base ImgOnclick has no reference
						// to.
						bmp.setOnClickListener(new ImgOnclick(filapath, checkBox) {
							@Override
							public void onClick(View arg0) {
								super.onClick(arg0);
								if (cellSelected != null) {
									cellSelected.setVisibility(View.INVISIBLE);
								}
								cellImg.setColorFilter(Color.parseColor("#00000000"));
							}
						});
						// The map entry, the path and the strip view are recorded together so the
						// unpick branch can find each one.
						hashImage.put(position, bmp);
						tempFilelist.add(filapath);
						select_layout.addView(bmp);
						// The title combines held images and strip thumbnails against the limit.
						// For example, 2 held plus 1 picked with a limit of 6 formats
						// has_choose_img with "3/6".
						toolbar.setTilte(String.format(getString(R.string.has_choose_img),
								hasChoosed + select_layout.getChildCount() + "/"+ MAX_COUNT));
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

		}
	};
	private ImgUtils util;
	private HashMap<Integer, ImageView> hashImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_gallery);
	}

	@Override
	protected void initView() {
		setTitle("");
		// The menu text acts as the confirm button that commits the picks.
		toolbar.setMenuText("确定");
		toolbar.setMenuOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendfiles();
			}
		});
		toolbar.setTitleTextColor(mResource.getColor(R.color.white));
	}

	@Override
	protected void initData() {
		// 获取数据
		Bundle bundle = getIntent().getExtras();
		// Expects a Parcelable under "data" and the limit as a numeric string under "max". A
		// missing or non-numeric max makes parseInt throw.
		fileTraversal = bundle.getParcelable("data");
		MAX_COUNT = Integer.parseInt(bundle.getString("max"));
		maxCount = MAX_COUNT;
		// fileTraversal, hashImage and util are set only inside this branch, and the click
		// handlers depend on all three.
		if (fileTraversal != null) {
			// Reverses the folder's path list in place, so the grid shows it backwards.
			Collections.reverse(fileTraversal.filecontent);
			ImgsAdapter imgsAdapter = new ImgsAdapter(this, (ArrayList<String>) fileTraversal.filecontent, onItemClickListener);
			imgGridView.setAdapter(imgsAdapter);
			hashImage = new HashMap<>();
			
			filelist = ChoosePhotoModel.getInstance().getmCurrentPhotoList();
			goodslist = ChoosePhotoModel.getInstance().getmGoodsList();
			// The limit selects which shared list counts as held: 4 uses the photo path list,
			// while 6 or 8 use the goods image list. Any other limit leaves hasChoosed at 0.
			if (maxCount == 4) {
				hasChoosed = filelist.size();
			} else if (maxCount == 6 || maxCount == 8) {
				hasChoosed = goodslist.size();
			}
			maxCount = maxCount- hasChoosed;
			toolbar.setTilte(String.format(getString(R.string.has_choose_img),
					hasChoosed + "/" + MAX_COUNT));
			util = new ImgUtils(this);
		}
	}

	@SuppressLint("NewApi")
	public ImageView iconImage(String filepath, CheckBox checkBox) throws FileNotFoundException {
		
		// Thumbnails are square and 10 pixels shorter than the strip's measured height, so the
		// strip must already be measured when the first pick is made.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				relativeLayout2.getMeasuredHeight() - 10, relativeLayout2.getMeasuredHeight() - 10);
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(linearParams);
		// The launcher icon shows as a background until imgCallBack sets the bitmap.
		imageView.setBackgroundResource(R.mipmap.ic_launcher);
		util.imgExcute(imageView, imgCallBack, filepath);
		imageView.setOnClickListener(new ImgOnclick(filepath, checkBox));
		return imageView;
	}

	/**
	 * Unpicks a path when its strip thumbnail is clicked, by unchecking the grid box, removing the
	 * thumbnail and refreshing the title.
	 */
	class ImgOnclick implements View.OnClickListener {
		String filepath;
		CheckBox checkBox;

		public ImgOnclick(String filepath, CheckBox checkBox) {
			this.filepath = filepath;
			this.checkBox = checkBox;
		}

		@Override
		public void onClick(View arg0) {
			checkBox.setChecked(false);
			select_layout.removeView(arg0);
			toolbar.setTilte(String.format(getString(R.string.has_choose_img),
					hasChoosed + select_layout.getChildCount() + "/" + MAX_COUNT));
			// The hashImage entry is left in place. Clearing the cell's marker and dim is done by
			// the subclass created in the grid click listener.
			tempFilelist.remove(filepath);
		}
	}

	/**
	 * tempFilelist is cleared first, so the add and the loop below do nothing. The shared lists
	 * are stored back unchanged before the screen closes with the back animation.
	 */
	public void tobreak() {
		tempFilelist.clear();
		filelist.addAll(tempFilelist);
		for(int i=0;i<tempFilelist.size();i++){
			AddImageModel cmodel = new AddImageModel();
			if(goodslist.size()==0){
				if(i==0){
					cmodel.setIsMain(true);
				}
			}
			cmodel.setIsLocal(true);
			cmodel.setImageUrl(tempFilelist.get(i));
			goodslist.add(cmodel);
		}
		ChoosePhotoModel.getInstance().setmCurrentPhotoList(filelist);
		ChoosePhotoModel.getInstance().setmGoodsList(goodslist);
		finish();
		overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}
	
	/**
	 * Appends each session path to the photo list and a local AddImageModel for each path to the
	 * goods list. It then stores both lists in ChoosePhotoModel and closes the folder list screen
	 * and this one.
	 */
	public void sendfiles() {
		filelist.addAll(tempFilelist);
		for(int i=0;i<tempFilelist.size();i++){
			AddImageModel cmodel = new AddImageModel();
			// The first new image becomes the main one only when the goods list was empty before
			// the loop. For example, with none held, picking A then B makes A the main image.
			if(goodslist.size()==0){
				if(i==0){
					cmodel.setIsMain(true);
				}
			}
			cmodel.setIsLocal(true);
			cmodel.setImageUrl(tempFilelist.get(i));
			goodslist.add(cmodel);
		}
		ChoosePhotoModel.getInstance().setmCurrentPhotoList(filelist);
		ChoosePhotoModel.getInstance().setmGoodsList(goodslist);
		for (String fileName : filelist) {
			Logger.d(TAG,fileName);
		}
		CacheActivityUtil.finishSingleActivityByClass(ImgFolderListUI.class);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, including back after tobreak has run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			tobreak();
		}
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		int id = item.getItemId();
		// The toolbar's home arrow leaves the same way as the back key.
		if (id == android.R.id.home) {
			tobreak();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

}
