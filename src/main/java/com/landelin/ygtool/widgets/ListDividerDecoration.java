/*
 * Draws a divider after each child of a linear RecyclerView, either as the theme's listDivider
 * drawable, as a solid colored rectangle, or as both. The constructor rejects any orientation
 * other than vertical or horizontal. getItemOffsets reserves dividerSize pixels below every item,
 * and onDraw paints the dividers for the chosen orientation.
 */
package com.landelin.ygtool.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

	/** int属性attrs数组 */
	private static final int[] DIVIDER_ATTRS = { android.R.attr.listDivider };

	/**
	 * The theme's listDivider drawable; null when the theme defines none, and then only
	 * dividerPaint, if set, is drawn.
	 */
	private Drawable divider;
	private int orientation;

	/**
	 * Set only by the four-argument constructor; it stays null otherwise, so the two-argument form
	 * draws just the theme drawable.
	 */
	private Paint dividerPaint;
	// 分割线高度，默认为2px
	private int dividerSize = 2;

	public ListDividerDecoration(Context context, int orientation) {
		if (orientation != LinearLayoutManager.VERTICAL
				&& orientation != LinearLayoutManager.HORIZONTAL) {
			throw new IllegalArgumentException("请输入正确的参数！");
		}
		this.orientation = orientation;

		// The TypedArray must be recycled after index 0, the single attribute in DIVIDER_ATTRS, is
		// read.
		final TypedArray a = context.obtainStyledAttributes(DIVIDER_ATTRS);
		divider = a.getDrawable(0);
		a.recycle();
	}

	/**
	 * 自定义分割线
	 *
	 * @param context
	 *            上下文
	 * @param orientation
	 *            列表方向
	 * @param dividerSize
	 *            分割线高度
	 * @param dividerColor
	 *            分割线颜色
	 */
	public ListDividerDecoration(Context context, int orientation,
			int dividerSize, int dividerColor) {
		this(context, orientation);
		this.dividerSize = dividerSize;
		dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dividerPaint.setColor(dividerColor);
		dividerPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// The offset is at the bottom only and is dividerSize in both orientations; the drawable's
		// intrinsic size is not used.
		super.getItemOffsets(outRect, view, parent, state);
		// 偏移 
		outRect.set(0, 0, 0, dividerSize);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// onDraw runs before the children are drawn, so the dividers lie beneath the item views.
		super.onDraw(c, parent, state);
		if (orientation == LinearLayoutManager.VERTICAL) {
			drawVertical(c, parent);
		} else {
			drawHorizontal(c, parent);
		}
	}

	private void drawVertical(Canvas c, RecyclerView parent) {
		final int left = parent.getPaddingLeft();
		final int right = parent.getMeasuredWidth() - parent.getPaddingRight();

		final int childSize = parent.getChildCount();
		for (int i = 0; i < childSize; i++) {
			final View child = parent.getChildAt(i);
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			// The strip starts just past the child's bottom margin and spans the padded width. For
			// example, a child with bottom 100, an 8px margin and dividerSize 2 gets a strip from
			// 108 to 110.
			final int top = child.getBottom()
					+ layoutParams.bottomMargin;
			final int bottom = top + dividerSize;
			
			if (divider != null) {
				divider.setBounds(left, top, right, bottom);
				// 同理，不要忘了将分割线绘制出来
				divider.draw(c);
			}
			
			if(dividerPaint!=null){
				// Drawn after the drawable, so when both are present the color covers the drawable
				// in the same bounds.
				c.drawRect(left, top, right, bottom, dividerPaint);
			}
		}
	}

	private void drawHorizontal(Canvas c, RecyclerView parent) {
		final int top = parent.getPaddingTop();
		final int bottom = parent.getMeasuredHeight()
				- parent.getPaddingBottom();

		final int childSize = parent.getChildCount();
		for (int i = 0; i < childSize; i++) {
			final View child = parent.getChildAt(i);
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			// Mirrors drawVertical: a strip dividerSize wide, just past the child's right margin,
			// spanning the padded height.
			final int left = child.getRight()
					+ layoutParams.rightMargin;
			final int right = left + dividerSize;
			
			if (divider != null) {
				divider.setBounds(left, top, right, bottom);
				divider.draw(c);
			}
			
			if(dividerPaint!=null){
				c.drawRect(left, top, right, bottom, dividerPaint);
			}
		}
	}
}
