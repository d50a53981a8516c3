/*
 * Shows the videos of one scanned folder in a two-column grid, where the user checks items and
 * then deletes them in place or copies them to the restore directory. The folder comes from the
 * "position" extra, which indexes the path lists and folder names held in static fields of
 * VideosActivity. Taps on tiles and the popup menu fill selectedPath, which delete and restore
 * read and then clear. mFolder and mImages are kept index-aligned, so a grid position maps
 * straight to its path. Deleted paths collect in savedSelectedPath and leave with the folder name
 * in a local "Deleted Paths" broadcast when the screen closes, sometimes after an interstitial,
 * depending on MyUtills.userAction.
 */
package com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Models.ImageModel;
import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.R;
import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Utills.MyUtills;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onPostExecute only when at least one file was copied, and replaced by a new
     * dialog on each such restore.
     */
    Dialog mDialog;

    private String folderName;
    private LinearLayout btnDelete, btnRestore, btnLayout;
    private RecyclerView recView;
    private ImageView menuIconMore;
    private AlbumAdapter recAdapter;
    /**
     * Paths deleted during this visit, in deletion order. It is never cleared here and goes out as
     * the "Deleted List" extra on every exit path.
     */
    private ArrayList<String> savedSelectedPath = new ArrayList<>();
    /**
     * Currently checked paths. They are in tap order, or in grid order right after Select all.
     */
    private ArrayList<String> selectedPath = new ArrayList<>();
    /**
     * Paths of the open folder. Index i here is the same video as item i of mImages, and tile taps
     * and deleteAllVideos depend on that.
     */
    private ArrayList<String> mFolder = new ArrayList<>();
    /**
     * Grid models with their checked flags. The adapter is handed this same list, so a flag
     * changed here shows on the next bind.
     */
    private ArrayList<ImageModel> mImages = new ArrayList<>();

    /**
     * Written on the background thread in doInBackground and read on the UI thread in
     * onPostExecute.
     */
    private int countCopied = 0;
    /**
     * Item count taken once at open; deletes do not update it.
     */
    private int folderSize = 0;
    private int loadScreen = 0;

    private InterstitialAd interstitialAd;
    private AdView adView;

    private boolean isClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        initView();
        initBanner(); // initialize banner ad
        initInterstitial();

        // The delete and restore buttons stay hidden until something is checked.
        btnLayout.setVisibility(View.GONE);
        recView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        // A missing extra gives 0, which opens the first folder.
        int position = getIntent().getIntExtra("position", 0);
        mFolder = VideosActivity.imagePath.get(position);
        for (String path : mFolder) {
            mImages.add(new ImageModel(path, false));
        }
        folderName = VideosActivity.folderList.get(position);
        recAdapter = new AlbumAdapter(this, mImages);
        folderSize = mImages.size();
        // An empty folder only shows a toast; the adapter is still attached, so the grid shows no
        // tiles.
        if (mImages.size() == 0) {
            Toast.makeText(this, "No image found!", Toast.LENGTH_SHORT).show();
        }
        recView.setAdapter(recAdapter);
        btnDelete.setOnClickListener(this);
        btnRestore.setOnClickListener(this);
        menuIconMore.setOnClickListener(this);
    }

    private void initView() {
        btnDelete = findViewById(R.id.delete_btn);
        btnRestore = findViewById(R.id.restore_btn);
        btnLayout = findViewById(R.id.btn_layout);
        recView = findViewById(R.id.recyclerview);
        menuIconMore = findViewById(R.id.menu_icon);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showPopupMenu() {
        // Anchored to the more icon. Both menu items count as user actions and redraw the whole
        // grid through setItems.
        PopupMenu popupMenu = new PopupMenu(this, menuIconMore);
        popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    // Rebuilds the selection from scratch, in grid order.
                    case R.id.select_all_menu:
                        MyUtills.userAction++;
                        selectedPath.clear();
                        for (int i = 0; i < mImages.size(); i++) {
                            mImages.get(i).setCheck(true);
                            selectedPath.add(mImages.get(i).getPath());
                        }
                        recAdapter.setItems(mImages);
                        btnLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.deselect_all_menu:
                        MyUtills.userAction++;
                        // Clearing the list and every flag together keeps the selection and the
                        // check marks in step.
                        selectedPath.clear();
                        for (int i = 0; i < mImages.size(); i++) {
                            mImages.get(i).setCheck(false);
                        }
                        recAdapter.setItems(mImages);
                        btnLayout.setVisibility(View.GONE);
                        break;
                }
                // Returning true marks the click as handled, for any menu item.
                return true;
            }
        });
        popupMenu.show();

    }

    /**
     * Deletes each selected file, asks the media scanner to refresh that path, and drops the item
     * from mFolder and mImages. The path is kept in savedSelectedPath for the broadcast sent on
     * back. A file that is still there after a failed delete stays, unselected, and is not counted.
     */
    private void deleteAllVideos() {
        int count = 0;
        for (String f : selectedPath) {
            File file = new File(f);
            // mFolder and mImages hold the same videos in the same order, so the path's index in
            // mFolder is its item's index in mImages.
            int pos = mFolder.indexOf(f);
            // A file is kept only when delete fails and it still exists. If delete returns false
            // but the file is already gone, it is treated as deleted. For example, a file removed
            // by another app after the scan still leaves the grid and is counted.
            if (!file.delete() && file.exists()) {
                mImages.get(pos).setCheck(false);
                continue;
            }
            // Asks the media scanner to look at the removed path, so the media store can drop its
            // entry.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(f))));
            // mFolder is trimmed by value and mImages by index. Both lose the same slot, so later
            // paths in the loop still find matching indexes.
            mFolder.remove(f);
            mImages.remove(pos);
            savedSelectedPath.add(f);
            count += 1;
        }
        recAdapter.setItems(mImages);
        Toast.makeText(this, count + " file(s) deleted", Toast.LENGTH_SHORT).show();
        // Kept items were unchecked above, so an empty selection matches the grid and the hidden
        // buttons.
        selectedPath.clear();
        btnLayout.setVisibility(View.GONE);
    }


    /**
     * Copies the selected files off the UI thread into ScannerActivity.DIR_NAME. Each copy is
     * named from the current time in milliseconds and its index, plus ".mp4".
     */
    private class RestoreAlbumBackground extends AsyncTask<Void, Void, Void> {
        // The selection as it stood when Restore was pressed; taps meanwhile change selectedPath.
        private final ArrayList<String> paths = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            paths.addAll(selectedPath);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            countCopied = 0;
            for (int i = 0; i < paths.size(); i++) {
                File sourceLocation = new File(paths.get(i));
                // Checked and created inside the loop, so the directory exists before each copy.
                File targetDir = new File(ScannerActivity.DIR_NAME);
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                // DIR_NAME is joined to the name with no separator, so it has to end with one for
                // the copy to land inside the directory. With time T and index 2 the name is
                // DIR_NAME + "T_2.mp4". The index keeps names apart when two copies fall in the
                // same millisecond, and every copy gets ".mp4" whatever the source extension.
                File targetLocation = new File(ScannerActivity.DIR_NAME + System.currentTimeMillis() + "_" + i + ".mp4");
                // A failing copy throws before countCopied++, so it is skipped uncounted and the
                // loop moves on to the next path.
                try {
                    copy(sourceLocation, targetLocation);
                    // Reset when each restore starts, so the toast and dialog count this one alone.
                    countCopied++;
                } catch (Exception e) {

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Toast.makeText(AlbumActivity.this, countCopied + " Video Restored to " + ScannerActivity.DIR_NAME,
                    Toast.LENGTH_SHORT).show();
            // Restore always clears the selection and unchecks every tile, whether or not the
            // copies succeeded.
            selectedPath.clear();
            btnLayout.setVisibility(View.GONE);
            for (int i = 0; i < mImages.size(); i++) {
                mImages.get(i).setCheck(false);
            }
            recAdapter.setItems(mImages);

            // The dialog offering to view restored videos appears only when something was copied.
            if (countCopied>0){
                mDialog = new Dialog(AlbumActivity.this);
                mDialog.setContentView(R.layout.view_alert);
                // The dialog opens one second after the toast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have been left or recreated during the delay.
                        if (!isFinishing() && !isDestroyed()) {
                            mDialog.show();
                        }
                    }
                }, 1000);

                // Views are looked up right after setContentView, so both listeners are attached
                // before the delayed show.
                TextView showVideo = mDialog.findViewById(R.id.show_vid);
                TextView cancelVideo = mDialog.findViewById(R.id.cancl_video);

                showVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the restored-videos screen, then closes the dialog.
                        Intent intent = new Intent(AlbumActivity.this, RestoredVideosActivity.class);
                        startActivity(intent);
                        mDialog.dismiss();
                    }
                });

                cancelVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                    }
                });
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }


    /**
     * Directories go through copyDir, which calls back into copy for each child, so a whole tree
     * is copied. Anything else is copied as a single file.
     */
    public void copy(File src, File dst) throws IOException {
        if (src.isDirectory()) {
            copyDir(src, dst);
        } else {
            fileCopy(src, dst);
        }
    }

    private void copyDir(File src, File dst) throws IOException {
        if (!dst.exists()) {
            // mkdir creates only this one level, so the parent of dst must already exist. Children
            // keep their names under dst.
            dst.mkdir();
        }
        for (String f : src.list()) {
            copy(new File(src, f), new File(dst, f));
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Failures reach the caller, and both
     * streams are closed either way. The media scan is requested only after the whole file is
     * written.
     */
    private void fileCopy(File fromFile, File toFile) throws IOException {
        try (FileInputStream fromStream = new FileInputStream(fromFile);
             FileOutputStream toStream = new FileOutputStream(toFile)) {
            byte[] data = new byte[1024];
            int c;
            while ((c = fromStream.read(data)) > 0) {
                toStream.write(data, 0, c);
            }
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(toFile)));

        }

    }

    @Override
    public void onBackPressed() {
        // Every back press adds one action. Once the counter passes 2 and an ad is loaded, the ad
        // shows and the counter resets to 0; leaving then waits for onInterstitialDismissed. For
        // example, a counter at 2 becomes 3, so the ad shows if it is ready.
        MyUtills.userAction++;
        // Unless isClicked is set, the selection is dropped on the way out.
        if (!isClicked) {
            selectedPath.clear();
        }
        if (MyUtills.userAction > 2) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
                MyUtills.userAction = 0;
            } else {
                // No ad ready, so the screen sends the broadcast and closes at once, with the same
                // extras as the other exit paths.
                Intent intent = new Intent("Deleted Paths");
                intent.putExtra("Deleted List", savedSelectedPath);
                intent.putExtra("folder_name", folderName);
                LocalBroadcastManager.getInstance(AlbumActivity.this).sendBroadcast(intent);
                AlbumActivity.this.finish();
                super.onBackPressed();
            }
        } else {
            Intent intent = new Intent("Deleted Paths");
            intent.putExtra("Deleted List", savedSelectedPath);
            intent.putExtra("folder_name", folderName);
            LocalBroadcastManager.getInstance(AlbumActivity.this).sendBroadcast(intent);
            AlbumActivity.this.finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Each button counts as a user action before it acts, which moves the counter that
        // onBackPressed compares with 2.
        switch (view.getId()) {
            case R.id.delete_btn:
                MyUtills.userAction++;
                deleteAllVideos();
                break;
            case R.id.restore_btn:
                MyUtills.userAction++;
                // A new task for every tap, because an AsyncTask instance can only run once.
                new RestoreAlbumBackground().execute();

                break;
            case R.id.menu_icon:
                MyUtills.userAction++;
                showPopupMenu();
                break;
        }
    }

    /**
     * Binds the ImageModel list to tiles. A tap toggles the model flag and the tint in place
     * without rebinding, and updates the activity's selectedPath and button bar.
     */
    private class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final Context mContext;
        private List<ImageModel> mValues;

        public AlbumAdapter(Context context, List<ImageModel> values) {
            this.mValues = values;
            this.mContext = context;
        }

        /**
         * notifyDataSetChanged rebinds every row. That is how flag changes made directly on the
         * models, and removed items, reach the screen.
         */
        public void setItems(List<ImageModel> imageModelList) {
            mValues = imageModelList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            try {
                return mValues.size();
            } catch (NullPointerException e) {
                return 0;
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;

            // The checked look is drawn from the model's flag on each bind, so recycled views
            // don't keep another item's tint.
            if (mImages.get(position).isCheck()) {
                albumViewHolder.check_img.setVisibility(View.VISIBLE);
                // A translucent tint marks a checked item; the transparent color removes it.
                albumViewHolder.mImageView.setColorFilter(Color.argb(65, 64, 66, 1));
            } else {
                albumViewHolder.check_img.setVisibility(View.GONE);
                albumViewHolder.mImageView.setColorFilter(Color.TRANSPARENT);
            }

            // The listener keeps the position from this bind. After a delete, setItems rebinds
            // every row, so each listener gets its item's new position.
            albumViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!mValues.get(position).isCheck()) {
                        mValues.get(position).setCheck(true);
                        albumViewHolder.check_img.setVisibility(View.VISIBLE);
                        albumViewHolder.mImageView.setColorFilter(Color.argb(65, 64, 66, 1));
                        // The path is read from mFolder at the same index, which relies on mFolder
                        // and mValues being aligned.
                        selectedPath.add(mFolder.get(position));
                        if (selectedPath.size() != 0) {
                            btnLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // The bar is hidden first and shown again below if other items are still
                        // checked.
                        btnLayout.setVisibility(View.GONE);
                        mValues.get(position).setCheck(false);
                        albumViewHolder.check_img.setVisibility(View.GONE);
                        albumViewHolder.mImageView.setColorFilter(Color.TRANSPARENT);
                        selectedPath.remove(mFolder.get(position));
                        if (selectedPath.size() != 0) {
                            btnLayout.setVisibility(View.VISIBLE);
                        }
                    }

                }
            });

            // Glide loads each tile from its file path, scaled to fit inside the view.
            Glide.with(albumViewHolder.mImageView.getContext())
                    .load(mValues.get(position).getPath())
                    .fitCenter()
                    .into(albumViewHolder.mImageView);
        }

        @Override
        public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_image, parent, false);
            return new AlbumViewHolder(view);
        }

        /**
         * Each tile starts with the description row and check mark hidden; bind shows the check
         * mark for checked items.
         */
        public class AlbumViewHolder extends RecyclerView.ViewHolder {
            private ImageView mImageView;
            private LinearLayout des_layout;
            private ImageView check_img;

            AlbumViewHolder(View itemView) {
                super(itemView);
                mImageView = itemView.findViewById(R.id.image);

                des_layout = itemView.findViewById(R.id.des_layout);
                des_layout.setVisibility(View.GONE);

                check_img = itemView.findViewById(R.id.check_img);
                check_img.setVisibility(View.GONE);

            }

            @Override
            public String toString() {
                return super.toString();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both ad objects are released before the activity is torn down.
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    private void initInterstitial() {
        // Loaded once at creation. onBackPressed shows it only when isAdLoaded reports true.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial_id));
        interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            // Closing the ad completes the exit that onBackPressed put off, with the same
            // broadcast and finish.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Intent intent = new Intent("Deleted Paths");
                intent.putExtra("Deleted List", savedSelectedPath);
                intent.putExtra("folder_name", folderName);
                LocalBroadcastManager.getInstance(AlbumActivity.this).sendBroadcast(intent);
                AlbumActivity.this.finish();
                AlbumActivity.super.onBackPressed();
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

    private void initBanner() {
        // Instantiate an AdView view
        adView = new AdView(AlbumActivity.this, getResources().getString(R.string.banner_ad), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        }).build();
        adView.loadAd();
    }

}
