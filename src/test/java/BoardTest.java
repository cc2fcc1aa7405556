import com.mg.base.canvas.GameScreen;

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

	@Test
	public void freePairGoesBlockedTileIsRefusedAndTenMinutesEndTheGame() {
		toMap();
		go();
		assertEquals(136, screen.placedCount);

		pairOnFirstColumn();
		int first = top(0, 2);
		pick(0, 2);
		assertEquals(2, screen.moveState);
		pick(0, 3);
		waitFor(() -> screen.placedCount == 134, "the pair to go");
		assertEquals(1, PuzzleGameScreen.stackHeight[0][2]);
		assertEquals(1, PuzzleGameScreen.stackHeight[0][3]);
		assertFalse(PuzzleGameScreen.tileUsed[first]);

		pick(2, 2); // hemmed in on all four sides
		assertSame(sound(PuzzleGameScreen.ACTION_RETRY), lastSound());
		waitFor(() -> screen.moveState == 0, "the refusal to show");
		pick(0, 4);
		assertEquals(2, screen.moveState);
		assertSame(sound(PuzzleGameScreen.ACTION_NEXT), lastSound());
		pick(2, 2);
		assertSame("a blocked second tile is refused too", sound(PuzzleGameScreen.ACTION_RETRY), lastSound());
		waitFor(() -> screen.moveState == 0, "the refusal to show");
		assertEquals(134, screen.placedCount);

		GameScreen.frameTicks += 6000; // ten minutes of frames
		waitFor(() -> screen.timeUp, "time to run out");
		assertEquals(10, screen.minutes);
		press(LEFT_SOFT);
		waitStage(10);
	}
}
