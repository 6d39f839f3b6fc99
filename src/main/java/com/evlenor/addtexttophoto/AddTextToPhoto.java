/*
 * Hosts the photo text editor as a GameActivity and holds the Android views and editor choices
 * that the helper runnables, the options adapter and the list click listener read and write. Its
 * public show, hide and post methods wrap their view work in runOnUiThread, so code running off
 * the UI thread can call them. An image arrives in one of two ways: takePhoto launches the camera
 * with request code 2 and remembers the target path, or a result with request code 1 carries a Uri
 * that handlePickedImage turns into imageUri. Both paths end by running LoadImageTask, and the
 * first screen shown is a LoadingScreen.
 */
package com.evlenor.addtexttophoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pellania.game.android.GameActivity;
import com.pellania.graphics.Layer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

public class AddTextToPhoto extends GameActivity {

    /** Panel that holds the text input */
    LinearLayout textPanel = null;
    /** List that shows the options of the current tab */
    ListView listView = null;

    AlertDialog dialog = null;
    LinearLayout optionsPanel = null;
    /**
     * Index into fontResIds and into the font switch in FontItemClickListener; OptionsAdapter
     * paints this row white.
     */
    int selectedFont = 0;
    /**
     * This is a position in the size list, not a point size: computeFontSize(16) gives 16+6=22,
     * then 20+(22-20)*2 = 24.
     */
    int selectedSize = 16;
    int selectedAlign = 0;
    /**
     * Selects which options the list shows: 0 fonts, 1 sizes, 2 alignment, 3 numbered items.
     * OptionsAdapter and FontItemClickListener both branch on this value.
     */
    int currentTab = 0;
    int scrollPosition = 0;

    /**
     * Row images for the font tab. Position i here must match case i in FontItemClickListener,
     * where position 10 falls to the default case.
     */
    int[] fontResIds = {
            R.drawable.def,
            R.drawable.agency,
            R.drawable.capsmall,
            R.drawable.comic,
            R.drawable.digital,
            R.drawable.english,
            R.drawable.forced,
            R.drawable.middle,
            R.drawable.tribal,
            R.drawable.we,
            R.drawable.germania
    };
    /**
     * The order left, center, right matches the Align that FontItemClickListener picks for
     * positions 0, 1 and 2.
     */
    int[] alignResIds = {
            R.drawable.align_left,
            R.drawable.align_center,
            R.drawable.align_right
    };

    /**
     * ShowPageRunnable selects the row one above this position, clamped at 0. It clears
     * scrollScheduled once the list's first visible row already equals that target.
     */
    int pendingScroll = 0;
    boolean scrollScheduled = false;
    /**
     * One instance is reused for every scrollListToSelection call.
     */
    Runnable scrollRunnable = new ShowPageRunnable(this);

    AdapterView.OnItemClickListener itemClickListener =
            new FontItemClickListener(this);

    static String typedText;
    int photoSource = 0;
    String imagePath = "";
    String imageUri = "";
    int imageHeight = 0;
    int imageWidth = 0;
    String mimeType = "";
    int tabIndex = 0;
    boolean editing = false;

    public void takePhoto(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photo = null;
        File path = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        Calendar c = Calendar.getInstance();
        // Builds day-month-year-hour-minute-second with no zero padding. The 1 is added because
        // Calendar months start at 0.
        String timestamp = "" + (c.get(Calendar.DATE)+"-"+(1+c.get(Calendar.MONTH))+
                "-"+c.get(Calendar.YEAR)+"-"+c.get(Calendar.HOUR_OF_DAY)+"-"+
                c.get(Calendar.MINUTE)+"-"+c.get(Calendar.SECOND));
        String fileName = "AddTextToPhoto(" + timestamp + ").jpg";
        photo = new File(path, fileName);
        // Stored before the camera starts, because the result for code 2 has only this path to
        // find the picture.
        imagePath = photo.getPath();
        // Creates the public pictures folder if needed, so the camera can write the file into it.
        path.mkdirs();
        // EXTRA_OUTPUT asks the camera to write the full picture to this file Uri instead of
        // returning it in the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        startActivityForResult(intent, 2);
    }

    @Override
    public Layer createScreen() {
        return new LoadingScreen(this);
    }

    public void showBubblesDialog() {
        runOnUiThread(new BubblesDialogShower(this));
    }

    public void showPolygonMenu() {
        runOnUiThread(new PolygonMenuShower(this));
    }

