// Stand-in for com.byazt.kly.RecyclerView, a shaded and renamed copy of AndroidX RecyclerView that
// can't be had: it hands on to the served RecyclerView, and bm() is the label that RecyclerView
// appends to its error messages.
package com.byazt.kly;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public String bm() {
        return " " + super.toString() + ", adapter:" + getAdapter() + ", layout:" + getLayoutManager()
                + ", context:" + getContext();
    }
}
