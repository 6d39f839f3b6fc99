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
		assertEquals(490, EditorStyles.defaultStyle1.getHeight());
		assertEquals(210, EditorStyles.defaultStyle2.getHeight());
		assertEquals(270, EditorStyles.defaultStyle3.getWidth());
		assertEquals(32, EditorStyles.defaultStyle4.getWidth());
		assertEquals(110, EditorStyles.defaultStyle5.getWidth());
		assertEquals(32, EditorStyles.defaultStyle6.getWidth());
		assertNotNull(EditorStyles.defaultStyle7);
	}
}
