/*
 * Covers maintenance reminders and photos for an owner's project, a manager's project, and notice
 * terms. The period helper fills both dates on the time screen through date picker dialogs and
 * saves. The remind helper adds one reminder through its add, name-edit and name-list screens, and
 * checks that leaving is refused until a name and a period are set. The photos helper opens the
 * photo screen and either takes photos or removes the first one. The tests chain these helpers,
 * return from each child screen with TestSupport.back, and rebuild screens from their intents to
 * check what was stored.
 */
package com.landelin.ygtool.activity.owner.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.foreman.home.MaintenanceForemanAddActivity;
import com.landelin.ygtool.activity.photo.SelectPhotoActivity;
import com.landelin.ygtool.activity.project.ProjectInfoActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.ShowMaintenanceChildModel;
import com.landelin.ygtool.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;


@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {
    /** Picks a period from 1 January of the first year to 1 January of the second on the time screen. */
    private static void period(Activity caller, int from, int to) throws Exception {
        // The time screen is taken as the activity the caller started last.
        MaintenanceTimeActivity time = TestSupport.next(caller);
        // from and to are years; the month is passed as 0 and the day as 1, so period(add, 2024,
        // 2026) shows as "2024/01/01至2026/01/01".
        int[] ends = {from, to};
        int[] rows = {R.id.ll_start_time, R.id.ll_end_time};
        int[] dates = {R.id.tv_start_time, R.id.tv_end_time};
        // Index 0 handles the start row, picker and text, and index 1 the end ones; the three
        // arrays line up by index.
        for (int i = 0; i < 2; i++) {
            time.findViewById(rows[i]).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePickerDialog months count from zero, so month 0 is January.
            picker.updateDate(ends[i], 0, 1);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TextView date = time.findViewById(dates[i]);
            // The test waits for the date text to fill before moving on to the next row.
            TestSupport.await(() -> date.getText().length() > 0);
        }
        // The right title text saves the period, and TestSupport.back then returns to the caller.
        time.mTitle.getRightText().performClick();
        TestSupport.back(caller, time);
    }

    /**
     * Adds a reminder with this shop name, the soft-furnishing name offered at this position and a
     * warranty, saving it each time; leaving early is refused.
     */
    private static void remind(MaintenanceRemindOwnerActivity reminders, String shop, int pick) throws Exception {
        reminders.mTitle.getRightText().performClick();
        MaintenanceRemind2AddOwnerActivity add = TestSupport.next(reminders);
        add.findViewById(R.id.ll_shop_name).performClick();
        MaintenanceInfoEditActivity name = TestSupport.next(add);
        ((EditText) name.findViewById(R.id.et_name)).setText(shop);
        name.mTitle.getRightText().performClick();
        TestSupport.back(add, name);
        // The add screen's title reading 编辑 is the signal that the shop name has come back.
        TestSupport.await(() -> "编辑".contentEquals(add.mTitle.getTitleText().getText()));
        add.findViewById(R.id.ll_name).performClick();
        ListView names = TestSupport.next(add).findViewById(R.id.lv_list);
        // Three names are expected to be offered.
        TestSupport.await(() -> names.getCount() == 3);
        // The label is read before the click, so it can be compared with what the add screen shows
        // afterwards.
        String picked = ((TextView) TestSupport.row(names, pick).findViewById(R.id.tv_typename)).getText().toString();
        names.performItemClick(null, pick, 0);
        // The list's context is the name-list screen, which is the activity being left.
        TestSupport.back(add, (Activity) names.getContext());
        TestSupport.await(() -> picked.equals(((TextView) add.findViewById(R.id.tv_name)).getText().toString()));
        // With a name but no period set, pressing back must show the refusal toast rather than
        // close the screen.
        add.onBackPressed();
        assertEquals("请设置维保清单名称和维保时间", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.ll_time).performClick();
        period(add, 2024, 2026);
        TextView warranty = add.findViewById(R.id.tv_time);
        TestSupport.await(() -> "2024/01/01至2026/01/01".contentEquals(warranty.getText()));
        assertEquals("2024/01/01至2026/01/01", warranty.getText().toString());
        // With both the name and the period set, pressing back finishes the screen.
        add.onBackPressed();
        assertTrue(add.isFinishing());
        TestSupport.back(reminders, add);
    }

    /** Two reminders added from the project tab are listed once each, with their shops and picked names. */
    @Test
    public void twoRemindersAreListedOnceEach() throws Exception {
        // Opens the reminders screen from the project menu row rl_menu_fix_setting, for the given
        // phone and project.
        MaintenanceRemindOwnerActivity reminders = TestSupport.projectMenu("13800001451", "翠湖 11-1", R.id.rl_menu_fix_setting);
        View hard = reminders.findViewById(R.id.iv_hard_remind);
        // The hard-remind icon turning visible is awaited before reminders are added.
        TestSupport.await(() -> hard.getVisibility() == View.VISIBLE);

        remind(reminders, "宜家家居", 0);
        remind(reminders, "顾家沙发", 1);
        ListView list = reminders.findViewById(R.id.lv_list);
        // the list's reload after the first reminder may answer the second before its name is picked
        TestSupport.await(() -> list.getAdapter().getCount() == 2
                && "床垫".contentEquals(((TextView) TestSupport.row(list, 1).findViewById(R.id.tv_name)).getText()));
        // Rows follow the order the reminders were added: pick 0 gave 沙发 and pick 1 gave 床垫.
        assertEquals("宜家家居", ((TextView) TestSupport.row(list, 0).findViewById(R.id.tv_company1)).getText().toString());
        assertEquals("顾家沙发", ((TextView) TestSupport.row(list, 1).findViewById(R.id.tv_company1)).getText().toString());
        assertEquals("沙发", ((TextView) TestSupport.row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("床垫", ((TextView) TestSupport.row(list, 1).findViewById(R.id.tv_name)).getText().toString());
        // The surface period was never set on this screen, so it is expected to read as unset.
        assertEquals("表面工程：未设置", ((TextView) reminders.findViewById(R.id.tv_hard_time1)).getText().toString());
    }

    /** Opens the photo screen from the row, takes photos with the camera or removes the first one, and goes back. */
    private static void photos(Activity caller, int row, int taken) throws Exception {
        caller.findViewById(row).performClick();
        // The photo screen is reached through TestSupport.nextCopy rather than next.
        SelectPhotoActivity photos = TestSupport.nextCopy(caller);
        for (int i = 0; i < taken; i++) {
            photos.mTitle.getRightText().performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
            TestSupport.photoTaken(photos);
        }
        // A count of zero means removal: the first drawn item is long-clicked and the removal is
        // confirmed.
        if (taken == 0) {
            TestSupport.drawn((RecyclerView) photos.findViewById(R.id.rv_photo), 0).findViewById(R.id.iv_add_pic).performLongClick();
            TestSupport.confirm();
        }
        photos.onBackPressed();
        TestSupport.back(caller, photos);
    }

    /**
     * A manager opens a new project's decoration maintenance from the project and sets its surface
     * period; of two photos added, the one removed is gone when the maintenance reopens.
     */
    @Test
    public void theManagersMaintenanceOpensForANewProject() throws Exception {
        TestSupport.useServer();
        TestSupport.logIn("13800001452", 2);
        ProjectInfoActivity info = TestSupport.projectPage(TestSupport.project("翠湖 11-2"), "翠湖 11-2");
        // The maintenance entry is inside the first row of the project page's list.
        TestSupport.row((RecyclerView) info.findViewById(R.id.rv_list), 0).findViewById(R.id.ll_fix_setting).performClick();
        MaintenanceForemanAddActivity maintenance = TestSupport.next(info);
        TextView photos = maintenance.findViewById(R.id.tv_size);
        // A new project starts with "0张".
        TestSupport.await(() -> "0张".contentEquals(photos.getText()));

        maintenance.findViewById(R.id.ll_remind1).performClick();
        period(maintenance, 2024, 2029);
        TextView surface = maintenance.findViewById(R.id.tv_time1);
        TestSupport.await(() -> "2024/01/01至2029/01/01".contentEquals(surface.getText()));
        assertEquals("2024/01/01至2029/01/01", surface.getText().toString());

        // Two photos are taken and then one is removed, so 2 − 1 = 1, and the rebuilt screen must
        // read "1张".
        photos(maintenance, R.id.ll_image, 2);
        TestSupport.await(() -> "2张".contentEquals(photos.getText()));
        photos(maintenance, R.id.ll_image, 0);
        // A new instance built from the same intent shows what was stored, not the first screen's
        // state.
        TextView reopened = Robolectric.buildActivity(MaintenanceForemanAddActivity.class, maintenance.getIntent()).setup().get()
                .findViewById(R.id.tv_size);
        TestSupport.await(() -> "1张".contentEquals(reopened.getText()));
        assertEquals("1张", reopened.getText().toString());
    }

    /** A photo taken for a notice term and then removed is gone when the term's photos reopen. */
    @Test
    public void aNoticePhotoRemovedIsGone() throws Exception {
        TestSupport.useServer();
        UserModel owner = TestSupport.logIn(1);
        HashMap<String, Object> notice = new HashMap<>();
        notice.put("project_id", TestSupport.project("翠湖 11-3"));
        TestSupport.Recorder hard = new TestSupport.Recorder();
        ProtocolBill.getInstance().requestMaintenanceChildren(hard, "1", (String) notice.get("project_id"));
        // await() returns the Recorder, whose success response holds the maintenance children; the
        // id of the first one becomes maintain_id.
        notice.put("maintain_id", ((ShowMaintenanceChildModel) hard.await().success.getResponse()).getInfo().get(0).getId());
        notice.put("isAddPhoto", "2");
        // This call's Recorder is not awaited before the terms screen is built.
        ProtocolBill.getInstance().setMaintenanceNotice(new TestSupport.Recorder(), owner.getUserid(),
                (String) notice.get("project_id"), (String) notice.get("maintain_id"), "1", "2");
        Intent terms = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailsActivity.class).putExtra("data", notice);
        ListView list = Robolectric.buildActivity(NoticeDetailsActivity.class, terms).setup().get().findViewById(R.id.lv_notice_details);
        // The notice is expected to list one term.
        TestSupport.await(() -> list.getAdapter().getCount() == 1);

        TestSupport.row(list, 0).findViewById(R.id.iv_pic1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        // photoTaken is given the terms screen, which is the list's context.
        TestSupport.photoTaken((Activity) list.getContext());
        // iv_pic2 becoming visible is awaited as the sign that the first photo was added.
        TestSupport.await(() -> TestSupport.row(list, 0).findViewById(R.id.iv_pic2).getVisibility() == View.VISIBLE);
        TestSupport.row(list, 0).findViewById(R.id.iv_pic1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_delete).performClick();
        // After the delete, iv_pic2 is expected to become GONE again.
        TestSupport.await(() -> TestSupport.row(list, 0).findViewById(R.id.iv_pic2).getVisibility() == View.GONE);
        // The terms screen is rebuilt from the same intent to check that the removal was stored.
        ListView reopened = Robolectric.buildActivity(NoticeDetailsActivity.class, terms).setup().get().findViewById(R.id.lv_notice_details);
        TestSupport.await(() -> reopened.getAdapter().getCount() == 1);
        assertEquals(View.GONE, TestSupport.row(reopened, 0).findViewById(R.id.iv_pic2).getVisibility());
    }
}
