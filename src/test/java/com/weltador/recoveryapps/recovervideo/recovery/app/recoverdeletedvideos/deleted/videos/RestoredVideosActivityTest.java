/*
 * Checks that RestoredVideosActivity lists the restore folder. A missing folder gives an empty
 * grid, and two files give two cells whose label matches RestoredVideosActivity.list. grid()
 * builds a fresh activity each time because the file list is read only in onCreate.
 */
package com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListAdapter;

import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Activities.RestoredVideosActivity;
import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Activities.ScannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class RestoredVideosActivityTest {
    @Test
    public void listsTheFilesOfTheRestoreFolderAndNoneWhenItIsEmpty() throws IOException {
        File dir = new File(ScannerActivity.DIR_NAME);
        // File.delete on a folder that still holds files fails, so the folder is emptied first.
        // listFiles returns null when the folder is missing.
        File[] old = dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        dir.delete();
        assertEquals(0, grid().getCount());

        dir.mkdirs();
        new File(dir, "1_0_0.mp4").createNewFile();
        new File(dir, "1_0_1.mp4").createNewFile();
        ListAdapter adapter = grid();
        assertEquals(2, adapter.getCount());
        // File.list gives no set order, so the label is compared with list[1] and only the prefix
        // both names share is checked.
        String label = TestHelper.text(adapter.getView(1, null, null), R.id.grid_item_label);
        assertEquals(RestoredVideosActivity.list[1], label);
        assertTrue(label.startsWith("1_0_"));
    }

    private static ListAdapter grid() {
        RestoredVideosActivity activity = Robolectric.buildActivity(RestoredVideosActivity.class).setup().get();
        return ((GridView) activity.findViewById(R.id.grid_view)).getAdapter();
    }
}
