/*
 * Combines a character sequence with style runs, each giving a start, a length and a style over
 * char positions. A RichText wraps either a fixed String (String constructors) or a growable
 * StringBuilder (no-argument or capacity constructor). The append methods write to that builder,
 * so they work only on builder-backed instances. Styled appends and beginStyle/endStyle record
 * runs at the builder's current length. Runs are kept in an oversized array counted by runCount,
 * and getRuns and getDecorations return trimmed copies.
 */
package com.garvodor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * String supporting text styles (font family, size, attributes, foreground and background
 * color) for single runes or ranges of runes.
 */
public class RichText
	implements StyleRunsProvider, DecorationsProvider, CharSequence
{
	private final StringBuilder buffer; 
	private final String text;
	/**
	 * Only the first runCount slots are valid; later slots are spare capacity left by addRun.
	 */
	private StyleRun[] runs;
	private int runCount;

	private StyleRun currentRun;
	/**
	 * Stack of runs that were still open when a nested beginStyle started; endStyle restores them
	 * innermost-first.
	 */
	private List<StyleRun> pendingRuns;

	public RichText() {
		this(32);
	}

	public RichText(int initialCapacity) {
		buffer = new StringBuilder(initialCapacity);
		text = null;
	}

	public RichText(String text) {
		buffer = null;
		this.text = text;
	}

	public RichText(String text, int start, int length, TextStyle style) {
		buffer = null;
		this.text = text;
		// A negative start adds no run. A negative length runs to the end of the text: for "hello"
		// with start 2, the length becomes 3.
		if (start >= 0) {
			if (length < 0)
				length = text.length() - start;
			runs = new StyleRun[] { new StyleRun(start, length, style) };
			runCount = 1;
		}
	}

	public RichText(String text, StyleRun... runs) {
		buffer = null;
		this.text = text;
		if (runs != null) {
			this.runs = runs;
			this.runCount = runs.length;
		}
	}

	public RichText(RichText richText, StyleRun... runs) {
		buffer = null;
		// Positions in both run sets are kept as given, since the text is the source's full
		// string.
		text = richText.toString();

		// combine richtext runs and new runs
		if (richText.runs != null && runs != null) {
			runCount = richText.runCount + runs.length;
			this.runs = new StyleRun[runCount];
			System.arraycopy(richText.runs, 0, this.runs, 0, richText.runCount);
			System.arraycopy(runs, 0, this.runs, richText.runCount, runs.length);
		} else if (richText.runs != null) {
			this.runs = richText.runs.clone();
			this.runCount = richText.runCount;
		} else if (runs != null) {
			this.runs = runs;
			this.runCount = runs.length;
		}
	}

	public RichText(RichText richText) {
		buffer = (richText.buffer != null) ? new StringBuilder(richText.buffer.toString()) : null;
		text = richText.text;
		if (richText.runs != null) {
			this.runs = richText.runs.clone();
			this.runCount = richText.runCount;
		}
	}

	@Override
	public String toString() {
		return (buffer != null) ? buffer.toString() : text;
	}

	@Override
	public int length() {
		return (buffer != null) ? buffer.length() : text.length();
	}

	public boolean isEmpty() {
		return length() == 0;
	}

	@Override
	public char charAt(int index) {
		return (buffer != null) ? buffer.charAt(index) : text.charAt(index);
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		return (buffer != null) ? buffer.subSequence(start, end) : text.subSequence(start, end);
	}

	@Override
	public StyleRun[] getRuns() {
		// Null, not empty, when no run was ever added.
		if (runs == null)
			return null;

		final StyleRun[] sizedRuns  = new StyleRun[runCount];
		System.arraycopy(runs, 0, sizedRuns, 0, runCount);
		return sizedRuns;
	}

	/**
	 * The runs as the decorations that the designer's list and table renderers paint.
	 */
	@Override
	public Decoration[] getDecorations() {
		StyleRun[] sizedRuns = getRuns();
		if (sizedRuns == null)
			return null;

		Decoration[] decorations = new Decoration[sizedRuns.length];
		for (int i = 0; i < sizedRuns.length; i++)
			decorations[i] = new Decoration(sizedRuns[i].getStart(), sizedRuns[i].getLength(), sizedRuns[i]);
		return decorations;
	}

	public RichText append(Object obj) {
		buffer.append(obj);
		return this;
	}

	public RichText append(String str) {
		buffer.append(str);
		return this;
	}

	public RichText append(boolean b) {
		buffer.append(b);
		return this;
	}

	public RichText append(char c) {
		buffer.append(c);
		return this;
	}

	public RichText append(int i) {
		buffer.append(i);
		return this;
	}

	public RichText append(long lng) {
		buffer.append(lng);
		return this;
	}

	public RichText append(float f) {
		buffer.append(f);
		return this;
	}

	public RichText append(double d) {
		buffer.append(d);
		return this;
	}

	public RichText appendRichText(RichText richtext) {
		if (richtext == null) {
			buffer.append("null");
			return this;
		}

		// Offset that shifts the appended runs. If the buffer holds "ab", a run at 0 with length 3
		// becomes a run at 2 with length 3.
		int pos = buffer.length();

		buffer.append(richtext.toString());

		for (int i = 0; i < richtext.runCount; i++) {
			StyleRun otherRun = richtext.runs[i];

			addRun(new StyleRun(otherRun.getStart() + pos, otherRun.getLength(), otherRun));
		}

		return this;
	}

	public RichText appendWithStyle(String str, TextStyle style) {
		if (str == null)
			str = "null";
		// The run is recorded before the text is appended, so its start is the old buffer length.
		addRun(new StyleRun(buffer.length(), str.length(), style));
		buffer.append(str);
		return this;
	}

	/**
	 * Append text with specific style attributes.
	 *
	 * @param str text to append
	 * @param attributes style attributes, see {@link TextStyle}.ATTR_NNN
	 */
	public RichText appendStyled(String str, int attributes) {
		if (str == null)
			str = "null";
		addStyledRun(str, attributes, null, null);
		buffer.append(str);
		return this;
	}

	/**
	 * Append text with specific style attributes and colors.
	 *
	 * @param str text to append
	 * @param attributes style attributes, see TextStyle.ATTR_NNN
	 * @param foreground foreground color
	 * @param background background color
	 */
	public RichText appendColored(String str, int attributes, Color foreground, Color background) {
		if (str == null)
			str = "null";
		addStyledRun(str, attributes, foreground, background);
		buffer.append(str);
		return this;
	}

	public RichText beginStyle(TextStyle style) {
		if (currentRun != null) {
			// queue current run
			if (pendingRuns == null)
				pendingRuns = new ArrayList<>();
			pendingRuns.add(currentRun);
		}

		// remember current run
		currentRun = new StyleRun(buffer.length(), 0, style);

		return this;
	}

	/**
	 * Must pair with a preceding beginStyle. A style begun at position 4 and ended when the buffer
	 * holds 10 chars yields a run of length 6. Runs are added in closing order, so inner runs come
	 * before their outer run.
	 */
	public RichText endStyle() {
		// close current run
		addRun(new StyleRun(
			currentRun.getStart(),
			buffer.length() - currentRun.getStart(),
			currentRun));
		currentRun = null;

		if (pendingRuns != null) {
			// use last queued run as current run
			int i = pendingRuns.size() - 1;
			// When the stack is empty, pendingRuns is dropped so the next beginStyle starts with
			// no queued runs.
			if (i >= 0)
				currentRun = pendingRuns.remove(i);
			else
				pendingRuns = null;
		}

		return this;
	}

	private void addStyledRun(String text, int attributes, Color foreground, Color background) {
		addRun(new StyleRun(
			buffer.length(),
			text.length(),
			attributes,
			0f,  // fontSizeAdjust
			foreground,
			background,
			null)); // fontName
	}

	/**
	 * Grows the array by three slots whenever it is full, for example from 3 to 6. Runs are not
	 * sorted or merged.
	 */
	public RichText addRun(StyleRun run) {
		if (runs == null)
			runs = new StyleRun[3];
		else if (runCount >= runs.length) {
			StyleRun[] tempRuns = new StyleRun[runs.length + 3];
			System.arraycopy(runs, 0, tempRuns, 0, runCount);
			runs = tempRuns;
		}
		runs[runCount++] = run;
		return this;
	}

	/**
	 * Returns the live builder, or null for String-backed instances. Edits made through it do not
	 * shift existing runs.
	 */
	public StringBuilder getBuilder() {
		return buffer;
	}
}
