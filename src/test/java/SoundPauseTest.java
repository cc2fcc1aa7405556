/*
 * Checks that all eight sound players load as MIDI and that the splash plays its sound. On the
 * board, pausing the MIDlet must stop the clock, and starting it again must redraw the back buffer
 * and let the clock go on.
 */
import com.mg.sound.SoundEffectPlayer;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

public class SoundPauseTest extends PhoneHarness {

	static int clock() {
		// The clock is in tenths of a second: 1:02.3 gives 600 + 20 + 3 = 623.
		return screen.minutes * 600 + screen.seconds * 10 + screen.tenths;
	}

	@Test
	public void soundsLoadAndPlayAndPauseStopsTheBoardUntilStartRedrawsIt() throws Exception {
		SoundEffectPlayer sounds = PuzzleGameScreen.soundPlayer;
		for (int sound = 0; sound < 8; sound++) {
			assertNotNull(sounds.players[sound]);
			// A player type of 3 is MIDI.
			assertEquals("MIDI", 3, sounds.playerTypes[sound]);
		}
		press(LEFT_SOFT);
		waitStage(0);
		assertSame(sounds.players[PuzzleGameScreen.SOUND_SPLASH], sounds.currentPlayer);

		toMap();
		go();
		waitFor(() -> clock() > 0, "the board's clock");
		// While paused, the clock must not move over half a second.
		MIDletBridge.getMIDletAccess().pauseApp();
		int paused = clock();
		Thread.sleep(500);
		assertEquals("paused: the clock stands", paused, clock());

		// A marker colour is painted over the buffer's corner, so only a redraw by startApp can
		// replace it.
		screen.bufferGraphics.setColor(0x123456);
		screen.bufferGraphics.fillRect(0, 0, 4, 4);
		MIDletBridge.getMIDletAccess().startApp();
		int[] pixel = new int[1];
		screen.backBuffer.getRGB(pixel, 0, 1, 0, 0, 1, 1);
		assertNotEquals("the board was drawn again", 0x123456, pixel[0] & 0xffffff);
		waitFor(() -> clock() > paused, "the clock to go on");
	}
}
