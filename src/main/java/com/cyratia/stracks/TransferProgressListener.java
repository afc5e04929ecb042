/*
 * Turns byte counts from a transfer into KB figures posted through basic.handler, posting progress
 * only when the KB count changes.
 */
package com.cyratia.stracks;

import dialogs.ProgressDialogBuilder;
import http.ProgressListener;

class TransferProgressListener extends ProgressListener {

    final sTracksBasic basic;
    final ProgressDialogBuilder listener;

    int lastKb = 0;


    TransferProgressListener(sTracksBasic root, ProgressDialogBuilder dlg) {
        super();
        basic = root;
        listener = dlg;
    }

    @Override
    public void onProgress(int current_bytes, int total_bytes) {
        int kb = current_bytes / 1024;
        int total = total_bytes / 1024;
        // lastKb starts at 0, so nothing posts below 1024 bytes; e.g. 1500 and 2047 both give 1
        // and only the first posts, while 2048 posts 2.
        if (kb == lastKb) return;
        basic.handler.post(new TouchPointRunnable( this, kb, total ) );
        lastKb = kb;
    }

    @Override
    public void onTotal(int total_bytes) {
        int total = total_bytes / 1024;
        basic.log("total bytes: " + total_bytes);
        basic.handler.post(new DeferredZoomRunnable( this, total ) );
    }
}
