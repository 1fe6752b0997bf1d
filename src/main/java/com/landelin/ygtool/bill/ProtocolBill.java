package com.landelin.ygtool.bill;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.CitySortModel;
import com.landelin.ygtool.model.CompanyCertificationModel;
import com.landelin.ygtool.model.DecorationTypeModel;
import com.landelin.ygtool.model.ServiceCategoryModel;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.net.BaseAsyncTask;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.landelin.ygtool.sdk.net.RequestConfig;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.util.HashUtil;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.util.Md5Util;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton that builds one RequestConfig per server endpoint and starts a new BaseAsyncTask for
 * it. Results reach the caller's ProcotolCallBack, and the request code set in createRequestConfig
 * tells the callbacks apart.
 */
public class ProtocolBill implements StoragePaths {
    private String className = getClass().getName();

    private static ProtocolBill instance;

    public static ProtocolBill getInstance() {
        // Lazily creates the shared instance on first use. There is no locking, so only one
        // instance is guaranteed if the first call comes from a single thread.
        if (instance == null) {
            instance = new ProtocolBill();
        }
        return instance;
    }

    /**
     * 创建请求配置信息
     */
    private RequestConfig createRequestConfig(String key) {
        // Every request is a POST with the given request code. The base address set here is always
        // overwritten by each caller's full endpoint address.
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.setRequestCode(key);
        requestConfig.setMethod("post");
        requestConfig.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index/");
        return requestConfig;
    }

    /**
     * 网络请求参数必须
     *
     * @return
     */
    private Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<String, String>();
        if (BaseActivity.getNowUser() != null) {
            // Seconds since the epoch, truncated by integer division. This one value feeds both
            // the hash and the timestamp field, so the two always agree within a request.
            String time = System.currentTimeMillis() / 1000 + "";
            // Secret part of the token for a logged-in user: child id, last login time and
            // encryption value joined in that order, then appended to the user's token and
            // MD5-hashed. Changing the order or the fields gives a token the server will not
            // match.
            String str = BaseActivity.getNowUser().getChildId()
                    + BaseActivity.getNowUser().getLastlogintime()
                    + BaseActivity.getNowUser().getEncryption();
            String token = BaseActivity.getNowUser().getToken()
                    + str;
            token = Md5Util.md5(token);
            String[] array = new String[] { BaseActivity.getNowUser().getChildId(),
                    1 + "", time + "" };
            // String sort, not numeric. With child id "25" and time "1700000000" the order is "1",
            // "1700000000", "25", so tokenStr is token + "1" + "1700000000" + "25" + token.
            Arrays.sort(array);
            // The MD5 token wraps the three sorted values on both sides before the final hash.
            String tokenStr = token + array[0] + array[1] + array[2] + token;
            // Lowercased before hashing, so any uppercase letters in the MD5 text or the child id
            // do not change the result.
            tokenStr = tokenStr.toLowerCase();
            String hashStr = HashUtil.hash(tokenStr);
            params.put("version", 1 + "");
            params.put("self_id", BaseActivity.getNowUser().getChildId());
            params.put("timestamp", time + "");
            params.put("token", hashStr);
        } else {
            String time = System.currentTimeMillis() / 1000 + "";
            String str = 0 + time + "PLEASE_SETUP_ENCRIPTION";
            String token = "token" + str;
            token = Md5Util.md5(token);
            String[] array = new String[] { 0 + "", 1 + "", time };
            Arrays.sort(array);
            String tokenStr = token + array[0] + array[1] + array[2] + token;
            tokenStr = tokenStr.toLowerCase();
            String hashStr = HashUtil.hash(tokenStr);
            params.put("self_id", "0");
            params.put("version", 1 + "");
            params.put("timestamp", time + "");
            params.put("token", hashStr);
        }
        // Location is always sent empty.
        params.put("location", "");
        String city_id = "0";
        String city = "";
        // City precedence: a city cached under "key_selected_city" wins. Otherwise
        // ApplicationEx.myAddress is used. If neither exists, id "0" and an empty name are sent.
        CitySortModel citySortModel = (CitySortModel) CacheUtil.get("key_selected_city");
        if (citySortModel != null) {
            city_id = citySortModel.getId();
            city = citySortModel.getName();
        } else {
            if (ApplicationEx.myAddress != null) {
                city_id = ApplicationEx.myAddress.getCity_id();
                city = ApplicationEx.myAddress.getCity();
            }
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("city_id", city_id);
        jsonObject.addProperty("name", city);
        // Sent as a JSON object string. For id "101" and name "A" the value is
        // {"city_id":"101","name":"A"}. The same id is also sent on its own as self_city_id.
        params.put("city", jsonObject.toString());
        params.put("self_city_id", city_id);
        Logger.logErrorMessage("token", "-----------------------------");
        Logger.logErrorMessage("version", params.get("version"));
        Logger.logErrorMessage("self_id", params.get("self_id"));
        Logger.logErrorMessage("timestamp", params.get("timestamp"));
        // The token value is always logged as "***" and never in clear.
        Logger.logErrorMessage("token", "***");
        Logger.logErrorMessage("location", params.get("location"));
        Logger.logErrorMessage("city", params.get("city"));
        Logger.logErrorMessage("token", "-----------------------------");
        return params;
    }

