/*
 * Lets the user pick photos from one folder (a FileTraversal passed as the "data" extra) in a
 * four-column grid and upload them to a material category. Taps toggle paths in fileList. Upload
 * copies that list, and a background thread scales and compresses each image into cpImageDir as
 * upLoad0.png, upLoad1.png and so on. It posts one Handler message per image, and only the last
 * message, COMPLETE, starts addUserMaterial with the compressed paths and a JSON string built from
 * the owner id and category. On success the album screen for the category is opened.
 */
package com.landelin.ygtool.activity.designer.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.PhotoAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.util.BitmapUtils;
import com.landelin.ygtool.model.FileTraversal;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：设计师-首页-选择图片
 */

public class LocalPhotos extends BaseProtocolActivity {
    private LinearLayout ll_add_photo;
    private RecyclerView rv_photo;
    private PhotoAdapter adapter;
    private FileTraversal fileTraversal;
    private ArrayList<String> fileList, upList;
    private String category, material_info;
    /**
     * Message codes for the worker thread. LOADING carries the finished index in obj but no step
     * reacts to it.
     */
    private final static int LOADING = 1, COMPLETE = 2;
    private Handler handler;

    public LocalPhotos() {
        super(R.layout.activity_photo_album_details);
    }

    @Override
    public void findIds() {
        super.findIds();
        ll_add_photo = (LinearLayout) findViewById(R.id.ll_add_photo);
        rv_photo = (RecyclerView) findViewById(R.id.rv_photo);
    }

    @Override
    public void initViews() {
        // Created on the main thread during initViews, so handleMessage and the addUserMaterial
        // request run on the main thread even though messages come from the worker.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case LOADING:
                        break;
                    case COMPLETE:
                        ProtocolBill.getInstance().addUserMaterial(LocalPhotos.this, material_info, upList);
                        break;
                }
            }
        };
        ll_add_photo.setVisibility(View.GONE);
        CommonTitleBar title = new CommonTitleBar(this);
        title.setTitle("选择图片");
        title.setRightText("上传");
        title.getRightText().setVisibility(View.VISIBLE);
        title.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection shows a toast and starts no thread, so a COMPLETE message is
                // always preceded by at least one image.
                if (fileList == null || fileList.size() <= 0) {
                    ToastUtils.show(LocalPhotos.this, "没有选择图片");
                } else {
                    upLoad();
                }
            }
        });

        // Holds the selected paths in tap order. upLoad sends compressed copies from its own list.
        fileList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        category = bundle.getString("category");
        // Request body for addUserMaterial, assembled by hand from the owner id and the category
        // extra.
        material_info = "{\"user_id\":\"" + getNowUser().getOwner_id() + "\",\"category_id\":\"" + category + "\"}";
        fileTraversal = (FileTraversal) bundle.getSerializable("data");
        adapter = new PhotoAdapter(this, fileTraversal.getFilecontent(), onItemClickListener);
        adapter.setEditable(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        rv_photo.setLayoutManager(mLayoutManager);
        rv_photo.setAdapter(adapter);
    }

    /**
     * 上传图片
     */

    private void upLoad() {
        isControl.add(false);
        showDialog("正在上传");
        // The copy is taken before the thread starts, so taps made during the upload do not change
        // which files are sent.
        upList = new ArrayList<>(fileList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < upList.size(); i++) {
                    Bitmap bitmap = BitmapUtils.loadScaledBitmap(upList.get(i));
                    // The file name comes from the loop index, so each upload overwrites the files
                    // of the previous one.
                    String file = BitmapUtils.saveCompressed(StoragePaths.cpImageDir + File.separator + "upLoad" + i + ".png", bitmap, 1024);
                    // Replaces the path in the copy, so the list handed to addUserMaterial holds the
                    // compressed copies and fileList keeps the selected paths.
                    upList.set(i, file);
                    Message msg = handler.obtainMessage();
                    // With three images the handler gets LOADING for i = 0 and 1, then COMPLETE
                    // for i = 2, by which point every path in upList has been replaced.
                    if (i < upList.size() - 1) {
                        msg.what = LOADING;
                        msg.obj = i;
                    } else {
                        msg.what = COMPLETE;
                    }
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 监听选中的文件
     */
    PhotoAdapter.PhotoItemListener onItemClickListener = new PhotoAdapter.PhotoItemListener() {
        @Override
        public void OnItemClick(View v, int position, CheckBox cb, List<Boolean> selected) {
            // Position indexes the same list that was given to the adapter, so the path matches
            // the tapped cell.
            String filepath = fileTraversal.getFilecontent().get(position);
            if (cb.isChecked()) {
                cb.setChecked(false);
                fileList.remove(filepath);
            } else {
                cb.setChecked(true);
                fileList.add(filepath);
            }
            // Mirrors the checkbox into the adapter's flags so the state survives view recycling.
            // fileList.remove drops the first equal path.
            selected.set(position, cb.isChecked());
        }
    };

    @Override
    public void onTaskSuccess(BaseModel response) {
        if ("user_material_add".equals(response.getRequestcode())) {
            ToastUtils.show(this, "上传成功");
            startActivity(PhotoAlbumDetailsActivity.class, category);
        }
    }
}
