/*
 * Mutable holder for a container's index, parent, child entries and names, selection state,
 * minimum size and resizability, tied to a LayoutCell. The fields are set directly within the
 * package, and the getters return the stored arrays themselves, not copies.
 */
package com.garvodor;

/**
 * Contains information about a container.
 */
public  final class ContainerInfo
{
  public int index;


  public   GapType parent = null;

  GapType[] children;
  String[] childNames;

  public boolean selected;


  int minWidth;
  int minHeight;
  boolean resizable;


  LayoutCell model;

  ContainerInfo(LayoutCell model) {
    this.model = model;
  }

  public int getMinWidth() {
    return minWidth;
  }

  public int getMinHeight() {
    return minHeight;
  }

  public boolean isResizable() {
    return resizable;
  }

  public GapType[] getChildren() {
    return children;
  }

  public String[] getChildNames() {
    return childNames;
  }

}
