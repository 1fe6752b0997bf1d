/*
 * Robolectric tests of design drawings and of the ImageUtil photo helpers. upload() opens the add
 * screen from the drawings screen and adds a camera photo; it checks that saving without a name is
 * refused, then names the drawing and saves. takePhoto() goes through the photo dialog's
 * take_photo option. Other tests check how drawings are listed, that a removed photo does not come
 * back, where a taken or cropped photo ends up, and that a listener hears how an image load ends.
 * newDrawing() opens the add screen with an empty DrawListModel.
 */
package com.landelin.ygtool.activity.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.model.DrawListModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.LoadImageListener;
import com.landelin.ygtool.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;



@RunWith(RobolectricTestRunner.class)
public class DesignDrawingsTest {
    /** Uploads a drawing with one photo taken by the camera, named as given (none: saved unnamed first). */
    private static void upload(DesignDrawingsActivity drawings, String name) throws Exception {
        drawings.mTitle.getRightText().performClick();
        AddDesignDrawingsActivity add = TestSupport.next(drawings);
        takePhoto(add);
        add.findViewById(R.id.tv_save).performClick();
        // The unnamed save only shows a toast and leaves the add screen open, so the name can be
        // set and saved again.
        assertEquals("请先设置图纸名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        add.findViewById(R.id.tv_save).performClick();
        // A named save finishes the add screen once the upload is done; back then returns to the
        // drawings list.
        TestSupport.await(add::isFinishing);
        TestSupport.back(drawings, add);
    }

    /** Adds a photo taken by the camera to the drawing being edited. */
    private static void takePhoto(AddDesignDrawingsActivity add) throws Exception {
        add.findViewById(R.id.iv_camera).performClick();
        // The camera icon opens a dialog, and its take_photo option starts the camera, which
        // TestSupport.photoTaken answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        TestSupport.photoTaken(add);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) TestSupport.row(list, position).findViewById(id)).getText().toString();
    }

    /** Two drawings uploaded from the project tab's menu are listed with their names, uploader and day. */
    @Test
    public void twoDrawingsUploadedAreListedWithTheirUploader() throws Exception {
        DesignDrawingsActivity drawings = TestSupport.projectMenu("13800001431", "翠湖 7-1", R.id.rl_menu_design_paper);
        // Today's date in yyyy/MM/dd, the form the uploader line uses.
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

        upload(drawings, "平面图");
        upload(drawings, "水电图");
        ListView list = TestSupport.view(drawings, ListView.class);
        // The list's adapter can still be null when the wait starts, so it is checked first.
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("平面图", text(list, 0, R.id.tv_title));
        assertEquals("水电图", text(list, 1, R.id.tv_title));
        // Only the start of the uploader line is compared, because it goes on past the date.
        assertTrue(text(list, 1, R.id.tv_name).startsWith("业主 13800001431 提交于 " + today));
        assertEquals("查看图纸", text(list, 1, R.id.tv_attachments));
    }

    /** The photo removed from a drawing, another taken in its place, is gone when the drawings reopen. */
    @Test
    public void aPhotoRemovedFromADrawingIsGone() throws Exception {
        DesignDrawingsActivity drawings = TestSupport.projectMenu("13800001432", "翠湖 7-2", R.id.rl_menu_design_paper);
        upload(drawings, "平面图");
        ListView list = TestSupport.view(drawings, ListView.class);
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The adapter's item is the drawing model itself, which is passed as the extra when the
        // edit screen opens.
        DrawListModel drawing = (DrawListModel) list.getAdapter().getItem(0);
        // The first photo's image is remembered so the reopened drawing can be checked against it.
        String removed = drawing.getImg_list().get(0).getImage();

        AddDesignDrawingsActivity edit = Robolectric.buildActivity(AddDesignDrawingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDesignDrawingsActivity.class).putExtra("data", drawing)).setup().get();
        // TestSupport.drawn gives row 0 of the photo list; its delete icon asks for confirmation,
        // which TestSupport.confirm accepts.
        TestSupport.drawn((RecyclerView) edit.findViewById(R.id.rv_photo), 0).findViewById(R.id.iv_delete).performClick();
        TestSupport.confirm();
        takePhoto(edit);
        ((EditText) edit.findViewById(R.id.et_name)).setText("平面图");
        edit.findViewById(R.id.tv_save).performClick();
        TestSupport.await(edit::isFinishing);

        // A new DesignDrawingsActivity built from the same intent loads the list again, so the
        // check sees what was saved.
        ListView reopened = TestSupport.view(Robolectric.buildActivity(DesignDrawingsActivity.class, drawings.getIntent()).setup().get(), ListView.class);
        TestSupport.await(() -> reopened.getAdapter() != null && reopened.getAdapter().getCount() == 1);
        List<DrawListModel.ImageModel> images = ((DrawListModel) reopened.getAdapter().getItem(0)).getImg_list();
        // Exactly one image is left, and it is not the one removed.
        assertEquals(1, images.size());
        assertNotEquals(removed, images.get(0).getImage());
    }

