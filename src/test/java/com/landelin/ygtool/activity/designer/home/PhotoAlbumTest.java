/*
 * Opens the local photo grid for a single-folder album holding one picture, then checks the
 * selection as it toggles. The first tap and upload start the album details screen. The same photo
 * is then tapped again, and a second upload finds nothing selected and only shows its toast.
 */
package com.landelin.ygtool.activity.designer.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.landelin.ygtool.R;
import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.model.FileTraversal;
import com.landelin.ygtool.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumTest {
    /** A photo uploaded, then unchecked on return, is no longer selected: nothing is left to upload. */
    @Test
    public void aPhotoUncheckedAfterItsUploadIsNotSentAgain() throws Exception {
        TestSupport.logIn(3);
        // Creates the StoragePaths.cpImageDir directory before the grid screen starts, so the
        // directory already exists when the screen runs.
        new File(StoragePaths.cpImageDir).mkdirs();
        FileTraversal folder = new FileTraversal();
        // Collections.singletonList cannot be changed, so the one picture path is copied into an
        // ArrayList before it goes to the folder model.
        folder.setFilecontent(new ArrayList<>(Collections.singletonList(TestSupport.picture("png").getPath())));
        LocalPhotos photos = Robolectric.buildActivity(LocalPhotos.class, new Intent(RuntimeEnvironment.getApplication(),
                LocalPhotos.class).putExtra("category", "1").putExtra("data", folder)).setup().get();
        RecyclerView grid = photos.findViewById(R.id.rv_photo);
        // This row view is kept and clicked again later, so the second tap toggles the same photo
        // rather than a redrawn one.
        View photo = TestSupport.row(grid, 0);
        photo.performClick();
        TestSupport.text(photos, "上传").performClick();
        // Starting PhotoAlbumDetailsActivity shows that the first upload found the photo selected.
        assertEquals(PhotoAlbumDetailsActivity.class.getName(), TestSupport.started(photos).getComponent().getClassName());

        // A second tap on the same photo unchecks it, so the upload that follows has an empty
        // selection.
        photo.performClick();
        TestSupport.text(photos, "上传").performClick();

        TestSupport.await(() -> "没有选择图片".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("没有选择图片", ShadowToast.getTextOfLatestToast());
    }
}
