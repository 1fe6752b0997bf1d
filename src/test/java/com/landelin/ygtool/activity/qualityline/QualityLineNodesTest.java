package com.landelin.ygtool.activity.qualityline;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.TestSupport.Recorder;
import com.landelin.ygtool.activity.ReturnTextActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.model.qualityline.CustomProcessModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QualityLineNodesTest {
    private static void addNode(EditQualityLineActivity edit, ExpandableListView list, String name) throws Exception {
        list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.tv_add_child).performClick();
        ReturnTextActivity text = TestSupport.next(edit);
        ((EditText) text.findViewById(R.id.et_name)).setText(name);
        text.findViewById(R.id.tv_right).performClick();
        TestSupport.back(edit, text);
    }

    private static String node(ExpandableListView list, int child) {
        return ((TextView) list.getExpandableListAdapter().getChildView(0, child, false, null, list)
                .findViewById(R.id.tv_title)).getText().toString();
    }

    /** A manager adds two nodes to the first stage of a new quality line; the stage lists both. */
    @Test
    public void twoNodesAddedShowInTheirStage() throws Exception {
        TestSupport.useServer();
        UserModel manager = TestSupport.logIn(2);
        Recorder started = new Recorder();
        ProtocolBill.getInstance().startProcess(started, manager.getUserid());
        CustomProcessModel line = new CustomProcessModel();
        line.setId((String) started.await().success.getResponse());
        AddQualityLineActivity settings = Robolectric.buildActivity(AddQualityLineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddQualityLineActivity.class).putExtra("data", line))
                .setup().get();
        settings.findViewById(R.id.btn_edit_check).performClick();
        EditQualityLineActivity edit = TestSupport.next(settings);
        ExpandableListView list = edit.findViewById(R.id.elv_list);
        TestSupport.await(() -> list.getExpandableListAdapter().getGroupCount() == 2);

        addNode(edit, list, "水电开槽");
        TestSupport.await(() -> list.getExpandableListAdapter().getChildrenCount(0) == 1);
        addNode(edit, list, "水电验收");
        ExpandableListAdapter nodes = list.getExpandableListAdapter();
        TestSupport.await(() -> nodes.getChildrenCount(0) == 2);
        assertEquals(2, nodes.getChildrenCount(0));
        assertEquals("水电开槽", node(list, 0));
        assertEquals("水电验收", node(list, 1));
    }
}
