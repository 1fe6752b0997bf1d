/*
 * Shows a QR code for the company home link and offers saving it to the gallery or sharing the
 * link text. The link comes from the "data" extra or, when that is empty or missing, from a
 * loadCompanyHomeLink request answered in onTaskSuccess; either path sets the Umeng share content
 * and calls setCode. setCode draws the code, with the user's avatar as a logo when one is set, and
 * registers a share listener that onDestroy unregisters. initViews creates mController before the
 * link request goes out, because onTaskSuccess writes to it.
 */
package com.landelin.ygtool.activity.all.me;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.all.CompanyWebActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.sdk.code.util.CodeUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OfficialWebActivity extends BaseProtocolActivity implements View.OnClickListener {

    private ImageView iv_qrcode;
    private View tv_save;
    private View iv_weixin;
    private View iv_weixin_friend;
    private View iv_qq;
    private UMSocialService mController;
    private SocializeListeners.SnsPostListener mSnsPostListener;
    /**
     * Holds the string returned by insertImage, or null when saving failed.
     */
    private String fileUrl;
    private String user_id;
    private String company_id;
    private String url = "";
    private Intent shareIntent;
    /**
     * The QR bitmap; null until setCode or its Glide callback has produced it.
     */
    private Bitmap code;
    private UMWXHandler wxHandler;

    private Bitmap logo;

    public OfficialWebActivity() {
        super(R.layout.act_official_web);
    }

    @Override
    public void getIntentData() {
        // Expects a map with company_id, user_id and url, as built by ExtensionActivity's first
        // entry, where url may be empty.
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        company_id = map.get("company_id");
        user_id = map.get("user_id");
        url = map.get("url");

    }



    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("企业微官网");
        mTitle.setRightText("预览");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> data = new HashMap<String, String>();

                // Both company_id and user_id are filled with the current user's id; type "3" and
                // the company name as title go to the preview screen.
                data.put("company_id",getNowUser().getUserid());
                data.put("user_id", getNowUser().getUserid());
                data.put("title", getNowUser().getCompany().getName());
                data.put("type", "3");
                startActivity(CompanyWebActivity.class, data);
            }
        });
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        tv_save = findViewById(R.id.tv_save);
        iv_weixin = findViewById(R.id.iv_weixin);
        iv_weixin_friend = findViewById(R.id.iv_weixin_friend);
        iv_qq = findViewById(R.id.iv_qq);
        tv_save.setOnClickListener(this);
        iv_weixin.setOnClickListener(this);
        iv_weixin_friend.setOnClickListener(this);
        iv_qq.setOnClickListener(this);


        // A static flag, so it stays set for every later Umeng call in the process.
        SocializeConstants.SHOW_ERROR_CODE = true;

    }

    public void getData() {
        ProtocolBill.getInstance().loadCompanyHomeLink(this, user_id, company_id);

    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Runs only after getData, so mController already exists; the share text and QR code are
        // built from the new link.
        if ("rq_company_home_link" == model.getRequestcode()) {
            url = (String) model.getResponse();
            mController.setShareContent("您的好友" + ((getNowUser() == null) ? "" : "[" + getNowUser().getNickname() + "]") + "分享了企业微官网：" +
                    "[" + getNowUser().getNickname() + "] " +
                    "请下载易工具[" + url + "]了解更多详情。");
            setCode();

        }
    }

    @Override
    public void initViews() {
        mController = UMServiceFactory.getUMSocialService("com.landelin.ygtool");
        wxHandler= new UMWXHandler(this,"YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
        // Enables the WeChat circle target, which stays on the share panel opened by the
        // iv_weixin_friend entry.
        wxHandler.setToCircle(true);
        wxHandler.addToSocialSDK();
        shareIntent = new Intent();
        // A null url is handled too: "".equals(null) is false, but the null check then fails, so
        // both empty and missing links are fetched.
        if (!"".equals(url)&&url!=null) {
            mController.setShareContent("您的好友" + ((getNowUser() == null) ? "" : "[" + getNowUser().getNickname() + "]") + "分享了企业微官网：" +
                    "[" + getNowUser().getNickname() + "] " +
                    "请下载易工具[" + url + "]了解更多详情。");
            setCode();

        } else {
            getData();
        }

    }

    private void setCode() {
        // Avatars whose URL contains "default_head" get a plain code; any other avatar is loaded
        // and used as the centre logo.
        if(!getNowUser().getHeadimg().contains("default_head")) {
            // Glide loads the avatar asynchronously. Until onResourceReady or onLoadFailed runs,
            // code stays null and tapping save does nothing.
            Glide.with(this).load(getNowUser().getHeadimg()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    logo = resource;
                    code = CodeUtil.createQRCodeWithLogo(url, 1000, logo);
                    iv_qrcode.setImageBitmap(code);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // If the avatar cannot be loaded, a plain code is drawn so the screen still
                    // shows one.
                    code = CodeUtil.createQRCode(url, 1000);
                    iv_qrcode.setImageBitmap(code);
                }
            });
        }else{
            code = CodeUtil.createQRCode(url, 1000);
            iv_qrcode.setImageBitmap(code);
        }
        // A new listener is created and registered on each setCode call; only the latest is kept
        // in the field and unregistered in onDestroy.
        mSnsPostListener = new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                String showText = "分享";
                // Email and SMS get no toast; for other platforms code 200 shows success and
                // anything else failure, so WEIXIN_CIRCLE with 200 shows 分享成功.
                if (platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.SMS) {
                    if (eCode == 200) {
                        showText = "分享成功";
                    } else {
                        showText = "分享失败";
                    }
                    showToast(showText);
                }
            }

        };

        mController.registerListener(mSnsPostListener);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                if (code != null) {
                    // insertImage stores the bitmap with a fixed title and description and returns
                    // its content URI as a string, or null on failure.
                    fileUrl = MediaStore.Images.Media.insertImage(getContentResolver(), code, "title", "二维码");
                    if (fileUrl == null) {
                        showToast("保存失败");
                        break;
                    }
                    // Apps may not send ACTION_MEDIA_MOUNTED from API 19 on, so newer systems use
                    // the scan-file broadcast and older ones the mounted broadcast to make the
                    // gallery pick up the image.
                    if (Build.VERSION.SDK_INT >= 19) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File("file://" + Environment.getExternalStorageDirectory() + fileUrl));
                        intent.setData(uri);
                        sendBroadcast(intent);
                    } else {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                Uri.parse("file://" + Environment.getExternalStorageDirectory() + fileUrl)));
                    }
                    showToast("保存成功,已保存到" + fileUrl);
                }
                break;

            case R.id.iv_weixin://微信好友
                // shareIntent is one field shared with the QQ entry, so each tap overwrites its
                // component, action and text, and the new-task flag set here stays on it for later
                // QQ taps.
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                shareIntent.setComponent(comp);
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "您的好友" + ((getNowUser() == null) ? "" : "[" + getNowUser().getNickname() + "]") + "分享了企业微官网：" +
                        "[" + getNowUser().getNickname() + "] " +
                        "请下载易工具[" + url + "]了解更多详情。");
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, "分享到"));
                break;
            case R.id.iv_weixin_friend:
                // Removes QQ, Qzone, Tencent Weibo, Sina Weibo and WeChat chat from the panel
                // before opening it, leaving the other registered platforms such as the WeChat
                // circle; results reach mSnsPostListener.
                mController.getConfig().removePlatform(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.TENCENT, SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN);
                mController.openShare(OfficialWebActivity.this, mSnsPostListener);
                break;
            case R.id.iv_qq:
                // Sends the same link text to QQ through the shared shareIntent, wrapped in a
                // chooser.
                ComponentName cm = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                shareIntent.setComponent(cm);
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "您的好友" + ((getNowUser() == null) ? "" : "[" + getNowUser().getNickname() + "]") + "分享了企业微官网：" +
                        "[" + getNowUser().getNickname() + "] " +
                        "请下载易工具[" + url + "]了解更多详情。");
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, "分享到"));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // mSnsPostListener is null when no link ever arrived, since only setCode creates it;
        // unregistering otherwise stops the share service from calling into a destroyed activity.
        if (mSnsPostListener != null) {
            mController.unregisterListener(mSnsPostListener);
        }
        super.onDestroy();
    }
}
