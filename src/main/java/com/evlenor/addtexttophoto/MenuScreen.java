/*
 * A start menu layer with three buttons: load a photo, take a photo and toggle sound. update turns
 * touch events into button actions with a press-then-release rule, and render draws each button
 * shifted by its hold offset, so the hold fields are pressed state shared by both methods. When
 * there is no external files directory, the photo buttons show a timed warning instead of opening
 * a source. When the activity's editing flag is set, the layer switches to Loading and only shows
 * loading text.
 */
package com.evlenor.addtexttophoto;

import android.graphics.Color;

import com.pellania.graphics.Engine;
import com.pellania.graphics.Layer;
import com.pellania.graphics.Painter;
import com.pellania.graphics.TouchPoint;

import java.io.File;
import java.util.List;

public class MenuScreen extends Layer {

    /**
     * Only the Menu state handles touches; once in Loading, update does nothing further and render
     * shows the loading text.
     */
    MenuState state = MenuState.Menu;
    
    /**
     * Each hold is 0 or 5: 5 records that a press began on that button, and render adds it to the
     * button's position.
     */
    int loadHold = 0;
    int takeHold = 0;
    int soundHold = 0;
    /**
     * Set when a photo button is released while external storage is missing; update clears it once
     * elapsed passes 4.
     */
    boolean showSdWarning = false;
    float elapsed = 0;

    public MenuScreen(Engine activity) {
        super(activity);
        activity.getTouchHandler().setScaleEnabled(true);
    }

    /**
     * Strict bounds check: for the button at x = 105 and width 270, touch.x must be above 105 and
     * below 374, so edge pixels do not count.
     */
    private boolean isInside(TouchPoint touch, int x, int y, int width, int height){
        return touch.x > x && touch.x < x + width - 1 &&
               touch.y > y && touch.y < y + height - 1;
    }
    
    /**
     * Treats a null result from getExternalFilesDir(null) as storage being unavailable.
     */
    private boolean hasExternalStorage() {
        File f = ((AddTextToPhoto) engine).getExternalFilesDir(null);

        return f != null;
    }
    
    @Override
    public void update(float deltaTime) {
        List<TouchPoint> events = engine.getTouchHandler().drainEvents();
        engine.getTouchHandler().getEvents();
        if (state == MenuState.Menu) {
            // When the activity has set editing, the flag is consumed and the layer switches to
            // Loading; the touch loop below still runs in this same update.
            if(((AddTextToPhoto) engine).editing){
                ((AddTextToPhoto) engine).editing = false;
                state = MenuState.Loading;               
               }
            try {
                for (TouchPoint event : events) {
                    // Action 1 fires a button only if it lands inside that button and that
                    // button's hold is 5, meaning an action 0 was recorded on it earlier.
                    if (event.action == 1) {
                        if (isInside(event, 105, 280, 270, 60) && loadHold == 5) {
                            if (((AddTextToPhoto) engine).soundOn) {
                                EditorStyles.click.play(1.0f);
                            }
                            // Both photo buttons check storage first; the load button sets
                            // photoSource 1 and the take button sets 2 before openPhotoSource.
                            if(!hasExternalStorage()) {
                                elapsed = 0f;
                                showSdWarning = true;
                            } else {
                                ((AddTextToPhoto) engine).photoSource = 1;
                                ((AddTextToPhoto) engine).openPhotoSource();
                            }
                        } else if (isInside(event, 105, 370, 270, 60) && takeHold == 5) {
                            if (((AddTextToPhoto) engine).soundOn) {
                                EditorStyles.click.play(1.0f);
                            }
                            if(!hasExternalStorage()) {
                                elapsed = 0f;
                                showSdWarning = true;
                            } else {                           
                                ((AddTextToPhoto) engine).photoSource = 2;
                                ((AddTextToPhoto) engine).openPhotoSource();
                            }
                        } else if (isInside(event, 205, 500, 70, 70) && soundHold == 5) {
                            if (((AddTextToPhoto) engine).soundOn) {
                                EditorStyles.click.play(1.0f);
                            }
                            ((AddTextToPhoto) engine).toggleSound();                            
                        }  
        
                        // All holds are cleared on every action 1, hit or miss, so ending a touch
                        // outside the button cancels the press.
                        loadHold = 0;
                        takeHold = 0;
                        soundHold = 0;
        
                    } else if (event.action == 0) {                        
                        // An action 0 arms at most one button, checked in screen order.
                        if (isInside(event,  105, 280, 270, 60)) {                            
                            loadHold = 5;                        
                        } else if (isInside(event,  105, 370, 270, 60)) {                            
                            takeHold = 5;                       
                        } else if (isInside(event,  205, 500, 70, 70)) {                            
                            soundHold = 5;                        
                        }                        
                    }
                }
            } catch (Exception e) {                
            }  
            // This still runs when the touch loop throws, since the catch above swallows the
            // exception. The warning disappears once accumulated deltaTime passes 4.
            elapsed += deltaTime;
            if (elapsed > 4) {
                showSdWarning = false;
            }
        }
    }

    @Override
    public void render(float deltaTime) {

        Painter g = engine.getGraphics();
    
        g.fillColor(0x66ff0099, true);
        if (state == MenuState.Menu) {
            // The warning is drawn twice, black first and then yellow with position arguments one
            // larger, which gives a shadowed look.
            if(showSdWarning){
                g.drawCenteredText(engine.getString(R.string.insertsd), 0, 480, 180, 480, Color.BLACK, 20, true);
                g.drawCenteredText(engine.getString(R.string.insertsd), 1, 481, 181, 480, Color.YELLOW, 20, true);
            }            
            
                        
            // Every element of a button adds its hold offset, so the whole button shifts 5 pixels
            // right and down while pressed.
            g.drawImage(EditorStyles.buttonBackground, 105+loadHold, 280+loadHold, 0, 0, 270, 60, 255, true);
            g.drawImage(EditorStyles.miniIcons, 130+loadHold, 290+loadHold, 0, 0, 55, 40, 255, true);
            g.drawCenteredText(engine.getString(R.string.loadphoto), 170+loadHold, 375+loadHold, 318+loadHold, 200, Color.WHITE, 24, true);

            g.drawImage(EditorStyles.buttonBackground, 105+takeHold, 370+takeHold, 0, 0, 270, 60, 255, true);
            g.drawImage(EditorStyles.miniIcons, 130+takeHold, 379+takeHold, 55, 0, 55, 40, 255, true);
            g.drawCenteredText(engine.getString(R.string.takephoto), 170+takeHold, 375+takeHold, 408+takeHold, 200, Color.WHITE, 24, true);

            // The sound icon comes from the buttons sheet at y 420: the tile at x 0 when sound is
            // on, the tile at x 70 when it is off.
            if (((AddTextToPhoto) engine).soundOn) {            
                g.drawImage(EditorStyles.buttons, 205+soundHold, 500+soundHold, 0, 420, 70, 70, 255, true);
            } else {
                g.drawImage(EditorStyles.buttons, 205+soundHold, 500+soundHold, 70, 420, 70, 70, 255, true);
            }
  
        } else if (state == MenuState.Loading) {
            // The black copy is drawn first with coordinates one larger, then the white copy on
            // top of it.
            g.drawCenteredText(engine.getString(R.string.loading), 0, 481, 351, 471, Color.BLACK, 22, true);
            g.drawCenteredText(engine.getString(R.string.loading), 0, 480, 350, 470, Color.WHITE, 22, true);
        } 

    }

    @Override
    public boolean handleBackPressed() {
        // Returns false unconditionally.
        return false;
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
