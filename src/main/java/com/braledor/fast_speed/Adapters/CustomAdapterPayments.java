package com.braledor.fast_speed.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.braledor.fast_speed.Models.PaymentsDataModel;
import com.braledor.fast_speed.R;

import java.util.List;

/**
 * Payment rows showing type, amount with the currency word, and creation date.
 */
public class CustomAdapterPayments extends ArrayAdapter<PaymentsDataModel> {
    int resource;

    public CustomAdapterPayments(@NonNull Context context, int resource, List<PaymentsDataModel> data) {
        super(context, resource, data);
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused when given. Inflation happens only when there is none.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        PaymentsDataModel current = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_type)).setText(current.getType());
        ((TextView) convertView.findViewById(R.id.txt_amount)).setText(current.getAmount() + " " + getContext().getString(R.string.pound));
        ((TextView) convertView.findViewById(R.id.txt_date)).setText(current.getCreatedAt());
        return convertView;
    }
}
