package com.garvodor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A collection of static utility methods.
 */
public class Utils
{
	/**
	 * Return current time in milliseconds from 1970-01-01.
	 */
	static long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * Return the time in milliseconds from 1970-01-01 for the specified date (yyyy?mm?dd)
	 * plus 1 day minus 1 second (i.e. last moment of the day).
	 */
	static long parseDateEnd( String date ) {
		// Fixed positions: digits at 0-3, 5-6 and 8-9; the separators at 4 and 7 are not checked,
		// and shorter input throws StringIndexOutOfBoundsException.
		int year = Integer.parseInt( date.substring( 0, 4 ) );
		int month = Integer.parseInt( date.substring( 5, 7 ) );
		int day = Integer.parseInt( date.substring( 8, 10 ) );

		Calendar calendar = new GregorianCalendar( year, month - 1, day ); // NOTE: month is based on 0
		calendar.setTimeZone( TimeZone.getTimeZone( StringPool.get( 512 ) ) );

		// One day is added and one second removed, giving 23:59:59 of the given day; Calendar
		// handles month and year rollover.
		calendar.add( Calendar.DATE, 1 );
		calendar.add( Calendar.SECOND, -1 );
		return calendar.getTimeInMillis();
	}

	/**
	 * Formats the specified time in milliseconds from 1970-01-01.
	 */
	static String formatDate( long time ) {
		SimpleDateFormat format = new SimpleDateFormat( StringPool.get( 513 ) );
		format.setTimeZone( TimeZone.getTimeZone( StringPool.get( 512 ) ) );
		return format.format( new Date( time ) );
	}

	/**
	 * Reads the specified file and returns the byte array of the file.
	 */
	public static byte[] readFileBytes( File file )
		throws IOException
	{
		try( FileInputStream in = new FileInputStream( file ) ) {
			// available() is taken as the whole file size, and a single read() is expected to fill
			// the array.
			byte[] bytes = new byte[in.available()];
			//noinspection ResultOfMethodCallIgnored
			in.read( bytes );

			// remove byte-order-mark
			if( bytes.length > 3 && bytes[0] == (byte) 0xEF && bytes[1] == (byte) 0xBB && bytes[2] == (byte) 0xBF ) {
				// Strips a UTF-8 byte-order mark. A file of only those 3 bytes stays unchanged
				// since the length must exceed 3.
				byte[] bytes1 = new byte[bytes.length - 3];
				System.arraycopy( bytes, 3, bytes1, 0, bytes1.length );
				bytes = bytes1;
			}
			return bytes;
		}
	}

	/**
	 * Returns the value of a system property as byte array,
	 * or an empty array if the property is not set.
	 */
	static byte[] getSystemPropertyBytes() {
		String value = System.getProperty( StringPool.get( 10 ) );
		if( value != null ) {
			try {
				// An unsupported encoding falls through to the empty array, like an unset
				// property.
				return value.getBytes( StringPool.get( 9 ) );
			} catch( UnsupportedEncodingException ex ) {
				// ignore
			}
		}
		return new byte[0];
	}
}
