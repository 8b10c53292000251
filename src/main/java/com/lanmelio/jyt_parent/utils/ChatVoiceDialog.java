/*
 * Voice-recording popup that shows an animated microphone image and a status text. The factory
 * methods build it with its theme and layout, centered in the window. The animation starts once
 * the window gains focus, and setImage and setMessage switch between the recording animation and a
 * cancel state while the popup is shown. The anim field holds the running animation, is shared by
 * onWindowFocusChanged and setImage, and is null before any start and after the cancel image is
 * set.
 */
package com.lanmelio.jyt_parent.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmelio.jyt_parent.R;

public class ChatVoiceDialog extends Dialog{

	private Context context = null;
	private AnimationDrawable anim = null;

	public ChatVoiceDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ChatVoiceDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * 构造一个音频录制弹出框对象
	 * @param context
	 * @return
	 */
	public static ChatVoiceDialog getDialogInstance(Context context){
		ChatVoiceDialog voiceDlg = new ChatVoiceDialog(context, R.style.chatVoiceDialog);
		voiceDlg.setContentView(R.layout.chat_voice_dialog);
		// Gravity is set on the window's live layout params so the dialog sits in the middle of
		// the screen.
		voiceDlg.getWindow().getAttributes().gravity = Gravity.CENTER;
		return voiceDlg;
	}

	/**
	 * 构造一个音频录制弹出框对象
	 * @param context
	 * @param type 1：提示文本要显示,其他的为不显示
	 * @return
	 */
	public static ChatVoiceDialog getDialogInstance(Context context, int type){
		ChatVoiceDialog voiceDlg = new ChatVoiceDialog(context, R.style.chatVoiceDialog);
		voiceDlg.setContentView(R.layout.chat_voice_dialog);
		voiceDlg.getWindow().getAttributes().gravity = Gravity.CENTER;
		// Only type 1 makes the hint text visible; any other value leaves the visibility set in
		// the layout.
		if(type == 1){
			TextView tv = (TextView) voiceDlg.findViewById(R.id.chat_voice_dlg_tv);
			tv.setVisibility(View.VISIBLE);
		}
		return voiceDlg;
	}

	/**
	 * An AnimationDrawable is started here, not at construction, because it must be attached to a
	 * shown window to run. This runs on every focus change and sets a fresh background each time.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (findViewById(R.id.chat_voice_dlg_img) != null) {
			ImageView img = (ImageView) findViewById(R.id.chat_voice_dlg_img);
			img.setBackgroundResource(R.drawable.chat_voice_dlg);
			anim = (AnimationDrawable) img.getBackground();
			anim.start();
		}
	}

	public void setMessage(String strMess){
		TextView tv = (TextView) findViewById(R.id.chat_voice_dlg_tv);
		tv.setText(strMess);
		// The text turns red only when it exactly matches the release-to-cancel resource string;
		// every other message is shown in white.
		if(strMess.equals(context.getString(R.string.chat_finger_leave_cancel))){
			tv.setTextColor(context.getResources().getColor(R.color.red));
		}else{
			tv.setTextColor(context.getResources().getColor(R.color.white));
		}
	}

	public void setImage(int type){
		ImageView img = (ImageView) findViewById(R.id.chat_voice_dlg_img);
		// Type 2 starts the recording animation only if none is held. Any other type stops the
		// animation, clears anim so that a later type 2 rebuilds it, and shows the cancel image.
		if(type == 2){
			if (anim == null) {
				img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.chat_voice_dlg));
				anim = (AnimationDrawable) img.getBackground();
				anim.start();
			}
		}else{
			if (anim != null) {
				anim.stop();
				anim = null;
			}
			img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.voice_img_cancel));
		}
	}
}
