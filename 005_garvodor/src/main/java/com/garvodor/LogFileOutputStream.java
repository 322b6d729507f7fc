/*
 * Opens the log file lazily on the first write, so constructing the stream or calling only flush
 * and close creates nothing on disk. writeHeader opens the file in append mode and writes a
 * separator, the header, the current date and writeDetails output through a LogFileWriter. Each
 * later write then forwards bytes straight to that same FileOutputStream.
 */
package com.garvodor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

/** Output stream that appends to a log file and writes a header
 * (separator, header text, date and details) before the first output.
 */
public class LogFileOutputStream extends OutputStream
{
	private final File file;
	private final String header;
	private FileOutputStream out;

	public LogFileOutputStream(File file, String header) {
		this.file = file;
		this.header = header;
	}

	/**
	 * Synchronized with the null check so the header is written at most once; later calls return
	 * at once.
	 */
	private synchronized void writeHeader() throws FileNotFoundException {
		if(out != null)
			return;

		out = new FileOutputStream(file, true);

		// LogFileWriter's close does nothing, so dropping this writer leaves out open; the flush
		// below pushes the header bytes out before the raw writes follow.
		PrintWriter wr = new LogFileWriter(this, out);

		wr.println("-------------------------------------------------------------------------------");
		wr.println(header);
		wr.println(new Date());

		writeDetails(wr);

		wr.flush();
	}

	/**
	 * Subclasses may override to add or replace details; the default prints all system properties.
	 */
	protected void writeDetails(PrintWriter wr) {
		writeSystemProperties(wr);
	}

	protected void writeSystemProperties(PrintWriter wr) {
		Properties prop = System.getProperties();
		// Sorting gives the property dump a stable, alphabetical order.
		String[] keys = prop.keySet().toArray(new String[prop.size()]);
		Arrays.sort(keys);

		wr.println("----------");
		for(String k : keys) {
			String v = prop.getProperty(k);
			wr.print(k); wr.print(" = \""); wr.print(StringUtils.escape(v)); wr.println("\"");
		}
		wr.println("----------");
	}

	@Override
	public void write(int b) throws IOException {
		writeHeader();
		out.write(b);
	}

	@Override
	public void write(byte[] b) throws IOException {
		writeHeader();
		out.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		writeHeader();
		out.write(b, off, len);
	}

	@Override
	public void flush() throws IOException {
		if(out != null)
			out.flush();
	}

	@Override
	public void close() throws IOException {
		if(out != null) {
			try {
				// A flush failure is ignored so the file is still closed.
				out.flush();
			} catch(IOException e) {
				// ignore
			}
			out.close();
		}
	}
}
