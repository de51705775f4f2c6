/*
 * Shows each entry of Frame_Selected's static frameDrawables array as a full-width cell 160 dp
 * tall. The count, the items and the images all read that array directly, so the grid stays in
 * step with it and holds no copy.
 */
package elision.magazinecoverphoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import elision.magazinecoverphoto.Frame_Selected;

/**
 * The frames of the picker grid, in Frame_Selected's order, so position N opens frame N.
 */
public class FrameGridAdapter extends BaseAdapter {
    private final Context context;

    public FrameGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return Frame_Selected.frameDrawables.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the array's entry, the same resource id that getView displays.
        return Frame_Selected.frameDrawables[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // 160 dp in pixels, for example 320 on a density-2 screen; the width fills the column.
            int height = (int) (160 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            // FIT_CENTER keeps the whole frame visible inside the cell, leaving space instead of
            // cropping.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageResource(Frame_Selected.frameDrawables[position]);
        return imageView;
    }
}
