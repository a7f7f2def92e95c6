/*
 * Runs one map scene: the constructor loads the map and player from GameData and publishes itself
 * in the static instance that other methods read. runLoop then repeats rendering, input and
 * movement, map event updates and frame pacing until stop or showGameOver clears running.
 * Rendering steps animated tiles, paints the map layers, an optional frame-timed effect sprite,
 * overlay and layer manager, then one of several particle modes chosen by fxMode. The particle
 * arrays are static and shared, filled by initParticles and dropped by release.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class GameScene {
	public static GameScene instance;
	/**
	 * Seeded from the clock and shared by all particle spawning and the random transform changes.
	 */
	public static Random random = new Random( System.currentTimeMillis() );
/**
 * Set during an event pass to ask runLoop for another pass; it is cleared before each extra pass
 * so a new request triggers one more.
 */
boolean    needsUpdate;
/// 기본배경 RGB
	int     bgRed = 58, bgGreen = 60, bgBlue = 39;
public int flagMask    = 0x70000000;
public boolean paused  = false;
private boolean running  = true;
public  GameData    screen;
	TileMap     map;
	PlayerActor player;
	Graphics    graphics;
	MainCanvas  canvas;
	Image       talkBackground;
	Image       waitIcon;
	int         viewOffsetY;
	
	/**
	 * Screen y of each text line, rebuilt by setLayout.
	 */
	int[]   lineY;
	int[]   lineBuffer;
	boolean dirty = true;
	
	Hashtable cache = new Hashtable();
	int       viewX;
	int       viewY;
	Sprite    overlay;	
	boolean   updateActor  = true;
	boolean   eventsEnabled   = true;
	
	int   fxMode;
	static int   fxStep   = 1;
	int[] fxBuffer;
	int[] pixels;
	
	LayerManager layers;
	int          layerX;
	int          layerY;
	Sprite       effect;
	/**
	 * Per-frame display times; drawWorld divides each by 30 to get how many extra paints a frame
	 * stays before advancing.
	 */
	int[]        effectTimes;
	boolean      effectActive;
	int          effectTick;
	int          effectX;
	int          effectY;
	/**
	 * Number of particles that drawWorld passes to the effect code.
	 */
	static int  particleCount;
	Sprite particleSprite;
	Sprite flakeSprite;

	/**
	 * Index i of these arrays describes one particle; particleSpeedX is the vertical step in modes
	 * 1 to 3 but the horizontal step in drawRain.
	 */
	static int[] particleFrame;
	static float[] particleSpeedY;
	static int[]   particleSpeedX,
				   particleX,
				   particleY;
	static Sprite goldSprite;
	static int[]  particleTransform;


	/**
	 * Vertical step given to particles respawned in modes 2 and 3.
	 */
	static int mSnowSpeed;
	Sprite sprite;
	// true 이면 백버퍼 없이 화면에 바로 그린다
	private boolean drawDirect = true;
	/**
	 * Field initializers run in textual order, so drawDirect must stay declared above this line;
	 * otherwise it would still read false here and a buffer would be created.
	 */
	private Image 	backBuffer = drawDirect? null : Image.createImage(GameData.getScreenWidth(), GameData.getScreenHeight());
	/**
	 * Order matters: talkBackground must be loaded before setLayout reads its height, the map
	 * before the player that is built on it, and the player added before updateViewPosition reads
	 * its position.
	 */
	GameScene( MainCanvas paramMainCanvas, Graphics paramGraphics, Sprite paramSprite, int[] paramArrayOfInt, GameData paramGameData ) {
		instance   = this;
		canvas     = paramMainCanvas;
		graphics   = paramGraphics;
		sprite     = paramSprite;
		pixels     = paramArrayOfInt;
		screen     = paramGameData;
		MainCanvas.fillScreen( graphics, 0x000000 );
				canvas.flushGraphics();
		Actor.emptyImage   = ResourceLoader.loadImage( "/images/empty.png" );
		talkBackground = ResourceLoader.loadImage( "/images/sys_talk_bg.png" );
		waitIcon       = ResourceLoader.loadImage( "/images/sys_wait.png" );
		setLayout( 2 );
		lineBuffer = new int[MainCanvas.lineCount];
		FrameTimer.init( 60 );
				map = TileMapLoader.load( screen.mapId );
		map.mapInfo = screen.getMapInfo( screen.mapId );
				player = new PlayerActor( map, screen.mainActorType );
		player.setFrame( screen.mainActorDirection );
		player.setSpeed( screen.mainActorSpeed );
		player.speed = screen.mainActorSpeed;
		player.mode = screen.playTime;
		player.status = screen.money;
		System.out.println("ds.mainActorX,ds.mainActorY = "+screen.mainActorX+","+screen.mainActorY);
		player.setTilePosition( screen.mainActorX, screen.mainActorY );
		player.setStartPosition( screen.mainActorX, screen.mainActorY );
		player.setDirection( screen.mainActorDirection );
		map.addActor( player );
		updateViewPosition();
		fireStartEvents();
		TileMap.playMusic( map.bgm, -1 );
		System.gc();
	}
	 /**
	  * Mode 0 keeps the text at the top, 1 centers the talk box vertically, 2 places it at the
	  * bottom; any other value leaves offset 0. Lines are spaced lineHeight plus 3 apart, starting
	  * 10 below the offset, so with a line height of 12 and offset 0 they sit at 10, 25, 40.
	  */
	 final void setLayout( int paramInt ) {
		viewOffsetY = 0;
		switch ( paramInt ) {
		case 0:
			viewOffsetY = 0;
			break;
		case 1:
			viewOffsetY = (GameData.getScreenHeight() - talkBackground.getHeight()) / 2;
			break;
		case 2:
			viewOffsetY = GameData.getScreenHeight() - talkBackground.getHeight();
			break;
		}
		lineY = new int[MainCanvas.lineCount];
		for ( int i = 0; i < lineY.length; i++ ) {
			lineY[i] = i * ( MainCanvas.lineHeight + 3 ) + 10 + viewOffsetY;
		}
	}
	/**
	 * Draws into backBuffer when one exists and copies it to the screen with anchor 20 (top-left);
	 * otherwise it draws straight to the canvas graphics.
	 */
	final void renderFrame() {
		Graphics target = graphics;
		if ( backBuffer != null ) {
			target = backBuffer.getGraphics();
		}
		// Packs the stored channels into one RGB int, for example 58, 60, 39 gives 0x3A3C27.
		MainCanvas.fillScreen( target, bgRed << 16 | bgGreen << 8 | bgBlue ); /// 배경색.
		drawWorld( target );
		if ( backBuffer != null ) {
			graphics.drawImage( backBuffer, 0, 0, 20 );
		}
		canvas.setMusic( MainCanvas.musicEnabled );
		canvas.flushGraphics();
	}
	 /**
	  * Ignored while Clock is locked; otherwise also sets the current drawing color.
	  */
	 final void setBackgroundColor( int paramInt1, int paramInt2, int paramInt3 ) {
		if ( Clock.isLocked() ) {
			return;
		}
		bgRed   = paramInt1;
		bgGreen = paramInt2;
		bgBlue  = paramInt3;
		graphics.setColor( paramInt1, paramInt2, paramInt3 );
	}
	 final void redraw() {
		drawWorld( graphics );
	}
	private void drawWorld( Graphics paramGraphics ) {
			// 애니메이션 타일 표: [0..3] 타일 번호, [4] 지연, [5] 카운터, [6] 현재 인덱스
			for ( int i = 0; i < map.groundAnims.length; i++ ) {
				// When the counter reaches the delay the next of the four tile numbers is shown
				// and the index wraps after 3; with delay 2 the counter goes 0, 1, 2, so each tile
				// stays for three frames. Row i drives animated tile -(i+1).
				if ( map.groundAnims[i][5] >= map.groundAnims[i][4] ) {
					map.groundAnims[i][5] = 0;
					map.groundLayer.setAnimatedTile( -(i + 1), map.groundAnims[i][map.groundAnims[i][6]] );
					map.groundAnims[i][6]++;
					if ( map.groundAnims[i][6] > 3 ) {
						map.groundAnims[i][6] = 0;
					}
				} else {
					map.groundAnims[i][5]++;
				}
			}
			// Same cycling as the ground layer, for the object layer.
			for ( int i = 0; i < map.objectAnims.length; i++ ) {
				if ( map.objectAnims[i][5] >= map.objectAnims[i][4] ) {
					map.objectAnims[i][5] = 0;
					map.objectLayer.setAnimatedTile( -(i + 1), map.objectAnims[i][map.objectAnims[i][6]] );
					map.objectAnims[i][6]++;
					if ( map.objectAnims[i][6] > 3 ) {
						map.objectAnims[i][6] = 0;
					}
				} else {
					map.objectAnims[i][5]++;
				}
			}
			// Same cycling again, for the upper layer.
			for ( int i = 0; i < map.upperAnims.length; i++ ) {
				if ( map.upperAnims[i][5] >= map.upperAnims[i][4] ) {
					map.upperAnims[i][5] = 0;
					map.upperLayer.setAnimatedTile( -(i + 1), map.upperAnims[i][map.upperAnims[i][6]] );
					map.upperAnims[i][6]++;
					if ( map.upperAnims[i][6] > 3 ) {
						map.upperAnims[i][6] = 0;
					}
				} else {
					map.upperAnims[i][5]++;
				}
			}
			// viewX and viewY are zero or negative offsets of the map on screen, so negating them
			// gives the window origin inside the map.
			map.backLayers.setViewWindow( -viewX, -viewY, GameData.screenWidth, GameData.screenHeight );
			map.backLayers.paint( paramGraphics, 0, 0 );
			map.frontLayers.setViewWindow( -viewX, -viewY, GameData.screenWidth, GameData.screenHeight );
			map.frontLayers.paint( paramGraphics, 0, 0 );
		if ( effect != null && effectActive ) {
			effect.setPosition( effectX + viewX, effectY + viewY );
			effect.paint( paramGraphics );
			// A frame advances only once effectTick exceeds time/30; a time of 90 gives limit 3,
			// the tick counts 0 to 4, so the frame is painted five times.
			if ( effectTimes[effect.getFrame()] / 30 < effectTick ) {
				effectTick = 0;
				effect.nextFrame();
			} else {
				effectTick++;
			}
		}
		if ( (overlay != null) ) {
			overlay.paint( paramGraphics );
		}
		if ( (layers != null) ) {
			layers.paint( paramGraphics, layerX, layerY );
		}
		// Particles are drawn over the whole map area and shifted by the view offset, so they
		// scroll with the map.
		drawEffect( 0, 0, map.width, map.height, particleCount, paramGraphics, viewX, viewY, true );
		if ( fxBuffer != null ) {
			FrameTimer.drawPixels( 0, 0, paramGraphics, fxBuffer );
		}
	}
	 final void updateViewPosition() {
		updateViewY();
		updateViewX();
	}
	 /**
	  * A map shorter than the screen is centered; otherwise the player is centered with a 16-pixel
	  * adjustment and the result clamped to the range from screenHeight minus map height up to 0.
	  * With screen 320 and map 640, player y 100 gives 44, clamped to 0; player y 600 gives -456,
	  * clamped to -320.
	  */
	 final void updateViewY() {
		if ( map.height < GameData.screenHeight ) {
			viewY = GameData.screenHeight - map.height >>> 1;
			return;
		}
		viewY = GameData.screenHeight / 2 - player.getY() - 16;
		viewY = Math.min( viewY, 0 );
		viewY = Math.max( viewY, GameData.screenHeight - map.height );
	}
	 /**
	  * Same rule as updateViewY along the horizontal axis.
	  */
	 final void updateViewX() {
		if ( map.width < GameData.screenWidth ) {
			viewX = GameData.screenWidth - map.width >>> 1;
			return;
		}
		viewX = GameData.screenWidth / 2 - player.getX() - 16;
		viewX = Math.min( viewX, 0 );
		viewX = Math.max( viewX, GameData.screenWidth - map.width );
	}
		/**
		 * Each pass renders, moves or reads input, runs map events, then sleeps so a pass lasts
		 * about 75 ms.
		 */
		final void runLoop() {
			long totalTimePreviousFrame = 0L; 
			long frameTime = 75L;	// 프레임당 시간(ms)
			long startTime;			
			for ( ; running; ) {
				int keyMask = 0x0;
				startTime   = Clock.now();
				renderFrame();
			// A move already in progress continues first, checked in the order up, down, left,
			// right; new keys are read only when no move flag is set.
			if ( updateActor ) {
				if (player.movingUp) {
					player.moveUp();
					player.updateMove();
				} else if (player.movingDown) {
					player.moveDown();
					player.updateMove();
				} else if (player.movingLeft) {
					player.moveLeft();
					player.updateMove();
				} else if (player.movingRight) {
					player.moveRight();
					player.updateMove();
				} else {
				player.actionDone = false;
				// A key mask is recorded only when no key is already pending.
				if ( (keyMask = canvas.getKeyStates()) != 0x0 && !MainCanvas.hasAnyKey() ) { 
						MainCanvas.recordKeyPress(keyMask);
						}
				// The left operand is false, so each of these conditions takes the consumeKey
				// branch.
				if ( false&MainCanvas.touchActive? MainCanvas.isKeyHeld(MainCanvas.BTN_UP) : MainCanvas.consumeKey(MainCanvas.BTN_UP) ) {
					player.moveUp();
				} else if ( false&MainCanvas.touchActive? MainCanvas.isKeyHeld(MainCanvas.BTN_DOWN) : MainCanvas.consumeKey(MainCanvas.BTN_DOWN)) {
					player.moveDown();
				} else if ( false&MainCanvas.touchActive? MainCanvas.isKeyHeld(MainCanvas.BTN_LEFT) : MainCanvas.consumeKey(MainCanvas.BTN_LEFT)) {
					player.moveLeft();
				} else if ( false&MainCanvas.touchActive? MainCanvas.isKeyHeld(MainCanvas.BTN_RIGHT) : MainCanvas.consumeKey(MainCanvas.BTN_RIGHT)) {
					player.moveRight();
				} else if ( MainCanvas.consumeKey(MainCanvas.BTN_FIRE) ) {
					MapEvent activeEvent     = null;
					for ( int i = 0; i < player.map.events.size(); i++) {
						MapEvent mapEvent = (MapEvent) player.map.events.elementAt( i );
						if ( mapEvent.script.onAction ) {
							switch ( player.direction ) {
								case 0:
									if ( mapEvent.tileX == player.tileX && mapEvent.tileY == player.tileY + 1 ) {
										player.interactDown = true;
										activeEvent = mapEvent;
										// Jumping the index to the end stops the search, so the
										// first matching event wins.
										i = player.map.events.size();
									}
									break;
									case 3:
									if ( mapEvent.tileX == player.tileX && mapEvent.tileY == player.tileY - 1 ) {
										player.interactUp = true;
										activeEvent = mapEvent;
										i = player.map.events.size();
									}
									break;
										case 6:
									if ( mapEvent.tileY == player.tileY && mapEvent.tileX == player.tileX - 1 ) {
										player.interactLeft = true;
										activeEvent = mapEvent;
										i = player.map.events.size();
									}
									break;
										case 9:
									if ( mapEvent.tileY == player.tileY && mapEvent.tileX == player.tileX + 1 ) {
										player.interactRight = true;
										activeEvent = mapEvent;
										i = player.map.events.size();
									}
									break;
								}
							}
						}
					// A press while an event is already targeted, or one that finds no event,
					// clears the target and all interact flags and marks the action done.
					if ( player.targetEvent != null || activeEvent == null ) {
						player.targetEvent = null;
						player.interactUp = false;
						player.interactDown = false;
						player.interactLeft = false;
						player.interactRight = false;
						player.actionDone = true;
					} else {
						player.targetEvent = activeEvent;
					}
					
					
					
					// 키를 뗄 때까지 기다린다
					while ( instance.getKeyStates() != 0 );
				} else if ( MainCanvas.consumeKey(64) ) { // 메뉴
					player.stopMoving();
					// The player stops on every menu press, but the menu opens only while events
					// are enabled; the map is paused during the menu and resumed after it and any
					// follow-up screen close.
					if ( eventsEnabled) {
						map.pause();
						MenuScreen menu    = new MenuScreen( canvas, graphics );
						MainCanvas.resetCanvas(canvas);
						menu.show();
						if ( (menu.nextScreen != null) ) {
							menu.nextScreen.show();
						}
						MainCanvas.resetCanvas(canvas);
						map.resume();
						System.gc();
					}
				} else if ( MainCanvas.consumeKey(128)) {
				} else {
					// Any other input drops the pending keys.
					MainCanvas.clearKeys();						
				}
				}			
			}
			// Events always run once per pass, then again as long as a pass sets needsUpdate.
			updateEvents();
			while ( needsUpdate ) {
				needsUpdate = false;
				updateEvents();
			}
		
			long totalTimeCurrentFrame = Clock.now();
			// A pass that took 30 ms sleeps the remaining 45 ms.
			if ((totalTimeCurrentFrame - startTime) < frameTime) {
				MainCanvas.sleep((int) (frameTime - totalTimeCurrentFrame + startTime));
				} else if (totalTimePreviousFrame != 0L) {
					MainCanvas.sleep( 0 );
				}		
			}
			// Reached only after running is cleared by stop or showGameOver.
			FrameTimer.finish( 5 );
			MainCanvas.sleep( 2000 );
		}
	 /**
	  * Runs once at construction with false; updateEvents runs every pass with true.
	  */
	 final void fireStartEvents() {
		System.out.println( "mapData.vEvent.size() = " + map.events.size() );
		for ( int i = 0; i < map.events.size(); i++ ) {
			(( MapEvent )map.events.elementAt( i )).update( false );
		}
	}
	private void updateEvents() {
		for ( int i = 0; i < map.events.size();  i++) {
			(( MapEvent )map.events.elementAt( i )).update( true );
		}
	}	
	 /**
	  * Shows the game-over image centered on a 240 by 320 area, redrawing every 300 ms until any
	  * key is down, then clears running so runLoop ends after its current pass.
	  */
	 final void showGameOver() {
		Image image = null;
		TileMap.setSound( false, 0 );
		TileMap.playMusic( "Fight_Lose.mid", -1 );
		try {
			image = Image.createImage( "/images/gameover.png" );
		} catch ( IOException ioexception ) {
			ioexception.printStackTrace();
		}
		MainCanvas.resetCanvas( canvas );
		while ( instance.getKeyStates() == 0x0 ) {
			MainCanvas.fillScreen(graphics,0x000000);
			if ( image != null ) {
				graphics.drawImage( image, (240 - image.getWidth()) / 2, (320 - image.getHeight()) / 2, 0x0 );
			}
			canvas.flushGraphics();
			try {
				Thread.sleep( 300L );
			} catch ( Exception e ) {
			}	
		}
		running = false;
	}

	 /**
	  * The count is set to 120; speeds become 1 to 3, x from -239 to 239, y from 0 to 319, frame 0
	  * to 4 and transform 0 to 7, since Java's remainder keeps the sign of nextInt.
	  */
	 public static void initParticles( int paramInt ) {
		goldSprite = ResourceLoader.loadSprite(goldSprite,"","gold.png", 16, 16); 
		particleCount  = 120;
		if (particleCount <= 0) { particleCount = 15; }
		particleSpeedY  = new float[particleCount];
		particleSpeedX  = new int[particleCount];
		particleX  = new int[particleCount];
		particleY  = new int[particleCount];
		particleFrame  = new int[particleCount];
		particleTransform  = new int[particleCount];
		for ( int i = 0; i < particleCount; i++ ) {
			particleSpeedX[i] = Math.abs( random.nextInt() % 3 ) + 1;
			particleSpeedY[i] = Math.abs( random.nextInt() % 3 ) + 1;
			particleX[i] = random.nextInt() % 240;
			particleY[i] = Math.abs( random.nextInt() % 320 );
			particleFrame[i] = Math.abs( random.nextInt() % 5 );
			particleTransform[i] = Math.abs( random.nextInt() % 8 );
		}
	}
	/**
	 * Only clears the flag; runLoop finishes its current pass before leaving.
	 */
	public final void stop( boolean isGameOver ) {
	running = false;
	}
	/**
	 * Drops the map, effects and shared particle arrays; drawWorld reads map, so no frame may be
	 * rendered after this.
	 */
	final void release() {
		map            = null;
		fxBuffer       = null;
		overlay        = null;
		layers         = null;
		effect         = null;
		effectTimes    = null;
		cache.clear();
		fxMode = 0x0;	
		instance.particleSprite = null;
		instance.flakeSprite    = null;
		goldSprite = null;
		particleFrame  = null;
		particleSpeedX      = null;
		particleSpeedY   = null;
		particleX  = null;
		particleY = null;
		System.gc();
	}
	
	/** full screen effect */
	 public final void drawFullScreenEffect() {
		drawEffect( 0, 0, 240, 320, particleCount, graphics, 0, 0, true );
	}
	/**
	 * The first four ints give the area's x, y, width and height, the fifth the particle count,
	 * and the last two the draw offset. Mode 0 draws nothing, modes 1 to 3 need particleSprite or
	 * flakeSprite set, and modes 4 to 6 share drawRain with goldSprite.
	 */
	private void drawEffect( int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, Graphics paramGraphics, int paramInt6, int paramInt7, boolean paramBoolean ) {
		switch ( fxMode ) {    
			case 1:
				for ( int i = 0; i < paramInt5; i++ ) {
					// Mode 1 drops each particle by its step and respawns it at the top once it
					// passes the bottom; particleSpeedY grows by 0.5 per frame and feeds a sine
					// that sways x by up to 5 pixels.
					particleY[i] += particleSpeedX[i];
					if ( particleY[i] > paramInt4 + paramInt2 ) {
						particleX[i] = random.nextInt() % paramInt3 + paramInt1;
						particleY[i] = paramInt2;
						particleSpeedX[i] = Math.abs( random.nextInt() % 3 ) + 1;
						particleSpeedY[i] = random.nextInt() % 20;
						particleFrame[i] = Math.abs( random.nextInt() % particleSprite.getFrameSequenceLength() );
					}
					particleSpeedY[i] += 0.5D;
					particleSprite.setPosition( (int)(particleX[i] + 5.0D * Math.sin( particleSpeedY[i] )) + paramInt6, particleY[i] + paramInt7 );
					particleSprite.setFrame( particleFrame[i] );
					particleSprite.paint( paramGraphics );
				}
				return;
			
			case 2:
				for ( int i = 0; i < paramInt5; i++ ) {
					// Modes 2 and 3 fall by each particle's step and all drift left by the first
					// particle's particleSpeedY.
					particleY[i] += particleSpeedX[i];
					particleX[i] -= particleSpeedY[0];
					if ( particleY[i] > (paramInt4 + paramInt2)) {
						particleX[i] = random.nextInt()%paramInt3+paramInt1;
						particleY[i] = Math.abs(random.nextInt()%paramInt4)+paramInt2;
						particleSpeedX[i] =mSnowSpeed;
						particleFrame[i] = Math.abs( random.nextInt() % flakeSprite.getFrameSequenceLength() );
					}
					flakeSprite.setPosition( particleX[i] + paramInt6, particleY[i] + paramInt7 );
					flakeSprite.setFrame( particleFrame[i] );
					flakeSprite.paint( paramGraphics );
				}
				return;
			case 3:
				for ( int i = 0; i < paramInt5; i++ ) {
					particleY[i] += particleSpeedX[i];
					particleX[i] -= particleSpeedY[0];
					if ( particleY[i] > (paramInt4 + paramInt2)) {
						// Respawns are shifted right by half the area width compared with mode 2.
						particleX[i] = random.nextInt()%paramInt3+paramInt1+paramInt3/2;
						particleY[i] = Math.abs(random.nextInt()%paramInt4)+paramInt2;
						particleSpeedX[i] =mSnowSpeed;
						particleFrame[i] = Math.abs( random.nextInt() % flakeSprite.getFrameSequenceLength() );
					}
					flakeSprite.setPosition( particleX[i] + paramInt6, particleY[i] + paramInt7 );
					flakeSprite.setFrame( particleFrame[i] );
					flakeSprite.paint( paramGraphics );
					// With a chance near 1 in 10000 per particle per frame, paints the pixels
					// array over the area, capped at 240 by 320.
					if ( random.nextInt() % 10000 == 0 ) {
						paramGraphics.drawRGB( pixels, 0, 1, paramInt1, paramInt2, Math.min( paramInt3, 240 ), Math.min( paramInt4, 320 ), true );
					}
				}
				return;

			case 4:
			case 5:
			case 6:
				drawRain( paramGraphics, paramInt1, paramInt2, paramInt3, paramInt4, paramInt6, paramInt7 );
				break;
			}	
		}
	
	/**
	 * Moves particles down and right; a particle respawns only when x passes the area width,
	 * getting new speeds of 1 to 3 and a random frame.
	 */
	public static void drawRain (Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt6, int paramInt7) {
		for ( int i = 0; i < particleCount; i++ ) {
			particleY[i]      += particleSpeedY[i];
			particleX[i]      += particleSpeedX[i];
			if ( particleX[i] > paramInt3 ) {
				particleX[i]  = random.nextInt() % paramInt3 + paramInt1;
				particleY[i]  = random.nextInt() % paramInt4 + paramInt2;
				particleSpeedX[i]      = Math.abs( random.nextInt() % 3 ) + 1;
				particleSpeedY[i]      = Math.abs( random.nextInt() % 3 ) + 1;
				particleFrame[i]     = Math.abs( random.nextInt() % goldSprite.getFrameSequenceLength() );
			}
			// 일정 확률로 변환과 속도를 바꾼다
			switch ( (Math.abs( random.nextInt() % 200 )) ) {
			case 0:
				particleTransform[i] = 0;
				break;
			case 1:
				particleTransform[i] = 1;
				particleSpeedX[i]++;
				particleSpeedY[i] += 1.0F;
				break;
			case 2:
				particleTransform[i] = 2;
				particleSpeedX[i] +=2;
				particleSpeedY[i] +=2.0F;
				break;
			case 3:
				particleTransform[i] = 3;
				particleSpeedX[i] +=3;
				particleSpeedY[i] +=3.0F;
				break;
			case 4:
				particleTransform[i] = 4;
				break;
			case 5:
				particleTransform[i] = 5;
				break;
			case 6:
				particleTransform[i] = 6;
				break;
			case 7:
				particleTransform[i] = 7;
				break;
			}
			goldSprite.setTransform(particleTransform[i]);
			goldSprite.setPosition(particleX[i] + paramInt6, particleY[i] + paramInt7);
			goldSprite.setFrame( particleFrame[i] );
			goldSprite.paint( paramGraphics );
			}
	}
	
	 public final void clearScreen() {
		MainCanvas.resetCanvas( canvas );
	}
	 /**
	  * Used by the key-release and game-over wait loops to poll the canvas directly.
	  */
	 public final int getKeyStates() {
		return canvas.getKeyStates();
	}
	 public static Image loadImage( String paramString1, String paramString2 ) {
		return ResourceLoader.loadNamedImage( paramString1, paramString2 );
	}
	 public final void flushGraphics() {
		canvas.flushGraphics();
	}
	/**
	 * Packs the player's character, map, tile position, frame, status, mode and the last music
	 * into bytes and hands them with the scene's GameData to a DialogBox to store.
	 */
	public final   void saveGame() {
		DialogBox   dialog    = new DialogBox( canvas, graphics );
		byte[] saveBytes = new SaveState( instance.player.characterId, instance.map.mapId, instance.player.tileX, instance.player.tileY, instance.player.getFrame(),
					instance.player.status, instance.player.mode, TileMap.lastMusic ).toBytes();
		dialog.saveData( screen, saveBytes, false, true );
		
	}
}
