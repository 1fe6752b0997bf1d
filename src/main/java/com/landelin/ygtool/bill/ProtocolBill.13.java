package com.landelin.ygtool.bill;

import com.landelin.ygtool.model.CommodityServiceModel;
import com.landelin.ygtool.model.cost.CostAccountingModel;
import com.landelin.ygtool.model.cost.CostCategoriesModel;
import com.landelin.ygtool.model.cost.ProcurementPlanModel;
import com.landelin.ygtool.model.decorate.DecorateRoomModel;
import com.landelin.ygtool.model.decorate.DecorateStyleModel;
import com.landelin.ygtool.model.decorate.UserDecorateStyleModel;
import com.landelin.ygtool.model.goods.CategoryPropertiesModel;
import com.landelin.ygtool.sdk.net.BaseAsyncTask;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.landelin.ygtool.sdk.net.RequestConfig;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.Logger;
import java.util.HashMap;
import java.util.Map;

// Builds the app's API requests and sends them asynchronously, reporting to the given callback.
public class ProtocolBill implements StoragePaths {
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
    public void saveCostAccount(ProcotolCallBack back, String type, String id, String user_id, String project_id,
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

        // The tag "rq_modify" is also used by uploadProject, so a callback that serves both calls
        // cannot tell their responses apart by tag alone.
        RequestConfig request = createRequestConfig("rq_modify");
        request.setFiles(param);
        request.setCls(Object.class);
        request.setData(params);
        request.setWebAddress("https://apiv2.service.example/yigongjuv41/api/public/index.php/index//materialplan/modify");
        task.execute(new RequestConfig[]{request});
    }

    // 添加、修改费用记账
    public void uploadProject(ProcotolCallBack back, String type, String id, String user_id, String project_id,
                              String category_id, String name, String model, String number, String amount,
                              String address, String description, String url) {

        // This call sends amount and address where saveCostAccount sends unit, start_time and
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

        // As in saveCostAccount, the single url is sent through the files map under "image[]", not
        // with the text fields.
        Map<String, String> param = new HashMap<>();
        param.put("image[]", url);

        // Same "rq_modify" tag as saveCostAccount. Both replies are decoded as plain Object, so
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
