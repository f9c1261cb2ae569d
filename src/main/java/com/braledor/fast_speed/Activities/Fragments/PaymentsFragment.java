/*
 * Lists payments in the second tab. It polls every half second until the daily usage fragment
 * raises DialyUsageFragment.DIALY_USAGE_PALOAD_FINISHED, and then runs the same WebView round as
 * that fragment. In that round it clears the shared ApiUtils.PAYLOAD, loads the local page,
 * injects its own encoded request map and polls each second until the payload is set. It then
 * lowers the flag, posts the payload through Retrofit and fills the list from the response's data.
 * The flag makes the two fragments take turns on the single shared payload field.
 */
package com.braledor.fast_speed.Activities.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kinda.alert.KAlertDialog;
import com.braledor.fast_speed.Adapters.CustomAdapterPayments;
import com.braledor.fast_speed.Models.PayloadBody;
import com.braledor.fast_speed.Models.PaymentsDataModel;
import com.braledor.fast_speed.Models.PaymentsModel;
import com.braledor.fast_speed.NetworkService.APIService;
import com.braledor.fast_speed.NetworkService.ApiUtils;
import com.braledor.fast_speed.NetworkService.JsonEncoder;
import com.braledor.fast_speed.NetworkService.WebAppInterface;
import com.braledor.fast_speed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PaymentsFragment extends Fragment {

    WebView webView;
    JsonEncoder jsonEncoder;
    HashMap<String,String> playloadMap=new HashMap<>();

    ListView listView;
    /**
     * Replaced as a whole by the list from each successful response, not appended to.
     */
    List<PaymentsDataModel> listPayments=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         //fragment layout
        View view=inflater.inflate(R.layout.fragment_payments, container, false);

        webView= view.findViewById(R.id.webView);
        listView=view.findViewById(R.id.list_payments);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.addJavascriptInterface(new WebAppInterface(view.getContext()), "Android");



        //initialize json
        playloadMap.clear();
        // Every value is put in as a string, and the map is encoded once, here, before any waiting
        // starts.
        playloadMap.put("page", "1");
        playloadMap.put("count", "20");
        playloadMap.put("sortBy", "id");
        playloadMap.put("direction", "desc");

        //json Encoder
        jsonEncoder=new JsonEncoder(playloadMap);



        wait_for_DialyUsagePlayloadToFinish(view);

        return view;
    }

    /**
     * Both fragments use the single ApiUtils.PAYLOAD field, so this round must not clear it before
     * the daily fragment has posted. The check repeats every 500 ms without limit while this
     * fragment's view exists.
     */
    private void wait_for_DialyUsagePlayloadToFinish(View view) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView()==null) return;
                if (!DialyUsageFragment.DIALY_USAGE_PALOAD_FINISHED){

                    wait_for_DialyUsagePlayloadToFinish(view);
                }else {

                    getPlayload_and_post_Data(view);
                }

            }
        }, 500);

    }


    /*******************************************************************************************
     *
     *             1-         P R E P A R E         &         P O S T      J S O N      D A T A
     *
     *********************************************************************************************/
    private void getPlayload_and_post_Data(View view) {

        //make PAYLOAD null to post again
        ApiUtils.PAYLOAD=null;

        // As in the daily fragment, PAYLOAD is cleared just before this line, so the poll below
        // waits for a value produced for this request.
        webView.loadUrl("file:///android_asset/WWW/index2.html");

        webView.setWebViewClient(new WebViewClient() {
            // The callback's parameter is named view2, so view in this method still refers to the
            // fragment root, whose context the dialogs and the adapter use.
            @Override
            public void onPageFinished(WebView view2, String url) {

                webView.loadUrl("javascript:key('" + jsonEncoder.getJson()
                        + "')");

                waitForPlayLoad(view);

            }
        });



    }

    private void waitForPlayLoad(View view) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView()==null) return;
                if (ApiUtils.PAYLOAD==null){
                    //recall the methode

                    Log.d("Repeat in Payments","to get Playload");
                    waitForPlayLoad(view);
                }else{

                    // Lowering the flag here means a payments fragment created later waits for the
                    // next daily round instead of going ahead at once.
                    DialyUsageFragment.DIALY_USAGE_PALOAD_FINISHED=false;
                    post_the_data(view);





                }
            }
        }, 1000);
    }



    private void post_the_data(View view) {

        // Same lenient Gson as the daily request; Retrofit and the service are rebuilt on every
        // post.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();




        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        APIService service = retrofit.create(APIService.class);

        Call<PaymentsModel> call = service.getPayments(  new PayloadBody( ApiUtils.PAYLOAD),"Bearer "+ApiUtils.KEY);

        call.enqueue(new Callback<PaymentsModel>() {
            @Override
            public void onResponse(Call<PaymentsModel> call, Response<PaymentsModel> response) {
                // Drops callbacks that arrive after the fragment is detached, since getString and
                // the dialog would need an attached fragment.
                if (!isAdded()) return;
                if(!response.isSuccessful()){
                    KAlertDialog dialog = new KAlertDialog(view.getContext(), KAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(getString(R.string.something_went_wrong))
                            .setContentText(response.message())
                            .show();

                    return;
                }

                //model
                PaymentsModel paymentsModel=response.body();

                // The response's data list becomes the adapter's backing list directly.
                listPayments=paymentsModel.getData();

                CustomAdapterPayments payments=new CustomAdapterPayments(view.getContext(),R.layout.custom_payment_item,listPayments);
                listView.setAdapter(payments);

            }

            @Override
            public void onFailure(Call<PaymentsModel> call, Throwable t) {
                if (!isAdded()) return;
                KAlertDialog dialog = new KAlertDialog(view.getContext(), KAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.something_went_wrong))
                        .setContentText(getString(R.string.err_to_connect))
                        .show();
                Log.d("Errorrr",String.valueOf(t.getMessage()));

            }
        });
    }
}
