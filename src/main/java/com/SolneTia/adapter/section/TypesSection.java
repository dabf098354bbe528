/*
 * Shows one block of tappable category tiles inside a sectioned list: the header holds a nested
 * RecyclerView, and the content area is a single empty row. The int rid given to the constructor
 * is read only when the header is bound, and it picks the grid or linear layout, the adapter
 * class, the icon and title arrays from the fields, and what a tap does. Each tap leads to one of
 * four outcomes: it opens VideoListActivity or BookListActivity with a type string, an id string
 * and a page title; it opens VideoAllCateActivity; or it shows a toast. Any rid without a matching
 * case leaves the nested list with no layout manager and no adapter.
 */
package com.SolneTia.adapter.section;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.SolneTia.BookPage.activity.BookListActivity;
import com.SolneTia.Utils.ToastUtil;
import com.SolneTia.VideoPage.activity.VideoAllCateActivity;
import com.SolneTia.VideoPage.activity.VideoListActivity;
import com.SolneTia.activity.R;
import com.SolneTia.adapter.AgesTypesAdapter;
import com.SolneTia.adapter.BannerOneTypesAdapter;
import com.SolneTia.adapter.BannerTypesAdapter;
import com.SolneTia.adapter.BookNmTypesAdapter;
import com.SolneTia.adapter.BookOneTypesAdapter;
import com.SolneTia.adapter.BookTwoTypesAdapter;
import com.SolneTia.adapter.TypesAdapter;
import com.SolneTia.adapter.TypesCateAdapter;
import com.SolneTia.adapter.TypesTitleAdapter;
import com.SolneTia.adapter.helper.AbsRecyclerViewAdapter;
import com.SolneTia.widget.sectioned.StatelessSection;

