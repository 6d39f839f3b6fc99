/*
 * A layer that, on its first update, loads the editor's shared images and click sound into static
 * EditorStyles fields and then calls the activity's handleIncomingImage. Later updates do nothing,
 * and render draws nothing. The engine must be an AddTextToPhoto, or the cast throws
 * ClassCastException.
 */
package com.evlenor.addtexttophoto;

import com.pellania.graphics.BitmapConfig;
import com.pellania.graphics.Engine;
import com.pellania.graphics.Layer;
import com.pellania.graphics.Painter;

public class LoadingScreen extends Layer {


    /**
     * Guards the one-time loading in update.
     */
    boolean loaded = false;

    public LoadingScreen(Engine activity) {
        super(activity);
    }

    @Override
    public void update(float deltaTime) {
        if(!loaded) {
            // All six images are loaded with ARGB4444 and the same false flag.
            Painter g = engine.getGraphics();

            EditorStyles.buttons = g.loadImage("image/buttons.png",
                    BitmapConfig.ARGB4444, false);
            EditorStyles.buttons2 = g.loadImage("image/buttons2.png",
                    BitmapConfig.ARGB4444, false);            
            EditorStyles.buttonBackground = g.loadImage("image/bgbutt.png",
                    BitmapConfig.ARGB4444, false);            
            EditorStyles.rotateIcon = g.loadImage("image/rotate.png",
                    BitmapConfig.ARGB4444, false);
            EditorStyles.miniIcons = g.loadImage("image/minis.png",
                    BitmapConfig.ARGB4444, false);
            EditorStyles.menuIcon = g.loadImage("image/menu.png",
                    BitmapConfig.ARGB4444, false);
            // The sound comes from the engine's sound facility rather than the Painter.
            EditorStyles.click = engine.getSound().loadSound("audio/click.mp3");

          // The flag is set before handleIncomingImage, so a later update never repeats the loads.
          loaded = true;          
          
          ((AddTextToPhoto) engine).handleIncomingImage();
            
        }
    }

    @Override
    public void render(float deltaTime) {
      
    }

    @Override
    public boolean handleBackPressed() {
        // Returns true unconditionally.
        return true;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onDispose() {

    }
}
