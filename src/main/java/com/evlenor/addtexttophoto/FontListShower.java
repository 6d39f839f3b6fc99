/*
 * Shows the options list below the text panel, sized and scrolled according to photo.currentTab.
 * On first use the list view is inflated and added to the root. Later calls reuse it with new
 * dimensions and a data refresh. Each call then flags a scroll to pendingScroll and sets
 * exitRequested.
 */
package com.evlenor.addtexttophoto;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

class FontListShower implements Runnable {
    final AddTextToPhoto photo;
    FontListShower(AddTextToPhoto addTextToPhoto){
        photo = addTextToPhoto;
    }

    @Override
    public void run() {
        int width, height;
        // Sizes are design units divided by scaleX and scaleY. For example, tab 0 with scaleX 0.5
        // gives a width of 400 px. Tab 0 scrolls to the selected font, tab 1 to the selected size,
        // and tabs 2 and 3 to the top.
        if(photo.currentTab == 0) {
            width = (int)(200.0f / photo.scaleX);
            height = (int)(300.0f / photo.scaleY);
            photo.pendingScroll = photo.selectedFont;
        } else if (photo.currentTab == 1){
            width = (int)(100.0f / photo.scaleX);
            height = (int)(300.0f / photo.scaleY);
            photo.pendingScroll = photo.selectedSize;
        } else if (photo.currentTab == 2){
            width = (int)(100.0f / photo.scaleX);
            height = (int)(400.0f / photo.scaleY);
            photo.pendingScroll = 0;
        } else if(photo.currentTab == 3){
            width = (int)(100.0f / photo.scaleX);
            height = (int)(400.0f / photo.scaleY);
            photo.pendingScroll = 0;
        }
        else {
            // Any other tab spans the full display width with a 140-unit height.
            width = photo.getWindowManager().getDefaultDisplay().getWidth();
            height = (int)(140.0f / photo.scaleY);
            photo.pendingScroll = 0;
        }

        // A new list is placed below textPanel and backed by an OptionsAdapter over the font and
        // alignment resource ids. Its clicks go to photo.itemClickListener.
        if(photo.listView == null) {
            photo.listView = (ListView) photo.getLayoutInflater().inflate(R.layout.fonts_list, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.BELOW, photo.textPanel.getId());
            photo.listView.setLayoutParams(params);
            OptionsAdapter adapter = new OptionsAdapter(photo, photo.fontResIds, photo.alignResIds);
            photo.listView.setAdapter(adapter);
            photo.listView.setOnItemClickListener(photo.itemClickListener);
            photo.root.addView(photo.listView);
        } else {
            // On reuse, the existing layout params are edited in place rather than replaced.
            photo.listView.getLayoutParams().width = width;
            photo.listView.getLayoutParams().height = height;
            ((OptionsAdapter) photo.listView.getAdapter()).notifyDataSetChanged();
            photo.listView.setVisibility(View.VISIBLE);
        }
        // exitRequested makes the colour picker and its confirm button target the shadow or stroke
        // colour instead of the text colour.
        photo.scrollScheduled = true;
        ((TextEditScreen)photo.currentScreen).listMode = false;
        ((TextEditScreen)photo.currentScreen).exitRequested = true;
    }
}