    @Override
    public void onActivityResult(int code,  int resultCode, Intent data) {
        super.onActivityResult(code,resultCode, data);
        // Code 1 carries a picked image Uri in data; a null Intent is ignored.
        if(code == 1){
            if(data != null){
                Uri selectedImage = data.getData();
                handlePickedImage(selectedImage);
            }
        }else if(code == 2){
            // Code 2 is the camera request from takePhoto, so the picture is read back from the
            // path stored there.
            imageUri = imagePath.trim();
            new LoadImageTask(this).execute();
        }
    }

    public void postExitDialog() {
        runOnUiThread(new RefreshRunnable(this));
    }

    public void postDeleteDialog() {
        runOnUiThread(new RefreshPanelRunnable(this));
    }

    // Maps a list position to a font size, with larger steps for bigger sizes
    public int computeFontSize(int sizeIndex) {
        // The +6 offset makes index 0 size 6. Above 20 the step grows by band: raw values 21..35
        // step by 2, 36..45 by 5, 46..85 by 10, and above 85 by 20. For example, index 14 gives
        // 20, 15 gives 22, 30 gives 55, 40 gives 110, 79 gives 500 and 80 gives 520. The last
        // size-tab index, 104, gives 500+25*20 = 1000.
        int fontSize = sizeIndex + 6;

        if(fontSize > 85){
            fontSize -= 85;
            fontSize = 500+(fontSize * 20);
        } else if(fontSize > 45){
            fontSize -= 45;
            fontSize = 100+(fontSize * 10);
        } else if(fontSize > 35){
            fontSize -= 35;
            fontSize = 50+(fontSize * 5);
        } else if(fontSize > 20){
            fontSize -= 20;
            fontSize = 20+(fontSize * 2);
        }
        return fontSize;
    }

    public void showTextEditor() {
        runOnUiThread(new ShowTextEditorRunnable(this));
    }

    public void hidePanels() {
        runOnUiThread(new HidePanelsRunnable(this));
    }

    public void hideTextEditor() {
        runOnUiThread(new HideTextEditorRunnable(this));
    }

    public void hideInputs() {
        runOnUiThread(new HideInputsTask(this));
    }

    /**
     * Sets listMode on the current screen to whether the visible input holds any text. When the
     * panel is null or not visible, listMode keeps its old value. The current screen must be a
     * TextEditScreen, or the cast throws.
     */
    final void updateTextState(){
        if(textPanel != null && textPanel.getVisibility() == View.VISIBLE){
            EditText inp = (EditText)textPanel.findViewById(R.id.topinp);
            String txt = inp.getText().toString();
            ((TextEditScreen)currentScreen).listMode  = txt.length() > 0;
        }
    }

    // Smallest divisor that brings the larger image side within a limit based on the screen size
    int computeSampleSize(int w, int h)  {
        // The 1024 limit is kept only when the longer screen side is between 800 and 1023.
        int maxDim = 1024;
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        int screenWidth = defaultDisplay.getWidth();
        int screenHeight = defaultDisplay.getHeight();
        // Uses the longer screen side, whatever the orientation.
        if(screenWidth > screenHeight){
            screenHeight = screenWidth;
        }

        // The limit is 1600 above 1600 and 800 below 800; from 1024 to 1600 it is the screen side
        // itself.
        if(screenHeight > 1600){
            maxDim = 1600;
        }else if(screenHeight < 800){
            maxDim = 800;
        }else if(screenHeight >= 1024){
            maxDim = screenHeight;
        }

        int maxImageSize = w > h ? w : h;
        int s = 1;
        int scaledSize = maxImageSize;
        // Raises the divisor one step at a time, using integer division. With a 1920 screen side
        // the limit is 1600, so a 4000x3000 image tries 4000/2=2000 and then 4000/3=1333, and the
        // result is 3. An image already within the limit returns 1.
        while(scaledSize > maxDim){
            s++;
            scaledSize = maxImageSize / s;
        }
        return s;
    }

