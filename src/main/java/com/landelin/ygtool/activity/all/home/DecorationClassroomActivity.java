/*
 * Lists decoration articles of category "3", filtered by a row of sub-category tags and paged by
 * pull-to-refresh. initViews requests the tag list and the first page for the tag passed in the
 * intent, or for all articles when none was passed. prensentTag and page hold the current
 * selection and are read by every refresh and tag click. Replies land in onTaskSuccess: the tag
 * reply builds the tags behind a leading "全部" entry and highlights the passed tag, and the article
 * reply replaces or extends the list depending on page. Tapping an article raises its view count
 * and opens it in MyWebActivity.
 */
package com.landelin.ygtool.activity.all.home;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.DecorateClassroomAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.all.MyWebActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.IndexDataModel;
import com.landelin.ygtool.model.NewsModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 装修课堂
 */
public class DecorationClassroomActivity extends BaseProtocolActivity implements
		AdapterView.OnItemClickListener {

	public static final String BG_COLOR_ALPHA = "33";
	public static final String BD_COLOR_ALPHA = "88";
	private TagContainerLayout tagcontainerLayout;
	private ListView lv_decorate;// 文章
	protected DecorateClassroomAdapter mAdapter;// 文章适配器
	private List<NewsModel> list;// 文章数据列表
	private PullToRefreshView pull_refresh_view;
	/**
	 * Last article response, merged into list.
	 */
	private ArrayList<NewsModel> model;
	private int page = 0;
	/**
	 * Tag data in the same order as the tags in tagcontainerLayout, so a tag position indexes this
	 * list.
	 */
	private ArrayList<IndexDataModel.ArticleSubCategoryBean> subs = new ArrayList<>();
	/**
	 * The currently selected tag; null means all articles and sends an empty tag id.
	 */
	private IndexDataModel.ArticleSubCategoryBean prensentTag;

	public DecorationClassroomActivity() {
		super(R.layout.act_decoration_classroom);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		prensentTag = (IndexDataModel.ArticleSubCategoryBean) getIntent().getSerializableExtra("data");
	}

	@Override
	public void findIds() {
		pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		lv_decorate = (ListView) findViewById(R.id.lv_decorate);
		tagcontainerLayout = (TagContainerLayout) findViewById(R.id.tagcontainerLayout);
	}

	@Override
	public void initViews() {
		pull_refresh_view
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						pull_refresh_view.onHeaderRefreshComplete();
						// Pull-down reloads page 0, which replaces the list in onTaskSuccess.
						page = 0;
						if(prensentTag != null) {
							getData(prensentTag.getId());
						} else {
							getData("");
						}
					}
				});
		pull_refresh_view
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						pull_refresh_view.onFooterRefreshComplete();
						if(prensentTag != null) {
							// Pulling up moves on a page, with or without a tag selected. The
							// response is appended to the current list.
							page ++;
							getData(prensentTag.getId());
						} else {
							page ++;
							getData("");
						}
					}
				});
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("装修课堂");
		lv_decorate.setOnItemClickListener(this);
		// 文章数据列表
		list = new ArrayList<NewsModel>();
		// 文章适配器
		mAdapter = new DecorateClassroomAdapter(this, list);
		lv_decorate.setAdapter(mAdapter);
		tagcontainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
			@Override
			public void onTagClick(int position, String text) {
				// Highlights the tapped tag, selects it and reloads from page 0, so its articles
				// replace the current ones.
				changeChildBg(position);
				prensentTag = subs.get(position);
				page = 0;
				getData(prensentTag.getId());
			}

			@Override
			public void onTagLongClick(int position, String text) {

			}

			@Override
			public void onTagCrossClick(int position) {

			}
		});
		//获得分类列表
		ProtocolBill.getInstance().requestSubCategories(this, "3");
		// The tag request and the article request go out together; the article request does not
		// wait for the tags.
		if(prensentTag != null) {
			getData(prensentTag.getId());
		} else {
			getData("");
		}
	}

	/**
	 * 点击变色
	 *
	 * @param position
	 */
	private void changeChildBg(int position) {
		Log.e("changeChildBg", "changeChildBg===>" + position);
		// Colours tags by child index, so position must match the tag's index among the
		// container's children; the TagView at that index gets the selected background and all
		// others get the unselected one.
		int childCount = tagcontainerLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childAt = tagcontainerLayout.getChildAt(i);
			if (childAt instanceof TagView) {
				Log.e("changeChildBg", "childCount==>" + childCount + ";position==>" + position + ";i===>" + i);

				if (position == i) {
					Log.e("changeChildBg", "蓝色!!!!");
					((TagView) childAt).setTagBackgroundColor(Color.parseColor("#333F51B5"));
				} else {
					Log.e("changeChildBg", "灰色");
					((TagView) childAt).setTagBackgroundColor(Color.parseColor("#33c4c1c1"));
				}
				childAt.invalidate();
			} else {
				Log.e("changeChildBg",
						"这个控件不是TagView!!!!===>改变颜色失败!");
			}
		}

	}

	/**
	 * 访问网络获得数据
	 */
	private void getData(String tagId) {
		isControl.add(false);
		showDialog();
		// page is sent as a string, e.g. page 2 becomes "2".
		ProtocolBill.getInstance().requestSubCategoryArticles(this, "3", tagId, page + "");
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		//请求数据
		if ("rq_show_sub".equals(model.getRequestcode())) {
			subs.clear();
			// Index 0 is a synthetic "全部" tag with an empty id and position "0", so server tags
			// follow from index 1.
			IndexDataModel.ArticleSubCategoryBean temp = new IndexDataModel.ArticleSubCategoryBean();
			temp.setId("");
			temp.setName("全部");
			temp.setCategory_id("3");
			temp.setPosition("0");
			subs.add(temp);
			subs.addAll((ArrayList<IndexDataModel.ArticleSubCategoryBean>) model.getResponse());
			initTag();
			if (prensentTag != null) {
				// The position field of the passed tag must be a whole number, or parseInt throws,
				// and it must match the tag's index in subs to highlight that tag.
				changeChildBg(Integer.parseInt(prensentTag.getPosition()));
			}
		} else if("rq_show_sub_article".equals(model.getRequestcode())) {
			this.model = (ArrayList<NewsModel>) model.getResponse();
			// A response for page 0 replaces the list; later pages are appended to it.
			if (page == 0) {
				list.clear();
			}
			list.addAll(this.model);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void initTag() {
		// Appends one tag per entry of subs, keeping tag order equal to the order of subs.
		if (subs != null) {
			for (int i = 0; i < subs.size(); i++) {
				tagcontainerLayout.addTag(subs.get(i).getName());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", list.get(position).getId());
		if (getNowUser() == null) {
			map.put("uid", "");
		} else {
			map.put("uid", getNowUser().getUserid());
		}
		// Raises the local view count, e.g. from "7" to "8", so getView must hold a whole number
		// or parseLong throws. The report uses user id "2" when nobody is logged in.
		list.get(position).setView("" + (Long.parseLong(list.get(position).getView()) + 1));
		//改变浏览量
		ProtocolBill.getInstance().submitLaudViewRemark(this, ((getNowUser() == null) ? "2" : getNowUser().getUserid()), list.get(position).getId(),"2", "0");
		mAdapter.notifyDataSetChanged();
		// Opens the article with request code 51; the map carries only the article id and the user
		// id, which is "" when logged out.
		startActivityForResult(MyWebActivity.class, map, 51);
	}

}
