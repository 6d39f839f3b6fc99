/*
 * Test driver that runs the app under Robolectric without a real draw thread. start installs a
 * paused executor for AsyncTask work, registers FileProvider under two authorities, builds the
 * activity and runs one frame. Every other step needs start first, since activity stays null until
 * then. A frame calls render and then update on whatever screen is current, then idles the main
 * looper so posted work lands. Touch helpers build MotionEvents and dispatch them to the GameView.
 * Logical units go through scale and margin, and photo pixels go through destRect and sourceRect.
 * Background image work runs only when finishImageTask drains the executor.
 */
package com.evlenor.addtexttophoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pellania.graphics.Layer;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Drives the app as its draw thread and the touch screen would: frames run the current screen's
 * render and update, touches go to the GameView in view pixels.
 */
class AppDriver {
	static final String PHOTOS = "com.google.android.apps.photos.content";
	static final String PICKER = "com.evlenor.addtexttophoto.testpicker";

	/**
	 * Null until start sets it. Each call to start replaces it with a new activity.
	 */
	AddTextToPhoto activity;
	/**
	 * Holds submitted tasks until runAll, so background decoding happens only where a test asks
	 * for it.
	 */
	final PausedExecutorService background = new PausedExecutorService();

	AddTextToPhoto start() {
		return start(new Intent(Intent.ACTION_MAIN));
	}

	AddTextToPhoto start(Intent intent) {
		// Must come before the activity is built, so that tasks started during setup queue on this
		// executor.
		ShadowPausedAsyncTask.overrideExecutor(background);
		// The providers must be registered before any picked or shared URI is resolved by the
		// activity.
		Robolectric.setupContentProvider(FileProvider.class, PHOTOS);
		Robolectric.setupContentProvider(FileProvider.class, PICKER);
		activity = Robolectric.buildActivity(AddTextToPhoto.class, intent).setup().get();
		// One frame, so the first screen has rendered and updated before a test looks at it.
		frame();
		return activity;
	}

	void frame() {
		// 0.02 seconds per frame, which is 50 frames a second.
		frame(0.02f);
	}

