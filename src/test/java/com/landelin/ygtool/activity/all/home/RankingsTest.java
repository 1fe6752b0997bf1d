package com.landelin.ygtool.activity.all.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.activity.all.CompanyWebActivity;
import com.landelin.ygtool.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RankingsTest {
    /** Searches the ranking for the name, taps the one row found and gives the address its page loads. */
    private static String openFound(Activity rank, int listId, String name) throws Exception {
        ListView list = rank.findViewById(listId);
        TestSupport.await(() -> list.getAdapter().getCount() > 0);
        EditText search = rank.findViewById(R.id.et_title_search);
        search.setText(name);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestSupport.await(() -> list.getAdapter().getCount() == 1 && TestSupport.row(list, R.id.tv_name, name) != null);

        list.performItemClick(null, 0, 0);
        CompanyWebActivity page = TestSupport.next(rank);
        WebView web = page.findViewById(R.id.web);
        TestSupport.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** From the home tab, a company and a designer found in their rankings open their pages. */
    @Test
    public void aCompanyAndADesignerOpenTheirPages() throws Exception {
        UserModel company = TestSupport.logInCompany(6, "好家装饰");
        UserModel designer = TestSupport.logIn(3);
        TestSupport.logIn(1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("position", 1)).setup().get();

        home.findViewById(R.id.ll_main_menu1).performClick();
        String companyPage = openFound(TestSupport.next(home), R.id.lv_company, company.getNickname());
        assertTrue(companyPage, companyPage.contains("/records/company/"));

        home.findViewById(R.id.ll_main_menu2).performClick();
        String designerPage = openFound(TestSupport.next(home), R.id.lv_designer, designer.getNickname());
        assertTrue(designerPage, designerPage.endsWith("/records/user/" + designer.getUserid()));
    }
}
