/*
 * Shows example cases in a RecyclerView, each row with an image, a room name, a style and a
 * material. A tap on the image is reported to an ItemClickListener along with the ExampleModel.
 * setExamples replaces the list and refreshes all rows. onBindViewHolder turns the model's numeric
 * room id into a display name through the roomNames table.
 */
package com.landelin.ygtool.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.ExampleModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 案例
 */
public class ExampleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BaseActivity activity;
    private List<ExampleModel> examples;
    private ItemClickListener listener;

    /**
     * Indexed directly by the parsed room id, so id 0 selects 未知 and ids 1 to 8 select the
     * remaining names in order.
     */
    String[] roomNames = new String[]{"未知", "客厅", "储物间", "餐厅", "厨房", "卫生间", "阳台", "主卧室", "次卧室"};

    public ExampleAdapter(BaseActivity activity) {
        this.activity = activity;
        // The examples field is still null here, so the adapter starts with an empty list.
        setExamples(examples);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    public void setExamples(List<ExampleModel> examples) {
        // Null becomes an empty list, and a non-null list is stored by reference.
        this.examples = examples == null ? new ArrayList<ExampleModel>() : examples;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_commodity_example,
                viewGroup, false);
        return new ExampleHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ExampleHolder viewHolder = (ExampleHolder) holder;
        final ExampleModel model = examples.get(position);
        ImageUtil.loadImage(activity, model.getImage(), R.drawable.im_default_load_image,
                viewHolder.imageView);
        // The room id string is parsed to an int and used as the array index; for example, "2"
        // selects roomNames[2], which is 储物间.
        viewHolder.roomView.setText(roomNames[Integer.parseInt(model.getRoom_id())]);
        viewHolder.styleView.setText(model.getStyle());
        viewHolder.materialView.setText(model.getMaterial());
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the image is clickable. The position reported is the one captured when this
                // row was bound.
                if (listener != null)
                    listener.onCyclerItem(holder, model, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return examples.size();
    }

    public class ExampleHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView roomView, styleView, materialView;

        public ExampleHolder(final View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_commodity_example_pic);
            roomView = (TextView) itemView.findViewById(R.id.tv_room_class);
            styleView = (TextView) itemView.findViewById(R.id.tv_fitment_style);
            materialView = (TextView) itemView.findViewById(R.id.tv_commodity_group);
        }
    }


}
