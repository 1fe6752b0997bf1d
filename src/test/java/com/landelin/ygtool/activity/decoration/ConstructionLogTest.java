/*
 * Robolectric tests, run against the server, of construction logs, node picking and node
 * acceptance on the quality line. project() sets up data directly through the API and
 * ProtocolBill: it creates the owner's project, adds the manager as a member, adds a named node,
 * finds that node's id among the fetched nodes and adds a check step to it. logged() then saves a
 * log on that step. The tests go on to drive the screens, through acceptance() for a node's
 * acceptance screen and newLog() for a fresh construction screen. Which user and role are current
 * is shared static state (useUser, logIn, BaseActivity.setNowType), so each test sets it before it
 * opens any screen.
 */
package com.landelin.ygtool.activity.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.TestSupport.Recorder;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.activity.project.ProjectInfoActivity;
import com.landelin.ygtool.activity.qualityline.EditQualityLineActivity;
import com.landelin.ygtool.activity.qualityline.QualityLineNodesTest;
import com.landelin.ygtool.bill.ApiService;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.bill.RetrofitClient;
import com.landelin.ygtool.model.InspectedShowModel;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.model.qualityline.ProcessModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Supplier;


@RunWith(RobolectricTestRunner.class)
public class ConstructionLogTest {
    /** The position of the node of this name in a list of nodes, -1 while there is none. */
    private static int node(ListView nodes, String name) {
        // A linear scan over the list's items; each item must be a ProcessModel, or the cast
        // fails.
        for (int i = 0; i < nodes.getCount(); i++) {
            if (name.equals(((ProcessModel) nodes.getItemAtPosition(i)).getName())) {
                return i;
            }
        }
        // Callers use a negative result as "not there yet" inside their awaits.
        return -1;
    }

    /**
     * An owner's project with the manager as a member, on the standard quality line, with a node
     * of this name that has an on-site check; gives the project's id and the node's.
     */
    private static String[] project(UserModel owner, UserModel manager, String name) throws Exception {
        // The session is switched to the owner so that the project is created as theirs.
        TestSupport.useUser(owner);
        String projectId = TestSupport.project("翠湖 5-2");
        // blockingFirst makes the membership call finish before the node is added.
        RetrofitClient.createRetrofit().create(ApiService.class).addProjectMember("rq", manager.getUserid(), projectId, "2", "3", "").blockingFirst();
        ProtocolBill bill = ProtocolBill.getInstance();
        Recorder added = new Recorder();
        bill.addOrUpdateTask(added, "1", "1", name, manager.getUserid(), "1", "");
        // Waiting on the Recorder lets the later fetch see the node just added.
        added.await();
        Recorder nodes = new Recorder();
        bill.fetchProcess(nodes, "", "1");
        String node = null;
        // Keeps the id of the last node with this name; if none matches, node stays null and the
        // step call below receives null.
        for (ProcessModel p : (ArrayList<ProcessModel>) nodes.await().success.getResponse()) {
            node = name.equals(p.getName()) ? p.getId() : node;
        }
        Recorder step = new Recorder();
        // The step is attached to the node id found above, and the step's creator is the manager.
        bill.addOrUpdateTaskItem(step, "1", node, "槽深 2 厘米", manager.getUserid(), "1", "", "1", "开槽", "1", "");
        step.await();
        // Callers index the result as 0 for the project id and 1 for the node id.
        return new String[] {projectId, node};
    }

    /** As project() for the node 墙面找平, with the manager's log on its on-site check (开槽完成). */
    public static String[] logged(UserModel owner, UserModel manager) throws Exception {
        String[] ids = project(owner, manager, "墙面找平");
        Recorder shown = new Recorder();
        // The owner's view of the node gives the on-site step's id; the first locale step is the
        // one logged on.
        ProtocolBill.getInstance().getInspectedShow(shown, owner.getUserid(), ids[1], ids[0]);
        String step = ((InspectedShowModel) shown.await().success.getResponse()).getLocale_step().get(0).getId();
        Recorder saved = new Recorder();
        // The log is saved as the manager with an empty image list, which is written as "[]", and
        // the text 开槽完成.
        ProtocolBill.getInstance().selectInspectedImageWithDescription(saved, manager.getUserid(), "[]", step,
                "1", ids[0], "开槽完成");
        saved.await();
        return ids;
    }

