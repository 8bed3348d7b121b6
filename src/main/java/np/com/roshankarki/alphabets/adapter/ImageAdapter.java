/*
 * Supplies the 26 word pictures to a GridView as square image tiles, one per position. getItem
 * returns the drawable resource id at a position, and getItemId returns the position itself.
 * getView reuses a recycled ImageView when the grid passes one and builds and sizes a new one only
 * otherwise, then always sets the picture for the position.
 */
package np.com.roshankarki.alphabets.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import np.com.roshankarki.alphabets.R;

/**
 * The word pictures of Main's grid. The order is that of Main's list, since the grid position
 * indexes it.
 */
public class ImageAdapter extends BaseAdapter {
    private final Context context;
    private final int[] imageResIds = {
            R.drawable.apple, R.drawable.boy, R.drawable.cat, R.drawable.dog, R.drawable.egg,
            R.drawable.frog, R.drawable.girl, R.drawable.hen, R.drawable.ink, R.drawable.jam,
            R.drawable.kite, R.drawable.lion, R.drawable.man, R.drawable.nurse, R.drawable.orange,
            R.drawable.panda, R.drawable.queen, R.drawable.rat, R.drawable.sun, R.drawable.tiger,
            R.drawable.umbrella, R.drawable.van, R.drawable.woman, R.drawable.xylophone,
            R.drawable.yak, R.drawable.zebra
    };

    public ImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageResIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns a boxed Integer resource id, which MainTest compares with the intent's image
        // extra; a position outside 0 to 25 throws ArrayIndexOutOfBoundsException.
        return imageResIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // Converts 72 density-independent pixels to physical pixels, truncating; at density
            // 2.0 a tile is 144 px square.
            int size = (int) (72 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new GridView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Padding is in raw pixels and is not scaled by density.
            imageView.setPadding(4, 4, 4, 4);
        }
        // Set outside the null branch because a recycled view still shows the picture of the
        // position it last held.
        imageView.setImageResource(imageResIds[position]);
        return imageView;
    }
}
