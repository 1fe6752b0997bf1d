package com.landelin.ygtool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.IMHub;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.activity.person.ContactsDirectoryActivity;
import com.landelin.ygtool.activity.project.ProjectInfoActivity;
import com.landelin.ygtool.bill.ApiService;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.bill.RetrofitClient;
import com.landelin.ygtool.model.ProjectInfoModel;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.landelin.ygtool.sdk.net.ServerSetting;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.widgets.CountDownButton;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.microedition.khronos.opengles.GL10;

import backend.StubServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Helpers for the tests: the stand-in server, waiting on the main looper, a recording callback. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Points the app at the stand-in server: the one the ygtool.server setting names, else one
     * started here on a free port.
     */
    public static synchronized void useServer() throws java.io.IOException {
        if (System.getProperty(ServerSetting.PROPERTY) == null) {
            System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + StubServer.start(0));
        }
    }

    /** Registers an owner on the server (password "secret1") and gives the user as the server answers. */
    public static UserModel register(String phone) throws Exception {
        return register(phone, 1);
    }

    /** Registers a user of the type (1 owner … 6 company) through the server: code, then register. */
    public static UserModel register(String phone, int type) throws Exception {
        useServer();
        String code = smsCode(phone);
        Recorder registered = new Recorder();
        ProtocolBill.getInstance().editOrderAddress(registered, phone, "secret1", code, "" + type, "", "", "", "");
        return (UserModel) registered.await().success.getResponse();
    }

    /**
     * Makes this user the app's logged-in user (null: nobody), with the chat reset: the next screen
     * builds the user's chat kit.
     */
    public static void useUser(UserModel user) {
        IMHub.reset();
        ApplicationEx.imKit = null;
        BaseActivity.setNowUser(user);
    }

    /**
     * The row of the list, as its adapter draws it, whose view textId shows this text; null while
     * there is none. (Rows drawn this way need no layout, and their listeners are the list's own.)
     */
    public static View row(ListView list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView view = row.findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the condition holds (20 s at most); its clock runs at twice the
     * real time, so the app's timers keep their order with the server's answers.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Runs the steps while the server's answers wait (the app's requests run one after another, so
     * a request that the steps send is answered only after them), then lets them come; gives what
     * the steps give.
     */
    public static <T> T beforeAnswers(Callable<T> steps) throws Exception {
        CountDownLatch held = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            return steps.call();
        } finally {
            held.countDown();
        }
    }

    private static long nextPhone = 13500000000L + System.currentTimeMillis() % 1000000L * 100;

    /** Registers an owner with this phone and makes it the logged-in user. */
    public static UserModel logIn(String phone) throws Exception {
        return logIn(phone, 1);
    }

    /** Registers a new user of the type (1 owner … 6 company) and makes it the logged-in user. */
    public static UserModel logIn(int type) throws Exception {
        return logIn(String.valueOf(nextPhone++), type);
    }

    /** Registers a user of the type with this phone and makes it the app's logged-in user. */
    public static UserModel logIn(String phone, int type) throws Exception {
        UserModel user = register(phone, type);
        BaseActivity.setNowUser(user);
        BaseActivity.setNowType(type);
        return user;
    }

    /**
     * Registers a new user of the type (5 supplier, 6 company), saves its company data under the
     * name, as its company screen does, and logs it in: the logged-in user carries its company.
     */
    public static UserModel logInCompany(int type, String name) throws Exception {
        UserModel user = logIn(type);
        Recorder saved = new Recorder();
        ProtocolBill.getInstance().addCompany(saved, user.getUserid(), "1", name, "", "朝阳路1号", user.getMobile(),
                "", "", "", "110000", "110100", "110105", "", "1", "0", "", "1");
        saved.await();
        user = RetrofitClient.createRetrofit().create(ApiService.class).login("rq_login", user.getUsername(), "secret1", "1")
                .blockingFirst().getResponse();
        BaseActivity.setNowUser(user);
        return user;
    }

    /** Waits for the next activity that the given one starts, and gives its intent (null if none). */
    public static Intent started(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A GL10 whose calls do nothing, for a renderer's surface callbacks (no GL surface here). */
    public static GL10 gl() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> null);
    }

    /** The first view of the class in the activity's window, or null. */
    public static <T extends View> T view(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), v -> type.isInstance(v), type);
    }

    /** The first shown view with this text in the activity's window, or null. */
    public static View text(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && text.contentEquals(((TextView) v).getText()), View.class);
    }

    private static <T extends View> T find(View v, java.util.function.Predicate<View> match, Class<T> type) {
        if (match.test(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), match, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The code that this phone reads in its message, after a screen asked for one: the server sends
     * the phone a new code, which this gives (the app's requests run one after another, so this
     * follows the screen's own).
     */
    public static String smsCode(String phone) throws InterruptedException {
        Recorder code = new Recorder();
        ProtocolBill.getInstance().sendMessage(code, "1", "{\"recnum\":\"" + phone + "\"}");
        return (String) code.await().success.getResponse();
    }

    /**
     * Asks for a code with the screen's get-code button, which must be enabled and counts down once
     * clicked, and gives the code that the phone then reads. The countdown is stopped once the code
     * is read, so that its ticks reach no later test.
     */
    public static String askCode(Activity screen, String phone) throws InterruptedException {
        CountDownButton button = screen.findViewById(R.id.cd_btn);
        assertTrue("the get-code button is enabled", button.isEnabled());
        button.performClick();
        String code = smsCode(phone);
        assertFalse("the get-code button counts down", button.isEnabled());
        button.stop();
        return code;
    }

    /** Loads the province tree into the cache, as the launcher does. */
    public static void loadAreas() throws InterruptedException {
        Recorder areas = new Recorder();
        ProtocolBill.getInstance().getArea(areas);
        CacheUtil.put("key_provinces", (ArrayList<?>) areas.await().success.getResponse());
    }

    /** Opens the screen that the caller started last, with the intent it was started with. */
    public static <T extends Activity> T next(Activity caller) throws ClassNotFoundException {
        return open(shadowOf(caller).getNextStartedActivity());
    }

    /**
     * Opens the screen that the caller started last with a parcelled copy of its intent: the screen
     * gets its own copies of the lists and models handed to it, as on a phone.
     */
    public static <T extends Activity> T nextCopy(Activity caller) throws ClassNotFoundException {
        Parcel parcel = Parcel.obtain();
        shadowOf(caller).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return open(Intent.CREATOR.createFromParcel(parcel));
    }

    /** Opens the screen that the intent names, with the intent. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }

    /** Hands the result of a screen that has finished back to the screen that started it. */
    public static void back(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
                shadowOf(callee).getResultIntent());
    }

    /** The row a list shows at the position, after laying the list out. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row that the list's adapter draws at the position, bound as the list binds it (no layout needed). */
    @SuppressWarnings("unchecked")
    public static View drawn(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        return row.itemView;
    }

    /** The row a list shows at the position. */
    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Uploads a project of this name at 幸福路 9 号 for the logged-in user, as its creator; gives its id. */
    public static String project(String name) throws InterruptedException {
        Map<String, RequestBody> project = new HashMap<>();
        project.put("type", RequestBody.create(MediaType.parse("text/plain"), "1"));
        project.put("name", RequestBody.create(MediaType.parse("text/plain"), name));
        project.put("address", RequestBody.create(MediaType.parse("text/plain"), "幸福路 9 号"));
        RetrofitClient.createRetrofit().create(ApiService.class).uploadProject(project).blockingFirst();
        Recorder details = new Recorder();
        ProtocolBill.getInstance().queryProjectDetails(details, BaseActivity.getNowUser().getUserid(), "");
        return ((ProjectInfoModel) details.await().success.getResponse()).getProject_id();
    }

    /** The home screen opened on the tab at this position, as the app opens it. */
    public static HomeActivity home(int position) {
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("position", position)).setup().get();
    }

    /** The home screen on its project tab, once that shows the project of this name. */
    public static HomeActivity projectTab(String name) throws InterruptedException {
        HomeActivity home = home(2);
        TextView shown = home.findViewById(R.id.tv_project_names);
        await(() -> name.contentEquals(shown.getText()));
        return home;
    }

    /**
     * The screen that a menu item of the project tab opens for a new owner with this phone, logged
     * in, and the owner's new project of this name.
     */
    public static <T extends Activity> T projectMenu(String owner, String name, int item) throws Exception {
        useServer();
        logIn(owner, 1);
        project(name);
        HomeActivity home = projectTab(name);
        home.findViewById(item).performClick();
        return next(home);
    }

    /** A project's page as the app opens it by id, once it shows the project of this name. */
    public static ProjectInfoActivity projectPage(String projectId, String name) throws InterruptedException {
        HashMap<String, String> ids = new HashMap<>();
        ids.put("project_id", projectId);
        ProjectInfoActivity info = Robolectric.buildActivity(ProjectInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectInfoActivity.class).putExtra("data", ids)).setup().get();
        await(() -> name.contentEquals(info.mTitle.getTitleText().getText()));
        return info;
    }

    /** The camera's picture, where the app asks the camera to put it ("temp.jpg" in the image folder). */
    public static void photoTaken() throws IOException {
        new File(StoragePaths.cpImageDir).mkdirs();
        draw(new File(StoragePaths.imageDir, "temp.jpg"), "jpg");
    }

    /** Answers the camera that the screen started last with its picture. */
    public static void photoTaken(Activity screen) throws IOException {
        photoTaken();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
    }

    /**
     * Picks the user's one contact (the row after the directory's three fixed rows) on the contact
     * directory that the caller started, and hands the choice back to the caller.
     */
    public static void pickContact(Activity caller) throws Exception {
        ShadowActivity.IntentForResult pick = shadowOf(caller).getNextStartedActivityForResult();
        ContactsDirectoryActivity contacts = Robolectric.buildActivity(ContactsDirectoryActivity.class, pick.intent)
                .setup().get();
        RecyclerView list = contacts.findViewById(R.id.rv_list);
        await(() -> list.getAdapter().getItemCount() == 4);
        row(list, 3).performClick();
        shadowOf(caller).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
    }

    /** Answers "确定" on the confirming dialog shown last (its answer reaches the screen through the main looper). */
    public static void confirm() {
        Dialog shown = ShadowDialog.getLatestDialog();
        (shown instanceof AlertDialog ? ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small picture in a new file of the format ("png", "jpg"), as a photo on the phone. */
    public static File picture(String format) throws IOException {
        File picture = File.createTempFile("picture", "." + format);
        draw(picture, format);
        return picture;
    }

    /** Writes a small picture of the format to the file. */
    private static void draw(File file, String format) throws IOException {
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), format, file);
    }

    /**
     * Answers the album pick that the screen started with a picture, then the crop that it starts
     * next with the cropped picture (of the format) where the screen asked for it.
     */
    public static void pickAndCrop(Activity screen, String format) throws IOException {
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("png"))));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        draw(cropped, format);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** A callback that keeps what it was given. */
    public static class Recorder implements ProcotolCallBack {
        public BaseModel success;
        public BaseModel fail;
        public String finished;

        @Override
        public void onTaskSuccess(BaseModel model) {
            success = model;
        }

        @Override
        public void onTaskFail(BaseModel model) {
            fail = model;
        }

        @Override
        public void onTaskFinished(String taskName) {
            finished = taskName;
        }

        public Recorder await() throws InterruptedException {
            TestSupport.await(() -> finished != null);
            return this;
        }
    }
}
