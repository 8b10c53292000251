/*
 * Full-screen popup offering take-photo, choose-photo and cancel rows. The constructor inflates
 * the layout and shows the window at once at the bottom of the given parent view, so a caller only
 * sets the optional click handlers afterwards. A click on a row runs the matching caller handler,
 * if one is set, and then dismisses the popup.
 */
package com.lanmelio.jyt_parent.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lanmelio.jyt_parent.R;

@SuppressLint("InflateParams")
public class PhotoPopupWindows extends PopupWindow {
    private Context mContext;
    private RelativeLayout layout_choose;
    private RelativeLayout layout_camera;
    private RelativeLayout layout_cancel;
    private View mParent;

    private View.OnClickListener cameraOnclick;
    private View.OnClickListener chooseOnclick;
    private View.OnClickListener cancelOnclick;

    /**
     * parent must already be attached to a window, because showAtLocation runs inside this
     * constructor.
     */
    public PhotoPopupWindows(Context context, View parent) {
        mContext = context;
        mParent = parent;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_showavator, null);
        layout_choose = (RelativeLayout) view.findViewById(R.id.layout_choose);
        layout_camera = (RelativeLayout) view.findViewById(R.id.layout_camera);

        layout_cancel = (RelativeLayout) view.findViewById(R.id.layout_cancel);

        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Outside touches work together with the non-null background set on the next line; on
        // older platform versions a popup with no background does not react to outside touches.
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.Animations_GrowFromBottom);
        this.update();

        // The listeners read the caller's handler fields at click time, so handlers set after
        // construction still take effect.
        layout_camera.setOnClickListener(GetCameraOnclickListener());
        layout_choose.setOnClickListener(GetChooseOnclickListener());
        layout_cancel.setOnClickListener(GetCancelOnclickListener());
    }

    private View.OnClickListener GetCameraOnclickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (OnCameraOnclick()) {
                    dismiss();
                }
            }
        };
    }

    /**
     * Always returns true, so every click dismisses the popup whether or not a handler is set. The
     * handler receives the camera row view.
     */
    private boolean OnCameraOnclick() {
        if (cameraOnclick != null) {
            cameraOnclick.onClick(layout_camera);
        }
        return true;
    }

    private View.OnClickListener GetChooseOnclickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (OnChooseOnclick()) {
                    dismiss();
                }

            }
        };
    }

    /**
     * Like the camera path, this passes the choose row view to the handler and always returns
     * true.
     */
    private boolean OnChooseOnclick() {
        if (chooseOnclick != null) {
            chooseOnclick.onClick(layout_choose);
        }
        return true;
    }

    private View.OnClickListener GetCancelOnclickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (OnCancelOnclick()) {
                    dismiss();
                }
            }
        };
    }

    /**
     * Like the other two paths, this passes the cancel row view to the handler and always returns
     * true.
     */
    private boolean OnCancelOnclick() {
        if (cancelOnclick != null) {
            cancelOnclick.onClick(layout_cancel);
        }
        return true;
    }

    /**
     * The handler can be set or replaced at any time while the popup is shown; if it is null, a
     * click only dismisses the popup.
     */
    public void setCameraOnclick(View.OnClickListener cameraOnclick) {
        this.cameraOnclick = cameraOnclick;
    }

    public void setChooseOnclick(View.OnClickListener chooseOnclick) {
        this.chooseOnclick = chooseOnclick;
    }

    public void setCancelOnclick(View.OnClickListener cancelOnclick) {
        this.cancelOnclick = cancelOnclick;
    }
}
