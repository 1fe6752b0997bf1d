/*
 * Creates or edits a decoration case in two pages: type 1 labels it a scheme and type 2 a package.
 * The first page takes the main image, name, style, room type, area and price. The second page
 * takes the introduction and the graphic groups edited in AddGraphicActivity. Intent data sets
 * type, mode, id and project_id, and in modification mode the stored article is fetched and shown
 * by showInfo. Submitting first deletes each queued image id one request at a time, chaining
 * through onTaskSuccess. Then userArticleUpdate builds a JSON string by hand and sends it together
 * with the local image paths to upload.
 */
package com.landelin.ygtool.activity.casepackage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.PhotoGridAdapter2;
import com.landelin.ygtool.adapter.graphic.OldAddGraphicAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.all.MyWebActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.BitmapUtils;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.ArticleMoreModel;
import com.landelin.ygtool.model.NewsModel;
import com.landelin.ygtool.model.casepackage.AddGraphicModel;
import com.landelin.ygtool.sdk.album.MultiAlbumActivity;
import com.landelin.ygtool.sdk.album.model.MultiAlbumModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 案例新增 修改
 */
public class DecorationCaseEditActivity extends BaseProtocolActivity implements View.OnClickListener{
	private static final int DESIGNER_IMAGE_DOWNLOAD = 1;
	private static final int IMAGE_DOWNLOAD = 2;
	private View llPhoto, llName, llStyle, llRoomType, llArea, llPrice, llInfo, llAdd, llList;
	private TextView tvName, tvStyle, tvRoomType, tvArea, tvPriceUnit, tvInfo,
			btnNext, tv_commit;
	private EditText etName, etStyle, etRoomType, etArea, etPrice, etIntroduce;
	private ImageView ivDesignerPicture;
	/**
	 * Set by tapping the main picture so that the next selectPic callback stores the image in
	 * fileName instead of the url list; selectPic clears it once used.
	 */
	private boolean hasDesigner =false;
	
	public static final int MODE_NEW = 1; // 新增
	public static final int MODE_MODIFICATION = 2; // 修改

	/**
	 * Index in url that the next single selection replaces, or that the delete dialog removes; -1
	 * until a position is chosen.
	 */
	private int currentPosition = -1;
	private ArrayList realisticPicList;
	/**
	 * Main image, either an http address loaded from the server or a local path; while null or
	 * empty the first page cannot advance.
	 */
	private String fileName = "";
	/**
	 * Shared by mAdapter as its photo list; userArticleUpdate clears it and refills it with the
	 * local paths to upload.
	 */
	private List<String> url;
	private OldAddGraphicAdapter adapter;
	private View ivAdd;
	private RecyclerView rvList;
	/**
	 * Holds AddGraphicModel items (userArticleUpdate casts each one); the adapter is given this
	 * list, which is then cleared and refilled in place so the adapter keeps seeing the same
	 * object.
	 */
	private ArrayList<Object> addGraphicList;
	/**
	 * 1 or 2; picks the labels, whether area is required, the article type ("2" or "4") and the
	 * preview category_id.
	 */
	private int type = 1;
	private int mode = MODE_NEW;
	private LinearLayoutManager mLayoutManager;
	private String id;
	private int project_id;
	private PhotoGridAdapter2 mAdapter;
	/**
	 * True while the basic-info page is shown; back on the second page returns to the first
	 * instead of closing.
	 */
	private boolean isFirstPage=true;
	private MultiAlbumModel multiAlbumModel;

	/**
	 * Image ids sent one by one to deleteArticleImage before the update; the head is removed after
	 * each successful delete.
	 */
	private ArrayList<String> deleteList = new ArrayList<String>();
	/**
	 * Set when the second page is submitted with btn_next, so a successful update opens the
	 * preview page.
	 */
	private boolean hasPreview=false;

