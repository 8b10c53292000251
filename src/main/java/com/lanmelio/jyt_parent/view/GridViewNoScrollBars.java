/*
 * Grid that measures itself at the full height of all its rows, so it can sit inside another
 * scrolling container without scrolling itself. It also pauses image loading during scrolls and
 * flings.
 */
package com.lanmelio.jyt_parent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class GridViewNoScrollBars extends GridView {
    /**
     * The image loader is paused during scrolling and flinging and resumes when scrolling stops.
     */
    private AbsListView.OnScrollListener mScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);

    public GridViewNoScrollBars(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(mScrollListener);
    }

    public GridViewNoScrollBars(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(mScrollListener);
    }

    /**
     * This constructor does not attach the pause listener, unlike the two attribute-taking
     * constructors.
     */
    public GridViewNoScrollBars(Context context) {
        super(context);
    }

    /**
     * 设置不滚动
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int i_heightMeasureSpec) {
        // AT_MOST with a very large bound lets the grid take the height of all its rows. Shifting
        // MAX_VALUE right by two keeps the size within the bits MeasureSpec uses for size, because
        // the top two bits hold the mode.
        int i_expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, i_expandSpec);
    }
}
