/*
 * Checks that Quit on the title menu ends the MIDlet.
 */
import com.mg.base.canvas.CanvasRegistry;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class QuitTest extends PhoneHarness {

	@Test
	public void quitFromTheTitleMenuDestroysTheMidlet() {
		toTitle();
		// UP from the first of five menu items wraps to the last, index 4, which is Quit.
		press(LEFT_SOFT, UP);
		assertEquals("up from the first item wraps to Quit", 4, GameData.menuChoice);
		press(LEFT_SOFT);
		assertNull(CanvasRegistry.midlet);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameBase);
	}
}
