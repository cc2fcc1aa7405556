/*
 * Acts as one shared static store for a J2ME mahjong-tile puzzle game: system fonts, screen and
 * board layout numbers, menu colours, the mutable menu and game state, per-level and per-sprite
 * tables, and every on-screen text in three languages. Other code reads and writes these fields
 * directly, because there are no instances. loadLanguageStrings swaps the text arrays to the set
 * chosen by languageId. The field initializers already hold the Traditional Chinese texts, so text
 * lookups work before that method first runs. Many arrays are parallel and indexed alike: six
 * levels, five tools and 32 sprite files.
 */
import javax.microedition.lcdui.Font;

/**
 * Every member is static, so a write from any caller changes the value every other caller sees
 * from then on.
 */
public class GameData {

    /* === FONTS === */
    static Font fontSmall  = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /**
     * The three fonts are fetched while the class initializes, so the first touch of any GameData
     * field calls Font.getFont and needs the MIDP lcdui runtime present. MIDP lets the device
     * return its nearest match, so the actual pixel sizes vary by handset.
     */
    static Font fontMedium = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    /**
     * Face and style are the same for all three fonts, so only the size constant separates them.
     */
    static Font fontLarge  = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);

    /* === DISPLAY & LAYOUT === */
    static int screenWidth  = 176;
    /**
     * This initial value feeds boardOffsetX below during class initialization.
     */
    static int screenHeight = 220;
    /**
     * The menu item height of 22 equals tileHeight, but the two are separate fields and changing
     * one leaves the other as it is.
     */
    static int menuItemWidth = 80;
    static int menuItemHeight = 22;
    /**
     * Menu text coordinates are plain constants with no link to the font metrics above.
     */
    static int menuTextX = 4;
    static int menuTextY = 4;
    /**
     * Used by boardOffsetX below; tileWidth is declared apart from it, under the tile dimensions.
     */
    static int tileHeight   = 22;
    /**
     * Computed once, at class initialization, from the values declared above: 220 - 2 * 22 + 2 =
     * 178. Later changes to screenHeight or tileHeight do not update it. Moving this line above
     * either of those declarations would not compile, because Java forbids an initializer from
     * reading a static field declared further down by its simple name.
     */
    public static int boardOffsetX = screenHeight - 2 * tileHeight + 2;

    /* === COLORS === */
    static int menuFillColor    = 0x202020;
    /**
     * The colours are written as 24-bit 0xRRGGBB values, so 0x505050 is a mid grey with equal
     * channels.
     */
    static int menuBorderColor  = 0x505050;
    /**
     * Each channel of this step is 0x10. Adding it to 0x202020 gives 0x303030, and a second
     * addition gives 0x404040. No channel carries into the next while it stays at or below 0xEF
     * before the addition.
     */
    static int menuGradientStep = 0x101010;
    static int menuTextColor    = 0xffffff;
    /**
     * Zero in the 0xRRGGBB form is black.
     */
    static int menuShadowColor  = 0;

    /* === GAME STATE === */
    static int menuIndex = 0;
    /**
     * The menu indices start at 0, the first entry.
     */
    static int submenuIndex = 0;
    static int menuChoice = 0;
    /**
     * Starts as an empty array, so any index into it throws ArrayIndexOutOfBoundsException until
     * another array is assigned.
     */
    static int[] menuItems = {};
    /**
     * Starts at 3 hints and a difficulty of 2. Nothing in this class limits or changes either
     * value.
     */
    static int maxHints      = 3;
    static int difficulty    = 2;

    /**
     * Both flags start false, and this class never sets them.
     */
    public static boolean menuOpen = false;
    public static boolean submenuOpen = false;

    /* === LEVEL DATA === */
    public static int[]   tileCounts     = {0, 0, 0, 2, 0, 0, 0, 1, 1, 0, 0, 1, 0};
    /**
     * Has 13 rows, the same count as tileCounts and menuLabels. Only row 3 is non-empty, and it
     * holds indices 7, 8 and 11. In the English menuLabels, index 3 is "Information" and 7, 8 and
     * 11 are "Instruction", "About" and "Records". tileCounts holds non-zero values at exactly
     * these indices: 2 at index 3 and 1 at each of 7, 8 and 11.
     */
    public static int[][] submenus       = {
        {},   {},   {},
        {7, 8, 11},
        {},   {},   {},
        {},   {},   {},
        {},   {},   {}
    };
    /**
     * Score, timer and bonus start at zero, and this class never changes them.
     */
    public static int score      = 0;
    public static int timeLeft   = 0;
    public static int bonusPoints = 0;
    /**
     * Empty, like menuItems, until another array is assigned.
     */
    public static int[] selectedTiles = {};

    /* === LANGUAGE === */
    // 0 = Traditional Chinese, 1 = English, 2 = Simplified Chinese
    public static int languageId = 0;

    /* === TILE DIMENSIONS === */
    public static int tileWidth  = 20;
    /**
     * These tile and toolbar numbers are independent mutable ints. Unlike boardOffsetX, none is
     * derived from another, so changing one adjusts nothing else.
     */
    public static int toolBarSpacing = 37;
    public static int toolBarX = 4;
    public static int cursorSize = 39;
    public static int gridSpacing = 35;
    public static int boardOriginY = 12;
    public static int boardOriginX = 15;
    public static int tileDepth  = 3;
    /**
     * pieceStep and pieceSize hold the same value, 9, but are separate fields.
     */
    public static int pieceStep  = 9;
    public static int pieceSize  = 9;
    public static int boardMargin = 32;

    /**
     * Reassigns every text array to a freshly built array for the language in languageId. The
     * arrays are replaced, not edited in place, so a caller that kept a reference to an earlier
     * array still sees the old language. Set languageId first and then call this; changing
     * languageId alone changes no text. A value other than 0, 1 or 2 matches no branch and leaves
     * every array as it was. Non-text tables such as toolPrices, mapX and the sprite arrays are
     * not touched.
     */
    public static void loadLanguageStrings() {
        // This branch builds Traditional Chinese arrays that match the field initializers below
        // for nearly every array.
        if (languageId == 0) {
            // Traditional Chinese
            itemNames = new String[]{"\u624b\u69cd", "\u6563\u5f48\u9397", "\u624b\u5957", "\u773c\u85e5\u6c34",
                    "\u6bdb\u6bef"};
            // A '^' ends each display line, so each entry splits into segments: the tool's name
            // comes first, then its description. Entries line up by index with itemNames and
            // toolPrices.
            toolDescriptions = new String[]{
                "\u624b\u69cd:^\u628a\u6700\u4e0a\u9762\u7684\u724c^\u653e\u5230\u6700\u4e0b\u9762^",
                "\u6563\u5f48\u9397:^ \u628a\u9130\u8fd1\u7684\u724c^\u5c04\u6563^",
                "\u624b\u5957:^\u628a\u6700\u4e0a\u9762\u7684\u724c^\u653e\u5230\u4efb\u4f55\u4f4d\u7f6e^",
                "\u773c\u85e5\u6c34:^\u986f\u793a\u80fd\u88ab\u9078\u53d6^\u7684\u4e00\u5c0d\u724c^",
                "\u6bdb\u6bef:^\u91cd\u65b0\u4f48\u7f6e\u684c\u9762^\u4e0a\u7684\u724c^"
            };

            // Character and location names
            characterNames = new String[]{"\u838a\u5c3c", "\u6234\u5b89\u5a1c", "\u7f8e\u7a57", "\u8cbb\u6587",
                    "\u7c73\u9ad8", "\u5361\u666e\u592b"};
            // In each language branch, and in the initializers, levelShortNames holds the same
            // strings as levelTitles.
            levelTitles = new String[]{"\u6c34\u65cf\u9928", "\u4e94\u661f\u7d1a\u9152\u5e97", "\u65b0\u91ab\u9662",
                    "\u535a\u7269\u9928", "\u8ced\u5834", "\u795e\u5edf"};
            levelShortNames = new String[]{"\u6c34\u65cf\u9928", "\u4e94\u661f\u7d1a\u9152\u5e97", "\u65b0\u91ab\u9662",
                    "\u535a\u7269\u9928", "\u8ced\u5834", "\u795e\u5edf"};
            // The leading spaces are part of the strings, so any indent that appears on screen
            // comes from the data itself.
            levelDescriptions = new String[]{
                "  \u5f88\u53d7\u5c0f\u670b\u53cb\u6b61\u8fce\u3002",
                "  \u5168\u4e16\u754c\u6700\u5927\u578b\u7684\u9152\u5e97\u3002",
                "  \u525b\u525b\u4eca\u5e74\u843d\u6210\u3002",
                "  \u7531\u65e9\u5230\u665a\u90fd\u5f88\u591a\u53c3\u89c0\u8005\u3002",
                "  \u7f6a\u60e1\u7684\u860a\u85cf\u3002",
                "  \u53c8\u53e4\u602a\u53c8\u8a6d\u7570\u7684\u795e\u5edf\u3002"
            };

            // Story A
            characterBio0 = new String[]{
                "\u6c34\u65cf\u9928\u7684\u4e3b\u7ba1\uff0c", "\u5728\u5076\u7136\u4e2d\u62fe\u5230",
                "\u4e86\u6050\u6016\u8a08\u5283\u7684", "\u5b57\u689d\uff0c\u4ee5\u8af8\u4e8b\u516b",
                "\u639b\u7684\u5fc3\u614b\u60f3\u627e", "\u51fa\u70b8\u5f48"
            };

            // Story B
            characterBio1 = new String[]{
                "\u9152\u5e97\u7684\u7d93\u7406\uff0c", "\u5728\u9152\u5e97\u5927\u5802\u4e2d",
                "\u5076\u7136\u807d\u5230\u61f7\u7591", "\u662f\u6050\u6016\u4efd\u5b50\u7684",
                "\u5c0d\u8a71\uff0c\u5f9e\u7247\u6bb5", "\u7684\u5167\u5bb9\u4e2d\u6c7a\u5b9a",
                "\u8981\u56db\u8655\u627e\u51fa\u70b8", "\u5f48"
            };

            // Story C
            characterBio2 = new String[]{
                "\u91ab\u9662\u7684\u8b77\u58eb\uff0c", "\u5728\u4e00\u500b\u81e8\u7d42\u7684",
                "\u6050\u6016\u4efd\u5b50\u53e3\u4e2d", "\u807d\u5230\u70b8\u5f48\u72c2\u7684",
                "\u8a08\u5283\uff0c\u6c7a\u5b9a\u8981", "\u5728\u81ea\u5df1\u589e\u52a0\u5de5",
                "\u4f5c\u91cf\u524d\u6e1b\u5c11\u50b7", "\u8005"
            };

            // Story D
            characterBio3 = new String[]{
                "\u535a\u7269\u9928\u7684\u9928\u9577", "\u5728\u6253\u6383\u9928\u85cf\u7684",
                "\u6c34\u6676\u7403\u6642\uff0c\u986f", "\u793a\u51fa\u6050\u6016\u7684\u9810",
                "\u8a00\uff0c\u65bc\u662f\u4f9d\u7167", "\u6c34\u6676\u7403\u7684\u6307\u793a",
                "\u4f5c\u51fa\u884c\u52d5"
            };

            // Story E
            characterBio4 = new String[]{
                "\u8ced\u5834\u7684\u4fdd\u9463", "\u5728\u6293\u5230\u5728\u8ced\u5834",
                "\u653e\u70b8\u5f48\u7684\u53ef\u7591", "\u4eba\u7269\u5f8c\uff0c\u5949\u7d44\u7e54",
                "\u547d\u4ee4\u7834\u58de\u6575\u5c0d", "\u5e6b\u6703\u4e00\u5207\u884c\u52d5"
            };

            // Story F
            characterBio5 = new String[]{
                "\u8868\u9762\u4e0a\u662f\u5bcc\u5546", "\u80cc\u9762\u4f5c\u51fa\u5404\u7a2e",
                "\u4e0d\u6cd5\u884c\u70ba\uff0c\u61f7", "\u7591\u8207\u4e00\u9023\u4e32\u70b8",
                "\u5f48\u4e8b\u4ef6\u6709\u95dc"
            };

            // Credits
            creditsLines = new String[]{"\u672c\u904a\u6232\u7531\u793a\u4f8b", "\u5de5\u4f5c\u5ba4",
                    "\u8a2d\u8a08\u53ca\u88fd\u4f5c", "", "\u516c\u53f8\u7db2\u7ad9:", "www.example-studio.", "example"};

            // Options hints
            optionHints = new String[]{
                "\u5de6/\u53f3^\u6539\u8b8a\u904a\u6232\u8072\u91cf^ ^",
                "\u5de6/\u53f3^\u6539\u8b8a\u904a\u6232\u632f\u52d5^\u6548\u679c\u5f37\u5ea6^",
                "\u5de6/\u53f3^\u6539\u8b8a\u904a\u6232\u724c\u5b50^\u5716\u6848^"
            };

            // Tutorial lines
            tutorialLines = new String[]{
                "\u53ea\u8981\u5728\u5341\u5206\u9418",
                "\u5167\u5b8c\u6210\u4e00\u95dc\uff0c\u60a8",
                "\u4fbf\u53ef\u7372\u5f97\u734e\u91d1",
                "\u60a8\u53ef\u4ee5\u5230\u5546\u5e97",
                "\u8cfc\u8cb7\u5bf6\u7269\u5e6b\u52a9",
                "\u9032\u884c\u904a\u6232",
                " ",
                "\u64cd\u4f5c:",
                "-\u4e0a/\u4e0b/\u5de6/\u53f3",
                "\u79fb\u52d5\u6e38\u6a19",
                "-\u78ba\u5b9a\u9375/5",
                "\u9078\u64c7\u724c\u5b50",
                "-\u5de6\u908a\u529f\u80fd\u9375",
                "\u5e36\u51fa\u83dc\u55ae"
            };

            // Dialogue lines (each line ends with ^ for line break)
            storyTexts = new String[]{
                "\u7d93\u904e\u4e0d\u65b7\u8ffd\u67e5,^\u7d42\u65bc\u5b8c\u5168\u7c89\u788e^\u6050\u6016\u4efd\u5b50\u7684\u8a08\u5283!^",
                "\u8868\u9762\u662f\u6b63\u7576\u5546^\u4eba\u7684\u5bcc\u5546\u7d42\u65bc^\u88ab\u7e69\u4e4b\u65bc\u6cd5!^",
                "\u5e02\u9577: \u8b1d\u8b1d\u4f60!^\u4f60\u662f\u672c\u5e02\u82f1\u96c4!^\u60f3\u8981\u4ec0\u9ebc\u734e\u52f5?^",
                "(\u5feb\u4e9b\u51fa\u4e0b\u4e00\u500b^\u7248\u672c\u4fbf\u597d\u4e86~)^\u5475~\u611f\u8b1d\u652f\u6301!^",
                "(\u5783\u573e\u6876\u627e\u5230\u7684^\u5c0f\u5b57\u689d\u597d\u50cf\u8aaa^\u5728\u9019\u88e1)^",
                "(\u5728\u9152\u5e97\u5927\u5802\u807d^\u5230\u7684\u5c0d\u8a71\u4e0d\u6703^\u932f\u5427...)^",
                "(\u91ab\u9662\u75c5\u623f\u807d\u5230^\u7684\u6d88\u606f\u7a76\u7adf\u662f^\u771f\u7684\u55ce?)^",
                "(\u53e4\u8463\u6c34\u6676\u7403\u986f^\u793a\u7684\u7d50\u679c\u4e0d\u6703^\u932f\u5427...)^",
                "(\u8ced\u5834\u6293\u5230\u7684\u90a3^\u500b\u50a2\u4f19\u4e0d\u6703\u8b1b^\u5927\u8a71\u5427!)^",
                "(\u4e0d\u6703\u9019\u9ebc\u5bb9\u6613^\u7d66\u4f60\u627e\u5230\u7834\u7dbb^\u7684\u5427!)^",
                "(\u56db\u8655\u5f35\u671b, \u770b\u6709^\u6c92\u6709\u70b8\u5f48\u5728\u6c34^\u65cf\u9928\u7bc4\u570d)^",
                "\u5582!\u4f60\u5728\u9b3c\u9b3c^\u795f\u795f\u7684\u5e79\u4ec0\u9ebc?^\u5728\u904a\u8569\u55ce?^",
                "\u807d\u8aaa\u9019\u88e1\u7d66\u4eba^\u653e\u7f6e\u4e86\u70b8\u5f48...^\u6211\u5728\u627e...^",
                "\u4f60\u5728\u8aaa\u4ec0\u9ebc\u9b3c^\u8a71?\u5c31\u662f\u6709\u4e5f^\u662f\u4f60\u653e\u7684\u5427!^",
                "\u4f60\u7d66\u6211\u7ad9\u8457\u5225^\u8dd1!\u9084\u60f3\u9003?^\u4f60\u9019\u500b\u5c0f\u5077!^",
                "\u7d93\u7406, \u6211\u807d\u8aaa\u6050^\u6016\u4efd\u5b50\u628a\u70b8\u5f48^\u85cf\u5728\u9019\u9152\u5e97!^",
                "\u662f\u4e0d\u662f\u771f\u7684?^\u5225\u4e82\u8aaa\u554a!\u5225\u5687^\u6015\u6211\u7684\u5ba2\u4eba!^",
                "\u6709\u500b\u60c5\u5831, \u8aaa^\u85cf\u5728\u5176\u4e2d\u4e00\u500b^\u623f\u9593\u5167...^",
                "\u80e1\u8aaa\u516b\u9053! \u6211\u5011^\u623f\u9593\u53ef\u662f\u5929\u5929^\u6253\u7406, \u4fdd\u8b49\u6e05\u6f54!^",
                "\u4f60\u81ea\u5df1\u627e\u627e\u770b^\u5427!\u627e\u4e0d\u5230\u8981\u4f60^\u597d\u770b!^",
                "\u807d\u8aaa\u6709\u4eba\u5728\u91ab^\u9662\u653e\u7f6e\u4e86\u70b8\u5f48!^\u6709\u5426\u807d\u5230\u4ec0\u9ebc?^",
                "\u4ec0\u9ebc!\u5df2\u7d93\u5e8a\u4f4d^\u4e0d\u8db3, \u4eba\u624b\u4e0d\u8db3^,\u73fe\u5728\u53c8\u6709\u70b8\u5f48?!^",
                "...\u5225\u614c...^\u53ea\u662f\u61f7\u7591\u5427...^(\u9019\u8b77\u58eb\u795e\u7d93\u75c5...)^",
                "\u55da...\u6211\u4e0d\u5e79\u4e86~^\u6211\u4e0d\u5e79\u4e86~^\u6211\u4e0d\u5e79\u4e86~^",
                "\u4f60\u81ea\u5df1\u627e\u5427!^\u6211\u8981\u6e96\u5099\u8f49\u5de5\u4e86!^(\u4ec0\u9ebc!?)^",
                "\u9928\u9577,\u807d\u8aaa\u6709\u6050^\u6016\u4efd\u5b50\u56db\u8655\u653e^\u70b8\u5f48...\u5728\u6b64\u4e5f\u6709...^",
                "\u6c92\u53ef\u80fd\u5427...\u9019\u9ce5^\u4e0d\u751f\u86cb\u7684\u5730\u65b9^\u6703\u6709\u4ec0\u9ebc\u70b8\u5f48??^",
                "\u70ba\u4e86\u5927\u773e\u5b89\u5168^\u8a08,\u8acb\u7d66\u6211\u6aa2^\u67e5\u4e00\u4e0b\u5427!^",
                "\u597d\u5427...\u4f60\u81ea\u5df1\u627e^\u627e\u770b!(\u4e8c\u6230\u7684\u70b8^\u5f48\u9084\u6709\u53ef\u80fd)^",
                "\u5c0d\u4e86, \u5225\u4e58\u6a5fA^\u53bb\u4e9b\u4ec0\u9ebc!\u6211^\u6703\u4e00\u76f4\u770b\u8457\u4f60!^",
                "(\u5230\u8655\u7d66\u4eba\u61f7\u7591, ^\u5c0f\u5fc3\u7684\u597d)\u6211...\u597d^\u50cf\u6389\u4e86\u4e9b\u6771\u897f...^",
                "\u6389\u4e86\u4e9b\u4ec0\u9ebc?^\u6211\u5e6b\u4f60\u627e\u627e\u770b^\u5427! \u8981\u55ce?^",
                "\u55ef... \u4e0d\u7528\u4e86, ^\u61c9\u8a72\u5f88\u5feb\u53ef\u4ee5^\u627e\u5230\u7684~^",
                "\u662f\u55ce?\u90a3\u7e7c\u7e8c\u627e^\u5427?\u5225\u5f71\u97ff\u5176\u4ed6^\u8ced\u5ba2!^",
                "(\u4e0d\u662f\u60f3\u51fa\u5343\u6216^\u5077\u6771\u897f\u5427??\u518d\u770b^\u4e00\u4e0b\u4ed6\u5e79\u4ec0\u9ebc)^",
                "(\u9019\u500b\u5bcc\u5546\u96e3\u9053^\u5c31\u662f\u70b8\u5f48\u72c2\u55ce?^\u4e0d\u662f\u5427?)^",
                "\u5225\u96a8\u4fbf\u6307\u63a7\u6211!^\u4f60\u77e5\u9053\u6211\u662f\u8ab0^\u55ce?\u4f60\u6562?^",
                "\u6bcf\u4e00\u500b\u5730\u65b9\u7684^\u8b49\u64da\u52a0\u8d77\u4e0a\u4f86, ^\u53ea\u6709\u4f60\u6700\u5927\u5acc\u7591!^",
                "\u54c8\u54c8\u54c8!\u9019\u662f\u6211^\u4eca\u5929\u807d\u5230\u6700\u5927\u7684\u7b11\u8a71!^",
                "\u5728\u6211\u53eb\u8b66\u5bdf\u4f86^\u7684\u9019\u6bb5\u6642\u9593,^\u4f60\u8981\u627e\u4fbf\u627e!^"
            };
            // Menu labels are looked up by position, and the 13 positions mean the same entry in
            // every language. Reordering one branch would put the wrong label on an item in that
            // language only.
            menuLabels = new String[]{"\u958b\u65b0\u904a\u6232", "\u8b80\u53d6\u9032\u5ea6", "\u9078\u9805", "\u8cc7\u8a0a",
                    "\u9000\u51fa", "\u5132\u5b58\u9032\u5ea6", "\u5546\u5e97", "\u904a\u6232\u6307\u793a",
                    "\u6709\u95dc\u8cc7\u6599", "\u51fa\u767c", "\u5bf6\u7269", "\u6700\u5feb\u8a18\u9304",
                    "\u4e3b\u9801"};
            // Seven button captions, in the English order Ok, Menu, Cancel, Skip, Select, Quit,
            // Back.
            dialogButtons = new String[]{"\u78ba\u5b9a", "\u83dc\u55ae", "\u53d6\u6d88", "\u7565\u904e", "\u9078\u53d6",
                    "\u9000\u51fa", "\u56de\u4e0a\u9801"};
            // Twenty-one status texts, indexed the same way in every language. For example, index
            // 2 is the stage-complete text and index 20 is the second time label.
            messages = new String[]{"\u6c92\u6709\u7d50\u679c", "\u904a\u6232\u7d50\u675f!", "\u904e\u95dc\u4e86!!",
                    "\u6642\u9593:", "\u734e\u52f5:", "\u6700\u5feb\u6642\u9593", "\u7a7a\u6a94", "\u81ea\u52d5",
                    "\u5546\u5e97", "\u50f9\u9322: $", "\u4f60\u6709: $", "\u97f3\u6548", "\u632f\u52d5",
                    "\u5716\u6848", "\u914d\u7f6e", "\u6709\u95dc\u8cc7\u6599", "\u904a\u6232\u6307\u793a",
                    "\u606d\u559c\u60a8!!", "\u8b80\u53d6\u4e2d", "\u8acb\u6309\u9375\u7e7c\u7e8c", "\u6642\u9593"};
        } else if (languageId == 1) {
            // English
            itemNames = new String[]{"Handgun", "Shotgun", "Grove", "Eye drops ", "Blanket"};
            // Every English entry splits on '^' into exactly three segments. Shorter texts get
            // blank " " segments to make up the count: "Shotgun:^Scatter the tiles ^ ^" gives
            // "Shotgun:", "Scatter the tiles " and " ".
            toolDescriptions = new String[]{
                "Handgun:^Swap the top tile^with the bottom tile^",
                "Shotgun:^Scatter the tiles ^ ^",
                "Grove:^Move a tile to^other position^",
                "Eye drops:^Show an available pair ^ ^",
                "Blanket:^Re-distribute all the^tiles on the desk^"
            };
            // Six names, one per level in levelTitles order.
            characterNames = new String[]{"Johnny ", "Diana", "Nakayama", "Freeman", "Michael", "Kapov"};
            levelTitles = new String[]{"Aquarium", "Hotel", "Hospital", "Museum", "Casino", "Temple"};
            levelShortNames = new String[]{"Aquarium", "Hotel", "Hospital", "Museum", "Casino", "Temple"};
            // English descriptions start with two spaces, as the Traditional Chinese ones do.
            levelDescriptions = new String[]{
                "  Children\u2019s  favorite",
                "  Biggest hotel in the world",
                "  New integrated hospital",
                "  Always crowded with tourists",
                "  Exciting and dangerous place ",
                "  A strange and supernatural tample "
            };
            // Biographies are wrapped by array element rather than by '^'. Element counts differ
            // between languages: this English bio has 8 elements, against 6 in both Chinese sets.
            // Code that prints a bio must take its length from the array.
            characterBio0 = new String[]{"Johnny was the ", "manager of the Aquarium.", "Incidentally he picked up a ",
                        "piece of brief note from a ", "terrorist. Burned with ", "curiosity, he started an ",
                        "voluntary investigation", "by himself."};
            // Six lines, the same count as its Traditional Chinese counterpart. The line lengths
            // differ.
            characterBio1 = new String[]{"Diana was the manager ", "of the hotel.After ", "she heard a conversation",
                        "between two terrorists,", "she started to looking", "for the bomb"};
            // Ten lines here, against eight in each Chinese version.
            characterBio2 = new String[]{"Nakayama was a nurse ", "in the hotel.One day, ", "a dying patient told me",
                        "there was a conspiracy", " of terrorist attack.", "Other than wait for ", "the victims to come ",
                        "here, she decided to", " save the people", "before they were injured."};
            // Eleven lines, the longest English biography.
            characterBio3 = new String[]{"Freeman was the ", "curator of the museum.", "A prophecy of terrorist",
                        " attack in the city was ", "shown to him by the ", "ancient crystal ball ",
                        "while he was sweeping", " dust away from it. ", " Following the prophetic",
                        "words, he started to ", "track down the bomb."};
            // Only four elements, each much longer than the other bios' lines. Any fixed line
            // height times the element count therefore gives the shortest block of the six.
            characterBio4 = new String[]{"Michael is a security guard of the casino.", "After catching a bomber in the casino, he",
                        " was ordered to crush the terrorist's conspiracy", " of city bombing."};
            // Nine lines here, against five in each Chinese version.
            characterBio5 = new String[]{"With a disguise ", "of rich business man ", "in the city, Kapov is ", "the leader of the",
                        " groups of underground", " gangsters. He was", " suspected to has", " connection with ", "the terrorists."};
            // Six entries in English, against seven in the Chinese sets. The empty string gives a
            // blank line between the two parts.
            creditsLines = new String[]{" Designed and produced by", " Example Studio", "", "Company Website:", "www.example-studio.", "example"};
            // The three hints follow the same order as messages 11 to 13: Sound, Vibration,
            // Pattern. Each entry splits on '^' into three segments, with a blank " " segment
            // padding the first.
            optionHints = new String[]{"Left/Right^Adjust volume^ ^", "Left/Right^Adjust vibration ^intensity ^", "Left/Right^Change the pattern ^of the tiles ^"};
            // Seventeen lines in English, against fourteen in each Chinese set. The " " entry is a
            // blank separator line before the controls section.
            tutorialLines = new String[]{"Solve the mahjong tower", "puzzle in different", "location to collect", "information about the",
                       "bomb attack. You must", "solve each puzzle in", "ten minutes; on the", "other hand, you can",
                       "buy bonus item in the", "shop to help you solve", "the puzzles.", " ", "Control:", "Arrows/2/8/4/6:",
                       "control moving", "Left soft key/5:", "select tile, show menu"};
            // The segment count varies between entries. Entry 2 splits into five segments on '^',
            // while most have three or four. Code that shows these texts has to handle a variable
            // number of lines. There are 40 entries, as in the other languages.
            storyTexts = new String[]{
                "After investigation, ^terrorist\u2019s conspiracy ^has been stopped!^",
                "The double-faced ^rich man has ^finally been arrested!^",
                "The major would like ^to send a gift to ^you to show his ^appreciation!^What do you need?^",
                "(Can\u2019t wait for the ^new version of this series~)^Oh~Thanks for your ^support!!^",
                "(According to the^ brief note, the ^bomb should ^be here)^",
                "(The conversation ^ heard in the hotel ^ should be serious\u2026)^",
                "(Is the information ^ from the dying ^patient correct?)^",
                "(The prophetic words ^ from the antique ^crystal  must be ^right..)^",
                "(I bet the ^ terrorist would not ^dare to lie to me!)^",
                "(I will not let ^you find out ^the flaw!)^",
                "(Look around, see if ^there is a bomb ^inside the Aquarium)^",
                "Hey! Why are ^you hanging ^around here!?^",
                "I\u2019ve heard that the ^terrorist had planted^a bomb here.. ^so I\u2019m trying to\u2026^",
                "What are you ^talking about? ^I bet you are ^the one who ^try to plant ^the bomb here!^",
                "Stop you nasty thieve, ^don\u2019t try to ^run away!^",
                "Hey boss, I\u2019ve ^heard a bomb ^had been planted^ here in the hotel ^by the terrorist!^",
                "Are you kidding? ^It is very serious! ^You\u2019ll scare away^ the guests!?^",
                "I have an information ^about some had ^planted a bomb ^in one of the room...^",
                "You must be joking!^ We clean up the ^rooms everyday! ^",
                "Try to find it yourself, ^if you can\u2019t find it,^ you have to ^compensate our lose!^",
                "I\u2019ve heard someone^had planted a bomb here,^did you hear ^anything special?^",
                "What!? We are already^ in short of manpower^, now there is a ^bomb here!?^",
                "..Don\u2019t worry.. ^It is just rumors..^(This nurse is crazy...)^",
                "Oh.. I quit!^ I quit!^ I quit!^",
                "Find it yourself!^I\u2019m about to^quit this job!^(What!?)^",
                "Curator, I\u2019ve heard that ^terrorists have planted^bombs in this city, and ^one of it is in ^this museum...^",
                "It can\u2019t be. No one^would want to blow ^this place!!^",
                "For safety, can ^ I have a check?^",
                "Alright.. suit yourself ^(Idiot!  ^No way you can^ find any bomb here)^",
                "And, don\u2019t try to steal ^anything, I\u2019m watching^you!^",
                "(They don\u2019t trust me, ^I must be careful.)^Oh...I think I\u2019ve drop ^something there.. ^",
                "What? Do you need me ^a hand?^",
                "Nope... Thanks, ^I think I can ^find it quickly~^",
                "Oh yeah? Alright,^ please don\u2019t disturb ^other guests ^",
                "(hmm.. I think I ^really need to have ^a look myself)^",
                "(So this decent man ^ is the one who ^plant the bomb? ^unbelievable)^",
                "Don\u2019t accuse me!^Do you know who I am?^ Hah!!^",
                "According to the evidence^, you are the one ^ who planted the bomb!^",
                "Hahaha! This is ^ the funniest joke^ I\u2019ve ever heard of!^",
                "The police are on are ^ on their way here.^ You can talk with them .^"
            };
            // English labels, positions 0 to 12, from "New game" to "Main page".
            menuLabels = new String[]{"New game", "Load game", "Option", "Information", "Quit", "Save", "Shop", "Instruction", "About", "Go", "Items", "Records", "Main page"};
            // Same seven positions as the other languages' button arrays.
            dialogButtons = new String[]{"Ok", "Menu", "Cancel", "Skip", "Select", "Quit", "Back"};
            // Same 21 positions as the other message arrays; "Price: $" and "Money: $" sit at
            // indices 9 and 10.
            messages = new String[]{"No result", "Game over!", "Stage completed!!", "Time:", "Bonus:", "Fastest time", "Empty", "Auto", "Shop", "Price: $", "Money: $", "Sound", "Vibration", "Pattern", "Option", "About", "Instruction", "Congratulation!!", "Loading", "Press a key", "TIME"};
        } else if (languageId == 2) {
            // The Simplified Chinese branch fills the same fields in the same order as the other
            // two branches.
            itemNames = new String[]{"\u624b\u67aa", "\u6563\u5f39\u67aa", "\u624b\u5957", "\u773c\u836f\u6c34", "\u6bdb\u6bef"};
            // Five tool entries, each split into three segments on '^', matching itemNames by
            // index.
            toolDescriptions = new String[]{
                "\u624b\u67aa:^\u628a\u6700\u4e0a\u9762\u7684\u724c^\u653e\u5230\u6700\u4e0b\u9762^",
                "\u6563\u5f39\u67aa:^ \u628a\u90bb\u8fd1\u7684\u724c^\u5c04\u6563^",
                "\u624b\u5957:^\u628a\u6700\u4e0a\u9762\u7684\u724c^\u653e\u5230\u4efb\u4f55\u4f4d\u7f6e^",
                "\u773c\u6c34:^\u663e\u793a\u80fd\u88ab\u9009\u53d6^\u7684\u4e00\u5bf9\u724c^",
                "\u6bdb\u6bef:^\u91cd\u65b0\u5e03\u7f6e\u684c\u9762^\u4e0a\u7684\u724c^"
            };
            // Six names, indexed like levelTitles.
            characterNames = new String[]{"\u5e84\u5c3c", "\u6234\u5b89\u5a1c", "\u7f8e\u7a57", "\u8d39\u6587", "\u7c73\u9ad8", "\u5361\u666e\u592b"};
            // As in the other branches, the short names match the titles entry for entry.
            levelTitles = new String[]{"\u6c34\u65cf\u9986", "\u4e94\u661f\u7ea7\u9152\u5e97", "\u65b0\u533b\u9662", "\u535a\u7269\u9986", "\u8d4c\u573a", "\u795e\u5e99"};
            levelShortNames = new String[]{"\u6c34\u65cf\u9986", "\u4e94\u661f\u7ea7\u9152\u5e97", "\u65b0\u533b\u9662", "\u535a\u7269\u9986", "\u8d4c\u573a", "\u795e\u5e99"};
            // These descriptions carry one leading space instead of two.
            levelDescriptions = new String[]{
                " \u5f88\u53d7\u5c0f\u670b\u53cb\u6b22\u8fce\u3002",
                " \u5168\u4e16\u754c\u6700\u5927\u578b\u7684\u9152\u5e97\u3002",
                " \u521a\u521a\u4eca\u5e74\u843d\u6210\u3002",
                " \u7531\u65e9\u5230\u665a\u90fd\u5f88\u591a\u53c2\u89c2\u8005\u3002",
                " \u7f6a\u6076\u7684\u8574\u85cf\u3002",
                " \u53c8\u53e4\u602a\u53c8\u8be1\u5f02\u7684\u795e\u5e99\u3002"
            };
            // The Simplified bios have the same element counts as the Traditional ones: 6, 8, 8,
            // 7, 6 and 5.
            characterBio0 = new String[]{"\u6c34\u65cf\u9986\u7684\u4e3b\u7ba1\uff0c", "\u5728\u5076\u7136\u4e2d\u62fe\u5230",
                        "\u4e86\u6050\u6016\u8ba1\u5212\u7684", "\u5b57\u6761\uff0c\u4ee5\u8bf8\u4e8b\u516b",
                        "\u6302\u7684\u5fc3\u6001\u60f3\u627e", "\u51fa\u70b8\u5f39"};
            characterBio1 = new String[]{"\u9152\u5e97\u7684\u7ecf\u7406\uff0c", "\u5728\u9152\u5e97\u5927\u5802\u4e2d",
                        "\u5076\u7136\u542c\u5230\u6000\u7591", "\u662f\u6050\u6016\u4efd\u5b50\u7684",
                        "\u5bf9\u8bdd\uff0c\u4ece\u7247\u6bb5", "\u7684\u5185\u5bb9\u4e2d\u51b3\u5b9a",
                        "\u8981\u56db\u5904\u627e\u51fa\u70b8", "\u5f39"};
            characterBio2 = new String[]{"\u533b\u9662\u7684\u62a4\u58eb\uff0c", "\u5728\u4e00\u4e2a\u4e34\u7ec8\u7684",
                        "\u6050\u6016\u4efd\u5b50\u53e3\u4e2d", "\u542c\u5230\u70b8\u5f39\u72c2\u7684",
                        "\u8ba1\u5212\uff0c\u51b3\u5b9a\u8981", "\u5728\u81ea\u5df1\u589e\u52a0\u5de5",
                        "\u4f5c\u91cf\u524d\u51cf\u5c11\u4f24", "\u8005"};
            characterBio3 = new String[]{"\u535a\u7269\u9986\u7684\u9986\u957f", "\u5728\u6253\u626b\u9986\u85cf\u7684",
                        "\u6c34\u6676\u7403\u65f6\uff0c\u663e", "\u793a\u51fa\u6050\u6016\u7684\u9884",
                        "\u8a00\uff0c\u4e8e\u662f\u4f9d\u7167", "\u6c34\u6676\u7403\u7684\u6307\u793a",
                        "\u4f5c\u51fa\u884c\u52a8"};
            characterBio4 = new String[]{"\u8d4c\u573a\u7684\u4fdd\u9573", "\u5728\u6293\u5230\u5728\u8d4c\u573a",
                        "\u653e\u70b8\u5f39\u7684\u53ef\u7591", "\u4eba\u7269\u540e\uff0c\u5949\u7ec4\u7ec7",
                        "\u547d\u4ee4\u7834\u574f\u654c\u5bf9", "\u5e2e\u4f1a\u4e00\u5207\u884c\u52a8"};
            characterBio5 = new String[]{"\u8868\u9762\u4e0a\u662f\u5bcc\u5546", "\u80cc\u9762\u4f5c\u51fa\u5404\u79cd",
                        "\u4e0d\u6cd5\u884c\u4e3a\uff0c\u6000", "\u7591\u4e0e\u4e00\u8fde\u4e32\u70b8",
                        "\u5f39\u4e8b\u4ef6\u6709\u5173"};
            // Seven credit entries with an empty separator, as in the Traditional set.
            creditsLines = new String[]{"\u672c\u6e38\u620f\u7531\u793a\u4f8b", "\u5de5\u4f5c\u5ba4",
                        "\u8bbe\u8ba1\u53ca\u5236\u4f5c", "", "\u516c\u53f8\u7f51\u7ad9:", "www.example-studio.", "example"};
            // Three hints, one per option, in the order volume, vibration, pattern.
            optionHints = new String[]{"\u5de6/\u53f3^\u6539\u53d8\u6e38\u620f\u58f0\u91cf^ ^",
                         "\u5de6/\u53f3^\u6539\u53d8\u6e38\u620f\u632f\u52a8^\u6548\u679c\u5f3a\u5ea6^",
                         "\u5de6/\u53f3^\u6539\u53d8\u6e38\u620f\u724c\u5b50^\u56fe\u6848^"};
            // Fourteen lines, the same count as the Traditional set.
            tutorialLines = new String[]{"\u53ea\u8981\u5728\u5341\u5206\u949f", "\u5185\u5b8c\u6210\u4e00\u5173\uff0c\u60a8",
                        "\u4fbf\u53ef\u83b7\u5f97\u5956\u91d1", "\u60a8\u53ef\u4ee5\u5230\u5546\u5e97",
                        "\u8d2d\u4e70\u5b9d\u7269\u5e2e\u52a9", "\u8fdb\u884c\u6e38\u620f", " ", "\u64cd\u4f5c:",
                        "-\u4e0a/\u4e0b/\u5de6/\u53f3", "\u79fb\u52a8\u6e38\u6807", "-\u786e\u5b9a\u952e/5",
                        "\u9009\u62e9\u724c\u5b50", "-\u5de6\u8fb9\u529f\u80fd\u952e", "\u5e26\u51fa\u83dc\u5355"};
            // Forty entries, keeping the indices the same as in the other two languages.
            storyTexts = new String[]{"\u7ecf\u8fc7\u4e0d\u65ad\u8ffd\u67e5,^\u7ec8\u4e8e\u5b8c\u5168\u7c89\u788e^\u6050\u6016\u4efd\u5b50\u7684\u8ba1\u5212!^",
                         "\u8868\u9762\u662f\u6b63\u5f53\u5546^\u4eba\u7684\u5bcc\u5546\u7ec8\u4e8e^\u88ab\u7ef3\u4e4b\u4e8e\u6cd5!^",
                         "\u5e02\u957f: \u8c22\u8c22\u4f60!^\u4f60\u662f\u672c\u5e02\u82f1\u96c4!^\u60f3\u8981\u4ec0\u4e48\u5956\u52b1?^",
                         "(\u5feb\u4e9b\u51fa\u4e0b\u4e00\u4e2a^\u7248\u672c\u4fbf\u597d\u4e86~)^\u5475~\u611f\u8c22\u652f\u6301!^",
                         "(\u5783\u573e?\u7f62\u4e1a\u964d\u8172\u5c0f\u5b57\u6761\u597d\u50cf\u8bf4^\u5728\u8fd9\u91cc)^",
                         "(\u5728\u9152\u5e97\u5927\u5802\u542c^\u5230\u7684\u5bf9\u8bdd\u4e0d\u4f1a^\u9519\u5427...)^",
                         "(\u533b\u9662\u75c5\u623f\u542c\u5230^\u7684\u6d88\u606f\u7a76\u7adf\u662f^\u771f\u7684\u5417?)^",
                         "(\u53e4\u8463\u6c34\u6676\u7403\u663e^\u793a\u7684\u7ed3\u679c\u4e0d\u4f1a^\u9519\u5427...)^",
                         "(\u8d4c\u573a\u6293\u5230\u7684\u90a3^\u4e2a\u50a2\u4f19\u4e0d\u4f1a\u8bb2^\u5927\u8bdd\u5427!)^",
                         "(\u4e0d\u4f1a\u8fd9\u4e48\u5bb9\u6613^\u7ed9\u4f60\u627e\u5230\u7834\u7efd^\u7684\u5427!)^",
                         "(\u56db\u5904\u5f20\u671b, \u770b\u6709^\u6ca1\u6709\u70b8\u5f39\u5728\u6c34^\u65cf\u9986\u8303\u56f4)^",
                         "\u5582!\u4f60\u5728\u9b3c\u9b3c^\u795f\u795f\u7684\u5e72\u4ec0\u4e48?^\u5728\u6e38\u8361\u5417?^",
                         "\u542c\u8bf4\u8fd9\u91cc\u7ed9\u4eba^\u653e\u7f6e\u4e86\u70b8\u5f39...^\u6211\u5728\u627e...^",
                         "\u4f60\u5728\u8bf4\u4ec0\u4e48\u9b3c^\u8bdd?\u5c31\u662f\u6709\u4e5f^\u662f\u4f60\u653e\u7684\u5427!^",
                         "\u4f60\u7ed9\u6211\u7ad9\u7740\u522b^\u8dd1!\u8fd8\u60f3\u9003?^\u4f60\u8fd9\u4e2a\u5c0f\u5077!^",
                         "\u7ecf\u7406, \u6211\u542c\u8bf4\u6050^\u6016\u4efd\u5b50\u628a\u70b8\u5f39^\u85cf\u5728\u8fd9\u9152\u5e97!^",
                         "\u662f\u4e0d\u662f\u771f\u7684?^\u522b\u4e71\u8bf4\u554a!\u522b\u5413^\u6015\u6211\u7684\u5ba2\u4eba!^",
                         "\u6709\u4e2a\u60c5\u62a5, \u8bf4^\u85cf\u5728\u5176\u4e2d\u4e00\u4e2a^\u623f\u95f4\u5185...^",
                         "\u80e1\u8bf4\u516b\u9053! \u6211\u4eec^\u623f\u95f4\u53ef\u662f\u5929\u5929^\u6253\u7406, \u4fdd\u8bc1\u6e05\u6d01!^",
                         "\u4f60\u81ea\u5df1\u627e\u627e\u770b^\u5427!\u627e\u4e0d\u5230\u8981\u4f60^\u597d\u770b!^",
                         "\u542c\u8bf4\u6709\u4eba\u5728\u533b^\u9662\u653e\u7f6e\u4e86\u70b8\u5f39!^\u6709\u5426\u542c\u5230\u4ec0\u4e48?^",
                         "\u4ec0\u4e48!\u5df2\u7ecf\u5e8a\u4f4d^\u4e0d\u8db3, \u4eba\u624b\u4e0d\u8db3^,\u73b0\u5728\u53c8\u6709\u70b8\u5f39?!^",
                         "...\u522b\u614c...^\u53ea\u662f\u6000\u7591\u5427...^(\u8fd9\u62a4\u58eb\u795e\u7ecf\u75c5...)^",
                         "\u545c...\u6211\u4e0d\u5e72\u4e86~^\u6211\u4e0d\u5e72\u4e86~^\u6211\u4e0d\u5e72\u4e86~^",
                         "\u4f60\u81ea\u5df1\u627e\u5427!^\u6211\u8981\u51c6\u5907\u8f6c\u5de5\u4e86!^(\u4ec0\u4e48!?)^",
                         "\u9986\u957f,\u542c\u8bf4\u6709\u6050^\u6016\u4efd\u5b50\u56db\u5904\u653e^\u70b8\u5f39...\u5728\u6b64\u4e5f\u6709...^",
                         "\u6ca1\u53ef\u80fd\u5427...\u8fd9\u9e1f^\u4e0d\u751f\u86cb\u7684\u5730\u65b9^\u4f1a\u6709\u4ec0\u4e48\u70b8\u5f39??^",
                         "\u4e3a\u4e86\u5927\u4f17\u5b89\u5168^\u8ba1,\u8bf7\u7ed9\u6211\u68c0^\u67e5\u4e00\u4e0b\u5427!^",
                         "\u597d\u5427...\u4f60\u81ea\u5df1\u627e^\u627e\u770b!(\u4e8c\u6218\u7684\u70b8^\u5f39\u8fd8\u6709\u53ef\u80fd)^",
                         "\u5bf9\u4e86, \u522b\u4e58\u673aA^\u53bb\u4e9b\u4ec0\u4e48!\u6211^\u4f1a\u4e00\u76f4\u770b\u7740\u4f60!^",
                         "(\u5230\u5904\u7ed9\u4eba\u6000\u7591, ^\u5c0f\u5fc3\u7684\u597d)\u6211...\u597d^\u50cf\u6389\u4e86\u4e9b\u4e1c\u897f...^",
                         "\u6389\u4e86\u4e9b\u4ec0\u4e48?^\u6211\u5e2e\u4f60\u627e\u627e\u770b^\u5427! \u8981\u5417?^",
                         "\u55ef... \u4e0d\u7528\u4e86, ^\u5e94\u8be5\u5f88\u5feb\u53ef\u4ee5^\u627e\u5230\u7684~^",
                         "\u662f\u5417?\u90a3\u7ee7\u7eed\u627e^\u5427?\u522b\u5f71\u54cd\u5176\u4ed6^\u8d4c\u5ba2!^",
                         "(\u4e0d\u662f\u60f3\u51fa\u5343\u6216^\u5077\u4e1c\u897f\u5427??\u518d\u770b^\u4e00\u4e0b\u4ed6\u5e72\u4ec0\u4e48)^",
                         "(\u8fd9\u4e2a\u5bcc\u5546\u96be\u9053^\u5c31\u662f\u70b8\u5f39\u72c2\u5417?^\u4e0d\u662f\u5427?)^",
                         "\u522b\u968f\u4fbf\u6307\u63a7\u6211!^\u4f60\u77e5\u9053\u6211\u662f\u8c01^\u5417?\u4f60\u6562?^",
                         "\u6bcf\u4e00\u4e2a\u5730\u65b9\u7684^\u8bc1\u636e\u52a0\u8d77\u4e0a\u6765, ^\u53ea\u6709\u4f60\u6700\u5927\u5acc\u7591!^",
                         "\u54c8\u54c8\u54c8!\u8fd9\u662f\u6211^\u4eca\u5929\u542c\u5230\u6700\u5927\u7684\u7b11\u8bdd!^",
                         "\u5728\u6211\u53eb\u8b66\u5bdf\u6765^\u7684\u8fd9\u6bb5\u65f6\u95f4,^\u4f60\u8981\u627e\u4fbf\u627e!^"};
            // Thirteen labels indexed as in the other branches.
            menuLabels = new String[]{"\u5f00\u65b0\u6e38\u620f", "\u8bfb\u53d6\u8fdb\u5ea6", "\u9009\u9879", "\u8d44\u8baf", "\u9000\u51fa", "\u50a8\u5b58\u8fdb\u5ea6", "\u5546\u5e97", "\u6e38\u620f\u6307\u793a", "\u6709\u5173\u8d44\u6599", "\u51fa\u53d1", "\u5b9d\u7269", "\u6700\u5feb\u8bb0\u5f55", "\u4e3b\u9801"};
            // Seven buttons.
            dialogButtons = new String[]{"\u786e\u5b9a", "\u83dc\u5355", "\u53d6\u6d88", "\u7565\u8fc7", "\u9009\u53d6", "\u9000\u51fa", "\u56de\u4e0a\u9875"};
            // Twenty-one messages.
            messages = new String[]{"\u6ca1\u6709\u7ed3\u679c", "\u6e38\u620f\u7ed3\u675f!", "\u8fc7\u5173\u4e86!!", "\u65f6\u95f4:", "\u5956\u52b1:", "\u6700\u5feb\u65f6\u95f4", "\u7a7a\u6863", "\u81ea\u52a8", "\u5546\u5e97", "\u4ef7\u94b1: $", "\u4f60\u6709: $", "\u97f3\u6548", "\u632f\u52a8", "\u56fe\u6848", "\u914d\u7f6e", "\u6709\u5173\u8d44\u6599", "\u6e38\u620f\u6307\u793a", "\u606d\u559c\u60a8!!", "\u8bfb\u53d6\u4e2d", "\u8bf7\u6309\u952e\u7ee7\u7eed", "\u65f6\u95f4"};
        }
    }

    /**
     * final fixes only the array reference; the elements can still be overwritten. There are six
     * x/y pairs, one per level index.
     */
    public static final int[] mapX = {111, 128, 195, 144, 135, 202};
    /**
     * The y values fall from 259 to 58. Since 259 is larger than screenHeight (220), these
     * coordinates are not limited to the 176x220 screen area.
     */
    public static final int[] mapY = {259, 211, 209, 154, 83, 58};
    /**
     * The initial tool names are Traditional Chinese; loadLanguageStrings replaces them.
     */
    public static String[] itemNames = {"\u624b\u69cd", "\u6563\u5f48\u9397", "\u624b\u5957", "\u773c\u85e5\u6c34",
            "\u6bdb\u6bef"};
    /**
     * One price per tool, indexed like itemNames, so index 4 ("Blanket" in English) costs 800.
     * Buying one of each costs 100 + 300 + 200 + 100 + 800 = 1500. loadLanguageStrings never
     * changes prices, so they are the same in every language.
     */
    public static int[] toolPrices = {100, 300, 200, 100, 800};
    /**
     * Initial tool texts in the same three-segment '^' form as the branch copies.
     */
    public static String[] toolDescriptions = {"\u624b\u69cd:^\u628a\u6700\u4e0a\u9762\u7684\u724c^\u653e\u5230\u6700\u4e0b\u9762^",
            "\u6563\u5f48\u9397:^ \u628a\u9130\u8fd1\u7684\u724c^\u5c04\u6563^",
            "\u624b\u5957:^\u628a\u6700\u4e0a\u9762\u7684\u724c^\u653e\u5230\u4efb\u4f55\u4f4d\u7f6e^",
            "\u773c\u85e5\u6c34:^\u986f\u793a\u80fd\u88ab\u9078\u53d6^\u7684\u4e00\u5c0d\u724c^",
            "\u6bdb\u6bef:^\u91cd\u65b0\u4f48\u7f6e\u684c\u9762^\u4e0a\u7684\u724c^"};
    /**
     * Initial names, one per level, replaced on language load.
     */
    public static String[] characterNames = {"\u838a\u5c3c", "\u6234\u5b89\u5a1c", "\u7f8e\u7a57", "\u8cbb\u6587",
            "\u7c73\u9ad8", "\u5361\u666e\u592b"};
    /**
     * Titles and short names start out with identical content.
     */
    public static String[] levelTitles = {"\u6c34\u65cf\u9928", "\u4e94\u661f\u7d1a\u9152\u5e97", "\u65b0\u91ab\u9662",
            "\u535a\u7269\u9928", "\u8ced\u5834", "\u795e\u5edf"};
    public static String[] levelShortNames = {"\u6c34\u65cf\u9928", "\u4e94\u661f\u7d1a\u9152\u5e97", "\u65b0\u91ab\u9662",
            "\u535a\u7269\u9928", "\u8ced\u5834", "\u795e\u5edf"};
    /**
     * Initial descriptions, with two leading spaces each.
     */
    public static String[] levelDescriptions = {"  \u5f88\u53d7\u5c0f\u670b\u53cb\u6b61\u8fce\u3002",
            "  \u5168\u4e16\u754c\u6700\u5927\u578b\u7684\u9152\u5e97\u3002",
            "  \u525b\u525b\u4eca\u5e74\u843d\u6210\u3002",
            "  \u7531\u65e9\u5230\u665a\u90fd\u5f88\u591a\u53c3\u89c0\u8005\u3002",
            "  \u7f6a\u60e1\u7684\u860a\u85cf\u3002", "  \u53c8\u53e4\u602a\u53c8\u8a6d\u7570\u7684\u795e\u5edf\u3002"};
    /**
     * Six 0xRRGGBB colours, one per level index.
     */
    public static int[] highlightColors = {0xB70027, 0xE87CAF, 0x303F8F, 0x787CB8, 0xE03438, 0xEF904F};
    /**
     * Six x/y pairs, one per level, kept separate from mapX and mapY.
     */
    public static int[] routeX = {90, 103, 8, 50, 56, 65};
    public static int[] routeY = {38, 38, 34, 33, 38, 44};
    /**
     * Both offsets start at 0 and are plain mutable ints.
     */
    public static int routeOffsetX = 0;
    public static int routeOffsetY = 0;
    /**
     * Six signed offset pairs, one per level. Negative values shift left or up from the point they
     * are added to.
     */
    public static int[] offsetsX = {-13, 4, 4, -13, 4, -11};
    public static int[] offsetsY = {-9, -8, -8, -7, -7, 4};
    /**
     * A single slash, kept as a mutable field.
     */
    public static String spritePath = "/";
    /**
     * Thirty-two names: 25 single letters from "a" to "y", then "a1" to "a6", then "mesh". Their
     * positions 0 to 31 are the index shared with spriteColumns, spriteRows, spriteModes and
     * tileLayers.
     */
    public static String[] spriteFiles = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "a1", "a2", "a3", "a4", "a5", "a6", "mesh"};
    /**
     * The initial biography lines are Traditional Chinese; loadLanguageStrings replaces them.
     */
    public static String[] characterBio0 = {"\u6c34\u65cf\u9928\u7684\u4e3b\u7ba1\uff0c", "\u5728\u5076\u7136\u4e2d\u62fe\u5230",
            "\u4e86\u6050\u6016\u8a08\u5283\u7684", "\u5b57\u689d\uff0c\u4ee5\u8af8\u4e8b\u516b",
            "\u639b\u7684\u5fc3\u614b\u60f3\u627e", "\u51fa\u70b8\u5f48"};
    public static String[] characterBio1 = {"\u9152\u5e97\u7684\u7d93\u7406\uff0c", "\u5728\u9152\u5e97\u5927\u5802\u4e2d",
            "\u5076\u7136\u807d\u5230\u61f7\u7591", "\u662f\u6050\u6016\u4efd\u5b50\u7684",
            "\u5c0d\u8a71\uff0c\u5f9e\u7247\u6bb5", "\u7684\u5167\u5bb9\u4e2d\u6c7a\u5b9a",
            "\u8981\u56db\u8655\u627e\u51fa\u70b8", "\u5f48"};
    public static String[] characterBio2 = {"\u91ab\u9662\u7684\u8b77\u58eb\uff0c", "\u5728\u4e00\u500b\u81e8\u7d42\u7684",
            "\u6050\u6016\u4efd\u5b50\u53e3\u4e2d", "\u807d\u5230\u70b8\u5f48\u72c2\u7684",
            "\u8a08\u5283\uff0c\u6c7a\u5b9a\u8981", "\u5728\u81ea\u5df1\u589e\u52a0\u5de5",
            "\u4f5c\u91cf\u524d\u6e1b\u5c11\u50b7", "\u8005"};
    public static String[] characterBio3 = {"\u535a\u7269\u9928\u7684\u9928\u9577", "\u5728\u6253\u6383\u9928\u85cf\u7684",
            "\u6c34\u6676\u7403\u6642\uff0c\u986f", "\u793a\u51fa\u6050\u6016\u7684\u9810",
            "\u8a00\uff0c\u65bc\u662f\u4f9d\u7167", "\u6c34\u6676\u7403\u7684\u6307\u793a", "\u4f5c\u51fa\u884c\u52d5"};
    public static String[] characterBio4 = {"\u8ced\u5834\u7684\u4fdd\u9463", "\u5728\u6293\u5230\u5728\u8ced\u5834",
            "\u653e\u70b8\u5f48\u7684\u53ef\u7591", "\u4eba\u7269\u5f8c\uff0c\u5949\u7d44\u7e54",
            "\u547d\u4ee4\u7834\u58de\u6575\u5c0d", "\u5e6b\u6703\u4e00\u5207\u884c\u52d5"};
    public static String[] characterBio5 = {"\u8868\u9762\u4e0a\u662f\u5bcc\u5546", "\u80cc\u9762\u4f5c\u51fa\u5404\u7a2e",
            "\u4e0d\u6cd5\u884c\u70ba\uff0c\u61f7", "\u7591\u8207\u4e00\u9023\u4e32\u70b8",
            "\u5f48\u4e8b\u4ef6\u6709\u95dc"};
    /**
     * The initial credits contain an empty string that shows up as a blank line.
     */
    public static String[] creditsLines = {"\u672c\u904a\u6232\u7531\u793a\u4f8b", "\u5de5\u4f5c\u5ba4",
            "\u8a2d\u8a08\u53ca\u88fd\u4f5c", "", "\u516c\u53f8\u7db2\u7ad9:", "www.example-studio.", "example"};
    /**
     * The initial option hints are in the three-segment '^' form.
     */
    public static String[] optionHints = {"\u5de6/\u53f3^\u6539\u8b8a\u904a\u6232\u8072\u91cf^ ^",
            "\u5de6/\u53f3^\u6539\u8b8a\u904a\u6232\u632f\u52d5^\u6548\u679c\u5f37\u5ea6^",
            "\u5de6/\u53f3^\u6539\u8b8a\u904a\u6232\u724c\u5b50^\u5716\u6848^"};
    /**
     * Fourteen initial tutorial lines, with a " " separator.
     */
    public static String[] tutorialLines = {"\u53ea\u8981\u5728\u5341\u5206\u9418", "\u5167\u5b8c\u6210\u4e00\u95dc\uff0c\u60a8",
            "\u4fbf\u53ef\u7372\u5f97\u734e\u91d1", "\u60a8\u53ef\u4ee5\u5230\u5546\u5e97",
            "\u8cfc\u8cb7\u5bf6\u7269\u5e6b\u52a9", "\u9032\u884c\u904a\u6232", " ", "\u64cd\u4f5c:",
            "-\u4e0a/\u4e0b/\u5de6/\u53f3", "\u79fb\u52d5\u6e38\u6a19", "-\u78ba\u5b9a\u9375/5",
            "\u9078\u64c7\u724c\u5b50", "-\u5de6\u908a\u529f\u80fd\u9375", "\u5e36\u51fa\u83dc\u55ae"};
    /**
     * Unlike most text arrays, this one has no public modifier, so only classes in the same
     * package can read it. It holds 40 entries.
     */
    static String[] storyTexts = {"\u7d93\u904e\u4e0d\u65b7\u8ffd\u67e5,^\u7d42\u65bc\u5b8c\u5168\u7c89\u788e^\u6050\u6016\u4efd\u5b50\u7684\u8a08\u5283!^",
            "\u8868\u9762\u662f\u6b63\u7576\u5546^\u4eba\u7684\u5bcc\u5546\u7d42\u65bc^\u88ab\u7e69\u4e4b\u65bc\u6cd5!^",
            "\u5e02\u9577: \u8b1d\u8b1d\u4f60!^\u4f60\u662f\u672c\u5e02\u82f1\u96c4!^\u60f3\u8981\u4ec0\u9ebc\u734e\u52f5?^",
            "(\u5feb\u4e9b\u51fa\u4e0b\u4e00\u500b^\u7248\u672c\u4fbf\u597d\u4e86~)^\u5475~\u611f\u8b1d\u652f\u6301!^",
            "(\u5783\u573e\u6876\u627e\u5230\u7684^\u5c0f\u5b57\u689d\u597d\u50cf\u8aaa^\u5728\u9019\u88e1)^",
            "(\u5728\u9152\u5e97\u5927\u5802\u807d^\u5230\u7684\u5c0d\u8a71\u4e0d\u6703^\u932f\u5427...)^",
            "(\u91ab\u9662\u75c5\u623f\u807d\u5230^\u7684\u6d88\u606f\u7a76\u7adf\u662f^\u771f\u7684\u55ce?)^",
            "(\u53e4\u8463\u6c34\u6676\u7403\u986f^\u793a\u7684\u7d50\u679c\u4e0d\u6703^\u932f\u5427...)^",
            "(\u8ced\u5834\u6293\u5230\u7684\u90a3^\u500b\u50a2\u4f19\u4e0d\u6703\u8b1b^\u5927\u8a71\u5427!)^",
            "(\u4e0d\u6703\u9019\u9ebc\u5bb9\u6613^\u7d66\u4f60\u627e\u5230\u7834\u7dbb^\u7684\u5427!)^",
            "(\u56db\u8655\u5f35\u671b, \u770b\u6709^\u6c92\u6709\u70b8\u5f48\u5728\u6c34^\u65cf\u9928\u7bc4\u570d)^",
            "\u5582!\u4f60\u5728\u9b3c\u9b3c^\u795f\u795f\u7684\u5e79\u4ec0\u9ebc?^\u5728\u904a\u8569\u55ce?^",
            "\u807d\u8aaa\u9019\u88e1\u7d66\u4eba^\u653e\u7f6e\u4e86\u70b8\u5f48...^\u6211\u5728\u627e...^",
            "\u4f60\u5728\u8aaa\u4ec0\u9ebc\u9b3c^\u8a71?\u5c31\u662f\u6709\u4e5f^\u662f\u4f60\u653e\u7684\u5427!^",
            "\u4f60\u7d66\u6211\u7ad9\u8457\u5225^\u8dd1!\u9084\u60f3\u9003?^\u4f60\u9019\u500b\u5c0f\u5077!^",
            "\u7d93\u7406, \u6211\u807d\u8aaa\u6050^\u6016\u4efd\u5b50\u628a\u70b8\u5f48^\u85cf\u5728\u9019\u9152\u5e97!^",
            "\u662f\u4e0d\u662f\u771f\u7684?^\u5225\u4e82\u8aaa\u554a!\u5225\u5687^\u6015\u6211\u7684\u5ba2\u4eba!^",
            "\u6709\u500b\u60c5\u5831, \u8aaa^\u85cf\u5728\u5176\u4e2d\u4e00\u500b^\u623f\u9593\u5167...^",
            "\u80e1\u8aaa\u516b\u9053! \u6211\u5011^\u623f\u9593\u53ef\u662f\u5929\u5929^\u6253\u7406, \u4fdd\u8b49\u6e05\u6f54!^",
            "\u4f60\u81ea\u5df1\u627e\u627e\u770b^\u5427!\u627e\u4e0d\u5230\u8981\u4f60^\u597d\u770b!^",
            "\u807d\u8aaa\u6709\u4eba\u5728\u91ab^\u9662\u653e\u7f6e\u4e86\u70b8\u5f48!^\u6709\u5426\u807d\u5230\u4ec0\u9ebc?^",
            "\u4ec0\u9ebc!\u5df2\u7d93\u5e8a\u4f4d^\u4e0d\u8db3, \u4eba\u624b\u4e0d\u8db3^,\u73fe\u5728\u53c8\u6709\u70b8\u5f48?!^",
            "...\u5225\u614c...^\u53ea\u662f\u61f7\u7591\u5427...^(\u9019\u8b77\u58eb\u795e\u7d93\u75c5...)^",
            "\u55da...\u6211\u4e0d\u5e79\u4e86~^\u6211\u4e0d\u5e79\u4e86~^\u6211\u4e0d\u5e79\u4e86~^",
            "\u4f60\u81ea\u5df1\u627e\u5427!^\u6211\u8981\u6e96\u5099\u8f49\u5de5\u4e86!^(\u4ec0\u9ebc!?)^",
            "\u9928\u9577,\u807d\u8aaa\u6709\u6050^\u6016\u4efd\u5b50\u56db\u8655\u653e^\u70b8\u5f48...\u5728\u6b64\u4e5f\u6709...^",
            "\u6c92\u53ef\u80fd\u5427...\u9019\u9ce5^\u4e0d\u751f\u86cb\u7684\u5730\u65b9^\u6703\u6709\u4ec0\u9ebc\u70b8\u5f48??^",
            "\u70ba\u4e86\u5927\u773e\u5b89\u5168^\u8a08,\u8acb\u7d66\u6211\u6aa2^\u67e5\u4e00\u4e0b\u5427!^",
            "\u597d\u5427...\u4f60\u81ea\u5df1\u627e^\u627e\u770b!(\u4e8c\u6230\u7684\u70b8^\u5f48\u9084\u6709\u53ef\u80fd)^",
            "\u5c0d\u4e86, \u5225\u4e58\u6a5fA^\u53bb\u4e9b\u4ec0\u9ebc!\u6211^\u6703\u4e00\u76f4\u770b\u8457\u4f60!^",
            "(\u5230\u8655\u7d66\u4eba\u61f7\u7591, ^\u5c0f\u5fc3\u7684\u597d)\u6211...\u597d^\u50cf\u6389\u4e86\u4e9b\u6771\u897f...^",
            "\u6389\u4e86\u4e9b\u4ec0\u9ebc?^\u6211\u5e6b\u4f60\u627e\u627e\u770b^\u5427! \u8981\u55ce?^",
            "\u55ef... \u4e0d\u7528\u4e86, ^\u61c9\u8a72\u5f88\u5feb\u53ef\u4ee5^\u627e\u5230\u7684~^",
            "\u662f\u55ce?\u90a3\u7e7c\u7e8c\u627e^\u5427?\u5225\u5f71\u97ff\u5176\u4ed6^\u8ced\u5ba2!^",
            "(\u4e0d\u662f\u60f3\u51fa\u5343\u6216^\u5077\u6771\u897f\u5427??\u518d\u770b^\u4e00\u4e0b\u4ed6\u5e79\u4ec0\u9ebc)^",
            "(\u9019\u500b\u5bcc\u5546\u96e3\u9053^\u5c31\u662f\u70b8\u5f48\u72c2\u55ce?^\u4e0d\u662f\u5427?)^",
            "\u5225\u96a8\u4fbf\u6307\u63a7\u6211!^\u4f60\u77e5\u9053\u6211\u662f\u8ab0^\u55ce?\u4f60\u6562?^",
            "\u6bcf\u4e00\u500b\u5730\u65b9\u7684^\u8b49\u64da\u52a0\u8d77\u4e0a\u4f86, ^\u53ea\u6709\u4f60\u6700\u5927\u5acc\u7591!^",
            "\u54c8\u54c8\u54c8!\u9019\u662f\u6211^\u4eca\u5929\u807d\u5230\u6700\u5927\u7684\u7b11\u8a71!^",
            "\u5728\u6211\u53eb\u8b66\u5bdf\u4f86^\u7684\u9019\u6bb5\u6642\u9593,^\u4f60\u8981\u627e\u4fbf\u627e!^"};
    /**
     * Parallel to spriteFiles, with 32 entries each, so one index reads all three arrays together.
     * For index 20 ("u"), the column value is 9, the row value is 8 and the mode is 10. Adding a
     * sprite file means adding a matching entry to all three arrays.
     */
    public static int[] spriteColumns = {5, 2, 1, 0, 0, 4, 1, 1, 1, 3, 2, 0, 0, 2, 0, 0, 0, 2, 0, 0, 9, 1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Row values, by the same index as spriteFiles.
     */
    public static int[] spriteRows = {1, 1, 6, 0, 0, 3, 6, 6, 6, 1, 1, 0, 0, 1, 0, 0, 0, 1, 0, 0, 8, 8, 5, 0, 2, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Mode values, by the same index as spriteFiles.
     */
    public static int[] spriteModes = {10, 10, 14, 2, 0, 11, 13, 10, 10, 10, 10, 0, 0, 11, 0, 0, 0, 10, 0, 0, 10, 10, 10, 1, 15, 0, 0, 0, 0, 0, 0, 0};
    /**
     * The outer array has one slot per sprite file, 32 in all. Each slot is null until it is
     * assigned elsewhere. Its size comes from spriteFiles at class initialization, which is why
     * this declaration must come after spriteFiles.
     */
    public static int[][] tileLayers = new int[spriteFiles.length][];
    /**
     * Six rows of seven ints, the same row count as the six levels. The values are written in
     * decimal rather than hex, for example 13209 is 0x003399.
     */
    public static int[][] levelPalettes = {{51, 13209, 13158, 3368652, 51, 102, 170}, {3342336, 10040064, 6684672, 13395456, 204, 85, 0}, {3342387, 13382553, 6684723, 16737996, 255, 102, 170}, {13056, 3381504, 26112, 6736896, 102, 187, 0}, {3355392, 10066176, 6710784, 13421568, 204, 204, 0}, {3342336, 13369344, 10027008, 16724787, 255, 51, 17}};
    /**
     * Fifteen groups of varying size. Every value lies between 0 and 31, inside the index range of
     * spriteFiles, and index 31 is "mesh". Groups 10 and 14 hold the same three entries, 10, 11
     * and 12.
     */
    public static int[][] spriteGroups = {{18}, {22}, {5, 22}, {3, 19, 20, 22}, {22}, {5}, {5}, {0, 3, 5, 22, 25, 27, 28, 29, 26, 30, 31}, {5, 17, 15, 25, 27, 28, 29, 26, 30, 31}, {0, 3, 22}, {10, 11, 12}, {5, 23, 25}, {0, 1, 3, 9, 19, 20}, {22}, {10, 11, 12}};
    /**
     * Starts false.
     */
    static boolean paused = false;
    /**
     * Has no initializer, so it starts at 0 like any uninitialized static int.
     */
    static int currentStage;
    /**
     * Package-private like storyTexts. It starts with the 13 Traditional Chinese labels in the
     * shared menu order.
     */
    static String[] menuLabels = {"\u958b\u65b0\u904a\u6232", "\u8b80\u53d6\u9032\u5ea6", "\u9078\u9805", "\u8cc7\u8a0a",
            "\u9000\u51fa", "\u5132\u5b58\u9032\u5ea6", "\u5546\u5e97", "\u904a\u6232\u6307\u793a",
            "\u6709\u95dc\u8cc7\u6599", "\u51fa\u767c", "\u5bf6\u7269", "\u6700\u5feb\u8a18\u9304", "\u4e3b\u9801"};
    /**
     * Seven initial button captions.
     */
    static String[] dialogButtons = {"\u78ba\u5b9a", "\u83dc\u55ae", "\u53d6\u6d88", "\u7565\u904e", "\u9078\u53d6",
            "\u9000\u51fa", "\u56de\u4e0a\u9801"};
    /**
     * Twenty-one initial messages, indexed like the branch copies.
     */
    static String[] messages = {"\u6c92\u6709\u7d50\u679c", "\u904a\u6232\u7d50\u675f!", "\u904e\u95dc\u4e86!!",
            "\u6642\u9593:", "\u734e\u91d1:", "\u6700\u5feb\u6642\u9593", "\u7a7a\u6a94", "\u81ea\u52d5",
            "\u5546\u5e97", "\u50f9\u9322: $", "\u4f60\u6709: $", "\u97f3\u6548", "\u632f\u52d5", "\u5716\u6848",
            "\u914d\u7f6e", "\u6709\u95dc\u8cc7\u6599", "\u904a\u6232\u6307\u793a", "\u606d\u559c\u60a8!!",
            "\u8b80\u53d6\u4e2d", "\u8acb\u6309\u9375\u7e7c\u7e8c", "\u6642\u9593"};
}
