/*
 * Shows the user's support tickets and routes to the chat or new-ticket screens. onCreate sets up
 * the toolbar and starts an asynchronous Retrofit fetch of the ticket list, sending ApiUtils.KEY
 * as a bearer token. The response fills the list and installs the item click handler, so clicks
 * are handled only once there is data to index. An open ticket opens ChatActivity with its id, a
 * closed one only shows a toast, and both the chat and new-ticket paths finish this activity.
 */
package com.braledor.fast_speed.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.braledor.fast_speed.Adapters.CustomAdapterTickets;
import com.braledor.fast_speed.ChatItems.TicketsModel;
import com.braledor.fast_speed.CustomDialog.WarningDialog;
import com.braledor.fast_speed.NetworkService.APIService;
import com.braledor.fast_speed.NetworkService.ApiUtils;
import com.braledor.fast_speed.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TicketsActivity extends AppCompatActivity {

    ListView list_tickets;

    WarningDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickets);


        list_tickets = findViewById(R.id.list_tickets);
        dialog=new WarningDialog(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // An empty title keeps the toolbar from showing any title text.
        getSupportActionBar().setTitle("");

        getTicketsList();


        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TicketsActivity.this,NewTicketActivity.class));
                // Finishing removes this screen from the back stack, so leaving the new-ticket
                // screen does not return here.
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();


    }


    /*****************************************************************
     *
     *                      N E T W O R K   M E T H O D S
     *
     ******************************************************************/





    /*******************************************************
     *                     get tickets List
     */
    private void getTicketsList() {



        // This uses the default Gson converter, not the lenient one the fragments build, and the
        // instance is rebuilt on every fetch.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        APIService service = retrofit.create(APIService.class);

        Call<TicketsModel> call = service.getTicketList("Bearer " + ApiUtils.KEY);

        call.enqueue(new Callback<TicketsModel>() {
            @Override
            public void onResponse(Call<TicketsModel> call, Response<TicketsModel> response) {
                if (!response.isSuccessful()) {

                    // A non-2xx response shows the HTTP status message and leaves the list empty.
                    dialog.showDialog(getString(R.string.something_went_wrong),response.message());

                    return;
                }
                TicketsModel ticketsModel = response.body();
                CustomAdapterTickets adapterTickets=new CustomAdapterTickets(TicketsActivity.this,R.layout.custom_ticket_item,ticketsModel.getData());
                list_tickets.setAdapter(adapterTickets);

                list_tickets.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The click position indexes the same data list given to the adapter; a
                        // closed value of 1 blocks opening the ticket, and any other value counts
                        // as open.
                        if(ticketsModel.getData().get(i).getClosed()==1L){
                            Toast.makeText(TicketsActivity.this,R.string.closed_ticket,Toast.LENGTH_SHORT).show();
                        }else{
                            Intent intent=new Intent(TicketsActivity.this,ChatActivity.class);
                            // The id is passed as a string under the key ticket, and this activity
                            // finishes once the chat is started.
                            intent.putExtra("ticket",String.valueOf(ticketsModel.getData().get(i).getId()));
                            startActivity(intent);
                            finish();
                        }
                    }
                });



            }

            @Override
            public void onFailure(Call<TicketsModel> call, Throwable t) {

                // A transport failure shows only the generic connection error text, without the
                // exception's message.
                dialog.showDialog(getString(R.string.err_to_connect));

            }
        });
    }

    }
