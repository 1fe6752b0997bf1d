/*
 * Base for ListView adapters. It holds the BaseActivity, an inflater and the data list, and
 * answers count, item and id queries from that list. It offers image-loading helpers for
 * subclasses to call from getView; these go through ImageUtil using the placeholder and corner
 * radius fixed at construction. It also offers number formatting. The click and long-press
 * listeners are only stored here, for subclasses to invoke. setDatas swaps the list and asks the
 * view to redraw.
 */
package com.landelin.ygtool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.LoadImageListener;

import java.text.DecimalFormat;
import java.util.List;

/**
 * listview adapter的基类
 */
public abstract class ListViewAdapter extends BaseAdapter {
    /**
     * The two-argument constructor passes this value as defaultImage. Because -1 is not NO_IMAGE,
     * the check in the main constructor sets mDefaultImageId to -1, while the radius gets
     * NO_IMAGE, which is 0.
     */
    protected static final int NO_DEFAULT = -1;
    /**
     * 不需要加载URL图片的标识
     */
    protected static final int NO_IMAGE = 0;
    /**
     * 自定义的<code>context</code>对象
     */
    public BaseActivity context;
    protected LayoutInflater mInflater;
    /**
     * 数据列表<br>
     * <p>
     * 以便对数据列表进行操作
     */
    protected List mList;
    /**
     * 自定义的点击事件处理器
     */
    protected OnCustomItemListener listener;
    /**
     * 自定义的长按事件处理器
     */
    protected OnLongItemListener longListener;
    /**
     * 默认等待加载的图片id
     */
    protected int mDefaultImageId = R.drawable.im_default_load_image;
    /**
     * 加载图片的圆角度
     */
    protected int mLoadImageRadius = 0;

    /**
     * 通用的构造函数
     *
     * @param context      自定义的活动基类对象
     * @param list         数据列表
     * @param defaultImage 默认等待加载的图片id(如果需要默认图)
     * @param radius       加载图片的圆角度
     */
    protected ListViewAdapter(BaseActivity context, List list, int defaultImage, int radius) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
        mLoadImageRadius = radius;
        // Only a value of 0 keeps the built-in im_default_load_image placeholder; any other value,
        // -1 included, replaces it.
        if (defaultImage != NO_IMAGE) {
            mDefaultImageId = defaultImage;
        }
    }

    /**
     * 当只有数据列表(不用加载图片的)场合适用
     *
     * @param context 自定义的活动基类对象
     * @param list    数据列表
     */
    public ListViewAdapter(BaseActivity context, List list) {
        this(context, list, NO_DEFAULT, NO_IMAGE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null; otherwise the position must be within the list's range.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they are not stable when the list changes.
        return position;
    }

    /**
     * 给adapter赋值以外,通知界面更新数据
     *
     * @param list 数据列表
     */
    public void setDatas(List list) {
        mList = list;
        // Replacing the list alone would not redraw rows that are already on screen, so the
        // adapter notifies the view here.
        notifyDataSetChanged();
    }

    /**
     * 点击事件监听器的初始化
     *
     * @param listener 自定义点击事件监听器对象
     */
    public void setOnCustomListener(OnCustomItemListener listener) {
        this.listener = listener;
    }

    /**
     * 长按事件监听器的初始化
     *
     * @param listener 自定义长按事件监听器对象
     */
    public void setOnLongListener(OnLongItemListener listener) {
        this.longListener = listener;
    }

    /**
     * 加载网络图片并显示
     *
     * @param view 显示图片的容器对象
     * @param uri  图片路径
     */
    public void loadWebImage(ImageView view, String uri) {
        ImageUtil.loadImage(context, view, uri, mDefaultImageId,
              mLoadImageRadius);
    }

    public void loadWebImage(ImageView view, String uri, LoadImageListener loadimageListener) {
        ImageUtil.loadImage(context, view, uri, mDefaultImageId,
             mLoadImageRadius,loadimageListener);
    }


    /**
     * 加载本地图片
     *
     * @param view      显示图片的容器对象
     * @param imageName 图片路径
     */
    public void loadLocImage(ImageView view, String imageName) {
        ImageUtil.loadImage(context, view, "file://" + imageName, mDefaultImageId, mLoadImageRadius);
    }

    /**
     * 头像
     */
    public void loadHeadImage(ImageView view, String imageName) {
        // The avatar URL is built under the uploads path and passed through
        // ImageUtil.hasImageFile; what gets loaded is the value that call returns. The avatar
        // always uses the default head placeholder and a radius of -1, ignoring the adapter's own
        // settings.
        ImageUtil.loadImage(context, view, ImageUtil.hasImageFile("https://api.example/uploads/tx/" + imageName), R.drawable.ic_default_head, -1);
    }

    /**
     * 自定义点击事件接口
     */
    public interface OnCustomItemListener {
        void onCustomerListener(View view, int position);
    }

    /**
     * 长按事件处理接口
     */
    public interface OnLongItemListener {
    }

    /**
     * 格式化
     */
    public String toFormat(String str, String format) {
        String formatted = "";
        try {
            DecimalFormat df = new DecimalFormat(format);
            formatted = df.format(toDouble(str));
        } catch (Exception e) {
            formatted = "";
        }
        return formatted;
    }

    /**
     * 转double类型
     */
    public double toDouble(String str) {
        double d = 0.0;
        try {
            // Unparsable text leaves d at 0.0. A null string raises NullPointerException, which is
            // not caught here; toFormat's catch-all does catch it.
            d = Double.valueOf(str).doubleValue();
        } catch (ClassCastException | NumberFormatException e) {
        }
        return d;
    }
}
