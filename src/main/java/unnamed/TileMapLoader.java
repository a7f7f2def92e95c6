package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Reads /maps/[mapId].txt, whitespace-separated words, "#" to the end of a line a comment:
 * columns, rows, tile width, tile height, the tile set under /images/, the bgm; then the ground,
 * object and upper layers, columns x rows cells each (0 empty, n a tile of the set, -k the k-th
 * animated tile of that layer); then for each layer in that order the number of its animated
 * tiles and for each four tiles and a delay; then the number of events and for each its tile
 * column and row, 1 when it runs on the action key or 0 when the scene starts, and its script
 * words up to ";".
 */
final class TileMapLoader {
	/**
	 * Shared by every call, so only one load may run at a time.
	 */
	private static String text;
	private static int    position;

	static TileMap load( int paramInt ) {
		TileMap map = new TileMap();
		map.mapId = paramInt;
		try {
			text = Assets.readText( "/maps/" + paramInt + ".txt" );
			position = 0;
			int cols = nextInt();
			int rows = nextInt();
			int tileWidth = nextInt();
			int tileHeight = nextInt();
			Image tiles = ResourceLoader.loadNamedImage( "", next() );
			map.bgm = next();
			// The map size is in pixels, so 20 columns of 32 pixel tiles make 640.
			map.width = cols * tileWidth;
			map.height = rows * tileHeight;
			map.groundLayer = new TiledLayer( cols, rows, tiles, tileWidth, tileHeight );
			map.objectLayer = new TiledLayer( cols, rows, tiles, tileWidth, tileHeight );
			map.upperLayer = new TiledLayer( cols, rows, tiles, tileWidth, tileHeight );
			// The cells are held back until the animated tiles exist, because setCell accepts a
			// negative index only after createAnimatedTile has made it.
			int[][] cells = new int[3][cols * rows];
			for ( int layer = 0; layer < 3; layer++ ) {
				for ( int i = 0; i < cells[layer].length; i++ ) {
					cells[layer][i] = nextInt();
				}
			}
			map.groundAnims = readAnims( map.groundLayer );
			map.objectAnims = readAnims( map.objectLayer );
			map.upperAnims = readAnims( map.upperLayer );
			TiledLayer[] layers = { map.groundLayer, map.objectLayer, map.upperLayer };
			for ( int layer = 0; layer < 3; layer++ ) {
				for ( int i = 0; i < cells[layer].length; i++ ) {
					// Cells are in row order: with 20 columns, cell 45 is column 5 of row 2.
					layers[layer].setCell( i % cols, i / cols, cells[layer][i] );
				}
			}
			map.backLayers.append( map.objectLayer );
			map.backLayers.append( map.groundLayer );
			map.frontLayers.append( map.upperLayer );
			for ( int count = nextInt(); count > 0; count-- ) {
				MapEvent event = new MapEvent();
				event.tileX = nextInt();
				event.tileY = nextInt();
				// Any value but 1 runs the event when the scene starts.
				event.script.onAction = nextInt() == 1;
				Vector words = new Vector();
				// The end mark must be a word of its own; "say;" is read as one word and does not
				// end the script.
				for ( String word = next(); !word.equals( ";" ); word = next() ) {
					words.addElement( word );
				}
				event.script.words = new String[words.size()];
				words.copyInto( event.script.words );
				map.events.addElement( event );
			}
		} catch ( Exception e ) {
			// Any failure, running out of text included, is printed, and the map is returned as
			// far as it was filled.
			e.printStackTrace();
		}
		// Also cleared after a failure, so the text is not held between loads.
		text = null;
		return map;
	}
	/** Rows of seven: four tiles, the delay, the counter and the index, both starting at 0. */
	private static int[][] readAnims( TiledLayer paramTiledLayer ) {
		// Columns 5 and 6, the counter and the index, stay 0 here.
		int[][] anims = new int[nextInt()][7];
		for ( int i = 0; i < anims.length; i++ ) {
			for ( int j = 0; j < 5; j++ ) {
				anims[i][j] = nextInt();
			}
			// The first of the four tiles shows at first; TiledLayer numbers animated tiles -1, -2
			// and on in creation order, so row k-1 is tile -k.
			paramTiledLayer.createAnimatedTile( anims[i][0] );
		}
		return anims;
	}
	private static int nextInt() {
		return Integer.parseInt( next() );
	}
	/** The next word of the text, skipping white space and comments. */
	private static String next() {
		while ( true ) {
			char c = text.charAt( position );
			if ( c == '#' ) {
				position = text.indexOf( '\n', position );
			} else if ( c <= ' ' ) {
				// Every character up to the space, control characters too, separates words.
				position++;
			} else {
				break;
			}
		}
		int start = position;
		// A word ends only at white space, so a '#' inside a word belongs to it.
		while ( position < text.length() && text.charAt( position ) > ' ' ) {
			position++;
		}
		return text.substring( start, position );
	}
}
