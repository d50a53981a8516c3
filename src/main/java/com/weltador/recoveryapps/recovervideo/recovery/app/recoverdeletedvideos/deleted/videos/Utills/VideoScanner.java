/*
 * Scans every mounted storage volume for video files in the background while a dialog that can't
 * be cancelled is shown, then opens VideosActivity with the number found. onPreExecute clears the
 * shared folderImage map and shows the dialog. doInBackground walks the folder tree with a stack
 * and records each folder's videos in that map. onPostExecute closes the dialog and starts the
 * next screen. MyUtills.deepQuick, read during the walk, decides whether only videos under hidden
 * folders are kept.
 */
package com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Utills;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Activities.VideosActivity;
import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Stack;

public class VideoScanner extends AsyncTask<Void,HashMap<String,ArrayList<String>>,Void>
{
    /**
     * Maps a folder's absolute path to the video paths found directly in that folder; it is
     * static, so it outlives this task and holds the results of the last scan.
     */
    public static HashMap<String, ArrayList<String>> folderImage = new HashMap<>();
    private ArrayList<String> thumbnail_list = new ArrayList<>();
    private Dialog customDialog=null;
    private Activity activity;
    /**
     * Number of videos found, passed on as the "size" extra.
     */
    int count=0;
    long total_size=0;
    public VideoScanner(Activity act)
    {
        activity=act;
        count=0;
    }

    @Override
    protected void onPreExecute()
    {
        // A new scan starts from no folders, so an earlier scan's folders don't show again.
        folderImage.clear();
        customDialog = new Dialog(activity);
        customDialog.setContentView(R.layout.scanning_dialog);
        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();

        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Stack<String> stack = new Stack<String>();
        // The top-level entries of each storage root seed the stack; the set drops duplicate
        // roots, so each root is listed only once.
        HashSet<String> storages = MyUtills.getStoragesMount();
        if (storages != null && storages.size() > 0) {
            for (String name : storages) {
                File root = new File(name);
                File[] list = root.listFiles();
                if (list != null && list.length >= 1) {
                    for (File file : list) {
                        stack.push(file.getAbsolutePath());

                    }}


        }}
        // Depth-first walk: each popped directory pushes its subdirectories and checks its own
        // files. An entry that is already a file when popped, such as a file lying directly in a
        // storage root, is skipped, so only files inside some folder below a root are checked.
        while (!stack.isEmpty()) {
            String name = stack.pop();
            File current = new File(name);
            if (!current.isFile()) {
                File[] list = current.listFiles();
                if (list != null && list.length >= 1) {
                    ArrayList<String> videos = new ArrayList<String>();
                    for (File x : list) {
                        if (x.isDirectory()) {
                            stack.push(x.getAbsolutePath());
                        } else {
                            try {

                                if (MyUtills.deepQuick == 1) {
                                    // Deep scan keeps only videos that lie under a hidden folder.
                                    if (x.getAbsolutePath().contains("/.")) {
                                        // For example, /storage/emulated/0/.cache/a.mp4 qualifies
                                        // because of "/.cache", while
                                        // /storage/emulated/0/Movies/a.mp4 does not.
                                        if ((x.getAbsolutePath().endsWith(".mp4") || x.getAbsolutePath().endsWith(".wmv") || x.getAbsolutePath().endsWith(".flv") || x.getAbsolutePath().endsWith(".avi"))) {
                                            thumbnail_list.add(x.getAbsolutePath());
                                            videos.add(x.getAbsolutePath());
                                            total_size += x.length();
                                            count++;


                                        }}
                                } else {
                                    // Quick scan keeps every file ending in one of the four
                                    // extensions; the match is case-sensitive, so a name ending in
                                    // .MP4 is not counted.
                                    if (x.getAbsolutePath().endsWith(".mp4") || x.getAbsolutePath().endsWith(".wmv") || x.getAbsolutePath().endsWith(".flv") || x.getAbsolutePath().endsWith(".avi")) {
                                        thumbnail_list.add(x.getAbsolutePath());
                                        videos.add(x.getAbsolutePath());
                                        total_size += x.length();
                                        count++;

                                    }}

                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    // Only folders with at least one video go into the map, and the whole map is
                    // published after each such folder.
                    if (videos.size() > 0) {
                        folderImage.put(name, videos);
                        publishProgress(folderImage);
                    }
                }
            }
        }
        return null;
    }



    @Override
    protected void onPostExecute(Void aVoid)
    {
        super.onPostExecute(aVoid);
        // customDialog is created in onPreExecute, which runs on the UI thread before this method,
        // so it is set by now.
        if (customDialog.isShowing())
        {
            customDialog.dismiss();
        }
        Collections.sort(thumbnail_list, Collections.reverseOrder());
        Intent intent = new Intent(activity, VideosActivity.class);
        intent.putExtra("size",count);
        intent.putExtra("caller", 0);
        activity.startActivity(intent);

    }
}
