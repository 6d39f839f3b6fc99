/*
 * Edits texts and shape layers drawn over a photo bitmap, as one engine Layer. Each frame, update
 * drains touch events and sends each one on by state and pointer count: one pointer goes to
 * dispatchTouch, two pointers to onPointerTouch, and toolbar touches to onMenuTouch. dispatchTouch
 * in turn hands shape-handle drags and rotation to their own handlers. currentText is the one text
 * being edited: commitCurrentText copies it into textItems and clears it, and copyFrom loads a
 * committed text back for editing. While state is Pending, update carries out pendingAction once
 * and returns to Ready. Screen and bitmap pixels are converted through scale, which must be
 * refreshed before each conversion.
 */
package com.evlenor.addtexttophoto;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;

import com.pellania.game.android.BitmapImage;
import com.pellania.game.android.GameActivity;
import com.pellania.game.android.GameView;
import com.pellania.game.android.PhotoRenderer;
import com.pellania.graphics.Engine;
import com.pellania.graphics.Layer;
import com.pellania.graphics.Painter;
import com.pellania.graphics.TouchPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TextEditScreen extends Layer {

	/**
	 * View that owns the photo buffer and the sourceRect and destRect used for every
	 * screen-to-bitmap conversion.
	 */
	GameView canvas;
	PhotoRenderer editor;
	/**
	 * Bitmap pixels per screen pixel, sourceRect height over destRect height. A 2000 px tall
	 * bitmap shown 1000 px tall gives 2.0, so a 10 px finger drag moves 20 bitmap pixels.
	 */
	float scale;
	String savedPath = null;
	/**
	 * The press fields hold 0 or 5. A touch-down inside a button sets 5, which arms it for the
	 * release and also shifts its icon 5 px down and right in drawToolbar.
	 */
	int saveBtnPress = 0;
	int sharePress = 0;
	int bubbleBtnPress = 0;
	int memeBtnPress = 0;
	int adCounter = 1;
	int interstitialCount = 0;
	int newTextPress = 0;
	int centerBtnPress = 0;
	int textBtnPress = 0;
	int fillBtnPress = 0;
	int borderBtnPress = 0;
	int deleteBtnPress = 0;
	int closeBtnPress = 0;
	/**
	 * Index of the grabbed point of the selected shape, 50 for the shape body, or -1 when no shape
	 * handle is held; while set, dispatchTouch routes events to onHandleTouch.
	 */
	int handleIndex = -1;
	/**
	 * Action code read by update while state is Pending: 1 to 5 handle the text in progress, 10
	 * and 11 apply a color, 12 and 13 settle a delete, and 100 or more adds shape type
	 * pendingAction minus 100.
	 */
	public int pendingAction = 0;
	/**
	 * Touch-down point turned into the selected shape's unrotated frame, in screen pixels;
	 * onHandleTouch measures drag positions against it.
	 */
	int handleX = 0;
	int handleY = 0;
	/**
	 * Touch-down point in screen pixels; drag deltas are measured from it, and update moves it to
	 * the remaining finger when one of two pointers lifts.
	 */
	int touchX = 0;
	int touchY = 0;
	int dragDeltaX = 0;
	int dragDeltaY = 0;
	/**
	 * Touch-down point of a shape handle drag; finishHandleDrag moves the body by the distance
	 * from here to the release.
	 */
	int anchorX = 0;
	int anchorY = 0;
	/**
	 * Top of the list-mode toolbar row in the menu's own coordinates, derived from the text panel
	 * height in update.
	 */
	int panelOffsetY = 0;
	boolean busy = false;
	/**
	 * Counts move events while two pointers are down; the first two only set the pinch baseline,
	 * and zooming starts once it passes 2.
	 */
	int tapCount = 0;
	boolean hasSelection = false;
	/**
	 * Pointer flags track which of the two pointers is down; update recomputes bothPointersDown
	 * from them on every event.
	 */
	boolean bothPointersDown = true;
	boolean pointer0Down = false;
	boolean pointer1Down = false;
	/**
	 * Set by the first one-finger drag on empty space and by pinching; renderTextItems does not
	 * redraw the buffer while it is true.
	 */
	boolean moved = false;
	/**
	 * True while the buffer matches the last written file. It dims the Save button and stops it
	 * from arming.
	 */
	boolean saved = true;
	/**
	 * True while the typed text is shown with its edit panel; it enables the list-mode toolbar
	 * row.
	 */
	boolean listMode = false;
	/**
	 * Marks currentText as changed; the next drawn frame turns it into saved = false.
	 */
	boolean dirty = false;
	boolean exitRequested = false;
	boolean uiEnabled = true;
	/**
	 * Latches that keep a touch which began on a toolbar row going to onMenuTouch until its
	 * release clears them, even if the finger leaves the row.
	 */
	boolean outOfBoundsX = false;
	boolean outOfBoundsY = false;
	/**
	 * Set by hitTestHandles when the touch-down lands on the menu area of the selected layer; read
	 * on release.
	 */
	boolean nearHandle = false;
	/**
	 * Transform picked at touch-down by pickTransformMode: 1 to 8 are the resize and rotate
	 * handles, 9 moves the text, 0 means none.
	 */
	int dragMode = 0;
	/**
	 * Base touch size of a handle in screen pixels; the constructor replaces it with a value that
	 * scales with screen density.
	 */
	public int handleSize = 20;
	int dragThreshold = 5;
	int startTextSize = 0;
	int startX = 0;
	/**
	 * Index into layers of the selected shape, or -1.
	 */
	int selectedIndex = -1;
	/**
	 * Color the picker starts from, and the value applied by pendingAction 10 or 11; pendingMode
	 * records which one it was opened for, 0 outline and 1 fill.
	 */
	int pendingValue = 0;
	int pendingMode = 0;
	int startY = 0;
	/**
	 * Time since the last touch-down; a release below 0.3 counts as a tap, and the same value
	 * drives the dash animation.
	 */
	float tapElapsed = 0.0F;
	/**
	 * Snapshots taken at touch-down by pickTransformMode. Every resize step is computed from them,
	 * not from the previous step, so rounding errors do not build up.
	 */
	float startScale = 0.0F;
	/**
	 * Bounds of the text at touch-down in bitmap pixels; resizes keep the edge or corner opposite
	 * the grabbed handle fixed against it.
	 */
	Rect anchorRect = new Rect();
	/**
	 * Finger angle and text rotation at touch-down on the rotate handle; onRotationTouch adds the
	 * change in finger angle to startRotation.
	 */
	double startAngle = 0.0;
	double startRotation = 0.0;
	public EditState state = EditState.Ready;
	public TextStyle currentText = new TextStyle();
	/**
	 * Committed TextStyle objects in draw order. The last one is drawn on top, so hit tests scan
	 * from the end.
	 */
	public ArrayList textItems = new ArrayList();
	/**
	 * ShapeItem objects; selectedIndex and the layer-type constructors index into this list.
	 */
	public ArrayList layers = new ArrayList();
	/**
	 * Shape whose deletion waits for the confirm dialog; pendingAction 12 removes it and 13
	 * forgets it.
	 */
	ShapeItem pendingLayer = null;
	AddTextToPhoto activity = null;
	/**
	 * Pan and pinch state: pointer positions, base offsets and distances used by pan and zoom.
	 */
	TextPlacer touchState = new TextPlacer();

	/**
	 * The engine must be the AddTextToPhoto activity, since it is cast to it. The view buffer must
	 * already exist, because computeCanvasLayout reads its size.
	 */
	public TextEditScreen(Engine engine) {
	  super(engine);
	  activity = (AddTextToPhoto)engine;
	  canvas = activity.gameView;
	  engine.getTouchHandler().setScaleEnabled(false);
	  computeCanvasLayout();
	  canvas.clearBackground = false;
	  canvas.drawBuffer = true;
	  DisplayMetrics displayMetrics = new DisplayMetrics();
	  ((AddTextToPhoto)engine).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	  // Handle size and drag threshold scale with vertical density against a 230 dpi base. At 460
	  // dpi the handle is 64 px and the threshold 10 px.
	  handleSize = Math.round(displayMetrics.ydpi / 230.0F * 32.0F);
	  dragThreshold = Math.round(displayMetrics.ydpi / 230.0F * 5.0F);
	  currentText.bounds = new Rect();
	  editor = (PhotoRenderer)engine.getGraphics();
	}

	/**
	 * Bounds are measured before layout because layoutText places the text inside those bounds;
	 * the overlay then copies the result to screen space.
	 */
	public void updateCurrentText() {
	  editor.measureTextBounds(currentText);
	  editor.layoutText(currentText);
	  syncOverlayRect();
	}

	public void resetTextScale() {
	  currentText.scale = 1.0F;
	  editor.measureTextBounds(currentText);
	  editor.layoutText(currentText);
	  syncOverlayRect();
	}

	/**
	 * Keeps the on-screen width while the font metrics change. With bounds 300 wide and a measured
	 * width of 400 at scale 1, scale becomes 0.75 and the second measure gives 300 again.
	 */
	public void keepTextWidth() {
	  anchorRect.set(currentText.bounds);
	  currentText.scale = 1.0F;
	  editor.measureTextBounds(currentText);
	  currentText.scale = anchorRect.width() / (currentText.bounds.width() * 1.0F);
	  editor.measureTextBounds(currentText);
	  syncOverlayRect();
	}

	/**
	 * Routes one single-pointer event. Rotation comes first, then a held shape handle, then the
	 * two toolbar bands, and finally drags on the picture itself.
	 */
	private void dispatchTouch(TouchPoint touchPoint) {
	  if (editor.rotating) {
		onRotationTouch(touchPoint);
	  } else {
		if (handleIndex != -1) {
		  onHandleTouch(touchPoint);
		} else {
		  // && binds tighter than ||, so a latched outOfBoundsX sends the event here whatever its
		  // position. Otherwise only touches above gameTop, while listMode or a selection shows
		  // the top row, come here.
		  if ((listMode || hasSelection) && touchPoint.y < activity.gameTop || outOfBoundsX) {
			// Toolbar hit rectangles are in the menu's own coordinate space, so the touch is moved
			// by the margins and scaled before onMenuTouch.
			touchPoint.x = (int)((touchPoint.x - activity.marginX) * activity.scaleX);
			touchPoint.y = (int)((touchPoint.y - activity.marginY) * activity.scaleY);
			outOfBoundsX = true;
			onMenuTouch(touchPoint);
		  } else {
			if (touchPoint.y > activity.footerTop || outOfBoundsY) {
			  touchPoint.x = (int)((touchPoint.x - activity.marginX) * activity.scaleX);
			  touchPoint.y = (int)((touchPoint.y - activity.marginY) * activity.scaleY);
			  outOfBoundsY = true;
			  onMenuTouch(touchPoint);
			} else {
			  // Release: a short, still touch counts as a tap, unless it was a drag on the text
			  // body (mode 9).
			  if (touchPoint.action == 1) {
				if (tapElapsed < 0.3F && Math.abs(dragDeltaX) < dragThreshold &&
					Math.abs(dragDeltaY) < dragThreshold && dragMode != 9) {
				  activity.hidePanels();
				  // nearHandle is set only in hitTestHandles, for the extra area beside handle 0
				  // of a layer with a menu. A tap there opens the menu with a click.
				  if (nearHandle) {
					nearHandle = false;
					((AddTextToPhoto)engine).showPolygonMenu();
					EditorStyles.click.play(1.0F);
				  } else {
					// A tap away from the current text's handles first tries the committed texts;
					// a hit reopens that text in the editor and drops any shape selection.
					if (dragMode == 0 && onMenuTouchHit(touchPoint)) {
					  if (hasSelection) {
						hasSelection = false;
						canvas.drawScene = false;
						handleIndex = -1;
						selectedIndex = -1;
					  }
					  activity.showTextEditor();
					} else {
					  // Otherwise the tap may select a shape. Only a different shape changes
					  // anything; a miss or the same shape restores the old index.
					  int previousIndex = selectedIndex;
					  selectedIndex = hitTestLayers(touchPoint);
					  if (selectedIndex != -1 && selectedIndex != previousIndex) {
						hasSelection = true;
						canvas.drawScene = true;
						editor.activeLayer = (ShapeItem)layers.get(selectedIndex);
						editor.activeLayer.updatePivot();
						// The text in progress is committed before switching. An empty text on a
						// shape gets a single empty line, so the shape keeps a text entry in
						// textItems.
						if (currentText.lines.length > 0) {
						  commitCurrentText();
						} else {
						  if (currentText.shape != null) {
							currentText.lines = new String[] { ""};
							editor.measureTextBounds(currentText);
							commitCurrentText();
						  }
						}
						activity.hideInputs();
						// The selected shape's text is moved to the end of textItems so it draws
						// on top and wins the next hit test.
						TextStyle text = (TextStyle)textItems
							.remove(textItems.indexOf(editor.activeLayer.text));
						textItems.add(text);
						activity.gameTop = (int)(activity.gameBottom + 2.0F /
							activity.scaleY);
					  } else {
						selectedIndex = previousIndex;
					  }
					}
				  }
				}
				// Every release clears button presses and ends any text transform, which
				// re-centers a resized text.
				resetTouchState();
				moved = false;
			  } else {
				// Move: deltas from touch-down in screen pixels.
				if (touchPoint.action == 2) {
				  tapCount = 0;
				  dragDeltaX = touchPoint.x - touchX;
				  dragDeltaY = touchPoint.y - touchY;
				  // With no handle grabbed the drag pans the view. The first move only sets moved,
				  // so panning starts on the next event.
				  if (dragMode == 0) {
					if (!moved) {
					  moved = true;
					} else {
					  touchState.panX = dragDeltaX;
					  touchState.panY = dragDeltaY;
					}
				  } else {
					// Handle drags work in bitmap pixels.
					int deltaX = (int)(dragDeltaX * scale);
					int deltaY = (int)(dragDeltaY * scale);
					// Resize deltas are turned into the text's own unrotated frame by subtracting
					// its rotation (ownRotation plus shapeRotation). y is negated because screen
					// y grows downward while atan2 expects it to grow upward. With the text turned
					// 90 degrees, a 10 px drag to the right (10, 0) becomes (0, 10), a downward
					// drag in the text's frame. Moves (mode 9) skip this and stay in screen axes.
					if (dragMode != 9) {
					  int invertedY = -deltaY;
					  double angle = Math.atan2(invertedY, deltaX) -
						(currentText.ownRotation +
						 currentText.shapeRotation);
					  double magnitude = Math.hypot(deltaX, invertedY);
					  deltaX = (int)(Math.cos(angle) * magnitude);
					  deltaY = -(int)(Math.sin(angle) * magnitude);
					}
					// Modes follow the handle positions in pickTransformMode: 1 top-left, 2 top
					// edge, 4 left edge, 5 right edge, 6 bottom-left, 7 bottom edge, 8
					// bottom-right, 9 move. Mode 3 rotates through onRotationTouch instead.
					switch (dragMode) {
					  case 1:
						// Vertical drag changes font size split across the lines. Start size 60
						// with 2 lines and a 40 px upward drag (deltaY -40) gives 60 + 20 = 80.
						// The bottom-right corner stays fixed.
						int divisor1 = currentText.lines.length > 0 ?
							currentText.lines.length : 1;
						int fontSize1 = startTextSize - deltaY / divisor1;
						// Sizes under 4 are ignored, so the text keeps its last valid size.
						if (fontSize1 >= 4) {
						  currentText.textSize = fontSize1;
						  currentText.textSize = Math.abs(currentText.textSize);
						  currentText.scale = 1.0F;
						  editor.measureTextBounds(currentText);
						  // Width follows the horizontal drag. Anchor width 300 and deltaX -30
						  // give a target of 330, divided by the width measured at scale 1.
						  currentText.scale = (anchorRect.width() - deltaX) /
							  (currentText.bounds.width() * 1.0F);
						  editor.measureTextBounds(currentText);
						  currentText.bounds.set(anchorRect.right -
											currentText.bounds.width(),
											anchorRect.bottom -
											currentText.bounds.height(),
											anchorRect.right, anchorRect.bottom);
						  editor.layoutText(currentText);
						}
						break;
					  case 2:
						int divisor2 = currentText.lines.length > 0 ?
							currentText.lines.length : 1;
						// Top edge: size follows the drag and width stays at the anchor width,
						// pinned to the anchor's bottom.
						currentText.textSize = startTextSize - deltaY / divisor2;
						// Dragging past the bottom edge makes the size negative. The handle then
						// becomes the bottom edge (mode 7), re-anchored at the current touch and
						// bounds, and the size sign is dropped.
						if (currentText.textSize < 0) {
						  touchX = touchPoint.x;
						  touchY = touchPoint.y;
						  dragMode = 7;
						}
						currentText.textSize = Math.abs(currentText.textSize);
						currentText.scale = 1.0F;
						editor.measureTextBounds(currentText);
						currentText.scale = anchorRect.width() /
							(currentText.bounds.width() * 1.0F);
						editor.measureTextBounds(currentText);
						currentText.bounds.set(anchorRect.left,
											   anchorRect.bottom -
											   currentText.bounds.height(),
											   anchorRect.right, anchorRect.bottom);
						editor.layoutText(currentText);
						if (dragMode == 7) {
						  anchorRect.set(currentText.bounds);
						  startTextSize = currentText.textSize;
						}
						break;
					  case 4:
						// Left edge: only the horizontal scale changes, relative to startScale.
						// Anchor width 200, startScale 1 and deltaX -50 give 250 / 200 = 1.25. A
						// zero-width anchor is replaced by 0.01 so the division stays finite.
						float renderFactorL = anchorRect.width() * 1.0F;
						if (renderFactorL == 0.0F) {
						  renderFactorL = 0.01F;
						}
						currentText.scale = (anchorRect.width() - deltaX) / renderFactorL * startScale;
						if (currentText.scale == 0.0F) {
						  currentText.scale = 0.1F / renderFactorL * startScale;
						} else {
						  // Crossing the right edge flips to the right-edge mode with a small
						  // positive scale (4 px over the anchor width) and re-anchors there.
						  if (currentText.scale < 0.0F) {
							currentText.scale = 4.0F / renderFactorL * startScale;
							startScale = currentText.scale;
							touchX = touchPoint.x;
							touchY = touchPoint.y;
							dragMode = 5;
						  }
						}
						editor.measureTextBounds(currentText);
						// The right edge stays at the anchor's right while the left edge follows
						// the new width.
						currentText.bounds.set(anchorRect.right -
											   currentText.bounds.width(), currentText.bounds.top,
											   anchorRect.right,
											   currentText.bounds.bottom);
						editor.layoutText(currentText);
						if (dragMode == 5) {
						  anchorRect.set(currentText.bounds);
						}
						break;
					  case 5:
						float renderFactorR = anchorRect.width() * 1.0F;
						if (renderFactorR == 0.0F) {
						  renderFactorR = 0.01F;
						}
						// Right edge, mirror of the left edge: the left side stays fixed and
						// crossing it flips back to mode 4.
						currentText.scale = (deltaX + anchorRect.width()) / renderFactorR * startScale;
						if (currentText.scale == 0.0F) {
						  currentText.scale = 0.1F / renderFactorR * startScale;
						} else {
						  if (currentText.scale < 0.0F) {
							currentText.scale = 4.0F / renderFactorR * startScale;
							startScale = currentText.scale;
							touchX = touchPoint.x;
							touchY = touchPoint.y;
							dragMode = 4;
						  }
						}
						editor.measureTextBounds(currentText);
						currentText.bounds.set(anchorRect.left, anchorRect.top,
											   anchorRect.left + currentText.bounds.width(),
											   anchorRect.bottom);
						editor.layoutText(currentText);
						if (dragMode == 4) {
						  anchorRect.set(currentText.bounds);
						}
						break;
					  case 6:
						int divisor6 = currentText.lines.length > 0 ?
							currentText.lines.length : 1;
						// Bottom-left corner: the top-right corner stays fixed, size grows with a
						// downward drag, and horizontal scale is kept at 0.1 or more.
						int fontSize6 = deltaY / divisor6 + startTextSize;
						if (fontSize6 >= 4) {
						  currentText.textSize = fontSize6;
						  currentText.textSize = Math.abs(currentText.textSize);
						  currentText.scale = 1.0F;
						  editor.measureTextBounds(currentText);
						  currentText.scale = (anchorRect.width() - deltaX) /
							  (currentText.bounds.width() * 1.0F);
						  if (currentText.scale < 0.1F) {
							currentText.scale = 0.1F;
						  }
						  editor.measureTextBounds(currentText);
						  currentText.bounds.set(anchorRect.right -
											currentText.bounds.width(), anchorRect.top,
											anchorRect.right,
											anchorRect.top + currentText.bounds.height());
						  editor.layoutText(currentText);
						}
						break;
					  case 7:
						int divisor7 = currentText.lines.length > 0 ?
							currentText.lines.length : 1;
						// Bottom edge: the top stays fixed, and dragging above it flips to the
						// top-edge mode the same way.
						currentText.textSize = deltaY / divisor7 + startTextSize;
						if (currentText.textSize < 0) {
						  touchX = touchPoint.x;
						  touchY = touchPoint.y;
						  dragMode = 2;
						}
						currentText.textSize = Math.abs(currentText.textSize);
						currentText.scale = 1.0F;
						editor.measureTextBounds(currentText);
						currentText.scale = anchorRect.width() /
							(currentText.bounds.width() * 1.0F);
						if (currentText.scale < 0.1F) {
						  currentText.scale = 0.1F;
						}
						editor.measureTextBounds(currentText);
						currentText.bounds.set(anchorRect.left, anchorRect.top, anchorRect.right,
											   anchorRect.top +
											   currentText.bounds.height());
						editor.layoutText(currentText);
						if (dragMode == 2) {
						  anchorRect.set(currentText.bounds);
						  startTextSize = currentText.textSize;
						}
						break;
					  case 8:
						int divisor8 = currentText.lines.length > 0 ?
							currentText.lines.length : 1;
						// Bottom-right corner: the top-left corner stays fixed, and size and width
						// grow with the drag.
						int fontSize8 = deltaY / divisor8 + startTextSize;
						if (fontSize8 >= 4) {
						  currentText.textSize = fontSize8;
						  currentText.textSize = Math.abs(currentText.textSize);
						  currentText.scale = 1.0F;
						  editor.measureTextBounds(currentText);
						  currentText.scale = (deltaX + anchorRect.width()) /
							  (currentText.bounds.width() * 1.0F);
						  if (currentText.scale < 0.1F) {
							currentText.scale = 0.1F;
						  }
						  editor.measureTextBounds(currentText);
						  currentText.bounds.set(anchorRect.left, anchorRect.top,
												 anchorRect.left + currentText.bounds.width(),
												 anchorRect.top + currentText.bounds.height());
						  editor.layoutText(currentText);
						}
						break;
					  case 9:
						// Move: origin and bounds shift by the drag from their touch-down values.
						currentText.originX = startX + deltaX;
						currentText.originY = startY + deltaY;
						currentText.bounds
							.offsetTo(anchorRect.left + deltaX, anchorRect.top + deltaY);
						// The shape's delta is kept as the text's offset from the shape center
						// plus the drag, so the text center stays where it was dropped relative to
						// its shape.
						if (currentText.shape != null) {
						  int offsetX = (int)(anchorRect.centerX() -
											  currentText.shape.bounds.centerX());
						  int offsetY = (int)(anchorRect.centerY() -
											  currentText.shape.bounds.centerY());
						  currentText.shape.deltaX = deltaX + offsetX;
						  currentText.shape.deltaY = deltaY + offsetY;
						}
						break;
					  default:
						break;
					}
					// After a resize, a text on a shape is recentered on the shape.
					if (dragMode != 0 && dragMode != 9 && currentText.shape != null) {
					  followLayerCenter(currentText);
					}
					// Keeps the size slider in step with the dragged size.
					activity.selectedSize = sizeToProgress(currentText);
					dirty = true;
					saved = false;
				  }
				  if (canvas.drawUi) {
					syncOverlayRect();
				  }
				  touchState.x1 = touchPoint.x;
				  touchState.y1 = touchPoint.y;
				} else {
				  // Touch-down: scale is refreshed first, because pickTransformMode and
				  // hitTestHandles convert with it.
				  if (touchPoint.action == 0) {
					tapCount = 0;
					touchX = touchPoint.x;
					touchY = touchPoint.y;
					scale = canvas.sourceRect.height() /
						(canvas.destRect.height() * 1.0F);
					dragMode = pickTransformMode();
					// A shape handle is tried only if no text handle was hit and a shape is
					// selected (drawScene).
					if (dragMode == 0 && canvas.drawScene) {
					  handleIndex = hitTestHandles();
					}
					touchState.x1 = touchPoint.x;
					touchState.y1 = touchPoint.y;
					// The pan base is taken from the view's current offset, so panning continues
					// from where the last pan stopped.
					touchState.textLeft = touchState.newX;
					touchState.textTop = touchState.newY;
					dragDeltaX = 0;
					dragDeltaY = 0;
					touchState.panX = 0;
					touchState.panY = 0;
					tapElapsed = 0.0F;
				  }
				}
			  }
			}
		  }
		}
	  }
	}

	// Picks the topmost text under the touch; returns true if it became the edited text.
	private boolean onMenuTouchHit(TouchPoint touchPoint) {
	  // Touch converted to bitmap pixels, the space text bounds live in.
	  int px = (int)((touchPoint.x - canvas.destRect.left) * scale);
	  int py = (int)((touchPoint.y - canvas.destRect.top) * scale);
	  // Only the topmost text under the touch is considered: the first hit decides, even if it is
	  // the current text.
	  for (int i = textItems.size() - 1; i >= 0; --i) {
		TextStyle text = (TextStyle)textItems.get(i);
		if (!hitsText(text, px, py)) {
		  continue;
		}
		// order numbers the texts: nextLayerOrder takes the highest plus
		// one, and commitCurrentText sets -1 for "no text in progress". An equal value means the
		// hit text is already the one being edited, so nothing changes.
		if (text.order != currentText.order) {
		  if (currentText.lines.length > 0) {
			commitCurrentText();
		  } else if (currentText.shape != null) {
			currentText.lines = new String[] { ""};
			editor.measureTextBounds(currentText);
			commitCurrentText();
		  }
		  // The text leaves textItems while it is edited, so it is never drawn twice;
		  // commitCurrentText puts a copy back.
		  currentText.copyFrom((TextStyle)textItems.remove(i));
		  dirty = true;
		  activity.selectedAlign = alignmentIndex(currentText);
		  activity.selectedFont = fontIndexOf(currentText);
		  activity.selectedSize = sizeToProgress(currentText);
		  activity.refreshList();
		  return true;
		}
		return false;
	  }
	  return false;
	}

	/**
	 * Release ends the rotation through resetTouchState, which clears editor.rotating.
	 */
	private void onRotationTouch(TouchPoint touchPoint) {
	  if (touchPoint.action == 1) {
		resetTouchState();
	  } else if (touchPoint.action == 2) {
		// Rotation is the start rotation plus how far the finger has turned around the text center
		// since touch-down, measured in bitmap pixels. ownRotationDegrees holds the same angle in whole
		// degrees for the overlay.
		double angle = angleFromCenter((int)((touchPoint.x - canvas.destRect.left) * scale),
									   (int)((touchPoint.y - canvas.destRect.top) * scale)) - startAngle;
		currentText.ownRotation = angle + startRotation;
		currentText.ownRotationDegrees = (int)Math.toDegrees(currentText.ownRotation);
		if (canvas.drawUi) {
		  syncOverlayRect();
		}
	  }
	}

	/**
	 * Ends a shape handle drag at screen point (px, py).
	 */
	private void finishHandleDrag(int px, int py) {
	  if (!editor.showDebug) {
		// Handle 50 is the shape body: the whole displacement since touch-down, in bitmap pixels,
		// is applied once on release. When handle 0 was grabbed, showDebug is set and neither the
		// move nor updateBounds runs.
		if (handleIndex == 50) {
		  int moveX = (int)((px - anchorX) * scale);
		  int moveY = (int)((py - anchorY) * scale);
		  editor.activeLayer.moveBy(moveX, moveY);
		  editor.activeLayer.updatePivot();
		} else {
		  editor.activeLayer.updateBounds();
		  editor.activeLayer.updatePivot();
		}
	  }
	  // Always cleared, so the next drag starts without the handle-0 state.
	  editor.showDebug = false;
	}

	/**
	 * Drives the selected shape while one of its handles is held.
	 */
	private void onHandleTouch(TouchPoint touchPoint) {
	  if (touchPoint.action == 1) {
		// A short, still touch is a tap: it may reopen a text, and the shape keeps its text's
		// current center offset instead of being changed.
		if (tapElapsed < 0.3 && Math.abs(dragDeltaX) < dragThreshold && Math.abs(dragDeltaY) < dragThreshold) {
		  activity.hidePanels();
		  if (onMenuTouchHit(touchPoint)) {
			if (hasSelection) {
			  hasSelection = false;
			  canvas.drawScene = false;
			  handleIndex = -1;
			  selectedIndex = -1;
			}
			activity.showTextEditor();
		  }
		  // Drops the fixed overlay pivot so the overlay rotates about the text center again.
		  editor.overrideX = -1;
		  if (currentText.shape != null) {
			int offsetX = (int)(currentText.bounds.centerX() - currentText.shape.bounds.centerX());
			int offsetY = (int)(currentText.bounds.centerY() - currentText.shape.bounds.centerY());
			currentText.shape.deltaX = offsetX;
			currentText.shape.deltaY = offsetY;
		  }
		  editor.showDebug = false;
		} else {
		  finishHandleDrag(touchPoint.x, touchPoint.y);
		}
		resetTouchState();
	  } else if (touchPoint.action == 2) {
		dragDeltaX = touchPoint.x - touchX;
		dragDeltaY = touchPoint.y - touchY;
		// Pivot in screen pixels.
		int pivotX = canvas.destRect.left + (int)(editor.activeLayer.pivotX / scale);
		int pivotY = canvas.destRect.top + (int)(editor.activeLayer.pivotY / scale);
		int offsetX = touchPoint.x - pivotX;
		// The touch is turned around the pivot by the layer's rotation, as in hitTestHandles, so
		// handleCommand gets positions in the layer's unrotated frame.
		int offsetY = pivotY - touchPoint.y;
		double angle = Math.atan2(offsetY, offsetX) - editor.activeLayer.rotationStart;
		double magnitude = Math.hypot(offsetX, offsetY);
		int localOffsetX = (int)(Math.cos(angle) * magnitude);
		int localOffsetY = (int)(magnitude * Math.sin(angle));
		int moveX = (int)((touchPoint.x - touchX) * scale);
		int moveY = (int)((touchPoint.y - touchY) * scale);
		// localX and localY are the current point minus the touch-down point in that frame, in
		// bitmap pixels; moveX and moveY are the plain screen drag, scaled.
		int localX = (int)((pivotX + localOffsetX - handleX) * scale);
		int localY = (int)((pivotY - localOffsetY - handleY) * scale);
		editor.activeLayer.handleCommand(handleIndex, localX, localY, moveX, moveY);
		saved = false;
		touchState.x1 = touchPoint.x;
		touchState.y1 = touchPoint.y;
	  }
	}

	/**
	 * Handles events while two pointers are down.
	 */
	private void onPointerTouch(TouchPoint touchPoint) {
	  if (touchPoint.action == 1) {
		moved = false;
	  } else if (touchPoint.action == 2) {
		// pointerId tells the two pointers apart here, as in update(): 0 is the first pointer (x1,
		// y1), anything else the second (x2, y2).
		if (touchPoint.pointerId == 0) {
		  touchState.x1 = touchPoint.x;
		  touchState.y1 = touchPoint.y;
		  ++tapCount;
		} else {
		  touchState.x2 = touchPoint.x;
		  touchState.y2 = touchPoint.y;
		  ++tapCount;
		}
		// The first two moves only reset the pinch baseline to the current spread, so the zoom
		// starts from where both fingers settled.
		if (tapCount <= 2) {
		  touchState.startDistance = touchState.pointerDistance();
		  touchState.currentDistance = 0;
		  touchState.startWidth = canvas.destRect.width();
		  // Adding 16 puts tapElapsed far past the 0.3 tap limit, so lifting after a pinch is
		  // never taken as a tap.
		  tapElapsed += 16.0F;
		} else {
		  // Later moves update the spread that zoom compares with startDistance.
		  touchState.currentDistance = touchState.pointerDistance();
		  moved = true;
		  if (canvas.drawUi) {
			syncOverlayRect();
		  }
		}
	  } else if (touchPoint.action == 0) {
		tapCount = 0;
		if (touchPoint.pointerId == 0) {
		  touchState.x1 = touchPoint.x;
		  touchState.y1 = touchPoint.y;
		} else {
		  touchState.x2 = touchPoint.x;
		  touchState.y2 = touchPoint.y;
		}
		touchState.startDistance = touchState.pointerDistance();
		touchState.currentDistance = 0;
		touchState.startWidth = canvas.destRect.width();
		tapElapsed += 16.0F;
	  }
	}

	/**
	 * Toolbar logic. The bottom row has five 70 px buttons at y 645 and x 55, 130, 205, 280 and
	 * 355. The top row sits at y 2 with a selection, or at panelOffsetY in list mode. A button
	 * acts on release only if the same touch armed it on touch-down.
	 */
	private void onMenuTouch(TouchPoint touchPoint) {
	  if (touchPoint.action == 1) {
		// scale is refreshed because several buttons convert between bitmap and screen.
		scale = canvas.sourceRect.height() / (canvas.destRect.height() * 1.0F);
		outOfBoundsX = false;
		outOfBoundsY = false;
		// New text: armed only while no text is in progress (order -1).
		if (insideRect(touchPoint, 55, 645, 70, 70) && newTextPress == 5) {
		  if (activity.soundOn) {
			EditorStyles.click.play(1.0F);
		  }
		  if (hasSelection) {
			hasSelection = false;
			canvas.drawScene = false;
			handleIndex = -1;
			selectedIndex = -1;
		  }
		  activity.hidePanels();
		  // The first text gets a size and color from the image through initDefaultText; later
		  // ones keep the last style. setDefaultTextPlacement then sets the size and position.
		  if (nextLayerOrder() == 0) {
			initDefaultText();
		  } else {
			prepareBlankText();
		  }
		  activity.selectedAlign = alignmentIndex(currentText);
		  activity.selectedFont = fontIndexOf(currentText);
		  activity.selectedSize = sizeToProgress(currentText);
		  activity.showInputPanel();
		  // The first new text skips the ad counter; every later one feeds maybeShowAd.
		  if (interstitialCount > 0) {
			maybeShowAd();
		  }
		  ++interstitialCount;
		  busy = true;
		  setDefaultTextPlacement();
		} else if (insideRect(touchPoint, 130, 645, 70, 70) && bubbleBtnPress == 5) {
		  if (activity.soundOn) {
			EditorStyles.click.play(1.0F);
		  }
		  if (hasSelection) {
			hasSelection = false;
			canvas.drawScene = false;
			handleIndex = -1;
			selectedIndex = -1;
		  }
		  // Any text in progress is committed before the bubble dialog opens; an empty one without
		  // a shape is just dropped by freeing its order.
		  if (currentText.lines.length > 0) {
			commitCurrentText();
			activity.hideInputs();
		  } else {
			if (currentText.shape != null) {
			  currentText.lines = new String[] { ""};
			  editor.measureTextBounds(currentText);
			  commitCurrentText();
			  activity.hideInputs();
			} else {
			  currentText.order = -1;
			}
		  }
		  activity.hideTextEditor();
		  ((AddTextToPhoto)engine).showBubblesDialog();
		} else if (insideRect(touchPoint, 205, 645, 70, 70) && memeBtnPress == 5) {
		  addTwoTextLayers();
		} else if (insideRect(touchPoint, 280, 645, 70, 70) && saveBtnPress == 5) {
		  if (activity.soundOn) {
			EditorStyles.click.play(1.0F);
		  }
		  // While the text panel is shown, the buffer is redrawn before saving.
		  if (activity.textPanel != null &&
			  activity.textPanel.getVisibility() == View.VISIBLE) {
			uiEnabled = false;
			renderTextItems();
			uiEnabled = true;
		  }
		  saveImageToGallery(false);
		  // saved is only true here if the write succeeded.
		  if (saved) {
			activity.tabIndex = 4;
			activity.showSavedToast();
		  }
		} else if (insideRect(touchPoint, 355, 645, 70, 70) && sharePress == 5) {
		  if (activity.soundOn) {
			EditorStyles.click.play(1.0F);
		  }
		  shareImage();
		} else if (hasSelection) {
		  if (insideRect(touchPoint, 17, 2, 70, 70) && textBtnPress == 5) {
			if (activity.soundOn) {
			  EditorStyles.click.play(1.0F);
			}
			hasSelection = false;
			canvas.drawScene = false;
			handleIndex = -1;
			selectedIndex = -1;
			// If the shape already has a text, that text is loaded for editing and unlinked from
			// the shape. Otherwise a new text is started, attached to the shape and given its
			// rotation and defaults.
			if (editor.activeLayer.text != null) {
			  currentText.copyFrom((TextStyle)textItems
				  .remove(textItems.indexOf(editor.activeLayer.text)));
			  dirty = true;
			  activity.selectedAlign = alignmentIndex(currentText);
			  activity.selectedFont = fontIndexOf(currentText);
			  activity.selectedSize = sizeToProgress(currentText);
			  activity.refreshList();
			  editor.activeLayer.text = null;
			  activity.showTextEditor();
			} else {
			  if (nextLayerOrder() == 0) {
				initDefaultText();
			  } else {
				prepareBlankText();
			  }
			  currentText.shape = editor.activeLayer;
			  currentText.shapeRotationDegrees = editor.activeLayer.rotationDegrees;
			  currentText.shapeRotation = editor.activeLayer.rotation;
			  editor.activeLayer.applyTextDefaults(currentText);
			  activity.selectedAlign = alignmentIndex(currentText);
			  activity.selectedFont = fontIndexOf(currentText);
			  activity.selectedSize = sizeToProgress(currentText);
			  activity.showInputPanel();
			}
		  }
		  if (insideRect(touchPoint, 92, 2, 70, 70) && centerBtnPress == 5) {
			if (activity.soundOn) {
			  EditorStyles.click.play(1.0F);
			}
			// Center: clears the shape's text offset and recenters the text on it.
			editor.activeLayer.deltaX = 0;
			editor.activeLayer.deltaY = 0;
			followLayerCenter(editor.activeLayer.text);
		  } else if (insideRect(touchPoint, 167, 2, 70, 70) && borderBtnPress == 5) {
			if (activity.soundOn) {
			  EditorStyles.click.play(1.0F);
			}
			// The outline and fill buttons differ only in pendingMode and the color the picker
			// starts from.
			pendingMode = 0;
			pendingValue = editor.activeLayer.outlineColor;
			activity.showColorPicker();
		  } else if (insideRect(touchPoint, 242, 2, 70, 70) && fillBtnPress == 5) {
			if (activity.soundOn) {
			  EditorStyles.click.play(1.0F);
			}
			pendingMode = 1;
			pendingValue = editor.activeLayer.fillColor;
			activity.showColorPicker();
		  } else if (insideRect(touchPoint, 317, 2, 70, 70) && deleteBtnPress == 5) {
			if (activity.soundOn) {
			  EditorStyles.click.play(1.0F);
			}
			// Delete goes through a dialog; the removal itself happens later through pendingAction
			// 12.
			activity.postDeleteDialog();
		  } else if (insideRect(touchPoint, 392, 2, 70, 70) && closeBtnPress == 5) {
			if (activity.soundOn) {
			  EditorStyles.click.play(1.0F);
			}
			hasSelection = false;
			canvas.drawScene = false;
			handleIndex = -1;
			selectedIndex = -1;
		  }
		} else if (listMode) {
		  if (insideRect(touchPoint, 17, panelOffsetY, 70, 70) && textBtnPress == 5) {
			if (activity.soundOn) {
			  EditorStyles.click.play(1.0F);
			}
			activity.scrollPosition = 0;
			activity.showSeekBar();
		  } else if (insideRect(touchPoint, 92, panelOffsetY, 70, 70) && centerBtnPress == 5) {
			if (activity.soundOn) {
			  EditorStyles.click.play(1.0F);
			}
			activity.scrollPosition = 1;
			activity.showSeekBar();
		  } else if (insideRect(touchPoint, 167, panelOffsetY, 70, 70) && borderBtnPress == 5) {
			if (activity.soundOn) {
			  EditorStyles.click.play(1.0F);
			}
			activity.currentTab = 1;
			activity.showTab();
		  } else if (insideRect(touchPoint, 242, panelOffsetY, 70, 70) && fillBtnPress == 5) {
			if (activity.soundOn) {
			  EditorStyles.click.play(1.0F);
			}
			activity.showColorPicker();
		  } else if (insideRect(touchPoint, 317, panelOffsetY, 70, 70) && deleteBtnPress == 5) {
			if (activity.soundOn) {
			  EditorStyles.click.play(1.0F);
			}
			activity.currentTab = 2;
			activity.showTab();
		  } else if (insideRect(touchPoint, 392, panelOffsetY, 70, 70) && closeBtnPress == 5) {
			if (activity.soundOn) {
			  EditorStyles.click.play(1.0F);
			}
			activity.currentTab = 0;
			activity.showTab();
		  }
		}
		// Every release clears presses and ends any text transform.
		moved = false;
		resetTouchState();
	  } else if (touchPoint.action == 2) {
		touchState.x1 = touchPoint.x;
		touchState.y1 = touchPoint.y;
	  } else if (touchPoint.action == 0) {
		// Touch-down only arms buttons. New text needs no text in progress and Save needs unsaved
		// changes, matching the dimmed icons.
		if (insideRect(touchPoint, 55, 645, 70, 70) &&
			currentText.order == -1) {
		  newTextPress = 5;
		} else if (insideRect(touchPoint, 130, 645, 70, 70)) {
		  bubbleBtnPress = 5;
		} else if (insideRect(touchPoint, 205, 645, 70, 70)) {
		  memeBtnPress = 5;
		} else if (insideRect(touchPoint, 280, 645, 70, 70) && !saved) {
		  saveBtnPress = 5;
		} else if (insideRect(touchPoint, 355, 645, 70, 70)) {
		  sharePress = 5;
		} else if (hasSelection) {
		  // The text button is tested apart from the rest; the rectangles do not overlap, so at
		  // most one arms.
		  if (insideRect(touchPoint, 17, 2, 70, 70)) {
			textBtnPress = 5;
		  }
		  if (insideRect(touchPoint, 92, 2, 70, 70)) {
			centerBtnPress = 5;
		  } else if (insideRect(touchPoint, 167, 2, 70, 70)) {
			borderBtnPress = 5;
		  } else if (insideRect(touchPoint, 242, 2, 70, 70)) {
			fillBtnPress = 5;
		  } else if (insideRect(touchPoint, 317, 2, 70, 70)) {
			deleteBtnPress = 5;
		  } else if (insideRect(touchPoint, 392, 2, 70, 70)) {
			closeBtnPress = 5;
		  }
		} else if (listMode) {
		  if (insideRect(touchPoint, 17, panelOffsetY, 70, 70)) {
			textBtnPress = 5;
		  } else if (insideRect(touchPoint, 92, panelOffsetY, 70, 70)) {
			centerBtnPress = 5;
		  } else if (insideRect(touchPoint, 167, panelOffsetY, 70, 70)) {
			borderBtnPress = 5;
		  } else if (insideRect(touchPoint, 242, panelOffsetY, 70, 70)) {
			fillBtnPress = 5;
		  } else if (insideRect(touchPoint, 317, panelOffsetY, 70, 70)) {
			deleteBtnPress = 5;
		  } else if (insideRect(touchPoint, 392, panelOffsetY, 70, 70)) {
			closeBtnPress = 5;
		  }
		}
		touchState.x1 = touchPoint.x;
		touchState.y1 = touchPoint.y;
	  }
	}

	// Keeps the anchored corner in place after a resize of the rotated text.
	private void commitTextTransform() {
	  // Each offset is half the change of both opposite edges, which is how far the center moved
	  // in the text's own frame. Anchor 0..100 wide and new bounds 0..140 give 20. At angle 0 the
	  // center moves from 50 to 70 and left stays at 0.
	  float scaledOffsetX = (currentText.bounds.right - anchorRect.right) / 2.0F +
		  (currentText.bounds.left - anchorRect.left) / 2.0F;
	  float scaledOffsetY = (currentText.bounds.bottom - anchorRect.bottom) / 2.0F +
		  (currentText.bounds.top - anchorRect.top) / 2.0F;
	  double angle = currentText.ownRotation + currentText.shapeRotation;
	  // The offset is turned by the text's total rotation; y is subtracted because screen y grows
	  // downward.
	  float x = (float)(scaledOffsetX * Math.cos(angle));
	  float y = (float)(scaledOffsetX * Math.sin(angle));
	  float innerX = (float)(scaledOffsetY * Math.sin(angle));
	  float innerY = (float)(Math.cos(angle) * scaledOffsetY);
	  float anchorX = anchorRect.exactCenterX();
	  float anchorY = anchorRect.exactCenterY();
	  // The bounds keep their size and are moved so their center is the turned center.
	  int centeredX = (int)Math.ceil(anchorX + (x + innerX) - currentText.bounds.width() / 2.0F);
	  int centeredY = (int)Math.ceil(anchorY - (y - innerY) - currentText.bounds.height() / 2.0F);
	  currentText.bounds.offsetTo(centeredX, centeredY);
	  editor.layoutText(currentText);
	}

	/**
	 * Counts calls in GameActivity.adThreshold up to 31. Every multiple of 6 (6, 12, ..., 30) sets
	 * adClosing, and the call after that posts an interstitial.
	 */
	private void maybeShowAd() {
	  if (GameActivity.adClosing) {
		activity.postInterstitial();
	  } else {
		if (GameActivity.adThreshold < 31) {
		  GameActivity.adThreshold++;
		  if (GameActivity.adThreshold % 6 == 0) {
			GameActivity.adClosing = true;
		  }
		}
	  }
	}

	/**
	 * Fits the buffer into the view, keeping its aspect ratio and centering it. It never enlarges:
	 * a tall buffer is fitted by height, others by width.
	 */
	private void computeCanvasLayout() {
	  int bufferWidth = canvas.buffer.getWidth();
	  int bufferHeight = canvas.buffer.getHeight();
	  int availableWidth = canvas.getWidth();
	  int availableHeight = canvas.getHeight();
	  int scaledWidth;
	  int scaledHeight;
	  int offsetX;
	  int offsetY;
	  float aspectRatio = bufferHeight / (bufferWidth * 1.0F);
	  // A 1000x2000 buffer in a 720x1280 view has ratio 2, so height 1280, width 640, offsetX 40
	  // and offsetY 0.
	  if (aspectRatio > 1.0F) {
		if (bufferHeight > availableHeight) {
		  scaledHeight = availableHeight;
		} else {
		  scaledHeight = bufferHeight;
		}
		scaledWidth = (int)(scaledHeight / aspectRatio);
		offsetY = (availableHeight - scaledHeight) / 2;
		offsetX = (availableWidth - scaledWidth) / 2;
	  } else {
		if (bufferWidth > availableWidth) {
		  scaledWidth = availableWidth;
		} else {
		  scaledWidth = bufferWidth;
		}
		scaledHeight = (int)(aspectRatio * scaledWidth);
		offsetY = (availableHeight - scaledHeight) / 2;
		offsetX = (availableWidth - scaledWidth) / 2;
	  }
	  canvas.destRect.set(offsetX, offsetY, scaledWidth + offsetX, scaledHeight + offsetY);
	  canvas.sourceRect.set(0, 0, bufferWidth, bufferHeight);
	  // The pan base starts at the fitted position.
	  touchState.newX = touchState.textLeft = canvas.destRect.left;
	  touchState.newY = touchState.textTop = canvas.destRect.top;
	}

	/**
	 * Centers the text on its shape, then moves its origin by the shape's delta. The order
	 * matters: layout places the text centered, and the re-measure after the shift brings bounds
	 * up to date with the offset origin.
	 */
	private void followLayerCenter(TextStyle textStyle) {
	  int textWidth = textStyle.bounds.width();
	  int textHeight = textStyle.bounds.height();
	  int layerCenterX = (int)textStyle.shape.bounds.centerX();
	  int layerCenterY = (int)textStyle.shape.bounds.centerY();
	  textStyle.bounds
		  .set(layerCenterX - textWidth / 2, layerCenterY - textHeight / 2,
			   textWidth / 2 + layerCenterX, textHeight / 2 + layerCenterY);
	  editor.layoutText(textStyle);
	  textStyle.originX += textStyle.shape.deltaX;
	  textStyle.originY += textStyle.shape.deltaY;
	  editor.measureTextBounds(textStyle);
	}

	/**
	 * Rebuilds the buffer: cleared, photo blended, committed texts with their shapes in list
	 * order, then the text in progress on top. The current text is drawn with true, its selection
	 * flag.
	 */
	private void renderTextItems() {
	  // The buffer is not rebuilt while the view is being panned or pinched.
	  if (!moved) {
		syncOverlayRect();
		editor.fillColor(0, false);
		editor
			.blendBitmap(((BitmapImage)activity.image).bitmap);
		for (TextStyle textStyle : (ArrayList<TextStyle>)textItems) {
		  if (textStyle.shape != null) {
			editor.drawShape(textStyle.shape);
		  }
		  editor.drawText(textStyle, false);
		}
		if (currentText.shape != null) {
		  editor.drawShape(currentText.shape);
		}
		if (currentText.lines.length > 0) {
		  editor.drawText(currentText, true);
		  // A changed text seen in a drawn frame means the buffer no longer matches the saved
		  // file.
		  if (dirty) {
			dirty = false;
			saved = false;
		  }
		}
	  }
	}

	// Returns the grabbed text handle: 1-8 resize or rotate, 9 move, 0 none.
	private int pickTransformMode() {
	  // Hit size is the base handle size plus an extra that grows with the text's on-screen size.
	  int handleTotalSize = handleSize + computeScaledHandleSize();
	  if (currentText.lines.length == 0) {
		return 0;
	  }
	  // The touch is turned around the overlay center into the text's unrotated frame, so the
	  // handle rectangles can be tested axis-aligned against selectionRect, all in screen pixels.
	  int touchX = this.touchX;
	  int touchY = this.touchY;
	  int handleCenterX = touchX - editor.selectionRect.centerX();
	  int handleCenterY = editor.selectionRect.centerY() - touchY;
	  double angle = Math.atan2(handleCenterY, handleCenterX) -
		(currentText.ownRotation +
		 currentText.shapeRotation);
	  double magnitude = Math.hypot(handleCenterX, handleCenterY);
	  int localOffsetX = (int)(Math.cos(angle) * magnitude);
	  int localOffsetY = (int)(magnitude * Math.sin(angle));
	  // Corner and side handles sit half a hit size outside the selection. Top and bottom edge
	  // handles use three quarters of it as both radius and offset. On a shape they use the full
	  // size as radius and half as offset.
	  int normalHitRadius = handleTotalSize / 2;
	  int topHitRadius = (int)(handleTotalSize * 0.75F);
	  int topOffset;
	  if (currentText.shape != null) {
		topHitRadius = handleTotalSize;
		topOffset = normalHitRadius;
	  } else {
		topOffset = topHitRadius;
	  }
	  int localX = editor.selectionRect.centerX() + localOffsetX;
	  int localY = editor.selectionRect.centerY() - localOffsetY;
	  // Snapshots are taken on every touch-down, before testing, since each mode computes from
	  // them.
	  anchorRect.set(currentText.bounds);
	  startScale = currentText.scale;
	  startTextSize = currentText.textSize;
	  startX = currentText.originX;
	  startY = currentText.originY;
	  editor.guideColor = Color.YELLOW;
	  // While a handle is held, the overlay pivots about the touch-down center.
	  editor.overrideX = anchorRect.centerX();
	  editor.overrideY = anchorRect.centerY();
	  Rect selection = editor.selectionRect;
	  // Checks run in order and the first hit wins, so corners beat edges where they overlap. With
	  // a 64 px hit size, the bottom-right handle is centered 32 px outside the corner and catches
	  // touches within 64 px on each axis.
	  if (isNear(localX, localY,
				 selection.right + normalHitRadius,
				 selection.bottom + normalHitRadius, handleTotalSize)) {
		return 8;
	  }
	  if (isNear(localX, localY,
				 selection.left - normalHitRadius,
				 selection.bottom + normalHitRadius, handleTotalSize)) {
		return 6;
	  }
	  if (isNear(localX, localY,
				 selection.left - normalHitRadius,
				 selection.top - normalHitRadius, handleTotalSize)) {
		return 1;
	  }
	  if (isNear(localX, localY, selection.centerX(),
				 selection.bottom + topOffset, topHitRadius)) {
		return 7;
	  }
	  if (isNear(localX, localY, selection.centerX(),
				 selection.top - topOffset, topHitRadius)) {
		return 2;
	  }
	  if (isNear(localX, localY,
				 selection.right + normalHitRadius,
				 selection.top - normalHitRadius, handleTotalSize)) {
		// The rotate handle records the finger angle in bitmap pixels and sets editor.rotating,
		// which sends the next events to onRotationTouch.
		startAngle = angleFromCenter((int)((touchX - canvas.destRect.left) * scale),
									 (int)((touchY - canvas.destRect.top) * scale));
		startRotation = currentText.ownRotation;
		editor.rotating = true;
		return 3;
	  }
	  if (isNear(localX, localY,
				 selection.left - normalHitRadius,
				 selection.centerY(), handleTotalSize)) {
		return 4;
	  }
	  if (isNear(localX, localY,
				 selection.right + normalHitRadius,
				 selection.centerY(), handleTotalSize)) {
		return 5;
	  } else {
		// Inside the selection means move (mode 9); outside all handles means none, shown by the
		// guide color.
		if (localX > selection.left &&
			localX < selection.right &&
			localY > selection.top &&
			localY < selection.bottom) {
		  editor.guideColor = Color.MAGENTA;
		  editor.overrideX = -1;
		  return 9;
		} else {
		  editor.guideColor = Color.GREEN;
		  editor.overrideX = -1;
		  return 0;
		}
	  }
	}

	/**
	 * Angle of a bitmap point around the text center in radians, counterclockwise, with y flipped
	 * so up is positive.
	 */
	private double angleFromCenter(int px, int py) {
	  int centerX = currentText.bounds.centerX();
	  int deltaX = px - centerX;
	  int centerY = currentText.bounds.centerY();
	  int deltaY = centerY - py;
	  double angle = Math.atan2(deltaY, deltaX);
	  return angle;
	}

	/**
	 * Finds the text before any list changes, then removes the text and the layer at
	 * selectedIndex, and drops the selection.
	 */
	private void removeSelectedText() {
	  textItems
		  .remove(textItems.indexOf(editor.activeLayer.text));
	  layers.remove(selectedIndex);
	  hasSelection = false;
	  canvas.drawScene = false;
	  handleIndex = -1;
	  selectedIndex = -1;
	}

	/**
	 * Like removeSelectedText, but finds the layer by identity rather than by selectedIndex.
	 */
	private void removeLayer(ShapeItem shapeItem) {
	  textItems.remove(textItems.indexOf(shapeItem.text));
	  layers.remove(layers.indexOf(shapeItem));
	  hasSelection = false;
	  canvas.drawScene = false;
	  handleIndex = -1;
	  selectedIndex = -1;
	}

	// Returns the index of the grabbed shape handle, 50 for the shape body or -1.
	private int hitTestHandles() {
	  int handleTotalSize = computeScaledHandleSize() + handleSize;
	  // State is saved on every touch-down on a selected layer, before any hit is known.
	  editor.activeLayer.saveState();
	  anchorX = touchX;
	  anchorY = touchY;
	  editor.guideColor = Color.YELLOW;
	  int pivotX = canvas.destRect.left +
		(int)(editor.activeLayer.pivotX / scale);
	  int pivotY = canvas.destRect.top +
		(int)(editor.activeLayer.pivotY / scale);
	  // The touch is turned around the layer pivot by its rotation, giving handleX and handleY in
	  // the layer's unrotated frame, in screen pixels.
	  int handleCenterX = touchX - pivotX;
	  int handleCenterY = pivotY - touchY;
	  double angle = Math.atan2(handleCenterY, handleCenterX) -
		editor.activeLayer.rotationStart;
	  double magnitude = Math.hypot(handleCenterX, handleCenterY);
	  int localOffsetX = (int)(Math.cos(angle) * magnitude);
	  int localOffsetY = (int)(magnitude *
							   Math.sin(angle));
	  handleX = pivotX + localOffsetX;
	  handleY = pivotY - localOffsetY;
	  // Points are tested in order and the first within the hit size on both axes wins.
	  for (int i = 0; i < editor.activeLayer.pointCount; ++i) {
		int handleScreenX = canvas.destRect.left +
		  (int)(editor.activeLayer.pointX[i] / scale);
		int handleScreenY = canvas.destRect.top +
		  (int)(editor.activeLayer.pointY[i] / scale);
		if (Math.abs(handleScreenX - handleX) < handleTotalSize &&
			Math.abs(handleScreenY - handleY) < handleTotalSize) {
		  if (i == 0) {
			editor.showDebug = true;
		  }
		  return i;
		}
	  }
	  // A layer with a menu gets an extra hit area 50 dp right of handle 0. A touch there only sets
	  // nearHandle and grabs nothing.
	  if (editor.activeLayer.hasMenu) {
		int handleScreenX = ((GameActivity)engine).dpToPx(50.0F) +
		  (canvas.destRect.left + (int)(editor.activeLayer.pointX[0] / scale));
		int handleScreenY = canvas.destRect.top +
		  (int)(editor.activeLayer.pointY[0] / scale);
		if (Math.abs(handleScreenX - handleX) < handleTotalSize &&
			Math.abs(handleScreenY - handleY) < handleTotalSize) {
		  nearHandle = true;
		}
	  }
	  // No point hit: a touch inside the path bounds grabs the body (50); the guide color shows
	  // the result.
	  int pathLeft = (int)(canvas.destRect.left +
						   editor.activeLayer.pathBounds.left / scale);
	  int pathTop = (int)(canvas.destRect.top +
						  editor.activeLayer.pathBounds.top / scale);
	  int pathRight = (int)(editor.activeLayer.pathBounds.width() /
							scale) + pathLeft;
	  int pathBottom = (int)(editor.activeLayer.pathBounds.height() /
							 scale) + pathTop;
	  if (handleX > pathLeft && handleX < pathRight &&
		  handleY > pathTop && handleY < pathBottom) {
		editor.guideColor = Color.MAGENTA;
		return 50;
	  } else {
		editor.guideColor = Color.GREEN;
		return -1;
	  }
	}

	/**
	 * Returns the index in layers of a shape under the touch, or -1. The current text's shape is
	 * tested first, then the shapes of committed texts from the top down. Only shapes reached
	 * through a text can be picked.
	 */
	private int hitTestLayers(TouchPoint touchPoint) {
	  // Path bounds are widened by half a handle on each side to ease tapping thin shapes.
	  int halfSize = handleSize / 2;
	  if (currentText.shape != null) {
		currentText.shape.updatePivot();
		int pivotX = canvas.destRect.left +
		  (int)(currentText.shape.pivotX / scale);
		int pivotY = canvas.destRect.top +
		  (int)(currentText.shape.pivotY / scale);
		// Same rotation into the shape's frame as hitTestHandles, so a rotated shape is hit where
		// it is drawn.
		int offsetX = touchPoint.x - pivotX;
		int offsetY = pivotY - touchPoint.y;
		double angle = Math.atan2(offsetY, offsetX) -
		  currentText.shape.rotationStart;
		double magnitude = Math.hypot(offsetX, offsetY);
		int localOffsetX = (int)(Math.cos(angle) * magnitude);
		int localOffsetY = (int)(magnitude *
								 Math.sin(angle));
		int handleX = pivotX + localOffsetX;
		int handleY = pivotY - localOffsetY;
		int minX = (int)(canvas.destRect.left +
						 currentText.shape.pathBounds.left / scale);
		int minY = (int)(canvas.destRect.top +
						 currentText.shape.pathBounds.top / scale);
		int maxX = (int)(currentText.shape.pathBounds.width() /
						 scale) + minX;
		int maxY = (int)(currentText.shape.pathBounds.height() /
						 scale) + minY;
		if (handleX > minX - halfSize && handleX < maxX + halfSize &&
			handleY > minY - halfSize && handleY < maxY + halfSize) {
		  return layers.indexOf(currentText.shape);
		}
	  }
	  for (int i = textItems.size() - 1; i >= 0; --i) {
		TextStyle text = (TextStyle)textItems.get(i);
		if (text.shape != null) {
		  text.shape.updatePivot();
		  int pivotX = canvas.destRect.left +
			(int)(text.shape.pivotX / scale);
		  int pivotY = canvas.destRect.top +
			(int)(text.shape.pivotY / scale);
		  int offsetX = touchPoint.x - pivotX;
		  int offsetY = pivotY - touchPoint.y;
		  double angle = Math.atan2(offsetY, offsetX) -
			text.shape.rotationStart;
		  double magnitude = Math.hypot(offsetX, offsetY);
		  int localOffsetX = (int)(Math.cos(angle) * magnitude);
		  int localOffsetY = (int)(magnitude *
								   Math.sin(angle));
		  int handleX = pivotX + localOffsetX;
		  int handleY = pivotY - localOffsetY;
		  int minX = (int)(canvas.destRect.left +
						   text.shape.pathBounds.left / scale);
		  int minY = (int)(canvas.destRect.top +
						   text.shape.pathBounds.top / scale);
		  int maxX = (int)(text.shape.pathBounds.width() /
						   scale) + minX;
		  int maxY = (int)(text.shape.pathBounds.height() /
						   scale) + minY;
		  if (handleX > minX - halfSize && handleX < maxX + halfSize &&
			  handleY > minY - halfSize && handleY < maxY + halfSize) {
			return layers.indexOf(text.shape);
		  }
		}
	  }
	  return -1;
	}

	/**
	 * Point-in-rotated-rectangle test in bitmap pixels. A 200x50 text turned 90 degrees, with a
	 * point 40 px above its center, maps to local (40, 0). That lies inside, because 40 < 100 and
	 * 0 < 25. Points on the edges miss.
	 */
	private boolean hitsText(TextStyle textStyle, int px, int py) {
	  int halfWidth = textStyle.bounds.width() / 2;
	  int halfHeight = textStyle.bounds.height() / 2;
	  int deltaX = px - (textStyle.bounds.left + halfWidth);
	  int deltaY = textStyle.bounds.top + halfHeight - py;
	  double angle = Math.atan2(deltaY, deltaX) -
		(textStyle.ownRotation + textStyle.shapeRotation);
	  double magnitude = Math.hypot(deltaX, deltaY);
	  int localOffsetX = (int)(Math.cos(angle) * magnitude);
	  int localOffsetY = (int)(magnitude *
							   Math.sin(angle));
	  return localOffsetX > -halfWidth && localOffsetX < halfWidth &&
		  localOffsetY > -halfHeight && localOffsetY < halfHeight;
	}

	/**
	 * Square test, not a circle: both axis distances must be below size.
	 */
	private boolean isNear(int x, int y, int targetX, int targetY, int size) {
	  return Math.abs(x - targetX) < size && Math.abs(y - targetY) < size;
	}

	/**
	 * Strict on both sides, so for left 55 and width 70 only x from 56 to 123 hits.
	 */
	private boolean insideRect(TouchPoint touchPoint, int left, int top,
							   int width, int height) {
	  return touchPoint.x > left && touchPoint.x < left + width - 1 &&
		touchPoint.y > top &&
		touchPoint.y < top + height - 1;
	}

	/**
	 * Size from the image's shorter side: side / 400 * 20, used only up to 100 and raised to at
	 * least 20. A 1200 px side gives 60, 3000 gives 100 and 200 gives 20. The value is a slider
	 * position that computeFontSize turns into the font size.
	 */
	private void initDefaultText() {
	  int defaultSize = 100;
	  int minSize = 20;
	  int baseDimension = Math.min(engine.getImage().getWidth(),
								   engine.getImage().getHeight());
	  int scaled = (int)(baseDimension / 400.0F * 20.0F);
	  if (scaled <= 100) {
		defaultSize = scaled;
	  }
	  if (defaultSize >= 20) {
		minSize = defaultSize;
	  }
	  activity.selectedSize = minSize;
	  currentText.textSize = activity.computeFontSize(minSize);
	  currentText.bold = false;
	  currentText.shapeRotation = 0.0;
	  currentText.shapeRotationDegrees = 0;
	  currentText.ownRotationDegrees = 0;
	  currentText.ownRotation = 0.0;
	  // The text starts at x 16, one text height below a quarter of the image height.
	  currentText.originX = 16;
	  currentText.originY = engine.getImage().getHeight() / 4 +
		currentText.textSize;
	  // The bitmap must contain (16, originY); otherwise getPixel throws
	  // IllegalArgumentException.
	  int sampledPixel = engine.getImage().getBitmap().getPixel(currentText.originX, currentText.originY);
	  int red = Color.red(sampledPixel);
	  int green = Color.green(sampledPixel);
	  int blue = Color.blue(sampledPixel);
	  // Light background under the text: use a dark text color.
	  if (red > 221 && green > 221 && blue > 221) {
		currentText.textColor = 0xFF333333;
	  }
	  // Called only when no text is committed, so this sets order 0.
	  currentText.order = nextLayerOrder();
	}

	/**
	 * Starts an empty, unrotated, left-aligned text, free of any shape, with the next order. Size,
	 * color and font stay as they were.
	 */
	private void prepareBlankText() {
	  currentText.shape = null;
	  currentText.lines = new String[0];
	  currentText.ownRotationDegrees = 0;
	  currentText.ownRotation = 0.0;
	  currentText.bold = false;
	  currentText.align = Paint.Align.LEFT;
	  currentText.shapeRotation = 0.0;
	  currentText.shapeRotationDegrees = 0;
	  currentText.originX = 16;
	  currentText.originY = engine.getImage().getHeight() / 4 +
		currentText.textSize;
	  currentText.order = nextLayerOrder();
	}

	/**
	 * Highest order among committed texts plus one; 0 when none. Gaps stay: orders 0 and 3 give 4.
	 */
	private int nextLayerOrder() {
	  int maxOrder = -1;
	  if (textItems.size() > 0) {
		for (TextStyle textStyle : (ArrayList<TextStyle>)textItems) {
		  maxOrder = (textStyle.order > maxOrder) ?
			textStyle.order : maxOrder;
		}
	  }
	  return maxOrder + 1;
	}

	/**
	 * LEFT maps to 0, CENTER to 1 and RIGHT to 2; any other value falls back to 0.
	 */
	private int alignmentIndex(TextStyle textStyle) {
	  int alignIndex = 0;
	  if (textStyle.align != Paint.Align.LEFT) {
		if (textStyle.align == Paint.Align.CENTER) {
		  alignIndex = 1;
		} else {
		  if (textStyle.align == Paint.Align.RIGHT) {
			alignIndex = 2;
		  }
		}
	  }
	  return alignIndex;
	}

	/**
	 * Maps a font file name to its index for activity.selectedFont; unknown names give 10.
	 */
	private int fontIndexOf(TextStyle textStyle) {
	  int fontIndex = 0;
	  if (textStyle.fontName.equals("default")) {
		fontIndex = 0;
	  } else {
		if (textStyle.fontName.equals("agency_fb.ttf")) {
		  fontIndex = 1;
		} else {
		  if (textStyle.fontName.equals("capsmall.ttf")) {
			fontIndex = 2;
		  } else {
			if (textStyle.fontName.equals("comic_neue_sans.ttf")) {
			  fontIndex = 3;
			} else {
			  if (textStyle.fontName.equals("digital.ttf")) {
				fontIndex = 4;
			  } else {
				if (textStyle.fontName.equals("english.ttf")) {
				  fontIndex = 5;
				} else {
				  if (textStyle.fontName.equals("forced_square.ttf")) {
					fontIndex = 6;
				  } else {
					if (textStyle.fontName.equals("fancy_card.ttf")) {
					  fontIndex = 7;
					} else {
					  if (textStyle.fontName.equals("tribal.ttf")) {
						fontIndex = 8;
					  } else {
						if (textStyle.fontName.equals("we_are_in_love.ttf")) {
						  fontIndex = 9;
						} else {
						  fontIndex = 10;
						}
					  }
					}
				  }
				}
			  }
			}
		  }
		}
	  }
	  return fontIndex;
	}

	/**
	 * "default" means the system typeface (null). Other names reuse a typeface already loaded by a
	 * committed text, or load fonts/<name> from the assets. A load failure falls back to default.
	 */
	public void setFontName(String fontName) {
	  currentText.fontName = fontName;
	  if (fontName.equals("default")) {
		currentText.typeface = null;
	  } else {
		Typeface cachedTypeface = findCachedTypeface(fontName);
		if (cachedTypeface == null) {
		  try {
			  currentText.typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + fontName);
		  } catch (Exception e) {
			  currentText.fontName = "default";
			  currentText.typeface = null;
		  }
		} else {
		  currentText.typeface = cachedTypeface;
		}
	  }
	}

	/**
	 * First committed text with the same font name supplies its typeface.
	 */
	private Typeface findCachedTypeface(String fontName) {
	  for (TextStyle textStyle : (ArrayList<TextStyle>)textItems) {
		if (textStyle.fontName.equals(fontName)) {
		  return textStyle.typeface;
		}
	  }
	  return null;
	}

	/**
	 * Appends a copy, so it draws on top, and links the shape to that copy. currentText is then
	 * freed: order -1 enables New Text, and no lines and no shape stop it being drawn. The overlay
	 * and list mode are turned off.
	 */
	public void commitCurrentText() {
	  TextStyle committed = new TextStyle();
	  committed.copyFrom(currentText);
	  textItems.add(committed);
	  if (currentText.shape != null) {
		currentText.shape.text = committed;
	  }
	  currentText.order = -1;
	  currentText.lines = new String[0];
	  currentText.shape = null;
	  listMode = false;
	  canvas.drawUi = false;
	}

	/**
	 * Maps the current text's bitmap bounds to the screen overlay. At scale 2, bitmap left 200
	 * becomes destRect.left + 100.
	 */
	private void syncOverlayRect() {
	  float scaleFactor = canvas.sourceRect.height() /
		(canvas.destRect.height() * 1.0F);
	  int left = canvas.destRect.left +
		(int)(currentText.bounds.left / scaleFactor);
	  int top = canvas.destRect.top +
		(int)(currentText.bounds.top / scaleFactor);
	  int right = (int)(currentText.bounds.width() / scaleFactor) + left;
	  int bottom = (int)(currentText.bounds.height() / scaleFactor) + top;
	  editor.selectionRect
		  .set(left, top, right, bottom);
	  int centerX;
	  int centerY;
	  // overrideX -1 means the overlay pivots about the text center; otherwise about the point
	  // fixed at touch-down.
	  if (editor.overrideX == -1) {
		centerX = currentText.bounds.centerX();
		centerY = currentText.bounds.centerY();
	  } else {
		centerX = editor.overrideX;
		centerY = editor.overrideY;
	  }
	  editor.pivotX = (int)(centerX / scaleFactor) +
		canvas.destRect.left;
	  editor.pivotY = (int)(centerY / scaleFactor) +
		canvas.destRect.top;
	  editor.angle = currentText.ownRotationDegrees + currentText.shapeRotationDegrees;
	}

	/**
	 * Runs on every release. It clears button presses and handle, rotation and mode state.
	 */
	private void resetTouchState() {
	  sharePress = 0;
	  saveBtnPress = 0;
	  memeBtnPress = 0;
	  bubbleBtnPress = 0;
	  centerBtnPress = 0;
	  newTextPress = 0;
	  closeBtnPress = 0;
	  deleteBtnPress = 0;
	  borderBtnPress = 0;
	  fillBtnPress = 0;
	  textBtnPress = 0;
	  handleIndex = -1;
	  if (editor.rotating) {
		editor.rotating = false;
	  }
	  dragMode = 0;
	  // A text handle drag left overrideX set; the resize is committed here by re-centering and
	  // re-measuring before the pivot is cleared.
	  if (editor.overrideX != -1 && currentText.lines.length > 0) {
		commitTextTransform();
		editor.measureTextBounds(currentText);
		editor.overrideX = -1;
		editor.overrideY = -1;
	  }
	  editor.guideColor = Color.GREEN;
	}

	@Override
	public void update(float deltaT) {
	  List events = engine.getTouchHandler().drainEvents();
	  engine.getTouchHandler().getEvents();
	  if (state == EditState.Ready) {
		int textHeight;
		// In list mode, the toolbar row follows the text panel: its height minus the margin is
		// scaled into menu coordinates, and gameTop moves below it.
		if (listMode) {
		  textHeight = activity.textPanel.getHeight();
		  textHeight -= activity.marginY;
		  panelOffsetY = (int)(textHeight * activity.scaleY);
		  activity.gameTop = textHeight + activity.gameBottom;
		} else {
		  if (activity.scrollScheduled) {
			activity.scrollListToSelection();
		  }
		}
		for (TouchPoint touchPoint : (List<TouchPoint>)events) {
		  // When one of two pointers lifts, touch-down moves to the other pointer's last position.
		  // dispatchTouch then measures later drags from there, so the text does not jump.
		  if (touchPoint.action == 1) {
			// Lifting out of a two-pointer gesture clears pan offsets so no stale pan is applied.
			if (bothPointersDown) {
			  touchState.panX = 0;
			  touchState.panY = 0;
			}
			if (touchPoint.pointerId == 0) {
			  pointer0Down = false;
			  touchX = touchState.x2;
			  touchY = touchState.y2;
			} else {
			  pointer1Down = false;
			  touchX = touchState.x1;
			  touchY = touchState.y1;
			}
		  } else {
			if (touchPoint.action == 0) {
			  if (touchPoint.pointerId == 0) {
				pointer0Down = true;
			  } else {
				pointer1Down = true;
			  }
			}
		  }
		  bothPointersDown = pointer0Down && pointer1Down;
		  // A shape handle drag still running when a second finger lands is finished first, at the
		  // first pointer's position.
		  if (bothPointersDown) {
			if (handleIndex != -1) {
			  finishHandleDrag(touchState.x1, touchState.y1);
			  handleIndex = -1;
			}
			onPointerTouch(touchPoint);
		  } else {
			dispatchTouch(touchPoint);
		  }
		}
		// Zoom starts only after the pinch baseline has settled. Otherwise the view pans, and
		// while nothing is being edited the default text spot follows the moved view.
		if (bothPointersDown) {
		   if (tapCount > 2) {
			 touchState.zoom(engine);
		   }
		} else {
		   touchState.pan(engine);
		   if (currentText.lines.length == 0 && currentText.shape == null) {
			 setDefaultTextPlacement();
		   }
		}
		tapElapsed += deltaT;
		// Dash pattern cycles through 0, 1 and 2, eight steps per unit of tapElapsed; 0.5 gives 4
		// % 3 = 1.
		editor.dashIndex = (int)(tapElapsed * 8.0F % 3.0F);
	  } else  if (state == EditState.Menu) {
		for (TouchPoint touchPoint : (List<TouchPoint>)events) {
		  onMenuTouch(touchPoint);
		}
	  } else {
	    if (state == EditState.Pending) {
		  // Each branch below runs once, then state returns to Ready. Code 1 commits the text in
		  // progress.
		  if (pendingAction == 1) {
		    busy = false;
		    commitCurrentText();
			activity.hideInputs();
		  } else if (pendingAction == 2) {
		    busy = false;
			// Code 2 with a shape: the empty text gets one empty line and becomes code 1. The
			// return keeps state Pending, so the next frame commits it. Without a shape, the text
			// is discarded by freeing its order.
			if (currentText.shape != null) {
			  currentText.lines = new String[] { ""};
			  editor.measureTextBounds(currentText);
			  pendingAction = 1;
			  return;
			}
			currentText.order = -1;
			activity.hideInputs();
		  } else if (pendingAction == 3) {
		    busy = false;
		    // Code 3 on a shape asks for a delete confirmation and remembers the shape. A plain
		    // text is discarded at once.
		    if (currentText.shape != null) {
			  activity.postDeleteDialog();
			  pendingLayer = currentText.shape;
		    } else {
			  currentText.shape = null;
			  currentText.lines = new String[0];
			  currentText.order = -1;
			  listMode = false;
			  canvas.drawUi = false;
			  activity.hideInputs();
		    }
		  } else if (pendingAction == 4) {
			// Code 4 clears the typed lines and leaves list mode; code 5 loads the typed text, one
			// line per newline, and shows it with its overlay.
			currentText.lines = new String[0];
			busy = true;
			listMode = false;
			canvas.drawUi = false;
			dirty = true;
		  } else if (pendingAction == 5) {
		 	currentText.lines = AddTextToPhoto.typedText.split("\n");
			listMode = true;
			busy = false;
			editor.activeText = currentText;
			canvas.drawUi = true;
			dirty = true;
			editor.measureTextBounds(currentText);
			if (currentText.shape != null) {
			  followLayerCenter(currentText);
			}
			if (canvas.drawUi) {
			  syncOverlayRect();
			}
		  } else if (pendingAction >= 100) {
			// New shape: half the canvas width in bitmap pixels, at least 64, centered under the
			// screen center. A 720 px wide canvas at scale 2 gives 720. The center is clamped so
			// the shape's top-left stays at or beyond 0.
			int canvasWidth = canvas.getWidth();
			int canvasHeight = canvas.getHeight();
			scale = canvas.sourceRect.height() / (canvas.destRect.height() * 1.0F);
			int layerSize = (int)(canvasWidth / 2 * scale);
			if (layerSize < 64) {
			  layerSize = 64;
			}
			int layerX = (int)((canvasWidth / 2 - canvas.destRect.left) * scale);
			int layerY = (int)((canvasHeight / 2 - canvas.destRect.top) * scale);
			layerX = (layerX < layerSize / 2) ? (layerSize / 2) : layerX;
			layerY = (layerY < layerSize / 2) ? (layerSize / 2) : layerY;
			int layerTypeParam = pendingAction - 100;
			ShapeItem shape = createLayerOfType(layerTypeParam, layerX, layerY, layerSize);
			// Types outside 1 to 20 give null, so nothing is added.
			if (shape != null) {
			  layers.add(shape);
			  if (nextLayerOrder() == 0) {
				initDefaultText();
			  } else {
				prepareBlankText();
			  }
			  int layerIdx = layers.size() - 1;
			  editor.activeLayer = (ShapeItem)layers.get(layerIdx);
			  currentText.shape = editor.activeLayer;
			  currentText.shapeRotationDegrees = currentText.shape.rotationDegrees;
			  currentText.align = Paint.Align.CENTER;
			  editor.activeLayer.applyTextDefaults(currentText);
			  activity.selectedAlign = alignmentIndex(currentText);
			  activity.selectedFont = fontIndexOf(currentText);
			  activity.selectedSize = sizeToProgress(currentText);
			  activity.showInputPanel();
			  saved = false;
			  // adCounter starts at 1, so every second shape added feeds maybeShowAd.
			  if (adCounter % 2 == 0) {
				maybeShowAd();
			  }
			  ++adCounter;
			}
		  } else if (pendingAction == 10) {
			editor.activeLayer.outlineColor = pendingValue;
			saved = false;
		  } else if (pendingAction == 11) {
			editor.activeLayer.fillColor = pendingValue;
			saved = false;
		  } else if (pendingAction == 12) {
			// The text in progress is committed first, so the shape's text is in textItems when
			// removeLayer looks it up.
			if (pendingLayer != null) {
			  commitCurrentText();
			  activity.hideInputs();
			  removeLayer(pendingLayer);
			  pendingLayer = null;
			} else {
			  removeSelectedText();
			}
			saved = false;
		  } else if (pendingAction == 13) {
			pendingLayer = null;
		  }
		  state = EditState.Ready;
	    } else if (state == EditState.Finishing) {
		  // Leaving is set before the bitmaps are recycled, so later frames skip this branch; the
		  // screen is then replaced by the menu.
		  activity.hideTextEditor();
		  state = EditState.Leaving;
		  canvas.clearBackground = true;
		  canvas.drawBuffer = false;
		  canvas.drawUi = false;
		  activity.scratchBitmap.recycle();
		  engine.getImage().recycle();
		  engine.setScreen(new MenuScreen(engine));
		}
	  }
	}

	/**
	 * Maps type numbers 1 to 20 to shape classes, all built at the same center and size.
	 */
	private ShapeItem createLayerOfType(int layerType, int centerX, int centerY, int size) {
	  ShapeItem shape = null;
	  if (layerType == 1) {
		shape = new CalloutArcShape(editor, centerX, centerY, size);
	  } else if (layerType == 2) {
		shape = new BubbleShape(editor, centerX, centerY, size);
	  } else if (layerType == 3) {
		shape = new FreeformShape(editor, centerX, centerY, size);
	  } else if (layerType == 4) {
		shape = new RoundedShape(editor, centerX, centerY, size);
	  } else if (layerType == 5) {
		shape = new SpeechBubble(editor, centerX, centerY, size);
	  } else if (layerType == 6) {
		shape = new RectShape(editor, centerX, centerY, size);
	  } else if (layerType == 7) {
		shape = new TriangleShape(editor, centerX, centerY, size);
	  } else if (layerType == 8) {
		shape = new RoundRectShape(editor, centerX, centerY, size);
	  } else if (layerType == 9) {
		shape = new OvalShape(editor, centerX, centerY, size);
	  } else if (layerType == 10) {
		shape = new PolygonShape(editor, centerX, centerY, size);
	  } else if (layerType == 11) {
		shape = new StarShape(editor, centerX, centerY, size);
	  } else if (layerType == 12) {
		shape = new RoundedStarShape(editor, centerX, centerY, size);
	  } else if (layerType == 13) {
		shape = new ArrowBoxShape(editor, centerX, centerY, size);
	  } else if (layerType == 14) {
		shape = new CornerShape(editor, centerX, centerY, size);
	  } else if (layerType == 15) {
		shape = new RoundedCalloutShape(editor, centerX, centerY, size);
	  } else if (layerType == 16) {
		shape = new CalloutShape2(editor, centerX, centerY, size);
	  } else if (layerType == 17) {
		shape = new FlowerShape(editor, centerX, centerY, size);
	  } else if (layerType == 18) {
		shape = new IconShapeLeft(editor, centerX, centerY, size);
	  } else if (layerType == 19) {
		shape = new IconShapeRight(editor, centerX, centerY, size);
	  } else if (layerType == 20) {
		shape = new CalloutShape(editor, centerX, centerY, size);
	  }
	  return shape;
	}

	@Override
	public void render(float deltaT) {
	  // Ready and Menu draw the scene and toolbar; Saving draws only the overlay; other states
	  // draw nothing.
	  if (state == EditState.Ready) {
		renderTextItems();
		drawToolbar();
	  } else {
		if (state == EditState.Menu) {
		  renderTextItems();
		  drawToolbar();
		} else if (state == EditState.Saving) {
		  drawSavingOverlay();
		}
	  }
	}

	private void drawSavingOverlay() {
	  Painter painter = engine.getGraphics();
	  painter.fillColor(1727987865, true);
	  // The same label is drawn black one pixel lower and right, then white, giving a drop shadow.
	  painter
	      .drawCenteredText(engine.getString(R.string.saving),
					    0, 481, 351, 471,
					    Color.BLACK, 22, true);
	  painter
	      .drawCenteredText(engine.getString(R.string.saving),
					    0, 480, 350, 470, Color.WHITE, 22, true);
	}

	private void drawToolbar() {
	  Painter painter = engine.getGraphics();
	  painter.fillColor(1727987865, true);
	  // Alpha 64 dims a button that cannot arm: New Text while a text is in progress, and Save
	  // when already saved.
	  int newTextAlpha = currentText.order == -1 ? 255 : 64;
	  painter.drawImage(EditorStyles.buttons,
					 newTextPress + 55, newTextPress + 645, 0, 0, 70, 70, newTextAlpha, true);
	  painter.drawImage(EditorStyles.buttons,
					 bubbleBtnPress + 130, bubbleBtnPress + 645, 70, 0, 70, 70, 255, true);
	  painter.drawImage(EditorStyles.buttons,
					 memeBtnPress + 205, memeBtnPress + 645, 70, 140, 70, 70, 255, true);
	  int saveAlpha = saved ? 64 : 255;
	  painter.drawImage(EditorStyles.buttons,
					 saveBtnPress + 280, saveBtnPress + 645, 70, 70, 70, 70, saveAlpha, true);
	  painter.drawImage(EditorStyles.buttons,
					 sharePress + 355, sharePress + 645, 0, 140, 70, 70, 255, true);
	  // A selected shape shows the top row from the second sheet; otherwise list mode shows its
	  // row at panelOffsetY.
	  if (hasSelection) {
		painter.drawImage(EditorStyles.buttons2,
					   textBtnPress + 17, textBtnPress + 2, 0, 140, 70, 70, 255, true);
		painter.drawImage(EditorStyles.buttons2,
					   centerBtnPress + 92, centerBtnPress + 2, 0, 0, 70, 70, 255, true);
		painter.drawImage(EditorStyles.buttons2,
					   borderBtnPress + 167, borderBtnPress + 2, 70, 0, 70, 70, 255, true);
		painter.drawImage(EditorStyles.buttons2,
					   fillBtnPress + 242, fillBtnPress + 2, 0, 70, 70, 70, 255, true);
		painter.drawImage(EditorStyles.buttons2,
					   deleteBtnPress + 317, deleteBtnPress + 2, 70, 140, 70, 70, 255, true);
		painter.drawImage(EditorStyles.buttons2,
					   closeBtnPress + 392, closeBtnPress + 2, 70, 70, 70, 70, 255, true);
	  } else {
		if (listMode) {
		  painter.drawImage(EditorStyles.buttons,
						 textBtnPress + 17, panelOffsetY + textBtnPress, 0, 350, 70, 70, 255, true);
		  painter.drawImage(EditorStyles.buttons,
						 centerBtnPress + 92, panelOffsetY + centerBtnPress, 70,
						 350, 70, 70, 255, true);
		  painter.drawImage(EditorStyles.buttons,
						 borderBtnPress + 167, panelOffsetY + borderBtnPress, 70, 210,
						 70, 70, 255, true);
		  painter.drawImage(EditorStyles.buttons,
						 fillBtnPress + 242, panelOffsetY + fillBtnPress, 0, 210, 70, 70,
						 255, true);
		  painter.drawImage(EditorStyles.buttons,
						 deleteBtnPress + 317, panelOffsetY + deleteBtnPress, 0, 280, 70, 70,
						 255, true);
		  painter.drawImage(EditorStyles.buttons,
						 closeBtnPress + 392, panelOffsetY + closeBtnPress, 70, 280, 70, 70,
						 255, true);
		}
	  }
	}

	/**
	 * Saves first if there is no current file. If saving fails it returns without sharing;
	 * otherwise it sends the file as a share intent through a chooser.
	 */
	private void shareImage() {
	  if (!saved || savedPath == null) {
		saveImageToGallery(false);
	  }
	  if (!saved) {
		return;
	  }
	  File imageFile = new File(savedPath);
	  Intent shareIntent = new Intent("android.intent.action.SEND");
	  shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(imageFile));
	  shareIntent.setType("image/*");
	  activity.startActivity(Intent.createChooser(shareIntent, engine.getString(R.string.sharewith)));
	}

	/**
	 * Writes the buffer to a folder under public Pictures as PNG when the source mime type
	 * contains png or forcePng is set, else JPEG at quality 90. The name carries a day-to-second
	 * stamp, so two saves in the same second produce the same name.
	 */
	private void saveImageToGallery(boolean forcePng) {
	  File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	  picturesDir.mkdirs();
	  File appDir = new File(picturesDir.getPath()+ "/" + "AddTextToPhoto");
	  appDir.mkdirs();
	  Calendar calendar = Calendar.getInstance();
	  String dateStamp = calendar.get(Calendar.DATE) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(
	      Calendar.YEAR) + "-" + calendar.get(Calendar.HOUR_OF_DAY) + "-" + calendar.get(Calendar.MINUTE) + "-" + calendar
		  .get(Calendar.SECOND);
	  Bitmap outputBitmap = canvas.buffer;
	  // saved turns true once the file is written, so a failed write leaves it false.
	  saved = false;
	  FileOutputStream fileOut = null;
	  try {
		File outputFile;
		String fileName;
		if (((AddTextToPhoto)engine).mimeType.contains("png") || forcePng) {
			String extension = ".png";
			fileName = "AddTextToPhoto" + "(" + dateStamp + ")" + extension;
			outputFile = new File(appDir, fileName);
			savedPath = outputFile.getPath();
			fileOut = new FileOutputStream(outputFile);
			outputBitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOut);
		} else {
			String extension = ".jpg";
			fileName = "AddTextToPhoto" + "(" + dateStamp + ")" + extension;
			outputFile = new File(appDir, fileName);
			savedPath = outputFile.getPath();
			fileOut = new FileOutputStream(outputFile);
			outputBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOut);
		}
		fileOut.flush();
		fileOut.close();
		saved = true;
		// The file is then added to the MediaStore and announced to the media scanner so galleries
		// list it.
		ContentValues values = new ContentValues();
		values.put("title", fileName);
		values.put("description", "AddTextToPhoto");
		values.put("datetaken", dateStamp);
		values.put("bucket_id", Integer.valueOf(outputFile.toString().toLowerCase(Locale.US).hashCode()));
		values.put("bucket_display_name", outputFile.getName().toLowerCase(Locale.US));
		values.put("_data", outputFile.getAbsolutePath());
		((AddTextToPhoto)engine).getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Uri fileUri = Uri.fromFile(outputFile);
		((AddTextToPhoto)engine)
	        .sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
	  } catch (Exception e) {
	    // A failed save is only logged. The stream is closed, and saved stays false unless the
	    // file was written before the MediaStore record failed.
	    e.printStackTrace();
	    if (fileOut != null) {
	      try {
	        fileOut.close();
	      } catch (IOException closeError) {
	      }
	    }
	  }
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

	@Override
	public boolean handleBackPressed() {
	  // Back is always consumed. It first closes panels if an exit is pending, then drops a shape
	  // selection. With nothing made it leaves at once; otherwise it asks for exit confirmation.
	  if (exitRequested) {
		activity.hidePanels();
	  } else {
		if (hasSelection) {
		  hasSelection = false;
		  canvas.drawScene = false;
		  handleIndex = -1;
		  selectedIndex = -1;
		} else {
		  if (textItems.size() <= 0 && currentText.lines.length <= 0) {
		    state = EditState.Finishing;
		  } else {
		    state = EditState.Leaving;
		    activity.postExitDialog();
		  }
		}
	  }
	  return true;
	}

	/**
	 * Extra handle hit size in pixels, from 0 up to handleSize, growing with the target's
	 * on-screen size.
	 */
	public int computeScaledHandleSize() {
	  float interpolation = 1.0F;
	  int screenWidth = canvas.getWidth();
	  float widthFactor = 0.0F;
	  if (canvas.drawScene) {
		float scaleRatio = canvas.destRect.height() /
		  (canvas.sourceRect.height() * 1.0F);
		int left = (int)(canvas.destRect.left +
						 editor.activeLayer.pathBounds.left * scaleRatio);
		int top = (int)(canvas.destRect.top +
						editor.activeLayer.pathBounds.top * scaleRatio);
		int left2 = (int)(editor.activeLayer.pathBounds.width() *
						  scaleRatio) + left;
		int top2 = (int)(scaleRatio *
						 editor.activeLayer.pathBounds.height()) + top;
		// For a selected shape the ratio min(width, 2 x height) / screen width is raised to the
		// fourth power, and for text only squared. Above 1 the full handleSize applies. A 360x100
		// text on a 720 px screen gives (200/720)^2 = 0.077, so 4 px with a 64 px handle. With
		// neither shown the extra is 0.
		float sizeFactor = (float)Math.pow(Math.min(Math.abs(left2 - left),
							   Math.abs(top2 - top) * 2) / (screenWidth * 1.0F), 2.0);
		widthFactor = sizeFactor * sizeFactor;
		if (!(widthFactor > 1.0F)) {
		  interpolation = widthFactor;
		}
	  } else if (canvas.drawUi) {
		widthFactor = (float)Math.pow(
			Math.min(editor.selectionRect.width(),
					 editor.selectionRect.height() * 2) /
			(screenWidth * 1.0F),
			2.0);
		if (!(widthFactor > 1.0F)) {
		  interpolation = widthFactor;
		}
	  } else {
		interpolation = widthFactor;
	  }
	  return (int)(interpolation * handleSize);
	}

	/**
	 * Turns a font size into a slider position with steps that coarsen as size grows: 1 per unit
	 * up to 20, then 1 per 2 up to 50, 1 per 5 up to 100, 1 per 10 up to 500, then 1 per 20, minus
	 * 6. For example 80 gives 35 + 6 - 6 = 35 and 300 gives 65 - 6 = 59.
	 */
	private int sizeToProgress(TextStyle textStyle) {
	  int calculatedSize = textStyle.textSize;
	  if (calculatedSize > 20) {
		if (calculatedSize <= 50) {
		  int delta = calculatedSize - 20;
		  calculatedSize = 20 + delta / 2;
		} else {
		  if (calculatedSize <= 100) {
			int delta = calculatedSize - 50;
			calculatedSize = 35 + delta / 5;
		  } else {
			if (calculatedSize <= 500) {
			  int delta = calculatedSize - 100;
			  calculatedSize = 45 + delta / 10;
			} else {
			  int delta = calculatedSize - 500;
			  calculatedSize = 85 + delta / 20;
			}
		  }
		}
	  }
	  return calculatedSize - 6;
	}

	// Replaces the generated bars with a black bar and text at the top and at the bottom.
	private void addTwoTextLayers() {
		int screenWidth = engine.getImage().getWidth();
		int screenHeight = engine.getImage().getHeight();
		// Bars are 15% of the image height and their text 80% of the bar: a 1000 px tall image
		// gives 150 px bars with 120 px text.
		int barHeight = (int)(screenHeight * 0.15F);
		if (hasSelection) {
		  hasSelection = false;
		  canvas.drawScene = false;
		  handleIndex = -1;
		  selectedIndex = -1;
		}
		if (currentText.lines.length > 0) {
		  commitCurrentText();
		  activity.hideInputs();
		} else {
		  if (currentText.shape != null) {
			currentText.lines = new String[] { ""};
			editor.measureTextBounds(currentText);
			commitCurrentText();
			activity.hideInputs();
		  } else {
			currentText.order = -1;
		  }
		}
		// Every layer whose text is bold is removed. The scan restarts after each removal because
		// removeLayer shifts the indexes.
		boolean removed = true;
		while (removed) {
		  removed = false;
		  for (int i = 0; i < layers.size(); ++i) {
			ShapeItem existing = (ShapeItem)layers.get(i);
			if (existing.text != null && existing.text.bold) {
			  removeLayer(existing);
			  removed = true;
			  break;
			}
		  }
		}
		RectShape topBar = new RectShape(editor, 0, 0, 400);
		topBar.fillColor = Color.BLACK;
		layers.add(topBar);
		if (nextLayerOrder() == 0) {
		  initDefaultText();
		} else {
		  prepareBlankText();
		}
		int topLayerIndex = layers.size() - 1;
		editor.activeLayer = (ShapeItem)layers.get(topLayerIndex);
		currentText.shape = editor.activeLayer;
		editor.activeLayer.applyTextDefaults(currentText);
		currentText.lines = new String[] { "Text 1"};
		currentText.textColor = Color.WHITE;
		currentText.textSize = (int)(barHeight * 0.8F);
		currentText.bold = true;
		editor.measureTextBounds(currentText);
		activity.showInputPanel();
		editor.measureTextBounds(currentText);
		commitCurrentText();
		activity.hideInputs();
		// Bounds are set after the commit because followLayerCenter reads topBar.text, which
		// commitCurrentText links.
		topBar.setBounds(0, 0, screenWidth, barHeight);
		followLayerCenter(topBar.text);
		RectShape bottomBar = new RectShape(editor, 0, 0, 400);
		bottomBar.fillColor = Color.BLACK;
		layers.add(bottomBar);
		if (nextLayerOrder() == 0) {
		  initDefaultText();
		} else {
		  prepareBlankText();
		}
		int bottomLayerIndex = layers.size() - 1;
		editor.activeLayer = (ShapeItem)layers.get(bottomLayerIndex);
		currentText.shape = editor.activeLayer;
		editor.activeLayer.applyTextDefaults(currentText);
		currentText.lines = new String[] { "Text 2"};
		currentText.textColor = Color.WHITE;
		currentText.textSize = (int)(barHeight * 0.8F);
		currentText.bold = true;
		editor.measureTextBounds(currentText);
		editor.measureTextBounds(currentText);
		commitCurrentText();
		// The bottom bar spans the last barHeight rows and is bounded after its commit, for the
		// same reason as the top bar.
		bottomBar.setBounds(0, screenHeight - barHeight, screenWidth, screenHeight);
		followLayerCenter(bottomBar.text);
		saved = false;
	  }

	/**
	 * Places a new text's origin in bitmap pixels: x at a quarter of the canvas width (10 if that
	 * falls left of the image), y below gameTop. With a 720 px canvas, destRect.left 0 and scale
	 * 2, x is 360.
	 */
	private void setDefaultTextPlacement() {
	  int defaultSize = 14;
	  int canvasWidth = canvas.getWidth();
	  scale = canvas.sourceRect.height() /
		(canvas.destRect.height() * 1.0F);
	  int x = (int)((canvasWidth / 4 -
							canvas.destRect.left) *
					scale);
	  int top =
		(int)((activity.gameTop - canvas.destRect.top) *
			  scale);
	  // A gameTop above the image clamps to the image top.
	  top = (top < 0) ? 0 : top;
	  if (x < 0) {
		x = 10;
	  }
	  // The size is 50 dp in bitmap pixels, at least 14. originY is the size plus 16 below the
	  // top.
	  int scaledSize = (int)(activity.dpToPx(50.0F) * scale);
	  if (scaledSize >= 14) {
		defaultSize = scaledSize;
	  }
	  int y = defaultSize + 16 + top;
	  currentText.textSize = defaultSize;
	  currentText.originX = x;
	  currentText.originY = y;
	}
}
