/*
 * Connects the LoopCanvas frame loop to one GameScreen. Each tick, update calls the screen's
 * update, clears inputBlocked, and advances the shared frame counter. render passes the offscreen
 * Graphics to the screen's draw method. Key events become game actions and go to the screen, and
 * guard flags block a nested dispatch while one is still running.
 */
package com.mg.base.canvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ScreenCanvas extends LoopCanvas {

    /** The currently active game screen. */
    GameScreen screen;

    /** When true, key presses are ignored; cleared after each screen update. */
    public static boolean inputBlocked = false;

    /** Release event guard (debounce flag). */
    private boolean releaseGuard = false;

    /** Repeat event guard (debounce flag, shared by press and repeat). */
    private boolean repeatGuard = false;

    public void setScreen(GameScreen s) {
        this.screen = s;
    }

    public void update() {
        if (screen != null) {
            screen.update();
            // The block is lifted only after a screen has updated; with no screen set,
            // inputBlocked stays as it is.
            inputBlocked = false;
        }
        GameScreen.frameTicks++;
        // Keeps the counter within 0..59999: at 59999 the increment gives 60000, which resets to
        // 0.
        if (GameScreen.frameTicks >= 60000)
            GameScreen.frameTicks = 0;
    }

    public void render(Graphics g) {
        if (screen != null)
            screen.draw(g);
    }

    public void keyReleased(int keyCode) {
        int gameAction = this.getGameAction(keyCode);
        if (!releaseGuard) {
            releaseGuard = true;
            if (screen != null) {
                screen.onKeyReleased(keyCode, gameAction);
            }
        }
        releaseGuard = false;
    }

    public void keyRepeated(int keyCode) {
        if (!repeatGuard) {
            repeatGuard = true;
            if (screen != null)
                screen.onKeyRepeated(keyCode);
        }
        repeatGuard = false;
    }

    public void keyPressed(int keyCode) {
        // Returns before the key is mapped, so any press between setting the flag and the next
        // screen update is dropped.
        if (inputBlocked)
            return;

        // The keypad cases below replace the device mapping; for example, KEY_NUM5 always becomes
        // FIRE.
        int gameAction = this.getGameAction(keyCode);

        // Map the numeric keypad to game actions.
        switch (keyCode) {
            case Canvas.KEY_NUM2: // '2' → up
                gameAction = Canvas.UP;
                break;
            case Canvas.KEY_NUM4: // '4' → left
                gameAction = Canvas.LEFT;
                break;
            case Canvas.KEY_NUM5: // '5' → select/fire
                gameAction = Canvas.FIRE;
                break;
            case Canvas.KEY_NUM6: // '6' → right
                gameAction = Canvas.RIGHT;
                break;
            case Canvas.KEY_NUM8: // '8' → down
                gameAction = Canvas.DOWN;
                break;
        }

        // repeatGuard is shared with keyRepeated and cleared after each dispatch, so it skips only
        // a press that arrives while a press or repeat is still being handled.
        if (!repeatGuard) {
            repeatGuard = true;
            if (screen != null)
                screen.onKeyPressed(keyCode, gameAction);
        }
        repeatGuard = false;
    }
}
