/*
 * Turns item indices into TextView rows for WheelView. Subclasses supply the text through
 * getItemText and the count through getItemsCount. getItem and getEmptyItem create a row only when
 * none is passed in, find its TextView, fill it, and give rows made in code a fixed style. The
 * observers a wheel registers are held in a DataSetObservable, which notifyDataChangedEvent fires.
 */
package com.example.dz.e_home.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the text wheel adapters: each item is a TextView (or a row layout holding one) showing
 * getItemText(index).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** Item resource meaning "a plain TextView made in code". */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    protected static final int NO_RESOURCE = 0;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    private final DataSetObservable observers = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Both ids start at "a plain TextView made in code, with no inner text id". itemResourceId
        // may instead be a layout to inflate, and itemTextResourceId the id of the TextView inside
        // that layout.
        itemResourceId = TEXT_VIEW_ITEM_RESOURCE;
        itemTextResourceId = NO_RESOURCE;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A null result for an index out of range makes WheelView.rowView fall back to
        // getEmptyItem.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        // A reused row is filled again every time, so no text from its previous item is left on
        // show.
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            // Only TextViews made in code are styled here; an inflated layout keeps its own look.
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                configureTextView(textView);
            }
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            textView.setText("");
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                configureTextView(textView);
            }
        }
        return convertView;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(Color.parseColor("#333333"));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setMaxLines(1);
        // 10 dp in pixels, applied above and below: at density 2 this is 20 px each, and it feeds
        // the row height the wheel averages.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
    }

    protected View getView(int resource, ViewGroup parent) {
        if (resource == TEXT_VIEW_ITEM_RESOURCE) {
            return new TextView(context);
        }
        if (resource == NO_RESOURCE) {
            return null;
        }
        return inflater.inflate(resource, parent, false);
    }

    protected TextView getTextView(View view, int textResource) {
        if (view == null) {
            return null;
        }
        if (textResource == NO_RESOURCE) {
            // Without a text id the row counts only if it is itself a TextView; otherwise the text
            // is not set.
            return view instanceof TextView ? (TextView) view : null;
        }
        return (TextView) view.findViewById(textResource);
    }

    /** Tells the wheels showing this adapter that its items have changed, so they draw them again. */
    protected void notifyDataChangedEvent() {
        // Wheels that registered through setViewAdapter then request a new layout and a redraw.
        observers.notifyChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }
}
