/*
 * Callback that receives a selected Virus item and its list position.
 */
package com.midevo.paperplane.account;

import com.midevo.paperplane.network.model.Virus;

public interface VirusItemListener {

    void onItemSelected(Virus item, int position);

}
