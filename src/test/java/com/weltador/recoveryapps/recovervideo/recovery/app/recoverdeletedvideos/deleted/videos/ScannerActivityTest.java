/*
 * Checks the launcher wiring and both scan modes end to end. Files are written under external
 * storage, a scan button is clicked, and the folders screen it opens is inspected. Quick scan
 * groups video files by folder, skips other extensions and puts the folder with more videos first.
 * Deep scan keeps only videos under dot-named folders.
 */
package com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Activities.ScannerActivity;
import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Activities.VideosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {
    @Test
    public void launcherOpensScannerScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launcher entry must resolve to ScannerActivity.
        assertEquals(ScannerActivity.class.getName(), launch.getComponent().getClassName());
        ScannerActivity activity = Robolectric.buildActivity(ScannerActivity.class, launch).setup().get();
        assertEquals("Quick Scan", ((Button) activity.findViewById(R.id.btn_quick_scan)).getText().toString());
        assertEquals("Deep Scan", ((Button) activity.findViewById(R.id.btn_deep_scan)).getText().toString());
    }

    @Test
    public void quickScanGroupsVideosByFolderLargestFirst() throws Exception {
        TestHelper.video("Camera/c.avi");
        TestHelper.video("Movies/a.mp4");
        TestHelper.video("Movies/b.flv");
        TestHelper.video("Movies/notes.txt");
        VideosActivity activity = TestHelper.scan(R.id.btn_quick_scan);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, TestHelper.grid(activity).getAdapter().getItemCount());
        assertEquals("2 Videos", TestHelper.text(TestHelper.cell(activity, 0), R.id.folder_count));
        assertEquals("1 Videos", TestHelper.text(TestHelper.cell(activity, 1), R.id.folder_count));
    }

    @Test
    public void scanThatFindsNothingOpensAnEmptyFoldersScreen() throws Exception {
        TestHelper.video("Documents/notes.txt");
        // Nothing matches, yet the folders screen must still open; otherwise nextStarted would
        // give up with an AssertionError.
        assertEquals(0, TestHelper.grid(TestHelper.scan(R.id.btn_quick_scan)).getAdapter().getItemCount());
    }

    @Test
    public void deepScanAfterQuickScanKeepsOnlyVideosUnderHiddenFolders() throws Exception {
        TestHelper.video("Movies/a.mp4");
        TestHelper.video("Movies/.thumbs/b.mp4");
        TestHelper.video("Movies/.thumbs/c.wmv");
        assertEquals(2, TestHelper.grid(TestHelper.scan(R.id.btn_quick_scan)).getAdapter().getItemCount());
        VideosActivity activity = TestHelper.scan(R.id.btn_deep_scan);
        assertEquals(1, TestHelper.grid(activity).getAdapter().getItemCount());
        assertEquals("2 Videos", TestHelper.text(TestHelper.cell(activity, 0), R.id.folder_count));
    }
}
