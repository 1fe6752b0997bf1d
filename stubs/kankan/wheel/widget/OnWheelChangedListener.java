// Stand-in for the wheel picker widget, which no registry serves: the change callback of a wheel.
package kankan.wheel.widget;

/**
 * Told each time the current item of a wheel changes, by a drag, a fling or setCurrentItem.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
