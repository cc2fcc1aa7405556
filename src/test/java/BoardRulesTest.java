/*
 * Checks board, sprite, unlock-mask, record and ranking rules by calling the game screen's methods
 * directly, while the running game waits on its language screen. Every test shares the one static
 * screen from PhoneHarness, so each board test first calls emptyBoard to drop tiles left by
 * earlier tests. Tiles go onto cells with pushTile(tile, col, row) and come off with popTile then
 * removeTile, in that order, as a match does. The win helper writes ten stored times into
 * recordData fields 40 to 49, plays a won Aquarium through the result screen and reads back
 * highlightRank.
 */
import com.mg.image.motorola_midp20_LG.SpriteManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on, on the running game's screen while it waits on the language screen. */
public class BoardRulesTest extends PhoneHarness {

	/**
	 * Resets the tiles and then clears the stacks, so the test starts from an empty board.
	 */
	static void emptyBoard() {
		screen.resetTiles();
		screen.clearStacks();
	}

	@Test
	public void tileFreedomAtTheBoardEdgesAndAfterPops() {
		emptyBoard();
		screen.pushTile(0, 0, 0);
		// Tile 1 goes beside tile 0 at the same height, so one side of tile 0 is blocked.
		screen.pushTile(1, 1, 0);
		assertFalse("nothing beyond the board's first column", PuzzleGameScreen.linkedUp[0]);
		assertTrue("a neighbour as high blocks", PuzzleGameScreen.linkedDown[0]);
		assertTrue(PuzzleGameScreen.linkedUp[1]);
		// Tile 2 sits alone in the far corner, where the board edge gives it no neighbour on
		// either side.
		screen.pushTile(2, 7, 7);
		assertFalse(PuzzleGameScreen.linkedDown[2] || PuzzleGameScreen.linkedRight[2]);
		// The neighbour is popped and then removed, the same order keepOnly uses for a match.
		screen.popTile(1);
		screen.removeTile(1);
		assertFalse("popping the neighbour frees the side", PuzzleGameScreen.linkedDown[0]);

		// a tile uncovered after its neighbour went: free towards the now empty cell
		emptyBoard();
		// Tile 13 at (3,3) gets a tile on each side and tile 15 on top of it; popping 14 at (4,3)
		// and then 15 leaves 13 uncovered next to an empty cell.
		screen.pushTile(10, 2, 3);
		screen.pushTile(11, 3, 2);
		screen.pushTile(12, 3, 4);
		screen.pushTile(13, 3, 3);
		screen.pushTile(14, 4, 3);
		screen.pushTile(15, 3, 3);
		screen.popTile(14);
		screen.removeTile(14);
		screen.popTile(15);
		screen.removeTile(15);
		assertFalse(PuzzleGameScreen.linkedDown[13]);
		screen.cursorCol = 3;
		screen.cursorRow = 3;
		// A moveState of 0 means nothing is picked, and the assertion expects 2 once selectTile
		// takes a free tile at the cursor.
		screen.moveState = 0;
		screen.selectTile();
		assertEquals("picked", 2, screen.moveState);
	}

	@Test
	public void shotgunLeavesATileWhoseTargetStackIsFull() {
		emptyBoard();
		// Fills (5,2) to the limit; stackHeight holds the index of the top tile, so N tiles read
		// as N - 1 and an empty cell reads -1.
		for (int tile = 0; tile < PuzzleGameScreen.maxStackHeight; tile++) {
			screen.pushTile(tile, 5, 2);
		}
		screen.pushTile(20, 3, 2);
		screen.pushTile(21, 3, 3);
		screen.pushTile(22, 4, 2); // the third tile taken flies to the third target, (5, 2)
		// Tool 1 fires the shotgun at the 2x2 block whose corner is the cursor (3,2).
		screen.toolIndex = 1;
		screen.cursorCol = 3;
		screen.cursorRow = 2;
		screen.useTool();
		// Tile 20 flies from (3,2) to (3,1), while 22 stays at (4,2) because its target is full
		// and that stack's height is unchanged.
		assertEquals(20, top(3, 1));
		assertEquals(PuzzleGameScreen.maxStackHeight - 1, PuzzleGameScreen.stackHeight[5][2]);
		assertEquals(22, top(4, 2));
	}

