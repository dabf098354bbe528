/*
 * Pages a list of BookModel search results through a ViewPager, twelve books per page, each page
 * built from a fixed layout of twelve image and name slots. Page p covers list indexes p*12 to
 * p*12+11. A slot that has a book gets its name, a cover URL run through DES.decode twice, and the
 * model as its view tag, while a slot past the end is hidden. Every slot shares one click
 * listener, which hands the tagged BookModel to the caller's Handler. Pages are inflated fresh in
 * instantiateItem and removed again in destroyItem.
 */
package com.SolneTia.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.Utils.DES;
import com.SolneTia.activity.R;
import com.SolneTia.activity.SearchActivity;
import com.SolneTia.model.BookModel;

import java.util.List;

public class SearchPageViewAdapter extends PagerAdapter {

	/**
	 * Built in the constructor with the value 200 and the default book background as loading
	 * image; loads every cover into its slot.
	 */
	private ImageDownloader downloader;
	/**
	 * Copied once from the list in the constructor, 0 for a null list; instantiateItem tests slots
	 * against this value while getCount reads the live list size.
	 */
	private int bookModelsSize;
	private List<BookModel> bookModels;
	/**
	 * Comes from the caller and receives one message per cover tap.
	 */
	private Handler handler;
	private Context context;
	private DES des;
	public SearchPageViewAdapter(Context context, List<BookModel> bookModels,
			Handler handler) {
		this.context = context;
		this.bookModels = bookModels;
		this.handler = handler;
		if (null != bookModels) {
			bookModelsSize = bookModels.size();
		} else {
			bookModelsSize = 0;
		}
		des=new DES() ;
		downloader = new ImageDownloader(context, 200);
		downloader.setLoadingImage(R.drawable.book_default_bg);
	}

