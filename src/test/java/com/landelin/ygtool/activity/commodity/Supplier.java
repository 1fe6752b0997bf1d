package com.landelin.ygtool.activity.commodity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;

import java.io.File;
import java.util.List;

/** A supplier (type 5) with commodities put on sale through the server, for the shop's tests. */
public final class Supplier {
    public final UserModel user;

    public Supplier() throws Exception {
        user = TestSupport.register(String.valueOf(13800000000L + System.nanoTime() % 100000000L), 5);
    }

    /** Puts a commodity with one photo on sale, in the first category and style, and gives its id. */
    public String sell(String name, String price) throws Exception {
        File photo = TestSupport.picture("png");
        TestSupport.Recorder added = new TestSupport.Recorder();
        ProtocolBill.getInstance().addGoods(added, user.getUserid(), name, "1", "1", "1", "{}", "0", "50",
                "600x600", "耐磨", "东鹏", price, "{}", List.of(photo.getPath()), List.of(), "", "", "0", "0",
                List.of(), List.of(), "[]", "", List.of(), "[]");
        return ((UserModel) added.await().success.getResponse()).getGoods_id();
    }

    /** The first text view under the view (a list laid out first) that shows this text, or null. */
    public static TextView shown(View v, String text) {
        if (v instanceof RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, 1080, v.getMeasuredHeight());
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
