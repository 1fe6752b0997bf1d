package com.landelin.ygtool.swipemenulistview;

/**
 * Fills the menu of a row. It is called once for each row view the list builds, so every row gets
 * its own items.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
