/*
 * Drives the company data screen 公司资料 and the company home editor 首页编辑 against the test server. It
 * checks that names, introductions and tags saved on one screen come back when that screen or the
 * other opens again. The revise helper edits one row through its dialog, and filledIn uses it to
 * fill several rows before a save. The last two tests build 公司标签 directly with a tags extra and
 * lay its tag list out at a fixed size, so scrolling and deleting can be checked.
 */
package com.landelin.ygtool.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CompanyDataTest {
    /** On 公司资料: taps the row, types the text into the dialog that opens and confirms it. */
    public static void revise(SetCompanyDataActivity screen, int row, String text) {
        screen.findViewById(row).performClick();
        // The row's click opens the dialog, so the latest dialog is this row's editor only when it
        // is read after the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_title)).setText(text);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    /**
     * 公司资料 opened by the logged-in company, once it has loaded, with the name 好家装饰, the
     * contact 王工, the phone and the address typed in (not saved).
     */
    private static SetCompanyDataActivity filledIn() throws Exception {
        TestSupport.loadAreas();
        SetCompanyDataActivity set = Robolectric.buildActivity(SetCompanyDataActivity.class).setup().get();
        // The rows are revised only once the latest dialog has closed, so they are not filled
        // before the screen has loaded.
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        revise(set, R.id.ll_company_name, "好家装饰");
        revise(set, R.id.ll_your_name, "王工");
        revise(set, R.id.ll_company_phone, "13911112222");
        revise(set, R.id.ll_company_address, "朝阳路1号");
        return set;
    }

    /** The company data saved on its screen comes back on the company profile screen. */
    @Test
    public void savedCompanyDataComesBackOnTheProfile() throws Exception {
        TestSupport.useServer();
        UserModel user = TestSupport.logIn(6);
        SetCompanyDataActivity set = filledIn();

        set.findViewById(R.id.ll_company_content).performClick();
        EditProfileActivity intro = TestSupport.next(set);
        ((EditText) intro.findViewById(R.id.et_name)).setText("十年老店");
        intro.findViewById(R.id.tv_right).performClick();
        // Returning from the introduction screen hands its text to 公司资料 before the save, so the
        // save carries it.
        TestSupport.back(set, intro);
        set.findViewById(R.id.tv_right).performClick();
        TestSupport.await(set::isFinishing);

        // The company home is opened for the logged-in company by passing its user id in the
        // "data" extra.
        CompanyMainActivity home = Robolectric.buildActivity(CompanyMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompanyMainActivity.class)
                        .putExtra("data", user.getUserid())).setup().get();
        TestSupport.await(() -> "好家装饰".equals(((TextView) home.findViewById(R.id.et_company_name)).getText().toString()));
        assertEquals("好家装饰", ((TextView) home.findViewById(R.id.et_company_name)).getText().toString());
        home.findViewById(R.id.ll_company_profile).performClick();
        CompanyProfileActivity profile = TestSupport.next(home);
        // The profile screen opened from the home shows the introduction that 公司资料 saved.
        assertEquals("十年老店", ((TextView) profile.findViewById(R.id.et_content)).getText().toString());
    }

    /** 公司资料 saved without a company type opens again with the name saved. */
    @Test
    public void companyDataSavedWithoutATypeOpensAgain() throws Exception {
        TestSupport.useServer();
        TestSupport.logIn(6);
        SetCompanyDataActivity set = filledIn();
        // No company type row is revised, so the save goes through with the type left unset.
        set.findViewById(R.id.tv_right).performClick();
        TestSupport.await(set::isFinishing);

        SetCompanyDataActivity reopened = Robolectric.buildActivity(SetCompanyDataActivity.class).setup().get();
        TextView name = reopened.findViewById(R.id.tv_company_name);
        TestSupport.await(() -> "好家装饰".contentEquals(name.getText()));
        assertEquals("好家装饰", name.getText().toString());
    }

    /** 首页编辑's 公司名称 opens 公司资料; a name saved there shows back on 首页编辑. */
    @Test
    public void theCompanyNameRowOpensTheCompanyData() throws Exception {
        TestSupport.useServer();
        UserModel user = TestSupport.logInCompany(6, "好家装饰");
        TestSupport.loadAreas();
        CompanyMainActivity home = Robolectric.buildActivity(CompanyMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompanyMainActivity.class)
                        .putExtra("data", user.getUserid())).setup().get();
        TextView name = home.findViewById(R.id.et_company_name);
        TestSupport.await(() -> "好家装饰".contentEquals(name.getText()));
        // Finding the 首页编辑 title confirms the home opened in its editing form.
        assertNotNull(TestSupport.text(home, "首页编辑"));
        home.findViewById(R.id.ll_company_name).performClick();
        SetCompanyDataActivity set = TestSupport.next(home);
        TestSupport.await(() -> "好家装饰".contentEquals(((TextView) set.findViewById(R.id.tv_company_name)).getText()));
        revise(set, R.id.ll_company_name, "好家设计");
        revise(set, R.id.ll_your_name, "王工");
        set.findViewById(R.id.tv_right).performClick();
        TestSupport.await(set::isFinishing);
        // Handing the finished 公司资料 back makes the home show the new name; the old name awaited
        // earlier proves the change came from this save.
        TestSupport.back(home, set);
        TestSupport.await(() -> "好家设计".contentEquals(name.getText()));
        assertEquals("好家设计", name.getText().toString());
    }

    /** The introduction set on 公司简介 shows on 首页编辑's 公司简介 row, and is there again after 首页编辑's save. */
    @Test
    public void theHomesSaveKeepsTheIntroduction() throws Exception {
        TestSupport.useServer();
        UserModel user = TestSupport.logInCompany(6, "好家装饰");
        // The same intent is kept so the home can be reopened later for the same company.
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), CompanyMainActivity.class).putExtra("data", user.getUserid());
        CompanyMainActivity home = Robolectric.buildActivity(CompanyMainActivity.class, opened).setup().get();
        TestSupport.await(() -> "好家装饰".contentEquals(((TextView) home.findViewById(R.id.et_company_name)).getText()));
        home.findViewById(R.id.ll_company_profile).performClick();
        CompanyProfileActivity intro = TestSupport.next(home);
        ((EditText) intro.findViewById(R.id.et_content)).setText("十年老店");
        intro.findViewById(R.id.tv_ok).performClick();
        TestSupport.await(intro::isFinishing);
        TestSupport.back(home, intro);
        // The home's latest dialog must close after the return before the introduction row is
        // read.
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("十年老店", ((TextView) home.findViewById(R.id.tv_company_profile)).getText().toString());
        // btn_ok saves the whole home; the reopen below checks that this save kept the
        // introduction.
        home.findViewById(R.id.btn_ok).performClick();
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        CompanyMainActivity reopened = Robolectric.buildActivity(CompanyMainActivity.class, opened).setup().get();
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        reopened.findViewById(R.id.ll_company_profile).performClick();
        CompanyProfileActivity shown = TestSupport.next(reopened);
        assertEquals("十年老店", ((TextView) shown.findViewById(R.id.et_content)).getText().toString());
    }

    /**
     * A tag added on 公司标签, opened from 公司资料's tag row, shows on 公司资料 and is there again
     * when 公司资料 reopens after 完成.
     */
    @Test
    public void aTagAddedShowsAndStays() throws Exception {
        TestSupport.useServer();
        TestSupport.logInCompany(6, "好家装饰");
        TestSupport.loadAreas();
        SetCompanyDataActivity set = Robolectric.buildActivity(SetCompanyDataActivity.class).setup().get();
        TestSupport.await(() -> "好家装饰".contentEquals(((TextView) set.findViewById(R.id.tv_company_name)).getText()));
        set.findViewById(R.id.ll_tag).performClick();
        CompanyTagActivity tags = TestSupport.next(set);
        tags.findViewById(R.id.ll_add).performClick();
        AddCompanyTagActivity add = TestSupport.next(tags);
        ((EditText) add.findViewById(R.id.ed_input)).setText("环保");
        // The add screen is confirmed through the right text of its title bar, reached through its
        // mTitle field.
        add.mTitle.getRightText().performClick();
        TestSupport.await(add::isFinishing);
        TestSupport.back(tags, add);
        // Confirming 公司标签 hands the tags back to 公司资料, whose tag row then shows 环保.
        tags.mTitle.getRightText().performClick();
        TestSupport.await(tags::isFinishing);
        TestSupport.back(set, tags);
        assertEquals("环保", ((TextView) set.findViewById(R.id.et_tag)).getText().toString());
        // Only the contact is revised here; the name comes from the company login.
        revise(set, R.id.ll_your_name, "王工");
        set.findViewById(R.id.tv_right).performClick();
        TestSupport.await(set::isFinishing);

        SetCompanyDataActivity reopened = Robolectric.buildActivity(SetCompanyDataActivity.class).setup().get();
        TextView shown = reopened.findViewById(R.id.et_tag);
        TestSupport.await(() -> "环保".contentEquals(shown.getText()));
        assertEquals("环保", shown.getText().toString());
    }

    /** 公司标签 as 公司资料 opens it with these tags, its tag list laid out 320 by 100 pixels. */
    private static RecyclerView tagList(String tags) {
        // The map carries what 公司资料 passes: hasCompanyData "0", an empty category_id and the tags
        // as one comma-separated string.
        HashMap<String, Object> data = new HashMap<>();
        data.put("hasCompanyData", "0");
        data.put("category_id", "");
        data.put("tags", tags);
        CompanyTagActivity screen = Robolectric.buildActivity(CompanyTagActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompanyTagActivity.class).putExtra("data", data)).setup().get();
        // The list is measured and laid out by hand, so its children have positions that
        // getChildAt and getTop can read.
        return layOut(screen.findViewById(R.id.rv_tag));
    }

    /** Lays the tag list out 320 by 100 pixels. */
    private static RecyclerView layOut(RecyclerView list) {
        // EXACTLY specs fix the size at 320 by 100, whatever the list's own layout params ask for.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 100);
        return list;
    }

    /** Scrolling 公司标签's tag list up by 10 pixels moves its first tag up by 10 pixels at once. */
    @Test
    public void theTagListMovesWithTheScroll() {
        RecyclerView list = tagList("环保,实木,静音,快装,包工,包料");
        int top = list.getChildAt(0).getTop();
        list.scrollBy(0, 10);
        // The first tag must move by exactly the scroll, with no delay: for example, a top of 0
        // becomes -10.
        assertEquals(top - 10, list.getChildAt(0).getTop());
    }

    /** Deleting the only tag on 公司标签 leaves no tag in its list. */
    @Test
    public void deletingTheLastTagEmptiesTheList() {
        RecyclerView list = tagList("环保");
        // An ACTION_UP at 0,0 with times 0 is dispatched straight to the only tag's iv_tag icon
        // and counts as the tap that deletes it.
        list.getChildAt(0).findViewById(R.id.iv_tag).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The list is laid out again so the removed tag leaves the view tree before the children
        // are counted.
        layOut(list);
        assertEquals(0, list.getChildCount());
    }
}
