package com.landelin.ygtool.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWConversation;
import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.controller.fragment.BaseHomeFragment;
import com.landelin.ygtool.activity.forum.ForumFragment;
import com.landelin.ygtool.activity.main.OwnerMainFragment;
import com.landelin.ygtool.activity.main.OwnerProjectInfoFragment;
import com.landelin.ygtool.activity.message.MessageFragment;
import com.landelin.ygtool.activity.person.MeFragment;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.sdk.net.BaseModel;

/**
 * 首页：底部五个菜单切换标签页（业主首页、项目信息、论坛、消息、我的）。打开时显示 Intent 指明的标签，
 * 从 1 数起：int 型的 "position"，或 startActivity(HomeActivity.class, "4") 放入的 "data"。
 */
public class HomeActivity extends BaseProtocolActivity implements View.OnClickListener {
    /**
     * Set by the me tab before it opens the forum tab, which then starts its list afresh.
     */
    public boolean isClick = false;

    /**
     * The tab fragments in menu order.
     */
    private final BaseHomeFragment[] tabs = {new OwnerMainFragment(), new OwnerProjectInfoFragment(),
            new ForumFragment(), new MessageFragment(), new MeFragment()};
    private final View[] menus = new View[5];
    private TextView unreadText;

    public HomeActivity() {
        super(R.layout.act_home);
    }

    @Override
    public void findIds() {
        super.findIds();
        menus[0] = findViewById(R.id.tv_home_menu1);
        menus[1] = findViewById(R.id.tv_home_menu2);
        menus[2] = findViewById(R.id.tv_home_menu3);
        menus[3] = findViewById(R.id.tv_home_menu4);
        menus[4] = findViewById(R.id.tv_home_menu5);
        unreadText = (TextView) findViewById(R.id.tv_home_unread);
        for (View menu : menus) {
            menu.setOnClickListener(this);
        }
    }

    @Override
    public void initViews() {
        clickMenu(tabOf(getIntent()));
        updateUnreadCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        clickMenu(tabOf(intent));
    }

    /**
     * The tab an intent names, 1 to 5; the first when it names none.
     */
    private int tabOf(Intent intent) {
        int position = intent.getIntExtra("position", 1);
        Object data = intent.getSerializableExtra("data");
        if (data instanceof String) {
            try {
                position = Integer.parseInt((String) data);
            } catch (NumberFormatException e) {
                position = 1;
            }
        }
        return position >= 1 && position <= tabs.length ? position : 1;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < menus.length; i++) {
            if (menus[i] == v) {
                clickMenu(i + 1);
            }
        }
    }

    /**
     * Shows tab position (1 to 5) and marks its menu as selected.
     */
    public void clickMenu(int position) {
        // The message tab lists the logged-in user's conversations: without a user it shows the
        // login dialog and the current tab stays (the first, when none is shown yet).
        if (position == 4 && !hasUserLogin()) {
            if (!getSupportFragmentManager().getFragments().isEmpty()) {
                return;
            }
            position = 1;
        }
        int index = position - 1;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            menus[i].setSelected(i == index);
            if (i == index) {
                if (!tabs[i].isAdded()) {
                    transaction.add(R.id.fl_home_content, tabs[i]);
                }
                transaction.show(tabs[i]);
            } else if (tabs[i].isAdded()) {
                transaction.hide(tabs[i]);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * The tabs start their screens through this activity; each result goes to every tab, which
     * picks out its own request codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (BaseHomeFragment tab : tabs) {
            if (tab.isAdded()) {
                tab.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Shows the unread messages of all conversations on the message tab's menu.
     */
    public void updateUnreadCount() {
        int count = 0;
        if (ApplicationEx.imKit != null) {
            for (YWConversation conversation : ApplicationEx.imKit.getConversationService().getConversationList()) {
                count += conversation.getUnreadCount();
            }
        }
        unreadText.setText(String.valueOf(count));
        unreadText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks for the head banner adverts of the current user type; the answer comes back to this
     * activity as "rq_head_advert".
     */
    public void loadAdvertBanner() {
        ProtocolBill.getInstance().getHeadAdvert(this, String.valueOf(getNowType()));
    }

    /**
     * The tabs send their requests with this activity as the callback; each answer goes to every
     * tab, which picks out its own request codes.
     */
    @Override
    public void onTaskSuccess(BaseModel model) {
        for (BaseHomeFragment tab : tabs) {
            if (tab.isAdded()) {
                tab.onSuccess(model);
            }
        }
    }
}
