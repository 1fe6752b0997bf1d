package com.landelin.ygtool.bill;

import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.model.CouponsModel;
import com.landelin.ygtool.model.GroupCategoryModel;
import com.landelin.ygtool.model.GroupDetailModel;
import com.landelin.ygtool.model.GroupInfoListModel;
import com.landelin.ygtool.model.GroupOrderDeatilsModel;
import com.landelin.ygtool.model.PostModel;
import com.landelin.ygtool.sdk.net.BaseAsyncTask;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.landelin.ygtool.sdk.net.RequestConfig;
import com.landelin.ygtool.util.Logger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 为通用模块,提供协议接口
 *
 */
public class ProtocolBill implements StoragePaths {

    private static ProtocolBill instance = null;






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


}
