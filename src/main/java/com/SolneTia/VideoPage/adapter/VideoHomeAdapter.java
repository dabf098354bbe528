/*
 * Builds the pages of a swipeable pager once, in the constructor. The first page is a CateFragment
 * built from rid, and each id in idlist adds one CateChildFragment after it, in list order. The
 * pager then reads pages, page count and titles by the same position.
 */
package com.SolneTia.VideoPage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.SolneTia.VideoPage.fragment.CateChildFragment;
import com.SolneTia.VideoPage.fragment.CateFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 视频界面ViewPager的适配器
 * 第一页为CateFragment，其后每个id对应一个CateChildFragment
 */
public class VideoHomeAdapter extends FragmentStatePagerAdapter {

    /**
     * 里面存储相应的Fragment
     */
    private List<Fragment> fragments = new ArrayList<>();
    /***
     * 传给第一页CateFragment的id
     */
    private int rid;
    /***
     * 标题的文本
     */
    private List<String> titles;
    /***
     * 子分类页面的id
     */
    private List<Integer> idlist = new ArrayList<>();

    /**
     * All fragments are created here, so changing rid or idlist after construction has no effect
     * on the pages. titles must hold at least idlist.size() + 1 entries, one for each page.
     */
    public VideoHomeAdapter(FragmentManager fm, int rid, List<String> titles, List<Integer> idlist) {
        super(fm);
        this.rid = rid;
        this.titles = titles;
        this.idlist = idlist;
        initFragments();
    }

    /**
     * Observable.from with no scheduler emits on the subscribing thread, so the list is complete
     * before the constructor returns. For example, idlist [5, 9] gives pages [CateFragment(rid),
     * child 5, child 9].
     */
    private void initFragments() {
        //添加CateFragment对象到list中
        fragments.add(CateFragment.newInstance(rid));
        //为每个子分类id添加一个CateChildFragment
        Observable.from(idlist)
                .subscribe(childId -> fragments.add(CateChildFragment.newInstance(childId)));
    }

    /***
     *
     * @param position 传入fragment依次切换的下标
     * @return             返回对象
     */
    @Override
    public Fragment getItem(int position) {

        // Position 0 is always the CateFragment, and position n is the child for idlist.get(n -
        // 1).
        return fragments.get(position);
    }

    /**
     *
     * @return 返回的fragment的数量
     */
    @Override
    public int getCount() {
        return fragments.size();
    }
    @Override
    public CharSequence getPageTitle(int position) {

        // A title is looked up by page position, so titles.get(0) labels the CateFragment page.
        return titles.get(position);
    }
}
