/*
 * Shows the names of the sites held in the static LoadSites.siteList as ListView rows, reading the
 * list on every call, so it must be non-null whenever the ListView is drawn.
 */
package no.meldanix.vegvaerandroidapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * This Adapter class adapts the ArrayList of Site Objects from LoadSites to a ListView with Sites
 */
class AdapterSiteList extends BaseAdapter {
    private final Context context;

    public AdapterSiteList(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return LoadSites.siteList.size();
    }

    @Override
    public Object getItem(int position) {
        return LoadSites.siteList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return LoadSites.siteList.get(position).getSiteId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Reuses the station row layout, but only its name field is filled; its distance field
            // is left as the layout defines it.
            convertView = inflater.inflate(R.layout.list_stations, parent, false);
        }

        TextView txt_name = (TextView) convertView.findViewById(R.id.name);
        txt_name.setText(LoadSites.siteList.get(position).getSiteName());

        return convertView;
    }
}
