package com.braledor.fast_speed.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.braledor.fast_speed.Models.DataForChart;
import com.braledor.fast_speed.R;

import java.util.List;

/**
 * One row per DataForChart, showing its date and used amount.
 */
public class CustomAdapterDialyUsage extends ArrayAdapter<DataForChart> {
    int resource;

    public CustomAdapterDialyUsage(@NonNull Context context, int resource, List<DataForChart> data) {
        super(context, resource, data);
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused when the list supplies one. A new row is inflated only when
        // there is none.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        DataForChart current = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_date)).setText(current.getDate());
        ((TextView) convertView.findViewById(R.id.txt_amount)).setText(current.getUsedCota());
        return convertView;
    }
}
