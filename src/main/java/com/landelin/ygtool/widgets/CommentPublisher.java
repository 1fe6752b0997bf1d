/*
 * Runs the comment-sending bar inside a BaseProtocolActivity. It binds the text input, send
 * button, add-picture button and a horizontal photo strip, all found under R.id.ll_send_comment.
 * It posts the input text and the picked photo paths through ProtocolBill.publishComment, with
 * itself as the callback. Each network callback is passed to the activity first, and a successful
 * publish resets the input and the photos. The host activity must pass album results in through
 * forwardActivityResult. It can also set a reply target, whose prefix stays in the input until the
 * user edits it out, which clears both the prefix and the input.
 */
package com.landelin.ygtool.widgets;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.PhotoPickerAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.CommentInfoModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;

import java.util.ArrayList;
import java.util.List;

public class CommentPublisher implements View.OnClickListener, ProcotolCallBack {

    private EditText commentInput;
    private List<String> photoPaths;
    private PhotoPickerAdapter photoAdapter;
    private RecyclerView photoList;
    private View addPicView;
    private View sendView;
    /**
     * True while the photo strip is shown. The add-picture button toggles it, and focusing the
     * input resets it to false.
     */
    private boolean photosVisible = false;
    private BaseProtocolActivity activity;
    private String sourceType;
    private String sourceId;
    /**
     * Passed unchanged to every publishComment call made by this instance.
     */
    private String replyId;
    /**
     * Empty means no reply prefix is in force, and onTextChanged only checks the input while this
     * is non-empty.
     */
    private String replyPrefix = "";

    /**
     * The views are looked up right away, so the activity's content view must already contain
     * R.id.ll_send_comment when this runs.
     */
    public CommentPublisher(BaseProtocolActivity activity, String sourceId, String sourceType, String replyId) {
        this.activity = activity;
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        this.replyId = replyId;
        initViews(this.activity.findViewById(R.id.ll_send_comment));
    }


    private void initViews(View rootView) {
        addPicView = findView(rootView, R.id.iv_add_pic);
        commentInput = findView(rootView, R.id.et_comments);
        sendView = findView(rootView, R.id.tv_send);
        sendView.setOnClickListener(this);

        photoList = findView(rootView, R.id.rv_send_photo_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoList.setLayoutManager(layoutManager);

        // The strip starts empty and hidden, and photoPaths is the list sent with each publish.
        photoPaths = new ArrayList<>();
        photoAdapter = new PhotoPickerAdapter(activity);
        photoAdapter.setPhotoPaths(photoPaths);
        photoList.setAdapter(photoAdapter);
        photoList.setVisibility(View.GONE);
        // Focusing the input hides the strip and resets the toggle, so the next add-picture tap
        // shows it again.
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                                                  @Override
                                                  public void onFocusChange(View v, boolean hasFocus) {
                                                      if (hasFocus) {
                                                          photosVisible = false;
                                                          photoList.setVisibility(View.GONE);
                                                      }
                                                  }
                                              }
        );
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once the reply prefix is edited away, the reply is cancelled and the input cleared
                if (!replyPrefix.isEmpty()) {
                    // The prefix is reset before setText(""), because setText fires onTextChanged
                    // again. With the prefix already empty, that second call does nothing, which
                    // stops the clear from repeating.
                    if (s.toString().indexOf(replyPrefix) == -1) {
                        replyPrefix = "";
                        commentInput.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addPicView.setOnClickListener(this);

    }

    /**
     * The cast is unchecked, so an id whose view has a different type fails with
     * ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_pic:
                photosVisible = !photosVisible;
                photoList.setVisibility(photosVisible ? View.VISIBLE : View.GONE);
                // Clearing focus lets a later tap on the input fire the focus listener, which
                // hides the strip again.
                commentInput.clearFocus();
                break;
            case R.id.tv_send:
                // When no user is logged in, this branch does nothing more.
                if (activity.hasUserLogin()) {
                    String content = commentInput.getText().length() != 0 ? commentInput.getText().toString() : "";
                    // Sending needs either some text or at least one photo. Otherwise a toast is
                    // shown and no request is made.
                    if (content.length() == 0 && photoPaths.size() == 0) {
                        activity.showToast("请输入评论内容");
                        return;
                    }
                    activity.isControl.add(false);
                    activity.showDialog();
                    // The full input text is sent, so any reply prefix still in the input becomes
                    // part of the comment.
                    ProtocolBill.getInstance().publishComment(this, sourceId, sourceType,
                            activity.getNowUser().getUserid(), "0", replyId, commentInput.getText().toString(), "", photoPaths);
                }
                break;
        }
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // The activity handles the result first, whatever the request code.
        activity.onTaskSuccess(model);
        // Only the publish request resets the input and the photo list. Other request codes just
        // pass through to the activity.
        if ("rq_publish_comment".equals(model.getRequestcode())) {
            commentInput.setText("");
            commentInput.clearFocus();
            photoPaths.clear();
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTaskFail(BaseModel model) {
        activity.onTaskFail(model);
    }

    @Override
    public void onTaskFinished(String requestCode) {
        activity.onTaskFinished(requestCode);
    }

    /**
     * The host activity must call this from its onActivityResult, or photos picked from the album
     * never reach the adapter.
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        photoAdapter.onAlbumResult(requestCode, resultCode, data);
    }

    /**
     * A null reply clears the prefix and the input. A non-null reply fills the input with a prefix
     * built from getFrom_name() and puts the cursor after it.
     */
    public void setReplyTarget(CommentInfoModel reply) {
        replyPrefix = "";
        if (reply != null) {
            replyPrefix = "回复 " + reply.getFrom_name() + "：";
            commentInput.requestFocus();
        }
        // replyPrefix is set before setText, so the onTextChanged call this triggers finds the
        // prefix in the text and keeps it.
        commentInput.setText(replyPrefix);
        commentInput.setSelection(commentInput.getText().length());
    }

}
