package com.landelin.ygtool.activity.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.casepackage.AddGraphicActivity;
import com.landelin.ygtool.activity.casepackage.DecorationCaseEditActivity;
import com.landelin.ygtool.activity.commodity.Supplier;
import com.landelin.ygtool.model.ArticleMoreModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DesignerCasesTest {
    /** Picks a photo from the album for the case's main picture; the crop screen writes it where asked. */
    private static void pickMainPicture(DecorationCaseEditActivity edit) throws Exception {
        edit.findViewById(R.id.iv_designer_picture).performClick();
        TestSupport.pickAndCrop(edit, "jpg");
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * A new case (or package) from the list's "add" (the view addId), its first page filled, on its
     * second page with its introduction.
     */
    public static DecorationCaseEditActivity add(Activity cases, int addId, String title) throws Exception {
        cases.findViewById(addId).performClick();
        DecorationCaseEditActivity edit = TestSupport.next(cases);
        pickMainPicture(edit);
        type(edit, R.id.et_name, title);
        type(edit, R.id.et_style, "北欧");
        type(edit, R.id.et_room_type, "两居");
        type(edit, R.id.et_area, "89");
        type(edit, R.id.et_price, "120000");
        edit.findViewById(R.id.btn_next).performClick();
        type(edit, R.id.et_introduce, "采光好");
        return edit;
    }

    /** Saves the case being edited and hands the list its result. */
    public static void commit(Activity cases, DecorationCaseEditActivity edit) throws Exception {
        edit.findViewById(R.id.tv_commit).performClick();
        TestSupport.await(edit::isFinishing);
        TestSupport.back(cases, edit);
    }

    /** The list's one case, opened with its "编辑" once it shows its one picture group. */
    private static DecorationCaseEditActivity edit(DesignerCaseEditActivity cases) throws Exception {
        ListView list = cases.findViewById(R.id.lv_case);
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        Supplier.shown(TestSupport.row(list, 0), "编辑").performClick();
        DecorationCaseEditActivity edit = TestSupport.next(cases);
        TestSupport.await(() -> ((RecyclerView) edit.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 1);
        return edit;
    }

    /** The case's picture group, opened. */
    private static AddGraphicActivity group(DecorationCaseEditActivity edit) throws Exception {
        TestSupport.drawn((RecyclerView) edit.findViewById(R.id.rv_list), 0).findViewById(R.id.iv_img).performClick();
        return TestSupport.nextCopy(edit);
    }

    /** Of a case's two pictures picked from the album, the one removed in editing is gone when the case opens again. */
    @Test
    public void aPictureRemovedFromACaseIsGone() throws Exception {
        TestSupport.logIn(3);
        DesignerCaseEditActivity cases = Robolectric.buildActivity(DesignerCaseEditActivity.class).setup().get();
        DecorationCaseEditActivity edit = add(cases, R.id.tv_add, "江景两居");
        edit.findViewById(R.id.iv_add).performClick();
        AddGraphicActivity group = TestSupport.nextCopy(edit);
        for (int i = 0; i < 2; i++) {
            TestSupport.drawn((RecyclerView) group.findViewById(R.id.rv_list), i).findViewById(R.id.iv_img).performClick();
            shadowOf(group).receiveResult(shadowOf(group).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(TestSupport.picture("png"))));
        }
        group.findViewById(R.id.btn_save_back).performClick();
        TestSupport.back(edit, group);
        commit(cases, edit);

        edit = edit(cases);
        group = group(edit);
        TestSupport.drawn((RecyclerView) group.findViewById(R.id.rv_list), 0).findViewById(R.id.iv_img).performLongClick();
        TestSupport.confirm();
        group.findViewById(R.id.btn_save_back).performClick();
        TestSupport.back(edit, group);
        edit.findViewById(R.id.btn_next).performClick();
        commit(cases, edit);

        RecyclerView pictures = group(edit(cases)).findViewById(R.id.rv_list);
        assertEquals(2, pictures.getAdapter().getItemCount());
    }

    /** Two cases saved with their main pictures show in the designer's case list with those pictures. */
    @Test
    public void twoCasesShowWithTheirPictures() throws Exception {
        TestSupport.logIn(3);
        DesignerCaseEditActivity cases = Robolectric.buildActivity(DesignerCaseEditActivity.class).setup().get();
        ListView list = cases.findViewById(R.id.lv_case);
        for (String title : new String[] {"江景两居", "原木三居"}) {
            commit(cases, add(cases, R.id.tv_add, title));
        }

        TestSupport.await(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            String picture = ((ArticleMoreModel) list.getAdapter().getItem(i)).getImage();
            assertTrue(picture, picture.startsWith("http://127.0.0.1") && picture.endsWith(".jpg"));
        }
    }

    /** The first page does not move on without the main picture. */
    @Test
    public void aCaseNeedsItsMainPicture() throws Exception {
        TestSupport.logIn(3);
        DecorationCaseEditActivity edit = Robolectric.buildActivity(DecorationCaseEditActivity.class).setup().get();
        type(edit, R.id.et_name, "江景两居");

        edit.findViewById(R.id.btn_next).performClick();

        assertEquals("请先添加主图", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, edit.findViewById(R.id.ll_info).getVisibility());
    }
}
