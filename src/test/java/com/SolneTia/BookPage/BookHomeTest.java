/*
 * Robolectric tests of the book home page against StubServer data. They wait for the fragment's
 * sections to load and compare the books each section shows with the categories in the server's rx
 * and books data. They then follow the "more" link, trigger a refresh and open a book in the
 * reader. The static helpers find a section's inner list by its title and turn book ids into
 * names, and BookListTest reuses name and category.
 */
package com.SolneTia.BookPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.SolneTia.BookPage.activity.BookListActivity;
import com.SolneTia.BookPage.fragment.BookCateFragment;
import com.SolneTia.Idle;
import com.SolneTia.VideoPage.Rows;
import com.SolneTia.VideoPage.VideoHomeTest;
import com.SolneTia.activity.MainActivity;
import com.SolneTia.activity.R;
import com.SolneTia.activity.ReadBookActivity;
import com.SolneTia.model.BookModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BookHomeTest {

	@Before
	public void server() {
		// Started before each test, ahead of any activity that loads data.
		StubServer.start();
	}

	/** The book grid under the section title. */
	static RecyclerView section(RecyclerView list, String title) {
		// Scans every outer row for a header whose modeltitle text equals title, and returns the
		// inner list at that same row index; a missing section fails the test.
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			RecyclerView.ViewHolder row = Rows.row(list, i);
			if (row.itemView.findViewById(R.id.modeltitle) != null && title.equals(((TextView) row.itemView.findViewById(R.id.modeltitle)).getText().toString()))
				return Rows.inner(list, i);
		}
		throw new AssertionError("no section " + title);
	}

	/** A book's name in the server's catalogue (books.json). */
	static String name(String id) {
		for (JsonElement b : StubServer.data("books").getAsJsonArray("books"))
			if (b.getAsJsonObject().get("id").getAsString().equals(id))
				return b.getAsJsonObject().get("name").getAsString();
		// Returns null when no book has that id.
		return null;
	}

	/** The names of the server's books in a home category (rx.json). */
	static List<String> category(String home) {
		List<String> names = new ArrayList<>();
		// Keeps books whose homes array contains home. Each id becomes a name through books.json,
		// so an id missing there adds null.
		for (JsonElement e : StubServer.data("rx").getAsJsonArray("books"))
			if (e.getAsJsonObject().getAsJsonArray("homes").contains(new JsonPrimitive(home)))
				names.add(name(e.getAsJsonObject().get("id").getAsString()));
		return names;
	}

	@Test
	public void bookPageFillsItsRowsByCategoryRefreshesAndOpensABook() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		BookCateFragment books = (BookCateFragment) Rows.page(main, BookCateFragment.class, 0);
		RecyclerView list = (RecyclerView) books.getView().findViewById(R.id.recycle);
		// Loading is asynchronous, so the test waits until the outer list has rows and the 随时看
		// section holds its six books.
		Idle.until(() -> list.getAdapter().getItemCount() > 0 && section(list, "随时看").getAdapter().getItemCount() == 6);
		assertEquals(3, section(list, "图书推荐").getAdapter().getItemCount());
		// A home section may show fewer books than its category holds, but none from outside it.
		for (String home : new String[] { "哄睡", "车上", "深度学习", "随时看" })
			assertTrue(home, category(home).containsAll(Rows.texts(section(list, home))));
		assertTrue(category("精品推荐").containsAll(Rows.texts(section(list, "图书推荐"))));
		// "more" on 图书推荐 lists all of 精品推荐, nine a group
		section(list, "图书推荐").getRootView().findViewById(R.id.item_six_type_more).performClick();
		// The activity that the more button started is built from the intent Rows.next() returns.
		BookListActivity more = Robolectric.buildActivity(BookListActivity.class, Rows.next()).setup().get();
		Idle.until(() -> more.findViewById(R.id.circle_progress).getVisibility() == View.GONE);
		RecyclerView featured = (RecyclerView) more.findViewById(R.id.recycle);
		// In groups of nine, the featured list holds one full group and a group of two.
		assertEquals(Arrays.asList(9, 2), BookListTest.groups(featured));
		assertTrue(Rows.texts(featured).containsAll(category("精品推荐")));
		// The home page's outer list still shows the 哄睡 section title.
		assertTrue(Rows.texts(list).contains("哄睡"));

		// a pull reloads; the list is told of the change once the rows hold their books again
		boolean[] shown = { false };
		// The observer checks the rows on each change notice, so shown turns true only on a notice
		// that arrives after 车上 again holds six books.
		list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				shown[0] = list.getAdapter().getItemCount() > 0 && section(list, "车上").getAdapter().getItemCount() == 6;
			}
		});
		// The refresh listener is a private field of SwipeRefreshLayout; reading it by reflection
		// runs the reload without a drag gesture.
		Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
		pull.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) pull.get(books.getView().findViewById(R.id.swipe_refresh_layout))).onRefresh();
		// onRefresh empties the list before it returns, so any later six-book 车上 section comes
		// from the reload.
		assertEquals(0, list.getAdapter().getItemCount());
		Idle.until(() -> shown[0]);

		// The first book shown under 车上 is opened, and the reader must receive that book's id and
		// name in its BookModel extra.
		String name = Rows.texts(section(list, "车上")).get(0);
		assertTrue(Rows.click(section(list, "车上"), name));
		Intent read = Rows.next();
		assertEquals(ReadBookActivity.class.getName(), read.getComponent().getClassName());
		BookModel book = (BookModel) read.getSerializableExtra("bookModel");
		assertEquals(name, name(book.getBookid()));
		assertEquals(name, book.getBookname());
	}
}