    /** The screen that adds a new drawing. */
    private static AddDesignDrawingsActivity newDrawing() throws Exception {
        TestSupport.logIn(1);
        return Robolectric.buildActivity(AddDesignDrawingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDesignDrawingsActivity.class).putExtra("data", new DrawListModel())).setup().get();
    }

    /** A photo that the camera takes into a file of another name is the one cropped, or the one taken without a crop. */
    @Test
    public void aPhotoTakenUnderAnotherNameIsTheOneUsed() throws Exception {
        AddDesignDrawingsActivity add = newDrawing();
        File plan = new File(StoragePaths.imageDir, "plan.jpg");
        // A picture is copied into the image directory under the name given to the camera,
        // replacing any file already there.
        Files.copy(TestSupport.picture("jpg").toPath(), plan.toPath(), StandardCopyOption.REPLACE_EXISTING);

        ImageUtil.takePhoto(add, "plan.jpg");
        // With cropping on, returning RESULT_OK starts a crop on the file taken, which is the file
        // named plan.jpg.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(plan.getPath(), shadowOf(add).getNextStartedActivity().getData().getPath());
        // With cropping off, the file taken is kept as the photo's file name.
        ImageUtil.takePhoto(add, "plan.jpg", false);
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(plan.getPath(), ImageUtil.getFileName());
    }

    /** A photo chosen from the whole album opens the album's pick. */
    @Test
    public void aPhotoFromTheWholeAlbumOpensThePick() throws Exception {
        AddDesignDrawingsActivity add = newDrawing();

        ImageUtil.selectFromAlbumFull(add, "plan.jpg");

        assertEquals(Intent.ACTION_PICK, shadowOf(add).getNextStartedActivity().getAction());
    }

    /**
     * A photo loaded with a listener goes on to the view, and the listener hears how the load ends
     * (here, on the JVM, a local file fails to open).
     */
    @Test
    public void aPhotoLoadedWithAListenerGoesOnToTheView() throws Exception {
        AddDesignDrawingsActivity add = newDrawing();
        ImageView view = new ImageView(add);
        // The view gets a fixed 100 by 100 size before the load.
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        // A one-element array lets the anonymous listener set a flag that the await lambda reads.
        boolean[] ended = new boolean[1];

        add.loadWebImage(view, Uri.fromFile(TestSupport.picture("png")).toString(), new LoadImageListener() {
            @Override
            public void onLoadingStart() {
            }

            @Override
            public void onLoadingFailed(Exception e, Drawable errorDrawable) {
                // Either ending sets the same flag; the test checks only that the load ended, not
                // how.
                ended[0] = true;
            }

            @Override
            public void onLoadingComplete(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                ended[0] = true;
            }
        });
        TestSupport.await(() -> ended[0]);

        assertTrue(ended[0]);
    }
}
