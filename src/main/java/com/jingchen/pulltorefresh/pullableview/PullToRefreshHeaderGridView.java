/*
 * Wraps the grid's adapter so that each added header becomes a full row: the row's first cell is
 * the header's HeaderHolder and the other cells are invisible Blank cells. The wrapped adapter's
 * items follow, shifted by the number of header cells. HeaderHolder measures itself across the
 * grid's inner width, and when its height changes it makes its row's blanks measure again. Each
 * Blank copies the holder's height.
 */
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView content of a refresh layout, with header views above the items. Each header spans
 * all columns as one row; headers must be added before setAdapter. As in ListView, positions
 * count the header rows first. Pull-down starts disabled and pull-up starts enabled.
 */
public class PullToRefreshHeaderGridView extends GridView implements Pullable {

	private boolean pullDownEnable = false;
	private boolean pullUpEnable = true;
	private final List<HeaderHolder> headers = new ArrayList<HeaderHolder>();

	public PullToRefreshHeaderGridView(Context context) {
		super(context);
	}

	public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only setAdapter wraps the adapter, so a header added after that call is not counted.
	 */
	public void addHeaderView(View v) {
		HeaderHolder holder = new HeaderHolder(getContext());
		holder.addView(v);
		headers.add(holder);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// With no headers or a null adapter, the adapter passes through unwrapped, so positions
		// match the given adapter.
		if (adapter != null && !headers.isEmpty()) {
			adapter = new HeaderAdapter(adapter);
		}
		super.setAdapter(adapter);
	}

	@Override
	public boolean canPullDown() {
		// Stays false until setPullDownEnable(true) is called, whatever the scroll position.
		return pullDownEnable && PullLayout.isAtTop(this);
	}

	@Override
	public boolean canPullUp() {
		return pullUpEnable && PullLayout.isAtBottom(this);
	}

	public void setPullDownEnable(boolean pullDownEnable) {
		this.pullDownEnable = pullDownEnable;
	}

	public void setPullUpEnable(boolean pullUpEnable) {
		this.pullUpEnable = pullUpEnable;
	}

	/**
	 * When the grid reports no positive column count, headers are laid out as if there were one
	 * column, which also keeps the divisions below from dividing by zero.
	 */
	private int columns() {
		int columns = getNumColumns();
		return columns > 0 ? columns : 1;
	}

	/**
	 * Holds a header in the first column and measures it across the whole grid width. When its
	 * height changes, the blank cells of its row are measured again so the row follows it.
	 */
	private class HeaderHolder extends FrameLayout {
		private final List<View> blanks = new ArrayList<View>();
		private int lastHeight = -1;

		HeaderHolder(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The grid gives this cell a one-column width. Measuring at the grid's width minus its
			// side padding lets the header stretch across every column. Before the grid has a
			// width of its own, the given width is used.
			int gridWidth = PullToRefreshHeaderGridView.this.getMeasuredWidth();
			int width = gridWidth > 0
					? gridWidth - PullToRefreshHeaderGridView.this.getPaddingLeft()
							- PullToRefreshHeaderGridView.this.getPaddingRight()
					: MeasureSpec.getSize(widthMeasureSpec);
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			// lastHeight starts at -1, so the first measure always marks the blanks for layout.
			// After that they are marked on each height change and take the new height.
			if (getMeasuredHeight() != lastHeight) {
				lastHeight = getMeasuredHeight();
				for (View blank : blanks) {
					blank.forceLayout();
				}
			}
		}
	}

	/**
	 * An empty cell beside a header, as tall as the header.
	 */
	private static class Blank extends View {
		private final View header;

		Blank(Context context, View header) {
			super(context);
			this.header = header;
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
		}
	}

	/**
	 * Puts one row of cells per header before the wrapped adapter's items.
	 */
	private class HeaderAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;

		HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		/**
		 * Example: 2 headers in a 3-column grid give 6 header cells, so position 7 is item 1 of
		 * the wrapped adapter.
		 */
		private int headerCells() {
			return headers.size() * columns();
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public int getCount() {
			return headerCells() + adapter.getCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Header cells are never enabled, so taps on a header row do not count as item clicks.
			int cells = headerCells();
			return position >= cells && adapter.isEnabled(position - cells);
		}

		@Override
		public Object getItem(int position) {
			int cells = headerCells();
			return position < cells ? null : adapter.getItem(position - cells);
		}

		@Override
		public long getItemId(int position) {
			int cells = headerCells();
			return position < cells ? -1 : adapter.getItemId(position - cells);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int cells = headerCells();
			if (position >= cells) {
				return adapter.getView(position - cells, convertView, parent);
			}
			// With 3 columns, position 4 is header 1 (4 / 3) at column 1 (4 % 3), so a Blank is
			// returned. Column 0 returns the holder itself.
			int columns = columns();
			HeaderHolder holder = headers.get(position / columns);
			int column = position % columns;
			if (column == 0) {
				return holder;
			}
			// Each call makes a new Blank. The list is padded up to column entries and then slot
			// column - 1 is set, so blanks keeps the latest Blank for each column right of the
			// header.
			Blank blank = new Blank(parent.getContext(), holder);
			while (holder.blanks.size() < column) {
				holder.blanks.add(blank);
			}
			holder.blanks.set(column - 1, blank);
			return blank;
		}

		@Override
		public int getItemViewType(int position) {
			int cells = headerCells();
			// Header cells use the negative header-or-footer view type, which AbsListView does not
			// recycle, so these views never reach the wrapped adapter as convertView.
			return position < cells ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : adapter.getItemViewType(position - cells);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}
