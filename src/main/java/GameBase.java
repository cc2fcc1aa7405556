/*
 * Runs the MIDlet lifecycle for the puzzle game. The first startApp creates the CanvasRegistry,
 * stores this MIDlet and its Display in static fields, builds the canvas and game screen, then
 * clears needsInit so later calls take the resume path. A resume fetches the Display again and
 * clears the paused flag, and when currentStage is 12 it also redraws the board. pauseApp sets
 * paused and stops sound. shutdown reaches the MIDlet through the static registry field.
 */
import com.mg.base.canvas.CanvasRegistry;
import com.mg.base.canvas.ScreenCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameBase extends MIDlet {

    CanvasRegistry canvasRegistry;
    /**
     * Cleared after the first startApp, so any later startApp resumes instead of rebuilding the
     * canvas and screens.
     */
    public static boolean needsInit = true;


    public void startApp() {
        if (needsInit) {
            canvasRegistry = new CanvasRegistry();
            CanvasRegistry.midlet = this;
            CanvasRegistry.display = Display.getDisplay(this);

            initScreens();

            needsInit = false;
            GameData.paused = false;
            PuzzleGameScreen.sceneReady = false;
            PuzzleGameScreen.menuRedrawPending = true;
        } else {
            if (GameData.currentStage == 12) {
                ((PuzzleGameScreen)CanvasRegistry.currentScreen).redrawBoard();
                PuzzleGameScreen.sceneReady = true;
                PuzzleGameScreen.menuRedrawPending = true;
                ((PuzzleGameScreen)CanvasRegistry.currentScreen).boardDirty = true;
            }

            CanvasRegistry.display = Display.getDisplay(this);
            GameData.paused = false;
        }
    }


    public void pauseApp() {
        GameData.paused = true;
        PuzzleGameScreen.soundPlayer.stopAll();
    }


    public void destroyApp(boolean unconditional) {
        if (CanvasRegistry.currentCanvas != null) {
            CanvasRegistry.currentCanvas.stop();
        }
    }


    /**
     * Any exception is swallowed, so a null registry midlet just ends the call quietly.
     */
    public static void shutdown() {
        try {
            GameBase app = (GameBase) CanvasRegistry.midlet;
            app.destroyApp(true);
            app.notifyDestroyed();
            PuzzleGameScreen.soundPlayer.stopAll();
            CanvasRegistry.midlet = null;
        } catch (Exception ignored) {
        }
    }


    /**
     * Shows and starts the canvas loop before a screen is attached; this works because
     * ScreenCanvas.update skips the screen while it is null.
     */
    public void initScreens() {
        CanvasRegistry.currentCanvas = new ScreenCanvas();
        CanvasRegistry.display.setCurrent(CanvasRegistry.currentCanvas);
        CanvasRegistry.currentCanvas.start();

        PuzzleGameScreen gameScreen = new PuzzleGameScreen();
        CanvasRegistry.currentScreen = gameScreen;
        CanvasRegistry.currentCanvas.setScreen(gameScreen);
    }
}