    /**
     * Copies is into f in 4096-byte chunks until read returns -1. The output is closed in finally
     * even if a write fails, and is stays open for the caller to close. Any exception, including
     * failure to create the file, is caught and printed, so the method returns normally either
     * way.
     */
    void copyStream(InputStream is, File f) {
        try{
            OutputStream os = new FileOutputStream(f);
            byte[] buffer = new byte[4096];
            try {
                while (true) {
                    int c = is.read(buffer, 0, buffer.length);
                    if (c < 0)
                        break;
                    os.write(buffer, 0, c);
                }
            } finally {
                os.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Maps a bubble view id to its index 0..19 in case order; any other id returns -1.
     */
    final int bubbleIdToIndex(int idResource) {
        int index = -1;
        switch(idResource){
            case R.id.bubble_speak:
                index = 0;
                break;
            case R.id.bubble_think:
                index = 1;
                break;
            case R.id.bubble_splash:
                index = 2;
                break;
            case R.id.bubble_flower:
                index = 3;
                break;
            case R.id.bubble_square_speak:
                index = 4;
                break;
            case R.id.bubble_square:
                index = 5;
                break;
            case R.id.bubble_triangle:
                index = 6;
                break;
            case R.id.bubble_rounded_square:
                index = 7;
                break;
            case R.id.bubble_circle:
                index = 8;
                break;
            case R.id.bubble_polygon:
                index = 9;
                break;
            case R.id.bubble_star:
                index = 10;
                break;
            case R.id.bubble_concave_star:
                index = 11;
                break;
            case R.id.bubble_arrow:
                index = 12;
                break;
            case R.id.bubble_double_star:
                index = 13;
                break;
            case R.id.bubble_speak_arrow:
                index = 14;
                break;
            case R.id.bubble_heart:
                index = 15;
                break;
            case R.id.bubble_good_job:
                index = 16;
                break;
            case R.id.bubble_parchment:
                index = 17;
                break;
            case R.id.bubble_curve_parchment:
                index = 18;
                break;
            case R.id.bubble_ribbon:
                index = 19;
                break;
        }
        return index;
    }

    /**
     * Requires textPanel to be set. The input's window token tells the input method which window's
     * keyboard to hide.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textPanel.findViewById(R.id.topinp).getWindowToken(),0);
    }

    public void showInputPanel() {
        runOnUiThread(new InputShower(this));
    }

    public void showTab() {
        runOnUiThread(new FontListShower(this));
    }

    public void scrollListToSelection() {
        runOnUiThread(scrollRunnable);
    }

    public void refreshList() {
        runOnUiThread(new FontListRefresher(this));
    }

    public void showColorPicker() {
        runOnUiThread(new ColorPickerShower(this));
    }

    public void showSeekBar() {
        runOnUiThread(new SeekBarShower(this));
    }

    public void postInterstitial() {
        runOnUiThread(new UpdateRunnable(this));
    }

    public void showSavedToast() {
        runOnUiThread(new SaveCompleteToast(this));
    }

    /**
     * Turns a picked Uri into imageUri and starts LoadImageTask; a null Uri does nothing.
     */
    void handlePickedImage(Uri selectedImage) {
        if(selectedImage != null){
            String selectedPath = selectedImage.toString();
            // Uris from this photos provider are used as they are, without a query for a file
            // path.
            if(selectedPath.startsWith("content://com.google.android.apps.photos.content")){
                imageUri = selectedPath;
            }else{
                // Asks the provider for the DATA column, which holds a file path when the provider
                // has one.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                int columnIndex = -1;
                // An empty cursor or a null DATA value counts as no DATA column.
                if(cursor != null && cursor.moveToFirst()){
                    columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if(columnIndex != -1 && cursor.isNull(columnIndex)){
                        columnIndex = -1;
                    }
                }
                // Gallery provider Uris are rewritten to the alternate authority. The check below
                // then keeps the rewritten Uri instead of the file path.
                if (selectedPath.startsWith("content://com.android.gallery3d.provider")) {
                    selectedImage = Uri.parse(selectedPath.replace("com.android.gallery3d","com.google.android.gallery3d"));
                }

                if(columnIndex != -1)
                {
                    // With a DATA value present, the file path is used, except for the rewritten
                    // gallery authority, which keeps its content Uri.
                    if(selectedImage.toString().startsWith("content://com.google.android.gallery3d")){
                        imageUri = selectedImage.toString();
                    }
                    else{
                        imageUri = cursor.getString(columnIndex).trim();
                    }
                }
                else{
                    // With no usable path, imageUri falls back to the Uri string for the loader to
                    // open.
                    imageUri = selectedImage.toString();
                }
                // The cursor is closed only after getString has read from it.
                if(cursor != null){
                    cursor.close();
                }
            }
            // Runs after either branch above has set imageUri.
            new LoadImageTask(this).execute();
        }
    }

    public void handleIncomingImage() {
        runOnUiThread(new IncomingImageHandler(this));
    }

    public void openPhotoSource() {
        runOnUiThread(new ActionDispatcher(this));
    }
}
