package com.mg.base.canvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class LoopCanvas extends Canvas implements Runnable {

    // === Frame timing ===

    /** Target frame delay in milliseconds (~10 FPS). */
    public static int frameDelay = 100;

    /** Timestamp at the start of the current frame. */
    public static long frameStart;

    // === Repaint area ===

    public static int viewWidth;
    public static int viewHeight;

    // === Screen properties ===

    /** Width of the actual screen. */
    public static int screenWidth = 176;

    /** Height of the actual screen. */
    public static int screenHeight = 220;

    /** Offscreen rendering buffer. */
    public static Image buffer;

    /** Width of the offscreen buffer. */
    public static int bufferWidth = 176;

    /** Height of the offscreen buffer. */
    public static int bufferHeight = 220;

    /** Graphics context for the offscreen buffer. */
    static Graphics bufferGraphics = null;

    // === Game loop thread state ===

    /** Current game loop thread; set to null to end the loop. */
    private volatile Thread thread = null;

    public LoopCanvas() {
        createBuffer();
        viewWidth = 176;
        viewHeight = 220;
        setFullScreenMode(true);
    }

    /**
     * Each call starts a new thread. An older loop sees that thread no longer equals itself and
     * exits after its current frame.
     */
    public synchronized void start() {
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Clearing the field ends the loop at its next check; a frame already in progress still
     * finishes.
     */
    public synchronized void stop() {
        thread = null;
    }

    public void run() {
        Thread t = Thread.currentThread();
        try {
            while (t == thread) {
                // 1. Record frame start time
                frameStart = System.currentTimeMillis();

                // 2. Game logic update (implemented per screen)
                update();

                // 3. Request repaint
                repaint(0, 0, viewWidth, viewHeight);
                // Waiting for paint keeps rendering inside the measured frame time.
                serviceRepaints();

                // 4. Frame delay (maintains ~10 FPS)
                long elapsed = System.currentTimeMillis() - frameStart;
                // A frame slower than frameDelay gets no wait. Example: 30 ms of work waits 70 ms,
                // and 120 ms of work waits none.
                if (elapsed < frameDelay) {
                    synchronized (this) {
                        wait(frameDelay - elapsed);
                    }
                }
            }
        } catch (InterruptedException ie) {
        }
    }

    /** Called every frame for game logic updates. */
    public abstract void update();

    public static void createBuffer() {
        try {
            buffer = Image.createImage(bufferWidth, bufferHeight);
            bufferGraphics = buffer.getGraphics();
        } catch (Exception e) {
        }
    }

    public void keyPressed(int keyCode) {
    }

    /**
     * Exceptions from render are swallowed, so whatever the buffer holds still reaches the screen.
     * x 88 is half the 176 buffer width under HCENTER, and y is 0 while both heights are 220.
     */
    public void paint(Graphics g) {
        if (buffer == null || bufferGraphics == null)
            return;

        // Render game content to offscreen buffer
        try {
            render(bufferGraphics);
        } catch (Exception e) {
        }

        // Draw buffer to screen
        g.drawImage(buffer, 88, (screenHeight - bufferHeight) / 2,
                Graphics.TOP | Graphics.HCENTER);
    }

    /** Renders offscreen buffer content. */
    public abstract void render(Graphics g);
}
