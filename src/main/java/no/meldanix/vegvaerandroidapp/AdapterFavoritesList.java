/*
 * Shows a caller-supplied list of Site objects as ListView rows, each with the site name and, when
 * known, its distance and compass direction. The adapter keeps the list reference it was given
 * rather than a copy, so changes to that list show after the ListView refreshes, and row views are
 * inflated once and then reused.
 */
package no.meldanix.vegvaerandroidapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * This Adapter class adapts any ArrayList of Site Objects to a ListView with (Site-/Weather-)
 * Stations
 */
class AdapterFavoritesList extends BaseAdapter {
    private final Context context;
    private final ArrayList<Site> arrayList;

    public AdapterFavoritesList(Context context, ArrayList<Site> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();

    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the site id, so two rows for the same site share an id.
        return arrayList.get(position).getSiteId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no row is available for reuse, so one is inflated. Otherwise a
        // recycled row is filled again, and every field on it must be reset.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_stations, parent, false);
        }

        TextView txt_name = (TextView) convertView.findViewById(R.id.name);
        txt_name.setText(arrayList.get(position).getSiteName());
        TextView txt_distance = (TextView) convertView.findViewById(R.id.distance);

        String direction = "";
        String distance = "";
        String unit = "";
        // Distance text is written only when a bearing exists; otherwise the TextView is cleared,
        // as a recycled row may hold another site's distance.
        if (arrayList.get(position).getBearingTo() != null) {
            // Distances of 1000 and up are shown in whole kilometres, truncated by the int cast:
            // 2500 becomes "2 km", while 999 stays in metres.
            if (arrayList.get(position).getDistanceTo() >= 1000) {
                int kilometres = (int) (arrayList.get(position).getDistanceTo() / 1000d);
                distance = String.valueOf(kilometres);
                direction = arrayList.get(position).getBearingTo();
                unit = " km";
            } else {
                distance = String.valueOf(arrayList.get(position).getDistanceTo());
                direction = arrayList.get(position).getBearingTo();
                unit = " m";
            }
        }
        if (!distance.isEmpty())
            txt_distance.setText(distance + unit + " " + direction);
        else
            txt_distance.setText("");

        return convertView;
    }
}
