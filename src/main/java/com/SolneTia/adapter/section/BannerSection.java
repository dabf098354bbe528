/*
 * A StatelessSection with no content items: all it shows is its header, a BannerView filled from
 * the banners list. Tapping a banner launches VideoListActivity with "banner", that entry's link
 * and its title.
 */
package com.SolneTia.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.SolneTia.VideoPage.activity.VideoListActivity;
import com.SolneTia.activity.R;
import com.SolneTia.widget.banner.BannerEntity;
import com.SolneTia.widget.banner.BannerView;
import com.SolneTia.widget.sectioned.StatelessSection;

import java.util.List;

/**
 * 轮播图 section: its header is the banner; a banner opens its video list.
 */
public class BannerSection extends StatelessSection {
	private List<BannerEntity> banners;

	public BannerSection(List<BannerEntity> banners) {
		super(R.layout.layout_banner, R.layout.layout_home_recommend_empty);
		this.banners = banners;
	}

	@Override
	public int getContentItemsTotal() {
		// Zero items, so the item view-holder methods below exist only to satisfy the base class.
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder getItemViewHolder(View view) {
		return new RecyclerView.ViewHolder(view) {
		};
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
	}

	@Override
	public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
		return new RecyclerView.ViewHolder(view) {
		};
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
		// The header layout must contain a BannerView with id banner.
		final BannerView banner = (BannerView) holder.itemView.findViewById(R.id.banner);
		// The tap's position indexes banners, so the link and title come from the banner that was
		// tapped.
		banner.build(banners, position -> VideoListActivity.launch(banner.getContext(), "banner",
				banners.get(position).link, banners.get(position).title));
	}
}
