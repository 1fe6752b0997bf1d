package com.landelin.ygtool.activity.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;



@RunWith(RobolectricTestRunner.class)
public class DesignDrawingsTest {
    /** Uploads a drawing with one photo taken by the camera, named as given (none: saved unnamed first). */
    private static void upload(DesignDrawingsActivity drawings, String name) throws Exception {
        drawings.mTitle.getRightText().performClick();
        AddDesignDrawingsActivity add = TestSupport.next(drawings);
        add.findViewById(R.id.iv_camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        TestSupport.photoTaken();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, null);
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("请先设置图纸名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        add.findViewById(R.id.tv_save).performClick();
        TestSupport.await(add::isFinishing);
        TestSupport.back(drawings, add);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) TestSupport.row(list, position).findViewById(id)).getText().toString();
    }

    /** Two drawings uploaded from the project tab's menu are listed with their names and uploader. */
    @Test
    public void twoDrawingsUploadedAreListedWithTheirUploader() throws Exception {
        DesignDrawingsActivity drawings = TestSupport.projectMenu("13800001431", "翠湖 7-1", R.id.rl_menu_design_paper);

        upload(drawings, "平面图");
        upload(drawings, "水电图");
        ListView list = TestSupport.view(drawings, ListView.class);
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("平面图", text(list, 0, R.id.tv_title));
        assertEquals("水电图", text(list, 1, R.id.tv_title));
        assertTrue(text(list, 1, R.id.tv_name).startsWith("业主 13800001431 提交于"));
        assertEquals("查看图纸", text(list, 1, R.id.tv_attachments));
    }
}
