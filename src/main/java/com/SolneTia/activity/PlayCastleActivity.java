/*
 * Shows a catalogue with three tabs (games, animation, TV) and keeps a badge with the number of
 * downloads. Each tab's data is fetched by a worker thread that posts a Message to handler, which
 * fills the category list and the first category's item list. The shared field type records which
 * tab is shown, and category clicks use it to pick the matching name and data lists. Switching
 * tabs clears all three tabs' lists, then setSelect starts the new load. The badge is read from
 * DBService and refreshed when the add-to-download animation ends and when a FirstEvent arrives on
 * the main thread through EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SolneTia.LoadImage.ImageCache;
import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.LoadImage.ImageLoadManager;
import com.SolneTia.Utils.FirstEvent;
import com.SolneTia.adapter.AdapterCate;
import com.SolneTia.adapter.AnimoDataAdapter;
import com.SolneTia.adapter.GameDataAdapter;
import com.SolneTia.download.db.DBService;
import com.SolneTia.download.server.DownloadManager;
import com.SolneTia.model.AnimoAllDataModel;
import com.SolneTia.model.AnimoDataModel;
import com.SolneTia.model.AnimoOneDataModel;
import com.SolneTia.model.CateListModel;
import com.SolneTia.model.GameAllDataModel;
import com.SolneTia.model.GameDataModel;
import com.SolneTia.model.GameOneDataModel;
import com.SolneTia.override.XiaobenxiongProgressDialog;
import com.SolneTia.thread.GetAnimoThread;
import com.SolneTia.thread.GetGameThread;
import com.SolneTia.thread.GetTvThread;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：点播页面
 */
public class PlayCastleActivity extends BaseActivity {

	public static final String DOWNLOADING_DL = "DOWNLOADING_DL";
	public static final String START_DL = "START_DL";
	public static final String PAUSE_DL = "PAUSE_DL";
	public static final String STOP_DL = "STOP_DL";

	/**
	 * Values of Message.what that handler switches on; get_error and get_null_data end a load
	 * without data.
	 */
	public static final int get_game_success = 1001;
	public static final int get_error = 1002;
	public static final int get_null_data = 1003;
	public static final int get_animo_success = 1004;

	public static final int get_tv_success = 1005;

	public static final int download_apk_success = 1;
	public static final int download_apk_error = -1;
	/**
	 * Child index within the visible category rows, not the adapter position, of the row last
	 * highlighted by a click; -1 means no click since the last setSelect.
	 */
	private int last_item = -1;
	/**
	 * True until the first category click after a tab load: row 0 is highlighted through its model
	 * flag on load, so that first click must reset child 0's background directly.
	 */
	private boolean isCateFirst = true;
	private ListView pc_listview_cate;
	private ListView pc_listview_data;
	private LinearLayout pc_tv_linearlayout;
	private LinearLayout pc_game_linearlayout;
	private LinearLayout pc_animo_linearlayout;
	private TextView pc_cate_name_textview;
	private ImageView pc_game_btn_img;
	private ImageView pc_animo_btn_img;
	private ImageView pc_tv_btn_img;
	private XiaobenxiongProgressDialog loading_dialog;
	private ImageView download_managent;
	private TextView mNumTextView;

	private GameDataAdapter mGameAdapterData;
	private AnimoDataAdapter mAnimoAdapterData;
	private AnimoDataAdapter mTvAdapterData;
	private AdapterCate mAdapterCate;

	// 点击小图标集合动画
	private ImageView mAnimImageView;
	private Animation mAnimation;

	private List<CateListModel> catelist;

	// top
	private View top;
	private RelativeLayout top_title_relativelayout;
	private ImageView top_title, pink_sawtooth;
	private Button btn_au_quit;

	private DBService dbService;
	private DownloadManager downloadManager;

	/**
	 * Per-tab lists: the handler replaces the name and data lists with the model's lists,
	 * setGameDataListView replaces itemData, and CleanList empties them; the Animo and Tv groups
	 * below work the same way.
	 */
	private List<GameDataModel> cateDataList = new ArrayList<GameDataModel>();
	private List<String> cateNameList = new ArrayList<String>();
	private List<GameOneDataModel> itemData = new ArrayList<GameOneDataModel>();

