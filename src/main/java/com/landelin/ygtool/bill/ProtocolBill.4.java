package com.landelin.ygtool.bill;

import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.CategoryBean;
import com.landelin.ygtool.model.ComponentTypeModel;
import com.landelin.ygtool.model.InspectedShowImgModel;
import com.landelin.ygtool.model.InspectedShowModel;
import com.landelin.ygtool.model.MaterialMallInfoModel;
import com.landelin.ygtool.model.address.ProvinceModel;
import com.landelin.ygtool.model.qualityline.NewInspectedShowImgModel;
import com.landelin.ygtool.sdk.net.BaseAsyncTask;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.landelin.ygtool.sdk.net.RequestConfig;
import com.landelin.ygtool.views.Model.CategoryModel;
import com.landelin.ygtool.views.Model.HistoryOfRoom;
import com.landelin.ygtool.views.Model.Materia;
import com.landelin.ygtool.views.Model.RoomType;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each method sends one request: it wraps the callback in a new BaseAsyncTask, starts from
 * buildCommonParams(), adds its own keys, picks the response type with setElement or setCls, sets
 * the endpoint and executes. Only getRoomRecordDetail departs from this pattern.
 */
public class ProtocolBill implements StoragePaths {
    private String className = getClass().getName();
    private static ProtocolBill instance;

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

}
