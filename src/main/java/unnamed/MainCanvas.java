/*
 * Runs the game's title flow on a full-screen GameCanvas. On touch devices it first shows a music
 * on/off choice, then two logo splashes, then a menu loop that paints the cover, menu strip and
 * rain every 200 ms and reads input in updateFrame. Key input comes from the
 * keyPressed/keyReleased callbacks and from polled getKeyStates passed to recordKeyPress; both set
 * the static pressedKeys and justPressedKeys masks, which consumeKey and consumeAnyKey read and
 * clear. Menu actions start a new game, load one from record store records 8 onward, toggle music,
 * show text screens, open a platform request or exit. When a GameScene's runLoop returns,
 * initScreen rebuilds the menu sprites that releaseSprites dropped.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import main.GameMIDlet;

public final class MainCanvas extends GameCanvas implements Runnable
{

    /**
     * Read by setMusic and by the menu's music item; initScreen forces it off on devices without
     * touch.
     */
    public static boolean musicEnabled = true;
    public static boolean debugMode = false;
    public static boolean soundEnabled = true;
    /**
     * Exposed only through getMenuTop.
     */
    private static int menuTop = 70;
    private Sprite coverSprite;
    private Sprite menuTextSprite;
    private Sprite menuSubSprite;
    private Sprite arrowSprite;
    private int spriteIndex = 0;
    private int selectedIndex = 0;
    private boolean running = true;
    static int keyStateCache = 0;
    static int lastKeyCode = 0;
    /**
     * Replaced in the constructor after switching to full screen.
     */
    private Graphics g = super.getGraphics();
    /**
     * Points at GameState.data; initScreen and resetGameData both re-point it after
     * GameState.init, so it always refers to the latest initialized data.
     */
    private ScreenSize gameData;
    /**
     * Used by loadProgressRecord to open the record store.
     */
    private DialogBox saveManager;
    static int lineCount;
    /**
     * 640 ints shared with each GameScene and with FrameTimer in showSplash.
     */
    private int[] buffer;
    static int fontHeight;
    static int lineHeight;

    /**
     * Counts updateFrame calls since the last recorded press; input is only acted on once it
     * exceeds IDLE_TIMEOUT, so after a press the next two frames ignore keys (about 600 ms at the
     * 200 ms frame sleep).
     */
    private int idleTicks = 0;
    private static final int IDLE_TIMEOUT = 2;

    /**
     * Held bits: set on every press, cleared per key by keyReleased or all at once by clearKeys.
     */
    private static int pressedKeys = 0;
    /**
     * Edge bits: set with pressedKeys, cleared as a whole by consumeKey, consumeAnyKey or
     * clearKeys.
     */
    private static int justPressedKeys = 0;
    private int pointerX;
    private int pointerY;
    private int[][] buttonRects = {{50, 170}, {5, 215}, {94, 215}, {50, 259}};
    /**
     * Cleared by pointerReleased.
     */
    public static boolean touchActive = false;

    public MainCanvas()
    {
        // With true, GameCanvas keeps game-action keys from reaching keyPressed/keyReleased, so
        // arrows and FIRE are seen mainly by polling getKeyStates.
        super(true);
        super.setFullScreenMode(true);
        // the host may make a new screen buffer for full screen mode
        this.g = super.getGraphics();
        // The canvas becomes the current screen before initScreen loads its resources.
        Display.getDisplay(GameMIDlet.instance).setCurrent(this);
        this.initScreen();
    }

    /**
     * Called at construction and again after each GameScene ends; it re-initializes GameState and
     * reloads every menu sprite. Returns before doing anything when Clock.isExpired() is true,
     * leaving the sprites as they were.
     */
    private void initScreen()
    {
        if (Clock.isExpired())
        {
            return;
        }
        // GameState.init must run before gameData is taken from GameState.data.
        GameState.init();
        this.gameData = GameState.data;

        if( ! ScreenSize.hasTouch ){
        	MainCanvas.musicEnabled = false;
        }

        lineCount = 4;
        this.g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
        lineHeight = Painter.getLineHeight();
        fontHeight = Painter.getFontHeight();
        Assets.load();
        FontLoader.load();
        this.buffer = new int[640];
        this.saveManager = new DialogBox(this, this.g);
        this.coverSprite = ResourceLoader.createSprite("", "cover.png", 1, 1);
        this.menuSubSprite = ResourceLoader.createSprite("", "menu_sub.png", 1, 1);
        // The menu strip has seven frames, one per selectedIndex value 0 to 6, chosen in
        // refreshMenu.
        this.menuTextSprite = ResourceLoader.createSprite("", "menu_text.png", 7, 1);
        int menuY = 256;

        // keep the menu strip inside the screen
        if (menuY + this.menuTextSprite.getHeight() > ScreenSize.getHeight())
        {
            // Example: a screen 300 high and a strip 60 high give 256 + 60 = 316 > 300, so the
            // strip moves up to y = 240.
            menuY = ScreenSize.getHeight() - this.menuTextSprite.getHeight();
        }

        this.menuTextSprite.setPosition((ScreenSize.getWidth() - this.menuTextSprite.getWidth()) / 2, menuY);
        this.arrowSprite = ResourceLoader.createSprite("", "arrow.png", 1, 1);

        // Particles used by GameScene.drawRain in the menu loop.
        GameScene.initParticles(120);
    }

    public final void run()
    {
        if (ScreenSize.hasTouch)
        {
            // music choice screen: LEFT turns it on, RIGHT turns it off, FIRE confirms
            int keyStates = super.getKeyStates();
            boolean musicChoice = true;

            // The loop ends only when FIRE is the only key reported. LEFT and RIGHT below set the
            // choice.
            while (keyStates != FIRE_PRESSED)
            {
                // The switch compares the whole key bitmask, so LEFT or RIGHT only count when
                // pressed alone; any combination leaves the choice as it was.
                switch (keyStates = super.getKeyStates())
                {
                case LEFT_PRESSED:
                    musicChoice = true;
                    break;

                case RIGHT_PRESSED:
                    musicChoice = false;
                }

                fillScreen(this.g, 0);
                this.g.setColor(0x00FFFFFF);
                Painter.drawString(this.g, Assets.strings[0x0007], 0, 0, 20);
                this.g.drawLine(0, Painter.getFontHeight() + 3, ScreenSize.getWidth(), Painter.getFontHeight() + 3);

                // The chosen option is drawn white and the other grey.
                if (musicChoice)
                {
                    this.g.setColor(0x00FFFFFF);
                    Painter.drawString(this.g, Assets.strings[0x0018], 10, 20, 20);
                    this.g.setColor(0x00A2A2A2);
                    Painter.drawString(this.g, Assets.strings[0x0019], 40, 20, 20);
                }
                else
                {
                    this.g.setColor(0x00A2A2A2);
                    Painter.drawString(this.g, Assets.strings[0x0018], 10, 20, 20);
                    this.g.setColor(0x00FFFFFF);
                    Painter.drawString(this.g, Assets.strings[0x0019], 40, 20, 20);
                }

                super.flushGraphics();
                sleep(100);
            }

            musicEnabled = musicChoice;
        }

        // Both logos are centred; each shows for one second on white, followed by one more second
        // before the menu.
        Sprite[] logos = new Sprite[2];
        logos[0] = ResourceLoader.createSprite("", "logo1.png", 1, 1);
        logos[0].setPosition((ScreenSize.getWidth() - logos[0].getWidth()) / 2, (ScreenSize.getHeight() - logos[0].getHeight()) / 2);
        logos[1] = ResourceLoader.createSprite("", "logo2.png", 1, 1);
        logos[1].setPosition((ScreenSize.getWidth() - logos[1].getWidth()) / 2, (ScreenSize.getHeight() - logos[1].getHeight()) / 2);

        for (int i = 0; i < logos.length; ++i)
        {
            fillScreen(this.g, 0x00FFFFFF);
            logos[i].paint(this.g);
            super.flushGraphics();
            sleep(1000);
        }

        sleep(1000);

        // wait until every key is released
        while (super.getKeyStates() != 0)
            ;

        // Menu music starts here and is restarted each time a game scene returns.
        TileMap.playMusic("Systen_Open.mid", -1);
        this.menuTextSprite.setVisible(true);
        this.refreshMenu();

        // Each frame paints, then updateFrame reads input and may run a whole game or dialog
        // before returning, then sleeps 200 ms.
        while (this.running)
        {
            fillScreen(this.g, 0);
            this.coverSprite.paint(this.g);
            this.menuTextSprite.paint(this.g);

            // Item 2 is the music setting; its current state is drawn beside the strip at x = 190,
            // clamped to the screen the same way as the strip. Without touch a fixed string is
            // shown instead.
            if (this.selectedIndex == 2)
            {
                this.g.setColor(0);
                int textY = 255;

                if (textY + this.menuTextSprite.getHeight() > ScreenSize.getHeight())
                {
                    textY = ScreenSize.getHeight() - this.menuTextSprite.getHeight();
                }

                if( ScreenSize.hasTouch ){
                	if (musicEnabled)
                    {
                        Painter.drawString(this.g, Assets.strings[0x0018], 190, textY, 20);
                    }else {
                        Painter.drawString(this.g, Assets.strings[0x0019], 190, textY, 20);
                    }
                } else {
                	Painter.drawString(this.g, Assets.strings[0x0025], 190, textY, 20);
                }

            }

            // Rain is drawn over the cover and menu across the full ScreenSize area.
            GameScene.drawRain(this.g, 0, 0, this.getWidth(), this.getHeight(), 0, 0);

            super.flushGraphics();
            this.updateFrame();
            sleep(200);
        }
    }

    /**
     * Polls keys once per frame and handles at most one menu action, because a successful
     * consumeKey clears every just-pressed bit. Up/left and down/right move the selection around
     * seven items with wrap-around; FIRE runs the selected item and then refreshes the strip.
     */
    private void updateFrame()
    {
        int keyStates = super.getKeyStates();
        this.idleTicks++;
        boolean acceptInput = this.idleTicks > IDLE_TIMEOUT;

        if (acceptInput)
        {
            if (keyStates != 0)
            {
                // Polled states go through recordKeyPress, which maps only single-key values; a
                // combined state becomes BTN_OTHER.
                recordKeyPress(keyStates);
            }

            if (hasAnyKey())
            {
                // Restarts the idle count so the following frames ignore input.
                idleTicks = 0;
            }

            if (consumeKey(BTN_UP) || consumeKey(BTN_LEFT))
            {
                --this.selectedIndex;

                // Wraps from the first item to the last: 0 minus 1 becomes 6.
                if (this.selectedIndex < 0)
                {
                    this.selectedIndex = 6;
                }

                this.refreshMenu();
                return;
            }

            if (consumeKey(BTN_DOWN) || consumeKey(BTN_RIGHT))
            {
                ++this.selectedIndex;

                // Wraps from the last item to the first: 6 plus 1 becomes 0.
                if (this.selectedIndex > 6)
                {
                    this.selectedIndex = 0;
                }

                this.refreshMenu();
                return;
            }

            if (consumeKey(BTN_FIRE))
            {
                switch (this.selectedIndex)
                {
                // New game: fresh game data, then DialogBox slot, data and loaded checks, each
                // prepared when missing. If any check still fails the application exits. A
                // SaveState built from the fresh data supplies the bytes written when data is
                // missing.
                case 0:
                    try
                    {
                        this.resetGameData();
                        boolean proceed = true;
                        DialogBox saveDialog = new DialogBox(this, this.g);

                        if (this.gameData.playerName == null)
                        {
                            this.gameData.playerName = "";
                        }

                        SaveState save = new SaveState(this.gameData.playerName, this.gameData.mapId, this.gameData.mainActorX, this.gameData.mainActorY, this.gameData.mainActorDirection, this.gameData.money, this.gameData.playTime, "");
                        byte[] saveBytes = save.toBytes();

                        if (!saveDialog.checkSlot(false))
                        {
                            saveDialog.prepareSlot(true, false);
                        }

                        if (!saveDialog.checkData(false))
                        {
                            saveDialog.saveData(this.gameData, saveBytes, true, false);
                        }

                        if (!saveDialog.checkLoaded(false))
                        {
                            saveDialog.prepareLoaded(saveDialog.getSlotIndex(), true);
                        }

                        boolean slotsReady = saveDialog.checkSlot(false) && saveDialog.checkData(false) && saveDialog.checkLoaded(false);

                        if (!slotsReady)
                        {
                            exitApp();
                        }

                        // When saving is possible and the dialog is not empty, checkLoaded(true)
                        // decides whether the game starts and which slot is selected.
                        if (ScreenSize.canSave && !saveDialog.isEmpty())
                        {
                            proceed = saveDialog.checkLoaded(true);

                            if (proceed)
                            {
                                saveDialog.selectSlot(saveDialog.getSelectedSlot());
                            }
                        }

                        if (proceed)
                        {
                            // Menu sprites are dropped before the scene is built; initScreen
                            // recreates them after runLoop returns.
                            this.releaseSprites();
                            TileMap.reset(false, 0);
                            GameScene scene = new GameScene(this, this.g, this.arrowSprite, this.buffer, this.gameData);
                            // Runs after the scene is built but changes the same gameData object
                            // the scene was given, so kept flags reach the new game.
                            this.loadProgressRecord();
                            FrameTimer.start(10, 0x23000000);
                            // Blocks until the game scene ends.
                            scene.runLoop();
                            GameScene.instance = null;
                            this.initScreen();
                            TileMap.reset(false, 0);
                            TileMap.playMusic("Systen_Open.mid", -1);
                            this.showSplash();
                        }
                    }
                    catch (Exception e)
                    {
                        // Any failure in this sequence is printed and the menu carries on.
                        e.printStackTrace();
                    }
                    break;

                // Load game: only when checkData(true) succeeds. Records are read in a fixed
                // layout: 8 holds the save header, 9 the flags, 10 the integer variables, and 11
                // onward the tables.
                case 1:
                    DialogBox loadDialog = new DialogBox(this, this.g);

                    if (loadDialog.checkData(true))
                    {
                        this.resetGameData();
                        this.releaseSprites();
                        TileMap.reset(false, 0);
                        loadDialog.selectSlot(loadDialog.openStore());
                        // A second store is opened for the reads and closed after the last one.
                        RecordStore store = loadDialog.openStore();
                        this.loadSaveRecord(store, 8);
                        this.loadFlagsRecord(store, 9);
                        this.loadIntsRecord(store, 10);
                        this.loadTableRecords(store, 11);
                        DialogBox.closeStore(store);
                        GameScene loadedScene = new GameScene(this, this.g, this.arrowSprite, this.buffer, this.gameData);
                        FrameTimer.setFrame(5);
                        loadedScene.runLoop();
                        GameScene.instance = null;
                        this.initScreen();
                        TileMap.reset(false, 0);
                        TileMap.playMusic("Systen_Open.mid", -1);
                        this.showSplash();
                        break;
                    }

                    // No save to load: wait for release, then show a notice until any key is
                    // recorded.
                    while (super.getKeyStates() != 0)
                        ;

                    clearKeys();

                    while (!consumeAnyKey())
                    {
                        int pressed;

                        if ((pressed = super.getKeyStates()) != 0)
                        {
                            recordKeyPress(pressed);
                        }

                        this.menuSubSprite.paint(this.g);
                        this.g.setColor(0xFFFFFF);
                        Painter.drawString(this.g, Assets.strings[0x001E], this.getWidth() >> 1, this.getHeight() >> 1, 3);
                        Painter.drawString(this.g, Assets.strings[0x0003], this.getWidth() >> 1, (this.getHeight() >> 1) + (Painter.getLineHeight() << 1), 3);
                        super.flushGraphics();
                    }

                    break;

                case 2:
                    // Without touch the item only displays a label, so FIRE returns without
                    // refreshing.
                    if (!ScreenSize.hasTouch)
                    {
                        return;
                    }

                    setMusic(!musicEnabled);
                    break;

                case 3:
                    this.showMessage(Assets.strings[0x001D]);
                    break;

                case 4:
                    this.showMessage(Assets.strings[0x0006]);
                    break;

                case 5:
                    try
                    {
                        // The application is destroyed after a successful request; if the request
                        // throws, a message is shown instead.
                        GameMIDlet.instance.platformRequest("http://www.publisher.example/jsj.jsp");
                        GameMIDlet.instance.notifyDestroyed();
                    }
                    catch (Exception e)
                    {
                        this.showMessage(Assets.strings[0x0035]);
                    }
                    break;

                case 6:
                    exitApp();
                }

                // Resets the strip frame to selectedIndex, including the new sprite that
                // initScreen made after a game.
                this.refreshMenu();
                return;
            }
        }
    }

    /**
     * Splits the text on newlines and shows the lines over the sub-menu image until a key arrives.
     * Example: "A\nB\n" gives ["A", "B"], while "A\n\nB" gives ["A", "", "B"]. Null or blank text
     * shows no lines but still waits. The loop ends when keyPressed records a press or
     * getKeyStates reports any key.
     */
    private void showMessage(String text)
    {
        while (super.getKeyStates() != 0)
            ;

        String separator = "\n";
        String[] lines;

        if (text != null && !text.trim().equals(""))
        {
            if (text.indexOf(separator) != -1)
            {
                int start = 0;
                Vector parts = new Vector();
                int end;

                while ((end = text.indexOf(separator, start)) != -1)
                {
                    parts.addElement(text.substring(start, end));
                    start = end + separator.length();
                }

                // A trailing newline adds no empty last line.
                if (!text.endsWith(separator))
                {
                    parts.addElement(text.substring(start, text.length()));
                }

                lines = new String[parts.size()];

                for (int i = 0; i < parts.size(); ++i)
                {
                    lines[i] = (String) parts.elementAt(i);
                }
            }
            else
            {
                lines = new String[]
                        {
                            text
                        };
            }
        }
        else
        {
            lines = new String[0];
        }

        clearKeys();

        while (!consumeAnyKey() && super.getKeyStates() == 0)
        {
            fillScreen(this.g, 0x00FFFFFF);
            this.menuSubSprite.paint(this.g);

            for (int i = 0; i < lines.length; ++i)
            {
                // Lines start at y = 80 and are spaced one line height plus one pixel apart.
                Painter.drawString(this.g, lines[i], 50, 80 + i * (Painter.getLineHeight() + 1), 20);
            }

            super.flushGraphics();
            sleep(200);
        }
    }

    private void refreshMenu()
    {
        this.menuTextSprite.setVisible(true);
        // Frame index equals selectedIndex, so the strip shows the highlighted item.
        this.menuTextSprite.setFrame(this.selectedIndex);
    }

    private static void exitApp()
    {
        GameMIDlet midlet = GameMIDlet.instance;
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }

    /**
     * Replaces the MIDlet's screen manager and game canvas and re-initializes GameState with fresh
     * cleared first, so gameData points at new data.
     */
    private void resetGameData()
    {
        Options.ready = false;
        GameMIDlet.instance.screenManager = new ScreenManager();
        GameMIDlet.instance.gameCanvas = new GameCanvas2();
        GameState.fresh = false;
        GameState.init();
        this.gameData = GameState.data;
    }

    /**
     * arrowSprite is kept because GameScene receives it; the others must be recreated by
     * initScreen before the menu draws again.
     */
    private void releaseSprites()
    {
        this.coverSprite = null;
        this.menuTextSprite = null;
        this.menuSubSprite = null;
        System.gc();
    }

    /**
     * Clears the shared buffer to 0, then over five 200 ms steps paints the cover and draws the
     * buffer on top of it five times in the first step, then one time fewer each step, down to
     * once in the last.
     */
    private void showSplash()
    {
        FrameTimer.clearBuffer(this.buffer, 0);
        this.coverSprite.setPosition(0, 0);

        for (int step = 0; step < 5; ++step)
        {
            this.coverSprite.paint(this.g);

            for (int layer = step; layer < 5; ++layer)
            {
                FrameTimer.drawBuffer(0, 0, this.g, this.buffer);
            }

            super.flushGraphics();
            sleep(200);
        }

        this.coverSprite.setPosition(0, 0);
    }

    /**
     * Reads the header record in this order: UTF name, map id, x, y, direction, money, play time
     * (ints), then a UTF music name. If parsing fails partway, the fields read so far and the
     * SaveState defaults are still copied into gameData. A record store error leaves gameData
     * unchanged.
     */
    private void loadSaveRecord(RecordStore store, int recordId)
    {
        SaveState save = new SaveState();

        try
        {
            byte[] record = store.getRecord(recordId);

            try
            {
                ByteArrayInputStream bytes = new ByteArrayInputStream(record);
                DataInputStream in = new DataInputStream(bytes);
                save.playerName = in.readUTF();
                save.mapId = in.readInt();
                save.posX = in.readInt();
                save.posY = in.readInt();
                save.direction = in.readInt();
                save.money = in.readInt();
                save.playTime = in.readInt();
                save.music = in.readUTF();
                in.close();
                bytes.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            this.gameData.playerName = save.playerName;
            this.gameData.mainActorDirection = save.direction;
            this.gameData.mapId = save.mapId;
            this.gameData.mainActorX = save.posX;
            this.gameData.mainActorY = save.posY;
            this.gameData.money = save.money;
            this.gameData.playTime = save.playTime;
            // setMusic later resumes this track when music is turned on.
            TileMap.lastMusic = save.music;
        }
        catch (RecordStoreNotOpenException e)
        {
            e.printStackTrace();
        }
        catch (InvalidRecordIDException e)
        {
            e.printStackTrace();
        }
        catch (RecordStoreException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Carries chosen flags from saved record 9 into a new game; it does nothing when the clock has
     * expired or saving is unavailable. The store is closed even if the read throws.
     */
    private void loadProgressRecord()
    {
        if (Clock.isExpired())
        {
            return;
        }

        if (!ScreenSize.canSave)
        {
            return;
        }

        RecordStore store = this.saveManager.openStore();

        try
        {
            byte[] record = store.getRecord(9);
            ByteArrayInputStream bytes = new ByteArrayInputStream(record);
            DataInputStream in = new DataInputStream(bytes);

            // only flags listed as kept carry over into a new game
            for (int flag = 0; flag < this.gameData.flags.length; ++flag)
            {
                // One byte per flag, and a zero byte means set. Example: byte 3 is zero and
                // keptFlagIds contains 3, so flags[3] becomes true. Nonzero bytes leave the flag
                // unchanged.
                if (in.readByte() == 0)
                {
                    for (int k = 0; k < this.gameData.keptFlagIds.length; ++k)
                    {
                        if (flag == this.gameData.keptFlagIds[k])
                        {
                            this.gameData.flags[flag] = true;
                        }
                    }
                }
            }

            in.close();
            bytes.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        DialogBox.closeStore(store);
    }

    /**
     * Same one-byte-per-flag encoding as record 9 in loadProgressRecord, but every zero byte sets
     * its flag. A short record stops at the exception, and the remaining flags keep their values.
     */
    private void loadFlagsRecord(RecordStore store, int recordId)
    {
        try
        {
            byte[] record = store.getRecord(recordId);
            ByteArrayInputStream bytes = new ByteArrayInputStream(record);
            DataInputStream in = new DataInputStream(bytes);

            for (int flag = 0; flag < this.gameData.flags.length; ++flag)
            {
                if (in.readByte() == 0)
                {
                    this.gameData.flags[flag] = true;
                }
            }

            in.close();
            bytes.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * One big-endian four-byte int per variable, in index order.
     */
    private void loadIntsRecord(RecordStore store, int recordId)
    {
        try
        {
            byte[] record = store.getRecord(recordId);
            ByteArrayInputStream bytes = new ByteArrayInputStream(record);
            DataInputStream in = new DataInputStream(bytes);

            for (int i = 0; i < this.gameData.variables.length; ++i)
            {
                this.gameData.variables[i] = in.readInt();
            }

            in.close();
            bytes.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Tables are stored in consecutive records starting at recordId, one per table that getTable
     * returns. A null table is skipped without using an ID. Example: three ids with the second
     * null read records 11 and 12 for the first and third. An exception stops the remaining
     * tables.
     */
    private void loadTableRecords(RecordStore store, int recordId)
    {
        int loaded = 0;

        try
        {
            for (int t = 0; t < this.gameData.tableIds.length; ++t)
            {
                int[] table;

                if ((table = this.gameData.getTable(this.gameData.tableIds[t])) != null)
                {
                    byte[] record = store.getRecord(loaded + recordId);
                    ByteArrayInputStream bytes = new ByteArrayInputStream(record);
                    DataInputStream in = new DataInputStream(bytes);

                    for (int i = 0; i < table.length; ++i)
                    {
                        table[i] = in.readInt();
                    }

                    ++loaded;
                    in.close();
                    bytes.close();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reports ScreenSize rather than the canvas size, so layout code here uses the configured
     * screen dimensions.
     */
    public final int getWidth()
    {
        return ScreenSize.width;
    }

    public final int getHeight()
    {
        return ScreenSize.height;
    }

    /**
     * Between the scene and a screen drawn over it: waits for the keys to be released, drops the
     * recorded presses and gives the whole screen back to drawing.
     */
    public static void resetCanvas(MainCanvas canvas)
    {
        waitKeysReleased(canvas);
        clearKeys();
        canvas.g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
    }

    /**
     * Busy-waits with no sleep until the polled key state is zero.
     */
    public static void waitKeysReleased(GameCanvas canvas)
    {
        while (canvas.getKeyStates() != 0)
            ;
    }

    /**
     * An interrupted sleep is printed and returns early.
     */
    public static void sleep(int millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void fillScreen(Graphics graphics, int color)
    {
        graphics.setColor(color);
        // Always fills a fixed 240 by 320 area, whatever ScreenSize reports.
        graphics.fillRect(0, 0, 240, 320);
    }

    /**
     * Turning music on resumes TileMap.lastMusic, the last track recorded there, for example by
     * loadSaveRecord.
     */
    public static void setMusic(boolean enabled)
    {
        musicEnabled = enabled;

        if (enabled)
        {
            TileMap.playMusic(TileMap.lastMusic, -1);
        }
        else
        {
            TileMap.stopMusic();
        }
    }

    public static int getMenuTop()
    {
        return menuTop;
    }

    /**
     * Single-bit masks for pressedKeys and justPressedKeys. Bits 64, 128 and 16384 are assigned
     * inline in keyMask.
     */
    static final int BTN_UP = 1;
    static final int BTN_DOWN = 2;
    static final int BTN_LEFT = 4;
    static final int BTN_RIGHT = 8;
    static final int BTN_FIRE = 16;
    private static final int BTN_OTHER = 32768;
    private static final int BTN_1 = 256;
    private static final int BTN_3 = 512;
    private static final int BTN_7 = 1024;
    private static final int BTN_9 = 2048;
    private static final int BTN_STAR = 4096;
    private static final int BTN_POUND = 8192;

    /**
     * Maps one polled getKeyStates value to a mask bit. Only exact single-key values match; for
     * example UP_PRESSED | FIRE_PRESSED falls to BTN_OTHER. Game keys A to D share the bits that
     * keyMask gives to 7, 9, star and pound. Held bits set here are cleared only by keyReleased
     * for a matching code or by clearKeys.
     */
    public static void recordKeyPress(int gameKeyCode)
    {
        int mask;

        switch (gameKeyCode)
        {

            case GameCanvas.UP_PRESSED:
                mask = BTN_UP;
                break;

            case GameCanvas.DOWN_PRESSED:
                mask = BTN_DOWN;
                break;

            case GameCanvas.LEFT_PRESSED:
                mask = BTN_LEFT;
                break;

            case GameCanvas.RIGHT_PRESSED:
                mask = BTN_RIGHT;
                break;

            case GameCanvas.FIRE_PRESSED:
                mask = BTN_FIRE;
                break;

            case GameCanvas.GAME_A_PRESSED:
                mask = BTN_7;
                break;

            case GameCanvas.GAME_B_PRESSED:
                mask = BTN_9;
                break;

            case GameCanvas.GAME_C_PRESSED:
                mask = BTN_STAR;
                break;

            case GameCanvas.GAME_D_PRESSED:
                mask = BTN_POUND;
                break;

            default:
                mask = BTN_OTHER;
                break;

        }

        pressedKeys |= mask;
        justPressedKeys |= mask;
    }

    /**
     * Returns true if anything was pressed since the last consume and clears all edge bits; held
     * bits stay.
     */
    public static boolean consumeAnyKey()
    {
        if (justPressedKeys != 0)
        {
            justPressedKeys = 0;
            return true;
        }
        return false;
    }

    public static void clearKeys()
    {
        pressedKeys = 0;
        justPressedKeys = 0;
    }

    /**
     * Same test as consumeAnyKey but leaves the bits set.
     */
    public static boolean hasAnyKey()
    {
        if (justPressedKeys != 0)
        {
            return true;
        }
        return false;
    }

    public static boolean isKeyHeld(int mask)
    {
        if ((pressedKeys & mask) != 0)
        {
            return true;
        }
        return false;
    }

    /**
     * On a match, clears every just-pressed bit, not only the matched one. Example: with UP and
     * FIRE pending, consumeKey(BTN_UP) returns true and a following consumeKey(BTN_FIRE) returns
     * false.
     */
    public static boolean consumeKey(int mask)
    {
        if ((justPressedKeys & mask) != 0)
        {
            justPressedKeys = 0;
            return true;
        }
        return false;
    }

    /**
     * Records the key code's bits from keyMask as held and as just pressed.
     */
    public final void keyPressed(int keyCode)
    {
        System.out.println("keyPressed() : key = " + keyCode);
        int mask = keyMask(keyCode);
        pressedKeys |= mask;
        justPressedKeys |= mask;
    }

    /**
     * Maps raw key codes to the same bits as recordKeyPress: for example '2' is UP and '5' is FIRE.
     * Codes that do not match go through the switch, and anything unmatched there becomes
     * BTN_OTHER. keyReleased clears the bits keyPressed set.
     */
    private static int keyMask(int keyCode)
    {
        int mask;

        if (keyCode == KEY_NUM5)
        {
            mask = BTN_FIRE;
        }
        else if (keyCode == -6)
        {
            // The raw codes -6 and -7 get bits 64 and 128, which have no named constant.
            mask = 64;
        }
        else if (keyCode == -7)
        {
            mask = 128;
        }
        else if (keyCode == KEY_NUM2)
        {
            mask = BTN_UP;
        }
        else if (keyCode == KEY_NUM8)
        {
            mask = BTN_DOWN;
        }
        else if (keyCode == KEY_NUM4)
        {
            mask = BTN_LEFT;
        }
        else if (keyCode == KEY_NUM6)
        {
            mask = BTN_RIGHT;
        }
        else if (keyCode == KEY_NUM1)
        {
            mask = BTN_1;
        }
        else if (keyCode == KEY_NUM3)
        {
            mask = BTN_3;
        }
        else if (keyCode == KEY_NUM7)
        {
            mask = BTN_7;
        }
        else if (keyCode == KEY_NUM9)
        {
            mask = BTN_9;
        }
        else if (keyCode == KEY_STAR)
        {
            mask = BTN_STAR;
        }
        else if (keyCode == KEY_POUND)
        {
            mask = BTN_POUND;
        }
        else if (keyCode == KEY_NUM0)
        {
            mask = 16384;
        }
        else
        {
            // The fallback compares the raw code with the Canvas game-action constants.
            switch (keyCode)
            {

                case UP:
                    mask = BTN_UP;
                    break;

                case LEFT:
                    mask = BTN_LEFT;
                    break;

                case RIGHT:
                    mask = BTN_RIGHT;
                    break;

                case DOWN:
                    mask = BTN_DOWN;
                    break;

                case FIRE:
                    mask = BTN_FIRE;
                    break;

                default:
                    mask = BTN_OTHER;
                    break;

            }
        }

        return mask;
    }

    public final void keyReleased(int keyCode)
    {
        try
        {
            // Clears only the held bit; a just-pressed bit from the same key stays until consumed.
            pressedKeys &= ~keyMask(keyCode);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void onVisibilityChanged(boolean visible)
    {
    }

    public final void pointerPressed(int x, int y)
    {
    }

    public final void pointerDragged(int x, int y)
    {
        if (this.pointerX > 180 && this.pointerY < 60)
        {
            System.out.println("touch zone");
        }
    }

    public final void pointerReleased(int x, int y)
    {
        // While Clock.isLocked() is true, releases leave touch state and keys untouched.
        if (Clock.isLocked())
        {
            return;
        }

        touchActive = false;
        // Drops every recorded press as well as touchActive.
        clearKeys();
        System.out.println("pointerReleased");
    }

    /**
     * Collects garbage first, then reports free memory in kilobytes by shifting out 10 bits:
     * 524288 bytes gives "512 K".
     */
    public static String freeMemoryText()
    {
        System.gc();
        return String.valueOf(Runtime.getRuntime().freeMemory() >> 10) + " K";
    }

    /**
     * Same kilobyte formatting without a garbage collection first.
     */
    public static String totalMemoryText()
    {
        return String.valueOf(Runtime.getRuntime().totalMemory() >> 10) + " K";
    }
}
