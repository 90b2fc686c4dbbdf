/*
 * Feeds a ViewPager with one page per layout resource id in pageLayouts. instantiateItem inflates
 * the layout at the page's position and adds it to the container, and destroyItem removes it
 * again. The inflated view itself is the page key, which is why isViewFromObject compares by
 * identity.
 */
package uk.co.galdedex.mytriumph.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager that shows one inflated layout per page
 */

public class ImagePagerAdapter extends PagerAdapter {

    public Context context;
    private LayoutInflater inflater;
    int[] pageLayouts;

    public ImagePagerAdapter(Context context, int[] pageLayouts) {
        this.context = context;
        this.pageLayouts = pageLayouts;
    }

    @Override
    public Object instantiateItem(ViewGroup container,
                                  int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the view is added by hand on the next line; with true,
        // inflate would return the container rather than the page.
        View view = inflater.inflate(pageLayouts[position], container, false);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return pageLayouts.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }


    @Override
    public void destroyItem(ViewGroup container,
                               int position, Object object) {
        container.removeView((View) object);
    }


}
