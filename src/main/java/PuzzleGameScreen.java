/*
 * Runs a tile-matching puzzle game on one MIDP canvas as numbered stages: GameData.currentStage
 * picks the update, draw and key handler, and startTransition switches stage by starting a thread
 * whose run method prepares the next one while draw shows a fade. The board is an 8 x 8 grid of
 * tile stacks held in static arrays; buildBoard deals groups of four identical tiles into a
 * level's height map, selectTile and drawSelection remove matching open pairs, and useTool
 * rearranges tiles. Most screens paint a shared back buffer and blit it. Saves, settings and ten
 * best times share one 50-field record read by loadRecords and written by saveRecords.
 */
import com.mg.base.canvas.CanvasRegistry;
import com.mg.base.canvas.GameScreen;
import com.mg.base.canvas.ScreenCanvas;
import com.mg.image.motorola_midp20_LG.SpriteManager;
import com.mg.sound.SoundEffectPlayer;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Implements Runnable so that startTransition can hand stage preparation to a new thread running
 * run on this same object; the state of every stage lives in the fields below, many of them
 * static.
 */
public class PuzzleGameScreen extends GameScreen implements Runnable {

	/**
	 * A stale flag makes drawSoftKeyLabel rebuild that side's Command even when the label text has
	 * not changed; run sets both flags after every stage change.
	 */
	boolean leftCommandStale = false;
	boolean rightCommandStale = false;
	/**
	 * Trimmed label text that each side's Command was last built from, compared against the next
	 * label to decide whether the Command must be replaced.
	 */
	String leftCommandLabel = "";
	String rightCommandLabel = "";
	/**
	 * drawSoftKeyLabel fills this from the right-hand label (leftSide false), and the shared
	 * listener replays it as key -7; rightCommand holds the left-hand label and replays as -6.
	 */
	Command leftCommand = new Command("", Command.OK, 1);
	Command rightCommand = new Command("", Command.BACK, 1);
	/**
	 * Stays false while redrawBoard repaints the back buffer, so drawBoardScreen skips any frame
	 * that would blit a half-drawn board.
	 */
	static boolean sceneReady = false;
	/**
	 * While a menu is open, draw repaints the stage underneath only when this is set, then clears
	 * it; openMenu and setSubmenuOpen(false) set it so leftover menu pixels get covered.
	 */
	static boolean menuRedrawPending = false;
	int prizeMoney;
	/**
	 * Stage number handed from startTransition to run; run prepares that stage and finally copies
	 * it into GameData.currentStage.
	 */
	int pendingAction;
	private int zeroCounter = 0;
	public Object[] spareSlots = null;
	public int volume = 2;
	public int vibration = 2;
	public int baseDelay = 50;
	/**
	 * True from startTransition until run finishes; while set, updates and key presses are ignored
	 * and draw paints the fade instead of the stage.
	 */
	boolean transitioning = false;
	/**
	 * Side length in pixels of each mosaic square, grown by drawFadeTransition up to
	 * transitionSize; fadeActive turns false when it gets there, which brings up the loading bar.
	 */
	int fadeProgress = 0;
	int transitionSize = 12;
	boolean fadeActive = true;
	boolean fadeIn = true;
	/**
	 * Shared generator behind randomInt, used for dealing tiles, choosing dialogue frames and
	 * colouring the fade.
	 */
	private static final Random randomSource = new Random();
	/**
	 * With -1 the last character (or map location) is left out of the wrap range, since the select
	 * screens use 0..5 plus this value; 0 adds it.
	 */
	public int extraCharacters = -1;
	public int extraLocations = -1;
	public boolean showEnding = false;
	/**
	 * Cleared while a key handler runs, so a second onKeyPressed arriving in the meantime skips
	 * dispatch.
	 */
	public boolean inputReady = true;
	/**
	 * Tile picked by the first fire of the pair-swap tool; pairState is 1 between that fire and
	 * the second one.
	 */
	public int firstSwapTile = 0;
	public int pairState = 0;
	/**
	 * hintActive and hintCells hold the pair found by findHintPair while the hint tool is in use;
	 * hintCells is null when no pair exists.
	 */
	public boolean hintActive = false;
	public int holdStartTime = 0;
	public int unusedCounter = 0;
	/**
	 * Board sub-mode: 0 is normal play, 1 the tool panel opened from the menu, 2 a tool waiting
	 * for a target on the board.
	 */
	public int subState = 0;
	/**
	 * Set when the board has changed and refreshBoardBuffer must repaint the back buffer before
	 * the next blit.
	 */
	public boolean boardDirty = false;
	Image backBuffer;
	Graphics bufferGraphics;
	public int toolIndex = 0;
	public int cursorCol = 0;
	public int cursorRow = 0;
	/**
	 * Selection state: 0 idle, 1 tool targeting, 2 first tile held, 3 first tile refused, 4 pair
	 * refused, 5 pair matched; states 3 to 5 last one frame, because drawSelection acts on them
	 * and resets to 0.
	 */
	public int moveState = 0;
	/**
	 * Tile indices, not cell numbers, of the first and second tile of a match attempt.
	 */
	public int fromCell = 0;
	public int toCell = 0;
	/**
	 * A false value means the first tile was open along that axis, so the second tile is tested on
	 * the same axis; selectTile sets both on the first fire.
	 */
	boolean verticalFree = false;
	boolean horizontalFree = false;
	public boolean boardChanged = false;
	/**
	 * Tiles moved by the last tool use, highlighted for one frame; eight slots cover the two
	 * passes over four cells made by the scatter tool.
	 */
	int[] pickedCells = new int[8];
	int pickedCount = 0;
	int[] hintCells;
	/**
	 * Added to a tile's type to pick its sprite; the settings screen toggles it between 0 and 36
	 * to switch tile sets.
	 */
	public static int themeOffset = 0;
	/**
	 * Tiles come in groups of four identical tiles: tile index t has type t / groupSize, so the 34
	 * types give tileCount = 136 indices.
	 */
	public static int groupCount = 34;
	public static int groupSize = 4;
	public static int tileCount = groupCount * groupSize;
	/**
	 * Set by placeTiles; activeTiles = typeCount * groupSize bounds the indices takeRandomTile
	 * deals from.
	 */
	public static int typeCount;
	public static int activeTiles;
	/**
	 * Counts tiles removed by matches since resetTiles.
	 */
	public static int clearedCount = 0;
	/**
	 * Per-tile position: the column, the row and the level (0 is the bottom of the stack) of the
	 * cell the tile sits in.
	 */
	public static int[] tileCol = new int[tileCount];
	public static int[] tileRow = new int[tileCount];
	public static int[] tileLevel = new int[tileCount];
	/**
	 * Per-tile side flags set by updateLinks: linkedUp and linkedDown refer to the previous and
	 * next column, linkedLeft and linkedRight to the previous and next row; a flag is true when
	 * that neighbouring stack reaches at least as high as this tile's stack.
	 */
	public static boolean[] linkedUp = new boolean[tileCount];
	public static boolean[] linkedDown = new boolean[tileCount];
	public static boolean[] linkedLeft = new boolean[tileCount];
	public static boolean[] linkedRight = new boolean[tileCount];
	/**
	 * True for tiles currently on the board, meaning dealt and not yet matched; takeRandomTile
	 * only deals entries that are false.
	 */
	public static boolean[] tileUsed = new boolean[tileCount];
	/**
	 * Number of tiles on the board; checkBoardState treats 0 as a win.
	 */
	public int placedCount = 0;
	public static int boardWidth = 8;
	public static int boardHeight = 8;
	public static int maxStackHeight = 8;
	/**
	 * tileStack[col][row][level] is the tile index at that level; only levels 0..stackHeight
	 * count, and stackHeight is -1 for an empty cell, so a layout value n gives height n - 1.
	 */
	public static int[][][] tileStack = new int[boardWidth][boardHeight][maxStackHeight];
	public static int[][] stackHeight = new int[boardWidth][boardHeight];
	/**
	 * Per-column repaint flags; drawBoardColumns repaints every column and clears them.
	 */
	public static boolean[] columnDirty = new boolean[boardWidth];
	public int startTime = 0;
	public int characterIndex = 0;
	/**
	 * Counts of the five tools, indexed by tool number; itemIndices names the two tools shown on
	 * the character select screen.
	 */
	public int[] itemCounts = { 0, 0, 0, 0, 0 };
	public int[] itemIndices = { 0, 0 };
	public int money;
	/**
	 * Level index of the chosen character's home and of the location the world map points at; both
	 * index the level tables 0..5.
	 */
	public int homeLevel = 0;
	public int destinationLevel = 0;
	/**
	 * travelDx/Dy and pathX/Y hold the route from computeTravelPath: six interpolated points plus
	 * the exact end point at index 6.
	 */
	int travelDx;
	int travelDy;
	int[] pathX = new int[7];
	int[] pathY = new int[7];
	public int menuSelection = 0;
	/**
	 * True on the load screen (stage 6) and false on the save screen (stage 5); run sets it.
	 */
	boolean loadMode = true;
	/**
	 * Ten best times encoded as level * 10000 + minutes * 100 + seconds, ascending by time; empty
	 * entries hold 6000 (60m00s), so any real time under ten minutes ranks ahead of them.
	 */
	int[] bestTimes = new int[0];
	/**
	 * Rank drawn in the highlight colour on the best-times list, or -1 for none; set when a new
	 * time is inserted.
	 */
	int highlightRank = -1;
	int listSelection;
	boolean recordsLoaded = false;
	RecordStore recordStore;
	/**
	 * All fifty record fields as strings, in the layout described at loadRecords.
	 */
	String[] recordData;
	boolean[] slotUsed;
	String[] slotCharacters;
	String[] slotMoney;
	String[] slotDates;
	boolean scrollDownActive = false;
	boolean scrollUpActive = false;
	String[] bestTimeLabels;
	String[] rankLabels;
	int listScroll = 0;
	int optionCount = 3;
	/**
	 * One decimal digit per level, set to 1 once that level has been visited or cleared; 11111
	 * means levels 0..4 are all set, which unlocks the last map location.
	 */
	int unlockMask = 0;
	int pendingTicks = 0;
	int filledSlots = 0;
	String[] characterBio;
	/**
	 * Tick count when the board started; updateTimer derives tenths, seconds and minutes from the
	 * ticks elapsed since then.
	 */
	int timerBase = 0;
	int tenths;
	int seconds;
	int minutes;
	/**
	 * timeUp ends a board as lost (ten minutes, or no possible move) and finished as won; either
	 * one stops the timer and changes what the board keys do.
	 */
	boolean timeUp;
	boolean finished;
	/**
	 * 0 or 1 added to each speaking character's sprite frame, chosen at random for each dialogue
	 * line.
	 */
	int leftOffset = 0;
	int rightOffset = 0;
	/**
	 * Location stage mode: 0 is the dialogue on a first visit, 1 the level introduction, 2 the
	 * results after a board.
	 */
	public int screenMode = 0;
	int questionIndex = 0;
	/**
	 * Makes drawRevealText advance five characters per frame instead of one.
	 */
	boolean fastReveal = false;
	/**
	 * Reveal state for the three-line text: how many characters are shown so far, plus each line's
	 * start and end ('^') index in fullText.
	 */
	int revealPos = 0;
	int[] lineStart;
	int[] lineEnd;
	int lineCount = 0;
	/**
	 * Set when the update loop should load the next dialogue line.
	 */
	boolean questionPending = false;
	String fullText = "";
	boolean unusedFlag = true;
	/**
	 * storyTexts indices of the dialogue lines in play order; questionFlags picks which side's
	 * character speaks each line.
	 */
	int[] questionOrder;
	boolean[] questionFlags;
	/**
	 * Stage that was current when the last transition began; back keys on the menu screens return
	 * there.
	 */
	int returnTarget = 10;
	/**
	 * Several drawing methods paint the back buffer only while this is false; run clears it after
	 * every stage change.
	 */
	public static boolean bufferCached = false;
	SpriteManager sprites;
	public static int SOUND_TITLE = 0;
	public static int SOUND_TIME_UP = 1;
	public static int SOUND_SELECT = 2;
	public static int SOUND_SUCCESS = 3;
	public static int SOUND_CONFIRM = 4;
	public static int SOUND_CANCEL = 5;
	public static int SOUND_STORY = 6;
	public static int SOUND_SPLASH = 7;
	/**
	 * Time of the last accepted key press, used by the 300 ms repeat filter in onKeyPressed.
	 */
	public long lastInputTime = 0;
	public int designWidth = 176;
	public int designHeight = 220;
	public boolean splashPending = true;
	int[] spareInts = null;
	/**
	 * World map camera: cameraX/Y is the offset that centres the destination, smoothCameraX/Y the
	 * offset actually drawn, lastCameraX/Y where the glide started, and cameraStep counts glide
	 * steps up to 5.
	 */
	public static int cameraX = 0;
	public static int cameraY = 0;
	public static int lastCameraX = 0;
	public static int lastCameraY = 0;
	public static int smoothCameraX = 0;
	public static int smoothCameraY = 0;
	public static long lastCameraMoveMs = 0L;
	public static int cameraStep = 0;
	/**
	 * Description of the current level wrapped to the screen, shared by the world map and location
	 * screens; setting it to null forces a rewrap.
	 */
	public static String[] wrappedLines = null;
	public static String statusText = "";
	static SoundEffectPlayer soundPlayer;

	/**
	 * Loads the eight sounds, the back buffer, the sprites and the saved records before anything
	 * is drawn, then enters the language menu. startTime is -1 so that the splash cannot be
	 * skipped until run records when it began.
	 */
	public PuzzleGameScreen() {
		this.startTime = -1;
		soundPlayer = new SoundEffectPlayer("/", 8);
		for (int i = 0; i < 8; i++) {
			soundPlayer.loadSound(i, 3);
		}
		this.createBackBuffer();
		this.initSpriteManager();
		this.loadRecords();
		// Stage 14 is the language menu, which is also the target of the transition started at the
		// end.
		GameData.currentStage = 14;
		String[] localeCodes = new String[] { "zh-TW", "en-GB-TW", "en-GB-CN",
				"zh-CN" };
		// Only these four locales preselect a language (0, 1 or 2); any other locale leaves
		// GameData.languageId as it was.
		String locale = System.getProperty("microedition.locale").trim();
		if (locale.equals(localeCodes[0].trim())) {
			GameData.languageId = 0;
		} else if (locale.equals(localeCodes[1].trim())
				|| locale.equals(localeCodes[2].trim())) {
			GameData.languageId = 1;
		} else if (locale.equals(localeCodes[3].trim())) {
			GameData.languageId = 2;
		}
		this.startTransition(14);
	}

	public void initSpriteManager() {
		this.sprites = new SpriteManager();
		this.loadSprites();
	}

	/**
	 * Skips all stage logic while the game is paused.
	 */
	public void update() {
		if (!GameData.paused) {
			this.updateScreen();
		}
	}

	/**
	 * Per-tick stage logic; nothing runs during a transition, and stage 14 has no update step.
	 */
	public void updateScreen() {
		if (this.transitioning) {
			return;
		}

		switch (GameData.currentStage) {
		case 0: {
			this.updateSplashTimer();
			break;
		}
		case 1: {
			this.updateGuide();
			break;
		}
		case 2: {
			this.updateAbout();
			break;
		}
		case 3: {
			this.updateSettings();
			break;
		}
		case 4: {
			this.updateBestTimes();
			break;
		}
		case 5:
		case 6: {
			this.updateSaveSlots();
			break;
		}
		case 7: {
			this.updateCharacterSelect();
			break;
		}
		case 8: {
			this.updateWorldMap();
			break;
		}
		case 9: {
			this.updateShop();
			break;
		}
		case 10: {
			this.updateTitle();
			break;
		}
		case 11:
		case 13: {
			this.updateLocation();
			break;
		}
		case 12: {
			this.updateTimer();
			break;
		}
		}
	}

