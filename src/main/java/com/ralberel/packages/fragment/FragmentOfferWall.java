/*
 * Lists the offers whose category equals this tab's title, using the shared page adapter and the
 * fragment_custom layout.
 */
package com.ralberel.packages.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralberel.packages.R;
import com.ralberel.packages.adapter.AdapterRecyclerViewCustom;
import com.ralberel.packages.elements.Element;
import com.ralberel.packages.items.OfferItem;
import com.ralberel.packages.util.Variables;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * @description The offers of one category; the category is the tab's title
 */
public class FragmentOfferWall extends FragmentTabAbstract {

    /**
     * The title is not set here; the caller sets it before the view is created.
     */
    public static FragmentOfferWall getInstance() {
        return new FragmentOfferWall();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_custom, container, false);
        List<Element> offers = new ArrayList<>();
        // Filters the global list each time the view is created, so offers that arrive after an
        // earlier view appear when the view is rebuilt. A null title matches offers whose category
        // is null, since Objects.equals(null, null) is true.
        for (OfferItem offerItem : Variables.offerItemList) {
            if (Objects.equals(offerItem.getCategory(), getTitle())) {
                offers.add(offerItem);
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new AdapterRecyclerViewCustom(getContext(), null, offers));
        return recyclerView;
    }
}
