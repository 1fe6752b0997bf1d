/*
 * Fills a five-slot home menu, an icon and a label per slot, from the current user type. The
 * constructor looks up every slot's views under a root view, makes this object their click
 * listener, and calls refreshMenu at once, so the menu is filled as soon as it is built.
 * refreshMenu picks the type, sending visitors to the shared defaultType. applyMenuType then
 * rewrites the icons, the labels and the visibility of slots 4 and 5 for that type. It can be
 * called again at any time to redraw the menu for a different user.
 */
package com.landelin.ygtool.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.HomeActivity;

public class HomeMenuView implements View.OnClickListener {

	private HomeActivity homeActivity;

	/**
	 * The slot containers are public so other code can reach them; each slot's icon and label stay
	 * private and are written only by applyMenuType.
	 */
	public View menu1Layout;
	private ImageView menu1Icon;
	private TextView menu1Label;

	public View menu2Layout;
	private ImageView menu2Icon;
	private TextView menu2Label;

	public View menu3Layout;
	private ImageView menu3Icon;
	private TextView menu3Label;

	public View menu4Layout;
	private ImageView menu4Icon;
	private TextView menu4Label;

	public View menu5Layout;
	private ImageView menu5Icon;
	private TextView menu5Label;

	/**
	 * Type shown to visitors. It is static, so one value is shared by every instance, and a change
	 * affects the next refreshMenu anywhere. At -1 it takes the default branch of applyMenuType
	 * unless one of the BaseActivity type constants also equals -1.
	 */
	public static int defaultType = -1;

	public HomeMenuView(BaseActivity activity, View rootView) {
		// The cast throws ClassCastException when the given activity is not a HomeActivity.
		this.homeActivity = (HomeActivity) activity;
		this.bindViews(rootView);
	}

	private void bindViews(View rootView) {
		// findViewById returns null when an id is missing from rootView, and the listener calls
		// below would then throw NullPointerException, so the layout must hold all fifteen ids.
		menu1Layout = rootView.findViewById(R.id.ll_main_menu1);
		menu1Icon = (ImageView) rootView.findViewById(R.id.iv_main_menu1);
		menu1Label = (TextView) rootView.findViewById(R.id.tv_main_menu1);

		menu2Layout = rootView.findViewById(R.id.ll_main_menu2);
		menu2Icon = (ImageView) rootView.findViewById(R.id.iv_main_menu2);
		menu2Label = (TextView) rootView.findViewById(R.id.tv_main_menu2);

		menu3Layout = rootView.findViewById(R.id.ll_main_menu3);
		menu3Icon = (ImageView) rootView.findViewById(R.id.iv_main_menu3);
		menu3Label = (TextView) rootView.findViewById(R.id.tv_main_menu3);

		menu4Layout = rootView.findViewById(R.id.ll_main_menu4);
		menu4Icon = (ImageView) rootView.findViewById(R.id.iv_main_menu4);
		menu4Label = (TextView) rootView.findViewById(R.id.tv_main_menu4);

		menu5Layout = rootView.findViewById(R.id.ll_main_menu5);
		menu5Icon = (ImageView) rootView.findViewById(R.id.iv_main_menu5);
		menu5Label = (TextView) rootView.findViewById(R.id.tv_main_menu5);

		this.menu1Layout.setOnClickListener(this);
		this.menu2Layout.setOnClickListener(this);
		this.menu3Layout.setOnClickListener(this);
		this.menu4Layout.setOnClickListener(this);
		this.menu5Layout.setOnClickListener(this);

		// Runs last because it writes through every field assigned above.
		this.refreshMenu();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * refresh the menu by the current user type.
	 */
	public void refreshMenu() {
		// Visitors get the static defaultType; every other user type is passed through unchanged,
		// and a type with no case falls to the default branch.
		if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_VISITOR) {
			applyMenuType(HomeMenuView.defaultType);
		} else {
			applyMenuType(BaseActivity.getNowType());
		}
	}

