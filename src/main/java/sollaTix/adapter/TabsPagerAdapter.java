/*
 * Supplies the pages of a tabbed pager: every page is a new GenralFragment given its index, and
 * the titles come from the array passed in. As pages are instantiated, the fragment tag for each
 * position is recorded so that getFragment can later return the live fragment from the
 * FragmentManager. getCount returns 1, so only position 0 exists.
 */
package sollaTix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import sollaTix.fragments.GenralFragment;

import java.util.HashMap;
import java.util.Map;

public class TabsPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager mFragmentManager;
    private Map<Integer, String> mFragmentTags;
    CharSequence[] Titles;

    public TabsPagerAdapter(FragmentManager fm, CharSequence tabtitles[]) {
        super(fm);
        mFragmentManager = fm;
        mFragmentTags = new HashMap<Integer, String>();
        Titles = tabtitles;
    }

    @Override
    public Fragment getItem(int index) {
        GenralFragment frag = new GenralFragment();
        frag.setIndex(index);
        return frag;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array must hold at least getCount entries, otherwise the lookup throws.
        return Titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass reuses a fragment it already added under its tag and calls getItem only
        // when none exists; the tag is recorded in both cases.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            Fragment f = (Fragment) obj;
            String tag = f.getTag();
            mFragmentTags.put(position, tag);
        }
        return obj;
    }

    /**
     * Returns null for a position that has not been instantiated yet, or when the fragment manager
     * no longer holds that tag.
     */
    public Fragment getFragment(int position) {
        String tag = mFragmentTags.get(position);
        if (tag == null)
            return null;
        return mFragmentManager.findFragmentByTag(tag);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that every page has changed, so notifyDataSetChanged
        // rebuilds the pages.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