    /** The acceptance screen that the first step of the quality line's progress header opens; opener opens the line. */
    private static AcceptanceActivity acceptance(Activity screen, View opener) throws Exception {
        // Because the click sits inside the await, it is retried until performClick reports a
        // listener, which covers an opener whose click handler is set only once data has loaded.
        TestSupport.await(opener::performClick);
        QualityLineActivity line = TestSupport.next(screen);
        ExpandableListView list = line.findViewById(R.id.elv_list);
        // The header is built straight from the adapter's view 0; its progress name fills in only
        // once the line has loaded, hence the await.
        View header = list.getAdapter().getView(0, null, list);
        TestSupport.await(() -> "墙面找平".contentEquals(((TextView) header.findViewById(R.id.tv_progress_name1)).getText()));
        header.findViewById(R.id.ll_progress1).performClick();
        AcceptanceActivity acceptance = TestSupport.next(line);
        // Waiting for the node name in the title shows that the acceptance screen has loaded the
        // node before callers read it.
        TestSupport.await(() -> "墙面找平".contentEquals(acceptance.mTitle.getTitleText().getText()));
        return acceptance;
    }

    /** The construction screen of a new log (i_id -1) on the standard line (process 1), opened by a new manager logged in. */
    private static ConstructionActivity newLog() throws Exception {
        TestSupport.useServer();
        TestSupport.logIn(2);
        // logIn(2) creates the manager, and setNowType(2) puts the app into the same role for the
        // screens built afterwards.
        BaseActivity.setNowType(2);
        HashMap<String, String> ids = new HashMap<>();
        // i_id "-1" asks for a new log, and process_id "1" picks the standard line.
        ids.put("i_id", "-1");
        ids.put("process_id", "1");
        return Robolectric.buildActivity(ConstructionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConstructionActivity.class).putExtra("data", ids)).setup().get();
    }

    /**
     * The manager picks the node on the construction screen (not before: "请先选择节点"), takes a
     * photo, selects it, describes it and submits; the project's progress lists the log.
     */
    @Test
    public void aConstructionLogShowsOnTheProjectsProgress() throws Exception {
        TestSupport.useServer();
        UserModel manager = TestSupport.register("13800001412", 2);
        // Only the project id is needed here; the owner stays the current user until useUser
        // switches to the manager.
        String projectId = project(TestSupport.register("13800001411", 1), manager, "水电开槽")[0];
        TestSupport.useUser(manager);
        BaseActivity.setNowType(2);
        ProjectInfoActivity info = TestSupport.projectPage(projectId, "翠湖 5-2");
        // The progress area of the first project card opens the quality line, where two stages are
        // expected before adding a log.
        TestSupport.row((RecyclerView) info.findViewById(R.id.rv_list), 0).findViewById(R.id.ll_project_progress).performClick();
        QualityLineActivity progress = TestSupport.next(info);
        ExpandableListView stages = progress.findViewById(R.id.elv_list);
        TestSupport.await(() -> stages.getExpandableListAdapter().getGroupCount() == 2);
        progress.findViewById(R.id.add_project).performClick();
        ConstructionActivity log = TestSupport.next(progress);

        // Tapping the camera before any node is picked only shows a toast and opens nothing.
        log.findViewById(R.id.iv_camera).performClick();
        assertEquals("请先选择节点", ShadowToast.getTextOfLatestToast());
        log.findViewById(R.id.select_node).performClick();
        NodeSelectActivity nodes = TestSupport.next(log);
        ListView stageList = nodes.findViewById(R.id.list_one);
        ListView nodeList = nodes.findViewById(R.id.list_two);
        // Stage 0 is tapped inside the condition, on every poll, until its node list contains
        // 水电开槽, since both lists load late.
        TestSupport.await(() -> stageList.getCount() > 0 && stageList.performItemClick(null, 0, 0)
                && node(nodeList, "水电开槽") >= 0);
        nodeList.performItemClick(null, node(nodeList, "水电开槽"), 0);
        TestSupport.back(log, nodes);
        TextView name = log.findViewById(R.id.tv_nodename);
        TextView status = log.findViewById(R.id.tv_status);
        // The status reads 保存并提交 once the picked node has been applied to the screen.
        TestSupport.await(() -> "保存并提交".contentEquals(status.getText()));

        log.findViewById(R.id.iv_camera).performClick();
        SelectPhotographActivity album = TestSupport.next(log);
        // TestSupport.started gives the camera intent the album launched; after photoTaken,
        // feeding RESULT_OK back adds the photo to the grid.
        Intent camera = TestSupport.started(album);
        TestSupport.photoTaken();
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK, null);
        TestSupport.await(() -> album.findViewById(R.id.gv_photo) != null
                && ((android.widget.GridView) album.findViewById(R.id.gv_photo)).getCount() == 1);
        album.findViewById(R.id.ll_save).performClick();
        TestSupport.back(log, album);
        RecyclerView photos = log.findViewById(R.id.rcy_photo);
        // After one photo the photo adapter holds two items; row 0 is then tapped to select the
        // photo for the log.
        TestSupport.await(() -> photos.getAdapter().getItemCount() == 2);
        TestSupport.row(photos, 0).performClick();
        ((EditText) log.findViewById(R.id.ed_content)).setText("开槽完成，待验收");
        log.findViewById(R.id.add_project).performClick();
        // Submitting finishes the screen once the log is saved, and back then returns to the
        // progress screen, which reloads.
        TestSupport.await(log::isFinishing);
        TestSupport.back(progress, log);

        // Stage 0 of the progress gains one child, the new log, whose title and content are read
        // from a child view built directly.
        TestSupport.await(() -> stages.getExpandableListAdapter().getChildrenCount(0) == 1);
        View row = stages.getExpandableListAdapter().getChildView(0, 0, false, null, stages);
        assertEquals("水电开槽", name.getText().toString());
        assertEquals("水电开槽", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("开槽完成，待验收", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
    }

    /** The construction log's node picker opens on its stage and offers that stage's nodes before any stage is tapped. */
    @Test
    public void theNodePickerOffersItsStagesNodesAtOnce() throws Exception {
        ConstructionActivity log = newLog();
        log.findViewById(R.id.select_node).performClick();
        NodeSelectActivity nodes = TestSupport.next(log);
        ListView nodeList = nodes.findViewById(R.id.list_two);
        // No stage is tapped here: the node list is expected to fill for the log's stage on its
        // own.
        TestSupport.await(() -> node(nodeList, "水电开槽") >= 0);
        assertFalse("the stage's nodes are offered", node(nodeList, "水电开槽") < 0);
        nodeList.performItemClick(null, node(nodeList, "水电开槽"), 0);
        TestSupport.back(log, nodes);
        assertEquals("水电开槽", ((TextView) log.findViewById(R.id.tv_nodename)).getText().toString());
    }

    /**
     * A node that the manager adds to the standard line from the construction log's node picker is
     * offered there and picked; the line's fixed nodes are not offered.
     */
    @Test
    public void aNodeTheManagerAddsIsOfferedAndPicked() throws Exception {
        ConstructionActivity log = newLog();
        log.findViewById(R.id.select_node).performClick();
        NodeSelectActivity nodes = TestSupport.next(log);
        // The top-right icon of the picker opens the quality line editor.
        nodes.findViewById(R.id.im_right).performClick();
        EditQualityLineActivity edit = TestSupport.next(nodes);
        ExpandableListView line = edit.findViewById(R.id.elv_list);
        TestSupport.await(() -> line.getExpandableListAdapter().getGroupCount() == 2
                && line.getExpandableListAdapter().getChildrenCount(0) >= 2);
        // The count before adding is kept so that the await can check the list grew by exactly
        // one.
        int shown = line.getExpandableListAdapter().getChildrenCount(0);
        // QualityLineNodesTest helpers add a node to group 0 and name it 地面找平.
        QualityLineNodesTest.name(edit, QualityLineNodesTest.add(line, 0), "地面找平");
        TestSupport.await(() -> line.getExpandableListAdapter().getChildrenCount(0) == shown + 1);
        TestSupport.back(nodes, edit);

        ListView stageList = nodes.findViewById(R.id.list_one);
        ListView nodeList = nodes.findViewById(R.id.list_two);
        TestSupport.await(() -> stageList.getCount() > 0 && stageList.performItemClick(null, 0, 0)
                && node(nodeList, "地面找平") >= 0);
        // The line's fixed node 开工交底 must not be offered in the picker.
        assertEquals(-1, node(nodeList, "开工交底"));
        nodeList.performItemClick(null, node(nodeList, "地面找平"), 0);
        TestSupport.back(log, nodes);
        assertEquals("地面找平", ((TextView) log.findViewById(R.id.tv_nodename)).getText().toString());
    }

    /**
     * The owner's project tab shows the manager's log in its progress and opens it for acceptance;
     * the quality line's progress header opens the node's acceptance screen, which shows it not
     * started, so quick acceptance is refused.
     */
    @Test
    public void theOwnerSeesTheLogAndItsAcceptanceScreen() throws Exception {
        TestSupport.useServer();
        logged(TestSupport.register("13800001421", 1), TestSupport.register("13800001422", 2));
        // logged() leaves the owner as the current user, because project() switched to them, so
        // only the role type is set here.
        BaseActivity.setNowType(1);

        HomeActivity home = TestSupport.projectTab("翠湖 5-2");
        // v_progress1 is the project tab's latest progress entry; its content fills
        // asynchronously.
        View latest = home.findViewById(R.id.v_progress1);
        TextView note = latest.findViewById(R.id.tv_progress_content);
        TestSupport.await(() -> "开槽完成".contentEquals(note.getText()));
        assertEquals("开槽完成", note.getText().toString());
        assertEquals("墙面找平", ((TextView) latest.findViewById(R.id.tv_progress_name)).getText().toString());
        latest.performClick();
        ConstructionActivity log = TestSupport.next(home);
        TextView status = log.findViewById(R.id.tv_status);
        TextView content = log.findViewById(R.id.tv_content);
        // Opened by the owner, the log shows 确认验收 as its status, along with the manager's text.
        TestSupport.await(() -> "确认验收".contentEquals(status.getText()) && "开槽完成".contentEquals(content.getText()));
        assertEquals("确认验收", status.getText().toString());
        assertEquals("开槽完成", content.getText().toString());

        // 更多进度 (ll_more_progress) opens the quality line, and acceptance() goes on to the first
        // node's screen.
        AcceptanceActivity acceptance = acceptance(home, home.findViewById(R.id.ll_more_progress));
        assertEquals("未开始", ((TextView) acceptance.findViewById(R.id.tv_status)).getText().toString());
        // The node has not been started, so the check button only shows the 项目未开始 toast.
        acceptance.findViewById(R.id.btn_check).performClick();
        assertEquals("项目未开始", ShadowToast.getTextOfLatestToast());
    }

    /** On the node's acceptance screen the manager starts the node and finishes it, and the owner then accepts it. */
    @Test
    public void theManagerStartsAndFinishesANodeAndTheOwnerAcceptsIt() throws Exception {
        TestSupport.useServer();
        UserModel owner = TestSupport.logIn(1);
        // Each logIn creates a new account of that role; the manager is the one logged in last.
        UserModel manager = TestSupport.logIn(2);
        String projectId = logged(owner, manager)[0];
        // logged() switched the session to the owner, so it is switched back to the manager.
        TestSupport.useUser(manager);
        BaseActivity.setNowType(2);
        ProjectInfoActivity info = TestSupport.projectPage(projectId, "翠湖 5-2");
        AcceptanceActivity node = acceptance(info,
                TestSupport.row((RecyclerView) info.findViewById(R.id.rv_list), 0).findViewById(R.id.ll_project_progress));
        TextView status = node.findViewById(R.id.tv_status);
        Button check = node.findViewById(R.id.btn_check);
        // The same button steps through the states: the first tap starts the node and its label
        // becomes 完成, and the second finishes it and the label becomes 提醒业主.
        check.performClick();
        TestSupport.await(() -> "已开始".contentEquals(status.getText()));
        assertEquals("完成", check.getText().toString());
        check.performClick();
        TestSupport.await(() -> "已完成".contentEquals(status.getText()));
        assertEquals("提醒业主", check.getText().toString());

        TestSupport.useUser(owner);
        BaseActivity.setNowType(1);
        HomeActivity home = TestSupport.projectTab("翠湖 5-2");
        AcceptanceActivity acceptance = acceptance(home, home.findViewById(R.id.ll_more_progress));
        Button accept = acceptance.findViewById(R.id.btn_check);
        TestSupport.await(() -> "已完成".contentEquals(((TextView) acceptance.findViewById(R.id.tv_status)).getText()));
        accept.performClick();
        // The owner's acceptance asks for confirmation; once accepted, the button reads 已验收 and is
        // disabled.
        TestSupport.confirm();
        TestSupport.await(() -> "已验收".contentEquals(accept.getText()));
        assertEquals("已验收", accept.getText().toString());
        assertFalse(accept.isEnabled());
    }

    /** On the node's acceptance screen the manager sets the start date, and the date picker opened again starts on it. */
    @Test
    public void theStartDateSetOnANodeIsWhereThePickerOpensAgain() throws Exception {
        TestSupport.useServer();
        UserModel manager = TestSupport.logIn(2);
        String projectId = logged(TestSupport.logIn(1), manager)[0];
        TestSupport.useUser(manager);
        BaseActivity.setNowType(2);
        ProjectInfoActivity info = TestSupport.projectPage(projectId, "翠湖 5-2");
        AcceptanceActivity node = acceptance(info,
                TestSupport.row((RecyclerView) info.findViewById(R.id.rv_list), 0).findViewById(R.id.ll_project_progress));
        node.findViewById(R.id.ll_start_time_setting).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2027, 2, 15 is shown as 2027/03/15.
        picker.updateDate(2027, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView start = node.findViewById(R.id.tv_start_time);
        TestSupport.await(() -> "2027/03/15".contentEquals(start.getText()));

        node.findViewById(R.id.ll_start_time_setting).performClick();
        // Reopening the picker must start on the saved date, so the month is again the zero-based
        // 2.
        DatePicker again = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertEquals(2027, again.getYear());
        assertEquals(2, again.getMonth());
        assertEquals(15, again.getDayOfMonth());
    }

    /**
     * The manager starts the node from its check step's photo, photographs the step twice and picks
     * both photos in the album: the step counts 2张, and the album opened again shows both picked.
     */
    @Test
    public void twoPhotosOfACheckStepCountAndStayPicked() throws Exception {
        TestSupport.useServer();
        UserModel manager = TestSupport.logIn(2);
        String[] ids = logged(TestSupport.logIn(1), manager);
        Recorder step = new Recorder();
        // A second step is added to the logged node, which gives the acceptance screen's step list
        // two rows.
        ProtocolBill.getInstance().addOrUpdateTaskItem(step, "1", ids[1], "平整度 3 毫米内", manager.getUserid(), "1", "", "2", "靠尺", "0", "");
        step.await();
        TestSupport.useUser(manager);
        BaseActivity.setNowType(2);
        ProjectInfoActivity info = TestSupport.projectPage(ids[0], "翠湖 5-2");
        AcceptanceActivity node = acceptance(info,
                TestSupport.row((RecyclerView) info.findViewById(R.id.rv_list), 0).findViewById(R.id.ll_project_progress));
        ListView steps = node.findViewById(R.id.lv_remote);
        TestSupport.await(() -> steps.getCount() == 2);
        // Tapping the first step's photo icon on an unstarted node asks to start it; once
        // confirmed, the node reads 已开始 and the shoot album opens.
        TestSupport.row(steps, 0).findViewById(R.id.iv_check_photo).performClick();
        TestSupport.confirm();
        TestSupport.await(() -> "已开始".contentEquals(((TextView) node.findViewById(R.id.tv_status)).getText()));
        ShootAlbumActivity album = TestSupport.next(node);
        GridView photos = album.findViewById(R.id.gv_photo);
        // Two camera rounds; taken copies i because the lambda can only capture an effectively
        // final variable.
        for (int i = 1; i <= 2; i++) {
            Intent camera = TestSupport.started(album);
            TestSupport.photoTaken();
            shadowOf(album).receiveResult(camera, Activity.RESULT_OK, null);
            int taken = i;
            TestSupport.await(() -> photos.getCount() == taken);
            // ll_photo is tapped after each photo; the next round expects a newly started camera
            // intent from the album.
            album.findViewById(R.id.ll_photo).performClick();
        }
        // Both photos are picked before saving; the count and the picks are then checked on the
        // acceptance screen and in the album reopened.
        TestSupport.row(photos, 0).findViewById(R.id.iv_photo).performClick();
        TestSupport.row(photos, 1).findViewById(R.id.iv_photo).performClick();
        album.findViewById(R.id.ll_save).performClick();
        TestSupport.await(album::isFinishing);
        TestSupport.back(node, album);
        // The Supplier re-reads row 0 on each call, because the row is rebuilt as the list
        // reloads.
        Supplier<String> count = () -> ((TextView) TestSupport.row(steps, 0).findViewById(R.id.tv_photo_size)).getText().toString();
        TestSupport.await(() -> "2张".equals(count.get()));
        assertEquals("2张", count.get());

        TestSupport.row(steps, 0).findViewById(R.id.iv_check_photo).performClick();
        ShootAlbumActivity again = TestSupport.next(node);
        GridView shown = again.findViewById(R.id.gv_photo);
        TestSupport.await(() -> shown.getCount() == 2);
        // Both photos show their pick marker, so the earlier picks came back with the step.
        assertEquals(View.VISIBLE, TestSupport.row(shown, 0).findViewById(R.id.iv_photo_select).getVisibility());
        assertEquals(View.VISIBLE, TestSupport.row(shown, 1).findViewById(R.id.iv_photo_select).getVisibility());
    }

    /** 全部进度 on the progress header of a project with no step yet opens the whole quality line. */
    @Test
    public void allProgressOpensTheLineOfAProjectWithoutSteps() throws Exception {
        TestSupport.useServer();
        TestSupport.logIn(1);
        HashMap<String, String> ids = new HashMap<>();
        ids.put("process_id", "1");
        ids.put("project_id", TestSupport.project("翠湖 5-2"));
        // The quality line is opened directly, for a project that has no steps yet.
        QualityLineActivity line = Robolectric.buildActivity(QualityLineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QualityLineActivity.class).putExtra("data", ids)).setup().get();
        ExpandableListView list = line.findViewById(R.id.elv_list);
        View enter = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_enter);
        // The enter link gets its click listener only once the line has loaded.
        TestSupport.await(enter::hasOnClickListeners);
        enter.performClick();
        // 全部进度 starts another QualityLineActivity, which is checked by its class name.
        assertEquals(QualityLineActivity.class.getName(), shadowOf(line).getNextStartedActivity().getComponent().getClassName());
    }
}
