/*
 * Runs a multiple-choice development test for a baby and shows a star rating for each category.
 * onCreate either shows a saved result, when the intent's index extra is nonzero, or turns the
 * stored birth date into an age in months and a question key. onResume then loads that key's
 * questions from DBhelper and shows the current one. Each A–D button stores the question's title
 * and letter in answer and moves on; after the last question ResultLayout scores the answers per
 * titles1 category, binds the stars to the list and saves them with the month. The back button
 * returns to the previous question and re-marks its chosen option.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SolneTia.Utils.UserDatas;
import com.SolneTia.adapter.TestResultAdapter;
import com.SolneTia.db.DBhelper;
import com.SolneTia.model.QuestionModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 测试答题Activity
 */
public class BabyQuestionActivity extends BaseActivity {

	private ListView result_lv;// 结果数据
	private Button btn_upquestion, btn_a, btn_b, btn_c, btn_d;
	private ImageView a_c, b_c, c_c, d_c;

	private RelativeLayout top_title_relativelayout;
	private ImageView top_title, pink_sawtooth;
	private TextView test_content;

	/**
	 * Holds nulls at first, because field initializers run before any view exists; initView puts
	 * the four marker views into slots 0–3 in A–D order, matching ans.
	 */
	private ImageView[] ids = { a_c, b_c, c_c, d_c };
	private String[] ans = { "A", "B", "C", "D" };
	/**
	 * month is the age in whole months; question_index is the shown question's position in
	 * questions and survives onResume, so a reload reopens the same question.
	 */
	private int month = 0, question_count = 0, question_index = 0;
	private String zhou_count = "";
	private Button btn_ququit;
	DBhelper db;
	private QuestionModel question_model;
	private List<QuestionModel> questions;
	/**
	 * One row per question, indexed like questions: [0] is the question's title (its category) and
	 * [1] the chosen letter.
	 */
	private String[][] answer;
	private View quesion_top; // 顶部

	/**
	 * One star value from 0 to 3 per titles1 category, in the same order; listViewBind's click
	 * handler also checks positions against its length.
	 */
	private int star_count[];
	/**
	 * Read from the launching intent's index extra; any nonzero value skips the test and shows the
	 * saved result.
	 */
	private int index = 0;

	/**
	 * 身体测试大类
	 */
	public static String[] titles1 = { "身体运动与控制", "探索与操作", "语言", "社会适应" };
	/**
	 * 大类对应的结果
	 */
	public static String str1[][] = {
			{
					"身体运动与控制",
					"宝宝发展尚可加强，可多多进行亲子活动，加强他的肌肉力度和灵活度，促进宝宝身体的控制能力和平衡能力的发展。",
					"宝宝发展速度正常，肌肉力度和灵活度均达到发展标准，身体的控制能和平衡能力都不错哟~",
					"您的宝宝发展速度非常快哟，超过同龄的大多数宝宝，继续努力~" },
			{
					"探索与操作",
					"宝宝发展尚可加强，您的鼓励和引导，会促进宝宝进入游戏，在游戏中获得自身的发展，您是宝宝的第一任游戏伙伴。",
					"宝宝发展速度正常，宝宝的手部小肌肉精细动作能力，技巧性、灵活性都比较高，双手的配合能力，手眼协调能力也很好；思维和问题的解决能力也很棒哟~",
					"您的宝宝发展速度非常快哟，超过同龄的大多数宝宝，继续努力~" },
			{
					"语言",
					"宝宝发展尚可加强，0-3岁是婴幼儿听觉，语言能力迅速发展的时期，可多采用恰当的方式进行声音刺激和语言环境的塑造。",
					"宝宝发展速度正常，听觉，语言能力发展良好，继续保持~",
					"您的宝宝发展速度非常快哟，超过同龄的大多数宝宝，继续努力~" },
			{
					"社会适应",
					"宝宝发展尚可加强，可加强对周围自然与社会环境的适应，创造愉快氛围，建议加强情绪体验，丰富的表情和身体语言。加油~",
					"宝宝发展速度正常，对周围自然环境和社会作出反应和适应的能力都不错，丰富的情绪体验、轻松愉快的氛围可以让宝宝在人格发展上会更健全更强健。",
					"您的宝宝发展速度非常快哟，超过同龄的大多数宝宝，继续努力~" } };

