package com.jingchen.pulltorefresh.pullableview;

/**
 * A content view of the refresh layouts. It tells whether a pull may start in each direction.
 */
public interface Pullable {

	/**
	 * True when the content is at its top, so a downward pull shows the header.
	 */
	boolean canPullDown();

	/**
	 * True when the content is at its end, so an upward pull shows the footer.
	 */
	boolean canPullUp();
}
