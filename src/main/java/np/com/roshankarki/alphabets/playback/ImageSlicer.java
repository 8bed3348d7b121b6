/*
 * Cuts the word's picture into a 3-by-4 grid of tiles in the background and then lays them out as
 * the puzzle on the main thread. The picture is first scaled to 80% of the display width and 50%
 * of its height, and the tiles are numbered 1 to 12 row by row. Each target view matchedimageN
 * shows tile N tagged N. The draggable views show the tiles in shuffled order, each tagged with
 * its own tile number, so SliceDragListener can match it to its target.
 */
package np.com.roshankarki.alphabets.playback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;

import np.com.roshankarki.alphabets.R;

public class ImageSlicer extends AsyncTask<Bitmap, Void, ArrayList<Bitmap>> {

    private Activity activity;

    public ImageSlicer(Activity activity) {
        this.activity = activity;
    }

    private Bitmap scaleBitmap(Bitmap bitmap) {
        int width = 0;
        int height = 0;
        Point size = new Point();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
            height = size.y;
        } else {
            Display d = wm.getDefaultDisplay();
            width = d.getWidth();
            height = d.getHeight();
        }

        // Example: a 1080x1920 display gives an 864x960 picture.
        return Bitmap.createScaledBitmap(bitmap, (int) (width * 0.8), (int) (height * 0.5), true);
    }

    @Override
    protected ArrayList<Bitmap> doInBackground(Bitmap... images) {
        Bitmap image = scaleBitmap(images[0]);
        ArrayList<Bitmap> tempslices = new ArrayList<Bitmap>();
        // Integer division drops leftover pixels. 960/4 = 240 and 864/3 = 288 cut exactly, but a
        // width of 865 would lose its last pixel column.
        int height = image.getHeight() / 4;
        int width = image.getWidth() / 3;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                // Row i and column j become tile number i*3+j+1, at list index i*3+j.
                tempslices.add(Bitmap.createBitmap(image, j * width, i * height, width, height));
            }
        }
        // The scaled picture is no longer needed once the twelve tiles have been cut from it.
        image.recycle();
        return tempslices;
    }


    @Override
    protected void onPostExecute(ArrayList<Bitmap> slices) {
        super.onPostExecute(slices);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.hide_images);
        ArrayList<Integer> index = new ArrayList<Integer>();
        for (int i = 1; i <= 12; i++) {
            index.add(i);
        }
        // Example: if the shuffle puts 5 first, slicedimage1 shows tile 5 and is tagged 5, so it
        // only matches matchedimage5.
        Collections.shuffle(index);
        for (int i = 1; i <= 12; i++) {
            int resId = activity.getResources().getIdentifier("slicedimage" + i, "id", activity.getPackageName());
            ImageView slicedImageView = activity.findViewById(resId);
            BitmapDrawable ob = new BitmapDrawable(activity.getResources(), slices.get(index.get(i - 1) - 1));
            slicedImageView.setBackgroundDrawable(ob);
            slicedImageView.setTag(index.get(i - 1));

            resId = activity.getResources().getIdentifier("matchedimage" + i, "id", activity.getPackageName());
            ImageView matchedImageView = activity.findViewById(resId);
            ob = new BitmapDrawable(activity.getResources(), slices.get(i - 1));
            matchedImageView.setBackgroundDrawable(ob);
            matchedImageView.setTag(i);
            // All twelve targets share one loaded Animation instance.
            matchedImageView.startAnimation(animation);
        }

    }
}
