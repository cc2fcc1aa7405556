package com.mg.image.motorola_midp20_LG;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Registry of up to 220 image entries. Registration only stores paths, and ensureLoaded reads the
 * PNGs. Each entry maps to a storage slot through entryIndex: paths, loaded, widths and heights
 * are indexed by slot, while kinds, images, offsets, fullWidth, fullHeight and baseEntry are
 * indexed by entry. All frames of a spritesheet share one slot.
 */
public class SpriteManager {

    /** Flip/rotate suffix list for variant image file names. */
    public static final String[] FLIP_SUFFIXES = {"", "_fh", "_fv", "_r90", "_r180", "_r270"};

    // === Return codes (for convenience) ===

    /** Return code: operation completed successfully. */
    public static int successCode = 0;

    /** Return code: operation failed with an error. */
    public static int failureCode = 9000;

    // === Progress tracking (used by loading scene) ===

    /** Loading percentage (0-100). */
    public int loadProgress = 100;

    // === Image storage arrays ===

    /** Loaded images: [direction/variant][entry]. */
    private Image[][] images;

    /** Animation sequences: [animIndex], each is an int[] of entry indices. */
    private int[][] animations;

    /** Animation count storage. */
    private int animationCount = 0;

    /** Animation slot → array index mapping. */
    private int[] animationIndex;

    // === Clip rectangle ===

    /** Clip rectangle X origin. */
    private int clipX = 0;

    /** Clip rectangle Y origin. */
    private int clipY = 0;

    /** Clip rectangle width. */
    private int clipWidth = 176;

    /** Clip rectangle height. */
    private int clipHeight = 199;

    // === Entry metadata ===

    /** Current count of registered entries. */
    private int entryCount = 0;

    /** Per-entry loaded flag. */
    private boolean[] loaded;

    /** Per-entry flip/rotate type flags. */
    private int[] kinds;

    /** Internal entry-to-storage index mapping. */
    private int[] entryIndex;

    /** Per-entry file paths. */
    private String[] paths;

    /** Per-entry content width. */
    private int[] widths;

    /** Per-entry content height. */
    private int[] heights;

    /** Per-entry X offset within the full spritesheet. */
    private int[] offsetX;

    /** Per-entry Y offset within the full spritesheet. */
    private int[] offsetY;

    /** Per-entry full spritesheet width (all frames combined). */
    private int[] fullWidth;

    /** Per-entry full spritesheet height (all frames combined). */
    private int[] fullHeight;

    /** Highest assigned entry index. */
    private int lastEntry = -1;

    /** Base entry index for multi-frame spritesheets. */
    private int[] baseEntry;

    /** Creates the manager with all storage arrays allocated. */
    public SpriteManager() {
        allocateArrays();
    }

    /** Allocates all internal arrays at fixed sizes (220 max entries). */
    private void allocateArrays() {
        // One row per FLIP_SUFFIXES variant, so rot values 0–5 select the row.
        images = new Image[6][220];

        for (int i = 0; i < 6; i++) {
            images[i] = new Image[220];
        }
        // defineGroup can store 30 groups in total, and group numbers must be below 60.
        animations = new int[30][];
        animationIndex = new int[60];
        entryIndex = new int[220];

        kinds = new int[220];

        paths = new String[220];

        widths = new int[220];

        heights = new int[220];

        offsetX = new int[220];

        offsetY = new int[220];

        fullWidth = new int[220];

        fullHeight = new int[220];

        baseEntry = new int[220];

        loaded = new boolean[220];

    }

    // === Entry registration ===

    /**
     * Registers an image entry (stores path, does not load).
     *
     * @param imagePath path to the image file
     * @param kind flip/rotate type
     * @return the assigned entry index
     */
    public int loadSprite(String imagePath, int kind) {
        // Slots are numbered from 1 because entryCount is incremented before use. On a fresh
        // manager, the first call returns entry 0 with slot 1.
        lastEntry = lastEntry + 1;
        entryCount = entryCount + 1;

        this.entryIndex[lastEntry] = entryCount;

        this.paths[this.entryIndex[lastEntry]] = imagePath;

        this.kinds[lastEntry] = kind;

        boolean entry = false;
        this.loaded[this.entryIndex[lastEntry]] = entry;

        return lastEntry;
    }

