package com.landelin.ygtool.activity.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.material.MaterialOrderInfoActivity;
import com.landelin.ygtool.activity.owner.CloseOrderActivity;
import com.landelin.ygtool.activity.owner.OrderCommentActivity;
import com.landelin.ygtool.activity.owner.OwnerOrderInfoActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.widgets.ScrollTabs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * An order shows with its amount in the buyer's and in the seller's order lists and opens its
     * details; once the seller closes it, the buyer comments on it (a too short comment is refused).
     */
    @Test
    public void anOrderShowsForBothSidesAndIsCommentedWhenClosed() throws Exception {
        Supplier supplier = new Supplier();
        UserModel owner = TestSupport.logIn(1);
        TestSupport.Recorder ordered = order(supplier, owner);

        OwnerOrderInfoActivity mine = open(OwnerOrderInfoActivity.class);
        assertEquals("付定金", ((TextView) mine.findViewById(R.id.tv_pay_money)).getText().toString());

        TestSupport.useUser(supplier.user);
        BaseActivity.setNowType(5);
        TestSupport.Recorder received = new TestSupport.Recorder();
        ProtocolBill.getInstance().updateOrderStatus(received, supplier.user.getUserid(),
                ((UserModel) ordered.success.getResponse()).getOrder_id(), "5");
        received.await();
        MaterialOrderInfoActivity theirs = open(MaterialOrderInfoActivity.class);
        theirs.findViewById(R.id.tv_pay_money).performClick();
        TestSupport.await(theirs::isFinishing);

        TestSupport.useUser(owner);
        BaseActivity.setNowType(1);
        OwnerOrderInfoActivity closed = open(OwnerOrderInfoActivity.class);
        TestSupport.await(() -> "评价".contentEquals(((TextView) closed.findViewById(R.id.tv_quit_subscripion)).getText()));
        closed.findViewById(R.id.tv_quit_subscripion).performClick();
        CloseOrderActivity done = TestSupport.next(closed);
        done.findViewById(R.id.tv_comment).performClick();
        OrderCommentActivity comment = TestSupport.next(done);
        EditText text = comment.findViewById(R.id.et_content);
        text.setText("很好");
        comment.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入最少10个字的评论内容", ShadowToast.getTextOfLatestToast());
        text.setText("瓷砖质量很好，送货也很及时");
        comment.findViewById(R.id.tv_right).performClick();
        TestSupport.await(comment::isFinishing);

        done.findViewById(R.id.tv_comment).performClick();
        OrderCommentActivity again = TestSupport.next(done);
        EditText shown = again.findViewById(R.id.et_content);
        TestSupport.await(() -> shown.getText().length() > 0);
        assertEquals("瓷砖质量很好，送货也很及时", shown.getText().toString());
        assertFalse(shown.isEnabled());
    }

    /** The order list's tabs hold the orders in their state: a new order waits for its deposit. */
    @Test
    public void theOrderTabsHoldTheOrdersInTheirState() throws Exception {
        order(new Supplier(), TestSupport.logIn(1));
        MaterialOrderActivity orders = Robolectric.buildActivity(MaterialOrderActivity.class).setup().get();
        ListView list = TestSupport.view(orders, ListView.class);
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        ScrollTabs tabs = orders.findViewById(R.id.st_tabs);
        tabs.getTabView(2).performClick();
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        TestSupport.await(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        tabs.getTabView(1).performClick();
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
    }

    /** The owner orders one commodity of 199 that the supplier sells. */
    private static TestSupport.Recorder order(Supplier supplier, UserModel owner) throws Exception {
        String goods = supplier.sell("仿古砖", "199");
        TestSupport.useUser(owner);
        BaseActivity.setNowType(1);
        TestSupport.Recorder ordered = new TestSupport.Recorder();
        ProtocolBill.getInstance().addSetOrder(ordered, owner.getUserid(), supplier.user.getUserid(), "", "", "199.00",
                "[{\"goods_id\":\"" + goods + "\",\"amount\":\"1\",\"price\":\"199.00\",\"name\":\"仿古砖\"}]",
                "1", "", "", "", goods, "1", "", "");
        return ordered.await();
    }

    /**
     * Opens the logged-in user's order list, checks that its one order shows the amount, and
     * opens that order's details once they show the same amount.
     */
    private static <T extends Activity> T open(Class<T> details) throws Exception {
        MaterialOrderActivity orders = Robolectric.buildActivity(MaterialOrderActivity.class).setup().get();
        ListView list = TestSupport.view(orders, ListView.class);
        View[] row = new View[1];
        TestSupport.await(() -> list.getAdapter().getCount() == 1 && (row[0] = TestSupport.row(list, 0)) != null);
        assertEquals("总额：￥199.0", ((TextView) row[0].findViewById(R.id.tv_total)).getText().toString());
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(row[0], 0, 0);
        T opened = TestSupport.next(orders);
        assertEquals(details, opened.getClass());
        TextView total = opened.findViewById(R.id.tv_fee_total);
        TestSupport.await(() -> "￥199.0".contentEquals(total.getText()));
        assertEquals("￥199.0", total.getText().toString());
        return opened;
    }
}