	/**
	 * show menu as type
	 */
	public void applyMenuType(int type) {
		// Slots 4 and 5 are made visible first because some branches set them to GONE and a view
		// keeps that state between calls. Without this, switching from a foreman to a material
		// user would leave both slots hidden. As a result, foreman shows 3 slots, designer 4 and
		// every other type all 5.
		menu4Layout.setVisibility(View.VISIBLE);
		menu5Layout.setVisibility(View.VISIBLE);
		switch (type) {
		case BaseActivity.USER_TYPE_FOREMAN:
			menu1Icon.setBackgroundResource(R.drawable.ic_foreman_menu1);
			menu1Label.setText("附近辅材");

			menu2Icon.setBackgroundResource(R.drawable.ic_foreman_menu2);
			menu2Label.setText("设备租售");

			menu3Icon.setBackgroundResource(R.drawable.ic_foreman_menu3);
			menu3Label.setText("找工人");

			menu4Icon.setBackgroundResource(R.drawable.ic_foreman_menu4);
			menu4Label.setText("量房工具");
			menu4Layout.setVisibility(View.GONE);

			menu5Icon.setBackgroundResource(R.drawable.ic_foreman_menu5);
			menu5Label.setText("施工规范");
			menu5Layout.setVisibility(View.GONE);
			break;
		case BaseActivity.USER_TYPE_DESIGNER:
			menu1Icon.setBackgroundResource(R.drawable.ic_designer_menu1);
			menu1Label.setText("我的主页");

			menu2Icon.setBackgroundResource(R.drawable.ic_designer_menu2);
			menu2Label.setText("我的案例");

			menu3Icon.setBackgroundResource(R.drawable.ic_designer_menu3);
			menu3Label.setText("我的素材");

			menu4Icon.setBackgroundResource(R.drawable.ic_designer_menu4);
			menu4Label.setText("通讯录");

			menu5Icon.setBackgroundResource(R.drawable.ic_foreman_menu4);
			menu5Label.setText("量房工具");
			menu5Layout.setVisibility(View.GONE);
			break;
		case BaseActivity.USER_TYPE_MATERIAL:
			menu1Icon.setBackgroundResource(R.drawable.ic_designer_menu2);
			menu1Label.setText("我的主页");

			menu2Icon.setBackgroundResource(R.drawable.ic_material_menu2);
			menu2Label.setText("商品管理");

			menu3Icon.setBackgroundResource(R.drawable.ic_material_menu3);
			menu3Label.setText("促销管理");

			menu4Icon.setBackgroundResource(R.drawable.ic_material_menu4);
			menu4Label.setText("订单管理");

			menu5Icon.setBackgroundResource(R.drawable.ic_material_menu5);
			menu5Label.setText("资金账户");
			break;
		case BaseActivity.USER_TYPE_COMPANY:
			menu1Icon.setBackgroundResource(R.drawable.ic_designer_menu1);
			menu1Label.setText("公司主页");

			menu2Icon.setBackgroundResource(R.drawable.ic_company_menu2);
			menu2Label.setText("员工管理");

			menu3Icon.setBackgroundResource(R.drawable.ic_company_menu3);
			menu3Label.setText("合作品牌");

			menu4Icon.setBackgroundResource(R.drawable.ic_material_menu2);
			menu4Label.setText("商品管理");

			menu5Icon.setBackgroundResource(R.drawable.ic_material_menu4);
			menu5Label.setText("订单管理");
			break;
		default:
			menu1Icon.setBackgroundResource(R.drawable.ic_owner_menu2);
			menu1Label.setText("优选装修");

			menu2Icon.setBackgroundResource(R.drawable.ic_owner_menu3);
			menu2Label.setText("优选设计");

			menu3Icon.setBackgroundResource(R.drawable.ic_owner_menu5);
			menu3Label.setText("软装套餐");

			menu4Icon.setBackgroundResource(R.drawable.ic_owner_menu1);
			menu4Label.setText("限时团购");

			menu5Icon.setBackgroundResource(R.drawable.ic_owner_menu4);
			menu5Label.setText("尾货特卖");
			break;
		}
	}
}
