/*
 * Declares the abstract base of every screen, which keeps the Engine given to its constructor in a
 * protected final field for subclasses and leaves every per-frame and lifecycle step to them.
 */
package com.pellania.graphics;

/**
 * One screen of the game. The draw loop calls render and then update every frame; onShow, onHide
 * and onDispose follow the activity's resume, pause and finish. handleBackPressed handles the back
 * key and returns true when the screen dealt with it, false to let the activity finish.
 */
public abstract class Layer {
	protected final Engine engine;

	public Layer(Engine engine) {
		this.engine = engine;
	}

	public abstract void update(float deltaTime);

	public abstract void render(float deltaTime);

	public abstract boolean handleBackPressed();

	public abstract void onShow();

	public abstract void onHide();

	public abstract void onDispose();
}
