/*
 * Drives a product purchase sheet as one RecyclerView. It shows a row for each specification, then
 * a title row of package options for package products, then the goods of the chosen package, then
 * a quantity row. Taps on spec tags, package titles, goods selectors and the quantity box change
 * the shared model objects, packages and selectedPackageIndex, then call updatePrice. updatePrice
 * totals price, discount and stock and passes them to the PriceListener. getItemCount also
 * rebuilds the flattened goods list that goods rows bind against.
 */
package com.landelin.ygtool.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.model.CommoditySpecificationModel;
import com.landelin.ygtool.model.CommoditySpecificationPriceModel;
import com.landelin.ygtool.model.CommoditySpecificationValueModel;
import com.landelin.ygtool.model.GoodsModel;
import com.landelin.ygtool.model.PackageInfoGoodsModel;
import com.landelin.ygtool.model.PackageInfoModel;
import com.landelin.ygtool.model.PackageModel;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.Logger;
import com.ismaeltoe.FlowLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageAdapter extends RecyclerView.Adapter {

    private final String tag = getClass().getName();
    /**
     * View types returned by getItemViewType; any type other than the bottom, title and spec
     * values is inflated as a goods row.
     */
    public final int TYPE_GOODS = 0;
    public final int TYPE_TITLE = 1;
    public final int TYPE_SPEC = 2;
    public final int TYPE_BOTTOM = 3;

    private BaseProtocolActivity activity;
    private List<CommoditySpecificationModel> specifications; // 规格
    private List<PackageModel> packageModels; // 所有组合
    public List<PackageInfoModel> packages = new ArrayList<>(); // 当前组合
    /**
     * Keyed by the selected specification value ids joined with commas in specification order, as
     * built in updatePrice, e.g. "12,30".
     */
    private HashMap<String, CommoditySpecificationPriceModel> specPrices; // 规格价格
    private BaseProtocolActivity context;
    private CommodityModel commodity;
    private String price;
    private String discountPrice;
    private boolean isPackage = false; // 是否是组合 1 是 0 否
    public int quantity = 0;
    /**
     * Index into packages of the package whose goods are shown; getItemCount counts goods rows
     * only when it is not -1.
     */
    private int selectedPackageIndex = 0; // 选择的组合的下标
    public CommoditySpecificationValueModel selectedValue;
    /**
     * Running totals, reset to zero at the start of each updatePrice call.
     */
    private double totalPrice = 0; // 合计
    private double totalDiscount = 0; // 优惠
    private List<GoodsModel> goods;
    /**
     * Stock reported to the listener; while empty, the commodity's own stock is reported instead.
     */
    private String stock = ""; // 库存
    private PriceListener listener; // 价格变动监听
    /**
     * Keys of specPrices whose stock parses to a non-zero number; the selectable-value logic only
     * offers combinations from this list.
     */
    private ArrayList<String> availableKeys; // 有货的规格ID

    public PackageAdapter(BaseProtocolActivity activity, CommodityModel commodity, HashMap<String, CommoditySpecificationPriceModel> specPrices) {
        this.activity = activity;
        this.context = activity;
        this.commodity = commodity;
        specifications = commodity.getGood_specification();
        packageModels = commodity.getGood_package();
        this.specPrices = specPrices;
        price = commodity.getPrice();
        discountPrice = commodity.getDiscount_price();
        // Package mode is on only when is_package is exactly "1"; it adds the title row and hides
        // the quantity box.
        isPackage = "1".equals(commodity.getIs_package());

        availableKeys = new ArrayList<>();
        // Stock is parsed as a double, so "0" and "0.0" both count as out of stock.
        for (Map.Entry<String, CommoditySpecificationPriceModel> entry : specPrices.entrySet()) {
            String stock = entry.getValue().getStock();
            if (Double.parseDouble(stock) != 0) {
                availableKeys.add(entry.getKey());
            }
        }

        // The field stock is still empty here, because the loop's stock is a local variable, so
        // both branches take the commodity's stock.
        if (!"1".equals(commodity.getIs_package())) {
            stock = stock.isEmpty() ? commodity.getStock() : stock;
        } else {
            stock = commodity.getStock();
        }
        // If no value arrives selected, every value whose id appears in some in-stock key is
        // enabled.
        updateCanSelect();
        packages.clear();
        // 处理组合选择选中
        if (null != packageModels && null != specifications) {
            // Within each type "2" group, the first selected good clears the whole group and
            // reselects itself, so later goods that were selected are already cleared when reached
            // and only the first selected good stays selected.
            for (PackageModel pm : packageModels) {
                for (PackageInfoModel pim : pm.getPackages()) {
                    for (PackageInfoGoodsModel pgm : pim.getGroups()) {
                        for (GoodsModel gm : pgm.getGoods()) {
                            if ("2".equals(pgm.getType()) && gm.getSelect()) {
                                for (GoodsModel t : pgm.getGoods()) {
                                    t.setSelect(false);
                                }
                                gm.setSelect(true);
                            }
                        }
                    }
                }
                // Only the package model whose id equals the first value of the first
                // specification is loaded, starting at its first package; if none matches,
                // packages stays empty and no goods rows appear.
                if (specifications.size() > 0 && null != specifications.get(0).getSpecification_value()
                        && specifications.get(0).getSpecification_value().size() > 0) {
                    if (pm.getId().equals(specifications.get(0).getSpecification_value().get(0).getId())) {
                        packages.addAll(pm.getPackages());
                        selectedPackageIndex = 0;
                    }
                }
            }
        }
        // Starts empty and is filled by getItemCount.
        goods = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_BOTTOM:
                View bv = LayoutInflater.from(context).inflate(R.layout.item_package_info_bottom, parent, false);
                holder = new BottomHolder(bv);
                break;
            case TYPE_TITLE:
                View tv = LayoutInflater.from(context).inflate(R.layout.item_package_info_title, parent, false);
                holder = new TitleHolder(tv);
                break;
            case TYPE_SPEC:
                View v = LayoutInflater.from(context).inflate(R.layout.item_specification, parent, false);
                holder = new SpecHolder(v);
                break;
            default:
                View gv = LayoutInflater.from(context).inflate(R.layout.item_package_goods, parent, false);
                holder = new GoodsHolder(gv);
                break;
        }
        return holder;
    }

    /**
     * Goods rows begin after the specification rows and the position right after them, so position
     * minus specifications.size() minus one indexes goods; e.g. with two specs, position 3 binds
     * goods[0].
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_GOODS:
                ((GoodsHolder) holder).bind(position - specifications.size() - 1);
                break;
            case TYPE_TITLE:
                ((TitleHolder) holder).refresh();
                break;
            case TYPE_BOTTOM:
                ((BottomHolder) holder).refresh();
                break;
            case TYPE_SPEC:
                ((SpecHolder) holder).bind(position);
                break;
        }
    }

    /**
     * Counts one row per specification, the bottom row, one title row in package mode, and the
     * goods of the selected package. It also rebuilds goods on every call, which goods rows depend
     * on when they bind.
     */
    @Override
    public int getItemCount() {
        // 底部
        int count = specifications.size() + (isPackage ? 2 : 1);
        // Each good gets its group index, group type and a label. The counter m rises per good,
        // but in a type "2" group it rises once for the whole group, so all its goods share one
        // label. Example: a type "1" group of two goods gets "1" and "2", then a type "2" group of
        // three goods labels all three "3".
        if (selectedPackageIndex != -1 && null != packages && packages.size() > 0) {
            int m = 1;
            goods.clear();
            for (int i = 0; i < packages.get(selectedPackageIndex).getGroups().size(); i++) {
                PackageInfoGoodsModel pm = packages.get(selectedPackageIndex).getGroups().get(i);
                if ("2".equals(pm.getType())) {
                    m += 1;
                }
                for (GoodsModel gm : pm.getGoods()) {
                    if ("2".equals(pm.getType())) {
                        m -= 1;
                    }
                    gm.setGroup(i);
                    gm.setGroupType(pm.getType());
                    gm.setPosition(m + "");
                    goods.add(gm);
                    m += 1;
                }
            }
            count += goods.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is checked first, so it is always the bottom row.
        if (position == getItemCount() - 1) {
            return TYPE_BOTTOM;
        } else if (position < specifications.size()) {
            return TYPE_SPEC;
        } else if (position == specifications.size() && isPackage) {
            return TYPE_TITLE;
        } else {
            return TYPE_GOODS;
        }
    }

    /**
     * 选择组合
     */
    public void selectPackage(PackageInfoModel info) {
        // Reloads packages from the package model whose id matches info's packages id. It marks
        // the matching value of the first specification as its only selected value and points
        // selectedPackageIndex at the entry with info's id. Type "2" groups are first reduced to
        // their first selected good, as in the constructor. A null info, or a null package or
        // specification list, changes nothing and sends no refresh.
        if (null != packageModels && null != specifications && null != info) {
            packages.clear();
            for (PackageModel pm : packageModels) {
                for (PackageInfoModel pim : pm.getPackages()) {
                    for (PackageInfoGoodsModel pgm : pim.getGroups()) {
                        for (GoodsModel gm : pgm.getGoods()) {
                            if ("2".equals(pgm.getType()) && gm.getSelect()) {
                                for (GoodsModel t : pgm.getGoods()) {
                                    t.setSelect(false);
                                }
                                gm.setSelect(true);
                            }
                        }
                    }
                }
                if (pm.getId().equals(info.getPackagesId()) && specifications.size() > 0
                        && null != specifications.get(0).getSpecification_value() && specifications.get(0).getSpecification_value().size() > 0) {
                    for (int i = 0; i < specifications.get(0).getSpecification_value().size(); i++) {
                        specifications.get(0).getSpecification_value().get(i).setSelect(false);
                        if (pm.getId().equals(specifications.get(0).getSpecification_value().get(i).getId())) {
                            specifications.get(0).getSpecification_value().get(i).setSelect(true);
                            packages.addAll(pm.getPackages());
                            // 设置选择的组合项
                            for (int j = 0; j < packages.size(); j++) {
                                if (packages.get(j).getId().equals(info.getId())) {
                                    selectedPackageIndex = j;
                                }
                            }
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 更新价格
     */
    public void updatePrice() {
        // In package mode the total sums the selected goods of packages marked want-buy, using the
        // sales price when present. Otherwise it comes from the price entry of the selected
        // specification combination, or from the commodity price when nothing is selected.
        totalPrice = 0;
        totalDiscount = 0;
        stock = "";
        // 组合计算价格
        if (packages.size() > 0) {
            for (PackageInfoModel pm : packages) {
                // 被选中的组合计算价格
                if (pm.isWantBuy()) {
                    for (PackageInfoGoodsModel pgm : pm.getGroups()) {
                        for (GoodsModel gm : pgm.getGoods()) {
                            if (gm.getSelect()) {
                                if (null != gm.getSales_price()) {
                                    // Sums go through addPrices so decimal prices add without
                                    // binary rounding, e.g. 0.1 plus 0.2 gives 0.3.
                                    totalPrice = addPrices(totalPrice, Double.valueOf(gm.getSales_price()));
                                    Logger.logErrorMessage(tag, "gm.getPrice():" + gm.getPrice() + ";price:" + totalPrice);
                                    if (gm.getSales_price() != gm.getPrice()) {
                                        // A good's discount is its list price minus its sales
                                        // price.
                                        totalDiscount = addPrices(totalDiscount, subtractPrices(Double.valueOf(gm.getPrice()), Double.valueOf(gm.getSales_price())));
                                    }
                                } else {
                                    totalPrice = addPrices(totalPrice, Double.valueOf(gm.getPrice()));
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Joins the selected value ids in specification order, each followed by a comma, e.g.
            // "12,30,", then drops the last character to get the key "12,30".
            String valueId = "";
            for (CommoditySpecificationModel specification : specifications) {
                for (CommoditySpecificationValueModel value : specification.getSpecification_value()) {
                    valueId = value.isSelect() ? valueId + value.getId() + "," : valueId;
                }
            }
            if (!valueId.isEmpty()) {
                CommoditySpecificationPriceModel model = specPrices.get(valueId.substring(0, valueId.length() - 1));
                // With no entry for the combination, price and discount stay zero and stock stays
                // empty.
                if (null != model) {
                    if (null != model.getSales_price()) {
                        totalPrice = Double.parseDouble(model.getSales_price());
                        totalDiscount = subtractPrices(Double.valueOf(model.getPrice()), Double.valueOf(model.getSales_price()));
                    } else {
                        totalPrice = Double.parseDouble(model.getPrice());
                    }
                    stock = model.getStock();
                }
            } else {
                // With nothing selected, a positive discount price becomes the total, and its gap
                // to the list price becomes the discount.
                if (!TextUtils.isEmpty(discountPrice) && Double.parseDouble(discountPrice) > 0) {
                    totalPrice = Double.parseDouble(discountPrice);
                    totalDiscount = subtractPrices(Double.parseDouble(price), Double.parseDouble(discountPrice));
                } else {
                    totalPrice = Double.parseDouble(price);
                }
            }
        }
        // The stock fallback and the report happen only when a listener is set; in package mode
        // the commodity stock is always reported.
        if (null != listener) {
            if (!"1".equals(commodity.getIs_package())) {
                stock = stock.isEmpty() ? commodity.getStock() : stock;
            } else {
                stock = commodity.getStock();
            }
            listener.onUpdata(totalPrice, totalDiscount, stock);
        }
    }

    /**
     * 更新那些规格可选
     */
    public void updateCanSelect() {
        // Collects the selected id of each specification, or "" where none is selected. In each
        // specification it then enables only values found in an in-stock key that matches the
        // selections of all other specifications.
        ArrayList<String> notSelect = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>(); // 已选择的
        for (CommoditySpecificationModel sm : specifications) {
            String value = "";
            for (CommoditySpecificationValueModel svm : sm.getSpecification_value()) {
                value = svm.isSelect() ? svm.getId() : value;
            }
            values.add(value);
        }
        for (int i = 0; i < specifications.size(); i++) {
            CommoditySpecificationModel sm = specifications.get(i);
            notSelect.clear();
            notSelect.addAll(getSelectableValues(i, values));
            for (CommoditySpecificationValueModel svm : sm.getSpecification_value()) {
                // A value is enabled when its id is one of the ids in any returned key. For
                // example, "1" is not found in "12,30".
                svm.setCanSelect(containsValue(notSelect, svm.getId()));
            }
        }
    }

    /**
     * 获取可选择的
     *
     * @param key    key
     * @param values 当前数据
     */
    public ArrayList<String> getSelectableValues(int key, ArrayList<String> values) {
        // Starts from every in-stock key and drops each key lacking the selected id of another
        // specification; the specification at index key and unselected ones are ignored. Example:
        // keys "12,30", "12,31", "13,30" with values ["12", ""] and key 1 keep the two keys
        // holding 12, so 30 and 31 stay enabled; with key 0 nothing is dropped.
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> temp = new ArrayList<>();
        names.addAll(availableKeys);
        for (int i = 0; i < values.size(); i++) {
            for (String s : names) {
                if (key != i) {
                    if (!values.get(i).isEmpty()) {
                        if (!hasId(s, values.get(i))) temp.add(s);
                    }
                }
            }
        }
        // temp can hold a key more than once; removeAll drops every copy.
        names.removeAll(temp);
        return names;
    }

    /**
     * Matches whole comma-separated ids, not substrings.
     */
    public static boolean containsValue(ArrayList<String> prices, String key) {
        // Stops at the first key holding the id; an empty list gives false.
        boolean contains = false;
        for (int i = 0; i < prices.size(); i++) {
            if (hasId(prices.get(i), key)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Whether the comma-joined key holds the id whole: "12,30" holds "30" but not "1".
     */
    public static boolean hasId(String key, String id) {
        return Arrays.asList(key.split(",")).contains(id);
    }

    /**
     * 价格相加
     */
    public static double addPrices(double v1, double v2) {
        // Going through Double.toString gives BigDecimal the shortest decimal form of each double
        // rather than its exact binary value, so the sum is exact before turning back into a
        // double.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 价格相减
     */
    public static double subtractPrices(double v1, double v2) {
        // Same conversion as addPrices; e.g. 1.0 minus 0.9 gives 0.1 rather than
        // 0.09999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }


    /**
     * 组合处理
     */
    class TitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Shows the options in packages horizontally; items starts empty, and refresh hands
         * packages to the adapter.
         */
        private PackageTitleAdapter adapter; // 组合列表
        private final ArrayList<PackageInfoModel> items = new ArrayList<>(); // 组合信息
        TextView tvTitle;
        RecyclerView rvList;

        public TitleHolder(View v) {
            super(v);
            tvTitle = findView(v, R.id.tv_title);
            rvList = findView(v, R.id.rv_list);
            rvList.setLayoutManager(new LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false));
            // A tap on a package title or its want-buy icon shows that package, rebinds all rows
            // and recomputes the price, which counts only packages marked want-buy.
            adapter = new PackageTitleAdapter(context, items, new ItemClickListener() {
                @Override
                public void onCyclerItem(RecyclerView.ViewHolder holder, Object object, int pos) {
                    selectedPackageIndex = pos;
                    notifyDataSetChanged();
                    updatePrice();
                }
            });
            rvList.setAdapter(adapter);
        }

        @Override
        public void onClick(View v) {

        }

        /**
         * Marks only the package at selectedPackageIndex as selected, so the title list highlights
         * it.
         */
        public void refresh() {
            if (null != packages && packages.size() > 0) {
                for (PackageInfoModel pm : packages) {
                    pm.setSelect(false);
                }
                packages.get(selectedPackageIndex).setSelect(true);
                adapter.setItems(packages);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 组合处理
     */
    class GoodsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Row for one good of the shown package; goods of type "2" groups get a different
         * background.
         */
        ImageView ivPhoto;
        ImageView ivSelect;
        TextView tvGroup;
        TextView tvName;
        TextView tvPrice;
        TextView tvSalesPrice;
        TextView tvWillChoose; // 可选
        private GoodsModel goods;
        private int position;

        public GoodsHolder(View v) {
            super(v);
            v.setBackgroundResource(R.color.white);
            ivPhoto = findView(v, R.id.iv_photo);
            tvGroup = findView(v, R.id.tv_group);
            tvName = findView(v, R.id.tv_name);
            tvPrice = findView(v, R.id.tv_price);
            tvSalesPrice = findView(v, R.id.tv_sales_price);
            tvWillChoose = findView(v, R.id.tv_will_choose);
            ivSelect = findView(v, R.id.iv_select);
            ivSelect.setOnClickListener(this);
            ivPhoto.setOnClickListener(this);
        }

        public void bind(int position) {
            this.position = position;
            // position indexes the goods list rebuilt by getItemCount.
            goods = PackageAdapter.this.goods.get(position);
            itemView.setBackgroundResource("2".equals(goods.getGroupType()) ?
                    R.color.tfafafa : R.color.white);
            ImageUtil.loadImage(activity, goods.getThumb(), ivPhoto);
            tvGroup.setText(goods.getPosition());
            tvName.setText(goods.getName());
            // The shown price is the sales price and is hidden when the list price is null or "0";
            // the list price shows as a second figure only when it differs from the sales price.
            if (null != goods.getPrice() && !"0".equals(goods.getPrice())) {
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setText("￥" + goods.getSales_price());
            } else {
                tvPrice.setVisibility(View.GONE);
            }
            if (TextUtils.equals(goods.getSales_price(), goods.getPrice())) {
                tvSalesPrice.setVisibility(View.GONE);
            } else {
                tvSalesPrice.setVisibility(View.VISIBLE);
                tvSalesPrice.setText("￥" + goods.getPrice());
            }
            tvWillChoose.setVisibility(View.VISIBLE);
            ivSelect.setVisibility(View.GONE);
            // In a type "1" group the good is fixed: prices and selector are hidden and the
            // will-choose label is shown; other groups show a selector reflecting the good's
            // select flag.
            if ("1".equals(packages.get(selectedPackageIndex).getGroups().get(goods.getGroup()).getType())) { // 选一件的情况
                tvWillChoose.setVisibility(View.VISIBLE);
                tvPrice.setVisibility(View.GONE);
                tvSalesPrice.setVisibility(View.GONE);
            } else {
                ivSelect.setVisibility(View.VISIBLE);
                ivSelect.setSelected(goods.getSelect());
                tvWillChoose.setVisibility(View.GONE);
            }
            // The good keeps its selector view, and the view is tagged with the good, so a later
            // click can reach a sibling's view and check that it still shows that good before
            // changing it.
            goods.setCurrentImage(ivSelect);
            ivSelect.setTag(goods);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_select:
                    // In a type "2" group the tap works like a radio button: every good is
                    // cleared, sibling selectors whose tag still points at their good are
                    // unticked, and the tapped good is selected. In other groups the tap toggles
                    // the good.
                    if ("2".equals(packages.get(selectedPackageIndex).getGroups().get(goods.getGroup()).getType())) { // 选一件的情况
                        for (GoodsModel gm : packages.get(selectedPackageIndex).getGroups().get(goods.getGroup()).getGoods()) {
                            gm.setSelect(false);
                            ImageView iv = (ImageView) gm.getCurrentImage();
                            if (null != iv && iv.getTag() == gm) {
                                iv.setSelected(false);
                            }
                        }
                        goods.setSelect(true);
                    } else {
                        goods.setSelect(!goods.getSelect());
                    }
                    v.setSelected(goods.getSelect());
                    updatePrice();
                    break;
                case R.id.iv_photo:
                    // Opens the image viewer with the image of every good, starting at this row's
                    // index.
                    Map<String, Object> data1 = new HashMap<>();
                    List<String> urls = new ArrayList<>();
                    for (GoodsModel goodsModel : PackageAdapter.this.goods) {
                        urls.add(goodsModel.getImage());
                    }
                    data1.put(ViewBigPicActivity.LIST, urls);
                    data1.put(ViewBigPicActivity.POSITION, position + "");
                    activity.startActivity(ViewBigPicActivity.class, data1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 规格处理
     */
    public class SpecHolder extends RecyclerView.ViewHolder {
        /**
         * Row of tags for one specification; selectedTag is the tag currently drawn as selected.
         */
        private TextView tvTitle;
        private LinearLayout layout;
        private ArrayList<CommoditySpecificationValueModel> values;
        private TextView selectedTag;

        private int index;
        private CommoditySpecificationModel spec;

        public SpecHolder(View v) {
            super(v);
            tvTitle = findView(v, R.id.tv_title);
            layout = findView(v, R.id.ll_flow);
        }

        public void bind(int position) {
            index = position;
            spec = specifications.get(index);
            tvTitle.setText(spec.getName());
            // Each bind rebuilds the whole tag flow, so clicks act on freshly drawn tags.
            layout.removeAllViews();
            selectedTag = null;
            FlowLayout flow = new FlowLayout(context);
            values = new ArrayList<>();
            for (int i = 0; i < spec.getSpecification_value().size(); i++) {
                final CommoditySpecificationValueModel svm = spec.getSpecification_value().get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.comm_material_category, null);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                tvName.setText(svm.getValue());
                values.add(svm);
                tvName.setTag(svm);
                updateTagStyle(tvName, svm);
                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unselects this specification's previously selected tag before selecting
                        // the tapped one, keeping one selection per specification.
                        if (null != selectedTag) {
                            CommoditySpecificationValueModel old = (CommoditySpecificationValueModel) selectedTag.getTag();
                            old.setSelect(false);
                            updateTagStyle(selectedTag, old);
                        }
                        svm.setSelect(true);
                        selectedValue = svm;
                        updateTagStyle((TextView) view, svm);
                        // The first specification chooses the package model: the tapped value id
                        // is matched against package model ids, and the match's first package is
                        // shown; no match leaves packages empty.
                        if (index == 0) {
                            packages.clear();
                            for (PackageModel pm : packageModels) {
                                if (pm.getId().equals(svm.getId())) {
                                    packages.addAll(pm.getPackages());
                                    selectedPackageIndex = 0;
                                }
                            }
                        }
                        // Recomputes price and enabled values, then rebinds every row so the tags
                        // show the new enabled state.
                        updatePrice();
                        updateCanSelect();
                        notifyDataSetChanged();
                    }
                });
                flow.addView(view);
            }
            layout.addView(flow, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * A selected tag is recorded as selectedTag and its enabled state is left as it was;
         * unselected tags are greyed and disabled when their value cannot be chosen.
         */
        private void updateTagStyle(TextView tv, CommoditySpecificationValueModel value) {
            if (value.isSelect()) {
                selectedTag = tv;
                tv.setBackgroundResource(R.drawable.bg_package_tag_sel);
                tv.setTextColor(activity.getResources().getColor(R.color.white));
            } else {
                tv.setBackgroundResource(R.drawable.bg_package_tag_nor);
                tv.setTextColor(value.isCanSelect() ?
                        activity.getResources().getColor(R.color.t333333) :
                        activity.getResources().getColor(R.color.taaaaaa));
                tv.setEnabled(value.isCanSelect());
            }
        }
    }

    /**
     * 购买数量
     */
    class BottomHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Quantity row, hidden in package mode.
         */
        View llCount;
        EditText etCount;
        private View ivAdd;
        private View ivDelete;

        public BottomHolder(View v) {
            super(v);
            llCount = findView(v, R.id.ll_count);
            etCount = findView(v, R.id.et_count);
            ivAdd = findView(v, R.id.iv_add);
            ivDelete = findView(v, R.id.iv_delete);
            ivAdd.setOnClickListener(this);
            ivDelete.setOnClickListener(this);

            etCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Calling setText inside the watcher fires it again, so each branch writes a
                    // value that the next pass accepts. An edit that inserts no characters, such
                    // as a deletion, resets the text to "1". A number above a positive stock
                    // becomes the stock, e.g. "25" with stock "10" gives "10". "0" becomes "1",
                    // and a leading zero is stripped, so "05" gives "5". Stock and text are parsed
                    // as integers.
                    if (count == 0) {
                        etCount.setText("1"); // 至少为1
                    } else if (Integer.parseInt(stock) > 0 && Integer.parseInt(stock) < Integer.parseInt(etCount.getText().toString())) {
                        etCount.setText(stock);
                    } else if (etCount.getText().length() == 0 || "0".equals(etCount.getText().toString())) {
                        etCount.setText("1");
                    } else if (etCount.getText().length() > 1 && etCount.getText().toString().startsWith("0")) {
                        etCount.setText(etCount.getText().toString().substring(1));
                    } else if (Integer.parseInt(etCount.getText().toString()) < 0) {
                        etCount.setText("1");
                    }
                    // Minus stops responding at 1 and plus at the stock amount; the amount is
                    // stored on the commodity before the price update.
                    ivDelete.setClickable(!"1".equals(etCount.getText().toString()));
                    ivAdd.setClickable(!stock.equals(etCount.getText().toString()));
                    commodity.setAmount(etCount.getText().toString());
                    updatePrice();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        public void refresh() {
            llCount.setVisibility(isPackage ? View.GONE : View.VISIBLE);
            if (!isPackage) {
                // Setting the text runs the watcher, which checks the amount and updates the
                // price.
                etCount.setText(commodity.getAmount());
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_add:
                    // The watcher clamps the result, e.g. minus on "1" writes "0", which it turns
                    // back into "1".
                    etCount.setText("" + (Integer.parseInt(etCount.getText().toString()) + 1));
                    break;
                case R.id.iv_delete:
                    etCount.setText("" + (Integer.parseInt(etCount.getText().toString()) - 1));
                    break;
            }
        }
    }

    /**
     * Unchecked cast to whatever view type the caller assigns the result to.
     */
    private <T extends View> T findView(View v, int id) {
        return (T) v.findViewById(id);
    }

    /**
     * Without a listener, updatePrice still computes totals but reports nothing.
     */
    public void setUpdataListener(PriceListener listener) {
        this.listener = listener;
    }

    /**
     * 价格变化监听
     */
    public interface PriceListener {
        /**
         * Receives the new total, discount and stock after each price update.
         */
        void onUpdata(double price, double discount, String stock);
    }
}
