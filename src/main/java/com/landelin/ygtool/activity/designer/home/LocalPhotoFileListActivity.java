package com.landelin.ygtool.activity.designer.home;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.adapter.PhotoFileAdapter;
import com.landelin.ygtool.model.FileTraversal;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.util.MediaUtil;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件描述：设计师-首页-本地相册
 * <p>
 * Lists the local folders that hold jpg, jpeg or png photos, each with its newest photo, its name
 * and how many photos it has. Tapping a folder opens LocalPhotos with that folder's photos, to
 * pick the ones uploaded into the material category this screen was given as its "data" extra.
 */
public class LocalPhotoFileListActivity extends BaseActivity {

    private ListView lv_photo_file;
    private View tv_empty;
    /** The material category id from PhotoAlbumDetailsActivity, handed on to LocalPhotos. */
    private String category;
    /** One row per folder for PhotoFileAdapter: imgpath, filename and filecount. */
    private List<HashMap<String, String>> fileRows;
    /** The photos of each folder, in the order of fileRows. */
    private List<FileTraversal> folders;

    public LocalPhotoFileListActivity() {
        super(R.layout.act_local_photo_file_list);
    }

    @Override
    public void getIntentData() {
        category = getIntent().getStringExtra("data");
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("本地相册");
        lv_photo_file = (ListView) findViewById(R.id.lv_photo_file);
        tv_empty = findViewById(R.id.tv_empty);
    }

    @Override
    public void initViews() {
        fileRows = new ArrayList<>();
        folders = new ArrayList<>();
        lv_photo_file.setEmptyView(tv_empty);
        if (!MediaUtil.isSdCardAvailable()) {
            showToast("SD卡不可用。");
        } else {
            loadFolders();
        }
        lv_photo_file.setAdapter(new PhotoFileAdapter(this, fileRows));
        lv_photo_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // LocalPhotos reads the category and the folder from its extras.
                Intent intent = new Intent(LocalPhotoFileListActivity.this, LocalPhotos.class);
                intent.putExtra("category", category);
                intent.putExtra("data", folders.get(position));
                startActivity(intent, true);
            }
        });
    }

    /**
     * Reads the photos from the media store, newest first, and groups them by folder. A folder
     * comes at the place of its newest photo and lists its photos newest first. Rows whose file
     * is gone from the disk are skipped, and so are folders left with no photo.
     */
    private void loadFolders() {
        Map<String, ArrayList<String>> byFolder = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                    new String[]{Media.DATA},
                    Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=?",
                    new String[]{"image/jpg", "image/jpeg", "image/png"},
                    Media.DATE_MODIFIED);
            if (cursor != null && cursor.moveToLast()) {
                do {
                    String path = cursor.getString(0);
                    if (path == null) {
                        continue;
                    }
                    File file = new File(path);
                    File parent = file.getParentFile();
                    if (parent == null || !file.exists()) {
                        continue;
                    }
                    String folderPath = parent.getAbsolutePath();
                    ArrayList<String> paths = byFolder.get(folderPath);
                    if (paths == null) {
                        paths = new ArrayList<>();
                        byFolder.put(folderPath, paths);
                    }
                    paths.add(path);
                } while (cursor.moveToPrevious());
            }
        } catch (SecurityException e) {
            // Without the storage permission the list stays empty and the empty hint shows.
            Logger.logErrorMessage("LocalPhotoFileListActivity", "no access to photos: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        for (Map.Entry<String, ArrayList<String>> entry : byFolder.entrySet()) {
            ArrayList<String> paths = entry.getValue();
            HashMap<String, String> row = new HashMap<>();
            row.put("imgpath", paths.get(0));
            row.put("filename", new File(entry.getKey()).getName());
            row.put("filecount", paths.size() + "张");
            fileRows.add(row);

            FileTraversal folder = new FileTraversal();
            folder.setFilecontent(paths);
            folders.add(folder);
        }
    }
}
