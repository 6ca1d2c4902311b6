/*
 * Rebuilds its children from the stored words on each go2Show, giving every word a random colour,
 * size and horizontal offset. onLayout places the children in a two-column grid and reads offsets
 * by child index. Children should therefore come only from go2Show, so that indices and offsets
 * line up.
 */
package com.beldera.app.i.features;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import java.util.Random;
import java.util.Vector;

/**
 * 关键词云:feedKeyword存入一页的词(最多MAX个),go2Show把它们排成可点的TextView,
 * ANIMATION_IN(1)由小变大飞入,2由大变小落下;点一个词时把那个TextView交给监听。
 * rubKeywords清空存着的词。
 */
public class KeywordsFlow extends ViewGroup {
	private static final int MAX = 10;
	private static final int ANIMATION_IN = 1;
	private static final int[] COLORS = { Color.rgb(0x33, 0x99, 0xcc), Color.rgb(0xe6, 0x5c, 0x00),
			Color.rgb(0x2e, 0x8b, 0x57), Color.rgb(0x99, 0x33, 0xcc), Color.rgb(0xcc, 0x33, 0x66) };
	private Vector<String> vecKeywords = new Vector<String>();
	// 每个词在自己格子里的位置(0..1)
	private float[] offsets = new float[MAX];
	private long animDuration;
	private OnClickListener itemClickListener;
	private Random random = new Random();

	public KeywordsFlow(Context context) {
		this(context, null);
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDuration(long duration) {
		animDuration = duration;
	}

	public void setOnItemClickListener(OnClickListener listener) {
		itemClickListener = listener;
	}

	public void feedKeyword(String keyword) {
		// Words past the tenth are dropped silently; this cap also keeps go2Show's index inside
		// offsets.
		if (vecKeywords.size() < MAX) {
			vecKeywords.add(keyword);
		}
	}

	public void rubKeywords() {
		vecKeywords.clear();
	}

	/**
	 * 换上存着的词,animType为ANIMATION_IN(下一页)或2(上一页)
	 */
	public void go2Show(int animType) {
		removeAllViews();
		for (int i = 0; i < vecKeywords.size(); i++) {
			TextView txt = new TextView(getContext());
			txt.setText(vecKeywords.get(i));
			txt.setTextColor(COLORS[random.nextInt(COLORS.length)]);
			// nextInt(9) gives 0 to 8, so sizes run from 14 to 22 sp.
			txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + random.nextInt(9));
			txt.setPadding(8, 8, 8, 8);
			txt.setOnClickListener(itemClickListener);
			offsets[i] = random.nextFloat();
			// Any type other than ANIMATION_IN starts from scale 2.
			float from = animType == ANIMATION_IN ? 0f : 2f;
			AnimationSet animSet = new AnimationSet(true);
			animSet.addAnimation(new ScaleAnimation(from, 1f, from, 1f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
			animSet.addAnimation(new AlphaAnimation(0f, 1f));
			animSet.setDuration(animDuration);
			addView(txt);
			txt.startAnimation(animSet);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured unconstrained so each keeps its natural size, while the view
		// itself takes the size its parent's spec gives.
		measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	/**
	 * 两列,每个词在自己的格子里横向随意错开
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		// Rounded up: five children give three rows, with the last row holding one word in the
		// left column.
		int rows = (count + 1) / 2;
		if (rows == 0) {
			return;
		}
		int cellWidth = (r - l) / 2;
		int cellHeight = (b - t) / rows;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Column from i % 2, plus the free width times the random offset. With 200 px cells,
			// an 80 px word and offset 0.5, x = 60 in the left column. Math.max keeps a word wider
			// than its cell at the cell's left edge.
			int x = (i % 2) * cellWidth + (int) (Math.max(0, cellWidth - w) * offsets[i]);
			// Each word is centred vertically in its row.
			int y = (i / 2) * cellHeight + Math.max(0, cellHeight - h) / 2;
			child.layout(x, y, x + w, y + h);
		}
	}
}