    /**
     * Registers a multi-frame spritesheet entry with frame metadata.
     *
     * @param imagePath path to the spritesheet file
     * @param kind flip/rotate type (must be >= 10)
     * @param columns number of frame columns
     * @param rows number of frame rows
     * @return entry indices for each frame, or null if kind < 10
     */
    public int[] loadSpriteSheet(String imagePath, int kind, int columns, int rows) {
        // Kinds of 10 and above are sheets; smaller kinds return null and register nothing.
        // columns and rows must be positive, otherwise the frame array cannot be built or read and
        // the call throws after the slot is taken.
        int frameCount = rows * columns;
        int[] entries = null;
        if (kind / 10 >= 1) {
            lastEntry = lastEntry + 1;
            entryCount = entryCount + 1;

            // The whole sheet takes a single slot. The path stored there encodes the base entry
            // and grid size, and parsePath splits it on ';', so imagePath must not contain ';'.
            this.entryIndex[lastEntry] = entryCount;

            // Path is stored as "path;baseEntry;columns;rows"
            this.paths[this.entryIndex[lastEntry]] = imagePath + ";" + lastEntry + ";" + columns + ";" + rows;

            entries = new int[frameCount];
            for (int k = 0; k < frameCount; k++) {
                // Frames get consecutive entries from the base, in row-major order. Example: 3
                // columns by 2 rows with base 4 give entries 4 to 9.
                entries[k] = lastEntry + k;

                this.kinds[entries[k]] = kind;

                boolean entry = false;
                this.loaded[this.entryIndex[entries[k]]] = entry;

                this.entryIndex[entries[k]] = entryCount;

                this.baseEntry[entries[k]] = lastEntry;

            }

            // The next registration continues after the last frame.
            lastEntry = entries[frameCount - 1];

        }
        return entries;
    }

    // === Animation sequences ===

    /**
     * Registers an animation sequence.
     *
     * @param index animation sequence index
     * @param frames image frame indices
     * @return successCode
     */
    public int defineGroup(int index, int[] frames) {
        // frames is copied, so the caller may reuse its array. Each call takes a new storage row,
        // even for an index already defined.
        animationIndex[index] = animationCount;
        animations[animationCount] = new int[frames.length];
        for (int k2 = 0; k2 < frames.length; k2++)
            animations[animationCount][k2] = frames[k2];
        animationCount++;
        return successCode;
    }

    /**
     * Sets a single animation frame value.
     *
     * @param index animation sequence index
     * @param frame frame slot within the sequence
     * @param value image frame index to set
     */
    public void setGroupFrame(int index, int frame, int value) {
        // frame must be below the length passed to defineGroup for this index.
        animations[animationIndex[index]][frame] = value;
    }

    // === Bulk loading / unloading ===

    /** Unloads all images and frees memory. */
    public void releaseCache() {
        // Clears every entry's loaded flag, then drops the image table, so draw returns false for
        // every entry until it is loaded again.
        if (images != null) {
            for (int i = 0; i <= lastEntry; i++)
                unloadImage(i);
            images = null;
            System.gc();
        }
    }

    /**
     * Loads all images for an animation sequence, updating loadProgress.
     *
     * @param index animation sequence index
     * @return successCode or failureCode
     */
    public int prepareStage(int index) {
        // Everything is released first, so afterwards only this group is loaded. On failure the
        // method returns with loadProgress partial and the cache already released.
        loadProgress = 0;
        releaseCache();
        loadProgress = 10;
        int progressInc = 90;
        // Integer math: 6 frames give 9000 / 6 / 100 = 15 per frame, capped at 99 and then set to
        // 100. More than 90 frames give 0, so progress stays at 10 until the end.
        if (animations[animationIndex[index]].length > 0)
            progressInc = 9000 / animations[animationIndex[index]].length / 100;
        for (int i = 0; i < animations[animationIndex[index]].length; i++) {
            if (!ensureLoaded(animations[animationIndex[index]][i]))
                return failureCode;
            loadProgress += progressInc;
            if (loadProgress > 99)
                loadProgress = 99;
        }
        loadProgress = 100;
        return successCode;
    }

