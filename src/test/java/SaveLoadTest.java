/*
 * Saves a game to a slot and loads it back over later changes, through the Save and Load screens
 * of the map menu. Slot contents live in recordData and the record store. The test also checks
 * that loading passes over an emptied slot.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class SaveLoadTest extends PhoneHarness {

	@Test
	public void savedSlotComesBackAndAnEmptyListLoadsNothing() throws Exception {
		toTitle();
		menu(DOWN);
		waitStage(6);
		// On a fresh record store no slot is filled, and backing out of Load leaves money at 0.
		assertEquals(0, screen.filledSlots);
		press(LEFT_SOFT);
		waitStage(10);
		assertEquals("nothing loaded", 0, screen.money);

		menu();
		waitStage(7);
		press(LEFT_SOFT);
		waitStage(8);
		// Decimal digits 0 and 2 are set, which mark locations 0 and 2.
		screen.unlockMask = 101; // Aquarium and Hospital visited
		menu(DOWN, DOWN); // Save
		waitStage(5);
		// UP from the first slot selects the third slot, where the game is saved.
		press(UP, LEFT_SOFT); // the third slot
		String[] fields = storedRecord();
		// Fields 21 to 28 hold character 1, money 2000, the five item counts and the mask 101.
		assertArrayEquals(new String[] { "1", "2000", "0", "0", "3", "4", "0", "101" },
				java.util.Arrays.copyOfRange(fields, 21, 29));
		assertEquals("the fourth slot keeps the map's autosave", 2, screen.filledSlots);
		press(RIGHT_SOFT);
		waitStage(8);

		menu(DOWN); // spend in the shop
		waitStage(9);
		press(FIRE, RIGHT_SOFT);
		waitStage(8);
		screen.unlockMask = 0;
		// The shop purchase took 100, leaving 1900, and the mask is zeroed so loading must restore
		// it.
		assertEquals(1900, screen.money);

		menu(DOWN, DOWN, DOWN, DOWN); // Load
		waitStage(6);
		press(UP, LEFT_SOFT);
		waitStage(8);
		assertEquals(2000, screen.money);
		assertArrayEquals(new int[] { 0, 0, 3, 4, 0 }, screen.itemCounts);
		assertEquals(101, screen.unlockMask);
		assertEquals(1, screen.characterIndex);

		for (int field = 30; field < 39; field++) {
			// Fields 30 to 38 are set to -1, so the fourth slot reads as empty.
			screen.recordData[field] = "-1"; // the fourth slot empty, the third kept
		}
		screen.money = 0;
		menu(DOWN, DOWN, DOWN, DOWN); // Load
		waitStage(6);
		press(LEFT_SOFT);
		waitStage(8);
		// Nothing is moved before OK, and the load still brings back the third slot's 2000 and
		// character 1.
		assertEquals("the empty slot is passed over", 2000, screen.money);
		assertEquals(1, screen.characterIndex);
	}
}
