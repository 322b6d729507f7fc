package com.garvodor;

import java.util.zip.Adler32;

/**
 * Computes a checksum over the last modification times of files.
 * This is used to check whether the content of a directory has changed independent of
 * its own time stamp.
 */
class TimestampChecksum extends Adler32
{
  private final byte[] buffer = new byte[512];
  private int bufferLength;

  /**
   * Each timestamp adds 8 bytes, low byte first. 64 timestamps fill the 512-byte buffer, which
   * Adler32 then takes in one update.
   */
  void addTimestamp(long timestamp) {
    // write to buffer for faster update in Adler32
    for (int i = 0; i < 8; i++)
      buffer[bufferLength++] = (byte) (timestamp >> (i << 3));
    if (bufferLength >= buffer.length)
      flush();
  }

  private void flush() {
    update(buffer, 0, bufferLength);
    bufferLength = 0;
  }

  @Override
  public long getValue() {
    // Pending bytes are flushed first, so more timestamps can still be added afterwards.
    if (bufferLength > 0)
      flush();
    return super.getValue();
  }
}
