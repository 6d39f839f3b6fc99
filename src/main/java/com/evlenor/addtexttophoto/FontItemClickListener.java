/*
 * Handles a tap in the options list by branching on the activity's currentTab. It records the
 * chosen position in the activity field that OptionsAdapter uses to highlight the row, then
 * applies the choice to the current TextEditScreen's text. Finally it asks the activity to hide
 * the panels and marks the screen dirty so it redraws.
 */
package com.evlenor.addtexttophoto;

import android.graphics.Paint.Align;
import android.view.View;
import android.widget.AdapterView;

class FontItemClickListener implements AdapterView.OnItemClickListener {
    final AddTextToPhoto photo;

    FontItemClickListener(AddTextToPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void onItemClick(AdapterView parent, View view,
                            int position, long id) {

        if(photo.currentTab == 0){
            photo.selectedFont = position;

            // Positions follow the row order of fontResIds; position 10 and anything higher use
            // the default case.
            switch(position){
                case 0:
                    ((TextEditScreen)photo.currentScreen).setFontName("default");
                    break;
                case 1:
                    ((TextEditScreen)photo.currentScreen).setFontName("agency_fb.ttf");
                    break;
                case 2:
                    ((TextEditScreen)photo.currentScreen).setFontName("capsmall.ttf");
                    break;
                case 3:
                    ((TextEditScreen)photo.currentScreen).setFontName("comic_neue_sans.ttf");
                    break;
                case 4:
                    ((TextEditScreen)photo.currentScreen).setFontName("digital.ttf");
                    break;
                case 5:
                    ((TextEditScreen)photo.currentScreen).setFontName("english.ttf");
                    break;
                case 6:
                    ((TextEditScreen)photo.currentScreen).setFontName("forced_square.ttf");
                    break;
                case 7:
                    ((TextEditScreen)photo.currentScreen).setFontName("fancy_card.ttf");
                    break;
                case 8:
                    ((TextEditScreen)photo.currentScreen).setFontName("tribal.ttf");
                    break;
                case 9:
                    ((TextEditScreen)photo.currentScreen).setFontName("we_are_in_love.ttf");
                    break;
                default:
                    ((TextEditScreen)photo.currentScreen).setFontName("germania.otf");
                    break;
            }
            ((TextEditScreen)photo.currentScreen).keepTextWidth();
        }else if(photo.currentTab == 1){
            photo.selectedSize = position;
            ((TextEditScreen)photo.currentScreen).currentText.textSize = photo.computeFontSize(position);
            ((TextEditScreen)photo.currentScreen).resetTextScale();
        }else if(photo.currentTab == 2){
            photo.selectedAlign = position;
            Align alignment;
            // Any position above 1 is treated as right alignment.
            if(position == 0)
                alignment = Align.LEFT;
            else if(position == 1)
                alignment = Align.CENTER;
            else
                alignment = Align.RIGHT;
            ((TextEditScreen)photo.currentScreen).currentText.align = alignment;
            ((TextEditScreen)photo.currentScreen).updateCurrentText();
        }else if(photo.currentTab == 3){
            ((TextEditScreen)photo.currentScreen).pendingAction = position + 100;
            ((TextEditScreen)photo.currentScreen).state = EditState.Pending;
        }
        // hidePanels only posts its work to the UI thread, so dirty below is set before the panels
        // are actually hidden.
        photo.hidePanels();
        ((TextEditScreen)photo.currentScreen).dirty   = true;
    }
}
