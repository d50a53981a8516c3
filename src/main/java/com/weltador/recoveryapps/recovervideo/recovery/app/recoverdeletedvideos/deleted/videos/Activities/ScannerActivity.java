package com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.R;
import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Utills.MyUtills;
import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Utills.VideoScanner;

/**
 * Launcher screen. Quick scan looks for videos everywhere, deep scan only under hidden folders;
 * both hand over to VideoScanner. Back opens the exit screen.
 */
public class ScannerActivity extends AppCompatActivity implements View.OnClickListener {
    // Restores copy into this folder. Callers join a file name straight to it, so it ends with "/".
    public static final String DIR_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RestoredVideos/";

    private Button btnQuickScan, btnDeepScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        initView();
        btnQuickScan.setOnClickListener(this);
        btnDeepScan.setOnClickListener(this);
    }

    private void initView() {
        btnQuickScan = findViewById(R.id.btn_quick_scan);
        btnDeepScan = findViewById(R.id.btn_deep_scan);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(ScannerActivity.this, BackActivity.class));
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_quick_scan:
                MyUtills.deepQuick = 0;
                new VideoScanner(this).execute();
                break;
            case R.id.btn_deep_scan:
                MyUtills.deepQuick = 1;
                new VideoScanner(this).execute();
                break;
        }
    }
}
