package com.landelin.ygtool.bill;

import android.text.TextUtils;
import android.util.Log;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.ArticleMoreModel;
import com.landelin.ygtool.model.CompanyDesignerModel;
import com.landelin.ygtool.model.FootprintModel;
import com.landelin.ygtool.model.IndexDataModel;
import com.landelin.ygtool.model.MaintainNoticeModel;
import com.landelin.ygtool.model.MaintenanceDetailsModel;
import com.landelin.ygtool.model.MaintenanceDetailsModel2;
import com.landelin.ygtool.model.NewsModel;
import com.landelin.ygtool.model.ShowMaintenanceChildModel;
import com.landelin.ygtool.model.ShowMaintenanceGroupModel;
import com.landelin.ygtool.sdk.net.BaseAsyncTask;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.landelin.ygtool.sdk.net.RequestConfig;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：接口调取工程类
 * */
public class ProtocolBill implements StoragePaths {

	private static ProtocolBill instance;

	private String className = getClass().getName();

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

		// The tag includes type, so each kind of action gets its own tag. For example, type "1"
		// yields "rq_laud_view_remark1". Unlike every other request here, neither setCls nor
		// setElement is called.
		RequestConfig c=createRequestConfig("rq_laud_view_remark"+type);
		c.setData(map);
		c.setWebAddress("https://api.service.example/appv41/api/public/index.php/index//User/laud_view_remark");

		task.execute(c);
	}
}
