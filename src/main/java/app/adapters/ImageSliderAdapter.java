/*
 * Supplies ViewPager pages, one for each image path, by inflating a slider layout and loading the
 * path into its ImageView. The pager calls instantiateItem to add a page to the container and
 * destroyItem to remove it. The page view itself serves as the key object, and isViewFromObject
 * compares against it.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.developer.kok.collagemaker.R;

import photo.editor.AppUtils;

import java.util.ArrayList;

public class ImageSliderAdapter extends PagerAdapter {

    public Activity activity;
    public ArrayList<String> imagePaths;
    public LayoutInflater inflater;


    public ImageSliderAdapter(Activity activity, ArrayList<String> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    /**
     * instantiateItem returns the page view as its key, so equality tells the pager which view
     * belongs to which page.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view;
        // The inflater is fetched from the activity on each call and stored in the field.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.im_slider, container, false);
        ImageView imageView = view.findViewById(R.id.iv_slider);

        Log.i("imageSliderInfo", "path : " + imagePaths.get(position));
        AppUtils.loadImage(activity, imageView, imagePaths.get(position));

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The pager expects the adapter to add the page to the container itself before returning
        // it.
        container.addView(view);

        return view;
    }

    /**
     * Returning POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
     * so all pages are destroyed and rebuilt from the current path list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
