package com.landelin.ygtool.bill;

import com.landelin.ygtool.model.ChargeBackMoneyModel;
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.model.CommodityOrderModel;
import com.landelin.ygtool.model.CompanyCertificationModel;
import com.landelin.ygtool.model.MaterialsListModel;
import com.landelin.ygtool.model.MyAddressModel;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.model.qualityline.NodeProjectModel;
import com.landelin.ygtool.model.qualityline.Project_InfoModel;
import com.landelin.ygtool.model.qualityline.QualityDetailsModel;
import com.landelin.ygtool.sdk.net.BaseAsyncTask;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.landelin.ygtool.sdk.net.RequestConfig;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.Logger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One method per server endpoint. Each call fills a parameter map, tags a RequestConfig, names the
 * model the response is read into, sets the endpoint URL and runs a new BaseAsyncTask. Every
 * method returns before the server answers, so results and errors reach the caller only through
 * the ProcotolCallBack passed in.
 */
public class ProtocolBill implements StoragePaths {

    private String className = this.getClass().getName();
    private static ProtocolBill instance;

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
     */
    public void applyRefund(ProcotolCallBack cb, String type, String order_id,
                            String buyer_user_id, String company_id, String receiving_status,
                            String amount, String application_cause, List<String> imgs) {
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
     */
    public void processRefund(ProcotolCallBack cb, String company_id,
                              String order_id, String status) {
        Logger.logErrorMessage("材料商进行退款处理", ";company_id:" + company_id
                + ";order_id:" + order_id + ";status:" + status);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(cb);
        Map<String, String> map = buildCommonParams();
        map.put("company_id", company_id);
        map.put("order_id", order_id);
        map.put("status", status);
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
}
