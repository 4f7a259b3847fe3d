/*
 * Holds one row's caption and icon views for PermissionAdapter.
 */
package com.zenmerel.fcpermission.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	public TextView text;
	public ImageView image;
}
