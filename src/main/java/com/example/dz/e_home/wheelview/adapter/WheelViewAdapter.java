package com.example.dz.e_home.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * WheelViewAdapter interface.
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Get a View that displays an empty item.
     *
     * @param convertView the old view to reuse if possible. 
     * @param parent the parent that this view will eventually be attached to.
     * @return the empty item View.
     */
    View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * Get a View that displays the data at the specified position
     * in the data set.
     * 
     * @param index the position of the item within the adapter's data set
     * @param convertView the old view to reuse if possible. 
     * @param parent the parent that this view will eventually be attached to.
     * @return the View corresponding to the data at the specified position.
     */
    View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister an observer that has previously been registered with this adapter via registerDataSetObserver.
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