	@Override
	public int getCount() {
		// A null or empty list gives no pages, and 1 to 11 books give one page.
		if (null == bookModels) {
			return 0;
		} else if (bookModels.size() < 12) {
			// fewer than one full page of books fits on a single page
			return bookModels.isEmpty() ? 0 : 1;
		} else {
			// From 12 books on, the float division rounds up to whole pages: 12 gives 1, 13 gives
			// 2, and 25 gives 25/12f = 2.08, so 3.
			return (int) Math.ceil(bookModels.size() / 12f);
		}

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pages are not reused, so a destroyed page's whole layout leaves the pager.
		container.removeView((View) object);

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Index of this page's first book: page 2 starts at 24 and its twelve slots cover indexes
		// 24 to 35.
		int pos = position * 12;

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent; the layout is attached only by container.addView at the end.
		RelativeLayout convertView = (RelativeLayout) inflater.inflate(
				R.layout.search_pageview_item, null);
		// Reassigned in each filled slot and then stored as that slot's tag.
		BookModel bookModel;
		ImageView search_book_gv_image_1 = (ImageView) convertView
				.findViewById(R.id.search_book_gv_image_1);
		TextView search_book_gv_name_1 = (TextView) convertView
				.findViewById(R.id.search_book_gv_name_1);
		// The shared listener goes on every slot, filled or not, and reads the tag set just below.
		search_book_gv_image_1.setOnClickListener(clickListener);
		// pos indexes the list directly, so a slot is filled only while pos is below the size
		// cached in the constructor.
		if (bookModelsSize > pos) {
			bookModel = bookModels.get(pos);
			search_book_gv_name_1.setText(bookModel.getBookname());
			// The stored cover string is decoded twice before the result reaches the downloader as
			// an image URL.
			downloader.loadImage(DES.decode(DES.decode(bookModel.getImg_cover())), search_book_gv_image_1);
			// clickListener casts this tag back to BookModel, so it must stay the model object.
			search_book_gv_image_1.setTag(bookModel);
		} else {
			// INVISIBLE keeps the slot's space, so remaining books stay in their grid places; e.g.
			// with 30 books, page 2 hides slots 7 to 12 (indexes 30 to 35).
			search_book_gv_image_1.setVisibility(View.INVISIBLE);
			search_book_gv_name_1.setVisibility(View.INVISIBLE);
		}
		// pos grows by one after each slot, so slot n maps to index position*12 + n - 1.
		pos++;

		ImageView search_book_gv_image_2 = (ImageView) convertView
				.findViewById(R.id.search_book_gv_image_2);
		TextView search_book_gv_name_2 = (TextView) convertView
				.findViewById(R.id.search_book_gv_name_2);
		search_book_gv_image_2.setOnClickListener(clickListener);
		// Slot 2 shows index position*12 + 1; on page 0 that is the second book.
		if (bookModelsSize > pos) {
			bookModel = bookModels.get(pos);
			search_book_gv_name_2.setText(bookModel.getBookname());
			downloader.loadImage(DES.decode(DES.decode(bookModel.getImg_cover())), search_book_gv_image_2);
			search_book_gv_image_2.setTag(bookModel);
		} else {
			search_book_gv_image_2.setVisibility(View.INVISIBLE);
			search_book_gv_name_2.setVisibility(View.INVISIBLE);
		}
		pos++;

		ImageView search_book_gv_image_3 = (ImageView) convertView
				.findViewById(R.id.search_book_gv_image_3);
		TextView search_book_gv_name_3 = (TextView) convertView
				.findViewById(R.id.search_book_gv_name_3);
		search_book_gv_image_3.setOnClickListener(clickListener);
		if (bookModelsSize > pos) {
			bookModel = bookModels.get(pos);
			search_book_gv_name_3.setText(bookModel.getBookname());
			downloader.loadImage(DES.decode(DES.decode(bookModel.getImg_cover())), search_book_gv_image_3);
			search_book_gv_image_3.setTag(bookModel);
		} else {
			search_book_gv_image_3.setVisibility(View.INVISIBLE);
			search_book_gv_name_3.setVisibility(View.INVISIBLE);
		}
		pos++;

		ImageView search_book_gv_image_4 = (ImageView) convertView
				.findViewById(R.id.search_book_gv_image_4);
		TextView search_book_gv_name_4 = (TextView) convertView
				.findViewById(R.id.search_book_gv_name_4);
		search_book_gv_image_4.setOnClickListener(clickListener);
		if (bookModelsSize > pos) {
			bookModel = bookModels.get(pos);
			search_book_gv_name_4.setText(bookModel.getBookname());
			downloader.loadImage(DES.decode(DES.decode(bookModel.getImg_cover())), search_book_gv_image_4);
			search_book_gv_image_4.setTag(bookModel);
		} else {
			search_book_gv_image_4.setVisibility(View.INVISIBLE);
			search_book_gv_name_4.setVisibility(View.INVISIBLE);
		}
		pos++;

		ImageView search_book_gv_image_5 = (ImageView) convertView
				.findViewById(R.id.search_book_gv_image_5);
		TextView search_book_gv_name_5 = (TextView) convertView
				.findViewById(R.id.search_book_gv_name_5);
		search_book_gv_image_5.setOnClickListener(clickListener);
		if (bookModelsSize > pos) {
			bookModel = bookModels.get(pos);
			search_book_gv_name_5.setText(bookModel.getBookname());
			downloader.loadImage(DES.decode(DES.decode(bookModel.getImg_cover())), search_book_gv_image_5);
			search_book_gv_image_5.setTag(bookModel);
		} else {
			search_book_gv_image_5.setVisibility(View.INVISIBLE);
			search_book_gv_name_5.setVisibility(View.INVISIBLE);
		}
		pos++;

		ImageView search_book_gv_image_6 = (ImageView) convertView
				.findViewById(R.id.search_book_gv_image_6);
		TextView search_book_gv_name_6 = (TextView) convertView
				.findViewById(R.id.search_book_gv_name_6);
		search_book_gv_image_6.setOnClickListener(clickListener);
		// Slot 6 shows index position*12 + 5, e.g. 17 on page 1.
		if (bookModelsSize > pos) {
			bookModel = bookModels.get(pos);
			search_book_gv_name_6.setText(bookModel.getBookname());
			
			downloader.loadImage(DES.decode(DES.decode(bookModel.getImg_cover())), search_book_gv_image_6);
			search_book_gv_image_6.setTag(bookModel);
		} else {
			search_book_gv_image_6.setVisibility(View.INVISIBLE);
			search_book_gv_name_6.setVisibility(View.INVISIBLE);
		}
		pos++;

		ImageView search_book_gv_image_7 = (ImageView) convertView
				.findViewById(R.id.search_book_gv_image_7);
		TextView search_book_gv_name_7 = (TextView) convertView
				.findViewById(R.id.search_book_gv_name_7);
		search_book_gv_image_7.setOnClickListener(clickListener);
		if (bookModelsSize > pos) {
			bookModel = bookModels.get(pos);
			search_book_gv_name_7.setText(bookModel.getBookname());
			downloader.loadImage(DES.decode(DES.decode(bookModel.getImg_cover())), search_book_gv_image_7);
			search_book_gv_image_7.setTag(bookModel);
		} else {
			search_book_gv_image_7.setVisibility(View.INVISIBLE);
			search_book_gv_name_7.setVisibility(View.INVISIBLE);
		}
		pos++;

		ImageView search_book_gv_image_8 = (ImageView) convertView
				.findViewById(R.id.search_book_gv_image_8);
		TextView search_book_gv_name_8 = (TextView) convertView
				.findViewById(R.id.search_book_gv_name_8);
		search_book_gv_image_8.setOnClickListener(clickListener);
		if (bookModelsSize > pos) {
			bookModel = bookModels.get(pos);
			search_book_gv_name_8.setText(bookModel.getBookname());
			downloader.loadImage(DES.decode(DES.decode(bookModel.getImg_cover())), search_book_gv_image_8);
			search_book_gv_image_8.setTag(bookModel);
		} else {
			search_book_gv_image_8.setVisibility(View.INVISIBLE);
			search_book_gv_name_8.setVisibility(View.INVISIBLE);
		}
		pos++;

		ImageView search_book_gv_image_9 = (ImageView) convertView
				.findViewById(R.id.search_book_gv_image_9);
		TextView search_book_gv_name_9 = (TextView) convertView
				.findViewById(R.id.search_book_gv_name_9);
		search_book_gv_image_9.setOnClickListener(clickListener);
		if (bookModelsSize > pos) {
			bookModel = bookModels.get(pos);
			search_book_gv_name_9.setText(bookModel.getBookname());
			downloader.loadImage(DES.decode(DES.decode(bookModel.getImg_cover())), search_book_gv_image_9);
			search_book_gv_image_9.setTag(bookModel);
		} else {
			search_book_gv_image_9.setVisibility(View.INVISIBLE);
			search_book_gv_name_9.setVisibility(View.INVISIBLE);
		}
		pos++;

		ImageView search_book_gv_image_10 = (ImageView) convertView
				.findViewById(R.id.search_book_gv_image_10);
		TextView search_book_gv_name_10 = (TextView) convertView
				.findViewById(R.id.search_book_gv_name_10);
		search_book_gv_image_10.setOnClickListener(clickListener);
		if (bookModelsSize > pos) {
			bookModel = bookModels.get(pos);
			search_book_gv_name_10.setText(bookModel.getBookname());
			downloader.loadImage(DES.decode(DES.decode(bookModel.getImg_cover())), search_book_gv_image_10);
			search_book_gv_image_10.setTag(bookModel);
		} else {
			search_book_gv_image_10.setVisibility(View.INVISIBLE);
			search_book_gv_name_10.setVisibility(View.INVISIBLE);
		}
		pos++;

		ImageView search_book_gv_image_11 = (ImageView) convertView
				.findViewById(R.id.search_book_gv_image_11);
		TextView search_book_gv_name_11 = (TextView) convertView
				.findViewById(R.id.search_book_gv_name_11);
		search_book_gv_image_11.setOnClickListener(clickListener);
		if (bookModelsSize > pos) {
			bookModel = bookModels.get(pos);
			search_book_gv_name_11.setText(bookModel.getBookname());
			downloader.loadImage(DES.decode(DES.decode(bookModel.getImg_cover())), search_book_gv_image_11);
			search_book_gv_image_11.setTag(bookModel);
		} else {
			search_book_gv_image_11.setVisibility(View.INVISIBLE);
			search_book_gv_name_11.setVisibility(View.INVISIBLE);
		}
		pos++;

		ImageView search_book_gv_image_12 = (ImageView) convertView
				.findViewById(R.id.search_book_gv_image_12);
		TextView search_book_gv_name_12 = (TextView) convertView
				.findViewById(R.id.search_book_gv_name_12);
		search_book_gv_image_12.setOnClickListener(clickListener);
		// Slot 12 is the last on the page at position*12 + 11, e.g. 23 on page 1; a page is full
		// only when the list is longer than that.
		if (bookModelsSize > pos) {
			bookModel = bookModels.get(pos);
			search_book_gv_name_12.setText(bookModel.getBookname());
			downloader.loadImage(DES.decode(DES.decode(bookModel.getImg_cover())), search_book_gv_image_12);
			search_book_gv_image_12.setTag(bookModel);
		} else {
			search_book_gv_image_12.setVisibility(View.INVISIBLE);
			search_book_gv_name_12.setVisibility(View.INVISIBLE);
		}

		// The page is attached before it is returned; the returned layout is the object
		// isViewFromObject compares and destroyItem removes.
		container.addView(convertView);
		return convertView;
	}

	/**
	 * One listener serves every slot on every page; it keeps no per-slot state and depends only on
	 * the tapped view's tag.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Sends click_book_return with the tapped BookModel in obj. The handler processes it on its
			// own thread's message queue.
			BookModel bookModel = (BookModel) v.getTag();
			Message msg = new Message();
			msg.what = SearchActivity.click_book_return;
			msg.obj = bookModel;
			handler.sendMessage(msg);

		}
	};

}
