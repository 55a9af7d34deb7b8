/*
 * Records the selected tab's page index in the static pendingPage field of
 * TemplateTypesEventsActivity each time a page is selected. Scroll callbacks are ignored, and the
 * activity passed to the constructor is not kept.
 */
package app.listeners;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.developer.kok.collagemaker.activities.TemplateTypesEventsActivity;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    public TabPageChangeListener(TemplateTypesEventsActivity templateTypesEventsActivity) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.i("visible", "tabPos : " + position);
        // The field is static, so the value is shared by every instance of the activity and
        // outlives any one of them.
        TemplateTypesEventsActivity.pendingPage = position;
    }
}
