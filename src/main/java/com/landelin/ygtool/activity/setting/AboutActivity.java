/*
 * Shows a fixed About page. findIds fills one TextView with inline HTML whose anchors point to
 * three download pages, and makes those anchors tappable. When an "rq_upload_video" response
 * arrives, onTaskSuccess swaps each returned file name in htmlBody for its URL. It then wraps the
 * result in a full HTML page with a script tag and opens MyWebActivity with that page under the
 * "data" key.
 */
package com.landelin.ygtool.activity.setting;

import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.all.MyWebActivity;
import com.landelin.ygtool.model.H5FileModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AboutActivity extends BaseProtocolActivity {
    private TextView tvAboutWe;
    /**
     * HTML fragment that onTaskSuccess rewrites. Each returned file name inside it is replaced by
     * the matching URL.
     */
    private String htmlBody;
    private ArrayList<String> fileLists;


    private final String TAG = getClass().getName();

    public AboutActivity() {
        super(R.layout.act_about);
    }


    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("关于我们");
        tvAboutWe = (TextView) $(R.id.tv_about_we);
        tvAboutWe.setText(Html
                .fromHtml("易工具是示例科技集互联网装修为一体的交互平台，汇聚国内外众多实用案例，让家装简单化，让设计更贴近生活，深度定制您的家！装修设计货比三家，易工具让你直接跟设计师对话，激发你的居家梦想！<br/><br/>联系邮箱：contact@mail.example" +
                        "<br/><br/><br/><a href=\"http://home.example/api/public/index.php/index/home/download_owner"+"\">下载业主使用的业主版</a><br/><br/>" +
                        "<a href=\"http://home.example/api/public/index.php/index/home/download_material"+"\">下载装修公司、项目经理、设计师使用的行业版</a><br/><br/>"+

                        "<a href=\"http://home.example/api/public/index.php/index/home/download_business"+"\">下载材料商使用的商家版</a>"));
        // Without LinkMovementMethod the anchors from Html.fromHtml show as link-styled text, but
        // tapping them opens nothing.
        tvAboutWe.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void initViews() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_upload_video".equals(model.getRequestcode())) {
            List<H5FileModel> callBackList = (ArrayList<H5FileModel>) model.getResponse();
            // String.replace swaps every occurrence and works through the list in order. For
            // example, a name appearing twice is replaced twice, and a later name that occurs
            // inside an earlier URL is replaced there too.
            for (H5FileModel fileModel : callBackList) {
                //用返回路径替换文件名
                htmlBody = htmlBody.replace(fileModel.getFile_name(), fileModel.getUrl());

            }
            Logger.logErrorMessage(TAG, "htmlBody:" + htmlBody);
            HashMap map = new HashMap();
            // The fragment goes inside a body with a small side margin, and the script tag follows
            // the body before the closing html tag.
            map.put("data", "<!DOCTYPE HTML><html><body style='margin:0 0.3rem 0 0.3rem'>" + htmlBody +"</body>"+
                    "<script src='http://api.example/wxPublic/lib/js/pxAdaptor.js'></script>"+"</html>");
            startActivity(MyWebActivity.class, map);
        }
    }
}
