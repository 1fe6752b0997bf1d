package com.landelin.ygtool.activity.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.activity.decoration.ConstructionLogTest;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.album.model.MultiAlbumModel;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class ForumPostsTest {
    private static String photo() throws Exception {
        return TestSupport.picture("png").getPath();
    }

    /** The forum tab on its topics (0) or logs (1). */
    private static HomeActivity openForum(int theme) {
        HomeActivity home = TestSupport.home(3);
        home.findViewById(theme == 0 ? R.id.rl_topic : R.id.rl_log).performClick();
        return home;
    }

    /** The position of the row of the list whose text view shows the text, or -1. */
    private static int find(ListView list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView view = TestSupport.row(list, i).findViewById(textId);
            if (view != null && text.contentEquals(view.getText())) {
                return i;
            }
        }
        return -1;
    }

    private static void send(Activity topic, String comment) {
        ((EditText) topic.findViewById(R.id.et_comments)).setText(comment);
        topic.findViewById(R.id.tv_send).performClick();
    }

    /**
     * The forum tab of a new user who released a topic with this text and two pictures from the
     * album from the tab's "+", once the topic list shows it.
     */
    private static HomeActivity released(String text) throws Exception {
        TestSupport.logIn(1);
        HomeActivity home = openForum(0);
        home.findViewById(R.id.iv_add).performClick();
        ReleaseActivity release = TestSupport.next(home);
        ((EditText) release.findViewById(R.id.et_content)).setText(text);
        RecyclerView photos = TestSupport.row((RecyclerView) release.findViewById(R.id.rv_list), 1).findViewById(R.id.recyclerView);
        TestSupport.row(photos, 0).findViewById(R.id.iv_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_album).performClick();
        shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("path", System.getProperty("java.io.tmpdir")));
        MultiAlbumModel picked = new MultiAlbumModel();
        picked.getPhotoList().add(photo());
        picked.getPhotoList().add(photo());
        shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", picked));
        TestSupport.await(() -> photos.getAdapter().getItemCount() == 3);
        release.findViewById(R.id.tv_right).performClick();
        TestSupport.await(release::isFinishing);
        TestSupport.back(home, release);
        TestSupport.await(() -> find(home.findViewById(R.id.lv_list), R.id.tv_content, text) >= 0);
        return home;
    }

    /**
     * A topic released with two pictures from the album shows them in the topic list, opens, takes
     * two comments (an empty one is refused with its message) and a like that raises its count.
     */
    @Test
    public void aTopicShowsItsPicturesAndTakesCommentsAndALike() throws Exception {
        HomeActivity home = released("客厅刷好了");
        ListView posts = home.findViewById(R.id.lv_list);
        int row = find(posts, R.id.tv_content, "客厅刷好了");
        assertEquals(View.VISIBLE, TestSupport.row(posts, row).findViewById(R.id.iv_pic2).getVisibility());
        assertEquals(View.GONE, TestSupport.row(posts, row).findViewById(R.id.iv_pic3).getVisibility());

        posts.performItemClick(null, row, 0);
        CommentsActivity topic = TestSupport.next(home);
        RecyclerView comments = topic.findViewById(R.id.rv_list);
        TestSupport.await(() -> comments.getAdapter().getItemCount() == 1);
        send(topic, "");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        send(topic, "颜色不错");
        TestSupport.await(() -> comments.getAdapter().getItemCount() == 2);
        send(topic, "用的什么漆");
        TestSupport.await(() -> comments.getAdapter().getItemCount() == 3);
        assertEquals("用的什么漆", ((TextView) TestSupport.row(comments, 2).findViewById(R.id.tv_content)).getText().toString());

        TestSupport.row(comments, 0).findViewById(R.id.ll_thumb_up_count).performClick();
        TestSupport.await(() -> "1".contentEquals(((TextView) TestSupport.row(comments, 0).findViewById(R.id.tv_thumb_up_count)).getText()));
        assertEquals("1", ((TextView) TestSupport.row(comments, 0).findViewById(R.id.tv_thumb_up_count)).getText().toString());
    }

    /** Two replies under a topic's comment show, each with its writer, on the comment's page. */
    @Test
    public void twoRepliesShowUnderAComment() throws Exception {
        HomeActivity home = released("厨房刷好了");
        ListView posts = home.findViewById(R.id.lv_list);
        posts.performItemClick(null, find(posts, R.id.tv_content, "厨房刷好了"), 0);
        CommentsActivity topic = TestSupport.next(home);
        RecyclerView comments = topic.findViewById(R.id.rv_list);
        send(topic, "灶台在哪买的");
        TestSupport.await(() -> comments.getAdapter().getItemCount() == 2);
        TestSupport.row(comments, 1).findViewById(R.id.tv_content).performClick();
        ChildCommentsActivity comment = TestSupport.next(topic);
        RecyclerView replies = comment.findViewById(R.id.rv_list);
        TestSupport.await(() -> replies.getAdapter().getItemCount() == 1);
        String writer = BaseActivity.getNowUser().getNickname();
        assertEquals(writer, ((TextView) TestSupport.row(replies, 0).findViewById(R.id.tv_name)).getText().toString());
        send(comment, "建材市场");
        TestSupport.await(() -> replies.getAdapter().getItemCount() == 2);
        send(comment, "二楼");
        TestSupport.await(() -> replies.getAdapter().getItemCount() == 3);
        assertEquals("二楼", ((TextView) TestSupport.row(replies, 2).findViewById(R.id.tv_content)).getText().toString());
        assertEquals(writer, ((TextView) TestSupport.row(replies, 2).findViewById(R.id.tv_name)).getText().toString());
    }

    /** A picture removed from a topic being edited is gone from the topic list once it is released again. */
    @Test
    public void aPictureRemovedFromATopicIsGone() throws Exception {
        HomeActivity home = released("卧室刷好了");
        ListView posts = home.findViewById(R.id.lv_list);
        TestSupport.row(posts, find(posts, R.id.tv_content, "卧室刷好了")).findViewById(R.id.iv_edit).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_pop_list)).performItemClick(null, 0, 0);
        ReleaseActivity edit = TestSupport.next(home);
        RecyclerView photos = TestSupport.row((RecyclerView) edit.findViewById(R.id.rv_list), 1).findViewById(R.id.recyclerView);
        TestSupport.row(photos, 0).findViewById(R.id.iv_delete).performClick();
        TestSupport.confirm();
        edit.findViewById(R.id.tv_right).performClick();
        TestSupport.await(edit::isFinishing);
        TestSupport.back(home, edit);
        TestSupport.await(() -> TestSupport.row(posts, find(posts, R.id.tv_content, "卧室刷好了")).findViewById(R.id.iv_pic2).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, TestSupport.row(posts, find(posts, R.id.tv_content, "卧室刷好了")).findViewById(R.id.iv_pic).getVisibility());
    }

    /** A decoration log with this text and a cover released on the user's one project from the log tab's "+". */
    private static void releaseLog(HomeActivity home, String log) throws Exception {
        home.findViewById(R.id.iv_add).performClick();
        ReleaseLogActivity release = TestSupport.next(home);
        release.findViewById(R.id.ll_select_project).performClick();
        ChooseProjectActivity choose = TestSupport.next(release);
        RecyclerView projects = ((SuperRecyclerView) choose.findViewById(R.id.rv_project)).getRecyclerView();
        TestSupport.await(() -> projects.getAdapter().getItemCount() == 1);
        TestSupport.row(projects, 0).findViewById(R.id.ll_project).performClick();
        TestSupport.back(release, choose);
        release.findViewById(R.id.iv_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_album).performClick();
        shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(photo()))));
        ((TextView) release.findViewById(R.id.et_describe)).setText(log);
        release.findViewById(R.id.tv_right).performClick();
        TestSupport.await(release::isFinishing);
        TestSupport.back(home, release);
    }

    /**
     * The rows that the search lists for the word typed and entered, once a row's text view shows
     * the text; the list's footer counts as one more row.
     */
    private static int search(SearchForumActivity search, String word, int textId, String text) throws Exception {
        EditText box = search.findViewById(R.id.et_search);
        box.setText(word);
        box.requestFocus();
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView found = search.findViewById(R.id.lv_list);
        TestSupport.await(() -> find(found, textId, text) >= 0);
        return found.getAdapter().getCount() - 1;
    }

    /**
     * Searching two words on the topic tab lists the topic holding each (the second word starts
     * the list again), and a word on the log tab lists the log holding it.
     */
    @Test
    public void searchListsThePostsHoldingTheWord() throws Exception {
        released("阳台刷好了");
        HomeActivity home = released("书房刷好了");
        home.findViewById(R.id.iv_search).performClick();
        SearchForumActivity topics = TestSupport.next(home);
        assertEquals(1, search(topics, "阳台", R.id.tv_content, "阳台刷好了"));
        assertEquals(1, search(topics, "书房", R.id.tv_content, "书房刷好了"));

        UserModel owner = TestSupport.logIn(1);
        TestSupport.project("青山小区");
        home = openForum(1);
        releaseLog(home, "吊顶完工了");
        home.findViewById(R.id.iv_search).performClick();
        assertEquals(1, search(TestSupport.next(home), "吊顶", R.id.tv_name, owner.getNickname()));
    }

    /**
     * A topic opened from the search and commented there shows its new comment count in the search
     * on return, and the search tells the forum tab to reload.
     */
    @Test
    public void aTopicCommentedFromTheSearchShowsItsCountThere() throws Exception {
        HomeActivity home = released("露台刷好了");
        home.findViewById(R.id.iv_search).performClick();
        SearchForumActivity topics = TestSupport.next(home);
        search(topics, "露台", R.id.tv_content, "露台刷好了");
        ListView found = topics.findViewById(R.id.lv_list);
        found.performItemClick(null, find(found, R.id.tv_content, "露台刷好了"), 0);
        CommentsActivity topic = TestSupport.nextCopy(topics);
        RecyclerView comments = topic.findViewById(R.id.rv_list);
        TestSupport.await(() -> comments.getAdapter().getItemCount() == 1);
        send(topic, "栏杆不错");
        TestSupport.await(() -> comments.getAdapter().getItemCount() == 2);
        TestSupport.back(topics, topic);

        Supplier<TextView> count = () -> TestSupport.row(found, find(found, R.id.tv_content, "露台刷好了")).findViewById(R.id.tv_comments_count);
        TestSupport.await(() -> "1".contentEquals(count.get().getText()));
        assertEquals("1", count.get().getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(topics).getResultCode());
    }

    /** The row of the log that shows the step of the first stage (墙面找平, under it), or null. */
    private static View step(RecyclerView details) {
        TextView title = TestSupport.row(details, 2).findViewById(R.id.tv_title);
        return title != null && "[墙面找平]".contentEquals(title.getText()) ? TestSupport.row(details, 2) : null;
    }

    /**
     * The log tab of the owner (logged in), once it lists the owner's log with this text, released on
     * the owner's project where a new manager logged 墙面找平 (as ConstructionLogTest.logged()).
     */
    private static HomeActivity loggedLogReleased(UserModel owner, String log) throws Exception {
        ConstructionLogTest.logged(owner, TestSupport.logIn(2));
        BaseActivity.setNowType(1);
        HomeActivity home = openForum(1);
        releaseLog(home, log);
        ListView logs = home.findViewById(R.id.lv_list);
        TestSupport.await(() -> find(logs, R.id.tv_name, owner.getNickname()) >= 0);
        return home;
    }

    /** The owner's log opened from the log tab, once its first stage is open on the step (墙面找平). */
    private static NewLogInfoActivity openLog(HomeActivity home, UserModel owner) throws Exception {
        ListView logs = home.findViewById(R.id.lv_list);
        logs.performItemClick(null, find(logs, R.id.tv_name, owner.getNickname()), 0);
        NewLogInfoActivity log = TestSupport.next(home);
        RecyclerView details = log.findViewById(R.id.rv_list);
        TestSupport.await(() -> details.getAdapter().getItemCount() > 1 && TestSupport.row(details, 1).findViewById(R.id.ll_group) != null);
        // the first stage opens (or closes, while it opened before its steps came) until it shows the step
        TestSupport.await(() -> TestSupport.row(details, 1).findViewById(R.id.ll_group).performClick() && step(details) != null);
        return log;
    }

    /** Two comments on a step of a log (the manager's on 墙面找平) are listed on the step's comments and counted on the log. */
    @Test
    public void aLogStepTakesTwoComments() throws Exception {
        UserModel owner = TestSupport.logIn(1);
        HomeActivity home = loggedLogReleased(owner, "找平做好了");
        NewLogInfoActivity log = openLog(home, owner);
        RecyclerView details = log.findViewById(R.id.rv_list);
        step(details).findViewById(R.id.tv_comments_count).performClick();
        LogCommentsActivity step = TestSupport.next(log);
        RecyclerView comments = step.findViewById(R.id.rv_list);
        TestSupport.await(() -> comments.getAdapter().getItemCount() == 1);
        send(step, "平整度不错");
        send(step, "阴角也直");
        TestSupport.await(() -> comments.getAdapter().getItemCount() == 3);
        assertEquals("阴角也直", ((TextView) TestSupport.row(comments, 2).findViewById(R.id.tv_content)).getText().toString());
        TestSupport.back(log, step);
        TestSupport.await(() -> step(details) != null && "2".contentEquals(((TextView) step(details).findViewById(R.id.tv_comments_count)).getText()));
        assertEquals("2", ((TextView) step(details).findViewById(R.id.tv_comments_count)).getText().toString());
    }

    /** A visitor who is not logged in and likes a step of a log is asked to log in. */
    @Test
    public void aVisitorLikingALogStepIsAskedToLogIn() throws Exception {
        UserModel owner = TestSupport.logIn(1);
        HomeActivity home = loggedLogReleased(owner, "找平验收了");
        BaseActivity.setNowUser(null);
        RecyclerView details = openLog(home, owner).findViewById(R.id.rv_list);
        step(details).findViewById(R.id.tv_thumb_up_count).performClick();

        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Two decoration logs released on the owner's project, each with its cover, are listed on the
     * log tab with the project's address, and one opens on it.
     */
    @Test
    public void twoLogsAreListed() throws Exception {
        UserModel owner = TestSupport.logIn(1);
        TestSupport.project("阳光花园");
        HomeActivity home = openForum(1);
        releaseLog(home, "开工大吉");
        releaseLog(home, "水电完工");

        ListView logs = home.findViewById(R.id.lv_list);
        // the newest logs come last: the second one below the first, above the list's footer
        TestSupport.await(() -> find(logs, R.id.tv_name, owner.getNickname()) >= 0
                && find(logs, R.id.tv_name, owner.getNickname()) + 2 < logs.getAdapter().getCount());
        int first = find(logs, R.id.tv_name, owner.getNickname());
        assertEquals(owner.getNickname(), ((TextView) TestSupport.row(logs, first + 1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("[幸福路 9 号]", ((TextView) TestSupport.row(logs, first).findViewById(R.id.tv_address)).getText().toString());

        logs.performItemClick(null, first, 0);
        NewLogInfoActivity log = TestSupport.next(home);
        RecyclerView details = log.findViewById(R.id.rv_list);
        TestSupport.await(() -> details.getAdapter().getItemCount() > 0
                && owner.getNickname().contentEquals(((TextView) TestSupport.row(details, 0).findViewById(R.id.tv_name)).getText()));
        assertEquals(owner.getNickname(), ((TextView) TestSupport.row(details, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("[幸福路 9 号]", ((TextView) TestSupport.row(details, 0).findViewById(R.id.tv_address)).getText().toString());
    }
}
