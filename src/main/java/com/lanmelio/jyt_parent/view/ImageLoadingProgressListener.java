/*
 * Forwards image download progress to a progress dialog, which is shown at 0 percent, hidden at
 * 100 and updated in between.
 */
package com.lanmelio.jyt_parent.view;

import android.view.View;

import com.lanmelio.jyt_parent.widget.MyProgressDialog;

public class ImageLoadingProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener{
    private MyProgressDialog progressDialog;

    public ImageLoadingProgressListener(MyProgressDialog progressDialog){
        this.progressDialog=progressDialog;
    }

    public ImageLoadingProgressListener() {
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // Integer division truncates: 150 of 1000 gives 15, and 0 holds until at least a hundredth
        // of total has arrived. total must be greater than zero.
        int persent = current * 100 / total;
        if (persent == 0) {
            progressDialog.show();
        }else if (persent == 100) {
            // At exactly 100 percent the dialog is hidden, not dismissed, so the same dialog can
            // be shown again.
            progressDialog.hide();
        }else{
            progressDialog.setProgress(persent);
        }
    }
}
