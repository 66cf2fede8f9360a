/*
 * Shows one folder's picture paths as grid cells, loading each thumbnail in the background through
 * ImgUtils. Selection logic stays with the caller's listener, which receives the tapped cell's
 * position and views.
 */
package com.dorvono.merchant.chooseimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dorvono.merchant.R;

import java.util.ArrayList;

/**
 * The pictures of one folder in a grid; a tap on a cell goes to the listener with the cell's
 * check box, selection mark and picture.
 */
public class ImgsAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference and read live by the count and item methods, so any change to it needs
     * notifyDataSetChanged.
     */
    private final ArrayList<String> paths;
    private final OnItemClickListener listener;
    private final ImgUtils util;

    public ImgsAdapter(Context context, ArrayList<String> paths, OnItemClickListener listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
        // One ImgUtils shared by every cell.
        this.util = new ImgUtils(context);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // One view per cell, so each keeps its own check state.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_imgs, parent, false);
        final ImageView img = (ImageView) view.findViewById(R.id.imgs_item_image);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.imgs_item_check);
        final ImageView selected = (ImageView) view.findViewById(R.id.imgs_item_selected);
        // Starts a new thread on each getView call; when decoding ends, the callback sets the
        // bitmap on this cell's own ImageView, even if the grid has scrolled past it.
        util.imgExcute(img, new ImgCallBack() {
            @Override
            public void resultImgCall(ImageView imgview, Bitmap bitmap) {
                imgview.setImageBitmap(bitmap);
            }
        }, paths.get(position));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the position and the cell's views; the adapter keeps no selection
                // itself, so the listener must track and mark the choices.
                listener.OnItemClick(v, position, checkBox, selected, img);
            }
        });
        return view;
    }
}
