/*
 * Supplies ViewPager2 pages from one of two fixed sets, chosen by the constructor used. When
 * hosted by an activity it shows three guide pages, and when hosted by a fragment it shows a
 * feedback page and a report page. getItemCount and createFragment switch on the same mode, so the
 * page count and the pages stay in step.
 */
package ai.dordevik.anurasdk.output.pager;

import ai.dordevik.anurasdk.output.backpress.FeedbackFragment;
import ai.dordevik.anurasdk.output.backpress.ReportFragment;
import ai.dordevik.anurasdk.output.guide.GuideOneFragment;
import ai.dordevik.anurasdk.output.guide.GuideThreeFragment;
import ai.dordevik.anurasdk.output.guide.GuideTwoFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

@SuppressWarnings("unused")
public final class TabPagerAdapter extends FragmentStateAdapter {
    /**
     * 0: guide pages, 1: feedback/report pages
     */
    public final int mode;
    @SuppressWarnings("all")
    public TabPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        // Activity-hosted adapters get mode 0, the guide set.
        this.mode = 0;
    }
    public TabPagerAdapter(Fragment fragment) {
        super(fragment);
        // Fragment-hosted adapters get mode 1, the feedback and report set.
        this.mode = 1;
    }
    @SuppressWarnings("all")
    @Override
    public Fragment createFragment(int position) {
        // Every call builds a new fragment, and the adapter keeps no instances itself.
        // FragmentStateAdapter asks only for positions below getItemCount, so the guide default
        // and the report else-branch serve positions past the end by repeating the last page type.
        Fragment fragment = null;
        switch (mode){
            case 0:{
                switch (position) {
                    case 0:
                        fragment = new GuideOneFragment();
                        break;
                    case 1:
                        fragment = new GuideTwoFragment();
                        break;
                    case 2:
                        fragment = new GuideThreeFragment();
                        break;
                    default:
                        fragment = new GuideThreeFragment();
                        break;
                }
            }break;
            case 1:
            default:{
                if (position == 0){
                    fragment = new FeedbackFragment();
                }else {
                    fragment = new ReportFragment();
                }
            }break;
        }
        return fragment;
    }
    @SuppressWarnings("all")
    @Override
    public int getItemCount() {
        switch (mode){
            case 0:{
                return 3;
            }
            case 1:
            default:{
                return 2;
            }

        }
    }
}
