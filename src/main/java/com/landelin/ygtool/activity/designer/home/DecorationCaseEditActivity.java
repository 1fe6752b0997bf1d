/*
 * Form that creates or modifies one case or package: a title, an introduction, one designer image
 * and a grid of gallery images. The caller's "data" map gives type, mode and id. In modification
 * mode getData fetches the item, showInfo fills the text fields, and handler messages copy the
 * designer image and then each gallery image, one at a time, from the disk cache into new files
 * whose paths go into fileName and url. Album picks replace or append entries in url, and a long
 * press removes one. Commit builds a JSON content string and sends fileName followed by url.
 * Either success reply sets RESULT_OK and finishes.
 */
package com.landelin.ygtool.activity.designer.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.a.dm;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.c.a_2;
import com.landelin.ygtool.e.c;
import com.landelin.ygtool.e.g;
import com.landelin.ygtool.e.o;
import com.landelin.ygtool.sdk.album.MultiAlbumActivity;
import com.landelin.ygtool.sdk.album.PhotoAlbumActivity;
import com.landelin.ygtool.sdk.album.model.MultiAlbumModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DecorationCaseEditActivity extends BaseProtocolActivity implements View.OnClickListener {

    /**
     * Passed in by the caller. MODE_MODIFICATION makes initViews fetch the item and makes commit
     * send an edit instead of an add.
     */
    public static final int MODE_NEW = 1, MODE_MODIFICATION = 2;
    private ImageView iv_designer_picture;
    private GridView gv_realistic_picture;
    private EditText et_title, et_introduce;
    /**
     * Set true only by a tap on the designer image and cleared by a grid tap or once used, so
     * selectPic knows whether a picked file is the designer image or a gallery image.
     */
    private boolean hasDesigner = false;
    private TextView tv_info, tv_commit;
    /**
     * Raw gallery entries from the show reply, each a map with an "image" key; the IMAGE_DOWNLOAD
     * chain walks it using url.size() as the next index.
     */
    private ArrayList realisticPicList;
    /**
     * Grid index to replace or delete; -1 until the grid or designer image is touched.
     */
    private int currentPosition = -1;
    /**
     * Local file paths of gallery images in grid order, shared with the grid adapter; fileName is
     * put at index 0 only for the length of a submit call.
     */
    private List<String> url;
    /**
     * fileName is the local path of the designer image and is empty until one is picked or copied;
     * id stays null in new mode because the new-mode caller sends no "id".
     */
    private String fileName = "", id;
    /**
     * Handler message codes: one for the designer image being ready, one for each step of the
     * gallery copy chain.
     */
    private static final int DESIGNER_IMAGE_DOWNLOAD = 1, IMAGE_DOWNLOAD = 2;
    private MultiAlbumModel multiAlbumModel;
    private dm mAdapter;
    /**
     * Defaults used when no "data" extra is given: type 1 in new mode.
     */
    private int type = 1, mode = MODE_NEW;

    @Override
    public void getIntentData() {
        super.getIntentData();
        // When the map is present it must hold "type" and "mode", since the (int) casts unbox and
        // a missing key throws.
        if (getIntent().getSerializableExtra("data") != null) {
            Map map = (Map) getIntent().getSerializableExtra("data");
            type = (int) map.get("type");
            mode = (int) map.get("mode");
            id = (String) map.get("id");
        }
    }

    public DecorationCaseEditActivity() {
        super(R.layout.act_decoration_case_edit);
    }

    @Override
    public void findIds() {
        tv_info = (TextView) findViewById(R.id.tv_info);
        et_title = (EditText) findViewById(R.id.et_title);
        et_introduce = (EditText) findViewById(R.id.et_introduce);
        iv_designer_picture = (ImageView) findViewById(R.id.iv_designer_picture);
        gv_realistic_picture = (GridView) findViewById(R.id.gv_realistic_picture);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
            // Mode picks the title; type picks the title wording and the label above the
            // introduction. A type other than 1 or 2 sets neither.
            if (mode == MODE_NEW) {
            if (type == 1) {
                mTitle.a("\u65b0\u589e\u6848\u4f8b");
                tv_info.setText("\u6848\u4f8b\u7b80\u4ecb");
            } else if (type == 2) {
                mTitle.a("\u65b0\u589e\u5957\u9910");
                tv_info.setText("\u5957\u9910\u7b80\u4ecb");
            }
            } else {
            if (type == 1) {
                mTitle.a("\u4fee\u6539\u6848\u4f8b");
                tv_info.setText("\u6848\u4f8b\u7b80\u4ecb");
            } else if (type == 2) {
                mTitle.a("\u4fee\u6539\u5957\u9910");
                tv_info.setText("\u5957\u9910\u7b80\u4ecb");
            }
        }
        iv_designer_picture.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        url = new ArrayList<>();
        if (mode == MODE_MODIFICATION) {
            getData();
        }
        mAdapter = new dm(this, url);
        gv_realistic_picture.setAdapter(mAdapter);
        gv_realistic_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hasDesigner = false;
                currentPosition = position;
                // A tap on an existing image replaces it through a single pick. A tap at or past
                // url.size() opens PhotoAlbumActivity with request 70, which leads into the
                // multi-pick flow in onActivityResult.
                if (position < url.size()) {
                    ImageUtil.selectFromAlbum(DecorationCaseEditActivity.this, false);
                } else {
                    startActivityForResult(PhotoAlbumActivity.class, null, 70);
                }
            }
        });
        gv_realistic_picture.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no item click follows it.
                currentPosition = position;
                showDeleteDialog();
                return true;
            }
        });
    }

    public void showDeleteDialog() {
        g.a(this, "\u5220\u9664", "\u786e\u8ba4\u5220\u9664", "\u786e\u5b9a", "\u53d6\u6d88", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removal needs a logged-in user. An out-of-range position removes nothing but
                // still refreshes the grid.
                if(getNowUser()!=null){
                    if (currentPosition < url.size()) {
                        url.remove(currentPosition);
                    }
                    mAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                }else{
                    showToast("\u6682\u65f6\u672a\u767b\u5f55\uff0c\u4e0d\u80fd\u5220\u9664");
                }
            }
        }).show();
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        // Fetches the item by id; the rq_user_article_show reply is handed to showInfo.
        ProtocolBill.a().N(this, id);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // onTouchEvent only sees touches that no view consumed, so a press on empty space hides
        // the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 新增用户作品
     */
    private void userArticleAdd() {
        isControl.add(false);
        showDialog();
        // Newlines are removed and the ends trimmed before JSONObject.quote escapes the text, so a
        // title "My\nroom " goes in as "Myroom". The user's type is put inside quotes without
        // escaping, and content is always an empty string.
        String content = "{\"title\":" + JSONObject.quote(et_title.getText().toString().replace("\n", "").trim()) + "," +
                "\"description\":" + JSONObject.quote(et_introduce.getText().toString().replace("\n", "").trim()) + "," +
                "\"type\":\"" + getNowUser().getType() + "\"," + "\"content\":\"" + "" + "\"}";
        // The designer image goes first in the uploaded list and is removed right after the call,
        // so url again holds only gallery paths.
        url.add(0, fileName);
        // This local type shadows the field: field type 2 sends "4", and any other value sends
        // "2".
        String type = this.type == 2 ? "4" : "2";
        ProtocolBill.a().a(
                this,
                getNowUser().getUserid(),
                type,
                content,
                url,
                ApplicationEx.k()
        );
        url.remove(0);
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        // Add and edit replies are handled the same way: show the reply text, return RESULT_OK so
        // CompanyCaseEditActivity reloads on request 58, and close.
        if ("rq_user_article_add".equals(bm.getRequestcode())) {
            showToast((String) bm.getResponse());
            setResult(RESULT_OK);
            finish();
        } else if ("rq_user_article_show".equals(bm.getRequestcode())) {
            showInfo((ArrayList) bm.getResponse());
        } else if ("rq_user_article_edit".equals(bm.getRequestcode())) {
            showToast((String) bm.getResponse());
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The reply is expected to be a list: index 0 a list whose first map holds title, description
     * and image, and index 1 the gallery maps.
     */
    private void showInfo(ArrayList arrayList) {
        ArrayList designerList = (ArrayList) arrayList.get(0);
        realisticPicList = (ArrayList) arrayList.get(1);
        final Map designerPic = (Map) designerList.get(0);
        et_title.setText((CharSequence) designerPic.get("title"));
        et_introduce.setText((CharSequence) designerPic.get("description"));
        isControl.add(false);
        showDialog();
        // The designer image is copied on a worker thread and reported with
        // DESIGNER_IMAGE_DOWNLOAD, while the gallery chain is started at the same time by the
        // message below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = ImageUtil.getDiskCache(DecorationCaseEditActivity.this, (String) designerPic.get("image"));
                // The resulting path is stored in fileName before the message is sent, so the
                // handler loads the copied file.
                fileName = c.a(a_2.e + File.separator + System.currentTimeMillis() + ".png", bitmap, 1024);
                Message msg = Message.obtain();
                msg.what = DESIGNER_IMAGE_DOWNLOAD;
                handler.sendMessage(msg);
            }
        }).start();
        Message message = Message.obtain();
        message.what = IMAGE_DOWNLOAD;
        handler.sendMessage(message);
    }

    /**
     * Each IMAGE_DOWNLOAD copies the gallery entry at index url.size(), appends its path and posts
     * again. When url.size() reaches realisticPicList.size(), it refreshes the grid, resizes it
     * and dismisses the progress dialog. With three gallery entries, four messages run and three
     * threads start.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DESIGNER_IMAGE_DOWNLOAD:
                    ImageUtil.loadImage(DecorationCaseEditActivity.this, fileName, iv_designer_picture);
                    break;
                case IMAGE_DOWNLOAD:
                    // url starts empty in modification mode, so its size is the index of the next
                    // entry to copy.
                    if (url.size() < realisticPicList.size()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Map map = (Map) realisticPicList.get(url.size());
                                Bitmap bitmap = ImageUtil.getDiskCache(DecorationCaseEditActivity.this, (String) map.get("image"));
                                String url1 = c.a(a_2.e + File.separator + System.currentTimeMillis() + ".png", bitmap, 1024);
                                url.add(url1);
                                Message message = Message.obtain();
                                message.what = IMAGE_DOWNLOAD;
                                handler.sendMessage(message);
                            }
                        }).start();
                    } else {
                        mAdapter.notifyDataSetChanged();
                        setGridViewHeightBasedOnChildren(gv_realistic_picture);
                        dissDialog();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_designer_picture:
                // The flag and position 0 tell selectPic to set fileName rather than change url.
                hasDesigner = true;
                currentPosition = 0;
                ImageUtil.selectFromAlbum(this);
                break;
            case R.id.tv_commit:
                // New mode sends an add; any other mode sends an edit of id.
                if (mode == MODE_NEW) {
                    userArticleAdd();
                } else {
                    userArticleEdit();
                }
                break;
        }
    }

    /**
     * 编辑用户作品
     */
    private void userArticleEdit() {
        isControl.add(false);
        showDialog();
        String content = "{\"title\":" + JSONObject.quote(et_title.getText().toString().replace("\n", "").trim()) + "," +
                "\"description\":" + JSONObject.quote(et_introduce.getText().toString().replace("\n", "").trim()) + "," +
                "\"content\":\"" + "" + "\"}";
        // Same list order as the add: designer image first, then the gallery. The edit call also
        // passes the item id ahead of the user id.
        url.add(0, fileName);
        String type = this.type == 2 ? "4" : "2";
        ProtocolBill.a().a(
                this,
                id,
                getNowUser().getUserid(),
                type,
                content,
                url,
                ApplicationEx.k()
        );
        url.remove(0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and each goes through ImageUtil.onActivityResult,
        // which may call selectPic, before requests 70 and 71 are checked.
        if (resultCode == RESULT_OK) {
            ImageUtil.onActivityResult(this, requestCode, resultCode, data, new SelectImageListener() {
                @Override
                public void selectPic() {
                    if (hasDesigner) {
                        hasDesigner = false;
                        fileName = ImageUtil.getFileName();
                        ImageUtil.loadImage(DecorationCaseEditActivity.this, fileName, iv_designer_picture);
                    } else {
                        // A gallery pick is copied into a new timestamped file, then either
                        // replaces the tapped entry or is appended when the tap was past the end.
                        Bitmap bitmap = c.a(ImageUtil.getFileName());
                        String url1 = c.a(a_2.e + File.separator + System.currentTimeMillis() + ".png", bitmap, 1024);
                        if (currentPosition < url.size()) {
                            url.remove(currentPosition);
                            url.add(currentPosition, url1);
                        } else {
                            url.add(url1);
                        }
                        mAdapter.notifyDataSetChanged();
                        setGridViewHeightBasedOnChildren(gv_realistic_picture);
                    }
                }
            });
            // The limit is 8 minus the images already present, so with 5 images at most 3 more can
            // be picked; the chosen path then opens MultiAlbumActivity with request 71.
            if (requestCode == 70) {
                multiAlbumModel = new MultiAlbumModel();
                multiAlbumModel.setMaxCount(8 - url.size());
                multiAlbumModel.setFilepath((String) data.getSerializableExtra("path"));
                startActivityForResult(MultiAlbumActivity.class, multiAlbumModel, 71);
            } else if (requestCode == 71) {
                multiAlbumModel = (MultiAlbumModel) data.getSerializableExtra("data");

                // Picked photos are copied off the UI thread. A photo that throws shows a toast
                // and is skipped, and the successful paths are added together on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final List<String> added = new ArrayList<>();
                        for (String s : multiAlbumModel.getPhotoList()) {
                            try {

                                Bitmap bitmap = c.a(s);
                                String url1 = c.a(a_2.e + File.separator + System.currentTimeMillis() + ".png", bitmap, 1024);
                                added.add(url1);
                            } catch (Exception e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast("\u4e0d\u662f\u6709\u6548\u56fe\u7247\u65e0\u6cd5\u89e3\u6790");
                                    }
                                });
                                e.printStackTrace();
                            }

                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                url.addAll(added);
                                mAdapter.notifyDataSetChanged();
                                setGridViewHeightBasedOnChildren(gv_realistic_picture);
                            }
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * Sets the grid's height to the number of rows times the first cell's measured height,
     * assuming 3 columns. With 7 cells, 7 / 3 gives 2 full rows and the remainder adds a third
     * row.
     */
    public void setGridViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        int totalCount = gridView.getCount();
        View listItem = listAdapter.getView(0, null, gridView);
        // measure(0, 0) passes an UNSPECIFIED spec of size 0 for both sides, so the cell reports
        // its natural size.
        listItem.measure(0, 0); // 计算子项View 的宽高
        totalHeight += listItem.getMeasuredHeight() * (totalCount / 3); // 统计所有子项的总高度
        if (totalCount % 3 != 0) {
            totalHeight += listItem.getMeasuredHeight();
            o.b("totalHeighttotalHeighttotalHeight", totalHeight + "");
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // The computed height goes into the layout params so the whole grid is laid out at full
        // height.
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

}
