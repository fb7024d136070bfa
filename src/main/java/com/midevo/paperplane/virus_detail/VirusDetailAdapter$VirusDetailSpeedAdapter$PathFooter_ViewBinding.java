/*
 * Binds the speed grid's footer holder to its image and left connector, and reads long_path_end in
 * pixels into longEnd. The speed footer binding uses that value as the connector width. unbind
 * nulls the two view fields and the target, and a second call throws.
 */
package com.midevo.paperplane.virus_detail;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midevo.paperplane.R;

public class VirusDetailAdapter$VirusDetailSpeedAdapter$PathFooter_ViewBinding<T extends VirusDetailAdapter.VirusDetailSpeedAdapter.PathFooter> implements Unbinder {
  protected T target;

  @UiThread
  public VirusDetailAdapter$VirusDetailSpeedAdapter$PathFooter_ViewBinding(T target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.leftLine = Utils.findRequiredView(source, R.id.left_line, "field 'leftLine'");
    Context context = source.getContext();
    Resources res = context.getResources();
    // Read once per holder from the source view's resources.
    target.longEnd = res.getDimensionPixelSize(R.dimen.long_path_end);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.leftLine = null;

    this.target = null;
  }
}
