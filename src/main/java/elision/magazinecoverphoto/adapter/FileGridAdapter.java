/*
 * Feeds a grid with one square thumbnail per file path. getView sizes each cell to 120 dp and
 * first reads only the image's bounds. It then picks the largest power-of-two sample size that
 * keeps both sides at least the cell size, and decodes the file at that reduced size.
 */
package elision.magazinecoverphoto.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The saved pictures, in the order of their paths, each decoded small. No paths (no storage) is an
 * empty grid.
 */
public class FileGridAdapter extends BaseAdapter {
    private final Context context;
    private final String[] paths;

    public FileGridAdapter(Context context, String[] paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        // A null array counts as no items, so the grid asks for no views.
        return paths == null ? 0 : paths.length;
    }

    @Override
    public Object getItem(int position) {
        return paths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cell side in pixels; on a density-2 screen it is 240.
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        // A recycled cell keeps its layout and crop, so only a new one needs them set.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths[position], options);
        int sample = 1;
        // With a 2000x1500 image and a 240 px cell, the sample goes 1, 2, 4 and stops, because
        // 1500/8 is below 240; the decode is then about 500x375. If the bounds can't be read,
        // outWidth is -1 and the sample stays 1.
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // A failed decode yields null, which leaves the cell empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(paths[position], options));
        return imageView;
    }
}