public class TypesSection extends StatelessSection {
    /**
     * Twenty icons matched by index to the twenty names in cateallTitles; case 99 hands both
     * arrays to TypesCateAdapter, so their lengths must stay equal.
     */
    private int[] cateallIcons = {
            R.drawable.t1, R.drawable.t2, R.drawable.t3, R.drawable.t4, R.drawable.t5, R.drawable.t6,
            R.drawable.t8, R.drawable.t62, R.drawable.t9, R.drawable.t10, R.drawable.t11,
            R.drawable.t12, R.drawable.t13, R.drawable.t14, R.drawable.t15, R.drawable.t16,
            R.drawable.t17, R.drawable.t61, R.drawable.t19, R.drawable.t20};
    /**
     * Twenty icons matched by index to cateallTitles2 and used by case 100; adding or removing an
     * entry here needs the same change there.
     */
    private int[] cateallIcons2 = {
            R.drawable.t21, R.drawable.t22, R.drawable.t60, R.drawable.t24,
            R.drawable.t25, R.drawable.t26, R.drawable.t27, R.drawable.t28,
            R.drawable.t59, R.drawable.t30, R.drawable.t31, R.drawable.t32,
            R.drawable.t57, R.drawable.t58, R.drawable.t35, R.drawable.t36,
            R.drawable.t37, R.drawable.t38, R.drawable.t39, R.drawable.t40};
    /**
     * Sixteen icons matched by index to the sixteen names in cateallTitles3, used by case 101.
     */
    private int[] cateallIcons3 = {
            R.drawable.t41, R.drawable.t42, R.drawable.t43, R.drawable.t44, R.drawable.t45,
            R.drawable.t46, R.drawable.t47, R.drawable.t48, R.drawable.t49,
            R.drawable.t50, R.drawable.t51, R.drawable.t52, R.drawable.t53, R.drawable.t54,
            R.drawable.t55, R.drawable.t56};
    /**
     * Text-only tiles for case 98; a tapped entry is sent as both the id and the title of the
     * video list.
     */
    private String[] cateTitles1 = {"0-3岁", "3-6岁", "6-9岁", "9-12岁", "12岁以上"};
    private String[] cateTitles2 = {"国学课堂", "古代小私塾", "快乐学前课堂", "科普讲堂", "素质教育故事", "世界经典故事"};
    private String[] cateTitles3 = {"启蒙认知", "素质教育", "行为习惯", "全脑开发", "安全教育", "科学探究"};
    /**
     * Names for case 99; the tapped name is read by index and sent as both id and title, so index
     * i here must describe icon i in cateallIcons.
     */
    private String[] cateallTitles = {"365夜故事", "安全小知识", "安徒生童话", "百家姓", "常识", "成语故事", "动物", "左脑",
            "二十四孝", "格林童话", "古诗词", "国学", "海底两万里", "行为故事", "恐龙", "历史故事", "声律启蒙", "自理",
            "美德故事", "木偶奇遇记"};
    private String[] cateallTitles2 = {"奇趣动物", "启蒙故事", "自救小常识", "潜能开发", "亲子故事", "情商", "趣味科普",
            "三国演义", "智力开发",
            "神话故事", "神奇世界", "十万个为什么", "知识", "智慧故事", "思维激发", "文学", "西游记",
            "小笨熊读儿歌", "小笨熊好习惯", "小笨熊会自救"};
    private String[] cateallTitles3 = {"小笨熊讲故事", "小笨熊讲国学", "小笨熊去探险", "小笨熊小课堂", "小笨熊学礼仪", "笑林广记", "学英语",
            "一千零一夜", "伊索寓言", "勇敢", "右脑", "语文", "语言", "寓言故事", "阅读", "增广贤文"};
    /**
     * Eight icons for case 1, in the same order as videocateTitles and the eight positions handled
     * by that case's click switch.
     */
    private int[] videocateIcons = {
            R.drawable.ic_category_1, R.drawable.ic_category_2, R.drawable.ic_category_3,
            R.drawable.ic_category_4, R.drawable.ic_category_5, R.drawable.ic_category_6,
            R.drawable.ic_category_7, R.drawable.ic_category_8};
    /**
     * Labels for the case 1 grid; the click switch repeats these strings as page titles, so
     * renaming one here does not change the title sent on tap.
     */
    private String[] videocateTitles = {"今日推荐", "精品专区", "小笨熊讲堂", "人气榜单", "最新上架", "自制乐园", "我的收藏", "全部分类"};
    /**
     * Ten icons for case 9, matched by index to bookcateTitles and to the role ids "1" to "10" in
     * its click switch.
     */
    private int[] bookcateIcons = {
            R.drawable.bcn1, R.drawable.bcn2, R.drawable.bcn3,
            R.drawable.bcn4, R.drawable.bcn5, R.drawable.bcn6,
            R.drawable.bcn7, R.drawable.bcn8, R.drawable.bcn9, R.drawable.bcn10};
    private String[] bookcateTitles = {"公主", "王子", "侦探", "DIY达人", "好妈妈", "恐龙控", "淑女养成", "居家能手", "养生专家", "军事专家"};

    /**
     * Six icons for case 2; tap position p opens the age list with id p + 1.
     */
    private int[] agesIcons = {
            R.drawable.age1, R.drawable.age2, R.drawable.age3,
            R.drawable.age4, R.drawable.age5, R.drawable.age7};
    /**
     * Six empty labels kept the same length as agesIcons, because AgesTypesAdapter takes an icon
     * array and a title array together.
     */
    private String[] agesTitles = {"", "", "", "", "", ""};

    /**
     * Three tiles for case 10, one row in its three-column grid.
     */
    private int[] bookT2Icons = {
            R.drawable.ts1, R.drawable.ts2, R.drawable.ts3};

    /**
     * Two tiles for case 11, one row in its two-column grid.
     */
    private int[] bookT1Icons = {R.drawable.tsa1, R.drawable.tsa2};

    /**
     * Six tiles for case 8; in a three-column grid they fill two rows.
     */
    private int[] bookTIcons = {
            R.drawable.nm1, R.drawable.nm2, R.drawable.nm3,
            R.drawable.nm4, R.drawable.nm5, R.drawable.nm6};