	public DecorationCaseEditActivity() {
		super(R.layout.act_decoration_case_edit);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void getIntentData() {
		super.getIntentData();
		// type and mode are unboxed without a null check, so a map missing either key throws; only
		// project_id is optional and stays 0 when absent.
		if(getIntent().getSerializableExtra("data") != null){
			Map<String, Object> map = (Map<String, Object>) getIntent()
					.getSerializableExtra("data");
			type = (int) map.get("type");
			mode = (int) map.get("mode");
			id = (String) map.get("id");
			if(map.get("project_id")!=null) {
				project_id = (int) map.get("project_id");
			}
		}
	}

	@Override
	public void findIds() {
		llPhoto = $(R.id.ll_photo);
		ivDesignerPicture = (ImageView) $(R.id.iv_designer_picture);
		llName = $(R.id.ll_name);
		tvName = (TextView) $(R.id.tv_name);
		etName = (EditText) $(R.id.et_name);
		llStyle = $(R.id.ll_style);
		tvStyle = (TextView) $(R.id.tv_style);
		etStyle = (EditText) $(R.id.et_style);
		llRoomType = $(R.id.ll_room_type);
		tvRoomType = (TextView) $(R.id.tv_room_type);
		etRoomType = (EditText) $(R.id.et_room_type);
		llArea = $(R.id.ll_area);
		tvArea = (TextView) $(R.id.tv_area);
		etArea = (EditText) $(R.id.et_area);
		llPrice = $(R.id.ll_price);
		etPrice = (EditText) $(R.id.et_price);
		tvPriceUnit = (TextView) $(R.id.tv_price_unit);
		llInfo = $(R.id.ll_info);
		tvInfo = (TextView) $(R.id.tv_info);
		etIntroduce = (EditText) $(R.id.et_introduce);
		llAdd = $(R.id.ll_add);
		ivAdd = $(R.id.iv_add);
		llList = $(R.id.ll_list);
		rvList = (RecyclerView) $(R.id.rv_list);
		btnNext = (TextView) $(R.id.btn_next);
		tv_commit = (TextView) $(R.id.tv_commit);
	}

	@Override
	public void initViews() {
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("基础信息");

		// upView runs before the listeners and lists are set up, so the first page is laid out
		// from the start.
		upView();

		ivDesignerPicture.setOnClickListener(this);
		ivAdd.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		tv_commit.setOnClickListener(this);

		addGraphicList = new ArrayList<Object>();
		url = new ArrayList<String>();
		adapter = new OldAddGraphicAdapter(this,type);
		adapter.setData(addGraphicList);
		mLayoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false);
		rvList.setLayoutManager(mLayoutManager);
		rvList.setAdapter(adapter);
		// The response arrives in onTaskSuccess as rq_user_article_show and fills the fields
		// through showInfo.
		if (mode == MODE_MODIFICATION) { // 修改时请求数据
			getData();
		}
		// Wraps the same url list, so changes made through url appear after notifyDataSetChanged.
		mAdapter = new PhotoGridAdapter2(this, url);
	}

	@Override
	public void onBackPressed() {
		if (isFirstPage) {
			super.onBackPressed();
		} else {
			isFirstPage = true;
			upView();
		}
	}

