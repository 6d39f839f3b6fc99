/*
 * Loads the image named by photo.imageUri on a background thread and hands it to the editor.
 * onPreExecute sets photo.editing on the UI thread. prepareImage then fills photo's size, MIME
 * type, possibly rewritten imageUri and image fields: it copies content from two photo providers
 * to a local file, decodes with downsampling and applies the EXIF orientation. It returns 0 on
 * success and -1 when nothing could be decoded. showResult, on the UI thread, either resets a menu
 * screen or builds the drawing buffer and opens the text editing screen.
 */
package com.evlenor.addtexttophoto;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.pellania.graphics.BitmapConfig;
import com.pellania.game.android.BitmapImage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class LoadImageTask extends AsyncTask<Void, Void, Integer> {

	final AddTextToPhoto photo;

	public LoadImageTask(AddTextToPhoto photo) {
		this.photo = photo;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return prepareImage(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		photo.editing = true;
	}

	protected Integer prepareImage(Void... params) {
		int result = 0;
		// If the image came from another app, need to make a temp copy
		BitmapFactory.Options bitOpt = new BitmapFactory.Options();
		// This first decode only fills bitOpt's out fields with size and MIME type, without
		// allocating pixels.
		bitOpt.inJustDecodeBounds = true;
		if (photo.imageUri.startsWith("content://com.google.android.apps.photos.content")
				|| photo.imageUri.startsWith("content://com.google.android.gallery3d")) {
			InputStream input = null;
			try {
				input = photo.getContentResolver().openInputStream(Uri.parse(photo.imageUri));
				BitmapFactory.decodeStream(input, null, bitOpt);
				input.close();
				photo.imageHeight = bitOpt.outHeight;
				photo.imageWidth = bitOpt.outWidth;
				photo.mimeType = bitOpt.outMimeType;
				// The first stream was consumed by the bounds decode, so a fresh one is opened for
				// the copy.
				input = photo.getContentResolver().openInputStream(Uri.parse(photo.imageUri));
				String fileName = "tempimg.jpg";
				if (photo.mimeType.contains("png")) {
					fileName = "tempimg.png";
				}
				File file = new File(photo.getExternalFilesDir(null), fileName);
				photo.copyStream(input, file);
				input.close();
				// From here on imageUri is a file path, which decodeFile and ExifInterface below
				// both take.
				photo.imageUri = file.getPath();
			} catch (Exception e) {
				e.printStackTrace();
				// The stream open when the read or copy failed is closed here.
				try {
					if (input != null) input.close();
				} catch (IOException closeError) {
				}
			}
		} else {
			BitmapFactory.decodeFile(photo.imageUri, bitOpt);
			photo.imageHeight = bitOpt.outHeight;
			photo.imageWidth = bitOpt.outWidth;
			photo.mimeType = bitOpt.outMimeType;
		}
		// A height of zero is taken as an unreadable image and reported as -1.
		if (photo.imageHeight == 0) {
			result = -1;
		} else {
			// BitmapFactory keeps one pixel in every inSampleSize along each axis, so a value of 2
			// halves width and height and quarters memory.
			bitOpt.inSampleSize = photo.computeSampleSize(photo.imageHeight, photo.imageWidth);
			// inPreferQualityOverSpeed only exists from API level 10 on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				bitOpt.inPreferQualityOverSpeed = true;
			}
			bitOpt.inJustDecodeBounds = false;
			// JPEG has no alpha, so RGB_565 uses 2 bytes per pixel instead of 4; dithering softens
			// the banding caused by fewer colour bits.
			if ((photo.mimeType != null && (photo.mimeType.contains("jpeg") || photo.mimeType.contains("jpg")))) {
				bitOpt.inPreferredConfig = Config.RGB_565;
				bitOpt.inDither = true;
			}
			// Load the bitmap with the correct sample size
			Bitmap mBitmap = BitmapFactory.decodeFile(photo.imageUri, bitOpt);
			// A null decode is also reported as -1, and showResult reads no image on that path.
			if (mBitmap == null) {
				result = -1;
			} else {
				// Auto-rotate JPG
				try {
					// A missing orientation tag reads as ORIENTATION_NORMAL. If the file cannot be
					// read, the exception is caught below and the bitmap is left unrotated.
					ExifInterface exif = new ExifInterface(photo.imageUri);
					int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);
					// rotate only flags that the matrix holds a turn or flip.
					int rotate = 0;
					Matrix matrix = new Matrix();
					switch (exifOrientation) {
					case ExifInterface.ORIENTATION_NORMAL:
						rotate = 0;
						break;
					case ExifInterface.ORIENTATION_ROTATE_90:
						rotate = 1;
						matrix.setRotate(90);
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						rotate = 1;
						matrix.setRotate(-90);
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						rotate = 1;
						matrix.setRotate(180);
						break;
					case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
						rotate = 1;
						matrix.setScale(-1, 1);
						break;
					case ExifInterface.ORIENTATION_FLIP_VERTICAL:
						// Turning by 180 and then mirroring horizontally gives a vertical mirror:
						// (x, y) becomes (-x, -y) and then (x, -y).
						rotate = 1;
						matrix.setRotate(180);
						matrix.postScale(-1, 1);
						break;
					// Transpose and transverse are each a quarter turn followed by a horizontal
					// mirror.
					case ExifInterface.ORIENTATION_TRANSPOSE:
						rotate = 1;
						matrix.setRotate(90);
						matrix.postScale(-1, 1);
						break;
					case ExifInterface.ORIENTATION_TRANSVERSE:
						rotate = 1;
						matrix.setRotate(-90);
						matrix.postScale(-1, 1);
						break;
					default:
						rotate = 0;
					}
					if (rotate != 0) {
						// The filter flag smooths the resampled pixels. The old bitmap is recycled
						// only when a distinct new one came back, so the bitmap kept in mBitmap is
						// never recycled.
						Bitmap rotatedBmp = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
								mBitmap.getHeight(), matrix, true);
						if (rotatedBmp != null && rotatedBmp != mBitmap) {
							Bitmap original = mBitmap;
							mBitmap = rotatedBmp;
							original.recycle();
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Maps Android's pixel format to the library's enum; anything other than RGB_565
				// or ARGB_4444 becomes ARGB8888.
				BitmapConfig config = BitmapConfig.ARGB8888;
				if (mBitmap.getConfig() == Config.RGB_565) {
					config = BitmapConfig.RGB565;
				} else if (mBitmap.getConfig() == Config.ARGB_4444) {
					config = BitmapConfig.ARGB4444;
				}
				photo.image = new BitmapImage(mBitmap, config, false);
			}
		}
		return result;
	}

	/**
	 * Runs on the UI thread with prepareImage's result.
	 */
	protected void showResult(Integer result) {
		if (result == -1) {
			// On failure, only a MenuScreen is changed, back to its menu state.
			if(photo.currentScreen instanceof MenuScreen) {
				((MenuScreen)photo.currentScreen).state = MenuState.Menu;
			}
		} else {
			int width = photo.image.getWidth();
			int height = photo.image.getHeight();
			// One full-size ARGB_8888 bitmap is given to both graphics and gameView, so drawing
			// and display share the same pixels.
			photo.scratchBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			photo.graphics.setBackgroundBitmap(photo.scratchBitmap);
			photo.gameView.setBuffer(photo.scratchBitmap);
			photo.setScreen(new TextEditScreen(photo));
		}
	}
}
