/*
 * Validates the number in the properties dialog when OK is tapped and applies it to the active
 * shape. The text is cut at the first '.' or ',' and parsed, and unparsable text becomes
 * Integer.MIN_VALUE. A value in range is written to the shape and the dialog closes. Otherwise the
 * field shows an error giving the range and the dialog stays open.
 */
package com.evlenor.addtexttophoto;

import android.view.View;

class SidesInputValidator implements View.OnClickListener {
    final PolygonMenuShowListener owner;

    SidesInputValidator(PolygonMenuShowListener shower){
        owner = shower;
    }

    @Override
    public void onClick(View v) {
        String sidesStr = owner.text.getText().toString();
        // This drops any decimal part, so '5.7' becomes 5 and '3,9' becomes 3. '.5' leaves an
        // empty string, which fails to parse.
        if(sidesStr.contains(".")) sidesStr = sidesStr.substring(0, sidesStr.indexOf("."));
        if(sidesStr.contains(",")) sidesStr = sidesStr.substring(0, sidesStr.indexOf(","));
        int sides;
        try {
            sides = Integer.valueOf(sidesStr);
        } catch (NumberFormatException e) {
            // empty or non-numeric input ends up in the range error below
            sides = Integer.MIN_VALUE;
        }
        // Side-count shapes must exceed 2, so 3 is the lowest value accepted.
        int minsides = 2;
        ShapeItem shapeItem = ((TextEditScreen)owner.owner.photo.currentScreen).editor.activeLayer;
        // Corner shapes accept anything above -1, so 0 is the lowest. A value above half the
        // bounds width is clamped to it: 80 on a 100-wide shape becomes 50.
        if(shapeItem instanceof SpeechBubble || shapeItem instanceof RoundedCalloutShape
                || shapeItem instanceof RoundRectShape) {
            minsides = -1;
            if (sides > shapeItem.bounds.width() / 2f) sides = (int) (shapeItem.bounds.width() / 2f);
        }
        // The upper limit of 1000 is exclusive for both kinds of shape.
        if(sides > minsides && sides < 1000){
            if (shapeItem != null) {
                if (shapeItem instanceof PolygonShape) {
                    ((PolygonShape) shapeItem).setSides(sides);
                } else if (shapeItem instanceof StarShape) {
                    ((StarShape) shapeItem).setSides(sides);
                } else if (shapeItem instanceof RoundedStarShape) {
                    ((RoundedStarShape) shapeItem).setSides(sides);
                } else if (shapeItem instanceof RoundRectShape) {
                    ((RoundRectShape) shapeItem).setCornerRadius(sides);
                } else if (shapeItem instanceof SpeechBubble) {
                    ((SpeechBubble) shapeItem).setCornerRatio((float) sides);
                } else if (shapeItem instanceof RoundedCalloutShape) {
                    ((RoundedCalloutShape) shapeItem).setCornerSize((float) sides);
                }
            }
            owner.dialog.dismiss();
        }else{
            String title;
            if(shapeItem instanceof RoundRectShape
                    || shapeItem instanceof SpeechBubble
                    || shapeItem instanceof RoundedCalloutShape) {
                title = owner.owner.photo.getResources().getString(R.string.corner_radius);
            } else title = owner.owner.photo.getResources().getString(R.string.sides);
            // The error shows minsides, the label and the upper limit, for example 2, then the
            // sides string, then 1000.
            owner.text.setError(minsides + " < " + title + " < 1000");
        }
    }
}
