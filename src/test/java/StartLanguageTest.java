/*
 * Moves through the three languages on the start screen, wrapping at both ends. It checks that OK
 * loads the chosen language's texts before the splash.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartLanguageTest extends PhoneHarness {

	@Test
	public void languageScreenMovesAndOkLoadsThatLanguageThenTheSplash() {
		assertEquals("the phone's en-GB-CN locale preselects English", 1, GameData.languageId);
		// From 1, DOWN gives 2, and DOWN again wraps to 0.
		press(DOWN);
		assertEquals(2, GameData.languageId);
		press(DOWN);
		assertEquals("down wraps to the first language", 0, GameData.languageId);
		press(UP);
		assertEquals("up wraps back to the last", 2, GameData.languageId);
		press(UP);
		assertEquals(1, GameData.languageId);

		press(LEFT_SOFT);
		waitStage(0);
		// OK keeps English (1), and its level and menu texts are loaded.
		assertEquals(1, GameData.languageId);
		assertEquals("Aquarium", GameData.levelTitles[0]);
		assertEquals("New game", GameData.menuLabels[0]);
	}
}
