/*
 * Creates a new goods listing or edits an existing one, depending on whether a goods model arrives
 * in the "data" extra. In edit mode the model's spec, property and service-term objects are turned
 * into JSON strings, and the form is filled from it. Its existing images are then downloaded one
 * at a time through a main-thread Handler, in the order product, custom, description, service.
 * Each bitmap is saved as a local compressed file, so that every image list ends up holding local
 * paths. Clicks open pickers and sub-editors whose results return through onActivityResult.
 * Submitting validates the form, then sends an update for a model with an id or, after a
 * confirmation, an add request.
 */
package com.landelin.ygtool.activity.commodity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.CommodityImageAdapter;
import com.landelin.ygtool.adapter.ViewPagerAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.BitmapUtils;
import com.landelin.ygtool.util.DateUtil;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.util.InputUtil;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.CategoryBean;
import com.landelin.ygtool.model.CommodityDescriptionModel;
import com.landelin.ygtool.model.CommodityImageModel;
import com.landelin.ygtool.model.MaterialMallInfoModel;
import com.landelin.ygtool.model.MaterialerGoodsInfoModel;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.model.goods.SpecDataModel;
import com.landelin.ygtool.model.goods.SpecPriceModel;
import com.landelin.ygtool.model.goods.SpecSaveDataModel;
import com.landelin.ygtool.model.goods.SpecValuesModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.views.Model.RoomType;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 新增或编辑商品
 */
