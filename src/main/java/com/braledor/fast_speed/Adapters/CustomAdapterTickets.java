package com.braledor.fast_speed.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.braledor.fast_speed.ChatItems.TicketsData;
import com.braledor.fast_speed.R;

import java.util.List;

/**
 * Ticket rows showing subject, creation date and an open or closed label.
 */
public class CustomAdapterTickets extends ArrayAdapter<TicketsData> {
    Context myContext;
    List<TicketsData> mydata;
    int resource;

    public CustomAdapterTickets(@NonNull Context context, int resource, List<TicketsData> data) {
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
        TicketsData current = mydata.get(position);
        TextView txt_subject = convertView.findViewById(R.id.txt_ticket_subject);
        TextView txt_date = convertView.findViewById(R.id.txt_ticket_date);
        TextView txt_state = convertView.findViewById(R.id.txt_ticket_state);
        txt_subject.setText(current.getSubject());
        txt_date.setText(current.getCreatedAt());
        // The null check comes first because comparing a null Long with 1L would throw on
        // unboxing. Only exactly 1 counts as closed, so null or any other number shows as open.
        boolean closed = current.getClosed() != null && current.getClosed() == 1L;
        txt_state.setText(closed ? R.string.ticket_closed : R.string.ticket_open);
        return convertView;
    }
}
