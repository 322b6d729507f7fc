package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.StyledDocument;

/**
 * Text field whose content is divided into segments by a {@code RichText} binding.
 * Tab and page keys move between the segments. Optional {@code values} are
 * offered in a popup menu.
 */
public class MultiValueTextField extends ExtendedTextField {
	private static final String TAB_NEXT = "tab-next"; //$NON-NLS-1$
	private static final String TAB_PREV = "tab-previous"; //$NON-NLS-1$
	private static final String PAGE_UP = "page-up"; //$NON-NLS-1$
	private static final String PAGE_DOWN = "page-down"; //$NON-NLS-1$
	private static final String INSERT_TAB = DefaultEditorKit.insertTabAction;

	/**
	 * binding defines the segments. bound tells whether the document currently holds the binding's
	 * styled text rather than a plain value.
	 */
	RichText binding;
	private String[] values;
	boolean optional;
	boolean bound;
	/**
	 * Marks edits made by the field itself; SegmentDocumentFilter passes these through without
	 * segment rules.
	 */
	boolean updating;
	/**
	 * Set during paintComponent so the repaints caused by the temporary foreground swap are
	 * dropped.
	 */
	private boolean painting;

	public MultiValueTextField() {
		super();

		// The JTextField constructor has already installed the DefaultStyledDocument from
		// createDefaultModel, so the cast to AbstractDocument holds.
		setNavigationFilter(new TextNavigationFilter(this));
		((AbstractDocument) getDocument())
				.setDocumentFilter(new SegmentDocumentFilter(this));

		final InputMap im = getInputMap();
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), TAB_NEXT);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK),
				TAB_PREV);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), PAGE_UP);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), PAGE_DOWN);

		final Action pageUpAction = new SegmentNavigationAction(this, true, false);
		final Action pageDownAction = new SegmentNavigationAction(this, false, false);
		final Action tabPrevAction = new SegmentNavigationAction(this, true, true);
		final Action tabNextAction = new SegmentNavigationAction(this, false, true);
		final ActionMap am = getActionMap();
		am.put(PAGE_UP, pageUpAction);
		am.put(PAGE_DOWN, pageDownAction);
		am.put(TAB_NEXT, tabNextAction);
		am.put(TAB_PREV, tabPrevAction);
		// The default insert-tab binding also moves to the next segment instead of inserting a tab
		// character.
		am.put(INSERT_TAB, tabNextAction);

		final FocusSelectionHandler handler = new FocusSelectionHandler(this);
		addFocusListener(handler);
		addMouseListener(handler);

		addChangeListener(new ValueChangeListener(this));
	}

	/**
	 * Must be a styled document: getSegments treats unstyled leaf elements as the editable
	 * segments between styled ones.
	 */
	protected Document createDefaultModel() {
		return new DefaultStyledDocument();
	}

	final StyledDocument getStyledDocument() {
		return (StyledDocument) getDocument();
	}

	/**
	 * Sets the {@code binding} and selects the first segment in the text field.
	 */
	public void setBindingAndSelect(RichText binding) {
		setBinding(binding);
		selectSegment(0);
	}

	public RichText getBinding() {
		return binding;
	}

	/**
	 * Assigns a {@code binding} to the field.
	 */
	public void setBinding(RichText binding) {
		this.binding = binding;
		applyBinding();
	}

	/**
	 * updating lets the document filter accept the styled insertion or the clear unchanged.
	 */
	final void applyBinding() {
		updating = true;
		try {
			bound = (binding != null);
			if (binding != null)
				SwingHelper.applyStyledText(getStyledDocument(), binding);
			else
				setText(""); //$NON-NLS-1$
		} finally {
			updating = false;
		}
	}

	public String[] getValues() {
		return values;
	}

	/**
	 * Specifies the values for the field, which automatically enables the popup menu
	 * with these values.
	 */
	public void setValues(String[] values) {
		this.values = values;

		// null and an empty array both hide the popup button.
		if ((values != null) && (values.length > 0))
			showPopupButton(null, null, null, null, true);
		else
			hidePopupButton();
	}

	final boolean hasValues() {
		return values != null && values.length > 0;
	}

	/**
	 * True only if the first element is non-null and one of values, and all other elements are
	 * null, e.g. {"x", null} when values holds "x". Callers check hasValues first, since
	 * containsValue iterates values.
	 */
	boolean matchesSingleValue(String[] valueArray) {
		if (valueArray.length == 0||valueArray[0]==null)
			return false;

		for (int i = 1; i < valueArray.length; i++) {
			if (valueArray[i] != null)
				return false;
		}

		return containsValue(valueArray[0]);
	}

	private boolean containsValue(String singleValue) {
		for (String value : values)
			if (singleValue.equals(value))
				return true;

		return false;
	}

	@Override
	protected JPopupMenu createPopupMenu(MouseEvent e) {
		if (!hasValues())
			return null;

		ActionGroup actionGroup = new ActionGroup();
		for (String value : values)
			actionGroup.add(new SelectValueAction(this, value));

		return new ActionPopupMenu(actionGroup);
	}

	/**
	 * Returns the current <i>value</i> from the field: the text of each segment
	 * if the field is bound, otherwise the whole text as an array of length 1.
	 */
	public String[] getCurrentValues() {
		return readValues(false);
	}

	/**
	 * Reads and returns the value of the field as an array of Strings.
	 * 
	 * @param valueExpected
	 *            if {@code true}, {@code null} is returned when the field is empty
	 */
	public String[] readValues(boolean valueExpected) {
		// Unbound: the whole text as one element. Bound: one element per segment, with null for an
		// empty segment.
		if (!bound) {
			String value = getText();
			if (valueExpected && value.isEmpty())
				return null;
			else
				return new String[] { value };
		} else {
			TextSpan[] segments = getSegments();
			// With valueExpected, an all-empty field gives null instead of an array of nulls.
			if (valueExpected && allSegmentsEmpty(segments))
				return null;

			final String allText = getText();
			final String[] values = new String[segments.length];

			for (int i = 0; i < values.length; i++) {
				TextSpan seg = segments[i];
				values[i] = (seg.getLength() > 0) ? allText.substring(seg.getStart(),
						seg.getEnd()) : null;
			}
			return values;
		}
	}

	/**
	 * Writes the specified array of values to the text field.
	 */
	public void writeValues(String[] valueArray) {
		// if the value matches one of the defined values, use the value's text
		if (valueArray != null && hasValues() && matchesSingleValue(valueArray)) {
			// A predefined value replaces the segmented content with plain text. bound stays false
			// until applyBinding runs again.
			updating = true;
			try {
				bound = false;
				setText(valueArray[0]);
				selectAll();
			} finally {
				updating = false;
			}
			return;
		}

		// ensure binding is bound (it might have been a previously defined value)
		if (binding != null && !bound)
			applyBinding();

		final Document doc = getDocument();
		final TextSpan[] segments = getSegments();

		// Written from the last segment to the first, so removals and insertions do not shift the
		// offsets of segments not yet written.
		for (int i = segments.length - 1; i >= 0; i--) {
			// A missing, null or empty element leaves that segment empty.
			String segString = (valueArray != null && i < valueArray.length) ? valueArray[i]
					: null;

			TextSpan seg = segments[i];
			try {
				if (seg.getLength() > 0)
					doc.remove(seg.getStart(), seg.getLength());
				if ((segString != null) && !segString.isEmpty())
					doc.insertString(seg.getStart(), segString, null);
			} catch (BadLocationException ignored) {
			}
		}

		selectSegment(0);
	}

	/**
	 * Selects the n<sup>th</sup> segment in the text field. If {@code segment &lt; 0},
	 * selects the final segment. If {@code segment &gt;= #segments}, select nothing.
	 */
	public void selectSegment(int segment) {
		// With no segments, -1 stays -1 and nothing is selected.
		TextSpan[] segments = getSegments();

		// ensure index is positive
		if (segment < 0)
			segment = segments.length - 1;

		// select the segment
		if (segment >= 0 && segment < segments.length)
			select(segments[segment].getStart(), segments[segment].getEnd());
	}

	/**
	 * Computes and returns the segments of this text field from the document.
	 */
	TextSpan[] getSegments() {
		final ArrayList<TextSpan> segmentations = new ArrayList<TextSpan>();

		final Document doc = getDocument();
		final int textLength = doc.getLength();
		Element lastElem = null;

		Element elem;
		final ElementIterator iter = new ElementIterator(doc);
		while ((elem = iter.next()) != null) {
			if (!elem.isLeaf())
				continue;

			// Styled leaves are fixed text. Two styled leaves in a row, or a trailing styled leaf,
			// produce a zero-length segment so every gap stays addressable.
			if (hasAttributes(elem)) {
				// an element with attributes
				if ((lastElem != null) && hasAttributes(lastElem))
					// two styled elements in a row: empty segment between them
					segmentations.add(new TextSpan(
							elem.getStartOffset(), 0));
			} else if (elem.getStartOffset() < textLength) {
				// an element without attributes is a segment
				final int start = elem.getStartOffset();
				// The last leaf ends one past the document length because of the document's
				// implicit trailing newline. E.g. text "ab": leaf end 3 is clamped to 2.
				final int end = Math.min(elem.getEndOffset(), textLength);

				segmentations.add(new TextSpan(start, end - start));
			} else if ((lastElem != null) && hasAttributes(lastElem))
				// text ends with a styled element: empty segment after it
				segmentations.add(new TextSpan(
						elem.getStartOffset(), 0));

			lastElem = elem;
		}

		return segmentations.toArray(new TextSpan[segmentations.size()]);
	}

	private boolean allSegmentsEmpty(TextSpan[] segments) {
		for (TextSpan seg : segments)
			if (seg.getLength() > 0)
				return false;

		return true;
	}

	public boolean isOptional() {
		return optional;
	}

	public void setOptional(boolean optional) {
		this.optional = optional;
	}

	public void mapPageUpKey(KeyStroke keyStroke) {
		getInputMap().put(keyStroke, PAGE_UP);
	}

	public void mapPageDownKey(KeyStroke keyStroke) {
		getInputMap().put(keyStroke, PAGE_DOWN);
	}

	@Override
	public void cut() {
		copyOrCut(true);
	}

	@Override
	public void copy() {
		copyOrCut(false);
	}

	private void copyOrCut(boolean cut) {
		// A selection spanning several segments copies each whole segment, joined by tabs, e.g.
		// "a\tb". SegmentDocumentFilter splits pasted text at tabs back into segments.
		final Clipboard clipboard = getToolkit().getSystemClipboard();
		String text = getText();
		int start = getSelectionStart();
		int selectionEnd = getSelectionEnd();

		if (start >= selectionEnd) {
			// no selection
			clipboard.setContents(new StringSelection(""), null); //$NON-NLS-1$
			return;
		}

		// compute segments
		final TextSpan[] segments = getSegments();
		if (segments.length > 0) {
			// fix start/end
			start = Math.max(start, segments[0].getStart());
			int end = Math.min(selectionEnd, segments[segments.length - 1].getEnd());

			if (start >= end) {
				// selection lies outside the segments
				clipboard.setContents(new StringSelection(""), null); //$NON-NLS-1$
				return;
			}

			// find start and end segments that intersect with selection
			int startIndex = findSegmentStart(segments, start);
			int endIndex = findSegmentEnd(segments, end);
			final TextSpan startSegment = segments[startIndex];
			final TextSpan endSegment = segments[endIndex];

			// exclude segments where the selection borders the segment
			if ((startSegment.getLength() > 0) && (start == startSegment.getEnd()))
				startIndex++;
			if ((endSegment.getLength() > 0) && (end == endSegment.getStart()))
				endIndex--;
			assert startIndex <= endIndex;

			// selection spans several segments
			if (endIndex > startIndex) {
				// get tab-separated value for copying to clipboard
				final StringBuilder sbuf = new StringBuilder();
				for (int i = startIndex; i <= endIndex; i++) {
					// get text for range
					final TextSpan seg = segments[i];
					final String text2 = text.substring(seg.getStart(), seg.getEnd());

					// append text to clipboard string
					sbuf.append(text2);
					if (i < endIndex)
						sbuf.append('\t');
				}

				// copy to clipboard
				clipboard.setContents(
						new StringSelection(sbuf.toString()), null);

				// perform a cut
				if (cut) {
					// Removes from last to first, so the earlier segments' offsets stay valid.
					for (int i = endIndex; i >= startIndex; i--) {
						final TextSpan seg = segments[i];
						removeRange(seg.getStart(), seg.getLength());
					}
				}
				return;
			} else if (endIndex == startIndex) {
				final TextSpan seg = segments[endIndex];

				// crop selection to segment
				start = Math.max(start, seg.getStart());
				selectionEnd = Math.min(end, seg.getEnd());
			} else
				selectionEnd = start;
		}

		// Without segments, the raw selection is copied.
		String text2 = text.substring(start, selectionEnd);
		clipboard.setContents(new StringSelection(text2), null);

		if (cut)
			removeRange(start, selectionEnd - start);
	}

	private void removeRange(int offset, int length) {
		if (length == 0)
			return;

		try {
			getDocument().remove(offset, length);
		} catch (BadLocationException ex) {
			// ignore
		}
	}

	/**
	 * Finds and returns the last segment that starts at or before the specified position.
	 * 
	 * @param segments
	 *            the array of segments in the text field
	 * @param pos
	 *            the position for which the index of a segment is to be found
	 * @return the near-matching segment index
	 */
	static int findSegmentStart(TextSpan[] segments, int pos) {
		// Relies on segments being in document order, as getSegments returns them.
		for (int i = segments.length - 1; i >= 0; i--) {
			final TextSpan seg = segments[i];
			if (pos >= seg.getStart())
				return i;
		}

		// position lies before the first segment
		return 0;
	}

	/**
	 * Finds and returns the first segment that ends at or after the specified position.
	 * 
	 * @param segments
	 *            the array of segments in the text field
	 * @param pos
	 *            the position for which the index of a segment is to be found
	 * @return the near-matching segment index
	 */
	static int findSegmentEnd(TextSpan[] segments, int pos) {
		for (int i = 0; i < segments.length; i++) {
			final TextSpan seg = segments[i];
			if (pos <= seg.getEnd())
				return i;
		}

		// position lies after the last segment
		return segments.length - 1;
	}

	/**
	 * True when the preceding element is styled and pos is not at its start offset. Position 0
	 * always counts.
	 */
	static boolean isBoundaryStart(int pos, Element segmentPriorTo) {
		return (segmentPriorTo != null)
				&& ((pos != segmentPriorTo.getStartOffset()) || (pos == 0))
				&& hasAttributes(segmentPriorTo);
	}

	protected static boolean hasAttributes(Element elem) {
		return elem.getAttributes().getAttributeCount() > 0;
	}

	@Override
	public boolean isManagingFocus() {
		// to be able to use TAB and SHIFT-TAB in text field
		return true;
	}

	@Override
	protected void paintComponent(Graphics g) {
		painting = true;
		try {
			// The real foreground is saved first and restored in finally, so the transparent color
			// never outlives this paint.
			Color color = getForeground();
			Graphics g2 = g.create();
			Document doc = getDocument();

			// The read lock keeps the document unchanged between the base paint and the segment
			// painting.
			if (doc instanceof AbstractDocument)
				((AbstractDocument) doc).readLock();

			try {
				// paint with transparent foreground, the text is painted by the segment view below
				setForeground(new Color(getBackground().getRGB() & 0xffffff, true));

				//  paint background, selection and caret
				super.paintComponent(g);

				// paint segments
				Rectangle rect = getBounds();
				// A zero-sized field skips segment painting.
				if (rect.width > 0 && rect.height > 0) {
					Insets insets = getInsets();
					rect.x = insets.left;
					rect.y = insets.top;
					rect.width -= insets.left + insets.right;
					rect.height -= insets.top + insets.bottom;

					SegmentView rootView = new SegmentView(this, doc.getDefaultRootElement());
					rootView.setSize(rect.width, rect.height);
					rootView.paintSegments(g2, rect, color);
				}
			} finally {
				setForeground(color);

				if (doc instanceof AbstractDocument)
					((AbstractDocument) doc).readUnlock();

				g2.dispose();
			}
		} finally {
			painting = false;
		}
	}

	@Override
	public void repaint(long tm, int x, int y, int width, int height) {
		// do not repaint while painting
		if (painting)
			return;

		super.repaint(tm, x, y, width, height);
	}

}
