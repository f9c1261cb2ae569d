/*
 * Shows the current month's daily data usage as a line chart and a list. On view creation it
 * builds a request map from the month and year and loads a local page in a JavaScript-enabled
 * WebView. Once the page loads, it passes the encoded map to the page's key function and then
 * polls the shared ApiUtils.PAYLOAD each second until that field is non-null. It then raises the
 * static DIALY_USAGE_PALOAD_FINISHED flag, which lets the payments fragment start its own round on
 * the same field, and posts the payload through Retrofit. The response's per-day byte totals
 * become chart points, and the days up to today are listed newest first.
 */
package com.braledor.fast_speed.Activities.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kinda.alert.KAlertDialog;
import com.braledor.fast_speed.Adapters.CustomAdapterDialyUsage;
import com.braledor.fast_speed.CustomDialog.WarningDialog;
import com.braledor.fast_speed.Models.DataForChart;
import com.braledor.fast_speed.Models.DialyUsageModel;
import com.braledor.fast_speed.Models.PayloadBody;
import com.braledor.fast_speed.NetworkService.APIService;
import com.braledor.fast_speed.NetworkService.ApiUtils;
import com.braledor.fast_speed.NetworkService.JsonEncoder;
import com.braledor.fast_speed.NetworkService.WebAppInterface;
import com.braledor.fast_speed.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DialyUsageFragment extends Fragment {

    String MONTH;
    String YEAR;

    WebView webView;
    JsonEncoder jsonEncoder;
    HashMap<String,String> playloadMap=new HashMap<>();
    LineChart lineChart;

    /**
     * Static, so it is shared by every instance of this fragment; each successful response clears
     * it and refills it with the rows shown in the list.
     */
    public static List<DataForChart> mydata=new ArrayList<>();

    /******************************************************
     *                  Visual  Elements
     */
    ListView listView;
    WarningDialog dialog;

    //context source for the web interface and the alert dialogs
    View mView;

    /**
     * Holds one chart point for every day the response returns, with the day number starting at 1
     * on x and gigabytes on y; it is cleared at the start of each response.
     */
    ArrayList<Entry> ARR_CHART=new ArrayList<>();

    //set once the daily usage payload is ready; the payments fragment waits for it
    public static boolean DIALY_USAGE_PALOAD_FINISHED;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //fragment layout


        View view=inflater.inflate(R.layout.fragment_dialy_usage, container, false);
        // This is a separate inflation from the returned view, so every findViewById lookup below
        // goes through view and not through mView.
        mView  = inflater.inflate(R.layout.fragment_dialy_usage, container, false);
        lineChart=view.findViewById(R.id.lineChart);

        /*******************************************************
         * WebView
          */
        webView= view.findViewById(R.id.webView);
        listView=view.findViewById(R.id.list_dialy_usage);
        dialog=new WarningDialog(getActivity());

        // JavaScript must be enabled for the javascript: URL injected after page load to run; the
        // interface object is exposed to page scripts under the name Android.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.addJavascriptInterface(new WebAppInterface(mView.getContext()), "Android");



        // Both formatters use Locale.US, so MONTH is two digits (for example 03) and YEAR is four;
        // both values go into the request map and into every list date.
        Date currentTime= new Date();
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy", Locale.US);
        SimpleDateFormat df3 = new SimpleDateFormat("MM", Locale.US);
         MONTH = df3.format(currentTime);
         YEAR = df2.format(currentTime);
        MONTH=replaceArabicNumbers(MONTH);
        YEAR=replaceArabicNumbers(YEAR);
        Log.d("Yeear",YEAR);






        //initialize json
                playloadMap.clear();
                // user_id carries the four-letter string "null", not a Java null.
                playloadMap.put("report_type","daily");
                playloadMap.put("month",MONTH);
                playloadMap.put("year",YEAR);
                playloadMap.put("user_id","null");
        //json Encoder
        jsonEncoder=new JsonEncoder(playloadMap);

                //prepare data and do things
                getPlayload_and_post_Data();










        /**************************
         *
         *              Make List view scrollable
         *
          */
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The parent is kept from intercepting touches from press to release, so the inner
                // list scrolls inside the outer scroll container; returning true consumes every
                // event after forwarding it to the ListView by hand.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle ListView touch events.
                v.onTouchEvent(event);
                return true;
            }
        });







        return view;
    }




    /*******************************************************************************************
     *
     *             1-         P R E P A R E         &         P O S T      J S O N      D A T A
     *
     *********************************************************************************************/
    private void getPlayload_and_post_Data() {

        //make PAYLOAD null to post again
        ApiUtils.PAYLOAD=null;

        // ApiUtils.PAYLOAD is cleared just before this line, so the poll waits for a fresh value
        // instead of reusing one from an earlier request; the page is reloaded on every call.
        webView.loadUrl("file:///android_asset/WWW/index2.html");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                // The key call runs only after onPageFinished, so the page's script is loaded when
                // the encoded JSON string is passed in as a quoted argument; polling starts right
                // after the call is injected.
                webView.loadUrl("javascript:key('" + jsonEncoder.getJson()
                        + "')");

                waitForPlayLoad();

            }
        });



    }

    /**
     * Handler() binds to the main looper here because this method is called from onPageFinished;
     * each miss schedules another check one second later, so it retries without limit until
     * PAYLOAD is set or the view is gone.
     */
    private void waitForPlayLoad() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ends the chain of retries once the fragment's view is destroyed, so nothing is
                // posted after the user leaves the screen.
                if (getView()==null) return;
                if (ApiUtils.PAYLOAD==null){
                    //recall the methode

                    Log.d("Repeat in DailyUsage","to get Playload");
                    waitForPlayLoad();
                }else{
                    Log.d("mPlayload",ApiUtils.PAYLOAD);

                    // The flag is raised before posting. post_the_data reads PAYLOAD synchronously
                    // within this same main-thread run, so the payments fragment, whose wait loop
                    // then clears PAYLOAD for its own request, cannot clear it before the daily
                    // request has been built.
                    DIALY_USAGE_PALOAD_FINISHED=true;

                    //prepare for post the data
                    post_the_data();





                }
            }
        }, 1000);
    }




    /****************************************************************************************
     *
     *                         POST        THE         DATA
     *
     ***************************************************************************************/
    private void post_the_data() {

        // Lenient Gson accepts loosely formed JSON in the response; a new Gson, Retrofit instance
        // and service are built on every post.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();




        Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(ApiUtils.BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build();

        APIService service = retrofit.create(APIService.class);

        // The body wraps the payload produced by the page, and ApiUtils.KEY is sent as a bearer
        // token in the authorization argument.
        Call<DialyUsageModel> call = service.getDialyUsage(  new PayloadBody( ApiUtils.PAYLOAD),"Bearer "+ApiUtils.KEY);

        call.enqueue(new Callback<DialyUsageModel>() {
            @Override
            public void onResponse(Call<DialyUsageModel> call, Response<DialyUsageModel> response) {
                // The response can arrive after the fragment is detached; getString would then
                // throw, so this guard drops late callbacks.
                if (!isAdded()) return;
                if(!response.isSuccessful()){
                    KAlertDialog dialog = new KAlertDialog(mView.getContext(), KAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(getString(R.string.something_went_wrong))
                            .setContentText(response.message())
                            .show();

                    return;
                }

                DialyUsageModel dialyUsageModel=response.body();


                //for bar and line chart
                ARR_CHART.clear();
                xAxisLabel.clear();


                mydata.clear();

                for (int i=0;i<dialyUsageModel.getData().getTotalReal().size();i++){
                    // x is the day number i+1, and y is bytes divided by 1073741824 (1024 cubed),
                    // which gives gigabytes; for example, 1610612736 bytes at i=0 becomes the
                    // point (1, 1.5).
                    ARR_CHART.add(new BarEntry((i+1 ),(float)(dialyUsageModel.getData().getTotalReal().get(i))/1073741824f));
                    xAxisLabel.add(i);
                   //convert the amount to GB with two decimals
                  float f=(float) (dialyUsageModel.getData().getTotalReal().get(i))/1073741824f;
                    DecimalFormat df2 = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                    String showMe = df2.format(f);
                    // The #.## pattern rounds to at most two decimals and drops trailing zeros,
                    // and Float.toString restores one decimal: 2147483648 bytes gives 2.0, which
                    // is formatted as 2 and comes back as 2.0, so the row reads 2.0 GB.
                    String UAMOUNT=Float.toString(Float.parseFloat(replaceArabicNumbers(showMe)));
                    // The day is not zero-padded, so index 4 gives 5, a slash, the two-digit
                    // month, a slash and the four-digit year.
                    String DATE= (i+1)+"/"+MONTH+"/"+YEAR;

                    // Today's day of month limits the list but not the chart: on day 5 only
                    // indexes 0 to 4 are listed, while the chart still gets a point for every day
                    // returned.
                    SimpleDateFormat formmC = new SimpleDateFormat("dd", Locale.US);
                    String day = formmC.format(new Date());

                    //to return only data until today
                    if(i+1<=Integer.parseInt(day)){
                        //for List of date amount
                        mydata.add(new DataForChart(UAMOUNT+" GB",DATE));}

                }



                //prepare the Chart and fill it with the data
                drowLineChart();


                /*******************************************************************
                 *
                 *                    Fill List
                 *
                  */

                Collections.reverse(mydata);
                // mydata was reversed just before this, so the adapter shows the latest day first,
                // while the chart keeps ascending day order.
                CustomAdapterDialyUsage dialyUsageAdapter=new CustomAdapterDialyUsage(mView.getContext(),R.layout.custom_dialy_usage_item,mydata);
                listView.setAdapter(dialyUsageAdapter);

            }

            @Override
            public void onFailure(Call<DialyUsageModel> call, Throwable t) {
                if (!isAdded()) return;
                KAlertDialog dialog = new KAlertDialog(mView.getContext(), KAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.something_went_wrong))
                        .setContentText(getString(R.string.err_to_connect))
                        .show();
                Log.d("Errorrr",String.valueOf(t.getMessage()));
            }
        });
    }


    /******************************************************************************************************
     *
     *                    Draw LINE Chart
     *
     *****************************************************************************************************/


    private ArrayList<Entry> dataValue2() {
        // Copying into a new list gives the data set its own list, so clearing ARR_CHART on the
        // next response does not empty a chart already drawn.
        ArrayList<Entry> dataVals = new ArrayList<Entry>();



        dataVals.addAll(ARR_CHART);
        return dataVals;
    }



    /**
     * Wraps the chart points in a single line data set, styles the set, axis, border, description
     * and legend, and installs the day/month x-axis formatter before assigning the data.
     */
    private void drowLineChart() {
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();


        LineDataSet lineDataSet1 = new LineDataSet(dataValue2(), getString(R.string.data_usage_upload_download));
        dataSets.add(lineDataSet1);

        LineData lineData = new LineData(dataSets);

        lineData.setValueTextSize(13);
        lineDataSet1.setLineWidth(4);
        lineDataSet1.setCircleRadius(5);
        lineData.setValueTextColor(getResources().getColor(R.color.black));

        lineDataSet1.setCircleHoleColor(getResources().getColor(R.color.green));

        lineData.setValueTextColor(getResources().getColor(R.color.black));
        lineDataSet1.setCircleHoleRadius(4);

        XAxis xAxis=lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(getResources().getColor(R.color.black));
//        for xAxis format
        xAxis.setValueFormatter(new MyAxisFormater());




        lineChart.setData(lineData);
        lineChart.createAccessibilityNodeInfo();
        lineChart.setDrawGridBackground(true);
        lineChart.setDrawBorders(true);
        lineChart.setBorderColor(getResources().getColor(R.color.black));
        lineChart.setGridBackgroundColor(getResources().getColor(R.color.white_drake));
        lineChart.setBorderWidth(2f);

        Description description = new Description();
        description.setText(getString(R.string.daily_usage));
        description.setTextColor(getResources().getColor(R.color.black));
        description.setTextSize(12f);
        lineChart.setDescription(description);


        Legend l=lineChart.getLegend();
        l.setEnabled(true);
        l.setTextSize(12f);
        l.setTextColor(getResources().getColor(R.color.black));



        // The chart redraws with the newly assigned data only after this invalidate call.
        lineChart.invalidate();
        Log.d("offf", "Finished Line Chart");


    }


   /*                  implemintation  of ValueFormatter to set the value of the X-Axies
  custome values*/

    ArrayList<Integer> xAxisLabel=new ArrayList<>();

    /**
     * Turns an x value into a day/month label, for example 3.0 becomes 3, a slash and the
     * two-digit month; the int cast drops any fraction, and the month is read from the clock at
     * format time, not from MONTH.
     */
    private class MyAxisFormater extends ValueFormatter {

        @Override
        public String getFormattedValue(float value) {
            // The result of the superclass call is discarded; only the returned string below is
            // used.
            super.getFormattedValue(value);

            return (int)value+"/"+new SimpleDateFormat("MM", Locale.US).format(new Date());
        }
    }


     /*************************************************
      *
      *                        Convert Arabic To English Number
      */

    String replaceArabicNumbers(String input){

        // Maps each Arabic-Indic digit to its ASCII digit and the Arabic decimal separator to a
        // period, leaving every other character unchanged, so that Float.parseFloat and
        // Integer.parseInt can read the result; none of these characters has a special meaning in
        // the regular expressions replaceAll takes.
        String str = input;
        str = str.replaceAll("٠", "0");
        str = str.replaceAll("١", "1");
        str = str.replaceAll("٢", "2");
        str = str.replaceAll("٣", "3");
        str = str.replaceAll("٤", "4");
        str = str.replaceAll("٥", "5");
        str = str.replaceAll("٦", "6");
        str = str.replaceAll("٧", "7");
        str = str.replaceAll("٨", "8");
        str = str.replaceAll("٩", "9");
        str=  str.replaceAll("٫", ".");

        return str;
    }



}