public class NewNewCommodityActivity extends BaseProtocolActivity implements
		View.OnClickListener, ItemClickListener {
	/**
	 * Second-level categories from the rq_category_menu response; stays null until the first
	 * response, and the second-level picker refuses to open while it is null.
	 */
	private List<CategoryBean> categoryBeanList;
	private ArrayList<RoomType> roomTypes;
	TextView mTvClassifyOne, mTvClassifySecond, mTvStyle;
	EditText mEtInventory;
	/**
	 * Built on each submit from the description and service texts, keyed by index as strings.
	 */
	private JsonObject descJson;
	private JsonObject serJson;

	/**
	 * Items of the tv_classify picker; the chosen index is also used to read roomTypes, so both
	 * arrays must stay the same length.
	 */
	private String[] selectType = {};
	private TextView et_name, et_brand, et_model, et_label;
	private View ll_name, ll_type, ll_brand, ll_inventory,
			ll_price, ll_classify, ll_model, ll_description, ll_service;
	private TextView tv_add, tv_classify;
	private EditText et_price, et_discount_price, et_discount_name;
	/**
	 * Local file paths of the custom images, kept in the same order as mIsCustomModels so that a
	 * delete can remove the same index from both.
	 */
	private List<String> mAlbumLists;
	private LinearLayout mLlIsCustom;
	private RecyclerView mMaterialRecyclerView;
	private RecyclerView mCustomRecyclerView;
	private ImageView mMaterialImageAdd, mCustomImageAdd, iv_description , iv_service;
	private RadioGroup rg_is_custom;
	/**
	 * 相册适配器
	 */
	private CommodityImageAdapter mMaterialImageAdapter;
	/**
	 * Adapter for the custom images; the activity itself is its click listener, so taps land in
	 * onCyclerItem.
	 */
	private CommodityImageAdapter mIsCustomSoftAdapter;

	private ViewPagerAdapter mNewViewPagerAdapter;
	private List<View> mViews;
	private LinearLayoutManager mLinearManager;
	private Dialog dialog;
	/**
	 * Runs on the main thread and receives each saved image path (msg.what 1 to 4 picks the list);
	 * every message also decides which image to download next.
	 */
	private Handler mHandler;
	/**
	 * 相册列表数据
	 */
	private List<CommodityImageModel> mMaterialImageModels;
	/**
	 * Custom image models; in edit mode this becomes the model's own list in setGoodsData.
	 */
	private List<CommodityImageModel> mIsCustomModels;
	/**
	 * Local paths of the product images, index-aligned with mMaterialImageModels; its size is what
	 * enforces the three-image limit.
	 */
	private ArrayList<String> list_bit;
	private MaterialerGoodsInfoModel commodityInfo;
	/**
	 * Index into whichever list is currently being downloaded; all four download methods share it,
	 * and it is reset to 0 whenever the chain moves on to a new list.
	 */
	private int imgPosition = 0;
	AlertDialog.Builder builder1;
	AlertDialog.Builder builder2;
	AlertDialog.Builder builder3;
	private boolean isSave = false;
	private TextView et_discount_start_time, et_discount_end_time;
	/**
	 * Customization flag sent with a new goods item: "1" when the yes radio is checked, "0"
	 * otherwise.
	 */
	private String mCustom = "0";
	/**
	 * First-level category id; a non-empty value triggers loading of its second-level categories.
	 */
	private String sets_id = "";
	private String category_id = "";
	private String style_id = "";
	/**
	 * Decides which list a newly picked photo joins: true for the custom images, false for the
	 * product images. It is set just before the photo dialog opens.
	 */
	private boolean mIsSoftCustom = false;
	/**
	 * Read only by onBackPressed.
	 */
	private boolean isNext = false;
	/**
	 * These three flags are true while their stage of the download chain is running; the first
	 * message for a stage resets imgPosition to 0 and later messages advance it.
	 */
	public boolean isLoadCustom = false;
	public boolean isLoadDescription = false;
	public boolean isLoadService = false;
	private String TAG = getClass().getName();
	/**
	 * Discount times held as Unix seconds in strings; "0" means not set and is also what gets
	 * submitted in that case.
	 */
	private String discount_end_time = "0";
	private String discount_name;
	private String discount_price;
	private String discount_start_time = "0";
	private TextView tv_size, tv_service_size;
	private List<CommodityDescriptionModel> descriptionModels, serviceModels;
	private List<String> descriptionTextList, serviceTextList;
	/**
	 * specImgList holds the local (non-http) image paths found in the spec data; they are uploaded
	 * as files and replaced by "1" in the submitted spec JSON.
	 */
	private List<String> descriptionImgList, specImgList, serviceImgList;

	/**
	 * Spec JSON; an empty string means no spec, which is the only state in which inventory can be
	 * typed by hand.
	 */
	private String spec_save_data = "";
	private View ll_spec;
	private View ll_attr;
	private View ll_commodity_service;
	/**
	 * Property and service-term JSON, defaulting to an empty JSON array.
	 */
	private String attr_save_data = "[]";
	private String service_terms = "[]";
	/**
	 * Copy of spec_save_data with local image paths replaced, built fresh on each submit.
	 */
	private String local_spec_save_data;

	public NewNewCommodityActivity() {

		// Hands the layout to the base activity, which inflates it.
		super(R.layout.act_new_commodity_viewaper);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		commodityInfo = (MaterialerGoodsInfoModel) getIntent()
				.getSerializableExtra("data");
		if(commodityInfo != null) {
			// Excluding PUBLIC overrides Gson's default modifier exclusions, so public fields of
			// the models are left out of these JSON strings.
			Gson gn = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PUBLIC).create();
			if(commodityInfo.getSpecifications() != null) {

				// Each spec value's image must be non-null here, because isEmpty is called on it.
				for(SpecValuesModel specValu : commodityInfo.getSpecifications().getSpec_values()) {
					for(SpecDataModel specValuesModel : specValu.getValues()){
						if(specValuesModel.getImage().isEmpty()) {
							specValuesModel.setImage("");
						}
					}
				}
				spec_save_data = gn.toJson(commodityInfo.getSpecifications());
			}

			// Properties and service terms are serialized only when present and not equal to "",
			// otherwise the "[]" defaults remain.
			if(commodityInfo.getProperties() != null && !"".equals(commodityInfo.getProperties())) {
				attr_save_data = gn.toJson(commodityInfo.getProperties());
			}
			if(commodityInfo.getService_terms() != null && !"".equals(commodityInfo.getService_terms())) {
				service_terms = gn.toJson(commodityInfo.getService_terms());
			}
		}
		Logger.logErrorMessage(TAG, "spec_save_data:" + spec_save_data);
	}

	@Override
	public void findIds() {
		// Title bar text "上架", which is the same in add and edit mode.
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("上架");
		LayoutInflater.from(this);
		et_name = (TextView) findViewById(R.id.et_name);
		et_brand = (TextView) findViewById(R.id.et_brand);
		et_model = (TextView) findViewById(R.id.et_model);
		et_price = (EditText) findViewById(R.id.et_price);
		tv_classify = (TextView) findViewById(R.id.tv_classify);
		ll_name = findViewById(R.id.ll_name);
		ll_type = findViewById(R.id.ll_type);
		ll_brand = findViewById(R.id.ll_brand);
		ll_model = findViewById(R.id.ll_model);
		ll_inventory = findViewById(R.id.ll_inventory);
		ll_price = findViewById(R.id.ll_price);
		ll_description = findViewById(R.id.ll_description);
		ll_service = findViewById(R.id.ll_service);

		et_label = (TextView) findViewById(R.id.et_label);
		ll_classify = findViewById(R.id.ll_classify);
		mMaterialRecyclerView = (RecyclerView) $(R.id.rv_material_recyclerView);
		mMaterialImageAdd = (ImageView) $(R.id.iv_img_material_add);
		rg_is_custom = (RadioGroup) findViewById(R.id.rg_is_custom);
		tv_add = (TextView) findViewById(R.id.tv_next_stop);
		mTvClassifyOne = (TextView) $(R.id.tv_classify_one);
		mTvClassifySecond = (TextView) $(R.id.tv_classify_second);
		mTvStyle = (TextView) $(R.id.tv_style);
		mEtInventory = (EditText) $(R.id.tv_inventory);
		mLlIsCustom = (LinearLayout) $(R.id.ll_is_custom);
		mCustomRecyclerView = (RecyclerView) $(R.id.rv_custom_recyclerView);
		mCustomImageAdd = (ImageView) $(R.id.iv_img_custom_add);

		et_discount_start_time = (TextView) findViewById(R.id.et_discount_start_time);
		et_discount_end_time = (TextView) findViewById(R.id.et_discount_end_time);
		et_discount_price = (EditText) findViewById(R.id.et_discount_price);
		et_discount_name = (EditText) findViewById(R.id.et_discount_name);
		tv_size = (TextView) findViewById(R.id.tv_size);
		iv_description = (ImageView) findViewById(R.id.iv_description);
		iv_service = (ImageView) findViewById(R.id.iv_service);
		tv_service_size = (TextView) findViewById(R.id.tv_service_size);
		ll_attr = $(R.id.ll_attr);
		ll_spec = $(R.id.ll_spec);
		ll_commodity_service = $(R.id.ll_commodity_service);
	}

	@Override
	public void initViews() {
		// Limits the integer part of both money fields; see setMoneyEditCHeck.
		setMoneyEditCHeck(et_price);
		setMoneyEditCHeck(et_discount_price);
		// Inventory accepts at most 6 characters.
		mEtInventory.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		descriptionTextList = new ArrayList<>();
		descriptionImgList = new ArrayList<>();
		serviceTextList = new ArrayList<>();
		serviceImgList = new ArrayList<>();
		specImgList = new ArrayList<>();
		// Drives the sequential image download. For example, with 2 product images, 0 custom, 1
		// description and 0 service: the first message gives list_bit size 1 of 2, so the next
		// product image is fetched. The second completes products, and custom counts as done
		// because it is empty. The description stage then starts at index 0, and its message
		// completes it. Service is empty, so the dialog closes.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						list_bit.add((String) msg.obj);
						break;
					case 2:
						mAlbumLists.add((String) msg.obj);
						break;
					case 3:
						descriptionImgList.add((String) msg.obj);
						break;
					case 4:
						serviceImgList.add((String) msg.obj);
						break;
				}
				// 图片依次下载：商品图 -> 定制图 -> 描述图 -> 服务图
				if (list_bit.size() == mMaterialImageModels.size()) {
					mMaterialImageAdapter.notifyDataSetChanged();
					// An empty custom list counts as finished, and so do empty description and
					// service lists below.
					if (mAlbumLists.size() == mIsCustomModels.size() || mIsCustomModels.size() <= 0) {
						mIsCustomSoftAdapter.notifyDataSetChanged();
						isLoadCustom = false;
						// commodityInfo must be non-null here; messages are only posted by the
						// download chain, which initViews starts only when the model supplied
						// images or lists.
						if (descriptionImgList.size() == commodityInfo.getDescript_list().size() || commodityInfo.getDescript_list().size() <= 0) {
							if (commodityInfo.getDescript_list().size() > 0) {
								descriptionModels = new ArrayList<>();
								for (int i = 0; i < commodityInfo.getDescript_list().size(); i++) {
									// Pairs local path i with description text i; the order holds
									// because each download starts only after the previous one has
									// posted its result.
									descriptionModels.add(new CommodityDescriptionModel(descriptionImgList.get(i), commodityInfo.getDescript_list().get(i).getDescription()));
								}
							}
							isLoadDescription = false;
							if (serviceImgList.size() == commodityInfo.getService_list().size() || commodityInfo.getService_list().size() <= 0) {
								if (commodityInfo.getService_list().size() > 0) {
									serviceModels = new ArrayList<>();
									for (int i = 0; i < commodityInfo.getService_list().size(); i++) {
										serviceModels.add(new CommodityDescriptionModel(serviceImgList.get(i), commodityInfo.getService_list().get(i).getDescription()));
									}
								}
								isLoadService = false;
								// Every stage is finished, so the loading dialog shown in
								// initViews is closed.
								dissDialog();
							} else {
								// First message for this stage: start at index 0; later messages
								// step to the next index.
								if (!isLoadService) {
									isLoadService = true;
									imgPosition = 0;
									getServiceImage();
								} else {
									imgPosition++;
									getServiceImage();
								}
							}
						} else {
							if (!isLoadDescription) {
								isLoadDescription = true;
								imgPosition = 0;
								getDescriptionImage();
							} else {
								imgPosition++;
								getDescriptionImage();
							}
						}
					} else {
						if (!isLoadCustom) {
							isLoadCustom = true;
							imgPosition = 0;
							getCustomImage();
						} else {
							imgPosition++;
							getCustomImage();
						}
					}

				} else {
					// Product images are not all saved yet, so fetch the next one.
					imgPosition++;
					getMaterialImage();
				}
			}
		};
		mNewViewPagerAdapter = new ViewPagerAdapter(this, mViews);
		mAlbumLists = new ArrayList<String>();
		// initMaterialImage runs before initCustomImage; both create the lists that setGoodsData
		// may later replace with the model's lists.
		initMaterialImage();
		initCustomImage();
		list_bit = new ArrayList<>();
		ll_name.setOnClickListener(this);
		ll_type.setOnClickListener(this);
		ll_brand.setOnClickListener(this);
		ll_model.setOnClickListener(this);
		ll_inventory.setOnClickListener(this);
		ll_price.setOnClickListener(this);
		tv_add.setOnClickListener(this);
		ll_classify.setOnClickListener(this);
		mMaterialImageAdd.setOnClickListener(this);
		mTvClassifyOne.setOnClickListener(this);
		mTvClassifySecond.setOnClickListener(this);
		mCustomImageAdd.setOnClickListener(this);
		ll_description.setOnClickListener(this);
		ll_service.setOnClickListener(this);
		mTvStyle.setOnClickListener(this);
		et_discount_start_time.setOnClickListener(this);
		et_discount_end_time.setOnClickListener(this);
		ll_attr.setOnClickListener(this);
		ll_spec.setOnClickListener(this);
		ll_commodity_service.setOnClickListener(this);

		// The custom image section is hidden until the yes radio is checked.
		mLlIsCustom.setVisibility(View.GONE);
		rg_is_custom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rb_yes:
						mCustom = "1";
						// The model's customization is kept in step with mCustom, because the edit
						// request sends the model's value.
						if (commodityInfo != null) commodityInfo.setCustomization("1");
						mLlIsCustom.setVisibility(View.VISIBLE);
						mIsSoftCustom = true;
						break;
					case R.id.rb_no:
						mCustom = "0";
						if (commodityInfo != null) commodityInfo.setCustomization("0");
						mLlIsCustom.setVisibility(View.GONE);
						break;
				}
			}
		});
		roomTypes = new ArrayList<>();
		// Each showDialog in this activity is preceded by isControl.add(false).
		isControl.add(false);
		showDialog();
		// Fetches the first-level categories and styles; onTaskSuccess builds their pickers.
		getMaterialMallInfo();


		// Must run before the download chain starts, since it swaps in the model's image lists
		// that the chain indexes.
		setGoodsData();
		// In edit mode this preloads the second-level categories, so that picker works without
		// choosing the first level again.
		if (sets_id != null && !sets_id.isEmpty()) {
			categoryMenu();
		}

		// With a spec present the stock is the sum of the spec stocks, so manual entry is
		// disabled.
		mEtInventory.setEnabled(spec_save_data.isEmpty());

		// The chain starts at the first non-empty stage. The flags of skipped-to stages are set
		// true, so that the handler advances imgPosition instead of resetting it. For example,
		// with only custom images, isLoadCustom is true and the next message moves to index 1.
		if (mMaterialImageModels.size() > 0) {
			isControl.add(false);
			showDialog();
			imgPosition = 0;
			getMaterialImage();
		} else if (mIsCustomModels.size() > 0) {
			isLoadCustom = true;
			isControl.add(false);
			showDialog();
			imgPosition = 0;
			getCustomImage();
		} else if (commodityInfo != null && commodityInfo.getDescript_list().size() > 0) {
			isLoadDescription = true;
			isControl.add(false);
			showDialog();
			imgPosition = 0;
			getDescriptionImage();
		} else if (commodityInfo != null && commodityInfo.getService_list().size() > 0) {
			isLoadService = true;
			isControl.add(false);
			showDialog();
			imgPosition = 0;
			getServiceImage();
		}
	}

	/**
	 * An empty URL or a failed load posts "", so the local path list keeps the same length and
	 * order as the model list. A successful load is saved to a file on a worker thread and its
	 * returned path is posted.
	 */
	private void getDescriptionImage() {
		if (TextUtils.isEmpty(commodityInfo.getDescript_list().get(imgPosition).getImage_url())) {
			Message msg = mHandler.obtainMessage();
			msg.what = 3;
			msg.obj = "";
			mHandler.sendMessage(msg);
		} else {
			Glide.with(this)
					.load(commodityInfo.getDescript_list().get(imgPosition).getImage_url())
					.asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onLoadFailed(Exception e, Drawable errorDrawable) {
					mHandler.obtainMessage(3, "").sendToTarget();
				}

				@Override
				public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					// Compressing and writing the file happen off the main thread; only the posted
					// message touches the lists.
					new Thread(
							new Runnable() {
								public void run() {
									// File names come from the current milliseconds under
									// cpImageDir.
									String s = StoragePaths.cpImageDir + File.separator + "select" + System.currentTimeMillis() + ".png";
									String ss = BitmapUtils.saveCompressed(s, resource, 512);
									Message msg = mHandler.obtainMessage();
									msg.what = 3;
									msg.obj = ss;
									mHandler.sendMessage(msg);
								}
							}).start();
				}
			});
		}
	}

	/**
	 * Same as getDescriptionImage, but for the service list, posting with code 4.
	 */
	private void getServiceImage() {
		if (TextUtils.isEmpty(commodityInfo.getService_list().get(imgPosition).getImage_url())) {
			Message msg = mHandler.obtainMessage();
			msg.what = 4;
			msg.obj = "";
			mHandler.sendMessage(msg);
		} else {
			Glide.with(this)
					.load(commodityInfo.getService_list().get(imgPosition).getImage_url())
					.asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onLoadFailed(Exception e, Drawable errorDrawable) {
					mHandler.obtainMessage(4, "").sendToTarget();
				}

				@Override
				public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					new Thread(
							new Runnable() {
								public void run() {
									String s = StoragePaths.cpImageDir + File.separator + "select" + System.currentTimeMillis() + ".png";
									String ss = BitmapUtils.saveCompressed(s, resource, 512);
									Message msg = mHandler.obtainMessage();
									msg.what = 4;
									msg.obj = ss;
									mHandler.sendMessage(msg);
								}
							}).start();
				}
			});
		}
	}

	/**
	 * Fetches the product image at imgPosition; a failed load posts "" with code 1 so that
	 * counting still advances.
	 */
	private void getMaterialImage() {
		Logger.logErrorMessage(TAG, "getMaterialImage" + imgPosition);
		Glide.with(this)
				.load(mMaterialImageModels.get(imgPosition).getImage_url())
				.asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				mHandler.obtainMessage(1, "").sendToTarget();
			}

			@Override
			public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				new Thread(
						new Runnable() {
							public void run() {
								String s = StoragePaths.cpImageDir + File.separator + "select" + System.currentTimeMillis() + ".png";
								String ss = BitmapUtils.saveCompressed(s, resource, 512);
								Message msg = mHandler.obtainMessage();
								msg.what = 1;
								msg.obj = ss;
								mHandler.sendMessage(msg);
							}
						}).start();
			}
		});
	}

	/**
	 * Fetches the custom image at imgPosition, posting code 2; as with product images, its URL is
	 * not checked for emptiness.
	 */
	private void getCustomImage() {
		Logger.logErrorMessage(TAG, "getCustomImage" + imgPosition);
		Glide.with(this)
				.load(mIsCustomModels.get(imgPosition).getImage_url())
				.asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				mHandler.obtainMessage(2, "").sendToTarget();
			}

			@Override
			public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				new Thread(
						new Runnable() {
							public void run() {
								String s = StoragePaths.cpImageDir + File.separator + "select" + System.currentTimeMillis() + ".png";
								String ss = BitmapUtils.saveCompressed(s, resource, 512);
								Message msg = mHandler.obtainMessage();
								msg.what = 2;
								msg.obj = ss;
								mHandler.sendMessage(msg);
							}
						}).start();
			}
		});
	}

	/**
	 * Queues Glide loads for every product and custom image at once, posting each Bitmap itself
	 * with codes 1 and 2.
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			for (int i = 0; i < mMaterialImageModels.size(); i++) {
				Glide.with(NewNewCommodityActivity.this)
						.load(mMaterialImageModels.get(i).getImage_url())
						.asBitmap().into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						Message msg = mHandler.obtainMessage();
						msg.what = 1;
						msg.obj = resource;
						mHandler.sendMessage(msg);
					}
				});
			}
			for (int i = 0; i < mIsCustomModels.size(); i++) {
				Glide.with(NewNewCommodityActivity.this)
						.load(mIsCustomModels.get(i).getImage_url())
						.asBitmap().into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						Message msg = mHandler.obtainMessage();
						msg.what = 2;
						msg.obj = resource;
						mHandler.sendMessage(msg);
					}
				});
			}
		}
	};

	/**
	 * Also creates mIsCustomModels, which initCustomImage then replaces with a new list.
	 */
	private void initMaterialImage() {
		mIsCustomModels = new ArrayList<>();
		mMaterialImageModels = new ArrayList<>();
		mMaterialImageAdapter = new CommodityImageAdapter(this, mMaterialImageModels, null);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mMaterialRecyclerView.setLayoutManager(layoutManager);
		mMaterialRecyclerView.setNestedScrollingEnabled(false);
		mMaterialRecyclerView.setAdapter(mMaterialImageAdapter);
		// Tapping a product image asks for confirmation and then removes the same index from
		// list_bit and the models, which is why the two must stay aligned.
		mMaterialImageAdapter.setListener(new ItemClickListener() {
			@Override
			public void onCyclerItem(RecyclerView.ViewHolder holder, Object item, final int position) {
				mIsSoftCustom = false;
				new AlertDialog.Builder(NewNewCommodityActivity.this)
						.setTitle("是否删除")
						.setNegativeButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}

						})
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								list_bit.remove(position);
								mMaterialImageModels.remove(position);
								updateMaterialImage();
							}
						}).show();
			}
		});
	}

	/**
	 * The activity is passed as listener, so taps on custom images reach onCyclerItem.
	 */
	private void initCustomImage() {
		mIsCustomModels = new ArrayList<>();
		mIsCustomSoftAdapter = new CommodityImageAdapter(this, mIsCustomModels, this);
		mLinearManager = new LinearLayoutManager(this);
		mLinearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mCustomRecyclerView.setLayoutManager(mLinearManager);
		mCustomRecyclerView.setNestedScrollingEnabled(false);
		mCustomRecyclerView.setAdapter(mIsCustomSoftAdapter);
	}

	/**
	 * Fills the form from the model in edit mode; without a model it only resets the description
	 * and service previews and counts to 0.
	 */
	private void setGoodsData() {
		if (commodityInfo != null) {
			// From here the adapter shows the model's own list, which updateMaterialImage pushes
			// via setItems.
			mMaterialImageModels = commodityInfo.getImg_list();
			updateMaterialImage();
			if (!TextUtils.isEmpty(commodityInfo.getDiscount_start_time()))
				discount_start_time = commodityInfo.getDiscount_start_time();
			if (!TextUtils.isEmpty(commodityInfo.getDiscount_end_time()))
				discount_end_time = commodityInfo.getDiscount_end_time();
			// Stored seconds are multiplied by 1000 for milliseconds, so 1000 becomes 1000000 ms.
			if (discount_start_time != null && !"0".equals(discount_start_time))
				et_discount_start_time.setText(DateUtil.formatShortDate(Long.parseLong(discount_start_time) * 1000));
			if (discount_end_time != null && !"0".equals(discount_end_time))
				et_discount_end_time.setText(DateUtil.formatShortDate(Long.parseLong(discount_end_time) * 1000));
			et_discount_name.setText(commodityInfo.getDiscount_name());
			// The discount price is shown only when it parses to a value above 0; text that does
			// not parse as a number throws here.
			if (!TextUtils.isEmpty(commodityInfo.getDiscount_price()) && Double.parseDouble(commodityInfo.getDiscount_price()) > 0)
				et_discount_price.setText(commodityInfo.getDiscount_price());
			et_name.setText(commodityInfo.getName());
			et_brand.setText(commodityInfo.getBrand());
			et_model.setText(commodityInfo.getModel());
			et_price.setText(commodityInfo.getPrice());
			et_label.setText(commodityInfo.getLabel());
			tv_add.setText("编辑商品");
			mTvClassifyOne.setText(commodityInfo.getGoods_sets_name());
			mTvClassifySecond.setText(commodityInfo.getGoods_category_name());
			mTvStyle.setText(commodityInfo.getStyle_name());
			mEtInventory.setText(commodityInfo.getStock());
			// Checking the radio fires the listener above, which sets mCustom, the model's flag
			// and the custom section visibility.
			rg_is_custom.check("1".equals(commodityInfo.getCustomization()) ? R.id.rb_yes : R.id.rb_no);
			if ("1".equals(commodityInfo.getCustomization())) {
				mLlIsCustom.setVisibility(View.VISIBLE);
			} else {
				mLlIsCustom.setVisibility(View.GONE);
			}
			sets_id = commodityInfo.getSets_id();
			category_id = commodityInfo.getCategory_id();
			style_id = commodityInfo.getStyle_id();
			mCustom = commodityInfo.getCustomization();

			if (commodityInfo.getDescript_list() != null && commodityInfo.getDescript_list().size() > 0) {
				tv_size.setText(commodityInfo.getDescript_list().size() + "");
				if (!TextUtils.isEmpty(commodityInfo.getDescript_list().get(0).getImage_url()))
					ImageUtil.loadImage(this, commodityInfo.getDescript_list().get(0).getImage_url(), iv_description);
				else
					iv_description.setImageResource(R.drawable.ic_add_pic);
				// Only the texts are collected here; the matching local image paths are added
				// later by the download handler.
				for (int i = 0; i < commodityInfo.getDescript_list().size(); i++) {
					descriptionTextList.add(commodityInfo.getDescript_list().get(i).getDescription());
				}
			} else {
				iv_description.setImageResource(R.drawable.ic_add_pic);
				tv_size.setText("0");
			}
			if (commodityInfo.getService_list() != null && commodityInfo.getService_list().size() > 0) {
				tv_service_size.setText(commodityInfo.getService_list().size() + "");
				if (!TextUtils.isEmpty(commodityInfo.getService_list().get(0).getImage_url()))
					ImageUtil.loadImage(this, commodityInfo.getService_list().get(0).getImage_url(), iv_service);
				else
					iv_service.setImageResource(R.drawable.ic_add_pic);
				for (int i = 0; i < commodityInfo.getService_list().size(); i++) {
					serviceTextList.add(commodityInfo.getService_list().get(i).getDescription());
				}
			} else {
				iv_service.setImageResource(R.drawable.ic_add_pic);
				tv_service_size.setText("0");
			}
			mIsCustomModels = commodityInfo.getCustom_list();
			mIsCustomSoftAdapter.setItems(mIsCustomModels);
		} else {
			iv_description.setImageResource(R.drawable.ic_add_pic);
			tv_size.setText("0");
			iv_service.setImageResource(R.drawable.ic_add_pic);
			tv_service_size.setText("0");
		}
	}

	/**
	 * After the decimal formatting, any input whose integer part exceeds 6 digits is replaced by
	 * the maximum. For example, "1234567" has length 7 and "1234567.5" has its dot at 7, so both
	 * become "999999.99". The replacement has its dot at 6, so the watcher it re-triggers leaves
	 * it alone.
	 */
	private void setMoneyEditCHeck(final EditText et) {
		et.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				InputUtil.formatDecimalInput(s, et);
				if (s.toString().contains(".")) {
					int indexNum = s.toString().indexOf(".");
					if (indexNum > 6) {
						et.setText("999999.99");
					}
				} else {
					if (s.length() > 6) {
						et.setText("999999.99");
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void getMaterialMallInfo() {
		ProtocolBill.getInstance().getMaterialMallInfo(this);
	}

	/**
	 * Loads the second-level categories of sets_id; the reply arrives as rq_category_menu.
	 */
	private void categoryMenu() {
		isControl.add(false);
		showDialog();
		ProtocolBill.getInstance().getCategoryMenu(this, sets_id);
	}

	/**
	 * Dispatches on the request code. Picker responses rebuild the dialog builders, and an add or
	 * edit success returns RESULT_OK and closes the screen.
	 */
	@Override
	public void onTaskSuccess(BaseModel info) {
		switch (info.getRequestcode()) {
			case "rq_material_mall_info":
				MaterialMallInfoModel model = (MaterialMallInfoModel) info.getResponse();
				classifyOne(model.getSets());
				commodityStyle(model.getStyle());
				break;
			case "rq_category_menu":
				categoryBeanList = (List<CategoryBean>) info.getResponse();
				classifySecod(categoryBeanList);
				break;
			case "rq_add_goods":
				showToast(((UserModel) info.getResponse()).getTs());
				setResult(RESULT_OK);
				finish();
				break;
			case "rq_company_goods_edit":
				showToast((String) info.getResponse());
				setResult(RESULT_OK);
				finish();
				break;
		}
	}

	@Override
	public void onCyclerItem(RecyclerView.ViewHolder holder, Object item, final int position) {
		new AlertDialog.Builder(NewNewCommodityActivity.this)
				.setTitle("是否删除")
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}

				})
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mAlbumLists.remove(position);
						mIsCustomModels.remove(position);
						mIsCustomSoftAdapter.setItems(mIsCustomModels);
					}
				}).show();
	}

	@Override
	public void onClick(View v) {
		// Sub-editors get the current data and return theirs through onActivityResult under their
		// request codes.
		switch (v.getId()) {
			case R.id.ll_description:
				HashMap<String, Object> t = new HashMap<>();
				// descriptionModels is still null when no description has been loaded or edited
				// yet.
				t.put("desc", descriptionModels);
				startActivityForResult(CommodityDescriptionActivity.class, t, REQUEST_CODE_COMMODITY_DESCRIPTION_EDIT);
				break;
			case R.id.tv_style:
				if (builder3 != null) {
					builder3.show();
				}
				break;
			case R.id.iv_img_material_add:
				// The product image limit of 3 is counted from list_bit.
				if (list_bit.size() < 3) {
					mIsSoftCustom = false;
					showPhotoDialog();
				} else
					showToast("仅限3张");
				break;
			case R.id.tv_classify://素材分类
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("选择分类");
				builder.setItems(selectType, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_classify.setText(selectType[which]);
						// category_id is read from roomTypes at the same index as the chosen text.
						category_id = roomTypes.get(which).getId();
					}
				});
				builder.show();
				break;
			case R.id.tv_next_stop://提交
				discount_name = et_discount_name.getText().toString().trim();
				discount_price = et_discount_price.getText().toString().trim();
				// Nothing is sent unless every check in checkStopTwo passes.
				if (checkStopTwo()) {
					isControl.add(false);
					showDialog();
					// When customization is off, the custom image paths are dropped so that none
					// are uploaded.
					if ("0".equals(mCustom))
						mAlbumLists.clear();
					// Texts become index-keyed objects, so ["a","b"] is sent as {"0":"a","1":"b"}.
					descJson = new JsonObject();
					for (int i = 0; i < descriptionTextList.size(); i++) {
						descJson.addProperty(i + "", descriptionTextList.get(i));
					}
					serJson = new JsonObject();
					for (int i = 0; i < serviceTextList.size(); i++) {
						serJson.addProperty(i + "", serviceTextList.get(i));
					}
                    local_spec_save_data = spec_save_data ;

					// Every occurrence of each local spec image path in the JSON copy becomes "1";
					// the files themselves travel in specImgList.
					if(specImgList.size()>0) {
						for(String specImg : specImgList) {
							local_spec_save_data = local_spec_save_data.replace(specImg, "1");
						}
					}
					// A model with a non-empty id is updated directly; otherwise a confirmation
					// dialog precedes the add request.
					if (commodityInfo != null && commodityInfo.getId() != null && !commodityInfo.getId().isEmpty()) {//编辑
						Map<String, Object> params = new HashMap<>();
						params.put("sets_id", sets_id);
						params.put("category_id", category_id);
						params.put("style_id", style_id);
						params.put("customization", commodityInfo.getCustomization());
						params.put("company_id", getNowUser().getUserid());

						params.put("name", et_name.getText().toString());
						params.put("brand", et_brand.getText().toString());
						params.put("label", et_label.getText().toString());
						params.put("model", et_model.getText().toString());
						params.put("stock", mEtInventory.getText().toString());
						params.put("price", et_price.getText().toString());
						params.put("goods_description", descJson.toString());
						params.put("goods_service", serJson.toString());
						params.put("goods_status", "1");
						params.put("discount_name", discount_name);
						params.put("discount_price", discount_price);
						params.put("discount_start_time", discount_start_time);
						params.put("discount_end_time", discount_end_time);
						params.put("properties", attr_save_data);
						params.put("specifications", local_spec_save_data);
						params.put("service_terms", service_terms);

						mGson = new Gson();

						// All text fields travel as one JSON string, with the image path lists
						// passed beside it.
						String result = mGson.toJson(params);


						ProtocolBill.getInstance().updateCompanyGoods(this, commodityInfo.getId(), result, getNowUser().getUserid(), list_bit, mAlbumLists, descriptionImgList, serviceImgList, specImgList);
					}else {

                        DialogUtil.createConfirmDialog(this, "提交", "确认要提交更新商品信息", "确定",
                                "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        isControl.add(false);
                                        showDialog("提交中...");
                                        ProtocolBill.getInstance().addGoods(NewNewCommodityActivity.this,
                                                getNowUser().getUserid(),
                                                et_name.getText().toString(),
                                                sets_id, category_id, style_id,
                                                descJson.toString(),
                                                mCustom,
                                                mEtInventory.getText().toString(),
                                                et_model.getText().toString(),
                                                et_label.getText().toString(),
                                                et_brand.getText().toString(),
                                                et_price.getText().toString(),
                                                serJson.toString(), list_bit, mAlbumLists, discount_name,
                                                discount_price, discount_start_time, discount_end_time,
                                                descriptionImgList, serviceImgList,attr_save_data,
												local_spec_save_data,specImgList
										,service_terms);
                                    }
                                }).show();


                    }
				}
				break;
			case R.id.tv_classify_one://一级分类
				if (builder1 != null) {
					builder1.show();
				}
				break;
			case R.id.tv_classify_second://二级分类
				// Requires the second-level list to have loaded for the chosen first-level
				// category.
				if (categoryBeanList != null) {
					if (builder2 != null) {
						builder2.show();
					}
				} else {
					showToast("请先选一级分类");
				}
				break;
			case R.id.iv_img_custom_add://上传私人定制图片
				// Custom images are limited to 10, counted from the model list.
				if (mIsCustomModels.size() < 10) {
					mIsSoftCustom = true;
					showPhotoDialog();
				} else
					showToast("仅限10张");
				break;
			case R.id.et_discount_start_time://折扣开始日期
				showTime(0);
				break;
			case R.id.et_discount_end_time://折扣结束日期
				showTime(1);
				break;
			case R.id.ll_service:
				HashMap<String, Object> s = new HashMap<>();
				// serviceModels is null when no service entries have been loaded or edited.
				s.put("desc", serviceModels);
				startActivityForResult(CommodityDescriptionActivity.class, s, REQUEST_CODE_COMMODITY_SERVICE_EDIT);
				break;
			case R.id.ll_attr:
				HashMap<String, Object> parmas = new HashMap<String, Object>();
				parmas.put("sets_id", sets_id);
				parmas.put("category_id", category_id);
				parmas.put("attr_save_data", attr_save_data);
				startActivityForResult(CommodityAttrActivity.class, parmas, REQUEST_CODE_ATTR);
				break;
			case R.id.ll_spec:
				HashMap<String, Object> params1 = new HashMap<String, Object>();
				params1.put("sets_id", sets_id);
				params1.put("category_id", category_id);
				// The spec editor receives the current spec JSON; an empty string means no spec
				// yet.
				params1.put("spec_save_data", spec_save_data);
				startActivityForResult(CommoditySpecActivity.class, params1,  REQUEST_CODE_SPEC);
				break;
           case R.id.ll_commodity_service:

			   // The service-terms editor gets the current terms JSON and returns the new one
			   // under REQUEST_CODE_COMMODITY_SERVICE.
			   HashMap<String, Object> params3 = new HashMap<String, Object>();
			   params3.put("sets_id", sets_id);
			   params3.put("category_id", category_id);
			   params3.put("service_terms", service_terms);
			   startActivityForResult(CommodityServiceActivity.class, params3,  REQUEST_CODE_COMMODITY_SERVICE);
		   	break;
		}
	}

	/**
	 * Returns 0 for "0", otherwise milliseconds at midnight of the given day in the default time
	 * zone. It is only called with strings that showTime builds in this same "y/M/d" pattern.
	 */
	public static Long dateToLong(String source) {
		if ("0".equals(source)) return 0L;
		Long a = 0L;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d");
		Date strtodate = null;
		try {
			strtodate = sdf.parse(source);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		a = strtodate.getTime();
		return a;
	}

	/**
	 * type 0 edits the discount start and type 1 the end. The picker opens on the stored day, or
	 * today when unset. The start cannot go past a set end, and the end cannot precede a set
	 * start. The chosen day is shown as y/M/d and stored as seconds.
	 */
	public void showTime(final int type) {
		Calendar c = Calendar.getInstance(Locale.CHINA);
		Date date = new Date();
		long start_time = "0".equals(discount_start_time) ? System.currentTimeMillis() : Long.parseLong(discount_start_time) * 1000;
		long end_time = "0".equals(discount_end_time) ? System.currentTimeMillis() : Long.parseLong(discount_end_time) * 1000;
		if (type == 0)
			date.setTime(start_time);
		else
			date.setTime(end_time);
		c.setTime(date);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
				if (type == 0) {
					// DatePicker months are zero-based, so month 0 is shown as 1.
					String select_date = year + "/" + (month + 1) + "/" + dayOfMonth;
					et_discount_start_time.setText(select_date);
					discount_start_time = dateToLong(select_date) / 1000 + "";
				} else {
					String select_date = year + "/" + (month + 1) + "/" + dayOfMonth;
					et_discount_end_time.setText(select_date);
					discount_end_time = dateToLong(select_date) / 1000 + "";
				}
			}
		}, year, month, day);

		// The bound is applied only when the other date is set, since "0" would otherwise fall
		// back to the current time.
		if (type == 0) {
			if (!"0".equals(discount_end_time))
				datePickerDialog.getDatePicker().setMaxDate(end_time);
		} else {
			if (!"0".equals(discount_start_time))
				datePickerDialog.getDatePicker().setMinDate(start_time);
		}
		datePickerDialog.show();
	}

	/**
	 * Bottom sheet for taking a photo or choosing one from the album; the result returns through
	 * onActivityResult, which closes this dialog once a picture is added.
	 */
	private void showPhotoDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_selecthead, null);
		TextView takePhoto = (TextView) view.findViewById(R.id.take_photo);
		TextView selectAlbum = (TextView) view.findViewById(R.id.select_album);
		TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
		takePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageUtil.takePhoto(NewNewCommodityActivity.this, "temp.jpg");
			}
		});
		selectAlbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageUtil.selectFromAlbum(NewNewCommodityActivity.this);
			}
		});
		dialog = DialogUtil.createBottomDialog(this, view,
				Gravity.BOTTOM, false);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}


	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		// Only successful results are handled; a cancelled picker or editor changes nothing.
		if (resultCode == RESULT_OK) {
			// Photo results are passed to ImageUtil first; its selectPic callback appends the
			// picked file to the list chosen by mIsSoftCustom.
			ImageUtil.onActivityResult(this,
					requestCode, resultCode, data, new SelectImageListener() {
						@Override
						public void selectPic() {
							if (mIsSoftCustom) {
								CommodityImageModel commodityImageModel = new CommodityImageModel();
								commodityImageModel.setImage_url(ImageUtil.getFileName());
								mIsCustomModels.add(commodityImageModel);
								mAlbumLists.add(ImageUtil.getFileName());
								mIsCustomSoftAdapter.setItems(mIsCustomModels);
								if (dialog != null)
									dialog.dismiss();
							} else {
								CommodityImageModel commodityImageModel = new CommodityImageModel();
								commodityImageModel.setImage_url(ImageUtil.getFileName());
								mMaterialImageModels.add(commodityImageModel);
								list_bit.add(ImageUtil.getFileName());
								updateMaterialImage();
								if (dialog != null)
									dialog.dismiss();
							}
						}
					});


			if (requestCode == 99
					|| requestCode == 2
					|| requestCode == 31) {
				// 拍照、相册结果已由 ImageUtil 处理
			} else if (requestCode == REQUEST_CODE_COMMODITY_DESCRIPTION_EDIT) {
				// The edited description replaces the models, and both text and image lists are
				// rebuilt in the same order, so index i still pairs text and image.
				descriptionModels = (List<CommodityDescriptionModel>) data.getSerializableExtra("data");
				descriptionTextList.clear();
				descriptionImgList.clear();
				for (CommodityDescriptionModel text : descriptionModels) {
					descriptionTextList.add(text.getDescription());
					descriptionImgList.add(text.getImage_url());
                }
                // The preview shows the first image and the count of entries, or the add icon and
                // 0 when the list is empty.
                if (descriptionImgList != null && descriptionImgList.size() > 0) {
                    ImageUtil.loadImage(this, descriptionImgList.get(0), iv_description);
                    tv_size.setText(descriptionTextList.size() + "");
                } else {
                    tv_size.setText("0");
                    iv_description.setImageResource(R.drawable.ic_add_pic);
                }

			} else if (requestCode == REQUEST_CODE_COMMODITY_SERVICE_EDIT) {
				// The same rebuild as for descriptions, applied to the service entries.
				serviceModels = (List<CommodityDescriptionModel>) data.getSerializableExtra("data");
				serviceTextList.clear();
				serviceImgList.clear();
				for (CommodityDescriptionModel text : serviceModels) {
					serviceTextList.add(text.getDescription());
					serviceImgList.add(text.getImage_url());
                }
                if (serviceImgList != null && serviceImgList.size() > 0) {
                    ImageUtil.loadImage(this, serviceImgList.get(0), iv_service);
                    tv_service_size.setText(serviceImgList.size() + "");
                } else {
                    tv_service_size.setText("0");
                    iv_service.setImageResource(R.drawable.ic_add_pic);
                }
			}else if(requestCode == REQUEST_CODE_ATTR) {
				attr_save_data = (String) data.getSerializableExtra("data");
			}else if(requestCode == REQUEST_CODE_SPEC) {
				// The spec editor returns a JSON string; a non-empty one is parsed to collect its
				// local images and total stock.
				spec_save_data = (String) data.getSerializableExtra("data");
				if(spec_save_data != null && !spec_save_data.isEmpty()) {
					SpecSaveDataModel specSaveDataModel = new Gson().fromJson(spec_save_data, SpecSaveDataModel.class);
					specImgList.clear();
					for(SpecValuesModel specValu : specSaveDataModel.getSpec_values()) {
						for(SpecDataModel  specValuesModel :specValu.getValues()){
							String img = specValuesModel.getImage();
							// Paths without "http" are treated as local files that still need
							// uploading.
							if(img != null && !img.isEmpty() && img.indexOf("http") == -1 ) {
								specImgList.add(img);
							}
						}
					}
					//计算库存
					int stockCount = 0;
					// Empty stocks are skipped and the rest summed, so "3", "" and "5" give 8; a
					// non-numeric stock throws.
					for(SpecPriceModel price : specSaveDataModel.getSpec_prices()) {
						if(!price.getStock().isEmpty()){
							stockCount = stockCount + Integer.parseInt(price.getStock());
						}
					}
					mEtInventory.setText(""+stockCount);
					// The spec here is non-empty, so inventory becomes read-only.
					mEtInventory.setEnabled(spec_save_data.isEmpty());
				}
			} else if(requestCode == REQUEST_CODE_COMMODITY_SERVICE) {
				service_terms = (String) data.getSerializableExtra("data");
			}
		}
	}

	/**
	 * Pushes the current models to the adapter and hides the add button once three local paths
	 * exist.
	 */
	public void updateMaterialImage() {
		mMaterialImageAdapter.setItems(mMaterialImageModels);
		if (list_bit.size() >= 3) {
			mMaterialImageAdd.setVisibility(View.GONE);
		} else {
			mMaterialImageAdd.setVisibility(View.VISIBLE);
		}
	}

	private void resetStyle() {
		// When sets_id converts to 5, the chosen style is cleared and a toast is shown.
		if (toInt(sets_id) == 5) {
			style_id = "";
			mTvStyle.setText("");
			showToast("设备租赁无风格");
		}
	}

	/**
	 * Builds the first-level picker. Choosing a different set clears the second-level choice, and
	 * every choice reloads that set's categories.
	 */
	private void classifyOne(final List<MaterialMallInfoModel.SetsBean> data) {
		final String[] items = new String[data.size()];
		for (int i = 0; i < data.size(); i++) {
			items[i] = data.get(i).getName();
		}
		builder1 = initAlertDialog();
		builder1.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
                // Compared before sets_id is reassigned, so reselecting the same set keeps the
                // second-level choice.
                if (!sets_id.equals(data.get(which).getId())) {
                    mTvClassifySecond.setText("");
                    category_id = "";
                }
                mTvClassifyOne.setText(items[which]);
				sets_id = data.get(which).getId();
				categoryMenu();
			}
		});
	}

	/**
	 * Builds the second-level picker from the loaded categories.
	 */
	private void classifySecod(final List<CategoryBean> data) {
		final String[] items = new String[data.size()];
		for (int i = 0; i < data.size(); i++) {
			items[i] = data.get(i).getName();
		}
		builder2 = initAlertDialog();
		builder2.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Spec, properties and service terms belong to the old category, so they are reset
				// and inventory becomes editable again.
				if(!data.get(which).getCategory_id().equals(category_id)) {//切换了二级分类
					category_id = data.get(which).getCategory_id();
					spec_save_data  = "";
					attr_save_data = "[]";
					service_terms = "[]";
					mEtInventory.setEnabled(true);
				}
				mTvClassifySecond.setText(items[which]);
			}
		});
	}

	/**
	 * Builds the style picker; choosing an item stores its id and shows its name.
	 */
	private void commodityStyle(final List<MaterialMallInfoModel.StyleBean> data) {
		final String[] items = new String[data.size()];
		for (int i = 0; i < data.size(); i++) {
			items[i] = data.get(i).getStyle_name();
		}
		builder3 = initAlertDialog();
		builder3.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				style_id = data.get(which).getId();
				mTvStyle.setText(items[which]);
			}
		});
	}

	/**
	 * Each picker gets its own builder, so their item lists and click handlers stay separate.
	 */
	private AlertDialog.Builder initAlertDialog() {
		AlertDialog.Builder builder = null;
		builder = new AlertDialog.Builder(this);
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		return builder;
	}

	private boolean checkStopOne() {
		if (list_bit != null && list_bit.size() == 0) {
			showToast("至少上传一张图片");
			return false;
		} else if (TextUtils.isEmpty(et_name.getText().toString())) {
			showToast("请输入商品名称");
			return false;
		} else if (TextUtils.isEmpty(et_brand.getText().toString())) {
			showToast("请输入品牌");
			return false;
		} else if (TextUtils.isEmpty(et_model.getText().toString())) {
			showToast("请输入型号或规格");
			return false;
		} else if (toDouble(et_price.getText().toString()) <= 0) {
			showToast("请检查单价");
			return false;
		} else if (TextUtils.isEmpty(et_label.getText().toString())) {
			showToast("请输入标签");
			return false;
		}
		return true;
	}

	@Override
	public double toDouble(String data) {
		double a = -1;
		try {
			a = Double.valueOf(data);
		} catch (Exception e) {

		}
		return a;
	}

	/**
	 * Runs checkStopOne first, then the discount order, categories, style and inventory. An end of
	 * "0" with a set start fails, because start > 0. Both unset, or only the end set, pass.
	 */
	private boolean checkStopTwo() {
		if (checkStopOne()) {
			if (Long.parseLong(discount_start_time) > Long.parseLong(discount_end_time)) {
				showToast("折扣结束时间不能小于开始时间");
				return false;
			}
			else if (TextUtils.isEmpty(mTvClassifyOne.getText().toString())) {
				showToast("请选择一级分类");
				return false;
			} else if (TextUtils.isEmpty(mTvClassifySecond.getText().toString())) {
				showToast("请选择二级分类");
				return false;
			} else if (TextUtils.isEmpty(mTvStyle.getText().toString())) {
				showToast("请选择商品风格");
				return false;
			} else if (TextUtils.isEmpty(mEtInventory.getText().toString())) {
				showToast("请输入库存");
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// When isNext is true, back clears it instead of closing the screen.
		if (isNext)
			isNext = false;
		else
			finish();
	}
}
