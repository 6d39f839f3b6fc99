package com.evlenor.addtexttophoto;

import com.pellania.graphics.Engine;

public class TextPlacer {
	int x1 = 0;
	int y1 = 0;
	int x2 = 0;
	int y2 = 0;
	int startDistance = 0;
	int newX = 0;
	int newY = 0;
	int startWidth = 0;
	int currentDistance = 0;
	int panX = 0;
	int panY = 0;
	int textLeft = 0; 
	int textTop = 0; 
	
	public void pan(Engine engine) {
		// Uses textLeft and textTop stored by zoom, so zoom must run first.
		newX = textLeft + panX;
		newY = textTop + panY;
		((AddTextToPhoto)engine).gameView.setDestPosition(newX, newY);
	}
	public void zoom(Engine engine) {
		// currentDistance 50, startDistance 100 and startWidth 400 give width 200. A startDistance
		// of 0 casts an infinity or NaN to Integer.MAX_VALUE or 0.
		int width = (int)( currentDistance / (startDistance*1.0f) * startWidth );
		int centerX = x1 + (x2 - x1)/2;
		int centerY = y1 + (y2 - y1)/2;
        ((AddTextToPhoto)engine).gameView.resizeDest(centerX, centerY, width);
		textLeft = ((AddTextToPhoto)engine).gameView.destRect.left;
		textTop = ((AddTextToPhoto)engine).gameView.destRect.top;
	}
	public int pointerDistance() {
		return (int)Math.sqrt(Math.pow((x2 - x1), 2) + Math.pow((y2 - y1), 2));
	}
}
