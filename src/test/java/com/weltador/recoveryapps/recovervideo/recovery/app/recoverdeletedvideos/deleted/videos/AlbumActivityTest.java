/*
 * Runs the album screen under Robolectric after a real quick scan over three files in Movies, and
 * checks selection by tap and by menu, delete, restore and the dialog that follows a restore. The
 * setup writes the files, scans, taps the only folder cell and builds AlbumActivity from the
 * intent that tap started. It then copies the folder's list out of VideosActivity.imagePath, so
 * each test can still name a file by its grid position after a delete shrinks that shared list.
 * TestHelper lays out the grid cells and waits on the main looper for background work.
 */
package com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Activities.AlbumActivity;
import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Activities.RestoredVideosActivity;
import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Activities.ScannerActivity;
import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Activities.VideosActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    private AlbumActivity album;
    /**
     * Snapshot of the album's paths taken before any change. The tests treat index i as the video
     * in grid cell i, which the delete test bears out by checking the list that survives.
     */
    private List<String> paths;

    /** Three videos in one folder, opened from the folders screen. */
    @Before
    public void openAlbum() throws Exception {
        TestHelper.video("Movies/a.mp4");
        TestHelper.video("Movies/b.mp4");
        TestHelper.video("Movies/c.mp4");
        VideosActivity folders = TestHelper.scan(R.id.btn_quick_scan);
        TestHelper.tap(folders, 0);
        // The folders screen started exactly one activity, from tapping cell 0, and that intent is
        // what tells the album which folder to show.
        album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(folders).getNextStartedActivity()).setup().get();
        // Copied rather than kept as a reference, because a delete removes entries from
        // imagePath.get(0) itself.
        paths = new ArrayList<>(VideosActivity.imagePath.get(0));
    }

    @Test
    public void tapAndMenuSelectAndDeselect() {
        View buttons = album.findViewById(R.id.btn_layout);
        tap(1);
        assertEquals(View.VISIBLE, check(1));
        assertEquals(View.VISIBLE, buttons.getVisibility());
        tap(1);
        assertEquals(View.GONE, check(1));
        assertEquals(View.GONE, buttons.getVisibility());
        TestHelper.menu(album, R.id.select_all_menu);
        assertEquals(View.VISIBLE, check(0));
        assertEquals(View.VISIBLE, check(2));
        assertEquals(View.VISIBLE, buttons.getVisibility());
        TestHelper.menu(album, R.id.deselect_all_menu);
        assertEquals(View.GONE, check(0));
        assertEquals(View.GONE, buttons.getVisibility());
    }

    @Test
    public void deleteDropsTheSelectedItemsThatAreNotNextToEachOther() throws Exception {
        tap(2);
        tap(0);
        // One that can't be deleted (a folder by its name that holds a file) stays, unselected.
        tap(1);
        new File(paths.get(1)).delete();
        new File(paths.get(1), "kept").mkdirs();
        album.findViewById(R.id.delete_btn).performClick();
        assertEquals("2 file(s) deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(paths.get(0)).exists() || new File(paths.get(2)).exists());
        assertEquals(Arrays.asList(paths.get(1)), VideosActivity.imagePath.get(0));
        assertEquals(1, TestHelper.grid(album).getAdapter().getItemCount());
        assertEquals(View.GONE, check(0));
    }

    @Test
    public void restoreShowsTheRestoredScreenThenDeleteDropsTheRightItem() throws Exception {
        File dir = new File(ScannerActivity.DIR_NAME);
        int before = dir.exists() ? dir.list().length : 0;
        TestHelper.menu(album, R.id.select_all_menu);
        TestHelper.restore(album);
        assertEquals("3 Video Restored to " + ScannerActivity.DIR_NAME, ShadowToast.getTextOfLatestToast());
        assertEquals(before + 3, dir.list().length);
        // Moving the looper clock on by one second runs the delayed post that shows the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.show_vid).performClick();
        assertEquals(RestoredVideosActivity.class.getName(),
                shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());

        // The selection that the restore cleared plays no part in the next delete.
        tap(1);
        // With two cells left, only cell 1 goes. Both remaining checks must be clear afterwards,
        // which shows the earlier selection did not linger.
        album.findViewById(R.id.delete_btn).performClick();
        assertFalse(new File(paths.get(1)).exists());
        assertEquals(View.GONE, check(0));
        assertEquals(View.GONE, check(1));

        // A second restore counts its own copies alone, each under a name of its own; a video gone
        // from disk since the scan is not counted.
        tap(0);
        tap(1);
        new File(paths.get(0)).delete();
        TestHelper.restore(album);
        assertEquals("1 Video Restored to " + ScannerActivity.DIR_NAME, ShadowToast.getTextOfLatestToast());
        // 3 copies from the first restore plus 1 from this one gives before + 4, so the new copy
        // did not overwrite an older one.
        assertEquals(before + 4, dir.list().length);

        // Leaving before the dialog's delay is up: it is not shown on the closed screen.
        album.onBackPressed();
        // Back closes the album first. Idling afterwards runs the delayed show, which must leave
        // the dialog closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private void tap(int position) {
        TestHelper.tap(album, position);
    }

    private int check(int position) {
        // Goes through TestHelper.cell, so the grid is measured and laid out before the check
        // image is read.
        return TestHelper.cell(album, position).findViewById(R.id.check_img).getVisibility();
    }
}
