/*
 * Draws a circular indicator of the account balance measured against the subscription price.
 * onCreateView installs a static text adapter and starts the service-data request. That request's
 * success handler stores the price and only then requests user data, whose handler stores the
 * balance and sets the indicator's progress to balance out of price. The adapter reads the static
 * User_Blance and mview fields, so the label shows the most recently loaded balance.
 */
package com.braledor.fast_speed.Activities.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.braledor.fast_speed.Models.ServiceDataModel;
import com.braledor.fast_speed.Models.UserDataModel;
import com.braledor.fast_speed.NetworkService.APIService;
import com.braledor.fast_speed.NetworkService.ApiUtils;
import com.braledor.fast_speed.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ProgressBalanceFragment extends Fragment {

    CircularProgressIndicator indicator;
    ServiceDataModel serviceModel;
    UserDataModel userDataModel;
    /**
     * Price from the service call, used as the indicator maximum, so it must be stored before
     * getUserData runs.
     */
    long Service_Blance;
    /**
     * Static so that the static TIME_TEXT_ADAPTER can read it; written by the user-data callback.
     */
    public static long User_Blance;
    /**
     * A plain View over the application context, kept only so the static adapter can reach string
     * resources.
     */
    public static View mview;


    private static final CircularProgressIndicator.ProgressTextAdapter TIME_TEXT_ADAPTER = new CircularProgressIndicator.ProgressTextAdapter() {
        @Override
        public String formatText(double time) {
            // The double passed in is ignored; the label is the stored balance plus the pound
            // string, so a balance of 30 gives "30 " followed by that string.
            StringBuilder builder = new StringBuilder(String.valueOf(User_Blance));
            builder.append(" " + mview.getContext().getString(R.string.pound));

            return builder.toString();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_progress_balance, container, false);
        // Must be assigned before the indicator first draws its text, because formatText
        // dereferences mview.
        mview=new View(getContext().getApplicationContext());
        indicator = view.findViewById(R.id.circular_progress);
        indicator.setProgressTextAdapter(TIME_TEXT_ADAPTER);


        getServiceData();

        return view;
    }

    private void getServiceData() {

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
                if (!response.isSuccessful()) {
                    return;
                }
                serviceModel = response.body();
                Service_Blance = serviceModel.getData().getPrice();
                // Chained rather than run in parallel so that Service_Blance is already set when
                // the progress is applied.
                getUserData();

            }

            @Override
            public void onFailure(Call<ServiceDataModel> call, Throwable t) {
            }
        });

    }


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
                if (!response.isSuccessful()) {
                    return;
                }
                userDataModel = response.body();
                User_Blance = userDataModel.getData().getBalance();
                // Also publishes the username into the shared static ApiUtils.USERNAME.
                ApiUtils.USERNAME=userDataModel.getData().getUsername();
                // Balance is the current value and price the maximum; for example, a balance of 30
                // with a price of 60 fills half the ring.
                indicator.setProgress(User_Blance,Service_Blance);

            }

            @Override
            public void onFailure(Call<UserDataModel> call, Throwable t) {

            }
        });
    }

}