    /**
     * Six tiles for case 7, shown as a single row in its six-column grid.
     */
    private int[] bookGuanIcons = {
            R.drawable.bkg1, R.drawable.bkg2, R.drawable.bkg3,
            R.drawable.bkg4, R.drawable.bkg5, R.drawable.bkg6};

    /**
     * Four tiles for case 6, one row in its four-column grid, mapped to age ids "1" to "4".
     */
    private int[] bookageIcons = {R.drawable.bage1, R.drawable.bage2, R.drawable.bage3, R.drawable.bage4};

    /**
     * Three tiles for case 5; only the third one opens a list.
     */
    private int[] bookactivityIcons = {R.drawable.ac1, R.drawable.ac2, R.drawable.ac3};
    private String[] bookactivityTitles = {"", "", ""};

    /**
     * Single-image arrays for the banner cases: case 3 takes the first two together, and case 4
     * takes the third alone.
     */
    private int[] bannerIcons = {R.drawable.yy1};
    private int[] bannerIcons2 = {R.drawable.yy2};
    private int[] bannerIcons3 = {R.drawable.hb1};

    /**
     * Used to build the nested layout managers and to launch activities from click listeners, so
     * it must be able to start activities.
     */
    private Context mContext;
    /**
     * Chooses the setRecyclerAdapter branch; the shown code reads it only there.
     */
    private int rid;

    /**
     * rid is only stored here; nothing is inflated until the section library asks for the header
     * holder.
     */
    public TypesSection(Context context, int rid) {
        // The first layout is the header, which holds the tile grid; the second is the single
        // content row.
        super(R.layout.layout_region_recommend_types,
                R.layout.layout_home_recommend_empty);
        mContext = context;
        this.rid = rid;
    }

    /**
     * The section has exactly one content row, so there is always one empty row beneath the
     * header.
     */
    @Override
    public int getContentItemsTotal() {
        return 1;
    }

