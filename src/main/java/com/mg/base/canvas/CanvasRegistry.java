package com.mg.base.canvas;

import javax.microedition.lcdui.Display;

public class CanvasRegistry {

    /** Reference to the running MIDlet instance. */
    public static Object midlet;

    /** The currently active screen canvas. */
    public static ScreenCanvas currentCanvas;

    /** The MIDP display manager. */
    public static Display display;

    /** The currently active game screen. */
    public static Object currentScreen;

    /** True while the world map draws with a translated origin. */
    public static boolean translated;

    /**
     * Static holder shared by the MIDlet and screens. Constructing it only resets the static
     * currentCanvas to null.
     */
    public CanvasRegistry() {
        currentCanvas = null;
    }

}
