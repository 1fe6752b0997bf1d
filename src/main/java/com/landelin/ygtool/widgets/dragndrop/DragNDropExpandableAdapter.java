/*
 * Base for an expandable list adapter that moves a child within its own group by drag and drop. A
 * caller marks the dragged item with select, then calls drop with {group, child} source and target
 * arrays. drop ignores a move to another group or a negative position, leaves the reorder to
 * moveItem in subclasses, clears the selection and refreshes the list. Ids are the raw positions.
 */
package com.landelin.ygtool.widgets.dragndrop;

import android.widget.BaseExpandableListAdapter;

public abstract class DragNDropExpandableAdapter extends BaseExpandableListAdapter {

    protected int selectedGroup;
    protected int selectedChild;

    /**
     * positions needs at least two entries: index 0 is the group and index 1 is the child.
     */
    public void select(int[] positions) {
        selectedGroup = positions[0];
        selectedChild = positions[1];
    }

    public void drop(int[] from, int[] to) {
        if (to[0] > getGroupCount() || to[0] < 0 || to[1] < 0 || from[0] != to[0]) {
            return;
        }

        getChildAt(from);
        moveItem(from, to);

        // -1 marks that nothing is selected.
        selectedGroup = -1;
        selectedChild = -1;
        notifyDataSetChanged();
    }

    protected abstract void moveItem(int[] from, int[] to);

    /**
     * Returns the child at the given {group, child} position.
     */
    protected Object getChildAt(int[] positionTo) {
        return getChild(positionTo[0], positionTo[1]);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

}
