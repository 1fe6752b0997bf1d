/*
 * Renders a contact list that may start with fixed menu rows, followed by the items list, which
 * mixes String section headers and SortModel contacts. Every adapter position at or past
 * titles.length is shifted back by titles.length before items is read, and getItemViewType picks
 * the menu, header or contact layout from that. Contact rows show the first character of the name
 * in a randomly tinted badge. In grouped modes they also show a header above the first contact of
 * each letter or type. Tapping a contact ends the activity with a MemberModel result, while menu
 * rows open the directory or the add-friend flow.
 */
package com.landelin.ygtool.adapter2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.person.AddLinkManActivity;
import com.landelin.ygtool.activity.person.ContactsDirectoryActivity;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.model.person.MemberModel;
import com.landelin.ygtool.model.person.SortModel;
import com.landelin.ygtool.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ContactsAdapter extends RecyclerView.Adapter {
    private BaseActivity activity;
    private Random random;
    /**
     * Plain RGB values without an alpha byte; bind adds full opacity before tinting.
     */
    private int[] colors = {0x8bc34a, 0xff9800, 0x259b24, 0x5ab1f4, 0x009688, 0xffdd33, 0xff3333};
    private List<Object> items;
    private int type;
    /**
     * Empty unless the code selects letter grouping. With code "1" or "2" no menu rows are shown,
     * and positions map straight to items.
     */
    private int[] icons = new int[0];
    public String[] titles = new String[0];

    /**
     * @param code 列表类型："1" 按类型分组，"2" 不分组，其他值按字母分组并显示顶部菜单
     */
    public ContactsAdapter(BaseActivity activity, String code) {
        this.activity = activity;
        if ("1".equals(code)) {
            type = 1;
        } else if ("2".equals(code)) {
            type = 2;
        } else {
            type = 0;
            icons = new int[]{R.drawable.ic_menu1, R.drawable.ic_menu2, R.drawable.ic_menu3, R.drawable.ic_menu4};
            titles = new String[]{"新的朋友", "公司通讯录", "客户通讯录"};
        }
        random = new Random();
        // The cast picks the List overload explicitly, and null becomes an empty list.
        setData((List<Object>) null);
    }


    public void setData(List<Object> objects) {
        items = objects == null ? new ArrayList<Object>() : objects;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with the three menu titles: positions 0 to 2 are menu rows, and position 5 reads
        // items.get(2). A String there gives a header row; anything else gives a contact row.
        if (position < titles.length) {
            return 0;
        } else {
            Object item = items.get(position - titles.length);
            if (item instanceof String) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(activity).inflate(R.layout.item_staff_management_user, parent, false);
                holder = new NewFriendViewHolder(v);
                break;
            case 1:
                v = LayoutInflater.from(activity).inflate(R.layout.item_staff_management_title, parent, false);
                holder = new TitleViewHolder(v);
                break;
            default:
                v = LayoutInflater.from(activity).inflate(R.layout.item_contacts_user, parent, false);
                holder = new ContactViewHolder(v);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class, which came from the view type, decides the binding. Header and contact
        // rows receive the items index, and menu rows receive the raw position.
        if (holder instanceof NewFriendViewHolder) {
            ((NewFriendViewHolder) holder).bind(position);
        } else if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bind(position - titles.length);
        } else {
            ((ContactViewHolder) holder).bind(position - titles.length);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 menu titles plus 10 items give 13 rows.
        return titles.length + items.size();
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public TitleViewHolder(View v) {
            super(v);
            titleView = findView(v, R.id.tv_title);
        }

        public void bind(int position) {
            // Concatenating with an empty string turns a null item into the text null instead of
            // failing.
            titleView.setText(items.get(position) + "");
        }
    }

    private class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView firstNameView, nameView, titleView;
        private SortModel sortModel;

        public ContactViewHolder(View v) {
            super(v);
            titleView = findView(v, R.id.tv_title);
            firstNameView = findView(v, R.id.tv_first_name);
            nameView = findView(v, R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        public void bind(final int position) {
            sortModel = (SortModel) items.get(position);
            String name = ((SortModel) items.get(position)).getName();
            // A null or empty name leaves both text views as they were from an earlier bind.
            if (name != null && name.length() > 0) {
                firstNameView.setText(((SortModel) items.get(position)).getName().substring(0, 1));
                nameView.setText(((SortModel) items.get(position)).getName() + "");
            }
            titleView.setVisibility(View.GONE);
            SortModel sort = (SortModel) items.get(position);
            if (type == 0) {
                int section = getSortLetterCode(sort);
                // A letter header appears only on the first item whose uppercased sort letter
                // matches. With items B, B, C at 0 to 2, position 2 gets header C, while position
                // 1 gets none because the first B is at 0.
                if (position == getPositionForSection(section)) {
                    setTitle(true, sort.getSortLetters());
                } else {
                    setTitle(false, "");
                }
            } else if (type == 1) {
                // In type grouping the header text is MemberModel.getTypeName of the type, shown
                // above the first item of that type.
                if (position == getPositionForType(sort.getType())) {
                    setTitle(true, MemberModel.getTypeName(sort.getType()));
                } else {
                    setTitle(false, "");
                }
            } else if (type == 2) {

            }
            Drawable drawable = firstNameView.getBackground();
            // A colour is drawn on every bind, so a rebound row can change colour. Subtracting
            // 0x1000000 equals adding 0xFF000000 in 32-bit int arithmetic, so 0x8bc34a becomes
            // 0xFF8BC34A.
            int color = (colors[random.nextInt(colors.length)]);
            // 加上不透明的 alpha 通道
            firstNameView.setBackground(tintDrawable(drawable, ColorStateList.valueOf(color - 0x1000000)));
        }

        public void setTitle(boolean isSho, String title) {
            if (isSho) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            MemberModel model = new MemberModel();
            model.setNickname(sortModel.getName());
            model.setUser_id(sortModel.getId());
            model.setAccess("3");
            model.setUser_type(sortModel.getType());
            // Casts the contact's value to UserModel; its username becomes the mobile number.
            model.setMobile(((UserModel) sortModel.getValue()).getUsername());
            Intent intent = new Intent();
            intent.putExtra("data", model);
            // Returns the chosen contact to the activity's caller and closes it, so the list acts
            // as a picker.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    private class NewFriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView firstNameView, nameView;
        private int position;

        public NewFriendViewHolder(View v) {
            super(v);
            firstNameView = findView(v, R.id.tv_first_name);
            nameView = findView(v, R.id.tv_name);
        }

        public void bind(int position) {
            this.position = position;
            firstNameView.setText("");
            // Positions here are raw adapter positions below titles.length, indexing titles and
            // icons directly.
            nameView.setText(titles[position]);
            firstNameView.setBackgroundResource(icons[position]);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(activity, ContactsDirectoryActivity.class);
            // Rows 1 and 2 open ContactsDirectoryActivity with data "1" or "2", both using request
            // code 108. Row 0 first asks for the friend's identity in a list dialog.
            switch (position) {
                case 1:
                    intent.putExtra("data", "1");
                    activity.startActivityForResult(intent, 108);
                    break;
                case 2:
                    intent.putExtra("data", "2");
                    activity.startActivityForResult(intent, 108);
                    break;
                case 0:
                    DialogUtil.createListDialog(activity, "选择要添加朋友的身份", new String[]{"业主", "非业主"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The first option maps to code "1" and any other choice to "0", which
                            // is passed to AddLinkManActivity.
                            String code = which == 0 ? "1" : "0";
                            activity.startActivity(AddLinkManActivity.class, code);
                            dialog.dismiss();
                        }
                    }).show();
                    break;
            }
        }
    }


    private <T extends View> T findView(View view, int id) {
        // This is an unchecked cast: the expected type is inferred from the caller, and a mismatch
        // fails with ClassCastException where the result is used.
        return (T) view.findViewById(id);
    }

    public int getSortLetterCode(SortModel sortModel) {
        String str = sortModel.getSortLetters();
        // Returns the first character's char code, for example "B" gives 66.
        return str.charAt(0);
    }

    public int getPositionForSection(int section) {
        // A linear scan that returns the first index whose uppercased first sort letter equals
        // section, or -1 when none matches. Every item is cast to SortModel.
        for (int i = 0; i < items.size(); i++) {
            String sortStr = ((SortModel) items.get(i)).getSortLetters().toUpperCase();
            if (sortStr.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public int getPositionForType(String type) {
        // Returns the first items index whose type equals the given one, or -1 when none does.
        for (int i = 0; i < items.size(); i++) {
            SortModel model = (SortModel) items.get(i);
            if (model.getType().equals(type)) {
                return i;
            }
        }
        return -1;
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // The wrapped drawable carries the tint, so callers must use the returned object; bind
        // sets it as the background.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }
}
