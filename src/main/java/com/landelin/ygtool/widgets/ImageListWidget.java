/*
 * Drives a horizontal image strip inside a given root view. The constructor binds the strip
 * container, its RecyclerView and an add button, then hands the image list to a PicListAdapter.
 * The container is hidden whenever the list is empty, both at start and in setImages. In editable
 * mode the add button opens a bottom dialog that offers camera capture or album selection through
 * ImageUtil.
 */
package com.landelin.ygtool.widgets;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.PicListAdapter;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.DialogUtil;

import java.util.List;

public class ImageListWidget implements View.OnClickListener {
    private BaseActivity activity;
    private List<String> images;
    private boolean editable = false;
    private RecyclerView recyclerView;
    private ImageView addImageButton;
    private PicListAdapter adapter;
    private Dialog dialog;
    private View imageListView;
    private View rootView;

    /**
     * Read-only form: it passes editable as false, so the add button ends up GONE and gets no
     * listener.
     */
    public ImageListWidget(BaseActivity activity, List images, View rootView) {
        this(activity, images, rootView, false);
    }

    /**
     * Stores the arguments and then runs init, so rootView must already hold the strip,
     * RecyclerView and add-button views; a null editable throws NullPointerException when it is
     * unboxed.
     */
    public ImageListWidget(BaseActivity activity, List images, View rootView, Boolean editable) {
        this.activity = activity;
        this.images = images;
        this.editable = editable;
        this.rootView = rootView;
        init();
    }

    private void init() {
        imageListView = rootView.findViewById(R.id.hsv_image_list);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_material_recyclerView);
        addImageButton = (ImageView) rootView.findViewById(R.id.iv_img_add);
        if (editable) {
            addImageButton.setVisibility(View.VISIBLE);
            addImageButton.setOnClickListener(this);
        } else {
            addImageButton.setVisibility(View.GONE);
        }
        // Hides the whole container, not just the list, when there are no images: an empty list
        // gives GONE and three images give VISIBLE.
        imageListView.setVisibility(images.size() == 0 ? View.GONE : View.VISIBLE);
        adapter = new PicListAdapter(activity, images, null);
        // Horizontal orientation lays the images out side by side in one scrolling row.
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        //设置布局管理器
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llm);
        //设置适配器
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds a new dialog on each call and keeps it in the dialog field; the cancel handler reads
     * that field when tapped, so it closes the dialog currently shown.
     */
    private void showPickDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_selecthead, null);
        TextView takePhotoButton = (TextView) view.findViewById(R.id.take_photo);
        TextView selectAlbumButton = (TextView) view.findViewById(R.id.select_album);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        takePhotoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every camera capture passes the same fixed file name, temp.jpg.
                ImageUtil.takePhoto(activity, "temp.jpg");
            }
        });
        selectAlbumButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageUtil.selectFromAlbum(activity);
            }
        });

        dialog = DialogUtil.createBottomDialog(activity, view, Gravity.BOTTOM, false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Only refreshes the container's visibility and the adapter's items; the images field keeps
     * the list given to the constructor. A null list throws on size().
     */
    public void setImages(List images) {
        imageListView.setVisibility(images.size() == 0 ? View.GONE : View.VISIBLE);
        adapter.setItems(images);
    }

    @Override
    public void onClick(View v) {
        // Only the add button reaches here, because it is the only view that is given this
        // listener.
        switch (v.getId()) {
            case R.id.iv_img_add:
                showPickDialog();
                break;
        }
    }
}
