/*
 * Shows the signed-in account's subscription and user details, and lets the user switch profile,
 * open a web page or log out. onCreateView binds the views and starts two independent Retrofit
 * requests, one for service data and one for user data. Each request sends a Bearer token built
 * from ApiUtils.KEY, and their callbacks fill separate sets of text views. A swipe-to-refresh
 * gesture repeats both requests through fetchTimelineAsync, and whichever response or failure
 * arrives first stops the refresh spinner.
 */
package com.braledor.fast_speed.Activities.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.braledor.fast_speed.Activities.ActivityProfilesList;
import com.braledor.fast_speed.CustomDialog.ExitDialog;
import com.braledor.fast_speed.Models.ServiceDataModel;
import com.braledor.fast_speed.Models.UserDataModel;
import com.braledor.fast_speed.NetworkService.APIService;
import com.braledor.fast_speed.NetworkService.ApiUtils;
import com.braledor.fast_speed.R;
import com.braledor.fast_speed.WebViewer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ProfileFragment extends Fragment {
    View mView;
    Button btn_logout, btn_profiles_list, btn_more;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Filled asynchronously: the expression status, online status, profile name, price, details
     * and expression date come from the service call; name, username, balance and both id views
     * come from the user call.
     */
    private TextView txt_expression_status, txt_profile_price, txt_profile_name, txt_profile_details, txt_expression_date,txt_online_status,txt_name, txt_username, txt_balance, txt_id, txt_id_main;
    private NotificationManagerCompat notificationManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_profile, container, false);
        // This is a second inflation of the same layout and is never returned or attached; the
        // callbacks use it only to reach Resources for the status strings.
        mView = inflater.inflate(R.layout.fragment_profile, container, false);
        txt_expression_status = root.findViewById(R.id.txt_expression_status);
        txt_profile_price = root.findViewById(R.id.txt_profile_price);
        txt_profile_name = root.findViewById(R.id.txt_profile_name);
        txt_profile_details = root.findViewById(R.id.txt_profile_details);
        txt_expression_date = root.findViewById(R.id.txt_expression_date);
        txt_online_status=root.findViewById(R.id.txt_online);
        txt_name=root.findViewById(R.id.txt_name);
        txt_username=root.findViewById(R.id.txt_username);
        swipeContainer = root.findViewById(R.id.swipeContainer);
        txt_id=root.findViewById(R.id.txt_id);
        txt_id_main=root.findViewById(R.id.txt_main_id);
        txt_balance=root.findViewById(R.id.txt_balance);
        btn_profiles_list = root.findViewById(R.id.btn_change_profile);
        btn_more = root.findViewById(R.id.btn_moreStatus);
        btn_logout = root.findViewById(R.id.btn_logout);

        // Both navigation buttons start an activity without waiting for a result.
        btn_profiles_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ActivityProfilesList.class));
            }
        });

        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), WebViewer.class));
            }
        });

        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout is left entirely to ExitDialog, which is created from the host activity
                // on each click.
                ExitDialog exitDialog = new ExitDialog(getActivity());
                exitDialog.logout();

            }
        });


        // These two calls are issued here and again by fetchTimelineAsync just below, so the first
        // display sends each request twice; whichever reply arrives last sets the views.
        getServiceData();
        getUserData();

        fetchTimelineAsync();
        // Pulling down reruns both requests; the spinner that the gesture starts is cleared in the
        // callbacks, not here.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchTimelineAsync();
            }
        });

        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        return root;
    }

    /**
     * Groups the two loads so that refresh and first display issue the same pair; they run in
     * parallel and neither waits for the other.
     */
    private void fetchTimelineAsync() {
        getServiceData();
        getUserData();
    }

    private void getServiceData() {

        // A new Retrofit instance and service proxy are built on every call, with Gson mapping the
        // JSON body onto ServiceDataModel.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        APIService service = retrofit.create(APIService.class);

        String token = "Bearer " + ApiUtils.KEY;
        Call<ServiceDataModel> call = service.getServiceData(token);
        call.enqueue(new Callback<ServiceDataModel>() {
            @Override
            public void onResponse(Call<ServiceDataModel> call, Response<ServiceDataModel> response) {
                // Callbacks can arrive after the fragment is detached; returning here avoids
                // getString and view access when the fragment has no host.
                if (!isAdded()) return;
                // Cleared before the success check so that an error status still stops the
                // spinner; the user call does the same, so the first reply ends the refresh.
                swipeContainer.setRefreshing(false);
                if (!response.isSuccessful()) {
                    return;
                }
                ServiceDataModel Smodel = response.body();
                // The boolean from getExpiration picks the label: true shows the active string,
                // false the expired one.
                if (Smodel.getData().getSubscriptionStatus().getExpiration()) {
                    txt_expression_status.setText(mView.getResources().getString(R.string.active));
                } else {
                    txt_expression_status.setText(getString(R.string.expired));
                }

                if(Smodel.getData().getSubscriptionStatus().getUptime()){
                    txt_online_status.setText(mView.getResources().getString(R.string.online));
                }else{
                    txt_online_status.setText(mView.getResources().getString(R.string.offline));
                }
                // A profile name equal to the four-character text "null" is shown as blank.
                if (Smodel.getData().getProfileName().equals("null")) {
                    txt_profile_name.setText("");
                } else {
                    txt_profile_name.setText(Smodel.getData().getProfileName());
                }

                // Price and currency are joined by a space, so a price of 50 shows as "50 "
                // followed by the pound string.
                txt_profile_price.setText(Smodel.getData().getPrice() + " " + getString(R.string.pound));
                txt_profile_details.setText(Smodel.getData().getDescription());
                // The expiration text is shown exactly as received, without parsing or formatting.
                txt_expression_date.setText(Smodel.getData().getExpiration());


            }

            @Override
            public void onFailure(Call<ServiceDataModel> call, Throwable t) {
                // A network or parsing failure leaves every view unchanged and only stops the
                // spinner.
                swipeContainer.setRefreshing(false);

            }
        });

    }
    
    /**
     * Built the same way as getServiceData but for the account endpoint, deserialised into
     * UserDataModel.
     */
    private void getUserData() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        APIService service = retrofit.create(APIService.class);

        String token = "Bearer " + ApiUtils.KEY;
        Call<UserDataModel> call = service.getUserData(token);

        call.enqueue(new Callback<UserDataModel>() {
            @Override
            public void onResponse(Call<UserDataModel> call, Response<UserDataModel> response) {
                if (!isAdded()) return;
                swipeContainer.setRefreshing(false);
                if (!response.isSuccessful()) {
                    return;
                }
                UserDataModel Umodel = response.body();
                txt_balance.setText(Umodel.getData().getBalance() + " " + getString(R.string.pound));
                txt_id.setText(String.valueOf(Umodel.getData().getId()));
                // The same id is written into two separate views.
                txt_id_main.setText(String.valueOf(Umodel.getData().getId()));
                txt_name.setText(Umodel.getData().getName());
                txt_username.setText(Umodel.getData().getUsername());

            }

            @Override
            public void onFailure(Call<UserDataModel> call, Throwable t) {
                swipeContainer.setRefreshing(false);

            }
        });
    }



}
