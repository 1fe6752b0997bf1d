package com.landelin.ygtool.activity.all.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
    /** Searches the ranking for the name and gives its list once that shows the one row found. */
    private static ListView search(Activity rank, int listId, String name) throws Exception {
        ListView list = rank.findViewById(listId);
        TestSupport.await(() -> list.getAdapter().getCount() > 0);
        EditText search = rank.findViewById(R.id.et_title_search);
        search.setText(name);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestSupport.await(() -> list.getAdapter().getCount() == 1 && TestSupport.row(list, R.id.tv_name, name) != null);
        return list;
    }

    /**
     * Taps the one row found for the name, likes its page, whose count goes from 0 to 1, and gives
     * the address the page loads.
     */
    private static String openAndLike(Activity rank, int listId, String name) throws Exception {
        search(rank, listId, name).performItemClick(null, 0, 0);
        CompanyWebActivity page = TestSupport.next(rank);
        WebView web = page.findViewById(R.id.web);
        TestSupport.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        TextView likes = page.findViewById(R.id.tv_dz_num);
        page.findViewById(R.id.ll_parise).performClick();
        TestSupport.await(() -> "1".contentEquals(likes.getText()));
        assertEquals("1", likes.getText().toString());
        return shadowOf(web).getLastLoadedUrl();
    }

    /** What the view textId shows on the row. */
    private static String shown(View row, int textId) {
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    /**
     * From the home tab, a company and a designer found in their rankings open their pages and take
     * a like there; their rankings then count the view and the like.
     */
    @Test
    public void aCompanyAndADesignerOpenTheirPages() throws Exception {
        UserModel company = TestSupport.logInCompany(6, "好家装饰");
        UserModel designer = TestSupport.logIn(3);
        TestSupport.logIn(1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("position", 1)).setup().get();

        home.findViewById(R.id.ll_main_menu1).performClick();
        Activity companies = TestSupport.next(home);
        String companyPage = openAndLike(companies, R.id.lv_company, company.getNickname());
        assertTrue(companyPage, companyPage.contains("/records/company/"));
        View companyRow = TestSupport.row(search(companies, R.id.lv_company, company.getNickname()), 0);
        assertEquals("1", shown(companyRow, R.id.tv_praise));
        assertEquals("1", shown(companyRow, R.id.tv_view));

        home.findViewById(R.id.ll_main_menu2).performClick();
        Activity designers = TestSupport.next(home);
        String designerPage = openAndLike(designers, R.id.lv_designer, designer.getNickname());
        assertTrue(designerPage, designerPage.endsWith("/records/user/" + designer.getUserid()));
        assertEquals("1", shown(TestSupport.row(search(designers, R.id.lv_designer, designer.getNickname()), 0), R.id.tv_praise));
    }
}
