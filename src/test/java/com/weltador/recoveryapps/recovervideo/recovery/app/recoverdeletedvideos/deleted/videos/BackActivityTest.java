/*
 * Checks the exit screen reached by pressing back on the launcher. Each of its three link buttons
 * must start a view intent with the expected URI, back must return to ScannerActivity and finish,
 * and exit must finish. clicked() performs a click and reads the data of the next started intent,
 * so calls in a row each consume one started intent in order. The ad classes on the classpath
 * report NO_FILL to every load, so no ad ever shows.
 */
package com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;

import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Activities.BackActivity;
import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Activities.ScannerActivity;
import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Utills.MyUtills;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackActivityTest {
    @Test
    public void backOnLauncherOpensExitScreenWhoseButtonsOpenTheirLinks() {
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        // Back on the launcher must open the exit screen and finish the launcher as well, not
        // leave it under the new screen.
        scanner.onBackPressed();
        Intent intent = shadowOf(scanner).getNextStartedActivity();
        assertEquals(BackActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(scanner.isFinishing());

        BackActivity back = Robolectric.buildActivity(BackActivity.class, intent).setup().get();
        String appPage = "details?id=" + back.getPackageName();
        assertEquals("market://" + appPage, clicked(back, R.id.btnRateUs));
        assertEquals(back.getString(R.string.more_apps), clicked(back, R.id.btnMoreApps));
        assertEquals(back.getString(R.string.privacy_policy), clicked(back, R.id.btnPrivacyPolicy));

        back.onBackPressed();
        assertEquals(ScannerActivity.class.getName(),
                shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        assertTrue(back.isFinishing());
    }

    @Test
    public void rateUsFallsBackToTheWebPageWithoutAStoreAppAndExitCloses() {
        BackActivity back = Robolectric.buildActivity(BackActivity.class).setup().get();
        String web = "http://play.google.com/store/apps/details?id=" + back.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(back.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(back.getApplication()).checkActivities(true);
        assertEquals(web, clicked(back, R.id.btnRateUs));

        back.findViewById(R.id.btn_exit).performClick();
        assertTrue(back.isFinishing());
    }

    @Test
    public void adsNeverFillSoBackPastTheAdThresholdStillLeaves() {
        // The native ad container stays empty because loadAd reports an error. With
        // MyUtills.userAction at 2, back must still open the launcher and finish even though no
        // interstitial ever loads.
        BackActivity back = Robolectric.buildActivity(BackActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) back.findViewById(R.id.native_ad_container)).getChildCount());
        MyUtills.userAction = 2;
        back.onBackPressed();
        assertEquals(ScannerActivity.class.getName(),
                shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        assertTrue(back.isFinishing());
    }

    private static String clicked(BackActivity back, int id) {
        // Returns the data URI of the intent the click started. It throws if no activity was
        // started.
        back.findViewById(id).performClick();
        return shadowOf(back).getNextStartedActivity().getData().toString();
    }
}
