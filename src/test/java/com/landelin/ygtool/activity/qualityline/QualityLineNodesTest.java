package com.landelin.ygtool.activity.qualityline;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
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
    /** Taps the view of the screen, which opens the name screen, and gives the name screen this name. */
    public static void name(Activity screen, View view, String name) throws Exception {
        view.performClick();
        ReturnTextActivity text = TestSupport.next(screen);
        ((EditText) text.findViewById(R.id.et_name)).setText(name);
        text.findViewById(R.id.tv_right).performClick();
        TestSupport.back(screen, text);
    }

    /** The add button of the stage. */
    public static View add(ExpandableListView list, int stage) {
        return list.getExpandableListAdapter().getGroupView(stage, false, null, list).findViewById(R.id.tv_add_child);
    }

    /** The view of this id on the row of a node. */
    private static View node(ExpandableListView list, int stage, int child, int id) {
        return list.getExpandableListAdapter().getChildView(stage, child, false, null, list).findViewById(id);
    }

    /** The name of a node, "" while its stage, being reloaded, shows no such node. */
    private static String node(ExpandableListView list, int stage, int child) {
        return child < list.getExpandableListAdapter().getChildrenCount(stage)
                ? ((TextView) node(list, stage, child, R.id.tv_title)).getText().toString() : "";
    }

    private static String step(ListView steps, int position) {
        return ((TextView) TestSupport.row(steps, position).findViewById(R.id.tv_check_title)).getText().toString();
    }

    /** The edit screen of a new quality line of the manager's, once it shows the line's two stages. */
    private static EditQualityLineActivity edit(UserModel manager) throws Exception {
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
        return edit;
    }

    /**
     * A manager adds two nodes to the first stage of a new quality line and one to the second; the
     * stages list them, and a node renamed from its title keeps its stage and place.
     */
    @Test
    public void nodesAddedShowInTheirStageAndAreRenamedInPlace() throws Exception {
        TestSupport.useServer();
        EditQualityLineActivity edit = edit(TestSupport.logIn(2));
        ExpandableListView list = edit.findViewById(R.id.elv_list);
        ExpandableListAdapter nodes = list.getExpandableListAdapter();

        name(edit, add(list, 0), "水电开槽");
        TestSupport.await(() -> nodes.getChildrenCount(0) == 1);
        name(edit, add(list, 0), "水电验收");
        TestSupport.await(() -> nodes.getChildrenCount(0) == 2);
        name(edit, add(list, 1), "瓷砖铺贴");
        TestSupport.await(() -> nodes.getChildrenCount(1) == 1);
        assertEquals("水电开槽", node(list, 0, 0));
        assertEquals("水电验收", node(list, 0, 1));

        name(edit, node(list, 0, 0, R.id.tv_title), "开槽布管");
        TestSupport.await(() -> "开槽布管".equals(node(list, 0, 0)));
        name(edit, node(list, 1, 0, R.id.tv_title), "墙砖铺贴");
        TestSupport.await(() -> "墙砖铺贴".equals(node(list, 1, 0)));
        assertEquals(2, nodes.getChildrenCount(0));
        assertEquals("开槽布管", node(list, 0, 0));
        assertEquals("水电验收", node(list, 0, 1));
        assertEquals(1, nodes.getChildrenCount(1));
    }

    /**
     * The manager moves a node down and back up with its arrows, and on the node's editor adds two
     * steps and moves the first down.
     */
    @Test
    public void nodesAndStepsAreMoved() throws Exception {
        TestSupport.useServer();
        UserModel manager = TestSupport.logIn(2);
        EditQualityLineActivity edit = edit(manager);
        ExpandableListView list = edit.findViewById(R.id.elv_list);
        name(edit, add(list, 0), "水电开槽");
        TestSupport.await(() -> list.getExpandableListAdapter().getChildrenCount(0) == 1);
        name(edit, add(list, 0), "水电验收");
        TestSupport.await(() -> list.getExpandableListAdapter().getChildrenCount(0) == 2);

        node(list, 0, 0, R.id.iv_down).performClick();
        TestSupport.await(() -> "水电验收".equals(node(list, 0, 0)));
        assertEquals("水电开槽", node(list, 0, 1));
        node(list, 0, 1, R.id.iv_up).performClick();
        TestSupport.await(() -> "水电开槽".equals(node(list, 0, 0)));
        assertEquals("水电验收", node(list, 0, 1));

        node(list, 0, 0, R.id.iv_edit).performClick();
        EditAcceptanceActivity node = TestSupport.next(edit);
        node.findViewById(R.id.rl_process).performClick();
        for (String step : new String[] {"开槽", "布管"}) {
            node.mTitle.getRightText().performClick();
            EditProcessActivity editor = TestSupport.next(node);
            name(editor, editor.findViewById(R.id.ll_name), step);
            editor.mTitle.getRightText().performClick();
            TestSupport.await(editor::isFinishing);
            TestSupport.back(node, editor);
        }
        ListView steps = node.findViewById(R.id.lv_remote);
        TestSupport.await(() -> steps.getCount() == 2);
        TestSupport.row(steps, 0).findViewById(R.id.iv_down).performClick();
        TestSupport.await(() -> "布管".equals(step(steps, 0)));
        assertEquals("布管", step(steps, 0));
        assertEquals("开槽", step(steps, 1));
    }
}
