/*
 * Wins two boards and checks the prize, unlock mask, money, best times and the saved record. The
 * second win is the Temple, level 5, which opens once all five locations are marked and leads to
 * the ending story. The winAndCollect helper clears the board and waits until the result screen
 * shows the prize before taking it.
 */
import com.mg.base.canvas.GameScreen;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WinTest extends PhoneHarness {

	/** Clears the board, OK on it, and OK on the result screen once it shows the prize. */
	static void winAndCollect() {
		clearBoard();
		press(LEFT_SOFT);
		waitStage(13);
		// The prize is 10000 less 1000 per minute: three minutes pay 7000.
		waitFor(() -> screen.prizeMoney == 10000 - screen.minutes * 1000, "the prize to show");
		press(LEFT_SOFT);
	}

	@Test
	public void clearedBoardPaysTheListsTheTimeAndTheLastLocationEndsTheStory() throws Exception {
		toMap();
		go();
		// At ten ticks a second, 1800 ticks make three minutes.
		GameScreen.frameTicks += 1800; // three minutes on the Hotel
		waitFor(() -> screen.minutes == 3, "three minutes");
		winAndCollect();
		assertTrue(screen.finished);
		// Digit 1 is set, which marks level 1.
		assertEquals("Diana's own Hotel is marked when won", 10, screen.unlockMask);
		waitStage(4);
		assertEquals(2000 + 7000, screen.money);
		// The time packs level 1 as 10000 plus 3 minutes as 300 plus the seconds.
		int hotelTime = 10000 + 300 + screen.seconds;
		assertEquals(hotelTime, screen.bestTimes[0]);
		assertEquals(0, screen.highlightRank);
		assertEquals(String.valueOf(hotelTime), storedRecord()[40]);
		press(LEFT_SOFT);
		waitStage(8);

		screen.unlockMask = 11111; // as a saved game with the five locations cleared
		// With all five digits set, RIGHT twice goes 1 to 0 to 5, the Temple.
		press(RIGHT, RIGHT);
		assertEquals(5, screen.destinationLevel);
		go();
		winAndCollect();
		waitStage(4);
		// The Temple is won at 0 minutes, so it pays the full 10000 on top of 9000.
		assertEquals(9000 + 10000, screen.money);
		assertEquals("the faster Temple goes first", 0, screen.highlightRank);
		assertEquals(5, screen.bestTimes[0] / 10000);
		assertEquals(hotelTime, screen.bestTimes[1]);
		assertEquals(String.valueOf(hotelTime), storedRecord()[41]);
		// Field 39 becomes "0" after the Temple is won.
		assertEquals("Kapov is playable from now on", "0", storedRecord()[39]);

		press(LEFT_SOFT);
		waitStage(2);
		assertArrayEquals("the ending", new int[] { 0, 1, 2, 3 }, screen.questionOrder);
		waitFor(() -> GameData.storyTexts[0].equals(screen.fullText), "the ending's first line");
	}
}
