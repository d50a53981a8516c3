package com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Activities.ScannerActivity;
import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Activities.VideosActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Puts videos under external storage and drives the screens as a user would. */
final class TestHelper {
    private TestHelper() {
    }

    /** A small file at a path under the primary external storage. */
    static File video(String relativePath) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(relativePath.getBytes());
        }
        return file;
    }

    /** Runs the main looper until the activity has started another one, and returns its intent. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no activity started");
    }

    /** Clicks Restore, whose copies run in the background, and waits for the toast that ends it. */
    static void restore(Activity activity) throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(R.id.restore_btn).performClick();
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == shown; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Clicks a scan button on the launcher screen and opens the folders screen it leads to. */
    static ActivityController<VideosActivity> scanController(int buttonId) throws InterruptedException {
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        scanner.findViewById(buttonId).performClick();
        return Robolectric.buildActivity(VideosActivity.class, nextStarted(scanner)).setup();
    }

    static VideosActivity scan(int buttonId) throws InterruptedException {
        return scanController(buttonId).get();
    }

    /** Opens the screen's menu and picks an item from it. */
    static void menu(Activity activity, int itemId) {
        activity.findViewById(R.id.menu_icon).performClick();
        PopupMenu popupMenu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popupMenu.getMenu().findItem(itemId);
        shadowOf(popupMenu).getOnMenuItemClickListener().onMenuItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recyclerview);
    }

    /** The view of a grid cell, laid out. */
    static View cell(Activity activity, int position) {
        RecyclerView grid = grid(activity);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the image of a grid cell. */
    static void tap(Activity activity, int position) {
        cell(activity, position).findViewById(R.id.image).performClick();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
