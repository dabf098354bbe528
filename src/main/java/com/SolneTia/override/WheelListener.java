package com.SolneTia.override;

public class WheelListener {

    // Wheel changed listener
    public interface OnWheelChangedListener {
        /**
         * Callback method to be invoked when current item changed
         * @param wheel the wheel view whose state has changed
         * @param oldValue the old value of current item
         * @param newValue the new value of current item
         */
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    // Wheel scrolled listener 滚动监听
    public interface OnWheelScrollListener {
        /**
         * Callback method to be invoked when scrolling started.
         * @param wheel the wheel view whose state has changed.
         */
        void onScrollingStarted(WheelView wheel);

        /**
         * Callback method to be invoked when scrolling ended.
         * @param wheel the wheel view whose state has changed.
         */
        void onScrollingFinished(WheelView wheel);
    }

    // Wheel adapter 适配器
    public interface WheelAdapter {
        /**
         * Returns the count of wheel items
         * @return the count of wheel items
         */
        int getItemsCount();

        /**
         * Returns the wheel item by index
         * @param index the item index
         * @return the wheel item text or null
         */
        String getItem(int index);

        /**
         * Returns maximum length of text item
         * @return the maximum length of text item
         */
        int getMaximumLength();
    }

    public interface OnDateAndTimeSetListener{
        void onDateSet(int year, int month, int day, int hour, int minute);
    }
}