    // 获取发送短信
    public void sendMessage(ProcotolCallBack callBack, String type, String parameter) {
        Logger.logErrorMessage("发送短信",
                "type:"
                        + type
                        + ";parameter:"
                        + parameter
        );
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        // Common fields go in first so the endpoint fields can be added to the same map.
        Map<String, String> params = buildCommonParams();
        // type and parameter are passed through as given. They are added after the common fields,
        // so a key with the same name would replace a common value.
        params.put("type", type);
        params.put("parameter", parameter);
        RequestConfig requestConfig = createRequestConfig("rq_send_message");
        // The response is mapped to Object rather than a model class.
        requestConfig.setCls(Object.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//Material/send_message");
        task.execute(requestConfig);
    }

    // 查询个人信息记录
    public void countUser(ProcotolCallBack callBack, String userid) {
        Logger.logErrorMessage("查询个人信息记录",
                "userid:"
                        + userid
                        + ";"
        );
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        Map<String, String> params = buildCommonParams();
        // countUser sends "userid", while the home-link requests send "user_id". The key name must
        // match each endpoint.
        params.put("userid", userid);
        RequestConfig requestConfig = createRequestConfig("rq_count_user");
        requestConfig.setCls(UserModel.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//user/count_user");
        task.execute(requestConfig);
    }

    // 公司店铺首页链接
    public void loadCompanyHomeLink(ProcotolCallBack callBack, String userid, String companyId) {
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        Map<String, String> params = buildCommonParams();
        params.put("user_id", userid);
        params.put("company_id", companyId);
        RequestConfig requestConfig = createRequestConfig("rq_company_home_link");
        requestConfig.setCls(Object.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//company/company_home_link");
        task.execute(requestConfig);
    }

    // 设计师首页链接
    public void loadDesignerHomeLink(ProcotolCallBack callBack, String userid, String designerId) {
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        Map<String, String> params = buildCommonParams();
        params.put("user_id", userid);
        params.put("designer_id", designerId);
        RequestConfig requestConfig = createRequestConfig("rq_designer_home_link");
        requestConfig.setCls(Object.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//company/designer_home_link");
        task.execute(requestConfig);
    }

    // 注册
    public void editOrderAddress(ProcotolCallBack callBack, String username, String pwd, String receive_code
            , String channelId, String channel, String param, String device_id, String time
    ) {
        // Posts to the register endpoint. It always sends phonetype "1", check_type "1" and
        // app_version "1". The password goes in the request but is masked in the log.
        Logger.logErrorMessage("注册",
                "username:"
                        + username
                        + ";password:"
                        + "***"
                        + ";receive_code:"
                        + receive_code
                        + ";check_type:"
                        + "1"
                        + ";type:"
                        + channelId
                        + ";channel:"
                        + channel
                        + ";param:"
                        + param
                        + ";device_id:"
                        + device_id
                        + ";app_version:"
                        + "1"
                        + ";time:"
                        + time
                        + ";"
        );
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        Map<String, String> params = buildCommonParams();
        params.put("phonetype", "1");
        params.put("username", username);
        params.put("password", pwd);
        params.put("receive_code", receive_code);
        params.put("check_type", "1");
        params.put("type", channelId);
        params.put("channel", channel);
        params.put("param", param);
        params.put("device_id", device_id);
        params.put("app_version", 1 + "");
        params.put("time", time);
        RequestConfig requestConfig = createRequestConfig("rq_regist");
        requestConfig.setCls(UserModel.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//user/register");
        task.execute(requestConfig);
    }

    /**
     * 忘记密码
     */
    public void forgetPassword(ProcotolCallBack callBack, String username, String pwd, String receive_code, String type) {
        Logger.logErrorMessage("忘记密码",
                "username:"
                        + username
                        + ";pwd:"
                        + "***"
                        + ";receive_code:"
                        + receive_code
                        + ";check_type:"
                        + 1
                        + ";"
        );
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        Map<String, String> params = buildCommonParams();
        params.put("username", username);
        // This endpoint takes the password under "pwd", while register and update use "password".
        params.put("pwd", pwd);
        params.put("receive_code", receive_code);
        // check_type differs by flow: register sends "1", this sends "2", and pay-password setup
        // sends "5".
        params.put("check_type", "2");
        params.put("type", type);
        RequestConfig requestConfig = createRequestConfig("rq_forget_password");
        requestConfig.setCls(Object.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//user/forget_password");
        task.execute(requestConfig);
    }

    // 密码修改
    public void updatePassword(ProcotolCallBack callBack, String userid, String username, String password, String repassword) {
        Logger.logErrorMessage("密码修改",
                "userid:"
                        + userid
                        + ";username:"
                        + username
                        + ";password:"
                        + "***"
                        + ";repassword:"
                        + "***"
        );
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);
        params.put("username", username);
        // Both the new password and its repeat are sent. Any comparison between them is left to
        // the server.
        params.put("password", password);
        params.put("repassword", repassword);
        RequestConfig requestConfig = createRequestConfig("rq_up_password");
        requestConfig.setCls(Object.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//user/up_password");
        task.execute(requestConfig);
    }

    // 设置支付密码
    public void setPayPassword(ProcotolCallBack callBack, String userid, String username, String receive_code, String password, String repassword) {
        Logger.logErrorMessage("设置支付密码",
                "userid:"
                        + userid
                        + ","
                        + "username:"
                        + username
                        + ","
                        + "receive_code:"
                        + receive_code
                        + ","
                        + "check_type:"
                        + "5"
                        + ","
                        + "pay_password:"
                        + "***"
                        + ","
                        + "pay_repassword:"
                        + "***"
        );
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("receive_code", receive_code);
        // Pay-password setup uses check_type "5" together with the receive_code from the SMS flow.
        params.put("check_type", "5");
        // Sent as pay_password and pay_repassword, not password and repassword.
        params.put("pay_password", password);
        params.put("pay_repassword", repassword);
        RequestConfig requestConfig = createRequestConfig("rq_set_paypassword");
        requestConfig.setCls(Object.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//user/set_paypassword");
        task.execute(requestConfig);
    }

    // 用户绑定新的手机号
    public void bindPhone(ProcotolCallBack callBack, String userid, String phone) {
        // The phone number is written to the log in clear. Only the password fields are masked in
        // this class.
        Logger.logErrorMessage("绑定手机",
                "userid:" + userid + "phone:" + phone);
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);
        params.put("phone", phone);
        RequestConfig requestConfig = createRequestConfig("rq_bound_phone");
        requestConfig.setCls(UserModel.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//user/bound_phone");
        task.execute(requestConfig);
    }

    public void showDecorationTypes(ProcotolCallBack callBack) {
        Logger.logErrorMessage("项目新增装修类型获取", " ");
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        Map<String, String> params = buildCommonParams();
        // Takes no fields beyond the common ones. Uses setElement with DecorationTypeModel instead
        // of setCls.
        RequestConfig requestConfig = createRequestConfig("rq_show_decoration_type");
        requestConfig.setElement(DecorationTypeModel.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//Qualityprocess/show_decoration_type");
        task.execute(requestConfig);
    }

    // 装修就是每一步图片上传
    public void uploadProject(ProcotolCallBack callBack,
                              String name,
                              String address_id,
                              String process_id,
                              String self_id,
                              String project_id,
                              String type,
                              String decoration_area,
                              String decoration_type,
                              String decoration_price,
                              String unit_price,
                              String img) {
        Logger.logErrorMessage("上传装修项目图片",
                "name:"
                        + name
                        + ";address_id:"
                        + address_id
                        + ";process_id:"
                        + process_id
                        + ";self_id:"
                        + self_id
                        + ";project_id:"
                        + project_id
                        + ";type:"
                        + type
                        + ";decoration_area:"
                        + decoration_area
                        + ";decoration_type:"
                        + decoration_type
                        + ";decoration_price:"
                        + decoration_price
                        + ";unit_price:"
                        + unit_price
                        + ";"
        );
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        Map<String, String> params = buildCommonParams();
        params.put("name", name);
        params.put("address_id", address_id);
        params.put("process_id", process_id);
        // Replaces the self_id that buildCommonParams put. The token was already computed from the
        // logged-in user's child id, or from "0" when no one is logged in, not from this value.
        params.put("self_id", self_id);
        params.put("project_id", project_id);
        params.put("type", type);
        params.put("decoration_area", decoration_area);
        params.put("decoration_type", decoration_type);
        params.put("decoration_price", decoration_price);
        params.put("unit_price", unit_price);
        RequestConfig requestConfig = createRequestConfig("rq_upload_project");
        requestConfig.setCls(Object.class);
        // The image path travels in the files map under "img", separate from the form fields in
        // data.
        Map<String, String> files = new HashMap<>();
        files.put("img", img);
        requestConfig.setFiles(files);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//user/upload_project");
        task.execute(requestConfig);
    }

    // 修改用户头像
    public void updateHeadImage(ProcotolCallBack callBack, String userid, String headimg) {
        Logger.logErrorMessage("修改用户头像",
                "userid:" + userid + ";headimg:" + headimg);
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);

        RequestConfig requestConfig = createRequestConfig("rq_updata_headimg");
        Map<String, String> files = new HashMap<>();
        // The avatar file goes under "tx_img". No response class is set on this request.
        files.put("tx_img", headimg);
        requestConfig.setFiles(files);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//user/upload_tximg");
        task.execute(requestConfig);
    }

    // 批量更新用户信息（相关联系人）
    public void uploadClientInfo(ProcotolCallBack callBack, String clients) {
        Logger.logErrorMessage("批量更新用户信息（相关联系人）",
                "username:"
                        + clients);
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        Map<String, String> params = buildCommonParams();
        // The whole clients string is sent in the "username" field.
        params.put("username", clients);
        RequestConfig requestConfig = createRequestConfig("rq_updata_client");
        // Parsing is switched off for this request, so the callback does not get a mapped model.
        requestConfig.setNeedParse(false);
        requestConfig.setCls(Object.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//user/upload_client");
        task.execute(requestConfig);
    }

    /**
     * 公司图片上传
     *
     * @param img 图片路径
     */
    public void uploadCompanyImage(ProcotolCallBack callBack, String userid, String img) {
        Logger.logErrorMessage("上传公司图片",
                "userid:" + userid + ";img:" + img);
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);
        // A single company image under "img". No other fields are sent besides userid.
        RequestConfig requestConfig = createRequestConfig("rq_upload_gs");
        requestConfig.setCls(Object.class);
        Map<String, String> files = new HashMap<>();
        files.put("img", img);
        requestConfig.setFiles(files);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//user/upload_gs");
        task.execute(requestConfig);
    }

    /**
     * 品牌图片上传、修改；已是网络地址的图片不再作为文件上传
     *
     * @param img   图片路径
     * @param brand 品牌名称
     */
    public void uploadCompanyLogo(ProcotolCallBack callBack, String userid, String img, String brand, String img_id) {
        Logger.logErrorMessage("上传公司品牌Logo图片",
                "userid:" + userid + ";brand:" + brand + ";img_id:" + img_id + ";img:" + img);
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);
        params.put("brand", brand);
        // img_id picks which brand image is changed. brand is sent even when only the image
        // changes.
        params.put("img_id", img_id);
        RequestConfig requestConfig = createRequestConfig("rq_upload_logo");
        requestConfig.setCls(Object.class);
        // Only a value without "http" in it is attached as a file. An image that is already a
        // remote address sends just userid, brand and img_id. img must not be null, or contains
        // throws before any request is made.
        if (!img.contains("http")) {
            Map<String, String> files = new HashMap<>();
            files.put("img", img);
            requestConfig.setFiles(files);
        }
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//user/upload_logo");
        task.execute(requestConfig);
    }

    /**
     * 品牌图片删除
     */
    public void deleteCompanyLogo(ProcotolCallBack callBack, String userid, String img_id) {
        Logger.logErrorMessage("删除公司品牌Logo图片",
                "userid:" + userid + ";img_id:" + img_id);
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);
        // Deletes by img_id. userid is sent alongside it.
        params.put("img_id", img_id);
        RequestConfig requestConfig = createRequestConfig("rq_delete_logo");
        requestConfig.setCls(Object.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//user/delete_logo");
        task.execute(requestConfig);
    }

    /**
     * 公司证书上传
     */
    public void addCertificate(ProcotolCallBack callBack, String userid, List<String> imgs, String description, String type) {
        Logger.logErrorMessage("公司证书上传",
                "userid:" + userid + ";description:" + description + ";type:" + type);
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);
        params.put("description", description);
        params.put("type", type);
        RequestConfig requestConfig = createRequestConfig("rq_add_certificate");
        // The add response maps to UserModel. editCertificate maps to Object.
        requestConfig.setCls(UserModel.class);
        HashMap<String, String> files = new HashMap<>();
        // Joins all paths into one comma-separated value under "certificate_img[]". For ["a.jpg",
        // "b.jpg"] it is "a.jpg,b.jpg". An empty list gives "". imgs must not be null. A path that
        // contains a comma cannot be told apart from two paths in this string.
        StringBuffer imgs_str = new StringBuffer("");
        for (int i = 0; i < imgs.size(); i++) {
            imgs_str.append(imgs.get(i)).append(",");
        }
        // Drops the trailing comma. The check keeps an empty list from calling deleteCharAt(-1).
        if (imgs_str.length() > 0) {
            imgs_str.deleteCharAt(imgs_str.length() - 1);
        }
        files.put("certificate_img[]", imgs_str.toString());
        requestConfig.setFiles(files);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//material/add_certificate");
        task.execute(requestConfig);
    }

    /**
     * 编辑公司认证
     */
    public void editCertificate(ProcotolCallBack callBack, String userId, String certificateId, List<String> imgs, String description, String type) {
        Logger.logErrorMessage("修改公司认证图片",
                "userid:" + userId + "certificate_id:" + certificateId + "," +
                        "description:" + description + "," +
                        "type:" + type
        );
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userId);
        // certificate_id picks the certificate to replace. The images, description and type are
        // sent again in full.
        params.put("certificate_id", certificateId);
        params.put("description", description);
        params.put("type", type);
        RequestConfig requestConfig = createRequestConfig("rq_edit_certificate");
        Map<String, String> files = new HashMap<>();
        // Same comma join as addCertificate. For one path "c.jpg" the value is "c.jpg" with no
        // trailing comma.
        StringBuffer imgs_str = new StringBuffer("");
        for (int i = 0; i < imgs.size(); i++) {
            imgs_str.append(imgs.get(i)).append(",");
        }
        if (imgs_str.length() > 0) {
            imgs_str.deleteCharAt(imgs_str.length() - 1);
        }
        files.put("certificate_img[]", imgs_str.toString());
        requestConfig.setCls(Object.class);
        requestConfig.setFiles(files);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//material/edit_certificate");
        task.execute(requestConfig);
    }

    /**
     * 显示公司上传的证书
     */
    public void showCertificate(ProcotolCallBack callBack, String userid, String type) {
        Logger.logErrorMessage("公司证书显示",
                "userid:" + userid + ";type:" + type);
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);
        params.put("type", type);
        RequestConfig requestConfig = createRequestConfig("rq_show_certificate");
        // Uses setElement with CompanyCertificationModel. type is passed through to filter what is
        // shown.
        requestConfig.setElement(CompanyCertificationModel.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//material/show_certificate");
        task.execute(requestConfig);
    }

    /**
     * 电话黄页显示
     */
    public void showService(ProcotolCallBack callBack, String type) {
        Logger.logErrorMessage("电话黄页显示",
                "type:" + type);
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        Map<String, String> params = buildCommonParams();
        params.put("type", type);
        RequestConfig requestConfig = createRequestConfig("rq_show_service");
        // Yellow-page entries use setElement with UserModel. type selects the category.
        requestConfig.setElement(UserModel.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//material/show_service");
        task.execute(requestConfig);
    }

    /**
     * 电话黄页显示:分类
     */
    public void showServiceCategory(ProcotolCallBack callBack) {
        Logger.logErrorMessage("电话黄页分类", "电话黄页分类:");
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        Map<String, String> params = buildCommonParams();
        RequestConfig requestConfig = createRequestConfig("rq_show_service_category");
        // Categories take only the common fields.
        requestConfig.setElement(ServiceCategoryModel.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//material/show_service_category");
        task.execute(requestConfig);
    }

    /**
     * 公司证书删除
     */
    public void deleteCertificate(ProcotolCallBack callBack, String userId, String certificateId) {
        Logger.logErrorMessage("公司证书删除", "userid:" + userId + ";certificate_id:" + certificateId);
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userId);
        // Deletes by certificate_id. userid is sent with it.
        params.put("certificate_id", certificateId);
        RequestConfig requestConfig = createRequestConfig("rq_del_certificate");
        requestConfig.setCls(Object.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//material/del_certificate");
        task.execute(requestConfig);
    }
}
