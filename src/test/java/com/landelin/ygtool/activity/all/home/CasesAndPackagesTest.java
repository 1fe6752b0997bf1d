package com.landelin.ygtool.activity.all.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.TestSupport.Recorder;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.activity.all.MyWebActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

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
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("position", 1)).setup().get();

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
}
