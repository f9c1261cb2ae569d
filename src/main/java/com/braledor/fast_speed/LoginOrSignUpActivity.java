package com.braledor.fast_speed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.braledor.fast_speed.Activities.LoginActivity2;
import com.braledor.fast_speed.Activities.SignUpActivity;

public class LoginOrSignUpActivity extends AppCompatActivity {


    Button S_In,S_Up;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_or_sign_up);

        S_In=findViewById(R.id.btn_sign_in);
        S_Up=findViewById(R.id.btn_sign_up);

        S_In.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginOrSignUpActivity.this,LoginActivity2.class));
                // Finishing means Back from the next screen does not return here.
                finish();
            }
        });

        S_Up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginOrSignUpActivity.this, SignUpActivity.class));
                finish();
            }
        });

        // Check if there is data saved when login in sharedpreference
        // Start LoginActivity2 again because the app was closed without logging out.
        SharedPreferences sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        // The text "null" is the default, so a stored value of "null" counts as not saved.
        String username = sharedPreferences.getString("username", "null");
        String password = sharedPreferences.getString("Password", "null");
        // Only when both values are saved does this screen skip straight to LoginActivity2 and
        // close.
        if (!username.equals("null") && !password.equals("null")) {
            startActivity(new Intent(LoginOrSignUpActivity.this, LoginActivity2.class));
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        // System.exit ends the process, so the finish call after it is not reached.
        System.exit(-1);
        finish();
    }

}