	/**
	 * 对应计算的结果
	 */
	public static String result1 = "宝宝此时是需要多加留意的时期，您不妨按照题目的描述试试看或者多加关注，只有你的足够关注，才能让宝宝感受到被爱，对宝宝身心健康发展具有重要的积极意义。";
	public static String result2 = "孩子的全面成长离开你的关注，您不妨按照题目的描述试试看或者多加关注，只有你的足够关注，才能让宝宝感受到被爱，对宝宝身心健康发展具有重要的积极意义。";

	/**
	 * 能力大类及对应的结果
	 */
	public static String str2[][] = {
			{
					"社会能力",
					"孩子的沟通协调、自我控制、对社会规则的理解和遵守等方面发展还不够充份，希望家长能给孩子更多的机会去和人沟通交流，并多给孩子讲解社会规则，相信孩子的社会能力会越来越好的，这需要您的多多关注~",
					"孩子的发展达到应有水平。说明孩子在沟通协调、自我控制、对社会规则的理解和遵守等方面发展均衡。希望家长能给孩子更多的机会去和人沟通交流，并多给孩子讲解社会规则，相信孩子的社会能力会更棒的，加油~" },
			{
					"动作能力",
					"孩子在手眼协调、四肢运动、手部精细动作等方面发展还不够充分。希望家长能给孩子更多机会来锻炼，多加引导，孩子的动作能力会越来越好的。",
					"孩子的动作发展达到应有水平。说明孩子在手眼协调、四肢运动、手部精细动作、等方向发展均衡。希望家长能给孩子更多机会来锻炼，孩子会有更大进步，加油！" },
			{
					"认知能力",
					"孩子在逻辑判断、观察、理解、记忆、区分、联想、配对等方面发展的还不够充分。希望家长能给孩子更多的机会进行这方面的锻炼，多加注意，孩子的认知能力会越来越好的。加油~",
					"孩子的认知能力达到应有水平，说明孩子在逻辑判断、观察、理解、记忆、区分、联想、配对等方面发展均衡。希望家长能给孩子更多机会进行这方面的锻炼，孩子会有更大进步，加油~" },
			{
					"语言能力",
					"孩子在字词的掌握、用词造句、语言理解、讲述故事等方面发展得还不够充分，希望家长能给孩子提供更好的语言环境，以刺激孩子语言的发展，相信孩子的语言能力会越来越好的，这需要家长多多关注，加油~",
					"孩子的语言能力发展达到了应有水平，说明孩子在字词的掌握、用词造句、语方理解、讲述故事等方面发展得很好。希望家长能给孩子提供更好的语言环境，以刺激孩子语言的发展，把握住语言的每一个敏感期，孩子会做的更好。加油~" },
			{
					"生活处理能力",
					"孩子在饮食、睡眠、个人卫生、生活规则、自我保护、日常事务应对等方面发展还不够充分。\t希望家长能给孩子更多的机会来自己照顾自己，让孩子养成自己的事情自己做的良好习惯，孩子的生活处理能力会越来越好。加油~",
					"孩子的生活处理能力发展达到了应有水平，说明孩子在饮食、睡眠、个人卫生、、生活规则、自我保护、日常事务应对等方面发展均衡。希望家长能给孩子更多的机会来自己照顾自己，让孩子养成自己的事情自己做的良好习惯，相信孩子会更棒，加油~" } };

