package com.evlenor.addtexttophoto;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsMenu() {
		AddTextToPhoto activity = Robolectric.buildActivity(AddTextToPhoto.class).setup().get();
		activity.currentScreen.render(0.016f);
		activity.currentScreen.update(0.016f);
		ShadowLooper.idleMainLooper();
		assertTrue(activity.currentScreen instanceof MenuScreen);
	}
}
