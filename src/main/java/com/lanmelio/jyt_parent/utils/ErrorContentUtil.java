/*
 * Switches an activity screen between loading, error and content states using four views found by
 * fixed ids in the activity's layout, and wires the retry button to a reload callback. The
 * constructor invokes the callback once and then calls start(). The loader later calls success()
 * or fail().
 */
package com.lanmelio.jyt_parent.utils;

import android.app.Activity;
import android.view.View;

import com.lanmelio.jyt_parent.R;

public class ErrorContentUtil {

    private View loading;
    private View content;
    private View progressBar;
    private View error;

    public ErrorContentUtil(Activity activity, final ReloadCallBack reloadCallBack) {
        loading = activity.findViewById(R.id.loading);
        content = activity.findViewById(R.id.content);
        progressBar = activity.findViewById(R.id.progressBar);
        error = activity.findViewById(R.id.error);
        // The callback runs before start(), so the visibility set by start() comes after whatever
        // the callback does synchronously.
        reloadCallBack.reloadCallBack();
        activity.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry only calls the callback and does not touch the views; the progress bar
                // shows again only if start() is called.
                reloadCallBack.reloadCallBack();
            }
        });
        start();
    }

    public void start() {
        progressBar.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
    }

    /**
     * Keeps the loading container visible and replaces its progress bar with the error view.
     */
    public void fail() {
        progressBar.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
    }

    public void success() {
        loading.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }


    public interface ReloadCallBack {
        public void reloadCallBack();
    }

}