    /**
     * The content row has no data and no bound views, so a bare holder is enough.
     */
    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    /**
     * Nothing to bind: all visible content lives in the header.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Wraps the header view so ButterKnife can find the nested RecyclerView once, when the holder
     * is created.
     */
    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new TypesViewHolder(view);
    }

    /**
     * Runs on every header bind, and each run installs a new layout manager, adapter and click
     * listener chosen by rid.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        final TypesViewHolder typesViewHolder = (TypesViewHolder) holder;
        // Adapters differ in item count from one rid to another, so the nested list is not told
        // its size stays fixed.
        typesViewHolder.mRecyclerView.setHasFixedSize(false);
        // Turning off nested scrolling lets the outer list handle all scrolling, so the inner grid
        // does not scroll on its own.
        typesViewHolder.mRecyclerView.setNestedScrollingEnabled(false);
        setRecyclerAdapter(typesViewHolder);
    }


    /**
     * Each case follows the same order: set the layout manager, create the adapter from field
     * arrays, attach it, then add the click listener. Keeping that order means the list has a
     * layout manager before it shows the adapter's items.
     */
    private void setRecyclerAdapter(TypesViewHolder typesViewHolder) {
        // Cases 1 to 4 and 96 to 101 open video screens or show toasts; cases 5 to 11 open book
        // lists or show toasts.
        switch (rid) {
            case 1:
                // Four columns for eight tiles gives two rows.
                typesViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
                final TypesAdapter mAdapter = new TypesAdapter(typesViewHolder.mRecyclerView, videocateIcons, videocateTitles);
                typesViewHolder.mRecyclerView.setAdapter(mAdapter);
                assert mAdapter != null;
                // The listener gets the tapped adapter position; positions that match no case
                // below are ignored.
                mAdapter.setOnItemClickListener((position, holder) -> {
                    switch (position){
                        // For positions 0 to 6 the id string equals the position, for example
                        // position 3 sends "3" with the matching label.
                        case 0:
                            VideoListActivity.launch(mContext, "cate", "0", "今日推荐");
                            break;
                        case 1:
                            VideoListActivity.launch(mContext, "cate", "1", "精品专区");
                            break;
                        case 2:
                            VideoListActivity.launch(mContext, "cate", "2", "小笨熊讲堂");
                            break;
                        case 3:
                            VideoListActivity.launch(mContext, "cate", "3", "人气榜单");
                            break;
                        case 4:
                            VideoListActivity.launch(mContext, "cate", "4", "最新上架");
                            break;
                        case 5:
                           VideoListActivity.launch(mContext, "cate", "5", "自制乐园");
                            break;
                        case 6:
                            VideoListActivity.launch(mContext, "cate", "6", "我的收藏");
                            break;
                        // The last tile opens the full category screen instead of a filtered list,
                        // and also shows its label as a toast.
                        case 7:
                            Intent intent = new Intent(mContext, VideoAllCateActivity.class);
                            mContext.startActivity(intent);
                            ToastUtil.ShortToast("全部分类");
                            break;
                    }
                });
                break;
            case 2:
                // Three columns for six age tiles gives two rows.
                typesViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                final AgesTypesAdapter mAgesAdapter = new AgesTypesAdapter(typesViewHolder.mRecyclerView, agesIcons,agesTitles);
                typesViewHolder.mRecyclerView.setAdapter(mAgesAdapter);
                assert mAgesAdapter != null;
                // Ids run one above the position: position 0 sends "1", position 5 sends "6".
                mAgesAdapter.setOnItemClickListener((position, holder) -> {
                    switch (position){
                        case 0:
                            VideoListActivity.launch(mContext, "age", "1", "0-1岁");
                            break;
                        case 1:
                            VideoListActivity.launch(mContext, "age", "2", "1-2岁");
                            break;
                        case 2:
                            VideoListActivity.launch(mContext, "age", "3", "2-3岁");
                            break;
                        case 3:
                            VideoListActivity.launch(mContext, "age", "4", "3-4岁");
                            break;
                        case 4:
                            VideoListActivity.launch(mContext, "age", "5", "4-5岁");
                            break;
                        case 5:
                            VideoListActivity.launch(mContext, "age", "6", "5-6岁");
                            break;
                    }
                });
                break;
            case 3:
                // A vertical linear list with one banner adapter built from two single-image
                // arrays.
                typesViewHolder.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                final BannerTypesAdapter mBannerAdapter = new BannerTypesAdapter(typesViewHolder.mRecyclerView, bannerIcons, bannerIcons2);
                typesViewHolder.mRecyclerView.setAdapter(mBannerAdapter);
                assert mBannerAdapter != null;
                // The position is not read; every banner tap opens the same "more" list with id
                // "16".
                mBannerAdapter.setOnItemClickListener((position, holder) -> {
                    VideoListActivity.launch(mContext, "more", "16", "小笨熊教你学英语");
                });
                break;
            case 4:
                // A single-image banner in a vertical list.
                typesViewHolder.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                final BannerOneTypesAdapter mOneBannerAdapter = new BannerOneTypesAdapter(typesViewHolder.mRecyclerView, bannerIcons3);
                typesViewHolder.mRecyclerView.setAdapter(mOneBannerAdapter);
                assert mOneBannerAdapter != null;
                // Any tap shows the same fixed toast text, whatever the position.
                mOneBannerAdapter.setOnItemClickListener((position, holder) -> {
                    ToastUtil.ShortToast("position");
                });
                break;
            case 5:
                // Three columns for the three tiles in bookactivityIcons, one row.
                typesViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                final BookOneTypesAdapter mActivityAdapter2 = new BookOneTypesAdapter(typesViewHolder.mRecyclerView, bookactivityIcons);
                typesViewHolder.mRecyclerView.setAdapter(mActivityAdapter2);
                assert mActivityAdapter2 != null;
                // Only position 2 opens a screen; positions 0 and 1 show a toast.
                mActivityAdapter2.setOnItemClickListener((position, holder) -> {
                    switch (position){
                        case 0:
                            ToastUtil.ShortToast("敬请期待");
                            break;
                        case 1:
                            ToastUtil.ShortToast("敬请期待");
                            break;
                        case 2:
                            // The collection list is opened with an empty id string.
                            BookListActivity.launch(mContext, "usercollect", "", "我的收藏");
                            break;
                    }
                });
                break;
            case 6:
                // Four columns and four icons, one row.
                typesViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
                final BookOneTypesAdapter mActivityAdapter3 = new BookOneTypesAdapter(typesViewHolder.mRecyclerView, bookageIcons);
                typesViewHolder.mRecyclerView.setAdapter(mActivityAdapter3);
                assert mActivityAdapter3 != null;
                mActivityAdapter3.setOnItemClickListener((position, holder) -> {
                    switch (position){
                        case 0:
                            // Book age ids are position + 1, for example position 2 sends "3".
                            BookListActivity.launch(mContext, "age", "1", "0-3岁");
                            break;
                        case 1:
                            BookListActivity.launch(mContext, "age", "2", "3-6岁");
                            break;
                        case 2:
                           BookListActivity.launch(mContext, "age", "3", "6-9岁");
                            break;
                        case 3:
                            BookListActivity.launch(mContext, "age", "4", "9-12岁");
                            break;
                    }
                });
                break;
            case 7:
                // Six columns for six tiles.
                typesViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 6));
                final BookOneTypesAdapter mActivityAdapter4 = new BookOneTypesAdapter(typesViewHolder.mRecyclerView, bookGuanIcons);
                typesViewHolder.mRecyclerView.setAdapter(mActivityAdapter4);
                assert mActivityAdapter4 != null;
                mActivityAdapter4.setOnItemClickListener((position, holder) -> {
                    switch (position){
                        case 0:
                            // Tile ids run from "1" to "6", one above the tap position.
                            BookListActivity.launch(mContext, "guan", "1", "婴儿馆");
                            break;
                        case 1:
                            BookListActivity.launch(mContext, "guan", "2", "幼儿馆");
                            break;
                        case 2:
                            BookListActivity.launch(mContext, "guan", "3", "学前馆");
                            break;
                        case 3:
                            BookListActivity.launch(mContext, "guan", "4", "小学馆");
                            break;
                        case 4:
                            BookListActivity.launch(mContext, "guan", "5", "中学馆");
                            break;
                        case 5:
                            BookListActivity.launch(mContext, "guan", "6", "成长馆");
                            break;
                    }
                });
                break;
            case 8:
                // Three columns for six tiles, so two rows.
                typesViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                final BookNmTypesAdapter mAgesAdapter5 = new BookNmTypesAdapter(typesViewHolder.mRecyclerView, bookTIcons);
                typesViewHolder.mRecyclerView.setAdapter(mAgesAdapter5);
                assert mAgesAdapter5 != null;
                mAgesAdapter5.setOnItemClickListener((position, holder) -> {
                    switch (position){
                        case 0:
                            // The "sixmodel" list gets id position + 1 and a title fixed in this
                            // switch.
                            BookListActivity.launch(mContext, "sixmodel", "1", "幼升小纳米盒");
                            break;
                        case 1:
                            BookListActivity.launch(mContext, "sixmodel", "2", "小学课外阅读");
                            break;
                        case 2:
                            BookListActivity.launch(mContext, "sixmodel", "3", "小升初阅读全攻略");
                            break;
                        case 3:
                            BookListActivity.launch(mContext, "sixmodel", "4", "高中你要知道的");
                            break;
                        case 4:
                            BookListActivity.launch(mContext, "sixmodel", "5", "开发最强大脑");
                            break;
                        case 5:
                            BookListActivity.launch(mContext, "sixmodel", "6", "高情商宝宝");
                            break;
                    }
                });
                break;
            case 9:
                // Five columns for the ten bookcateTitles entries, two rows.
                typesViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
                final TypesAdapter mAdapter9 = new TypesAdapter(typesViewHolder.mRecyclerView, bookcateIcons, bookcateTitles);
                typesViewHolder.mRecyclerView.setAdapter(mAdapter9);
                assert mAdapter9 != null;
                mAdapter9.setOnItemClickListener((position, holder) -> {
                    switch (position){
                        case 0:
                            // Each role id is position + 1, and the title repeats bookcateTitles
                            // at that index; position 9 sends "10".
                            BookListActivity.launch(mContext, "rolemodel", "1", "公主");
                            break;
                        case 1:
                            BookListActivity.launch(mContext, "rolemodel", "2", "王子");
                            break;
                        case 2:
                            BookListActivity.launch(mContext, "rolemodel", "3", "侦探");
                            break;
                        case 3:
                            BookListActivity.launch(mContext, "rolemodel", "4", "DIY达人");
                            break;
                        case 4:
                            BookListActivity.launch(mContext, "rolemodel", "5", "好妈妈");
                            break;
                        case 5:
                            BookListActivity.launch(mContext, "rolemodel", "6", "恐龙控");
                            break;
                        case 6:
                            BookListActivity.launch(mContext, "rolemodel", "7", "淑女养成");
                            break;
                        case 7:
                            BookListActivity.launch(mContext, "rolemodel", "8", "居家能手");
                            break;
                        case 8:
                            BookListActivity.launch(mContext, "rolemodel", "9", "养生专家");
                            break;
                        case 9:
                            BookListActivity.launch(mContext, "rolemodel", "10", "军事专家");
                            break;
                    }
                });
                break;
            case 10:
                // Three tiles in three columns, one row.
                typesViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                final BookNmTypesAdapter mAgesAdapter6 = new BookNmTypesAdapter(typesViewHolder.mRecyclerView, bookT2Icons);
                typesViewHolder.mRecyclerView.setAdapter(mAgesAdapter6);
                assert mAgesAdapter6 != null;
                mAgesAdapter6.setOnItemClickListener((position, holder) -> {
                    switch (position){
                        case 0:
                            BookListActivity.launch(mContext, "threemodel", "1", "新书抢先看");
                            break;
                        case 1:
                            BookListActivity.launch(mContext, "threemodel", "2", "好妈妈推荐");
                            break;
                        case 2:
                            BookListActivity.launch(mContext, "threemodel", "3", "父母都在看");
                            break;
                    }
                });
                break;
            case 11:
                // Two tiles in two columns, one row.
                typesViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                final BookTwoTypesAdapter mAgesAdapter7 = new BookTwoTypesAdapter(typesViewHolder.mRecyclerView, bookT1Icons);
                typesViewHolder.mRecyclerView.setAdapter(mAgesAdapter7);
                assert mAgesAdapter7 != null;
                mAgesAdapter7.setOnItemClickListener((position, holder) -> {
                    switch (position){
                        case 0:
                            BookListActivity.launch(mContext, "twomodel", "1", "书香知识榜");
                            break;
                        case 1:
                            BookListActivity.launch(mContext, "twomodel", "2", "出版精品榜");
                            break;
                    }
                });
                break;
            case 96:
                // Text-only grid in three columns; with six titles in cateTitles3 that is two
                // rows.
                typesViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                final TypesTitleAdapter mAdapter5 = new TypesTitleAdapter(typesViewHolder.mRecyclerView,
                        cateTitles3);
                typesViewHolder.mRecyclerView.setAdapter(mAdapter5);
                assert mAdapter5 != null;
                mAdapter5.setOnItemClickListener((position, holder) -> {
                    // The tapped title is read by position and sent as both id and title; since
                    // the adapter is built from the same array, the position stays in range.
                    VideoListActivity.launch(mContext, "cateedu", cateTitles3[position].toString(), cateTitles3[position].toString());
                });
                break;
            case 97:
                typesViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                final TypesTitleAdapter mAdapter4 = new TypesTitleAdapter(typesViewHolder.mRecyclerView,
                        cateTitles2);
                typesViewHolder.mRecyclerView.setAdapter(mAdapter4);
                assert mAdapter4 != null;
                mAdapter4.setOnItemClickListener((position, holder) -> {
                    // Same pattern as case 96, using cateTitles2 and the "catezhishi" list type.
                    VideoListActivity.launch(mContext, "catezhishi", cateTitles2[position].toString(), cateTitles2[position].toString());
                });
                break;
            case 98:
                typesViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                final TypesTitleAdapter mAdapter3 = new TypesTitleAdapter(typesViewHolder.mRecyclerView,
                        cateTitles1);
                typesViewHolder.mRecyclerView.setAdapter(mAdapter3);
                assert mAdapter3 != null;
                mAdapter3.setOnItemClickListener((position, holder) -> {
                    // Same pattern with the five cateTitles1 labels; in three columns the last row
                    // holds two tiles.
                    VideoListActivity.launch(mContext, "cateage", cateTitles1[position].toString(), cateTitles1[position].toString());
                });
                break;
            case 99:
                // Icon-and-title grid of twenty tiles in four columns, five rows.
                typesViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
                final TypesCateAdapter mAdapter2 = new TypesCateAdapter(typesViewHolder.mRecyclerView,
                        cateallIcons, cateallTitles);
                typesViewHolder.mRecyclerView.setAdapter(mAdapter2);
                assert mAdapter2 != null;
                mAdapter2.setOnItemClickListener((position, holder) -> {
                    // The "cateone" type is shared by cases 99 and 100; only the title taken from
                    // the tapped index tells the lists apart.
                    VideoListActivity.launch(mContext, "cateone", cateallTitles[position].toString(), cateallTitles[position].toString());
                });
                break;
            case 100:
                typesViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
                final TypesCateAdapter mAdapter7 = new TypesCateAdapter(typesViewHolder.mRecyclerView,
                        cateallIcons2, cateallTitles2);
                typesViewHolder.mRecyclerView.setAdapter(mAdapter7);
                assert mAdapter7 != null;
                mAdapter7.setOnItemClickListener((position, holder) -> {
                    // Reads cateallTitles2, the array this case's adapter was built from, so the
                    // index matches the tile.
                    VideoListActivity.launch(mContext, "cateone", cateallTitles2[position].toString(), cateallTitles2[position].toString());
                });
                break;
            case 101:
                typesViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
                final TypesCateAdapter mActivityAdapter = new TypesCateAdapter(typesViewHolder.mRecyclerView,
                        cateallIcons3, cateallTitles3);
                typesViewHolder.mRecyclerView.setAdapter(mActivityAdapter);
                assert mActivityAdapter != null;
                // This grid opens no screen; a tap only shows the tapped title as a toast.
                mActivityAdapter.setOnItemClickListener((position, holder) -> {
                    ToastUtil.ShortToast(cateallTitles3[position].toString());
                });
                break;
            // An unknown rid leaves the nested list empty and with no layout manager.
            default:
                break;
        }
    }

    /**
     * Holds the nested RecyclerView from the header layout that every branch of setRecyclerAdapter
     * fills.
     */
    static class TypesViewHolder extends RecyclerView.ViewHolder {
        /**
         * Must match an id inside layout_region_recommend_types; binding fails if the header
         * layout lacks it.
         */
        @BindView(R.id.types_recycler)
        RecyclerView mRecyclerView;

        TypesViewHolder(View itemView) {
            super(itemView);
            // Binds the field as soon as the holder is built, so it is ready before
            // onBindHeaderViewHolder runs.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Placeholder holder for the single content row; it keeps the view and binds nothing.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
