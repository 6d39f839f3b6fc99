/*
 * Pairs an ImageView and a TextView in one package-private holder.
 */
package com.evlenor.addtexttophoto;

import android.widget.ImageView;
import android.widget.TextView;

public class EditorViews {

	ImageView imageView;
	TextView textView;
}
