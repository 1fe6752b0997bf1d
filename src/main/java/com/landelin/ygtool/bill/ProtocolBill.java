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
import android.text.TextUtils;
import android.util.Log;
import com.landelin.ygtool.activity.pay.component.model.KeyLibs;
import com.landelin.ygtool.model.ArticleMoreModel;
import com.landelin.ygtool.model.BaseCapitalInfoModel;
import com.landelin.ygtool.model.BondAccountInfo;
import com.landelin.ygtool.model.BrandRoomModel;
import com.landelin.ygtool.model.CategoryBean;
import com.landelin.ygtool.model.ChargeBackMoneyModel;
import com.landelin.ygtool.model.ChildUserModel;
import com.landelin.ygtool.model.CollectionModel;
import com.landelin.ygtool.model.CommentDetailModel;
import com.landelin.ygtool.model.CommodityCategoryModel;
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.model.CommodityOrderModel;
import com.landelin.ygtool.model.CommodityServiceModel;
import com.landelin.ygtool.model.CompanyArticleManage;
import com.landelin.ygtool.model.CompanyCategoryModel;
import com.landelin.ygtool.model.CompanyDesignerModel;
import com.landelin.ygtool.model.CompanyHomeIntroModel;
import com.landelin.ygtool.model.CompanyInfoModel;
import com.landelin.ygtool.model.CompanyTagModel;
import com.landelin.ygtool.model.ComponentTypeModel;
import com.landelin.ygtool.model.ConstructionProgressModel;
import com.landelin.ygtool.model.CouponsInfoModel;
import com.landelin.ygtool.model.CouponsModel;
import com.landelin.ygtool.model.CouponsTypeModel;
import com.landelin.ygtool.model.CurrentStyleModel;
import com.landelin.ygtool.model.DesignerIndexModel;
import com.landelin.ygtool.model.DiscountInfoModel;
import com.landelin.ygtool.model.DiscountInfoTypeModel;
import com.landelin.ygtool.model.DoalipayModel;
import com.landelin.ygtool.model.DrawListModel;
import com.landelin.ygtool.model.DynamicKey;
import com.landelin.ygtool.model.FeesCategoryModel;
import com.landelin.ygtool.model.FeesModel;
import com.landelin.ygtool.model.FootprintModel;
import com.landelin.ygtool.model.GroupBuyModel;
import com.landelin.ygtool.model.GroupCategoryModel;
import com.landelin.ygtool.model.GroupDetailModel;
import com.landelin.ygtool.model.GroupInfoListModel;
import com.landelin.ygtool.model.GroupOrderDeatilsModel;
import com.landelin.ygtool.model.IndexDataModel;
import com.landelin.ygtool.model.InspectedShowImgModel;
import com.landelin.ygtool.model.InspectedShowModel;
import com.landelin.ygtool.model.MaintainNoticeModel;
import com.landelin.ygtool.model.MaintenanceDetailsModel2;
import com.landelin.ygtool.model.MaintenanceDetailsModel;
import com.landelin.ygtool.model.MalletInfoModel;
import com.landelin.ygtool.model.MaterialListModel;
import com.landelin.ygtool.model.MaterialMallInfoModel;
import com.landelin.ygtool.model.MaterialModel;
import com.landelin.ygtool.model.MaterialsDispalyModel;
import com.landelin.ygtool.model.MaterialsListModel;
import com.landelin.ygtool.model.MyAddressModel;
import com.landelin.ygtool.model.NearbyShopModel;
import com.landelin.ygtool.model.NewsModel;
import com.landelin.ygtool.model.PackageModel;
import com.landelin.ygtool.model.PhotosListModel;
import com.landelin.ygtool.model.PostModel;
import com.landelin.ygtool.model.ProductMemoDetailsModel;
import com.landelin.ygtool.model.ProductMemoModel;
import com.landelin.ygtool.model.ProjectInfoModel;
import com.landelin.ygtool.model.RateBuyModel;
import com.landelin.ygtool.model.RedEnvelopeModel;
import com.landelin.ygtool.model.RedPacketsModel;
import com.landelin.ygtool.model.SalesServiceModel;
import com.landelin.ygtool.model.SampleModel;
import com.landelin.ygtool.model.SearchKeyModel;
import com.landelin.ygtool.model.SelectBrandRoomModel;
import com.landelin.ygtool.model.ShowMaintenanceChildModel;
import com.landelin.ygtool.model.ShowMaintenanceGroupModel;
import com.landelin.ygtool.model.StoreMallModel;
import com.landelin.ygtool.model.StoreMaterialsModel;
import com.landelin.ygtool.model.TailSaleModel;
import com.landelin.ygtool.model.WorkAddressModel;
import com.landelin.ygtool.model.address.GoodsAddressModel;
import com.landelin.ygtool.model.address.ProvinceModel;
import com.landelin.ygtool.model.cost.CostAccountingModel;
import com.landelin.ygtool.model.cost.CostCategoriesModel;
import com.landelin.ygtool.model.cost.ProcurementPlanModel;
import com.landelin.ygtool.model.decorate.DecorateRoomModel;
import com.landelin.ygtool.model.decorate.DecorateStyleModel;
import com.landelin.ygtool.model.decorate.UserDecorateStyleModel;
import com.landelin.ygtool.model.goods.CategoryPropertiesModel;
import com.landelin.ygtool.model.qualityline.AllCustomProcessModel;
import com.landelin.ygtool.model.qualityline.HoldModel;
import com.landelin.ygtool.model.qualityline.NewInspectedShowImgModel;
import com.landelin.ygtool.model.qualityline.NodeProjectModel;
import com.landelin.ygtool.model.qualityline.PhotoAlbunModel;
import com.landelin.ygtool.model.qualityline.ProcessModel;
import com.landelin.ygtool.model.qualityline.Project_InfoModel;
import com.landelin.ygtool.model.qualityline.QualityDetailsModel;
import com.landelin.ygtool.model.qualityline.TaskItemModel;
import com.landelin.ygtool.views.Model.CategoryModel;
import com.landelin.ygtool.views.Model.FloorTile;
import com.landelin.ygtool.views.Model.HistoryOfRoom;
import com.landelin.ygtool.views.Model.Materia;
import com.landelin.ygtool.views.Model.RoomType;
import java.util.LinkedHashMap;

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
    public void bindPhone(ProcotolCallBack callBack, String userid, String phone, String receive_code) {
        // The phone number is written to the log in clear. Only the password fields are masked in
        // this class.
        Logger.logErrorMessage("绑定手机",
                "userid:" + userid + "phone:" + phone);
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);
        params.put("phone", phone);
        params.put("receive_code", receive_code);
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

    /**
     * 证书上传
     *
     * @param cb
     * @param userid
     * @param professionalImgs
     * @param description
     * @param type
     */
    public void addProfessional(ProcotolCallBack cb, String userid,
                                List<String> professionalImgs, String description, String type) {
        // The log line is written before any request is built. String concatenation turns a null
        // argument into the text "null", so logging never fails here. The image list is not
        // logged.
        Logger.logErrorMessage("证书上传", "userid:" + userid + ";description:"
                + description + ";type:" + type);
        // A new task is created on every call and no reference to it is kept, so cb is the only
        // handle on the outcome.
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        // The per-call fields are put on top of the map returned by buildCommonParams. A put with
        // the same key replaces the earlier value.
        Map<String, String> map = buildCommonParams();
        map.put("userid", userid);
        map.put("description", description);
        map.put("type", type);

        RequestConfig rc = createRequestConfig("rq_add_professional");
        rc.setCls(UserModel.class);
        Map<String, String> mapFile = new HashMap<String, String>();
        StringBuffer sbFile = new StringBuffer();
        // This joins the image paths into one comma-separated value, for example ["a.jpg",
        // "b.jpg"] gives "a.jpg,b.jpg". A null list throws NullPointerException at size() before
        // anything is sent. Paths must not contain commas, because nothing escapes them in the
        // joined value.
        for (int i = 0; i < professionalImgs.size(); i++) {
            sbFile.append(professionalImgs.get(i)).append(",");
        }
        // This drops the trailing comma. For an empty list the buffer stays empty, and the guard
        // avoids deleteCharAt(-1), which would throw StringIndexOutOfBoundsException. The key is
        // then still sent with an empty string.
        if (sbFile.length() > 0) {
            sbFile.deleteCharAt(sbFile.length() - 1);
        }
        // The key, brackets included, is sent exactly as written. All paths travel in this single
        // value rather than one entry per file.
        mapFile.put("professional_img[]", sbFile.toString());
        rc.setFiles(mapFile);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//material/add_professional");
        // execute comes last so that data, files, model class and URL are all set before the task
        // starts.
        baseAsyncTask.execute(rc);
    }

    /**
     * 修改职称图片
     *
     * @param cb
     * @param userid
     * @param professional_id
     * @param professionalImgs
     * @param description
     * @param type
     */
    public void editProfessional(ProcotolCallBack cb, String userid,
                                 String professional_id, List<String> professionalImgs,
                                 String description, String type) {
        Logger.logErrorMessage("修改职称认证图片", "userid:" + userid
                + ",professional_id:" + professional_id + ",description:"
                + description + ",type:" + type);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        map.put("userid", userid);
        map.put("professional_id", professional_id);
        map.put("description", description);
        map.put("type", type);
        RequestConfig rc = createRequestConfig("rq_edit_professional");
        Map<String, String> mapFile = new HashMap<String, String>();
        StringBuffer sbFile = new StringBuffer();
        // This is the same join as in addProfessional, for example ["x.png"] gives "x.png" and an
        // empty list gives "".
        for (int i = 0; i < professionalImgs.size(); i++) {
            sbFile.append(professionalImgs.get(i)).append(",");
        }
        if (sbFile.length() > 0) {
            sbFile.deleteCharAt(sbFile.length() - 1);
        }
        // The files map holds one entry whatever the number of images.
        mapFile.put("professional_img[]", sbFile.toString());
        rc.setCls(Object.class);
        rc.setFiles(mapFile);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//material/edit_professional");
        baseAsyncTask.execute(rc);
    }

    /**
     * 证书显示
     *
     * @param cb
     * @param userid
     * @param type
     */
    public void showProfessional(ProcotolCallBack cb, String userid, String type) {
        Logger.logErrorMessage("证书显示", "userid:" + userid + ";type:" + type);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        map.put("userid", userid);
        map.put("type", type);
        RequestConfig rc = createRequestConfig("rq_show_professional");
        // This call registers its model through setElement, while the single-object calls use
        // setCls.
        rc.setElement(CompanyCertificationModel.class);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index/material/show_professional");
        baseAsyncTask.execute(rc);
    }

    /**
     * 证书删除
     *
     * @param cb
     * @param userid
     * @param professional_id
     */
    public void deleteProfessional(ProcotolCallBack cb, String userid,
                                   String professional_id) {
        Logger.logErrorMessage("证书删除", "userid:" + userid
                + ";professional_id:" + professional_id);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        map.put("userid", userid);
        map.put("professional_id", professional_id);
        RequestConfig rc = createRequestConfig("rq_del_professional");
        rc.setCls(Object.class);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//material/del_professional");
        baseAsyncTask.execute(rc);
    }


    /**
     * 获取质量纵贯线详情
     *
     * @param cb
     */
    public void getQualityDetails(ProcotolCallBack cb) {
        // There are no call-specific parameters, so the log detail is a single space.
        Logger.logErrorMessage("获取质量纵贯线详情", " ");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        // Only the common parameters are sent.
        Map<String, String> map = buildCommonParams();
        RequestConfig rc = createRequestConfig("rq_quality_details");
        rc.setElement(QualityDetailsModel.class);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//user/quality_details");
        baseAsyncTask.execute(rc);
    }

    /**
     * This method writes no log line. The server keys here are spelled user_id, not userid as in
     * the certificate and address calls. Keep each endpoint's spelling exactly as it is.
     */
    public void getTaskItem(ProcotolCallBack cb, String user_id, String project_id, String type) {
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        map.put("user_id", user_id);
        map.put("project_id", project_id);
        map.put("type", type);
        RequestConfig rc = createRequestConfig("rq_get_task_item");
        rc.setElement(NodeProjectModel.class);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//Qualityprocess/get_task_item");
        baseAsyncTask.execute(rc);
    }

    public void getProjectInfo(ProcotolCallBack cb, String project_id) {
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        map.put("project_id", project_id);
        RequestConfig rc = createRequestConfig("rq_project_info");
        rc.setCls(Project_InfoModel.class);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//project/project_info");
        baseAsyncTask.execute(rc);
    }

    /**
     * 意见反馈
     *
     * @param cb
     * @param userid
     * @param content
     * @param contact
     */
    public void submitFeedback(ProcotolCallBack cb, String userid,
                               String content, String contact) {
        Logger.logErrorMessage("意见反馈", "userid:" + userid + ";content:"
                + content + ";contact:" + contact);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        map.put("userid", userid);
        map.put("content", content);
        map.put("contact", contact);
        RequestConfig rc = createRequestConfig("rq_feedback");
        rc.setCls(UserModel.class);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//user/feedback");
        baseAsyncTask.execute(rc);
    }

    /**
     * 用户资料修改
     *
     * @param cb
     * @param userid
     * @param field
     * @param val
     */
    public void updateUserData(ProcotolCallBack cb, String userid,
                               String field, String val) {
        Logger.logErrorMessage("用户资料修改", "userid:" + userid + ";field:"
                + field + ";val:" + val);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        map.put("userid", userid);
        map.put("field", field);
        map.put("val", val);
        RequestConfig rc = createRequestConfig("rq_up_userdata");
        rc.setCls(UserModel.class);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//user/up_userdata");
        baseAsyncTask.execute(rc);
    }

    /**
     * 显示地址
     *
     * @param cb
     * @param userid
     */
    public void showAddress(ProcotolCallBack cb, String userid) {
        Logger.logErrorMessage("显示地址", "userid:" + userid);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        map.put("userid", userid);
        RequestConfig rc = createRequestConfig("rq_show_address");
        rc.setElement(MyAddressModel.class);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//material/show_address");
        baseAsyncTask.execute(rc);
    }

    /**
     * 显示订单
     *
     * @param cb
     * @param userid
     * @param buyer_id
     * @param type
     * @param where
     */
    public void showOrderList(ProcotolCallBack cb, String userid,
                              String buyer_id, String type, String where) {
        Logger.logErrorMessage("订单列表显示", "userid:" + userid + ";buyer_id:"
                + buyer_id + ";type:" + type + ";where:" + where);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        map.put("userid", userid);
        map.put("buyer_id", buyer_id);
        map.put("type", type);
        // The where argument goes to the server under the key "wh", not "where".
        map.put("wh", where);
        RequestConfig rc = createRequestConfig("rq_show_order");
        rc.setElement(CommodityOrderModel.class);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//material/show_order");
        baseAsyncTask.execute(rc);
    }

    /**
     * 订单详情显示
     *
     * @param cb
     * @param userid
     * @param buyer_id
     * @param order_id
     */
    public void showOrderDetails(ProcotolCallBack cb, String userid,
                                 String buyer_id, String order_id) {
        Logger.logErrorMessage("订单详情显示", "userid:" + userid + ";order_id:"
                + order_id + ";buyer_id:" + buyer_id);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        map.put("userid", userid);
        map.put("order_id", order_id);
        map.put("buyer_id", buyer_id);
        RequestConfig rc = createRequestConfig("rq_order_details");
        rc.setCls(CommodityOrderModel.class);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//material/order_details");
        baseAsyncTask.execute(rc);
    }

    /**
     * 修改地址状态
     *
     * @param cb
     * @param userid
     * @param address_id
     */
    public void updateAddressState(ProcotolCallBack cb, String userid,
                                   String address_id) {
        Logger.logErrorMessage("修改地址状态", "userid:" + userid + ";address_id:"
                + address_id);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        map.put("userid", userid);
        map.put("address_id", address_id);
        RequestConfig rc = createRequestConfig("rq_upstate_address");
        rc.setCls(UserModel.class);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//material/upstate_address");
        baseAsyncTask.execute(rc);
    }

    /**
     * 公司编辑订单中的商品
     *
     * @param cb
     * @param id
     * @param goods_info
     * @param order_id
     */
    public void editOrderGoods(ProcotolCallBack cb, String id,
                               String goods_info, String order_id) {
        Logger.logErrorMessage("公司编辑订单中的商品", "id:" + id + ";" + "goods_info:"
                + goods_info + ";order_id:" + order_id + ";");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        map.put("id", id);
        map.put("goods_info", goods_info);
        map.put("order_id", order_id);
        RequestConfig rc = createRequestConfig("rq_edit_order");
        // The company-side edit reads its response into CommodityModel, the same model used by
        // editOrderAmount.
        rc.setCls(CommodityModel.class);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//Material/order_goods_edit_company");
        baseAsyncTask.execute(rc);
    }

    /**
     * 业主修改订单中的商品
     *
     * @param cb
     * @param id
     * @param amount
     */
    public void editOrderAmount(ProcotolCallBack cb, String id, String amount) {
        Logger.logErrorMessage("业主修改订单", "id:" + id + ";" + "amount:" + amount
                + ";");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        map.put("id", id);
        map.put("amount", amount);
        // This shares the request key "rq_edit_order" with editOrderGoods. Only the URL and the
        // parameters differ between the two.
        RequestConfig rc = createRequestConfig("rq_edit_order");
        rc.setCls(CommodityModel.class);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//Material/order_goods_edit");
        baseAsyncTask.execute(rc);
    }

    /**
     * 业主删除订单商品
     *
     * @param cb
     * @param order_id
     * @param goods_id
     */
    public void deleteOrderGoods(ProcotolCallBack cb, String order_id,
                                 String goods_id) {
        Logger.logErrorMessage("业主删除订单商品", "order_id:" + order_id + ";"
                + "goods_id:" + goods_id);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        map.put("order_id", order_id);
        map.put("goods_id", goods_id);
        RequestConfig rc = createRequestConfig("rq_del_order_goods");
        rc.setCls(Object.class);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//Material/order_goods_del");
        baseAsyncTask.execute(rc);
    }

    /**
     * 添加订单
     *
     * @param cb
     * @param goods_info
     */
    public void addOrder(ProcotolCallBack cb, String goods_info) {
        Logger.logErrorMessage("业主添加订单", "goods_info:" + goods_info);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        map.put("goods_info", goods_info);
        RequestConfig rc = createRequestConfig("rq_order_goods_add");
        rc.setCls(UserModel.class);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//Material/order_goods_add");
        baseAsyncTask.execute(rc);
    }

    /**
     * 申请退定金、退款
     *
     * @param cb
     * @param type
     * @param order_id          订单id
     * @param buyer_user_id     业主id
     * @param company_id        材料商id
     * @param receiving_status  是否已收货
     * @param amount            金额
     * @param application_cause 退款原因
     * @param imgs              凭证
     * @param return_msg        回复商家
     */
    public void applyRefund(ProcotolCallBack cb, String type, String order_id,
                            String buyer_user_id, String company_id, String receiving_status,
                            String amount, String application_cause, List<String> imgs, String return_msg) {
        // imgs.toString() runs while the log text is built. A null list therefore fails here,
        // before the task or the map exist.
        Logger.logErrorMessage("申请退定金、退款(业主)", "type:" + type + ";order_id:"
                + order_id + ";buyer_user_id:" + buyer_user_id + ";company_id:"
                + company_id + ";receiving_status:" + receiving_status
                + ";amount:" + amount + ";description:" + application_cause
                + ";image_list[]:" + imgs.toString());
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        map.put("type", type);
        map.put("order_id", order_id);
        map.put("buyer_user_id", buyer_user_id);
        map.put("company_id", company_id);
        map.put("receiving_status", receiving_status);
        map.put("amount", amount);
        // application_cause is sent under the key "description".
        map.put("description", application_cause);
        map.put("return_msg", return_msg);
        Map<String, String> mapFiles = new HashMap<String, String>();
        StringBuffer sbFile = new StringBuffer();
        // This joins the evidence image paths, for example ["p1.jpg", "p2.jpg", "p3.jpg"] gives
        // "p1.jpg,p2.jpg,p3.jpg". It follows the same no-comma rule as the certificate uploads.
        for (int i = 0; i < imgs.size(); i++) {
            sbFile.append(imgs.get(i)).append(",");
        }
        // This is the same trailing-comma guard written as != 0. An empty list still sends
        // "image_list[]" with an empty value.
        if (sbFile.length() != 0) {
            sbFile.deleteCharAt(sbFile.length() - 1);
        }
        mapFiles.put("image_list[]", sbFile.toString());
        RequestConfig rc = createRequestConfig("rq_return_front_money");
        rc.setCls(Object.class);
        rc.setData(map);
        rc.setFiles(mapFiles);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//Material/refund_request");
        baseAsyncTask.execute(rc);
    }

    /**
     * 取消退款(业主)
     *
     * @param cb
     * @param order_id
     */
    public void cancelRefund(ProcotolCallBack cb, String order_id) {
        Logger.logErrorMessage("取消退款(业主)", "order:" + order_id);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        map.put("order_id", order_id);
        RequestConfig rc = createRequestConfig("rq_refund_del");
        rc.setCls(Object.class);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//Material/refund_del");
        baseAsyncTask.execute(rc);
    }

    /**
     * (业主或材料商)获取业主退款详情
     *
     * @param cb
     * @param order_id
     */
    public void getRefundDetails(ProcotolCallBack cb, String order_id) {
        // The detail text starts with ";" while other log lines start with the field name.
        Logger.logErrorMessage("业主或材料商获取业主退款详情", ";order_id:" + order_id);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        map.put("order_id", order_id);
        RequestConfig rc = createRequestConfig("rq_refund_detials");
        rc.setCls(ChargeBackMoneyModel.class);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//Material/refund_details");
        baseAsyncTask.execute(rc);
    }

    /**
     * 材料商进行退款处理
     *
     * @param cb
     * @param company_id
     * @param order_id
     * @param status
     * @param refuse_reason 拒绝理由
     */
    public void processRefund(ProcotolCallBack cb, String company_id,
                              String order_id, String status, String refuse_reason) {
        Logger.logErrorMessage("材料商进行退款处理", ";company_id:" + company_id
                + ";order_id:" + order_id + ";status:" + status);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        map.put("company_id", company_id);
        map.put("order_id", order_id);
        map.put("status", status);
        map.put("refuse_reason", refuse_reason);
        RequestConfig rc = createRequestConfig("rq_refund_processing");
        rc.setCls(Object.class);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//Material/refund_processing");
        baseAsyncTask.execute(rc);
    }

    /**
     * 完结订单
     *
     * @param cb
     * @param order_id
     */
    public void completeOrder(ProcotolCallBack cb, String order_id) {
        Logger.logErrorMessage("材料商完结订单", "order_id:" + order_id);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        map.put("order_id", order_id);
        RequestConfig rc = createRequestConfig("rq_end_order");
        rc.setCls(Object.class);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//Material/end_order");
        baseAsyncTask.execute(rc);
    }

    /*
     * 个人信息材料列表查询
     */
    public void getUserMaterialItems(ProcotolCallBack cb, String user_id, String category_id) {
        // This method writes no log line.
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        RequestConfig rc = createRequestConfig("rq_user_material_items");
        map.put("user_id", user_id);
        map.put("category_id", category_id);
        rc.setElement(MaterialsListModel.class);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//construction/user_material_items");
        baseAsyncTask.execute(rc);
    }

    /*
      * 个人信息删除某一条目
      */
    public void removeUserMaterialItem(ProcotolCallBack cb, String user_id, String main_category_id) {
        Logger.logErrorMessage("删除条目", "user_id:" + user_id + "," +
                "main_category_id:" + main_category_id);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        RequestConfig rc = createRequestConfig("rq_remove_user_material_item");
        map.put("user_id", user_id);
        // main_category_id is sent under the plain key "id".
        map.put("id", main_category_id);
        rc.setCls(Object.class);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//construction/remove_user_material_item");
        baseAsyncTask.execute(rc);
    }

    /*
     * 个人信息修改材料条目
     */
    public void updateUserMaterialItem(ProcotolCallBack cb, MaterialsListModel model, String user_id) {
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        RequestConfig rc = createRequestConfig("rq_update_user_material_item");
        // model must not be null, because its fields are read directly. A null field is put into
        // the map as is.
        map.put("id", model.id);
        map.put("category_id", model.category_id);
        map.put("user_id", user_id);
        map.put("name", model.name);
        map.put("specifications", model.specifications);
        map.put("setting", model.setting);
        Map<String, String> mapFile = new HashMap<String, String>();
        // Only one image path goes into the files map, under "image", with no joining.
        mapFile.put("image", model.image);
        rc.setFiles(mapFile);
        rc.setCls(Object.class);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//construction/update_user_material_item");
        baseAsyncTask.execute(rc);
    }

    /**
     * 修改订单地址
     *
     * @param cb
     * @param order_id     订单id
     * @param name         收货人姓名
     * @param userid       用户账号
     * @param _name        省
     * @param _city        市
     * @param _area        区
     * @param detailedAddr 详细地址
     * @param postalCode   邮编
     * @param phone        电话号码
     */
    public void editOrderAddress(ProcotolCallBack cb, String order_id,
                                 String name, String userid, String _name, String _city,
                                 String _area, String detailedAddr, String postalCode, String phone) {
        Logger.logErrorMessage("修改订单地址", "order_id:" + order_id + ";name:"
                + name + ";userid:" + userid + ";province:" + _name + ";"
                + "city:" + _city + ";district:" + _area + ";address:"
                + detailedAddr + ";zipcode:" + postalCode + ";mobile:" + phone
                + ";");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        map.put("order_id", order_id);
        map.put("name", name);
        map.put("userid", userid);
        // The order-address edit sends province, city and district under plain keys.
        // addOrderAddress sends the same kind of arguments under *_id keys.
        map.put("province", _name);
        map.put("city", _city);
        map.put("district", _area);
        map.put("address", detailedAddr);
        map.put("zipcode", postalCode);
        map.put("mobile", phone);
        RequestConfig rc = createRequestConfig("rq_address_order");
        rc.setCls(Object.class);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//material/order_address");
        baseAsyncTask.execute(rc);
    }

    /**
     * 增加地址
     *
     * @param cb
     * @param userid       用户账号
     * @param name         收货人姓名
     * @param _name        省
     * @param _city        市
     * @param _area        区
     * @param detailedAddr 详细地址
     * @param postalCode   邮编
     * @param phone        电话号码
     */
    public void addOrderAddress(ProcotolCallBack cb, String userid,
                                String name, String _name, String _city, String _area,
                                String detailedAddr, String postalCode, String phone) {
        Logger.logErrorMessage("增加订单地址", "userid:" + userid + ";name:" + name
                + ";province_id:" + _name + ";city_id:" + _city + ";"
                + "district_id:" + _area + ";address:" + detailedAddr
                + ";zipcode:" + postalCode + ";mobile:" + phone);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        map.put("userid", userid);
        map.put("name", name);
        // _name, _city and _area are sent as province_id, city_id and district_id here. In
        // editOrderAddress the same positions map to province, city and district.
        map.put("province_id", _name);
        map.put("city_id", _city);
        map.put("district_id", _area);
        map.put("address", detailedAddr);
        map.put("zipcode", postalCode);
        map.put("mobile", phone);
        RequestConfig rc = createRequestConfig("rq_add_address");
        rc.setCls(UserModel.class);
        rc.setData(map);
        rc.setWebAddress("https://apiv2.landelin.com/yigongjuv41/api/public/index.php/index//material/add_address");
        baseAsyncTask.execute(rc);
    }

    /**
     * 修改地址
     */
    public void updateAddress(ProcotolCallBack callback, String userid, String name, String province_id, String city_id, String district_id, String address, String zipcode, String mobile, String address_id) {
        Logger.logErrorMessage("修改地址", "userid:" + userid + ";name:" + name + ";province_id:" + province_id + ";city_id:" + city_id + ";district_id:" + district_id + ";address:" + address + ";zipcode:" + zipcode + ";mobile:" + mobile + ";address_id:" + address_id);
        BaseAsyncTask task = new BaseAsyncTask(callback);
        // Fields are added on top of the common parameters. A put with a key that is already
        // present replaces the earlier value, so a field named like a common one overrides it.
        Map<String, String> params = buildCommonParams();
        // Every argument is put as given, including null or empty strings. No value is checked or
        // trimmed before sending.
        params.put("userid", userid);
        params.put("name", name);
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("district_id", district_id);
        params.put("address", address);
        params.put("zipcode", zipcode);
        params.put("mobile", mobile);
        params.put("address_id", address_id);


        // The request name passed here is the key the request is created under. Each endpoint in
        // this class has its own name, except the shared ones noted where they occur.
        RequestConfig requestConfig = createRequestConfig("rq_up_address");

        requestConfig.setCls(UserModel.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://api.example/app/api/public/index.php/index//material/up_address");
        task.execute(requestConfig);
    }

    /**
     * 删除地址
     */
    public void deleteAddress(ProcotolCallBack callback, String userid, String address_id) {
        Logger.logErrorMessage("删除地址", "userid:" + userid + ";address_id:" + address_id);
        BaseAsyncTask task = new BaseAsyncTask(callback);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);
        params.put("address_id", address_id);

        RequestConfig requestConfig = createRequestConfig("rq_del_address");

        requestConfig.setCls(UserModel.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://api.example/app/api/public/index.php/index//material/del_address");
        task.execute(requestConfig);
    }


    /**
     * 区域修改
     */
    public void updateRegion(ProcotolCallBack callback, String userid, String address, String province, String city, String county) {
        Logger.logErrorMessage("区域修改", "userid:" + userid + ";address:" + address + ";province:" + province + ";city:" + city + ";county:" + county);
        BaseAsyncTask task = new BaseAsyncTask(callback);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);
        params.put("address", address);
        params.put("province", province);
        params.put("city", city);
        params.put("county", county);

        RequestConfig requestConfig = createRequestConfig("rq_upaddress");

        requestConfig.setCls(Object.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://api.example/app/api/public/index.php/index//user/upaddress");
        task.execute(requestConfig);
    }

    /**
     * 获取地址
     */
    public void updatePosition(ProcotolCallBack callback, String userid, String type, String address_id, String province_id, String city_id, String district_id, String address) {
        Logger.logErrorMessage("获取地址", "userid:" + userid + ";type:" + type + ";address_id:" + address_id + ";province_id:" + province_id + ";city_id:" + city_id + ";district_id:" + district_id + ";address:" + address);
        BaseAsyncTask task = new BaseAsyncTask(callback);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);
        params.put("type", type);
        params.put("address_id", address_id);
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("district_id", district_id);
        params.put("address", address);

        RequestConfig requestConfig = createRequestConfig("rq_position");

        requestConfig.setCls(Object.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://api.example/app/api/public/index.php/index//user/position");
        task.execute(requestConfig);
    }

    /**
     * 获取地址信息
     */
    public void selectAddress(ProcotolCallBack callback, String location) {
        Logger.logErrorMessage("获取地址信息", "location:" + location + ";");
        BaseAsyncTask task = new BaseAsyncTask(callback);
        Map<String, String> params = buildCommonParams();
        params.put("location", location);

        RequestConfig requestConfig = createRequestConfig("rq_select_address");

        requestConfig.setCls(MyAddressModel.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://api.example/app/api/public/index.php/index//user/select_address");
        task.execute(requestConfig);
    }

    /**
     * 商城搜索
     */
    public void searchShops(ProcotolCallBack callback, String userid, String type, String location, String setsid, String company_category, String province_id,
                            String city_id, String district_id, String where, String softdecor) {
        // The log labels user_id and sets_id differ from the keys actually sent, userid and
        // setsid. Search the logs by label and the request by key.
        Logger.logErrorMessage("搜索商城", "user_id:" + userid + ";type:" + type + ";location:" + location + ";sets_id:" + setsid + ";company_category:" + company_category + ";province_id:" + province_id
                + ";city_id:" + city_id + ";district_id:" + district_id + ";where:" + where + ";softdecor:" + softdecor);
        BaseAsyncTask task = new BaseAsyncTask(callback);

        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);
        params.put("type", type);
        params.put("location", location);
        params.put("setsid", setsid);
        params.put("company_category", company_category);
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("district_id", district_id);
        params.put("where", where);
        params.put("softdecor", softdecor);

        RequestConfig requestConfig = createRequestConfig("rq_shopNearby");
        // The result is set through setElement rather than setCls, as in the other methods here
        // that fetch a collection of models.
        requestConfig.setElement(NearbyShopModel.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://api.example/app/api/public/index.php/index//user/shop_nearby");
        task.execute(requestConfig);
    }

    /**
     * 主材搜索
     */
    public void selectGoods(ProcotolCallBack callback, String field, String page) {
        // This is the only method here that does not log its arguments before sending.
        BaseAsyncTask task = new BaseAsyncTask(callback);

        Map<String, String> params = buildCommonParams();
        params.put("field", field);
        // page is sent as the caller's string, unchanged. Any counting or offset is left to the
        // caller.
        params.put("page", page);

        RequestConfig requestConfig = createRequestConfig("rq_select_goods");
        requestConfig.setElement(MaterialsDispalyModel.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://api.example/app/api/public/index.php/index//Material/select_goods");
        task.execute(requestConfig);

    }

    /**
     * 获取商品种类
     */
    public void fetchCompanyCategories(ProcotolCallBack callback) {
        Logger.logErrorMessage("获取商品种类", "GET");
        BaseAsyncTask task = new BaseAsyncTask(callback);
        // No fields are added, so the request carries only the common parameters.
        Map<String, String> params = buildCommonParams();

        RequestConfig requestConfig = createRequestConfig("rq_companyCategory");
        requestConfig.setElement(CompanyCategoryModel.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://api.example/app/api/public/index.php/index//user/company_category");
        task.execute(requestConfig);
    }

    /**
     * 获取子帐号列表
     */
    public void listChildAccounts(ProcotolCallBack callback, String userid) {
        Logger.logErrorMessage("获取子帐号列表", "userid:" + userid);
        BaseAsyncTask task = new BaseAsyncTask(callback);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);

        RequestConfig requestConfig = createRequestConfig("rq_account_child_get");
        requestConfig.setElement(ChildUserModel.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://api.example/app/api/public/index.php/index//User/account_child_get");
        task.execute(requestConfig);
    }

    /**
     * 公司——添加子帐号
     */
    public void addChildAccount(ProcotolCallBack callback, String userid, String child_id, String username, String password, String password_re) {
        // passwords are masked in the log
        Logger.logErrorMessage("公司——添加子帐号", "userid:" + userid + ";child_id:" + child_id + ";username:" + username + ";password:" + "***" + ";password_re:" + "***");
        BaseAsyncTask task = new BaseAsyncTask(callback);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);
        params.put("child_id", child_id);
        params.put("username", username);
        // The real password and password_re values go into the request params. Only the log line
        // above masks them.
        params.put("password", password);
        params.put("password_re", password_re);

        RequestConfig requestConfig = createRequestConfig("rq_account_child_add");

        requestConfig.setCls(String.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://api.example/app/api/public/index.php/index//User/account_child_add");
        task.execute(requestConfig);
    }

    /**
     * 公司——删除子帐号
     */
    public void deleteChildAccount(ProcotolCallBack callback, String child_id) {
        // Only child_id is sent. No userid is added, so the request names the child account alone.
        Logger.logErrorMessage("公司——删除子帐号", ";child_id:" + child_id);
        BaseAsyncTask task = new BaseAsyncTask(callback);
        Map<String, String> params = buildCommonParams();
        // The child account is named only by child_id.
        params.put("child_id", child_id);

        RequestConfig requestConfig = createRequestConfig("rq_account_child_del");

        requestConfig.setCls(Object.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://api.example/app/api/public/index.php/index//User/account_child_del");
        task.execute(requestConfig);
    }

    /**
     * 查询公司资料
     */
    public void queryCompanyInfo(ProcotolCallBack callback, String company_id, String type) {
        // type is passed through as given. Its allowed values are not checked here.
        Logger.logErrorMessage("查询公司资料", "company_id:" + company_id + ";type:" + type);
        BaseAsyncTask task = new BaseAsyncTask(callback);
        Map<String, String> params = buildCommonParams();
        params.put("company_id", company_id);
        params.put("type", type);

        RequestConfig requestConfig = createRequestConfig("rq_info_company");
        requestConfig.setCls(CompanyInfoModel.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://api.example/app/api/public/index.php/index//company/info_company");
        task.execute(requestConfig);
    }

    /**
     * 公司首页
     */
    public void fetchCompanyHome(ProcotolCallBack callback, String userid) {
        Logger.logErrorMessage("公司首页", "userid:" + userid);
        BaseAsyncTask task = new BaseAsyncTask(callback);

        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);

        // This uses the same request name, rq_info_company, as queryCompanyInfo. Its result class
        // is CompanyHomeIntroModel instead of CompanyInfoModel, so a response cannot be matched to
        // its model by the request name alone.
        RequestConfig requestConfig = createRequestConfig("rq_info_company");
        requestConfig.setCls(CompanyHomeIntroModel.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://api.example/app/api/public/index.php/index/user/home_company");
        task.execute(requestConfig);
    }

    /**
     * 完善、修改公司资料/软装(不上传图片)
     */
    public void addCompany(ProcotolCallBack callback, String company_id, String type, String name, String goods_type, String address, String mobile, String introduce, String brand, String corporation, String province_id, String city_id, String district_id, String zipcode, String category_id, String is_softdecor, String tags, String company_type) {
        // This logs every field, but not the image arguments, which only exist in the upload
        // variant.
        Logger.logErrorMessage("完善、修改公司资料", "company_id:" + company_id + ";type:" + type + ";name:" + name + ";goods_type:" + goods_type + ";address:" + address + ";mobile:" + mobile + ";introduce:" + introduce + ";brand:" + brand + ";corporation:" + corporation + ";province_id:" + province_id + ";city_id:" + city_id + ";district_id:" + district_id + ";zipcode:" + zipcode + ";category_id:" + category_id + ";is_softdecor:" + is_softdecor + ";tags:" + tags + ";company_type:" + company_type);
        BaseAsyncTask task = new BaseAsyncTask(callback);
        Map<String, String> params = buildCommonParams();
        params.put("company_id", company_id);
        params.put("type", type);
        params.put("name", name);
        params.put("goods_type", goods_type);
        params.put("address", address);
        params.put("mobile", mobile);
        params.put("introduce", introduce);
        params.put("brand", brand);
        params.put("corporation", corporation);
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("district_id", district_id);
        params.put("zipcode", zipcode);
        params.put("category_id", category_id);
        params.put("is_softdecor", is_softdecor);
        params.put("tags", tags);
        params.put("company_type", company_type);

        RequestConfig requestConfig = createRequestConfig("rq_add_company");
        requestConfig.setCls(String.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://api.example/app/api/public/index.php/index//User/add_company");
        task.execute(requestConfig);
    }

    /**
     * 完善、修改公司资料/软装(上传图片)
     */
    public void addCompanyWithImages(ProcotolCallBack callback, String company_id, String type, String name, String goods_type, String address, String mobile, String introduce, String brand, String corporation, String province_id, String city_id, String district_id, String zipcode, String category_id, String is_softdecor, String tags, String company_type, String companyHead, String formToImage, String threeToImage, String logo_image, String photo, String ident_image) {
        // The log line matches addCompany. The six image-related arguments are not logged.
        Logger.logErrorMessage("完善、修改公司资料", "company_id:" + company_id + ";type:" + type + ";name:" + name + ";goods_type:" + goods_type + ";address:" + address + ";mobile:" + mobile + ";introduce:" + introduce + ";brand:" + brand + ";corporation:" + corporation + ";province_id:" + province_id + ";city_id:" + city_id + ";district_id:" + district_id + ";zipcode:" + zipcode + ";category_id:" + category_id + ";is_softdecor:" + is_softdecor + ";tags:" + tags + ";company_type:" + company_type);
        BaseAsyncTask task = new BaseAsyncTask(callback);
        Map<String, String> params = buildCommonParams();
        params.put("company_id", company_id);
        params.put("type", type);
        params.put("name", name);
        params.put("goods_type", goods_type);
        params.put("address", address);
        params.put("mobile", mobile);
        params.put("introduce", introduce);
        params.put("brand", brand);
        params.put("corporation", corporation);
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("district_id", district_id);
        params.put("zipcode", zipcode);
        params.put("category_id", category_id);
        params.put("is_softdecor", is_softdecor);
        params.put("tags", tags);
        params.put("company_type", company_type);
        // logo_image, photo and ident_image go as ordinary string params, not as file entries.
        // Only the three values in the files map below are attached as files.
        params.put("logo_image", logo_image);
        params.put("photo", photo);
        params.put("ident_image", ident_image);

        RequestConfig requestConfig = createRequestConfig("rq_add_company");
        // A LinkedHashMap keeps insertion order, so the three files are set in the order "1", "2",
        // "3": companyHead, then formToImage, then threeToImage. The keys are fixed digits rather
        // than field names. Each path is put whatever its value, including null.
        Map<String, String> files = new LinkedHashMap<>();
        files.put("1", companyHead);
        files.put("2", formToImage);
        files.put("3", threeToImage);
        requestConfig.setFiles(files);
        requestConfig.setCls(String.class);
        requestConfig.setData(params);
        // The upload variant posts to company/add_company, while addCompany posts to
        // User/add_company. Both use the request name rq_add_company, so that name alone does not
        // tell the two apart.
        requestConfig.setWebAddress("https://api.example/app/api/public/index.php/index//company/add_company");
        task.execute(requestConfig);
    }

    /**
     * 获取流程显示
     */
    public void fetchProcess(ProcotolCallBack callback,
                             String c_id, String process_id) {
        // The log reads getNowType separately from the put below it, so the logged type and the
        // sent type are two separate reads.
        Logger.logErrorMessage("获取流程显示", "c_id:" + c_id + ";process_id:" + process_id + ";type:" + BaseActivity.getNowType());
        BaseAsyncTask task = new BaseAsyncTask(callback);
        Map<String, String> params = buildCommonParams();
        // c_id and process_id are sent even when empty. Only the endpoint choice below depends on
        // c_id.
        params.put("c_id", c_id);
        params.put("process_id", process_id);
        // The type is not a parameter of this method. It is read from BaseActivity.getNowType()
        // when the call is made and sent in its string form. Two calls with the same arguments can
        // therefore send different types.
        params.put("type", "" + BaseActivity.getNowType());

        RequestConfig requestConfig = createRequestConfig("rq_get_process");
        requestConfig.setElement(ProcessModel.class);
        requestConfig.setData(params);
        // c_id must not be null, since isEmpty is called on it. An empty c_id is sent to
        // user/get_process, and any other value to user/process. Both use the same params and the
        // same ProcessModel element.
        if (c_id.isEmpty()) {
            requestConfig.setWebAddress("https://api.example/app/api/public/index.php/index//user/get_process");
        } else {
            requestConfig.setWebAddress("https://api.example/app/api/public/index.php/index//user/process");
        }
        task.execute(requestConfig);
    }

    /**
     * 获取软装流程显示
     */
    public void fetchFurnitureProcess(ProcotolCallBack callback,
                                      String c_id, String process_id) {
        // The log label is the same as in fetchProcess, so log lines from the two methods are told
        // apart only by context.
        Logger.logErrorMessage("获取流程显示", "c_id:" + c_id + ";process_id:" + process_id + ";type:" + BaseActivity.getNowType());
        BaseAsyncTask task = new BaseAsyncTask(callback);
        Map<String, String> params = buildCommonParams();
        params.put("c_id", c_id);
        params.put("process_id", process_id);
        params.put("type", "" + BaseActivity.getNowType());

        // This shares the request name rq_get_process and the ProcessModel element with
        // fetchProcess. Unlike fetchProcess, it always posts to user/furniture_process, whatever
        // c_id holds.
        RequestConfig requestConfig = createRequestConfig("rq_get_process");
        requestConfig.setElement(ProcessModel.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://api.example/app/api/public/index.php/index//user/furniture_process");
        task.execute(requestConfig);
    }

    /**
     * 获取流程保存数据显示
     */
    public void fetchHoldData(ProcotolCallBack callback, String userid, String project_id) {
        // userid and project_id together select the saved data. The result is a single HoldModel
        // set through setCls.
        Logger.logErrorMessage("获取流程保存数据显示", "userid:" + userid + ";project_id:" + project_id + ";");
        BaseAsyncTask task = new BaseAsyncTask(callback);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);
        params.put("project_id", project_id);

        RequestConfig requestConfig = createRequestConfig("rq_get_hold_show");

        requestConfig.setCls(HoldModel.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://api.example/app/api/public/index.php/index//user/hold_show");
        task.execute(requestConfig);
    }

    /**
     * 设置日期
     */
    public void setSchedule(ProcotolCallBack callback, String userid, String task_id, String workid
            , String plan_start_time, String plan_end_time, String project_id) {
        // plan_start_time and plan_end_time are sent in whatever string form the caller passes. No
        // parsing or ordering check is done between them.
        Logger.logErrorMessage("设置日期", "userid:" + userid + ";task_id:" + task_id + ";workid:" + workid + ";plan_start_time:"
                + plan_start_time + ";plan_end_time:" + plan_end_time + ";project_id:" + project_id + ";");
        BaseAsyncTask task = new BaseAsyncTask(callback);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);
        params.put("task_id", task_id);
        params.put("workid", workid);
        // Start and end times go unchanged. A start later than the end is not rejected here.
        params.put("plan_start_time", plan_start_time);
        params.put("plan_end_time", plan_end_time);
        params.put("project_id", project_id);

        RequestConfig requestConfig = createRequestConfig("rq_up_time");

        requestConfig.setCls(UserModel.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://api.example/app/api/public/index.php/index//user/up_time");
        task.execute(requestConfig);
    }

    /**
     * 获取用户信息详情
     */
    public void fetchUserDetails(ProcotolCallBack callback, String userid, String u_id, String name, String type) {
        // u_id and userid are separate params and both are sent.
        Logger.logErrorMessage("获取用户信息详情", "userid:" + userid + ";u_id:" + u_id + ";name:" + name + ";type:" + type + ";");
        BaseAsyncTask task = new BaseAsyncTask(callback);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);
        params.put("u_id", u_id);
        params.put("name", name);
        params.put("type", type);

        RequestConfig requestConfig = createRequestConfig("rq_user_details");

        requestConfig.setCls(UserModel.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://api.example/app/api/public/index.php/index//user/user_details");
        task.execute(requestConfig);
    }

    /**
     * 业主设计师绑定生产订单
     */
    public void bindOrders(ProcotolCallBack callback, String owner_id, String bind_user_id, String project_id) {
        // owner_id, bind_user_id and project_id all go in one request. Nothing here checks that
        // they are consistent.
        Logger.logErrorMessage("业主设计师绑定生产订单", "owner_id:" + owner_id + ";bind_user_id:" + bind_user_id + ";project_id:" + project_id);
        BaseAsyncTask task = new BaseAsyncTask(callback);
        Map<String, String> params = buildCommonParams();
        params.put("owner_id", owner_id);
        params.put("bind_user_id", bind_user_id);
        params.put("project_id", project_id);

        RequestConfig requestConfig = createRequestConfig("rq_bind_orders");

        requestConfig.setCls(Object.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://api.example/app/api/public/index.php/index//user/bind_orders");
        task.execute(requestConfig);
    }

    /**
     * 公司绑定项目经理和设计师
     */
    public void bindCompany(ProcotolCallBack callback, String userid, String bind_user_id, String bind_type) {
        // bind_type is sent as given. Its values are not checked here.
        Logger.logErrorMessage("公司绑定项目经理和设计师", "userid:" + userid + ";bind_user_id:" + bind_user_id + ";bind_type:" + bind_type);
        BaseAsyncTask task = new BaseAsyncTask(callback);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);
        params.put("bind_user_id", bind_user_id);
        params.put("bind_type", bind_type);

        RequestConfig requestConfig = createRequestConfig("rq_bind_company");

        requestConfig.setCls(Object.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://api.example/app/api/public/index.php/index//user/bind_company");
        task.execute(requestConfig);
    }

    /**
     * 初始化数据
     */
    public void initData(ProcotolCallBack callback, String userid, String type) {
        Logger.logErrorMessage("初始化数据", "userid:" + userid + ";type:" + type + ";");
        BaseAsyncTask task = new BaseAsyncTask(callback);
        Map<String, String> params = buildCommonParams();
        // phonetype is always the fixed string "1" for every initData call. Callers cannot change
        // it.
        params.put("phonetype", "1");
        params.put("userid", userid);
        params.put("type", type);

        RequestConfig requestConfig = createRequestConfig("rq_initdata");

        requestConfig.setCls(UserModel.class);
        requestConfig.setData(params);
        requestConfig.setWebAddress("https://api.example/app/api/public/index.php/index//user/initdata");
        task.execute(requestConfig);
    }

    public void getStuffTranslation(ProcotolCallBack procotolCallBack) {
        Logger.logErrorMessage("量房逐句中英文对照", " ");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        RequestConfig config = createRequestConfig("rq_stuff_translation");
        // This path uses Material with a capital M, while most material calls use lower case. Keep
        // each path as written.
        config.setElement(ComponentTypeModel.class);
        config.setData(params);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//Material/stuff_translation");
        baseAsyncTask.execute(config);
    }

    public void getStuffOrders(ProcotolCallBack procotolCallBack) {
        Logger.logErrorMessage("type对应的命令", " ");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        RequestConfig config = createRequestConfig("rq_stuff_orders");
        config.setElement(ComponentTypeModel.class);
        config.setData(params);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//Material/stuff_orders");
        baseAsyncTask.execute(config);
    }

    /**
     * 显示地区
     */
    public void getArea(ProcotolCallBack procotolCallBack) {
        Logger.logErrorMessage("显示地区", " ");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        RequestConfig config = createRequestConfig("rq_get_area");
        // The response type is set with setElement here. getInspectedShow and similar calls use
        // setCls, which is a separate setting, so keep each method's choice when editing.
        config.setElement(ProvinceModel.class);
        config.setData(params);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//user/get_area");
        baseAsyncTask.execute(config);
    }

    /**
     * 验收数据界面
     */
    public void getInspectedShow(ProcotolCallBack procotolCallBack, String userId,
                                 String i_id, String project_id) {
        Logger.logErrorMessage("验收数据界面", "userid:" + userId + ";i_id:" + i_id + ";project_id:" + project_id);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        // These keys are put after buildCommonParams(), so they replace any entry of the same name
        // in the common set. This holds in every method here.
        params.put("userid", userId);
        params.put("i_id", i_id);
        params.put("project_id", project_id);
        RequestConfig config = createRequestConfig("rq_inspected_show");
        config.setCls(InspectedShowModel.class);
        config.setData(params);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//user/inspected_show");
        baseAsyncTask.execute(config);
    }

    /**
     * 一键验收
     */
    public void acceptAllInspections(ProcotolCallBack procotolCallBack, String userId,
                                     String task_id,
                                     String list, String project_id) {
        Logger.logErrorMessage("一键验收", "userid:" + userId + ";task_id:" + task_id + ";list:" + list + ";project_id:" + project_id);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userId);
        params.put("task_id", task_id);
        // list is passed through as one string. Its format is whatever the caller built.
        params.put("list", list);
        //项目id
        params.put("project_id", project_id);
        RequestConfig config = createRequestConfig("rq_acceptance_all");
        // The response type is Object.class because no model class is mapped for this command. The
        // same holds for the other calls that set Object.class.
        config.setCls(Object.class);
        config.setData(params);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//user/acceptance_all");
        baseAsyncTask.execute(config);
    }

    /**
     * 任务项单个验收确认
     */
    public void acceptSingleInspection(ProcotolCallBack procotolCallBack, String userId,
                                       String project_id, String task_id,
                                       String task_item_id, String status) {
        Logger.logErrorMessage("任务项单个验收确认", "userid:" + userId + ";project_id:" + project_id + ";task_id:" + task_id + ";task_item_id:" + task_item_id + ";status:" + status);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userId);
        params.put("project_id", project_id);
        params.put("task_id", task_id);
        params.put("task_item_id", task_item_id);
        // status is sent as given, with no default or check here.
        params.put("status", status);
        RequestConfig config = createRequestConfig("rq_inspected_single");
        config.setCls(Object.class);
        config.setData(params);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//user/inspected_single");
        baseAsyncTask.execute(config);
    }

    /**
     * 上传验收图片接口，图片路径以逗号连接
     */
    public void uploadInspectedImages(ProcotolCallBack procotolCallBack, String userId,
                                      String task_id,
                                      String task_item_id, String project_id, List<String> url) {
        Logger.logErrorMessage("上传验收图片", "userid:" + userId + ";task_id:" + task_id + ";task_item_id:" + task_item_id + ";project_id:" + project_id + ";url:" + url);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userId);
        params.put("task_id", task_id);
        params.put("task_item_id", task_item_id);
        params.put("project_id", project_id);
        Map<String, String> files = new HashMap<>();
        StringBuffer sb = new StringBuffer();
        // Every path is followed by a comma, and the last comma is removed below. For example,
        // ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg,", then "a.jpg,b.jpg". A null list throws here
        // before any request is made.
        for (int i = 0; i < url.size(); i++)
            sb.append(url.get(i)).append(",");
        // Without this guard an empty list would call deleteCharAt(-1) and throw. With it, an
        // empty list sends tx_img as an empty string.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        // The joined paths go in the files map under tx_img, not in the form params. This one key
        // carries every image of the task item.
        files.put("tx_img", sb.toString());
        RequestConfig config = createRequestConfig("rq_inspected_img");
        config.setCls(InspectedShowImgModel.class);
        config.setData(params);
        config.setFiles(files);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//user/inspected_img");
        baseAsyncTask.execute(config);
    }

    /**
     * 质量纵贯线——查询任务项验收图片
     */
    public void getInspectedImages(ProcotolCallBack procotolCallBack, String userid, String task_id, String task_item_id, String project_id) {
        Logger.logErrorMessage("质量纵贯线——查询任务项验收图片", "userid:" + userid + ";task_id:" + task_id + ";task_item_id:" + task_item_id + ";project_id:" + project_id + ";");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);
        params.put("task_id", task_id);
        params.put("task_item_id", task_item_id);
        params.put("project_id", project_id);
        RequestConfig config = createRequestConfig("rq_show_inspected_img");
        config.setElement(InspectedShowImgModel.class);
        config.setData(params);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//user/show_inspected_img");
        baseAsyncTask.execute(config);
    }

    /**
     * 质量纵贯线——查询任务项验收图片，带iv=1和type参数，type为空时传0
     */
    public void getInspectedImagesWithType(ProcotolCallBack procotolCallBack, String userid, String task_id, String task_item_id, String project_id, String type) {
        // The log text is the same as in getInspectedImages and getAllInspectedImages, so the log
        // line alone does not show which of them ran.
        Logger.logErrorMessage("质量纵贯线——查询任务项验收图片", "userid:" + userid + ";task_id:" + task_id + ";task_item_id:" + task_item_id + ";project_id:" + project_id + ";");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        // Only this variant sends iv=1. It shares its request name and endpoint with
        // getInspectedImages, but it reads the response into NewInspectedShowImgModel through
        // setCls, not InspectedShowImgModel through setElement. Switching between the two methods
        // changes the result model.
        params.put("iv", "1");
        params.put("userid", userid);
        params.put("task_id", task_id);
        params.put("task_item_id", task_item_id);
        params.put("project_id", project_id);
        // Only null falls back to "0". An empty string is sent unchanged.
        if (type != null) {
            params.put("type", type);
        } else {
            params.put("type", "0");
        }
        RequestConfig config = createRequestConfig("rq_show_inspected_img");
        config.setCls(NewInspectedShowImgModel.class);
        config.setData(params);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//user/show_inspected_img");
        baseAsyncTask.execute(config);
    }

    /**
     * 删除任务项数据
     */
    public void deleteTaskItem(ProcotolCallBack procotolCallBack, String task_id, String project_id) {
        // There is no log line and no userid here, unlike the other task-item calls.
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        params.put("task_id", task_id);
        params.put("project_id", project_id);
        RequestConfig config = createRequestConfig("rq_delete_task_item");
        config.setCls(Object.class);
        config.setData(params);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//Qualityprocess/delete_task_item");
        baseAsyncTask.execute(config);
    }

    /**
     * 质量纵贯线——查询任务项全部验收图片
     */
    public void getAllInspectedImages(ProcotolCallBack procotolCallBack, String userid, String task_id, String task_item_id, String project_id) {
        Logger.logErrorMessage("质量纵贯线——查询任务项验收图片", "userid:" + userid + ";task_id:" + task_id + ";task_item_id:" + task_item_id + ";project_id:" + project_id + ";");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);
        params.put("task_id", task_id);
        params.put("task_item_id", task_item_id);
        params.put("project_id", project_id);
        // Apart from the request name and the endpoint, this matches getInspectedImages, including
        // its log text and response model.
        RequestConfig config = createRequestConfig("rq_show_inspected_img_all");
        config.setElement(InspectedShowImgModel.class);
        config.setData(params);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//user/show_inspected_img_all");
        baseAsyncTask.execute(config);
    }

    /**
     * 选择显示给业主的验收图片
     */
    public void selectInspectedImage(ProcotolCallBack procotolCallBack, String userId,
                                     String select_id,
                                     String task_item_id, String type, String project_id) {
        Logger.logErrorMessage("选择显示给业主的验收图片", "userid:" + userId + ";select_id:" + select_id + ";task_item_id:" + task_item_id + ";type:" + type + ";project_id:" + project_id);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userId);
        params.put("select_id", select_id);
        params.put("task_item_id", task_item_id);
        // type is sent as given. Unlike getInspectedImagesWithType, a null type gets no "0"
        // fallback.
        params.put("type", type);
        params.put("project_id", project_id);
        RequestConfig config = createRequestConfig("rq_select_inspected_img");
        config.setCls(Object.class);
        config.setData(params);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//user/select_inspected_img");
        baseAsyncTask.execute(config);
    }

    /**
     * 选择显示给业主的验收图片，带描述
     */
    public void selectInspectedImageWithDescription(ProcotolCallBack procotolCallBack, String userId,
                                                    String select_id,
                                                    String task_item_id, String type, String project_id, String description) {
        Logger.logErrorMessage("选择显示给业主的验收图片", "userid:" + userId + ";select_id:" + select_id + ";task_item_id:" + task_item_id + ";type:" + type + ";project_id:" + project_id);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        // This uses the same request name and endpoint as selectInspectedImage; only the
        // description key is added. The log line above leaves description out.
        Map<String, String> params = buildCommonParams();
        params.put("userid", userId);
        params.put("select_id", select_id);
        params.put("task_item_id", task_item_id);
        params.put("type", type);
        params.put("project_id", project_id);
        params.put("description", description);
        RequestConfig config = createRequestConfig("rq_select_inspected_img");
        config.setCls(Object.class);
        config.setData(params);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//user/select_inspected_img");
        baseAsyncTask.execute(config);
    }

    /**
     * 删除验收图片
     */
    public void deleteInspectedImage(ProcotolCallBack procotolCallBack, String userId, String id) {
        Logger.logErrorMessage("删除验收图片", "userid:" + userId + ";id:" + id);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userId);
        params.put("id", id);
        RequestConfig config = createRequestConfig("rq_delete_inspected_img");
        config.setCls(Object.class);
        config.setData(params);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//user/delete_inspected_img");
        baseAsyncTask.execute(config);
    }

    /**
     * 选择组件
     */
    public void selectAssembly(ProcotolCallBack procotolCallBack, String flag) {
        Logger.logErrorMessage("选择组件", "flag:" + flag + ";");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        // flag is the only key added to the common params.
        params.put("flag", flag);
        RequestConfig config = createRequestConfig("rq_select_assembly");
        config.setElement(RoomType.class);
        config.setData(params);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//user/select_assembly");
        baseAsyncTask.execute(config);
    }

    /**
     * 获取一二级分类，风格
     */
    public void getMaterialMallInfo(ProcotolCallBack procotolCallBack) {
        Logger.logErrorMessage("获取一二级分类，风格", " ");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();

        RequestConfig config = createRequestConfig("rq_material_mall_info");
        // Only the common params are sent. The result goes into one MaterialMallInfoModel through
        // setCls.
        config.setCls(MaterialMallInfoModel.class);
        config.setData(params);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//material/mall_info");
        baseAsyncTask.execute(config);
    }

    /**
     * 获取二级分类
     */
    public void getCategoryMenu(ProcotolCallBack procotolCallBack, String sets_id) {
        Logger.logErrorMessage("获取二级分类", "sets_id:" + sets_id);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        // sets_id selects which second-level menu comes back as CategoryBean.
        params.put("sets_id", sets_id);
        RequestConfig config = createRequestConfig("rq_category_menu");
        config.setElement(CategoryBean.class);
        config.setData(params);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//material/category_menu");
        baseAsyncTask.execute(config);
    }

    /**
     * 量房类别显示
     */
    public void getStuffCategory(ProcotolCallBack procotolCallBack) {
        Logger.logErrorMessage("量房类别显示", " ");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        RequestConfig config = createRequestConfig("rq_stuff_category");
        // This reuses RoomType as the response type, the same as selectAssembly.
        config.setElement(RoomType.class);
        config.setData(params);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//user/stuff_category");
        baseAsyncTask.execute(config);
    }

    /**
     * 获取材料详情，接口名由m_id指定
     */
    public void getStuffDetails(ProcotolCallBack procotolCallBack,
                                String m_id, String userId, String s_id) {
        // This method writes no log line, unlike most others here.
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userId);
        params.put("s_id", s_id);
        RequestConfig config = createRequestConfig("rq_stuff_details");
        config.setCls(Materia.class);
        config.setData(params);
        // m_id becomes the last path segment and so picks the endpoint. A null m_id produces
        // ".../user/null". The request name stays rq_stuff_details whichever endpoint is chosen.
        config.setWebAddress("https://api.example/service/api/public/index.php/index//user/"
                + m_id);
        baseAsyncTask.execute(config);
    }

    /**
     * 组件详情New
     */
    public void getHouseItem(ProcotolCallBack procotolCallBack, String category_id) {
        Logger.logErrorMessage("组件详情New", "category_id:" + category_id + ";");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        // category_id is the only key added.
        params.put("category_id", category_id);
        RequestConfig config = createRequestConfig("rq_house_item_get");
        config.setElement(CategoryModel.class);
        config.setData(params);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//user/house_item_get");
        baseAsyncTask.execute(config);
    }

    /**
     * 获取指定组件的json描述
     */
    public void getHouseItemDetails(ProcotolCallBack procotolCallBack, String id) {
        Logger.logErrorMessage("获取指定组件的json描述", "id:" + id + ";");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        params.put("id", id);
        RequestConfig config = createRequestConfig("rq_house_item_details");
        // The response is read into a plain HashMap, not a model class.
        config.setCls(HashMap.class);
        config.setData(params);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//user/house_item_details");
        baseAsyncTask.execute(config);
    }

    /**
     * 量房记录模板选择
     */
    public void selectTemplate(ProcotolCallBack procotolCallBack,
                               String userid) {
        Logger.logErrorMessage("模板选择", "userid:" + userid);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        // This uses the same HistoryOfRoom response type as getRoom but a different endpoint and
        // request name.
        params.put("userid", userid);
        RequestConfig config = createRequestConfig("rq_select_tmp");
        config.setElement(HistoryOfRoom.class);
        config.setData(params);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//user/select_tmp");
        baseAsyncTask.execute(config);
    }

    /**
     * 量房记录保存
     */
    public void saveRoomRecord(ProcotolCallBack procotolCallBack, String userid,
                               String name, String house_area, String address, String json, String img, String record_id) {
        // The log line includes the full json and img values.
        Logger.logErrorMessage("量房记录保存", "userid:" + userid + ";name:" + name + ";house_area:" + house_area + ";json:" + json + ";address:" + address + ";bitmap:" + img + ";record_id:" + record_id + ";");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);
        params.put("name", name);
        params.put("house_area", house_area);
        // The measurement JSON is sent under the key data, not json.
        params.put("data", json);
        params.put("address", address);
        params.put("record_id", record_id);
        RequestConfig config = createRequestConfig("rq_set_room");
        config.setCls(Object.class);
        // img travels through the files map as room_img, the same way tx_img does in
        // uploadInspectedImages, not with the form params.
        Map<String, String> files = new HashMap<>();
        files.put("room_img", img);
        config.setFiles(files);
        config.setData(params);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//user/set_room");
        baseAsyncTask.execute(config);
    }

    /**
     * 删除量房记录
     */
    public void deleteRoomRecord(ProcotolCallBack procotolCallBack, String userid, String recode_id) {
        Logger.logErrorMessage("删除量房记录", "userid:" + userid + ";recode_id:" + recode_id + ";");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);
        // The key is sent as recode_id, as written. saveRoomRecord and bindProjectRecord use
        // record_id for the same kind of value.
        params.put("recode_id", recode_id);
        RequestConfig config = createRequestConfig("rq_delete_recode");
        config.setCls(Object.class);
        config.setData(params);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//user/delete_recode");
        baseAsyncTask.execute(config);
    }

    /**
     * 装修项目绑定量房记录
     */
    public void bindProjectRecord(ProcotolCallBack procotolCallBack, String userid, String type, String project_id, String record_id) {
        Logger.logErrorMessage("装修项目绑定量房记录", "userid:" + userid + ";type:" + type + ";project_id:" + project_id + ";record_id:" + record_id + ";");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);
        // type is sent as given, with no default applied here.
        params.put("type", type);
        params.put("project_id", project_id);
        params.put("record_id", record_id);
        RequestConfig config = createRequestConfig("rq_project_bind_record");
        config.setCls(Object.class);
        config.setData(params);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//user/project_bind_record");
        baseAsyncTask.execute(config);
    }

    /**
     * 业主在订单中添加量房记录
     */
    public void addRoomRecordToOrder(ProcotolCallBack procotolCallBack, String order_id, String draw_record_id) {
        Logger.logErrorMessage("业主在订单中添加量房记录", "order_id:" + order_id + ";draw_record_id:" + draw_record_id + ";");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        params.put("order_id", order_id);
        params.put("draw_record_id", draw_record_id);
        // No userid is sent here. Only the order and the record ids go with the common params, and
        // the request name is kept as written.
        RequestConfig config = createRequestConfig("rq_selece_recode");
        config.setCls(Object.class);
        config.setData(params);
        // This endpoint sits under material, while the other room-record calls use user.
        config.setWebAddress("https://api.example/service/api/public/index.php/index//material/house_draw_edit");
        baseAsyncTask.execute(config);
    }

    /**
     * 量房记录读取
     */
    public void getRoom(ProcotolCallBack procotolCallBack, String userid) {
        Logger.logErrorMessage("量房记录读取", "userid:" + userid);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        Map<String, String> params = buildCommonParams();
        params.put("userid", userid);
        RequestConfig config = createRequestConfig("rq_get_room");
        config.setElement(HistoryOfRoom.class);
        config.setData(params);
        config.setWebAddress("https://api.example/service/api/public/index.php/index//user/get_room");
        baseAsyncTask.execute(config);
    }

    /**
     * 量房记录详情，直接以GET读取给定地址，不解析结果
     */
    public void getRoomRecordDetail(ProcotolCallBack procotolCallBack, String url) {
        Logger.logErrorMessage("量房记录详情", "url:" + url);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
        // This config is built with new RequestConfig() instead of createRequestConfig, and no
        // buildCommonParams() map is attached. Whatever those two add is absent, and the url is
        // requested exactly as given.
        RequestConfig config = new RequestConfig();
        config.setMethod("get");
        config.setWebAddress(url);
        // Parsing is turned off, so no response type is set with setElement or setCls.
        config.setNeedParse(false);
        baseAsyncTask.execute(config);
    }

	/**
	 * 选择材料显示
	 * 
	 * @param pcb
	 * @param categoryId
	 *            作为 type 参数提交
	 */
	public void showMaterial(ProcotolCallBack pcb, String categoryId) {
		// categoryId is sent as "type", not "category_id".
		Logger.logErrorMessage("选择材料显示", "type:" + categoryId + ";");
		BaseAsyncTask task = new BaseAsyncTask(pcb);
		// Keys added after this call use Map.put. A key that buildCommonParams() already set is
		// replaced, not duplicated.
		Map<String, String> data = buildCommonParams();
		data.put("type", categoryId);
		RequestConfig rc = createRequestConfig("rq_material_show");
		rc.setElement(RoomType.class);
		rc.setData(data);
		rc.setWebAddress("https://api.example/app/api/public/index.php/"
				+ "index//user/material_show");
		task.execute(rc);
	}

	/**
	 * 材料选择详情
	 * 
	 * @param pcb
	 * @param cateid
	 */
	public void getSelectedMaterial(ProcotolCallBack pcb, String cateid) {
		Logger.logErrorMessage("材料选择详情", "category_id:" + cateid + ";");
		BaseAsyncTask task = new BaseAsyncTask(pcb);
		Map<String, String> data = buildCommonParams();
		data.put("category_id", cateid);
		RequestConfig rc = createRequestConfig("rq_select_material");
		rc.setElement(FloorTile.class);
		rc.setData(data);
		rc.setWebAddress("https://api.example/app/api/public/index.php/"
				+ "index//user/select_material");
		task.execute(rc);
	}

	public void getStuffDetails(ProcotolCallBack pcb, String wheremore,
			String category_id) {
		BaseAsyncTask task = new BaseAsyncTask(pcb);
		Map<String, String> data = buildCommonParams();
		data.put("category_id", category_id);
		RequestConfig rc = createRequestConfig("rq_stuff_details");
		rc.setElement(FloorTile.class);
		rc.setData(data);
		// wheremore is appended as-is as the last path segment, so the caller picks the endpoint
		// under "user/". No encoding is applied, and an empty value leaves the address ending in
		// "user/".
		rc.setWebAddress("https://api.example/app/api/public/index.php/"+ "index//user/"
				+ wheremore);
		task.execute(rc);
	}

	public void getHeadAdvert(ProcotolCallBack pcb, String user_type) {
		Logger.logErrorMessage("banner广告条 主页广告", "user_type:" + user_type);
		BaseAsyncTask task = new BaseAsyncTask(pcb);
		Map<String, String> data = buildCommonParams();
		// Hits the same index_advert endpoint as getIndexAdvert, but fixes type to "1" and passes
		// user_type separately.
		data.put("type", "1");
		data.put("user_type", user_type);
		RequestConfig rc = createRequestConfig("rq_head_advert");
		rc.setElement(NewsModel.class);
		rc.setData(data);
		rc.setWebAddress("https://api.example/app/api/public/index.php/"
				+ "index//user/index_advert");
		task.execute(rc);
	}

	public void getIndexAdvert(ProcotolCallBack pcb, String user_type) {
		Logger.logErrorMessage("banner广告条 1主页广告 2推荐广告 3商城广告", "type:" + user_type);
		BaseAsyncTask task = new BaseAsyncTask(pcb);
		Map<String, String> data = buildCommonParams();
		// The user_type argument is sent as "type". The log label lists 1, 2 and 3 as the main
		// page, recommended and mall banners.
		data.put("type", user_type);
		RequestConfig rc = createRequestConfig("rq_index_advert");
		rc.setElement(NewsModel.class);
		rc.setData(data);
		rc.setWebAddress("https://api.example/app/api/public/index.php/"
				+ "index//user/index_advert");
		task.execute(rc);
	}

	/**
	 * 商城分类
	 * 
	 * @param pcb
	 * @param set_id
	 */
	public void getMaterialCategories(ProcotolCallBack pcb, String set_id) {
		Logger.logErrorMessage("商城分类", "set_id:" + set_id);
		BaseAsyncTask task = new BaseAsyncTask(pcb);
		Map<String, String> data = buildCommonParams();
		data.put("set_id", set_id);
		RequestConfig rc = createRequestConfig("rq_material_category");
		// Goes to the Merchant path, unlike the other goods calls, which use material.
		rc.setCls(CommodityCategoryModel.class);
		rc.setData(data);
		rc.setWebAddress("https://api.example/app/api/public/index.php/"
				+ "index//Merchant/show_category");
		task.execute(rc);
	}

	/**
	 * 商城首页
	 * 
	 * @param pcb
	 */
	public void getStoreMall(ProcotolCallBack pcb) {
		Logger.logErrorMessage("获取商城首页", "storeMall");
		BaseAsyncTask task = new BaseAsyncTask(pcb);
		Map<String, String> data = buildCommonParams();
		RequestConfig rc = createRequestConfig("rq_material_mall");
		rc.setCls(StoreMallModel.class);
		rc.setData(data);
		rc.setWebAddress("https://api.example/app/api/public/index.php/"
				+ "index//material/mall");
		task.execute(rc);
	}

	/**
	 * 商品删除
	 * 
	 * @param pcb
	 * @param id
	 */
	public void deleteGoods(ProcotolCallBack pcb, String id) {
		Logger.logErrorMessage("商品删除", "id:" + id);
		BaseAsyncTask task = new BaseAsyncTask(pcb);
		Map<String, String> data = buildCommonParams();
		data.put("id", id);
		RequestConfig rc = createRequestConfig("rq_goods_company_del");
		// Object.class is passed, so no specific model type is requested for the reply.
		rc.setCls(Object.class);
		rc.setData(data);
		rc.setWebAddress("https://api.example/app/api/public/index.php/"
				+ "index//material/goods_company_del");
		task.execute(rc);
	}

	/**
	 * 材料商——商品添加
	 * 
	 * @param pcb
	 * @param companyid
	 * @param goods_name
	 * @param sets_id
	 * @param category_id
	 * @param style_id
	 * @param goods_description
	 * @param customization
	 * @param goods_stock
	 * @param goods_model
	 * @param goods_label
	 * @param goods_brand
	 * @param goods_price
	 * @param goods_service
	 * @param goods_img
	 * @param custom_img
	 * @param discount_name
	 * @param discount_price
	 * @param discount_start_time
	 * @param discount_end_time
	 * @param descript_img
	 * @param service_img
	 * @param goods_properties
	 * @param goods_specifications
	 * @param specification_img
	 * @param goods_service_terms
	 */
	public void addGoods(ProcotolCallBack pcb, String companyid,
			String goods_name, String sets_id, String category_id,
			String style_id, String goods_description, String customization,
			String goods_stock, String goods_model, String goods_label,
			String goods_brand, String goods_price, String goods_service,
			List<String> goods_img, List<String> custom_img,
			String discount_name, String discount_price,
			String discount_start_time, String discount_end_time,
			List<String> descript_img, List<String> service_img,
			String goods_properties, String goods_specifications,
			List<String> specification_img, String goods_service_terms) {

		// Every list parameter must be non-null. toString() is called on each one here, so a null
		// list throws before any request is built.
		Logger.logErrorMessage("材料商——商品添加",
				"companyid:" + companyid + ";goods_name:" + goods_name
						+ ";sets_id:" + sets_id + ";goods_description:"
						+ goods_description + ";customization:" + customization
						+ ";style_id:" + style_id + ";category_id:"
						+ category_id + ";goods_stock:" + goods_stock
						+ ";goods_model:" + goods_model + ";goods_label:"
						+ goods_label + ";goods_brand:" + goods_brand
						+ ";goods_price:" + goods_price + ";goods_service:"
						+ goods_service + ";discount_name:" + discount_name
						+ ";discount_price:" + discount_price
						+ ";discount_start_time:" + discount_start_time
						+ ";discount_end_time:" + discount_end_time
						+ ";goods_properties:" + goods_properties
						+ ";goods_specifications:" + goods_specifications
						+ ";goods_service_terms:" + goods_service_terms
						+ ";goods_img[]:" + goods_img.toString()
						+ ";custom_img[]:" + custom_img.toString()
						+ ";descript_img[]:" + descript_img.toString()
						+ ";service_img[]:" + service_img.toString()
						+ ";spec_img[]:" + specification_img.toString());
		BaseAsyncTask task = new BaseAsyncTask(pcb);
		Map<String, String> data = buildCommonParams();
		data.put("companyid", companyid);
		data.put("goods_name", goods_name);
		data.put("sets_id", sets_id);
		data.put("style_id", style_id);
		data.put("category_id", category_id);
		data.put("goods_description", goods_description);
		data.put("customization", customization);
		data.put("goods_stock", goods_stock);
		data.put("goods_model", goods_model);
		data.put("goods_label", goods_label);
		data.put("goods_brand", goods_brand);
		data.put("goods_price", goods_price);
		data.put("goods_service", goods_service);
		data.put("discount_name", discount_name);
		data.put("discount_price", discount_price);
		data.put("discount_start_time", discount_start_time);
		data.put("discount_end_time", discount_end_time);
		data.put("goods_properties", goods_properties);
		data.put("goods_specifications", goods_specifications);
		data.put("goods_service_terms", goods_service_terms);

		Map<String, String> multipartParams = new LinkedHashMap<String, String>();

		// Joins the image paths with commas and then drops the trailing comma. For example
		// ["a.jpg", "b.jpg"] gives "a.jpg,b.jpg", and an empty list gives "". A path that contains
		// a comma can't be told apart from two paths once joined. A null element is appended as
		// the text "null".
		StringBuffer goodsBuffer = new StringBuffer();
		for (int i = 0; i < goods_img.size(); i++) {
			goodsBuffer.append(goods_img.get(i)).append(",");
		}
		if(goodsBuffer.length()>0) goodsBuffer.deleteCharAt(goodsBuffer.length()-1);
		
		String custom = "";
		StringBuffer customBuffer = new StringBuffer();
		for (int i = 0; i < custom_img.size(); i++) {
			customBuffer.append(custom_img.get(i)).append(",");
		}
		// Produces the same result as the goods_img join above, using substring instead of
		// deleteCharAt. Only the final comma is removed, and an empty list leaves custom as "".
		if (customBuffer.length() != 0) {
			custom = customBuffer.substring(0, customBuffer.length() - 1);
		}
		
		String descriptIamgeString = ""; // 图片全部地址组合的描述图
		StringBuffer descriptBuffer = new StringBuffer();
		for (int i = 0; i < descript_img.size(); i++) { // 获取图片的地址
			descriptBuffer.append(descript_img.get(i)).append(",");
		}
		if (descriptBuffer.length() != 0) { // 判断图片是否传空
			descriptIamgeString = descriptBuffer.substring(0,
					descriptBuffer.length() - 1);
		}
		String serviceBuffer_Str = ""; // 图片全部地址组合的服务图
		StringBuffer serviceBuffer = new StringBuffer();
		for (int i = 0; i < service_img.size(); i++) { // 获取图片的地址
			serviceBuffer.append(service_img.get(i)).append(",");
		}
		if (serviceBuffer.length() != 0) { // 判断图片是否传空
			serviceBuffer_Str = serviceBuffer.substring(0,
					serviceBuffer.length() - 1);
		}
		String specification_Str = ""; // 图片全部地址组合的规格图
		StringBuffer specification_buffer = new StringBuffer();
		for (int i = 0; i < specification_img.size(); i++) { // 获取图片的地址
			specification_buffer.append(specification_img.get(i)).append(",");
		}
		if (specification_buffer.length() != 0) { // 判断图片是否传空
			specification_Str = specification_buffer.substring(0,
					specification_buffer.length() - 1);
		}
		
		// Each "[]" key carries one comma-joined string rather than one entry per image. The
		// LinkedHashMap keeps the five keys in this insertion order. specification_img is sent
		// under "spec_img[]".
		multipartParams.put("goods_img[]", goodsBuffer.toString());
		multipartParams.put("custom_img[]", custom);
		multipartParams.put("descript_img[]", descriptIamgeString);
		multipartParams.put("service_img[]", serviceBuffer_Str);
		multipartParams.put("spec_img[]", specification_Str);

		RequestConfig rc = createRequestConfig("rq_add_goods");
		
		// The reply is mapped to UserModel even though the request adds goods.
		rc.setCls(UserModel.class);
		rc.setData(data);
		rc.setFiles(multipartParams);
		rc.setWebAddress("https://api.example/app/api/public/index.php/"
				+ "index//material/addgoods");
		task.execute(rc);
	}

	/**
	 * 供应商——材料编辑
	 * 
	 * @param pcb
	 * @param goods_id
	 * @param goods_info
	 * @param companyid
	 * @param goods_img
	 * @param custom_img
	 * @param descript_img
	 * @param service_img
	 * @param spec_img
	 */
	public void updateCompanyGoods(ProcotolCallBack pcb, String goods_id,
			String goods_info, String companyid, List<String> goods_img,
			List<String> custom_img, List<String> descript_img,
			List<String> service_img, List<String> spec_img) {
		// goods_img and custom_img must be non-null because toString() is called on them here. The
		// other three lists are only concatenated, so a null one logs as "null", but it then
		// throws at its size() call further down.
		Logger.logErrorMessage("供应商——材料编辑",
				"goods_id:" + goods_id + ";goods_info:" + goods_info
						+ ";companyid:" + companyid + ";goods_img[]:"
						+ goods_img.toString() + ";custom_img[]:"
						+ custom_img.toString() + ";descript_img[]:"
						+ descript_img + ";service_img[]:" + service_img
						+ ";spec_img[]:" + spec_img);
		BaseAsyncTask task = new BaseAsyncTask(pcb);
		Map<String, String> data = buildCommonParams();
		data.put("goods_id", goods_id);
		data.put("goods_info", goods_info);
		data.put("companyid", companyid);

		RequestConfig rc = createRequestConfig("rq_company_goods_edit");

		Map<String, String> multipartParams = new LinkedHashMap<String, String>();

		// Uses the same comma join as addGoods: ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg", and an
		// empty list sends "".
		StringBuffer goodsBuffer = new StringBuffer();
		for (int i = 0; i < goods_img.size(); i++) {
			goodsBuffer.append(goods_img.get(i)).append(",");
		}
		if(goodsBuffer.length()>0) goodsBuffer.deleteCharAt(goodsBuffer.length()-1);

		String custom = "";
		StringBuffer customBuffer = new StringBuffer();
		for (int i = 0; i < custom_img.size(); i++) {
			customBuffer.append(custom_img.get(i)).append(",");
		}
		if (customBuffer.length() != 0) {
			custom = customBuffer.substring(0, customBuffer.length() - 1);
		}

		String descriptBuffer_Str = ""; // 图片全部地址组合的描述图
		StringBuffer descriptBuffer = new StringBuffer();
		for (int i = 0; i < descript_img.size(); i++) { // 获取图片的地址
			descriptBuffer.append(descript_img.get(i)).append(",");
		}
		if (descriptBuffer.length() != 0) { // 判断图片是否传空
			descriptBuffer_Str = descriptBuffer.substring(0,
					descriptBuffer.length() - 1);
		}
		String serviceBuffer_Str = ""; // 图片全部地址组合的服务图
		StringBuffer serviceBuffer = new StringBuffer();
		for (int i = 0; i < service_img.size(); i++) { // 获取图片的地址
			serviceBuffer.append(service_img.get(i)).append(",");
		}
		if (serviceBuffer.length() != 0) { // 判断图片是否传空
			serviceBuffer_Str = serviceBuffer.substring(0,
					serviceBuffer.length() - 1);
		}
		String specification_Str = ""; // 图片全部地址组合的规格图
		StringBuffer specification_buffer = new StringBuffer();
		for (int i = 0; i < spec_img.size(); i++) { // 获取图片的地址
			specification_buffer.append(spec_img.get(i)).append(",");
		}
		if (specification_buffer.length() != 0) { // 判断图片是否传空
			specification_Str = specification_buffer.substring(0,
					specification_buffer.length() - 1);
		}
		multipartParams.put("goods_img[]", goodsBuffer.toString());
		multipartParams.put("custom_img[]", custom);
		multipartParams.put("descript_img[]", descriptBuffer_Str);
		multipartParams.put("service_img[]", serviceBuffer_Str);
		multipartParams.put("spec_img[]", specification_Str);

		rc.setCls(Object.class);
		rc.setData(data);
		rc.setFiles(multipartParams);
		rc.setWebAddress("https://api.example/app/api/public/index.php/"
				+ "index//material/company_goods_edit");
		task.execute(rc);
	}

	/**
	 * 供应商——订单状态修改
	 * 
	 * @param pcb
	 * @param userid
	 * @param order_id
	 * @param order_status
	 */
	public void updateOrderStatus(ProcotolCallBack pcb, String userid,
			String order_id, String order_status) {
		Logger.logErrorMessage("供应商——订单状态修改", "userid:" + userid + ";order_id:"
				+ order_id + ";order_status:" + order_status);
		BaseAsyncTask task = new BaseAsyncTask(pcb);
		Map<String, String> data = buildCommonParams();
		data.put("userid", userid);
		data.put("order_id", order_id);
		data.put("order_status", order_status);

		RequestConfig rc = createRequestConfig("rq_ok_order");
		// The reply is mapped to UserModel, the same class addGoods and addSetOrder use.
		rc.setCls(UserModel.class);
		rc.setData(data);
		rc.setWebAddress("https://api.example/app/api/public/index.php/"
				+ "index//material/ok_order");
		task.execute(rc);
	}

	/**
	 * 供应商——订单状态修改（添加物流信息）
	 * 
	 * @param pcb
	 * @param order_id
	 * @param name
	 * @param telephone
	 * @param time
	 */
	public void updateOrderLogistics(ProcotolCallBack pcb, String order_id,
			String name, String telephone, String time) {
		Logger.logErrorMessage("供应商——订单状态修改", ";order_id:" + order_id + ";name:"
				+ name + ";telephone:" + telephone + ";time:" + time);
		BaseAsyncTask task = new BaseAsyncTask(pcb);
		Map<String, String> data = buildCommonParams();
		data.put("order_id", order_id);
		data.put("name", name);
		data.put("telephone", telephone);
		data.put("time", time);

		RequestConfig rc = createRequestConfig("rq_order_send_goods_info_edit");
		// The log label here matches updateOrderStatus; only the logged fields tell the two calls
		// apart.
		rc.setCls(Object.class);
		rc.setData(data);
		rc.setWebAddress("https://api.example/app/api/public/index.php/"
				+ "index//Material/order_logistical");
		task.execute(rc);
	}

	/**
	 * 供应商——套餐商品订单添加（修改订单）
	 * 
	 * @param pcb
	 * @param userid
	 * @param company_id
	 * @param address_list_id
	 * @param best_time
	 * @param goods_amount
	 * @param goodsbuffer
	 * @param pay_dest_type
	 * @param order_sn
	 * @param discount_id
	 * @param is_package
	 * @param goods_id
	 * @param goods_count
	 * @param spec_value_str
	 * @param packageid
	 */
	public void addSetOrder(ProcotolCallBack pcb, String userid,
			String company_id, String address_list_id, String best_time,
			String goods_amount, String goodsbuffer, String pay_dest_type,
			String order_sn, String discount_id, String is_package,
			String goods_id, String goods_count, String spec_value_str,
			String packageid) {

		Logger.logErrorMessage(
				"供应商——套餐商品订单添加(修改订单)",
				"userid:" + userid + ";company_id:" + company_id
						+ ";address_list:" + address_list_id + ";best_time:"
						+ best_time + ";goods_amount:" + goods_amount
						+ ";goods_list:" + goodsbuffer + ";pay_dest_type:"
						+ pay_dest_type + ";order_sn:" + order_sn
						+ ";discount_id:" + discount_id + ";is_package:"
						+ is_package + ";goods_id:" + goods_id
						+ ";goods_count:" + goods_count + ";spec_value_ids:"
						+ spec_value_str + ";packages:" + packageid + ";");
		BaseAsyncTask task = new BaseAsyncTask(pcb);
		Map<String, String> data = buildCommonParams();
		data.put("userid", userid);
		data.put("company_id", company_id);
		// The parameter names differ from the wire keys. address_list_id goes out as
		// "address_list", spec_value_str as "spec_value_ids" and packageid as "packages".
		data.put("address_list", address_list_id);
		data.put("best_time", best_time);
		data.put("goods_amount", goods_amount);
		data.put("goods_list", goodsbuffer);
		data.put("pay_dest_type", pay_dest_type);
		data.put("order_sn", order_sn);
		data.put("discount_id", discount_id);
		data.put("is_package", is_package);
		data.put("goods_id", goods_id);
		data.put("goods_count", goods_count);
		data.put("spec_value_ids", spec_value_str);
		data.put("packages", packageid);

		RequestConfig rc = createRequestConfig("rq_add_order");
		rc.setCls(UserModel.class);
		rc.setData(data);
		rc.setWebAddress("https://api.example/app/api/public/index.php/"
				+ "index//material/add_order");
		task.execute(rc);
	}

	/**
	 * 供应商——订单添加
	 * 
	 * @param pcb
	 * @param userid
	 * @param companyid
	 * @param address_list_id
	 * @param best_time
	 * @param goods_amount
	 * @param goodsbuffer
	 * @param pay_dest_type
	 * @param order_sn
	 * @param discount_id
	 */
	public void addOrder(ProcotolCallBack pcb, String userid, String companyid,
			String address_list_id, String best_time, String goods_amount,
			String goodsbuffer, String pay_dest_type, String order_sn,
			String discount_id) {
		Logger.logErrorMessage(
				"供应商——订单添加",
				"userid:" + userid + ";company_id:" + companyid
						+ ";address_list:" + address_list_id + ";best_time:"
						+ best_time + ";goods_amount:" + goods_amount
						+ ";goods_list:" + goodsbuffer + ";pay_dest_type:"
						+ pay_dest_type + ";order_sn:" + order_sn
						+ ";discount_id:" + discount_id + ";");
		// Delegates to addSetOrder with "" for is_package, goods_id, goods_count, spec_value_ids
		// and packages. Those keys are still sent, as empty strings, and the call is logged twice:
		// once here and once in addSetOrder.
		addSetOrder(pcb, userid, companyid, address_list_id, best_time,
				goods_amount, goodsbuffer, pay_dest_type, order_sn,
				discount_id, "", "", "", "", "");
	}

	/**
	 * 供应商——全部商品（商品列表）显示
	 * 
	 * @param pcb
	 * @param company_id
	 * @param category_id
	 * @param task_id
	 *            任务ID
	 * @param task_item_id
	 *            任务子项ID
	 * @param task_item_oid
	 *            任务子项OID
	 * @param where
	 * @param where_two
	 * @param cityid
	 *            ：城市
	 * @param district_id
	 *            ：区域
	 * @param page
	 */
	public void showAllGoods(ProcotolCallBack pcb, String company_id,
			String category_id, String task_id, String task_item_id,
			String task_item_oid, String where, String where_two,
			String cityid, String district_id, String page) {

		Logger.logErrorMessage(
				"供应商——全部商品显示",
				"company_id:" + company_id + ";category_id:" + category_id
						+ ";task_id:" + task_id + ";task_item_id:"
						+ task_item_id + ";task_item_oid:" + task_item_oid
						+ ";where:" + where + ";where_two:" + where_two
						+ ";city_id:" + cityid + ";district_id:" + district_id
						+ ";page:" + page + ";");
		BaseAsyncTask task = new BaseAsyncTask(pcb);
		Map<String, String> data = buildCommonParams();
		data.put("company_id", company_id);
		data.put("category_id", category_id);
		data.put("task_id", task_id);
		data.put("task_item_id", task_item_id);
		data.put("task_item_oid", task_item_oid);
		data.put("where", where);
		data.put("where_two", where_two);
		// cityid is sent under "city_id", not "cityid".
		data.put("city_id", cityid);
		data.put("district_id", district_id);
		data.put("page", page);

		RequestConfig rc = createRequestConfig("rq_showgoods_all");
		rc.setElement(CommodityModel.class);
		rc.setData(data);
		rc.setWebAddress("https://api.example/app/api/public/index.php/"
				+ "index//material/showgoods_all");
		task.execute(rc);
	}

	/**
	 * 供应商——全部商品（商品列表）显示
	 * 
	 * @param pcb
	 * @param sets_id
	 * @param category_id
	 * @param style_id
	 *            （风格id）
	 * @param where_two
	 *            作为 sort 参数提交
	 * @param where
	 * @param brand
	 * @param page
	 *            （页数）
	 * @param districtid
	 *            ：区域
	 */
	public void showAllGoodsByFilter(ProcotolCallBack pcb, String sets_id,
			String category_id, String style_id, String where_two,
			String where, String brand, String page, String districtid) {
		Logger.logErrorMessage(
				"供应商——全部商品显示",
				"sets_id:" + sets_id + ";category_id:" + category_id
						+ ";style_id:" + style_id + ";district_id:"
						+ districtid + ";sort:" + where_two + ";where:"
						+ where + ";brand:" + brand + ";page:" + page + ";");
		BaseAsyncTask task = new BaseAsyncTask(pcb);
		Map<String, String> data = buildCommonParams();
		data.put("sets_id", sets_id);
		data.put("category_id", category_id);
		data.put("style_id", style_id);
		data.put("district_id", districtid);
		// where_two is sent under the key "sort", not "where_two" as in showAllGoods.
		data.put("sort", where_two);
		data.put("where", where);
		data.put("brand", brand);
		data.put("page", page);

		// This uses the same request id and address as showAllGoods. The two methods differ only
		// in the keys sent and the result class, StoreMaterialsModel through setCls here versus
		// CommodityModel through setElement there.
		RequestConfig rc = createRequestConfig("rq_showgoods_all");
		rc.setCls(StoreMaterialsModel.class);
		rc.setData(data);
		rc.setWebAddress("https://api.example/app/api/public/index.php/"
				+ "index//material/showgoods_all");
		task.execute(rc);
	}

	/**
	 * 热门搜索关键字
	 * 
	 * @param pcb
	 * @param set_id
	 * @param category_id
	 */
	public void getHotSearchKeywords(ProcotolCallBack pcb, String set_id,
			String category_id) {
		Logger.logErrorMessage(
				"热门搜索关键字",
				"set_id:" + set_id + ";category_id:" + category_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(pcb);
		Map<String, String> data = buildCommonParams();
		data.put("set_id", set_id);
		data.put("category_id", category_id);

		RequestConfig rc = createRequestConfig("rq_get_search_goods_key");

		rc.setElement(SearchKeyModel.class);
		rc.setData(data);
		rc.setWebAddress("https://api.example/app/api/public/index.php/"
				+ "index//user/get_search_goods_key");
		task.execute(rc);
	}

	/**
	 * 热门论坛搜索关键字
	 * 
	 * @param pcb
	 * @param post_type
	 */
	public void getHotForumKeywords(ProcotolCallBack pcb, String post_type) {
		Logger.logErrorMessage("热门论坛搜索关键字", "post_type:" + post_type + ";");
		BaseAsyncTask task = new BaseAsyncTask(pcb);
		Map<String, String> data = buildCommonParams();
		data.put("post_type", post_type);

		RequestConfig rc = createRequestConfig("rq_get_search_key");
		// Elements are read as plain String, not as a model class.
		rc.setElement(String.class);
		rc.setData(data);
		rc.setWebAddress("https://api.example/app/api/public/index.php/"
				+ "index//Forum/get_search_key");
		task.execute(rc);
	}

	/**
	 * 获取城市和地区
	 * 
	 * @param pcb
	 */
	public void getGoodsAddress(ProcotolCallBack pcb) {
		Logger.logErrorMessage("获取城市和地区", "getGoodsAddress");
		BaseAsyncTask task = new BaseAsyncTask(pcb);
		Map<String, String> data = buildCommonParams();

		RequestConfig rc = createRequestConfig("rq_get_goods_address");
		rc.setCls(GoodsAddressModel.class);
		rc.setData(data);
		rc.setWebAddress("https://api.example/app/api/public/index.php/"
				+ "index//Material/get_goods_address");
		task.execute(rc);
	}

	/**
	 * 材料商——添加商品显示
	 * 
	 * @param pcb
	 * @param userid
	 * @param elementClass
	 */
	public void getSupplierGoods(ProcotolCallBack pcb, String userid,
			Class<?> elementClass) {
		Logger.logErrorMessage("材料商——添加商品显示", "userid:" + userid);
		BaseAsyncTask task = new BaseAsyncTask(pcb);
		Map<String, String> data = buildCommonParams();
		data.put("userid", userid);

		RequestConfig rc = createRequestConfig("rq_supplier_show_goods");
		// The caller chooses the element class, so one endpoint can be read into different model
		// types.
		rc.setElement(elementClass);
		rc.setData(data);
		rc.setWebAddress("https://api.example/app/api/public/index.php/"
				+ "index//material/supplier_showgoods");
		task.execute(rc);
	}

  /**
   * 供应商——商品详情
   */
  public void getGoodsDetails(ProcotolCallBack callBack,String goods_id){
    Logger.logErrorMessage("供应商——商品详情","goods_id:"+goods_id+";");
    // Each call gets its own task. A task is never shared between requests in this class.
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    // Endpoint fields are put after the common parameters, so a key with the same name replaces
    // the common value for this request only.
    data.put("goods_id",goods_id);
    RequestConfig requestConfig=createRequestConfig("rq_showgoods_details");
    requestConfig.setCls(CommodityModel.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//material/showgoods_details");
    asyncTask.execute(requestConfig);
  }

  /**
   * 根据选中规格获取套餐包
   */
  public void getGoodsPackage(ProcotolCallBack callBack,String goods_id,String goods_info,String spe_value_ids){
    Logger.logErrorMessage("供应商——根据选中规格获取套餐包","goods_id:"+goods_id+";goods_info:"+goods_info+";spe_value_ids:"+spe_value_ids+";");
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("goods_id",goods_id);
    data.put("goods_info",goods_info);
    data.put("spe_value_ids",spe_value_ids);
    RequestConfig requestConfig=createRequestConfig("rq_get_goods_package");
    // The response type is set with setElement here, not setCls as in getGoodsDetails. Keep the
    // same setter if the model class changes.
    requestConfig.setElement(PackageModel.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//Merchant/get_goods_package");
    asyncTask.execute(requestConfig);
  }

  /**
   * 商品详情——用户收藏商品
   */
  public void collectGoods(ProcotolCallBack callBack,String userid,String goods_id,String type_id){
    Logger.logErrorMessage("供应商——商品详情——用户收藏商品","userid:"+userid+";goods_id:"+goods_id+";type_id:"+type_id+";");
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    data.put("goods_id",goods_id);
    data.put("type_id",type_id);
    RequestConfig requestConfig=createRequestConfig("rq_users_goods_collection");
    // Object.class is used where the caller needs no typed model from this response.
    requestConfig.setCls(Object.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//user/users_goods_collection");
    asyncTask.execute(requestConfig);
  }

  /**
   * 判断是否收藏
   */
  public void isGoodsCollected(ProcotolCallBack callBack,String user_id,String goods_id){
    Logger.logErrorMessage("判断是否收藏","user_id:"+user_id+";goods_id:"+goods_id+";");
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("user_id",user_id);
    data.put("goods_id",goods_id);
    RequestConfig requestConfig=createRequestConfig("rq_goods_collection_users");
    requestConfig.setCls(Object.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//user/goods_collection_users");
    asyncTask.execute(requestConfig);
  }

  /**
   * 查询收藏商品
   */
  public void getCollectedGoods(ProcotolCallBack callBack,String userid){
    Logger.logErrorMessage("查询收藏商品","userid:"+userid+";");
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    RequestConfig requestConfig=createRequestConfig("rq_goods_collection");
    // The response type uses setElement with CollectionModel. Switching to setCls would change how
    // the response type is declared for this request.
    requestConfig.setElement(CollectionModel.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//user/goods_collection");
    asyncTask.execute(requestConfig);
  }

  /**
   * 联系人——获得我的联系人
   */
  public void getContacts(ProcotolCallBack callBack,String uid){
    Logger.logErrorMessage("联系人——获得我的联系人","uid:"+uid);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("uid",uid);
    RequestConfig requestConfig=createRequestConfig("rq_linkman_all");
    // The contacts response is declared through setElement with UserModel. addOrder and
    // bindWithdrawMethod use setCls with the same class.
    requestConfig.setElement(UserModel.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index/User/atten");
    asyncTask.execute(requestConfig);
  }

  /**
   * 获得动态秘钥以及房间号（加入频道DynamicKey）
   */
  public void getDynamicKey(ProcotolCallBack callBack,String uid,String channel){
    Logger.logErrorMessage("联系人——获得动态秘钥以及房间号（加入频道DynamicKey）",";uid:"+uid+"channel"+channel);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("uid",uid);
    data.put("channel",channel);
    RequestConfig requestConfig=createRequestConfig("rq_getdynamic");
    requestConfig.setCls(DynamicKey.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index/Alpush/MediaChannelKey");
    asyncTask.execute(requestConfig);
  }

  /**
   * 改变货物状态和订单状态
   * 发货、收货（订单完成）、退货
   */
  public void deliverGoods(ProcotolCallBack callBack,String order_sn){
    // Only order_sn is sent. No field here chooses between shipping, receipt or return, so the
    // caller cannot select the state change through this method.
    Logger.logErrorMessage("改变货物状态和订单状态发货、收货（订单完成）、退货",";order_sn:"+order_sn);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("order_sn",order_sn);
    RequestConfig requestConfig=createRequestConfig("rq_deliver_goods");
    // The response is declared as a plain String rather than a model class, so the callback
    // receives it unmapped to any model.
    requestConfig.setCls(String.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//material/deliver_goods");
    asyncTask.execute(requestConfig);
  }

  /**
   * 确认收货
   */
  public void confirmReceipt(ProcotolCallBack callBack,String userid,String order_sn,String pay_password){
    // The payment password is written to the log as *** while the real value still goes into the
    // request map below. Keep that split when adding fields to the log line.
    Logger.logErrorMessage("确认收货","userid:"+userid+";order_sn:"+order_sn+";pay_password:***;");
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    data.put("order_sn",order_sn);
    data.put("pay_password",pay_password);
    RequestConfig requestConfig=createRequestConfig("rq_confirm");
    requestConfig.setCls(Object.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//material/confirm");
    asyncTask.execute(requestConfig);
  }

  /**
   * 支付——微信——生成统一下单的xml
   */
  public void createWechatOrderXml(ProcotolCallBack callBack,String userid,String order_id,String out_trade_no,String spbill_create_ip,String pay_type,String type,String money,String sum_months,String businessid,String sum_type,String plat_version){
    Logger.logErrorMessage("支付——微信——生成统一下单的xml","userid:"+userid+";order_id:"+order_id+";out_trade_no:"+out_trade_no+";spbill_create_ip:"+spbill_create_ip+";pay_type:"+pay_type+";type:"+type+";money:"+money+";sum_months:"+sum_months+";businessid:"+businessid+";sum_type:"+sum_type+";plat_version:"+plat_version);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    data.put("order_id",order_id);
    data.put("out_trade_no",out_trade_no);
    data.put("spbill_create_ip",spbill_create_ip);
    data.put("pay_type",pay_type);
    data.put("type",type);
    data.put("money",money);
    data.put("sum_months",sum_months);
    data.put("businessid",businessid);
    data.put("sum_type",sum_type);
    data.put("plat_version",plat_version);
    RequestConfig requestConfig=createRequestConfig("rq_unifiedorder_xml");
    // setCls(Object.class) is kept alongside setNeedParse(false) below, so a response class is
    // still declared even though the body is not parsed.
    requestConfig.setCls(Object.class);
    requestConfig.setData(data);
    // the response is raw XML, not JSON
    requestConfig.setNeedParse(false);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//Wechat/unifiedorder_xml");
    asyncTask.execute(requestConfig);
  }
  /**
   * 支付——余额支付
   */
  public void addOrder(ProcotolCallBack callBack,String userid,String order_id,String out_trade_no,String pay_type,String type,String money,String sum_months,String businessid,String sum_type,String pay_password){
    // The payment password is masked in the log in the same way. Every other argument, including
    // money, is logged as passed.
    Logger.logErrorMessage("支付——余额支付","userid:"+userid+";order_id:"+order_id+";out_trade_no:"+out_trade_no+";pay_type:"+pay_type+";type:"+type+";money:"+money+";sum_months:"+sum_months+";businessid:"+businessid+";sum_type:"+sum_type+";pay_password:***");
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    data.put("order_id",order_id);
    data.put("out_trade_no",out_trade_no);
    data.put("pay_type",pay_type);
    data.put("type",type);
    // money is forwarded as the caller's string. Any formatting, such as decimal places, has to be
    // done before this call.
    data.put("money",money);
    data.put("sum_months",sum_months);
    data.put("businessid",businessid);
    data.put("sum_type",sum_type);
    data.put("pay_password",pay_password);
    RequestConfig requestConfig=createRequestConfig("rq_balance_payment");
    requestConfig.setCls(UserModel.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//Wechat/balance_payment");
    asyncTask.execute(requestConfig);
  }
  /**
   * 支付状态的验证和取消当前支付状态
   */
  public void checkPaymentStatus(ProcotolCallBack callBack,String order_sn,String out_trade_no,String pay_dest_type,String pay_dest_sub_type,String status){
    Logger.logErrorMessage("支付——支付状态的验证和取消当前支付状态","order_sn:"+order_sn+";out_trade_no:"+out_trade_no+";pay_dest_type:"+pay_dest_type+";pay_dest_sub_type:"+pay_dest_sub_type+";status:"+status);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("order_sn",order_sn);
    data.put("out_trade_no",out_trade_no);
    data.put("pay_dest_type",pay_dest_type);
    data.put("pay_dest_sub_type",pay_dest_sub_type);
    // status is passed through untouched. This method itself does not decide whether the call
    // verifies or cancels the payment.
    data.put("status",status);
    RequestConfig requestConfig=createRequestConfig("rq_check_cancel");
    requestConfig.setCls(Object.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//Alipay/check_cancel");
    asyncTask.execute(requestConfig);
  }
    /**
     * 支付宝支付定金和付款
     */
    public void payWithAlipay(ProcotolCallBack callBack,String pay_dest_type,String pay_dest_sub_type,String order_id,String out_trade_no){
        // partner and service are read from KeyLibs at call time rather than passed in, so every
        // Alipay request from this class carries the same pair. Both values also appear in the log
        // line.
        Logger.logErrorMessage("支付——支付宝支付定金和付款","partner:"+KeyLibs.ali_partner+";service:"+KeyLibs.ali_service+";pay_dest_type:"+pay_dest_type+";pay_dest_sub_type:"+pay_dest_sub_type+";order_id:"+order_id+";out_trade_no:"+out_trade_no);
        BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
        Map<String,String> data=buildCommonParams();
        data.put("partner",KeyLibs.ali_partner);
        data.put("service",KeyLibs.ali_service);
        data.put("pay_dest_type",pay_dest_type);
        data.put("pay_dest_sub_type",pay_dest_sub_type);
        data.put("order_id",order_id);
        data.put("out_trade_no",out_trade_no);
        RequestConfig requestConfig=createRequestConfig("rq_doalipay");
        requestConfig.setCls(DoalipayModel.class);
        requestConfig.setData(data);
        requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//Alipay/doalipay");
        asyncTask.execute(requestConfig);
    }

  /**
   * 订单号生成
   */
    public void generateOrderSn(ProcotolCallBack callBack,String userid,String pay_dest_type,String pay_dest_sub_type,String quantity,String amount){
        Logger.logErrorMessage("支付——订单号生成",";userid:"+userid+";pay_dest_type:"+pay_dest_type+";pay_dest_sub_type:"+pay_dest_sub_type+";quantity"+quantity+";amount:"+amount);
        BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
        Map<String,String> data=buildCommonParams();
        data.put("userid",userid);
        data.put("pay_dest_type",pay_dest_type);
        data.put("pay_dest_sub_type",pay_dest_sub_type);
        // quantity and amount are sent as given strings. This method does no arithmetic, so the
        // caller is responsible for checking that they agree.
        data.put("quantity",quantity);
        data.put("amount",amount);
        RequestConfig requestConfig=createRequestConfig("rq_generate_order_sn");
        requestConfig.setCls(Object.class);
        requestConfig.setData(data);
        requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index/Material/buy_member");
        asyncTask.execute(requestConfig);
    }


  /**
   * 定金生成
   */
  public void createDepositOrder(ProcotolCallBack callBack,String userid,String orderid){
    Logger.logErrorMessage("支付——定金生成",";userid:"+userid+";orderid:"+orderid);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    data.put("orderid",orderid);
    RequestConfig requestConfig=createRequestConfig("rq_deposit_order");
    // The deposit response is mapped to CommodityOrderModel, the same order model a caller would
    // expect from an order request.
    requestConfig.setCls(CommodityOrderModel.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//material/deposit_order");
    asyncTask.execute(requestConfig);
  }
  /**
   * 用户钱包信息
   */
  public void getWalletInfo(ProcotolCallBack callBack,String userid,String username){
    Logger.logErrorMessage("用户钱包信息",";userid:"+userid+";username:"+username);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    data.put("username",username);
    RequestConfig requestConfig=createRequestConfig("rq_user_wallet_info");
    // The wallet response type is MalletInfoModel, spelled as the class is named.
    requestConfig.setCls(MalletInfoModel.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index/User/wallet_info");
    asyncTask.execute(requestConfig);
  }
  /**
   * 提现请求
   */
  public void requestWithdrawal(ProcotolCallBack callBack,String userid,String pay_id,String pay_way_type,String amount,String pay_password){
    // The password is masked here too. The amount is logged and sent exactly as the caller's
    // string, with no parsing, rounding or range check in this method.
    Logger.logErrorMessage("提现请求",";userid:"+userid+";pay_id:"+pay_id+";pay_way_type:"+pay_way_type+";amount:"+amount+";pay_password:***");
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    data.put("pay_id",pay_id);
    data.put("pay_way_type",pay_way_type);
    data.put("amount",amount);
    data.put("pay_password",pay_password);
    RequestConfig requestConfig=createRequestConfig("rq_deposit_request");
    requestConfig.setCls(Object.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index/User/withdraw_request");
    asyncTask.execute(requestConfig);
  }
  /**
   * 绑定提现方式
   */
  public void bindWithdrawMethod(ProcotolCallBack callBack,String userid, String username, String type_id, String receive_code, String account, String name, String deposit_bank, String bank_branch, String account_type){
    Logger.logErrorMessage("绑定提现方式","userid:" + userid + ";username:" + username + ";type_id：" + type_id + ";receive_code：" + receive_code + ";account：" + account + ";name：" + name + ";deposit_bank：" + deposit_bank + ";bank_branch：" + bank_branch + ";account_type：" + account_type);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    data.put("username",username);
    data.put("type_id",type_id);
    data.put("receive_code",receive_code);
    data.put("account",account);
    data.put("name",name);
    data.put("deposit_bank",deposit_bank);
    data.put("bank_branch",bank_branch);
    data.put("account_type",account_type);
    RequestConfig requestConfig=createRequestConfig("rq_bind_deposit_way");
    requestConfig.setCls(UserModel.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index/material/bind_payment");
    asyncTask.execute(requestConfig);
  }
  /**
   * 显示提现方式
   */
  public void getWithdrawMethod(ProcotolCallBack callBack,String userid,String type_id){
    Logger.logErrorMessage("显示提现方式",";userid:"+userid+";type_id:"+type_id);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    data.put("type_id",type_id);
    RequestConfig requestConfig=createRequestConfig("rq_get_deposit_account_info");
    // The response type is declared through setElement, unlike most payment-related calls in this
    // class.
    requestConfig.setElement(BondAccountInfo.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index/material/show_payment");
    asyncTask.execute(requestConfig);
  }

  /**
   * 获取用户资金明细
   */
  public void getCapitalDetails(ProcotolCallBack callBack,String userid){
    Logger.logErrorMessage("获取用户资金明细",";userid:"+userid);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    RequestConfig requestConfig=createRequestConfig("rq_get_user_capital_info");
    // The capital details response is mapped to a single BaseCapitalInfoModel object through
    // setCls.
    requestConfig.setCls(BaseCapitalInfoModel.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//User/user_tradedetail");
    asyncTask.execute(requestConfig);
  }

  /**
   * 返现红包
   */
  public void getRedPacket(ProcotolCallBack callBack,String userid,String order_sn,String pay_dest_type,String type){
    Logger.logErrorMessage("返现红包",";userid:"+userid+";order_sn:"+order_sn+";pay_dest_type:"+pay_dest_type+";type:"+type);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    data.put("order_sn",order_sn);
    data.put("pay_dest_type",pay_dest_type);
    data.put("type",type);
    RequestConfig requestConfig=createRequestConfig("rq_red_packet");
    // The red packet response is mapped to RedPacketsModel, the same type selectRedPacket uses, so
    // both can share handling code in the callback.
    requestConfig.setCls(RedPacketsModel.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//material/red_packet");
    asyncTask.execute(requestConfig);
  }

  /**
   * 拆红包
   */
  public void openRedPacket(ProcotolCallBack callBack,String order_sn,String id){
    Logger.logErrorMessage("拆红包",";order_sn:"+order_sn+";id:"+id);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("order_sn",order_sn);
    data.put("id",id);
    RequestConfig requestConfig=createRequestConfig("rq_open_red");
    // As with deliverGoods, the response type is a plain String and not RedPacketsModel, unlike
    // the other two red packet calls.
    requestConfig.setCls(String.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//material/open_red");
    asyncTask.execute(requestConfig);
  }
  /**
   * 查询红包
   */
  public void selectRedPacket(ProcotolCallBack callBack,String order_sn,String userid){
    Logger.logErrorMessage("查询红包",";order_sn:"+order_sn+";userid:"+userid);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("order_sn",order_sn);
    data.put("userid",userid);
    RequestConfig requestConfig=createRequestConfig("rq_select_red");
    requestConfig.setCls(RedPacketsModel.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//material/select_red");
    asyncTask.execute(requestConfig);
  }
  /**
   * 添加好友
   */
  public void addContact(ProcotolCallBack callBack,String userid,String bind_user_id){
    Logger.logErrorMessage("添加好友","userid:"+userid+";bind_user_id:"+bind_user_id+";");
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    // Both ids are forwarded as given. The method does not stop a user from passing their own id
    // as bind_user_id.
    data.put("bind_user_id",bind_user_id);
    RequestConfig requestConfig=createRequestConfig("rq_add_contacts");
    requestConfig.setCls(Object.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//User/add_contacts");
    asyncTask.execute(requestConfig);
  }

	public void deleteContacts(ProcotolCallBack procotolCallBack,
			String userId, String bind_user_id) {
		// Arguments are logged before the request is built, so the log records what was about to
		// be sent whatever the outcome of the request.
		Logger.logErrorMessage("用户——删除联系人（解除绑定）", "userid:" + userId
				+ ";bind_user_id:" + bind_user_id + ";");
		// A new task is created on each call and bound to this call's callback, so a task is never
		// shared between requests.
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		// Common parameters come first so the method-specific keys are added on top. A method key
		// with the same name as a common one replaces the shared value, because Map.put
		// overwrites.
		Map<String, String> data = buildCommonParams();
		data.put("userid", userId);
		data.put("bind_user_id", bind_user_id);
		RequestConfig requestConfig = createRequestConfig("rq_delete_contacts");
		requestConfig.setCls(Object.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//user/delete_contacts");
		baseAsyncTask.execute(requestConfig);
	}

	public void queryTemplet(ProcotolCallBack procotolCallBack, String userId) {
		Logger.logErrorMessage("公司——样板查询", "userid:" + userId + ";");
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		data.put("userid", userId);
		RequestConfig requestConfig = createRequestConfig("rq_templet");
		requestConfig.setElement(SampleModel.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//Material/templet");
		baseAsyncTask.execute(requestConfig);
	}

	/**
	 * img is either a local path or an address containing "http"; only the local form is uploaded.
	 * templet_id, room_id, style and material are always sent, even when null.
	 */
	public void saveTemplet(ProcotolCallBack procotolCallBack, String userId,
			String templet_id, String room_id, String style, String material,
			String img) {
		Logger.logErrorMessage("公司——样板添加、修改", "userid:" + userId
				+ ";templet_id:" + templet_id + ";room_id:" + room_id
				+ ";style:" + style + ";" + "material:" + material + ";");
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		data.put("userid", userId);
		data.put("templet_id", templet_id);
		data.put("room_id", room_id);
		data.put("style", style);
		data.put("material", material);
		RequestConfig requestConfig = createRequestConfig("rq_templet_operate");
		requestConfig.setCls(Object.class);
		// 只有本地图片才需要上传
		if (img.indexOf("http") == -1) {
			Map<String, String> file = new HashMap<String, String>();
			file.put("img", img);
			// setFiles is called only for a local image, so a remote-image save carries no file
			// map at all. saveFees differs: it always sets one, possibly empty.
			requestConfig.setFiles(file);
		}
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//Material/templet_operate");
		baseAsyncTask.execute(requestConfig);
	}

	public void deleteTemplet(ProcotolCallBack procotolCallBack, String userId,
			String templet_id) {
		Logger.logErrorMessage("公司——删除样板", "userid:" + userId
				+ ";templet_id:" + templet_id + ";");
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		data.put("userid", userId);
		data.put("templet_id", templet_id);
		RequestConfig requestConfig = createRequestConfig("rq_templet_delete");
		requestConfig.setCls(Object.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//Material/templet_delete");
		baseAsyncTask.execute(requestConfig);
	}

	/** -------------- 质量纵贯线 ----------------- **/
	/**
	 * 获取用户确定的家具和家电和卫浴
	 * 
	 * @param procotolCallBack
	 * @param project_id
	 */
	public void queryUserSelectedAll(ProcotolCallBack procotolCallBack,
			String project_id) {
		Logger.logErrorMessage("质量纵贯线——获取用户确定的家具和家电和卫浴", "project_id:"
				+ project_id + ";");
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		data.put("project_id", project_id);
		RequestConfig requestConfig = createRequestConfig("rq_user_select_all");
		requestConfig.setCls(MaterialListModel.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//Usergoods/userSelectAll");
		baseAsyncTask.execute(requestConfig);
	}

	/**
	 * 家具信息
	 * 
	 * @param procotolCallBack
	 * @param task_id
	 */
	public void queryFurnitureInfo(ProcotolCallBack procotolCallBack,
			String task_id) {
		Logger.logErrorMessage("质量纵贯线——家具信息", "task_id:" + task_id + ";");
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		data.put("task_id", task_id);
		RequestConfig requestConfig = createRequestConfig("rq_furniture_info");
		requestConfig.setElement(MaterialModel.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//Material/furniture_info");
		baseAsyncTask.execute(requestConfig);
	}

	/**
	 * 获取保存家具信息
	 * 
	 * @param procotolCallBack
	 * @param userid
	 * @param task_id
	 * @param project_id
	 */
	public void querySavedFurnitureInfo(ProcotolCallBack procotolCallBack,
			String userid, String task_id, String project_id) {
		Logger.logErrorMessage("质量纵贯线——获取保存家具信息", "userid:" + userid
				+ ";task_id:" + task_id + ";project_id:" + project_id + ";");
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		data.put("userid", userid);
		data.put("task_id", task_id);
		data.put("project_id", project_id);
		RequestConfig requestConfig = createRequestConfig("rq_furniture_info_user");
		requestConfig.setElement(MaterialModel.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//Material/furniture_info_user");
		baseAsyncTask.execute(requestConfig);
	}

	/**
	 * 保存家具信息
	 * 
	 * @param procotolCallBack
	 * @param userid
	 * @param task_id
	 * @param project_id
	 * @param furniture_info
	 */
	public void saveFurnitureInfo(ProcotolCallBack procotolCallBack,
			String userid, String task_id, String project_id,
			String furniture_info) {
		Logger.logErrorMessage("质量纵贯线——保存家具信息", "userid:" + userid
				+ ";task_id:" + task_id + ";project_id:" + project_id
				+ ";furniture_info:" + furniture_info + ";");
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		data.put("userid", userid);
		data.put("task_id", task_id);
		data.put("project_id", project_id);
		data.put("furniture_info", furniture_info);
		RequestConfig requestConfig = createRequestConfig("rq_furniture_save");
		requestConfig.setCls(Object.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//Material/furniture_save");
		baseAsyncTask.execute(requestConfig);
	}

	/**
	 * 查询最新装修进程
	 * 
	 * @param procotolCallBack
	 * @param process_id
	 * @param project_id
	 */
	public void queryLatestProcess(ProcotolCallBack procotolCallBack,
			String process_id, String project_id) {
		Logger.logErrorMessage("质量纵贯线——查询最新装修进程", "process_id:" + process_id
				+ ";project_id:" + project_id + ";");
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		data.put("process_id", process_id);
		data.put("project_id", project_id);
		RequestConfig requestConfig = createRequestConfig("rq_select_process");
		requestConfig.setElement(ConstructionProgressModel.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//User/select_process");
		baseAsyncTask.execute(requestConfig);
	}

	/**
	 * 获取装修风格
	 * 
	 * @param procotolCallBack
	 * @param userid
	 * @param project_id
	 */
	public void queryDecorationStyle(ProcotolCallBack procotolCallBack,
			String userid, String project_id) {
		Logger.logErrorMessage("质量纵贯线——获取装修风格", "userid:" + userid
				+ ";project_id:" + project_id + ";");
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		data.put("userid", userid);
		data.put("project_id", project_id);
		RequestConfig requestConfig = createRequestConfig("rq_select_style");
		requestConfig.setCls(CurrentStyleModel.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//User/select_style");
		baseAsyncTask.execute(requestConfig);
	}

	/**
	 * 添加装修风格
	 * 
	 * @param procotolCallBack
	 * @param userid
	 * @param style_id
	 * @param project_id
	 */
	public void addStyle(ProcotolCallBack procotolCallBack, String userid,
			String style_id, String project_id) {
		Logger.logErrorMessage("质量纵贯线——获取装修风格", "userid:" + userid
				+ ";style_id:" + style_id + ";project_id:" + project_id + ";");
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		data.put("userid", userid);
		data.put("style_id", style_id);
		data.put("project_id", project_id);
		RequestConfig requestConfig = createRequestConfig("rq_add_style");
		requestConfig.setCls(Object.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//User/add_style");
		baseAsyncTask.execute(requestConfig);
	}

	/**
	 * 项目经理设置任务项状态（未开始——>已开始）
	 * 
	 * @param procotolCallBack
	 * @param userid
	 * @param task_id
	 * @param project_id
	 */
	public void setTaskStatus(ProcotolCallBack procotolCallBack, String userid,
			String task_id, String project_id) {
		Logger.logErrorMessage("项目经理设置任务项状态（未开始——>已开始）", "userid:" + userid
				+ ";task_id:" + task_id + ";project_id:" + project_id);
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		data.put("userid", userid);
		data.put("task_id", task_id);
		data.put("project_id", project_id);
		RequestConfig requestConfig = createRequestConfig("rq_set_status");
		requestConfig.setCls(Object.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//User/set_status");
		baseAsyncTask.execute(requestConfig);
	}

	/**
	 * 获取装修项目详情
	 * 
	 * @param procotolCallBack
	 * @param userid
	 * @param project_id
	 */
	public void queryProjectDetails(ProcotolCallBack procotolCallBack,
			String userid, String project_id) {
		Logger.logErrorMessage("获取装修项目详情", "userid:" + userid
				+ ";project_id:" + project_id);
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		data.put("userid", userid);
		data.put("project_id", project_id);
		RequestConfig requestConfig = createRequestConfig("rq_project_details");
		requestConfig.setCls(ProjectInfoModel.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//User/project_details");
		baseAsyncTask.execute(requestConfig);
	}

	/**
	 * 装修项目完成状态
	 * 
	 * @param procotolCallBack
	 * @param project_id
	 */
	public void endProject(ProcotolCallBack procotolCallBack, String project_id) {
		Logger.logErrorMessage("装修项目完成状态", "project_id:" + project_id + ";");
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		data.put("project_id", project_id);
		RequestConfig requestConfig = createRequestConfig("rq_project_end");
		requestConfig.setCls(Object.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//User/project_end");
		baseAsyncTask.execute(requestConfig);
	}

	/**
	 * 项目经理上报项目
	 * 
	 * @param procotolCallBack
	 * @param id
	 * @param create_id
	 * @param company_flag
	 */
	public void reportProject(ProcotolCallBack procotolCallBack, String id,
			String create_id, String company_flag) {
		Logger.logErrorMessage("项目经理上报项目", "id:" + id + ", create_id:"
				+ create_id + ", company_flag:" + company_flag + ";");
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		data.put("id", id);
		data.put("create_id", create_id);
		data.put("company_flag", company_flag);
		RequestConfig requestConfig = createRequestConfig("rq_report_project");
		requestConfig.setCls(Object.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//User/report_project");
		baseAsyncTask.execute(requestConfig);
	}

	/**
	 * 解除装修项目绑定关系（项目经理，设计师，公司）
	 * 
	 * @param procotolCallBack
	 * @param userid
	 * @param del_id
	 * @param project_id
	 */
	public void deleteBind(ProcotolCallBack procotolCallBack, String userid,
			String del_id, String project_id) {
		Logger.logErrorMessage("解除装修项目绑定关系（项目经理、设计师、公司）", "userid:" + userid
				+ ";del_id:" + del_id + ";project_id:" + project_id + ";");
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		data.put("userid", userid);
		data.put("del_id", del_id);
		data.put("project_id", project_id);
		RequestConfig requestConfig = createRequestConfig("rq_delete_bind");
		requestConfig.setCls(Object.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//User/delete_bind");
		baseAsyncTask.execute(requestConfig);
	}

	/**
	 * 添加、修改费用清单
	 * 
	 * @param procotolCallBack
	 * @param type
	 * @param list_id
	 * @param project_id
	 * @param name
	 * @param amount
	 * @param img
	 */
	public void saveFees(ProcotolCallBack procotolCallBack, String type,
			String list_id, String project_id, String name, String amount,
			List img) {
		Logger.logErrorMessage("添加、修改费用清单", "type:" + type + ",list_id:"
				+ list_id + ",project_id:" + project_id + ",name:" + name
				+ ",amount:" + amount + ";,images:" + img);
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		data.put("type", type);
		data.put("list_id", list_id);
		data.put("project_id", project_id);
		data.put("name", name);
		data.put("amount", amount);
		// The map is created before the size check so that setFiles below always receives a map,
		// never null, even when there are no images.
		Map<String, String> file = new HashMap<String, String>();
		// An empty list sends no "img[]" entry but still sets the empty file map. A null list
		// throws NullPointerException before any request is built.
		if (img.size() > 0) {
			// 多张图片以逗号拼接
			StringBuffer url = new StringBuffer();
			for (int i = 0; i < img.size(); i++) {
				url.append(img.get(i)).append(",");
			}
			// This drops the trailing comma. For example, ["a.jpg", "b.jpg"] builds "a.jpg,b.jpg,"
			// and sends "a.jpg,b.jpg". All images travel as one value under the single key
			// "img[]", not as one entry per image, since the map holds one value per key.
			file.put("img[]", url.substring(0, url.length() - 1));
		}
		RequestConfig requestConfig = createRequestConfig("rq_fees_list");
		requestConfig.setFiles(file);
		requestConfig.setCls(Object.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//Manager/fees_modify");
		baseAsyncTask.execute(requestConfig);
	}

	/**
	 * 查询费用清单
	 * 
	 * @param procotolCallBack
	 * @param project_id
	 */
	public void queryFeesList(ProcotolCallBack procotolCallBack,
			String project_id) {
		Logger.logErrorMessage("查询费用清单", "project_id:" + project_id);
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		data.put("project_id", project_id);
		RequestConfig requestConfig = createRequestConfig("rq_select_fees_list");
		requestConfig.setCls(FeesModel.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//Manager/select_fees_list");
		baseAsyncTask.execute(requestConfig);
	}

	/**
	 * 查询费用清单分类
	 * 
	 * @param procotolCallBack
	 */
	public void queryFeesCategory(ProcotolCallBack procotolCallBack) {
		// This request takes no arguments, so the literal "GET" is logged where the other methods
		// log their parameters. Only the common parameters are sent.
		Logger.logErrorMessage("查询费用清单分类", "GET");
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		RequestConfig requestConfig = createRequestConfig("rq_fees_list_category");
		requestConfig.setElement(FeesCategoryModel.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index/User/fees_list_category");
		baseAsyncTask.execute(requestConfig);
	}

	/**
	 * 设置费用清单查看状态
	 * 
	 * @param procotolCallBack
	 * @param userid
	 * @param project_id
	 * @param fee_id
	 * @param state
	 */
	public void setFeesListStatus(ProcotolCallBack procotolCallBack,
			String userid, String project_id, String fee_id, String state) {
		Logger.logErrorMessage("设置费用清单查看状态", "userid:" + userid
				+ ",project_id:" + project_id + ",fee_id:" + fee_id + ",state:"
				+ state);
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		data.put("userid", userid);
		data.put("project_id", project_id);
		data.put("fee_id", fee_id);
		data.put("state", state);
		RequestConfig requestConfig = createRequestConfig("rq_set_fees_list_status");
		requestConfig.setCls(Object.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//Manager/set_fees_list_status");
		baseAsyncTask.execute(requestConfig);
	}

	/**
	 * 删除费用清单
	 * 
	 * @param procotolCallBack
	 * @param project_id
	 * @param fee_id
	 */
	public void deleteFeesList(ProcotolCallBack procotolCallBack,
			String project_id, String fee_id) {
		Logger.logErrorMessage("删除费用清单", "project_id:" + project_id + ",fee_id:"
				+ fee_id);
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		data.put("project_id", project_id);
		data.put("fee_id", fee_id);
		RequestConfig requestConfig = createRequestConfig("rq_delete_fees_list");
		requestConfig.setCls(Object.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//Manager/delete_fees_list");
		baseAsyncTask.execute(requestConfig);
	}

	/**
	 * 删除费用清单图片
	 * 
	 * @param procotolCallBack
	 * @param img_id
	 * @param fee_id
	 */
	public void deleteFeesImage(ProcotolCallBack procotolCallBack,
			String img_id, String fee_id) {
		Logger.logErrorMessage("删除费用清单图片", "img_id:" + img_id + ",fee_id:"
				+ fee_id);
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		data.put("img_id", img_id);
		data.put("fee_id", fee_id);
		RequestConfig requestConfig = createRequestConfig("rq_delete_fees_image");
		requestConfig.setCls(Object.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//Manager/delete_fees_img");
		baseAsyncTask.execute(requestConfig);
	}

	/**
	 * 获取装修公司的管理列表
	 * 
	 * @param procotolCallBack
	 * @param company_id
	 */
	public void queryCompanyArticles(ProcotolCallBack procotolCallBack,
			String company_id) {
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		Logger.logErrorMessage("获取装修公司的管理列表", "company_id:" + company_id);
		// A null company_id leaves the key out instead of putting a null value into the map. The
		// log line above still prints "null" in that case.
		if (company_id != null) {
			data.put("company_id", company_id);
		}
		RequestConfig requestConfig = createRequestConfig("rq_companymanage");
		requestConfig.setCls(CompanyArticleManage.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//User/article_manage");
		baseAsyncTask.execute(requestConfig);
	}

	/**
	 * 装修套餐
	 * 
	 * @param procotolCallBack
	 * @param user_id
	 */
	public void queryCombination(ProcotolCallBack procotolCallBack,
			String user_id) {
		Logger.logErrorMessage("装修套餐", "user_id:" + user_id);
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		data.put("user_id", user_id);
		RequestConfig requestConfig = createRequestConfig("rq_combination");
		requestConfig.setElement(ArticleMoreModel.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//user/show_project_package");
		baseAsyncTask.execute(requestConfig);
	}

	/**
	 * 案例列表
	 * 
	 * @param procotolCallBack
	 * @param user_id
	 */
	public void queryCases(ProcotolCallBack procotolCallBack, String user_id) {
		Logger.logErrorMessage("案例列表", "user_id:" + user_id);
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		// The argument is named user_id but is sent under the key "userid", while queryCombination
		// and queryMoreCases send "user_id". Each key must stay as its endpoint expects, so the
		// names are not interchangeable.
		data.put("userid", user_id);
		RequestConfig requestConfig = createRequestConfig("rq_cases_list");
		requestConfig.setElement(ArticleMoreModel.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//user/cases_list");
		baseAsyncTask.execute(requestConfig);
	}

	/**
	 * 更多案例
	 * 
	 * @param procotolCallBack
	 * @param user_id
	 * @param type
	 * @param sort
	 * @param p
	 * @param size
	 * @param style
	 * @param house_type
	 */
	public void queryMoreCases(ProcotolCallBack procotolCallBack,
			String user_id, String type, String sort, int p, int size,
			String style, String house_type) {
		Logger.logErrorMessage("更多案例", "user_id:" + user_id + ", type:" + type
				+ ", sort:" + sort + ", p:" + p + ", size:" + size
				+ ",style:" + style + ",house_type:" + house_type);
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(procotolCallBack);
		Map<String, String> data = buildCommonParams();
		data.put("user_id", user_id);
		data.put("type", type);
		data.put("sort", sort);
		// p and size are ints, so they are always present and become decimal strings; for example
		// p = 2 and size = 10 are sent as "2" and "10". The String arguments get no such guarantee
		// and are put into the map as they are, null included.
		data.put("p", p + "");
		data.put("size", size + "");
		data.put("style", style);
		data.put("house_type", house_type);
		RequestConfig requestConfig = createRequestConfig("rq_article_more");
		requestConfig.setElement(ArticleMoreModel.class);
		requestConfig.setData(data);
		requestConfig
				.setWebAddress("https://apiv2.example/yigongjuv41/api/public/index.php/index//article/article_more");
		baseAsyncTask.execute(requestConfig);
	}

	/**
	 * Every request below follows the same order. The common parameters from buildCommonParams
	 * come first, then the endpoint's own fields, then a RequestConfig with tag, result type and
	 * address. Last comes an asynchronous execute whose outcome reaches the given callback. A
	 * field put after the common ones replaces any common entry with the same key.
	 */
	public void requestArticleDetails(ProcotolCallBack callBack, String userId, String id, String category_id) {
		Logger.logErrorMessage("更多案例详情", "user_id:" + userId + ", id:" + id);
		BaseAsyncTask task = new BaseAsyncTask(callBack);

		Map<String, String> map = buildCommonParams();
		map.put("user_id", userId);
		map.put("id", id);
		map.put("category_id", category_id);

		RequestConfig c = createRequestConfig("rq_article_details_link");
		c.setCls(Object.class);
		c.setData(map);
		c.setWebAddress("https://api.service.example/appv41/api/public/index.php/index//User/article_details_link");

		task.execute(c);
	}

	public void getConsultId(ProcotolCallBack callBack, String self_id, String category_id, String article_id, String user_id, String type) {
		Logger.logErrorMessage("获取聊天用户user_id", "self_id:" + self_id + ", category_id:" + category_id + ", article_id:" + article_id + ", user_id:" + user_id);
		BaseAsyncTask task = new BaseAsyncTask(callBack);

		Map<String, String> map = buildCommonParams();
		map.put("self_id", self_id);
		map.put("category_id", category_id);
		map.put("article_id", article_id);
		map.put("user_id", user_id);
		map.put("type", type);

		RequestConfig c = createRequestConfig("rq_get_consult_id");
		c.setCls(Object.class);
		c.setData(map);
		c.setWebAddress("https://api.service.example/appv41/api/public/index.php/index//company/get_consult_id");

		task.execute(c);
	}

	/**
	 * images must not be null, because its size is read without a check. An empty list still sends
	 * "images[]" with an empty string.
	 */
	public void updateUserArticle(ProcotolCallBack callBack, String id, String user_id, String category_id, String article_info, List<String> images, String city_id) {
		Logger.logErrorMessage("案例编辑更新", "user_id:" + user_id + ";id:" + id + ";category_id:" + category_id + ";article_info:" + article_info + ";city_id:" + city_id + ";images:" + images);
		BaseAsyncTask task = new BaseAsyncTask(callBack);

		Map<String, String> map = buildCommonParams();
		map.put("user_id", user_id);
		map.put("id", id);
		map.put("category_id", category_id);
		map.put("article_info", article_info);
		map.put("city_id", city_id);

		RequestConfig c = createRequestConfig("rq_user_article_update");
		Map<String, String> picMap = new HashMap<>();
		StringBuffer sbF = new StringBuffer();
		// Joins the paths with commas. For example, ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg" once
		// the trailing comma is dropped below.
		for (int i = 0; i < images.size(); i++) {
			sbF.append(images.get(i)).append(",");
		}
		// The buffer is empty only when the list is, and deleteCharAt(-1) would throw there.
		if (sbF.length() != 0) {
			sbF.deleteCharAt(sbF.length() - 1);
		}
		// The joined paths go through setFiles rather than setData, as one string under the key
		// "images[]".
		picMap.put("images[]", sbF.toString());
		c.setCls(Object.class);
		c.setData(map);
		c.setFiles(picMap);
		c.setWebAddress("https://api.service.example/appv41/api/public/index.php/index//user/user_article_update");

		task.execute(c);
	}

	public void deleteArticleImage(ProcotolCallBack callBack, String id) {
		Logger.logErrorMessage("删除案例图像", "id:" + id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);

		Map<String, String> map = buildCommonParams();
		map.put("id", id);

		RequestConfig c = createRequestConfig("rq_article_delete_image");
		c.setCls(Object.class);
		c.setData(map);
		c.setWebAddress("https://api.service.example/appv41/api/public/index.php/index//user/article_delete_image");

		task.execute(c);
	}

	public void getArticleImages(ProcotolCallBack callBack, String id) {
		Logger.logErrorMessage("获取案例中的图片", "id:" + id);
		BaseAsyncTask task = new BaseAsyncTask(callBack);

		Map<String, String> map = buildCommonParams();
		map.put("id", id);

		RequestConfig c = createRequestConfig("rq_user_article_show");
		c.setCls(ArticleMoreModel.class);
		c.setData(map);
		c.setWebAddress("https://api.service.example/appv41/api/public/index.php/index//user/user_article_show");

		task.execute(c);
	}

	/**
	 * The article is sent under the key "article_id", while deleteArticleImage and
	 * getArticleImages use "id".
	 */
	public void deleteArticle(ProcotolCallBack callBack, String article_id) {
		Logger.logErrorMessage("删除文章", "article_id:" + article_id);
		BaseAsyncTask task = new BaseAsyncTask(callBack);

		Map<String, String> map = buildCommonParams();
		map.put("article_id", article_id);

		RequestConfig c = createRequestConfig("rq_del_article");
		c.setCls(Object.class);
		c.setData(map);
		c.setWebAddress("https://api.service.example/appv41/api/public/index.php/index//user/del_article");

		task.execute(c);
	}

	/**
	 * Only the common parameters are sent, and the result type is given with setElement.
	 */
	public void requestFootprintItems(ProcotolCallBack callback) {
		BaseAsyncTask task = new BaseAsyncTask(callback);

		Map<String, String> map = buildCommonParams();

		RequestConfig c = createRequestConfig("rq_footprint_items");
		c.setElement(FootprintModel.class);
		c.setData(map);
		c.setWebAddress("https://api.service.example/appv41/api/public/index.php/index//footprint/items");

		task.execute(c);
	}

	/**
	 * The footprint entry is chosen by its id alone, on top of the common parameters.
	 */
	public void deleteFootprint(ProcotolCallBack callBack,String id){
		BaseAsyncTask task=new BaseAsyncTask(callBack);
		Map<String,String> map=buildCommonParams();
		map.put("id",id);

		RequestConfig r=createRequestConfig("rq_footprint_delete");
		r.setCls(Object.class);
		r.setData(map);
		r.setWebAddress("https://api.service.example/appv41/api/public/index.php/index//footprint/delete");
		task.execute(r);
	}

	/*************************
	 *装修资料库
	 ************************/
	public void requestSubCategories(ProcotolCallBack callback, String category_id) {
		Logger.logErrorMessage("装修课堂查看更多", "category_id:" + category_id);
		BaseAsyncTask task = new BaseAsyncTask(callback);

		Map<String, String> map = buildCommonParams();
		map.put("category_id", category_id);

		RequestConfig c = createRequestConfig("rq_show_sub");
		c.setElement(IndexDataModel.ArticleSubCategoryBean.class);
		c.setData(map);
		c.setWebAddress("https://api.service.example/appv41/api/public/index.php/index//User/articleSubCatogory");

		task.execute(c);
	}

	public void requestSubCategoryArticles(ProcotolCallBack callback, String category_id, String sub_category_id, String p) {
		Logger.logErrorMessage("装修课堂查看更多", "category_id:" + category_id + ";sub_category_id:" + sub_category_id);
		BaseAsyncTask task = new BaseAsyncTask(callback);
		Map<String, String> map = buildCommonParams();
		map.put("category_id", category_id);
		map.put("page", p);

		// TextUtils.isEmpty covers both null and "". In either case the key is left out instead of
		// being sent blank, and the server gets only the common fields, category_id and page.
		if(!TextUtils.isEmpty(sub_category_id)){
			Log.e("showSubArticleList","传入了sub_category_id参数===>"+ sub_category_id);
			map.put("sub_category_id", sub_category_id);
		}

		RequestConfig c = createRequestConfig("rq_show_sub_article");
		c.setElement(NewsModel.class);
		c.setData(map);
		c.setWebAddress("https://api.service.example/appv41/api/public/index.php/index//User/articleSubCategoryArticle");

		task.execute(c);
	}

	/******************************
	 * 维保相关接口
	 *************************************/

	public void requestMaintenanceTypes(ProcotolCallBack callback) {
		Logger.logErrorMessage("维保清单(维保清单分类)", "GET");
		BaseAsyncTask task = new BaseAsyncTask(callback);

		Map<String, String> map = buildCommonParams();

		RequestConfig c = createRequestConfig("rq_get_maintenance_type");
		c.setCls(ShowMaintenanceGroupModel.class);
		c.setData(map);
		c.setWebAddress("https://api.service.example/appv41/api/public/index.php/index//Maintenance/get_maintenance_type");

		task.execute(c);
	}

	public void requestMaintenanceChildren(ProcotolCallBack callback, String sets_id, String project_id) {
		Logger.logErrorMessage("查询子项维保清单(业主)", "sets_id:" + sets_id + ";project_id:" + project_id);
		BaseAsyncTask task = new BaseAsyncTask(callback);

		Map<String, String> map = buildCommonParams();
		map.put("sets_id", sets_id);
		map.put("project_id", project_id);

		// The tag carries sets_id, so each set gets its own tag. For example, sets_id "3" gives
		// "rq_show_Maintenance3", and code that matches on the tag must use the combined string.
		RequestConfig c = createRequestConfig("rq_show_Maintenance" + sets_id);
		c.setCls(ShowMaintenanceChildModel.class);
		c.setData(map);
		c.setWebAddress("https://api.service.example/appv41/api/public/index.php/index//Maintenance/show_Maintenance");

		task.execute(c);
	}

	public void requestMaintenanceDetails(ProcotolCallBack callback, String maintain_id,
			String sets_id) {
		Logger.logErrorMessage("维保详情接口(硬装)", "maintain_id:" + maintain_id
				+ ", sets_id:" + sets_id);
		BaseAsyncTask task = new BaseAsyncTask(callback);

		Map<String, String> map = buildCommonParams();

		map.put("maintain_id", maintain_id);
		map.put("sets_id", sets_id);

		// This tag and this address are shared with requestSoftFurnishingDetails. Only the result
		// class differs, so a callback cannot tell the two responses apart by tag alone.
		RequestConfig c = createRequestConfig("rq_maintenance_details");
		c.setCls(MaintenanceDetailsModel.class);
		c.setData(map);
		c.setWebAddress("https://api.service.example/appv41/api/public/index.php/index//Maintenance/maintenance_details");

		task.execute(c);
	}
	public void requestSoftFurnishingDetails(ProcotolCallBack callback,String maintain_id,String sets_id){
		Logger.logErrorMessage("维保详情接口（家具设备软装）","maintain_id:"+maintain_id+", sets_id:"+sets_id);
		BaseAsyncTask task=new BaseAsyncTask(callback);

		Map<String, String> map = buildCommonParams();

		map.put("maintain_id", maintain_id);
		map.put("sets_id", sets_id);

		// The tag and address are the same as requestMaintenanceDetails. Here the response is read
		// into MaintenanceDetailsModel2 instead of MaintenanceDetailsModel.
		RequestConfig c = createRequestConfig("rq_maintenance_details");
		c.setCls(MaintenanceDetailsModel2.class);
		c.setData(map);
		c.setWebAddress("https://api.service.example/appv41/api/public/index.php/index//Maintenance/maintenance_details");

		task.execute(c);
	}

	/**
	 * images may be null, and then no file map is set at all. An empty list sets an empty file
	 * map. A non-empty list sends "img[]" as one comma-joined string.
	 */
	public void saveHardDecorationMaintenance(ProcotolCallBack callback, String project_id, String type, String list_id, String sets_id, String sets_name,
			String company_name, String manager, String mobile, String address, String notice,
			String facepro_start_time, String facepro_end_time, String underfacepro_start_time, String underfacepro_end_time, String terms, List images) {
		Logger.logErrorMessage("添加、修改维保清单(硬装)", "project_id:" + project_id + ";type:" + type + ";list_id:" + list_id + ";sets_id:" + sets_id +";sets_name:"+sets_name+";company_name:"+company_name+";manager:"+manager+";mobile:"+mobile+";address:"+address+";notice:"+notice+";facepro_start_time:"+facepro_start_time+";facepro_end_time:"+facepro_end_time+";underfacepro_start_time:"+underfacepro_start_time+";underfacepro_end_time:"+underfacepro_end_time+";terms:"+terms+";images:"+images+";");
		BaseAsyncTask task = new BaseAsyncTask(callback);

		Map<String, String> map = buildCommonParams();
		map.put("project_id", project_id);
		map.put("type", type);
		map.put("list_id", list_id);
		map.put("sets_id", sets_id);
		map.put("sets_name", sets_name);
		map.put("company_name", company_name);
		map.put("manager", manager);
		map.put("mobile", mobile);
		map.put("address", address);
		map.put("notice", notice);
		map.put("facepro_start_time", facepro_start_time);
		map.put("facepro_end_time", facepro_end_time);
		map.put("underfacepro_start_time", underfacepro_start_time);
		map.put("underfacepro_end_time", underfacepro_end_time);
		map.put("terms", terms);

		// This tag is shared with saveSoftFurnishingMaintenance, so both save variants report
		// under "rq_maintenance_modify".
		RequestConfig c = createRequestConfig("rq_maintenance_modify");
		if (images != null) {
			Map<String, String> picMap = new HashMap<>();
			if (images.size() > 0) {
				StringBuffer sbF = new StringBuffer();
				for (int i = 0; i < images.size(); i++) {
					sbF.append(images.get(i)).append(",");
				}
				// substring drops the trailing comma, so "x.jpg,y.jpg," becomes "x.jpg,y.jpg". The
				// size check above keeps this from running on an empty buffer, where the end index
				// would be -1.
				picMap.put("img[]", sbF.substring(0, sbF.length() - 1));
			}
			c.setFiles(picMap);
		}
		c.setCls(Object.class);
		c.setData(map);
		c.setWebAddress("https://api.service.example/appv41/api/public/index.php/index//Maintenance/maintenance_modify");

		task.execute(c);
	}

	/**
	 * The image rules match saveHardDecorationMaintenance. This variant also sends user_id, a
	 * warranty period and the category fields, and omits the facepro and underfacepro time ranges.
	 */
	public void saveSoftFurnishingMaintenance(ProcotolCallBack callback, String project_id, String user_id,
			String type, String list_id, String sets_id, String sets_name, String company_name, String manager, String mobile,
			String address, String notice, String warranty_start_time, String warranty_end_time,
			String category_id, String category_name, List images) {
		Logger.logErrorMessage("添加、修改维保清单(家具软装)",
				"project_id:" + project_id + ";user_id:" + user_id + ";type:" + type + ";list_id:" + list_id
						+ ";sets_id:" + sets_id+";sets_name:"+sets_name+";company_name:"+company_name+";manager:"+manager+";mobile:"+mobile+";address:"+address+";notice:"+notice+";warranty_start_time:"+warranty_start_time+";warranty_end_time:"+warranty_end_time+";category_id:"+category_id+";category_name:"+category_name+";images:"+images+";");
		BaseAsyncTask task = new BaseAsyncTask(callback);

		Map<String, String> map = buildCommonParams();

		map.put("project_id", project_id);
		map.put("user_id", user_id);
		map.put("type", type);
		map.put("list_id", list_id);
		map.put("sets_id", sets_id);
		map.put("sets_name", sets_name);
		map.put("company_name", company_name);
		map.put("manager", manager);
		map.put("mobile", mobile);
		map.put("address", address);
		map.put("notice", notice);
		map.put("warranty_start_time", warranty_start_time);
		map.put("warranty_end_time", warranty_end_time);
		map.put("category_id", category_id);
		map.put("category_name", category_name);

		RequestConfig c = createRequestConfig("rq_maintenance_modify");
		if (images != null) {
			Map<String, String> picMap = new HashMap<>();
			if (images.size() > 0) {
				StringBuffer sbF = new StringBuffer();
				for (int i = 0; i < images.size(); i++) {
					sbF.append(images.get(i)).append(",");
				}
				picMap.put("img[]", sbF.substring(0, sbF.length() - 1));
			}
			c.setFiles(picMap);
		}
		c.setCls(Object.class);
		c.setData(map);
		c.setWebAddress("https://api.service.example/appv41/api/public/index.php/index//Maintenance/maintenance_modify");

		task.execute(c);
	}

	/**
	 * The response is read with setElement as MaintainNoticeModel entries.
	 */
	public void requestMaintainNoticeTerms(ProcotolCallBack callback,
			String user_id, String project_id,
			String maintain_id) {
		Logger.logErrorMessage("查询维保清单提醒分类信息", "user_id:" + user_id
				+ ";project_id:" + project_id + ";maintain_id:" + maintain_id);
		BaseAsyncTask task = new BaseAsyncTask(callback);

		Map<String, String> map = buildCommonParams();

		map.put("user_id", user_id);
		map.put("project_id", project_id);
		map.put("maintain_id", maintain_id);

		RequestConfig c = createRequestConfig("rq_maintain_notice_term");
		c.setElement(MaintainNoticeModel.class);
		c.setData(map);
		c
				.setWebAddress("https://api.service.example/appv41/api/public/index.php/index//Maintenance/maintain_notice_term");

		task.execute(c);
	}

	public void setMaintenanceNotice(ProcotolCallBack callback, String userid,
			String project_id, String maintain_id, String term_id,
			String notice) {
		Logger.logErrorMessage("设置维保提醒", "userid:" + userid + ";project_id:"
				+ project_id + ";maintain_id:" + maintain_id + ";term_id:"
				+ term_id + ";notice:" + notice + ";");
		BaseAsyncTask task = new BaseAsyncTask(callback);

		Map<String, String> map = buildCommonParams();

		// This endpoint takes the user under the key "userid", not "user_id" as the other requests
		// do.
		map.put("userid", userid);
		map.put("project_id", project_id);
		map.put("maintain_id", maintain_id);
		map.put("term_id", term_id);
		map.put("notice", notice);

		RequestConfig c = createRequestConfig("rq_maintain_notice_list");
		c.setCls(Object.class);
		c.setData(map);
		c
				.setWebAddress("https://api.service.example/appv41/api/public/index.php/index//Maintenance/maintain_notice_list");

		task.execute(c);
	}

	/**
	 * The list is chosen by list_id together with user_id and project_id.
	 */
	public void deleteMaintenanceList(ProcotolCallBack callback,
			String user_id, String project_id, String list_id) {
		Logger.logErrorMessage("删除维保清单", "user_id:" + user_id
				+ ";project_id:" + project_id + ";list_id:" + list_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callback);

		Map<String, String> map = buildCommonParams();
		map.put("user_id", user_id);
		map.put("project_id", project_id);
		map.put("list_id", list_id);

		RequestConfig c = createRequestConfig("rq_del_Maintenance");
		c.setCls(Object.class);
		c.setData(map);
		c.setWebAddress("https://api.service.example/appv41/api/public/index.php/index//Maintenance/del_Maintenance");

		task.execute(c);
	}

	/**
	 * The image is sent as id, together with the list_id it belongs to.
	 */
	public void deleteMaintenanceImage(ProcotolCallBack callback,
			String id, String list_id) {
		Logger.logErrorMessage("删除维保图片", "id:" + id+";list_id:"+list_id+";");
		BaseAsyncTask task = new BaseAsyncTask(callback);

		Map<String, String> map = buildCommonParams();
		map.put("id", id);
		map.put("list_id",list_id);

		RequestConfig c = createRequestConfig("rq_del_image");
		c.setCls(Object.class);
		c.setData(map);
		c.setWebAddress("https://api.service.example/appv41/api/public/index.php/index//Maintenance/del_image");

		task.execute(c);
	}

	/**
	 * 装修公司或设计师排行接口
	 *
	 * @param p            页码
	 */
	public void requestCompanySortList(ProcotolCallBack callback, String type,
									   int p, int size, String look_up, String sort_name, String sort_type, String location, String district_id) {
		Logger.logErrorMessage("装修公司或设计师排行", "type:" + type + ";p:"
				+ p + ";size:" + size + ";look_up:" + look_up
				+ ";sort_name:" + sort_name + ";sort_type:" + sort_type + ";location:"+location+";district_id:"+district_id+";");
		BaseAsyncTask task = new BaseAsyncTask(callback);

		Map<String, String> map = buildCommonParams();
		map.put("type", type);
		// p and size are ints written as decimal strings, for example 2 becomes "2".
		map.put("p", p + "");
		map.put("size", size + "");
		// Concatenating with "" turns a null argument into the text "null", so these five keys are
		// always present in the request.
		map.put("look_up", "" + look_up);
		map.put("sort_name", "" + sort_name);
		map.put("sort_type", "" + sort_type);
		map.put("location",""+location);
		map.put("district_id",""+district_id);

		RequestConfig c = createRequestConfig("rq_user_sort");
		c.setElement(CompanyDesignerModel.class);
		c.setData(map);
		c.setWebAddress("https://api.service.example/appv41/api/public/index.php/index//User/user_sort");

		task.execute(c);
	}

	/**
	 * 某个装修公司或设计师详情
	 */
	public void requestCompanyDesignerDetails(ProcotolCallBack callback,String user_id){
		Logger.logErrorMessage("某个装修公司或设计师详情","user_id:"+user_id);
		BaseAsyncTask task=new BaseAsyncTask(callback);

		Map<String,String> map=buildCommonParams();
		map.put("user_id",user_id);

		RequestConfig c=createRequestConfig("rq_user_sort_details");
		// This uses the same model as the ranking list in requestCompanySortList, but sets it with
		// setCls where the list uses setElement.
		c.setCls(CompanyDesignerModel.class);
		c.setData(map);
		c.setWebAddress("https://api.service.example/appv41/api/public/index.php/index//User/user_sort_details");

		task.execute(c);
	}

	/***************************用户对文章点赞，浏览，评论****************************************/

	/**
	 * 点赞+1,浏览+1，评论+1，点赞-1
	 */
	public void submitLaudViewRemark(ProcotolCallBack callback,String user_id,String id,String type,String flag){
		Logger.logErrorMessage("点赞+1,浏览+1，评论+1，点赞-1","user_id:"+user_id+";id:"+id+", type:"+type+", flag:"+flag);
		BaseAsyncTask task=new BaseAsyncTask(callback);

		Map<String,String> map=buildCommonParams();
		map.put("user_id",user_id);
		map.put("id",id);
		map.put("type",type);
		map.put("flag",flag);

		// A like (type "1") is tagged "rq_laud_view_remark", as its callers check; another type
		// adds its number, so a view (type "2") is "rq_laud_view_remark2". Unlike every other
		// request here, neither setCls nor setElement is called.
		RequestConfig c=createRequestConfig("rq_laud_view_remark"+("1".equals(type)?"":type));
		c.setData(map);
		c.setWebAddress("https://api.service.example/appv41/api/public/index.php/index//User/laud_view_remark");

		task.execute(c);
	}

    public void getStyles(ProcotolCallBack callBack, String city_id, String user_id, String category_id) {
        // The arguments are joined with string concatenation, so a null argument is logged as the
        // text "null" rather than throwing. The first argument is the Chinese name of the request.
        Logger.logErrorMessage("风格列表", "city_id:" + city_id + ";"
                + "user_id:" + user_id + ""
                + ", category_id:" + category_id);
        // A new BaseAsyncTask is created on every call, so no task object is reused between
        // requests.
        BaseAsyncTask baseAsync = new BaseAsyncTask(callBack);
        // The request's own fields are put after buildCommonParams. A field with the same key as a
        // common parameter therefore replaces it, because Map.put overwrites.
        Map<String, String> map = buildCommonParams();
        map.put("city_id", city_id);
        map.put("user_id", user_id);
        map.put("category_id", category_id);
        // Each method passes its own key to createRequestConfig, and no two methods in this class
        // share one. Keep new keys distinct when adding a request.
        RequestConfig requestConfig = createRequestConfig("rq_styles");
        // The response is configured with String as its element type.
        requestConfig.setElement(String.class);
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//article/styles");
        // Configure requestConfig fully before this line, since this is where it is handed to the
        // task.
        baseAsync.execute(requestConfig);
    }

    public void getHouseTypes(ProcotolCallBack callBack, String city_id, String user_id, String category_id) {
        Logger.logErrorMessage("户型列表", "city_id:" + city_id + ";"
                + "user_id:" + user_id + ""
                + ", category_id:" + category_id);
        BaseAsyncTask baseAsync = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        map.put("city_id", city_id);
        map.put("user_id", user_id);
        map.put("category_id", category_id);
        RequestConfig requestConfig = createRequestConfig("rq_house_types");
        requestConfig.setElement(String.class);
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//article/house_types");
        baseAsync.execute(requestConfig);
    }


    public void getDiscountPackageMore(ProcotolCallBack callBack, String user_id, String type, String sort, int p,
                                       int size, String style, String house_type) {
        Logger.logErrorMessage("首页装修套餐", "user_id:" + user_id + ";"
                + "type:" + type + ";"
                + "sort:" + sort + "" +
                ";p:" + p + "" +
                ";size:" + size + "" +
                ";style:" + style +
                ";house_type:" + house_type);
        BaseAsyncTask baseAsync = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        map.put("user_id", user_id);
        map.put("type", type);
        map.put("sort", sort);
        // Map values are Strings, so p and size are turned into decimal text. For example, p = 2
        // and size = 10 are sent as "2" and "10".
        map.put("p", p + "");
        map.put("size", size + "");
        map.put("style", style);
        map.put("house_type", house_type);
        RequestConfig requestConfig = createRequestConfig("rq_discount_package_more");
        // The response element type for this request is ArticleMoreModel.
        requestConfig.setElement(ArticleMoreModel.class);
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//article/discount_package_more");
        baseAsync.execute(requestConfig);
    }

    public void getOwnerIndex(ProcotolCallBack callBack, String categoryId, String page, String pageNum, String city) {
        Logger.logErrorMessage("业主首页", "" +
                "sub_category_id:" + categoryId + ""
                + "; page:" + page
                + "; page_num:" + pageNum
                + "; city:" + city);
        BaseAsyncTask baseAsync = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        map.put("sub_category_id", categoryId);
        map.put("page", page);
        map.put("page_num", pageNum);
        RequestConfig requestConfig = createRequestConfig("rq_owner_index");
        // This request configures its response type with setCls, where getStyles and getHouseTypes
        // use setElement.
        requestConfig.setCls(IndexDataModel.class);
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//User/owner_index");
        baseAsync.execute(requestConfig);
    }

    public void getDesignerIndex(ProcotolCallBack callBack, String useid) {
        Logger.logErrorMessage("设计师主页", "userid:" + useid);
        BaseAsyncTask baseAsync = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        map.put("userid", useid);
        RequestConfig requestConfig = createRequestConfig("rq_designer_index");
        // The response is configured with setCls as DesignerIndexModel.
        requestConfig.setCls(DesignerIndexModel.class);
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//User/design_index");
        baseAsync.execute(requestConfig);
    }

    public void editDesignInfo(ProcotolCallBack callBack, String userid, String name, String category, String project,
                               String seniority, String offer, String style) {
        Logger.logErrorMessage("设计师修改信息", "userid:" + userid
                + ",name:" + name
                + ",category:" + category
                + ",project:" + project
                + ",seniority:" + seniority
                + ",offer:" + offer
                + ",style:" + style
        );
        BaseAsyncTask baseAsync = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        map.put("userid", userid);
        map.put("name", name);
        map.put("category", category);
        map.put("project", project);
        map.put("seniority", seniority);
        map.put("offer", offer);
        map.put("style", style);
        // Only the key, form data and address are set for this request. No response type is given
        // with setCls or setElement.
        RequestConfig requestConfig = createRequestConfig("edit_design_info");
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//User/edit_design_info");
        baseAsync.execute(requestConfig);
    }

    /**
     * 查询工作通讯录
     */

    public void showWorkAddressList(ProcotolCallBack callBack, String userid, String category) {
        Logger.logErrorMessage("查询工作通讯录", "userid:" + userid + ", category:" + category);
        BaseAsyncTask baseAsync = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        map.put("userid", userid);
        map.put("category", category);
        RequestConfig requestConfig = createRequestConfig("show_work_address_list");
        // The response element type is WorkAddressModel.
        requestConfig.setElement(WorkAddressModel.class);
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//Material/show_work_address_list");

        baseAsync.execute(requestConfig);
    }

    /**
     * 删除通讯录信息
     */

    public void deleteAddressList(ProcotolCallBack callBack, String userid, String list_id) {
        Logger.logErrorMessage("删除通讯录信息", "userid:" + userid + ", list_id:" + list_id);
        BaseAsyncTask baseAsync = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        map.put("userid", userid);
        map.put("list_id", list_id);
        RequestConfig requestConfig = createRequestConfig("del_address_list");
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//Material/del_address_list");
        baseAsync.execute(requestConfig);
    }

    /**
     * 添加通讯录信息
     *
     * @param img_tx    上传的图片文件
     */
    public void addAddressList(ProcotolCallBack callBack, String type, String list_id,
                               String userid, String category, String name, String telephone, String img_tx) {
        Logger.logErrorMessage("添加通讯录信息", "type" + type
                + ";list_id:" + list_id
                + ";userid:" + userid
                + userid + ""
                + ";category:" + category + ""
                + ";name:" + name
                + ";telephone:" + telephone
                + ";img_tx:" + img_tx);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        map.put("type", type);
        map.put("list_id", list_id);
        map.put("userid", userid);
        map.put("category", category);
        map.put("name", name);
        map.put("telephone", telephone);
        // The image path goes in a separate files map under "img_tx", not in the form data. The
        // key names the upload field, so renaming it changes what the server receives.
        Map<String, String> files = new HashMap<>();
        files.put("img_tx", img_tx);

        // Both files and form data are attached to the same config, so one request carries the
        // upload and the fields together.
        RequestConfig requestConfig = createRequestConfig("add_address_list");
        requestConfig.setFiles(files);
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//Material/add_address_list");
        baseAsyncTask.execute(requestConfig);
    }

    /**
     * 添加素材库照片
     *
     * @param photos 照片地址
     */

    public void addUserMaterial(ProcotolCallBack callBack, String materialInfo, List<String> photos) {
        // materialInfo goes in the form data, while the photos go in the files map built below.
        Logger.logErrorMessage("用户添加素材", "material_info:" + materialInfo
                + ", image[]:" + photos);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        map.put("material_info", materialInfo);
        RequestConfig requestConfig = createRequestConfig("user_material_add");
        Map<String, String> files = new HashMap<>();
        // join the photo paths with commas
        StringBuffer sb = new StringBuffer();
        // photos must not be null, or photos.size() throws NullPointerException before anything is
        // sent. Each path is appended as it stands, so a path that itself contains a comma cannot
        // be told apart from two paths.
        for (int i = 0; i < photos.size(); i++) {
            sb.append(photos.get(i)).append(",");
        }
        // Drops the trailing comma the loop leaves behind. For example, ["a.jpg", "b.jpg"] becomes
        // "a.jpg,b.jpg," and then "a.jpg,b.jpg". The length check keeps an empty list from calling
        // deleteCharAt(-1), which would throw, so an empty list sends an empty string.
        if ( sb.length() != 0){
            sb.deleteCharAt(sb.length() - 1);
        }
        // All photo paths travel as one comma-separated value under the single key "image[]", not
        // as one files entry per photo.
        files.put("image[]", sb.toString());
        // The response type is set to Object, so no specific model is named for the result of this
        // upload.
        requestConfig.setCls(Object.class);
        requestConfig.setData(map);
        requestConfig.setFiles(files);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//User/user_material_add");
        baseAsyncTask.execute(requestConfig);
    }

    /**
     * 获取素材库类别
     *
     */

    public void getUserMaterialCategories(ProcotolCallBack callBack, String user_id) {
        Logger.logErrorMessage("素材库分类", "user_id:" + user_id);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        map.put("user_id", user_id);
        RequestConfig requestConfig = createRequestConfig("user_material_category");
        // The response element type is PhotoAlbunModel.
        requestConfig.setElement(PhotoAlbunModel.class);
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//User/user_material_category");
        baseAsyncTask.execute(requestConfig);
    }

    /**
     * 修改素材分类
     *
     */

    public void editMaterialCategory(ProcotolCallBack callBack, String category_id,String user_id, String name) {
        Logger.logErrorMessage("素材库分类", "category_id:" + category_id +";user_id:"+user_id  + ", name:" + name);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        // category_id selects the category being renamed, and name is the new value.
        map.put("category_id", category_id);
        map.put("user_id", user_id);
        map.put("name", name);
        RequestConfig requestConfig = createRequestConfig("material_category_edit");
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//User/material_category_edit");
        baseAsyncTask.execute(requestConfig);
    }

    /**
     * 添加素材分类
     *
     */

    public void addMaterialCategory(ProcotolCallBack callBack, String user_id, String name) {
        Logger.logErrorMessage("添加素材分类", "user_id:" + user_id +";name:"+name);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        map.put("user_id", user_id);
        map.put("name", name);
        RequestConfig requestConfig = createRequestConfig("add_material_category");
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//User/add_material_category");
        baseAsyncTask.execute(requestConfig);
    }

    /**
     * 删除素材分类
     *
     */

    public void deleteMaterialCategory(ProcotolCallBack callBack, String user_id, String category_id) {
        Logger.logErrorMessage("删除素材分类", "user_id:" + user_id + ";category_id:" + category_id);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        map.put("user_id", user_id);
        map.put("category_id", category_id);
        RequestConfig requestConfig = createRequestConfig("del_material_category");
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//User/del_material_category");
        baseAsyncTask.execute(requestConfig);
    }

    /**
     * 用户素材列表
     *
     */

    public void getUserMaterialList(ProcotolCallBack callBack, String user_id, String category_id) {
        Logger.logErrorMessage("用户素材列表", "user_id:" + user_id + ";category_id:" + category_id);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        map.put("user_id", user_id);
        map.put("category_id", category_id);
        RequestConfig requestConfig = createRequestConfig("user_material_list");
        // The response element type is PhotosListModel.
        requestConfig.setElement(PhotosListModel.class);
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//User/user_material_list");
        baseAsyncTask.execute(requestConfig);
    }

    /**
     * 编辑图片素材
     *
     */

    public void editUserMaterial(ProcotolCallBack callBack, String id,String user_id, String materialInfo, String image) {
        Logger.logErrorMessage("用户素材编辑", "id:" + id + ";user_id:"+user_id+";material_info:" + materialInfo + ";image:" + image);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        map.put("id", id);
        map.put("user_id", user_id);
        map.put("material_info", materialInfo);
        // image is sent as a file entry under "image", while id, user_id and material_info go in
        // the form data.
        Map<String,String> files = new HashMap<>();
        files.put("image", image);
        RequestConfig requestConfig = createRequestConfig("user_material_edit");
        requestConfig.setFiles(files);
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//User/user_material_edit");
        baseAsyncTask.execute(requestConfig);
    }

    /**
     * 用户素材库图片删除
     *
     */

    public void deleteUserMaterial(ProcotolCallBack callBack, String id, String flag) {
        Logger.logErrorMessage("用户素材删除", "id:" + id + ";, flag:" + flag+";");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        // flag is passed through as given. This method does not check or interpret its value.
        map.put("id", id);
        map.put("flag", flag);
        RequestConfig requestConfig = createRequestConfig("user_material_delete");
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//User/user_material_delete");
        baseAsyncTask.execute(requestConfig);
    }

    /**
     * 查看售后服务
     *
     */

    public void showSalesService(ProcotolCallBack callBack, String user_id) {
        Logger.logErrorMessage("查看售后服务", "user_id:" + user_id);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        map.put("user_id", user_id);
        RequestConfig requestConfig = createRequestConfig("rq_show_sales_service");
        // The response is configured with setCls as SalesServiceModel.
        requestConfig.setCls(SalesServiceModel.class);
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//material/show_sales_service");
        baseAsyncTask.execute(requestConfig);
    }

    /**
     * 编辑售后服务
     *
     */

    public void editSalesService(ProcotolCallBack callBack,String id, String user_id, String image, String content) {
        Logger.logErrorMessage("编辑售后服务", "id:" + id + ";user_id:" + user_id + ";image:" + image+";"+"content:"+content+";");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(callBack);
        Map<String,String> map = buildCommonParams();
        map.put("id", id);
        map.put("user_id", user_id);
        map.put("content", content);
        // The image path goes in the files map under "image", and content goes in the form data.
        Map<String,String> files = new HashMap<>();
        files.put("image", image);
        RequestConfig requestConfig = createRequestConfig("rq_edit_sales_service");
        requestConfig.setFiles(files);
        requestConfig.setCls(Object.class);
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//material/edit_sales_service");
        baseAsyncTask.execute(requestConfig);
    }

    /**
     * 查询红包列表
     *
     */

    public void getRedPacketList(ProcotolCallBack callBack, String userid, String status, String type) {
        Logger.logErrorMessage("查询红包列表", "userid:" + userid + ", status:" + status+", type:"+type);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        map.put("userid", userid);
        // status and type are forwarded unchanged as strings. Filtering by them is left to the
        // server.
        map.put("status", status);
        map.put("type", type);
        RequestConfig requestConfig = createRequestConfig("red_packets_list");
        // The response element type is RedEnvelopeModel.
        requestConfig.setElement(RedEnvelopeModel.class);
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//Material/red_packets_list");
        baseAsyncTask.execute(requestConfig);
    }

    /**
     * 备忘录类别列表
     *
     */

    public void getDesignerNotesCategoryList(ProcotolCallBack callBack, String user_id) {
        Logger.logErrorMessage("备忘录类别列表", "user_id:" + user_id);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        map.put("user_id", user_id);
        RequestConfig requestConfig = createRequestConfig("red_designer_notes_category_list");
        // The response element type is ProductMemoModel.
        requestConfig.setElement(ProductMemoModel.class);
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//user/designer_notes_category_list");
        baseAsyncTask.execute(requestConfig);
    }

    /**
     * 添加备忘录分类
     *
     */

    public void addDesignerNotesCategory(ProcotolCallBack callBack, String user_id, String name) {
        Logger.logErrorMessage("添加备忘录分类", "user_id:" + user_id + ", name:" + name);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        map.put("user_id", user_id);
        map.put("name", name);
        RequestConfig requestConfig = createRequestConfig("red_add_designer_notes_category");
        // The response type is set to Object, as in the other note-category calls that only report
        // success.
        requestConfig.setCls(Object.class);
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//user/add_designer_notes_category");
        baseAsyncTask.execute(requestConfig);
    }

    /**
     * 删除备忘分类
     *
     */

    public void deleteDesignerNotesCategory(ProcotolCallBack callBack, String user_id, String category_id) {
        Logger.logErrorMessage("删除备忘分类", "user_id:" + user_id + ", category_id:" + category_id);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        map.put("user_id", user_id);
        map.put("category_id", category_id);
        RequestConfig requestConfig = createRequestConfig("red_del_designer_notes_category");
        requestConfig.setCls(Object.class);
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//user/del_designer_notes_category");
        baseAsyncTask.execute(requestConfig);
    }

    /**
     * 设计师备忘内容列表
     *
     */

    public void getDesignerNotesList(ProcotolCallBack callBack, String category_id) {
        Logger.logErrorMessage("设计师备忘内容列表", "category_id:" + category_id);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        // Only category_id is sent with the common parameters. No user_id is added for this list.
        map.put("category_id", category_id);
        RequestConfig requestConfig = createRequestConfig("red_designer_notes_list");
        // The response element type is ProductMemoDetailsModel.
        requestConfig.setElement(ProductMemoDetailsModel.class);
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//user/designer_notes_list");
        baseAsyncTask.execute(requestConfig);
    }

    /**
     * 添加备忘内容
     *
     */

    public void addDesignerNotes(ProcotolCallBack callBack, String user_id, String category_id, String title, String tip, String image) {
        Logger.logErrorMessage("设计师备忘内容增加", "user_id:" + user_id + ", category_id:" + category_id + ", title:" + title + ", tip:" + tip + ", image:" + image);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        map.put("user_id", user_id);
        map.put("category_id", category_id);
        map.put("title", title);
        map.put("tip", tip);
        // The note's image travels in the files map under "image", separate from title and tip in
        // the form data.
        Map<String,String> files = new HashMap<>();
        files.put("image", image);
        RequestConfig requestConfig = createRequestConfig("red_designer_notes_add");
        requestConfig.setCls(Object.class);
        requestConfig.setFiles(files);
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//user/designer_notes_add");
        baseAsyncTask.execute(requestConfig);
    }
    /**
     * 备忘内容详情
     *
     */

    public void getDesignerNotesDetail(ProcotolCallBack callBack, String id) {
        Logger.logErrorMessage("备忘内容详情", "id:" + id);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        map.put("id", id);
        RequestConfig requestConfig = createRequestConfig("red_designer_notes_detail");
        // The detail request uses the same element type, ProductMemoDetailsModel, as the list
        // request.
        requestConfig.setElement(ProductMemoDetailsModel.class);
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//user/designer_notes_detail");
        baseAsyncTask.execute(requestConfig);
    }

    /**
     * 删除设计师备忘内容
     *
     */

    public void deleteDesignerNotes(ProcotolCallBack callBack, String id) {
        Logger.logErrorMessage("删除设计师备忘内容", "id:" + id);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        // Only the note id is sent with the common parameters.
        map.put("id", id);
        RequestConfig requestConfig = createRequestConfig("red_designer_notes_delete");
        requestConfig.setCls(Object.class);
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//user/designer_notes_delete");
        baseAsyncTask.execute(requestConfig);
    }

    /**
     * 设计师备忘内容修改
     *
     */

    public void editDesignerNotes(ProcotolCallBack callBack, String id, String user_id, String category_id, String title, String tip, String image) {
        Logger.logErrorMessage("设计师备忘内容修改", "id:" + id + ", user_id:" + user_id + ", category_id:" + category_id + ", title:" + title + ", tip:" + tip + ", image:" + image);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(callBack);
        Map<String, String> map = buildCommonParams();
        // id selects the note to change. The other fields are sent whole, as in addDesignerNotes.
        map.put("user_id", user_id);
        map.put("id", id);
        map.put("category_id", category_id);
        map.put("title", title);
        map.put("tip", tip);
        // As in addDesignerNotes, image goes in the files map under "image".
        Map<String,String> files = new HashMap<>();
        files.put("image", image);
        RequestConfig requestConfig = createRequestConfig("red_designer_notes_edit");
        requestConfig.setCls(Object.class);
        requestConfig.setFiles(files);
        requestConfig.setData(map);
        requestConfig.setWebAddress("https://apiv2.backend.example/yigongjuv41/api/public/index.php/index//user/designer_notes_edit");
        baseAsyncTask.execute(requestConfig);
    }


    /*
    自定义IM通知推送
     */
    public void sendCustomNotice(ProcotolCallBack callBack, String receive_id,
                                 String body, String data, String aps, String invisible) {

        // Every argument is written to the log in plain text through logErrorMessage, whatever its
        // level name suggests; only workerLogin leaves a value out.
        Logger.logErrorMessage("自定义im通知推送", "receive_id:" + receive_id + ";" + "body:" + body + ";" + "data:" + data + ";" + "aps:" + aps + ";" +
                "invisible:" + invisible + ";");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        // The method's own keys are put after the common parameters, so an argument whose key also
        // comes from buildCommonParams replaces the common value.
        map.put("receive_id", receive_id);
        map.put("body", body);
        map.put("data", data);
        map.put("aps", aps);
        map.put("invisible", invisible);
        // No two methods in this class share a request name, so a new method should get a name of
        // its own.
        RequestConfig config = createRequestConfig("rq_notice_defined");
        // Object.class is the response type used by calls whose reply is not read into a model
        // class here.
        config.setCls(Object.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//User/notice_defined");
        task.execute(config);
    }


    /**
     * 公司页面修改标签
     */
    public void saveCompanyTags(ProcotolCallBack callBack, String company_id, String tags) {

        Logger.logErrorMessage("公司保存标签内页", "company_id:" + company_id + ";" + "tags:" + tags + ";");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        map.put("company_id", company_id);
        map.put("tags", tags);
        RequestConfig config = createRequestConfig("rq_company_tags_add");
        config.setCls(String.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//user/company_tags_add");
        task.execute(config);

    }

    /**
     * 添加标签内页
     */
    public void addTags(ProcotolCallBack callBack, String tags, String category_id) {

        Logger.logErrorMessage("新增标签", "tags:" + tags + ";" + "category_id " + ":" + category_id + ";");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        map.put("tags", tags);
        map.put("category_id", category_id);
        RequestConfig config = createRequestConfig("rq_tags_add");
        config.setCls(String.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//user/tags_add");
        task.execute(config);

    }


    /**
     * 获取某一个类别下的所有标签
     */
    public void getCategoryTags(ProcotolCallBack callBack, String category_id, String word, String page) {

        Logger.logErrorMessage("获取某一个类别下的所有标签", "category_id:" + category_id + ";" + "word:" + word + ";" + "page:" + page + ";");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        map.put("category_id", category_id);
        map.put("word", word);
        map.put("page", page);
        RequestConfig config = createRequestConfig("rq_get_category_tags");
        // The response type is set with setElement, not setCls, as in the other list queries; a
        // single-object reply such as the brand index uses setCls.
        config.setElement(CompanyTagModel.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//user/get_category_tags");
        task.execute(config);

    }


    /**
     * 获取优惠信息列表
     */
    public void getCouponInfo(ProcotolCallBack callBack, String company_id, String coupon_id) {

        Logger.logErrorMessage("获取优惠信息列表", "company_id:" + company_id + ";" + "coupon_id:" + coupon_id + ";");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        map.put("company_id", company_id);
        map.put("coupon_id", coupon_id);
        RequestConfig config = createRequestConfig("rq_get_coupon_info");
        // Coupon info is read with DiscountInfoModel as its element type, while the edit and
        // delete calls below expect a String reply.
        config.setElement(DiscountInfoModel.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//user/get_coupon_info");
        task.execute(config);

    }

    /**
     * 优惠信息修改
     */
    public void editCouponInfo(ProcotolCallBack callBack, String company_id, String id, String title,
                               String content, String begin_time, String end_time, String type_id, String status) {

        Logger.logErrorMessage("优惠信息修改", "company_id:" + company_id + ";" + "id:" + id + ";" + "title:" + title
                + ";" + "content:" + content + ";" + "begin_time:" + begin_time + "end_time:" + end_time + ";" + "type_id:"
                + type_id + ";" + "status:" + status);

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        map.put("company_id", company_id);
        map.put("id", id);
        map.put("title", title);
        map.put("content", content);
        map.put("begin_time", begin_time);
        map.put("end_time", end_time);
        map.put("type_id", type_id);
        map.put("status", status);
        RequestConfig config = createRequestConfig("rq_edit_coupon_info");
        config.setCls(String.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//user/edit_coupon_info");
        task.execute(config);

    }


    /**
     * 删除优惠信息
     */
    public void deleteCouponInfo(ProcotolCallBack callBack, String company_id, String id) {

        Logger.logErrorMessage("删除优惠信息", "company_id:" + company_id + ";" + "id:" + id + ";");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        map.put("company_id", company_id);
        map.put("id", id);
        RequestConfig config = createRequestConfig("rq_del_coupon_info");
        config.setCls(String.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//user/del_coupon_info");
        task.execute(config);

    }


    /**
     * 获取优惠类别
     */
    public void getCouponType(ProcotolCallBack callBack) {

        Logger.logErrorMessage("获取优惠类别", "getCouponType");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        RequestConfig config = createRequestConfig("rq_get_coupon_type");
        // Coupon types take no arguments beyond the common parameters.
        config.setElement(DiscountInfoTypeModel.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//user/get_coupon_type");
        task.execute(config);

    }

    /**
     * 信息编辑加入位置上传功能
     */
    public void uploadGeoLocation(ProcotolCallBack callBack, String uid, String location) {

        Logger.logErrorMessage("信息编辑加入位置上传功能", "uid:" + uid + ";" + "location:" + location + ";");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        map.put("uid", uid);
        map.put("location", location);
        RequestConfig config = createRequestConfig("rq_geo_upload");
        config.setCls(String.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//user/geo_upload");
        task.execute(config);

    }


    /**
     * 工人登录
     */
    public void workerLogin(ProcotolCallBack callBack, String mobile, String check_msg, String phone_type) {

        // the verification code is not written to the log
        Logger.logErrorMessage("工人登录", "mobile:" + mobile + ";" + "check_msg:***;");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        map.put("mobile", mobile);
        // The verification code is masked in the log above but goes into the request in full.
        map.put("check_msg", check_msg);
        map.put("phone_type", phone_type);
        RequestConfig config = createRequestConfig("rq_worker_login");
        config.setCls(UserModel.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//Worker/login");
        task.execute(config);

    }


    /**
     * 图片新增修改
     */
    public void editDrawImages(ProcotolCallBack callBack, String project_id, String type, String draw_id, String record_id,
                         String name, String user_id, List<String> img) {

        // The image list is logged through List.toString, for example "[a.jpg, b.jpg]", so a null
        // list prints as "null" here but fails at the loop below.
        Logger.logErrorMessage("图片新增修改", "project_id:" + project_id + ";" + "type:" + type + ";" + "draw_id:" + draw_id + ";"
                + "record_id:" + record_id + ";" + "name:" + name + ";" + "user_id:" + user_id + ";" + "img[]:" + img + ";");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        map.put("project_id", project_id);
        map.put("type", type);
        map.put("draw_id", draw_id);
        map.put("record_id", record_id);
        map.put("name", name);
        map.put("user_id", user_id);
        // Image paths go into a separate files map under the key "img[]", not into the form data,
        // so the task treats them apart from the plain fields.
        Map<String, String> img_map = new HashMap<String, String>();
        StringBuffer buffer = new StringBuffer();
        // img must not be null. An empty list leaves the buffer empty, so "img[]" is then sent as
        // an empty string.
        for (int i = 0; i < img.size(); i++) {
            buffer.append(img.get(i)).append(",");
        }
        // The trailing comma is cut off only when something was appended, for example ["a.jpg",
        // "b.jpg"] gives "a.jpg,b.jpg". An empty buffer is passed on as it is.
        img_map.put("img[]", buffer.length() != 0 ? buffer.substring(0, buffer.length() - 1) : buffer.toString());
        RequestConfig config = createRequestConfig("rq_draw_modify");
        // All images travel as one comma-joined value under a single key, not as one entry per
        // image.
        config.setFiles(img_map);
        // The reply is read as DrawListModel.ImageModel elements, not as the full DrawListModel
        // that listDraws returns.
        config.setElement(DrawListModel.ImageModel.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//Designdraw/draw_modify");
        task.execute(config);

    }


    /**
     * 图片查询
     */
    public void listDraws(ProcotolCallBack callBack, String project_id) {

        Logger.logErrorMessage("图片查询", "project_id:" + project_id + ";");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        // Only project_id is sent, so every drawing of that project comes back in one response.
        map.put("project_id", project_id);
        RequestConfig config = createRequestConfig("rq_draw_list");
        config.setElement(DrawListModel.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//Designdraw/draw_list");
        task.execute(config);

    }


    /**
     * 删除设计图纸
     */
    public void deleteDesignDraw(ProcotolCallBack callBack, String user_id, String draw_id) {

        Logger.logErrorMessage("删除设计图纸", "user_id:" + user_id + ";" + "draw_id:" + draw_id + ";");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        map.put("user_id", user_id);
        map.put("draw_id", draw_id);
        RequestConfig config = createRequestConfig("rq_draw_img_del");
        config.setCls(Object.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//Designdraw/draw_img_del");
        task.execute(config);

    }


    /**
     * 删除图纸图片  只能一张张删除
     */
    public void deleteDrawImage(ProcotolCallBack callBack, String id, String draw_id) {

        Logger.logErrorMessage("删除图纸图片 只能一张张删除", "id" + id + ";" + "draw_id:" + draw_id + ";");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        map.put("id", id);
        map.put("draw_id", draw_id);
        // One call removes one image, matched by id within draw_id; several images need several
        // calls.
        RequestConfig config = createRequestConfig("rq_delete_img");
        config.setCls(Object.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//Designdraw/delete_img");
        task.execute(config);

    }


    /**
     * 细项图片新增接口
     */
    public void addNoticeImage(ProcotolCallBack callBack, String id, String maintain_id, String str_img) {

        Logger.logErrorMessage("细项图片新增接口", "id:" + id + ";" + "maintain_id:" + maintain_id + ";" + "url:" + str_img + ";");
        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);

        //上传参数
        Map<String, String> map = buildCommonParams();
        map.put("id", id);
        map.put("maintain_id", maintain_id);
        RequestConfig config = createRequestConfig("rq_add_notice_img");
        //上传图片
        Map<String, String> files = new HashMap<String, String>();
        // The image is added only when a non-empty path is given. With null or "" the files map
        // stays empty and only id and maintain_id are sent.
        if (str_img != null && !str_img.isEmpty()) {
            files.put("img", str_img);
        }
        // setFiles is called even when the map is empty, so the config never gets a null files map
        // from this method.
        config.setFiles(files);
        config.setCls(Object.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//Maintenance/add_notice_img");
        task.execute(config);
    }


    /**
     * 细项图片删除接口
     */
    public void deleteNoticeImage(ProcotolCallBack callBack, String id, String notice_list_id) {

        Logger.logErrorMessage("细项图片删除接口", "id" + id + ";" + "notice_list_id:" + notice_list_id + ";");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        map.put("id", id);
        map.put("notice_list_id", notice_list_id);
        RequestConfig config = createRequestConfig("rq_delete_notice_img");
        config.setCls(Object.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//Maintenance/delete_notice_img");
        task.execute(config);

    }


    /**
     * 品牌馆——首页展示接口
     */
    public void getBrandIndex(ProcotolCallBack callBack) {

        Logger.logErrorMessage("品牌馆——首页展示接口", " ");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        RequestConfig config = createRequestConfig("rq_brand_index");
        // The brand index is read as a single SelectBrandRoomModel object, while the shop search
        // below returns a list of BrandRoomModel.
        config.setCls(SelectBrandRoomModel.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//Brand/index");
        task.execute(config);

    }


    /**
     * 品牌馆——商铺接口
     */
    public void getBrandShops(ProcotolCallBack callBack, String search_key, String brand_id, String location) {

        Logger.logErrorMessage("品牌馆——商铺接口", "search_key:" + search_key + ";" + "brand_id:" + brand_id + ";"
                + "location:" + location + ";");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        // search_key, brand_id and location are all put into the map whether or not they are set,
        // so the caller decides which filters apply.
        map.put("search_key", search_key);
        map.put("brand_id", brand_id);
        map.put("location", location);
        RequestConfig config = createRequestConfig("rq_get_brand_shop");
        config.setElement(BrandRoomModel.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//Brand/get_brand_shop");
        task.execute(config);

    }


    /**
     * 优惠券类型查询接口
     */
    public void getDiscountCategories(ProcotolCallBack callBack) {

        Logger.logErrorMessage("优惠券类型查询接口", " ");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        RequestConfig config = createRequestConfig("rq_get_discount_category");
        config.setElement(CouponsTypeModel.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//Merchant/get_discount_category");
        task.execute(config);

    }


    /**
     * 优惠券——新增修改优惠券接口
     */
    public void addOrEditDiscount(ProcotolCallBack callBack, String discount_info, String type, String discount_id) {

        Logger.logErrorMessage("优惠券——新增修改优惠券接口", "discount_info:" + discount_info + ";" + "type:" + type + ";"
                + "discount_id:" + discount_id + ";");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        // The same call adds or edits a coupon; the type and discount_id values are passed through
        // unchanged and the server tells the two cases apart.
        map.put("discount_info", discount_info);
        map.put("type", type);
        map.put("discount_id", discount_id);
        RequestConfig config = createRequestConfig("rq_add_discount");
        config.setCls(Object.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//Merchant/add_discount");
        task.execute(config);

    }


    /**
     * 优惠券删除接口
     */
    public void deleteDiscount(ProcotolCallBack callBack, String discount_id, String material_id) {

        Logger.logErrorMessage("优惠券删除接口", "discount_id:" + discount_id + ";" + "material_id:" + material_id + ";");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        // The coupon is identified by discount_id together with material_id, the same key the
        // coupon list is read by.
        map.put("discount_id", discount_id);
        map.put("material_id", material_id);
        RequestConfig config = createRequestConfig("rq_del_discount");
        config.setCls(Object.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//Merchant/del_discount");
        task.execute(config);

    }


    /**
     * 优惠券列表——查询接口
     */
    public void listDiscounts(ProcotolCallBack callBack, String material_id) {

        Logger.logErrorMessage("优惠券查询接口", "material_id:" + material_id + ";");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        map.put("material_id", material_id);
        RequestConfig config = createRequestConfig("rq_discount_list");
        config.setElement(CouponsInfoModel.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//Merchant/discount_list");
        task.execute(config);

    }


    /**
     * 领取优惠券接口
     */
    public void receiveDiscount(ProcotolCallBack callBack, String user_id, String discount_id) {

        Logger.logErrorMessage("领取优惠券", "user_id:" + user_id + ";" + "discount_id:" + discount_id + ";");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        map.put("user_id", user_id);
        map.put("discount_id", discount_id);
        // Receiving a coupon ties discount_id to user_id; the reply type is Object, so nothing is
        // parsed from it here.
        RequestConfig config = createRequestConfig("rq_receive_discount");
        config.setCls(Object.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//Merchant/receive_discount");
        task.execute(config);

    }


    /**
     * 业主优惠券列表查询接口
     */
    public void listUserDiscounts(ProcotolCallBack callBack, String user_id) {

        Logger.logErrorMessage("业主优惠券列表查询", "user_id:" + user_id + ";");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        map.put("user_id", user_id);
        RequestConfig config = createRequestConfig("rq_user_discount_list");
        // A user's own coupons are read as CouponsModel elements, while the coupons of a material
        // are read as CouponsInfoModel.
        config.setElement(CouponsModel.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//Merchant/user_discount_list");
        task.execute(config);

    }


    /**
     * 用户删除优惠券
     */
    public void deleteUserDiscount(ProcotolCallBack callBack, String user_id, String discount_id) {

        Logger.logErrorMessage("用户删除优惠券", "user_id:" + user_id + ";" + "discount_id:" + discount_id + ";");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        // Deleting goes through the user-side endpoint with user_id, unlike deleteDiscount, which
        // takes material_id.
        map.put("user_id", user_id);
        map.put("discount_id", discount_id);
        RequestConfig config = createRequestConfig("rq_user_del_discount");
        config.setCls(Object.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//Merchant/user_del_discount");
        task.execute(config);

    }

    /**
     * 尾货特卖
     */
    public void getTailSaleIndex(ProcotolCallBack callBack) {

        Logger.logErrorMessage("尾货特卖", " ");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        RequestConfig config = createRequestConfig("rq_poop_index");
        // The tail-sale index takes no arguments beyond the common parameters and is read as one
        // TailSaleModel.
        config.setCls(TailSaleModel.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//Merchant/poop_index");
        task.execute(config);
    }

    /**
     * 软装套餐
     */
    public void getPackageGoodsList(ProcotolCallBack callBack,String category_id, String key, String page, String page_num) {
        Logger.logErrorMessage("软装套餐列表接口", "category_id:" + category_id + ";"+ "key:" + key + ";" +
                "page:" + page + ";" +"page_num:" + page_num + ";");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        map.put("category_id", category_id);
        map.put("key", key);
        // page and page_num are passed on as the caller's strings, with no check or default
        // applied here.
        map.put("page", page);
        map.put("page_num", page_num);
        RequestConfig config = createRequestConfig("rq_packagegoods_index");
        config.setCls(RateBuyModel.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//packagegoods/packagegoods_index");
        task.execute(config);
    }

    /**
     * 团购首页
     */
    public void getGroupBuyIndex(ProcotolCallBack callBack) {
        Logger.logErrorMessage("团购首页", "团购首页");

        //创建异步任务
        BaseAsyncTask task = new BaseAsyncTask(callBack);
        //请求数据
        Map<String, String> map = buildCommonParams();
        RequestConfig config = createRequestConfig("rq_group_buy_index");
        // The group-buy index is read as one GroupBuyModel object.
        config.setCls(GroupBuyModel.class);
        config.setData(map);
        config.setWebAddress("https://apiv2.server.example/yigongjuv41/api/public/index.php/index//Groupbuy/index");
        task.execute(config);
    }






    //==================================================团购管理接口========================================================

    /**
     * 团购列表信息接口
     *
     * @param cb
     * @param material_id
     */
    public void getGroupInfoList(ProcotolCallBack cb, String material_id) {
        Logger.logErrorMessage("获取团购列表信息", "material_id:" + material_id);
        BaseAsyncTask task = new BaseAsyncTask(cb);
        // Every request starts from the shared parameters and then adds its own keys. If a later
        // put uses the same key as a shared parameter, Map.put overwrites that value for this
        // request only.
        Map<String, String> data = buildCommonParams();
        data.put("material_id", material_id);
        // Each method in this class passes its own request tag, and no tag is reused by another
        // method here.
        RequestConfig config = createRequestConfig("rq_group_info_list");
        config.setCls(GroupInfoListModel.class);
        config.setData(data);
        config.setWebAddress("https://api.example/appv41/api/public/index.php/index//Groupbuy/group_info_list");
        task.execute(config);
    }

    /**
     * 团购一级二级类别
     *
     * @param cb
     * @param parent_id
     */
    public void getGroupCategory(ProcotolCallBack cb, String parent_id) {
        Logger.logErrorMessage("团购一级二级类别获取", "parent_id:"
                + parent_id);
        BaseAsyncTask task = new BaseAsyncTask(cb);
        Map<String, String> data = buildCommonParams();
        data.put("parent_id", parent_id);
        RequestConfig config = createRequestConfig("rq_group_category");
        config.setElement(GroupCategoryModel.class);
        config.setData(data);
        config.setWebAddress("https://api.example/appv41/api/public/index.php/index//Groupbuy/get_group_category");
        task.execute(config);
    }


    /**
     * 团购新增修改
     *
     * @param cb
     * @param type
     * @param description
     * @param group_id
     * @param good_id
     * @param start_time
     * @param end_time
     * @param limit_number
     * @param price
     * @param group_price
     * @param fir_group_category_id
     * @param sec_group_category_id
     * @param material_id
     * @param title
     * @param reward_price
     * @param reward_num
     * @param send_date
     * @param max_sale
     */
    public void addOrUpdateGroupGoods(ProcotolCallBack cb, String type, String description, String group_id,
                                      String good_id, String start_time, String end_time, String limit_number, String price,
                                      String group_price, String fir_group_category_id, String sec_group_category_id, String material_id,
                                      String title, String reward_price, String reward_num, String send_date, String max_sale, List<String> main_imgs, List<String> descript_imgs, List<String> index_img) {
        // Lists are logged through string concatenation, so a null list shows as "null" and a
        // filled one in the list's own toString form. The log records what the caller passed,
        // before any joining.
        Logger.logErrorMessage("团购新增修改", "type:" + type + ";description:" + description + ";group_id:" + group_id + ";" +
                "good_id:" + good_id + ";start_time:" + start_time + ";end_time:" + end_time + ";limit_number:" + limit_number + ";price:" + price + ";group_price:" + group_price
                + ";fir_group_category_id:" + fir_group_category_id + ";sec_group_category_id:" + sec_group_category_id
                + ";material_id:" + material_id + ";title:" + title + ";reward_price:" + reward_price
                + ";reward_num:" + reward_num + ";send_date:" + send_date + ";max_sale:" + max_sale + ";main_img[]:" + main_imgs + ";index_img[]:" + index_img
                + ";descript_img[]:" + descript_imgs
        );
        BaseAsyncTask task = new BaseAsyncTask(cb);
        Map<String, String> data = buildCommonParams();
        data.put("type", type);
        data.put("description", description);
        data.put("group_id", group_id);
        data.put("good_id", good_id);
        data.put("start_time", start_time);
        data.put("end_time", end_time);
        data.put("limit_number", limit_number);
        data.put("price", price);
        data.put("group_price", group_price);
        data.put("fir_group_category_id", fir_group_category_id);
        data.put("sec_group_category_id", sec_group_category_id);
        data.put("material_id", material_id);
        data.put("title", title);
        data.put("reward_price", reward_price);
        data.put("reward_num", reward_num);
        data.put("send_date", send_date);
        data.put("max_sale", max_sale);
        // Files travel separately from the data map, and each key carries a single string. Several
        // images therefore share one entry as a comma-joined list instead of repeating the key.
        Map files = new HashMap<>();
        // A null or empty list leaves "descript_img[]" out of the files map entirely, so the
        // server gets no such field at all rather than an empty one. The same rule holds for
        // "main_img[]" and "index_img[]" below.
        if(descript_imgs!=null&&descript_imgs.size()>0){
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < descript_imgs.size(); i++) {
                sb.append(descript_imgs.get(i)).append(",");
            }
            // Joins the paths into one comma-separated value and drops the trailing comma. For
            // example, ["a.jpg", "b.jpg"] is sent as "a.jpg,b.jpg". The list is only read here and
            // never changed.
            files.put("descript_img[]", sb.substring(0, sb.length() - 1));
        }
        if (main_imgs != null && main_imgs.size() > 0) {
            StringBuffer main_img = new StringBuffer();
            for (int i = 0; i < main_imgs.size(); i++) {
                main_img.append(main_imgs.get(i)).append(",");
            }
            // Same joining as for descript_imgs: ["m1.jpg", "m2.jpg", "m3.jpg"] becomes
            // "m1.jpg,m2.jpg,m3.jpg". The substring is safe here because the size check above
            // guarantees at least one entry and one trailing comma.
            files.put("main_img[]", main_img.substring(0, main_img.length() - 1));
        }
        if (index_img != null && index_img.size() > 0) {
            // Only the first element is sent. Any further entries in index_img never reach the
            // request.
            files.put("index_img[]", index_img.get(0));
        }
        RequestConfig config = createRequestConfig("rq_group_add");
        config.setCls(Object.class);
        config.setData(data);
        config.setFiles(files);
        config.setWebAddress("https://api.example/appv41/api/public/index.php/index//Groupbuy/add_group_goods");
        task.execute(config);
    }

    /**
     * 团购详情新增修改
     *
     * @param cb
     * @param group_id
     * @param type
     * @param des
     */
    public void addGroupDescription(ProcotolCallBack cb,String group_id, String type, String des,String group_descript_id,String material_id,String descript_img) {
        Logger.logErrorMessage("团购详情新增修改", "group_id:" + group_id + ";type:"
                + type + ";description:" + des+";material_id :" +material_id+";group_descript_id:"+group_descript_id+";descript_img:"+descript_img);
        BaseAsyncTask task = new BaseAsyncTask(cb);
        Map<String, String> data = buildCommonParams();
        data.put("group_id", group_id);
        data.put("type", type);
        data.put("description", des);
        data.put("group_descript_id", group_descript_id);
        data.put("material_id", material_id);
        Map<String, String> files = new HashMap<>();
                // descript_img is put without any check, so the files map always holds the
                // "descript_img[]" key. Its value is whatever the caller passed, null included,
                // since HashMap accepts null values.
                files.put("descript_img[]", descript_img);
                RequestConfig config = createRequestConfig("rq_add_group_desc");
                config.setCls(Object.class);
                config.setData(data);
                config.setFiles(files);
                config.setWebAddress("https://api.example/appv41/api/public/index.php/index//Groupbuy/add_group_description");
                task.execute(config);
    }
    /**
     *
     * 删除团购详情
     * @param cb
     * @param group_id
     * @param material_id
     */
    public void deleteGroupDescriptionImg(ProcotolCallBack cb, String group_id,String material_id){
        Logger.logErrorMessage("删除团购描述详情","group_descript_id:"+group_id+";material_id:"+material_id);
        BaseAsyncTask task=new BaseAsyncTask(cb);
        Map<String, String> data=buildCommonParams();
        // The argument named group_id is sent under the key "group_descript_id", and the log line
        // above labels it the same way. The server reads it as that id, not as a group id.
        data.put("group_descript_id",group_id);
        data.put("material_id",material_id);
        RequestConfig config=createRequestConfig("rq_delete_group_img");
        config.setData(data);
        config.setWebAddress("https://api.example/appv41/api/public/index.php/index//Groupbuy/delete_group_img");
        task.execute(config);
    }
    /**
     *
     * 团购主图删除接口
     * @param cb
     * @param group_id
     * @param material_id
     */
    public void deleteGroupMainImg(ProcotolCallBack cb, String group_id,String material_id){
        Logger.logErrorMessage("团购主图删除接口","group_main_id:"+group_id+";material_id:"+material_id);
        BaseAsyncTask task=new BaseAsyncTask(cb);
        Map<String, String> data=buildCommonParams();
        // The argument named group_id is sent under the key "group_main_id", matching the label in
        // the log line above.
        data.put("group_main_id",group_id);
        data.put("material_id",material_id);
        RequestConfig config=createRequestConfig("rq_delete_group_main_img");
        config.setData(data);
        config.setWebAddress("https://api.example/appv41/api/public/index.php/index//Groupbuy/delete_main_img");
        task.execute(config);
    }
    /**
     *
     * 下订单时获取可用的优惠券
     * @param cb
     * @param user_id
     * @param material_id
     * @param order_amount
     */
    public void getUsableCoupons(ProcotolCallBack cb,String user_id,String material_id,String order_amount){
        Logger.logErrorMessage("下订单时获取可用的优惠券","user_id:"+user_id+";material_id:"+material_id+";order_amount:"+order_amount+";");
        BaseAsyncTask task=new BaseAsyncTask(cb);
        Map<String, String> data=buildCommonParams();
        data.put("user_id",user_id);
        data.put("material_id",material_id);
        data.put("order_amount",order_amount);
        RequestConfig config=createRequestConfig("rq_get_valiable_dicount");
        config.setElement(CouponsModel.class);
        config.setData(data);
        config.setWebAddress("https://api.example/appv41/api/public/index.php/index//Merchant/get_valiable_dicount");
        task.execute(config);
    }
    /**
     *
     * 团购订单新增
     * @param cb
     * @param material_id
     * @param group_id
     * @param goods_id
     * @param buyer_user_id
     * @param user_discount_id
     */
    public void addGroupOrder(ProcotolCallBack cb,String material_id,String group_id,String goods_id,String buyer_user_id,String user_discount_id){
        Logger.logErrorMessage("团购订单新增","group_id:"+group_id+";material_id:"+material_id+";goods_id:"+goods_id+";buyer_user_id:"+buyer_user_id+";user_discount_id:"+user_discount_id+";");
        BaseAsyncTask task=new BaseAsyncTask(cb);
        Map<String, String> data=buildCommonParams();
        data.put("material_id",material_id);
        data.put("group_id",group_id);
        data.put("goods_id",goods_id);
        data.put("buyer_user_id",buyer_user_id);
        data.put("user_discount_id",user_discount_id);
        RequestConfig config=createRequestConfig("rq_add_group_order");
        config.setCls(Object.class);
        config.setData(data);
        config.setWebAddress("https://api.example/appv41/api/public/index.php/index//Groupbuy/add_group_order");
        task.execute(config);
    }
    /**
     *
     * 团购订单详情接口
     * @param cb
     * @param order_id
     * @param user_id
     */
    public void getOrderGroupDetails(ProcotolCallBack cb,String order_id,String user_id){
        Logger.logErrorMessage("团购订单详情接口","order_id:"+order_id+";user_id:"+user_id+";");
        BaseAsyncTask task=new BaseAsyncTask(cb);
        Map<String, String> data=buildCommonParams();
        data.put("order_id",order_id);
        data.put("user_id",user_id);
        RequestConfig config=createRequestConfig("rq_order_group_details");
        config.setCls(GroupOrderDeatilsModel.class);
        config.setData(data);
        config.setWebAddress("https://api.example/appv41/api/public/index.php/index//Groupbuy/order_group_detail");
        task.execute(config);
    }
    /**
     *
     * 团购订单列表查询接口
     * @param cb
     * @param user_id
     * @param buyer_id
     * @param order_status
     */
    public void getOrderGroupList(ProcotolCallBack cb,String user_id,String buyer_id,String order_status){
        Logger.logErrorMessage("团购列表查询","buyer_id:"+buyer_id+";user_id:"+user_id+";order_status:"+order_status+";");
        BaseAsyncTask task=new BaseAsyncTask(cb);
        Map<String, String> data=buildCommonParams();
        data.put("user_id",user_id);
        data.put("buyer_id",buyer_id);
        data.put("order_status",order_status);
        RequestConfig config=createRequestConfig("rq_order_group_list");
        config.setElement(GroupOrderDeatilsModel.class);
        config.setData(data);
        config.setWebAddress("https://api.example/appv41/api/public/index.php/index//Groupbuy/order_group_list");
        task.execute(config);
    }
    /**
     *
     * 订单编辑优惠券信息接口
     * @param cb
     * @param discount_id
     * @param order_id
     * @param is_package
     */
    public void editOrderDiscount(ProcotolCallBack cb,String discount_id,String order_id,String is_package){
        Logger.logErrorMessage("订单编辑优惠券接口","discount_id:"+discount_id+";order_id:"+order_id+";is_package:"+is_package+";");
        BaseAsyncTask task=new BaseAsyncTask(cb);
        Map<String, String> data=buildCommonParams();
        data.put("discount_id",discount_id);
        data.put("order_id",order_id);
        data.put("is_package",is_package);
        RequestConfig config=createRequestConfig("rq_order_discount_edit");
        config.setCls(Object.class);
        config.setData(data);
        // This posts to the material module and, unlike editGroupOrderDiscount, also sends
        // is_package.
        config.setWebAddress("https://api.example/appv41/api/public/index.php/index//material/order_discount_edit");
        task.execute(config);
    }
    /**
     *
     * 团购订单优惠券信息修改接口
     * @param cb
     * @param discount_id
     * @param order_id
     */
    public void editGroupOrderDiscount(ProcotolCallBack cb,String discount_id,String order_id){
        Logger.logErrorMessage("团购订单优惠券信息修改","discount_id:"+discount_id+";order_id:"+order_id+";");
        BaseAsyncTask task=new BaseAsyncTask(cb);
        Map<String, String> data=buildCommonParams();
        data.put("discount_id",discount_id);
        data.put("order_id",order_id);
        RequestConfig config=createRequestConfig("rq_group_order_discount_edit");
        config.setCls(Object.class);
        config.setData(data);
        // This uses the same endpoint name as editOrderDiscount but under the groupbuy module, and
        // it sends no is_package field.
        config.setWebAddress("https://api.example/appv41/api/public/index.php/index//groupbuy/order_discount_edit");
        task.execute(config);
    }
    /**
     *
     * 团购退款
     * @param cb
     * @param order_id
     * @param user_id
     */
    public void refundGroupOrder(ProcotolCallBack cb,String order_id,String user_id){
        Logger.logErrorMessage("团购退款","order_id:"+order_id+";user_id:"+user_id+";");
        BaseAsyncTask task=new BaseAsyncTask(cb);
        Map<String, String> data=buildCommonParams();
        data.put("order_id",order_id);
        data.put("user_id",user_id);
        RequestConfig config=createRequestConfig("rq_group_back_refund");
        config.setCls(Object.class);
        config.setData(data);
        config.setWebAddress("https://api.example/appv41/api/public/index.php/index//Groupbuy/back_refund");
        task.execute(config);
    }
    /**
     *
     * 团购删除接口
     * @param cb
     * @param group_id
     * @param material_id
     */
    public void deleteGroupGoods(ProcotolCallBack cb,String group_id,String material_id){
        Logger.logErrorMessage("团购商品删除","group_id:"+group_id+";material_id:"+material_id+";");
        BaseAsyncTask task=new BaseAsyncTask(cb);
        Map<String, String> data=buildCommonParams();
        data.put("group_id",group_id);
        data.put("material_id",material_id);
        RequestConfig config=createRequestConfig("rq_group_buy_delete");
        config.setCls(Object.class);
        config.setData(data);
        config.setWebAddress("https://api.example/appv41/api/public/index.php/index//Groupbuy/del_group_info");
        task.execute(config);
    }
    /**
     *
     * 团购订单删除
     * @param cb
     * @param order_ids
     * @param user_id
     */
    public void deleteGroupOrder(ProcotolCallBack cb,String order_ids,String user_id){
        Logger.logErrorMessage("团购订单删除","order_id:"+order_ids+";user_id:"+user_id+";");
        BaseAsyncTask task=new BaseAsyncTask(cb);
        Map<String, String> data=buildCommonParams();
        // The string is neither split nor joined here. It goes out unchanged under the singular
        // key "order_id", so any grouping of several ids has to be done by the caller.
        data.put("order_id",order_ids);
        data.put("user_id",user_id);
        RequestConfig config=createRequestConfig("rq_group_order_delete");
        config.setCls(Object.class);
        config.setData(data);
        config.setWebAddress("https://api.example/appv41/api/public/index.php/index//Groupbuy/group_order_del");
        task.execute(config);
    }
    /**
     *
     * 收藏团购
     * @param cb
     * @param user_id
     * @param group_id
     */
    public void collectGroup(ProcotolCallBack cb,String user_id,String group_id){
        Logger.logErrorMessage("收藏 团购","user_id:"+user_id+";group_id:"+group_id+";");
        BaseAsyncTask task=new BaseAsyncTask(cb);
        Map<String, String> data=buildCommonParams();
        data.put("user_id",user_id);
        data.put("group_id",group_id);
        RequestConfig config=createRequestConfig("rq_users_group_goods_collection");
        config.setCls(Object.class);
        config.setData(data);
        config.setWebAddress("https://api.example/appv41/api/public/index.php/index//Groupbuy/users_goods_collection");
        task.execute(config);
    }
    /**
     *   获取团购详情
     * @param cb
     * @param group_id
     */
    public void getGroupDetail(ProcotolCallBack cb,String group_id){
        Logger.logErrorMessage("团购详情","group_id:"+group_id+";");
        BaseAsyncTask task=new BaseAsyncTask(cb);
        Map<String, String> data=buildCommonParams();
        data.put("group_id",group_id);
        RequestConfig config=createRequestConfig("rq_get_group_detail");
        config.setCls(GroupDetailModel.class);
        config.setData(data);
        config.setWebAddress("https://api.example/appv41/api/public/index.php/index//Groupbuy/get_group_detail");
        task.execute(config);
    }




    //========================================================论坛模块接口=======================================================

    /**
     * 论坛话题（包括话题、日志）发布、修改
     *
     * @param cb
     */
    public void publishPost(ProcotolCallBack cb, String post_id, String user_id, String type, String post_type, String description, String project_id, List<String> paths) {
        Logger.logErrorMessage("论坛话题（包括话题、日志）发布、修改", "post_id:" + post_id + ";user_id:" + user_id + ";type:" + type + ";post_type:" + post_type + ";description:" + description + ";project_id:" + project_id + ";");
        BaseAsyncTask task = new BaseAsyncTask(cb);
        Map<String, String> data = buildCommonParams();
        data.put("post_id", post_id);
        data.put("user_id", user_id);
        data.put("type", type);
        data.put("post_type", post_type);
        data.put("description", description);
        data.put("project_id", project_id);

        Map<String, String> files = new HashMap<>();
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < paths.size(); i++) {
            sb.append(paths.get(i)).append(",");
        }
        // Unlike addOrUpdateGroupGoods, "image[]" is always put here, with an empty string when
        // paths is empty. The length check keeps substring from being called with an end of -1.
        // paths must not be null, because size() is called on it directly. One entry such as
        // ["x.png"] is sent as "x.png".
        files.put("image[]", sb.length() != 0 ? sb.substring(0, sb.length() - 1) : sb.toString());

        RequestConfig config = createRequestConfig("rq_add_post");
        config.setFiles(files);
        config.setCls(Object.class);
        config.setData(data);
        config.setWebAddress("https://api.example/appv41/api/public/index.php/index//Forum/add_post");
        task.execute(config);
    }



    /**
     * 删除话题
     *
     * @param cb
     * @param post_id
     * @param user_id
     */
    public void deletePost(ProcotolCallBack cb, String post_id, String user_id) {
        Logger.logErrorMessage("论坛话题删除", "post_id:" + post_id + ";user_id:" + user_id + ";");
        BaseAsyncTask task = new BaseAsyncTask(cb);
        Map<String, String> data = buildCommonParams();
        data.put("post_id", post_id);
        data.put("user_id", user_id);
        RequestConfig config = createRequestConfig("rq_del_post");
        config.setCls(Object.class);
        config.setData(data);
        config.setWebAddress("https://api.example/appv41/api/public/index.php/index//Forum/del_post");
        task.execute(config);
    }
    /**
     *
     * 论坛话题图片删除
     *
     */
    public void deletePostImg(ProcotolCallBack cb,String post_img_id,String user_id){
        Logger.logErrorMessage("论坛话题图片删除","post_img_id:"+post_img_id+";user_id:"+user_id+";");
        BaseAsyncTask task=new BaseAsyncTask(cb);
        Map<String, String> data=buildCommonParams();
        data.put("post_img_id",post_img_id);
        data.put("user_id",user_id);
        RequestConfig config=createRequestConfig("rq_delete_post_img");
        config.setCls(Object.class);
        config.setData(data);
        config.setWebAddress("https://api.example/appv41/api/public/index.php/index//Forum/delete_post_img");
        task.execute(config);
    }
    /**
     * 论坛首页（包括装修话题、施工日志）内容列表显示
     *
     * @param cb
     * @param post_type
     */

    public void getPostList(ProcotolCallBack cb, String post_type, String tag, String user_id, String key, String page) {
        // key is sent to the server but is not included in this log line.
        Logger.logErrorMessage("论坛首页（包括装修话题、施工日志）内容列表显示", "post_type:" + post_type + ";tag:" + tag + ";user_id:" + user_id + ";page:" + page + ";");
        BaseAsyncTask task = new BaseAsyncTask(cb);
        Map<String, String> data = buildCommonParams();
        data.put("post_type", post_type);
        data.put("tag", tag);
        data.put("user_id", user_id);
        data.put("key", key);
        data.put("page", page);
        RequestConfig config = createRequestConfig("rq_post_list");
        config.setElement(PostModel.class);
        config.setData(data);
        config.setWebAddress("https://api.example/appv41/api/public/index.php/index//Forum/post_list");
        task.execute(config);
    }

    /**
     * 获取某用户对某评分对象评论
     * @param cb
     * @param object_id
     * @param type
     * @param user_id
     */
    public void getScoreComment(ProcotolCallBack cb,String object_id,String type,String user_id){
        Logger.logErrorMessage("获取某用户对某评分对象评论","object_id:"+object_id+";type:"+type+";user_id:"+user_id+";");
        BaseAsyncTask task=new BaseAsyncTask(cb);
        Map<String, String> data=buildCommonParams();
        data.put("object_id",object_id);
        data.put("type",type);
        data.put("user_id",user_id);
        RequestConfig config=createRequestConfig("rq_get_score_comment");
        config.setCls(PostModel.class);
        config.setData(data);
        config.setWebAddress("https://api.example/appv41/api/public/index.php/index//Forum/get_score_comment");
        task.execute(config);
    }

    /**
     * 论坛评论
     *
     * @param cb
     * @param post_id
     * @param parent_id
     * @param from_user_id
     * @param is_anonymous
     * @param type
     * @param description
     * @param score
     * @param urls
     */
    public void publishComment(ProcotolCallBack cb, String post_id, String parent_id, String from_user_id, String is_anonymous, String type, String description, String score, List<String> urls) {
        // The urls list is logged as given, before it is joined into the "image[]" value below.
        Logger.logErrorMessage("发布评论", "post_id:" + post_id + ";parent_id:" + parent_id + ";from_user_id:" + from_user_id + ";is_anonymous:" + is_anonymous + ";type:" + type + ";description:" + description + ";score:" + score + ";url:" + urls + ";");
        BaseAsyncTask task = new BaseAsyncTask(cb);
        Map<String, String> data = buildCommonParams();
        data.put("post_id", post_id);
        data.put("parent_id", parent_id);
        data.put("from_user_id", from_user_id);
        data.put("is_anonymous", is_anonymous);
        data.put("type", type);
        data.put("description", description);
        data.put("score", score);

        Map<String, String> files = new HashMap<>();
        StringBuffer url = new StringBuffer("");
        for (int i = 0; i < urls.size(); i++) {
            url.append(urls.get(i)).append(",");
        }
        // Same rule as in publishPost: an empty urls list still sends "image[]" as an empty
        // string, and urls must not be null. Two entries ["u1", "u2"] give "u1,u2".
        files.put("image[]", url.length() != 0 ? url.substring(0, url.length() - 1) : url.toString());

        RequestConfig config = createRequestConfig("rq_publish_comment");
        config.setFiles(files);
        config.setCls(Object.class);
        config.setData(data);
        config.setWebAddress("https://api.example/appv41/api/public/index.php/index//Forum/publish_comment");
        task.execute(config);
    }

	/**
	 * 基础信息获取（业主的头像，项目基础信息）评论内容
	 */
	public void getDecorateLogDetail(final ProcotolCallBack callBack, String post_id, String user_id, String page) {
		// Every parameter is logged before the request is built. Any value passed in, including
		// ids and text, ends up in the log.
		Logger.logErrorMessage("基础信息获取（业主的头像，项目基础信息）评论内容", "post_id:" + post_id + ";user_id:" + user_id + ";page:" + page + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		// Endpoint fields are put after the common parameters. Any key with the same name as one
		// from buildCommonParams replaces the common value under the Map put contract.
		Map<String, String> data = buildCommonParams();
		data.put("post_id", post_id);
		data.put("user_id", user_id);
		// page is sent as the caller's string; it is not parsed or range-checked here.
		data.put("page", page);
		RequestConfig config = createRequestConfig("rq_decorat_log_detail");
		config.setCls(PostModel.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Forum/decorat_log_detail");
		// execute is the last step, so the tag, response type, data and URL are all on the config
		// before the request is handed to the task.
		task.execute(config);
	}

	/**
	 * 话题/质量纵贯线日志详情（包括评论）
	 */
	public void getPostDetail(final ProcotolCallBack callBack, String id, String user_id, String post_type, String page, String page_num) {
		Logger.logErrorMessage("话题/质量纵贯线日志详情（包括评论）", "id:" + id + ";user_id:" + user_id + ";post_type:" + post_type + ";page:" + page + ";page_num:" + page_num + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("id", id);
		data.put("user_id", user_id);
		data.put("post_type", post_type);
		data.put("page", page);
		data.put("page_num", page_num);
		RequestConfig config = createRequestConfig("rq_post_detail");
		config.setCls(PostModel.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Forum/post_detail");
		task.execute(config);
	}

	/**
	 * 用户关注/取消关注
	 */
	public void toggleUserFocus(final ProcotolCallBack callBack, String concern_user_id, String user_id) {
		Logger.logErrorMessage("用户关注/取消关注", "concern_user_id:" + concern_user_id + ";user_id:" + user_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		// No field says whether to follow or unfollow. The same request with the same two ids
		// serves both directions.
		Map<String, String> data = buildCommonParams();
		data.put("concern_user_id", concern_user_id);
		data.put("user_id", user_id);
		RequestConfig config = createRequestConfig("rq_focus_user");
		// Object.class is registered because no specific model is given for this reply. The same
		// holds for the other delete, update, order and upvote calls.
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Forum/focus_user");
		task.execute(config);
	}

	/**
	 * 删除评论
	 */
	public void deleteComment(final ProcotolCallBack callBack, String comment_id, String user_id) {
		Logger.logErrorMessage("删除评论", "comment_id:" + comment_id + ";user_id:" + user_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);

		Map<String, String> data = buildCommonParams();
		data.put("comment_id", comment_id);
		data.put("user_id", user_id);
		RequestConfig config = createRequestConfig("rq_del_comment");
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Forum/del_comment");
		task.execute(config);
	}

	/**
	 * 评论详情
	 */
	public void getCommentDetail(final ProcotolCallBack callBack, String comment_id, String post_id, String user_id, String page) {
		Logger.logErrorMessage("评论详情", "comment_id:" + comment_id + ";post_id:" + post_id + ";user_id:" + user_id + ";page:" + page + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("comment_id", comment_id);
		// Both comment_id and post_id are sent, so the comment is looked up together with its
		// post. page selects which page of the reply list is returned.
		data.put("post_id", post_id);
		data.put("user_id", user_id);
		data.put("page", page);
		RequestConfig config = createRequestConfig("rq_comment_detail");
		config.setCls(CommentDetailModel.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Forum/comment_detail");
		task.execute(config);
	}

	/**
	 * 点赞/取消点赞（话题 、质量纵贯线、评论）
	 */
	public void upvotePost(final ProcotolCallBack callBack, String object_id, String user_id, String type) {
		Logger.logErrorMessage("点赞/取消点赞（话题 、质量纵贯线、评论）", "object_id:" + object_id + ";user_id:" + user_id + ";type:" + type + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);

		Map<String, String> data = buildCommonParams();
		data.put("object_id", object_id);
		data.put("user_id", user_id);
		// type is passed through unchanged. Per the method comment, one endpoint covers topics,
		// quality line logs and comments, so object_id only has meaning together with type.
		data.put("type", type);
		RequestConfig config = createRequestConfig("rq_upvote_post");
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Forum/upvote_post");
		task.execute(config);
	}

	/**
	 * Fetches the project list for user_id. The log label names this as the user's project list
	 * view.
	 */
	public void getUserProjects(final ProcotolCallBack callBack, String user_id) {
		Logger.logErrorMessage("用户查看项目列表", "user_id:" + user_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("user_id", user_id);
		RequestConfig config = createRequestConfig("rq_get_user_project");
		// The response type is registered through setElement here, as in the task item, style and
		// coupon calls, rather than through setCls. Keep the same setter when changing the model
		// for an endpoint.
		config.setElement(ProjectInfoModel.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/get_user_project");
		task.execute(config);
	}

	/********** 质量纵贯线接口 begin ********/
	/**
	 * 用户保存的任务项和细项获取
	 */
	public void getTaskItem(final ProcotolCallBack callBack, String user_id, String project_id) {
		Logger.logErrorMessage("用户保存的任务项和细项获取", "user_id:" + user_id + ";project_id:" + project_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("user_id", user_id);
		data.put("project_id", project_id);
		RequestConfig config = createRequestConfig("rq_get_task_item");
		config.setElement(TaskItemModel.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/get_task_item");
		task.execute(config);
	}

	/**
	 * 流程列表展示
	 */
	public void getProcessList(final ProcotolCallBack callBack, String user_id) {
		Logger.logErrorMessage("流程列表展示", "user_id:" + user_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);

		Map<String, String> data = buildCommonParams();
		data.put("user_id", user_id);
		RequestConfig config = createRequestConfig("rq_process_list");
		config.setCls(AllCustomProcessModel.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/process_list");
		task.execute(config);
	}

	/**
	 * 流程新增
	 */
	public void startProcess(final ProcotolCallBack callBack, String user_id) {
		Logger.logErrorMessage("流程新增", "user_id:" + user_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);

		Map<String, String> data = buildCommonParams();
		data.put("user_id", user_id);
		RequestConfig config = createRequestConfig("rq_start_process");
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/start_process");
		task.execute(config);
	}

	/**
	 * 流程更新
	 */
	public void updateProcess(final ProcotolCallBack callBack, String process_id, String user_id, String name, String description, String is_start, String is_default) {
		Logger.logErrorMessage("流程更新", "process_id:" + process_id + ";user_id:" + user_id + ";name:" + name + ";description:" + description + ";is_start:" + is_start + ";is_default:" + is_default + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("process_id", process_id);
		data.put("user_id", user_id);
		data.put("name", name);
		data.put("description", description);
		data.put("is_start", is_start);
		// is_start and is_default are strings, so callers must pass them in the exact form the
		// endpoint expects.
		data.put("is_default", is_default);
		RequestConfig config = createRequestConfig("rq_process_update");
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/process_update");
		task.execute(config);
	}

	/**
	 * 流程删除
	 */
	public void deleteProcess(final ProcotolCallBack callBack, String process_id, String user_id) {
		Logger.logErrorMessage("流程删除", "process_id:" + process_id + ";user_id:" + user_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("process_id", process_id);
		data.put("user_id", user_id);
		RequestConfig config = createRequestConfig("rq_process_del");
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/process_del");
		task.execute(config);
	}

	/**
	 * 流程复制
	 */
	public void copyProcess(final ProcotolCallBack callBack, String process_id, String user_id) {
		Logger.logErrorMessage("流程复制", "process_id:" + process_id + ";user_id:" + user_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("process_id", process_id);
		data.put("user_id", user_id);
		RequestConfig config = createRequestConfig("rq_process_copy");
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/process_copy");
		task.execute(config);
	}

	/**
	 * 新增修改任务项task
	 */
	public void addOrUpdateTask(final ProcotolCallBack callBack, String process_id, String category_id, String name, String user_id, String type, String task_id) {
		Logger.logErrorMessage("新增修改任务项task", "process_id:" + process_id + ";category_id:" + category_id + ";name:" + name + ";user_id:" + user_id + ";type:" + type + ";task_id:" + task_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("process_id", process_id);
		data.put("category_id", category_id);
		data.put("name", name);
		data.put("user_id", user_id);
		data.put("type", type);
		// task_id is always sent, together with type, so the same endpoint handles both adding and
		// modifying a task.
		data.put("task_id", task_id);
		RequestConfig config = createRequestConfig("rq_task_add");
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/task_add");
		task.execute(config);
	}

	/**
	 * 新增修改任务细项task_item
	 */
	public void addOrUpdateTaskItem(final ProcotolCallBack callBack, String process_id, String task_id, String description, String user_id,
			String act_type, String task_item_id, String flag, String name, String type, String image) {
		Logger.logErrorMessage("新增修改任务细项task_item", "process_id:" + process_id + ";task_id:" + task_id + ";description:" + description + ";user_id:" + user_id + ";act_type:" + act_type
				+ ";task_item_id:" + task_item_id + ";flag:" + flag + ";name:" + name + ";type:" + type + ";image:" + image + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("process_id", process_id);
		data.put("task_id", task_id);
		data.put("description", description);
		data.put("user_id", user_id);
		// act_type and task_item_id are sent as given. Whether the call adds or modifies an item
		// depends on what the caller supplies, not on any check here.
		data.put("act_type", act_type);
		data.put("task_item_id", task_item_id);
		data.put("flag", flag);
		data.put("name", name);
		data.put("type", type);

		// Upload entries go into a separate map, passed through setFiles, so they are kept apart
		// from the ordinary form fields in data.
		Map<String, String> file_map = new HashMap<String, String>();
		// The field name keeps the "[]" suffix so the PHP endpoint reads the upload as an array
		// field. Only this one key is sent, holding the single image value passed in.
		file_map.put("image[]", image);
		RequestConfig config = createRequestConfig("rq_task_item_add");
		config.setFiles(file_map);
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/task_item_add");
		task.execute(config);
	}

	/**
	 * 任务细项删除
	 */
	public void deleteTaskItem(final ProcotolCallBack callBack, String process_id, String task_item_id, String user_id) {
		Logger.logErrorMessage("任务细项删除", "process_id:" + process_id + ";task_item_id:" + task_item_id + ";user_id:" + user_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("process_id", process_id);
		data.put("task_item_id", task_item_id);
		data.put("user_id", user_id);
		RequestConfig config = createRequestConfig("rq_task_item_del");
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/task_item_del");
		task.execute(config);
	}

	/**
	 * 任务task删除
	 */
	public void deleteTask(final ProcotolCallBack callBack, String process_id, String task_id, String user_id) {
		Logger.logErrorMessage("任务task删除", "process_id:" + process_id + ";task_id:" + task_id + ";user_id:" + user_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("process_id", process_id);
		data.put("task_id", task_id);
		data.put("user_id", user_id);
		RequestConfig config = createRequestConfig("rq_task_del");
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/task_del");
		task.execute(config);
	}

	/**
	 * Adds or updates a construction step under a task item, sending the step text as content.
	 */
	public void addStandStep(final ProcotolCallBack callBack, String process_id, String task_item_id, String user_id, String task_id, String content) {
		Logger.logErrorMessage("施工工序新增修改", "process_id:" + process_id + ";task_item_id:" + task_item_id + ";user_id:" + user_id + ";task_id:" + task_id + ";content:" + content + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("process_id", process_id);
		data.put("task_item_id", task_item_id);
		data.put("user_id", user_id);
		data.put("task_id", task_id);
		data.put("content", content);
		RequestConfig config = createRequestConfig("rq_stand_step_add");
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/stand_step_add");
		task.execute(config);
	}

	/**
	 * 质量纵贯线细项
	 */
	public void getInspectedCompanyShow(final ProcotolCallBack callBack, String i_id, String process_id) {
		// Fetches the quality line detail for i_id within process_id.
		Logger.logErrorMessage("质量纵贯线细项", "i_id:" + i_id + ";process_id:" + process_id);
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("i_id", i_id);
		data.put("process_id", process_id);
		RequestConfig config = createRequestConfig("rq_inspected_company_show");
		config.setCls(InspectedShowModel.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/inspected_company_show");
		task.execute(config);
	}

	/**
	 * 流程task排序
	 */
	public void orderTask(final ProcotolCallBack callBack, String category_id, String task_id, String dest_task_id, String process_id) {
		Logger.logErrorMessage("任务项排序", "category_id:" + category_id + ";task_id:" + task_id + ";dest_task_id:" + dest_task_id + ";process_id:" + process_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("category_id", category_id);
		data.put("task_id", task_id);
		data.put("dest_task_id", dest_task_id);
		data.put("process_id", process_id);
		RequestConfig config = createRequestConfig("rq_task_order");
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/task_order");
		task.execute(config);
	}

	/**
	 * Reorders a task item. The item is moved relative to dest_task_id, within task_id of
	 * process_id.
	 */
	public void orderTaskItem(final ProcotolCallBack callBack, String task_id, String process_id, String dest_task_id, String task_item_id) {
		Logger.logErrorMessage("任务细项排序", "task_id:" + task_id + ";process_id:" + process_id + ";dest_task_id:" + dest_task_id + ";task_item_id:" + task_item_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("task_id", task_id);
		data.put("process_id", process_id);
		data.put("dest_task_id", dest_task_id);
		data.put("task_item_id", task_item_id);
		RequestConfig config = createRequestConfig("rq_task_item_order");
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/task_item_order");
		task.execute(config);
	}

	/**
	 * 获取用户优惠券信息
	 */
	public void getUserDiscounts(final ProcotolCallBack callBack, String user_id, String user_discount_ids) {
		Logger.logErrorMessage("获取用户优惠券信息", "user_id:" + user_id + ";user_discount_ids:" + user_discount_ids + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("user_id", user_id);
		// user_discount_ids is sent as one string; any list must already be joined by the caller.
		data.put("user_discount_ids", user_discount_ids);
		RequestConfig config = createRequestConfig("rq_get_user_discounts");
		config.setElement(CouponsModel.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//merchant/get_user_discounts");
		task.execute(config);
	}

	/**
	 * 获取选择用户优惠券信息
	 */
	public void getSelectableDiscounts(final ProcotolCallBack callBack, String material_id, String discount_ids) {
		Logger.logErrorMessage("获取选择用户优惠券信息", "material_id:" + material_id + ";discount_ids:" + discount_ids + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("material_id", material_id);
		// material_id and discount_ids go to a different endpoint from getUserDiscounts but are
		// read into the same CouponsModel.
		data.put("discount_ids", discount_ids);
		RequestConfig config = createRequestConfig("rq_get_user_select_discounts");
		config.setElement(CouponsModel.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//merchant/get_discounts");
		task.execute(config);
	}

	/**
	 * 打开优惠券红包
	 */
	public void openDiscountPackage(final ProcotolCallBack callBack, String user_id, String discount_ids) {
		Logger.logErrorMessage("打开优惠券红包", "user_id:" + user_id + ";discount_ids:" + discount_ids + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("user_id", user_id);
		data.put("discount_ids", discount_ids);
		RequestConfig config = createRequestConfig("rq_open_discount_package");
		config.setElement(CouponsModel.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//merchant/open_discount_package");
		task.execute(config);
	}

	/**
	 * 打开选择优惠券红包
	 */
	public void openSelectDiscountPackage(final ProcotolCallBack callBack, String user_id, String discount_ids) {
		Logger.logErrorMessage("打开选择优惠券红包", "user_id:" + user_id + ";discount_ids:" + discount_ids + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("user_id", user_id);
		data.put("discount_ids", discount_ids);
		RequestConfig config = createRequestConfig("rq_open_select_discount_package");
		config.setElement(CouponsModel.class);
		config.setData(data);
		// This posts to the same URL with the same fields as openDiscountPackage. Only the request
		// tag differs, which lets the two calls be told apart when their results come back.
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//merchant/open_discount_package");
		task.execute(config);
	}

	/**
	 * 获取当前所有风格列表
	 */
	public void getStyleList(final ProcotolCallBack callBack, String page, String pageNum) {
		Logger.logErrorMessage("获取当前所有风格列表", "page:" + page + ";pageNum:" + pageNum + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("page", page);
		// This endpoint takes "pageNum" in camel case, while getPostDetail sends "page_num". Keys
		// are sent exactly as written, so each must match its own endpoint.
		data.put("pageNum", pageNum);
		RequestConfig config = createRequestConfig("rq_style_list");
		config.setElement(DecorateStyleModel.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//styleselect/style_list");
		task.execute(config);
	}
    // 设置用户选择的风格
    public void setStyleStatus(ProcotolCallBack back, String user_id, String project_id,
                               String style_id, String status) {

        // The log line is built by string concatenation, so a null argument shows up as "null"
        // instead of throwing. Every method in this class logs its arguments this way before
        // building the request.
        Logger.logErrorMessage("设置用户选择的风格", "user_id:" + user_id + ";project_id:"
                + project_id + ";style_id:" + style_id + ";status:" + status + ";");
        // Each call makes its own task bound to the given callback. The task is executed once, as
        // the last step, after the request is fully configured.
        BaseAsyncTask task = new BaseAsyncTask(back);

        // Start from the common parameter map and add this call's fields. Map.put replaces an
        // existing value, so a field with the same key as a common one overrides it.
        Map<String, String> params = buildCommonParams();
        params.put("user_id", user_id);
        params.put("project_id", project_id);
        params.put("style_id", style_id);
        params.put("status", status);

        // The string given to createRequestConfig is this request's tag. Distinct tags are what
        // let one callback serve several calls.
        RequestConfig request = createRequestConfig("rq_set_style_status");
        // Object.class binds the reply to no model type, so the callback gets no typed result from
        // this write call.
        request.setCls(Object.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//styleselect/set_style_status");
        task.execute(new RequestConfig[]{request});
    }

    // 获取用户的风格列表
    public void getUserStyles(ProcotolCallBack back, String user_id, String project_id) {

        Logger.logErrorMessage("获取用户选择的风格", "user_id:" + user_id + ";project_id:"
                + project_id + ";");
        BaseAsyncTask task = new BaseAsyncTask(back);

        Map<String, String> params = buildCommonParams();
        params.put("user_id", user_id);
        params.put("project_id", project_id);

        RequestConfig request = createRequestConfig("rq_get_user_styles");
        // The model is set with setElement here. getStyleItemDescription sets the same
        // DecorateStyleModel with setCls, so the two replies are decoded differently.
        request.setElement(DecorateStyleModel.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//styleselect/get_user_styles");
        task.execute(new RequestConfig[]{request});
    }

    // 获取用户的风格详情
    public void getUserAllStyles(ProcotolCallBack back, String project_id) {

        Logger.logErrorMessage("获取用户所有风格选择详情", "project_id:" + project_id + ";");
        BaseAsyncTask task = new BaseAsyncTask(back);

        Map<String, String> params = buildCommonParams();
        params.put("project_id", project_id);

        RequestConfig request = createRequestConfig("rq_get_user_all_style");
        // Unlike getUserStyles, this call decodes into UserDecorateStyleModel through setCls.
        request.setCls(UserDecorateStyleModel.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//styleselect/get_user_all_style");
        task.execute(new RequestConfig[]{request});
    }

    // 获取单个风格项的详情
    public void getStyleItemDescription(ProcotolCallBack back, String id) {

        Logger.logErrorMessage("获取一个风格项的详情", "id:" + id + ";");
        BaseAsyncTask task = new BaseAsyncTask(back);

        Map<String, String> params = buildCommonParams();
        params.put("id", id);

        RequestConfig request = createRequestConfig("rq_style_item_description");
        // setCls with DecorateStyleModel, where the list calls in this section use setElement with
        // the same class.
        request.setCls(DecorateStyleModel.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//styleselect/style_item_description");
        task.execute(new RequestConfig[]{request});
    }

    // 获取风格下房间列表
    public void getStyleRoomList(ProcotolCallBack back, String style_id) {

        Logger.logErrorMessage("获取当前风格下所有房间列表，包括房间属性选项", "style_id:" + style_id + ";");
        BaseAsyncTask task = new BaseAsyncTask(back);

        Map<String, String> params = buildCommonParams();
        params.put("style_id", style_id);

        RequestConfig request = createRequestConfig("rq_style_room_list");
        // Rooms are decoded per element as DecorateRoomModel.
        request.setElement(DecorateRoomModel.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//styleselect/style_room_list");
        task.execute(new RequestConfig[]{request});
    }

    // 获取当前房间、当前规格值下的风格项列表
    public void getStyleItemList(ProcotolCallBack back, String style_room_id, String property_value_id) {

        Logger.logErrorMessage("获取当前房间下，当前规格值下所有风格项", "style_room_id:" + style_room_id + ";property_value_id:"
                + property_value_id + ";");
        BaseAsyncTask task = new BaseAsyncTask(back);

        Map<String, String> params = buildCommonParams();
        params.put("style_room_id", style_room_id);
        params.put("property_value_id", property_value_id);

        RequestConfig request = createRequestConfig("rq_style_item_list");
        // getUserSelectedItems uses the same DecorateStyleModel element type under its own tag.
        request.setElement(DecorateStyleModel.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//styleselect/style_item_list");
        task.execute(new RequestConfig[]{request});
    }

    // 获取风格用户已选项列表
    public void getUserSelectedItems(ProcotolCallBack back, String user_id, String style_room_id,
                                     String property_value_id, String project_id) {

        Logger.logErrorMessage("获取用户在当前房间，当前属性值下所有选择的风格项", "user_id:" + user_id + ";style_room_id:"
                + style_room_id + ";property_value_id:" + property_value_id + ";project_id:" + project_id + ";");
        BaseAsyncTask task = new BaseAsyncTask(back);

        Map<String, String> params = buildCommonParams();
        params.put("user_id", user_id);
        params.put("style_room_id", style_room_id);
        params.put("property_value_id", property_value_id);
        params.put("project_id", project_id);

        RequestConfig request = createRequestConfig("rq_get_user_selected_items");
        request.setElement(DecorateStyleModel.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//styleselect/get_user_selected_items");
        task.execute(new RequestConfig[]{request});
    }

    // 设置风格用户已选项状态
    public void setStyleItemStatus(ProcotolCallBack back, String user_id, String style_room_id,
                                   String room_category_id, String property_value_id,
                                   String style_item_id, String project_id, String status) {

        // room_category_id and style_item_id are sent only by this call. The read counterpart,
        // getUserSelectedItems, takes neither.
        Logger.logErrorMessage("用户选择风格项", "user_id:" + user_id + ";style_room_id:"
                + style_room_id + ";room_category_id:" + room_category_id + ";property_value_id:"
                + property_value_id + ";style_item_id:" + style_item_id + ";project_id:" + project_id + ";status:" + status + ";");
        BaseAsyncTask task = new BaseAsyncTask(back);

        Map<String, String> params = buildCommonParams();
        params.put("user_id", user_id);
        params.put("style_room_id", style_room_id);
        params.put("room_category_id", room_category_id);
        params.put("property_value_id", property_value_id);
        params.put("style_item_id", style_item_id);
        params.put("project_id", project_id);
        params.put("status", status);

        RequestConfig request = createRequestConfig("rq_set_style_item_status");
        request.setCls(Object.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//styleselect/set_style_item_status");
        task.execute(new RequestConfig[]{request});
    }

    //——————————————————————————————————————————————————————————————————————————————————————————————————
    //费用记账
    //——————————————————————————————————————————————————————————————————————————————————————————————————

    // 添加、修改材料计划
    public void saveMaterialPlan(ProcotolCallBack back, String type, String id, String user_id, String project_id,
                                String category_id, String name, String model, String number, String unit,
                                String description, String start_time, String end_time, String url) {

        // The url argument is logged with the text fields but sent in the files map. Of the two
        // modify calls, start_time and end_time are sent only by this one.
        Logger.logErrorMessage("添加、修改材料计划", "type:" + type + ";id:" + id + ";user_id:" + user_id + ";project_id:"
                + project_id + ";category_id:" + category_id + ";name:" + name + ";model:" + model + ";number:"
                + number + ";unit:" + unit + ";description:" + description + ";start_time:" + start_time + ";end_time:"
                + end_time + ";url:" + url + ";");
        BaseAsyncTask task = new BaseAsyncTask(back);

        Map<String, String> params = buildCommonParams();
        params.put("type", type);
        params.put("id", id);
        params.put("user_id", user_id);
        params.put("project_id", project_id);
        params.put("category_id", category_id);
        params.put("name", name);
        params.put("model", model);
        params.put("number", number);
        params.put("unit", unit);
        params.put("description", description);
        params.put("start_time", start_time);
        params.put("end_time", end_time);

        // The image goes in a separate files map, not in params, so it is sent apart from the text
        // fields. PHP reads a field name ending in "[]" as an array. Only one entry is put, so
        // each call carries at most one image.
        Map<String, String> param = new HashMap<>();
        param.put("image[]", url);

        // The tag "rq_modify" is also used by saveCostAccount, so a callback that serves both calls
        // cannot tell their responses apart by tag alone.
        RequestConfig request = createRequestConfig("rq_modify");
        request.setFiles(param);
        request.setCls(Object.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//materialplan/modify");
        task.execute(new RequestConfig[]{request});
    }

    // 添加、修改费用记账
    public void saveCostAccount(ProcotolCallBack back, String type, String id, String user_id, String project_id,
                              String category_id, String name, String model, String number, String amount,
                              String address, String description, String url) {

        // This call sends amount and address where saveMaterialPlan sends unit, start_time and
        // end_time. The remaining fields and the "rq_modify" tag are the same.
        Logger.logErrorMessage("添加、修改费用记账", "type:" + type + ";id:" + id + ";user_id:" + user_id + ";project_id:"
                + project_id + ";category_id:" + category_id + ";name:" + name + ";model:" + model + ";number:"
                + number + ";amount:" + amount + ";address:" + address + ";description:" + description + ";url:" + url + ";");
        BaseAsyncTask task = new BaseAsyncTask(back);

        Map<String, String> params = buildCommonParams();
        params.put("type", type);
        params.put("id", id);
        params.put("user_id", user_id);
        params.put("project_id", project_id);
        params.put("category_id", category_id);
        params.put("name", name);
        params.put("model", model);
        params.put("number", number);
        params.put("amount", amount);
        params.put("address", address);
        params.put("description", description);

        // As in saveMaterialPlan, the single url is sent through the files map under "image[]", not
        // with the text fields.
        Map<String, String> param = new HashMap<>();
        param.put("image[]", url);

        // Same "rq_modify" tag as saveMaterialPlan. Both replies are decoded as plain Object, so
        // only the caller's own context separates them.
        RequestConfig request = createRequestConfig("rq_modify");
        request.setFiles(param);
        request.setCls(Object.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//accountbook/modify");
        task.execute(new RequestConfig[]{request});
    }

    // 获取所有费用记账分类
    public void getCostCategories(ProcotolCallBack back) {

        // No call-specific fields are added, so only the common parameters are sent.
        Logger.logErrorMessage("获取所有费用记账分类", "  ");
        BaseAsyncTask task = new BaseAsyncTask(back);

        Map<String, String> params = buildCommonParams();

        RequestConfig request = createRequestConfig("rq_categories");
        // getCategoryGroupItems decodes into the same CostCategoriesModel element type under a
        // different tag.
        request.setElement(CostCategoriesModel.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//accountbook/categories");
        task.execute(new RequestConfig[]{request});
    }

    // 获取当前项目提交的材料计划的计数
    public void getMaterialPlanCount(ProcotolCallBack back, String user_id, String project_id) {

        Logger.logErrorMessage("获取当前项目提交的材料计划计数", "user_id:" + user_id + ";project_id:"
                + project_id + ";");
        BaseAsyncTask task = new BaseAsyncTask(back);

        Map<String, String> params = buildCommonParams();
        params.put("user_id", user_id);
        params.put("project_id", project_id);

        RequestConfig request = createRequestConfig("rq_materialplan_count");
        // Although this call fetches a count, the reply is bound to Object, not to a model, so the
        // callback must read the value itself.
        request.setCls(Object.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//materialplan/count");
        task.execute(new RequestConfig[]{request});
    }

    // 查询所有费用记账
    public void getCategoryGroupItems(ProcotolCallBack back, String user_id, String project_id) {

        Logger.logErrorMessage("查询所有费用记账", "user_id:" + user_id + ";project_id:"
                + project_id + ";");
        BaseAsyncTask task = new BaseAsyncTask(back);

        Map<String, String> params = buildCommonParams();
        params.put("user_id", user_id);
        params.put("project_id", project_id);

        RequestConfig request = createRequestConfig("rq_category_groups_items");
        // Same element type as getCostCategories. The tag and the address are what separate the
        // two replies.
        request.setElement(CostCategoriesModel.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//accountbook/category_groups_items");
        task.execute(new RequestConfig[]{request});
    }

    // 查询费用记账详情
    public void getCostItemDetail(ProcotolCallBack back, String user_id, String project_id, String category_id) {

        Logger.logErrorMessage("查询费用记账详情", "user_id:" + user_id + ";project_id:"
                + project_id + ";category_id:" + category_id + ";");
        BaseAsyncTask task = new BaseAsyncTask(back);

        Map<String, String> params = buildCommonParams();
        params.put("user_id", user_id);
        params.put("project_id", project_id);
        params.put("category_id", category_id);

        // "rq_items" is shared with getMaterialPlanItems, but the element type differs:
        // CostAccountingModel here, ProcurementPlanModel there. Code that switches on the tag must
        // know which call it made before casting the items.
        RequestConfig request = createRequestConfig("rq_items");
        request.setElement(CostAccountingModel.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//accountbook/items");
        task.execute(new RequestConfig[]{request});
    }

    // 查询材料计划
    public void getMaterialPlanItems(ProcotolCallBack back, String user_id, String project_id, String category_id) {

        Logger.logErrorMessage("查询材料计划", "user_id:" + user_id + ";project_id:"
                + project_id + ";category_id:" + category_id + ";");
        BaseAsyncTask task = new BaseAsyncTask(back);

        Map<String, String> params = buildCommonParams();
        params.put("user_id", user_id);
        params.put("project_id", project_id);
        params.put("category_id", category_id);

        // Same "rq_items" tag as getCostItemDetail. The elements here are ProcurementPlanModel,
        // not CostAccountingModel.
        RequestConfig request = createRequestConfig("rq_items");
        request.setElement(ProcurementPlanModel.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//materialplan/items");
        task.execute(new RequestConfig[]{request});
    }

    // 更新材料计划购买标志
    public void updatePurchasedFlag(ProcotolCallBack back, String user_id, String project_id, String id) {

        Logger.logErrorMessage("更新材料计划购买标志", "user_id:" + user_id + ";project_id:"
                + project_id + ";id:" + id + ";");
        BaseAsyncTask task = new BaseAsyncTask(back);

        Map<String, String> params = buildCommonParams();
        params.put("user_id", user_id);
        params.put("project_id", project_id);
        params.put("id", id);

        RequestConfig request = createRequestConfig("rq_update_purchased");
        // The three materialplan updates here (purchased flag, status, delete) send the same
        // user_id, project_id and id fields. They differ only in tag and address.
        request.setCls(Object.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//materialplan/update_purchased");
        task.execute(new RequestConfig[]{request});
    }

    // 项目经理提交材料计划标志
    public void updateMaterialPlanStatus(ProcotolCallBack back, String user_id, String project_id, String id) {

        Logger.logErrorMessage("项目经理提交材料计划标志", "user_id:" + user_id + ";project_id:"
                + project_id + ";id:" + id + ";");
        BaseAsyncTask task = new BaseAsyncTask(back);

        Map<String, String> params = buildCommonParams();
        params.put("user_id", user_id);
        params.put("project_id", project_id);
        params.put("id", id);

        RequestConfig request = createRequestConfig("rq_update_status");
        request.setCls(Object.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//materialplan/update_status");
        task.execute(new RequestConfig[]{request});
    }

    // 删除材料计划
    public void deleteMaterialPlan(ProcotolCallBack back, String user_id, String project_id, String id) {

        Logger.logErrorMessage("删除材料计划", "user_id:" + user_id + ";project_id:"
                + project_id + ";id:" + id + ";");
        BaseAsyncTask task = new BaseAsyncTask(back);

        Map<String, String> params = buildCommonParams();
        params.put("user_id", user_id);
        params.put("project_id", project_id);
        params.put("id", id);

        // "rq_delete" is shared with deleteCostItem. The two requests differ only in their web
        // address.
        RequestConfig request = createRequestConfig("rq_delete");
        request.setCls(Object.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//materialplan/delete");
        task.execute(new RequestConfig[]{request});
    }

    // 删除费用记账
    public void deleteCostItem(ProcotolCallBack back, String user_id, String project_id, String id) {

        Logger.logErrorMessage("删除材料计划", "user_id:" + user_id + ";project_id:"
                + project_id + ";id:" + id + ";");
        BaseAsyncTask task = new BaseAsyncTask(back);

        Map<String, String> params = buildCommonParams();
        params.put("user_id", user_id);
        params.put("project_id", project_id);
        params.put("id", id);

        // Same "rq_delete" tag as deleteMaterialPlan, so a shared callback sees no difference
        // between the two deletions.
        RequestConfig request = createRequestConfig("rq_delete");
        request.setCls(Object.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//accountbook/delete");
        task.execute(new RequestConfig[]{request});
    }
    //——————————————————————————————————————————————————————————————————————————————————————————————————
    //商品
    //——————————————————————————————————————————————————————————————————————————————————————————————————

    // 获取分类下商品属性
    public void getCategoryProperties(ProcotolCallBack back, String set_id, String category_id) {

        Logger.logErrorMessage("获取分类下商品属性", "set_id:" + set_id + ";category_id:"
                + category_id + ";");
        BaseAsyncTask task = new BaseAsyncTask(back);

        Map<String, String> params = buildCommonParams();
        params.put("set_id", set_id);
        params.put("category_id", category_id);

        RequestConfig request = createRequestConfig("rq_category_properties");
        // getCategorySpecifications decodes into the same CategoryPropertiesModel element type.
        // The tags keep the two apart.
        request.setElement(CategoryPropertiesModel.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//material/category_properties");
        task.execute(new RequestConfig[]{request});
    }

    // 获取商品服务
    public void getCompanyService(ProcotolCallBack back, String user_id, String set_id, String category_id) {

        Logger.logErrorMessage("获取商品服务", "user_id:" + user_id + ";category_id:"
                + category_id + ";set_id:" + set_id + ";");
        BaseAsyncTask task = new BaseAsyncTask(back);

        Map<String, String> params = buildCommonParams();
        params.put("user_id", user_id);
        params.put("set_id", set_id);
        params.put("category_id", category_id);

        RequestConfig request = createRequestConfig("rq_get_company_service");
        // Only this goods call sends user_id. The other two goods calls send just set_id and
        // category_id.
        request.setElement(CommodityServiceModel.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//material/get_company_service");
        task.execute(new RequestConfig[]{request});
    }

    // 获取分类下商品规格
    public void getCategorySpecifications(ProcotolCallBack back, String set_id, String category_id) {

        Logger.logErrorMessage("获取分类下商品规格", "set_id:" + set_id + ";category_id:"
                + category_id + ";");
        BaseAsyncTask task = new BaseAsyncTask(back);

        Map<String, String> params = buildCommonParams();
        params.put("set_id", set_id);
        params.put("category_id", category_id);

        RequestConfig request = createRequestConfig("rq_category_specifications");
        // Same element type as getCategoryProperties, under the tag "rq_category_specifications".
        request.setElement(CategoryPropertiesModel.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//material/category_specifications");
        task.execute(new RequestConfig[]{request});
    }

    //——————————————————————————————————————————————————————————————————————————————————————————————————
    //分享
    //——————————————————————————————————————————————————————————————————————————————————————————————————

    // 分享商品
    public void shareGoods(ProcotolCallBack back, String goods_id) {

        Logger.logErrorMessage("分享商品", "goods_id:" + goods_id + ";");
        BaseAsyncTask task = new BaseAsyncTask(back);

        Map<String, String> params = buildCommonParams();
        params.put("goods_id", goods_id);

        RequestConfig request = createRequestConfig("rq_share_goods");
        // The share reply is bound to Object, so the callback gets no typed result from it.
        request.setCls(Object.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//share/share_goods");
        task.execute(new RequestConfig[]{request});
    }

    // 分享质量纵贯线节点
    public void shareTaskItem(ProcotolCallBack back, String user_id, String type, String project_id, String task_id) {

        Logger.logErrorMessage("分享质量纵贯线节点", "user_id:" + user_id + ";type:" + type
                + ";project_id:" + project_id + ";task_id:" + task_id + ";");
        BaseAsyncTask task = new BaseAsyncTask(back);

        Map<String, String> params = buildCommonParams();
        params.put("user_id", user_id);
        params.put("type", type);
        params.put("project_id", project_id);
        params.put("task_id", task_id);

        RequestConfig request = createRequestConfig("rq_share_task_item");
        // type, project_id and task_id are sent alongside user_id. Only this share call identifies
        // the user.
        request.setCls(Object.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//share/share_task_item");
        task.execute(new RequestConfig[]{request});
    }

    // 分享案例
    public void shareArticle(ProcotolCallBack back, String id) {

        Logger.logErrorMessage("分享案例", "id:" + id + ";");
        BaseAsyncTask task = new BaseAsyncTask(back);

        Map<String, String> params = buildCommonParams();
        // The article is identified by id alone, with no user or project field.
        params.put("id", id);

        RequestConfig request = createRequestConfig("rq_share_article");
        request.setCls(Object.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//share/share_article");
        task.execute(new RequestConfig[]{request});
    }
}
