package main;

import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas2;
import unnamed.MainCanvas;
import unnamed.ScreenManager;
import unnamed.TileMap;

/**
 * The MIDlet the phone starts. startApp creates MainCanvas once and runs it on its own thread.
 */
public class GameMIDlet extends MIDlet
{

    public static GameMIDlet instance;
    public ScreenManager screenManager;
    public GameCanvas2 gameCanvas;
    private MainCanvas canvas;

    public GameMIDlet()
    {
        // Set in the constructor so code started from startApp, such as Clock, can read the
        // MIDlet's properties.
        instance = this;
    }

    protected void startApp()
    {
        // startApp runs again after each pause; the check keeps it to one canvas and one thread.
        if (this.canvas == null)
        {
            this.canvas = new MainCanvas();
            new Thread(this.canvas).start();
        }
    }

    protected void pauseApp()
    {
    }

    public void destroyApp(boolean unconditional)
    {
        TileMap.stopMusic();
    }
}
