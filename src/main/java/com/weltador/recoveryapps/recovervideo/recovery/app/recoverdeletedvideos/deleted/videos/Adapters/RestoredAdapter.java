/*
 * Fills a grid of restored videos, where each cell shows a file name as its label and a thumbnail
 * made from that file. The number of cells comes from the array given to the constructor. The
 * labels and file paths come from RestoredVideosActivity's static list and filePath, so that list
 * must have at least as many entries as the array.
 */
package com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Activities.RestoredVideosActivity;
import com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.R;

public class RestoredAdapter extends BaseAdapter {
    private final String[] VidValues;
    private Context cntxt;

    public RestoredAdapter(Context cntxt, String[] values) {
        this.cntxt = cntxt;
        this.VidValues = values;
    }

    public int getCount() {
        // Only the length of the constructor array is used; its entries are never read here.
        return this.VidValues.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) this.cntxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = layoutInflater.inflate(R.layout.gridlayoutv, null);
        }
        // Bind on every call so recycled views show the current item
        ((TextView) view.findViewById(R.id.grid_item_label)).setText(RestoredVideosActivity.list[position]);
        ImageView imageView = view.findViewById(R.id.grid_item_image);
        // filePath and the name are joined with no separator, so filePath must end with "/".
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(RestoredVideosActivity.filePath + RestoredVideosActivity.list[position], MediaStore.Video.Thumbnails.MINI_KIND);
        if (thumbnail != null) {
            imageView.setImageBitmap(thumbnail);
        }
        return view;
    }
}
