/*
 * Plays a board by key presses and checks what it draws and how it answers. The test checks that
 * the back buffer's face colour depends only on tile type, which is the tile number divided by
 * four. A free pair must go and a blocked tile must be refused, whether it is the first pick or
 * the second. The helpers lastSound and sound compare the sound player's current player with the
 * player kept for an action by identity. The board ends when the tick counter is pushed past the
 * time limit.
 */
import com.mg.base.canvas.GameScreen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

public class BoardTest extends PhoneHarness {

	static Object lastSound() {
		return PuzzleGameScreen.soundPlayer.currentPlayer;
	}

	static Object sound(int action) {
		return PuzzleGameScreen.soundPlayer.players[action];
	}

	/** The colour of the face on top of a cell, as the board's buffer holds it. */
	static int face(int col, int row) {
		// Reads one pixel 10 px into the cell and 2 px below its raised top; each level of height
		// lifts the face by tileDepth.
		int[] pixel = new int[1];
		screen.backBuffer.getRGB(pixel, 0, 1, GameData.boardOriginX + col * GameData.tileWidth + 10, GameData.boardOriginY
				+ row * GameData.tileHeight - PuzzleGameScreen.stackHeight[col][row] * GameData.tileDepth + 2, 1, 1);
		// The mask drops the alpha byte, leaving only RGB.
		return pixel[0] & 0xffffff;
	}

	@Test
	public void tilesShowTheirTypeFreePairGoesBlockedTileIsRefusedAndTenMinutesEndTheGame() {
		toMap();
		go();
		assertEquals(136, screen.placedCount);
		waitFor(() -> !screen.boardDirty, "the board to be drawn");
		Map<Integer, Integer> colours = new HashMap<>();
		for (int cell = 0; cell < 64; cell++) {
			// The 64 cells are split as an 8x8 grid, with col = cell / 8 and row = cell % 8.
			int col = cell / 8;
			int row = cell % 8;
			if (PuzzleGameScreen.stackHeight[col][row] >= 0) {
				int colour = face(col, row);
				// The first face seen for a type is stored, and every later top of that type must
				// show the same colour.
				assertEquals("one type, one face", colour, (int) colours.computeIfAbsent(top(col, row) / 4, type -> colour));
			}
		}
		assertEquals("each type a face of its own", colours.size(), new HashSet<>(colours.values()).size());

		pairOnFirstColumn();
		int first = top(0, 2);
		pick(0, 2);
		assertEquals(2, screen.moveState);
		pick(0, 3);
		// Removing the pair takes placedCount from 136 to 134.
		waitFor(() -> screen.placedCount == 134, "the pair to go");
		assertEquals(1, PuzzleGameScreen.stackHeight[0][2]);
		assertEquals(1, PuzzleGameScreen.stackHeight[0][3]);
		assertFalse(PuzzleGameScreen.tileUsed[first]);

		// This pick is refused with the cancel sound, and moveState falls back to 0.
		pick(2, 2); // hemmed in on all four sides
		assertSame(sound(PuzzleGameScreen.SOUND_CANCEL), lastSound());
		waitFor(() -> screen.moveState == 0, "the refusal to show");
		pick(0, 4);
		assertEquals(2, screen.moveState);
		assertSame(sound(PuzzleGameScreen.SOUND_CONFIRM), lastSound());
		pick(2, 2);
		assertSame("a blocked second tile is refused too", sound(PuzzleGameScreen.SOUND_CANCEL), lastSound());
		waitFor(() -> screen.moveState == 0, "the refusal to show");
		assertEquals(134, screen.placedCount);

		// The tests count ten ticks to a second, so 6000 ticks make ten minutes, and the minutes
		// field then reads 10.
		GameScreen.frameTicks += 6000; // ten minutes of frames
		waitFor(() -> screen.timeUp, "time to run out");
		assertEquals(10, screen.minutes);
		// After time runs out, the left soft key leads to stage 10.
		press(LEFT_SOFT);
		waitStage(10);
	}
}
