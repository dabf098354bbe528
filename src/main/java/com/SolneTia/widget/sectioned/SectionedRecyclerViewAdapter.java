/*
 * Flattens sections, kept in insertion order under random tags, into one RecyclerView list where
 * each section takes a header row followed by its content rows. Each added section gets its own
 * even base view type, with its header at base+0 and its items at base+1. onCreateViewHolder finds
 * the section from the view type alone. The position-based methods walk the sections in order to
 * find which one owns a position.
 */
package com.SolneTia.widget.sectioned;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A RecyclerView adapter made of sections in the order they were added. Each section has its own
 * pair of view types; getSectionItemViewType gives 0 for a header and 1 for an item.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public static final int VIEW_TYPE_HEADER = 0;
	public static final int VIEW_TYPE_ITEM = 1;
	private static final int VIEW_TYPE_QTY = 2;

	private final Map<String, StatelessSection> sections = new LinkedHashMap<>();
	private final Map<String, Integer> sectionViewTypes = new LinkedHashMap<>();
	/**
	 * This count only grows, so types freed by removeSection are never reused and new sections
	 * never collide with old ones.
	 */
	private int viewTypeCount = 0;

	/** Adds a section at the end; the returned tag removes it again. */
	public String addSection(StatelessSection section) {
		// A random UUID makes each tag distinct even when the same section object is added twice.
		String tag = UUID.randomUUID().toString();
		sections.put(tag, section);
		sectionViewTypes.put(tag, viewTypeCount);
		viewTypeCount += VIEW_TYPE_QTY;
		return tag;
	}

	public void removeSection(String tag) {
		sections.remove(tag);
		sectionViewTypes.remove(tag);
	}

	public void removeAllSections() {
		sections.clear();
		sectionViewTypes.clear();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		for (Map.Entry<String, Integer> e : sectionViewTypes.entrySet()) {
			// Finds the section whose two-type block contains viewType, so type 3 falls in the
			// block starting at 2; a type from a removed section matches nothing and throws.
			if (viewType >= e.getValue() && viewType < e.getValue() + VIEW_TYPE_QTY) {
				StatelessSection section = sections.get(e.getKey());
				boolean header = viewType - e.getValue() == VIEW_TYPE_HEADER;
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				return header
						? section.getHeaderViewHolder(inflater.inflate(section.headerResourceId, parent, false))
						: section.getItemViewHolder(inflater.inflate(section.itemResourceId, parent, false));
			}
		}
		throw new IllegalArgumentException("Invalid viewType " + viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// start is the position of the current section's header, and each section spans its items
		// plus one header. With sections of 3 and 2 items, positions 0 and 4 are headers, and
		// position 5 binds item 0 of the second section.
		int start = 0;
		for (StatelessSection section : sections.values()) {
			int total = section.getContentItemsTotal() + 1;
			if (position < start + total) {
				if (position == start) {
					section.onBindHeaderViewHolder(holder);
				} else {
					section.onBindItemViewHolder(holder, position - start - 1);
				}
				return;
			}
			start += total;
		}
		throw new IndexOutOfBoundsException("Invalid position " + position);
	}

	@Override
	public int getItemCount() {
		int count = 0;
		for (StatelessSection section : sections.values()) {
			count += section.getContentItemsTotal() + 1;
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		int start = 0;
		for (Map.Entry<String, StatelessSection> e : sections.entrySet()) {
			int total = e.getValue().getContentItemsTotal() + 1;
			if (position < start + total) {
				// In that example, position 5 lies in the second section (start 4, total 3), whose
				// base type is 2, so this returns 3.
				return sectionViewTypes.get(e.getKey()) + (position == start ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM);
			}
			start += total;
		}
		throw new IndexOutOfBoundsException("Invalid position " + position);
	}

	/** 0 for a section header, 1 for an item. */
	public int getSectionItemViewType(int position) {
		// This works because every base is a multiple of VIEW_TYPE_QTY, leaving 0 for headers and
		// 1 for items.
		return getItemViewType(position) % VIEW_TYPE_QTY;
	}
}
