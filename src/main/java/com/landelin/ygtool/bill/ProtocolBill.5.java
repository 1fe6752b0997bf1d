package com.landelin.ygtool.bill;

import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.CommodityCategoryModel;
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.model.NewsModel;
import com.landelin.ygtool.model.SearchKeyModel;
import com.landelin.ygtool.model.StoreMallModel;
import com.landelin.ygtool.model.StoreMaterialsModel;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.model.address.GoodsAddressModel;
import com.landelin.ygtool.sdk.net.BaseAsyncTask;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.landelin.ygtool.sdk.net.RequestConfig;
import com.landelin.ygtool.views.Model.FloorTile;
import com.landelin.ygtool.views.Model.RoomType;
import com.landelin.ygtool.storage.StoragePaths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method here follows the same pattern: start from buildCommonParams(), add its own keys,
 * name a request id, a result class and an endpoint, then execute a new BaseAsyncTask. A task is
 * never reused across calls.
 */
public class ProtocolBill implements StoragePaths {

	private static ProtocolBill instance = null;
	private String className = getClass().getName();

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

}
