package com.mg.base.canvas;

import javax.microedition.lcdui.Graphics;

/**
 * Base for screens driven by ScreenCanvas. Every hook is a no-op, so a subclass overrides only
 * what it uses.
 */
public abstract class GameScreen {

    /** Free-running frame counter (incremented every game loop tick). */
    public static int frameTicks = 0;

    /** Called every game loop tick for logic updates. */
    public void update() {
    }

    /** Called every frame for rendering to the offscreen buffer. */
    public void draw(Graphics g) {
    }

    /** Called when a key press is held (auto-repeat). */
    public void onKeyRepeated(int keyCode) {
    }

    /** Called when a key is first pressed. */
    public void onKeyPressed(int keyCode, int gameAction) {
    }

    /** Called when a key is released. */
    public void onKeyReleased(int keyCode, int gameAction) {
    }
}
