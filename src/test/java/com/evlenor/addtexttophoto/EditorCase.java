/*
 * Gives each test its own AppDriver. A test must call open before using screen or activity,
 * because both stay null until then.
 */
package com.evlenor.addtexttophoto;

/** The start of the editor tests: the app with a 400 x 300 photo opened in the editor. */
abstract class EditorCase {
	final AppDriver app = new AppDriver();
	TextEditScreen screen;
	AddTextToPhoto activity;

	void open() throws Exception {
		screen = app.openPhoto(400, 300);
		activity = app.activity;
	}
}
