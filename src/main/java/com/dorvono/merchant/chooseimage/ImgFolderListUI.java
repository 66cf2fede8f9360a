/*
 * Lists every picture folder found on external storage with its picture count, and forwards the
 * tapped folder, with the caller's "max" extra, to ImgsUI. The activity registers itself with
 * CacheActivityUtil on create and calls finishSingleActivity on it on destroy.
 */
package com.dorvono.merchant.chooseimage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.util.CacheActivityUtil;
import com.github.mzule.activityrouter.annotation.Router;

import java.util.ArrayList;

import roboguice.inject.InjectView;

/**
 * The folders of pictures on the device; a tap opens ImgsUI on that folder with the same "max"
 * extra. ImgsUI closes this screen when the pick is confirmed.
 */
@Router("img_folder_list_ui")
public class ImgFolderListUI extends ToolbarBaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.img_folder_list)
    private ListView listView;

    /**
     * Kept so onItemClick can map a tapped position back to its folder; the adapter shows this
     * same list, so the positions match.
     */
    private ArrayList<FileTraversal> folders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_folder_list);
        CacheActivityUtil.addActivity(this);
    }

    @Override
    protected void initView() {
        // Empties the activity title; the visible heading is set on the toolbar instead.
        setTitle("");
        toolbar.setTilte("选择相册");
    }

    @Override
    protected void initData() {
        // Walks the whole external storage tree before the list is filled, so a large storage tree
        // delays this screen.
        folders = new ImgUtils(this).LocalImgFileList();
        listView.setAdapter(new ArrayAdapter<FileTraversal>(this, R.layout.item_img_folder, folders) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                FileTraversal folder = getItem(position);
                // Shows name and count, so a folder "Camera" with 12 pictures reads "Camera(12)";
                // the cast holds only while item_img_folder's root view is a TextView.
                view.setText(folder.filename + "(" + folder.filecontent.size() + ")");
                return view;
            }
        });
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ImgsUI.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", folders.get(position));
        // Passes "max" on unchanged as a string; if the opener gave none, ImgsUI receives null.
        bundle.putString("max", getIntent().getStringExtra("max"));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheActivityUtil.finishSingleActivity(this);
    }
}