	/**
	 * initView must run before the branch, since listViewBind needs result_lv and onResume needs
	 * db. A saved result restores month and stars from UserDatas; otherwise getAge sets month and
	 * zhou_count, which onResume, run after onCreate, uses to load questions.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_question_activity);
		Intent intent = getIntent();
		initView();
		if (intent != null) {
			index = intent.getIntExtra("index", 0);
		}
		if (index != 0) {
			month = UserDatas.getTestMonth(this);
			star_count = UserDatas.getTestSuccess(this);
			listViewBind(star_count, month);
		} else {
			getAge();
		}
		
	}

	/**
	 * Option buttons record their letter, btn_upquestion goes back one question, and the top bar's
	 * quit button closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_upquestion: // 上一题
				RemoveAnswer();
				break;
			case R.id.btn_a:
				saveAnswer("A");
				break;
			case R.id.btn_b:
				saveAnswer("B");
				break;
			case R.id.btn_c:
				saveAnswer("C");
				break;
			case R.id.btn_d:
				saveAnswer("D");
				break;
			case R.id.top_break:// 退出
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The warning only informs; loading still runs with whatever zhou_count holds, since
		// changeAge sets no key for ages over 72.
		if (month > 72) {
			Toast.makeText(getApplicationContext(), "年龄过大", 1000).show();
		}
		// Every resume reloads the questions for zhou_count; the answer rows are allocated once and
		// kept, like question_index.
		questions = db.getQuestion(zhou_count);
		question_count = questions == null ? 0 : questions.size();
		if (question_count != 0) {
			if (answer == null)
				answer = new String[question_count][2];
			initQuestion();
		}
	}

	/**
	 * 初始化问题 及选项
	 */
	private void initQuestion() {
		// Shows, for example, "3/20." before the content when the model reports index 3 and 20
		// questions were loaded, then hides every option marker so no earlier choice stays marked.
		question_model = questions.get(question_index);
		String content = question_model.getIndex() + "/" + question_count + "."
				+ question_model.getContent();
		test_content.setText(content);
		goneImageView();
	}

