/*
 * Shows the settings dialog. It displays the app version and cache size, toggles the transfer
 * sound, clears the cache, opens the agreement and rule dialogs, and logs out. The sound setting
 * lives in two places, the in-memory SoundConfig.SOUND_ON flag and the stored "sound" preference
 * (-1 for on, 0 for off), and the switch listener writes both. onCreateView binds the views first
 * and then fills them. onClick sends the five clickable views to their actions by id. Logout
 * passes through a confirm dialog, and only its positive button clears user state and goes to the
 * login screen.
 */
package com.midevo.paperplane.account;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.leancloud.chatkit.LCChatKit;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.customview.BeautifulConfirmDialog;
import com.midevo.paperplane.login.LoginActivity;
import com.midevo.paperplane.login_singup.AgreeMent;
import com.midevo.paperplane.utils.CacheUtils;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.PoemPreferences;
import com.midevo.paperplane.utils.SoundConfig;
import com.midevo.paperplane.utils.TrackingUtils;
import com.suke.widget.SwitchButton;

public class SettingFragment extends DialogFragment {
  @BindView(R.id.version)
  TextView version;
  @BindView(R.id.cache_size)
  TextView cacheSize;
  @BindView(R.id.sound)
  SwitchButton sound;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setStyle is called in onCreate because the dialog is built later, when the style and theme
    // are read.
    setStyle(STYLE_NORMAL, R.style.AppDialogTheme);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The layout is inflated with a null parent, so the root view's layout_* attributes are not
    // applied against any container.
    View rootView = inflater.inflate(R.layout.fragment_setting, null);
    // The version, cacheSize and sound fields stay null until this bind, so every use of them has
    // to come after it.
    ButterKnife.bind(this, rootView);
    // getVersionName returns "" when the lookup fails, and the label then ends with a bare "V".
    version.setText("版本号：V" + getVersionName());
    // If reading the cache size fails, the error is only logged and the text keeps its layout
    // default.
    try {
      cacheSize.setText(CacheUtils.getCacheSize(getContext().getCacheDir
          ()));
    } catch (Exception e) {
      e.printStackTrace();
    }
    // a stored value of -1 means the sound is switched on
    if (-1 == PoemPreferences.getInt(getContext(), "sound")) {
      sound.setChecked(true);
    } else {
      sound.setChecked(false);
    }

    // The listener is attached only after the initial setChecked, so any callback from that set-up
    // call never reaches this handler or rewrites the preference.
    sound.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Both the flag and the preference are updated: the flag takes effect at once and the
        // preference holds the choice for the next start.
        if (isChecked) {
          SoundConfig.SOUND_ON = true;
          PoemPreferences.saveInt(getContext(), "sound", -1);
        } else {
          // Only switching the sound off is tracked; switching it on sends no event.
          TrackingUtils.track(SettingFragment.this.getContext(),
              "PP-S158点击“设置页”-关闭传递音效", null);
          SoundConfig.SOUND_ON = false;
          PoemPreferences.saveInt(getContext(), "sound", 0);
        }
      }
    });
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @OnClick({R.id.backImageView, R.id.agree, R.id.clear_cache, R.id.rule, R.id.logout})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.backImageView:
        // dismissAllowingStateLoss lets the back button close the dialog even after the host has
        // saved its state, where a plain dismiss would throw.
        dismissAllowingStateLoss();
        break;
      case R.id.agree:
        new AgreeMent().show(getFragmentManager(), "");
        break;
      case R.id.rule:
        new RuleWebViewFragment().show(getFragmentManager(), "dialog");
        break;
      case R.id.clear_cache:
        TrackingUtils.track(SettingFragment.this.getContext(),
            "PP-S157点击“设置页”-清除缓存数据", null);
        CommonUtils.showToast(getContext(), "清理中...");
        // The size is not read when clearing finishes; it is read again 1500 ms later on the UI
        // thread through the view's postDelayed.
        CacheUtils.clearAllCache(getContext());
        version.postDelayed(new Runnable() {
          @Override
          public void run() {
            // isAdded skips the update if the dialog was closed during the delay, when getContext
            // would be null.
            if (isAdded()) {
              CommonUtils.showToast(getContext(), "缓存清理完毕");
              try {
                cacheSize.setText(CacheUtils.getCacheSize(getContext().getCacheDir
                    ()));
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        }, 1500);
        break;
      case R.id.logout:
        showLogoutDialog();
        break;
    }
  }

  private void showLogoutDialog() {
    TrackingUtils.track(getContext(), "PP-S036点击“退出登录”", null);
    final BeautifulConfirmDialog dialog = new BeautifulConfirmDialog
        (getContext());
    dialog.setCancelTxt("取消");
    dialog.setConfirTxt("退出登录");
    dialog.setTitleTxt("要退出当前账号吗？");
    dialog.setClick(new BeautifulConfirmDialog.ButtonClick() {
      @Override
      public void onPositive() {
        dialog.dismiss();
        // Logout order: drop the saved and in-memory user and token, open login and finish this
        // activity, then close the chat client.
        MyApplication.getInstance().saveLastUser(null);
        MyApplication.getInstance().setUserInfo(null);
        MyApplication.getInstance().setToken("");
        // The stored token is blanked too, so the next start does not restore the session.
        PoemPreferences.saveString(getContext(),
            "token", "");
        Intent intent = new Intent(getActivity(),
            LoginActivity.class);
        getActivity().startActivity(intent);
        // Finishing the host activity also removes this dialog along with it.
        getActivity().finish();
        // close the chat client if a user is still connected
        if (!TextUtils.isEmpty(LCChatKit.getInstance
            ().getCurrentUserId())) {
          // The close callback ignores both the client and the error, so a failed close goes
          // unreported.
          LCChatKit.getInstance
              ().close(new AVIMClientCallback
                  () {
                @Override
                public void done(AVIMClient
                                     avimClient, AVIMException e) {
                }
              });
        }
      }

      @Override
      public void onNavitive() {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  /**
   * Reads the versionName of this app's own package. Any exception, including one from a null
   * getActivity, is logged and gives "".
   */
  public String getVersionName() {
    String versionName;
    try {
      PackageManager packageManager = getActivity()
          .getPackageManager();
      PackageInfo packInfo = packageManager.getPackageInfo
          (getActivity().getPackageName(), 0);
      versionName = packInfo.versionName;
    } catch (Exception e) {
      e.printStackTrace();
      versionName = "";
    }
    return versionName;
  }
}
