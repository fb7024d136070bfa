/*
 * Shows a 315dp-wide dialog that notifies the optional OnCompleteListener when completeView is
 * tapped or the dialog is cancelled, for example by a back press. The listener must be set through
 * setListener before either happens; when none is set, both paths just close the dialog.
 */
package com.midevo.paperplane.cardvirus;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.R;
import com.midevo.paperplane.utils.BitmapUtils;

public class SpeedCompleteFragment extends DialogFragment {
  @BindView(R.id.completeView) View completeView;

  private SpeedCompleteFragment.OnCompleteListener listener;

  public interface OnCompleteListener {
    void onComplete();
  }

  public void setListener(SpeedCompleteFragment.OnCompleteListener listener) {
    this.listener = listener;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, 0);
    setCancelable(true);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_speed, null);
    ButterKnife.bind(this, v);
    return v;
  }

  @Override public void onResume() {
    super.onResume();
    //设置Dialog的宽度为315dp，高度自适应
    getDialog().getWindow().setLayout(BitmapUtils.dpToPx(getContext(), 315.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
    getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override public void onCancel(DialogInterface dialog) {
        if (listener != null){
          listener.onComplete();
        }
      }
    });
  }

  @OnClick public void complete() {
    if (listener != null){
      listener.onComplete();
    }
    // dismiss does not fire the cancel listener, so the listener runs once on this path.
    dismiss();
  }
}
