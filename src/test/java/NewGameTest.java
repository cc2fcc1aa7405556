/*
 * Goes through the character screen, where left and right change the character, and each character
 * brings its own item counts. OK then opens the map on that character's location.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class NewGameTest extends PhoneHarness {

	@Test
	public void characterScreenChangesCharacterAndItemsThenOkGoesToTheMap() {
		newGame();
		assertEquals("Diana", GameData.characterNames[screen.characterIndex]);
		assertArrayEquals(new int[] { 0, 0, 3, 4, 0 }, screen.itemCounts);
		assertEquals(2000, screen.money);

		// From character 1, RIGHT goes to 2 with counts {3,5,0,0,0} and the character-2 bio.
		press(RIGHT);
		assertEquals(2, screen.characterIndex);
		assertArrayEquals(new int[] { 3, 5, 0, 0, 0 }, screen.itemCounts);
		assertEquals(GameData.characterBio2, screen.characterBio);
		press(LEFT, LEFT);
		assertEquals(0, screen.characterIndex);
		assertArrayEquals(new int[] { 3, 0, 0, 0, 2 }, screen.itemCounts);
		// LEFT from 0 wraps to 4.
		press(LEFT);
		assertEquals("Kapov stays locked until the game is won: left wraps to Michael", 4, screen.characterIndex);
		assertArrayEquals(new int[] { 5, 0, 2, 0, 0 }, screen.itemCounts);

		press(LEFT_SOFT);
		waitStage(8);
		// Character 4's map opens at destination 4.
		assertEquals("the map starts at the character's own location", 4, screen.destinationLevel);
	}
}
