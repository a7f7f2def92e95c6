package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * The save, kept in the record store "save", and the questions asked about it. Records 1 to 7 are
 * the save's header, record 1 holding 1 once the save has progress from play. The save follows:
 * record 8 the SaveState, 9 one byte a flag (0 when set), 10 an int a variable, and from 11 one
 * record for each table with data, an int a cell.
 */
final class DialogBox {
	/**
	 * Records 1 to 7. Record ids in a record store start at 1.
	 */
	private static final int HEADER = 7;
	MainCanvas canvas;
	Graphics   graphics;

	DialogBox( MainCanvas paramMainCanvas, Graphics paramGraphics ) {
		canvas   = paramMainCanvas;
		graphics = paramGraphics;
	}
	/** Null when the phone cannot keep a save. */
	final RecordStore openStore() {
		try {
			return RecordStore.openRecordStore( "save", true );
		} catch ( Exception e ) {
			e.printStackTrace();
			GameData.canSave = false;
			return null;
		}
	}
	static void closeStore( RecordStore paramRecordStore ) {
		try {
			if ( paramRecordStore != null ) {
				paramRecordStore.closeRecordStore();
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	/** The records the store holds; none when it cannot be opened. */
	private int records() {
		RecordStore store = openStore();
		int count = 0;
		try {
			// store is null when it cannot be opened; the exception is caught and the count stays
			// 0.
			count = store.getNumRecords();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		closeStore( store );
		return count;
	}
	/** The records of a whole save, header included. */
	private int saveRecords() {
		// 8 + 2 is record 10, the last fixed record; each table with data adds one. With the one
		// table of GameData the save needs 11 records.
		int count = getSlotIndex() + 2;
		GameData data = GameState.data;
		for ( int t = 0; t < data.tableIds.length; t++ ) {
			if ( data.getTable( data.tableIds[t] ) != null ) {
				count++;
			}
		}
		return count;
	}
	/** The header is there. The slot asks nothing, whatever paramBoolean. */
	final boolean checkSlot( boolean paramBoolean ) {
		// saveData sets record 1, so all 7 header records must exist first.
		return records() >= HEADER;
	}
	final void prepareSlot( boolean paramBoolean1, boolean paramBoolean2 ) {
		prepareLoaded( 1, paramBoolean1 );
	}
	/** A save is there; with paramBoolean the player is asked to load it. */
	final boolean checkData( boolean paramBoolean ) {
		// More records than the header means a save was added after it.
		return records() > HEADER && (!paramBoolean || ask( 0x08 ));
	}
	/** Every record of the save is there; with paramBoolean the player is asked to overwrite it. */
	final boolean checkLoaded( boolean paramBoolean ) {
		return records() >= saveRecords() && (!paramBoolean || ask( 0x09 ));
	}
	/**
	 * Adds empty records from paramInt on until the store holds what checkLoaded wants, or the
	 * header alone when paramInt is within the header. paramBoolean false adds none.
	 */
	final void prepareLoaded( int paramInt, boolean paramBoolean ) {
		RecordStore store = openStore();
		try {
			// The count stands in for the last id. This holds only while no record is ever
			// deleted, since record ids are not reused.
			int last = paramInt > HEADER ? saveRecords() : HEADER;
			while ( paramBoolean && store.getNumRecords() < last ) {
				store.addRecord( new byte[0], 0, 0 );
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		closeStore( store );
	}
	/** The record the save starts at. */
	final int getSlotIndex() {
		// Record 8, the first after the 7 header records.
		return HEADER + 1;
	}
	final RecordStore getSelectedSlot() {
		return openStore();
	}
	/** There is one slot: selecting it gives back the store it was opened with. */
	final void selectSlot( RecordStore paramRecordStore ) {
		closeStore( paramRecordStore );
	}
	/** No progress from play is saved. */
	final boolean isEmpty() {
		RecordStore store = openStore();
		boolean empty = true;
		try {
			byte[] header = store.getRecord( 1 );
			// A missing record 1 throws and is caught, leaving empty true.
			empty = header == null || header.length == 0 || header[0] == 0;
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		closeStore( store );
		return empty;
	}
	/**
	 * Writes paramArrayOfByte as record 8 and the flags, variables and tables of paramGameData
	 * after it. paramBoolean1: a new game's save, added after the header; paramBoolean2: the save
	 * has progress from play.
	 */
	final void saveData( GameData paramGameData, byte[] paramArrayOfByte, boolean paramBoolean1, boolean paramBoolean2 ) {
		RecordStore store = openStore();
		try {
			byte[] flags = new byte[paramGameData.flags.length];
			for ( int i = 0; i < flags.length; i++ ) {
				// Stored inverted, 0 for a set flag and 1 for a clear one; reading it back must
				// invert again.
				flags[i] = (byte) (paramGameData.flags[i] ? 0 : 1);
			}
			// record 1 must already exist, or setRecord throws and nothing after it is written.
			store.setRecord( 1, new byte[] { (byte) (paramBoolean2 ? 1 : 0) }, 0, 1 );
			int id = getSlotIndex();
			// Added records take the ids after the store's last one. They land at 8 onward only
			// when the store holds exactly the header.
			write( store, id++, paramArrayOfByte, paramBoolean1 );
			write( store, id++, flags, paramBoolean1 );
			write( store, id++, ints( paramGameData.variables ), paramBoolean1 );
			// Tables go in tableIds order and null ones are skipped. A reader must walk them the
			// same way to find each record.
			for ( int t = 0; t < paramGameData.tableIds.length; t++ ) {
				int[] table = paramGameData.getTable( paramGameData.tableIds[t] );
				if ( table != null ) {
					write( store, id++, ints( table ), paramBoolean1 );
				}
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		closeStore( store );
	}
	private static void write( RecordStore paramRecordStore, int paramInt, byte[] paramArrayOfByte, boolean paramBoolean ) throws Exception {
		if ( paramBoolean ) {
			paramRecordStore.addRecord( paramArrayOfByte, 0, paramArrayOfByte.length );
		} else {
			// setRecord needs the record to exist; prepareLoaded adds empty ones first.
			paramRecordStore.setRecord( paramInt, paramArrayOfByte, 0, paramArrayOfByte.length );
		}
	}
	private static byte[] ints( int[] paramArrayOfInt ) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream( bytes );
		for ( int i = 0; i < paramArrayOfInt.length; i++ ) {
			out.writeInt( paramArrayOfInt[i] );
		}
		out.close();
		return bytes.toByteArray();
	}
	/** Shows string paramInt with the yes/no hint until a key: FIRE is yes, any other key no. */
	private boolean ask( int paramInt ) {
		// Waits out the keys already held, so the press that led here does not answer the
		// question.
		MainCanvas.waitKeysReleased( canvas );
		int keys;
		while ( (keys = canvas.getKeyStates()) == 0 ) {
			graphics.setColor( 0x000000 );
			graphics.fillRect( 10, 120, 220, 60 );
			graphics.setColor( 0xFFFFFF );
			graphics.drawRect( 10, 120, 219, 59 );
			Painter.drawString( graphics, Assets.strings[paramInt], 120, 140, Graphics.HCENTER | Graphics.VCENTER );
			Painter.drawString( graphics, Assets.strings[0x0A], 120, 162, Graphics.HCENTER | Graphics.VCENTER );
			canvas.flushGraphics();
			MainCanvas.sleep( 100 );
		}
		MainCanvas.waitKeysReleased( canvas );
		MainCanvas.clearKeys();
		// Only FIRE on its own is yes; FIRE held with another key counts as no.
		return keys == GameCanvas.FIRE_PRESSED;
	}
}
