package com.braledor.fast_speed.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.braledor.fast_speed.Models.Datum;
import com.braledor.fast_speed.R;

import java.util.List;

/**
 * One row per Datum, showing its name and price.
 */
public class CustomAdapterProfiles extends ArrayAdapter<Datum> {
    Context myContext;
    List<Datum> mydata;
    int resource;

    public CustomAdapterProfiles(@NonNull Context context, int resource, List<Datum> data) {
        super(context, resource, data);
        myContext = context;
        mydata = data;
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(myContext).inflate(resource, parent, false);
        }
        Datum current = mydata.get(position);
        TextView txt_name = convertView.findViewById(R.id.txt_item_name);
        TextView txt_price = convertView.findViewById(R.id.txt_item_price);
        txt_name.setText(current.getName());
        // For example, a price of 200 shows as "200 " followed by the pound string. A null price
        // prints as "null".
        txt_price.setText(current.getPrice() + " " + myContext.getString(R.string.pound));
        return convertView;
    }
}