	void frame(float seconds) {
		// Read fresh each frame because a screen switch, such as the move to the editor, changes
		// what getScreen returns.
		Layer screen = activity.getScreen();
		screen.render(seconds);
		screen.update(seconds);
		// Runs messages posted to the main looper, including results handed back from the
		// background executor, so their effects show when frame returns.
		ShadowLooper.idleMainLooper();
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) {
			frame();
		}
	}

	/**
	 * Lets the image task's background part run after a frame, as decoding takes longer than one
	 * frame on a device, then delivers its result.
	 */
	void finishImageTask() {
		// The frame before runAll gives the current screen an update before queued background work
		// runs. The frame after it idles the main looper, which is where the task's result reaches
		// the screen.
		frame();
		background.runAll();
		frame();
	}

	/** The editor that the image task put up. */
	TextEditScreen editor() {
		finishImageTask();
		// Throws ClassCastException when the task left another screen in place, as happens with an
		// unreadable image.
		return (TextEditScreen) activity.getScreen();
	}

	float viewX(float x) {
		// Divides by the scale and then adds the margin. With scaleX 0.5 and marginX 10, logical x
		// 240 lands at view x 490.
		return x / activity.scaleX + activity.marginX;
	}

	float viewY(float y) {
		return y / activity.scaleY + activity.marginY;
	}

	/** A touch in view pixels. */
	void touchPx(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event with downTime and eventTime both set to now and metaState 0.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.gameView.dispatchTouchEvent(event);
		// The event is not used after dispatch, so it goes back to MotionEvent's pool.
		event.recycle();
	}

	/** A drag in view pixels: down, three moves, up, with frames after each. */
	void dragPx(float x, float y, float dx, float dy) {
		touchPx(MotionEvent.ACTION_DOWN, x, y);
		frame();
		for (int i = 1; i <= 3; i++) {
			// Evenly spaced moves. With dx 20, x moves by about 6.67, 13.33 and then 20.
			touchPx(MotionEvent.ACTION_MOVE, x + dx * i / 3, y + dy * i / 3);
			frame();
		}
		// The release happens at the last move's point, so it adds no movement of its own.
		touchPx(MotionEvent.ACTION_UP, x + dx, y + dy);
		frames(2);
	}

	/** A tap in view pixels, then the frames that a pending action takes. */
	void tapPx(float x, float y) {
		touchPx(MotionEvent.ACTION_DOWN, x, y);
		// No frame runs between down and up, so both reach the view before the next update.
		touchPx(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/** Where a point of the photo shows in the view, in pixels. */
	float photoToViewX(int x) {
		// destRect.height over sourceRect.height gives view pixels per photo pixel, and x uses the
		// same ratio. With left 40, dest height 600 and source height 300, photo x 50 maps to 40 +
		// 50 * 2 = 140.
		return activity.gameView.destRect.left + x * activity.gameView.destRect.height() / (float) activity.gameView.sourceRect.height();
	}

	float photoToViewY(int y) {
		return activity.gameView.destRect.top + y * activity.gameView.destRect.height() / (float) activity.gameView.sourceRect.height();
	}

	/** A two-finger touch in view pixels: pointer 0 at (x0, y0), pointer 1 at (x1, y1). */
	void touch2Px(int action, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		// One coordinate pair per pointer index. Pointer ids equal their index, 0 and 1.
		float[][] at = {{x0, y0}, {x1, y1}};
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = at[i][0];
			coords[i].y = at[i][1];
		}
		long now = SystemClock.uptimeMillis();
		// The caller's action must already carry the pointer index bits for pointer 1 when it is a
		// POINTER_DOWN or POINTER_UP. Meta, button, device, edge, source and flags are all 0, and
		// the precision is 1.
		MotionEvent event = MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		activity.gameView.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A tap at logical screen units (480 x 725), then the frames that a pending action takes. */
	void tap(float x, float y) {
		// Logical units pass through viewX and viewY, so a tap at (240, 310) lands wherever the
		// current scale and margin put that point.
		touchPx(MotionEvent.ACTION_DOWN, viewX(x), viewY(y));
		touchPx(MotionEvent.ACTION_UP, viewX(x), viewY(y));
		frames(2);
	}

	/** A JPEG or PNG photo with a light-grey left half and a dark blue right half. */
	static File photo(File dir, String name, int width, int height) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The whole canvas is first filled light grey, then the right half from width / 2 is
		// overdrawn, so a 400 wide photo splits at x 200.
		canvas.drawColor(Color.rgb(230, 230, 230));
		Paint paint = new Paint();
		paint.setColor(Color.rgb(20, 20, 120));
		canvas.drawRect(width / 2f, 0, width, height, paint);
		File file = new File(dir, name);
		// Creates the directory before the stream opens, so a directory that does not exist yet is
		// not a problem.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Only a name ending in ".png" gives PNG and anything else gives JPEG. The quality of
			// 95 affects only JPEG.
			bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file;
	}

	/** A gallery's answer to ACTION_PICK: a content URI whose DATA column is the file's path. */
	void pickResult(File file) {
		// The file's absolute path becomes the URI path, which FileProvider reports back in its
		// DATA column and opens in openFile.
		pickResult(Uri.parse("content://" + PICKER + file.getPath()));
	}

	void pickResult(Uri uri) {
		Intent data = new Intent().setData(uri);
		// getNextStartedActivity removes the intent that the earlier tap started, and the result
		// is delivered against it, so a tap that starts the pick must come first.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, data);
	}

	/** Starts the app and loads a new photo through the Photos app's content URI. */
	TextEditScreen openPhoto(String name, int width, int height) throws IOException {
		start();
		// Written after start, because the cache directory comes from the activity.
		File file = photo(activity.getCacheDir(), name, width, height);
		// The tap at (240, 310) starts the ACTION_PICK that pickResult answers.
		tap(240, 310);
		pickResult(Uri.parse("content://" + PHOTOS + file.getPath()));
		return editor();
	}

	/** A JPEG photo of the given size opened in the editor. */
	TextEditScreen openPhoto(int width, int height) throws IOException {
		return openPhoto("photo.jpg", width, height);
	}

	/** Types into the text input, then the frame that takes it and the one that draws it. */
	void type(String text) {
		((EditText) activity.textPanel.findViewById(R.id.topinp)).setText(text);
		frames(2);
	}

	/** Clicks OK on the text input. */
	void ok() {
		click(activity.textPanel.findViewById(R.id.ok));
	}

	/** Adds the bubble of the given button of the bubble dialog; it becomes the edited text's shape. */
	ShapeItem addBubble(int buttonId) {
		// The tap at (165, 680) opens the bubble dialog, which getLatestDialog then finds.
		tap(165, 680);
		click(ShadowDialog.getLatestDialog().findViewById(buttonId));
		// Read after the click's frames, so the new shape has been attached to currentText.
		return ((TextEditScreen) activity.getScreen()).currentText.shape;
	}

	/** Taps a shape's body just inside its left edge, away from its text, which selects it. */
	void tapShape(ShapeItem shape) {
		// Four photo pixels right of the path's left edge at its vertical centre, with fractions
		// dropped by the int casts.
		tapPx(photoToViewX((int) shape.pathBounds.left + 4), photoToViewY((int) shape.pathBounds.centerY()));
	}

	/** Clicks a view of the activity, then the frames that a pending action takes. */
	void click(View view) {
		// performClick runs the listener at once on the test thread, and the two frames let the
		// screen act on what it set.
		view.performClick();
		frames(2);
	}

	/**
	 * Serves files by path: openFile for streams, and the MediaStore DATA column for queries. The
	 * path /empty gives no row, and /null a row whose DATA is null.
	 */
	public static class FileProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The single-value row requires a one-column projection, because MatrixCursor.addRow
			// throws IllegalArgumentException when the lengths differ.
			MatrixCursor cursor = new MatrixCursor(projection);
			if (!uri.getPath().equals("/empty")) {
				// /null gives a row holding null. Any other path, including a real file's path, is
				// returned as the DATA value.
				cursor.addRow(new Object[] {uri.getPath().equals("/null") ? null : uri.getPath()});
			}
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Always opens read-only. A missing file surfaces as FileNotFoundException to the
			// caller.
			return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			return "image/*";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not supported: insert returns null and delete and update report 0 rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
