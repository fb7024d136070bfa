/*
 * First step of phone binding: a full-screen dialog where the user types a phone number and asks
 * for a code. onCreateView binds the views and creates the presenter, and onViewCreated has the
 * presenter call back into initViews. initViews starts a live check that enables next only for a
 * valid number. Tapping next sends the number through the presenter. Its onSuccess reply opens
 * BindPhoneB with that number, and closing BindPhoneB dismisses this dialog as well.
 */
package com.midevo.paperplane.account.bindPhone;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.R;
import com.midevo.paperplane.network.model.Valid;
import com.midevo.paperplane.utils.CommonUtils;
import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class BindPhoneA extends DialogFragment implements BindPhoneContract.BindPhoneResultView {

    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.next)
    Button next;

    private ProgressDialog progressDialog;

    /**
     * Assigned in onCreateView; the click handlers assume the view has already been created.
     */
    private BindPhoneContract.CodeSender presenter;

    /**
     * Holds the text-change subscription from initViews so that onDestroy can stop it; it stays
     * null until initViews runs.
     */
    private Subscription subscription = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bind_a, null);
        ButterKnife.bind(this, view);
        presenter = new BindPhoneAPresenter(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onComplete calls back into initViews, which needs the bound views and creates
        // progressDialog. It must run after the view exists.
        presenter.onComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment that is destroyed before initViews created the
        // subscription.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImageView:
                dismiss();
                break;

            case R.id.next:
                // The request carries the typed number and a fixed type string. BindPhoneB sends
                // the same type again when it resends the code.
                Valid valid = new Valid();
                valid.setMobile_number(phone.getText().toString());
                valid.setType("bindMobileNumber");
                presenter.sendCode(valid);

            default:
                break;
        }
    }

    @Override
    public void onResult(Object result) {

    }

    @Override
    public void initViews() {

        // Created here but never shown in this class. onSuccess and showError dismiss it, so
        // they depend on this running first.
        progressDialog = new ProgressDialog(getContext());

        // enable the next button only while the input is a valid phone number
        subscription = RxTextView.textChanges(phone).skip(1)
                .map(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence sequence) {
                        // textChanges emits the current text as soon as it is subscribed, and
                        // skip(1) drops that first value, so next keeps its layout state until the
                        // first edit. matches() needs the whole text to fit the phone pattern, and
                        // empty text is rejected before matching, so deleting every digit disables
                        // next.
                        return !TextUtils.isEmpty(sequence) && Patterns.PHONE.matcher(sequence).matches();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onNext(Boolean val) {
                        // The enabled state and the background change together, so the button
                        // looks disabled whenever it ignores taps.
                        if (val) {
                            next.setEnabled(true);
                            next.setBackgroundResource(R.drawable.bg_blue_rectangle);
                        } else {
                            next.setEnabled(false);
                            next.setBackgroundResource(R.drawable.bg_blue_rectangle_false);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public void onSuccess() {
        // The reply can come after the dialog was closed; it then opens nothing.
        if (!isAdded()) {
            return;
        }
        progressDialog.dismiss();
        // The close listener lets BindPhoneB dismiss this dialog too when it finishes, so both
        // steps close together.
        BindPhoneB bindPhoneB = new BindPhoneB();
        bindPhoneB.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The number is read from the field when the reply arrives, not taken from the request, so
        // an edit made while waiting is what BindPhoneB receives.
        bindPhoneB.setPhoneNumber(phone.getText().toString());
        bindPhoneB.show(getFragmentManager(), "signB");
    }

    @Override
    public void showError(String msg) {
        // Same guard as onSuccess: a failure that arrives after dismissal shows no toast.
        if (!isAdded()) {
            return;
        }
        progressDialog.dismiss();
        CommonUtils.showToast(getContext(), msg);
    }
}
