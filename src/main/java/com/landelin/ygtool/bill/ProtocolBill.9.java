package com.landelin.ygtool.bill;

import com.landelin.ygtool.model.ArticleMoreModel;
import com.landelin.ygtool.model.DesignerIndexModel;
import com.landelin.ygtool.model.IndexDataModel;
import com.landelin.ygtool.model.PhotosListModel;
import com.landelin.ygtool.model.ProductMemoDetailsModel;
import com.landelin.ygtool.model.ProductMemoModel;
import com.landelin.ygtool.model.RedEnvelopeModel;
import com.landelin.ygtool.model.SalesServiceModel;
import com.landelin.ygtool.model.WorkAddressModel;
import com.landelin.ygtool.model.qualityline.PhotoAlbunModel;
import com.landelin.ygtool.sdk.net.BaseAsyncTask;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.landelin.ygtool.sdk.net.RequestConfig;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.Logger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds and sends the app's API requests. Every public method follows the same steps: log the
 * arguments, start from buildCommonParams, add its own fields, configure a RequestConfig and
 * execute it on a new BaseAsyncTask. Results come back through the ProcotolCallBack passed in,
 * never as a return value.
 */
public class ProtocolBill implements StoragePaths {
    private static ProtocolBill instance;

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

}
