package com.dorvono.merchant.chooseimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dorvono.merchant.util.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Finds the pictures on the device's storage and loads their thumbnails.
 */
public class ImgUtils {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImgUtils(Context context) {
    }

    /**
     * The folders of the external storage (hidden ones left out) that hold .jpg, .jpeg or .png
     * files, by path; each folder's files by name.
     */
    public ArrayList<FileTraversal> LocalImgFileList() {
        Map<String, FileTraversal> folders = new TreeMap<String, FileTraversal>();
        collect(Environment.getExternalStorageDirectory(), folders);
        return new ArrayList<FileTraversal>(folders.values());
    }

    private void collect(File dir, Map<String, FileTraversal> folders) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.US);
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                collect(file, folders);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                FileTraversal folder = folders.get(dir.getAbsolutePath());
                if (folder == null) {
                    folder = new FileTraversal();
                    folder.filename = dir.getName();
                    folders.put(dir.getAbsolutePath(), folder);
                }
                folder.filecontent.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * Decodes a thumbnail of the picture off the main thread and hands it to the callback on it.
     */
    public void imgExcute(final ImageView imageView, final ImgCallBack callBack, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapUtil.compressBitmap(path, 200);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.resultImgCall(imageView, bitmap);
                    }
                });
            }
        }).start();
    }
}
