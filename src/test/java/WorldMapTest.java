/*
 * Steps the world map's destination with the arrow keys. RIGHT lowers the level and LEFT raises
 * it, wrapping between 0 and 4, or up to 5 once all five unlock digits are set.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class WorldMapTest extends PhoneHarness {

	@Test
	public void leftAndRightChangeTheDestinationAndTheTempleNeedsAllFive() {
		toMap();
		assertEquals(1, screen.destinationLevel);
		// LEFT from 1 goes to 2, the Hospital, and RIGHT twice steps back down to 0.
		press(LEFT);
		assertEquals("Hospital", GameData.levelTitles[screen.destinationLevel]);
		press(RIGHT, RIGHT);
		assertEquals(0, screen.destinationLevel);
		// RIGHT below 0 wraps to 4 while level 5 is still locked.
		press(RIGHT);
		assertEquals("without all five the list ends at the Casino", 4, screen.destinationLevel);
		press(LEFT);
		assertEquals(0, screen.destinationLevel);

		screen.unlockMask = 11111; // as a saved game with the five locations cleared
		// With mask 11111, RIGHT from 0 wraps to 5, the Temple, and LEFT wraps back to 0.
		press(RIGHT);
		assertEquals("Temple", GameData.levelTitles[screen.destinationLevel]);
		press(LEFT);
		assertEquals(0, screen.destinationLevel);
	}
}
