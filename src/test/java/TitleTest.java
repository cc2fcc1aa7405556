/*
 * Checks the splash to title flow and the title menu's keys. The first key only ends the title's
 * prompt, and the next opens the menu. Moving onto Information opens its three-item submenu, LEFT
 * closes it, and the right soft key closes the menu.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TitleTest extends PhoneHarness {

	@Test
	public void splashPassesToTheTitleWhoseMenuOpensInformationsSubmenu() {
		press(LEFT_SOFT);
		waitStage(0);
		waitStage(10);
		press(LEFT_SOFT);
		assertFalse("the first key only ends 'Press a key'", GameData.menuOpen);
		press(LEFT_SOFT);
		assertTrue("the menu is open", GameData.menuOpen);
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4 }, GameData.menuItems);
		assertEquals(0, GameData.menuChoice);

		// Three DOWN presses reach Information at index 3, and its submenu opens at once without a
		// further key.
		press(DOWN, DOWN, DOWN);
		assertEquals(3, GameData.menuIndex);
		assertTrue("Information opens its submenu", GameData.submenuOpen);
		// The submenu entries are menuLabels indexes, and the highlighted one is read through
		// menuChoice.
		assertArrayEquals(new int[] { 7, 8, 11 }, GameData.submenus[3]);
		assertEquals("Instruction", GameData.menuLabels[GameData.menuChoice]);
		press(DOWN);
		assertEquals("About", GameData.menuLabels[GameData.menuChoice]);
		press(DOWN);
		assertEquals("Records", GameData.menuLabels[GameData.menuChoice]);
		press(LEFT);
		assertFalse("left closes the submenu", GameData.submenuOpen);
		// Closing the submenu puts the choice back on Information.
		assertEquals(3, GameData.menuChoice);

		press(RIGHT_SOFT);
		assertFalse("the right soft key closes the menu", GameData.menuOpen);
		// Closing the menu leaves the title stage 10.
		assertEquals(10, GameData.currentStage);
	}
}
