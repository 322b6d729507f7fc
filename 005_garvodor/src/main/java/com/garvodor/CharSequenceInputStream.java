/*
 * Streams a char sequence as bytes, one byte per char, keeping only each char's low eight bits.
 * The sequence length is read once at construction and position is the only state that moves;
 * read, skip and reset all advance or rewind it, and available reports what is left.
 */
package com.garvodor;

import java.io.InputStream;

/**
 * Input stream that returns the low byte of each char of a char sequence.
 */
public class CharSequenceInputStream
        extends InputStream {

private final CharSequence source;
private final int length;
private int position;

    public CharSequenceInputStream( CharSequence source ) {
        this.source = source;

        this.length = source.length();
    }

    @Override
    public int read() {
        if( position < length ) {
            // Masking keeps the result in 0..255 so it is never confused with -1; e.g. char 0x0141
            // yields 0x41.
            return source.charAt( position++ ) & 0xff;
        } else {
            return -1;
        }
    }

    @Override
    public int read( byte b[], int off, int len ) {
        if( b == null ) {
            throw new NullPointerException();
        } else if( off < 0 || off > b.length || len < 0 ||
                   ( off + len ) > b.length || ( off + len ) < 0 ) {
            throw new IndexOutOfBoundsException();
        }
        if( len == 0 ) {
            return 0;
        }

        if( position >= length ) {
            return -1;
        }
        // Clamps the request to the remaining chars, so a read near the end returns fewer bytes
        // than asked.
        if( position + len > length ) {
            len = length - position;
        }

        for( int i = 0; i < len; i++ ) {
            b[off++] = (byte) source.charAt( position++ );
        }

        return len;
    }

    @Override
    public long skip( long n ) {
        if( n < 0L ) {
            return 0L;
        }

        // Skipping past the end stops at the end; e.g. 3 chars left and n = 10 moves 3 and returns
        // 3.
        int remaining = length - position;
        if( n > remaining ) {
            n = remaining;
        }
        position += n;

        return n;
    }

    @Override
    public int available() {
        return length - position;
    }

    @Override
    public void reset() {
        // Rewinds to the first char on every call, with or without a prior mark.
        position = 0;
    }
}