	/**
	 * Hides every section, then shows those of the current page. For type 1 the area row is shown
	 * and the price unit is yuan; for type 2 area stays hidden and the price is per square metre.
	 */
	private void upView() {
		llPhoto.setVisibility(View.GONE);
		llName.setVisibility(View.GONE);
		llStyle.setVisibility(View.GONE);
		llRoomType.setVisibility(View.GONE);
		llArea.setVisibility(View.GONE);
		llPrice.setVisibility(View.GONE);
		llInfo.setVisibility(View.GONE);
		llAdd.setVisibility(View.GONE);
		llList.setVisibility(View.GONE);
		if (isFirstPage) {
			llPhoto.setVisibility(View.VISIBLE);
			llName.setVisibility(View.VISIBLE);
			llStyle.setVisibility(View.VISIBLE);
			llRoomType.setVisibility(View.VISIBLE);
			llPrice.setVisibility(View.VISIBLE);

			if (type == 1) {
				tvName.setText("方案名称");
				tvInfo.setText("方案简介");
				tvRoomType.setText("户型");
				llArea.setVisibility(View.VISIBLE);
				tvPriceUnit.setText("元");
			} else if (type == 2) {
				tvName.setText("套餐名称");
				tvInfo.setText("套餐简介");
				tvRoomType.setText("户型要求");
				tvPriceUnit.setText("元/㎡");
			}

			btnNext.setText("下一步");
			tv_commit.setVisibility(View.GONE);
		} else {
			llInfo.setVisibility(View.VISIBLE);
			llAdd.setVisibility(View.VISIBLE);
			llList.setVisibility(View.VISIBLE);
			btnNext.setText("完成并预览");
			tv_commit.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The confirm action removes url[currentPosition] only when a user is logged in, so
	 * currentPosition must be a valid index of url.
	 */
	public void showDeleteDialog() {
		DialogUtil.createConfirmDialog(this, "删除", "确认删除", "确定", "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						if(getNowUser()!=null) {
							url.remove(currentPosition);
							mAdapter.notifyDataSetChanged();
							dialogInterface.dismiss();
						}else{
							showToast("暂时未登录，不能删除");
						}
					}
				}).show();
	}
	
	/**
	 * Each request here first pushes false onto isControl; only the result is handled, in
	 * onTaskSuccess.
	 */
	private void getData(){
		isControl.add(false);
		showDialog();
		ProtocolBill.getInstance().getArticleImages(this, id);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 自动关闭软键盘
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// On touch down, hides the soft keyboard for the focused view if that view has a window
		// token.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& this.getCurrentFocus() != null) {
			if (this.getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_designer_picture:
			//设计师形象图
			hasDesigner = true;
			currentPosition = 0;
			ImageUtil.selectFromAlbum(this);

			break;
		case R.id.iv_add:
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("type", type);
			map.put("list",addGraphicList);
			map.put("deleteList",deleteList);
			// position equals the current size, so AddGraphicActivity treats the group as
			// appended; the result comes back under request code 108.
			map.put("position", addGraphicList.size());
			isPush = false;
			startActivityForResult(AddGraphicActivity.class, map, 108);
			break;
		case R.id.btn_next:
			// Fields are checked in order and only the first empty one is reported. Because type
			// == 2 short-circuits, area is required only for type 1; for example, type 2 with an
			// empty area still reaches the second page.
			if(isFirstPage) {
				if(fileName == null || fileName.isEmpty()){
					showToast("请先添加主图");
					return;
				}
				//到下一页
				if(check(etName, "请输入" + (type == 1 ? "方案名称" : "套餐名称"))){
					if(check(etStyle, "请输入装修风格")){
						if(check(etRoomType, "请输入户型")){
							if(type == 2 || check(etArea, "请输入面积")){
								if(check(etPrice, "请输入费用")){
									isFirstPage = false;
									upView();
								}
							}
						}
					}
				}
				break;
			}
			// No break follows: on the second page btn_next falls into the tv_commit branch with
			// hasPreview set.
			hasPreview=true;
		case R.id.tv_commit:
			// Ids from groups deleted in the adapter are merged into deleteList without
			// duplicates. If any remain, the first delete starts a chain continued in
			// onTaskSuccess; otherwise the update is sent directly. An empty introduction resets
			// hasPreview so a later tv_commit does not preview.
			if(check(etIntroduce, "请输入简介")){
				for (AddGraphicModel m : adapter.deletedItems) {
					for (String s : m.getDeleteList()) {
						if (!deleteList.contains(s)) {
							deleteList.add(s);
						}
					}
				}
				if(deleteList.size()>0){
					isControl.add(false);
					showDialog();
					ProtocolBill.getInstance().deleteArticleImage(this,deleteList.get(0));
				}else{
					userArticleUpdate();
				}
			}else{
				hasPreview=false;
			}
			break;
		}
	}

	/**
	 * 检查输入
	 */
	private boolean check(EditText et,String tip){
		// Newlines are removed before trimming, so text made only of spaces and line breaks counts
		// as empty.
		if(et.getText().toString().replace("\n", "").trim().isEmpty()){
			showToast(tip);
			return false;
		}
		return true;
	}

	/**
	 * 转义 JSON 字符串中的反斜杠、引号和换行
	 */
	private static String escapeJson(String s) {
		if (s == null) {
			return null;
		}
		// Backslashes are doubled first so the backslashes added for quotes and line breaks are
		// not doubled again; for example a"b becomes a\"b. A null result is written as the text
		// null when concatenated.
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n");
	}
	
	private void userArticleUpdate() {
		isControl.add(false);
		showDialog();
		
		StringBuffer content = new StringBuffer();

		// Rebuilt on every call: a local main image comes first, then each non-http group image in
		// order. Each one is written as "1" in the JSON, so the uploads match those markers by
		// order. For example, a local main image and group images [http..., local] give two url
		// entries and image values "1", "http...", "1".
		url.clear();

		if(fileName != null && !fileName.startsWith("http")){
			url.add(fileName);
		}

		content.append("{");
		content.append("\"title\":\"" + escapeJson(etName.getText().toString().replace("\n", "").trim()) + "\",");
		content.append("\"description\":\"" + escapeJson(etIntroduce.getText().toString().replace("\n", "").trim()) + "\",");
		content.append("\"area\":\"" + escapeJson(etArea.getText().toString().replace("\n", "").trim()) + "\",");
		content.append("\"price\":\"" + escapeJson(etPrice.getText().toString().replace("\n", "").trim()) + "\",");
		// unit_price is filled from the same price field as price.
		content.append("\"unit_price\":\"" + escapeJson(etPrice.getText().toString().replace("\n", "").trim()) + "\",");
		content.append("\"style\":\"" + escapeJson(etStyle.getText().toString().replace("\n", "").trim()) + "\",");
		content.append("\"house_type\":\"" + escapeJson(etRoomType.getText().toString().replace("\n", "").trim()) + "\",");
		content.append("\"image\":\"" + (fileName.startsWith("http")?fileName:"1") + "\",");
		content.append("\"content\":\"" + "" + "\",");
		// project_id is 0 when the intent did not supply one.
		content.append("\"project_id\":\"" + project_id + "\",");

		content.append("\"groups\": [");
		// Groups and their images are joined with a comma before every element except the first,
		// giving valid array syntax.
		for (int i = 0, size = addGraphicList.size(); i < size; i++) {
			AddGraphicModel addGraphicModel = (AddGraphicModel)addGraphicList.get(i);
			if (i != 0){
				content.append(",");
			}
			content.append("{");
			content.append("\"id\":\"" + addGraphicModel.getId()+"\",");
			content.append("\"title\":\"" + escapeJson(addGraphicModel.getTitle())+"\",");
			content.append("\"desc\":\"" + escapeJson(addGraphicModel.getDescription())+"\",");
			content.append("\"images\": [");
			for (int j =0,listSize = addGraphicModel.getImages().size();j < listSize; j++){
				NewsModel newsModel = addGraphicModel.getImages().get(j);
				if (j != 0){
					content.append(",");
				}
				content.append("{");
				content.append("\"id\":\"" + newsModel.getId()+"\",");
				content.append("\"desc\":\"" + escapeJson(newsModel.getDescription())+"\",");
				if (newsModel.getImage().startsWith("http")){
					content.append("\"image\":\"" + newsModel.getImage()+"\"");
				}else {
					content.append("\"image\":\"" + "1"+"\"");
					url.add(newsModel.getImage());
				}
				content.append("}");
			}
			content.append("]");
			content.append("}");
		}
		content.append("]");
		content.append("}");

		// Type 2 is sent as article type "4"; any other value is sent as "2".
		String articleType = "";
		if (type == 2){
			articleType = "4";
		}else {
			articleType = "2";
		}

		String cityID = ApplicationEx.getSelectedCityId();
		ProtocolBill.getInstance().updateUserArticle(this,id,getNowUser().getUserid(),articleType, content.toString(),url,cityID);
	}

	@Override
	public void onTaskSuccess(BaseModel protocol) {
		// Dispatches on request code. Add and edit show the returned message and close; show fills
		// the form; update returns RESULT_OK, opens the preview for the returned id if hasPreview,
		// and closes.
		if ("rq_user_article_add".equals(protocol.getRequestcode())) {
			showToast((String) protocol.getResponse());
			setResult(RESULT_OK);
			finish();
		} else if ("rq_user_article_show".equals(protocol.getRequestcode())) {
			showInfo((ArticleMoreModel) protocol.getResponse());
		} else if ("rq_user_article_edit".equals(protocol.getRequestcode())) {
			showToast((String) protocol.getResponse());
			setResult(RESULT_OK);
			finish();
		} else if ("rq_user_article_update".equals(protocol.getRequestcode())) {
			setResult(RESULT_OK);
			if(hasPreview){
				HashMap<String,Object> map=new HashMap<>();
				map.put("uid",getNowUser().getUserid());
				map.put("id",(String) protocol.getResponse());
				if(type == 1){
					map.put("category_id","2");
				}else {
					map.put("category_id","4");
				}
				startActivity(MyWebActivity.class,map);
			}
			finish();
		}else if("rq_article_delete_image".equals(protocol.getRequestcode())){
			// Continues the delete chain: drop the finished id, then delete the next one or send
			// the update when none remain.
			deleteList.remove(0);
			if(deleteList.size()>0){
				isControl.add(false);
				ProtocolBill.getInstance().deleteArticleImage(this,deleteList.get(0));
			}else{
				userArticleUpdate();
			}
		}
	}

	/**
	 * Replaces the form and the group list with the server copy; fileName becomes the server image
	 * address, which later counts as already uploaded.
	 */
	private void showInfo(ArticleMoreModel model) {
		etName.setText(model.getTitle());
		etArea.setText(model.getArea());
		etPrice.setText(model.getPrice());
		etStyle.setText(model.getStyle());
		etIntroduce.setText(model.getDescription());
		etRoomType.setText(model.getHouse_type());
		addGraphicList.clear();
		addGraphicList.addAll(model.getGroups());
		fileName = model.getImage();
		ImageUtil.loadImage(this, fileName, ivDesignerPicture);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; ImageUtil processes the result and calls selectPic
		// when an image has been chosen.
		if(resultCode == RESULT_OK){
			ImageUtil.onActivityResult(this, requestCode, resultCode, data, new SelectImageListener() {

				@Override
				public void selectPic() {
					if (hasDesigner) {
						hasDesigner = false;
						fileName = ImageUtil.getFileName();
						ImageUtil.loadImage(DecorationCaseEditActivity.this, fileName, ivDesignerPicture);
					}else{
						//压缩所选图片并保存到图片目录
						Bitmap bitmap = BitmapUtils.loadScaledBitmap(ImageUtil.getFileName());
						// The image is scaled, compressed and saved under a time-based name. If
						// currentPosition is inside url it replaces that slot; for example, with
						// position 2 and size 3, slot 2 is replaced, and with size 2 the path is
						// appended.
						String savedImagePath = BitmapUtils.saveCompressed(StoragePaths.cpImageDir + File.separator + System.currentTimeMillis() + ".png", bitmap ,1024);
						if (currentPosition < url.size()) {
							url.remove(currentPosition);
							url.add(currentPosition,savedImagePath);
						} else {
							url.add(savedImagePath);
						}
						mAdapter.notifyDataSetChanged();
					}
				}
				
			});
			if (requestCode == REQUEST_CODE_PHOTO_ALBUM) {
				multiAlbumModel = new MultiAlbumModel();
				// Limits the multi-select so url holds at most 8 images; for example, 3 existing
				// images allow 5 more.
				multiAlbumModel.setMaxCount(8 - url.size());
				multiAlbumModel.setFilepath((String) data.getSerializableExtra("path"));
				startActivityForResult(MultiAlbumActivity.class, multiAlbumModel, REQUEST_CODE_MULTI_ALBUM);
			} else if (requestCode == REQUEST_CODE_MULTI_ALBUM) {
				multiAlbumModel = (MultiAlbumModel) data.getSerializableExtra("data");

				// Compression runs off the main thread. A photo that fails is reported and
				// skipped, and the successful paths are added to url together on the UI thread, so
				// url is only changed there.
				new Thread(new Runnable() {
					@Override
					public void run() {
						final ArrayList<String> added = new ArrayList<String>();
						for (String pic : multiAlbumModel.getPhotoList()) {
							try {
								Bitmap bitmap = BitmapUtils.loadScaledBitmap(pic);
								String savedImagePath = BitmapUtils.saveCompressed(StoragePaths.cpImageDir + File.separator + System.currentTimeMillis() + ".png", bitmap ,1024);
								added.add(savedImagePath);
							} catch (Exception e) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showToast("不是有效图片无法解析");
									}
								});
								e.printStackTrace();
							}
						}

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								url.addAll(added);
								mAdapter.notifyDataSetChanged();
							}
						});
					}
				}).start();
			}else if(requestCode == 108){
				// Result of AddGraphicActivity: the groups and pending deletions are replaced by
				// the edited lists it returns.
				addGraphicList.clear();
				addGraphicList.addAll((ArrayList<Object>)data.getSerializableExtra("data"));
				deleteList.clear();
				deleteList.addAll((ArrayList<String>)data.getSerializableExtra("deleteList"));
				adapter.notifyDataSetChanged();
			}
		}


	}



	/**
	 * 根据gridview中图片的多少重新设置Gridview的布局高度
	 */
	public void setGridViewHeightBasedOnChildren(GridView gridView) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = gridView.getAdapter();
		// Without an adapter the height is left unchanged.
		if (listAdapter == null) {
			return;
		}
		int rows;
		int horizontalBorderHeight = 0;
		int totalHeight = 0;
		int count = gridView.getCount();
		// Three items per row; the first item's measured height is used for every row.
		rows = count / 3;

		// 获取gridview的每一个item
		View listItem = listAdapter.getView(0, null, gridView);
		listItem.measure(0, 0); // 计算子项View 的宽高
		// 获取item的高度和
		totalHeight += listItem.getMeasuredHeight() * rows;

		// 获取gridview的布局参数
		ViewGroup.LayoutParams params = gridView.getLayoutParams();

		// 设置高度
		params.height = totalHeight + horizontalBorderHeight;
		// 不能被3整除时多加一行
		if(count%3 !=0){
			// A partial last row adds one more item height; for example, 7 items give 2 full rows
			// plus 1, so 3 heights.
			params.height = totalHeight + horizontalBorderHeight+listItem.getMeasuredHeight();
			Logger.logErrorMessage("totalHeighttotalHeighttotalHeight", params.height+"");
		}
		gridView.setLayoutParams(params);
	}

}
