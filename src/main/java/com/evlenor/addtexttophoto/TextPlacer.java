package com.evlenor.addtexttophoto;

import com.pellania.graphics.Engine;

public class TextPlacer {
	int startX = 0;
	int startY = 0;
	int endX = 0;
	int endY = 0;
	int baseWidth = 0;
	int newX = 0;
	int newY = 0;
	int maxValue = 0;
	int seekValue = 0;
	int offsetX = 0;
	int offsetY = 0;
	int textLeft = 0; 
	int textTop = 0; 
	
	public void moveTextTo(Engine engine) {
		// Uses textLeft and textTop stored by placeText, so placeText must run first.
		newX = textLeft + offsetX;
		newY = textTop + offsetY;
		((AddTextToPhoto)engine).textShape.rotateToward(newX, newY);
	}
	public void placeText(Engine engine) {
		// seekValue 50, baseWidth 100 and maxValue 400 give width 200. A baseWidth of 0 casts an
		// infinity or NaN to Integer.MAX_VALUE or 0.
		int width = (int)( seekValue / (baseWidth*1.0f) * maxValue );
		int centerX = startX + (endX - startX)/2;
		int centerY = startY + (endY - startY)/2;
        ((AddTextToPhoto)engine).textShape.setBoundsCentered(centerX, centerY, width);
		textLeft = ((AddTextToPhoto)engine).textShape.placementRect.left;
		textTop = ((AddTextToPhoto)engine).textShape.placementRect.top;
	}
	public int getDistance() {
		return (int)Math.sqrt(Math.pow((endX - startX), 2) + Math.pow((endY - startY), 2));
	}
}
