/*
 * Shows a daily check-in summary in a dialog: the user's avatar, a sentence with the login streak
 * and coin reward in blue, the spread count, and income scaled down by 1000. The Statistics object
 * comes from setStatistics before showing. It is saved as Gson JSON in onSaveInstanceState and
 * read back in onCreate, so a recreated dialog can rebuild its text. Tapping ok or outside the
 * dialog closes it.
 */
package com.midevo.paperplane.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.network.graphQL.Statistics;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

public class PopCheckinFragment extends DialogFragment {

  @BindView(R.id.avatar)
  RoundedImageView avatar;
  @BindView(R.id.info)
  TextView info;
  @BindView(R.id.spread_count)
  TextView spreadCount;
  @BindView(R.id.income)
  TextView income;

  private Unbinder unbinder;

  /**
   * Must be non-null by onViewCreated, which reads it without a check; on recreation it comes from
   * saved JSON.
   */
  private Statistics statistics;

  /**
   * Call before the dialog is shown; the value is only read when the view is created.
   */
  public void setStatistics(Statistics statistics) {
    this.statistics = statistics;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NORMAL, R.style.AppDialogTheme);
    if (savedInstanceState != null) {
      // Reads back the JSON written under the same "statistics" key in onSaveInstanceState.
      statistics = new Gson().fromJson(savedInstanceState.getString("statistics"), Statistics.class);
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Serialized to a JSON string, because the Bundle holds it as a plain string.
    outState.putString("statistics", new Gson().toJson(statistics));
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
          Bundle savedInstanceState) {
    // Keeps the soft keyboard hidden and stops the window from resizing for it.
    getDialog().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN | LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    View view = inflater.inflate(R.layout.pop_daily_checkin, null);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The avatar comes from the app's current user, not from statistics.
    ImageLoader.loadAvatar(getContext(), MyApplication.getInstance().getUserInfo().getHeadimgurl
            (), avatar);
    // days is the streak length and coins the reward, both shown as text.
    String days="",coins="";
    days = ""+statistics.getData().getStatistics().getCheckin().getData();
    coins=""+statistics.getData().getStatistics().getCheckin().getGold();
    // Span offsets below depend on this text. The prefix before days is 3 characters and the text
    // between days and coins is 8 characters, so any wording change must update 3 and 8.
    String raw="连续 "+days+" 天登录，获赠 "+coins+" Up币";
    SpannableStringBuilder styled=new SpannableStringBuilder(raw);
    // Two span objects are needed: attaching one span instance a second time moves it instead of
    // adding a second range.
    ForegroundColorSpan cs1=new ForegroundColorSpan(Color.parseColor("#238ce6"));
    ForegroundColorSpan cs2=new ForegroundColorSpan(Color.parseColor("#238ce6"));
    styled.setSpan(cs1, 3, 3+days.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Worked example: with days="5" and coins="20", the first span covers 3 to 4 and the second
    // covers 12 to 14.
    styled.setSpan(cs2, 3+days.length()+8, 3+days.length()+8+coins.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    info.setText(styled);
    // String concatenation turns the count into text; setText with a bare int would be taken as a
    // resource id.
    spreadCount.setText(""+statistics.getData().getStatistics().getSpreadCount());
    // Example: an income of 12500 is shown as formatDecimal(12.5).
    income.setText(CommonUtils.formatDecimal(statistics.getData().getStatistics().getIncome() / 1000.0));

  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.getWindow().setBackgroundDrawableResource(R.drawable.common_alpha);
    // Full screen width, with height wrapping the content.
    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams
            .WRAP_CONTENT);
    // Unlike IntroFragment, this dialog can be closed by tapping outside it.
    dialog.setCanceledOnTouchOutside(true);
    dialog.getWindow().setWindowAnimations(R.style.AppDialogTheme);
    return dialog;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound fields and the ok listener after the view is destroyed.
    unbinder.unbind();
  }

  /**
   * The ok button only dismisses the dialog.
   */
  @OnClick({R.id.ok})
  public void onClick() {
    dismiss();
  }
}
