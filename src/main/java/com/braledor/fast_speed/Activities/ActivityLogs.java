package com.braledor.fast_speed.Activities;

import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.braledor.fast_speed.Adapters.CustomAdapterLogs;
import com.braledor.fast_speed.Models.LogModel;
import com.braledor.fast_speed.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ActivityLogs extends AppCompatActivity {

    ListView listView;
    List<LogModel> list_models;
    FirebaseDatabase database;
    DatabaseReference myRef ;
    ValueEventListener listener;
    String ID;
    Date date1 ,date2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logs);
        listView =findViewById(R.id.list_data);
        ID = getIntent().getStringExtra("id");
        list_models = new ArrayList<>();

        //// Listen for the log messages of this id
        database = FirebaseDatabase.getInstance();
        // Dots in the package name become underscores because Firebase keys may not contain '.'.
        myRef = database.getReference("messages").child(getPackageName().replace(".","_")).child(ID);
        listener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Each change delivers the whole node again, so the list is rebuilt from scratch;
                // without clearing, every entry would repeat.
                list_models.clear();
                for(DataSnapshot postSnapshot: snapshot.getChildren()){
                    LogModel log = postSnapshot.getValue(LogModel.class);
                    list_models.add(log);
                }
                try{
                    Collections.sort(list_models, new Comparator<LogModel>() {
                        @Override
                        public int compare(LogModel s1, LogModel s2) {
                            try {
                                // Times must match yyyy-MM-dd HH:mm:ss; a null time throws
                                // NullPointerException, which is caught below with the parse
                                // error.
                                date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s1.getTime_sent());
                                date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s2.getTime_sent());
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                                //a time that can't be read: order by its text
                                return String.valueOf(s1.getTime_sent()).compareTo(String.valueOf(s2.getTime_sent()));
                            }
                            return date1.compareTo(date2); }});
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The sort is ascending by time, so reversing puts the newest message first.
                Collections.reverse(list_models);
                CustomAdapterLogs adapter = new CustomAdapterLogs(ActivityLogs.this, R.layout.custom_log_item, list_models);
                listView.setAdapter(adapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Without removing the listener, later changes would call back into this finished activity
        // and its views.
        myRef.removeEventListener(listener);
        super.onDestroy();
    }
}
