/*
 * Lists saved username and password pairs in a non-cancelable dialog; tapping one copies both into
 * LoginActivity2's static text fields and closes the dialog, while the back button closes it with
 * nothing copied. Each showDialog call builds a new Dialog and adapter from the list it is given.
 */
package com.braledor.fast_speed.CustomDialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.braledor.fast_speed.Activities.LoginActivity2;
import com.braledor.fast_speed.Adapters.CustomAdapterUsers;
import com.braledor.fast_speed.Models.SavedUsersModel;
import com.braledor.fast_speed.R;

import java.util.ArrayList;

public class SavedUsersDialog {
    Activity activity;
    Dialog dialog;
    ListView listView;
    Button btn_back;
    ArrayList<SavedUsersModel> users_list=new ArrayList<>();

    public SavedUsersDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(final ArrayList<SavedUsersModel> users_list ) {
        dialog=new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_saved_users_dialog);
        listView=dialog.findViewById(R.id.list_users);
        btn_back=dialog.findViewById(R.id.btn_back);
        // The field is replaced by the passed list; the item click handler reads the final
        // parameter, which is the same list.
        this.users_list=users_list;
        CustomAdapterUsers adapterUsers=new CustomAdapterUsers(dialog.getContext(),R.layout.custom_user_item,users_list);
        listView.setAdapter(adapterUsers);


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list the adapter was built on, so the tapped row maps
                // to the matching entry.
                SavedUsersModel savedModel=new SavedUsersModel(users_list.get(position).getUsername(),users_list.get(position).getPassword());
                LoginActivity2.txt_user.setText(savedModel.getUsername());
                LoginActivity2.txt_pass.setText(savedModel.getPassword());
                dimiss();
            }
        });
        dialog.show();
    }

    /**
     * Must follow showDialog, which creates the dialog; a failure while dismissing is printed
     * rather than thrown.
     */
    public void dimiss(){
        try {
            dialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
