package com.landelin.ygtool.bill;

import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.ChildUserModel;
import com.landelin.ygtool.model.CompanyCategoryModel;
import com.landelin.ygtool.model.CompanyHomeIntroModel;
import com.landelin.ygtool.model.CompanyInfoModel;
import com.landelin.ygtool.model.MaterialsDispalyModel;
import com.landelin.ygtool.model.MyAddressModel;
import com.landelin.ygtool.model.NearbyShopModel;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.model.qualityline.HoldModel;
import com.landelin.ygtool.model.qualityline.ProcessModel;
import com.landelin.ygtool.sdk.net.BaseAsyncTask;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.landelin.ygtool.sdk.net.RequestConfig;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each method follows the same steps. It logs its arguments, wraps the callback in a new
 * BaseAsyncTask, and starts from buildCommonParams(). It then adds its own fields, names the
 * request through createRequestConfig, sets a result class or element class, and sets the
 * endpoint. Last, it executes the task. The methods return nothing, and results reach the
 * callback.
 */
public class ProtocolBill implements StoragePaths {

    private String className = getClass().getName();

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
}