	private List<String> cateNameAnimoList = new ArrayList<String>();
	private List<AnimoDataModel> cateDataAnimoList = new ArrayList<AnimoDataModel>();
	private List<AnimoOneDataModel> itemAnimoData = new ArrayList<AnimoOneDataModel>();

	private List<String> cateNameTvList = new ArrayList<String>();
	private List<AnimoDataModel> cateDataTvList = new ArrayList<AnimoDataModel>();
	private List<AnimoOneDataModel> itemTvData = new ArrayList<AnimoOneDataModel>();

	/**
	 * Text view of the row highlighted by the previous click; read only when last_item is not -1.
	 */
	private TextView oldView;
	/**
	 * Last count read from DBService by setDownLoadSize and shown on the badge.
	 */
	private long downloadsize = 0;
	private ImageDownloader downloader;
	/**
	 * Tab shown: 1 games, 2 animation, 3 TV; 0 after a failed or empty load, so onClick's type !=
	 * n test lets any tab, the same one included, be loaded again.
	 */
	private int type;

	/**
	 * Created on the UI thread, because activities are built there, so it runs on the main looper
	 * and may touch views with the results posted by the worker threads.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// Reads cateNameList.get(0) unguarded, so the model needs at least one category;
			// catelist gets one row model per name, all unhighlighted, and row 0 is flagged after
			// the adapter is set so it draws highlighted.
			case get_game_success:

				GameAllDataModel gamelist = (GameAllDataModel) msg.obj;
				cateNameList = gamelist.getCateNameList();
				cateDataList = gamelist.getCateDataList();

				pc_cate_name_textview.setText(cateNameList.get(0));
				catelist = new ArrayList<CateListModel>();
				for (int i = 0; i < cateNameList.size(); i++) {
					CateListModel m = new CateListModel();
					m.cateName = cateNameList.get(i);
					m.isBgChange = false;
					catelist.add(m);
				}
				mAdapterCate = new AdapterCate(getApplicationContext(), catelist, pc_listview_cate);
				pc_listview_cate.setAdapter(mAdapterCate);

				// 默认选中第一项
				catelist.get(0).setBgChange(true);
				// 加载game列表
				setGameDataListView(0);
				// Dismisses the dialog that setSelect showed before starting the thread.
				progressBarHide();
				break;
			// Same steps as the game case, using the animation lists and the animation data
			// adapter.
			case get_animo_success:

				AnimoAllDataModel animolist = (AnimoAllDataModel) msg.obj;
				cateNameAnimoList = animolist.getCateNameList();
				cateDataAnimoList = animolist.getCateDataList();

				pc_cate_name_textview.setText(cateNameAnimoList.get(0));
				catelist = new ArrayList<CateListModel>();
				for (int i = 0; i < cateNameAnimoList.size(); i++) {
					CateListModel m = new CateListModel();
					m.cateName = cateNameAnimoList.get(i);
					m.isBgChange = false;
					catelist.add(m);
				}
				mAdapterCate = new AdapterCate(getApplicationContext(), catelist, pc_listview_cate);
				pc_listview_cate.setAdapter(mAdapterCate);

				// 默认选中第一项
				catelist.get(0).setBgChange(true);
				setAnimoDataListView(0);
				progressBarHide();
				break;
			// TV results arrive in the same AnimoAllDataModel type as animation and go into the
			// separate Tv lists.
			case get_tv_success:

				AnimoAllDataModel tvlist = (AnimoAllDataModel) msg.obj;
				cateNameTvList = tvlist.getCateNameList();
				cateDataTvList = tvlist.getCateDataList();

				pc_cate_name_textview.setText(cateNameTvList.get(0));
				catelist = new ArrayList<CateListModel>();
				for (int i = 0; i < cateNameTvList.size(); i++) {
					CateListModel m = new CateListModel();
					m.cateName = cateNameTvList.get(i);
					m.isBgChange = false;
					catelist.add(m);
				}
				mAdapterCate = new AdapterCate(getApplicationContext(), catelist, pc_listview_cate);
				pc_listview_cate.setAdapter(mAdapterCate);

				// 默认选中第一项
				catelist.get(0).setBgChange(true);
				setTvDataListView(0);
				progressBarHide();
				break;
			case get_error:
				progressBarHide();
				type = 0;// 未加载成功：可再点同一栏重新加载
				Toast.makeText(getApplicationContext(), "网络连接异常..", Toast.LENGTH_LONG).show();
				break;
			case get_null_data:
				progressBarHide();
				type = 0;
				Toast.makeText(getApplicationContext(), "无数据..", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Order matters: the image downloader must exist before any data adapter is built, initView
	 * must find the views before initEvent sets their listeners, and setSelect(1) goes last
	 * because it colours the tabs and starts the game load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_castle);

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "images");
		cacheParams.setMemCacheSizePercent(0.01f);
		ImageLoadManager.instance().addImageCache(cacheParams);

		downloader = new ImageDownloader(this, 300);
		// 设置加载图片的默认图片
		downloader.setLoadingImage(R.drawable.book_default_bg);

		EventBus.getDefault().register(this);
		initView();
		initEvent();
		setSelect(1);
	}

	/**
	 * position indexes cateDataList directly, so the category names and category data from the
	 * model must be in the same order.
	 */
	private void setGameDataListView(int position) {
		itemData = cateDataList.get(position).getCateData();
		mGameAdapterData = new GameDataAdapter(getApplicationContext(), itemData, downloader, mAnimImageView,
				mAnimation, pc_listview_data);
		pc_listview_data.setAdapter(mGameAdapterData);
		// Set after setAdapter, so the slide animation plays when the new rows are laid out.
		startLayoutAnim();
	}

