/*
 * Shows the subscriber's account dashboard. It loads service, user and dashboard data from the
 * REST API in parallel through Retrofit, fills the quota, balance, profile and status views, and
 * reloads on a swipe or a tap. It can also renew the current package from the balance: after the
 * user confirms, it builds a JSON body, passes it through a local page in a hidden WebView, polls
 * until ApiUtils.PAYLOAD is filled, then posts it. Results such as quotas, units, balance, ID and
 * EXPIRED go into public static fields, and ApiUtils.KEY is sent as the bearer token on every
 * authenticated call. On the BASE_URL_IN backend, a successful renewal fetches a fresh token
 * before the dashboard reloads.
 */
package com.braledor.fast_speed.Activities.Fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.kinda.alert.KAlertDialog;
import com.braledor.fast_speed.Activities.ActivityLogs;
import com.braledor.fast_speed.Activities.ActivityProfilesList;
import com.braledor.fast_speed.Activities.ChargeActivity;
import com.braledor.fast_speed.Activities.ExtensionsActivity;
import com.braledor.fast_speed.Activities.MainActivity;
import com.braledor.fast_speed.Activities.SplashScreen;
import com.braledor.fast_speed.Adapters.ViewPagerAdapter;
import com.braledor.fast_speed.CustomDialog.ViewDialog;
import com.braledor.fast_speed.CustomDialog.WarningDialog;
import com.braledor.fast_speed.Models.ChargeModel;
import com.braledor.fast_speed.Models.DashboardModel;
import com.braledor.fast_speed.Models.PayloadBody;
import com.braledor.fast_speed.Models.ServiceDataModel;
import com.braledor.fast_speed.Models.UserDataModel;
import com.braledor.fast_speed.Models.UserKeyModel;
import com.braledor.fast_speed.NetworkService.APIService;
import com.braledor.fast_speed.NetworkService.ApiUtils;
import com.braledor.fast_speed.NetworkService.JsonEncoder;
import com.braledor.fast_speed.NetworkService.WebAppInterface;
import com.braledor.fast_speed.NotificationReciver.MyFirebaseInstanceIDService;
import com.braledor.fast_speed.NotificationReciver.MyService;
import com.braledor.fast_speed.R;
import com.braledor.fast_speed.WebViewer;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainFragment extends Fragment {

    /**
     * Holds the last successful service response and stays null until the first one arrives.
     * charge_by_balance returns early while it is null, because the confirmation text reads the
     * profile name and price from it.
     */
    ServiceDataModel serviceModel;
    TextView txt_days, txt_package_size_name, txt_available_size_name, txt_sas_package, txt_profile_details, txt_profile_name, txt_available_package, txt_profile_price, txt_profile_balance;
    CardView btn_charge, btn_more, card_code;
    Button btn_extend;
    View view;
    /**
     * Both values end in megabytes after parsing. If a value is above 1024, getServiceData divides
     * it by 1024 again, so its unit must always be read from unitMe or unitSas.
     */
    public static double myquota, sasquota;
    /**
     * Set from the user-data response, so it keeps its previous value until that call succeeds.
     */
    public static long User_Blance;
    ProgressBar progressGega;
    WebView webView;
    JsonEncoder jsonEncoder;
    private SwipeRefreshLayout swipeContainer;
    /**
     * One map is reused for two request bodies: a uuid for renewal and username/password for a new
     * token. Each path clears it first so no keys from the other path leak into the JSON.
     */
    HashMap<String, String> playloadMap = new HashMap<>();
    /**
     * ID is the account id as text, set by getUserData. The QR card and the inbox intent read it,
     * so it is null until user data has loaded once.
     */
    public static String unitMe, unitSas, ID;
    KAlertDialog pDialog;
    CircleIndicator indicator;
    TextView txt_id;
    /**
     * Static, so the flag outlives this fragment instance. In this class it is only ever assigned
     * true.
     */
    public static boolean EXPIRED = false;
    LinearLayout lay_code;
    TextView txt_name, txt_online, txt_last_update;
    LinearLayout lay_refresh;
    ImageView img_online;
    ViewDialog dialog;
    WarningDialog warningDialog;
    ViewPager ultraViewPager;
    ImageView image_qr;
    /**
     * Rebuilt each time the QR panel is opened, because the ID may have changed since the last
     * time.
     */
    private Bitmap bitmap;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_main, container, false);
        txt_available_package = view.findViewById(R.id.txt_available_package);

        btn_charge = view.findViewById(R.id.btn_charge_main);
        btn_extend = view.findViewById(R.id.btn_extend_main);
        txt_profile_balance = view.findViewById(R.id.txt_profile_balance);
        txt_profile_price = view.findViewById(R.id.txt_profile_price);
        txt_profile_details = view.findViewById(R.id.txt_profile_details);
        swipeContainer = view.findViewById(R.id.swipeContainer);
        txt_profile_name = view.findViewById(R.id.txt_profile_name);
        txt_package_size_name = view.findViewById(R.id.txt_package_size_name);
        txt_available_size_name = view.findViewById(R.id.txt_available_size_name);
        txt_sas_package = view.findViewById(R.id.txt_sas_package);
        progressGega = view.findViewById(R.id.progress);
        txt_days = view.findViewById(R.id.txt_days);
        btn_more = view.findViewById(R.id.btn_moreData);

        txt_id = view.findViewById(R.id.txt_id);
        lay_code = view.findViewById(R.id.lay_code);
        txt_name = view.findViewById(R.id.txt_name);
        txt_online = view.findViewById(R.id.txt_online);
        img_online = view.findViewById(R.id.img_online);
        txt_last_update = view.findViewById(R.id.txt_last_update);

        lay_refresh = view.findViewById(R.id.lay112);
        webView = view.findViewById(R.id.web_encode);
        // JavaScript is needed because the asset page's key() function is run via a javascript:
        // URL. The object registered as "Android" is what that page's script can reach.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.addJavascriptInterface(new WebAppInterface(view.getContext()), "Android");


        dialog = new ViewDialog(getActivity());
        warningDialog = new WarningDialog(getActivity());
        ultraViewPager = view.findViewById(R.id.view_pager);
        // The pager hosts two child fragments, so it uses the child fragment manager. The
        // indicator is attached only after the adapter is set, so it can count both pages.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new ProgressGegaFragment());
        adapter.addFragment(new ProgressBalanceFragment());
        ultraViewPager.setAdapter(adapter);
        indicator = view.findViewById(R.id.indicator);
        indicator.setViewPager(ultraViewPager);
        image_qr = view.findViewById(R.id.image_qr);
        card_code = view.findViewById(R.id.card_code);

        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), WebViewer.class));
            }
        });

        btn_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainFragment.this.getContext(), ChargeActivity.class);
                startActivity(intent);
            }
        });
        btn_extend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renewal goes through a confirmation dialog first; nothing is sent until the user
                // taps confirm.
                charge_by_balance();
            }
        });
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A swipe already shows the spinner; the getServiceData and getDashboard callbacks
                // hide it again.
                fetchTimelineAsync();
            }
        });

        lay_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchTimelineAsync();
                // A programmatic reload does not start the spinner itself, so it is turned on by
                // hand to match a swipe.
                swipeContainer.setRefreshing(true);
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_red_light,
                android.R.color.holo_red_light,
                android.R.color.holo_red_light);
        view.findViewById(R.id.card_balance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ChargeActivity.class));
            }
        });
        view.findViewById(R.id.btn_add_balance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ChargeActivity.class));
            }
        });
        view.findViewById(R.id.card_gega).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ExtensionsActivity.class));
            }
        });
        view.findViewById(R.id.btn_change_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ActivityProfilesList.class));
            }
        });
        card_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the QR panel. The code is generated only on the transition to visible,
                // so hiding it costs nothing.
                if (lay_code.getVisibility() == View.VISIBLE)
                    lay_code.setVisibility(View.GONE);
                else {
                    lay_code.setVisibility(View.VISIBLE);
                    // Encodes the current account ID with "PHONE_TYPE" at a size of 400. If ID has
                    // not loaded yet, the encoder receives null.
                    QRGEncoder qrgEncoder = new QRGEncoder(ID, null, "PHONE_TYPE", 400);
                    // Getting QR-Code as Bitmap
                    bitmap = qrgEncoder.getBitmap();
                    image_qr.setImageBitmap(bitmap);
                }
            }
        });
        view.findViewById(R.id.card_inbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(view.getContext(), ActivityLogs.class);
                // Passes the account id so the logs screen knows which account to show; it is null
                // before user data has loaded.
                intent.putExtra("id", ID);
                startActivity(intent);
            }
        });
        // The first load happens as soon as the view exists. Later loads come from a swipe, the
        // refresh tap, or a finished renewal.
        fetchTimelineAsync();
        return view;
    }

    /**
     * Starts three independent asynchronous requests with no ordering between them, so their
     * callbacks may fill the views in any order. The service and dashboard callbacks both clear
     * the spinner, so whichever returns first hides it.
     */
    private void fetchTimelineAsync() {
        getServiceData();
        getUserData();
        getDashboard();
    }

    /**
     * Each call builds a new Retrofit instance from the current ApiUtils.BASE_URL and KEY. A token
     * replaced by post_the_data is therefore used by the very next fetch.
     */
    private void getDashboard() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiUtils.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        APIService apiService = retrofit.create(APIService.class);
        apiService.getDashboard("Bearer " + ApiUtils.KEY).enqueue(new Callback<DashboardModel>() {
            @Override
            public void onResponse(@NonNull Call<DashboardModel> call, @NonNull Response<DashboardModel> response) {
                swipeContainer.setRefreshing(false);
                // The last-update time is stamped when any response arrives, even a failed one,
                // for example "14 : 05 : 09" in 24-hour form. Locale.US keeps the digits Western.
                String formattedDate = new SimpleDateFormat("HH : mm : ss", Locale.US).format(new Date());
                txt_last_update.setText(formattedDate);
                if (!response.isSuccessful()) {
                    warningDialog.showDialog(response.message());
                    Toast.makeText(view.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                DashboardModel dashboardModel = response.body();
                // Only the remaining-days count is taken from this response; the value is set
                // directly as text.
                txt_days.setText(dashboardModel.getData().getRemainingDays());
            }

            @Override
            public void onFailure(@NonNull Call<DashboardModel> call, Throwable t) {
                swipeContainer.setRefreshing(false);
                // A network failure shows the exception message, while an HTTP error shows the
                // response message plus a toast.
                warningDialog.showDialog(t.getMessage());
            }
        });
    }

    private void getServiceData() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiUtils.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        APIService apiService = retrofit.create(APIService.class);
        apiService.getServiceData("Bearer " + ApiUtils.KEY).enqueue(new Callback<ServiceDataModel>() {
            @Override
            public void onResponse(@NonNull Call<ServiceDataModel> call, @NonNull Response<ServiceDataModel> response) {
                swipeContainer.setRefreshing(false);
                if (!response.isSuccessful()) {
                    warningDialog.showDialog(response.message());
                    return;
                }
                serviceModel = response.body();
                // If neither an rx+tx limit nor an rx limit is present, the used quota counts as
                // zero. The package size then comes from the traffic limit, or from the download
                // limit when there is no traffic limit.
                if (serviceModel.getData().getLimits().getRxtxBytes() == null && serviceModel.getData().getLimits().getRxBytes() == null) {
                    myquota = 0;
                    try {
                        // Wrapped in try because both limits can be absent. The exception is only
                        // printed, so sasquota keeps its previous value.
                        if (serviceModel.getData().getTrafficLimit() == null)
                            sasquota = serviceModel.getData().getDownload_limit() / (1024 * 1024);
                        else
                            sasquota = serviceModel.getData().getTrafficLimit() / (1024 * 1024);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The combined rx+tx figure wins over rx alone. Byte counts are divided by
                    // 1024*1024 to get megabytes, so 5368709120 bytes become 5120.
                    if (serviceModel.getData().getLimits().getRxtxBytes() == null)
                        myquota = serviceModel.getData().getLimits().getRxBytes() / (1024 * 1024);
                    else
                        myquota = serviceModel.getData().getLimits().getRxtxBytes() / (1024 * 1024);
                    if (serviceModel.getData().getTrafficLimit() == null)
                        sasquota = serviceModel.getData().getDownload_limit() / (1024 * 1024);
                    else
                        sasquota = serviceModel.getData().getTrafficLimit() / (1024 * 1024);
                }
                // The percentage is taken before any GB scaling below, so both operands are still
                // in megabytes. For example, 2048 MB used of 10240 MB gives a progress of 20.
                progressGega.setProgress((int) (myquota / sasquota * 100));
                unitMe = "";
                unitSas = "";
                // Above 1024 MB the value is shown in gigabytes. 5120 MB becomes 5 with the gb
                // string, while exactly 1024 stays as 1024 with mb.
                if (myquota > 1024) {
                    myquota = myquota / 1024;
                    unitMe = view.getResources().getString(R.string.gb);
                } else
                    unitMe = view.getResources().getString(R.string.mb);
                if (sasquota > 1024) {
                    sasquota = sasquota / 1024;
                    unitSas = view.getResources().getString(R.string.gb);
                } else
                    unitSas = view.getResources().getString(R.string.mb);

                txt_profile_price.setText(serviceModel.getData().getPrice() + " " + view.getResources().getString(R.string.pound));

                // Cuts the value to two decimals rather than rounding it: 5.678 gives
                // floor(567.8)/100 = 5.67.
                txt_available_package.setText(String.valueOf(Math.floor(myquota * 100) / 100));
                txt_available_size_name.setText(unitMe);
                txt_sas_package.setText(String.valueOf(Math.floor(sasquota * 100) / 100));
                txt_package_size_name.setText(unitSas);

                // Both an empty description and the literal text "null" clear the details view, so
                // a stringified null from the server is never shown.
                if (TextUtils.isEmpty(serviceModel.getData().getDescription()))
                    txt_profile_details.setText("");
                else {
                    if (serviceModel.getData().getDescription().equals("null"))
                        txt_profile_details.setText("");
                    else
                        txt_profile_details.setText(serviceModel.getData().getDescription());
                }
                txt_profile_name.setText(serviceModel.getData().getProfileName());
                // The online flag decides both the text and the dot drawable, so the two always
                // change together.
                if (serviceModel.getData().getStatus()) {
                    txt_online.setText(view.getResources().getString(R.string.online));
                    img_online.setImageDrawable(view.getResources().getDrawable(R.drawable.circle_online));
                } else {
                    txt_online.setText(view.getResources().getString(R.string.offline));
                    img_online.setImageDrawable(view.getResources().getDrawable(R.drawable.circle_offline));
                }

                // The subscription counts as expired if either the expiration check or the traffic
                // check is false.
                if (!serviceModel.getData().getSubscriptionStatus().getExpiration() || !serviceModel.getData().getSubscriptionStatus().getTraffic()) {
                    EXPIRED = true;
                }

            }

            @Override
            public void onFailure(@NonNull Call<ServiceDataModel> call, Throwable t) {
                swipeContainer.setRefreshing(false);
                warningDialog.showDialog(view.getResources().getString(R.string.err_to_connect));
            }
        });
    }

    private void getUserData() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiUtils.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        APIService apiService = retrofit.create(APIService.class);
        apiService.getUserData("Bearer " + ApiUtils.KEY).enqueue(new Callback<UserDataModel>() {
            @Override
            public void onResponse(@NonNull Call<UserDataModel> call, @NonNull Response<UserDataModel> response) {
                // Failures here only show a toast and do not stop the spinner; the other two
                // requests handle that.
                if (!response.isSuccessful()) {
                    Toast.makeText(view.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                UserDataModel userDataModel = response.body();
                User_Blance = userDataModel.getData().getBalance();
                txt_profile_balance.setText(userDataModel.getData().getBalance() + " " + view.getResources().getString(R.string.pound));
                // The username is saved under "mac" in the "data_fast" preferences only when
                // talking to the BASE_URL_IN backend. apply() writes it in the background.
                if (ApiUtils.BASE_URL.equals(ApiUtils.BASE_URL_IN)) {
                    SharedPreferences settings = view.getContext().getSharedPreferences("data_fast", 0);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("mac", userDataModel.getData().getUsername());
                    editor.apply();
                }

                txt_name.setText(userDataModel.getData().getName());
                // ID is set before the toolbar title and both services are restarted, because each
                // of those steps reads it.
                ID = String.valueOf(userDataModel.getData().getId());


                txt_id.setText(ID);
                // Reaches the toolbar through a static field on MainActivity, so this assumes that
                // activity has already set it.
                MainActivity.toolbar.setTitle(view.getResources().getString(R.string.acc_id) + " " + ID);
                MyFirebaseInstanceIDService.start_service_again(ID);
                MyService.start_service_again(ID);

            }

            // A failed user-data request is ignored, and the balance, name and ID keep their
            // earlier values.
            @Override
            public void onFailure(@NonNull Call<UserDataModel> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Renews the current package by paying from the balance. The dialog names the profile and
     * price taken from serviceModel, and the actual request begins only in the confirm handler.
     */
    private void charge_by_balance() {
        //the package is not known yet: nothing to renew
        if (serviceModel == null) return;
        new KAlertDialog(view.getContext(), KAlertDialog.WARNING_TYPE)
                .setTitleText(view.getResources().getString(R.string.are_you_sure))
                .setContentText(view.getResources().getString(R.string.do_you_want_to_renew) + serviceModel.getData().getProfileName() + view.getResources().getString(R.string.and_pay) + serviceModel.getData().getPrice() + "  " + view.getResources().getString(R.string.pound))
                .setConfirmText(view.getResources().getString(R.string.yes_iam_sure))
                .setCancelText(view.getResources().getString(R.string.no_thanks))
                .setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        // The confirmation dialog is closed before the non-cancelable progress
                        // dialog opens. That progress dialog stays up until post_the_data2 gets a
                        // response or a failure.
                        sDialog.dismissWithAnimation();
                        pDialog = new KAlertDialog(getContext(), KAlertDialog.PROGRESS_TYPE);
                        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        pDialog.setTitleText(getString(R.string.loading));
                        pDialog.setCancelable(false);
                        pDialog.show();
                        chargeNow2();
                    }
                })
                .show();


    }

    // function to generate a random string of length n
    private String generateRandomString(int n) {
        // chose a Character random from this String
        String AlphaNumericString = "abcdefghijklmnopqrstuvwxyz"
                + "abcdefghijklmnopqrstuvwxyz".toUpperCase()
                + "0123456789";
        // SecureRandom picks each character uniformly from 62 symbols: 26 lowercase, 26 uppercase
        // and 10 digits. A length of 10 therefore gives 62^10 possible strings.
        SecureRandom random = new SecureRandom();
        // Lengths below 1 are rejected, so an empty string is never returned.
        if (n < 1) throw new IllegalArgumentException();
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            // generate a random number between
            // 0 to AlphaNumericString variable length
            int index = random.nextInt(AlphaNumericString.length());

            // add Character one by one in end of sb
            char ch = AlphaNumericString
                    .charAt(index);
            System.out.format("%d\t:\t%c%n", index, ch);
            sb.append(ch);
        }
        System.out.println("aaaaaaaa" + sb.toString());
        return sb.toString();
    }
    /**
     * Renewal body: a fresh 10-character uuid goes into the shared map, which is encoded to JSON
     * before the WebView step reads it.
     */
    private void chargeNow2() {
        playloadMap.clear();
        playloadMap.put("uuid", generateRandomString(10));
        jsonEncoder = new JsonEncoder(playloadMap);
        getPlayload_and_post_Data2();

    }
    private void getPlayload_and_post_Data2() {
        // PAYLOAD is cleared first so the poll below cannot post a payload left over from an
        // earlier request.
        ApiUtils.PAYLOAD = null;
        webView.loadUrl("file:///android_asset/WWW/index2.html");
        // The client is set on each call. Once the page finishes loading, the JSON is passed to
        // the page's key() function and polling starts.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                String script = "javascript:key('" + jsonEncoder.getJson() + "')";
                webView.loadUrl(script);
                waitForPlayLoad2();
            }
        });
    }
    private void waitForPlayLoad2() {
        // The Handler is created on the calling thread, which is the main thread here, so the
        // runnable runs on the UI thread and may touch views.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Polling stops once the fragment has no view, so a closed screen does not keep
                // rescheduling itself.
                if (getView() == null) return;
                // Checks again every 1000 ms with no limit. The post happens on the first tick
                // where PAYLOAD is non-null.
                if (ApiUtils.PAYLOAD == null) {
                    Log.d("Repeat In Main Fragment", "to get Playload");
                    waitForPlayLoad2();
                } else {
                    post_the_data2();
                }
            }
        }, 1000);
    }
    private void post_the_data2() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiUtils.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        APIService apiService = retrofit.create(APIService.class);
        // The body carries whatever PAYLOAD holds at this moment. It is read once and not cleared
        // here.
        PayloadBody payloadBody = new PayloadBody(ApiUtils.PAYLOAD);
        apiService.charge_balance2(payloadBody,"Bearer " + ApiUtils.KEY).enqueue(new Callback<ChargeModel>() {
            @Override
            public void onResponse(@NonNull Call<ChargeModel> call, @NonNull Response<ChargeModel> response) {
                // The progress dialog is dismissed on every outcome, so it never stays on screen
                // after a result.
                pDialog.dismiss();
                if (!response.isSuccessful()) {
                    // Any HTTP error sends the user back to the splash screen and closes the host
                    // activity.
                    startActivity(new Intent(view.getContext(), SplashScreen.class));
                    getActivity().finish();
                    return;
                }
                ChargeModel chargeModel = response.body();
                // A successful HTTP response can still carry a non-200 status in its body; that
                // case is reported as insufficient balance.
                if (chargeModel.getStatus() == 200) {
                    new KAlertDialog(view.getContext(), KAlertDialog.SUCCESS_TYPE)
                            .setTitleText(view.getResources().getString(R.string.nice))
                            .setContentText(view.getResources().getString(R.string.successfull_balance_charge))
                            .show();
                    // On the BASE_URL_IN backend, a new token is fetched before reloading, and
                    // post_the_data calls fetchTimelineAsync once it has the key. Other backends
                    // reload right away with the current token.
                    if (ApiUtils.BASE_URL_IN.equals(ApiUtils.BASE_URL))
                        startGettingKeyAgain();
                    else
                        fetchTimelineAsync();
                } else {
                    new KAlertDialog(view.getContext(), KAlertDialog.ERROR_TYPE)
                            .setTitleText(view.getResources().getString(R.string.something_went_wrong))
                            .setContentText(view.getResources().getString(R.string.no_enough_balance))
                            .show();

                }
            }

            @Override
            public void onFailure(@NonNull Call<ChargeModel> call, @NonNull Throwable t) {
                pDialog.dismiss();
                new KAlertDialog(view.getContext(), KAlertDialog.ERROR_TYPE)
                        .setTitleText(view.getResources().getString(R.string.something_went_wrong))
                        .setContentText(view.getResources().getString(R.string.err_to_connect))
                        .show();
                // The message is wrapped with String.valueOf so a null message is logged as "null"
                // instead of causing an error.
                Log.d("Errorrr", String.valueOf(t.getMessage()));

            }
        });

    }
    /**
     * When the username looks like a hardware address, FAST_PASS is used as the password.
     * Otherwise the username itself is sent as the password.
     */
    private void startGettingKeyAgain() {
        if (validate(ApiUtils.USERNAME))
            getKey(ApiUtils.USERNAME, ApiUtils.FAST_PASS);
        else
            getKey(ApiUtils.USERNAME, ApiUtils.USERNAME);
    }
    /**
     * Credentials go through the same map, WebView and poll path as renewal, but the result is
     * posted to the key endpoint.
     */
    private void getKey(String username, String password) {
        playloadMap.clear();
        playloadMap.put("username", username);
        playloadMap.put("password", password);
        jsonEncoder = new JsonEncoder(playloadMap);
        getPlayload_and_post_Data();
    }
    private void getPlayload_and_post_Data() {
        // Reset for the same reason as in the renewal flow: the poll must wait for a payload made
        // from these credentials.
        ApiUtils.PAYLOAD = null;
        webView.loadUrl("file:///android_asset/WWW/index2.html");
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                String script = "javascript:key('" + jsonEncoder.getJson() + "')";
                webView.loadUrl(script);
                waitForPlayLoad();
            }
        });
    }
    /**
     * Works like waitForPlayLoad2, but ends in post_the_data so the payload is sent to the token
     * endpoint.
     */
    private void waitForPlayLoad() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (getView() == null) return;
                if (ApiUtils.PAYLOAD == null) {
                    Log.d("Repeat In Main Fragment", "to get Playload");
                    waitForPlayLoad();
                } else {
                    post_the_data();
                }
            }
        }, 1000);
    }
    private void post_the_data() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiUtils.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        APIService apiService = retrofit.create(APIService.class);
        PayloadBody payloadBody = new PayloadBody(ApiUtils.PAYLOAD);
        // This request is sent without an Authorization header, because its purpose is to obtain a
        // new one.
        apiService.getKey(payloadBody).enqueue(new Callback<UserKeyModel>() {
            @Override
            public void onResponse(@NonNull Call<UserKeyModel> call, @NonNull Response<UserKeyModel> response) {
                if (!response.isSuccessful()) {
                    startActivity(new Intent(view.getContext(), SplashScreen.class));
                    getActivity().finish();
                    return;
                }
                // The new token replaces ApiUtils.KEY for every later request. The reload that
                // follows therefore uses it.
                ApiUtils.KEY = response.body().getToken();
                fetchTimelineAsync();
            }

            @Override
            public void onFailure(@NonNull Call<UserKeyModel> call, @NonNull Throwable t) {
                // A failed token request also returns to the splash screen, since the other calls
                // need a valid key.
                startActivity(new Intent(view.getContext(), SplashScreen.class));
                getActivity().finish();
                Log.d("Errorrr", String.valueOf(t.getMessage()));
            }
        });
    }
    /**
     * Returns true only if the whole string is six pairs of hex digits joined by colons or
     * hyphens, for example "0A:1b:2C:3d:4E:5f". The ^ and $ anchors stop find() from matching just
     * part of a longer string.
     */
    public boolean validate(final String address){
        Pattern PATTERN = Pattern.compile(
                "^([a-fA-F0-9]{2}[:-]){5}[a-fA-F0-9]{2}$");

        return  PATTERN.matcher(address).find();
    }

}
