/*
 * Renders a chat list row by row and picks a layout for each message. A message with manager
 * details gets the admin layout with its message and date views; one without gets the user layout.
 * Each row is inflated anew from the context given at construction, and the resource field only
 * records the layout chosen last.
 */
package com.braledor.fast_speed.ChatItems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.braledor.fast_speed.R;

import java.util.List;

public class CustomAdapterChat extends ArrayAdapter<Message> {
    Context myContext;
    List<Message> mydata;
    int resource;
    int admin_resource;
    int user_resource;
    public CustomAdapterChat(@NonNull Context context,List<Message> data,int res_admin , int res_user) {
        // The admin layout is passed to ArrayAdapter as its default resource, but getView picks
        // the layout itself for every row.
        super(context, res_admin, data);
        myContext=context;
        mydata=data;
        this.admin_resource = res_admin;
        this.user_resource = res_user;
    }


    @NonNull
    @Override
    public View getView(final int position, @NonNull View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater= LayoutInflater.from(myContext);
        final Message current=mydata.get(position);
        // A null manager detail marks a message from the user; any other value is shown as an
        // admin message.
        if (mydata.get(position).getManagerDetails() == null) {
            resource = user_resource;
            convertView = inflater.inflate(resource,null);
            TextView user_message = convertView.findViewById(R.id.txt_user_message);
            TextView txt_date = convertView.findViewById(R.id.txt_date_user);
            txt_date.setText(current.getCreatedAt());
            user_message.setText(current.getMessage());
        } else {
            resource = admin_resource;
            convertView = inflater.inflate(resource,null);
            TextView admin_message = convertView.findViewById(R.id.txt_admin_message);
            TextView txt_date = convertView.findViewById(R.id.txt_date_admin);
            txt_date.setText(current.getCreatedAt());
            admin_message.setText(current.getMessage());
        }

        return convertView;

    }
}
