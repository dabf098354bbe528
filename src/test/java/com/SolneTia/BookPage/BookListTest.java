/*
 * Robolectric tests of BookListActivity. open launches the activity with a type, category and
 * title, builds it from the started intent and waits for loading to end. groups reads the sizes of
 * the book grids it shows. The tests check the split into groups of nine, the short and empty
 * cases, and opening a book in the reader. They also check that books collected in the reader
 * appear in the favourites list in the order collected.
 */
package com.SolneTia.BookPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.SolneTia.BookPage.activity.BookListActivity;
import com.SolneTia.Idle;
import com.SolneTia.Utils.UserDatas;
import com.SolneTia.VideoPage.Rows;
import com.SolneTia.VideoPage.VideoHomeTest;
import com.SolneTia.activity.R;
import com.SolneTia.activity.ReadBookActivity;
import com.SolneTia.model.BookModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BookListTest {

	@Before
	public void server() {
		StubServer.start();
	}

	/** The list a tile or section opens (BookListActivity.launch), once loaded. */
	static RecyclerView open(String type, String cate, String title) throws Exception {
		// The list is opened the way the app opens it, and the activity is then built from the
		// intent Rows.next() returns.
		BookListActivity.launch(RuntimeEnvironment.getApplication(), type, cate, title);
		BookListActivity a = Robolectric.buildActivity(BookListActivity.class, Rows.next()).setup().get();
		// The progress view turning GONE marks the end of loading.
		Idle.until(() -> a.findViewById(R.id.circle_progress).getVisibility() == View.GONE);
		return (RecyclerView) a.findViewById(R.id.recycle);
	}

	/** How many books each group holds. */
	static List<Integer> groups(RecyclerView list) {
		List<Integer> out = new ArrayList<>();
		// Steps two rows at a time and reads the grid at each even row, which assumes one header
		// row and one grid row per group; 13 books give [9, 4].
		for (int i = 0; i < list.getAdapter().getItemCount(); i += 2)
			out.add(Rows.inner(list, i).getAdapter().getItemCount());
		return out;
	}

	@Test
	public void listShowsItsBooksInGroupsOfNineAndOpensOne() throws Exception {
		// 书香知识榜: 13 books
		RecyclerView list = open("twomodel", "1", "书香知识榜");
		assertEquals(Arrays.asList(9, 4), groups(list));
		// The text at index 10 is clicked, and the reader's BookModel must carry the id of the
		// book with that name.
		String name = Rows.texts(list).get(10);
		assertTrue(Rows.click(list, name));
		Intent read = Rows.next();
		assertEquals(ReadBookActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(name, BookHomeTest.name(((BookModel) read.getSerializableExtra("bookModel")).getBookid()));
	}

	@Test
	public void nineMakeOneGroupFewerOneShortGroupNoneNothing() throws Exception {
		// Nine books fill exactly one group and three books make one short group. The homemore
		// list shows as many books as the category holds, and a search with no match gives an
		// empty list.
		assertEquals(Arrays.asList(9), groups(open("threemodel", "1", "新书抢先看")));
		assertEquals(Arrays.asList(3), groups(open("rolemodel", "1", "公主")));
		assertEquals(BookHomeTest.category("哄睡").size(), Rows.texts(open("homemore", "哄睡", "哄睡")).size());
		assertEquals(0, open("search", "没有这本书", "没有这本书").getAdapter().getItemCount());
	}

	@Test
	public void favouritesListTheBooksCollectedInTheReader() throws Exception {
		// The same user id is in effect for both the favourites lists and the collect taps in the
		// reader.
		UserDatas.setUserId(RuntimeEnvironment.getApplication(), "rx-reader");
		// Before any collecting, the favourites list is empty.
		assertEquals(0, open("usercollect", "", "我的收藏").getAdapter().getItemCount());
		for (String id : new String[] { "105", "102" }) {
			BookModel book = new BookModel();
			book.setBookid(id);
			ReadBookActivity reader = Robolectric.buildActivity(ReadBookActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), ReadBookActivity.class).putExtra("bookModel", book)).setup().get();
			reader.findViewById(R.id.read_book_collect).performClick();
			// Waits for the toast that confirms the collect; resetting afterwards keeps the next
			// wait from seeing this toast.
			Idle.until(() -> ShadowToast.showedToast("收藏成功"));
			ShadowToast.reset();
		}
		// The favourites list shows 105 then 102, the order in which they were collected.
		assertEquals(Arrays.asList(BookHomeTest.name("105"), BookHomeTest.name("102")), Rows.texts(open("usercollect", "", "我的收藏")));
	}
}