	private void setAnimoDataListView(int position) {
		itemAnimoData = cateDataAnimoList.get(position).getCateData();
		mAnimoAdapterData = new AnimoDataAdapter("2", this, getApplicationContext(), itemAnimoData, downloader);
		pc_listview_data.setAdapter(mAnimoAdapterData);
		startLayoutAnim();
	}

	private void setTvDataListView(int position) {
		itemTvData = cateDataTvList.get(position).getCateData();
		mTvAdapterData = new AnimoDataAdapter("3", this, getApplicationContext(), itemTvData, downloader);
		pc_listview_data.setAdapter(mTvAdapterData);
		startLayoutAnim();
	}

	private void startLayoutAnim() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_right);
		LayoutAnimationController lac = new LayoutAnimationController(animation);
		lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
		// The delay is a fraction of the animation's duration between rows: at 1.0 each row starts
		// one full duration after the one above, so with a 200 ms animation row 2 starts at 400
		// ms.
		lac.setDelay(1.0f);
		pc_listview_data.setLayoutAnimation(lac);

	}

	/**
	 * Resets isCateFirst and last_item because the category rows are about to be rebuilt, and
	 * shows the loading dialog before the thread starts so the handler's hide always has a dialog
	 * to close.
	 */
	private void setSelect(int i) {
		// 记录当前页
		type = i;
		progressBarShow();
		isCateFirst = true;
		last_item = -1;
		setCateBg(i);
		setTabThread(i);
	}

	/**
	 * Only positions 1 to 3 start a load; each starts a new thread with handler as its reply
	 * target.
	 */
	private void setTabThread(int position) {
		switch (position) {
		case 1:
			// 游戏
			GetGameThread getGameThread = new GetGameThread(handler);
			getGameThread.start();
			break;
		case 2:
			// 动画
			GetAnimoThread getAnimoThread = new GetAnimoThread(handler);
			getAnimoThread.start();
			break;
		case 3:
			// 电视
			GetTvThread getTvThread = new GetTvThread(handler);
			getTvThread.start();
			break;

		default:
			break;

		}

	}

	/**
	 * Highlights the clicked row first, then swaps the data list for the shown tab; the name-list
	 * check skips the swap once CleanList has emptied that tab's names, and with type 0 only the
	 * highlight changes.
	 */
	AdapterView.OnItemClickListener MyCateOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			setCateListViewBg(position);
			// 判断是游戏、动画还是电视
			if (type == 1) {
				// 游戏
				if (isStringListNotEmpty(cateNameList)) {
					pc_cate_name_textview.setText(cateNameList.get(position));
					setGameDataListView(position);
				}
			} else if (type == 2) {
				// 动画
				if (isStringListNotEmpty(cateNameAnimoList)) {
					pc_cate_name_textview.setText(cateNameAnimoList.get(position));
					setAnimoDataListView(position);
				}
			} else if (type == 3) {
				// 电视剧
				if (isStringListNotEmpty(cateNameTvList)) {
					pc_cate_name_textview.setText(cateNameTvList.get(position));
					setTvDataListView(position);
				}
			}
		}
	};

	AdapterView.OnItemClickListener MyDataOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_pc_game_linearlayout:
			// Clicking the tab that is already shown does nothing, so its data is not cleared and
			// fetched again. A tab whose load failed is no longer the shown one (type 0).
			if (type != 1) {
				CleanList();
				setSelect(1);
			}
			break;
		case R.id.id_pc_animo_linearlayout:
			if (type != 2) {
				CleanList();
				setSelect(2);
			}
			break;
		case R.id.id_pc_tv_linearlayout:
			if (type != 3) {
				CleanList();
				setSelect(3);
			}
			break;
		// setDownLoadSize also refreshes downloadsize; the manager opens only when the database
		// holds at least one download.
		case R.id.id_download_m:
			if (setDownLoadSize()) {
				startActivity(new Intent(this, DownloadManageActivity.class));
			} else {
				Toast.makeText(getApplicationContext(), "暂时没有下载文件", Toast.LENGTH_SHORT).show();
			}
			break;
		// top_break is the quit button wired up in setTop.
		case R.id.top_break:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Highlighting works in two ways: the model flags set here decide how rows look when they are
	 * drawn later, and visible rows are recoloured directly through their child views.
	 */
	private void setCateListViewBg(int positionInAdapter) {

		for (int i = 0; i < catelist.size(); i++) {
			catelist.get(i).setBgChange(false);
		}
		catelist.get(positionInAdapter).setBgChange(true);

		if (positionInAdapter >= pc_listview_cate.getFirstVisiblePosition()
				&& positionInAdapter <= pc_listview_cate.getLastVisiblePosition()) {

			// Converts the adapter position to a child index: with the first visible row at
			// adapter position 3, a click on position 5 is child 2.
			int positionInListView = positionInAdapter - pc_listview_cate.getFirstVisiblePosition();// 点击选中的条目
			// 判断第一次进来 选中第一个条目
			if (isCateFirst) {
				TextView item = ((TextView) pc_listview_cate.getChildAt(0).findViewById(R.id.id_pc_cate_item_textview));
				item.setBackgroundResource(R.drawable.listview_item_bg);
				isCateFirst = false;
			}
			if (positionInListView == last_item) {
				try {
					TextView previousItem = ((TextView) pc_listview_cate.getChildAt(positionInAdapter - positionInListView - 1)
							.findViewById(R.id.id_pc_cate_item_textview));
					previousItem.setBackgroundResource(R.drawable.listview_item_bg);
				} catch (Exception e) {
				}
			}
			// Only the clicked row's child view gets the pressed background; rows off screen rely
			// on the model flags set above.
			TextView item = ((TextView) pc_listview_cate.getChildAt(positionInListView).findViewById(
					R.id.id_pc_cate_item_textview));
			item.setBackgroundResource(R.drawable.bg_listview_item_pressed);
			// Resets the previously clicked row only when it was a different child index; on the
			// first click after setSelect last_item is -1, so oldView is not touched.
			if (last_item != -1) {
				if (last_item == positionInListView) {

				} else {
					oldView.setBackgroundResource(R.drawable.listview_item_bg);
				}
			}
			// Both values refer to child views, so they hold only for the scroll position at the
			// time of the click.
			oldView = item;
			last_item = positionInListView;

		}
	}

	/**
	 * 作用： list是否不为空
	 */
	private boolean isStringListNotEmpty(List<String> slist) {
		// The list must not be null; the lists start as empty ArrayLists and are then replaced by
		// the model's lists.
		int size = slist.size();
		if (size > 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Clears all three tabs because CleanList does not depend on which tab is shown; each clean
	 * step acts only on a non-empty list, and a non-empty list always has the adapter that was
	 * created with it, so the null adapters of tabs never loaded are not dereferenced.
	 */
	private void CleanList() {
		pc_cate_name_textview.setText("");
		cleanGameData();
		cleanAnimoData();
		cleanTvData();
	}

	private void cleanAnimoData() {
		int size = cateNameAnimoList.size();
		if (size > 0) {
			// Removing a list's elements from itself removes every element.
			cateNameAnimoList.removeAll(cateNameAnimoList);
			mAdapterCate.notifyDataSetChanged();
			pc_listview_cate.setAdapter(mAdapterCate);
		}

		int sizedata = itemAnimoData.size();
		if (sizedata > 0) {
			itemAnimoData.removeAll(itemAnimoData);
			mAnimoAdapterData.notifyDataSetChanged();
			pc_listview_data.setAdapter(mAnimoAdapterData);
		}
	}

	private void cleanTvData() {
		int size = cateNameTvList.size();
		if (size > 0) {
			cateNameTvList.removeAll(cateNameTvList);
			mAdapterCate.notifyDataSetChanged();
			pc_listview_cate.setAdapter(mAdapterCate);
		}

		int sizedata = itemTvData.size();
		if (sizedata > 0) {
			itemTvData.removeAll(itemTvData);
			mTvAdapterData.notifyDataSetChanged();
			pc_listview_data.setAdapter(mTvAdapterData);
		}
	}

	private void cleanGameData() {
		int size = cateNameList.size();
		if (size > 0) {
			cateNameList.removeAll(cateNameList);
			mAdapterCate.notifyDataSetChanged();
			pc_listview_cate.setAdapter(mAdapterCate);
		}

		int sizedata = itemData.size();
		if (sizedata > 0) {
			itemData.removeAll(itemData);
			mGameAdapterData.notifyDataSetChanged();
			pc_listview_data.setAdapter(mGameAdapterData);
		}

	}

	/**
	 * Null before the first setSelect; progressBarShow replaces the field on each call, so this
	 * dismisses the newest dialog.
	 */
	private void progressBarHide() {
		if (loading_dialog != null) {
			loading_dialog.dismiss();
		}

	}

	private void progressBarShow() {
		loading_dialog = new XiaobenxiongProgressDialog(this, "正在加载中.........", R.anim.frame_meituan);
		loading_dialog.show();
	}

	/**
	 * Must run after initView, which finds these views; dbService is created before
	 * isShowDownLoadNum, which reads from it.
	 */
	private void initEvent() {
		// 点击事件
		download_managent.setOnClickListener(this);
		pc_game_linearlayout.setOnClickListener(this);
		pc_animo_linearlayout.setOnClickListener(this);
		pc_tv_linearlayout.setOnClickListener(this);

		// 列表监听事件
		pc_listview_cate.setOnItemClickListener(MyCateOnItemClickListener);
		pc_listview_data.setOnItemClickListener(MyDataOnItemClickListener);
		downloadManager = DownloadManager.getDownloadManager(this);
		dbService = new DBService(this);
		isShowDownLoadNum();
	}

	/**
	 * setCartAnimation runs here so mAnimImageView and mAnimation exist before any game adapter
	 * receives them.
	 */
	private void initView() {

		setTop();
		pc_listview_cate = (ListView) findViewById(R.id.id_pc_listview_cate);
		pc_listview_data = (ListView) findViewById(R.id.id_pc_listview_data);
		pc_game_linearlayout = (LinearLayout) findViewById(R.id.id_pc_game_linearlayout);
		pc_animo_linearlayout = (LinearLayout) findViewById(R.id.id_pc_animo_linearlayout);
		pc_tv_linearlayout = (LinearLayout) findViewById(R.id.id_pc_tv_linearlayout);
		pc_game_btn_img = (ImageView) findViewById(R.id.id_pc_game_btn_img);
		pc_animo_btn_img = (ImageView) findViewById(R.id.id_pc_animo_btn_img);
		pc_tv_btn_img = (ImageView) findViewById(R.id.id_pc_tv_btn_img);
		pc_cate_name_textview = (TextView) findViewById(R.id.id_pc_cate_name_textview);
		download_managent = (ImageView) findViewById(R.id.id_download_m);
		mNumTextView = (TextView) findViewById(R.id.id_download_num);

		setCartAnimation();

	}

	/**
	 * The badge is shown with the count only when the database holds at least one download.
	 */
	private void isShowDownLoadNum() {

		if (setDownLoadSize()) {
			mNumTextView.setVisibility(View.VISIBLE);
			mNumTextView.setText(downloadsize + "");
		} else {
			mNumTextView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Stores the database's download count in downloadsize as a side effect and returns whether it
	 * is above zero.
	 */
	private boolean setDownLoadSize() {
		downloadsize = dbService.getDownloadInfoCount();// 获取下载总数
		if (downloadsize > 0) {
			return true;
		} else {

			return false;
		}

	}

	// 小图标集合动画
	private void setCartAnimation() {
		// The icon and animation are handed to each GameDataAdapter; when the animation ends the
		// badge is reread from the database and the icon is hidden again.
		mAnimImageView = (ImageView) findViewById(R.id.cart_anim_icon);
		mAnimation = AnimationUtils.loadAnimation(this, R.anim.cart_anim);

		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				isShowDownLoadNum();
				mAnimImageView.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * setBackground(Drawable) needs API level 16, hence the NewApi suppression.
	 */
	@SuppressLint("NewApi")
	private void setTop() {
		top = findViewById(R.id.play_castle_top);
		btn_au_quit = (Button) top.findViewById(R.id.top_break);
		btn_au_quit.setBackground(newSelector(btn_au_quit, R.drawable.quit, R.drawable.quit_p));
		btn_au_quit.setOnClickListener(this);
		top_title_relativelayout = (RelativeLayout) top.findViewById(R.id.top_title_relativelayout);
		top_title_relativelayout.setBackgroundColor(Color.parseColor("#ff7181"));
		top_title = (ImageView) top.findViewById(R.id.top_title);
		top_title.setImageResource(R.drawable.pc_game_title);
		pink_sawtooth = (ImageView) top.findViewById(R.id.pink_sawtooth);
		pink_sawtooth.setImageResource(R.drawable.yellow_sawtooth);

	}

	/**
	 * The chosen tab gets its pressed image and the light background 0xffb7f6f5; the other two get
	 * their normal image and 0xff00ccff; any other value changes nothing.
	 */
	private void setCateBg(int i) {
		switch (i) {
		case 1:
			pc_game_btn_img.setBackgroundResource(R.drawable.pc_game_btn_p);
			pc_animo_btn_img.setBackgroundResource(R.drawable.pc_animo_btn);
			pc_tv_btn_img.setBackgroundResource(R.drawable.pc_tv_btn);

			pc_game_linearlayout.setBackgroundColor(0xffb7f6f5);
			pc_animo_linearlayout.setBackgroundColor(0xff00ccff);
			pc_tv_linearlayout.setBackgroundColor(0xff00ccff);

			break;
		case 2:
			pc_game_btn_img.setBackgroundResource(R.drawable.pc_game_btn);
			pc_animo_btn_img.setBackgroundResource(R.drawable.pc_animo_btn_p);
			pc_tv_btn_img.setBackgroundResource(R.drawable.pc_tv_btn);

			pc_game_linearlayout.setBackgroundColor(0xff00ccff);
			pc_animo_linearlayout.setBackgroundColor(0xffb7f6f5);
			pc_tv_linearlayout.setBackgroundColor(0xff00ccff);
			break;

		case 3:
			pc_game_btn_img.setBackgroundResource(R.drawable.pc_game_btn);
			pc_animo_btn_img.setBackgroundResource(R.drawable.pc_animo_btn);
			pc_tv_btn_img.setBackgroundResource(R.drawable.pc_tv_btn_p);

			pc_game_linearlayout.setBackgroundColor(0xff00ccff);
			pc_animo_linearlayout.setBackgroundColor(0xff00ccff);
			pc_tv_linearlayout.setBackgroundColor(0xffb7f6f5);
			break;
		default:
			break;
		}

	}

	// Eventbus接受实时广播事件
	public void onEventMainThread(FirstEvent event) {

		// 接收进来的广播不一定是当前活动的广播，需要加以判断
		if (event.getMsg().equals("true")) {
			// setDownLoadSize below replaces downloadsize with the database count, so the badge
			// shows that count; at zero the text is set to 0 and the badge is hidden.
			downloadsize--;
			if (setDownLoadSize()) {
				mNumTextView.setText(downloadsize + "");
			} else {
				mNumTextView.setText("0");
				mNumTextView.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Unregisters the subscriber registered in onCreate so the bus keeps no reference to the
	 * destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
