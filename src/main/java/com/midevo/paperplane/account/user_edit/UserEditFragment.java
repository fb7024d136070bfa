/*
 * Shows the signed-in user's profile in a dialog and lets the user change avatar, nickname and
 * password, bind a phone or WeChat, unbind WeChat, or log out. onCreateView binds the views,
 * creates a presenter for this view and calls its onComplete. It then subscribes to the app bus so
 * the binding labels refresh when an account provider is posted. Edits go to the presenter through
 * saveNickname, unbindWechat and uploadAvatar, and results come back through showError and
 * onProfileUpdated. The avatar path runs from a picker popup through the camera or gallery and a
 * crop step in onActivityResult before uploading.
 */
package com.midevo.paperplane.account.user_edit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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
import com.midevo.paperplane.account.bindPhone.BindPhoneA;
import com.midevo.paperplane.customview.BeautifulConfirmDialog;
import com.midevo.paperplane.customview.BeautifulInputDialog;
import com.midevo.paperplane.login.LoginActivity;
import com.midevo.paperplane.network.model.AccountProvider;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.ImageLoader;
import com.midevo.paperplane.utils.PhotoPickerHelper;
import com.midevo.paperplane.utils.PoemPreferences;
import com.midevo.paperplane.utils.RxBus;
import com.midevo.paperplane.utils.TrackingUtils;
import com.midevo.paperplane.widget.PopUpPickFragment;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserEditFragment extends DialogFragment implements UserEditContract.UserEditView {

    /**
     * Created in onCreateView with this fragment as its view; every edit action goes through it.
     */
    private UserEditContract.UserEditPresenter presenter;

    @BindView(R.id.userAvatarImage)
    RoundedImageView userAvatarImage;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.bind_phone)
    RelativeLayout bindPhone;
    @BindView(R.id.bind_wechat)
    RelativeLayout bindWechat;
    @BindView(R.id.change_passwordd)
    RelativeLayout changePasswordd;
    @BindView(R.id.change_password_line)
    View changePasswordLine;
    /**
     * Created in initViews and used by the avatar popup's buttons and by onActivityResult, so
     * initViews must have run before either is reached.
     */
    private PhotoPickerHelper imagePicker;

    /**
     * Kept so onProfileUpdated can close the nickname dialog; null until the nickname editor is
     * first opened.
     */
    private BeautifulInputDialog inputDialog;
    /**
     * Holds the bus subscription, which onDestroy releases and clears.
     */
    private Subscription subscription = null;
    @BindView(R.id.phone_bind_status)
    TextView phoneBindStatus;
    @BindView(R.id.phone_wechat_status)
    TextView phoneWechatStatus;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_info_edit, null);

        ButterKnife.bind(this, root);

        // Created only after binding, because initViews and the other view callbacks write to the
        // bound fields.
        presenter = new UserEditPresenterImpl(this);
        presenter.onComplete();

        // Refresh the binding labels whenever an account provider is posted on the bus
        subscription = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Only AccountProvider events count. Their content is ignored and both
                        // labels are recomputed from the current user info, so any provider event
                        // refreshes both rows.
                        if (o instanceof AccountProvider) {
                            if (hasPhoneBinding()) {
                                phoneBindStatus.setText("已绑定");


                            } else {
                                phoneBindStatus.setText("未绑定");
                            }
                            if (hasWechatBinding()) {
                                phoneWechatStatus.setText("已绑定");
                            } else {
                                phoneWechatStatus.setText("未绑定");
                            }
                        }
                    }
                });

        return root;
    }

    @Override
    public void onDestroy() {
        // Stops the bus subscription so later provider events no longer reach this fragment's
        // views; nulling it keeps a repeated call from unsubscribing twice.
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }


    @OnClick({R.id.backImageView, R.id.add_avatar, R.id.userAvatar, R.id.name_wrap, R.id.change_passwordd, R.id.bind_phone, R.id.bind_wechat, R.id.logout})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.backImageView:
                dismiss();
                break;

            case R.id.add_avatar:
                TrackingUtils.track(getContext(),"PP-S091点击更换头像",null);
                showAvatarPicker();
                break;

            case R.id.userAvatar:
                showAvatarPicker();
                break;

            case R.id.name_wrap:
                TrackingUtils.track(getContext(),"PP-S092点击“修改昵称”",null);
                showNameEditDialog();
                break;

            case R.id.change_passwordd:
                ModifyPassWordFragment fragment = new ModifyPassWordFragment();
                fragment.show(getFragmentManager(), "dialog");
                break;

            case R.id.bind_phone:
                TrackingUtils.track(getContext(),"PP-S093点击“绑定手机”",null);
                BindPhoneA bindPhoneFragment = new BindPhoneA();
                bindPhoneFragment.show(getFragmentManager(), "dialog");
                break;

            case R.id.bind_wechat:
                TrackingUtils.track(getContext(),"PP-S094点击“绑定微信”",null);
                // If WeChat is already bound, tapping offers unbinding. Otherwise a WeChat
                // authorization request for the user-info scope is sent through the app's WeChat
                // API, and the SDK delivers its reply outside this fragment with the transaction
                // tag echoed back.
                if (hasWechatBinding()) {
                    showUnbindWechatDialog();
                } else {
                    SendAuth.Req req=new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "get_code";
                    req.transaction = "paper_bind";
                    MyApplication.getInstance().getWxApi().sendReq(req);

                }
                break;

            case R.id.logout:
                showLogoutDialog();
                break;
        }
    }

    /**
     * Users whose first login value is 'weixin' get a single button and a title saying unbinding
     * is not possible. Others get cancel and unbind buttons, where the positive button asks the
     * presenter to unbind.
     */
    private void showUnbindWechatDialog() {
        final BeautifulConfirmDialog dialog = new BeautifulConfirmDialog(getContext());
        dialog.setType(1);

        dialog.setMsgTxt("微信号："+MyApplication.getInstance().getUserInfo().getNickname());

        // Accounts first created through WeChat cannot unbind it
        if (MyApplication.getInstance().getUserInfo().getFirstloginway()!=null&&MyApplication.getInstance().getUserInfo().getFirstloginway().equals("weixin")){
            dialog.setTitleTxt("使用微信登录的用户无法解绑");
            dialog.setOneBtn(true);
            dialog.setCancelTxt("OK");
        }else {
            dialog.setTitleTxt("需要解除绑定的微信号吗？");
            dialog.setCancelTxt("取消");
            dialog.setConfirTxt("解除绑定");
        }

        dialog.setClick(new BeautifulConfirmDialog.ButtonClick() {
            @Override
            public void onPositive() {
                presenter.unbindWechat();
                dialog.dismiss();
            }

            @Override
            public void onNavitive() {
                dialog.dismiss();
            }
        });
        dialog.show();

    }



    /**
     * Offers two actions in list order, camera first and then gallery. Each calls the picker
     * created in initViews, and the chosen image comes back through onActivityResult.
     */
    private void showAvatarPicker() {
        PopUpPickFragment fragment = new PopUpPickFragment();
        List<View.OnClickListener> listeners = new ArrayList<>();
        View.OnClickListener cameraListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.openCamera();
            }
        };
        View.OnClickListener albumListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.openGallery();
            }
        };
        listeners.add(cameraListener);
        listeners.add(albumListener);
        fragment.setListeners(listeners);
        fragment.show(getFragmentManager(), "dialog");
    }

    /**
     * The label shows the new nickname as soon as Save is tapped, before the server answers. The
     * dialog stays open until onProfileUpdated dismisses it and rewrites the label from the stored
     * user info.
     */
    private void showNameEditDialog() {
        inputDialog = new BeautifulInputDialog(getContext());
        inputDialog.setSaveClick(new BeautifulInputDialog.SaveClick() {
            @Override
            public void onSave(String nickName) {
                presenter.saveNickname(nickName);
                userName.setText(nickName);
            }
        });
        inputDialog.show();
    }


    /**
     * Confirming runs the same steps as after a password change. It clears the saved user, cached
     * info and token, blanks the stored 'token' value, opens the login screen and finishes the
     * host activity. Finally it closes the chat client if chat has a user.
     */
    private void showLogoutDialog() {
        TrackingUtils.track(getContext(),"PP-S036点击“退出登录”",null);
        final BeautifulConfirmDialog dialog = new BeautifulConfirmDialog(getContext());
        dialog.setCancelTxt("取消");
        dialog.setConfirTxt("退出登录");
        dialog.setTitleTxt("要退出当前账号吗？");
        dialog.setClick(new BeautifulConfirmDialog.ButtonClick() {
            @Override
            public void onPositive() {
                dialog.dismiss();

                MyApplication.getInstance().saveLastUser(null);
                MyApplication.getInstance().setUserInfo(null);
                MyApplication.getInstance().setToken("");

                PoemPreferences.saveString(getContext(), "token", "");

                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
                if (!TextUtils.isEmpty(LCChatKit.getInstance().getCurrentUserId())) {
                    LCChatKit.getInstance().close(new AVIMClientCallback() {

                        @Override
                        public void done(AVIMClient avimClient, AVIMException e) {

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

    @Override
    public void showError(String message) {
        CommonUtils.showToast(getContext(), message);
    }

    /**
     * Routes the picker's activity launches through this fragment, so their results arrive in this
     * fragment's onActivityResult. It then fills the name, binding labels, version and avatar from
     * the current user info.
     */
    @Override
    public void initViews() {

        imagePicker = new PhotoPickerHelper(getContext());
        imagePicker.setShowCamera(false);
        imagePicker.setListener(new PhotoPickerHelper.ActivityStarter() {
            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                UserEditFragment.this.startActivityForResult(intent, requestCode);
            }
        });

        userName.setText(MyApplication.getInstance().getUserInfo().getNickname());

        if (hasPhoneBinding()) {
            phoneBindStatus.setText("已绑定");
            // A bound phone disables its row so the bind dialog cannot be opened again. The WeChat
            // row stays enabled because tapping it is how unbinding starts.
            bindPhone.setEnabled(false);

        } else {
            phoneBindStatus.setText("未绑定");
        }
        if (hasWechatBinding()) {
            phoneWechatStatus.setText("已绑定");
        } else {
            phoneWechatStatus.setText("未绑定");
        }

        version.setText("版本号：V" + getVersionName());

        ImageLoader.loadImage(getContext(), MyApplication.getInstance().getUserInfo().getHeadimgurl(),
                userAvatarImage);

        // The change-password row and its divider are made visible only when the user has a
        // password or first signed in by mobile number; otherwise they keep the layout's
        // visibility.
        if (MyApplication.getInstance().getUserInfo().isHasPassword()||(
                MyApplication.getInstance().getUserInfo().getFirstloginway()!=null&&MyApplication.getInstance().getUserInfo().getFirstloginway().equals("mobile_number")
        )) {
            changePasswordd.setVisibility(View.VISIBLE);
            changePasswordLine.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reads the app's versionName from the package manager. On any failure it prints the stack
     * trace and returns an empty string, so only the version prefix shows.
     */
    public String getVersionName() {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = getActivity().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * True when any identity's provider is 'mobile_number', whatever its number field holds; a
     * null identity list gives false. A signed-in user is required, since a null user info would
     * throw.
     */
    private boolean hasPhoneBinding() {
        boolean has = false;
        Userinfo userinfo = MyApplication.getInstance().getUserInfo();
        List<AccountProvider> identities = userinfo.getIdentities();
        if (identities != null) {
            for (AccountProvider provider : identities) {
                if (provider.getProvider().equals("mobile_number")) {
                    has = true;
                }
            }
        }

        return has;
    }

    /**
     * Same scan as hasPhoneBinding, matching the provider string 'weChat'.
     */
    private boolean hasWechatBinding() {
        boolean has = false;
        Userinfo userinfo = MyApplication.getInstance().getUserInfo();
        List<AccountProvider> identities = userinfo.getIdentities();
        if (identities != null) {
            for (AccountProvider provider : identities) {
                if (provider.getProvider().equals("weChat")) {
                    has = true;
                }
            }
        }

        return has;
    }


    /**
     * Called after a profile save. Closes the nickname dialog if one was opened, shows a toast,
     * then reloads name and avatar from the current user info.
     */
    @Override
    public void onProfileUpdated() {
        if (inputDialog != null) {
            inputDialog.dismiss();
        }

        CommonUtils.showToast(getContext(), "保存成功");
        userName.setText(MyApplication.getInstance().getUserInfo().getNickname());

        ImageLoader.loadImage(getContext(), MyApplication.getInstance().getUserInfo().getHeadimgurl(),
                userAvatarImage);

    }

    @Override
    public void onResult(UserEditContract.UserEditPresenter presenter) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PhotoPickerHelper.IMAGE_REQUEST_CODE && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                List<String> photos = data
                        .getStringArrayListExtra("SELECTED_PHOTOS");
                String photo = photos.get(0);
                Uri uri = Uri.fromFile(new File(photo));
                imagePicker.cropImage(uri);
            }
        } else if (requestCode == PhotoPickerHelper.CAMERA_REQUEST_CODE && Activity.RESULT_OK == resultCode) {
            String cameraPath = imagePicker.getCameraImagePath();
            Uri uri = Uri.fromFile(new File(cameraPath));
            imagePicker.cropImage(uri);
        } else if (requestCode == PhotoPickerHelper.RESULT_REQUEST_CODE && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                Bitmap userBitmap = imagePicker.getBitmapFromResult(data);
                userAvatarImage.setImageBitmap(userBitmap);
                presenter.uploadAvatar(imagePicker.getImagePath());

            }
        }
    }
}
