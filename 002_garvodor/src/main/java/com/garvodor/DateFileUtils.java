package com.garvodor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateFileUtils {
    /**
     * Fixed 86,400,000 ms per day.
     */
    private static final long millisPerDay = 24 * 60 * 60 * 1000;

    static long startOfToday() {
        return startOfDay(System.currentTimeMillis());
    }

    /**
     * Truncates to a multiple of a day counted from the epoch, i.e. UTC midnight, not local
     * midnight. Example: 90,000,000 gives 86,400,000. Division rounds toward zero, so negative
     * values move up, not down.
     */
    static long startOfDay(long millis) {
        return (millis / millisPerDay) * millisPerDay;
    }

    /**
     * Same truncation as startOfDay, counting whole days.
     */
    static long daysSinceEpoch( long millis ) {
        return millis / millisPerDay;
    }

    /**
     * Expects fixed positions as in yyyy-MM-dd. Shorter text throws
     * StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
     */
    static long endOfDay(String isoDate) {
        // Parse the date string in the form yyyy-MM-dd
        int year = Integer.parseInt(isoDate.substring(0, 4));
        int month = Integer.parseInt(isoDate.substring(5, 7));  // Calendar month is 0-based
        int dayOfMonth = Integer.parseInt(isoDate.substring(8, 10));

        Calendar calendar = new GregorianCalendar(year, month - 1, dayOfMonth);
        calendar.setTimeZone(TimeZone.getTimeZone(StringPool.get(512)));

        // Move to the last second of the given day
        calendar.add(Calendar.DATE, 1);
        // Next midnight minus one second gives 23:59:59.000 of the given day, so the last 999 ms
        // of that day fall after the result.
        calendar.add(Calendar.SECOND, -1);

        // Return the timestamp in milliseconds
        return calendar.getTimeInMillis();
    }

    public static String formatDate(long millis) {
        // A new formatter on each call means no SimpleDateFormat is shared, as it is not
        // thread-safe.
        SimpleDateFormat df = new SimpleDateFormat(StringPool.get(513));
        df.setTimeZone(TimeZone.getTimeZone(StringPool.get(512)));
        return df.format(new Date(millis));
    }

    public static byte[] readFileBytes( File file ) throws IOException {
        try( FileInputStream in_ = new FileInputStream( file ) ) {
            // read raw bytes
            int size = in_.available();
            byte[] bytes = new byte[size];
            in_.read( bytes );

            // Strips the UTF-8 byte order mark. A file holding only those three bytes is returned
            // unchanged.
            if( bytes.length > 3 &&
                bytes[0] == (byte) 0xEF &&
                bytes[1] == (byte) 0xBB &&
                bytes[2] == (byte) 0xBF ) {
                // remove UTF-8 Byte Order Mark
                byte[] newBytes = new byte[bytes.length - 3];
                System.arraycopy( bytes, 3, newBytes, 0, newBytes.length );
                bytes = newBytes;
            }

            return bytes;
        }
    }

    static byte[] systemPropertyBytes() {
        String str = System.getProperty( StringPool.get( 10 ) );
        // A missing property gives an empty array, never null.
        return str != null ? str.getBytes( StandardCharsets.UTF_8 ) : new byte[0];
    }


    /**
     * Extract the part of the text around a "-----" header line, made of the
     * "name: value" lines above it and the non-empty lines below it.
     * If no such part is found, returns the whole text if
     * <code>skipIfNotFound==true</code>, otherwise null.
     */
    public static String extractTable( String mdText, boolean skipIfNotFound ) {
        // Trimming below also drops the '\r' of CRLF line ends.
        String[] lines = mdText.split("\n");
        // trim lines
        for (int i = 0; i < lines.length; i++)
            lines[i] = lines[i].trim();

        // find header line with "-----"
        int headerPos = -1;
        for (int i = 0; i < lines.length; i++) {
            // Only a line of exactly five or six dashes, after trimming, counts as the header.
            if (lines[i].equals("-----") || lines[i].equals("------")) {
                headerPos = i;
                break;
            }
        }

        if (headerPos < 0)
            return skipIfNotFound ? mdText : null;

        ArrayList<String> tableLines = new ArrayList<>();
        tableLines.add(lines[headerPos]);
        // beginLen counts the header, so the check below detects when no "name: value" line was
        // found.
        int beginLen = tableLines.size();

        // include lines above header line: "name : value"
        for (int i = headerPos-1; i >= 0 && lines[i].indexOf(':') > 0; i--)
            tableLines.add(0, lines[i]);

        if (tableLines.size() == beginLen)
            return skipIfNotFound ? mdText : null;
        beginLen = tableLines.size();

        // include lines below header line: "| Cell1 | Cell2 | ..."
        for (int i = headerPos+1; i < lines.length && !lines[i].isEmpty(); i++)
            tableLines.add(lines[i]);

        // check if anything below header found
        if (tableLines.size() == beginLen)
            return skipIfNotFound ? mdText : null;

        // return joined lines, but remove leading and trailing "|" from table
        String tableStr = StringUtils2.join(tableLines.toArray(new String[0]), "\n");
        // Only the first and last characters of the joined text are checked. Example: a final line
        // "| x |" ends as "| x", and inner pipes stay.
        if (tableStr.startsWith("|"))
            tableStr = tableStr.substring(1).trim();
        if (tableStr.endsWith("|"))
            tableStr = tableStr.substring(0, tableStr.length() - 1).trim();
        return tableStr;
    }

    /**
     * If text contains a space, then return substring of text up to first space.
     * Otherwise return the complete text.
     *
     * @param text the text
     * @return first word or null, if text is null
     */
    public static String firstWord( String text ) {
        if( text == null )
            return null;
        // Only a space splits the text, not a tab. An empty string is returned as is.
        int idx = text.indexOf( ' ' );
        return (idx >= 0) ? text.substring( 0, idx ) : text;
    }
}
