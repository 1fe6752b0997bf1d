// Stand-in for the wheel picker widget, which no registry serves: the base of the wheel's item adapters.
package kankan.wheel.widget.adapters;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a {@link kankan.wheel.widget.WheelView} its item count and one view per item, and tells
 * the wheel when the items changed.
 */
public abstract class AbstractWheelAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getItemsCount();

    /**
     * The view of the item at index; cachedView is an earlier view of this adapter to reuse, or
     * null.
     */
    public abstract View getItem(int index, View cachedView, ViewGroup parent);

    /** Makes the wheels showing this adapter read the items again. */
    public void notifyDataChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
