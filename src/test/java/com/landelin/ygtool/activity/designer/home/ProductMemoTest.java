package com.landelin.ygtool.activity.designer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.sdk.waterfallview.StaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ProductMemoTest {
    /** A memo saved with its photo in a new category shows in that category of the memo book. */
    @Test
    public void aSavedMemoShowsInItsCategory() throws Exception {
        ProductMemoDetailsActivity details = newCategory("瓷砖");

        addMemo(details, "仿古砖");

        StaggeredGridView grid = details.findViewById(R.id.sgv_photo);
        TestSupport.await(() -> grid.getAdapter().getCount() == 1);
        TextView title = TestSupport.row(grid, 0).findViewById(R.id.tv_title);
        assertEquals("仿古砖", title.getText().toString());
    }

    /** A memo is not sent without its photo. */
    @Test
    public void aMemoNeedsAPhoto() throws Exception {
        HashMap<String, Object> category = new HashMap<>();
        category.put("category_name", "瓷砖");
        category.put("category_id", "1");
        ProductMemoEditActivity edit = Robolectric.buildActivity(ProductMemoEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductMemoEditActivity.class).putExtra("data", category))
                .setup().get();
        ((EditText) edit.findViewById(R.id.et_title)).setText("仿古砖");
        ((EditText) edit.findViewById(R.id.et_remarks)).setText("客厅用");

        edit.findViewById(R.id.tv_commit).performClick();

        assertFalse(edit.isFinishing());
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A photo picked for deletion and then let go (取消) is not deleted by a later 删除 with nothing
     * picked, after a memo was added meanwhile.
     */
    @Test
    public void aPhotoLetGoIsNotDeleted() throws Exception {
        ProductMemoDetailsActivity details = newCategory("地板");
        StaggeredGridView grid = details.findViewById(R.id.sgv_photo);
        addMemo(details, "实木地板");
        TestSupport.await(() -> grid.getAdapter().getCount() == 1);

        details.findViewById(R.id.tv_right).performClick();
        grid.performItemClick(TestSupport.row(grid, 0), 0, 0);
        details.findViewById(R.id.tv_right).performClick();
        addMemo(details, "复合地板");
        TestSupport.await(() -> grid.getAdapter().getCount() == 2);
        details.findViewById(R.id.tv_right).performClick();
        details.findViewById(R.id.ll_delete).performClick();
        TestSupport.await(() -> "没有选择图片".equals(ShadowToast.getTextOfLatestToast()) || grid.getAdapter().getCount() != 2);

        assertEquals("没有选择图片", ShadowToast.getTextOfLatestToast());
        assertEquals(2, grid.getAdapter().getCount());
    }

    /**
     * The memo book's screen of a new category of this name, added from the memo book of a new
     * user of type 3 (logged in) and opened there.
     */
    private static ProductMemoDetailsActivity newCategory(String name) throws Exception {
        TestSupport.useServer();
        TestSupport.logIn(3);
        ProductMemoListActivity memos = Robolectric.buildActivity(ProductMemoListActivity.class).setup().get();
        memos.findViewById(R.id.ll_add_memo).performClick();
        AlertDialog category = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) category.findViewById(R.id.et_name)).setText(name);
        category.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView categories = memos.findViewById(R.id.lv_memo);
        TestSupport.await(() -> categories.getAdapter().getCount() == 1);
        categories.performItemClick(null, 0, 0);
        return TestSupport.next(memos);
    }

    /** Adds a memo of this title with a photo from the memo book's category screen, and hands the result back. */
    private static void addMemo(ProductMemoDetailsActivity details, String title) throws Exception {
        details.findViewById(R.id.ll_add_photo).performClick();
        ProductMemoEditActivity edit = TestSupport.next(details);
        ((EditText) edit.findViewById(R.id.et_title)).setText(title);
        ((EditText) edit.findViewById(R.id.et_remarks)).setText("卧室用");
        edit.findViewById(R.id.iv_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_album).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(TestSupport.picture("png"))));
        edit.findViewById(R.id.tv_commit).performClick();
        TestSupport.await(edit::isFinishing);
        TestSupport.back(details, edit);
    }
}
