package vn.talribex.apps.ionline.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of a mail row; settingView is its reply action. */
public class ViewHolder {
	public TextView sender;
	public TextView title;
	public ImageView avatar;
	public View settingView;
}
