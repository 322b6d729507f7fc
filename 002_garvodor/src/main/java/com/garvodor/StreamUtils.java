package com.garvodor;

import java.io.BufferedInputStream;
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
import java.nio.charset.Charset;

/**
 * Utility methods for InputStreams, Readers, Writers and OutputStreams.
 */
public class StreamUtils {
	/**
	 * Reads resource data from the specified input stream into a byte array and closes the stream.
	 */
	public static byte[] readResource(InputStream in) throws IOException {
		try (InputStream in2 = in) {
			// available() is only a size hint. For example, a hint of 0 gives an empty buffer,
			// read(buf, 0, 0) returns 0, and the single-byte probe below then grows it.
			byte[] buf = new byte[in2.available()];
			int offset = 0;
			for (;;) {
				int len = in2.read(buf, offset, buf.length - offset);
				if (len < 0) {
					if (offset == buf.length)
						return buf;
					// make result exactly sized
					byte[] buf2 = new byte[offset];
					System.arraycopy(buf, 0, buf2, 0, offset);
					return buf2;
				} else {
					offset += len;
					if (offset == buf.length) {
						// check for EOF
						int b = in2.read();
						if (b < 0)
							return buf;
						// reading seems to continue, so grow buffer
						byte[] buf2 = new byte[offset + 1000];
						System.arraycopy(buf, 0, buf2, 0, offset);
						buf = buf2;
						buf[offset++] = (byte) b;
					}
				}
			}
		}
	}

	/**
	 * Reads the specified file into a string using the specified charset.
	 */
	public static String readFile(File file, Charset charset) throws FileNotFoundException {
		return readStream(new FileInputStream(file), file.length(), charset);
	}

	/**
	 * Reads the specified stream into a string using the specified charset and closes the stream.
	 * I/O errors are thrown undeclared.
	 */
	public static String readStream(InputStream in, long length, Charset charset) {
		try (InputStream in2 = in; Reader r = new InputStreamReader(in2, charset)) {
			// The length only presizes the builder, which still grows if the decoded text is
			// longer.
			StringBuilder buf = new StringBuilder((int) length);
			char[] b = new char[8192];
			int n;
			while ((n = r.read(b)) > 0)
				buf.append(b, 0, n);
			return buf.toString();
		} catch (IOException ex) {
			// Never returns normally. The throw only satisfies the compiler.
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Writes the specified string to the specified file using the specified charset.
	 */
	public static void writeFile(String str, File file, Charset charset) throws IOException {
		try (OutputStream out = new FileOutputStream(file);
			 Writer w = new OutputStreamWriter(out, charset)) {
			w.write(str);
		}
	}

	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[8192];
		try (InputStream in2 = in;
			 OutputStream out2 = out) {
			int n;
			while ((n = in2.read(b)) > 0)
				out2.write(b, 0, n);
			out2.flush();
		}
	}

	/**
	 * Tries to detect the line separator for the specified file.
	 *
	 * @return "\n", "\r\n" or the specified default separator
	 */
	public static String detectLineSeparator(File file, String defaultSeparator) {
		try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
			// The first line break decides. A lone '\r' also consumes the byte after it. Files
			// without a break, or unreadable ones, get the default.
			for (int c; (c = in.read()) >= 0;) {
				if (c == '\n')
					return "\n";
				if (c == '\r' && in.read() == '\n')
					return "\r\n";
			}
		} catch (IOException ex) {
			// ignore
		}
		return defaultSeparator;
	}

	/**
	 * T is inferred as RuntimeException at the call, so a checked exception leaves without being
	 * declared.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
		throw (T) ex;
	}
}
