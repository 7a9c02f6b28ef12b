/*
 * Binds the Element list of a page or offer tab to rows and picks a layout from each element's
 * class. Native ad rows get an empty container that is refilled on every bind. The other rows
 * share item_element, and the description and button are shown or hidden by kind when the holder
 * is created. Taps on page and list rows go back to the owning FragmentCustom, with the ads flag,
 * while offers go straight to a view intent.
 */
package com.ralberel.packages.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralberel.packages.R;
import com.ralberel.packages.ads.AdsNative;
import com.ralberel.packages.elements.Element;
import com.ralberel.packages.elements.ElementList;
import com.ralberel.packages.elements.ElementMenu;
import com.ralberel.packages.elements.ElementNative;
import com.ralberel.packages.fragment.FragmentCustom;
import com.ralberel.packages.util.FileManager;
import com.ralberel.packages.util.Helper;

import java.util.List;

/**
 * Shows the elements of a page, one view type per kind: menu, list, native ad and offer.
 */
public class AdapterRecyclerViewCustom extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_MENU = 0;
    private static final int TYPE_LIST = 1;
    private static final int TYPE_NATIVE = 2;
    private static final int TYPE_OFFER = 3;

    private Context context;
    private FragmentCustom fragmentCustom;
    private List<Element> elements;
    /**
     * Shows the placeholder while loading, for a null or empty link and on failure; loaded bitmaps
     * are cached in memory across rebinds.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.placeholder)
            .showImageForEmptyUri(R.drawable.placeholder)
            .showImageOnFail(R.drawable.placeholder)
            .cacheInMemory(true)
            .build();

    public AdapterRecyclerViewCustom(Context context, FragmentCustom fragmentCustom, List<Element> elements) {
        this.context = context;
        this.fragmentCustom = fragmentCustom;
        this.elements = elements;
    }

    @Override
    public int getItemViewType(int position) {
        Element element = elements.get(position);
        if (element instanceof ElementMenu) {
            return TYPE_MENU;
        } else if (element instanceof ElementList) {
            return TYPE_LIST;
        } else if (element instanceof ElementNative) {
            return TYPE_NATIVE;
        }
        // Any element that is not a menu, list or native item, such as an OfferItem, falls into
        // this type.
        return TYPE_OFFER;
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NATIVE) {
            LinearLayout layout = new LinearLayout(context);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass around the
            // bare container.
            return new RecyclerView.ViewHolder(layout) {
            };
        }
        ElementHolder holder = new ElementHolder(LayoutInflater.from(context).inflate(R.layout.item_element, parent, false));
        // Visibility is decided once per holder, which is enough because RecyclerView only reuses
        // a holder for rows of the same view type.
        holder.description.setVisibility(viewType == TYPE_MENU ? View.GONE : View.VISIBLE);
        holder.button.setVisibility(viewType == TYPE_LIST ? View.VISIBLE : View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final Element element = elements.get(position);
        if (element instanceof ElementNative) {
            ElementNative elementNative = (ElementNative) element;
            ViewGroup layout = (ViewGroup) viewHolder.itemView;
            // A recycled container still holds the previous row's ad view, so it is cleared before
            // a new AdsNative view is added.
            layout.removeAllViews();
            layout.addView(new AdsNative(context, elementNative.getNativeID(), elementNative.getNativeHeight()).getNativeAdView());
            return;
        }
        ElementHolder holder = (ElementHolder) viewHolder;
        holder.title.setText(element.getTextTitle());
        holder.description.setText(element.getTextDescription());
        ImageLoader.getInstance().displayImage(element.getLinkPreviewImage(), holder.image, imageOptions);

        if (element instanceof ElementList) {
            final ElementList elementList = (ElementList) element;
            holder.button.setText(elementList.getTextButton());
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks the download link first, then the URL, then the page name. Each link
                    // must be non-null, and empty when unset, because equals is called on it.
                    // Example: an empty download link with a URL set opens the URL and passes
                    // isAds along.
                    if (!elementList.getLinkDownload().equals("")) {
                        new FileManager.DownloadFileAsync(context, elementList).execute(elementList.getLinkDownload());
                    } else if (!elementList.getLinkUrl().equals("")) {
                        fragmentCustom.initOpenUrl(elementList.getLinkUrl(), elementList.isAds());
                    } else {
                        fragmentCustom.getNameFragment(elementList.getLinkFragment(), elementList.isAds());
                    }
                }
            });
        } else {
            // List rows react only to their button, and other rows react to a tap anywhere. Each
            // bind sets a new listener that replaces the one for the element bound before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (element instanceof ElementMenu) {
                        // Menu items open their page without an ad (false).
                        fragmentCustom.getNameFragment(element.getLinkFragment(), false);
                    } else {
                        // Offers open through a view intent. FragmentOfferWall passes a null
                        // FragmentCustom, which this branch never uses.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Helper.onVerificationUrl(element.getLinkUrl()))));
                    }
                }
            });
        }
    }

    /**
     * Looks up the item_element views once per holder, so binds don't search the view tree again.
     */
    static class ElementHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView description;
        final Button button;

        ElementHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            button = itemView.findViewById(R.id.button);
        }
    }
}
