/*
 * Holds a title, icon and launch Intent for one crop choice.
 */
package com.fentalia.meikangdoctor.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
	public CharSequence title;
	public Drawable icon;
	public Intent appIntent;
}
