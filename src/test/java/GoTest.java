/*
 * Follows a location from the map through story, intro, board, result and records back to the map,
 * checking that only the first visit tells the story. Stage 11 shows the story (screenMode 0) or
 * the intro (screenMode 1). Stage 12 is the board, and clearBoard with OK presses walks through
 * stages 13, 4 and 8.
 */
import com.mg.base.canvas.CanvasRegistry;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GoTest extends PhoneHarness {

	@Test
	public void newLocationTellsItsStoryThenTheIntroAndOkBuildsTheBoard() {
		toMap();
		press(RIGHT);
		menu();
		waitStage(11);
		assertEquals("a new location opens on its story", 0, screen.screenMode);
		// These are storyTexts indexes, shown in this order; the first, 10, must appear as
		// fullText.
		assertArrayEquals(new int[] { 10, 11, 12, 13, 5, 14 }, screen.questionOrder);
		assertTrue("visiting marks the location", screen.isUnlockBitSet(screen.unlockMask, 0));
		waitFor(() -> GameData.storyTexts[10].equals(screen.fullText), "the first line of the story");
		int fire = CanvasRegistry.currentCanvas.getKeyCode(Canvas.FIRE);
		// Fast reveal lasts only while FIRE is held: each press turns it on, and each release
		// turns it off.
		for (int time = 0; time < 2; time++) {
			press(fire);
			assertTrue(screen.fastReveal);
			CanvasRegistry.currentCanvas.keyReleased(fire);
			assertFalse("each release ends the fast reveal", screen.fastReveal);
		}
		press(FIRE);
		waitFor(() -> screen.screenMode == 1, "the story to end on the intro");
		// Index 6 is one past the last of the six story lines.
		assertEquals(6, screen.questionIndex);

		press(LEFT_SOFT);
		waitStage(12);
		assertEquals(136, screen.placedCount);
		int stacked = 0;
		for (int col = 0; col < 8; col++) {
			for (int row = 0; row < 8; row++) {
				// A cell's height is its top index, so adding one counts its tiles and an empty
				// cell (-1) adds nothing.
				stacked += PuzzleGameScreen.stackHeight[col][row] + 1;
			}
		}
		assertEquals("the Aquarium layout's tiles", 136, stacked);

		clearBoard();
		press(LEFT_SOFT);
		waitStage(13);
		press(LEFT_SOFT);
		waitStage(4);
		press(LEFT_SOFT);
		waitStage(8);
		menu();
		waitStage(11);
		// The unlock bit set on the first visit makes stage 11 open in intro mode.
		assertEquals("a location already visited goes straight to the intro", 1, screen.screenMode);
	}
}
