package unnamed;

import java.util.Calendar;

import main.GameMIDlet;

/**
 * Time and the trial's expiry. A trial build declares its last day as "yyyy-mm-dd" in the
 * application descriptor property Trial-Expiry; a suite that declares none never expires. Once
 * expired the game stays locked until it is restarted.
 */
final class Clock {
	private static boolean locked = false;

	static long now() {
		return System.currentTimeMillis();
	}

	static boolean isExpired() {
		if ( locked ) {
			return true;
		}
		String date = GameMIDlet.instance.getAppProperty( "Trial-Expiry" );
		if ( date == null ) {
			return false;
		}
		Calendar today = Calendar.getInstance();
		// Days compare as year * 10000 + month * 100 + day, so a later day is always a larger
		// number. Calendar counts months from 0, hence the + 1.
		int day = today.get( Calendar.YEAR ) * 10000 + ( today.get( Calendar.MONTH ) + 1 ) * 100 + today.get( Calendar.DAY_OF_MONTH );
		int last;
		try {
			date = date.trim();
			// Only characters 0-3, 5-6 and 8-9 are read; the separators are never checked.
			last = Integer.parseInt( date.substring( 0, 4 ) ) * 10000 + Integer.parseInt( date.substring( 5, 7 ) ) * 100 + Integer.parseInt( date.substring( 8, 10 ) );
		} catch ( RuntimeException e ) {
			// 읽을 수 없는 날짜는 만료로 본다
			last = 0;
		}
		// The last day itself still plays. locked never clears, so later calls skip the
		// descriptor.
		locked = day > last;
		return locked;
	}

	static boolean isLocked() {
		return isExpired();
	}
}
