package unnamed;

/**
 * The player. Frames come in threes for each facing, 0, 3, 6 and 9 standing down, up, left and
 * right, the two after each walking. A step always covers one whole tile and never leaves the map.
 */
final class PlayerActor extends Actor {
	/**
	 * Tile size in pixels; a tile coordinate times SIZE is the sprite's position.
	 */
	static final int SIZE = 32;

	TileMap  map;
	String   characterId = "";
	int      tileX;
	int      tileY;
	int      startX;
	int      startY;
	int      direction;
	int      speed = 4;
	int      mode;
	int      status;
	boolean  movingUp, movingDown, movingLeft, movingRight;
	boolean  actionDone;
	boolean  interactUp, interactDown, interactLeft, interactRight;
	MapEvent targetEvent;
	/** Pixels left of the step under way. */
	private int stepLeft;

	PlayerActor( TileMap paramTileMap, int paramInt ) {
		map = paramTileMap;
		// Frames are cut 32x32 from player<paramInt>.png.
		setImage( ResourceLoader.loadNamedImage( "", "player" + paramInt + ".png" ), SIZE, SIZE );
	}
	final void setSpeed( int paramInt ) {
		speed = paramInt;
	}
	final void setTilePosition( int paramInt1, int paramInt2 ) {
		tileX = paramInt1;
		tileY = paramInt2;
		setPosition( paramInt1 * SIZE, paramInt2 * SIZE );
	}
	final void setStartPosition( int paramInt1, int paramInt2 ) {
		startX = paramInt1;
		startY = paramInt2;
	}
	final void setDirection( int paramInt ) {
		direction = paramInt;
		setFrame( paramInt );
	}
	final void moveUp() {
		movingUp = walk( 0, -1, 3 );
	}
	final void moveDown() {
		movingDown = walk( 0, 1, 0 );
	}
	final void moveLeft() {
		movingLeft = walk( -1, 0, 6 );
	}
	final void moveRight() {
		movingRight = walk( 1, 0, 9 );
	}
	/**
	 * Starts a step towards the next tile, turning to face it, or carries the step under way on by
	 * speed pixels. False when the next tile is off the map: the player only turns.
	 */
	private boolean walk( int paramInt1, int paramInt2, int paramInt3 ) {
		if ( stepLeft == 0 ) {
			setDirection( paramInt3 );
			int x = tileX + paramInt1;
			int y = tileY + paramInt2;
			// Map size is in pixels, so the tile is compared in pixels: on a map 640 wide, column
			// 19 is the last.
			if ( x < 0 || y < 0 || x * SIZE >= map.width || y * SIZE >= map.height ) {
				return false;
			}
			// The tile changes when the step starts; the sprite catches up over the following
			// frames.
			tileX = x;
			tileY = y;
			stepLeft = SIZE;
		}
		// min keeps a speed that does not divide 32 from overshooting: speed 5 moves 5 six times,
		// then 2.
		int step = Math.min( speed, stepLeft );
		move( paramInt1 * step, paramInt2 * step );
		stepLeft -= step;
		// After the subtraction, 31 to 16 pixels left show direction + 2, and 15 to 0 show
		// direction + 1.
		setFrame( direction + 1 + (stepLeft * 2 / SIZE) % 2 );
		GameScene.instance.updateViewPosition();
		return true;
	}
	/**
	 * Ends the step once the whole tile is walked. The key state the canvas latched while the
	 * step was under way is dropped, so one press walks one tile and a held key walks on.
	 */
	final void updateMove() {
		if ( stepLeft == 0 ) {
			stopMoving();
			GameScene.instance.getKeyStates();
		}
	}
	/** Stands on the tile the step goes to. */
	final void stopMoving() {
		movingUp = movingDown = movingLeft = movingRight = false;
		stepLeft = 0;
		setTilePosition( tileX, tileY );
		setFrame( direction );
		GameScene.instance.updateViewPosition();
	}
}
