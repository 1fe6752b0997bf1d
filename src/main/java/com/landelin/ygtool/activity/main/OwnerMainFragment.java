/*
 * Drives the home page for house owners: a pull-to-refresh list of decoration news whose header
 * holds an advert banner, a menu bar, a news marquee and two horizontal strips of packages and
 * cases. getData fires the advert request and the owner-index request for the current page, and
 * onSuccess sorts the replies by request code to refill the marquee, strips, banner and list. The
 * page counter is shared by refresh, load-more, visibility changes and login results: it is reset
 * to 0 for a full reload and advanced after each index reply. Clicks build string maps and open
 * web or listing screens through the hosting activity.
 */
package com.landelin.ygtool.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.ArticleAdapter;
import com.landelin.ygtool.adapter.CaseListAdapter;
import com.landelin.ygtool.adapter.NewsAdapter;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.activity.all.MyWebActivity;
import com.landelin.ygtool.activity.all.home.CompanyRankActivity;
import com.landelin.ygtool.activity.all.home.DecorationCaseAllActivity;
import com.landelin.ygtool.activity.all.home.DecorationClassroomActivity;
import com.landelin.ygtool.activity.all.home.DecorationPackageAllActivity;
import com.landelin.ygtool.activity.all.home.DesignerRankActivity;
import com.landelin.ygtool.activity.commodity.MaterialsDisplayActivity;
import com.landelin.ygtool.activity.commodity.SoftCommodityListActivity;
import com.landelin.ygtool.activity.controller.fragment.BaseHomeFragment;
import com.landelin.ygtool.activity.groupbuy.GroupBuyActivity;
import com.landelin.ygtool.activity.tailsale.TailSaleActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.util.NetworkUtil;
import com.landelin.ygtool.model.ArticleMoreModel;
import com.landelin.ygtool.model.IndexDataModel;
import com.landelin.ygtool.model.MaterialsClassifyModel;
import com.landelin.ygtool.model.NewsModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.UPMarqueeView;
import com.landelin.ygtool.widgets.PullRefreshListView;
import com.landelin.ygtool.widgets.HomeMenuView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OwnerMainFragment extends BaseHomeFragment implements
		android.view.View.OnClickListener, PullRefreshListView.RefreshListener {
	/**
	 * Header layout, inflated apart from the root and handed to PullRefreshListView so it scrolls
	 * above the news rows.
	 */
	private View headView;
	private ImageView iv_more_package;
	private TextView tv_more_package;
	private RecyclerView rv_package;
	private RecyclerView rv_case;
	private ImageView iv_more_case;
	private TextView tv_more_case;
	private View iv_more_news;
	private UPMarqueeView upview1;
	private BGABanner banner_yg_head;
	private BGABanner banner_yg_recommend;
	private TextView tv_more_news;
	private HomeActivity mActivity;
	public PullRefreshListView listView;
	private HomeMenuView headBar;
	private CaseListAdapter ygCaseAdapter;
	private NewsAdapter ygNewsListAdapter;
	private ArticleAdapter ygPackageAdapter;
	/**
	 * Reused for each navigation; every click handler replaces it with a new map before filling
	 * it.
	 */
	private HashMap<String, String> map;

	private ArrayList<ArticleMoreModel> packageList;
	private ArrayList<ArticleMoreModel> caseList;
	/**
	 * Backing list of the case adapter; onSuccess clears and refills it in place so the adapter
	 * keeps the same reference.
	 */
	private ArrayList<ArticleMoreModel> ammList = new ArrayList<ArticleMoreModel>();
	/**
	 * Headlines from the index reply; marquee positions index straight into it because data is
	 * built from it in the same order.
	 */
	private ArrayList<NewsModel> ygNewsList;
	/**
	 * Shared by the news adapter and the list view, and used to drop duplicate items from later
	 * pages.
	 */
	private ArrayList<NewsModel> ygDecorationNewsList;
	private ArrayList<NewsModel> ygRecommendList;
	/**
	 * Article sub-categories for the classroom screen; initTag always adds an "all" entry first,
	 * so index 0 is that entry.
	 */
	private ArrayList<IndexDataModel.ArticleSubCategoryBean> subs;
	/**
	 * Headline titles, laid out two per marquee row by setView.
	 */
	List<String> data = new ArrayList<String>();
	List<View> views = new ArrayList<View>();
	/**
	 * Next page to request: 0 means a full reload, and onSuccess increments it after each index
	 * reply.
	 */
	public int page = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The hosting activity must be a HomeActivity, or this cast throws ClassCastException.
		mActivity = (HomeActivity) mBaseActivity;
		View rootView = LayoutInflater.from(mActivity).inflate(
				R.layout.comm_refreshlist, null);
		// Must run before initViews, which uses the banner, menu bar and buttons found here.
		findIds(rootView);
		initViews();
		return rootView;
	}

	private void findIds(View rootView) {
		headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_main_owner, null);
		ygNewsList = new ArrayList<>();
		ygDecorationNewsList = new ArrayList<>();
		// The adapter and listView below share ygDecorationNewsList, so changes through listView
		// show in the adapter.
		ygNewsListAdapter = new NewsAdapter((BaseActivity) getActivity(),
				ygDecorationNewsList);
		View footView = LayoutInflater.from(getActivity()).inflate(
				R.layout.footer_view_home_fragment, null);
		// The footer is attached but kept invisible.
		footView.setVisibility(View.INVISIBLE);
		listView = new PullRefreshListView(rootView, getActivity(), null,
				ygDecorationNewsList, ygNewsListAdapter, this, headView,
				footView);
		listView.getListView().setDividerHeight(0);
		rv_package = (RecyclerView) rootView.findViewById(R.id.rv_package);
		packageList = new ArrayList<>();
		ygPackageAdapter = new ArticleAdapter(mActivity, packageList,
				new ItemClickListener() {
					@Override
					public void onCyclerItem(RecyclerView.ViewHolder viewHolder, Object item,
                         final int position) {
						map = new HashMap<>();
						// Assumes position is within packageList; the adapter and this list are
						// the same object.
						map.put("id", packageList.get(position).getId());
						// A logged-out user is sent as an empty uid to the web page but as "2" in
						// the view report below.
						if (mActivity.getNowUser() == null) {
							map.put("uid", "");
						} else {
							map.put("uid", mActivity.getNowUser().getUserid());
						}
						map.put("user_id", packageList.get(position)
								.getUser_id());
						map.put("category_id", "4");
						// Bumps the local view count by one so the strip can show it without
						// reloading; e.g. "41" becomes "42". getView must hold a decimal number or
						// parseLong throws NumberFormatException.
						packageList.get(position).setView(
								"" + (Long.parseLong(packageList.get(position)
										.getView()) + 1));
						ProtocolBill.getInstance().submitLaudViewRemark(
								mActivity,
								mActivity.getNowUser() == null ? "2"
										: mActivity.getNowUser().getUserid(),
								packageList.get(position).getId(), "2", "0");
						mActivity.startActivityForResult(MyWebActivity.class,
								map, BaseActivity.REQUEST_CODE_MY_WEB);
					}
				});
		rv_package.setLayoutManager(new LinearLayoutManager(mActivity,
				LinearLayoutManager.HORIZONTAL, false));
		rv_package.setAdapter(ygPackageAdapter);
		rv_case = (RecyclerView) rootView.findViewById(R.id.rv_case);
		caseList = new ArrayList<>();
		// Bound to ammList rather than caseList, so the item positions below index ammList.
		ygCaseAdapter = new CaseListAdapter(mActivity, ammList,
				new ItemClickListener() {
					@Override
					public void onCyclerItem(RecyclerView.ViewHolder viewHolder, Object item,
                         final int position) {
						map = new HashMap<>();
						map.put("id", ammList.get(position).getId());
						if (mActivity.getNowUser() == null) {
							map.put("uid", "");
						} else {
							map.put("uid", mActivity.getNowUser().getUserid());
						}
						// Same flow as the package click, but with category "2" and the case's
						// project id and remark passed to the web page.
						map.put("category_id", "2");
						map.put("user_id", ammList.get(position).getUser_id());
						map.put("project_id", ammList.get(position)
								.getProject_id());
						map.put("remark", ammList.get(position).getRemark());
						ammList.get(position).setView(
								"" + (Long.parseLong(ammList.get(position)
										.getView()) + 1));
						ProtocolBill.getInstance().submitLaudViewRemark(
								mActivity,
								mActivity.getNowUser() == null ? "2"
										: mActivity.getNowUser().getUserid(),
								ammList.get(position).getId(), "2", "0");
						mActivity.startActivityForResult(MyWebActivity.class,
								map, BaseActivity.REQUEST_CODE_MY_WEB);
					}
				});
		rv_case.setLayoutManager(new LinearLayoutManager(mActivity,
				LinearLayoutManager.HORIZONTAL, false));
		rv_case.setAdapter(ygCaseAdapter);
		// Needs headView inflated first, which happens at the start of this method.
		initHeadView(headView);
	}

	private void initHeadView(View headView) {
		banner_yg_head = (BGABanner) headView.findViewById(R.id.banner_yg_head);
		// Wraps the header's menu bar; its five menu layouts get click listeners in initViews.
		headBar = new HomeMenuView(mActivity,
				headView.findViewById(R.id.ll_head_bar));

		iv_more_package = (ImageView) headView
				.findViewById(R.id.iv_more_package);
		tv_more_package = (TextView) headView.findViewById(R.id.tv_more_package);
		iv_more_case = (ImageView) headView.findViewById(R.id.iv_more_case);
		tv_more_case = (TextView) headView.findViewById(R.id.tv_more_case);
		iv_more_news = headView.findViewById(R.id.iv_more_news);
		upview1 = (UPMarqueeView) headView.findViewById(R.id.upview1);
		banner_yg_recommend = (BGABanner) headView
				.findViewById(R.id.banner_yg_recommend);
		tv_more_news = (TextView) headView.findViewById(R.id.tv_more_news);
	}

	private void initViews() {
		ViewGroup.LayoutParams layoutParams = banner_yg_head.getLayoutParams();
		// Banner height is half the screen width, giving a 2:1 ratio; e.g. 1080 px wide gives 540
		// px.
		layoutParams.height = mActivity.getDispayMaterics().widthPixels / 2;
		banner_yg_head.setLayoutParams(layoutParams);
		headBar.menu1Layout.setOnClickListener(this);
		headBar.menu2Layout.setOnClickListener(this);
		headBar.menu3Layout.setOnClickListener(this);
		headBar.menu4Layout.setOnClickListener(this);
		headBar.menu5Layout.setOnClickListener(this);
		tv_more_package.setOnClickListener(this);
		iv_more_package.setOnClickListener(this);
		tv_more_case.setOnClickListener(this);
		tv_more_news.setOnClickListener(this);
		iv_more_case.setOnClickListener(this);
		iv_more_news.setOnClickListener(this);
		// Created here, not in findIds, so each initViews starts with empty banner and tag lists.
		ygRecommendList = new ArrayList<>();
		subs = new ArrayList<>();
		// Forces the first request to be a full reload that also clears the list.
		page = 0;
		getData();
		mActivity.loadAdvertBanner();
	}

	private void getData() {
		if (page == 0) {
			// On a full reload the list is emptied before the request, so stale rows do not sit
			// beside the new first page.
			listView.setData(new ArrayList());
		}
		// Adds a false entry to the activity's isControl list on each request, then shows the
		// progress dialog.
		mActivity.isControl.add(false);
		mActivity.showDialog();
		// Both replies come back through onSuccess, told apart by their request codes
		// "rq_index_advert" and "rq_owner_index".
		ProtocolBill.getInstance().getIndexAdvert(mActivity, "2");
		ProtocolBill.getInstance().getOwnerIndex(mActivity, "", "" + page, "",
				"");  //左右滑动和新闻
	}

	private void setView() {
		// Rebuilds every marquee row from data, so old rows never mix with the new titles.
		views.clear();
		// Each row shows two titles; e.g. 5 titles give rows for 0–1, 2–3 and 4, and the last row
		// hides its second slot.
		for (int i = 0; i < data.size(); i += 2) {
			LinearLayout lL = (LinearLayout) LayoutInflater.from(getActivity())
					.inflate(R.layout.item_news_view, null);
			TextView tv1 = (TextView) lL.findViewById(R.id.tv1);
			TextView tv2 = (TextView) lL.findViewById(R.id.tv2);
			tv1.setText(data.get(i));
			// Copied into a final local so the click handler keeps this row's index, not the loop
			// variable.
			final int position1 = i;
			lL.findViewById(R.id.rl).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onUpViewClick(position1);
						}
					});
			if (data.size() > i + 1) {
				tv2.setText(data.get(i + 1));
				final int position2 = i + 1;
				lL.findViewById(R.id.rl2).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onUpViewClick(position2);
							}
						});
			} else {
				lL.findViewById(R.id.rl2).setVisibility(View.GONE);
			}
			views.add(lL);
		}
		upview1.setViews(views);
	}

	private void onUpViewClick(int position) {
		map = new HashMap<>();
		// The position is an index into ygNewsList, since data holds its titles in the same order.
		map.put("id", ygNewsList.get(position).getId());
		if (((BaseActivity) getActivity()).getNowUser() != null) {
			map.put("uid",
					((BaseActivity) getActivity()).getNowUser().getUserid());
		} else {
			map.put("uid", "");
		}
		// Category "1" marks a headline; unlike the strips, this opens the web screen without
		// waiting for a result.
		map.put("category_id", "1");
		ProtocolBill.getInstance().submitLaudViewRemark(
				mActivity,
				mActivity.getNowUser() == null ? "2" : mActivity.getNowUser()
						.getUserid(), ygNewsList.get(position).getId(), "2",
				"0");
		((BaseActivity) getActivity())
				.startActivity(MyWebActivity.class, map);
	}

	private void initBannerRecommend() {
		if (ygRecommendList != null) {
			// Adds a blank NewsModel when the list is empty, so the banner always gets at least
			// one item.
			if (ygRecommendList.size() == 0) {
				ygRecommendList.add(new NewsModel());
			}
		}
		// One empty string per item, so the tip list matches the model list in length.
		List<String> strings = new ArrayList<>();
		for (int i = 0; i < ygRecommendList.size(); i++) {
			strings.add("");
		}
		banner_yg_recommend.setData(ygRecommendList, strings);
		banner_yg_recommend
				.setAdapter(new BGABanner.Adapter() {
					@Override
					public void fillBannerItem(BGABanner banner, View itemView,
							Object model, final int position) {
						((ImageView) itemView)
								.setScaleType(ImageView.ScaleType.FIT_XY);
						// The check keeps get(position) from running on an empty list.
						if (ygRecommendList.size() > 0) {
							ImageUtil.loadImage(
									mActivity,
									ygRecommendList.get(position).getImage(),
									R.drawable.im_default_load_image,
									(ImageView) itemView);
						}
					}
				});
		banner_yg_recommend.setOnItemClickListener(new BGABanner.OnItemClickListener() {
			@Override
			public void onBannerItemClick(BGABanner banner, View itemView,
					Object model, int position) {
				// Drops clicks whose position is past the current list, since the list can be
				// replaced after the banner was filled.
				if (position >= ygRecommendList.size()) {
					return;
				}
				HashMap<String, String> map = new HashMap<>();
				map.put("url", ygRecommendList.get(position).getUrl());
				mActivity.startActivity(MyWebActivity.class, map);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSuccess(BaseModel model) {
		Log.e("onTaskFail", "onSuccess!");
		if ("rq_owner_index".equals(model.getRequestcode())) {
			IndexDataModel indexDataModel = (IndexDataModel) model
					.getResponse();
			// Headlines and strips are replaced on every index reply, whatever the page; only the
			// news list is paged.
			ygNewsList.clear();
			ygNewsList.addAll(indexDataModel.getHeadline().getList());
			data.clear();

			// With no headlines, setView is skipped and the marquee keeps its earlier rows.
			if (ygNewsList.size() > 0) {
				for (NewsModel nm : ygNewsList) {
					data.add(nm.getTitle());
				}
				setView();
			}

			packageList.clear();
			packageList.addAll(indexDataModel.getDiscount_package().getList());
			ygPackageAdapter.notifyDataSetChanged();
			ammList.clear();
			ammList.addAll(indexDataModel.getCases().getList());
			ygCaseAdapter.notifyDataSetChanged();
			initTag(indexDataModel);
			// 判断是否有重复项
			ArrayList<NewsModel> list = new ArrayList<>();
			for (NewsModel nm : indexDataModel.getClassX().getList()) {
				// Relies on NewsModel.equals to find items already shown; those are left out of
				// the rows added from this page.
				if (!ygDecorationNewsList.contains(nm)) {
					list.add(nm);
				}
			}
			// Page 0 replaces the rows and later pages append; e.g. after the first reply page is
			// 1, so the next load-more asks for page "1".
			if (page == 0) {
				listView.setData(list);
			} else {
				listView.appendData(list);
			}
			page++;
		} else if ("rq_index_advert".equals(model.getRequestcode())) {
			ygRecommendList.clear();
			ygRecommendList.addAll((ArrayList<NewsModel>) model.getResponse());
			// An empty advert reply clears the list but leaves the banner as it was.
			if (ygRecommendList.size() > 0) {
				initBannerRecommend();
			}
		}
	}

	private void initTag(IndexDataModel indexDataModel) {
		// The "all" entry, with an empty id and category "3", goes in first, so subs.get(0) in
		// onClick is always this entry.
		IndexDataModel.ArticleSubCategoryBean allBean = new IndexDataModel.ArticleSubCategoryBean();
		allBean.setId("");
		allBean.setCategory_id("3");
		allBean.setName("全部");
		allBean.setPosition("0");
		subs.add(allBean);
		// A missing reply or sub-category list leaves only the "all" entry added for this call.
		if (indexDataModel == null
				|| indexDataModel.getArticle_sub_category() == null) {
			return;
		}
		List<IndexDataModel.ArticleSubCategoryBean> tempList = indexDataModel
				.getArticle_sub_category();

		// addAll runs once per element, so the whole list is added that many times; e.g. 3
		// sub-categories add 9 entries. subs is never cleared here, so each index reply grows it.
		for (int i = 0; i < tempList.size(); i++) {
			subs.addAll(tempList);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// With no logged-in user the fragment always reloads from the first page when shown.
			if (mActivity.getNowUser() == null) {
				page = 0;
			}
			// A logged-in user who already has pages loaded keeps them; only the menu is
			// refreshed.
			if (page == 0) {
				getData();
			}
			headBar.refreshMenu();
		}
	}

	@Override
	public void onClick(View v) {
		// Every button is blocked without a network connection; the user gets a toast instead.
		if (NetworkUtil.isNetworkAvailable(mActivity)) {
			switch (v.getId()) {
			case R.id.tv_more_case:
			case R.id.iv_more_case:
				map = new HashMap<>();
				// The case and package "more" buttons both open listings for all users with no
				// type filter, in the selected city.
				map.put("user_id", "all");
				map.put("type", "");
				map.put("city_id", ApplicationEx.getSelectedCityId());
				mActivity.startActivityForResult(
						DecorationCaseAllActivity.class, map, BaseActivity.REQUEST_CODE_DECORATION_CASE_ALL);
				break;
			case R.id.tv_more_news:
			case R.id.iv_more_news:
				// Does nothing until subs has entries; initTag fills it on the first index reply.
				if (!subs.isEmpty()) {
					mActivity.startActivityForResult(DecorationClassroomActivity.class,
							subs.get(0), BaseActivity.REQUEST_CODE_DECORATION_CLASS_ROOM);
				}
				break;
			case R.id.tv_more_package:
			case R.id.iv_more_package:
				map = new HashMap<>();
				map.put("user_id", "all");
				map.put("type", "");
				map.put("city_id", ApplicationEx.getSelectedCityId());
				// Passed to the activity as the request code; onActivityResult has no case for it,
				// so its result is ignored here.
				mActivity.startActivityForResult(
						DecorationPackageAllActivity.class, map, 0x33);
				break;

			case R.id.ll_main_menu1:// 设计公司
				mActivity.startActivityForResult(CompanyRankActivity.class,
						null, BaseActivity.REQUEST_CODE_COMPANY_RANK);
				break;

			case R.id.ll_main_menu2:// 设计师排行
				mActivity.startActivityForResult(DesignerRankActivity.class,
						null, BaseActivity.REQUEST_CODE_DESIGNER_RANK);
				break;

			case R.id.ll_main_menu3:
				mActivity.startActivity(SoftCommodityListActivity.class);
				break;

			case R.id.ll_main_menu4:// 团购
				mActivity.startActivity(GroupBuyActivity.class);
				break;

			case R.id.ll_main_menu5:// 特卖
				mActivity.startActivity(TailSaleActivity.class);
				break;

			default:
				break;
			}
		} else {
			mActivity.showToast("请连接网络后重试！！！");
		}
	}

	public void toMaterialsDisplayActivity(int position, String string) {
		MaterialsClassifyModel classifyModel = new MaterialsClassifyModel();
		// The position is sent as the category id in text form; e.g. 3 becomes "3".
		classifyModel.setId(position + "");
		classifyModel.setName(string);
		mActivity.startActivity(MaterialsDisplayActivity.class, classifyModel);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Only REQUEST_CODE_LOGIN with RESULT_OK reloads from the first page and refreshes the
			// menu; other results are ignored.
			case BaseActivity.REQUEST_CODE_LOGIN:
				page = 0;
				getData();
				headBar.refreshMenu();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void refreshEvent() {
		// Pull-to-refresh always restarts from the first page, which also clears the list in
		// getData.
		page = 0;
		getData();
	}

	@Override
	public void loadMoreEvent() {
		// Requests the page onSuccess last advanced to, without resetting it.
		getData();
	}
}
