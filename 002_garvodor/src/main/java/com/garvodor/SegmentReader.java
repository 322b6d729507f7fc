package com.garvodor;

import java.io.IOException;
import java.io.Reader;

import javax.swing.text.Segment;

/**
 * Special implementation of an {@code Reader} that reads characters directly from a {@code Segment}.
 * Assumes that changes in the segment are synchronized with the thread that reads characters from
 * this reader.
 */
public class SegmentReader
	extends Reader
{
	/**
	 * Null once closed. From then on every method except markSupported and close throws
	 * IOException.
	 */
	private Segment segment;
	private int end;
	private int position;
	private int markPosition;

	/**
	 * Create a new {@code Reader} that reads characters from a {@code Segment}.
	 *
	 * @param segment the text segment
	 */
	public SegmentReader(Segment segment) {
		this.segment = segment;
		// The end is fixed at construction, so later changes to segment.count are not seen.
		// Example: offset 5, count 10 reads array positions 5 to 14.
		end = segment.offset + segment.count;
		position = segment.offset;
	}

	/**
	 * Read a single character.
	 *
	 * @return the character or -1 if at end of the text
	 * @throws IOException If an I/O error occurs
	 */
	@Override
	public int read() throws IOException {
		if(segment == null)
			throw new IOException();

		if(position >= end)
			return -1;

		return segment.array[position++];
	}

	/**
	 * Read characters into a portion of an array.
	 *
	 * @param  cbuf  Destination buffer
	 * @param  off   Offset at which to start storing characters
	 * @param  len   Maximum number of characters to read
	 *
	 * @return  The number of characters read, or -1 if at end of the text
	 *
	 * @exception  IOException  If an I/O error occurs
	 */
	@Override
	public int read(char cbuf[], int off, int len) throws IOException {
		if(segment == null)
			throw new IOException();
		// Rejects out-of-range arguments; the off + len < 0 test catches int overflow.
		if (off < 0 || off > cbuf.length || len < 0 ||
			off + len > cbuf.length || off + len < 0)
			throw new IndexOutOfBoundsException();
		if (len == 0)
			return 0;
		if (position >= end)
			return -1;

		// Copies no more than remains. Example: 3 chars left and len 8 returns 3, and the next
		// call returns -1.
		int n = Math.min(end - position, len);
		System.arraycopy(segment.array, position, cbuf, off, n);
		position += n;
		return n;
	}

	/**
	 * Skip characters.
	 *
	 * @param  ns  The number of characters to skip
	 *
	 * @return  The number of characters actually skipped, or 0 if at end of text
	 *
	 * @exception  IOException  If an I/O error occurs
	 */
	@Override
	public long skip(long ns) throws IOException {
		if(segment == null)
			throw new IOException();

		if(position >= end)
			return 0;

		// Clamped to the characters left in the segment.
		long n = Math.min(end - position, ns);
		position += n;
		return n;
	}

	/**
	 * Tell whether this {@code Reader} is ready to be read.
	 *
	 * @return  True if the next read() is guaranteed not to block for input
	 *
	 * @exception  IOException  If an I/O error occurs
	 */
	@Override
	public boolean ready() throws IOException {
		if(segment == null)
			throw new IOException();
		return true;
	}

	/**
	 * Tell whether this {@code Reader} supports the mark() operation.
	 * @return always {@code true}
	 */
	@Override
	public boolean markSupported() {
		return true;
	}

	/**
	 * Mark the present position in the stream.  Subsequent calls to reset()
	 * will reposition the stream to this point.
	 *
	 * @param  readAheadLimit  ignored
	 *
	 * @exception IllegalArgumentException if {@code readAheadLimit < 0}
	 * @exception  IOException  If the {@code Reader} is already closed
	 *
	 * @see #reset()
	 */
	@Override
	public void mark(int readAheadLimit) throws IOException {
		if (readAheadLimit < 0)
			throw new IllegalArgumentException("Read-ahead limit < 0");
		if(segment == null)
			throw new IOException();

		// Positions are absolute array indexes, not offsets into the segment.
		markPosition = position;
	}

	/**
	 * Reset the stream to the most recent mark.
	 *
	 * @exception IOException If the {@code Reader} is already closed
	 *
	 * @see #mark(int)
	 */
	@Override
	public void reset() throws IOException {
		if(segment == null)
			throw new IOException();
		position = markPosition;
	}

	/**
	 * Close the stream.
	 *
	 */
	@Override
	public void close() {
		// Closing twice does no harm, and end 0 means nothing is left to read.
		segment = null;
		end = 0;
	}
}
