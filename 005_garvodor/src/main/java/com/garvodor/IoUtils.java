/*
 * Static helpers that read a whole stream or file into bytes or text, write a string to a file,
 * copy one stream to another, find a file's first line separator, and close resources while
 * ignoring IOException. readAllBytes and copyStream close the streams handed to them in a finally
 * block, so callers must not use those streams afterwards.
 */
package com.garvodor;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.zip.ZipFile;

import lombok.SneakyThrows;

public class IoUtils {
    public static byte[] readAllBytes(InputStream in) throws IOException {
        // available() is only a first size guess; the buffer grows when the stream holds more.
        byte[] buf = new byte[in.available()];
        try {
            int savedLen = 0;
            int len = 0;
            while((len = in.read(buf, savedLen, buf.length - savedLen)) >= 0) {
                savedLen += len;
                
                // When the buffer is full, one probe byte decides between returning it as is and
                // growing by 1000; e.g. available() 0 gives an empty buffer, read of length 0
                // returns 0, and the probe then reads the first byte.
                if(savedLen == buf.length) {
                    int b = in.read();
                    if(b < 0)
                        return buf;

                    byte[] newBuf = new byte[savedLen + 1000];
                    System.arraycopy(buf, 0, newBuf, 0, savedLen);
                    buf = newBuf;
                    buf[savedLen++] = (byte) b;
                }
            }
            // The loop ended on -1; an exactly full buffer is returned as is, otherwise it is
            // trimmed to the bytes read.
            if(savedLen == buf.length)
                return buf;

            byte[] newBuf = new byte[savedLen];
            System.arraycopy(buf, 0, newBuf, 0, savedLen);
            return newBuf;
        } finally {
            try {
                // A failure while closing is dropped, so it never hides the result or an earlier
                // exception.
                in.close();
            } catch(IOException ex) {}
        }
    }

    public static String readText(File file, String encoding) throws FileNotFoundException {
        return readText(new FileInputStream(file), file.length(), encoding);
    }

    /**
     * SneakyThrows lets IOException and UnsupportedEncodingException escape without being
     * declared.
     */
    @SneakyThrows
    public static String readText(InputStream in, long len, String encoding) {
        // len sizes the builder's first capacity only; the text may be shorter or longer once
        // decoded.
        StringBuilder buf = new StringBuilder((int) len);
        char[] cbuf = new char[8192];
        Reader reader = null;
		try {
			reader = new InputStreamReader(in, encoding);
			int got;
			// Stops when read returns -1; each chunk appends only the chars actually read.
			while((got = reader.read(cbuf)) > 0) {
			    buf.append(cbuf, 0, got);
			}
		} finally {
			if(reader != null)
				reader.close();
		}
        return buf.toString();
    }

    public static void writeFile(String content, File file, String encoding) throws IOException {
        FileOutputStream out = null;
        Writer writer = null;
        try {
            out = new FileOutputStream(file);
            writer = new OutputStreamWriter(out, encoding);
            writer.write(content);
        } finally {
            // The writer is closed first so its buffered, encoded chars are flushed into the file
            // stream; closing the file stream first would drop them.
            closeQuietly(writer);
            closeQuietly(out);
        }
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        try {
            // Loops until read returns -1, then flushes out before both streams are closed.
            while((len = in.read(buffer)) > 0)
                out.write(buffer, 0, len);
            out.flush();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static String detectLineSeparator(File file, String defaultLs) {
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            int ch;
            // Returns the first separator found; a lone carriage return followed by another byte
            // consumes that byte and keeps scanning, e.g. "a\rb\n" yields "\n".
            while((ch = in.read()) >= 0) {
                if(ch == '\n')
                    return "\n";
                if(ch == '\r' && in.read() == '\n')
                    return "\r\n";
            }
            return defaultLs;
        } catch(IOException ex) {
            return defaultLs;
        } finally {
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if(closeable == null)
            return;
        try {
            closeable.close();
        } catch(IOException ex) {
            // ignore
        }
    }

    public static void closeQuietly(ZipFile zipFile) {
        if(zipFile == null)
            return;
        try {
            zipFile.close();
        } catch(IOException ex) {
            // ignore
        }
    }
}
