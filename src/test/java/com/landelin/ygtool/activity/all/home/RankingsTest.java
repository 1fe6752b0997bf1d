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
import com.landelin.ygtool.TestSupport.Recorder;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.activity.all.CompanyWebActivity;
import com.landelin.ygtool.activity.company.home.CompanyDetailsActivity;
import com.landelin.ygtool.activity.designer.home.DesignerDetailsActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RankingsTest {
    /** The names the ranking's rows show, in order. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(shown(TestSupport.row(list, i), R.id.tv_name));
        }
        return names;
    }

    /** Searches the ranking for the word and gives its list once that shows the count rows, each named with it. */
    private static ListView search(Activity rank, int listId, String word, int count) throws Exception {
        ListView list = rank.findViewById(listId);
        TestSupport.await(() -> list.getAdapter().getCount() > 0);
        EditText search = rank.findViewById(R.id.et_title_search);
        search.setText(word);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestSupport.await(() -> list.getAdapter().getCount() == count && names(list).stream().allMatch(n -> n.contains(word)));
        return list;
    }

    /**
     * Taps the one row found for the name, likes its page, whose count goes from 0 to 1, and gives
     * the address the page loads.
     */
    private static String openAndLike(Activity rank, int listId, String name) throws Exception {
        search(rank, listId, name, 1).performItemClick(null, 0, 0);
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

    /** What the details opened with the data show as likes/views, once they show the name in nameId. */
    private static String counted(Class<? extends Activity> screen, Serializable data, int nameId, String name) throws Exception {
        Activity details = Robolectric.buildActivity(screen,
                new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", data)).setup().get();
        TestSupport.await(() -> name.contentEquals(((TextView) details.findViewById(nameId)).getText()));
        return ((TextView) details.findViewById(R.id.tv_praiseCount)).getText() + "/" + ((TextView) details.findViewById(R.id.tv_view_count)).getText();
    }

    /**
     * From the home tab, a company and a designer found in their rankings open their pages and take
     * a like there; their rankings and their details then count the view and the like.
     */
    @Test
    public void aCompanyAndADesignerOpenTheirPages() throws Exception {
        UserModel company = TestSupport.logInCompany(6, "好家装饰");
        UserModel designer = TestSupport.logIn(3);
        TestSupport.logIn(1);
        HomeActivity home = TestSupport.home(1);

        home.findViewById(R.id.ll_main_menu1).performClick();
        Activity companies = TestSupport.next(home);
        String companyPage = openAndLike(companies, R.id.lv_company, company.getNickname());
        assertTrue(companyPage, companyPage.contains("/records/company/"));
        View companyRow = TestSupport.row(search(companies, R.id.lv_company, company.getNickname(), 1), 0);
        assertEquals("1", shown(companyRow, R.id.tv_praise));
        assertEquals("1", shown(companyRow, R.id.tv_view));

        home.findViewById(R.id.ll_main_menu2).performClick();
        Activity designers = TestSupport.next(home);
        String designerPage = openAndLike(designers, R.id.lv_designer, designer.getNickname());
        assertTrue(designerPage, designerPage.endsWith("/records/user/" + designer.getUserid()));
        assertEquals("1", shown(TestSupport.row(search(designers, R.id.lv_designer, designer.getNickname(), 1), 0), R.id.tv_praise));

        assertEquals("1/1", counted(CompanyDetailsActivity.class, company.getUserid(), R.id.tv_companyName, company.getNickname()));
        HashMap<String, String> data = new HashMap<>();
        data.put("uid", designer.getUserid());
        assertEquals("1/1", counted(DesignerDetailsActivity.class, data, R.id.tv_designerName, designer.getMobile()));
    }

    /** A new user of the type, named so, with a like from each of the owners. */
    private static void liked(int type, String name, UserModel... owners) throws Exception {
        UserModel user = TestSupport.logIn(type);
        Recorder saved = new Recorder();
        ProtocolBill.getInstance().updateUserData(saved, user.getUserid(), "nickname", name);
        saved.await();
        for (UserModel owner : owners) {
            Recorder like = new Recorder();
            ProtocolBill.getInstance().submitLaudViewRemark(like, owner.getUserid(), user.getUserid(), "1", "true");
            like.await();
        }
    }

    /**
     * The company and the designer rankings list a search's two finds by their likes, most first,
     * and, 人气 tapped again, fewest first.
     */
    @Test
    public void theRankingsListByLikesBothWays() throws Exception {
        UserModel first = TestSupport.logIn(1), second = TestSupport.logIn(1);
        HomeActivity home = TestSupport.home(1);
        int[][] rankings = {{6, R.id.ll_main_menu1, R.id.lv_company}, {3, R.id.ll_main_menu2, R.id.lv_designer}};
        for (int[] ranking : rankings) {
            String word = "榜" + ranking[0] + first.getUserid();
            liked(ranking[0], word + "甲", first);
            liked(ranking[0], word + "乙", first, second);
            home.findViewById(ranking[1]).performClick();
            Activity rank = TestSupport.next(home);
            ListView list = search(rank, ranking[2], word, 2);
            assertEquals(List.of(word + "乙", word + "甲"), names(list));

            rank.findViewById(R.id.ll_sort2).performClick();
            TestSupport.await(() -> names(list).equals(List.of(word + "甲", word + "乙")));
            assertEquals(List.of(word + "甲", word + "乙"), names(list));
        }
    }
}
