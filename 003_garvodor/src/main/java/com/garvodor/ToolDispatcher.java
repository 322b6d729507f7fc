/*
 * Keeps an ordered stack of mouse and key tools for a canvas and forwards each event to them front
 * to back until one consumes it. Index 0 is the active tool. addTool pushes a tool to the front
 * unless one of exactly the same class is present. Finished tools are removed either by polling
 * the front or by sweeping the whole stack, and finish is called on each. Insertions and removals
 * build a replacement array.
 */
package com.garvodor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class ToolDispatcher
	implements KeyListener, MouseListener, MouseMotionListener
{
	private static final AbstractMouseHandler[] EMPTY_TOOLS = {};

	private final DesignCanvas canvas;
	private AbstractMouseHandler[] tools = EMPTY_TOOLS;

	public ToolDispatcher(DesignCanvas canvas) {
		this.canvas = canvas;
	}

	public DesignCanvas getHost() {
		return canvas;
	}

	public AbstractMouseHandler getActiveTool() {
		return tools.length > 0 ? tools[0] : null;
	}

	public void addTool(AbstractMouseHandler tool) {
		// Classes are compared exactly, so an instance of a subclass of a present tool is still
		// added.
		if (hasTool(tool.getClass()))
			return;

		insertTool(tool, 0);
	}

	public AbstractMouseHandler pollFinishedTool() {
		AbstractMouseHandler tool = getActiveTool();
		// Only the front tool is checked; a finished tool further back stays until
		// removeFinishedTools runs.
		if (tool == null || !tool.isFinished())
			return null;

		tool.finish();
		removeToolAt(0);
		return tool;
	}

	public void addToolAfter(AbstractMouseHandler tool, AbstractMouseHandler existingTool) {
		// If existingTool is absent, -1 + 1 puts the new tool at the front.
		insertTool(tool, indexOfTool(existingTool) + 1);
	}

	public void addToolBefore(AbstractMouseHandler tool, AbstractMouseHandler existingTool) {
		// If existingTool is absent, insertTool turns the -1 index into an append at the end.
		insertTool(tool, indexOfTool(existingTool));
	}

	public void insertTool(AbstractMouseHandler tool, int index) {
		if (index < 0)
			index = tools.length;

		// add tool
		AbstractMouseHandler[] t = new AbstractMouseHandler[tools.length + 1];
		// Inserting X at 1 into [A, B] copies A, places X, then shifts B, giving [A, X, B].
		System.arraycopy(tools, 0, t, 0, index);
		t[index] = tool;
		System.arraycopy(tools, index, t, index + 1, tools.length - index);
		tools = t;
	}

	public void removeTool(AbstractMouseHandler tool) {
		int index = indexOfTool(tool);
		if (index >= 0)
			removeToolAt(index);
	}

	/**
	 * Index must be valid; on an empty stack new AbstractMouseHandler[-1] throws.
	 */
	public void removeToolAt(int index) {
		AbstractMouseHandler[] t = new AbstractMouseHandler[tools.length - 1];
		System.arraycopy(tools, 0, t, 0, index);
		// Removing index 1 from [A, B, C] copies A and then C into a two-slot array.
		System.arraycopy(tools, index + 1, t, index, tools.length - index - 1);
		tools = t;
	}

	public void removeFinishedTools() {
		// mark finished tools
		int removeCount = 0;
		for (int i = 0; i < tools.length; i++) {
			if (tools[i].isFinished()) {
				tools[i].finish();
				// The nulls mark removed slots for the compaction pass below, which keeps the
				// remaining tools in order.
				tools[i] = null;
				removeCount++;
			}
		}
		if (removeCount == 0)
			return;

		// remove marked tools
		AbstractMouseHandler[] t = new AbstractMouseHandler[tools.length - removeCount];
		int newIndex = 0;
		for (int oldIndex = 0; oldIndex < tools.length; oldIndex++)
			if (tools[oldIndex] != null)
				t[newIndex++] = tools[oldIndex];
		tools = t;
	}

	public void cancelAll() {
		// Cancels every tool but removes none; tools that then report finished are removed on the
		// next sweep or poll.
		for (AbstractMouseHandler tool : tools)
			tool.cancel();
	}

	public boolean hasTool(Class<? extends AbstractMouseHandler> type) {
		return getTool(type) != null;
	}

	public AbstractMouseHandler getTool(Class<? extends AbstractMouseHandler> type) {
		int index = indexOfToolType(type);
		return index >= 0 ? tools[index] : null;
	}

	public int indexOfToolType(Class<? extends AbstractMouseHandler> type) {
		for (int i = 0; i < tools.length; i++)
			if (tools[i].getClass() == type)
				return i;
		return -1;
	}

	public int indexOfTool(AbstractMouseHandler tool) {
		for (int i = 0; i < tools.length; i++)
			if (tools[i] == tool)
				return i;
		return -1;
	}

	public AbstractMouseHandler getToolAt(int index) {
		return tools[index];
	}

	public AbstractMouseHandler[] getTools() {
		// Returns the live array; writing into it changes dispatch until the next insert or
		// removal replaces it.
		return tools;
	}

	public void setTools(AbstractMouseHandler[] tools) {
		// The caller's array is kept as given, and null becomes the shared empty array.
		this.tools = (tools != null) ? tools : EMPTY_TOOLS;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// The consumed check comes before each call, so an event consumed before dispatch reaches
		// no tool, and a tool that consumes it hides it from all later tools. Every handler below
		// follows this rule.
		for (int i = 0; i < tools.length; i++) {
			if (e.isConsumed())
				break;
			tools[i].mouseClicked(e);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		for (int i = 0; i < tools.length; i++) {
			if (e.isConsumed())
				break;
			tools[i].mousePressed(e);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		for (int i = 0; i < tools.length; i++) {
			if (e.isConsumed())
				break;
			tools[i].mouseReleased(e);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		for (int i = 0; i < tools.length; i++) {
			if (e.isConsumed())
				break;
			tools[i].mouseEntered(e);
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		for (int i = 0; i < tools.length; i++) {
			if (e.isConsumed())
				break;
			tools[i].mouseExited(e);
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		for (int i = 0; i < tools.length; i++) {
			if (e.isConsumed())
				break;
			tools[i].mouseDragged(e);
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		for (int i = 0; i < tools.length; i++) {
			if (e.isConsumed())
				break;
			tools[i].mouseMoved(e);
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
		for (int i = 0; i < tools.length; i++) {
			if (e.isConsumed())
				break;
			tools[i].keyTyped(e);
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		for (int i = 0; i < tools.length; i++) {
			if (e.isConsumed())
				break;
			tools[i].keyPressed(e);
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		for (int i = 0; i < tools.length; i++) {
			if (e.isConsumed())
				break;
			tools[i].keyReleased(e);
		}
	}
}
