package com.midevo.paperplane.base;

import android.content.Intent;
import android.os.Bundle;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.TrackedActivity;
import com.midevo.paperplane.login_singup.SignUpC;

/**
 * Main screen after login. It keeps the intent it was last started with ("vid", "login",
 * "first_login"). A first WeChat login opens SignUpC in mode 1 so the user completes the profile
 * and may enter an invite code.
 */
public class NavActivity extends TrackedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav);
        if (getIntent().getBooleanExtra("first_login", false)) {
            SignUpC signUpC = new SignUpC();
            signUpC.setMode(1);
            signUpC.setUserInfo(MyApplication.getInstance().getUserInfo());
            signUpC.show(getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
