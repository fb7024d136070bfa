/*
 * Shows a withdrawal dialog that checks the typed amount on each edit and keeps Next disabled for
 * amounts above the balance, below 1 or above 20000, then passes the accepted amount to the
 * presenter. The balance comes from setBalance and is kept across recreation through the saved
 * state bundle. Next calls the presenter, which answers through showProgress, showSuccess or
 * showError. On success a completion dialog gets the pay info and the typed text, and this dialog
 * closes. Those callbacks use the progress dialog that initViews creates, so they rely on the view
 * having been created first.
 */
package com.midevo.paperplane.account.withdraw;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.network.model.WXPayInfo;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.DecimalInputFilter;

public class WithDrawFragment extends DialogFragment
    implements WithDrawContract.WithDrawView {

  @BindView(R.id.user_name) TextView userName;
  @BindView(R.id.label_hint) TextView labelHint;
  @BindView(R.id.money) EditText money;
  @BindView(R.id.result_money) TextView resultMoney;
  @BindView(R.id.info_lay) LinearLayout infoLay;
  @BindView(R.id.error) TextView error;
  @BindView(R.id.next) Button next;
  @BindView(R.id.limit) TextView limit;
  /**
   * In the same units as the typed amount (the presenter scales by 100); while it is 0 every
   * non-empty input fails the checks.
   */
  private double balance = 0D;
  private WithDrawContract.Presenter presenter;
  private ProgressDialog progressDialog;

  public WithDrawFragment() {
  }

  /**
   * initViews reads this once for the balance label, but the watcher reads the field on every
   * edit, so a later call still changes validation.
   */
  public void setBalance(double balance) {
    this.balance = balance;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set in onCreate so the style is in place before the dialog is built.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    if (savedInstanceState != null) {
      // After recreation the value written in onSaveInstanceState replaces the default 0.
      balance = savedInstanceState.getDouble("balance");
    }

    // The presenter is built here, so onResult is never needed and ignores its argument.
    presenter = new WithDrawPresenter(this);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The key must match the one read in onCreate.
    outState.putDouble("balance", balance);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_withdraw, null);
    // Fills the @BindView fields and wires onClick through WithDrawFragment_ViewBinding; initViews
    // depends on this having run.
    ButterKnife.bind(this, view);

    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews();
  }

  private void initViews() {

    limit.setText(MyApplication.getInstance().getWithdrawLimit());

    // Created once the context exists; showProgress, showSuccess and showError all use this
    // instance.
    progressDialog = new ProgressDialog(getContext());
    userName.setText("提现至微信 " + MyApplication.getInstance().getUserInfo().getNickname());

    resultMoney.setText("当前所有余额：¥" + CommonUtils.formatDecimal(balance) + "，");

    InputFilter[] filters = new InputFilter[2];
    filters[0] = new DecimalInputFilter(8);
    // The length filter caps the text at 8 characters, e.g. "20000.00".
    filters[1] = new InputFilter.LengthFilter(8);

    money.setFilters(filters);
    money.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {

        // Each edit first restores the info row and hides the error, then the checks below decide
        // what to show.
        infoLay.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);

        // Empty text is handled before any parsing, because parseDouble cannot read an empty
        // string.
        if (TextUtils.isEmpty(s.toString())) {
          labelHint.setVisibility(View.VISIBLE);
          next.setEnabled(false);
          next.setBackgroundResource(R.drawable.bg_blue_rectangle_false);
        } else {
          // With balance 50, "60" fails the first test and "0.5" fails the second. The hint keeps
          // whatever visibility it last had in this branch.
          if (Double.parseDouble(s.toString()) > balance || Double.parseDouble(s.toString())<1||Double.parseDouble(s.toString())>20000) {
            next.setEnabled(false);
            next.setBackgroundResource(R.drawable.bg_blue_rectangle_false);

            // Only exceeding the balance swaps the info row for the error text; amounts outside 1
            // to 20000 just disable Next.
            if (Double.parseDouble(s.toString()) > balance) {
              infoLay.setVisibility(View.GONE);
              error.setVisibility(View.VISIBLE);
            }
          } else {
            labelHint.setVisibility(View.GONE);
            next.setEnabled(true);
            next.setBackgroundResource(R.drawable.bg_blue_rectangle);

          }
        }
      }
    });
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  @Override public void showProgress() {
    progressDialog.setMessage("正在交易...");
    progressDialog.show();
  }

  @Override public void showSuccess(WXPayInfo payInfo) {
    // Dismissed before the isAdded check, so the spinner closes even if the fragment was removed
    // while the request ran.
    progressDialog.dismiss();
    if (!isAdded()) {
      return;
    }

    WithDrawComepeleteFragment successFragment = new WithDrawComepeleteFragment();
    successFragment.setPayInfo(payInfo);
    // Passes the raw typed string, not the rounded hundredths value that was sent.
    successFragment.setWithdrawAmount(money.getText().toString());
    successFragment.show(getFragmentManager(), "dialog");

    // Closed after the completion dialog has been shown.
    dismiss();
  }

  @Override public void showError(String error) {
    progressDialog.dismiss();
    if (!isAdded()) {
      return;
    }
    // The text is either the server's message or the presenter's fixed network-failure text.
    CommonUtils.showToast(getContext(), error);
  }

  @Override public void onResult(WithDrawContract.Presenter presenter) {

  }

  @OnClick({ R.id.backImageView, R.id.next, R.id.draw_all}) public void onClick(View view) {

    switch (view.getId()) {
      case R.id.backImageView:
        dismiss();
        break;
      case R.id.next:
        // Parses the current text again; the presenter converts it to hundredths before sending.
        presenter.withdraw(Double.valueOf(Double.parseDouble(money.getText().toString())));
        break;
      // setText runs the watcher, which enables Next only within the bounds.
      case R.id.draw_all:
        money.setText(CommonUtils.formatDecimal(balance));

        break;
    }
  }
}
