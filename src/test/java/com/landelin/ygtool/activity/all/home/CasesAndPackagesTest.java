package com.landelin.ygtool.activity.all.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.TestSupport.Recorder;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.activity.all.MyWebActivity;
import com.landelin.ygtool.activity.casepackage.CompanyCaseEditActivity;
import com.landelin.ygtool.activity.company.home.CompanyDetailsActivity;
import com.landelin.ygtool.activity.company.home.FitmentComboActivity;
import com.landelin.ygtool.activity.designer.DesignerCasesTest;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class CasesAndPackagesTest {
    /** An article of the category ("2" case, "4" package) as the company's edit screen saves it. */
    private static void publish(UserModel company, String category, String title) throws Exception {
        Recorder saved = new Recorder();
        ProtocolBill.getInstance().updateUserArticle(saved, "", company.getUserid(), category,
                "{\"title\":\"" + title + "\",\"price\":\"90000\",\"image\":\"\",\"groups\":[]}", new ArrayList<>(), "110100");
        saved.await();
    }

    private static boolean lists(ListView list, String title) {
        return TestSupport.row(list, R.id.tv_title, title) != null;
    }

    /** Opens the home tab's "more" list; it lists the first two titles and not the third. */
    private static Activity openMore(HomeActivity home, int moreId, String first, String second, String other) throws Exception {
        home.findViewById(moreId).performClick();
        Activity more = TestSupport.next(home);
        ListView list = more.findViewById(R.id.lv_decorate);
        TestSupport.await(() -> lists(list, first) && lists(list, second));
        assertTrue(lists(list, first) && lists(list, second));
        assertNull(TestSupport.row(list, R.id.tv_title, other));
        return more;
    }

    /**
     * From the home tab, the cases list holds the two cases and no package, the packages list the
     * two packages and no case, and a case opens its page.
     */
    @Test
    public void casesAndPackagesListApartAndACaseOpens() throws Exception {
        UserModel company = TestSupport.logIn(6);
        publish(company, "2", "江景两居");
        publish(company, "2", "原木三居");
        publish(company, "4", "全包套餐");
        publish(company, "4", "半包套餐");
        TestSupport.logIn(1);
        HomeActivity home = TestSupport.home(1);

        Activity packages = openMore(home, R.id.tv_more_package, "全包套餐", "半包套餐", "江景两居");
        DecorationCaseAllActivity cases = (DecorationCaseAllActivity) openMore(home, R.id.tv_more_case, "江景两居", "原木三居", "全包套餐");
        ListView caseList = cases.findViewById(R.id.lv_decorate);

        for (int i = 0; i < caseList.getAdapter().getCount(); i++) {
            if ("原木三居".equals(((TextView) TestSupport.row(caseList, i).findViewById(R.id.tv_title)).getText().toString())) {
                caseList.performItemClick(null, i, 0);
            }
        }
        MyWebActivity page = TestSupport.next(cases);
        WebView web = page.findViewById(R.id.web);
        TestSupport.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/records/article/"));
        assertNotNull(page.findViewById(R.id.ll_case_parise));
    }

    /** A designer's more cases, opened as the designer's page opens them, are that designer's cases only. */
    @Test
    public void aDesignersMoreCasesAreTheirOwn() throws Exception {
        publish(TestSupport.logIn(3), "2", "别家案例");
        UserModel designer = TestSupport.logIn(3);
        publish(designer, "2", "自家案例");
        HashMap<String, String> data = new HashMap<>();
        data.put("user_id", designer.getUserid());
        data.put("type", "3");
        DecorationCaseAllActivity cases = Robolectric.buildActivity(DecorationCaseAllActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DecorationCaseAllActivity.class).putExtra("data", data)).setup().get();

        ListView list = cases.findViewById(R.id.lv_decorate);
        TestSupport.await(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(lists(list, "自家案例"));
    }

    /** Taps the like button and waits for the count that the screen shows to go from 0 to 1. */
    private static void like(View button, Supplier<View> count) throws Exception {
        assertEquals("0", ((TextView) count.get()).getText().toString());
        button.performClick();
        TestSupport.await(() -> "1".contentEquals(((TextView) count.get()).getText()));
        assertEquals("1", ((TextView) count.get()).getText().toString());
    }

    /** The company's details as the app opens them with its id, once they show its name. */
    private static CompanyDetailsActivity details(UserModel company) throws Exception {
        CompanyDetailsActivity details = Robolectric.buildActivity(CompanyDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompanyDetailsActivity.class).putExtra("data", company.getUserid())).setup().get();
        TextView name = details.findViewById(R.id.tv_companyName);
        TestSupport.await(() -> company.getNickname().contentEquals(name.getText()));
        return details;
    }

    /**
     * An owner's like raises the count shown on a case's page opened from the home tab, on a
     * company's details and on a row of the company's packages, which list no case; a second like
     * of the company answers 已点赞 and its details, opened again, count one.
     */
    @Test
    public void aLikeRaisesTheCountShown() throws Exception {
        UserModel company = TestSupport.logIn(6);
        publish(company, "2", "湖景三居");
        publish(company, "4", "整装套餐");
        TestSupport.logIn(1);
        HomeActivity home = TestSupport.home(1);
        RecyclerView cases = home.findViewById(R.id.rv_case);
        TestSupport.await(() -> cases.getAdapter().getItemCount() > 0);
        TestSupport.row(cases, 0).findViewById(R.id.iv_img).performClick();
        MyWebActivity page = TestSupport.next(home);
        like(page.findViewById(R.id.ll_case_parise), () -> page.findViewById(R.id.tv_case_parise_num));

        CompanyDetailsActivity details = details(company);
        like(details.findViewById(R.id.ll_praise), () -> details.findViewById(R.id.tv_praiseCount));
        details.findViewById(R.id.ll_praise).performClick();
        TestSupport.await(() -> "已点赞".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已点赞", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) details(company).findViewById(R.id.tv_praiseCount)).getText().toString());

        details.findViewById(R.id.ll_combo).performClick();
        FitmentComboActivity packages = TestSupport.next(details);
        ListView rows = packages.findViewById(R.id.lv_combo);
        TestSupport.await(() -> lists(rows, "整装套餐"));
        assertEquals(1, rows.getAdapter().getCount());
        like(TestSupport.row(rows, R.id.tv_title, "整装套餐").findViewById(R.id.ll_like),
                () -> TestSupport.row(rows, R.id.tv_title, "整装套餐").findViewById(R.id.tv_like));
    }

    /** A company's own 装修套餐, opened from its details, lists the two packages it adds there and not its case. */
    @Test
    public void aCompanysOwnPackagesListWhatItAdds() throws Exception {
        UserModel company = TestSupport.logIn(6);
        publish(company, "2", "湖景三居");
        CompanyDetailsActivity details = details(company);
        details.findViewById(R.id.ll_combo).performClick();
        CompanyCaseEditActivity packages = TestSupport.next(details);
        for (String title : new String[] {"全包套餐", "半包套餐"}) {
            DesignerCasesTest.commit(packages, DesignerCasesTest.add(packages, R.id.tv_right, title));
        }

        ListView rows = packages.findViewById(R.id.lv_case);
        TestSupport.await(() -> rows.getAdapter().getCount() == 2);
        assertTrue(lists(rows, "全包套餐") && lists(rows, "半包套餐"));
        assertEquals(2, rows.getAdapter().getCount());
    }

    /** The home tab's classroom lists its articles under their sub-categories, and one opens. */
    @Test
    public void theClassroomListsItsArticlesAndOneOpens() throws Exception {
        TestSupport.logIn(1);
        HomeActivity home = TestSupport.home(1);
        ListView news = TestSupport.view(home, ListView.class);
        TestSupport.await(() -> lists(news, "水电验收要点"));
        home.findViewById(R.id.tv_more_news).performClick();
        DecorationClassroomActivity classroom = TestSupport.next(home);
        ViewGroup tags = classroom.findViewById(R.id.tagcontainerLayout);
        ListView articles = classroom.findViewById(R.id.lv_decorate);
        TestSupport.await(() -> tags.getChildCount() == 4 && articles.getAdapter().getCount() == 3);
        assertEquals("装修中", ((TextView) tags.getChildAt(2)).getText().toString());

        tags.getChildAt(2).performClick();
        TestSupport.await(() -> articles.getAdapter().getCount() == 1);
        assertTrue(lists(articles, "水电验收要点"));
        articles.performItemClick(null, 0, 0);
        MyWebActivity page = TestSupport.next(classroom);
        WebView web = page.findViewById(R.id.web);
        TestSupport.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/records/article/c2"));
    }
}