	@Test
	public void spriteGroupsAreFoundByTheirSlotAndALateSpriteLoads() {
		SpriteManager sprites = new SpriteManager();
		// The sprite loaded from "/a" becomes the only frame of the group in slot 5.
		sprites.defineGroup(5, new int[] { sprites.loadSprite("/a", 0) });
		assertEquals(SpriteManager.successCode, sprites.prepareStage(5));
		// This sprite is registered only after the stage was prepared, and ensureLoaded must still
		// load it before it joins the group.
		int late = sprites.loadSprite("/m", 0);
		assertTrue("registered after the stage", sprites.ensureLoaded(late));
		sprites.setGroupFrame(5, 0, late);
		assertEquals(SpriteManager.successCode, sprites.prepareStage(5));
	}

	@Test
	public void unlockMaskKeepsOneDecimalDigitPerLocation() {
		// Location n adds 10^n: location 1 gives 10, and adding location 5 gives 10 + 100000 =
		// 100010.
		int mask = screen.setUnlockBit(0, 1);
		assertEquals(10, mask);
		mask = screen.setUnlockBit(mask, 5);
		assertEquals(100010, mask);
		assertTrue(screen.isUnlockBitSet(mask, 1));
		assertTrue(screen.isUnlockBitSet(mask, 5));
		assertFalse(screen.isUnlockBitSet(mask, 0));
		assertFalse(screen.isUnlockBitSet(mask, 2));
		// Digit 1 of 100 is 0, so location 1 reads as unset even though a higher digit is set.
		assertFalse("a higher digit does not count for a lower one", screen.isUnlockBitSet(100, 1));
	}

	@Test
	public void splitRecordReadsTheStoredLayout() throws Exception {
		// The stored record splits into 50 fields, with volume at 9, vibration at 19 and pattern
		// at 29.
		String[] fields = storedRecord();
		assertEquals(50, fields.length);
		assertEquals("-1", fields[0]);
		assertEquals("volume", "2", fields[9]);
		assertEquals("vibration", "2", fields[19]);
		assertEquals("pattern", "0", fields[29]);
	}

	/** Wins Aquarium in the given time with the stored ten best times and returns where it ranked. */
	static int win(int minutes, int seconds, int... stored) {
		for (int rank = 0; rank < 10; rank++) {
			// Ranks without a stored time are filled with "-1".
			screen.recordData[40 + rank] = rank < stored.length ? String.valueOf(stored[rank]) : "-1";
		}
		// Level 0 is Aquarium; screenMode 2 with the left soft key takes the result and ranks the
		// time.
		screen.destinationLevel = 0;
		screen.minutes = minutes;
		screen.seconds = seconds;
		screen.screenMode = 2;
		screen.handleLocationKey(LEFT_SOFT, 0);
		waitFor(() -> !screen.transitioning, "the result to be taken");
		return screen.highlightRank;
	}

	@Test
	public void bestTimeGoesInAtTheFirstAndLastPlace() throws Exception {
		int[] nine = { 10105, 20200, 30300, 40400, 50500, 10600, 20700, 30800, 40900 };
		// Clearing highlightRank first means a rank left over from an earlier run cannot satisfy
		// the checks.
		screen.highlightRank = -1;
		// Times pack level*10000 + minutes*100 + seconds, so 1:04 at Aquarium is 104; it ranks
		// ahead of 10105, a 1:05 at level 1, which shows the ranking compares the time part.
		assertEquals(0, win(1, 4, nine));
		assertEquals(104, screen.bestTimes[0]);
		assertEquals(10105, screen.bestTimes[1]);
		assertEquals(40900, screen.bestTimes[9]);

		// 9:00 ties the stored 40900, goes in after it at rank 9, and pushes 10959 (9:59) off the
		// list.
		assertEquals("a time equal to the ninth goes after it", 9, win(9, 0, 10105, 20200, 30300, 40400,
				50500, 10600, 20700, 30800, 40900, 10959));
		assertEquals(900, screen.bestTimes[9]);
		assertEquals(40900, screen.bestTimes[8]);
		assertEquals("saved", "900", storedRecord()[49]);

		screen.highlightRank = -1;
		// 9:30 packs to 930, which is slower than all ten stored times, so nothing is inserted and
		// 901 stays last.
		win(9, 30, 104, 200, 300, 400, 500, 600, 700, 800, 900, 901);
		assertEquals("slower than all ten: not listed", -1, screen.highlightRank);
		assertEquals(901, screen.bestTimes[9]);
	}
}
