package com.landelin.ygtool.bill;
import com.landelin.ygtool.model.BrandRoomModel;
import com.landelin.ygtool.model.CompanyTagModel;
import com.landelin.ygtool.model.CouponsInfoModel;
import com.landelin.ygtool.model.CouponsModel;
import com.landelin.ygtool.model.CouponsTypeModel;
import com.landelin.ygtool.model.DiscountInfoModel;
import com.landelin.ygtool.model.DiscountInfoTypeModel;
import com.landelin.ygtool.model.DrawListModel;
import com.landelin.ygtool.model.GroupBuyModel;
import com.landelin.ygtool.model.RateBuyModel;
import com.landelin.ygtool.model.SelectBrandRoomModel;
import com.landelin.ygtool.model.TailSaleModel;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.net.BaseAsyncTask;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.landelin.ygtool.sdk.net.RequestConfig;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.Logger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each method here sends one request the same way. It starts from buildCommonParams, adds its own
 * keys, and builds a RequestConfig from a request name, a response type and a URL. It then runs
 * the request on a new BaseAsyncTask that was given the caller's callBack. No method returns a
 * result; the outcome reaches the caller only through callBack.
 */
public class ProtocolBill implements StoragePaths {
    private static ProtocolBill instance;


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
        map.put("category_id ", category_id);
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
    public void saveFees(ProcotolCallBack callBack, String project_id, String type, String draw_id, String record_id,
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
}
