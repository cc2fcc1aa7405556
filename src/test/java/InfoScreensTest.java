/*
 * Opens each Information screen from the title menu and checks that its scroll position is held
 * between 0 and the last line. The scrollThrough helper opens the chosen submenu item, tries to
 * scroll past both ends and returns to the title.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class InfoScreensTest extends PhoneHarness {

	/** Opens the screen from Information's submenu and scrolls past both ends of its list. */
	static void scrollThrough(int submenuItem, int stage, int lastLine) {
		// The left soft key opens the menu, three DOWN presses reach Information, and submenuItem
		// further presses choose its entry.
		press(LEFT_SOFT, DOWN, DOWN, DOWN);
		repeat(DOWN, submenuItem);
		press(LEFT_SOFT);
		waitStage(stage);
		// UP at the top leaves listScroll at 0.
		press(UP);
		assertEquals(0, screen.listScroll);
		// One press more than needed proves the scroll stops at lastLine.
		repeat(DOWN, lastLine + 1);
		assertEquals("stops at the last line", lastLine, screen.listScroll);
		press(UP);
		assertEquals(lastLine - 1, screen.listScroll);
		press(LEFT_SOFT);
		waitStage(10);
	}

	@Test
	public void instructionsAboutAndBestRecordsScrollWithinTheirLists() {
		toTitle();
		scrollThrough(0, 1, GameData.tutorialLines.length - 1);
		scrollThrough(1, 2, GameData.creditsLines.length - 1);
		scrollThrough(2, 4, 3);
	}
}
