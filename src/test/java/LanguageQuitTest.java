/*
 * Checks that the right soft key on the language screen ends the game's MIDlet: the canvas
 * registry drops it and the emulator no longer runs a GameBase.
 */
import com.mg.base.canvas.CanvasRegistry;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class LanguageQuitTest extends PhoneHarness {

	@Test
	public void rightSoftKeyOnTheLanguageScreenDestroysTheMidlet() {
		press(RIGHT_SOFT);
		assertNull(CanvasRegistry.midlet);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameBase);
	}
}