    // === Image loading and unloading ===

    /**
     * Parses a spritesheet path to extract the base path, entry, and frame size.
     *
     * @param index image index
     * @return String array: [path, baseEntry, columns, rows]
     */
    public String[] parsePath(int index) {
        // Returns null for non-sheet kinds. Example: "sheet;4;3;2" yields {"sheet", "4", "3",
        // "2"}.
        String[] ret = null;
        if (kinds[index] / 10 >= 1) {
            String str1 = paths[entryIndex[index]];
            String sbpath = str1.substring(0, str1.indexOf(";"));
            str1 = paths[entryIndex[index]];
            str1 = str1.substring(str1.indexOf(";"), str1.length());
            str1 = str1.substring(1, str1.length());
            String str1F = str1.substring(0, str1.indexOf(";"));
            str1 = str1.substring(str1.indexOf(";") + 1, str1.length());
            String str1C = str1.substring(0, str1.indexOf(";"));
            str1 = str1.substring(str1.indexOf(";") + 1, str1.length());
            String str1R = str1.substring(0, str1.length());
            ret = new String[]{sbpath, str1F, str1C, str1R};
        }
        return ret;
    }

    /**
     * Loads an image and all its spritesheet variants (flipped/rotated).
     *
     * @param index image index
     * @return true on success
     */
    public boolean ensureLoaded(int index) {
        // The table is null after releaseCache and is recreated here.
        if (images == null) {
            images = new Image[6][220];
        }

        if (kinds[index] / 10 >= 1) {
            String[] pathArray = parsePath(index);
            String sbpath = pathArray[0];
            String str1F = pathArray[1];
            String str1C = pathArray[2];
            String str1R = pathArray[3];
            int sIndex = Integer.parseInt(str1F);
            int columns = Integer.parseInt(str1C);
            int rows = Integer.parseInt(str1R);
            // The flag lives in the sheet's shared slot. Once any frame has loaded the file, later
            // frames skip loading and only get their offsets.
            if (!loaded[entryIndex[sIndex]]) {
                try {
                    // Kind 10 loads only the base image, so only rot 0 has an image to draw.
                    images[0][sIndex] = Image.createImage(new StringBuffer().append(sbpath).append(".png").toString());
                    if (kinds[index] == 11) { // horizontal flip
                        images[1][sIndex] = Image.createImage(new StringBuffer().append(sbpath).append(FLIP_SUFFIXES[1]).append(".png").toString());
                    } else if (kinds[index] == 12) { // horizontal flip + 90 rotate
                        images[1][sIndex] = Image.createImage(new StringBuffer().append(sbpath).append(FLIP_SUFFIXES[1]).append(".png").toString());
                        images[3][sIndex] = Image.createImage(new StringBuffer().append(sbpath).append(FLIP_SUFFIXES[3]).append(".png").toString());
                    } else if (kinds[index] == 13) { // horizontal + vertical flip + 180 rotate
                        images[1][sIndex] = Image.createImage(new StringBuffer().append(sbpath).append(FLIP_SUFFIXES[1]).append(".png").toString());
                        images[2][sIndex] = Image.createImage(new StringBuffer().append(sbpath).append(FLIP_SUFFIXES[2]).append(".png").toString());
                        images[4][sIndex] = Image.createImage(new StringBuffer().append(sbpath).append(FLIP_SUFFIXES[4]).append(".png").toString());
                    } else if (kinds[index] == 14) { // vertical flip + 90 and 270 rotate
                        images[2][sIndex] = Image.createImage(new StringBuffer().append(sbpath).append(FLIP_SUFFIXES[2]).append(".png").toString());
                        images[3][sIndex] = Image.createImage(new StringBuffer().append(sbpath).append(FLIP_SUFFIXES[3]).append(".png").toString());
                        images[5][sIndex] = Image.createImage(new StringBuffer().append(sbpath).append(FLIP_SUFFIXES[5]).append(".png").toString());
                    } else if (kinds[index] == 15) { // all variants
                        images[1][sIndex] = Image.createImage(new StringBuffer().append(sbpath).append(FLIP_SUFFIXES[1]).append(".png").toString());
                        images[2][sIndex] = Image.createImage(new StringBuffer().append(sbpath).append(FLIP_SUFFIXES[2]).append(".png").toString());
                        images[3][sIndex] = Image.createImage(new StringBuffer().append(sbpath).append(FLIP_SUFFIXES[3]).append(".png").toString());
                        images[4][sIndex] = Image.createImage(new StringBuffer().append(sbpath).append(FLIP_SUFFIXES[4]).append(".png").toString());
                        images[5][sIndex] = Image.createImage(new StringBuffer().append(sbpath).append(FLIP_SUFFIXES[5]).append(".png").toString());
                    }
                    loaded[entryIndex[index]] = true;
                    int fullImageWidth = images[0][sIndex].getWidth();
                    int fullImageHeight = images[0][sIndex].getHeight();
                    // Integer division: a 96×64 sheet with 3 columns and 2 rows gives 32×32
                    // frames, and leftover pixels are never shown.
                    int frameW = fullImageWidth / columns;
                    int frameH = fullImageHeight / rows;
                    boolean break1 = false;
                    int loopIndex = sIndex;

                    // Mark every frame of this sheet as loaded
                    while (!break1) {
                        widths[entryIndex[loopIndex]] = frameW;
                        heights[entryIndex[loopIndex]] = frameH;

                        loaded[entryIndex[loopIndex]] = true;

                        computeOffsets(loopIndex, sIndex, columns, rows);
                        loopIndex = loopIndex + 1;
                        if (entryIndex[loopIndex] != entryIndex[loopIndex - 1])
                            break1 = true;
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            loaded[entryIndex[index]] = true;
            widths[entryIndex[index]] = widths[entryIndex[sIndex]];
            heights[entryIndex[index]] = heights[entryIndex[sIndex]];
            computeOffsets(index, sIndex, columns, rows);
            return true;
        }
        try {
            // The flag is set only after every variant file loads, so a failure leaves the entry
            // unloaded.
            if (!loaded[entryIndex[index]]) {
                boolean entry = false;
                loaded[entryIndex[index]] = entry;
                images[0][index] = Image.createImage(new StringBuffer().append(paths[entryIndex[index]]).append(".png").toString());
                if (kinds[index] == 1) {
                    images[1][index] = Image.createImage(new StringBuffer().append(paths[entryIndex[index]]).append(FLIP_SUFFIXES[1]).append(".png").toString());
                } else if (kinds[index] == 2) {
                    images[1][index] = Image.createImage(new StringBuffer().append(paths[entryIndex[index]]).append(FLIP_SUFFIXES[1]).append(".png").toString());
                    images[3][index] = Image.createImage(new StringBuffer().append(paths[entryIndex[index]]).append(FLIP_SUFFIXES[3]).append(".png").toString());
                } else if (kinds[index] == 3) {
                    images[1][index] = Image.createImage(new StringBuffer().append(paths[entryIndex[index]]).append(FLIP_SUFFIXES[1]).append(".png").toString());
                    images[2][index] = Image.createImage(new StringBuffer().append(paths[entryIndex[index]]).append(FLIP_SUFFIXES[2]).append(".png").toString());
                    images[4][index] = Image.createImage(new StringBuffer().append(paths[entryIndex[index]]).append(FLIP_SUFFIXES[4]).append(".png").toString());
                } else if (kinds[index] == 4) {
                    images[2][index] = Image.createImage(new StringBuffer().append(paths[entryIndex[index]]).append(FLIP_SUFFIXES[2]).append(".png").toString());
                    images[3][index] = Image.createImage(new StringBuffer().append(paths[entryIndex[index]]).append(FLIP_SUFFIXES[3]).append(".png").toString());
                    images[5][index] = Image.createImage(new StringBuffer().append(paths[entryIndex[index]]).append(FLIP_SUFFIXES[5]).append(".png").toString());
                } else if (kinds[index] == 5) {
                    images[1][index] = Image.createImage(new StringBuffer().append(paths[entryIndex[index]]).append(FLIP_SUFFIXES[1]).append(".png").toString());
                    images[2][index] = Image.createImage(new StringBuffer().append(paths[entryIndex[index]]).append(FLIP_SUFFIXES[2]).append(".png").toString());
                    images[3][index] = Image.createImage(new StringBuffer().append(paths[entryIndex[index]]).append(FLIP_SUFFIXES[3]).append(".png").toString());
                    images[4][index] = Image.createImage(new StringBuffer().append(paths[entryIndex[index]]).append(FLIP_SUFFIXES[4]).append(".png").toString());
                    images[5][index] = Image.createImage(new StringBuffer().append(paths[entryIndex[index]]).append(FLIP_SUFFIXES[5]).append(".png").toString());
                }
                widths[entryIndex[index]] = images[0][index].getWidth();
                heights[entryIndex[index]] = images[0][index].getHeight();

                offsetX[index] = 0;
                offsetY[index] = 0;

                entry = true;
                loaded[entryIndex[index]] = entry;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Unloads a single image and its flip/rotate variants.
     *
     * @param index image index
     */
    private void unloadImage(int index) {
        // Kind 10 clears the sheet's base column, and every other kind clears the entry's own
        // column. Both clear the shared loaded flag.
        if (kinds[index] == 10) {
            String[] pathArray = parsePath(index);
            String str1F = pathArray[1];
            String str1C = pathArray[2];
            String str1R = pathArray[3];
            int sIndex = Integer.parseInt(str1F);
            Integer.parseInt(str1C);
            Integer.parseInt(str1R);

            loaded[entryIndex[index]] = false;
            for (int i = 0; i < 6; i++)
                images[i][sIndex] = null;
        } else {
            loaded[entryIndex[index]] = false;
            for (int i = 0; i < 6; i++)
                images[i][index] = null;
        }
    }

    // === Drawing ===

    /** Shared graphics context for all sprite drawing operations. */
    private static Graphics graphics;

    /**
     * Sets the graphics context for all sprite drawing.
     *
     * @param g graphics context
     */
    public static void setGraphics(Graphics g) {
        graphics = g;
    }

    /**
     * Draws a sprite with optional flip/rotate.
     *
     * @param index image index
     * @param x draw X position
     * @param y draw Y position
     * @param anchor anchor point for drawing
     * @param rot rotation/flip type (0-5)
     * @return true if the image was drawn successfully
     */
    public boolean draw(int index, int x, int y, int anchor, int rot) {
        // Draws through the static Graphics from setGraphics. Returns false without drawing when
        // the entry's slot is not loaded.
        boolean ret = false;
        if (loaded[entryIndex[index]]) {
            // A sheet frame is clipped to its cell at (x, y), and the whole sheet is drawn shifted
            // so that frame lands in the cell, which lines up only with a TOP | LEFT anchor.
            // Example: frame 0 of a 3-wide sheet of 32-px frames draws variant 0 at x and the
            // flipped variant 1 at x − 0 − 96 + 32 = x − 64. Rotations 3 and 5 swap the clip's
            // width and height.
            if (kinds[index] / 10 >= 1) {
                if (rot == 0) {
                    graphics.clipRect(x, y, widths[entryIndex[index]], heights[entryIndex[index]]);
                    graphics.drawImage(images[0][baseEntry[index]], x + offsetX[index], y + offsetY[index], anchor);
                } else if (rot == 1/* 水平反转 */) {
                    graphics.clipRect(x, y, widths[entryIndex[index]], heights[entryIndex[index]]);
                    graphics.drawImage(images[1][baseEntry[index]], x - offsetX[index] - fullWidth[index] + widths[entryIndex[index]], y
                            + offsetY[index], anchor);
                } else if (rot == 2/* 垂直反转 */) {
                    graphics.clipRect(x, y, widths[entryIndex[index]], heights[entryIndex[index]]);
                    graphics.drawImage(images[2][baseEntry[index]], x + offsetX[index], y - offsetY[index] - fullHeight[index] + heights[entryIndex[index]],
                            anchor);
                } else if (rot == 3/* 旋转90度 */) {
                    graphics.clipRect(x, y, heights[entryIndex[index]], widths[entryIndex[index]]);
                    graphics.drawImage(images[3][baseEntry[index]], x + offsetY[index], y - offsetX[index] - fullWidth[index] + widths[entryIndex[index]], anchor);
                } else if (rot == 4/* 旋转180度 */) {
                    graphics.clipRect(x, y, widths[entryIndex[index]], heights[entryIndex[index]]);
                    graphics.drawImage(images[4][baseEntry[index]], x - offsetX[index] - fullWidth[index] + widths[entryIndex[index]], y - offsetY[index] - fullHeight[index] + heights[entryIndex[index]], anchor);
                } else if (rot == 5/* 旋转270度 */) {
                    graphics.clipRect(x, y, heights[entryIndex[index]], widths[entryIndex[index]]);
                    graphics.drawImage(images[5][baseEntry[index]], x - offsetY[index] - fullHeight[index] + heights[entryIndex[index]], y + offsetX[index], anchor);
                }
                // clipRect only narrows the clip, so the stored rectangle is restored; otherwise
                // later draws stay cropped to this cell.
                graphics.setClip(clipX, clipY, clipWidth, clipHeight);
                ret = true;
            } else {
                // Plain images ignore clip and offsets. A rot outside 0–5 draws nothing yet
                // returns true.
                if (rot == 0)
                    graphics.drawImage(images[0][index], x, y, anchor);
                else if (rot == 1/* 水平反转 */)
                    graphics.drawImage(images[1][index], x, y, anchor);
                else if (rot == 2/* 垂直反转 */)
                    graphics.drawImage(images[2][index], x, y, anchor);
                else if (rot == 3/* 旋转90度 */)
                    graphics.drawImage(images[3][index], x, y, anchor);
                else if (rot == 4/* 旋转180度 */)
                    graphics.drawImage(images[4][index], x, y, anchor);
                else if (rot == 5/* 旋转270度 */)
                    graphics.drawImage(images[5][index], x, y, anchor);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Computes the pixel offset and total sheet size for a spritesheet frame.
     *
     * @param loopI current frame index
     * @param index base spritesheet index
     * @param columns number of frame columns
     * @param rows number of frame rows
     */
    private void computeOffsets(int loopI, int index, int columns, int rows) {
        // Position counts from the base in row-major order. Example: frame 5 of a 3-column sheet
        // with 32×32 frames is column 2, row 1, giving offsets −64 and −32.
        offsetX[loopI] = (loopI - index) % columns;

        offsetX[loopI] = -(offsetX[loopI] * widths[entryIndex[index]]);
        offsetY[loopI] = (loopI - index) / columns;

        offsetY[loopI] = -(offsetY[loopI] * heights[entryIndex[index]]);
        fullWidth[loopI] = columns * widths[entryIndex[index]];
        fullHeight[loopI] = rows * heights[entryIndex[index]];
    }

    // === Dimension queries ===

    /**
     * Returns the content width of the specified entry.
     *
     * @param index image index
     * @return width
     */
    public int getWidth(int index) {
        // All frames of a sheet share a slot and so report the frame size; the value is 0 before
        // the first load.
        return widths[entryIndex[index]];
    }

    /**
     * Returns the content height of the specified entry.
     *
     * @param index image index
     * @return height
     */
    public int getHeight(int index) {
        return heights[entryIndex[index]];
    }

    /**
     * Sets the graphics clip region for all sprite drawing.
     *
     * @param x clip X origin
     * @param y clip Y origin
     * @param width clip width
     * @param height clip height
     */
    public void setClip(int x, int y, int width, int height) {

        // Stored so draw can restore it after each sheet frame.
        this.clipX = x;
        this.clipY = y;
        this.clipWidth = width;

        this.clipHeight = height;

        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /** Resets the clip region to the default area (176x199). */
    public void resetClip() {
        this.clipX = 0;
        this.clipY = 0;
        this.clipWidth = 176;
        this.clipHeight = 199;
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

}
