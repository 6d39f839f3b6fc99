package com.evlenor.addtexttophoto;

class ViewHeightUpdater implements Runnable{
    final InputShower owner;

    ViewHeightUpdater(InputShower inputShower){
        owner = inputShower;
    }

    @Override
    public void run() {
        // Stored scaled by scaleY as panelOffsetY, and unscaled plus gameBottom as gameTop.
        int height = owner.photo.textPanel.getHeight() - owner.photo.marginY;
        ((TextEditScreen)owner.photo.currentScreen).panelOffsetY =
                (int)(height * owner.photo.scaleY);
        owner.photo.gameTop = height + owner.photo.gameBottom;
    }
}
