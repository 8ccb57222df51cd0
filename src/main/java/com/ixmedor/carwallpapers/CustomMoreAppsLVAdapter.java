/*
 * Fills list rows from MoreApps.ListViewItem values. The base ArrayAdapter holds the items, and
 * getView binds one item's icon URL and its title, subtitle and price into a row of the
 * moreapps_row layout.
 */
package com.ixmedor.carwallpapers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One row of the More Apps list: the app's icon, title, subtitle and price.
 */
class CustomMoreAppsLVAdapter extends ArrayAdapter<MoreApps.ListViewItem> {

    CustomMoreAppsLVAdapter(Context context, List<MoreApps.ListViewItem> items) {
        super(context, R.layout.moreapps_row, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list offers one, so rows are inflated only while the
        // list fills. Every field is set again below, so no text from an earlier item survives.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.moreapps_row, parent, false);
        MoreApps.ListViewItem item = getItem(position);
        // The icon loads in the background through the shared ImageLoader, which has to be
        // configured before any row is bound.
        ImageLoader.getInstance().displayImage(item.ThumbnailResource, (ImageView) row.findViewById(R.id.iv_icon));
        ((TextView) row.findViewById(R.id.tv_title)).setText(item.Title);
        ((TextView) row.findViewById(R.id.tv_subtitle)).setText(item.SubTitle);
        ((TextView) row.findViewById(R.id.tv_price)).setText(item.Price);
        return row;
    }
}
