import com.mg.base.canvas.CanvasRegistry;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Starts GameBase the way the phone does, in headless MicroEmulator sharing this
 * test's classes, and presses keys on the game's canvas. Surefire gives every
 * test class a JVM of its own, so each test starts a freshly loaded game.
 */
public abstract class PhoneHarness {

	static final int LEFT_SOFT = -6;
	static final int RIGHT_SOFT = -7;
	static final int UP = 50;
	static final int LEFT = 52;
	static final int FIRE = 53;
	static final int RIGHT = 54;
	static final int DOWN = 56;

	PuzzleGameScreen screen;

	@Before
	public void startPhone() {
		Headless.main(new String[] { "--usesystemclassloader", "GameBase" });
		screen = (PuzzleGameScreen) CanvasRegistry.currentScreen;
		waitStage(14);
	}

	/** Presses a key once the screen takes keys again: no transition, 300 ms since the last. */
	void press(int... keyCodes) {
		for (int keyCode : keyCodes) {
			waitFor(() -> !screen.transitioning && System.currentTimeMillis() - screen.lastInputTime > 320,
					"the screen to take keys");
			CanvasRegistry.currentCanvas.keyPressed(keyCode);
		}
	}

	void waitStage(int stage) {
		waitFor(() -> GameData.currentStage == stage && !screen.transitioning, "stage " + stage);
	}

	static void waitFor(BooleanSupplier condition, String what) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what + " (stage " + GameData.currentStage + ")");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
