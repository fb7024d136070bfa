package com.midevo.paperplane.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.TrackedActivity;
import com.midevo.paperplane.cardvirus.HomeHolderFragment;
import com.midevo.paperplane.login_singup.SignUpC;
import com.midevo.paperplane.tabhot.HotVirusFragment;

/**
 * Main screen after login: the tabs home (HomeHolderFragment, the card feed), hot and account,
 * each created on its first visit and kept while another shows. It keeps the intent it was last
 * started with ("vid", "login", "first_login"). A first WeChat login opens SignUpC in mode 1 so
 * the user completes the profile and may enter an invite code.
 */
public class NavActivity extends TrackedActivity implements View.OnClickListener {

    private static final int[] TABS = {R.id.tab_home, R.id.tab_hot, R.id.tab_account};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav);
        for (int tab : TABS) {
            findViewById(tab).setOnClickListener(this);
        }
        showTab(R.id.tab_home);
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

    @Override
    public void onClick(View v) {
        showTab(v.getId());
    }

    private void showTab(int id) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int tab : TABS) {
            Fragment fragment = manager.findFragmentByTag("tab" + tab);
            findViewById(tab).setSelected(tab == id);
            if (tab != id && fragment != null) {
                transaction.hide(fragment);
            } else if (tab == id && fragment != null) {
                transaction.show(fragment);
            } else if (tab == id) {
                transaction.add(R.id.tab_content, createTab(id), "tab" + tab);
            }
        }
        transaction.commit();
    }

    private Fragment createTab(int id) {
        switch (id) {
            case R.id.tab_hot:
                return new HotVirusFragment();
            default:
                return new HomeHolderFragment();
        }
    }
}
