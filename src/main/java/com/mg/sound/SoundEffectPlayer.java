/*
 * Loads short sound effects from resources into MIDI or WAV players and plays one at a time.
 * Effects sit in the parallel arrays players and playerTypes, indexed by effect number. loadSound
 * fills one slot. play runs stopAll first and then starts the requested slot. setVolume applies
 * one static level to every loaded player and also sets the static enabled flag that gates play.
 */
package com.mg.sound;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundEffectPlayer {

	private int playerCount = 0;
	public String basePath = null;
	public static boolean enabled = true;

	/**
	 * Both arrays are sized by the constructor count. A slot holds a Player only for types 1 and
	 * 3; for other accepted types it stays null while the type is still recorded.
	 */
	public Object[] players = null;
	public int[] playerTypes = null;

	public Object currentPlayer = null;
	public int currentType = -1;

	/* 0: OTT, 1: WAV, 2: MMF, 3: MIDI, 4: IMY */
	public static final String[] filePrefixes = new String[] { "ott_sfx_",
			"wav_sfx_", "mmf_sfx_", "mid_sfx_", "imy_sfx_" };

	public static int volume = 99;

	public SoundEffectPlayer(String path, int count) {
		playerCount = count;
		basePath = path;
		players = new Object[playerCount];
		playerTypes = new int[playerCount];
	}

	public synchronized boolean loadSound(int index, int type) {
		Player player = null;
		boolean ret = false;
		InputStream stream = null;

		if (players == null || playerTypes == null || index >= players.length
				|| type < 0 || type >= filePrefixes.length) {
			System.out.println("getting error here");
			return false;
		}

		// A loaded slot is closed before it is reloaded, so loading the same index again replaces
		// its player instead of keeping two.
		if (players[index] != null) // RELEASE PLAYER
		{
			((Player) players[index]).close();
			players[index] = null;
			playerTypes[index] = -1;
		}

		try {
			if (type == 3) {
				// The resource name is basePath, the type prefix, the index and ".png"; for
				// example basePath "/s/", type 3 and index 2 give "/s/mid_sfx_2.png".
				StringBuffer sb = new StringBuffer();
				sb.append(basePath);
				sb.append(filePrefixes[type]);
				sb.append(index);
				sb.append(".png");

				stream = this.getClass().getResourceAsStream(sb.toString());
				System.out.println("create mid player");
				player = Manager.createPlayer(stream, "audio/midi");
				player.realize();
			} else if (type == 1) {
				System.out.println("create wav player");
				// create wave player
				StringBuffer sb = new StringBuffer();
				sb.append(basePath);
				sb.append(filePrefixes[type]);
				sb.append(index);
				sb.append(".png");
				player = Manager.createPlayer(this.getClass()
						.getResourceAsStream(sb.toString()), "audio/x-wav");
				player.realize();
			}
			// other types are accepted without creating a player
			ret = true;

		} catch (Exception ex) {
			ex.printStackTrace();
			if (player != null) {
				player.close();
			}
			ret = false;
		}

		// On failure nothing is stored, so the slot stays as the release step left it.
		if (ret) {
			players[index] = player;
			playerTypes[index] = type;
		}
		player = null;
		stream = null;
		System.gc();
		return ret;
	}

	public void setVolume(int vol) {
		VolumeControl volCtr = null;
		// The argument is multiplied by 20 before use, so 3 becomes level 60; the static value is
		// shared by every instance.
		volume = vol * 20;

		for (int i = 0; i < playerCount; i++) {
			if (players[i] == null) {
				continue;
			}
			volCtr = (VolumeControl) ((Player) players[i])
					.getControl("VolumeControl");
			volCtr.setLevel(volume);

		}
		volCtr = null;
		enabled = true;
	}

	public boolean play(int index, int loops) {
		Object player = null;
		boolean ret = false;
		int type = 0;

		if (!enabled) {
			return false;
		}

		// Stopping every slot first means only one effect sounds at a time.
		stopAll();
		player = players[index];

		try {
			type = playerTypes[index];
		} catch (Exception ex) {
			type = -1;
		}

		try {
			// Types other than 1 and 3 match no case and make play return false.
			switch (type) {
			case 3:
				// A loops value of 0 becomes -1, which makes the MMAPI player repeat indefinitely;
				// any other value is passed on as the loop count.
				if (loops == 0) {
					((Player) player).setLoopCount(-1);
				} else {
					((Player) player).setLoopCount(loops);
				}
				System.out.println("play mid sound");
				((Player) player).start();
				System.out.println("play mid sound ok");
				ret = true;
				currentPlayer = player;
				currentType = type;
				break;
			case 1:
				if (loops == 0) {
					((Player) player).setLoopCount(-1);
				} else {
					((Player) player).setLoopCount(loops);
				}
				System.out.println("play wav sound");
				((Player) player).start();
				System.out.println("play wav sound ok");
				currentPlayer = player;
				currentType = type;
				ret = true;
				break;

			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ret = false;
		}
		return ret;
	}

	public boolean stopAll() {
		Object player = null;
		boolean ret = false;

		for (int i = 0; i < players.length; i++) {
			if (i < players.length && i < playerTypes.length
					&& players[i] != null) {
				try {
					player = players[i];
					// WAV players are only stopped. MIDI players are also deallocated, which frees
					// resources taken in prefetch.
					switch (playerTypes[i]) {
					case 1:
						System.out.println("Stop wav sound");
						((Player) player).stop();
						System.out.println("Stop wav sound");
						ret = true;
						break;
					case 3:
						// a started MIDI player is stopped and released, a prefetched one only released
						if (((Player) player).getState() == Player.STARTED) {
							((Player) player).stop();
							((Player) player).deallocate();
						} else if (((Player) player).getState() != Player.CLOSED) {
							if (((Player) player).getState() == Player.PREFETCHED) {
								((Player) player).deallocate();
							} else if (((Player) player).getState() != Player.REALIZED) {
								((Player) player).getState();
							}
						}
						ret = true;
						break;
					}
				}

				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		// Returns true whether or not anything was stopped.
		return true;
	}

}
