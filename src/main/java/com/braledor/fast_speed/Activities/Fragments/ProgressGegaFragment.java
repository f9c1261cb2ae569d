/*
 * Displays subscription traffic as an arc percentage with a text label, converting byte counts
 * from the service response to megabytes and gigabytes. onCreateView binds both indicators,
 * creates the dialogs, stores the application context statically and starts one service-data
 * request. The callback derives myquota from the rxtx or rx byte limit and sasquota from the
 * traffic or download limit. It then sets the arc to their ratio and writes myquota with its unit
 * below the arc. The static fields are shared with the static text adapter, which formats the
 * indicator label from the values the last response left.
 */
package com.braledor.fast_speed.Activities.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.braledor.fast_speed.CustomDialog.ViewDialog;
import com.braledor.fast_speed.CustomDialog.WarningDialog;
import com.braledor.fast_speed.Models.ServiceDataModel;
import com.braledor.fast_speed.NetworkService.APIService;
import com.braledor.fast_speed.NetworkService.ApiUtils;
import com.braledor.fast_speed.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ProgressGegaFragment extends Fragment {
    CircularProgressIndicator indicator;
    ArcProgress arcProgress;
    ViewDialog dialog ;
    TextView txt_used;
    WarningDialog warningDialog;
    /**
     * Static so that TIME_TEXT_ADAPTER can read them; after a response, myquota holds megabytes
     * (or gigabytes once above 1024) and sasquota holds megabytes.
     */
    public static double myquota = 0, sasquota = 0, my_used_quota;
    public static String unitMe, unitSas;
    /**
     * The application context is stored statically so the adapter can resolve unit strings.
     */
    public static Context context;

    private final static CircularProgressIndicator.ProgressTextAdapter TIME_TEXT_ADAPTER = new CircularProgressIndicator.ProgressTextAdapter() {
        @Override
        public String formatText(double time) {
            StringBuilder builder = new StringBuilder();
            //copies, so that each redraw starts again from the fragment's values
            double myquota = ProgressGegaFragment.myquota, sasquota = ProgressGegaFragment.sasquota, my_used_quota = ProgressGegaFragment.my_used_quota;

            // When myquota exceeds sasquota, only myquota is printed; for example, 2560 against
            // 2048 gives 2560/1024 = 2.5, shown as "2.5" plus the gb string.
            if (myquota > sasquota) {
                if (myquota > 1024) {
                    myquota = myquota / 1024;
                    // Truncates rather than rounds to two decimals: 1.23789 becomes
                    // floor(123.789)/100 = 1.23.
                    myquota = (Math.floor(myquota * 100) / 100);
                    builder.append(myquota+" "+context.getResources().getString(R.string.gb));
                } else {
                    myquota = (Math.floor(myquota * 100) / 100);
                    builder.append(myquota+" "+context.getResources().getString(R.string.mb));
                }
            } else {
                // Otherwise each value is scaled to gigabytes on its own once above 1024 and shown
                // as used/limit, each followed by its own unit string.
                if (my_used_quota > 1024)
                    my_used_quota = my_used_quota / 1024;
                if (sasquota > 1024)
                    sasquota = sasquota / 1024;
                my_used_quota = (Math.floor(my_used_quota * 100) / 100);
                sasquota = (Math.floor(sasquota * 100) / 100);
                builder.append(my_used_quota + unitMe).append("/").append(sasquota + unitSas);
            }


            return builder.toString();

        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_progress_gega, container, false);
        indicator = view.findViewById(R.id.circular_progress);
        indicator.setProgressTextAdapter(TIME_TEXT_ADAPTER);
        txt_used = view.findViewById(R.id.txt_used_or_you_have);
        arcProgress = view.findViewById(R.id.arc_progress);
        dialog = new ViewDialog(getActivity());
        warningDialog = new WarningDialog(getActivity());
        // Set before the request so the adapter has a context as soon as the indicator draws.
        context = getContext().getApplicationContext();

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
                // Skips all work if the fragment has lost its host, since getString and the dialog
                // need one.
                if (!isAdded()) return;
                if (!response.isSuccessful()) {
                    // An unsuccessful HTTP status shows its reason phrase in the warning dialog
                    // and leaves the arc unchanged.
                    warningDialog.showDialog(response.message());
                    return;
                }
                ServiceDataModel sdmodel = response.body();

                // With neither byte limit present, usage counts as zero and only the limit is
                // read.
                if (sdmodel.getData().getLimits().getRxtxBytes() == null && sdmodel.getData().getLimits().getRxBytes() == null) {
                    myquota = 0;
                    // Any exception while reading the limit is printed, and sasquota keeps its
                    // previous value, which starts at 0.
                    try {
                        //get quota value from [getTrafficLimit] or [getDownload_limit]
                        if (sdmodel.getData().getTrafficLimit() == null) {
                            // Dividing by 1048576 (1024 × 1024) converts bytes to megabytes, so
                            // 2147483648 bytes becomes 2048.
                            sasquota = sdmodel.getData().getDownload_limit() / 1048576;
                        } else {
                            sasquota = sdmodel.getData().getTrafficLimit() / 1048576;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    //get quota value from [getRxBytes] or [getRxtxBytes]
                    if (sdmodel.getData().getLimits().getRxtxBytes() == null) {
                        // The rxtx value is preferred; rx bytes are used only when rxtx is null.
                        myquota = sdmodel.getData().getLimits().getRxBytes() / 1048576;
                    } else {
                        myquota = sdmodel.getData().getLimits().getRxtxBytes() / 1048576;
                    }
                    //get quota value from [getTrafficLimit] or [getDownload_limit]
                    if (sdmodel.getData().getTrafficLimit() == null) {
                        sasquota = sdmodel.getData().getDownload_limit() / 1048576;
                    } else {
                        sasquota = sdmodel.getData().getTrafficLimit() / 1048576;
                    }

                }


                Log.d("MyCotaaa", myquota + "");
                Log.d("MyCotaaa2", sasquota + "");
                // Percentage of the limit, so 512 of 2048 MB gives 25; a zero limit gives
                // infinity, clamped to 100, or, with zero usage, NaN, which the int cast turns
                // into 0.
                double progress = (myquota / sasquota) * 100;

                if (progress > 100) {
                    progress = 100;
                }
                arcProgress.setProgress((int) progress);
                // Scaling happens after the ratio is taken, so the percentage compares megabytes
                // with megabytes; above 1024 this also leaves the static myquota in gigabytes for
                // the adapter.
                if (myquota > 1024) {
                    myquota = myquota / 1024;
                    unitMe = getString(R.string.gb);
                } else {
                    unitMe = getString(R.string.mb);
                }
                myquota = (Math.floor(myquota * 100) / 100);
                // For example, 1536 MB becomes 1.5, and the label reads "1.5 " followed by the gb
                // string.
                arcProgress.setBottomText(myquota + " " + unitMe);


            }

            @Override
            public void onFailure(Call<ServiceDataModel> call, Throwable t) {
                if (!isAdded()) return;
                // Connection or parsing failures show a generic connection-error message instead.
                warningDialog.showDialog(getString(R.string.err_to_connect));

            }
        });


    }


}
