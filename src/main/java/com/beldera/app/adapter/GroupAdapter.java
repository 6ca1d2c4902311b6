/*
 * Lists chat groups below two fixed header rows: position 0 is a search bar that filters the
 * adapter, position 1 is an add-group row, and positions from 2 onward show groups. getCount adds
 * 2 to the group count and getView subtracts 2 to reach the group, so the two offsets must change
 * together. Each group row's icon comes from the category that ActivityInfosDao returns for the
 * group id. getPic maps that category to a drawable, and a category it does not know gets the
 * launcher icon.
 */
package com.beldera.app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.beldera.app.R;
import com.beldera.app.db.ActivityInfosDao;

import java.util.List;

public class GroupAdapter extends ArrayAdapter<EMGroup> {

	private LayoutInflater inflater;
	private String str;
	/**
	 * Created once per adapter and queried each time a group row is bound.
	 */
	private ActivityInfosDao dao;

	public GroupAdapter(Context context, int res, List<EMGroup> groups) {
		super(context, res, groups);
		inflater = LayoutInflater.from(context);
		str = context.getResources().getString(R.string.The_new_group_chat);
		dao = new ActivityInfosDao(context);
	}

	/**
	 * The three view types keep the search bar, the add row and the group rows in separate
	 * recycling pools, so a convertView always has the layout that its branch in getView expects.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions 0 and 1 are fixed no matter what the data holds. Example: with 3 groups,
		// getCount is 5, and positions 2 to 4 show groups 0 to 2.
		if (position == 0) {
			return 0;
		} else if (position == 1) {
			return 1;
		}
		return 2;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_bar_with_padding, null);
			} else {
				// A recycled search bar already has its listeners and is returned unchanged.
				// Binding it again would add another TextWatcher, so each keystroke would run the
				// filter more than once.
				return convertView;// 监听已在创建时设置
			}
			final EditText query = (EditText) convertView
					.findViewById(R.id.query);
			final ImageButton clearSearch = (ImageButton) convertView
					.findViewById(R.id.search_clear);
			query.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Each change runs ArrayAdapter's filter on the typed text. The clear button
					// is shown only while the text is non-empty, and INVISIBLE keeps its space in
					// the layout.
					getFilter().filter(s);
					if (s.length() > 0) {
						clearSearch.setVisibility(View.VISIBLE);
					} else {
						clearSearch.setVisibility(View.INVISIBLE);
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
				}
			});
			clearSearch.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Clearing the text fires onTextChanged with an empty sequence, which filters
					// with an empty string and hides the clear button again.
					query.getText().clear();

				}
			});
		} else if (getItemViewType(position) == 1) {
			if (convertView == null) {
				// The add row shows only static layout content, so nothing is bound to it.
				convertView = inflater.inflate(R.layout.row_add_group, null);
			}
		} else {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_group, null);
			}
			// position - 2 turns a list position into a group index. getItem reads from the
			// adapter's current, possibly filtered, list, so the category lookup follows what the
			// search bar shows.
			String sort = dao.getsort(getItem(position - 2).getGroupId());
			// A null category shows the launcher icon directly. A non-null category that getPic
			// does not recognise also ends up with the launcher icon.
			if (sort != null) {
				ImageView groupImage = (ImageView) convertView
						.findViewById(R.id.avatar);
				groupImage.setImageResource(getPic(sort));
			} else {
				((ImageView) convertView.findViewById(R.id.avatar)).setImageResource(R.drawable.ic_launcher);
			}
			((TextView) convertView.findViewById(R.id.name)).setText(getItem(
					position - 2).getGroupName());
		}

		return convertView;
	}

	@Override
	public int getCount() {
		// The two header rows are counted here, so even with no groups the list still shows the
		// search bar and the add row.
		return super.getCount() + 2;
	}

	/**
	 * Compares sort against each "main——sub" category literal in order and returns the drawable of
	 * the first match. Because equals is called on the literal, a null sort matches nothing and
	 * gets ic_launcher, just like any unknown string.
	 */
	public int getPic(String sort) {
		// Matching is exact, including the double dash between the main category and the
		// subcategory. For example, "运动——篮球" returns R.drawable.lanqiu, while "运动-篮球" with a
		// single hyphen, or text with extra spaces, falls through to ic_launcher. Within each main
		// category, the final "其它" entry maps to that category's general drawable. Adding a
		// category means inserting one more literal-and-drawable pair before the last branch.
		return "学习——自习".equals(sort) ? R.drawable.zixi
				: "学习——考研".equals(sort) ? R.drawable.kaoyan
						: "学习——口语".equals(sort) ? R.drawable.kouyu
								: "学习——雅思".equals(sort) ? R.drawable.yasi
										: "学习——托福".equals(sort) ? R.drawable.tuofu
												: "学习——GRE".equals(sort) ? R.drawable.gre
														: "学习——四六级".equals(sort) ? R.drawable.siliuji
																: "学习——高数".equals(sort) ? R.drawable.gaoshu
																		: "学习——考前复习".equals(sort) ? R.drawable.fuxi
																				: "学习——驾照".equals(sort) ? R.drawable.jiazhao
																						: "学习——其它".equals(sort) ? R.drawable.xuexi
																								: "运动——羽毛球".equals(sort) ? R.drawable.yumaoqiu
																										: "运动——乒乓球".equals(sort) ? R.drawable.pingpangqiu
																												: "运动——网球".equals(sort) ? R.drawable.wangqiu
																														: "运动——篮球".equals(sort) ? R.drawable.lanqiu
																																: "运动——台球".equals(sort) ? R.drawable.taiqiu
																																		: "运动——轮滑".equals(sort) ? R.drawable.lunhua
																																				: "运动——游泳".equals(sort) ? R.drawable.youyong
																																						: "运动——健身".equals(sort) ? R.drawable.jianshen
																																								: "运动——足球".equals(sort) ? R.drawable.zuqiu
																																										: "运动——排球".equals(sort) ? R.drawable.paiqiu
																																												: "运动——其它".equals(sort) ? R.drawable.yundong
																																														: "美食——农家乐".equals(sort) ? R.drawable.nongjiale
																																																: "美食——烧烤".equals(sort) ? R.drawable.shaokao
																																																		: "美食——自助".equals(sort) ? R.drawable.zizhu
																																																				: "美食——火锅".equals(sort) ? R.drawable.huoguo
																																																						: "美食——海鲜".equals(sort) ? R.drawable.haixian
																																																								: "美食——西餐".equals(sort) ? R.drawable.xican
																																																										: "美食——日本料理".equals(sort) ? R.drawable.ribenliaoli
																																																												: "美食——韩国料理".equals(sort) ? R.drawable.hanguoliaoli
																																																														: "美食——香锅烤鱼".equals(sort) ? R.drawable.xiangguokaoyu
																																																																: "美食——麻辣烫".equals(sort) ? R.drawable.malatang
																																																																		: "美食——其它".equals(sort) ? R.drawable.meishi
																																																																				: "娱乐——逛街".equals(sort) ? R.drawable.guangjie
																																																																						: "娱乐——电子竞技".equals(sort) ? R.drawable.dianjing
																																																																								: "娱乐——桌游".equals(sort) ? R.drawable.zhuoyou
																																																																										: "娱乐——电影".equals(sort) ? R.drawable.dianying
																																																																												: "娱乐——KTV".equals(sort) ? R.drawable.ktv
																																																																														: "娱乐——联谊".equals(sort) ? R.drawable.lianyi
																																																																																: "娱乐——密室逃脱".equals(sort) ? R.drawable.mishi
																																																																																		: "娱乐——其它".equals(sort) ? R.drawable.yule
																																																																																				: "户外——真人cs".equals(sort) ? R.drawable.zhenrencs
																																																																																						: "户外——跑男".equals(sort) ? R.drawable.paonan
																																																																																								: "户外——爬山".equals(sort) ? R.drawable.pashan
																																																																																										: "户外——骑行".equals(sort) ? R.drawable.qixing
																																																																																												: "户外——旅游".equals(sort) ? R.drawable.lvxing
																																																																																														: "户外——漂流".equals(sort) ? R.drawable.piaoliu
																																																																																																: "户外——攀岩".equals(sort) ? R.drawable.panyan
																																																																																																		: "户外——野营".equals(sort) ? R.drawable.yeying
																																																																																																				: "户外——钓鱼".equals(sort) ? R.drawable.diaoyu
																																																																																																						: "户外——探险".equals(sort) ? R.drawable.tanxian
																																																																																																								: "户外——其它".equals(sort) ? R.drawable.huwai
																																																																																																										: "特色主题——表白".equals(sort) ? R.drawable.biaobai
																																																																																																												: "特色主题——生日祝福".equals(sort) ? R.drawable.shengri
																																																																																																														: "特色主题——大型晚会".equals(sort) ? R.drawable.wanhui
																																																																																																																: "特色主题——毕业季".equals(sort) ? R.drawable.biyeji
																																																																																																																		: "特色主题——毕业旅行".equals(sort) ? R.drawable.biyelvxing
																																																																																																																				: "特色主题——其它".equals(sort) ? R.drawable.tese
																																																																																																																						: "其他——社团活动".equals(sort) ? R.drawable.shetuan
																																																																																																																								: "其他——其它".equals(sort) ? R.drawable.qita
																																																																																																																										: R.drawable.ic_launcher;
	}

}
