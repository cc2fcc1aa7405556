/*
 * Changes volume and pattern on the options screen and checks that OK saves them to the record
 * store and that loadRecords reads them back. The test also checks the volume passed to the sound
 * players.
 */
import com.mg.sound.SoundEffectPlayer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OptionsTest extends PhoneHarness {

	@Test
	public void volumeAndPatternChangeAreSavedWithOkAndReadBack() throws Exception {
		// The later options code must cope with this player-less slot 7.
		PuzzleGameScreen.soundPlayer.loadSound(7, 0); // a sound slot that holds no player
		toTitle();
		menu(DOWN, DOWN);
		waitStage(3);
		assertEquals(2, screen.volume);
		// From 2, four RIGHT presses would reach 6, but the volume is clamped at 5.
		press(RIGHT, RIGHT, RIGHT, RIGHT);
		assertEquals("the volume stops at 5", 5, screen.volume);
		press(LEFT);
		// DOWN from row 0 skips row 1 and lands on row 2, which shows that row's hint.
		press(DOWN);
		assertEquals("the vibration row is passed over", 2, screen.menuSelection);
		assertEquals(GameData.optionHints[2], screen.fullText);
		press(RIGHT);
		// One RIGHT on the pattern row sets themeOffset to 36.
		assertEquals(36, PuzzleGameScreen.themeOffset);
		press(UP);
		assertEquals(0, screen.menuSelection);

		press(LEFT_SOFT);
		waitStage(10);
		// The player volume is 20 times the setting: 4 becomes 80.
		assertEquals("the players get the new volume", 80, SoundEffectPlayer.volume);
		String[] fields = storedRecord();
		assertEquals("4", fields[9]);
		assertEquals("36", fields[29]);

		// The fields are overwritten with other values, so only loadRecords can bring back 4 and
		// 36.
		screen.volume = 1;
		PuzzleGameScreen.themeOffset = 0;
		screen.loadRecords();
		assertEquals(4, screen.volume);
		assertEquals(36, PuzzleGameScreen.themeOffset);
	}
}
