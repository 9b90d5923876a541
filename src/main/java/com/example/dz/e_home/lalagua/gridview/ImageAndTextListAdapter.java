/*
 * Fills the group member grid from a list of ImageAndText items, loading each photo from its URL
 * into the cell with BitmapUtils and putting the name under it.
 */
package com.example.dz.e_home.lalagua.gridview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dz.e_home.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * The group member grid: each cell shows the member's photo with the name below it.
 */
public class ImageAndTextListAdapter extends ArrayAdapter<ImageAndText> {

    private BitmapUtils bitmapUtils;

    public ImageAndTextListAdapter(Activity activity, List<ImageAndText> imageAndTexts, GridView gridView) {
        // Resource id 0 is passed because getView inflates griditem itself instead of letting
        // ArrayAdapter build the row.
        super(activity, 0, imageAndTexts);
        bitmapUtils = new BitmapUtils(activity);
        // A photo that fails to load shows the default portrait.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.rc_default_portrait);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell is reused when one is offered, and a new one is inflated only when
            // none is; the context is the activity passed to the constructor.
            convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.griditem, parent, false);
        }
        ImageAndText item = getItem(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageitem);
        TextView textView = (TextView) convertView.findViewById(R.id.text);
        bitmapUtils.display(imageView, item.getImageUrl());
        textView.setText(item.getText());
        return convertView;
    }
}
