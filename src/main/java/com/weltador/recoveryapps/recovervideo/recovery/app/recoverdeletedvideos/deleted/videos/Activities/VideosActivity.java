/*
 * Shows the folders of found videos as a two-column grid of thumbnails with counts, and lets the
 * user delete or restore every listed file. On each resume the grid is rebuilt from
 * VideoScanner.folderImage. Non-empty folders are sorted largest first, paths announced on the
 * "Deleted Paths" local broadcast are dropped, and each folder's first path becomes its thumbnail.
 * Delete removes all files on the main thread and empties the shared lists, while restore copies
 * all files into ScannerActivity.DIR_NAME on an AsyncTask. Tapping a thumbnail opens AlbumActivity
 * with the folder's index. A counter in MyUtills, shared by taps, buttons and back presses,
 * decides when an interstitial ad is shown.
 */
package com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuInflater;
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
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.R;
import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Utills.MyUtills;
import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Utills.VideoScanner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The adapter is an inner class, so it reads imagePath, isSelected, positionA and interstitialAd
 * from this instance directly.
 */
public class VideosActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recView;
    private VideosAdapter recAdapter;

    /**
     * Static, so this list belongs to the class rather than one screen and keeps its contents
     * until the next resume clears it; it gets one entry per folder that still has paths, in
     * thumbnail order.
     */
    public static ArrayList<String> folderList=new ArrayList<>();
    private ArrayList<String> thumbnailList=new ArrayList<>();

    private LinearLayout btnLayout;

    /**
     * Each inner list is the same object stored in VideoScanner.folderImage, not a copy, so
     * removing or clearing paths here also changes the scanner's map. The adapter indexes this
     * list with the same position it uses for thumbnailList.
     */
    public static ArrayList<ArrayList<String>> imagePath=new ArrayList<>();
    private HashMap<String, ArrayList<String >> listHashMap=new HashMap<>();
    /**
     * Grows with every broadcast and is never emptied, so each resume removes the same paths
     * again.
     */
    private ArrayList<String> deletedImages=new ArrayList<>();

    private SharedPreferences preferences;
    private SharedPreferences.Editor mEditor;

    private LinearLayout deleteBtn,restoreBtn;
    private ImageView menuIconMore;
    private boolean isSelected=false;
    /**
     * positionA is set to 0 on every resume, which keeps the count-and-tint branch in
     * onBindViewHolder active.
     */
    private int countCopied=0,countError=0,positionA=0,mSize=0;

    BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The paths AlbumActivity deleted; onResume drops them from the folders.
            deletedImages.addAll(intent.getStringArrayListExtra("Deleted List"));
        }
    };

    /**
     * Created and loaded in onCreate and destroyed in onDestroy; onBackPressed and thumbnail
     * clicks check isAdLoaded on it between those points.
     */
    private InterstitialAd interstitialAd;
    private boolean isAdLoaded=false;
    int loadScreen=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        initView();
        initInterstitial();
        recView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));

        preferences= PreferenceManager.getDefaultSharedPreferences(this);
        mEditor=preferences.edit();
        // The delete and restore buttons stay hidden until Select all is chosen from the popup
        // menu.
        btnLayout.setVisibility(View.GONE);
        menuIconMore.setOnClickListener(this);
    }

    private void initView(){
        recView= findViewById(R.id.recyclerview);
        btnLayout=findViewById(R.id.btn_layout);
        deleteBtn=findViewById(R.id.delete_btn);
        restoreBtn=findViewById(R.id.restore_btn);
        menuIconMore=findViewById(R.id.menu_icon);
    }
    /**
     * Select all and Deselect all only toggle isSelected, rebind every cell and show or hide the
     * buttons; the buttons themselves act on all of imagePath whatever is selected.
     */
    private void showPopupMenu(){
        PopupMenu menu=new PopupMenu(VideosActivity.this,menuIconMore);
        MenuInflater inflater=menu.getMenuInflater();
        inflater.inflate(R.menu.menu,menu.getMenu());

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.select_all_menu:
                        isSelected=true;
                        recAdapter.notifyDataSetChanged();
                        btnLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.deselect_all_menu:
                        isSelected=false;
                        recAdapter.notifyDataSetChanged();
                        btnLayout.setVisibility(View.GONE);
                        break;
                }
                return true;
            }
        });
        menu.show();
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver that onResume registers and releases the ad before the activity is
        // torn down.
        LocalBroadcastManager.getInstance(VideosActivity.this).unregisterReceiver(broadcastReceiver);
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            positionA=0;
            // Registered on every resume; onDestroy is the only place it is removed.
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                    new IntentFilter("Deleted Paths"));

            mSize=getIntent().getIntExtra("size",0);

            // Takes the scanner's map by reference, so the loops below work on its lists directly.
            listHashMap=VideoScanner.folderImage;

            // All three lists are rebuilt from scratch, so returning from another screen shows the
            // current state.
            folderList.clear();
            imagePath.clear();
            thumbnailList.clear();

            // Empty folders are skipped; a map whose lists hold 0, 3 and 7 paths yields two
            // entries.
            for(String key:listHashMap.keySet()){
                if(listHashMap.get(key).size()>0){
                    imagePath.add(listHashMap.get(key));
                }
            }

            // Sorts by size, largest first: comparing a 3-path list with a 7-path list returns 7 -
            // 3 = 4, which is positive, so the 7-path list goes first.
            Collections.sort(imagePath, new Comparator<ArrayList<String>>() {
                @Override
                public int compare(ArrayList<String> first, ArrayList<String> second) {
                    return second.size() - first.size();
                }
            });

            // Paths in deletedImages are removed from each folder in place. A folder that still
            // has paths adds its first path as the thumbnail and its last path segment to
            // folderList: for /a/b/c.mp4 the last segment c.mp4 has length 5, so substring
            // starting at length minus 5 gives c.mp4.
            for (Iterator<ArrayList<String>> it = imagePath.iterator(); it.hasNext(); ) {
                ArrayList<String> strings = new ArrayList<>();
                if (it.hasNext()) {
                    strings = it.next();
                }
                // An exception here skips only the current folder's thumbnail and name, and the
                // loop moves on to the next folder.
                try {
                    for (Iterator<String> it1 = deletedImages.iterator(); it1.hasNext(); ) {
                        String path = it1.next();
                        strings.remove(path);
                    }
                    if(strings.size()>0){
                        String str=strings.get(0);
                        thumbnailList.add(str);

                        String[] split=str.split("/");
                        String folder=str.substring(str.length()-split[split.length-1].length());
                        folderList.add(folder);
                    }
                }catch (Exception e){

                }

            }
            recView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
            // The adapter holds thumbnailList itself, so later clears followed by
            // notifyDataSetChanged change what it shows.
            recAdapter=new VideosAdapter(VideosActivity.this,thumbnailList);
            recView.setAdapter(recAdapter);

            // The listeners are set again on each resume, replacing the earlier ones. Both buttons
            // raise the shared action counter before acting.
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyUtills.userAction++;
                    deleteAllVideos();
                }
            });

            restoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   MyUtills.userAction++;
                    new RestoreBackgroundVideos().execute();
                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Runs on the main thread when Delete is pressed. Each path gets a media scan broadcast after
     * delete(), so the system media index can notice the removal whether or not delete()
     * succeeded.
     */
    private void deleteAllVideos(){
        int count=0;
        // Every folder's files are deleted
        for (ArrayList<String> strings : imagePath) {
            for (String string : strings) {
                boolean deleted=new File(string).delete();
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(string))));
                // Counts only the paths that delete() removed.
                if (deleted) count++;
            }
            // The list is shared with VideoScanner.folderImage: emptied, its deleted paths don't
            // come back on resume.
            strings.clear();
        }
        // All three lists are cleared, so the grid empties.
        folderList.clear();
        imagePath.clear();
        thumbnailList.clear();
        Toast.makeText(VideosActivity.this,count+" file(s) deleted",Toast.LENGTH_SHORT).show();
        recAdapter.notifyDataSetChanged();
    }

    /**
     * File copies run in doInBackground. onPreExecute and onPostExecute run on the main thread, so
     * the snapshot of the lists and the toast happen there. The counters are activity fields that
     * the background step writes and onPostExecute reads after it finishes.
     */
    private class RestoreBackgroundVideos extends AsyncTask<Void,Void,Void> {
        // The folders as they stood when Restore was pressed; a delete meanwhile clears imagePath.
        private final ArrayList<ArrayList<String>> folders=new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // new ArrayList copies the paths; keeping the original reference would see the
            // strings.clear() done by a delete.
            for (ArrayList<String> strings : imagePath) {
                folders.add(new ArrayList<>(strings));
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread and walks every folder, not just the first. Each restore
            // counts from zero.
            countCopied=0;
            countError=0;
            for(int k = 0; k< folders.size(); k++){
                ArrayList<String> strings= folders.get(k);
               
                for(int i = 0; i<strings.size(); i++){
                    File file=new File(strings.get(i));
                    // The directory is checked inside the loop, so it is recreated if it
                    // disappears between files; mkdirs also creates any missing parents.
                    File dir=new File(ScannerActivity.DIR_NAME);
                    if(!dir.exists()){
                        dir.mkdirs();
                    }

                    // The folder and file indexes keep copies made in the same millisecond apart.
                    // DIR_NAME is concatenated directly, so it must end with a separator.
                    File destFile=new File(ScannerActivity.DIR_NAME+System.currentTimeMillis()+"_"+k+"_"+i+".mp4");

                    try {
                        copy(file,destFile);
                        // A failed copy throws, so it is counted in countError instead.
                        countCopied++;
                    }catch (Exception e){
                        countError++;
                    }
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The second argument carries both the directory and the error count. With 3 copies, 1
            // failure and a DIR_NAME of /x/, the toast shows "Restore 3 file(s) to /x/", then a
            // new line with "    1 error(s)".
            Toast.makeText(VideosActivity.this,String.format("Restore %1$s file(s) to %2$s error(s)",
                    countCopied,ScannerActivity.DIR_NAME+"\n    "+countError),Toast.LENGTH_SHORT).show();
            // Hides the buttons but leaves isSelected unchanged, so cells keep the check mark and
            // tint until Deselect all.
            btnLayout.setVisibility(View.GONE);
            recAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Chooses by the source: a directory is copied recursively, and anything else is copied byte
     * for byte.
     */
    public void copy(File src,File dst) throws IOException{
        if(src.isDirectory()){
            copyDir(src,dst);
        }else {
            fileCopy(src,dst);
        }
    }

    /**
     * mkdir creates only the last level, so the parent of dst must already exist. Each child keeps
     * its name under dst and goes back through copy, so nested folders recurse.
     */
    private void copyDir(File src,File dst) throws IOException{
        if(!dst.exists()){
            dst.mkdir();
        }
        for(String f:src.list()){
            copy(new File (src,f),new File(dst,f));
        }
    }

    private void fileCopy(File src,File dst) throws IOException{
        // Failures reach the caller; both streams are closed either way.
        try (FileInputStream inputStream=new FileInputStream(src);
             FileOutputStream outputStream=new FileOutputStream(dst)) {
            // Reads in 1 KB chunks. read returns -1 at end of file, which ends the loop, and only
            // the len bytes actually read are written.
            byte[] buf=new byte[1024];
            int len;
            while ((len=inputStream.read(buf))>0){

                outputStream.write(buf,0,len);
            }
            // The scan intent lets the media index pick up the new copy.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dst)));

        }
    }
    @Override
    public void onBackPressed() {
       // Each back press counts as an action. When the counter passes 2 (for example going from 2
       // to 3), the activity finishes first and then the ad shows if it has loaded. The counter
       // resets only when an ad is shown, so while no ad is ready every later action tries again.
       MyUtills.userAction++;
       if (MyUtills.userAction>2){
           super.onBackPressed();
           if (interstitialAd.isAdLoaded()){
               interstitialAd.show();
               MyUtills.userAction=0;
           }
       }else super.onBackPressed();
    }

    private void initInterstitial() {
        // The placement id comes from resources. The listener callbacks are all empty, so
        // readiness is only known through isAdLoaded.
        interstitialAd = new InterstitialAd(this,getResources().getString(R.string.interstitial_id));
        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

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
        };

        interstitialAd.buildLoadAdConfig()
                .withAdListener(adListener);
        interstitialAd.loadAd();
    }




    @Override
    public void onClick(View view) {
        // Only the menu icon is given this listener, in onCreate; any other id falls through and
        // does nothing.
        switch (view.getId()){
            case R.id.menu_icon:
                showPopupMenu();
                break;
        }
    }

    /**
     * mValues is thumbnailList, but binding also reads imagePath at the same position. Both lists
     * must therefore be in the same order, and imagePath must be at least as long.
     */
    public class VideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private List<String> mValues;
        private final Context context;
        /**
         * Never assigned, so it stays 0, and setBackgroundResource(0) removes whatever background
         * the item layout set.
         */
        private int bg;
        public VideosAdapter(Context context,List<String> list){
            mValues =list;
            this.context=context;
        }
        public class VideosViewHolder extends RecyclerView.ViewHolder{
            private final ImageView imageView,checkImg;
            private final TextView countTxt;
            public VideosViewHolder(View view){
                super(view);
                imageView=view.findViewById(R.id.image);
                countTxt=view.findViewById(R.id.folder_count);
                checkImg=view.findViewById(R.id.check_img);
                // The check mark starts hidden; onBindViewHolder shows it only while isSelected is
                // true.
                checkImg.setVisibility(View.GONE);
            }
            @Override
            public String toString() {
                return super.toString();
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty instead of failing the RecyclerView's layout pass.
            try {
                return mValues.size();
            }catch (NullPointerException e){
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            VideosViewHolder videosHolder=(VideosViewHolder)holder;

            // The count and the selection state are set only for non-empty folders while positionA
            // is 0.
            if (imagePath.get(position).size()!=0 && positionA==0){
                videosHolder.countTxt.setText(imagePath.get(position).size()+" Videos");
                if(isSelected){
                    videosHolder.checkImg.setVisibility(View.VISIBLE);
                    // Alpha 65 out of 255 dims selected thumbnails. Transparent below removes the
                    // tint.
                    videosHolder.imageView.setColorFilter(Color.argb(65, 64, 66, 1));
                }else{
                    videosHolder.checkImg.setVisibility(View.GONE);
                    videosHolder.imageView.setColorFilter(Color.TRANSPARENT);
                }
            }
            // The position captured at bind time is passed to AlbumActivity as the index into
            // imagePath. A tap on an empty folder opens nothing but still counts as an action. An
            // exception, for example from an index that no longer exists, is swallowed, so the tap
            // does nothing.
            videosHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   MyUtills.userAction++;
                   try {
                       Intent intent=new Intent(VideosActivity.this,AlbumActivity.class);
                       if(imagePath.get(position).size()!=0){
                           intent.putExtra("position",position);
                           startActivity(intent);
                       }
                       // Same threshold as onBackPressed; AlbumActivity is started before the ad
                       // is shown.
                       if (MyUtills.userAction>2){
                           if (interstitialAd.isAdLoaded()){
                               interstitialAd.show();
                               MyUtills.userAction=0;
                           }
                       }
                   }catch (Exception e){

                   }
                }
            });
            // Glide loads the folder's first path as its thumbnail, scaled with fitCenter.
            Glide.with(videosHolder.imageView.getContext())
                    .load(mValues.get(position))
                    .fitCenter()
                    .into(videosHolder.imageView);
            // Set again outside the check above, so the count appears even when that condition is
            // false.
            videosHolder.countTxt.setText(imagePath.get(position).size()+" Videos");
        }

        @Override
        public VideosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the view itself.
            View view= LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_image,parent,false);
            view.setBackgroundResource(bg);
            return new VideosViewHolder(view);
        }
    }
}
