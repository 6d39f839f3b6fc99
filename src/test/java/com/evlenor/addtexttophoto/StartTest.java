/*
 * Starts the app through AppDriver and checks the menu is the screen shown once loading ends. The
 * loaded bitmaps are checked by one known width or height each, and the click sound must be set.
 */
package com.evlenor.addtexttophoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: its loading screen loads the art and the click, then the menu shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startLoadsTheAssetsAndShowsTheMenu() {
		AddTextToPhoto activity = new AppDriver().start();
		assertTrue(activity.getScreen() instanceof MenuScreen);
		assertEquals(490, EditorStyles.buttons.getHeight());
		assertEquals(210, EditorStyles.buttons2.getHeight());
		assertEquals(270, EditorStyles.buttonBackground.getWidth());
		assertEquals(32, EditorStyles.rotateIcon.getWidth());
		assertEquals(110, EditorStyles.miniIcons.getWidth());
		assertEquals(32, EditorStyles.menuIcon.getWidth());
		assertNotNull(EditorStyles.click);
	}
}
