/*
 * Exit screen with a native ad and four buttons: leave, rate the app, open more apps, or open the
 * privacy policy. Back leads to ScannerActivity, sometimes after an interstitial. Whether the ad
 * shows depends on the shared MyUtills.userAction counter, which the rate, more-apps and privacy
 * buttons also raise. Both ads are requested in onCreate and released in onDestroy.
 */
package com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.R;
import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Utills.MyUtills;

public class BackActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView btnExit;
    private ImageView btnRateUs, btnMoreApps, btnPrivacyPolicy;
    /**
     * Kept as a field so onAdLoaded can render it and onDestroy can release it.
     */
    private NativeAd nativeAd;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        initView();
        initInterstitial();
        initNativeAd();
        btnExit.setOnClickListener(this);
        btnRateUs.setOnClickListener(this);
        btnMoreApps.setOnClickListener(this);
        btnPrivacyPolicy.setOnClickListener(this);
    }

    private void initView() {
        btnExit = findViewById(R.id.btn_exit);
        btnRateUs = findViewById(R.id.btnRateUs);
        btnMoreApps = findViewById(R.id.btnMoreApps);
        btnPrivacyPolicy = findViewById(R.id.btnPrivacyPolicy);
    }

    /**
     * The ad view is built only once loading succeeds. Until then, and on errors, the container
     * stays empty.
     */
    private void initNativeAd() {
        // Instantiate a NativeAd object.
         nativeAd = new NativeAd(this, getResources().getString(R.string.native_ad));

        nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Create native UI using the ad metadata.
                View adView = NativeAdView.render(BackActivity.this, nativeAd);
                // Add the Ad view into the ad container.
                LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
                // Full width and a fixed height of 800, which LayoutParams takes as pixels.
                nativeAdContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        // Every back press counts as one action. Past 2, a loaded interstitial is shown and the
        // counter resets, and navigation waits for onInterstitialDismissed. Otherwise the app goes
        // straight to ScannerActivity. For example, a counter at 1 after tapping Rate Us becomes 2
        // here, so this press skips the ad.
        MyUtills.userAction++;
        if (MyUtills.userAction > 2) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
                MyUtills.userAction = 0;
            } else {
                // ScannerActivity starts first and this screen then finishes, so it is not left
                // behind the scanner.
                startActivity(new Intent(BackActivity.this, ScannerActivity.class));
                BackActivity.this.finish();
            }
        } else {
            startActivity(new Intent(BackActivity.this, ScannerActivity.class));
            BackActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Both ads are released before super.onDestroy.
        nativeAd.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    private void initInterstitial() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial_id));
        interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                //for interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Intent intent = new Intent(BackActivity.this, ScannerActivity.class);
                // Dismissing the interstitial completes the navigation that onBackPressed put off.
                BackActivity.this.startActivity(intent);
                BackActivity.this.finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_exit:
                // Exit only finishes this screen; it counts no action and opens no other screen.
                finish();
                break;
            case R.id.btnRateUs:
                MyUtills.userAction++;
                String myPackageName = getPackageName();
                try {
                    // The market: link opens the store app. If no app can handle it,
                    // ActivityNotFoundException falls back to the web store page for the same
                    // package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + myPackageName)));

                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + myPackageName)));
                }
                break;
            case R.id.btnMoreApps:
                MyUtills.userAction++;
                // The more-apps and privacy-policy links are read from string resources and opened
                // with ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more_apps))));
                break;
            case R.id.btnPrivacyPolicy:
                MyUtills.userAction++;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_policy))));
                break;

        }
    }
}
