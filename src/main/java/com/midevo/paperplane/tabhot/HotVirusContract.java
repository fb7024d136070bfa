/*
 * Declares the contract between the virus list screen and its presenter: the presenter loads pages
 * and reports back through the view's empty, loaded, refresh-finished and more-loaded callbacks.
 */
package com.midevo.paperplane.tabhot;

import com.midevo.paperplane.BasePresenter;
import com.midevo.paperplane.ResultCallback;
import com.midevo.paperplane.network.model.Virus;

import java.util.List;

public class HotVirusContract {

    interface HotVirusView extends ResultCallback<HotVirusPresenter>{
        void showEmpty();

        void onVirusesLoaded(List<Virus> viruses, boolean Refresh);

        void finishRefresh(boolean Refresh);

        void onMoreLoaded();
    }

    interface HotVirusPresenter extends BasePresenter {

    }
}
