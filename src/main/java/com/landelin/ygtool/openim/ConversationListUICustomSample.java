package com.landelin.ygtool.openim;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.lib.presenter.conversation.CustomViewConversation;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义消息界面
 *
 */
public class ConversationListUICustomSample extends IMConversationListUI {


    private static final String TAG = "ConversationListUICustomSample";

    /**
     * Field initializers run in declaration order, so mIMKit is set before contactService reads
     * it; LoginSampleHelper must already hold an IMKit when this class is constructed.
     */
    public YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();
    IYWContactService contactService = mIMKit.getContactService();


    private TextView title;
    private TextView tvback;
    private TextView rightButton;

    IWxCallback callback;

    // 自定义View类型的会话Item类型
    private final int[] viewTypeArray = {0};

    public ConversationListUICustomSample(Pointcut pointcut) {
        super(pointcut);
    }

    // 定制Title
    @Override
    public View getCustomConversationListTitle(final Fragment fragment, Context context, LayoutInflater inflater) {

        // Passing a parent with attachToRoot false gives the root proper layout params without
        // attaching it.
        RelativeLayout inflate = (RelativeLayout) inflater.inflate(R.layout.comm_title,
                new RelativeLayout(context),false);
        title = (TextView) inflate.findViewById(R.id.tv_title);
        tvback = (TextView) inflate.findViewById(R.id.tv_left);
        tvback.setText("登录IM");
        tvback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) fragment.getActivity()).showDialog();
                // 调用示例账号初始化方法 login_Sample() 完成IM登录
                LoginSampleHelper.getInstance().login_Sample(BaseActivity.getNowUser().getChildId(),
                        BaseActivity.getNowUser().getImpassword(), "YOUR_APP_KEY", new IWxCallback() {
                            @Override
                            public void onSuccess(Object... result) {
                                HomeActivity activity = (HomeActivity) fragment.getActivity();
                                if (activity != null) {
                                    activity.showToast("登入成功");
                                    activity.dissDialog();
                                }
                                // rightButton is assigned later in this method, but the callbacks
                                // read the field only when login finishes, so it is set by then.
                                title.setText("消息");
                                tvback.setVisibility(View.GONE);
                                rightButton.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onProgress(int progress) {

                            }

                            @Override
                            public void onError(int code, String info) {
                                HomeActivity activity = (HomeActivity) fragment.getActivity();
                                if (activity != null) {
                                    activity.showToast(info);
                                    activity.dissDialog();
                                }
                                tvback.setVisibility(View.VISIBLE);
                                rightButton.setVisibility(View.GONE);
                            }
                        });
            }
        });
        ImageView imageView = (ImageView)inflate.findViewById(R.id.im_left);
        imageView.setVisibility(View.GONE);
        rightButton = (TextView) inflate.findViewById(R.id.tv_right);
        rightButton.setText("联系人");
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Default title; it is replaced with "未登录" below when no user id or app key is present.
        title.setText("消息");




         // 根据登录状态设置Title样式
        String anUserId = LoginSampleHelper.getInstance().getIMKit().getIMCore().getLoginUserId();
        String anAppKey = LoginSampleHelper.getInstance().getIMKit().getIMCore().getAppKey();
        // An empty user id or app key counts as logged out: the login button shows and the
        // contacts button hides.
        if (TextUtils.isEmpty(anUserId) || TextUtils.isEmpty(anAppKey)) {
            title.setText("未登录");
            tvback.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
        }else {
            tvback.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
        }
        return inflate;

    }

    @Override
    public void setCustomTitleProgressBar(Fragment fragment, View view, boolean show) {
    }

    // 是否隐藏标题栏
    @Override
    public boolean needHideTitleView(Fragment fragment) {
        return false;
    }

    // 如果不需要显示无网络警告提示条，则返回true；否则返回false表示要显示
    @Override
    public boolean needHideNullNetWarn(Fragment fragment) {
        return false;
    }

    @Override
    public boolean getPullToRefreshEnabled() {
        return true;
    }

    @Override
    public int getTribeConversationHead(Fragment fragment, YWConversation conversation) {
        return R.drawable.aliwx_tribe_head_default;
    }

    @Override
    public int getCustomBackgroundResId() {
        // 0 is not a valid resource id, so no custom background is applied.
        return 0;
    }



    @Override
    public String getCustomTopConversationColor() {
        // Colour string in #RRGGBB form for pinned conversations.
        return "#e1f5fe";
    }

    @Override
    public boolean enableSearchConversations(Fragment fragment) {
        // do not need search button
        return false;
    }



    /**
     * Holder for getCustomView; its views are looked up again on every bind.
     */
    static class ViewHolder {
        TextView conversationName;
        TextView conversationContent;
    }

    @Override
    public View getCustomView(Context context, YWConversation conversation, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        LayoutInflater layoutInflate = LayoutInflater.from(context);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // 加载自定义会话布局
            convertView = layoutInflate.inflate(R.layout.demo_conversation_custom_view_item, parent,false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.conversationName = (TextView) convertView.findViewById(R.id.conversation_name);
        viewHolder.conversationContent = (TextView) convertView.findViewById(R.id.conversation_content);

        // Any conversation routed here must be a CustomViewConversation; a different type would
        // throw ClassCastException on this cast.
        CustomViewConversation customViewConversation = (CustomViewConversation) conversation;
        // An empty or null name falls back to a fixed placeholder, so the row never shows a blank
        // title.
        if (TextUtils.isEmpty(customViewConversation.getConversationName())) {
            viewHolder.conversationName.setText("可自定义View布局的会话");
        } else {
            viewHolder.conversationName.setText(customViewConversation.getConversationName());
        }
        viewHolder.conversationContent.setText(customViewConversation.getLatestContent());
        return convertView;
    }

    @Override
    public void onDestroy(Fragment fragment) {

        super.onDestroy(fragment);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState,Fragment fragment) {

        super.onActivityCreated(savedInstanceState, fragment);
    }

    @Override
    public void onResume(Fragment fragment) {
        super.onResume(fragment);

    }


    @Override
    public View getCustomEmptyViewInConversationUI(Context context) {
        TextView view = new TextView(context);
        view.setText("还没有会话哦，快去找人聊聊吧!");
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        return view;
    }

    @Override
    public int getCustomItemViewTypeCount() {
        return viewTypeArray.length;
    }

    @Override
    public int getCustomItemViewType(YWConversation conversation) {
        if (conversation.getConversationType() == YWConversationType.Custom) {
            // 该示例中使用最后一位Type为标识信息
            return viewTypeArray[viewTypeArray.length - 1];
        }
        // Non-custom conversations keep the type the superclass assigns.
        return super.getCustomItemViewType(conversation);
    }

    @Override
    public View getCustomItemView(Fragment fragment, YWConversation conversation, View itemView, int type, YWContactHeadLoadHelper contactHeadLoadHelper, ViewGroup parent) {
        // Must compare against the same element that getCustomItemViewType returns for custom
        // conversations; if the two drift apart, custom rows fall through to the default
        // rendering.
        if (type == viewTypeArray[viewTypeArray.length - 1]) {
            ViewHolder1 viewHolder1;
            if (itemView == null) {
                viewHolder1 = new ViewHolder1();
                LayoutInflater layoutInflate = LayoutInflater.from(fragment.getActivity());
                itemView = layoutInflate.inflate(R.layout.item_link_man, parent, false);
                viewHolder1.head = (ImageView) itemView.findViewById(R.id.item_ll_link_man_iv);
                viewHolder1.name = (TextView) itemView.findViewById(R.id.item_ll_link_man_tv_name);
                viewHolder1.content = (TextView) itemView.findViewById(R.id.item_ll_link_man_tv_content);
                viewHolder1.time = (TextView) itemView.findViewById(R.id.item_ll_link_man_tv_time);
                viewHolder1.news = (TextView) itemView.findViewById(R.id.item_tv_link_man_news);
                itemView.setTag(viewHolder1);
            }else {
                viewHolder1 = (ViewHolder1) itemView.getTag();
            }

            // View类型的会话


            //初始化显示名称
            String showName = "";
            String avatarPath = "";
            // Rows are recycled, so the avatar is reset first; otherwise the previous row's image
            // stays visible until the new one loads.
            viewHolder1.head.setImageResource(R.drawable.ic_default_head);
            if (conversation.getConversationBody() instanceof YWCustomConversationBody) {
                YWCustomConversationBody customBody = (YWCustomConversationBody) conversation.getConversationBody();
                customBody.getIdentity();
                Logger.logErrorMessage("ConversationListUICustomSample.getCustomItemView.YWCustomConversationBody", customBody.getIdentity() + ";" + customBody.getExtraData());

                showName = "群系统消息";
            } else if (conversation.getConversationBody() instanceof YWP2PConversationBody) {
                YWP2PConversationBody p2pBody = (YWP2PConversationBody) conversation.getConversationBody();
                showName = p2pBody.getContact().getShowName();
                avatarPath = p2pBody.getContact().getAvatarPath();
                Logger.logErrorMessage("ConversationListUICustomSample.getCustomItemView.YWP2PConversationBody", p2pBody.getContact().getShowName() + ";" + p2pBody.getContact().getAvatarPath() + ";" + p2pBody.getContact().getUserId() + ";" + p2pBody.getContact().getAppKey());
            } else if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
                YWTribeConversationBody tribeBody = (YWTribeConversationBody) conversation.getConversationBody();
                showName = tribeBody.getTribe().getTribeName();
                avatarPath = tribeBody.getTribe().getTribeIcon();
                Logger.logErrorMessage("ConversationListUICustomSample.getCustomItemView.YWTribeConversationBody", showName + ";" + avatarPath);
            } else {
                Logger.logErrorMessage("ConversationListUICustomSample.getCustomItemView", showName + ";" + avatarPath);
            }

            viewHolder1.name.setText(showName);
            // Custom bodies leave avatarPath empty, so only the error drawable can appear for
            // them.
            ImageUtil.loadImage(((BaseActivity)fragment.getActivity()), avatarPath,
                    R.drawable.ic_my_address_error, viewHolder1.head);


            YWMessage latestMessage = conversation.getLastestMessage();
            if (latestMessage != null) {
                // 按消息子类型显示最后一条消息的摘要
                if (latestMessage.getSubType() == 1) {
                    viewHolder1.content.setText("[图片]");
                } else if (latestMessage.getSubType() == 3) {
                    viewHolder1.content.setText("[视频]");
                } else if (latestMessage.getSubType() == 0) {
                    viewHolder1.content.setText(latestMessage.getContent());
                } else if (latestMessage.getSubType() == 4) {
                    viewHolder1.content.setText("[动画表情]");
                } else if (latestMessage.getSubType() == 2) {
                    viewHolder1.content.setText("[语音]");
                } else if (latestMessage.getSubType() == 20) {
                    //名片的聊天最后记录
                    viewHolder1.content.setText("[名片]");
                } else {
                    viewHolder1.content.setText(latestMessage.getContent());

                }

                // The date uses the device's default locale and time zone; for example, 0 ms shows
                // as 1970/01/01 on a device set to UTC.
                viewHolder1.time.setText(transferLongToDate("yyyy/MM/dd", latestMessage.getTimeInMillisecond()));
            }
            int unreadCount = conversation.getUnreadCount();
            viewHolder1.news.setText(""+unreadCount);
            // INVISIBLE rather than GONE keeps the badge's space, so row layout does not shift
            // when the count reaches zero.
            viewHolder1.news.setVisibility(unreadCount == 0 ? View.INVISIBLE : View.VISIBLE);
        } else {
            // Every other type is rendered by the superclass with its own recycled view.
            itemView = super.getCustomItemView(fragment, conversation, itemView, type, contactHeadLoadHelper, parent);
        }

        return itemView;
    }

    /**
     * long类型时间格式化
     */
    private String transferLongToDate(String dateFormat, Long millSec) {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe. The
        // Long argument is unboxed, so a null value would throw.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    /**
     * Used only by setSmilyContent.
     */
    public class ViewHolder2 {
        ImageView head;
        TextView name;
        TextView content;
        TextView time;
        TextView unread;
        TextView atMsgNotify;
        TextView draftNotify;
    }

    public class ViewHolder1 {
        ImageView head;
        TextView name;
        TextView content;
        public TextView time;
        public TextView news;
    }



    private int contentWidth;

    IMSmilyCache smilyManager;
    private Map<String, CharSequence> mSmilyContentCache = new HashMap<String, CharSequence>();

    int defaultSmilySize = 0;

    private void setSmilyContent(Context context, String content, ViewHolder2 vh) {

        // Must run before the cache lookups, since smilyManager, contentWidth and defaultSmilySize
        // are set only there.
        initSmilyManager(context);

        // Content is ellipsized to contentWidth before spans are added, so the cached text is
        // already cut to fit one line at that width.
        if (content != null && vh.content.getPaint() != null) {
            // The cache is keyed by the raw content string, so equal messages reuse one span and
            // skip re-parsing.
            CharSequence tempContent = mSmilyContentCache.get(content);
            if (tempContent != null) {
                vh.content.setText(tempContent);
            } else {
                CharSequence ellipsizeString = TextUtils.ellipsize(content,
                        vh.content.getPaint(),
                        contentWidth,
                        vh.content
                                .getEllipsize());

                CharSequence sequence = smilyManager.getSmilySpan(context,
                        String.valueOf(ellipsizeString), defaultSmilySize, false);
                mSmilyContentCache.put(content, sequence);
                vh.content.setText(sequence);
            }
        } else {
            // Reached when content is null or the view has no paint; HashMap accepts a null key,
            // so a null content string is cached too.
            CharSequence tempContent = mSmilyContentCache.get(content);
            if (tempContent != null) {
                vh.content.setText(tempContent);
            } else {

                CharSequence sequence = smilyManager
                        .getSmilySpan(context, content, defaultSmilySize, false);
                mSmilyContentCache.put(content, sequence);
                vh.content.setText(sequence);
            }
        }
    }

    private void initSmilyManager(Context mContext) {
        // Runs once per instance; smilyManager doubles as the "already initialised" flag, so sizes
        // are not recomputed after rotation.
        if (smilyManager == null) {
            smilyManager = IMSmilyCache.getInstance();
            // getDimension returns a float; the cast truncates toward zero.
            defaultSmilySize = (int) mContext.getResources().getDimension(R.dimen.aliwx_smily_column_width);
            // Width left for text: screen width minus two side margins, the avatar and the right
            // margin. For example, 1080 - 2*10 - 48 - 12 = 1000 px.
            contentWidth = mContext.getResources().getDisplayMetrics().widthPixels
                    - mContext.getResources().getDimensionPixelSize(R.dimen.aliwx_column_up_unit_margin) * 2
                    - mContext.getResources().getDimensionPixelSize(
                    R.dimen.aliwx_common_head_size)
                    - mContext.getResources().getDimensionPixelSize(
                    R.dimen.aliwx_message_content_margin_right);
        }
    }



}
