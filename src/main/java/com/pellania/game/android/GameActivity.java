/*
 * Base Engine activity: onCreate fits a fixed logical bitmap, 480 by 725 or 725 by 480, into the
 * screen above an ad banner and builds the renderer, view, sound and input parts around it.
 * currentScreen is shared with GameView's render thread, which renders and updates it each frame,
 * and the lifecycle callbacks start and stop that thread around the layer's show and hide.
 * Subclasses supply the first layer through createScreen, and the exit and delete dialogs report
 * back through listener classes that set fields here and on the current screen.
 */
package com.pellania.game.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pellania.graphics.BitmapSurface;
import com.pellania.graphics.Engine;
import com.pellania.graphics.FontProvider;
import com.pellania.graphics.Layer;
import com.pellania.graphics.Painter;
import com.pellania.graphics.StrokeBuffer;
import com.evlenor.addtexttophoto.R;

public abstract class GameActivity extends Activity implements Engine {
	public Layer currentScreen = null;
	public static int adThreshold = 5;
	public static boolean adClosing = false;
	StrokeBuffer touchHandler;
	FontProvider soundManager;
	/**
	 * showInterstitial resets adCounter to 0, and 0 % 3 == 0, so the next exit with a loaded ad
	 * shows one again.
	 */
	public int viewWidth, viewHeight, logicalWidth, logicalHeight, adCounter = 3;
	public int footerTop = 0, gameTop = 0, gameBottom = 0, leftMargin = 0, rightMargin = 0;
	public float scaleX = 0, scaleY = 0;
	public int marginX = 0, marginY = 0;
	public Painter graphics;
	public Bitmap scratchBitmap, canvasBitmap;
	public BitmapSurface image;
	public boolean soundOn = true;
	public GameView gameView;
	public RelativeLayout root;
	boolean exitConfirmed = false;
	private AdView bannerAd = null;
	InterstitialAd interstitialAd = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		int orientation = getResources().getConfiguration().orientation;
		boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
		// fixed logical drawing size, scaled to fit the screen
		logicalWidth = landscape ? 725 : 480;
		logicalHeight = landscape ? 480 : 725;
		Display display = getWindowManager().getDefaultDisplay();
		int deviceWidth = display.getWidth();
		int deviceHeight = display.getHeight();
		// Ad objects exist only above API level 8; below it both stay null, and 70 pixels are
		// still kept free for the banner.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
			interstitialAd.setAdListener(new InterstitialListener(this));
			bannerAd = new AdView(this);
			bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
			bannerAd.setAdSize(AdSize.SMART_BANNER);
		}
		int adHeight = bannerAd != null ? bannerAd.getAdSize().getHeightInPixels(this) : 70;
		// from here on the height left above the banner
		deviceHeight = deviceHeight - adHeight;
		// Example in portrait on a 1080 by 1920 screen with a 168-pixel banner: deviceHeight is
		// 1752, ratio about 1.51, viewHeight 1631 fits, so the view fills the width and marginY is
		// 60.
		float ratio = logicalHeight / (logicalWidth * 1.0f);
		viewWidth = deviceWidth;
		viewHeight = (int)(viewWidth * ratio);
		// Too tall for the free height, so the height is filled instead and the width shrinks,
		// keeping the aspect ratio.
		if (viewHeight > deviceHeight) {
			viewHeight = deviceHeight;
			viewWidth = (int)(viewHeight / ratio);
		}
		canvasBitmap = Bitmap.createBitmap(logicalWidth, logicalHeight, Bitmap.Config.ARGB_8888);
		// Because the aspect ratio is kept, scaleX and scaleY are nearly equal; in the example
		// both are about 0.444.
		scaleX = logicalWidth / (viewWidth * 1.0f);
		scaleY = logicalHeight / (viewHeight * 1.0f);
		marginX = (deviceWidth - viewWidth) / 2;
		marginY = (deviceHeight - viewHeight) / 2;
		// 70 / scaleY turns 70 logical pixels into screen pixels: 157 in the example, giving
		// footerTop 1535 and gameTop 217.
		footerTop = deviceHeight - (marginY + (int)(70.0f/scaleY));
		gameTop = gameBottom = marginY + (int)(70.0f/scaleY);
		rightMargin = deviceWidth - marginX;
		leftMargin = marginX;
		// The renderer must exist before GameView, whose constructor reads it through getGraphics.
		graphics = new PhotoRenderer(getAssets(), canvasBitmap, this);
		gameView = new GameView(this, canvasBitmap);
		soundManager = new SoundManager(this);
		// Needs the scale and margins computed above, so it comes after them.
		touchHandler = new InputController(this, gameView, scaleX, scaleY, marginX, marginY);
		readSoundSetting();
		// Called once the other parts exist; the result must not be null, since onResume and
		// onPause call into it.
		currentScreen = createScreen();
		gameView.screenRect.set(marginX, marginY, marginX + viewWidth, marginY + viewHeight);
		gameView.clipRect.set(0, 0, deviceWidth, deviceHeight);
		root = new RelativeLayout(this);
		root.setBackgroundColor(Color.BLACK);
		// The id is needed for the BELOW rule that puts the banner under the view.
		gameView.setId(R.id.adViewId);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(deviceWidth, deviceHeight);
		gameView.setLayoutParams(params);
		root.addView(gameView);
		if (bannerAd != null) {
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, adHeight);
			params.addRule(RelativeLayout.BELOW, gameView.getId());
			bannerAd.setLayoutParams(params);
			root.addView(bannerAd);
		}
		setContentView(root);
		if (bannerAd != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			bannerAd.loadAd(adRequest);
			loadInterstitial();
		}
	}
	
	/**
	 * interstitialAd must not be null here; this is called from onCreate and again when an
	 * interstitial closes.
	 */
	void loadInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}
	
	public void showInterstitial() {
		if (this.interstitialAd != null) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
				adCounter = 0;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (bannerAd != null) {
			bannerAd.resume();
		}
		// The layer is shown before the render thread starts, so no frame renders a hidden layer.
		currentScreen.onShow();
		gameView.start();
	}
	
	@Override
	public void onPause() {
		if (bannerAd != null) {
			bannerAd.pause();
		}
		super.onPause();
		// stop waits for the render thread to end, so the layer is hidden and disposed only after
		// its last frame.
		gameView.stop();
		currentScreen.onHide();
		if (this.isFinishing()) {
			currentScreen.onDispose();
		}
	}
	
	@Override
	public void onBackPressed() {
		// The layer may consume the back press; only when it returns false does the activity
		// close.
		if (!currentScreen.handleBackPressed()) {
			finish();
		}
	}

	@Override
	public StrokeBuffer getTouchHandler() {
		return touchHandler;
	}

	@Override
	public Painter getGraphics() {
		return graphics;
	}

	@Override
	public FontProvider getSound() {
		return soundManager;
	}

	@Override
	public void setScreen(Layer screen) {
		if (screen == null) {
			throw new IllegalArgumentException("Screen must not be null");
		}
		// The old layer is hidden and disposed before the swap, and the new one is shown and
		// rendered once with a zero time step.
		currentScreen.onHide();
		currentScreen.onDispose();
		currentScreen = screen;
		currentScreen.onShow();
		currentScreen.render(0);							
	}

	@Override
	public BitmapSurface getImage() {
		return image;
	}

	public Layer getScreen() {
		return currentScreen;
	}
	
	public Layer createScreen() {
		return null;
	}
	
	@Override
	public void onDestroy() {
		if (bannerAd != null) {
			bannerAd.destroy();
		}
		super.onDestroy();
	}

	private void readSoundSetting() {
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		soundOn = pref.getBoolean("soundOn", true);
	}
	
	public void toggleSound() {
		soundOn = !soundOn;
		SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
		editor.putBoolean("soundOn", soundOn);
		editor.commit();
	}

	public int dpToPx(float dp) {
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	
	public void showExitDialog() {
		// Cleared before each dialog so an earlier confirm does not stop the dismiss listener from
		// restoring Ready.
		exitConfirmed = false;
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(R.string.exit_confirmation);
	    builder.setPositiveButton(R.string.yes, new ExitConfirmListener(this));
	    builder.setNegativeButton(R.string.no, new ExitCancelListener(this));
	    AlertDialog dialog = builder.create();
	    dialog.setOnDismissListener(new ExitDismissListener(this));
	    dialog.show();
	}
	
	public void showDeleteDialog() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(R.string.delete_bubble);
	    builder.setPositiveButton(R.string.yes, new DeleteConfirmListener(this));
	    builder.setNegativeButton(R.string.no, new DeleteCancelListener(this));
	    AlertDialog dialog = builder.create();
	    dialog.show();
	}
}
