/*
 * Handles a long press on a layout button; locked layouts consume it silently, otherwise it
 * vibrates and, when not paused, runs button action 3. While paused it builds a dialog titled with
 * the current page name that asks to reset that page's layout to default fields, confirmed through
 * ConfirmResetListener.
 */
package com.cyratia.stracks;

import android.view.View;

import dialogs.AlertDialogFragment;

// sTracksLayout
class LayoutLongClickListener implements View.OnLongClickListener {

    final sTracksLayout layout;

    LayoutLongClickListener(sTracksLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onLongClick(View view) {
        if (layout.locked) return true;
        layout.vibrate(50);
        if (layout.paused) {
            int p = layout.currentPage;
            String page = layout.pageNames[p];
            AlertDialogFragment dialog = new AlertDialogFragment(layout, page);
            // German text only when the language is exactly "Deutsch"; any other value gets
            // English.
            if (layout.language.equals("Deutsch")) dialog.setMessage("Layout auf Standardfelder zurücksetzen ?");
            else dialog.setMessage("Reset layout to default fields ?");
            dialog.setNeutralButton(layout.okText, new ConfirmResetListener(layout, p));
            // With extra options, the negative button offers the alternate text, handled for this
            // page; otherwise it is a plain cancel.
            if (sTracksRoot.extraOptions) dialog.setNegativeButton(layout.alternateText, new DialogItemClickListener(layout, p));
            else dialog.setNegativeButton(layout.cancelText, null);
            dialog.displayDialog();
        } else layout.onButtonAction(3);
        return true;
    }
}
