/*
 * Lists maintenance notices in a ListView. Each row shows the project name, a start date, the term
 * in months, a description and a switch that turns reminders on or off on the server through
 * ProtocolBill.setMaintenanceNotice. In select mode the switch is hidden, and tapping a row makes
 * it the selected one; only that row expands a strip of up to four photo slots. Tapping a photo
 * opens it full screen. Tapping the slot after the last photo, or long-pressing a photo, records
 * selectedNotice or selectedImage and opens a bottom dialog. onPhotoPicked later compresses the
 * chosen picture and uploads it for whichever of the two is set, and the delete dialog removes
 * selectedImage.
 */
package com.landelin.ygtool.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.owner.home.NoticeDetailsActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.MaintainNoticeModel;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.BitmapUtils;
import com.landelin.ygtool.util.DialogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeDetailsAdapter extends ListViewAdapter {
    /**
     * Group id passed unchanged with every switch request.
     */
    private String groupId;
    /**
     * Fixed at construction, since nothing reassigns it. getView reads it when a row view is first
     * built and again on every bind.
     */
    private boolean selectMode = false;
    private NoticeDetailsActivity activity;
    /**
     * Row whose photo strip is shown in select mode; starts at the first row.
     */
    private int selectedPosition = 0;
    /**
     * Set when a photo click or long press hits an existing image; both the upload in
     * onPhotoPicked and the delete dialog act on it. Each photo-slot click or long press clears it
     * together with selectedNotice, so only the one that press sets is left.
     */
    public MaintainNoticeModel.NoticeImageModel selectedImage;
    /**
     * Set when the slot right after the last image is hit. onPhotoPicked checks it before
     * selectedImage, so the picked picture is added to this notice.
     */
    public MaintainNoticeModel selectedNotice;
    /**
     * Both dialogs are built on first use and then reused, so their listeners read the selection
     * fields at click time instead of capturing them.
     */
    private Dialog deleteDialog;
    private Dialog photoDialog;
    /**
     * Optional id forwarded with each switch request; stays null if never set.
     */
    private String filterId;

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    /**
     * context must be a NoticeDetailsActivity because it is cast here, and its showToast,
     * getNowUser, isControl and dialog methods are used later. Any other BaseActivity throws
     * ClassCastException.
     */
    public NoticeDetailsAdapter(BaseActivity context,
                                List datas, String groupId, boolean selectMode) {
        super(context, datas);
        activity = (NoticeDetailsActivity) context;
        this.selectMode = selectMode;
        this.groupId = groupId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NoticeViewHolder holder;
        // Row views are recycled. Listeners on the pictures, and in select mode on the row, are
        // attached only once here, and they read the holder's notice and position fields, which
        // are refreshed on every bind below.
        if (convertView == null) {
            holder = new NoticeViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.lv_item_notice_details, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.descriptionView = (TextView) convertView
                    .findViewById(R.id.tv_description);
            holder.noticeSwitch = (Switch) convertView
                    .findViewById(R.id.cb_notice);
            holder.photoLayout=convertView.findViewById(R.id.sv_photo);
            holder.pic1View=(ImageView)convertView.findViewById(R.id.iv_pic1);
            holder.pic2View=(ImageView)convertView.findViewById(R.id.iv_pic2);
            holder.pic3View=(ImageView)convertView.findViewById(R.id.iv_pic3);
            holder.pic4View=(ImageView)convertView.findViewById(R.id.iv_pic4);
            holder.pic1View.setOnClickListener(holder);
            holder.pic2View.setOnClickListener(holder);
            holder.pic3View.setOnClickListener(holder);
            holder.pic4View.setOnClickListener(holder);
            holder.pic1View.setOnLongClickListener(holder);
            holder.pic2View.setOnLongClickListener(holder);
            holder.pic3View.setOnLongClickListener(holder);
            holder.pic4View.setOnLongClickListener(holder);
            if (selectMode) {
                holder.noticeSwitch.setVisibility(View.GONE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's tag is its holder, whose position is rebound each time, so the
                        // click picks the row currently shown. Redrawing then collapses the old
                        // selected row and expands the new one.
                        NoticeViewHolder viewHolder = (NoticeViewHolder) v.getTag();
                        selectedPosition = viewHolder.position;
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.noticeSwitch.setVisibility(View.VISIBLE);
            }
            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }
        holder.position = position;
        holder.notice = (MaintainNoticeModel) getItem(position);
        holder.nameView.setText(holder.notice.getProject_name());
        // A missing time is set to "0" on the model itself, and the next step turns "0" into an
        // empty date.
        if (holder.notice.getTime() == null
                || holder.notice.getTime().isEmpty()) {
            holder.notice.setTime("0");
        }

        // Time is stored in seconds and scaled to milliseconds for Date; e.g. "86400" becomes
        // 86400000. A non-numeric value makes parseLong throw NumberFormatException.
        String time = (TextUtils.isEmpty(holder.notice.getTime())
                || "0".equals(holder.notice.getTime())) ? ""
                : formatDate(
                "yyyy/MM/dd",
                Long.parseLong("" + holder.notice.getTime()) *
                        1000);
        holder.timeView.setText(time + "(" + holder.notice.getTerm() + "个月)");
        holder.descriptionView.setText(holder.notice.getDescription());
        // Notice value "2" shows the switch on; any other value shows it off.
        holder.noticeSwitch.setChecked("2".equals(holder.notice.getNotice()));
        holder.noticeSwitch.setTag(position);
        // Captures the state before the click, at bind time, so the request asks for the opposite:
        // on sends "1", off sends "2". A successful request stores the same value in the item.
        final boolean checked=holder.noticeSwitch.isChecked();
        holder.noticeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MaintainNoticeModel item = (MaintainNoticeModel) getItem(position);
                ProtocolBill.getInstance().setMaintenanceNotice(
                        new ProcotolCallBack() {
                            @Override
                            public void onTaskFinished(String flg) {
                            }

                            @Override
                            public void onTaskSuccess(BaseModel model) {
                                // The response is cast to String for the toast, so a non-string
                                // response throws ClassCastException.
                                activity.showToast((String)model.getResponse());
                                item.setNotice(checked?"1":"2");
                                // Writes the new value into the list and redraws, so the switch is
                                // set again from the model.
                                replaceItem(position,item);
                            }

                            @Override
                            public void onTaskFail(BaseModel model) {
                                if (!TextUtils.isEmpty(model.getError()))
                                    activity.showToast(model.getError());
                                else
                                    activity.showToast("设置失败，请检查网络");
                                // Redrawing re-reads the unchanged model, which puts the switch
                                // back to its earlier state.
                                notifyDataSetChanged();
                            }

                        }, activity.getNowUser().getUserid(), groupId,
                        filterId != null ? filterId : null, item.getTerm_id(),
                        checked ? "1" : "2");
            }
        });
        // The photo strip appears only in select mode and only on the selected row. Every other
        // bind hides it, which also collapses a recycled view that was expanded before.
        if (selectMode) {
            if (position == selectedPosition) {
                holder.photoLayout.setVisibility(View.VISIBLE);
                showPhotos(holder);
            } else {
                holder.photoLayout.setVisibility(View.GONE);
            }
        } else {
            holder.photoLayout.setVisibility(View.GONE);
        }


        return convertView;
    }

    private void showPhotos(NoticeViewHolder holder) {
        // All four slots are first reset to hidden with the camera icon, because the view may be
        // recycled from a notice with more images.
        holder.pic1View.setVisibility(View.GONE);
        holder.pic2View.setVisibility(View.GONE);
        holder.pic3View.setVisibility(View.GONE);
        holder.pic4View.setVisibility(View.GONE);
        holder.pic1View.setImageResource(R.drawable.ic_camera_notice);
        holder.pic2View.setImageResource(R.drawable.ic_camera_notice);
        holder.pic3View.setImageResource(R.drawable.ic_camera_notice);
        holder.pic4View.setImageResource(R.drawable.ic_camera_notice);

        // cases fall through: every loaded slot plus the next camera slot becomes visible
        switch (holder.notice.getImage_list().size()) {
            // With three images, execution enters case 3: pic4 is shown as the camera slot, and
            // images 2, 1 and 0 are loaded into pic3, pic2 and pic1, which are shown. With four or
            // more images, default also fills pic4, so no camera slot appears and images after the
            // fourth are not shown.
            default:
                ImageUtil.loadImage(activity,holder.notice.getImage_list().get(3).getImage_url(),
                        holder.pic4View);
            case 3:
                holder.pic4View.setVisibility(View.VISIBLE);
                ImageUtil.loadImage(activity,holder.notice.getImage_list().get(2).getImage_url(),
                        holder.pic3View);

            case 2:
                holder.pic3View.setVisibility(View.VISIBLE);
                ImageUtil.loadImage(activity,holder.notice.getImage_list().get(1).getImage_url(),
                        holder.pic2View);

            case 1:
                holder.pic2View.setVisibility(View.VISIBLE);
                ImageUtil.loadImage(activity,holder.notice.getImage_list().get(0).getImage_url(),
                        holder.pic1View);
            // With no images, only pic1 appears, as the camera slot.
            case 0:
                holder.pic1View.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One holder per row view. It is also the click and long-click listener for all four pictures
     * and tells them apart by view id.
     */
    private class NoticeViewHolder implements View.OnClickListener,View.OnLongClickListener {
        public MaintainNoticeModel notice;
        public int position;
        private TextView nameView;
        private TextView timeView;
        private TextView descriptionView;
        private Switch noticeSwitch;
        private View photoLayout;
        private ImageView pic1View;
        private ImageView pic2View;
        private ImageView pic3View;
        private ImageView pic4View;

        @Override
        public void onClick(View v) {

            // Clearing both first leaves only the one this tap sets.
            selectedImage = null;
            selectedNotice=null;
            // picture index from the view id; the slot right after the last image adds a new one
            if(v.getId()-R.id.iv_pic1==notice.getImage_list().size()){
                selectedNotice=notice;
                showPhotoDialog();
            }else {
                // The offset relies on the ids iv_pic1 to iv_pic4 being consecutive; e.g. tapping
                // pic3 gives offset 2, the third image.
                selectedImage = notice.getImage_list().
                        get(v.getId() - R.id.iv_pic1);
                // The viewer gets every image address plus the tapped index, so it opens at that
                // picture; the index is passed as an Integer.
                Map<String,Object> map = new HashMap<>();
                List<String> images = new ArrayList<>();
                for(MaintainNoticeModel.NoticeImageModel image:notice.getImage_list()){
                    images.add(image.getImage_url());
                }
                map.put("list", images);
                map.put("position", v.getId() - R.id.iv_pic1);
                activity.startActivity(ViewBigPicActivity.class, map);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press on the camera slot only records the notice and opens no dialog; on an
            // image it opens the delete dialog. Returning true consumes the press, so no click
            // follows.
            selectedImage = null;
            selectedNotice=null;
            if (v.getId() - R.id.iv_pic1 == notice.getImage_list().size()) {
                selectedNotice=notice;
            } else {
                selectedImage = notice.getImage_list().
                        get(v.getId() - R.id.iv_pic1);
                showDeleteDialog();
            }
            return true;
        }
    }
    protected String formatDate(String format, Long time) {
        // Creates a new SimpleDateFormat on each call, using the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }


    /**
     * Replaces the item in place in the inherited mList and redraws; position must be within the
     * list.
     */
    private void replaceItem(int position, MaintainNoticeModel info) {
        mList.remove(position);
        mList.add(position, info);
        notifyDataSetChanged();
    }



    /**
     * Passes the activity result on to ImageUtil, whose selectPic callback runs when a picture was
     * chosen. A photo-slot click must have set selectedNotice or selectedImage first, or the
     * picture is compressed but not uploaded.
     */
    public void onPhotoPicked(int requestCode, int resultCode, Intent data) {
        ImageUtil.onActivityResult(activity,requestCode,resultCode,data, new SelectImageListener() {
            @Override
            public void selectPic() {
                try {
                    // Posted to the UI thread so the loading dialog shows whatever thread runs
                    // selectPic; false is added to the activity's isControl list just before it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.isControl.add(false);
                            activity.showDialog();
                        }
                    });

                    // The source path comes from ImageUtil.getFileName(). The scaled bitmap is
                    // written as a timestamped .png under cpImageDir, with 512 passed to
                    // saveCompressed.
                    Bitmap bitmap = BitmapUtils.loadScaledBitmap(ImageUtil
                            .getFileName());
                    String fileName = BitmapUtils.saveCompressed(
                            StoragePaths.cpImageDir + File.separator
                                    + System.currentTimeMillis() + ".png",
                            bitmap, 512);
                    // A new image on a notice is sent with the notice's own id and maintain id;
                    // replacing an image uses that image's notice_list_id and maintain_id.
                    if(selectedNotice!=null){
                    ProtocolBill.getInstance().addNoticeImage(activity,
                            selectedNotice.getId(), selectedNotice.getMaintain_id(), fileName);
                    }else if(selectedImage!=null){
                        ProtocolBill.getInstance().addNoticeImage(activity,
                                selectedImage.getNotice_list_id(), selectedImage.getMaintain_id(), fileName);
                    }
                } catch (Exception e) {
                    // On any exception the loading state is undone here: isControl is cleared and
                    // the dialog dismissed.
                    e.printStackTrace();
                    activity.isControl.clear();
                    activity.dissDialog();
                }
            }
        });

    }

    public void showPhotoDialog() {
        // Built once and cached. The field is assigned before the dialog is ever shown, so the
        // listeners below can dismiss it.
        if (photoDialog == null) {
            View dialogView = LayoutInflater.from(activity).inflate(
                    R.layout.dialog_selecthead, null);
            TextView takePhotoView = (TextView) dialogView
                    .findViewById(R.id.take_photo);
            TextView albumView = (TextView) dialogView
                    .findViewById(R.id.select_album);
            TextView cancleView = (TextView) dialogView
                    .findViewById(R.id.tv_cancel);
            takePhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The camera output is named "temp.jpg"; for both choices the picture arrives
                    // later as an activity result.
                    ImageUtil.takePhoto(activity,"temp.jpg",false);
                    photoDialog.dismiss();
                }
            });
            albumView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageUtil.selectFromAlbum(activity,false);
                    photoDialog.dismiss();
                }
            });
            photoDialog = DialogUtil.createBottomDialog(activity, dialogView,
                    Gravity.BOTTOM, false);
            cancleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoDialog.cancel();
                }
            });
        }
        photoDialog.show();
    }

    public void showDeleteDialog() {
            // Cached the same way as the photo dialog, with an added delete action. Taking a photo
            // or choosing one from the album here replaces selectedImage through onPhotoPicked,
            // since that field stays set.
            if (deleteDialog == null) {
                View dialogView = LayoutInflater.from(activity).inflate(
                        R.layout.dialog_selec_delete, null);
                TextView takePhotoView = (TextView) dialogView
                        .findViewById(R.id.take_photo);
                TextView albumView = (TextView) dialogView
                        .findViewById(R.id.select_album);
                TextView cancleView = (TextView) dialogView
                        .findViewById(R.id.tv_cancel);
                TextView deleteView = (TextView) dialogView
                        .findViewById(R.id.tv_select_delete);
                takePhotoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImageUtil.takePhoto(activity,"temp.jpg",false);
                        deleteDialog.dismiss();
                    }
                });
                albumView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImageUtil.selectFromAlbum(activity,false);
                        deleteDialog.dismiss();
                    }
                });
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, then shows the loading dialog and sends the delete for
                        // the image selected when the button is clicked.
                        deleteDialog.dismiss();
                        activity.isControl.add(false);
                        activity.showDialog();
                        ProtocolBill.getInstance().deleteNoticeImage(
                                activity,
                                selectedImage.getId(),
                                selectedImage.getNotice_list_id());
                    }
                });
                deleteDialog = DialogUtil.createBottomDialog(activity, dialogView,
                        Gravity.BOTTOM, false);
                cancleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.cancel();
                    }
                });
            }
            deleteDialog.show();

    }

}
