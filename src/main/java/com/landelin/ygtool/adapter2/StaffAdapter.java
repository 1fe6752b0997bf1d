/*
 * Shows a staff list that mixes String section titles with MemberModel rows, picking the row
 * layout from each item's runtime class. A member row shows an avatar letter tinted with a random
 * color, a "type name-nickname" label and an access badge. Tapping the label or the badge stores
 * the member in selectedMember and opens one of two popups built once in the constructor. Picking
 * a popup entry writes the new user type or access straight into that shared MemberModel and
 * rebinds every row. No callback reports these edits, so callers see them only through the model
 * objects they passed in.
 */
package com.landelin.ygtool.adapter2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.StringSpinnerAdapter;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.person.MemberModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class StaffAdapter extends RecyclerView.Adapter {

    private List<Object> items;
    private Context context;
    private final Random random;
    /**
     * The avatar tint is picked at random from these seven values on every bind.
     */
    private int[] colors = new int[]{0x8bc34a, 0xff9800, 0x259b24, 0x5ab1f4, 0x009688, 0xffdd33, 0xff3333};
    private String tag = getClass().getSimpleName();
    private PopupWindow userTypePopup;
    private StringSpinnerAdapter userTypeAdapter;
    private PopupWindow classifyPopup;
    private ArrayList<String> classifyItems;
    private StringSpinnerAdapter classifyAdapter;

    /**
     * Written by a row click and read by whichever popup that click opens, so the popup always
     * edits the last member tapped.
     */
    private MemberModel selectedMember;

    public StaffAdapter(Context context) {
        this.context = context;
        random = new Random();
        // Both popups are built before any item exists; they size themselves from the screen size
        // given by the context's window manager.
        initClassifyPopup();
        initUserTypePopup();
        setItems(null);
    }

    public void setItems(List<?> items) {
        this.items = items == null ? new ArrayList<>() : (List<Object>) items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-String item gets type 1, and its holder casts it to MemberModel.
        return items.get(position) instanceof String ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                holder = new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_staff_management_title, parent, false));
                break;
            default:
                holder = new UserViewHolder(LayoutInflater.from(context).inflate(R.layout.item_staff_management_user, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bind(position);
        } else {
            ((UserViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(View view, int resId) {
        return (T) view.findViewById(resId);
    }

    private class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView firstNameView;
        private TextView nameView;
        private TextView permissionView;

        private MemberModel member;

        public UserViewHolder(View itemView) {
            super(itemView);
            firstNameView = findView(itemView, R.id.tv_first_name);
            nameView = findView(itemView, R.id.tv_name);
            permissionView = findView(itemView, R.id.tv_permissions);
        }

        public void bind(int position) {
            member = (MemberModel) items.get(position);
            // Nicknames of two or more characters show their first character; shorter or null
            // nicknames are passed through as they are.
            if (member.getNickname() != null && member.getNickname().length() > 1) {
                firstNameView.setText(member.getNickname().substring(0, 1));
            } else {
                firstNameView.setText(member.getNickname());
            }
            // Integer.parseInt throws NumberFormatException on a non-numeric user_type.
            nameView.setText(BaseActivity.getUserTypeName(
                    Integer.parseInt(member.getUser_type())) + "-" + member.getNickname());
            nameView.setOnClickListener(this);
            permissionView.setVisibility(View.VISIBLE);
            permissionView.setOnClickListener(this);
            // Null access clears the badge text and removes its tint. Values 1 to 3 get their own
            // label and color, and any other number falls to the default.
            if (member.getAccess() != null) {
                // Example: access "4" matches no case and shows the default label with the grey
                // tint.
                switch (Integer.parseInt(member.getAccess())) {
                    case 1:
                        permissionView.setText("创建");
                        permissionView.setBackground(tint(permissionView.getBackground(), ColorStateList.valueOf(0xFFFF9800)));
                        break;
                    case 2:
                        permissionView.setText("管理");
                        permissionView.setBackground(tint(permissionView.getBackground(), ColorStateList.valueOf(0xFF38CFBC)));
                        break;
                    case 3:
                        permissionView.setText("组员");
                        permissionView.setBackground(tint(permissionView.getBackground(), ColorStateList.valueOf(0xFFAAAAAA)));
                        break;
                    default:
                        permissionView.setText("只读");
                        permissionView.setBackground(tint(permissionView.getBackground(), ColorStateList.valueOf(0xFFAAAAAA)));
                        break;
                }
            } else {
                permissionView.setText("");
                permissionView.setBackground(tint(permissionView.getBackground(), null));
            }
            Drawable draw = firstNameView.getBackground();
            // A new random pick on every bind, so an avatar's color can change when its row
            // scrolls back into view.
            int color = colors[random.nextInt(7)];
            Logger.logErrorMessage(tag, "color:" + color);
            // Subtracting 0x1000000 turns a 24-bit value into an int with an alpha byte of 0xFF,
            // for example 0x8bc34a becomes 0xFF8BC34A, so the tint is opaque.
            firstNameView.setBackground(tint(draw, ColorStateList.valueOf(color - 0x1000000)));
        }

        @Override
        public void onClick(View v) {
            // Recorded before the switch so either popup's item listener edits this row's member.
            selectedMember = member;
            switch (v.getId()) {
                case R.id.tv_name:
                    // Members whose type name matches this fixed label only get a toast, and the
                    // type popup is not shown.
                    if ("业主".equals(BaseActivity.getUserTypeName(
                            Integer.parseInt(member.getUser_type())))) {
                        ToastUtils.show(context, "不可更改");
                    } else {
                        userTypePopup.showAsDropDown(v);
                    }
                    break;
                case R.id.tv_permissions:
                    // Only users with access level 2 or higher may change it, and never for the creator (access 1)
                    if (BaseActivity.getNowAccess() <= 2 && !"1".equals(selectedMember.getAccess())) {
                        // Example: a getNowAccess() of 3 fails this test and nothing happens, with
                        // no toast, unlike the name branch.
                        classifyPopup.showAsDropDown(v);
                    }
                    break;
            }
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = findView(itemView, R.id.tv_title);
        }

        public void bind(int position) {
            // Concatenating with an empty string turns the title item into text even if it is not
            // a String.
            titleView.setText(items.get(position) + "");
        }
    }

    /**
     * DrawableCompat.wrap returns a drawable that tinting works on, so callers must use the
     * returned drawable as the view's background rather than the one they passed in.
     */
    public static Drawable tint(Drawable d, ColorStateList color) {
        d = DrawableCompat.wrap(d);
        DrawableCompat.setTintList(d, color);
        return d;
    }

    private void initClassifyPopup() {
        // Entry order sets the stored access through the position offset below: the first entry is
        // 2, the second is 3 and the third is 4.
        classifyItems = new ArrayList<>();
        classifyItems.add("管理");
        classifyItems.add("组员");
        classifyItems.add("只读");

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth() / 4;
        int height = windowManager.getDefaultDisplay().getHeight() / 2;
        View rootView = LayoutInflater.from(context).inflate(R.layout.popuwindows_classify, null, false);

        // A quarter of the screen width, with the height wrapping its content.
        classifyPopup = new PopupWindow(rootView, width, ViewGroup.LayoutParams.WRAP_CONTENT);


        ListView listView = (ListView) rootView.findViewById(R.id.lv_classify);
        listView.setDivider(null);
        listView.setBackgroundResource(R.drawable.bg_listview_white);

        classifyAdapter = new StringSpinnerAdapter(context);
        listView.setAdapter(classifyAdapter);
        classifyAdapter.setData(null, classifyItems);
        // 设置PopupWindow可以点击
        classifyPopup.setFocusable(true);
        // 设置背景透明
        classifyPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // 设置触摸popuWindow外面取消PopuWindow
        classifyPopup.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first entry (管理) is access level 2
                int i = position + 2;
                // Example: position 2 stores "4", which the badge shows through its default
                // branch.
                selectedMember.setAccess(i + "");
                notifyDataSetChanged();
                classifyPopup.dismiss();
            }
        });
    }

    private void initUserTypePopup() {
        // The index of each title plus one becomes the stored user_type.
        String[] titles = new String[]{"业主", "项目经理", "设计师", "工人", "材料商", "装修公司"};

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth() / 4;
        int height = windowManager.getDefaultDisplay().getHeight() / 2;
        View rootView = LayoutInflater.from(context).inflate(R.layout.popuwindows_classify, null, false);

        userTypePopup = new PopupWindow(rootView, width, ViewGroup.LayoutParams.WRAP_CONTENT);


        ListView listView = (ListView) rootView.findViewById(R.id.lv_classify);
        listView.setDivider(null);
        listView.setBackgroundResource(R.drawable.bg_listview_white);

        userTypeAdapter = new StringSpinnerAdapter(context);
        listView.setAdapter(userTypeAdapter);
        // Arrays.asList gives a fixed-size view over the titles array.
        userTypeAdapter.setData(null, Arrays.asList(titles));
        // 设置PopupWindow可以点击
        userTypePopup.setFocusable(true);
        // 设置背景透明
        userTypePopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // 设置触摸popuWindow外面取消PopuWindow
        userTypePopup.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping the third title, at position 2, stores user_type "3".
                selectedMember.setUser_type(position + 1 + "");
                notifyDataSetChanged();
                userTypePopup.dismiss();
            }
        });
    }
}
