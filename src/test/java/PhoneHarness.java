import com.mg.base.canvas.CanvasRegistry;

import java.util.function.BooleanSupplier;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Starts GameBase the way the phone does, in headless MicroEmulator sharing this
 * test's classes, and presses keys on the game's canvas. Surefire gives every
 * test class a JVM of its own, so each class plays a freshly started game.
 */
public abstract class PhoneHarness {

	/**
	 * The soft keys are -6 and -7. The other codes are the characters '2', '4', '5', '6' and '8'
	 * of the number pad.
	 */
	static final int LEFT_SOFT = -6;
	static final int RIGHT_SOFT = -7;
	static final int UP = 50;
	static final int LEFT = 52;
	static final int FIRE = 53;
	static final int RIGHT = 54;
	static final int DOWN = 56;

	static PuzzleGameScreen screen;

	@Before
	public void startPhone() {
		// The screen is static, so the game starts only once in each JVM.
		if (screen == null) {
			// The system class loader lets the game and this test see the same static fields.
			Headless.main(new String[] { "--usesystemclassloader", "GameBase" });
			screen = (PuzzleGameScreen) CanvasRegistry.currentScreen;
			// Stage 14 is the language screen, where every test class begins.
			waitStage(14);
		}
	}

	/** Presses each key once the screen takes keys again: no transition, 300 ms since the last. */
	static void press(int... keyCodes) {
		for (int keyCode : keyCodes) {
			// 320 ms leaves a margin over the 300 ms the screen waits between keys.
			waitFor(() -> !screen.transitioning && System.currentTimeMillis() - screen.lastInputTime > 320,
					"the screen to take keys");
			CanvasRegistry.currentCanvas.keyPressed(keyCode);
		}
	}

	static void repeat(int keyCode, int times) {
		for (int i = 0; i < times; i++) {
			press(keyCode);
		}
	}

	static void waitStage(int stage) {
		// The stage number can change before its transition is over, so this waits for both.
		waitFor(() -> GameData.currentStage == stage && !screen.transitioning, "stage " + stage);
	}

	static void waitFor(BooleanSupplier condition, String what) {
		// A wait can last at most 30 s, checked every 20 ms. A timeout names the stage it was
		// stuck in.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what + " (stage " + GameData.currentStage + ")");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// The interrupt is rethrown unchecked so that the wait needs no throws clause.
				throw new RuntimeException(e);
			}
		}
	}

	/** The game's record as the record store holds it, split into its fields. */
	static String[] storedRecord() throws Exception {
		// The store is opened without creating it, and record 1 holds the whole game record.
		RecordStore store = RecordStore.openRecordStore("i", false);
		String[] fields = screen.splitRecord(new String(store.getRecord(1)));
		store.closeRecordStore();
		return fields;
	}

	/** Opens the menu of the screen shown, moves in it and takes the item reached. */
	static void menu(int... moves) {
		press(LEFT_SOFT);
		press(moves);
		press(LEFT_SOFT);
	}

	/** English, past the splash, and the first key on the title screen. */
	static void toTitle() {
		press(LEFT_SOFT);
		waitStage(10);
		// The first key on the title only ends "Press a key".
		press(FIRE);
	}

	/** New game from the title: the character screen, Diana preselected. */
	static void newGame() {
		toTitle();
		menu();
		waitStage(7);
	}

	/** Diana on the world map, at her own Hotel. */
	static void toMap() {
		newGame();
		press(LEFT_SOFT);
		waitStage(8);
	}

	/** Go from the map, past the story if one runs, OK on the intro: the board. */
	static void go() {
		menu();
		waitStage(11);
		if (screen.screenMode == 0) {
			press(LEFT_SOFT);
		}
		press(LEFT_SOFT);
		waitStage(12);
	}

	static int top(int col, int row) {
		// An empty cell's height of -1 would index outside the stack, so callers check the height
		// first.
		return PuzzleGameScreen.tileStack[col][row][PuzzleGameScreen.stackHeight[col][row]];
	}

	/** Moves the board cursor onto the cell by keys, the short way round, and presses fire. */
	static void pick(int col, int row) {
		// This is the distance rightward, wrapping over 8 columns, and more than 4 goes left
		// instead. From column 0 to column 6 is 6, so it presses left twice.
		int right = (col - screen.cursorCol + 8) % 8;
		repeat(right <= 4 ? RIGHT : LEFT, right <= 4 ? right : 8 - right);
		int down = (row - screen.cursorRow + 8) % 8;
		repeat(down <= 4 ? DOWN : UP, down <= 4 ? down : 8 - down);
		press(FIRE);
	}

	/** Makes the tops of the first column's rows 2 and 3, free on the board's edge, one type. */
	static void pairOnFirstColumn() {
		int first = top(0, 2);
		if (top(0, 3) / 4 != first / 4) {
			// The type's four tiles are numbered type * 4 to type * 4 + 3, so this picks another
			// tile of first's type. If first is 13, it picks 12 + 2 = 14.
			screen.swapTiles(first / 4 * 4 + (first % 4 + 1) % 4, top(0, 3));
		}
	}

	/** Takes every tile but the two off the board, top first, as a match does (popTile, removeTile). */
	static void keepOnly(int first, int second) {
		for (int col = 0; col < 8; col++) {
			for (int row = 0; row < 8; row++) {
				// The emptiness check has to come before top(), which cannot read an empty cell.
				while (PuzzleGameScreen.stackHeight[col][row] >= 0 && top(col, row) != first
						&& top(col, row) != second) {
					int tile = top(col, row);
					screen.popTile(tile);
					screen.removeTile(tile);
				}
			}
		}
		// Tiles taken off directly still need the board drawn again.
		screen.boardDirty = true;
	}

	/** Leaves one matching pair, both at the bottom of their stacks, alone on the board and plays it by keys. */
	static void clearBoard() {
		int first = -1;
		int second = -1;
		for (int tile = 0; tile < PuzzleGameScreen.tileCount && second < 0; tile++) {
			// Only used tiles at level 0, the bottom of a stack, count. A tile of a different type
			// replaces first.
			if (PuzzleGameScreen.tileUsed[tile] && PuzzleGameScreen.tileLevel[tile] == 0) {
				if (first >= 0 && first / 4 == tile / 4) {
					second = tile;
				} else {
					first = tile;
				}
			}
		}
		keepOnly(first, second);
		pick(PuzzleGameScreen.tileCol[first], PuzzleGameScreen.tileRow[first]);
		pick(PuzzleGameScreen.tileCol[second], PuzzleGameScreen.tileRow[second]);
		// finished is set once the last pair goes.
		waitFor(() -> screen.finished, "the board to be cleared");
	}
}
