/*
 * Tests the folders screen after a quick scan over a and b in Movies and c in Camera, which gives
 * two folder cells with Movies first. Covers select and deselect all, deleting everything, two
 * restores in a row, opening a folder, and how resume brings VideosActivity.imagePath back in line
 * with the files on disk. Tests that need the lifecycle keep the ActivityController from
 * TestHelper.scanController so they can pause and resume the same activity.
 */
package com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Activities.AlbumActivity;
import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Activities.ScannerActivity;
import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Activities.VideosActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideosActivityTest {
    private File a, b, c;

    @Before
    public void placeVideos() throws Exception {
        a = TestHelper.video("Movies/a.mp4");
        b = TestHelper.video("Movies/b.mp4");
        c = TestHelper.video("Camera/c.mp4");
    }

    @Test
    public void menuSelectAllShowsChecksAndButtonsDeselectAllHidesThem() throws Exception {
        VideosActivity activity = TestHelper.scan(R.id.btn_quick_scan);
        View buttons = activity.findViewById(R.id.btn_layout);
        assertEquals(View.GONE, buttons.getVisibility());
        TestHelper.menu(activity, R.id.select_all_menu);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        // Cell 1 is checked too, so select all reaches past the first folder.
        assertEquals(View.VISIBLE, TestHelper.cell(activity, 1).findViewById(R.id.check_img).getVisibility());
        TestHelper.menu(activity, R.id.deselect_all_menu);
        assertEquals(View.GONE, buttons.getVisibility());
        assertEquals(View.GONE, TestHelper.cell(activity, 1).findViewById(R.id.check_img).getVisibility());
    }

    @Test
    public void deleteRemovesEveryFolderVideosForGood() throws Exception {
        ActivityController<VideosActivity> controller = TestHelper.scanController(R.id.btn_quick_scan);
        TestHelper.menu(controller.get(), R.id.select_all_menu);
        controller.get().findViewById(R.id.delete_btn).performClick();
        assertEquals("3 file(s) deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(a.exists() || b.exists() || c.exists());
        controller.pause().resume();
        assertEquals(0, TestHelper.grid(controller.get()).getAdapter().getItemCount());
    }

    @Test
    public void restoreCopiesEachVideoAndCountsEachRestoreOnItsOwn() throws Exception {
        VideosActivity activity = TestHelper.scan(R.id.btn_quick_scan);
        File dir = new File(ScannerActivity.DIR_NAME);
        int before = dir.exists() ? dir.list().length : 0;
        TestHelper.menu(activity, R.id.select_all_menu);
        TestHelper.restore(activity);
        assertEquals("Restore 3 file(s) to " + ScannerActivity.DIR_NAME + "\n    0 error(s)",
                ShadowToast.getTextOfLatestToast());
        assertEquals(before + 3, dir.list().length);

        // A video gone from disk since the scan fails to copy, and counts as an error alone.
        c.delete();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestHelper.restore(activity);
        assertEquals("Restore 2 file(s) to " + ScannerActivity.DIR_NAME + "\n    1 error(s)",
                ShadowToast.getTextOfLatestToast());
        assertEquals(before + 5, dir.list().length);
    }

    @Test
    public void tappingAFolderOpensItsVideos() throws Exception {
        VideosActivity activity = TestHelper.scan(R.id.btn_quick_scan);
        TestHelper.tap(activity, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), intent.getComponent().getClassName());
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        assertEquals(2, TestHelper.grid(album).getAdapter().getItemCount());
    }

    @Test
    public void albumBackSendsItsDeletedPathsToTheFoldersScreen() throws Exception {
        ActivityController<VideosActivity> controller = TestHelper.scanController(R.id.btn_quick_scan);
        TestHelper.tap(controller.get(), 0);
        controller.pause();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        TestHelper.tap(album, 0);
        album.findViewById(R.id.delete_btn).performClick();
        album.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(album.isFinishing());

        // A stale list that still names the deleted video: the folders screen drops it on resume.
        VideosActivity.imagePath.get(0).add(a.exists() ? b.getPath() : a.getPath());
        controller.resume();
        assertEquals("1 Videos", TestHelper.text(TestHelper.cell(controller.get(), 0), R.id.folder_count));
    }
}
