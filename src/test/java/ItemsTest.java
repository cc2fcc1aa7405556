import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ItemsTest extends PhoneHarness {

	/** Opens Items from the board's menu, moves to the tool and takes it. */
	static void useFromPanel(int tool) {
		menu();
		assertEquals("the Items panel", 1, screen.subState);
		// This only steps right, wrapping over the five tools. From tool 4 to tool 0 takes one
		// step.
		repeat(RIGHT, (tool - screen.toolIndex + 5) % 5);
		press(LEFT_SOFT);
	}

	static void waitToolDone() {
		waitFor(() -> screen.subState == 0, "the tool to be done");
	}

	@Test
	public void eachToolDoesItsWorkOnTheBoardAndIsUsedUp() {
		toMap();
		// The shop starts on tool 0. It buys tools 0, 1 and 4 on top of Diana's 0, 0, 3, 4, 0.
		menu(DOWN); // the shop: a handgun, a shotgun and a blanket beside Diana's gloves and eye drops
		waitStage(9);
		press(FIRE, RIGHT, FIRE, RIGHT, RIGHT, RIGHT, FIRE, RIGHT_SOFT);
		waitStage(8);
		assertArrayEquals(new int[] { 1, 1, 3, 4, 1 }, screen.itemCounts);
		go();

		useFromPanel(0); // handgun: top and bottom of a stack change places
		int topTile = top(2, 0);
		// Index 0 of a stack is its bottom tile.
		int bottomTile = PuzzleGameScreen.tileStack[2][0][0];
		pick(2, 0);
		assertEquals(bottomTile, top(2, 0));
		assertEquals(topTile, PuzzleGameScreen.tileStack[2][0][0]);
		waitToolDone();

		useFromPanel(1); // shotgun: the tops of the 2x2 block at the cursor fly out round it
		int[] blockTops = { top(3, 2), top(3, 3), top(4, 2), top(4, 3) };
		pick(3, 2);
		assertArrayEquals(blockTops, new int[] { top(3, 1), top(4, 1), top(5, 2), top(5, 3) });
		assertEquals("two passes take two layers", 1, PuzzleGameScreen.stackHeight[3][2]);
		// The shotgun moves tiles but takes none off the board.
		assertEquals(136, screen.placedCount);
		waitToolDone();

		useFromPanel(2); // glove: two tiles change places
		int firstTile = top(6, 2);
		int secondTile = top(6, 4);
		pick(6, 2);
		pick(6, 4);
		assertEquals(secondTile, top(6, 2));
		assertEquals(firstTile, top(6, 4));
		waitToolDone();

		pairOnFirstColumn();
		useFromPanel(3); // eye drops: a free pair is shown
		// hintCells holds two tile numbers of one type, each on top of its stack.
		assertNotNull(screen.hintCells);
		assertEquals(screen.hintCells[0] / 4, screen.hintCells[1] / 4);
		for (int tile : screen.hintCells) {
			assertEquals(tile, top(PuzzleGameScreen.tileCol[tile], PuzzleGameScreen.tileRow[tile]));
		}
		// FIRE clears the hint.
		press(FIRE);
		assertNull(screen.hintCells);
		waitToolDone();

		// The heights and tops are saved before the blanket so that both can be compared
		// afterwards.
		int[][] heights = new int[8][];
		int[][] tops = new int[8][8];
		for (int col = 0; col < 8; col++) {
			heights[col] = PuzzleGameScreen.stackHeight[col].clone();
			for (int row = 0; row < 8; row++) {
				tops[col][row] = heights[col][row] < 0 ? -1 : top(col, row);
			}
		}
		useFromPanel(4); // blanket: a new deal on the same stacks
		boolean redealt = false;
		for (int col = 0; col < 8; col++) {
			assertArrayEquals(heights[col], PuzzleGameScreen.stackHeight[col]);
			for (int row = 0; row < 8; row++) {
				redealt |= heights[col][row] >= 0 && tops[col][row] != top(col, row);
			}
		}
		assertEquals(136, screen.placedCount);
		assertTrue(redealt);
		press(FIRE);
		waitToolDone();
		// Each of the five tools was used once: 1, 1, 3, 4, 1 became 0, 0, 2, 3, 0.
		assertArrayEquals(new int[] { 0, 0, 2, 3, 0 }, screen.itemCounts);

		useFromPanel(4); // none left
		assertEquals("the panel stays open", 1, screen.subState);
		assertArrayEquals(new int[] { 0, 0, 2, 3, 0 }, screen.itemCounts);
		press(RIGHT_SOFT);
		assertEquals(0, screen.subState);

		int left = top(0, 6); // two stacks at the far ends with tops of two types: no pair
		int right = top(7, 2);
		// This walks down column 7 until its top is of a different type from the left tile.
		for (int row = 3; right / 4 == left / 4; row++) {
			right = top(7, row);
		}
		keepOnly(left, right);
		useFromPanel(3);
		assertNull("eye drops report none", screen.hintCells);
		// Eye drops that find no pair are not used up.
		assertEquals(2, screen.itemCounts[3]);
	}
}
