package com.braledor.fast_speed.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.braledor.fast_speed.Models.LogModel;
import com.braledor.fast_speed.R;

import java.util.List;

/**
 * Log rows. Arabic or English title and message are chosen by the "local" string resource.
 */
public class CustomAdapterLogs extends ArrayAdapter<LogModel> {
    Context myContext;
    List<LogModel> mydata;
    int resource;

    public CustomAdapterLogs(@NonNull Context context, int resource, List<LogModel> data) {
        super(context, resource, data);
        myContext = context;
        // Rows are read from this list directly by position rather than through getItem.
        mydata = data;
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(myContext).inflate(resource, parent, false);
        }
        LogModel current = mydata.get(position);
        TextView txt_title = convertView.findViewById(R.id.txt_log_title);
        TextView txt_message = convertView.findViewById(R.id.txt_log_message);
        TextView txt_time = convertView.findViewById(R.id.txt_log_time);
        // The resource value differs per locale. "ar" selects the Arabic texts, and any other
        // value the English ones. The time is shown unchanged either way.
        if (myContext.getString(R.string.local).equals("ar")) {
            txt_title.setText(current.getTitle_ar());
            txt_message.setText(current.getMessage_ar());
        } else {
            txt_title.setText(current.getTitle_en());
            txt_message.setText(current.getMessage_en());
        }
        txt_time.setText(current.getTime_sent());
        return convertView;
    }
}
