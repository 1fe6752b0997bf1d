package com.landelin.ygtool.bill;

import com.landelin.ygtool.model.CommentDetailModel;
import com.landelin.ygtool.model.CouponsModel;
import com.landelin.ygtool.model.InspectedShowModel;
import com.landelin.ygtool.model.PostModel;
import com.landelin.ygtool.model.ProjectInfoModel;
import com.landelin.ygtool.model.decorate.DecorateStyleModel;
import com.landelin.ygtool.model.qualityline.AllCustomProcessModel;
import com.landelin.ygtool.model.qualityline.TaskItemModel;
import com.landelin.ygtool.sdk.net.BaseAsyncTask;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.landelin.ygtool.sdk.net.RequestConfig;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.Logger;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps each endpoint in one asynchronous request. Every method follows the same order: create the
 * task around the caller's callback, start from the common parameters, add endpoint fields, and
 * tag the config. It then sets the response type and URL, and executes last. The callback is
 * handed to the task, so results arrive there rather than as return values.
 */
public class ProtocolBill implements StoragePaths {

	/**
	 * 基础信息获取（业主的头像，项目基础信息）评论内容
	 */
	public void getDecorateLogDetail(final ProcotolCallBack callBack, String post_id, String user_id, String page) {
		// Every parameter is logged before the request is built. Any value passed in, including
		// ids and text, ends up in the log.
		Logger.logErrorMessage("基础信息获取（业主的头像，项目基础信息）评论内容", "post_id:" + post_id + ";user_id:" + user_id + ";page:" + page + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		// Endpoint fields are put after the common parameters. Any key with the same name as one
		// from buildCommonParams replaces the common value under the Map put contract.
		Map<String, String> data = buildCommonParams();
		data.put("post_id", post_id);
		data.put("user_id", user_id);
		// page is sent as the caller's string; it is not parsed or range-checked here.
		data.put("page", page);
		RequestConfig config = createRequestConfig("rq_decorat_log_detail");
		config.setCls(PostModel.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Forum/decorat_log_detail");
		// execute is the last step, so the tag, response type, data and URL are all on the config
		// before the request is handed to the task.
		task.execute(config);
	}

	/**
	 * 话题/质量纵贯线日志详情（包括评论）
	 */
	public void getPostDetail(final ProcotolCallBack callBack, String id, String user_id, String post_type, String page, String page_num) {
		Logger.logErrorMessage("话题/质量纵贯线日志详情（包括评论）", "id:" + id + ";user_id:" + user_id + ";post_type:" + post_type + ";page:" + page + ";page_num:" + page_num + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("id", id);
		data.put("user_id", user_id);
		data.put("post_type", post_type);
		data.put("page", page);
		data.put("page_num", page_num);
		RequestConfig config = createRequestConfig("rq_post_detail");
		config.setCls(PostModel.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Forum/post_detail");
		task.execute(config);
	}

	/**
	 * 用户关注/取消关注
	 */
	public void toggleUserFocus(final ProcotolCallBack callBack, String concern_user_id, String user_id) {
		Logger.logErrorMessage("用户关注/取消关注", "concern_user_id:" + concern_user_id + ";user_id:" + user_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		// No field says whether to follow or unfollow. The same request with the same two ids
		// serves both directions.
		Map<String, String> data = buildCommonParams();
		data.put("concern_user_id", concern_user_id);
		data.put("user_id", user_id);
		RequestConfig config = createRequestConfig("rq_focus_user");
		// Object.class is registered because no specific model is given for this reply. The same
		// holds for the other delete, update, order and upvote calls.
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Forum/focus_user");
		task.execute(config);
	}

	/**
	 * 删除评论
	 */
	public void deleteComment(final ProcotolCallBack callBack, String comment_id, String user_id) {
		Logger.logErrorMessage("删除评论", "comment_id:" + comment_id + ";user_id:" + user_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);

		Map<String, String> data = buildCommonParams();
		data.put("comment_id", comment_id);
		data.put("user_id", user_id);
		RequestConfig config = createRequestConfig("rq_del_comment");
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Forum/del_comment");
		task.execute(config);
	}

	/**
	 * 评论详情
	 */
	public void getCommentDetail(final ProcotolCallBack callBack, String comment_id, String post_id, String user_id, String page) {
		Logger.logErrorMessage("评论详情", "comment_id:" + comment_id + ";post_id:" + post_id + ";user_id:" + user_id + ";page:" + page + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("comment_id", comment_id);
		// Both comment_id and post_id are sent, so the comment is looked up together with its
		// post. page selects which page of the reply list is returned.
		data.put("post_id", post_id);
		data.put("user_id", user_id);
		data.put("page", page);
		RequestConfig config = createRequestConfig("rq_comment_detail");
		config.setCls(CommentDetailModel.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Forum/comment_detail");
		task.execute(config);
	}

	/**
	 * 点赞/取消点赞（话题 、质量纵贯线、评论）
	 */
	public void upvotePost(final ProcotolCallBack callBack, String object_id, String user_id, String type) {
		Logger.logErrorMessage("点赞/取消点赞（话题 、质量纵贯线、评论）", "object_id:" + object_id + ";user_id:" + user_id + ";type:" + type + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);

		Map<String, String> data = buildCommonParams();
		data.put("object_id", object_id);
		data.put("user_id", user_id);
		// type is passed through unchanged. Per the method comment, one endpoint covers topics,
		// quality line logs and comments, so object_id only has meaning together with type.
		data.put("type", type);
		RequestConfig config = createRequestConfig("rq_upvote_post");
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Forum/upvote_post");
		task.execute(config);
	}

	/**
	 * Fetches the project list for user_id. The log label names this as the user's project list
	 * view.
	 */
	public void getUserProjects(final ProcotolCallBack callBack, String user_id) {
		Logger.logErrorMessage("用户查看项目列表", "user_id:" + user_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("user_id", user_id);
		RequestConfig config = createRequestConfig("rq_get_user_project");
		// The response type is registered through setElement here, as in the task item, style and
		// coupon calls, rather than through setCls. Keep the same setter when changing the model
		// for an endpoint.
		config.setElement(ProjectInfoModel.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/get_user_project");
		task.execute(config);
	}

	/********** 质量纵贯线接口 begin ********/
	/**
	 * 用户保存的任务项和细项获取
	 */
	public void getTaskItems(final ProcotolCallBack callBack, String user_id, String project_id) {
		Logger.logErrorMessage("用户保存的任务项和细项获取", "user_id:" + user_id + ";project_id:" + project_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("user_id", user_id);
		data.put("project_id", project_id);
		RequestConfig config = createRequestConfig("rq_get_task_item");
		config.setElement(TaskItemModel.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/get_task_item");
		task.execute(config);
	}

	/**
	 * 流程列表展示
	 */
	public void getProcessList(final ProcotolCallBack callBack, String user_id) {
		Logger.logErrorMessage("流程列表展示", "user_id:" + user_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);

		Map<String, String> data = buildCommonParams();
		data.put("user_id", user_id);
		RequestConfig config = createRequestConfig("rq_process_list");
		config.setCls(AllCustomProcessModel.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/process_list");
		task.execute(config);
	}

	/**
	 * 流程新增
	 */
	public void startProcess(final ProcotolCallBack callBack, String user_id) {
		Logger.logErrorMessage("流程新增", "user_id:" + user_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);

		Map<String, String> data = buildCommonParams();
		data.put("user_id", user_id);
		RequestConfig config = createRequestConfig("rq_start_process");
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/start_process");
		task.execute(config);
	}

	/**
	 * 流程更新
	 */
	public void updateProcess(final ProcotolCallBack callBack, String process_id, String user_id, String name, String description, String is_start, String is_default) {
		Logger.logErrorMessage("流程更新", "process_id:" + process_id + ";user_id:" + user_id + ";name:" + name + ";description:" + description + ";is_start:" + is_start + ";is_default:" + is_default + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("process_id", process_id);
		data.put("user_id", user_id);
		data.put("name", name);
		data.put("description", description);
		data.put("is_start", is_start);
		// is_start and is_default are strings, so callers must pass them in the exact form the
		// endpoint expects.
		data.put("is_default", is_default);
		RequestConfig config = createRequestConfig("rq_process_update");
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/process_update");
		task.execute(config);
	}

	/**
	 * 流程删除
	 */
	public void deleteProcess(final ProcotolCallBack callBack, String process_id, String user_id) {
		Logger.logErrorMessage("流程删除", "process_id:" + process_id + ";user_id:" + user_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("process_id", process_id);
		data.put("user_id", user_id);
		RequestConfig config = createRequestConfig("rq_process_del");
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/process_del");
		task.execute(config);
	}

	/**
	 * 流程复制
	 */
	public void copyProcess(final ProcotolCallBack callBack, String process_id, String user_id) {
		Logger.logErrorMessage("流程复制", "process_id:" + process_id + ";user_id:" + user_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("process_id", process_id);
		data.put("user_id", user_id);
		RequestConfig config = createRequestConfig("rq_process_copy");
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/process_copy");
		task.execute(config);
	}

	/**
	 * 新增修改任务项task
	 */
	public void addOrUpdateTask(final ProcotolCallBack callBack, String process_id, String category_id, String name, String user_id, String type, String task_id) {
		Logger.logErrorMessage("新增修改任务项task", "process_id:" + process_id + ";category_id:" + category_id + ";name:" + name + ";user_id:" + user_id + ";type:" + type + ";task_id:" + task_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("process_id", process_id);
		data.put("category_id", category_id);
		data.put("name", name);
		data.put("user_id", user_id);
		data.put("type", type);
		// task_id is always sent, together with type, so the same endpoint handles both adding and
		// modifying a task.
		data.put("task_id", task_id);
		RequestConfig config = createRequestConfig("rq_task_add");
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/task_add");
		task.execute(config);
	}

	/**
	 * 新增修改任务细项task_item
	 */
	public void addOrUpdateTaskItem(final ProcotolCallBack callBack, String process_id, String task_id, String description, String user_id,
			String act_type, String task_item_id, String flag, String name, String type, String image) {
		Logger.logErrorMessage("新增修改任务细项task_item", "process_id:" + process_id + ";task_id:" + task_id + ";description:" + description + ";user_id:" + user_id + ";act_type:" + act_type
				+ ";task_item_id:" + task_item_id + ";flag:" + flag + ";name:" + name + ";type:" + type + ";image:" + image + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("process_id", process_id);
		data.put("task_id", task_id);
		data.put("description", description);
		data.put("user_id", user_id);
		// act_type and task_item_id are sent as given. Whether the call adds or modifies an item
		// depends on what the caller supplies, not on any check here.
		data.put("act_type", act_type);
		data.put("task_item_id", task_item_id);
		data.put("flag", flag);
		data.put("name", name);
		data.put("type", type);

		// Upload entries go into a separate map, passed through setFiles, so they are kept apart
		// from the ordinary form fields in data.
		Map<String, String> file_map = new HashMap<String, String>();
		// The field name keeps the "[]" suffix so the PHP endpoint reads the upload as an array
		// field. Only this one key is sent, holding the single image value passed in.
		file_map.put("image[]", image);
		RequestConfig config = createRequestConfig("rq_task_item_add");
		config.setFiles(file_map);
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/task_item_add");
		task.execute(config);
	}

	/**
	 * 任务细项删除
	 */
	public void deleteTaskItem(final ProcotolCallBack callBack, String process_id, String task_item_id, String user_id) {
		Logger.logErrorMessage("任务细项删除", "process_id:" + process_id + ";task_item_id:" + task_item_id + ";user_id:" + user_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("process_id", process_id);
		data.put("task_item_id", task_item_id);
		data.put("user_id", user_id);
		RequestConfig config = createRequestConfig("rq_task_item_del");
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/task_item_del");
		task.execute(config);
	}

	/**
	 * 任务task删除
	 */
	public void deleteTask(final ProcotolCallBack callBack, String process_id, String task_id, String user_id) {
		Logger.logErrorMessage("任务task删除", "process_id:" + process_id + ";task_id:" + task_id + ";user_id:" + user_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("process_id", process_id);
		data.put("task_id", task_id);
		data.put("user_id", user_id);
		RequestConfig config = createRequestConfig("rq_task_del");
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/task_del");
		task.execute(config);
	}

	/**
	 * Adds or updates a construction step under a task item, sending the step text as content.
	 */
	public void addStandStep(final ProcotolCallBack callBack, String process_id, String task_item_id, String user_id, String task_id, String content) {
		Logger.logErrorMessage("施工工序新增修改", "process_id:" + process_id + ";task_item_id:" + task_item_id + ";user_id:" + user_id + ";task_id:" + task_id + ";content:" + content + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("process_id", process_id);
		data.put("task_item_id", task_item_id);
		data.put("user_id", user_id);
		data.put("task_id", task_id);
		data.put("content", content);
		RequestConfig config = createRequestConfig("rq_stand_step_add");
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/stand_step_add");
		task.execute(config);
	}

	/**
	 * 质量纵贯线细项
	 */
	public void getInspectedCompanyShow(final ProcotolCallBack callBack, String i_id, String process_id) {
		// Fetches the quality line detail for i_id within process_id.
		Logger.logErrorMessage("质量纵贯线细项", "i_id:" + i_id + ";process_id:" + process_id);
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("i_id", i_id);
		data.put("process_id", process_id);
		RequestConfig config = createRequestConfig("rq_inspected_company_show");
		config.setCls(InspectedShowModel.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/inspected_company_show");
		task.execute(config);
	}

	/**
	 * 流程task排序
	 */
	public void orderTask(final ProcotolCallBack callBack, String category_id, String task_id, String dest_task_id, String process_id) {
		Logger.logErrorMessage("任务项排序", "category_id:" + category_id + ";task_id:" + task_id + ";dest_task_id:" + dest_task_id + ";process_id:" + process_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("category_id", category_id);
		data.put("task_id", task_id);
		data.put("dest_task_id", dest_task_id);
		data.put("process_id", process_id);
		RequestConfig config = createRequestConfig("rq_task_order");
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/task_order");
		task.execute(config);
	}

	/**
	 * Reorders a task item. The item is moved relative to dest_task_id, within task_id of
	 * process_id.
	 */
	public void orderTaskItem(final ProcotolCallBack callBack, String task_id, String process_id, String dest_task_id, String task_item_id) {
		Logger.logErrorMessage("任务细项排序", "task_id:" + task_id + ";process_id:" + process_id + ";dest_task_id:" + dest_task_id + ";task_item_id:" + task_item_id + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("task_id", task_id);
		data.put("process_id", process_id);
		data.put("dest_task_id", dest_task_id);
		data.put("task_item_id", task_item_id);
		RequestConfig config = createRequestConfig("rq_task_item_order");
		config.setCls(Object.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//Qualityprocess/task_item_order");
		task.execute(config);
	}

	/**
	 * 获取用户优惠券信息
	 */
	public void getUserDiscounts(final ProcotolCallBack callBack, String user_id, String user_discount_ids) {
		Logger.logErrorMessage("获取用户优惠券信息", "user_id:" + user_id + ";user_discount_ids:" + user_discount_ids + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("user_id", user_id);
		// user_discount_ids is sent as one string; any list must already be joined by the caller.
		data.put("user_discount_ids", user_discount_ids);
		RequestConfig config = createRequestConfig("rq_get_user_discounts");
		config.setElement(CouponsModel.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//merchant/get_user_discounts");
		task.execute(config);
	}

	/**
	 * 获取选择用户优惠券信息
	 */
	public void getSelectableDiscounts(final ProcotolCallBack callBack, String material_id, String discount_ids) {
		Logger.logErrorMessage("获取选择用户优惠券信息", "material_id:" + material_id + ";discount_ids:" + discount_ids + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("material_id", material_id);
		// material_id and discount_ids go to a different endpoint from getUserDiscounts but are
		// read into the same CouponsModel.
		data.put("discount_ids", discount_ids);
		RequestConfig config = createRequestConfig("rq_get_user_select_discounts");
		config.setElement(CouponsModel.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//merchant/get_discounts");
		task.execute(config);
	}

	/**
	 * 打开优惠券红包
	 */
	public void openDiscountPackage(final ProcotolCallBack callBack, String user_id, String discount_ids) {
		Logger.logErrorMessage("打开优惠券红包", "user_id:" + user_id + ";discount_ids:" + discount_ids + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("user_id", user_id);
		data.put("discount_ids", discount_ids);
		RequestConfig config = createRequestConfig("rq_open_discount_package");
		config.setElement(CouponsModel.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//merchant/open_discount_package");
		task.execute(config);
	}

	/**
	 * 打开选择优惠券红包
	 */
	public void openSelectDiscountPackage(final ProcotolCallBack callBack, String user_id, String discount_ids) {
		Logger.logErrorMessage("打开选择优惠券红包", "user_id:" + user_id + ";discount_ids:" + discount_ids + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("user_id", user_id);
		data.put("discount_ids", discount_ids);
		RequestConfig config = createRequestConfig("rq_open_select_discount_package");
		config.setElement(CouponsModel.class);
		config.setData(data);
		// This posts to the same URL with the same fields as openDiscountPackage. Only the request
		// tag differs, which lets the two calls be told apart when their results come back.
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//merchant/open_discount_package");
		task.execute(config);
	}

	/**
	 * 获取当前所有风格列表
	 */
	public void getStyleList(final ProcotolCallBack callBack, String page, String pageNum) {
		Logger.logErrorMessage("获取当前所有风格列表", "page:" + page + ";pageNum:" + pageNum + ";");
		BaseAsyncTask task = new BaseAsyncTask(callBack);
		Map<String, String> data = buildCommonParams();
		data.put("page", page);
		// This endpoint takes "pageNum" in camel case, while getPostDetail sends "page_num". Keys
		// are sent exactly as written, so each must match its own endpoint.
		data.put("pageNum", pageNum);
		RequestConfig config = createRequestConfig("rq_style_list");
		config.setElement(DecorateStyleModel.class);
		config.setData(data);
		config.setWebAddress("https://api.service.example/yigongjuv41/api/public/index.php/index//styleselect/style_list");
		task.execute(config);
	}

}
