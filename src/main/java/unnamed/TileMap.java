package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * One map: its three tile layers, their animated tiles, its events and its music. The statics
 * play the game's music from the suite's MIDI files through the phone's media API.
 */
public final class TileMap {
	/** The track last asked for. */
	static String lastMusic;
	/** The track the player holds, null when nothing is meant to play. */
	static String playing;
	static Player player;

	int        mapId;
	int[]      mapInfo;
	String     bgm;
	/** Size in pixels. */
	int        width;
	int        height;
	TiledLayer groundLayer;
	TiledLayer objectLayer;
	TiledLayer upperLayer;
	/** 애니메이션 타일 표: [0..3] 타일 번호, [4] 지연, [5] 카운터, [6] 현재 인덱스 */
	int[][]    groundAnims;
	int[][]    objectAnims;
	int[][]    upperAnims;
	/** Ground and objects, with the actors on top; the upper layer is drawn over them. */
	LayerManager backLayers  = new LayerManager();
	LayerManager frontLayers = new LayerManager();
	Vector     events = new Vector();

	final void addActor( Sprite paramSprite ) {
		// Index 0 is drawn on top, so the actor added last covers the others and the map layers.
		backLayers.insert( paramSprite, 0 );
	}
	/** The music holds while the map is paused. */
	final void pause() {
		try {
			if ( player != null ) {
				// stop keeps the player, so resume goes on from where it halted.
				player.stop();
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	final void resume() {
		try {
			if ( player != null ) {
				player.start();
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	/**
	 * Plays /paramString looping paramInt times (-1 for ever) unless music is off. The track that
	 * already plays goes on; a phone without sound leaves the game silent.
	 */
	public static void playMusic( String paramString, int paramInt ) {
		lastMusic = paramString;
		// lastMusic is kept even while music is off, so setSound can start it later. Asking for
		// the track already held does not restart it.
		if ( !MainCanvas.musicEnabled || paramString == null || paramString.equals( playing ) ) {
			return;
		}
		stopMusic();
		// Set before the player exists. After a failed start, a request for the same track returns
		// early and plays nothing.
		playing = paramString;
		System.out.println( "TileMap.playMusic() :: " + paramString );
		try {
			InputStream in = TileMap.class.getResourceAsStream( "/" + paramString );
			player = Manager.createPlayer( in, "audio/midi" );
			// -1 loops for ever; Player rejects a loop count of 0.
			player.setLoopCount( paramInt );
			player.start();
		} catch ( Exception e ) {
			System.out.println( "TileMap.playMusic() :: " + paramString + " : " + e );
		}
	}
	public static void stopMusic() {
		// Cleared first, so the same track can be asked for again after a stop.
		playing = null;
		if ( player != null ) {
			try {
				player.close();
			} catch ( Exception e ) {
				e.printStackTrace();
			}
			player = null;
		}
	}
	/** On plays the last track again, paramInt times; off stops it. */
	static void setSound( boolean paramBoolean, int paramInt ) {
		if ( paramBoolean ) {
			// A null lastMusic plays nothing, as playMusic ignores null.
			playMusic( lastMusic, paramInt );
		} else {
			stopMusic();
		}
	}
	/** Between scenes: the sound as setSound leaves it. */
	static void reset( boolean paramBoolean, int paramInt ) {
		setSound( paramBoolean, paramInt );
	}
}
