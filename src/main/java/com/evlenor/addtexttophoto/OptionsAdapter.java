/*
 * Supplies rows for the shared options list; the row count and contents depend on the activity's
 * currentTab. Each row is inflated once and keeps an EditorViews holder in its tag, so reused rows
 * skip findViewById. getView shows either the image or the text child for the tab and paints the
 * selected row white.
 */
package com.evlenor.addtexttophoto;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class OptionsAdapter extends BaseAdapter {
	@Override
	public Object getItem(int position) {
		return getTitle(position);
	}

	LayoutInflater inflater;
	int[] fontIds;
	int[] alignIds;
    final AddTextToPhoto photo;

	OptionsAdapter(AddTextToPhoto photo, int[] fontResIds, int[] alignResIds) {
        this.photo = photo;
		this.fontIds = fontResIds;
		this.alignIds = alignResIds;
		inflater = photo.getLayoutInflater();
	}

	@Override
	public int getCount() {
		// Row counts: fonts use fontIds.length (11), sizes use 105 (computeFontSize gives 6 to
		// 1000), alignment uses alignIds.length (3), tab 3 uses 20, and any other tab uses 8.
		return photo.currentTab == 0 ? fontIds.length : (
                photo.currentTab == 1 ? 105 : (photo.currentTab == 2 ? alignIds.length : (
                        photo.currentTab == 3 ? 20 : 8
                        )));
	}

	public String getTitle(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		EditorViews holder;
		if (view == null) {
			view = inflater.inflate(R.layout.row_font, viewGroup, false);
			holder = new EditorViews();

			holder.imageView = (ImageView) view.findViewById(R.id.font_id);
			holder.textView = (TextView) view.findViewById(R.id.tv_id);

			view.setTag(holder);
		} else {
			holder = (EditorViews) view.getTag();
		}
		// Only one child is visible per tab: the image for fonts and alignment, the text for sizes
		// and numbered items.
		if(photo.currentTab == 0){
			holder.textView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setImageResource(fontIds[position]);
			if(position == photo.selectedFont)
				holder.imageView.setBackgroundColor(Color.WHITE);
			else
				holder.imageView.setBackgroundResource(R.drawable.selector);
		}else if(photo.currentTab == 1){
			holder.imageView.setVisibility(View.GONE);
			holder.textView.setVisibility(View.VISIBLE);
			int fontSize = photo.computeFontSize(position);
			holder.textView.setText(String.valueOf(fontSize));
			// Divides a 22 label size by the activity's scaleY.
			holder.textView.setTextSize(22.0f / photo.scaleY);
			if(position == photo.selectedSize)
				holder.textView.setBackgroundColor(Color.WHITE);
			else
				holder.textView.setBackgroundResource(R.drawable.selector);
			holder.textView.setPadding(2, 10, 2, 10);
		}else if(photo.currentTab == 2){
			holder.textView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setImageResource(alignIds[position]);
			if(position == photo.selectedAlign)
				holder.imageView.setBackgroundColor(Color.WHITE);
			else
				holder.imageView.setBackgroundResource(R.drawable.selector);
		}else if(photo.currentTab == 3){
			holder.imageView.setVisibility(View.GONE);
			holder.textView.setVisibility(View.VISIBLE);
			// Labels are numbered from 1, so position 0 shows "1".
			holder.textView.setText(String.valueOf(position+1));
			holder.textView.setTextSize(22.0f / photo.scaleY);
			if(position == photo.selectedSize)
				holder.textView.setBackgroundColor(Color.WHITE);
			else
				holder.textView.setBackgroundResource(R.drawable.selector);
			holder.textView.setPadding(2, 10, 2, 10);
		}

		return view;
	}

}
