/*
 * Robolectric tests, run against the server, of the material-confirmation screen reached from
 * style selection. style() logs an owner in, creates a project and opens style selection on
 * process 1. open() taps the second node and waits for the confirmation list to fill. sizes() taps
 * a room and the wardrobe category, then reads the wardrobe row's content. Each test saves through
 * the confirmation dialog and waits for the success toast. It then calls open() again on the same
 * style screen, so the style list must still be loaded and its second node still leads to the same
 * materials.
 */
package com.landelin.ygtool.activity.decoration;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.owner.home.StyleSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ConfirmMaterialTest {
    /**
     * Reads the tv_title text of the row that TestSupport.row gives for this position.
     */
    private static String title(ListView list, int position) {
        return ((TextView) TestSupport.row(list, position).findViewById(R.id.tv_title)).getText().toString();
    }

    private static ConfirmMaterialActivity open(StyleSelectionActivity style) throws Exception {
        ListView nodes = style.findViewById(R.id.lv_style);
        // The style list fills asynchronously, so the test waits for at least two rows before
        // tapping position 1, which would otherwise not exist.
        TestSupport.await(() -> nodes.getAdapter().getCount() > 1);
        TestSupport.row(nodes, 1).performClick();
        ConfirmMaterialActivity confirm = TestSupport.next(style);
        ListView list = confirm.findViewById(R.id.lv_list);
        // The tests rely on these four rows: positions 0 and 1 hold 沙发 and 床, and position 2 holds
        // the wardrobe.
        TestSupport.await(() -> list.getAdapter().getCount() == 4);
        return confirm;
    }

    private static StyleSelectionActivity style(String owner) throws Exception {
        TestSupport.useServer();
        TestSupport.logIn(owner, 1);
        // The screen reads its extras from one HashMap under "data": process 1 and the id of the
        // project just created.
        HashMap<String, String> ids = new HashMap<>();
        ids.put("process_id", "1");
        ids.put("project_id", TestSupport.project("翠湖 9-3"));
        return Robolectric.buildActivity(StyleSelectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StyleSelectionActivity.class).putExtra("data", ids))
                .setup().get();
    }

    /** The text the wardrobe's picked category shows (its sizes) once its room and the category are tapped. */
    private static String sizes(ConfirmMaterialActivity confirm) throws Exception {
        // Tapping the room loads its categories asynchronously, so the category text is looked up
        // only after the await sees it.
        TestSupport.text(confirm, "主卧").performClick();
        TestSupport.await(() -> TestSupport.text(confirm, "推拉门衣柜") != null);
        ((View) TestSupport.text(confirm, "推拉门衣柜").getParent()).performClick();
        // Row 2 is the wardrobe; its edit icon must be visible before the content is read, which
        // shows that a category is picked.
        View wardrobe = TestSupport.row(confirm.<ListView>findViewById(R.id.lv_list), 2);
        assertEquals(View.VISIBLE, wardrobe.findViewById(R.id.iv_edit).getVisibility());
        return ((TextView) wardrobe.findViewById(R.id.tv_content)).getText().toString();
    }

    /**
     * The owner types the sizes of the wardrobe's category on its attribute screen (编辑); they show
     * on the material, and again once saved and reopened.
     */
    @Test
    public void aCategorysTypedSizesShowAgain() throws Exception {
        StyleSelectionActivity style = style("13800001442");
        ConfirmMaterialActivity confirm = open(style);
        // With nothing typed, the content is the placeholder 请输入尺寸 followed by two newlines.
        assertEquals("请输入尺寸\n\n", sizes(confirm));

        TestSupport.row(confirm.<ListView>findViewById(R.id.lv_list), 2).findViewById(R.id.iv_edit).performClick();
        MaterialAttrsActivity attrs = TestSupport.next(confirm);
        ListView fields = attrs.findViewById(R.id.lv_list);
        // Each pair is a field position and the value typed into it: row 0 gets 200 and row 1 gets
        // 240, which later read back as 宽:200cm;高:240cm;.
        for (String[] typed : new String[][] {{"0", "200"}, {"1", "240"}}) {
            EditText field = TestSupport.row(fields, Integer.parseInt(typed[0])).findViewById(R.id.tv_value);
            // A down and an up touch are sent before the text is set, as a real tap on the field
            // would.
            field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            field.setText(typed[1]);
        }
        // The title bar's right-hand text saves the attributes; TestSupport.back then returns from
        // attrs to confirm.
        attrs.mTitle.getRightText().performClick();
        TestSupport.back(confirm, attrs);
        assertEquals("宽:200cm;高:240cm;", sizes(confirm));

        // Saving asks for confirmation first, so TestSupport.confirm accepts the dialog before the
        // test waits for the 保存成功 toast.
        confirm.findViewById(R.id.btn_save).performClick();
        TestSupport.confirm();
        TestSupport.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // open(style) builds a new confirmation screen, so matching sizes there show they came
        // back from the save and not from the screen already open.
        assertEquals("宽:200cm;高:240cm;", sizes(open(style)));
    }

    /**
     * The owner confirms a node's materials (leaving unsaved is warned of first); they show by
     * name, show again when reopened, and are listed on the material list.
     */
    @Test
    public void confirmedMaterialsShowTheirNamesAndReopen() throws Exception {
        StyleSelectionActivity style = style("13800001441");
        ConfirmMaterialActivity confirm = open(style);
        ListView list = confirm.findViewById(R.id.lv_list);
        assertEquals("沙发", title(list, 0));
        assertEquals("床", title(list, 1));
        // The first back press only warns with a toast and the screen stays open, so its save
        // button can still be tapped.
        confirm.onBackPressed();
        assertEquals("确认不保存就退出么，请再按一次Back键退出!", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.btn_save).performClick();
        TestSupport.confirm();
        TestSupport.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        ListView reopened = open(style).findViewById(R.id.lv_list);
        assertEquals("沙发", title(reopened, 0));
        assertEquals("床", title(reopened, 1));
        // The material list opens from the same style screen; it is expected to hold three rows,
        // with the two confirmed materials first.
        style.findViewById(R.id.tv_material_list).performClick();
        MaterialListActivity materials = TestSupport.next(style);
        // The material list is found by its class, and its adapter may still be null when the wait
        // starts.
        ListView rows = TestSupport.view(materials, ListView.class);
        TestSupport.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        assertEquals("沙发", title(rows, 0));
        assertEquals("床", title(rows, 1));
    }
}