	/**
	 * 出生日期转换成月份 以便计算
	 */
	@SuppressLint("SimpleDateFormat")
	private void getAge() {
		SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
		String born = UserDatas.getBornData(getApplicationContext());
		Date date = null;
		try {
			try {
				date = sfd.parse(born);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		}
		Date today = new Date();
		// Long division drops the remainder, so time is whole months (leap days ignored); born 800
		// days ago gives 800 * 12 / 365 = 26, so month is 26.
		long time = today.getTime() - date.getTime();
		// A day is 86,400,000 ms, which fits in an int; dividing the long keeps the day count
		// whole.
		time = time / (1000 * 3600 * 24);
		time = time * 12 / 365;
		month = (int) time;
		// A baby under one month old gets month 1, so the question key is "1" rather than "0".
		if (month == 0) {
			month = 1;
		}
		changeAge();
	}

	/**
	 * 根据月份设置题目区间
	 */
	private void changeAge() {
		// Under 36 months the key is the month number as text; 36 to 72 map to half-year or
		// one-year band labels, and more than 72 leaves zhou_count unchanged.
		if (month < 36) {
			// For example month 5 gives the key "5", while month 40 falls in the 36–41 band below.
			zhou_count = month + "";
		} else if (month >= 36 && month < 42) {
			zhou_count = "三周岁-三周半";
		} else if (month >= 42 && month < 48) {
			zhou_count = "三周岁半-四周";
		} else if (month >= 48 && month < 54) {
			zhou_count = "四周-四周半";
		} else if (month >= 54 && month < 60) {
			zhou_count = "四周半-五周";
		} else if (month >= 60 && month <= 72) {
			zhou_count = "五周-六周";
		}
	}

	/**
	 * 顶部Title设置
	 */
	@SuppressLint("NewApi")
	private void setTop() {
		// The header views sit inside the quesion_top view, so they are looked up through it
		// rather than through the activity.
		quesion_top = findViewById(R.id.quesion_top);
		btn_ququit = (Button) quesion_top.findViewById(R.id.top_break); // 退出键
		btn_ququit.setBackground(newSelector(btn_ququit, R.drawable.quit,
				R.drawable.quit_p));
		// Its click reaches onClick's top_break case, which finishes the activity.
		btn_ququit.setOnClickListener(this);
		top_title_relativelayout = (RelativeLayout) quesion_top
				.findViewById(R.id.top_title_relativelayout);
		top_title_relativelayout.setBackgroundColor(Color.parseColor("#ffd76e"));
		top_title = (ImageView) quesion_top.findViewById(R.id.top_title);
		top_title.setImageResource(R.drawable.data_centre_title);
		pink_sawtooth = (ImageView) quesion_top
				.findViewById(R.id.pink_sawtooth);
		pink_sawtooth.setImageResource(R.drawable.green_sawtooth);
	}

	/**
	 * 初始化控件
	 */
	@SuppressLint("NewApi")
	private void initView() {
		setTop();
		test_content = (TextView) findViewById(R.id.test_content);// 内容
		test_content.setMovementMethod(ScrollingMovementMethod.getInstance());// 滚动
		btn_a = (Button) findViewById(R.id.btn_a);
		btn_a.setOnClickListener(this);
		btn_b = (Button) findViewById(R.id.btn_b);
		btn_b.setOnClickListener(this);
		btn_c = (Button) findViewById(R.id.btn_c);
		btn_c.setOnClickListener(this);
		btn_d = (Button) findViewById(R.id.btn_d);
		btn_d.setOnClickListener(this);
		btn_upquestion = (Button) findViewById(R.id.btn_upquestion); // 上一题
		btn_upquestion.setBackground(newSelector(btn_upquestion,
				R.drawable.pic_question_btn, R.drawable.pic_question_btn_q));
		btn_upquestion.setOnClickListener(this);
		a_c = (ImageView) findViewById(R.id.a_c);
		// Each marker goes into ids right after lookup, because goneImageView and RemoveAnswer
		// walk ids, not the single fields.
		ids[0] = a_c;
		b_c = (ImageView) findViewById(R.id.b_c);
		ids[1] = b_c;
		c_c = (ImageView) findViewById(R.id.c_c);
		ids[2] = c_c;
		d_c = (ImageView) findViewById(R.id.d_c);
		ids[3] = d_c;
		result_lv = (ListView) findViewById(R.id.results_lv);// 结果
		// A zero cache color hint stops the list painting a solid color over its background while
		// it scrolls.
		result_lv.setCacheColorHint(0);
		result_lv.setBackgroundColor(Color.rgb(79, 193, 233));
		// onResume reads questions through db, so it has to exist before onResume runs.
		db = new DBhelper();
	}

	/**
	 * 关闭所有图标选中
	 */
	private void goneImageView() {
		for (int i = 0; i < ids.length; i++) {
			ids[i].setVisibility(View.GONE);
		}
	}

	/**
	 * 点击按钮响应
	 * @param A
	 */
	private void saveAnswer(String A) {
		// The row pairs the question's title with the letter so ResultLayout can group answers by
		// category; answering again after stepping back overwrites the row.
		String[] anw = { question_model.getTitle(), A };
		answer[question_index] = anw;
		// On the last index the result is shown and question_index stays put; otherwise the next
		// question is shown.
		if (question_index == question_count - 1) {// 最后一题 进入结果
			ResultLayout();
		} else if (question_index < question_count) {
			question_index += 1;
			initQuestion();
		}
	}

	/**
	 * 试题最后显示结果
	 */
	private void ResultLayout() {
		// Answers are grouped by exact match of their title with each titles1 entry; an answer
		// whose title matches none is left out of every category.
		star_count = new int[titles1.length];
		List<List<String>> lis = new ArrayList<List<String>>();
		for (int i = 0; i < titles1.length; i++) {// 4类
			List<String> li = new ArrayList<String>();
			for (int j = 0; j < answer.length; j++) {// 计算标题相同的
				if (answer[j][0].equals(titles1[i])) {
					li.add(answer[j][1]);
				}
			}
			lis.add(li);
		}
		int star = 0;
		for (int i = 0; i < lis.size(); i++) {
			List<String> l = lis.get(i);
			// This question_count is the category's answer count and hides the field of the same
			// name.
			int fenshu = 0, question_count = 0, meizhuyi_count = 0;
			question_count = l.size();// 问题个数
			for (int j = 0; j < l.size(); j++) {
				// A scores 3, B 2 and C 1; any other letter scores 0 and counts as not noticed.
				if (l.get(j).equals("A")) {
					fenshu = fenshu + 3;
				} else if (l.get(j).equals("B")) {
					fenshu = fenshu + 2;
				} else if (l.get(j).equals("C")) {
					fenshu = fenshu + 1;
				} else {
					fenshu = fenshu + 0;
					meizhuyi_count = meizhuyi_count + 1;
				}
			}
			star = 0;
			// Half uses integer division: with 5 answers it is 2, so 3 or more unnoticed answers
			// give 0 stars. A category with no answers fails this test (0 > 0), and both age
			// branches then give 2 stars, since 0 lies between 0 and 0.
			if (meizhuyi_count > question_count / 2) {// 没注意的选项超出一半 则是注意
				star = 0;
			} else if (month < 36) {// 高于百分之95为三颗星，百分之60到95为两颗星，低于百分之60为一颗星
				// Under 36 months the maximum is question_count * 3; with 4 questions the maximum
				// is 12, 3 stars needs more than 11.4 (only 12), 2 stars 7.2 (60%) or more, and fewer
				// than 7.2 gives 1 star.
				if (fenshu > question_count * 3 * 0.95) {
					star = 3;
				} else if (question_count * 3 * 0.6 <= fenshu
						&& question_count * 3 * 0.95 >= fenshu) {
					star = 2;
				} else if (question_count * 3 * 0.6 > fenshu) {
					star = 1;
				}
			} else {
				// From 36 months on there is no 3-star tier: 60% or more of the maximum gives 2
				// stars and less gives 1; with 5 questions, 9 points or more is needed for 2
				// stars.
				if (question_count * 3 * 0.6 <= fenshu
						&& question_count * 3 >= fenshu) {
					star = 2;
				} else if (question_count * 3 * 0.6 > fenshu) {
					star = 1;
				}
			}
			star_count[i] = star;
		}
		// The stars are shown and then stored with the month, which onCreate reads back when
		// launched with a nonzero index.
		listViewBind(star_count, month);
		UserDatas
		.saveBabyTestSuccess(getApplicationContext(), star_count, month);
	}

	/**
	 * 向listView填充数据
	 * @param stars
	 * @param month
	 */
	private void listViewBind(final int[] stars, int month) {
		TestResultAdapter adapter = new TestResultAdapter(this, stars);
		adapter.setMonth(month);
		result_lv.setAdapter(adapter);
		result_lv.setVisibility(View.VISIBLE);
		result_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long id) {
				// Only the position equal to the number of star values opens BabyInfoActivity and
				// closes this screen; every other position is ignored.
				if (position==star_count.length) {
					Intent intent=new Intent(BabyQuestionActivity.this,BabyInfoActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
	}

	/**
	 * 回答上一题前一次点击
	 */
	private void RemoveAnswer() {
		// At the first question nothing is changed.
		if (question_index > 0) {
			question_index -= 1;
			initQuestion();
			// The stored letter is matched to its slot in ans so only that marker in ids is shown;
			// a stored "C" shows c_c. The row is filled, because question_index only moves past a
			// question through saveAnswer.
			int id = question_index;
			String i = answer[question_index][1];
			for (int j = 0; j < ans.length; j++) {
				if (i.equals(ans[j])) {
					id = j;
				}
			}
			for (int j = 0; j < ids.length; j++) {
				if (j == id) {
					ids[j].setVisibility(View.VISIBLE);
				} else {
					ids[j].setVisibility(View.GONE);
				}
			}
		}
		if (question_index > 0) {
			btn_upquestion.setVisibility(View.VISIBLE);
		}
	}
}
