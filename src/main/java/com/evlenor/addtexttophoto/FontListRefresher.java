/*
 * Refreshes the options list after its data changes. It does nothing until FontListShower has
 * created the list view.
 */
package com.evlenor.addtexttophoto;

class FontListRefresher implements Runnable {
    final AddTextToPhoto photo;

    FontListRefresher(AddTextToPhoto addTextToPhoto) {
        photo = addTextToPhoto;
    }

    @Override
    public void run(){
        if(photo.listView != null) {
            ((OptionsAdapter) photo.listView.getAdapter()).notifyDataSetChanged();
        }
    }
}
