package com.landelin.ygtool.bill;

import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.ArticleMoreModel;
import com.landelin.ygtool.model.CompanyArticleManage;
import com.landelin.ygtool.model.ConstructionProgressModel;
import com.landelin.ygtool.model.CurrentStyleModel;
import com.landelin.ygtool.model.FeesCategoryModel;
import com.landelin.ygtool.model.FeesModel;
import com.landelin.ygtool.model.MaterialListModel;
import com.landelin.ygtool.model.MaterialModel;
import com.landelin.ygtool.model.ProjectInfoModel;
import com.landelin.ygtool.model.SampleModel;
import com.landelin.ygtool.sdk.net.BaseAsyncTask;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.landelin.ygtool.sdk.net.RequestConfig;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every public method builds and sends exactly one request in the same order: common parameters,
 * then method keys, then request tag, response type and endpoint, then execute. Nothing is
 * returned, and the caller gets the outcome through the ProcotolCallBack handed to the task.
 */
public class ProtocolBill implements StoragePaths{

	private static ProtocolBill instance;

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

}
