/*
 * Lists the weather readings of the first station of the site held in the static
 * SingleSite.singleSite, one row per reading with its name, value and unit. The adapter holds no
 * data of its own, so whatever object is in that static field when the ListView asks is what gets
 * shown.
 */
package no.meldanix.vegvaerandroidapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * This Adapter class adapts the LiveData Values from a SingleSite (one Site containing most recent
 * weather data) to a  ListView
 */
class AdapterSingleSite extends BaseAdapter {
    private final Context context;

    public AdapterSingleSite(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Returns 0 when the site, its station list, its first station or that station's readings
        // are missing, so the ListView asks for no rows at all.
        if (SingleSite.singleSite != null && SingleSite.singleSite.getStations() != null &&
                SingleSite.singleSite.getStations().get(0) != null && SingleSite.singleSite.getStations().get(0).getWeatherData() != null) {
            return SingleSite.singleSite.getStations().get(0).getWeatherData().size();
        } else
            return 0;

    }

    @Override
    public Object getItem(final int position) {
        if (SingleSite.singleSite != null && SingleSite.singleSite.getStations() != null &&
                SingleSite.singleSite.getStations().get(0).getWeatherData() != null) {
            return SingleSite.singleSite.getStations().get(0).getWeatherData().get(position);
        } else
            return 0;
    }

    @Override
    public long getItemId(int position) {
        // There are no null checks here or in getView. Both rely on being asked only for positions
        // below getCount, which has already proved that the chain of objects exists.
        return SingleSite.singleSite.getStations().get(0).getWeatherData().get(position).getMvId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_values, parent, false);
        }

        TextView txt_valueName = (TextView) convertView.findViewById(R.id.valuename);
        TextView txt_value = (TextView) convertView.findViewById(R.id.value);
        TextView txt_valueUnit = (TextView) convertView.findViewById(R.id.valueUnit);
        txt_valueName.setText(SingleSite.singleSite.getStations().get(0).getWeatherData().get(position).getValueName());
        txt_value.setText(SingleSite.singleSite.getStations().get(0).getWeatherData().get(position).getValue());
        txt_valueUnit.setText(SingleSite.singleSite.getStations().get(0).getWeatherData().get(position).getValueUnit());

        return convertView;
    }

}
