/*
 * Full-screen dialog where a new user sets avatar, nickname, sex and an optional invite code, or,
 * in mode 1, edits an existing profile. The host sets mobile number, password, mode, token and
 * user info before showing it. onCreateView binds the views and creates the presenter. initView
 * sets up the progress dialog, the photo picker and the rules that enable the sign-up button;
 * showLoading, showError, goToLogin and the avatar flow all use what it creates, so it must run
 * first. The avatar comes from the camera or gallery and is cropped; together with a non-empty
 * name it enables the button. After the presenter reports success, the invite code is submitted if
 * one was typed, otherwise LoginActivity opens.
 */
package com.midevo.paperplane.login_singup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.login.LoginActivity;
import com.midevo.paperplane.network.RetroCallback.Login;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.ImageLoader;
import com.midevo.paperplane.utils.PhotoPickerHelper;
import com.midevo.paperplane.utils.PoemPreferences;
import com.midevo.paperplane.utils.TrackingUtils;
import com.midevo.paperplane.widget.PopUpPickFragment;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SignUpC extends DialogFragment implements LoginContract.SignUpInfoView {

    @BindView(R.id.userAvatar)
    RoundedImageView userAvatar;
    @BindView(R.id.add_avatar)
    RelativeLayout addAvatar;
    @BindView(R.id.male)
    ImageView male;
    @BindView(R.id.female)
    ImageView female;
    @BindView(R.id.sign_up)
    Button signUp;
    @BindView(R.id.user_name)
    EditText userName;
    @BindView(R.id.invite_hint)
    TextView inviteHint;
    @BindView(R.id.invite_code)
    EditText inviteCode;
    @BindView(R.id.backImageView)
    ImageView backImageView;
    private ProgressDialog progressDialog;
    /**
     * Starts as female to match initView selecting the female icon; sent as 2 for female and 1 for
     * male.
     */
    private boolean isFemale = true;
    private PhotoPickerHelper photoPicker;
    /**
     * Null until a photo is chosen; in mode 1 it holds the stored avatar URL. Both it and the name
     * must be non-empty for the button to enable.
     */
    private String avatarPath = null;
    /**
     * Whether the trimmed name is non-empty, kept so the crop result can set the button state
     * without rereading the field.
     */
    private boolean nameFilled = false;
    private String mobileNumber;
    private String password;
    private LoginContract.SignUpInfoPresenter presenter;
    /**
     * 0 registers a new account; any other value edits the profile in userInfo, and only 1 also
     * pre-fills the form and closes the dialog in goToLogin.
     */
    private int mode = 0;
    private Userinfo userInfo;
    /**
     * Mobile number token from the verification step, set through setToken and sent with the
     * registration.
     */
    private String mobileToken;


    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }


    /**
     * Combined with the mobile number into the password digest at registration; never sent as
     * typed.
     */
    public void setPassword(String password) {
        this.password = password;
    }


    /**
     * Must be set before the view is created, because initView reads it once.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }


    public void setUserInfo(Userinfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sign_c, null);
        ButterKnife.bind(this, root);
        // The views must be bound before the presenter completes, since initView touches them.
        presenter = new LoginPresenter(this);
        presenter.onComplete();
        return root;

    }


    /**
     * Drives the avatar flow. A gallery pick or camera shot is stored in avatarPath and sent on to
     * cropping, and the crop result replaces the preview and the path. Results that are not
     * RESULT_OK are ignored. Only the crop step rechecks the button, since only then is the
     * picture final.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0: photo picked, 1: photo taken with the camera, 2: cropped image
        if (requestCode == 0
                && Activity.RESULT_OK == resultCode) {
            if (null != data) {
                List<String> imgePaths = data
                        .getStringArrayListExtra("SELECTED_PHOTOS");
                // Only the first selected photo is used.
                File file = new File(imgePaths.get(0));
                avatarPath = imgePaths.get(0);

                // The crop comes back through request code 2 below.
                photoPicker.cropImage(Uri.fromFile(file));


            }
        } else if (requestCode == 1
                && Activity.RESULT_OK == resultCode) {
            String file = photoPicker.getCameraImagePath();

            avatarPath = file;
            File files = new File(file);
            photoPicker.cropImage(Uri.fromFile(files));

        } else if (requestCode == 2
                && Activity.RESULT_OK == resultCode) {
            if (null != data) {
                userAvatar.setImageBitmap(photoPicker.getBitmapFromResult(data));
                // The path now points at the picker's image after cropping, so the upload sends
                // that file.
                avatarPath = photoPicker.getImagePath();

                // Example: if the name is filled when a crop arrives, the button enables; with an
                // empty name it stays disabled.
                if (nameFilled) {
                    signUp.setEnabled(true);
                    signUp.setBackgroundResource(R.drawable.bg_blue_rectangle);
                } else {
                    signUp.setEnabled(false);
                    signUp.setBackgroundResource(R.drawable.bg_blue_rectangle_false);
                }

            }


        }


    }

    /**
     * Handles the sex icons, the sign-up button and the back arrow, which SignUpC_ViewBinding
     * routes here by view id.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.male:
                // Changes state only when switching, so tapping the already selected icon does
                // nothing.
                if (isFemale) {
                    male.setSelected(true);
                    female.setSelected(false);
                    isFemale = false;
                }
                break;
            case R.id.female:
                if (!isFemale) {
                    male.setSelected(false);
                    female.setSelected(true);
                    isFemale = true;
                }
                break;
            case R.id.sign_up:

                // In mode 0 with a session already present, registration is skipped: an empty
                // invite code goes straight to login, and otherwise only the code is submitted.
                if (mode == 0) {
                    if (presenter.isLoggedIn()) {
                        if (TextUtils.isEmpty(inviteCode.getText().toString())) {
                            goToLogin();

                        } else {
                            presenter.submitInviteCode(inviteCode.getText().toString());
                        }
                    } else {
                        TrackingUtils.track(this.getContext(),"PP-S028注册页-填写资料点击“完成”", null);
                        Userinfo userinfo = new Userinfo();
                        userinfo.setMobile_number(mobileNumber);
                        // Same digest formula as login, the number followed by the password, so
                        // the new account can later sign in with this password.
                        userinfo.setPassword(CommonUtils.md5(mobileNumber + password));
                        userinfo.setNickname(userName.getText().toString());
                        userinfo.setClientid("YOUR_CLIENT_ID");
                        userinfo.setMobileNumberToken(mobileToken);
                        // Sex as sent to the server: 2 for female, 1 for male.
                        if (isFemale) {
                            userinfo.setSex(2);
                        } else {
                            userinfo.setSex(1);
                        }

                        presenter.registerWithAvatar(userinfo, avatarPath);
                    }
                } else {
                    // Edit path: only nickname, avatar path and sex are set, and they are passed
                    // along with the stored userInfo.
                    Userinfo userinfo = new Userinfo();
                    userinfo.setNickname(userName.getText().toString());
                    userinfo.setHeadimgurl(avatarPath);
                    userinfo.setSex(isFemale ? 2.0 : 1.0);
                    presenter.updateUserInfo(userinfo, userInfo);


                }

                break;
            case R.id.backImageView:
                dismiss();
                break;
        }
    }


    /**
     * Opens a pop-up for choosing the avatar source; its listeners are passed in the order camera
     * first, gallery second.
     */
    @OnClick
    public void onClick() {


        PopUpPickFragment popUpPickFragment = new PopUpPickFragment();
        List<View.OnClickListener> listeners = new ArrayList<>();
        View.OnClickListener onClickListener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPicker.openCamera();
            }
        };

        View.OnClickListener onClickListener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPicker.openGallery();
            }
        };

        listeners.add(onClickListener1);
        listeners.add(onClickListener2);
        popUpPickFragment.setListeners(listeners);

        popUpPickFragment.show(getFragmentManager(), "dialog");
    }


    /**
     * Creates the progress dialog and photo picker that the later callbacks use, selects female by
     * default, and in mode 1 loads the stored profile.
     */
    @Override
    public void initView() {
        progressDialog = new ProgressDialog(getContext());
        female.setSelected(true);
        photoPicker = new PhotoPickerHelper(getContext());
        photoPicker.setShowCamera(false);
        // The picker starts its activities through this fragment, so their results come back to
        // onActivityResult here rather than to the host activity.
        photoPicker.setListener(new PhotoPickerHelper.ActivityStarter() {
            @Override
            public void startActivityForResult(Intent intent, int code) {
                SignUpC.this.startActivityForResult(intent, code);
            }
        });

        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A whitespace-only name counts as empty. The button enables only when the name
                // and avatarPath are both non-empty; for example, typing a name before choosing a
                // photo leaves it disabled.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    nameFilled = false;
                    signUp.setEnabled(false);
                    signUp.setBackgroundResource(R.drawable.bg_blue_rectangle_false);
                } else {
                    nameFilled = true;
                    if (TextUtils.isEmpty(avatarPath)) {
                        signUp.setEnabled(false);
                        signUp.setBackgroundResource(R.drawable.bg_blue_rectangle_false);
                    } else {
                        signUp.setEnabled(true);
                        signUp.setBackgroundResource(R.drawable.bg_blue_rectangle);
                    }
                }
            }
        });

        // The invite reward amount is read from the application once, at setup.
        inviteHint.setText("填写邀请码，好友即可获得 ¥" + MyApplication.getInstance().getInviteMoney() + " 元");
        // Pre-fills the form for editing from the stored userInfo.
        if (mode == 1 && userInfo != null) {
            userName.setText(userInfo.getNickname());
            avatarPath = userInfo.getHeadimgurl();

            ImageLoader.loadAvatar(this.getContext(),avatarPath,userAvatar);

            // Sex 1 means male; any other value, 2 included, shows female.
            if ((double) userInfo.getSex() == 1) {
                isFemale = false;
            } else {
                isFemale = true;
            }


            if (isFemale) {
                female.setSelected(true);
                male.setSelected(false);
            } else {
                female.setSelected(false);
                male.setSelected(true);
            }


            // setText above already fired the name watcher before avatarPath was loaded, so the
            // button state is worked out again here with the stored avatar. With an empty stored
            // nickname, the state the watcher left stays in place.
            if (TextUtils.isEmpty(userInfo.getNickname())) {
                nameFilled = false;
            } else {
                nameFilled = true;
                if (TextUtils.isEmpty(avatarPath)) {
                    signUp.setEnabled(false);
                    signUp.setBackgroundResource(R.drawable.bg_blue_rectangle_false);
                } else {
                    signUp.setEnabled(true);
                    signUp.setBackgroundResource(R.drawable.bg_blue_rectangle);
                }
            }

            // No back arrow when editing.
            backImageView.setVisibility(View.GONE);



        }

    }

    @Override
    public void onResult(Object o) {

    }

    /**
     * A null body skips storing the session and goes straight to login. Otherwise the user, the
     * last user and the token are stored in the application, and the token also in preferences
     * under "token", before the invite-code step.
     */
    @Override
    public void onLoginSuccess(Login body) {
        if (body == null) {
            goToLogin();

        } else {
            MyApplication.getInstance().setUserInfo(body.getData());
            MyApplication.getInstance().saveLastUser(body.getData());
            MyApplication.getInstance().setToken(body.getBr_token());
            PoemPreferences.saveString(this.getContext(), "token", body.getBr_token());
            if (TextUtils.isEmpty(inviteCode.getText().toString())) {
                goToLogin();
            } else {
                presenter.submitInviteCode(inviteCode.getText().toString());
            }
        }
    }

    /**
     * Hides the progress dialog, identifies the user for tracking and opens LoginActivity with a
     * "login" extra of "success". The dialog dismisses itself only in mode 1; in other modes it is
     * not closed here.
     */
    private void goToLogin() {
        progressDialog.dismiss();
        TrackingUtils.identifyUser();
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.putExtra("login", "success");
        startActivity(intent);
        if (mode == 1) {
            dismiss();
        }
    }

    @Override
    public void onSuccess() {
        if (TextUtils.isEmpty(inviteCode.getText().toString())) {
            goToLogin();

        } else {
            presenter.submitInviteCode(inviteCode.getText().toString());
        }
    }

    /**
     * Reuses the one progress dialog from initView; showError and goToLogin dismiss it.
     */
    @Override
    public void showLoading(String msg) {
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    @Override
    public void showError(String msg) {

        progressDialog.dismiss();
        CommonUtils.showToast(getContext(), msg);

    }

    /**
     * Receives the token from code verification for use in registerWithAvatar.
     */
    public void setToken(String mobileNumberToken) {
        this.mobileToken = mobileNumberToken;
    }
}
