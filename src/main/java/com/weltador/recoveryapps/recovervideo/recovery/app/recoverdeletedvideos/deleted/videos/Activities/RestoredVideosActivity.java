package com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Activities;

import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Adapters.RestoredAdapter;
import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.R;

import java.io.File;

/**
 * Shows the files restored into ScannerActivity.DIR_NAME. RestoredAdapter reads filePath and list.
 */
public class RestoredVideosActivity extends AppCompatActivity {
    public static String filePath = ScannerActivity.DIR_NAME;
    public static String[] list = new String[0];

    private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restored);
        initView();
        // list() gives null for a folder that does not exist yet, shown as an empty grid.
        String[] names = new File(filePath).list();
        list = names != null ? names : new String[0];
        gridView.setAdapter(new RestoredAdapter(this, list));
    }

    private void initView() {
        gridView = findViewById(R.id.grid_view);
    }
}