	/**
	 * While a menu is open, the stage underneath is repainted only on request (menuRedrawPending),
	 * so the menu normally draws over the previous frame; any exception abandons the rest of the
	 * frame.
	 */
	public void draw(Graphics g) {
		try {
			if (!this.transitioning) {
				if (!GameData.menuOpen) {
					this.drawScreen(g);
				} else {
					if (menuRedrawPending) {
						this.drawScreen(g);
						menuRedrawPending = false;
					}
					this.drawMenuItems(g);
				}
			} else {
				this.drawFadeTransition(g, this.transitionSize, this.fadeIn);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Maps each stage number to its painter; stages 5 and 6 share the slot list, and 11 and 13
	 * share the location screen.
	 */
	public void drawScreen(Graphics g) {
		switch (GameData.currentStage) {
		case 0: {
			this.drawSplash(g);
			break;
		}
		case 1: {
			this.drawGuide(g);
			break;
		}
		case 2: {
			this.drawAbout(g);
			break;
		}
		case 3: {
			this.drawSettings(g);
			break;
		}
		case 4: {
			this.drawBestTimes(g);
			break;
		}
		case 5:
		case 6: {
			this.drawSaveSlots(g);
			break;
		}
		case 7: {
			this.drawCharacterSelect(g);
			break;
		}
		case 8: {
			this.drawWorldMap(g);
			break;
		}
		case 9: {
			this.drawShop(g);
			break;
		}
		case 10: {
			this.drawTitle(g);
			break;
		}
		case 11:
		case 13: {
			this.drawLocation(g);
			break;
		}
		case 12: {
			this.drawBoardScreen(g);
			break;
		}
		case 14: {
			this.drawLanguageMenu(g);
			break;
		}
		}
	}

	/**
	 * Drops presses made during a transition or within 300 ms of the last accepted one; inputReady
	 * keeps a second call from dispatching while a handler is still running.
	 */
	public void onKeyPressed(int keyCode, int gameKeyCode) {
		if (this.transitioning) {
			return;
		}

		if (System.currentTimeMillis() - this.lastInputTime < 300L) {
			return;
		}

		if (this.inputReady) {
			this.inputReady = false;

			switch (GameData.currentStage) {
			case 0: {
				this.handleSplashKey(keyCode, gameKeyCode);
				break;
			}
			case 1: {
				this.handleGuideKey(keyCode, gameKeyCode);
				break;
			}
			case 2: {
				this.handleAboutKey(keyCode, gameKeyCode);
				break;
			}
			case 3: {
				this.handleSettingsKey(keyCode, gameKeyCode);
				break;
			}
			case 4: {
				this.handleBestTimesKey(keyCode, gameKeyCode);
				break;
			}
			case 5:
			case 6: {
				this.handleSaveSlotKey(keyCode, gameKeyCode);
				break;
			}
			case 7: {
				this.handleCharacterSelectKey(keyCode, gameKeyCode);
				break;
			}
			case 8: {
				this.handleWorldMapKey(keyCode, gameKeyCode);
				break;
			}
			case 9: {
				this.handleShopKey(keyCode, gameKeyCode);
				break;
			}
			case 10: {
				this.handleTitleKey(keyCode, gameKeyCode);
				break;
			}
			case 11:
			case 13: {
				this.handleLocationKey(keyCode, gameKeyCode);
				break;
			}
			case 12: {
				this.handleBoardKey(keyCode, gameKeyCode);
				break;
			}
			case 14: {
				this.handleLanguageKey(keyCode, gameKeyCode);
				break;
			}
			}

			this.inputReady = true;
		}

		// The time is stamped even when dispatch was skipped because a handler was busy, which
		// restarts the 300 ms window.
		this.lastInputTime = System.currentTimeMillis();
	}

	public void drawBackdrop(Graphics g) {
	}

	/**
	 * Draws the three language rows with GameData.languageId highlighted; the heading and soft-key
	 * texts appear in the currently selected language.
	 */
	private void drawLanguageMenu(Graphics g) {
		this.drawBackdrop(g);
		SpriteManager.setGraphics(g);

		boolean result = true;
		try {
			result = this.sprites.draw(GameData.tileLayers[11][0], GameData.screenWidth / 2,
					GameData.screenHeight, 33, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(result);

		String[] title = new String[] { "\u7e41\u9ad4\u4e2d\u6587", "English",
				"\u7b80\u4f53\u4e2d\u6587" };
		String[] softKeyLeft = new String[] { "\u78ba\u5b9a", "OK",
				"\u786e\u5b9a" };
		String[] softKeyRight = new String[] { "\u9000\u51fa", "QUIT",
				"\u79bb\u5f00" };
		String[] languageTitle = new String[] { "\u8a9e\u8a00\u9078\u64c7",
				"Language", "\u8bed\u8a00\u9009\u62e9" };

		this.drawPanel(g, 16, 35, 144, 137, "");

		g.setColor(10595557);
		g.fillRoundRect(20, 39, 137, 30, 1, 1);

		g.setColor(16777215);
		g.fillRect(20, 62, 137, 20);
		int row;
		// Rows sit 34 px apart from y 70: row 0 at 70, row 1 at 104, row 2 at 138.
		for (row = 0; row < 3; ++row) {
			this.drawPanel(g, 24, 34 * (row + 2) + 2, 128, 28, "");

			if (GameData.languageId == row) {
				g.setColor(8685279);
				g.fillRoundRect(28, 34 * (row + 2) + 2 + 4, 120, 20, 1, 1);
			}

			String label = title[row];
			this.drawShadowedText(g, label, 88, 34 * (row + 2) + 8, 16 | 1,
					1145262, 16777215);
		}

		this.drawShadowedText(g, languageTitle[GameData.languageId], 88, 42,
				16 | 1, 1145262, 16777215);

		this.drawPanel(g, 3, 190, 50, 26, softKeyLeft[GameData.languageId]);
		this.drawPanel(g, 123, 190, 50, 26, softKeyRight[GameData.languageId]);
	}

	/**
	 * Builds a framed box from four nested rounded rectangles, each inset one pixel with a smaller
	 * arc, then fills it white and centres the title in it.
	 */
	public void drawPanel(Graphics g, int x, int y, int width, int height,
			String title) {
		g.setColor(1515597);
		g.drawRoundRect(x, y, width, height, 5, 5);

		g.setColor(3031193);
		g.drawRoundRect(x + 1, y + 1, width - 2, height - 2, 4, 4);

		g.setColor(10595557);
		g.drawRoundRect(x + 2, y + 2, width - 4, height - 4, 3, 3);

		g.setColor(3031193);
		g.drawRoundRect(x + 3, y + 3, width - 6, height - 6, 2, 2);

		g.setColor(255, 255, 255);
		g.fillRoundRect(x + 4, y + 4, width - 7, height - 7, 1, 1);

		if (title != null) {
			this.drawShadowedText(g, title, x + width / 2,
					y + height / 2 + 3, 65, 1145262, 16777215);
		}
	}

	/**
	 * Plain background with the splash sprite centred on it.
	 */
	public void drawSplash(Graphics g) {
		SpriteManager.setGraphics(g);

		g.setColor(16777215);
		g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);

		this.sprites.draw(GameData.tileLayers[18][0], GameData.screenWidth / 2,
				GameData.screenHeight / 2, 1 | 2, 0);
	}

	/**
	 * startTime stays -1 from the constructor until run enters stage 0, so a key press before then
	 * cannot skip to the title.
	 */
	public void handleSplashKey(int keyCode, int gameKeyCode) {
		if (this.startTime >= 0) {
			this.startTransition(10);
		}
	}

	/**
	 * Moves on to the title 15 ticks after run recorded startTime.
	 */
	public void updateSplashTimer() {
		if (this.frameTicks - this.startTime >= 15) {
			this.startTransition(10);
		}
	}

	/**
	 * Shows the credits list, or, when showEnding is set, the ending screen: the last character's
	 * portrait and name with the story text revealed line by line.
	 */
	public void drawAbout(Graphics g) {
		if (!this.showEnding) {
			this.drawTitledFrame(g, GameData.messages[15], 2, 25,
					GameData.screenHeight - 43);
		} else {
			this.drawTitledFrame(g, GameData.messages[17], 2, 100, GameData.screenHeight - 100);
		}

		if (!this.showEnding) {
			// Sixteen tiles down the right edge form the track that drawScrollList's arrows sit
			// on.
			for (int row = 0; row <= 15; ++row) {
				this.sprites.draw(GameData.tileLayers[22][2], 162, 32 + row * 9,
						16 | 4, 0);
			}

			this.drawScrollList(g, GameData.creditsLines, 8, 32,
					GameData.fontSmall, 0, 18, 8, this.listScroll,
					GameData.creditsLines.length - 1, 162, 166, -1, 0);
		} else {
			int left = 80;
			int top = 20;
			int textOffset = 75;

			this.sprites.draw(GameData.tileLayers[5][this.characterIndex * 2],
					left + 7, top + 9, 16 | 4, 0);
			// Five layers: four white copies offset diagonally by one pixel outline the name, and
			// the character's highlight colour is drawn on top of them.
			this.drawTextLayers(g, GameData.characterNames[this.characterIndex],
					left - 30, top + 48, GameData.fontMedium, new int[] {
							GameData.highlightColors[this.characterIndex], 16777215,
							16777215, 16777215, 16777215 }, new int[] { 0, 1,
							1, -1, -1 }, new int[] { 0, 1, -1, 1, -1 }, 17);
			this.drawRevealText(g, 14, top + textOffset + 10, GameData.fontSmall, 0);
		}

		this.drawSoftKeyLabel(g, GameData.dialogButtons[0], true);
	}

	/**
	 * Up/down scroll the credits, clamped at the last line; fire or key -6 leaves, going to the
	 * title after the ending or otherwise back to the stage that opened the credits.
	 */
	public void handleAboutKey(int keyCode, int gameKeyCode) {
		if (keyCode != -6 && gameKeyCode != Canvas.FIRE) {
			if (gameKeyCode == Canvas.UP) {
				this.listScroll = clampOrWrap(this.listScroll - 1, 0,
						GameData.creditsLines.length - 1, false);
			} else if (gameKeyCode == Canvas.DOWN) {
				this.listScroll = clampOrWrap(this.listScroll + 1, 0,
						GameData.creditsLines.length - 1, false);
			}
		} else if (this.showEnding) {
			this.startTransition(10);
			this.showEnding = false;
		} else {
			this.startTransition(this.returnTarget);
		}
	}

	/**
	 * Up/down cycle through the three languages with wrap-around (0 - 1 becomes 2, and 2 + 1
	 * becomes 0); confirming loads the strings and goes to the splash, and -7 quits.
	 */
	public void handleLanguageKey(int keyCode, int gameKeyCode) {
		if (gameKeyCode == Canvas.UP) {
			GameData.languageId--;
			if (GameData.languageId < 0) {
				GameData.languageId = 2;
			}
		} else if (gameKeyCode == Canvas.DOWN) {
			++GameData.languageId;
			GameData.languageId %= 3;
		} else if (keyCode == -6 || gameKeyCode == Canvas.FIRE) {
			GameData.loadLanguageStrings();
			this.startTransition(0);
		} else if (keyCode == -7) {
			GameBase.shutdown();
		}
	}

	/**
	 * Plays the ending lines in questionOrder: a line is loaded when questionPending is set, and
	 * ten ticks after it is fully revealed the next one is requested. After the last line nothing
	 * more is loaded and the last text stays on screen.
	 */
	public void updateAbout() {
		if (this.showEnding) {
			if (this.questionPending) {
				if (this.questionIndex <= this.questionOrder.length - 1) {
					this.setRevealText(GameData.storyTexts[this.questionOrder[this.questionIndex]], 3);
					this.questionPending = false;
				}
			} else if (this.revealPos >= this.lineEnd[2]) {
				// lineEnd[2] ends the third line, matching setRevealText(..., 3). A gap of more
				// than ten ticks means holdStartTime is stale, so the hold restarts now, and
				// exactly ten ticks later the next line is requested. Example: text done at tick
				// 500 with a hold of 300 sets the hold to 500, and tick 510 advances.
				if (Math.abs(this.frameTicks - this.holdStartTime) > 10) {
					this.holdStartTime = this.frameTicks;
				} else if (Math.abs(this.frameTicks - this.holdStartTime) == 10) {
					++this.questionIndex;
					this.questionPending = true;
				}
			}
		}
	}

	/**
	 * The back buffer holds the header prepared in run; over it go the scrolling bio, the two
	 * signature tools with their counts, the name, the portrait and the home-level icon.
	 */
	public void drawCharacterSelect(Graphics g) {
		SpriteManager.setGraphics(g);
		g.drawImage(this.backBuffer, 0, 0, 20);

		g.setFont(GameData.fontMedium);
		int fontHeight = g.getFont().getHeight();
		this.drawTiledSprite(GameData.tileLayers[31][0], 0, fontHeight * 3 + 12,
				GameData.screenWidth, GameData.screenHeight - 57);
		this.drawScrollList(g, this.characterBio, 0, 5, GameData.fontMedium,
				16777215, 16, 2, this.listScroll, this.characterBio.length - 1,
				165, fontHeight * 2, -1, 0);

		this.sprites.draw(GameData.tileLayers[0][this.itemIndices[0]], 55,
				fontHeight * 2 + 12, 16 | 4, 0);
		this.drawTextLayers(g, "x" + String.valueOf(this.itemCounts[this.itemIndices[0]]), 75,
				fontHeight * 2 + 12, GameData.fontMedium, new int[] { 16777215 },
				new int[] { 0 }, new int[] { 0 }, 20);

		this.sprites.draw(GameData.tileLayers[0][this.itemIndices[1]], 120,
				fontHeight * 2 + 12, 16 | 4, 0);
		this.drawTextLayers(g, "x" + String.valueOf(this.itemCounts[this.itemIndices[1]]), 140,
				fontHeight * 2 + 12, GameData.fontMedium, new int[] { 16777215 },
				new int[] { 0 }, new int[] { 0 }, 20);

		this.drawOutlinedText(g, GameData.characterNames[this.characterIndex],
				GameData.screenWidth * 2 / 3 + 8, GameData.screenHeight * 4 / 5,
				16 | 1, 10053324, 16777215);

		this.sprites.draw(GameData.tileLayers[5][this.characterIndex * 2], 82,
				GameData.screenHeight * 2 / 5, 16 | 4, 0);

		this.sprites.draw(GameData.tileLayers[25 + this.characterIndex][0],
				GameData.screenWidth / 6 + 3, GameData.screenHeight * 2 / 3, 2 | 1,
				0);

		this.drawSoftKeyLabel(g, GameData.dialogButtons[0], true);
		this.drawSoftKeyLabel(g, GameData.dialogButtons[2], false);

		// The two arrows step 3 px inward and back out every three ticks.
		if (this.frameTicks % 6 < 3) {
			this.sprites.draw(GameData.tileLayers[3][0], 69, 138,
					2 | 4, 0);
			this.sprites.draw(GameData.tileLayers[3][0],
					164, 138, 2 | 4, 1);
		} else {
			this.sprites.draw(GameData.tileLayers[3][0], 72, 138,
					2 | 4, 0);
			this.sprites.draw(GameData.tileLayers[3][0],
					161, 138, 2 | 4, 1);
		}
	}

	/**
	 * Key -6 starts with the shown character and heads for the world map at that character's own
	 * level; left/right cycle characters, which also resets money, tools and unlocks through
	 * selectCharacter.
	 */
	public void handleCharacterSelectKey(int keyCode, int gameKeyCode) {
		if (!this.handleMenuKey(keyCode, gameKeyCode)) {
			System.out.println("keycode " + keyCode);

			if (keyCode == -6) {
				this.startTransition(8);
				this.destinationLevel = this.homeLevel;
			} else if (keyCode == -7) {
				this.startTransition(10);
			} else if (gameKeyCode == Canvas.LEFT) {
				// The range is 0..4 until extraCharacters becomes 0, then 0..5; stepping past
				// either end wraps.
				this.selectCharacter(clampOrWrap(this.characterIndex - 1, 0,
						5 + this.extraCharacters, true));
			} else if (gameKeyCode == Canvas.RIGHT) {
				this.selectCharacter(clampOrWrap(this.characterIndex + 1, 0,
						5 + this.extraCharacters, true));
			} else if (gameKeyCode == Canvas.UP) {
				this.listScroll = clampOrWrap(this.listScroll - 1, 0,
						this.characterBio.length - 1, false);
			} else if (gameKeyCode == Canvas.DOWN) {
				this.listScroll = clampOrWrap(this.listScroll + 1, 0,
						this.characterBio.length - 1, false);
			}
		}
	}

	public void updateCharacterSelect() {
	}

	/**
	 * Tutorial text in the same scrolling layout as the credits.
	 */
	public void drawGuide(Graphics g) {
		this.drawTitledFrame(g, GameData.messages[16], 5, 25, GameData.screenHeight - 43);

		for (int row = 0; row <= 15; ++row) {
			this.sprites.draw(GameData.tileLayers[22][2],
					162, 32 + row * 9, 16 | 4, 0);
		}

		this.drawScrollList(g, GameData.tutorialLines, 8, 32,
				GameData.fontSmall, 0, 18, 8, this.listScroll,
				GameData.tutorialLines.length - 1, 162, 166, -1, 0);
		this.drawSoftKeyLabel(g, GameData.dialogButtons[0], true);
	}

	/**
	 * Same scrolling and exit rules as the credits, except that it always returns to returnTarget.
	 */
	public void handleGuideKey(int keyCode, int gameKeyCode) {
		if (keyCode != -6 && gameKeyCode != Canvas.FIRE) {
			if (gameKeyCode == Canvas.UP) {
				this.listScroll = clampOrWrap(this.listScroll - 1, 0, GameData.tutorialLines.length - 1, false);
			} else if (gameKeyCode == Canvas.DOWN) {
				this.listScroll = clampOrWrap(this.listScroll + 1, 0, GameData.tutorialLines.length - 1, false);
			}
		} else {
			this.startTransition(this.returnTarget);
		}
	}

	public void updateGuide() {
	}

	/**
	 * Paints the board only once redrawBoard has finished the back buffer; the time bar takes the
	 * top strip, and the board is translated below it by the strip's height.
	 */
	public void drawBoardScreen(Graphics g) {
		if (sceneReady) {
			this.refreshBoardBuffer();
			SpriteManager.setGraphics(g);
			// Remaining time: 10 - minutes whole segments, the last one filled in proportion to 60
			// - seconds; at 3m15s that is seven segments, with the last one 45/60 full.
			this.drawTimeBar(g, 0, 0, 10 - this.minutes, 60 - this.seconds, 10);
			int fontHeight = g.getFont().getHeight();
			g.translate(0, fontHeight + 4);
			this.drawBoard(g);
			g.translate(0, -(fontHeight + 4));
			// Soft keys follow the board sub-mode: normal play shows the menu key (or both menu
			// keys while the menu is open), the tool panel shows confirm and back, and tool
			// targeting shows only confirm.
			if (this.subState == 0) {
				if (!this.finished && !this.timeUp) {
					if (GameData.menuOpen) {
						this.drawSoftKeyLabel(g, GameData.dialogButtons[0], true);
						this.drawSoftKeyLabel(g, GameData.dialogButtons[2], false);
					} else {
						this.drawSoftKeyLabel(g, GameData.dialogButtons[1], true);
						this.drawSoftKeyLabel(g, "", false);
					}
				} else {
					this.drawSoftKeyLabel(g, GameData.dialogButtons[0], true);
				}
			} else if (this.subState == 1) {
				this.drawSoftKeyLabel(g, GameData.dialogButtons[0], true);
				this.drawSoftKeyLabel(g, GameData.dialogButtons[2], false);
			} else if (this.subState == 2) {
				this.drawSoftKeyLabel(g, GameData.dialogButtons[0], true);
				this.drawSoftKeyLabel(g, "", false);
			}
		}
	}

	/**
	 * Once the board is lost or won, only confirm is accepted, leading to the title or to the
	 * results screen (stage 13). Otherwise an open menu takes the key first, then the tool panel,
	 * then the menu key, and finally cursor moves and fire.
	 */
	public void handleBoardKey(int keyCode, int gameKeyCode) {
		if (this.timeUp) {
			if (keyCode == -6 || gameKeyCode == Canvas.FIRE) {
				this.startTransition(10);
			}
		} else if (this.finished) {
			if (keyCode == -6 || gameKeyCode == Canvas.FIRE) {
				this.startTransition(13);
			}
		} else if (!this.handleMenuKey(keyCode, gameKeyCode)) {
			if (this.subState != 0 && this.subState != 2) {
				if (this.subState == 1) {
					if (keyCode == -7) {
						this.subState = 0;
						this.playSound(SOUND_CANCEL, 1);
						this.redrawBoard();
					} else if (gameKeyCode != Canvas.FIRE && keyCode != -6) {
						// Left/right browse the five tools with wrap-around and show each
						// description; fire or -6 uses the tool only when at least one is owned.
						if (gameKeyCode == Canvas.LEFT) {
							this.toolIndex = clampOrWrap(this.toolIndex - 1, 0, 4, true);
							this.setRevealText(GameData.toolDescriptions[this.toolIndex], 3);
						} else if (gameKeyCode == Canvas.RIGHT) {
							this.toolIndex = clampOrWrap(this.toolIndex + 1, 0, 4, true);
							this.setRevealText(GameData.toolDescriptions[this.toolIndex], 3);
						}
					} else if (this.itemCounts[this.toolIndex] >= 1) {
						// The tool is used up before it takes effect; from here the board waits
						// for a target (subState 2, moveState 1), except the hint and reshuffle
						// tools, which act at once.
						this.itemCounts[this.toolIndex]--;
						this.redrawBoard();
						this.subState = 2;
						this.playSound(SOUND_CONFIRM, 1);
						this.vibrate(this.vibration * this.baseDelay, this.vibration * this.baseDelay);
						this.moveState = 1;
						if (this.toolIndex == 3) {
							this.hintCells = this.findHintPair();
							this.hintActive = true;
						} else if (this.toolIndex == 4) {
							// reshuffle: keep the stack heights, deal fresh tiles
							boolean[] savedUsed = new boolean[activeTiles];
							// Inverting tileUsed marks the tiles now on the board as free and the
							// removed ones as taken, so takeRandomTile can only deal tiles that
							// are still in play.
							for (int tile = 0; tile < activeTiles; tile++) {
								savedUsed[tile] = tileUsed[tile];
								tileUsed[tile] = !tileUsed[tile];
							}
							// Each cell's tile count is its height + 1 (an empty cell's -1 becomes
							// 0), so the reshuffled board keeps the same stack shapes.
							int[][] layout = new int[boardWidth][boardHeight];
							for (int row = 0; row < boardHeight; row++) {
								for (int col = 0; col < boardWidth; col++) {
									layout[col][row] = stackHeight[col][row] + 1;
								}
							}
							this.clearStacks();
							this.placedCount = 0;
							this.placeTiles(layout, typeCount);
							// Restores the on-board flags; placeTiles has already set placedCount
							// to the number of tiles redealt.
							for (int tile = 0; tile < activeTiles; tile++) {
								tileUsed[tile] = savedUsed[tile];
							}
						}
					}
				}
			} else if (this.subState == 0 && keyCode == -6) {
				// Entries 10, 12, 1, 2 and 4 map in handleMenuKey to the tool panel, the title,
				// the load screen, settings and quit.
				this.openMenu(new int[] { 10, 12, 1, 2, 3, 4 });
			} else if (this.moveState == 0 || this.moveState == 2 || this.moveState == 1) {
				// Selection states 3 to 5 are shown for one frame and then reset by drawSelection,
				// so keys are ignored until that happens.
				if (gameKeyCode == Canvas.UP) {
					this.moveCursorUp();
				} else if (gameKeyCode == Canvas.DOWN) {
					this.moveCursorDown();
				} else if (gameKeyCode == Canvas.LEFT) {
					this.moveCursorLeft();
				} else if (gameKeyCode == Canvas.RIGHT) {
					this.moveCursorRight();
				} else if (gameKeyCode == Canvas.FIRE) {
					this.selectTile();
				}
			}
		}
	}

	/**
	 * Elapsed ticks are read as tenths of a second: 1234 ticks is 123.4 s, which is 2m03s and 4
	 * tenths. A counter below timerBase is taken to have wrapped, and 60000 is added first.
	 */
	public void updateTimer() {
		if (!this.timeUp && !this.finished) {
			long now = this.frameTicks;
			if (this.frameTicks < this.timerBase) {
				now = this.frameTicks + 60000;
			}
			int elapsed = (int) (now - this.timerBase);
			this.tenths = elapsed % 10;
			this.seconds = elapsed / 10 % 60;
			this.minutes = elapsed / 600 % 61;
			// Reaching ten minutes loses the board; otherwise the board is checked every 50 ticks
			// for a win or a dead end.
			if (this.minutes == 10) {
				this.timeUp = true;
				this.playSound(SOUND_TIME_UP, 1);
				this.vibrate(this.vibration * this.baseDelay, this.vibration * this.baseDelay);
			} else if (this.frameTicks % 50 == 0) {
				this.checkBoardState();
			}
		}
	}

	/**
	 * listHeight = screenHeight - 24 is split into four equal bands, and slot s starts at 3 + s *
	 * listHeight / 4; on a 220 px screen the bands are 49 px and slot 2 starts at 101.
	 */
	public void drawSaveSlots(Graphics g) {
		int top = 3;
		int listHeight = GameData.screenHeight - 24;
		if (!bufferCached) {
			SpriteManager.setGraphics(this.bufferGraphics);
			this.drawMapBackground(this.bufferGraphics);
			this.bufferGraphics.setFont(GameData.fontSmall);
			for (int slot = 0; slot < 4; slot++) {
				this.bufferGraphics.setColor(GameData.menuBorderColor);
				this.bufferGraphics.fillRect(0, top + slot * listHeight / 4, GameData.screenWidth, listHeight / 4);
				this.bufferGraphics.setColor(GameData.menuFillColor);
				this.bufferGraphics.fillRect(2, top + slot * listHeight / 4 + 2, GameData.screenWidth - 4,
						listHeight / 4 - 4);
				this.bufferGraphics.setColor(12303291);
				this.bufferGraphics.drawRect(0, top + slot * listHeight / 4, GameData.screenWidth, listHeight / 4);
				this.bufferGraphics.setColor(16777215);
				// A used slot shows the saved character's portrait (clipped to 38 px), the date
				// and the money from the record fields; an empty one shows a placeholder message.
				if (this.slotUsed[slot]) {
					this.sprites.setClip(3, top + slot * listHeight / 4 + 3,
							this.sprites.getWidth(GameData.tileLayers[5][0]), 38);
					this.sprites.draw(GameData.tileLayers[5][Integer.parseInt(this.recordData[slot * 10 + 1]) * 2], 3,
							top + slot * listHeight / 4 + 3 - 12, 20, 1);
					this.sprites.resetClip();
					this.bufferGraphics.drawString(this.slotDates[slot], GameData.screenWidth - 3,
							top + (slot + 1) * listHeight / 4 - 3, 40);
					this.bufferGraphics.setColor(16776960);
					this.bufferGraphics.drawString("$" + this.slotMoney[slot], 70, top + slot * listHeight / 4 + 3, 20);
				} else {
					this.bufferGraphics.drawString(GameData.messages[6], GameData.screenWidth / 2,
							top + slot * listHeight / 4 + 3, 17);
				}
			}
			this.bufferGraphics.setColor(16711680);
			this.bufferGraphics.drawString(GameData.messages[7], GameData.screenWidth - 3, top + 3 * listHeight / 4 + 3,
					24);
			bufferCached = false;
		}
		SpriteManager.setGraphics(g);
		g.drawImage(this.backBuffer, 0, 0, 0x10 | 4);
		// The selection frame blinks by swapping its two colours every four ticks, and it is
		// hidden when no slot holds a save.
		if (this.filledSlots > 0) {
			int outerColor = 16777215;
			int innerColor = 11389930;
			if (this.frameTicks % 8 < 4) {
				innerColor = 16777215;
				outerColor = 11389930;
			}
			g.setColor(outerColor);
			g.drawRect(0, top + this.listSelection * listHeight / 4, GameData.screenWidth, listHeight / 4);
			g.setColor(innerColor);
			g.drawRect(1, top + this.listSelection * listHeight / 4 + 1, GameData.screenWidth - 2, listHeight / 4 - 2);
		}
		this.drawSoftKeyLabel(g, GameData.dialogButtons[0], true);
		if (this.loadMode) {
			this.drawSoftKeyLabel(g, GameData.dialogButtons[2], false);
		} else {
			this.drawSoftKeyLabel(g, GameData.dialogButtons[6], false);
		}
	}

	/**
	 * Save and load share this list. In load mode, up/down skip empty slots in the pressed
	 * direction; the filledSlots guard keeps the search from looping forever when no slot is used.
	 */
	public void handleSaveSlotKey(int keyCode, int gameKeyCode) {
		if (keyCode != -6 && gameKeyCode != Canvas.FIRE) {
			if (keyCode == -7) {
				this.startTransition(this.returnTarget);
			} else if (gameKeyCode == Canvas.UP) {
				if (this.loadMode) {
					this.listSelection = clampOrWrap(this.listSelection - 1, 0, 3, true);
					if (this.filledSlots > 0) {
						while (!this.slotUsed[this.listSelection]) {
							this.listSelection = clampOrWrap(this.listSelection - 1, 0, 3, true);
						}
					}
				} else {
					this.listSelection = clampOrWrap(this.listSelection - 1, 0, 3, true);
				}
			} else if (gameKeyCode == Canvas.DOWN) {
				if (this.loadMode) {
					this.listSelection = clampOrWrap(this.listSelection + 1, 0, 3, true);
					if (this.filledSlots > 0) {
						while (!this.slotUsed[this.listSelection]) {
							this.listSelection = clampOrWrap(this.listSelection + 1, 0, 3, true);
						}
					}
				} else {
					this.listSelection = clampOrWrap(this.listSelection + 1, 0, 3, true);
				}
			}
		} else if (this.loadMode) {
			// Loading copies the character, money, five tool counts and unlock mask out of the
			// slot's fields 1 to 8, then goes to the world map; with no saves, confirm just goes
			// back.
			if (this.filledSlots > 0) {
				this.characterIndex = Integer.parseInt(this.recordData[this.listSelection * 10 + 1]);
				this.money = Integer.parseInt(this.recordData[this.listSelection * 10 + 2]);
				for (int item = 0; item < 5; item++) {
					this.itemCounts[item] = Integer.parseInt(this.recordData[this.listSelection * 10 + 3 + item]);
				}
				this.unlockMask = Integer.parseInt(this.recordData[this.listSelection * 10 + 8]);
				this.startTransition(8);
			} else {
				this.startTransition(this.returnTarget);
			}
		} else {
			this.playSound(SOUND_CONFIRM, 1);
			this.vibrate(this.vibration * this.baseDelay, this.vibration * this.baseDelay);
			// A failed write marks the slot empty in memory (timestamp -1), so loadRecords will
			// not list it.
			if (!this.saveRecords(this.listSelection)) {
				this.recordData[this.listSelection * 10 + 0] = "-1";
			}
			this.loadRecords();
			bufferCached = false;
		}
	}

	public void updateSaveSlots() {
	}

	/**
	 * Title screen: background, two looping sprite animations, then either a blinking prompt until
	 * the first key press or the menu soft keys.
	 */
	public void drawTitle(Graphics g) {
		SpriteManager.setGraphics(g);
		g.setColor(16777215);
		g.setClip(0, 0, GameData.screenWidth, 250);
		this.sprites.draw(GameData.tileLayers[11][0], GameData.screenWidth / 2, GameData.screenHeight, 0x20 | 1, 0);
		g.setFont(GameData.fontSmall);
		this.drawShadowedText(g, "(c)Example Studio", GameData.screenWidth, GameData.screenHeight, 0x20 | 8, 0,
				16777215);
		int logoFrame = GameData.tileLayers[12][0];
		int[] logoFrames = { logoFrame, logoFrame, logoFrame, logoFrame };
		int[] logoSteps = { 0, 2, 4, 6 };
		int[] logoXs = { 5, 4, 5, 6 };
		int[] logoYs = { 10, 10, 11, 11 };
		// Logo: one frame whose position changes every 5 ticks over a 40-tick cycle (steps 0, 2, 4
		// and 6 of 8).
		this.drawAnimation(logoFrames, logoSteps, logoXs, logoYs, 8, 5, 0);
		int walkerFrame = GameData.tileLayers[10][0];
		int[] walkerFrames = { walkerFrame, walkerFrame + 1, walkerFrame, walkerFrame + 1, walkerFrame,
				walkerFrame + 1, walkerFrame, walkerFrame + 1, walkerFrame, walkerFrame + 1, walkerFrame,
				walkerFrame + 1 };
		int[] walkerSteps = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
		int[] walkerXs = { 22, 46, 75, 112, 135, 154, 153, 154, 155, 154, 153, 154 };
		int[] walkerYs = { 10, 10, 11, 11, 10, 10, 11, 11, 10, 10, 11, 11 };
		// Walker: twelve one-tick steps alternate between two frames while the x position moves
		// right and then settles.
		this.drawAnimation(walkerFrames, walkerSteps, walkerXs, walkerYs, 12, 1, 0);
		if (!this.splashPending) {
			if (GameData.menuOpen) {
				this.drawSoftKeyLabel(g, GameData.dialogButtons[0], true);
				this.drawSoftKeyLabel(g, GameData.dialogButtons[2], false);
			} else {
				this.drawSoftKeyLabel(g, GameData.dialogButtons[1], true);
				this.drawSoftKeyLabel(g, GameData.dialogButtons[5], false);
			}
		} else if (System.currentTimeMillis() / 600L % 2L != 0L) {
			// The prompt is visible during every other 600 ms interval of the system clock.
			this.drawShadowedText(g, GameData.messages[19], GameData.screenWidth / 2, GameData.screenHeight - 40,
					1 | 0x10, 0, 16777215);
		}
	}

	/**
	 * The first key press only dismisses the prompt; after that -6 opens the title menu and -7
	 * quits.
	 */
	public void handleTitleKey(int keyCode, int gameKeyCode) {
		if (this.splashPending) {
			this.splashPending = false;
			return;
		}
		if (!this.handleMenuKey(keyCode, gameKeyCode)) {
			if (keyCode == -6) {
				System.out.println("test111");
				this.openMenu(new int[] { 0, 1, 2, 3, 4 });
			} else if (keyCode == -7) {
				System.out.println("test122");
				GameBase.shutdown();
			}
		}
	}

	public void updateTitle() {
	}

	/**
	 * Sky fill, then the map sprite at the camera offset, so screens that use this as a background
	 * show the area around the current destination.
	 */
	public void drawMapBackground(Graphics g) {
		g.setColor(19, 142, 206);
		g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
		this.sprites.ensureLoaded(GameData.tileLayers[15][0]);
		this.sprites.draw(GameData.tileLayers[15][0], cameraX, cameraY, 20, 0);
	}

	/**
	 * Location stage: mode 0 shows two characters talking over a panel, mode 1 the level
	 * introduction, mode 2 the results with time and prize. Backgrounds are painted into the back
	 * buffer while bufferCached is false and blitted afterwards.
	 */
	public void drawLocation(Graphics g) {
		SpriteManager.setGraphics(g);
		if (!bufferCached) {
			SpriteManager.setGraphics(this.bufferGraphics);
			this.drawMapBackground(this.bufferGraphics);
			this.drawTiledSprite(GameData.tileLayers[31][0], 0, 0, GameData.screenWidth, GameData.screenHeight);
			if (this.screenMode != 1 && this.screenMode != 2) {
				this.bufferGraphics.setColor(11389930);
				this.bufferGraphics.setColor(16777215);
				this.bufferGraphics.fillRoundRect(2, 4, GameData.screenWidth - 4, 96, 20, 20);
				this.bufferGraphics.setColor(11389930);
				this.bufferGraphics.fillRoundRect(4, 6, GameData.screenWidth - 8, 92, 20, 20);
			} else {
				this.sprites.draw(GameData.tileLayers[25 + this.destinationLevel][0], GameData.screenWidth / 2,
						GameData.screenHeight / 2, 3, 0);
				g.drawImage(this.backBuffer, 0, 0, 0x10 | 4);
				g.drawImage(this.backBuffer, 0, 0, 0x10 | 4);
				if (this.screenMode == 1) {
					bufferCached = true;
					return;
				}
				this.drawTextLayers(g, GameData.messages[3] + this.minutes + "m " + this.seconds + "s",
						GameData.screenWidth / 2, GameData.screenHeight / 2 + 45, GameData.fontLarge,
						new int[] { 16776960, 0, 0, 0, 0 }, new int[] { 0, 1, 1, -1, -1 },
						new int[] { 0, 1, -1, 1, -1 }, 17);
				// The prize is computed here while the results are drawn, and handleLocationKey
				// pays it out: 10000 minus 1000 per full minute, never below 0, so 3m40s gives
				// 7000.
				this.prizeMoney = 10000 - this.minutes * 1000;
				if (this.prizeMoney < 0) {
					this.prizeMoney = 0;
				}
				this.drawTextLayers(g, GameData.messages[4] + " $" + this.prizeMoney, GameData.screenWidth / 2,
						GameData.screenHeight / 2 + 65, GameData.fontLarge, new int[] { 16776960, 0, 0, 0, 0 },
						new int[] { 0, 1, 1, -1, -1 }, new int[] { 0, 1, -1, 1, -1 }, 17);
			}
			SpriteManager.setGraphics(g);
			bufferCached = false;
		}
		if (this.screenMode != 1 && this.screenMode != 2) {
			g.drawImage(this.backBuffer, 0, 0, 0x10 | 4);
			// Each speaker's frame is the character's base frame (index * 2) plus its random
			// offset; the right speaker is placed flush with the right edge.
			this.sprites.draw(GameData.tileLayers[5][this.characterIndex * 2 + this.leftOffset], 0,
					GameData.screenHeight - 80 - GameData.menuItemHeight + 1, 0x10 | 4, 1);
			this.sprites.draw(GameData.tileLayers[5][this.destinationLevel * 2 + this.rightOffset],
					GameData.screenWidth - this.sprites.getWidth(GameData.tileLayers[5][0]),
					GameData.screenHeight - 80 - GameData.menuItemHeight + 1, 0x10 | 4, 0);
			this.drawRevealText(g, 10, 20, GameData.fontMedium, 0);
			// The speech pointer sits on the left speaker when the current line's flag is true and
			// is mirrored onto the right otherwise; the index is clamped because questionIndex
			// runs one past the end before mode 1 takes over.
			if (this.questionFlags[clampOrWrap(this.questionIndex, 0, this.questionOrder.length - 1, false)]) {
				this.sprites.draw(GameData.tileLayers[23][0], 55, 98, 0x10 | 4, 0);
			} else {
				this.sprites.draw(GameData.tileLayers[23][0],
						GameData.screenWidth - 55 - this.sprites.getWidth(GameData.tileLayers[23][0]), 98, 0x10 | 4,
						1);
			}
			if (this.screenMode != 1 && this.screenMode != 2) {
				this.drawSoftKeyLabel(g, GameData.dialogButtons[3], true);
				this.drawSoftKeyLabel(g, GameData.dialogButtons[2], false);
			} else {
				this.drawSoftKeyLabel(this.bufferGraphics, GameData.dialogButtons[0], true);
				if (this.screenMode == 1) {
					this.drawSoftKeyLabel(this.bufferGraphics, GameData.dialogButtons[2], false);
				}
			}
			return;
		}
		if (this.screenMode == 1) {
			int fontHeight = g.getFont().getHeight();
			g.setColor(102, 0, 255);
			g.fillRect(0, 0, GameData.screenWidth, fontHeight * 3 + 2);
			g.setColor(51, 0, 102);
			g.fillRect(0, 0, GameData.screenWidth, fontHeight * 3);
			this.drawShadowedText(g, GameData.levelTitles[this.destinationLevel], 2, 2, 0x10 | 4, 10053324, 16777215);
			if (wrappedLines == null) {
				wrappedLines = this.wrapText(g, GameData.levelDescriptions[this.destinationLevel],
						GameData.screenWidth + 60);
			}
			this.drawScrollList(g, wrappedLines, 2, fontHeight + 2, GameData.fontSmall, 16777215, fontHeight, 2,
					this.listScroll, wrappedLines.length - 1, GameData.screenWidth, fontHeight * 2, -1, 0);
			this.drawTextLayers(g, GameData.levelTitles[this.destinationLevel], GameData.screenWidth / 2,
					GameData.screenHeight / 2 + 25, GameData.fontLarge, new int[] { 16776960, 0, 0, 0, 0 },
					new int[] { 0, 1, 1, -1, -1 }, new int[] { 0, 1, -1, 1, -1 }, 17);
		} else {
			int fontHeight = g.getFont().getHeight();
			g.setColor(102, 0, 255);
			g.fillRect(0, 0, GameData.screenWidth, fontHeight * 3 + 2);
			g.setColor(51, 0, 102);
			g.fillRect(0, 0, GameData.screenWidth, fontHeight * 3);
			this.drawShadowedText(g, GameData.levelTitles[this.destinationLevel], 2, 2, 0x10 | 4, 10053324, 16777215);
			if (wrappedLines == null) {
				wrappedLines = this.wrapText(g, GameData.levelDescriptions[this.destinationLevel],
						GameData.screenWidth + 60);
			}
			this.drawScrollList(g, wrappedLines, 2, fontHeight + 2, GameData.fontSmall, 16777215, fontHeight, 2,
					this.listScroll, wrappedLines.length - 1, GameData.screenWidth, fontHeight * 2, -1, 0);
		}
		this.drawSoftKeyLabel(g, GameData.dialogButtons[0], true);
		if (this.screenMode == 1) {
			this.drawSoftKeyLabel(g, GameData.dialogButtons[2], false);
		}
	}

	/**
	 * Key -6 steps through the modes: dialogue to introduction, introduction to the board (stage
	 * 12), and on the results it pays the prize and files the time. Fire also speeds up the text
	 * and skips the introduction; -7 leaves, except on the results.
	 */
	public void handleLocationKey(int keyCode, int gameKeyCode) {
		if (keyCode == -6) {
			if (this.screenMode == 0) {
				this.playSound(SOUND_CONFIRM, 1);
				this.screenMode = 1;
				bufferCached = false;
			} else if (this.screenMode == 1) {
				this.screenMode = 2;
				this.startTransition(12);
			} else {
				// Rebuilds bestTimes and the labels from the in-memory fields so the new time is
				// ranked against the stored list.
				this.money += this.prizeMoney;
				this.loadRecords();
				// Finishing the last location (level 5) unlocks the extra character and routes to
				// the ending.
				if (this.destinationLevel == 5) {
					this.extraCharacters = 0;
					this.showEnding = true;
				}
				// best times are stored as level * 10000 + minutes * 100 + seconds
				int rank;
				// Finds the first entry slower than the new time, so equal times stay ahead.
				// Example: stored 305 and 10412 (3m05s, 4m12s) with a new 3m50s gives rank 1.
				for (rank = 0; rank < 10
						&& this.bestTimes[rank] % 10000 <= this.minutes * 100 + this.seconds; rank++) {
				}
				// Entries from rank onward shift down one place, dropping the tenth, and the new
				// entry takes rank; the list is then saved and shown with that entry highlighted.
				if (rank < 10) {
					int[] tail = new int[10 - rank];
					for (int i = rank; i < 10; i++) {
						tail[i - rank] = this.bestTimes[i];
					}
					for (int i = rank + 1; i < 10; i++) {
						this.bestTimes[i] = tail[i - rank - 1];
					}
					this.bestTimes[rank] = this.destinationLevel * 10000 + this.minutes * 100 + this.seconds;
					this.highlightRank = rank;
					this.saveRecords(4);
					this.startTransition(4);
				} else if (this.showEnding) {
					this.startTransition(2);
				} else {
					this.startTransition(8);
				}
			}
		} else if (keyCode == -7) {
			if (this.screenMode != 2) {
				this.startTransition(10);
			}
		} else if (gameKeyCode == Canvas.FIRE) {
			this.fastReveal = true;
			if (this.screenMode == 1) {
				this.screenMode = 2;
				this.startTransition(12);
			}
		}
	}

	/**
	 * Dialogue driver for mode 0: loads each line in turn and picks the speaker's frame at random
	 * (offset 0 when randomInt(10) gives 0..4, otherwise 1, so even odds), then switches to the
	 * introduction after the last line. The ten-tick hold works as in updateAbout.
	 */
	public void updateLocation() {
		if (this.screenMode == 0) {
			if (this.questionPending) {
				if (this.questionIndex <= this.questionOrder.length - 1) {
					this.setRevealText(GameData.storyTexts[this.questionOrder[this.questionIndex]], 3);
					if (this.questionFlags[this.questionIndex]) {
						if (randomInt(10) <= 4) {
							this.leftOffset = 0;
						} else {
							this.leftOffset = 1;
						}
					} else if (randomInt(10) <= 4) {
						this.rightOffset = 0;
					} else {
						this.rightOffset = 1;
					}
					this.questionPending = false;
				} else {
					this.screenMode = 1;
					bufferCached = false;
				}
			} else if (this.revealPos >= this.lineEnd[2]) {
				if (Math.abs(this.frameTicks - this.holdStartTime) <= 10) {
					if (Math.abs(this.frameTicks - this.holdStartTime) == 10) {
						this.questionIndex++;
						this.questionPending = true;
					}
				} else {
					this.holdStartTime = this.frameTicks;
				}
			}
		}
	}

	/**
	 * Two columns over the same rows: rank with level name, and time. Seven of the ten lines are
	 * visible, so the first shown line runs 0..3.
	 */
	public void drawBestTimes(Graphics g) {
		this.drawTitledFrame(g, GameData.messages[5], 5, 25, GameData.screenHeight - 25);
		for (int row = 0; row <= 15; row++) {
			this.sprites.draw(GameData.tileLayers[22][2], 162, 32 + row * 9, 20, 0);
		}
		this.drawScrollList(g, this.rankLabels, 8, 32, GameData.fontSmall, 0, 20, 7, this.listScroll, 3, 162, 180,
				this.highlightRank, 16711680);
		this.drawScrollList(g, this.bestTimeLabels, 110, 32, GameData.fontSmall, 0, 20, 7, this.listScroll, 3, 162,
				180, this.highlightRank, 255);
		this.drawSoftKeyLabel(g, GameData.dialogButtons[0], true);
	}

	/**
	 * Back goes to the ending if one is due, to the world map after a results screen (returnTarget
	 * 13), and otherwise to wherever the list was opened from.
	 */
	public void handleBestTimesKey(int keyCode, int gameKeyCode) {
		if (keyCode != -6 && gameKeyCode != Canvas.FIRE) {
			if (gameKeyCode == Canvas.UP) {
				this.listScroll = clampOrWrap(this.listScroll - 1, 0, this.optionCount, false);
			} else if (gameKeyCode == Canvas.DOWN) {
				this.listScroll = clampOrWrap(this.listScroll + 1, 0, this.optionCount, false);
			}
		} else if (this.showEnding) {
			this.startTransition(2);
		} else if (this.returnTarget == 13) {
			this.startTransition(8);
		} else {
			this.startTransition(this.returnTarget);
		}
	}

	public void updateBestTimes() {
	}

	/**
	 * Settings screen: volume bars, a tile theme preview and the hint text of the selected row;
	 * row 1 is neither labelled nor selectable.
	 */
	public void drawSettings(Graphics g) {
		this.drawTitledFrame(g, GameData.messages[14], 2, 88, GameData.screenHeight - 88);
		int barX = 98;
		int labelX = 37;
		int top = 25;
		int rowHeight = 20;
		int barWidth = 5;
		int barStep = 2;
		int barBase = 0;
		int barSpacing = 9;
		int outlineColor = 16776960;
		int fillColor = 16711680;
		for (int row = 0; row < 3; row++) {
			if (row != 1) {
				this.drawTextLayers(g, GameData.messages[11 + row], labelX, top + row * rowHeight, GameData.fontSmall,
						new int[] { 16776960, 0, 0, 0, 0 }, new int[] { 0, 1, 1, -1, -1 },
						new int[] { 0, 1, -1, 1, -1 }, 17);
			}
		}
		// Bar i sits 9 px right of the one before and is 2 * i tall with a fixed bottom edge, so
		// volume 3 draws bars 0, 2 and 4 px tall.
		for (int bar = 0; bar < this.volume; bar++) {
			g.setColor(fillColor);
			g.fillRect(barX + bar * barSpacing, top + (5 - bar) * barStep, barWidth, barBase + bar * barStep);
			g.setColor(outlineColor);
			g.drawRect(barX + bar * barSpacing, top + (5 - bar) * barStep, barWidth, barBase + bar * barStep);
		}
		// Previews tile types 0, 9, 18 and 27 in the current theme, each with a side strip below
		// it.
		for (int sample = 0; sample < 4; sample++) {
			this.sprites.draw(GameData.tileLayers[20][themeOffset + 9 * sample], barX + sample * GameData.tileWidth,
					top + 2 * rowHeight - 1, 0x10 | 4, 0);
			this.sprites.draw(GameData.tileLayers[19][0], barX + sample * GameData.tileWidth,
					top + 2 * rowHeight + GameData.tileHeight - 1, 0x10 | 4, 0);
		}
		if (this.frameTicks % 6 < 3) {
			this.sprites.draw(GameData.tileLayers[3][0], 75, top + this.menuSelection * rowHeight + 1, 20, 0);
			this.sprites.draw(GameData.tileLayers[3][0], 160, top + this.menuSelection * rowHeight + 1, 20, 1);
		} else {
			this.sprites.draw(GameData.tileLayers[3][0], 78, top + this.menuSelection * rowHeight + 1, 20, 0);
			this.sprites.draw(GameData.tileLayers[3][0], 157, top + this.menuSelection * rowHeight + 1, 20, 1);
		}
		this.fastReveal = true;
		this.drawRevealText(g, 5, 100, GameData.fontSmall, 0);
		this.drawSoftKeyLabel(g, GameData.dialogButtons[0], true);
	}

	/**
	 * Up and down skip row 1 in both directions: going up from 2 lands on 1 and then 0, going down
	 * from 0 lands on 1 and then 2. Left/right change the volume within 0..5 or toggle the theme;
	 * confirming saves, applies the volume and returns.
	 */
	public void handleSettingsKey(int keyCode, int gameKeyCode) {
		if (keyCode != -6 && gameKeyCode != Canvas.FIRE) {
			if (gameKeyCode == Canvas.UP) {
				this.menuSelection = clampOrWrap(this.menuSelection - 1, 0, 2, true);
				if (this.menuSelection == 1) {
					this.menuSelection = 0;
				}
				this.setRevealText(GameData.optionHints[this.menuSelection], 3);
			} else if (gameKeyCode == Canvas.DOWN) {
				this.menuSelection = clampOrWrap(this.menuSelection + 1, 0, 2, true);
				if (this.menuSelection == 1) {
					this.menuSelection = 2;
				}
				this.setRevealText(GameData.optionHints[this.menuSelection], 3);
			} else if (gameKeyCode == Canvas.LEFT) {
				if (this.menuSelection == 0) {
					this.volume = clampOrWrap(this.volume - 1, 0, 5, false);
				} else if (this.menuSelection == 1) {
					this.vibration = clampOrWrap(this.vibration - 1, 0, 5, false);
				} else if (themeOffset == 0) {
					themeOffset = 36;
				} else {
					themeOffset = 0;
				}
			} else if (gameKeyCode == Canvas.RIGHT) {
				if (this.menuSelection == 0) {
					this.volume = clampOrWrap(this.volume + 1, 0, 5, false);
				} else if (this.menuSelection == 1) {
					this.vibration = clampOrWrap(this.vibration + 1, 0, 5, false);
				} else if (themeOffset == 0) {
					themeOffset = 36;
				} else {
					themeOffset = 0;
				}
			}
		} else {
			this.saveRecords(4);
			this.applyVolume();
			this.startTransition(this.returnTarget);
		}
	}

	public void updateSettings() {
	}

	public void drawShop(Graphics g) {
		this.drawTitledFrame(g, GameData.messages[8], 5, 24, GameData.screenHeight - 38);
		this.drawToolBar(g, true);
		this.drawSoftKeyLabel(g, GameData.dialogButtons[0], true);
		this.drawSoftKeyLabel(g, GameData.dialogButtons[6], false);
	}

	/**
	 * Fire buys the selected tool when money covers its price; either soft key leaves.
	 */
	public void handleShopKey(int keyCode, int gameKeyCode) {
		if (keyCode != -7 && keyCode != -6) {
			if (gameKeyCode == Canvas.FIRE) {
				if (this.money >= GameData.toolPrices[this.toolIndex]) {
					this.playSound(SOUND_CONFIRM, 1);
					this.vibrate(this.vibration * this.baseDelay, this.vibration * this.baseDelay);
					this.money -= GameData.toolPrices[this.toolIndex];
					this.itemCounts[this.toolIndex]++;
				}
			} else if (gameKeyCode == Canvas.LEFT) {
				this.toolIndex = clampOrWrap(this.toolIndex - 1, 0, 4, true);
				this.setRevealText(GameData.toolDescriptions[this.toolIndex], 3);
			} else if (gameKeyCode == Canvas.RIGHT) {
				this.toolIndex = clampOrWrap(this.toolIndex + 1, 0, 4, true);
				this.setRevealText(GameData.toolDescriptions[this.toolIndex], 3);
			}
		} else {
			this.startTransition(this.returnTarget);
		}
	}

	public void updateShop() {
	}

	/**
	 * World map: the camera glides toward the destination, then the map and the six level icons
	 * are drawn shifted by it, with the level name, wrapped description, character name and
	 * portrait on bars above and below.
	 */
	public void drawWorldMap(Graphics g) {
		SpriteManager.setGraphics(g);
		g.setColor(19, 142, 206);
		g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
		// Target offset that puts the destination's map position at the centre, 20 px further
		// left.
		cameraX = -(GameData.mapX[this.destinationLevel] - GameData.screenWidth / 2) - 20;
		cameraY = -(GameData.mapY[this.destinationLevel] - GameData.screenHeight / 2);
		// A glide adds a fifth of the move each frame until cameraStep reaches 5: going from -100
		// to -50 adds 10 on each of five frames. A zero lastCameraX counts as no previous position
		// and snaps the camera.
		if (lastCameraX != 0 && cameraStep != 5) {
			if (System.currentTimeMillis() - lastCameraMoveMs > 500L) {
				smoothCameraX += (cameraX - lastCameraX) / 5;
				smoothCameraY += (cameraY - lastCameraY) / 5;
				cameraStep++;
			}
		} else {
			cameraStep = 0;
			smoothCameraX = cameraX;
			smoothCameraY = cameraY;
			lastCameraX = smoothCameraX;
			lastCameraY = smoothCameraY;
		}
		g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
		this.sprites.ensureLoaded(GameData.tileLayers[15][0]);
		CanvasRegistry.translated = true;
		g.translate(smoothCameraX, smoothCameraY);
		this.sprites.draw(GameData.tileLayers[15][0], 0, 0, 0x10 | 4, 0);
		for (int level = 0; level < 6; level++) {
			this.sprites.draw(GameData.tileLayers[25 + level][0], GameData.mapX[level], GameData.mapY[level], 1 | 2,
					0);
		}
		g.translate(-smoothCameraX, -smoothCameraY);
		CanvasRegistry.translated = false;
		int fontHeight = g.getFont().getHeight();
		g.setColor(102, 0, 255);
		g.fillRect(0, 0, GameData.screenWidth, fontHeight * 3 + 2);
		g.setColor(153, 51, 255);
		g.fillRect(0, 0, GameData.screenWidth, fontHeight * 3 + 1);
		g.setColor(51, 0, 102);
		g.fillRect(0, 0, GameData.screenWidth, fontHeight * 3);
		this.drawShadowedText(g, GameData.levelTitles[this.destinationLevel], 2, 2, 0x10 | 4, 10053324, 16777215);
		if (wrappedLines == null) {
			wrappedLines = this.wrapText(g, GameData.levelDescriptions[this.destinationLevel],
					GameData.screenWidth + 60);
		}
		this.drawScrollList(g, wrappedLines, 2, fontHeight + 2, GameData.fontSmall, 16777215, fontHeight, 2,
				this.listScroll, wrappedLines.length - 1, GameData.screenWidth, fontHeight * 2, -1, 0);
		g.setColor(102, 0, 255);
		g.fillRect(0, GameData.screenHeight - (fontHeight + GameData.menuItemHeight) - 2, GameData.screenWidth,
				fontHeight + GameData.menuItemHeight);
		g.setColor(153, 51, 255);
		g.fillRect(0, GameData.screenHeight - (fontHeight + GameData.menuItemHeight) - 1, GameData.screenWidth,
				fontHeight + GameData.menuItemHeight);
		g.setColor(51, 0, 102);
		g.fillRect(0, GameData.screenHeight - (fontHeight + GameData.menuItemHeight), GameData.screenWidth,
				fontHeight + GameData.menuItemHeight);
		g.setColor(GameData.highlightColors[this.characterIndex]);
		this.drawShadowedText(g, GameData.characterNames[this.characterIndex], 2,
				2 + GameData.screenHeight - GameData.menuItemHeight - fontHeight, 0x10 | 4, 10053324, 16777215);
		this.sprites.draw(GameData.tileLayers[5][this.characterIndex * 2], GameData.screenWidth - 80,
				GameData.screenHeight - 80 - GameData.menuItemHeight, 0x10 | 4, 0);
		if (GameData.menuOpen) {
			this.drawSoftKeyLabel(g, GameData.dialogButtons[0], true);
			this.drawSoftKeyLabel(g, GameData.dialogButtons[2], false);
		} else {
			this.drawSoftKeyLabel(g, GameData.dialogButtons[4], true);
			this.drawSoftKeyLabel(g, GameData.dialogButtons[6], false);
		}
	}

	/**
	 * Before any move, the camera is snapped to the current target and remembered as the glide
	 * start, so after the destination changes drawWorldMap glides from here to the new target;
	 * wrappedLines is cleared so the new description gets rewrapped.
	 */
	public void handleWorldMapKey(int keyCode, int gameKeyCode) {
		cameraStep = 0;
		smoothCameraX = cameraX;
		smoothCameraY = cameraY;
		lastCameraX = smoothCameraX;
		lastCameraY = smoothCameraY;
		wrappedLines = null;
		// The last location joins the map range only when the unlock digits of levels 0..4 are all
		// set.
		if (this.unlockMask == 11111) {
			this.extraLocations = 0;
		} else {
			this.extraLocations = -1;
		}
		if (!this.handleMenuKey(keyCode, gameKeyCode)) {
			// Left/up step the destination forward and right/down step it back, wrapping within
			// the allowed range; fire or -6 opens the map menu.
			if (keyCode != -6 && gameKeyCode != Canvas.FIRE) {
				if (keyCode == -7) {
					this.startTransition(10);
				} else if (gameKeyCode != Canvas.LEFT && gameKeyCode != Canvas.UP) {
					if (gameKeyCode == Canvas.RIGHT || gameKeyCode == Canvas.DOWN) {
						this.destinationLevel = clampOrWrap(this.destinationLevel - 1, 0, 5 + this.extraLocations,
								true);
					}
				} else {
					this.destinationLevel = clampOrWrap(this.destinationLevel + 1, 0, 5 + this.extraLocations, true);
				}
			} else {
				this.openMenu(new int[] { 9, 6, 5, 12, 1, 2, 3, 4 });
			}
			if (this.destinationLevel != this.homeLevel) {
				this.computeTravelPath();
			}
		}
	}

	public void updateWorldMap() {
	}

	/**
	 * A win when no tiles remain, which also records the level's unlock digit unless it is the
	 * last location or already set; a loss when no tools are left and findHintPair finds no
	 * removable pair.
	 */
	public void checkBoardState() {
		if (this.placedCount == 0) {
			this.finished = true;
			this.playSound(SOUND_SUCCESS, 1);
			this.vibrate(this.vibration * this.baseDelay, this.vibration * this.baseDelay);
			if (this.destinationLevel != 5 && !this.isUnlockBitSet(this.unlockMask, this.destinationLevel)) {
				this.unlockMask = this.setUnlockBit(this.unlockMask, this.destinationLevel);
			}
		} else {
			int remainingItems = 0;
			for (int item = 0; item <= 4; item++) {
				remainingItems += this.itemCounts[item];
			}
			if (remainingItems == 0 && this.findHintPair() == null) {
				this.timeUp = true;
				this.playSound(SOUND_TIME_UP, 1);
				this.vibrate(this.vibration * this.baseDelay, this.vibration * this.baseDelay);
			}
		}
	}

	/**
	 * Starts at most one transition at a time: resets the fade and the load progress, then runs
	 * run on a new thread while draw shows the fade and input is ignored.
	 */
	public void startTransition(int pendingAction) {
		if (!this.transitioning) {
			this.fadeActive = true;
			this.fadeProgress = 0;
			this.sprites.loadProgress = 0;
			this.transitioning = true;
			this.pendingAction = pendingAction;
			new Thread(this).start();
		}
	}

	/**
	 * Loads every sprite file: a mode under 10 gives a single image id, and any other mode gives a
	 * sheet cut into columns and rows; the results are stored per file in GameData.tileLayers.
	 * Groups then collect the first id of each member file.
	 */
	public void loadSprites() {
		int loadedCount = 0;
		this.sprites = new SpriteManager();
		for (int sprite = 0; sprite < GameData.spriteFiles.length; sprite++) {
			if (GameData.spriteModes[sprite] / 10 < 1) {
				GameData.tileLayers[sprite] = new int[1];
				GameData.tileLayers[sprite][0] = this.sprites.loadSprite(
						GameData.spritePath + GameData.spriteFiles[sprite], GameData.spriteModes[sprite]);
				loadedCount++;
			} else {
				GameData.tileLayers[sprite] = this.sprites.loadSpriteSheet(
						GameData.spritePath + GameData.spriteFiles[sprite], GameData.spriteModes[sprite],
						GameData.spriteColumns[sprite], GameData.spriteRows[sprite]);
				loadedCount++;
			}
		}
		for (int group = 0; group < GameData.spriteGroups.length; group++) {
			int[] ids = new int[GameData.spriteGroups[group].length];
			for (int member = 0; member < GameData.spriteGroups[group].length; member++) {
				ids[member] = GameData.tileLayers[GameData.spriteGroups[group][member]][0];
			}
			this.sprites.defineGroup(group, ids);
		}
	}

	/**
	 * Draws one entry of a looping animation: a cycle lasts cycleLength * stepTicks ticks, and the
	 * latest entry whose start step has been reached is shown. Example: steps 0, 2, 4, 6 with
	 * cycleLength 8 and stepTicks 5 give a 40-tick cycle, and at tick 23 entry 2 is drawn.
	 */
	public void drawAnimation(int[] frames, int[] startSteps, int[] xs, int[] ys, int cycleLength, int stepTicks,
			int transform) {
		int count = frames.length;
		int tick = this.frameTicks % (cycleLength * stepTicks);
		for (int i = 0; i < count; i++) {
			if (startSteps[count - 1 - i] * stepTicks <= tick) {
				this.sprites.draw(frames[count - 1 - i], xs[count - 1 - i], ys[count - 1 - i], 20, transform);
				return;
			}
		}
	}

	/**
	 * One extra row and column cover the remainder of the division, and the clip trims whatever
	 * hangs over.
	 */
	public void drawTiledSprite(int spriteId, int x, int y, int width, int height) {
		int tileW = this.sprites.getWidth(spriteId);
		int tileH = this.sprites.getHeight(spriteId);
		int columns = width / tileW + 1;
		int rows = height / tileH + 1;
		int drawY = y;
		this.sprites.setClip(x, y, width, height);
		for (int row = 0; row < rows; row++) {
			int drawX = x;
			for (int column = 0; column < columns; column++) {
				this.sprites.draw(spriteId, drawX, drawY, 20, 0);
				drawX += tileW;
			}
			drawY += tileH;
		}
		this.sprites.resetClip();
	}

	/**
	 * Opens a menu with the given entry ids, selects the first entry with its submenu closed, and
	 * asks draw for one repaint underneath.
	 */
	public void openMenu(int[] items) {
		this.playSound(SOUND_SELECT, 1);
		GameData.menuIndex = 0;
		GameData.submenuIndex = 0;
		setSubmenuOpen(false);
		GameData.menuItems = items;
		GameData.menuChoice = GameData.menuItems[0];
		menuRedrawPending = true;
		GameData.menuOpen = true;
	}

	/**
	 * Returns false when no menu is open, so the caller handles the key; otherwise the key is
	 * consumed. -7 closes without action, directions move through entries and submenus, and fire
	 * or -6 carries out menuChoice.
	 */
	public boolean handleMenuKey(int keyCode, int gameKeyCode) {
		if (!GameData.menuOpen) {
			System.out.println("test1");
			return false;
		}
		System.out.println("test2: " + gameKeyCode);
		if (gameKeyCode != Canvas.FIRE && keyCode != -6) {
			if (keyCode == -7) {
				System.out.println("test4");
				GameData.menuChoice = 0;
				GameData.menuOpen = false;
				setSubmenuOpen(false);
				if (this.backBuffer == null) {
					bufferCached = false;
				}
			} else if (GameData.submenuOpen && GameData.submenus[GameData.menuItems[GameData.menuIndex]].length > 0) {
				System.out.println("test5");
				// Inside an open submenu, up/down move within it, and stepping past either end, or
				// pressing left, closes it.
				if (gameKeyCode == Canvas.UP) {
					GameData.submenuIndex--;
					if (GameData.submenuIndex < 0) {
						GameData.submenuIndex = 0;
						setSubmenuOpen(false);
					}
				} else if (gameKeyCode == Canvas.DOWN) {
					GameData.submenuIndex++;
					if (GameData.submenuIndex >= GameData.submenus[GameData.menuItems[GameData.menuIndex]].length) {
						GameData.submenuIndex = GameData.submenus[GameData.menuItems[GameData.menuIndex]].length - 1;
						setSubmenuOpen(false);
					}
				}
				if (gameKeyCode == Canvas.LEFT) {
					setSubmenuOpen(false);
				}
			} else {
				System.out.println("test6");
				// On the main list, up/down wrap and open the new entry's submenu if it has one,
				// which also selects that submenu's first item.
				GameData.submenuIndex = 0;
				if (gameKeyCode == Canvas.UP) {
					GameData.menuIndex = clampOrWrap(GameData.menuIndex - 1, 0, GameData.menuItems.length - 1, true);
					setSubmenuOpen(true);
				} else if (gameKeyCode == Canvas.DOWN) {
					GameData.menuIndex = clampOrWrap(GameData.menuIndex + 1, 0, GameData.menuItems.length - 1, true);
					setSubmenuOpen(true);
				} else if (gameKeyCode == Canvas.RIGHT) {
					setSubmenuOpen(true);
				}
			}
			// menuChoice always names the highlighted entry, whether it is in the main list or in
			// a submenu.
			if (GameData.submenuOpen) {
				GameData.menuChoice = GameData.submenus[GameData.menuItems[GameData.menuIndex]][GameData.submenuIndex];
			} else {
				GameData.menuChoice = GameData.menuItems[GameData.menuIndex];
			}
			return true;
		}
		System.out.println("test3");
		// Menu ids map to actions: 0 starts a new game as character 1 on the select screen, 1
		// load, 2 settings, 4 quit, 5 save, 6 shop, 7 guide, 8 credits, 9 travel to the location,
		// 10 the board's tool panel, 11 best times, 12 title; other ids only close the menu.
		switch (GameData.menuChoice) {
		case 0:
			this.selectCharacter(1);
			this.startTransition(7);
			break;
		case 1:
			this.startTransition(6);
			break;
		case 2:
			this.startTransition(3);
			break;
		case 4:
			GameBase.shutdown();
			break;
		case 5:
			this.startTransition(5);
			break;
		case 6:
			this.startTransition(9);
			break;
		case 7:
			this.startTransition(1);
			break;
		case 8:
			this.startTransition(2);
			break;
		case 9:
			this.startTransition(11);
			break;
		// Paints the tool panel frame into the back buffer and switches the board to its tool
		// panel sub-mode.
		case 10: {
			this.bufferGraphics.setColor(16777215);
			this.bufferGraphics.fillRoundRect(0, 0, GameData.screenWidth, 144, 20, 20);
			this.bufferGraphics.setColor(11389930);
			this.bufferGraphics.fillRoundRect(2, 2, GameData.screenWidth - 4, 140, 20, 20);
			SpriteManager.setGraphics(this.bufferGraphics);
			this.subState = 1;
			break;
		}
		case 11:
			this.startTransition(4);
			break;
		case 12:
			this.startTransition(10);
			break;
		default:
			break;
		}
		GameData.menuOpen = false;
		setSubmenuOpen(false);
		System.out.println("GameBImage == " + (this.backBuffer == null));
		if (this.backBuffer == null) {
			bufferCached = false;
		}
		return true;
	}

	/**
	 * Stacks entries upward from the bottom of the screen, with the last entry lowest; the
	 * selected entry's open submenu goes to its right, with the submenu's last item on the same
	 * row. Entries that have a submenu show '>>', which shifts by one character width every two
	 * ticks on the selected entry.
	 */
	public void drawMenuItems(Graphics g) {
		int itemY = GameData.screenHeight - GameData.menuItemHeight;
		if (GameData.menuOpen) {
			for (int item = GameData.menuItems.length - 1; item >= 0; item--) {
				int[] submenu = GameData.submenus[GameData.menuItems[item]];
				if (GameData.menuIndex == item) {
					this.drawMenuButton(g, 0, itemY, GameData.menuLabels[GameData.menuItems[item]], true);
					if (GameData.submenuOpen) {
						for (int sub = 0; sub < submenu.length; sub++) {
							if (GameData.submenuIndex == sub) {
								this.drawMenuButton(g, GameData.menuItemWidth,
										itemY - (submenu.length - 1 - sub) * GameData.menuItemHeight,
										GameData.menuLabels[submenu[sub]], true);
							} else {
								this.drawMenuButton(g, GameData.menuItemWidth,
										itemY - (submenu.length - 1 - sub) * GameData.menuItemHeight,
										GameData.menuLabels[submenu[sub]], false);
							}
						}
					}
					if (submenu.length > 0) {
						if (this.frameTicks % 4 >= 2) {
							this.drawTextLayers(g, ">>",
									GameData.menuItemWidth - GameData.menuTextX - 2 * GameData.fontSmall.charWidth('>'),
									itemY + GameData.menuTextY + 1, GameData.fontSmall,
									new int[] { GameData.menuTextColor, GameData.menuShadowColor }, new int[] { 0, 1 },
									new int[] { 0, 1 }, 20);
						} else {
							this.drawTextLayers(g, ">>",
									GameData.menuItemWidth - GameData.menuTextX - 3 * GameData.fontSmall.charWidth('>'),
									itemY + GameData.menuTextY + 1, GameData.fontSmall,
									new int[] { GameData.menuTextColor, GameData.menuShadowColor }, new int[] { 0, 1 },
									new int[] { 0, 1 }, 20);
						}
					}
				} else {
					this.drawMenuButton(g, 0, itemY, GameData.menuLabels[GameData.menuItems[item]], false);
					if (submenu.length > 0) {
						this.drawTextLayers(g, ">>",
								GameData.menuItemWidth - GameData.menuTextX - 2 * GameData.fontSmall.charWidth('>'),
								itemY + GameData.menuTextY + 1, GameData.fontSmall,
								new int[] { GameData.menuTextColor, GameData.menuShadowColor }, new int[] { 0, 1 },
								new int[] { 0, 1 }, 20);
					}
				}
				itemY -= GameData.menuItemHeight;
			}
			return;
		}
	}

	/**
	 * Draws a framed button with a six-step shaded edge whose colour changes by menuGradientStep
	 * per step. Unselected buttons shade the bottom and right edges; selected ones use a shifted
	 * base colour, shade the top and left edges, and run the gradient the other way.
	 */
	public void drawMenuButton(Graphics g, int x, int y, String label, boolean selected) {
		int textX = x + GameData.menuTextX;
		int textY = y + GameData.menuTextY;
		int edgeY = y + GameData.menuItemHeight;
		int edgeX = x + GameData.menuItemWidth;
		int color = GameData.menuFillColor;
		int step = GameData.menuGradientStep;
		if (selected) {
			color = GameData.menuFillColor + 2105376;
			edgeY = y;
			edgeX = x;
		}
		int segmentWidth = GameData.menuItemWidth / 6;
		int segmentHeight = GameData.menuItemHeight / 6;
		int segmentX = x;
		int segmentY = y;
		g.setColor(GameData.menuBorderColor);
		g.drawRect(x, y, GameData.menuItemWidth, GameData.menuItemHeight);
		g.setColor(color);
		g.fillRect(x + 1, y + 1, GameData.menuItemWidth - 1, GameData.menuItemHeight - 1);
		if (selected) {
			color = 6 * GameData.menuGradientStep + color;
			step = -step;
		}
		// shaded bevel along one horizontal and one vertical edge
		for (int segment = 0; segment <= 5; segment++) {
			color += step;
			g.setColor(color);
			g.fillRect(segmentX, edgeY, segmentWidth, 2);
			g.fillRect(edgeX, segmentY, 2, segmentHeight);
			segmentX += segmentWidth;
			segmentY += segmentHeight;
		}
		// The final strips cover what is left after dividing the size by six: a 70 px width gives
		// 11 px segments covering 66 px, so this strip fills the last 4.
		g.fillRect(segmentX, edgeY, x + GameData.menuItemWidth - segmentX, 2);
		g.fillRect(edgeX, segmentY, 2, y + GameData.menuItemHeight - segmentY);
		this.drawTextLayers(g, label, textX, textY, GameData.fontSmall,
				new int[] { GameData.menuTextColor, GameData.menuShadowColor }, new int[] { 0, 1 },
				new int[] { 0, 1 }, 20);
	}

	/**
	 * Draws the text once per colour, last layer first, so layer 0 lands on top; offset layers
	 * around an unshifted layer 0 give a shadow or an outline.
	 */
	public void drawTextLayers(Graphics g, String text, int x, int y, Font font, int[] colors, int[] offsetsX,
			int[] offsetsY, int anchor) {
		g.setFont(font);
		for (int layer = colors.length - 1; layer >= 0; layer--) {
			g.setColor(colors[layer]);
			g.drawString(text, x + offsetsX[layer], y + offsetsY[layer], anchor);
		}
	}

	/**
	 * Starts a fresh game as the given character: 2000 money, no unlocks, that character's bio and
	 * starting tools, home at its own level and the destination at the next level, wrapping from 5
	 * to 0.
	 */
	public void selectCharacter(int level) {
		this.characterIndex = level;
		this.money = 2000;
		this.unlockMask = 0;
		this.listScroll = 0;
		switch (this.characterIndex) {
		case 0:
			this.characterBio = GameData.characterBio0;
			break;
		case 1:
			this.characterBio = GameData.characterBio1;
			break;
		case 2:
			this.characterBio = GameData.characterBio2;
			break;
		case 3:
			this.characterBio = GameData.characterBio3;
			break;
		case 4:
			this.characterBio = GameData.characterBio4;
			break;
		case 5:
			this.characterBio = GameData.characterBio5;
			break;
		default:
			break;
		}
		if (this.characterIndex == 0) {
			this.itemCounts = new int[] { 3, 0, 0, 0, 2 };
			this.itemIndices = new int[] { 0, 4 };
		} else if (this.characterIndex == 1) {
			this.itemCounts = new int[] { 0, 0, 3, 4, 0 };
			this.itemIndices = new int[] { 2, 3 };
		} else if (this.characterIndex == 2) {
			this.itemCounts = new int[] { 3, 5, 0, 0, 0 };
			this.itemIndices = new int[] { 0, 1 };
		} else if (this.characterIndex == 3) {
			this.itemCounts = new int[] { 0, 0, 3, 0, 2 };
			this.itemIndices = new int[] { 2, 4 };
		} else if (this.characterIndex == 4) {
			this.itemCounts = new int[] { 5, 0, 2, 0, 0 };
			this.itemIndices = new int[] { 0, 2 };
		} else if (this.characterIndex == 5) {
			this.itemCounts = new int[] { 0, 0, 8, 0, 4 };
			this.itemIndices = new int[] { 2, 4 };
		}
		this.homeLevel = this.characterIndex;
		this.destinationLevel = this.homeLevel + 1;
		if (this.destinationLevel >= 6) {
			this.destinationLevel = 0;
		}
	}

	/**
	 * Draws a soft-key box at the bottom left (x -5) or right (x 104) and keeps a matching LCDUI
	 * Command: when the label has changed or run marked it stale, the old command is removed and a
	 * new one is built from the trimmed text, or none for an empty label.
	 */
	public void drawSoftKeyLabel(Graphics g, String label, boolean leftSide) {
		int borderColor = 8421504;
		int fillColor = 0;
		int x = -5;
		int y = GameData.screenHeight - 21;
		int arc = 6;
		g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
		if (!leftSide) {
			x = 104;
		}
		g.setColor(fillColor);
		g.fillRoundRect(x, y, 77, 27, arc, arc);
		g.setColor(borderColor);
		g.drawRoundRect(x, y, 77, 27, arc, arc);
		this.drawTextLayers(g, label, x + 38, y + 4, GameData.fontSmall, new int[] { 16777215 }, new int[] { 0 },
				new int[] { 0 }, 17);
		if (leftSide) {
			if (label.compareTo(this.rightCommandLabel) != 0 || this.rightCommandStale) {
				try {
					CanvasRegistry.currentCanvas.removeCommand(this.rightCommand);
					this.rightCommand = null;
					System.gc();
				} catch (Exception e) {
				}
				this.rightCommandLabel = new String(label);
				this.rightCommandLabel = this.rightCommandLabel.trim();
				if (this.rightCommandLabel.length() >= 1) {
					this.rightCommand = new Command(this.rightCommandLabel, Command.BACK, 1);
				}
				this.rightCommandStale = false;
			}
			// The listener turns commands back into key presses: the command built from the
			// right-hand label replays as -7, and any other as -6 with FIRE.
			CanvasRegistry.currentCanvas.setCommandListener(new CommandListener() {
				public void commandAction(Command command, Displayable displayable) {
					if (command == PuzzleGameScreen.this.leftCommand) {
						PuzzleGameScreen.this.onKeyPressed(-7, Canvas.GAME_D);
					} else {
						PuzzleGameScreen.this.onKeyPressed(-6, Canvas.FIRE);
					}
				}
			});
		} else {
			if (label.compareTo(this.leftCommandLabel) != 0 || this.leftCommandStale) {
				try {
					CanvasRegistry.currentCanvas.removeCommand(this.leftCommand);
					this.leftCommand = null;
					System.gc();
				} catch (Exception e) {
				}
				this.leftCommandLabel = new String(label);
				this.leftCommandLabel = this.leftCommandLabel.trim();
				if (this.leftCommandLabel.length() >= 1) {
					this.leftCommand = new Command(this.leftCommandLabel, Command.OK, 1);
				}
				this.leftCommandStale = false;
			}
			CanvasRegistry.currentCanvas.setCommandListener(new CommandListener() {
				public void commandAction(Command command, Displayable displayable) {
					if (command == PuzzleGameScreen.this.leftCommand) {
						PuzzleGameScreen.this.onKeyPressed(-7, Canvas.GAME_D);
					} else {
						PuzzleGameScreen.this.onKeyPressed(-6, Canvas.FIRE);
					}
				}
			});
		}
	}

	/**
	 * An out-of-range value goes to the opposite end when wrap is set and sticks at the nearest
	 * end otherwise: (5, 0, 4, true) gives 0, (-1, 0, 4, true) gives 4, and (5, 0, 4, false) gives
	 * 4.
	 */
	public int clampOrWrap(int value, int min, int max, boolean wrap) {
		if (value > max) {
			if (wrap) {
				return min;
			}
			return max;
		}
		if (value < min) {
			if (wrap) {
				return max;
			}
			return min;
		}
		return value;
	}

	/**
	 * Steps are kept scaled by 100 so that integer division loses less: for dx 10 the step is 166,
	 * which puts point 5 at 8 px instead of the 5 px an unscaled step of 1 would give. The last
	 * point is set exactly to the destination.
	 */
	public void computeTravelPath() {
		this.travelDx = GameData.routeX[this.destinationLevel] - GameData.routeX[this.homeLevel];
		this.travelDy = GameData.routeY[this.destinationLevel] - GameData.routeY[this.homeLevel];
		int stepX = this.travelDx * 100 / 6;
		int stepY = this.travelDy * 100 / 6;
		for (int point = 0; point < 6; point++) {
			this.pathX[point] = stepX;
			this.pathX[point] = this.pathX[point] * point;
			this.pathX[point] = this.pathX[point] / 100 + GameData.routeX[this.homeLevel] + GameData.routeOffsetX;
			this.pathY[point] = stepY;
			this.pathY[point] = this.pathY[point] * point;
			this.pathY[point] = this.pathY[point] / 100 + GameData.routeY[this.homeLevel] + GameData.routeOffsetY - 3;
		}
		this.pathX[6] = GameData.routeX[this.destinationLevel] + GameData.routeOffsetX;
		this.pathY[6] = GameData.routeY[this.destinationLevel] + GameData.routeOffsetY - 3;
	}

	public void onBoardSetup() {
	}

	/**
	 * Resets the cursor, tiles and stacks, turns the chosen level's row-by-row height map into
	 * column-first form, and deals tiles into it from all 34 types.
	 */
	public void buildBoard(int level) {
		this.onBoardSetup();
		this.resetCursor();
		this.resetTiles();
		this.clearStacks();
		int types = groupCount;
		int[][] layout = null;
		switch (level) {
		case 0:
			layout = new int[][] { { 0, 0, 0, 0, 0, 0, 0, 0 }, { 3, 3, 3, 0, 0, 3, 3, 3 }, { 3, 4, 3, 2, 2, 3, 4, 3 },
					{ 3, 5, 3, 3, 3, 3, 5, 3 }, { 3, 5, 3, 1, 1, 3, 5, 3 }, { 3, 4, 3, 2, 2, 3, 4, 3 },
					{ 3, 3, 3, 0, 0, 3, 3, 3 }, { 0, 0, 0, 0, 0, 0, 0, 0 } };
			break;
		case 1:
			layout = new int[][] { { 0, 0, 3, 3, 3, 3, 0, 0 }, { 0, 3, 3, 4, 4, 3, 3, 0 }, { 3, 3, 3, 4, 4, 3, 3, 3 },
					{ 3, 3, 3, 4, 4, 3, 3, 3 }, { 3, 3, 3, 3, 3, 3, 3, 3 }, { 4, 2, 0, 0, 0, 0, 2, 4 },
					{ 4, 0, 0, 2, 2, 0, 0, 4 }, { 0, 0, 0, 2, 2, 0, 0, 0 } };
			break;
		case 2:
			layout = new int[][] { { 1, 1, 1, 0, 0, 0, 0, 0 }, { 2, 3, 4, 0, 0, 0, 0, 0 }, { 5, 4, 5, 2, 3, 3, 3, 3 },
					{ 4, 5, 4, 2, 4, 4, 4, 4 }, { 5, 4, 5, 2, 3, 3, 3, 3 }, { 3, 3, 3, 2, 4, 4, 4, 4 },
					{ 2, 2, 3, 0, 0, 0, 0, 0 }, { 1, 1, 1, 0, 0, 0, 0, 0 } };
			break;
		case 3:
			layout = new int[][] { { 0, 0, 1, 2, 2, 1, 0, 0 }, { 2, 2, 2, 4, 4, 2, 3, 3 }, { 3, 3, 4, 5, 5, 4, 2, 2 },
					{ 2, 2, 3, 4, 4, 3, 3, 3 }, { 3, 3, 4, 5, 5, 4, 2, 2 }, { 2, 2, 0, 4, 4, 0, 3, 3 },
					{ 3, 3, 0, 0, 0, 0, 2, 2 }, { 0, 0, 0, 0, 0, 0, 0, 0 } };
			break;
		case 4:
			layout = new int[][] { { 0, 0, 1, 1, 1, 1, 0, 0 }, { 0, 1, 3, 3, 3, 3, 1, 0 }, { 1, 3, 4, 4, 4, 4, 3, 1 },
					{ 1, 3, 4, 5, 5, 4, 3, 1 }, { 1, 3, 4, 5, 5, 4, 3, 1 }, { 1, 3, 4, 4, 4, 4, 3, 1 },
					{ 0, 1, 3, 3, 3, 3, 1, 0 }, { 0, 0, 1, 1, 1, 1, 0, 0 } };
			break;
		case 5:
			layout = new int[][] { { 1, 1, 1, 1, 1, 1, 1, 1 }, { 1, 3, 2, 2, 2, 2, 3, 1 }, { 1, 2, 4, 3, 3, 4, 2, 1 },
					{ 1, 2, 3, 5, 5, 3, 2, 1 }, { 1, 2, 3, 5, 5, 3, 2, 1 }, { 1, 2, 4, 3, 3, 4, 2, 1 },
					{ 1, 3, 2, 2, 2, 2, 3, 1 }, { 2, 1, 2, 1, 1, 2, 1, 2 } };
			break;
		default:
			break;
		}
		// layouts are written row by row; the board is indexed column first
		int[][] columns = new int[boardWidth][boardHeight];
		for (int col = 0; col < boardWidth; col++) {
			for (int row = 0; row < boardHeight; row++) {
				columns[col][row] = layout[row][col];
			}
		}
		// The total is only printed; levels 0 and 4 both sum to 136, exactly tileCount.
		int counted = 0;
		for (int row = 0; row < boardHeight; row++) {
			for (int col = 0; col < boardWidth; col++) {
				for (int layer = 0; layer < columns[col][row]; layer++) {
					counted++;
				}
			}
		}
		System.out.println("Counted : " + counted);
		this.placeTiles(columns, types);
	}

	/**
	 * Pushes layout[col][row] tiles onto each cell, each one chosen by takeRandomTile from the
	 * first activeTiles indices.
	 */
	public void placeTiles(int[][] layout, int types) {
		typeCount = types;
		activeTiles = typeCount * groupSize;
		for (int row = 0; row < boardHeight; row++) {
			for (int col = 0; col < boardWidth; col++) {
				for (int layer = 0; layer < layout[col][row]; layer++) {
					this.pushTile(this.takeRandomTile(), col, row);
				}
			}
		}
	}

	/**
	 * Marks every tile as off the board and zeroes the placed and cleared counts.
	 */
	public void resetTiles() {
		for (int tile = 0; tile < tileCount; tile++) {
			tileUsed[tile] = false;
		}
		this.placedCount = 0;
		clearedCount = 0;
	}

	/**
	 * -1 means an empty cell; pushTile's pre-increment turns it into level 0 for the first tile.
	 */
	public void clearStacks() {
		for (int col = 0; col < boardWidth; col++) {
			for (int row = 0; row < boardHeight; row++) {
				stackHeight[col][row] = -1;
			}
		}
	}

	/**
	 * Draws one board column from top to bottom: each non-empty cell's top tile is raised by
	 * height * tileDepth, then one side strip is drawn per level the cell stands above the next
	 * row's stack, so only exposed sides appear (heights 3 and 1 give two strips). The last row,
	 * or an empty next cell, shows height + 1 strips.
	 */
	public void drawColumn(int col) {
		int x = GameData.boardOriginX + col * GameData.tileWidth;
		int y = GameData.boardOriginY;
		for (int row = 0; row < boardHeight; row++) {
			if (stackHeight[col][row] >= 0) {
				this.sprites.draw(
						GameData.tileLayers[20][themeOffset + tileStack[col][row][stackHeight[col][row]] / groupSize],
						x, y - stackHeight[col][row] * GameData.tileDepth, 0x10 | 4, 0);
				if (row < boardHeight - 1) {
					int sides = stackHeight[col][row] - stackHeight[col][row + 1];
					int sideY = y + GameData.tileHeight - stackHeight[col][row] * GameData.tileDepth;
					for (int side = 0; side < sides; side++) {
						this.sprites.draw(GameData.tileLayers[19][0], x, sideY, 0x10 | 4, 0);
						sideY += GameData.tileDepth;
					}
				} else {
					int sides = stackHeight[col][row] + 1;
					int sideY = y + GameData.tileHeight - stackHeight[col][row] * GameData.tileDepth;
					for (int side = 0; side < sides; side++) {
						this.sprites.draw(GameData.tileLayers[19][0], x, sideY, 0x10 | 4, 0);
						sideY += GameData.tileDepth;
					}
				}
			}
			y += GameData.tileHeight;
		}
	}

	/**
	 * Frames a tile using its cell's current height, so the frame lines up with the tile on top of
	 * that cell.
	 */
	public void drawTileHighlight(Graphics g, int tile) {
		int originX = GameData.boardOriginX;
		int originY = GameData.boardOriginY;
		g.setColor(16711680);
		g.drawRect(originX + GameData.tileWidth * tileCol[tile],
				originY + GameData.tileHeight * tileRow[tile]
						- stackHeight[tileCol[tile]][tileRow[tile]] * GameData.tileDepth,
				GameData.tileWidth, GameData.tileHeight);
	}

	/**
	 * Searches group by group for two tiles of the same type that are both on the board, both on
	 * top of their stacks, and both open along the same axis (either column-side flag clear, or
	 * either row-side flag clear). Returns the first such pair, or null.
	 */
	public int[] findHintPair() {
		for (int group = 0; group < groupCount; group++) {
			for (int first = 0; first < groupSize; first++) {
				int tileA = group * groupSize + first;
				if ((!linkedUp[tileA] || !linkedDown[tileA]) && tileUsed[tileA]
						&& stackHeight[tileCol[tileA]][tileRow[tileA]] == tileLevel[tileA]) {
					for (int second = first + 1; second < groupSize; second++) {
						int tileB = group * groupSize + second;
						if (tileA / groupSize == tileB / groupSize && (!linkedUp[tileB] || !linkedDown[tileB])
								&& tileUsed[tileB] && stackHeight[tileCol[tileB]][tileRow[tileB]] == tileLevel[tileB]) {
							return new int[] { tileA, tileB };
						}
					}
				}
				if ((!linkedLeft[tileA] || !linkedRight[tileA]) && tileUsed[tileA]
						&& stackHeight[tileCol[tileA]][tileRow[tileA]] == tileLevel[tileA]) {
					for (int second = first + 1; second < groupSize; second++) {
						int tileB = group * groupSize + second;
						if (tileA / groupSize == tileB / groupSize && (!linkedLeft[tileB] || !linkedRight[tileB])
								&& tileUsed[tileB] && stackHeight[tileCol[tileB]][tileRow[tileB]] == tileLevel[tileB]) {
							return new int[] { tileA, tileB };
						}
					}
				}
			}
		}
		return null;
	}

	public void drawBoardColumns(Graphics g) {
		for (int col = 0; col < boardWidth; col++) {
			this.drawColumn(col);
			columnDirty[col] = false;
		}
	}

	/**
	 * Picks a random index and probes forward, wrapping to 0, until it finds an unused tile: with
	 * tiles 3 and 4 used and a draw of 3, tile 5 is taken. Returns -1 once all activeTiles are
	 * placed.
	 */
	public int takeRandomTile() {
		if (this.placedCount == activeTiles) {
			return -1;
		}
		int tile = randomInt(activeTiles);
		while (tileUsed[tile]) {
			tile++;
			if (tile >= activeTiles) {
				tile = 0;
			}
		}
		tileUsed[tile] = true;
		this.placedCount++;
		return tile;
	}

	/**
	 * Exchanges two tiles' positions and side flags and rewrites both stack slots, so the stack
	 * heights and the board shape stay the same.
	 */
	public void swapTiles(int tileA, int tileB) {
		boolean leftA = linkedLeft[tileA];
		boolean rightA = linkedRight[tileA];
		boolean upA = linkedUp[tileA];
		boolean downA = linkedDown[tileA];
		int colA = tileCol[tileA];
		int rowA = tileRow[tileA];
		int levelA = tileLevel[tileA];
		int colB = tileCol[tileB];
		int rowB = tileRow[tileB];
		int levelB = tileLevel[tileB];
		linkedLeft[tileA] = linkedLeft[tileB];
		linkedRight[tileA] = linkedRight[tileB];
		linkedUp[tileA] = linkedUp[tileB];
		linkedDown[tileA] = linkedDown[tileB];
		tileCol[tileA] = tileCol[tileB];
		tileRow[tileA] = tileRow[tileB];
		tileLevel[tileA] = tileLevel[tileB];
		tileStack[colA][rowA][levelA] = tileB;
		linkedLeft[tileB] = leftA;
		linkedRight[tileB] = rightA;
		linkedUp[tileB] = upA;
		linkedDown[tileB] = downA;
		tileCol[tileB] = colA;
		tileRow[tileB] = rowA;
		tileLevel[tileB] = levelA;
		tileStack[colB][rowB][levelB] = tileA;
	}

	/**
	 * Puts a tile on top of a cell and records its position; only the new tile's flags are
	 * computed here.
	 */
	public void pushTile(int tile, int col, int row) {
		stackHeight[col][row]++;
		tileStack[col][row][stackHeight[col][row]] = tile;
		tileCol[tile] = col;
		tileRow[tile] = row;
		tileLevel[tile] = stackHeight[col][row];
		this.updateLinks(tile);
	}

	/**
	 * Marks a matched tile as off the board and counts it as cleared; its stack slot is released
	 * separately by popTile.
	 */
	public void removeTile(int tile) {
		tileUsed[tile] = false;
		this.placedCount--;
		clearedCount++;
	}

	/**
	 * Removes the top tile of its cell, then refreshes the flags of the new top and of every
	 * neighbouring top that stands above the new height, since those may have lost a blocker.
	 */
	public void popTile(int tile) {
		stackHeight[tileCol[tile]][tileRow[tile]]--;
		if (stackHeight[tileCol[tile]][tileRow[tile]] >= 0) {
			this.updateLinks(tileStack[tileCol[tile]][tileRow[tile]][stackHeight[tileCol[tile]][tileRow[tile]]]);
		}
		if (tileRow[tile] > 0
				&& stackHeight[tileCol[tile]][tileRow[tile] - 1] >= stackHeight[tileCol[tile]][tileRow[tile]] + 1) {
			this.updateLinks(tileStack[tileCol[tile]][tileRow[tile] - 1][stackHeight[tileCol[tile]][tileRow[tile] - 1]]);
		}
		if (tileRow[tile] < boardHeight - 1
				&& stackHeight[tileCol[tile]][tileRow[tile] + 1] >= stackHeight[tileCol[tile]][tileRow[tile]] + 1) {
			this.updateLinks(tileStack[tileCol[tile]][tileRow[tile] + 1][stackHeight[tileCol[tile]][tileRow[tile] + 1]]);
		}
		if (tileCol[tile] > 0
				&& stackHeight[tileCol[tile] - 1][tileRow[tile]] >= stackHeight[tileCol[tile]][tileRow[tile]] + 1) {
			this.updateLinks(tileStack[tileCol[tile] - 1][tileRow[tile]][stackHeight[tileCol[tile] - 1][tileRow[tile]]]);
		}
		if (tileCol[tile] < boardWidth - 1
				&& stackHeight[tileCol[tile] + 1][tileRow[tile]] >= stackHeight[tileCol[tile]][tileRow[tile]] + 1) {
			this.updateLinks(tileStack[tileCol[tile] + 1][tileRow[tile]][stackHeight[tileCol[tile] + 1][tileRow[tile]]]);
		}
	}

	/**
	 * Recomputes a tile's four side flags by comparing its cell's height with each neighbour's: a
	 * side is blocked when the neighbouring stack is at least as high, and board edges count as
	 * open. For each blocked side, the neighbour's tile at the same level gets the facing flag set
	 * too.
	 */
	public void updateLinks(int tile) {
		int col = tileCol[tile];
		int row = tileRow[tile];
		int prevColBlocked;
		if (tileCol[tile] == 0) {
			prevColBlocked = 0;
		} else if (stackHeight[col][row] > stackHeight[col - 1][row]) {
			prevColBlocked = 0;
		} else {
			prevColBlocked = 1;
		}
		int nextColBlocked;
		if (tileCol[tile] == boardWidth - 1) {
			nextColBlocked = 0;
		} else if (stackHeight[col][row] > stackHeight[col + 1][row]) {
			nextColBlocked = 0;
		} else {
			nextColBlocked = 1;
		}
		int prevRowBlocked;
		if (tileRow[tile] == 0) {
			prevRowBlocked = 0;
		} else if (stackHeight[col][row] > stackHeight[col][row - 1]) {
			prevRowBlocked = 0;
		} else {
			prevRowBlocked = 1;
		}
		int nextRowBlocked;
		if (tileRow[tile] == boardHeight - 1) {
			nextRowBlocked = 0;
		} else if (stackHeight[col][row] > stackHeight[col][row + 1]) {
			nextRowBlocked = 0;
		} else {
			nextRowBlocked = 1;
		}
		linkedLeft[tile] = false;
		linkedRight[tile] = false;
		linkedUp[tile] = false;
		linkedDown[tile] = false;
		if (prevRowBlocked == 1) {
			linkedRight[tileStack[col][row - 1][stackHeight[col][row]]] = true;
			linkedLeft[tile] = true;
		}
		if (nextRowBlocked == 1) {
			linkedLeft[tileStack[col][row + 1][stackHeight[col][row]]] = true;
			linkedRight[tile] = true;
		}
		if (prevColBlocked == 1) {
			linkedDown[tileStack[col - 1][row][stackHeight[col][row]]] = true;
			linkedUp[tile] = true;
		}
		if (nextColBlocked == 1) {
			linkedUp[tileStack[col + 1][row][stackHeight[col][row]]] = true;
			linkedDown[tile] = true;
		}
	}

	public void resetCursor() {
		this.cursorCol = 0;
		this.cursorRow = 0;
		this.moveState = 0;
		this.fromCell = 0;
		this.toCell = 0;
	}

	public void moveCursorLeft() {
		this.cursorCol = clampOrWrap(this.cursorCol - 1, 0, boardWidth - 1, true);
	}

	public void moveCursorRight() {
		this.cursorCol = clampOrWrap(this.cursorCol + 1, 0, boardWidth - 1, true);
	}

	public void moveCursorUp() {
		this.cursorRow = clampOrWrap(this.cursorRow - 1, 0, boardHeight - 1, true);
	}

	public void moveCursorDown() {
		this.cursorRow = clampOrWrap(this.cursorRow + 1, 0, boardHeight - 1, true);
	}

	/**
	 * Fire on the board. The first fire holds the top tile if it is open on at least one axis
	 * (state 2), or refuses it (state 3). The second fire matches when the other tile has the same
	 * type and is open on an axis the first was open on (state 5), and otherwise refuses (state
	 * 4). While a tool is targeting, fire applies the tool.
	 */
	public void selectTile() {
		int col = this.cursorCol;
		int row = this.cursorRow;
		if (stackHeight[col][row] >= 0) {
			// The flags are read before updateLinks refreshes them for the held tile.
			boolean up = linkedUp[tileStack[col][row][stackHeight[col][row]]];
			boolean down = linkedDown[tileStack[col][row][stackHeight[col][row]]];
			boolean left = linkedLeft[tileStack[col][row][stackHeight[col][row]]];
			boolean right = linkedRight[tileStack[col][row][stackHeight[col][row]]];
			if (this.moveState == 0) {
				this.verticalFree = true;
				this.horizontalFree = true;
				this.fromCell = tileStack[col][row][stackHeight[col][row]];
				this.updateLinks(this.fromCell);
				// Blocked on both column sides, the tile can only match along the row axis, so
				// horizontalFree becomes false; blocked on all four sides, it is refused.
				if (up && down) {
					if (left && right) {
						this.moveState = 3;
						this.playSound(SOUND_CANCEL, 1);
					} else {
						this.horizontalFree = false;
						this.moveState = 2;
						this.playSound(SOUND_CONFIRM, 1);
						this.vibrate(this.vibration * this.baseDelay, this.vibration * this.baseDelay);
					}
				} else {
					// Open on the column axis; the row axis is tested as well unless both row
					// sides are blocked.
					this.verticalFree = false;
					if (!left || !right) {
						this.horizontalFree = false;
					}
					this.fromCell = tileStack[col][row][stackHeight[col][row]];
					this.moveState = 2;
					this.playSound(SOUND_CONFIRM, 1);
					this.vibrate(this.vibration * this.baseDelay, this.vibration * this.baseDelay);
				}
			} else if (this.moveState == 2) {
				// Picking the held tile again matches nothing, so in the usual case it simply
				// stays held.
				this.toCell = tileStack[col][row][stackHeight[col][row]];
				this.updateLinks(this.toCell);
				if (!this.verticalFree) {
					if (linkedUp[this.toCell] && linkedDown[this.toCell]) {
						this.moveState = 4;
						this.playSound(SOUND_CANCEL, 1);
					} else if (this.fromCell != this.toCell) {
						// four tiles of one type share the same index / 4
						if (this.fromCell / groupSize == this.toCell / groupSize) {
							this.moveState = 5;
							this.playSound(SOUND_SELECT, 1);
							this.vibrate(this.vibration * this.baseDelay, this.vibration * this.baseDelay);
							return;
						}
						this.moveState = 4;
						this.playSound(SOUND_CANCEL, 1);
					}
				}
				if (!this.horizontalFree) {
					if (linkedLeft[this.toCell] && linkedRight[this.toCell]) {
						this.moveState = 4;
						this.playSound(SOUND_CANCEL, 1);
					} else if (this.fromCell != this.toCell) {
						if (this.fromCell / groupSize == this.toCell / groupSize) {
							this.moveState = 5;
							this.playSound(SOUND_SELECT, 1);
							this.vibrate(this.vibration * this.baseDelay, this.vibration * this.baseDelay);
							return;
						}
						this.moveState = 4;
						this.playSound(SOUND_CANCEL, 1);
					}
				}
			} else if (this.moveState == 1) {
				this.fromCell = tileStack[col][row][stackHeight[col][row]];
				this.useTool();
			}
		} else if (this.moveState == 1) {
			// An empty cell still applies the tool while targeting; otherwise a fire on an empty
			// cell drops any held tile.
			this.useTool();
		} else {
			this.moveState = 0;
			this.playSound(SOUND_CANCEL, 1);
		}
	}

	/**
	 * Shows the selection and acts on the one-frame states: a held tile gets a pulsing marker,
	 * refusals grey out the tiles, and a match fills both tiles, removes them from the board and
	 * checks for a win or a dead end. Every state except 2 returns to 0 here.
	 */
	public void drawSelection(Graphics g) {
		int fromX = GameData.boardOriginX + tileCol[this.fromCell] * GameData.tileWidth;
		int fromY = GameData.boardOriginY + tileRow[this.fromCell] * GameData.tileHeight
				- stackHeight[tileCol[this.fromCell]][tileRow[this.fromCell]] * GameData.tileDepth;
		int toX = GameData.boardOriginX + tileCol[this.toCell] * GameData.tileWidth;
		int toY = GameData.boardOriginY + tileRow[this.toCell] * GameData.tileHeight
				- stackHeight[tileCol[this.toCell]][tileRow[this.toCell]] * GameData.tileDepth;
		boolean showFrom = false;
		boolean showTo = false;
		boolean matched = false;
		boolean rejected = false;
		int frame = 0;
		if (this.moveState == 2) {
			frame = GameData.tileLayers[9][0];
			showFrom = true;
		} else if (this.moveState == 3) {
			frame = GameData.tileLayers[9][0];
			showFrom = true;
			rejected = true;
		} else if (this.moveState == 5) {
			frame = GameData.tileLayers[9][0];
			showFrom = true;
			showTo = true;
			matched = true;
		} else if (this.moveState == 4) {
			frame = GameData.tileLayers[9][0];
			showFrom = true;
			showTo = true;
			rejected = true;
		} else if (this.moveState == 1) {
			this.moveState = 0;
		}
		if (showFrom) {
			if (rejected) {
				g.setColor(3684408);
				g.fillRect(fromX, fromY, GameData.tileWidth, GameData.tileHeight);
				this.moveState = 0;
			} else if (matched) {
				g.setColor(11389930);
				g.fillRect(fromX, fromY, GameData.tileWidth, GameData.tileHeight);
				this.moveState = 0;
			} else {
				int[] frames = { frame, frame + 1 };
				int[] steps = { 0, 2 };
				int[] xs = { fromX - 2, fromX - 2 };
				int[] ys = { fromY - 3, fromY - 3 };
				this.drawAnimation(frames, steps, xs, ys, 4, 2, 0);
			}
		}
		if (showTo) {
			if (rejected) {
				g.setColor(3684408);
				g.fillRect(toX, toY, GameData.tileWidth, GameData.tileHeight);
				this.moveState = 0;
			} else if (matched) {
				g.setColor(11389930);
				g.fillRect(toX, toY, GameData.tileWidth, GameData.tileHeight);
				// Each tile is popped while its position is intact and then marked removed; the
				// column numbers are still valid afterwards, because popTile does not clear them.
				this.popTile(this.fromCell);
				this.removeTile(this.fromCell);
				this.popTile(this.toCell);
				this.removeTile(this.toCell);
				this.moveState = 0;
				columnDirty[tileCol[this.fromCell]] = true;
				columnDirty[tileCol[this.toCell]] = true;
				this.boardDirty = true;
				this.checkBoardState();
			}
		}
	}

	// the unlock mask keeps one decimal digit per level
	public int setUnlockBit(int mask, int position) {
		// Adds 10^position: position 2 adds 100, turning 10001 into 10101. Callers test the digit
		// first, so no digit goes past 1.
		int digit = 1;
		for (int i = 1; i <= position; i++) {
			digit *= 10;
		}
		return mask + digit;
	}

	/**
	 * Tests whether the digit at position is nonzero: for 10101 and position 2, 10101 % 1000 = 101
	 * and 101 - 100 >= 0, giving true; for position 1, 1 - 10 < 0 gives false.
	 */
	public boolean isUnlockBitSet(int mask, int position) {
		int digit = 1;
		for (int i = 1; i <= position; i++) {
			digit *= 10;
		}
		if (mask % (digit * 10) - digit >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * The cursor sits on top of the current stack: a static frame in normal play, and a pulsing
	 * marker while a tool waits for a target.
	 */
	public void drawCursor(Graphics g) {
		int x = GameData.boardOriginX + this.cursorCol * GameData.tileWidth;
		int y = GameData.boardOriginY + this.cursorRow * GameData.tileHeight
				- stackHeight[this.cursorCol][this.cursorRow] * GameData.tileDepth + 4;
		if (this.moveState == 0) {
			this.sprites.draw(GameData.tileLayers[9][2], x, y, 0x10 | 4, 0);
		} else if (this.moveState == 2) {
			this.sprites.draw(GameData.tileLayers[9][2], x, y, 0x10 | 4, 0);
		} else if (this.moveState == 1) {
			int marker = GameData.tileLayers[1][0];
			int[] frames = { marker, marker + 1 };
			int[] steps = { 0, 2 };
			int[] xs = { x - 5, x - 5 };
			int[] ys = { y - 11, y - 11 };
			this.drawAnimation(frames, steps, xs, ys, 4, 2, 0);
		}
	}

	/**
	 * Applies the selected tool at the cursor. Tool 0 swaps the top tile with the bottom one of
	 * the same stack (needs two tiles), 1 scatters the 2x2 block at the cursor, 2 swaps two tops
	 * over two fires, and 3 and 4 end an effect already applied. Moved tiles go into pickedCells
	 * for highlighting.
	 */
	public void useTool() {
		if (this.toolIndex == 0) {
			if (stackHeight[this.cursorCol][this.cursorRow] >= 1) {
				this.swapTiles(tileStack[this.cursorCol][this.cursorRow][stackHeight[this.cursorCol][this.cursorRow]],
						tileStack[this.cursorCol][this.cursorRow][0]);
				this.pickedCells[0] = tileStack[this.cursorCol][this.cursorRow][stackHeight[this.cursorCol][this.cursorRow]];
				this.pickedCount = 1;
				this.boardChanged = true;
			}
		} else if (this.toolIndex == 1) {
			this.pickedCount = 0;
			// The eight target offsets ring the 2x2 block clockwise, starting above its top-left
			// cell; the nth tile moved goes to the nth ring cell.
			int[] targetColOffsets = { 0, 1, 2, 2, 1, 0, -1, -1 };
			int[] targetRowOffsets = { -1, -1, 0, 1, 2, 2, 1, 0 };
			// Two passes take the top two levels of each block cell, and coordinates wrap at the
			// board edges. A tile whose target stack is full stays where it is, and the next tile
			// tries the same ring cell.
			for (int pass = 0; pass < 2; pass++) {
				for (int dc = 0; dc < 2; dc++) {
					for (int dr = 0; dr < 2; dr++) {
						int col = clampOrWrap(this.cursorCol + dc, 0, boardWidth - 1, true);
						int row = clampOrWrap(this.cursorRow + dr, 0, boardHeight - 1, true);
						if (stackHeight[col][row] >= 0) {
							this.pickedCells[this.pickedCount] = tileStack[col][row][stackHeight[col][row]];
							int targetCol = clampOrWrap(this.cursorCol + targetColOffsets[this.pickedCount], 0,
									boardWidth - 1, true);
							int targetRow = clampOrWrap(this.cursorRow + targetRowOffsets[this.pickedCount], 0,
									boardHeight - 1, true);
							if (stackHeight[targetCol][targetRow] < maxStackHeight - 1) {
								this.popTile(this.pickedCells[this.pickedCount]);
								this.pushTile(this.pickedCells[this.pickedCount++], targetCol, targetRow);
							}
						}
					}
				}
			}
			this.boardChanged = true;
		} else if (this.toolIndex == 2) {
			if (this.pairState == 0) {
				if (stackHeight[this.cursorCol][this.cursorRow] >= 0) {
					this.firstSwapTile = tileStack[this.cursorCol][this.cursorRow][stackHeight[this.cursorCol][this.cursorRow]];
					this.pairState = 1;
				}
			} else if (stackHeight[this.cursorCol][this.cursorRow] >= 0) {
				this.swapTiles(this.firstSwapTile,
						tileStack[this.cursorCol][this.cursorRow][stackHeight[this.cursorCol][this.cursorRow]]);
				this.pickedCells[0] = this.firstSwapTile;
				this.pickedCells[1] = tileStack[this.cursorCol][this.cursorRow][stackHeight[this.cursorCol][this.cursorRow]];
				this.pickedCount = 2;
				this.pairState = 0;
				this.boardChanged = true;
			}
		} else if (this.toolIndex == 3) {
			this.hintCells = null;
			this.hintActive = false;
			this.endToolMode();
		} else if (this.toolIndex == 4) {
			this.endToolMode();
		}
		this.playSound(SOUND_SUCCESS, 1);
		this.vibrate(this.vibration * this.baseDelay, this.vibration * this.baseDelay);
	}

	/**
	 * Repaints the whole board into the back buffer; sceneReady is cleared meanwhile so
	 * drawBoardScreen does not blit a partial picture.
	 */
	public void redrawBoard() {
		sceneReady = false;
		for (int col = 0; col < boardWidth; col++) {
			columnDirty[col] = true;
		}
		this.bufferGraphics.setColor(GameData.highlightColors[this.destinationLevel]);
		this.bufferGraphics.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
		SpriteManager.setGraphics(this.bufferGraphics);
		this.drawBoardBackground(this.bufferGraphics);
		this.drawBoardColumns(this.bufferGraphics);
		this.boardDirty = false;
		sceneReady = true;
	}

	/**
	 * Three nested rectangles in the level palette frame the board area, which stops fontHeight +
	 * 4 short of the bottom because the board is drawn shifted down by that amount; a 15 px grid
	 * is clipped inside.
	 */
	public void drawBoardBackground(Graphics g) {
		int fontHeight = g.getFont().getHeight();
		int cellSize = 15;
		int gridColumns = GameData.screenWidth / cellSize;
		int gridRows = GameData.screenHeight / cellSize;
		int backgroundColor = GameData.levelPalettes[this.destinationLevel][0];
		int gridColor = GameData.levelPalettes[this.destinationLevel][1];
		int outerColor = GameData.levelPalettes[this.destinationLevel][2];
		int innerColor = GameData.levelPalettes[this.destinationLevel][3];
		int areaHeight = GameData.screenHeight - (fontHeight + 4);
		g.setColor(outerColor);
		g.fillRect(0, 0, GameData.screenWidth, areaHeight);
		g.setColor(innerColor);
		g.fillRect(4, 4, GameData.screenWidth - 8, areaHeight - 8);
		g.setColor(backgroundColor);
		g.fillRect(5, 5, GameData.screenWidth - 10, areaHeight - 10);
		g.setClip(5, 5, GameData.screenWidth - 10, areaHeight - 10);
		g.setColor(gridColor);
		for (int row = 0; row < gridRows; row++) {
			for (int column = 0; column < gridColumns; column++) {
				g.drawRect(5 + column * cellSize, 5 + row * cellSize, cellSize, cellSize);
			}
		}
		g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
	}

	/**
	 * Repaints the buffer only after the board has changed.
	 */
	public void refreshBoardBuffer() {
		if (this.boardDirty) {
			SpriteManager.setGraphics(this.bufferGraphics);
			this.drawBoardBackground(this.bufferGraphics);
			this.drawBoardColumns(this.bufferGraphics);
			this.boardDirty = false;
		}
	}

	/**
	 * Blits the board buffer and overlays the current sub-mode: the tool panel; tool targeting
	 * with its icon, pair marker and highlights; or the normal selection and cursor. A win or loss
	 * message goes over everything.
	 */
	public void drawBoard(Graphics g) {
		if (this.subState == 1) {
			g.drawImage(this.backBuffer, 0, 0, 0x10 | 4);
			g.setColor(16777215);
			g.fillRoundRect(0, 0, GameData.screenWidth, 144, 20, 20);
			g.setColor(11389930);
			g.fillRoundRect(2, 2, GameData.screenWidth - 4, 140, 20, 20);
			this.drawToolBar(g, false);
			this.drawSoftKeyLabel(g, GameData.dialogButtons[0], true);
			this.drawSoftKeyLabel(g, GameData.dialogButtons[2], false);
		} else if (this.subState == 2) {
			g.drawImage(this.backBuffer, 0, 0, 0x10 | 4);
			int iconX = GameData.screenWidth - this.sprites.getWidth(GameData.tileLayers[0][0]) - 2;
			int iconY = 35;
			this.sprites.draw(GameData.tileLayers[0][this.toolIndex], iconX, iconY + 3, 20, 0);
			if (this.pairState == 1) {
				int marker = GameData.tileLayers[1][0];
				int markX = GameData.boardOriginX + tileCol[this.firstSwapTile] * GameData.tileWidth;
				int markY = GameData.boardOriginY + tileRow[this.firstSwapTile] * GameData.tileHeight
						- tileLevel[this.firstSwapTile] * GameData.tileDepth + 4;
				int[] frames = { marker, marker + 1 };
				int[] steps = { 0, 2 };
				int[] xs = { markX - 5, markX - 5 };
				int[] ys = { markY - 11, markY - 11 };
				this.drawAnimation(frames, steps, xs, ys, 4, 2, 0);
			}
			if (this.toolIndex == 3) {
				if (this.hintCells != null) {
					this.drawTileHighlight(g, this.hintCells[0]);
					this.drawTileHighlight(g, this.hintCells[1]);
				} else {
					this.drawTextLayers(g, GameData.messages[0], GameData.screenWidth / 2,
							GameData.screenHeight / 2 - 10, GameData.fontLarge, new int[] { 16711680, 0 },
							new int[] { 0, 1 }, new int[] { 0, 1 }, 17);
				}
			} else if (this.toolIndex == 4) {
				for (int row = 0; row < boardHeight; row++) {
					for (int col = 0; col < boardWidth; col++) {
						if (stackHeight[col][row] >= 0) {
							this.drawTileHighlight(g, tileStack[col][row][stackHeight[col][row]]);
						}
					}
				}
			} else {
				for (int picked = 0; picked < this.pickedCount; picked++) {
					this.drawTileHighlight(g, this.pickedCells[picked]);
				}
				// The highlights of a finished tool use show once, then normal play resumes and
				// the buffer is repainted.
				if (this.boardChanged) {
					this.endToolMode();
				}
			}
			if (this.toolIndex != 3 && this.toolIndex != 4) {
				this.drawCursor(g);
			}
		} else {
			g.drawImage(this.backBuffer, 0, 0, 0x10 | 4);
			this.drawSelection(g);
			this.drawCursor(g);
		}
		int messageIndex = 1;
		if (this.finished) {
			messageIndex = 2;
		}
		if (this.finished || this.timeUp) {
			this.drawTextLayers(g, GameData.messages[messageIndex], GameData.screenWidth / 2,
					GameData.screenHeight / 2 + 10, GameData.fontLarge, new int[] { 16711680, 0 },
					new int[] { 0, 1 }, new int[] { 0, 1 }, 17);
		}
	}

	/**
	 * Draws a dark bar with a label, then filledSegments segments from right to left: the first
	 * one drawn is the partial one in the level colour, and each further one is 17 darker per
	 * channel, down to 0. Nothing more is drawn when filledSegments is negative.
	 */
	public void drawTimeBar(Graphics g, int x, int y, int filledSegments, int lastSegmentFill, int segmentCount) {
		int red = GameData.levelPalettes[this.destinationLevel][4];
		int green = GameData.levelPalettes[this.destinationLevel][5];
		int blue = GameData.levelPalettes[this.destinationLevel][6];
		int fontHeight = g.getFont().getHeight();
		g.setColor(4473924);
		g.fillRect(x, y, GameData.screenWidth, fontHeight + 4);
		g.setColor(16777215);
		g.drawString(GameData.messages[20], x + 2, y + 2, 0x10 | 4);
		if (filledSegments < 0) {
			return;
		}
		int labelWidth = g.getFont().stringWidth("TIME") + 4;
		int segmentWidth = (GameData.screenWidth - labelWidth) / segmentCount - 2;
		for (int segment = filledSegments - 1; segment >= 0; segment--) {
			int segmentX = x + labelWidth + segment * (segmentWidth + 2);
			g.setColor(red, green, blue);
			if (segment != filledSegments - 1) {
				g.fillRect(segmentX, y + 2, segmentWidth, fontHeight);
			} else {
				// The last segment is cut to lastSegmentFill sixtieths of its width.
				g.fillRect(segmentX, y + 2, segmentWidth * lastSegmentFill / 60, fontHeight);
			}
			red -= 17;
			green -= 17;
			blue -= 17;
			if (red < 0) {
				red = 0;
			}
			if (green < 0) {
				green = 0;
			}
			if (blue < 0) {
				blue = 0;
			}
		}
	}

	/**
	 * The shift pair clears the sign bit, so the remainder falls in 0..bound-1; bound must be
	 * positive.
	 */
	public static int randomInt(int bound) {
		return (randomSource.nextInt() << 1 >>> 1) % bound;
	}

	/**
	 * Returns the board to normal play and marks every column for repaint.
	 */
	public void endToolMode() {
		this.subState = 0;
		this.pickedCount = 0;
		this.moveState = 0;
		for (int col = 0; col < boardWidth; col++) {
			columnDirty[col] = true;
		}
		this.boardDirty = true;
		this.boardChanged = false;
	}

	// lines in the text end with '^'
	public void setRevealText(String text, int lines) {
		// Splits text into its first `lines` lines at each '^': for "Hi^There^Go^" the starts are
		// 0, 3, 9 and the ends 2, 8, 11. Also resets the reveal to the start.
		this.fullText = text;
		this.lineCount = lines;
		this.lineEnd = new int[lines];
		this.lineStart = new int[lines];
		int start = 0;
		this.revealPos = 0;
		for (int line = 0; line < this.lineCount; line++) {
			this.lineStart[line] = start;
			this.lineEnd[line] = text.indexOf("^", start);
			start = this.lineEnd[line] + 1;
		}
	}

	/**
	 * Advances the reveal by 1 or 5 characters per call, capped at the last line's end, and draws
	 * each line either in full or up to revealPos: at position 5 in the example above that is "Hi"
	 * and "Th". The speed therefore follows the paint rate.
	 */
	public void drawRevealText(Graphics g, int x, int y, Font font, int color) {
		if (this.fastReveal) {
			this.revealPos += 5;
		} else {
			this.revealPos++;
		}
		if (this.revealPos > this.lineEnd[this.lineCount - 1]) {
			this.revealPos = this.lineEnd[this.lineCount - 1];
		}
		g.setColor(color);
		g.setFont(font);
		int fontHeight = font.getHeight();
		for (int line = 0; line < this.lineCount; line++) {
			if (this.revealPos > this.lineStart[line] && this.revealPos < this.lineEnd[line]) {
				g.drawString(this.fullText.substring(this.lineStart[line], this.revealPos), x, y + line * fontHeight,
						20);
			} else if (this.revealPos >= this.lineEnd[line]) {
				g.drawString(this.fullText.substring(this.lineStart[line], this.lineEnd[line]), x,
						y + line * fontHeight, 20);
			}
		}
	}

	/**
	 * Mode 100 queues the four ending lines. Otherwise, unless the two levels are equal, it queues
	 * six lines for the destination: its four lines from 10 + level * 5, a character line at 4 +
	 * characterIndex, and the level's fifth line. Destination 2 with character 1 gives 20, 21, 22,
	 * 23, 5, 24.
	 */
	public void prepareQuestions(int fromLevel, int toLevel, int mode) {
		if (mode == 100) {
			this.questionOrder = new int[] { 0, 1, 2, 3 };
			this.questionPending = true;
		} else {
			if (fromLevel == toLevel) {
				return;
			}
			this.questionOrder = new int[] { 10 + this.destinationLevel * 5, 11 + this.destinationLevel * 5,
					12 + this.destinationLevel * 5, 13 + this.destinationLevel * 5, 4 + this.characterIndex,
					14 + this.destinationLevel * 5 };
			this.questionFlags = new boolean[] { true, false, true, false, true, false };
		}
		this.questionPending = true;
		this.questionIndex = 0;
	}

	/**
	 * Releasing fire on stage 11 returns the text to normal speed.
	 */
	public void onKeyReleased(int keyCode, int gameKeyCode) {
		if (this.transitioning) {
			return;
		}

		switch (GameData.currentStage) {
		case 11:
			if (gameKeyCode == Canvas.FIRE) {
				this.fastReveal = false;
			}
			break;
		default:
			break;
		}
	}

	// record layout: four save slots of ten fields each, then ten best times
	public void loadRecords() {
		// Reads the store once, then rebuilds the slot labels, best-time list and settings from
		// the in-memory fields. Each slot's fields are: 0 timestamp (-1 if empty), 1 character, 2
		// money, 3 to 7 tools, 8 unlock mask, 9 a setting (9 volume, 19 vibration, 29 theme, 39
		// extra characters). Fields 40 to 49 are best times.
		if (!this.recordsLoaded) {
			this.openRecordStore();
			this.recordData = new String[50];
			this.recordData = this.splitRecord(this.readRecordData());
			this.recordsLoaded = true;
		}
		this.slotCharacters = new String[4];
		this.slotMoney = new String[4];
		this.slotDates = new String[4];
		this.slotUsed = new boolean[4];
		for (int slot = 0; slot < 4; slot++) {
			this.slotUsed[slot] = false;
		}
		this.filledSlots = 0;
		for (int slot = 0; slot < 4; slot++) {
			if (Long.parseLong(this.recordData[slot * 10 + 0]) != -1L) {
				this.slotUsed[slot] = true;
				this.filledSlots++;
				this.slotMoney[slot] = this.recordData[slot * 10 + 2];
				this.slotCharacters[slot] = this.recordData[slot * 10 + 1];
				Date date = new Date(Long.parseLong(this.recordData[slot * 10 + 0]));
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				// Pads the minute to two digits by prefixing "0" and keeping the last two
				// characters: 7 becomes "07" and 42 stays "42". The month gets +1 because Calendar
				// months start at 0.
				String paddedMinute = "0" + calendar.get(Calendar.MINUTE);
				String minuteText = paddedMinute.substring(paddedMinute.length() - 2, paddedMinute.length());
				this.slotDates[slot] = calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1)
						+ "/" + calendar.get(Calendar.YEAR) + " - " + calendar.get(Calendar.HOUR_OF_DAY) + ":"
						+ minuteText;
			}
		}
		this.bestTimeLabels = new String[10];
		this.rankLabels = new String[10];
		this.bestTimes = new int[10];
		for (int rank = 0; rank < 10; rank++) {
			this.bestTimes[rank] = Integer.parseInt(this.recordData[40 + rank]);
			// -1 in the store means an empty rank; it becomes 6000 so that it sorts after any real
			// time.
			if (this.bestTimes[rank] == -1) {
				this.bestTimes[rank] = 6000;
				this.bestTimeLabels[rank] = "--:--";
				this.rankLabels[rank] = (rank + 1) + "--";
			} else {
				this.rankLabels[rank] = (rank + 1) + ". " + GameData.levelShortNames[this.bestTimes[rank] / 10000];
				this.bestTimeLabels[rank] = this.bestTimes[rank] % 10000 / 100 + "m" + this.bestTimes[rank] % 100 + "s";
			}
		}
		this.volume = Integer.parseInt(this.recordData[9]);
		this.vibration = Integer.parseInt(this.recordData[19]);
		themeOffset = Integer.parseInt(this.recordData[29]);
		this.extraCharacters = Integer.parseInt(this.recordData[39]);
		this.applyVolume();
		this.listScroll = 0;
	}

	/**
	 * Opening without create fails when the store does not exist yet. It is then created with one
	 * default record of 50 '^'-terminated fields: volume and vibration 2, theme 0, and -1
	 * everywhere else. As the first record it gets id 1, which the read and write methods use.
	 */
	public void openRecordStore() {
		try {
			this.recordStore = RecordStore.openRecordStore("i", false);
		} catch (Exception e) {
			try {
				this.recordStore = RecordStore.openRecordStore("i", true);
				String record = "";
				for (int field = 0; field < 50; field++) {
					if (field == 9) {
						record = record + "2^";
					} else if (field == 19) {
						record = record + "2^";
					} else if (field == 29) {
						record = record + "0^";
					} else {
						record = record + "-1^";
					}
				}
				byte[] bytes = record.getBytes();
				this.recordStore.addRecord(bytes, 0, bytes.length);
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * Joins all 50 fields with '^' terminators and overwrites record 1; returns false if anything
	 * fails.
	 */
	public boolean saveRecordData(String[] fields) {
		try {
			this.recordStore = RecordStore.openRecordStore("i", true);
			String record = "";
			for (int field = 0; field < 50; field++) {
				record = record + fields[field] + "^";
			}
			this.recordStore.setRecord(1, record.getBytes(), 0, record.getBytes().length);
			this.recordStore.closeRecordStore();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns record 1 as text, or null on any failure.
	 */
	public String readRecordData() {
		try {
			this.recordStore = RecordStore.openRecordStore("i", true);
			byte[] sizeCheck = new byte[this.recordStore.getRecordSize(1)];
			byte[] record = this.recordStore.getRecord(1);
			String text = new String(record);
			this.recordStore.closeRecordStore();
			return text;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Splits off the first 50 '^'-terminated fields: "2^-1^..." gives "2" and then "-1".
	 */
	public String[] splitRecord(String record) {
		int start = 0;
		int end = 0;
		String[] fields = new String[50];
		for (int field = 0; field < 50; field++) {
			end = record.indexOf("^", end);
			fields[field] = record.substring(start, end);
			end++;
			start = end;
		}
		return fields;
	}

	/**
	 * Draws visibleCount lines starting at firstLine, with one optional line in highlightColor,
	 * plus a down arrow unless at lastFirstLine and an up arrow unless at 0.
	 */
	public void drawScrollList(Graphics g, String[] lines, int x, int y, Font font, int color, int lineHeight,
			int visibleCount, int firstLine, int lastFirstLine, int arrowX, int arrowY, int highlightLine,
			int highlightColor) {
		g.setColor(color);
		g.setFont(font);
		for (int line = firstLine; line < visibleCount + firstLine; line++) {
			if (line < lines.length) {
				if (highlightLine == line) {
					g.setColor(highlightColor);
				}
				g.drawString(lines[line], x, y + (line - firstLine) * lineHeight, 20);
				if (highlightLine == line) {
					g.setColor(color);
				}
			}
		}
		int upFrame = 0;
		int downFrame = 3;
		if (this.scrollDownActive) {
			downFrame = 4;
		}
		if (this.scrollUpActive) {
			upFrame = 1;
		}
		if (firstLine != lastFirstLine) {
			this.sprites.draw(GameData.tileLayers[22][downFrame], arrowX, arrowY, 0x10 | 4, 0);
		}
		if (firstLine != 0) {
			this.sprites.draw(GameData.tileLayers[22][upFrame], arrowX, y, 0x10 | 4, 0);
		}
	}

	/**
	 * Paints the background, the centred title and a rounded text box into the back buffer, then
	 * blits it and points SpriteManager at the screen.
	 */
	public void drawTitledFrame(Graphics g, String title, int titleY, int boxY, int boxHeight) {
		if (!bufferCached) {
			SpriteManager.setGraphics(this.bufferGraphics);
			this.drawMapBackground(this.bufferGraphics);
			this.drawTextLayers(this.bufferGraphics, title, GameData.screenWidth / 2, titleY, GameData.fontLarge,
					new int[] { 0 }, new int[] { 0 }, new int[] { 0 }, 17);
			this.bufferGraphics.setColor(16777215);
			this.bufferGraphics.fillRoundRect(0, boxY, GameData.screenWidth, boxHeight - 2, 20, 20);
			this.bufferGraphics.setColor(11389930);
			this.bufferGraphics.fillRoundRect(2, boxY + 2, GameData.screenWidth - 4, boxHeight - 6, 20, 20);
			bufferCached = false;
		}
		g.drawImage(this.backBuffer, 0, 0, 0x10 | 4);
		SpriteManager.setGraphics(g);
	}

	/**
	 * Writes the settings into fields 9, 19, 29 and 39, then either the best times (slot 4, with
	 * 6000 stored as -1) or a save slot, and stores the whole record. A slot save also marks the
	 * slot used, and recounts filledSlots when the write succeeded.
	 */
	public boolean saveRecords(int slot) {
		this.recordData[9] = String.valueOf(this.volume);
		this.recordData[19] = String.valueOf(this.vibration);
		this.recordData[29] = String.valueOf(themeOffset);
		this.recordData[39] = String.valueOf(this.extraCharacters);
		boolean saved;
		if (slot == 4) {
			for (int rank = 0; rank < 10; rank++) {
				if (this.bestTimes[rank] == 6000) {
					this.recordData[40 + rank] = "-1";
				} else {
					this.recordData[40 + rank] = String.valueOf(this.bestTimes[rank]);
				}
			}
			saved = this.saveRecordData(this.recordData);
		} else {
			this.storeSlot(slot);
			saved = this.saveRecordData(this.recordData);
			this.slotUsed[slot] = true;
			if (saved) {
				this.filledSlots = 0;
				for (int i = 0; i < 4; i++) {
					if (this.slotUsed[i]) {
						this.filledSlots++;
					}
				}
			}
		}
		return saved;
	}

	/**
	 * Fills the slot's fields with the current time, character, money, tools and unlock mask.
	 */
	public void storeSlot(int slot) {
		this.recordData[slot * 10 + 0] = String.valueOf(System.currentTimeMillis());
		this.recordData[slot * 10 + 1] = String.valueOf(this.characterIndex);
		this.recordData[slot * 10 + 2] = String.valueOf(this.money);
		for (int item = 0; item < 5; item++) {
			this.recordData[slot * 10 + 3 + item] = String.valueOf(this.itemCounts[item]);
		}
		this.recordData[slot * 10 + 8] = String.valueOf(this.unlockMask);
	}

	/**
	 * Draws five tool icons with their counts, a bobbing arrow over the selected one, and in the
	 * shop the money and the selected tool's price; the tool description is revealed below at full
	 * speed.
	 */
	public void drawToolBar(Graphics g, boolean showPrices) {
		int top = 27;
		int halfIconWidth = this.sprites.getWidth(GameData.tileLayers[0][0]) / 2;
		int iconHeight = this.sprites.getHeight(GameData.tileLayers[0][0]);
		for (int tool = 0; tool < 5; tool++) {
			int x = GameData.toolBarX + tool * GameData.toolBarSpacing;
			this.sprites.draw(GameData.tileLayers[0][tool], x, top, 0x10 | 4, 0);
			if (this.toolIndex == tool) {
				if (this.frameTicks % 6 < 3) {
					this.sprites.draw(GameData.tileLayers[3][0], x + halfIconWidth, top - 3, 1 | 0x20, 3);
				} else {
					this.sprites.draw(GameData.tileLayers[3][0], x + halfIconWidth, top - 1, 1 | 0x20, 3);
				}
			}
			this.drawTextLayers(g, "x" + String.valueOf(this.itemCounts[tool]), x + halfIconWidth, top + iconHeight,
					GameData.fontSmall, new int[] { 0, 16777215, 16777215, 16777215, 16777215 },
					new int[] { 0, 1, 1, -1, -1 }, new int[] { 0, 1, -1, 1, -1 }, 17);
		}
		if (showPrices) {
			this.drawTextLayers(g, GameData.messages[10] + this.money, 5, 73, GameData.fontSmall,
					new int[] { 16711680 }, new int[] { 0 }, new int[] { 0 }, 36);
			this.drawTextLayers(g, GameData.messages[9] + GameData.toolPrices[this.toolIndex],
					GameData.screenWidth - 5, 73, GameData.fontSmall, new int[] { 2237064 }, new int[] { 0 },
					new int[] { 0 }, 24);
		}
		this.fastReveal = true;
		this.drawRevealText(g, 5, top + 36 + GameData.fontSmall.getHeight(), GameData.fontSmall, 0);
		this.holdStartTime = this.frameTicks;
	}

	/**
	 * Drops the back buffer; createBackBuffer makes a new one when a later stage needs it.
	 */
	public void releaseBackBuffer() {
		this.backBuffer = null;
		this.bufferGraphics = null;
		System.gc();
	}

	public void createBackBuffer() {
		if (this.backBuffer == null) {
			this.backBuffer = Image.createImage(GameData.screenWidth, GameData.screenHeight);
			this.bufferGraphics = this.backBuffer.getGraphics();
		}
	}

	/**
	 * A new board builds and deals the destination level, selects tool 0 and restarts the clock;
	 * in either case the buffer is repainted.
	 */
	public void startBoard(boolean newGame) {
		if (newGame) {
			this.highlightRank = -1;
			this.buildBoard(this.destinationLevel);
			this.toolIndex = 0;
			this.setRevealText(GameData.toolDescriptions[this.toolIndex], 3);
			this.timeUp = false;
			this.finished = false;
			this.timerBase = this.frameTicks;
		}
		this.boardDirty = true;
		this.redrawBoard();
	}

	/**
	 * Each call grows the mosaic squares by one pixel up to cellSize, painting each grid cell in a
	 * random colour; once they are full, the loading text and a bar as wide as the sprite load
	 * progress appear.
	 */
	public void drawFadeTransition(Graphics g, int cellSize, boolean advance) {
		if (advance) {
			if (this.fadeProgress < cellSize && 0 == this.frameTicks % 1) {
				this.fadeProgress++;
			}
			if (this.fadeProgress >= cellSize) {
				this.fadeActive = false;
			}
		}
		for (int column = 0; column < GameData.screenHeight / cellSize + 1; column++) {
			for (int row = 0; row < GameData.screenHeight / cellSize + 1; row++) {
				g.setColor(randomInt(255), randomInt(255), randomInt(255));
				g.fillRect(cellSize * column, cellSize * row, this.fadeProgress, this.fadeProgress);
			}
		}
		if (!this.fadeActive) {
			g.setColor(11389930);
			g.setFont(GameData.fontMedium);
			g.drawString(GameData.messages[18], 64, 64, 0x10 | 1);
			g.drawRect(13, 79, 102, 22);
			g.setColor(16750899);
			g.fillRect(14, 80, this.sprites.loadProgress, 21);
		}
	}

	/**
	 * Runs on the transition thread: plays the stage's sound, remembers the stage being left in
	 * returnTarget, and prepares the target stage. It then sets GameData.currentStage before
	 * clearing transitioning, so the first normal frame already sees the new stage. The soft-key
	 * commands are removed and marked stale so that drawSoftKeyLabel rebuilds them.
	 */
	public void run() {
		this.fastReveal = false;
		if (this.pendingAction == 10) {
			this.playSound(SOUND_TITLE, 0);
		} else if (this.pendingAction != 11 && this.pendingAction != 13) {
			if (this.pendingAction == 0) {
				this.playSound(SOUND_SPLASH, 1);
			} else {
				this.playSound(SOUND_SELECT, 1);
				this.vibrate(this.vibration * this.baseDelay, this.vibration * this.baseDelay);
			}
		} else {
			this.playSound(SOUND_STORY, 1);
		}
		this.listScroll = 0;
		this.returnTarget = GameData.currentStage;
		if (this.returnTarget == 11 || this.returnTarget == 2) {
			this.fullText = null;
		}
		// Entering a location shows the dialogue on a first visit, which also records its unlock
		// digit; the home level or an already visited one goes straight to the introduction.
		if (this.pendingAction == 11) {
			this.sprites.setGroupFrame(11, GameData.spriteGroups[11].length - 1,
					GameData.tileLayers[25 + this.destinationLevel][0]);
			this.screenMode = 0;
			if (this.destinationLevel == this.characterIndex) {
				this.screenMode = 1;
			} else if (this.isUnlockBitSet(this.unlockMask, this.destinationLevel)) {
				this.screenMode = 1;
			} else {
				this.unlockMask = this.setUnlockBit(this.unlockMask, this.destinationLevel);
				this.prepareQuestions(this.characterIndex, this.destinationLevel, 0);
			}
		} else if (this.pendingAction != 4 && this.pendingAction != 6 && this.pendingAction != 5) {
			if (this.pendingAction == 2) {
				if (this.showEnding) {
					this.prepareQuestions(-1, -1, 100);
				}
			} else if (this.pendingAction == 8) {
				// Entering the world map saves the game into slot 3 and frees the back buffer,
				// which the map does not use; createBackBuffer is skipped below for the same
				// stage.
				this.saveRecords(3);
				this.releaseBackBuffer();
			} else if (this.pendingAction == 9) {
				this.toolIndex = 0;
				this.setRevealText(GameData.toolDescriptions[this.toolIndex], 3);
			} else if (this.pendingAction == 3) {
				this.menuSelection = 0;
				this.setRevealText(GameData.optionHints[this.menuSelection], 3);
			} else if (this.pendingAction == 7) {
				// For character select, the map background and header bars are prebuilt into the
				// back buffer that drawCharacterSelect blits.
				this.sprites.releaseCache();
				this.sprites.ensureLoaded(GameData.tileLayers[15][0]);
				this.sprites.ensureLoaded(GameData.tileLayers[15][0]);
				SpriteManager.setGraphics(this.bufferGraphics);
				this.drawMapBackground(this.bufferGraphics);
				this.bufferGraphics.setFont(GameData.fontMedium);
				int fontHeight = this.bufferGraphics.getFont().getHeight();
				System.out.println("font size: " + fontHeight);
				this.bufferGraphics.setColor(153, 51, 255);
				this.bufferGraphics.fillRect(0, 0, GameData.screenWidth, fontHeight * 3 + 12);
				this.bufferGraphics.setColor(51, 0, 102);
				this.bufferGraphics.fillRect(0, 0, GameData.screenWidth, fontHeight * 3 + 10);
				this.bufferGraphics.setColor(153, 51, 255);
				this.bufferGraphics.fillRect(0, 0, GameData.screenWidth, fontHeight * 2 + 8);
				this.bufferGraphics.setColor(51, 0, 102);
				this.bufferGraphics.fillRect(0, 0, GameData.screenWidth, fontHeight * 2 + 6);
				this.bufferGraphics.setColor(16777215);
				this.bufferGraphics.drawString(GameData.messages[4], 2, fontHeight * 3 + 9, 36);
				this.sprites.releaseCache();
			}
		} else {
			// The save and load lists start on slot 3; in load mode the selection then moves up to
			// the nearest used slot.
			this.listSelection = 3;
			this.loadMode = false;
			if (this.pendingAction == 6) {
				this.loadMode = true;
			}
			this.loadRecords();
			while (this.loadMode && this.filledSlots > 0 && !this.slotUsed[this.listSelection]) {
				this.listSelection = clampOrWrap(this.listSelection - 1, 0, 3, true);
			}
		}
		this.sprites.prepareStage(this.pendingAction);
		if (this.pendingAction != 8) {
			this.createBackBuffer();
		}
		// The board is dealt fresh only when coming from the location screen (stage 11); otherwise
		// the existing board is just repainted.
		if (this.pendingAction == 12) {
			if (GameData.currentStage == 11) {
				this.startBoard(true);
			} else {
				this.startBoard(false);
			}
		} else if (this.pendingAction == 0) {
			this.startTime = this.frameTicks;
		}
		bufferCached = false;
		GameData.currentStage = this.pendingAction;
		this.transitioning = false;
		this.rightCommandStale = true;
		this.leftCommandStale = true;
		this.leftCommandLabel = "";
		this.rightCommandLabel = "";
		if (this.rightCommand != null) {
			try {
				CanvasRegistry.currentCanvas.removeCommand(this.rightCommand);
			} catch (Exception e) {
			}
		}
		if (this.leftCommand != null) {
			try {
				CanvasRegistry.currentCanvas.removeCommand(this.leftCommand);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Closing always requests a repaint under the menu; opening happens only when the current
	 * entry has a submenu, and then selects its first item.
	 */
	public static void setSubmenuOpen(boolean open) {
		if (!open) {
			GameData.submenuOpen = false;
			menuRedrawPending = true;
		} else if (!GameData.submenuOpen && GameData.submenus[GameData.menuItems[GameData.menuIndex]].length > 0) {
			GameData.submenuOpen = true;
			GameData.submenuIndex = 0;
			GameData.menuChoice = GameData.submenus[GameData.menuItems[GameData.menuIndex]][GameData.submenuIndex];
		}
	}

	/**
	 * The volume is clamped to 0..5 before it reaches the player.
	 */
	public void applyVolume() {
		soundPlayer.setVolume(clampOrWrap(this.volume, 0, 5, false));
	}

	public boolean playSound(int sound, int loops) {
		soundPlayer.play(sound, loops);
		return true;
	}

	public void vibrate(int duration, int strength) {
	}

	/**
	 * Wraps text to maxWidth in the current font, breaking at real newlines and at literal
	 * backslash-n pairs. The appended newline flushes the final line; the space after it never
	 * reaches the result.
	 */
	private String[] wrapText(Graphics g, String text, int maxWidth) {
		Vector lines = new Vector();
		String line = "";
		String source = text + "\n ";
		for (int pos = 0; pos < source.length(); pos++) {
			char ch = source.charAt(pos);
			if (ch == '\n') {
				lines.addElement(line);
				line = "";
			} else if (ch == '\\') {
				// a literal "\n" in the text also breaks the line
				if (pos + 1 < source.length() && source.charAt(pos + 1) == 'n') {
					lines.addElement(line);
					line = "";
					pos++;
				} else {
					String extended = line + ch;
					if (g.getFont().stringWidth(extended) > maxWidth) {
						lines.addElement(line);
						line = "" + ch;
					} else {
						line = extended;
					}
				}
			} else {
				String extended = line + ch;
				if (g.getFont().stringWidth(extended) > maxWidth) {
					// An overflowing printable ASCII character makes the code back up to the last
					// space or control character, '-', '~' or higher character in the line and
					// break after it; the loop ends one index before the hit, hence + 2. Example:
					// line "ab cd" plus 'e' gives "ab " and "cde".
					if (ch >= '!' && ch <= '~' && ch != ' ') {
						// break latin text after the last space or hyphen
						boolean found = false;
						int breakPos;
						for (breakPos = line.length() - 1; breakPos >= 0 && !found; breakPos--) {
							char previous = line.charAt(breakPos);
							if (previous < '!' || previous >= '~' || previous == '-') {
								found = true;
							}
						}
						if (found) {
							lines.addElement(line.substring(0, breakPos + 2));
							line = line.substring(breakPos + 2) + ch;
						} else {
							lines.addElement(line);
							if (ch == ' ') {
								line = "";
							} else {
								line = "" + ch;
							}
						}
					} else {
						// Any other overflowing character, such as non-ASCII text or a space,
						// breaks the line right here, and a space at the break is dropped.
						lines.addElement(line);
						if (ch == ' ') {
							line = "";
						} else {
							line = "" + ch;
						}
					}
				} else {
					line = extended;
				}
			}
		}
		String[] result = new String[lines.size()];
		for (int i = 0; i < lines.size(); i++) {
			result[i] = (String) lines.elementAt(i);
		}
		lines.removeAllElements();
		return result;
	}

	/**
	 * Eight one-pixel offsets in outlineColor ring the text before the text itself is drawn; a
	 * negative colour skips that part. drawOutlinedText does the same with the large font.
	 */
	public void drawShadowedText(Graphics g, String text, int x, int y, int anchor, int outlineColor,
			int textColor) {
		g.setFont(GameData.fontMedium);
		if (outlineColor >= 0) {
			g.setColor(outlineColor);
			g.drawString(text, x - 1, y, anchor);
			g.drawString(text, x + 1, y, anchor);
			g.drawString(text, x - 1, y - 1, anchor);
			g.drawString(text, x + 1, y + 1, anchor);
			g.drawString(text, x + 1, y - 1, anchor);
			g.drawString(text, x - 1, y + 1, anchor);
			g.drawString(text, x, y - 1, anchor);
			g.drawString(text, x, y + 1, anchor);
		}
		if (textColor >= 0) {
			g.setColor(textColor);
			g.drawString(text, x, y, anchor);
		}
	}

	public void drawOutlinedText(Graphics g, String text, int x, int y, int anchor, int outlineColor,
			int textColor) {
		g.setFont(GameData.fontLarge);
		if (outlineColor >= 0) {
			g.setColor(outlineColor);
			g.drawString(text, x - 1, y, anchor);
			g.drawString(text, x + 1, y, anchor);
			g.drawString(text, x - 1, y - 1, anchor);
			g.drawString(text, x + 1, y + 1, anchor);
			g.drawString(text, x + 1, y - 1, anchor);
			g.drawString(text, x - 1, y + 1, anchor);
			g.drawString(text, x, y - 1, anchor);
			g.drawString(text, x, y + 1, anchor);
		}
		if (textColor >= 0) {
			g.setColor(textColor);
			g.drawString(text, x, y, anchor);
		}
	}
}
