/*
 * Buys from the map's shop and checks the price taken, the item counts and a refused purchase. The
 * tool index wraps at both ends.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class ShopTest extends PhoneHarness {

	@Test
	public void buyingTakesThePriceAndTooLittleMoneyBuysNothing() {
		toMap();
		menu(DOWN);
		waitStage(9);
		press(LEFT);
		// LEFT from tool 0 wraps to tool 4 and shows its description.
		assertEquals("left wraps to the blanket", 4, screen.toolIndex);
		assertEquals(GameData.toolDescriptions[4], screen.fullText);
		press(FIRE, FIRE);
		// Two blankets at 800 each leave 2000 - 1600 = 400.
		assertEquals(2000 - 2 * 800, screen.money);
		press(FIRE);
		assertEquals("400 does not buy a blanket", 400, screen.money);
		assertArrayEquals(new int[] { 0, 0, 3, 4, 2 }, screen.itemCounts);
		// RIGHT wraps from tool 4 to tool 0, whose price is 100: 400 becomes 300.
		press(RIGHT, FIRE);
		assertEquals(300, screen.money);
		assertArrayEquals(new int[] { 1, 0, 3, 4, 2 }, screen.itemCounts);
		press(RIGHT_SOFT);
		waitStage(8);
	}
}
