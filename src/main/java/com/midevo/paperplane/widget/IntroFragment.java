/*
 * Shows a dialog that back presses and outside taps cannot close. Tapping its hint area dismisses
 * it and opens a RuleWebViewFragment tagged "dialog". Views are bound in onCreateView and unbound
 * in onDestroyView.
 */
package com.midevo.paperplane.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.midevo.paperplane.R;
import com.midevo.paperplane.account.RuleWebViewFragment;

public class IntroFragment extends DialogFragment {

  private Unbinder unbinder;
  @BindView(R.id.hint)
  RelativeLayout hint;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NORMAL, R.style.AppDialogTheme);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
          Bundle savedInstanceState) {

    // Inflated with a null root, so the layout root's layout_ parameters are not applied by the
    // inflater.
    View view = inflater.inflate(R.layout.fragment_intro, null);
    // The Unbinder is kept so onDestroyView can release the bound view.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // Not cancelable, so back does not close it; together with the next setting, only the hint
    // click dismisses it.
    dialog.setCancelable(false);
    dialog.getWindow().setBackgroundDrawableResource(R.drawable.common_alpha);
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound hint field after the view is destroyed.
    unbinder.unbind();
  }

  @OnClick(R.id.hint)
  public void onClick() {
    // Dismisses first, then shows the rules dialog through this fragment's FragmentManager.
    dismiss();
    new RuleWebViewFragment().show(getFragmentManager(), "dialog");
  }
}
