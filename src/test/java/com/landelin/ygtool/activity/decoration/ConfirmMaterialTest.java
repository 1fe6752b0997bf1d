package com.landelin.ygtool.activity.decoration;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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
    private static String title(ListView list, int position) {
        return ((TextView) TestSupport.row(list, position).findViewById(R.id.tv_title)).getText().toString();
    }

    private static ConfirmMaterialActivity open(StyleSelectionActivity style) throws Exception {
        ListView nodes = style.findViewById(R.id.lv_style);
        TestSupport.await(() -> nodes.getAdapter().getCount() > 1);
        TestSupport.row(nodes, 1).performClick();
        ConfirmMaterialActivity confirm = TestSupport.next(style);
        ListView list = confirm.findViewById(R.id.lv_list);
        TestSupport.await(() -> list.getAdapter().getCount() == 3);
        return confirm;
    }

    /**
     * The owner confirms a node's materials (leaving unsaved is warned of first); they show by
     * name, show again when reopened, and are listed on the material list.
     */
    @Test
    public void confirmedMaterialsShowTheirNamesAndReopen() throws Exception {
        TestSupport.useServer();
        TestSupport.logIn("13800001441", 1);
        HashMap<String, String> ids = new HashMap<>();
        ids.put("process_id", "1");
        ids.put("project_id", TestSupport.project("翠湖 9-3"));
        StyleSelectionActivity style = Robolectric.buildActivity(StyleSelectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StyleSelectionActivity.class).putExtra("data", ids))
                .setup().get();

        ConfirmMaterialActivity confirm = open(style);
        ListView list = confirm.findViewById(R.id.lv_list);
        assertEquals("沙发", title(list, 0));
        assertEquals("床", title(list, 1));
        confirm.onBackPressed();
        assertEquals("确认不保存就退出么，请再按一次Back键退出!", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.btn_save).performClick();
        TestSupport.confirm();
        TestSupport.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        ListView reopened = open(style).findViewById(R.id.lv_list);
        assertEquals("沙发", title(reopened, 0));
        assertEquals("床", title(reopened, 1));
        style.findViewById(R.id.tv_material_list).performClick();
        MaterialListActivity materials = TestSupport.next(style);
        ListView rows = TestSupport.view(materials, ListView.class);
        TestSupport.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals("沙发", title(rows, 0));
        assertEquals("床", title(rows, 1));
    }
}
