package com.braledor.fast_speed.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.braledor.fast_speed.Models.SavedUsersModel;
import com.braledor.fast_speed.R;

import java.util.List;

/**
 * Rows that show only the username of each saved user.
 */
public class CustomAdapterUsers extends ArrayAdapter<SavedUsersModel> {
    int resource;

    public CustomAdapterUsers(@NonNull Context context, int resource, List<SavedUsersModel> data) {
        super(context, resource, data);
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused when given. Inflation happens only when the list has none.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        ((TextView) convertView.findViewById(R.id.txt_username)).setText(getItem(position).getUsername());
        return convertView;
    }
}
