/*
 * Pages a ViewPager through the drawables in PAGES. For each position it creates a
 * GuidePageFragment whose only argument is that page's drawable id. The fragment builds a
 * center-cropped ImageView from this argument in code, without using a layout.
 */
package cn.zaldarix.app.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zaldarix.rango.R;

/**
 * The guide's three pages, one picture each.
 */
public class GuideFragmentAdapter extends FragmentPagerAdapter {
    /**
     * The order here is the page order and the length is the page count, so adding an id adds a
     * page.
     */
    private static final int[] PAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    public GuideFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // The id travels in the fragment's arguments, so a fragment the system recreates still
        // finds its picture.
        args.putInt("image", PAGES[position]);
        GuidePageFragment fragment = new GuidePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    public static class GuidePageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView image = new ImageView(inflater.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(getArguments().getInt("image"));
            return image;
        }
    }
}
