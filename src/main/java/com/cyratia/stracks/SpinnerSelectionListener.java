/*
 * Handles choosing which acoustic signal to edit. It marks the chosen entry, sets the sound
 * spinner's prompt to that signal's name, swaps in the adapter for that signal and preselects its
 * stored sound, falling back to the default sound key. Signals 0 and 1 get two-entry
 * silent/audible lists; all later signals get the full list.
 */
package com.cyratia.stracks;

import android.view.View;
import android.widget.AdapterView;

import com.cyratia.widgets.MySpinner;

// sTracksConfig
class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    final sTracksConfig.ItemListAdapter listAdapter, firstAdapter, secondAdapter, selector;
    final String[] keys;
    final MySpinner spinner;
    final sTracksConfig config;

    SpinnerSelectionListener(sTracksConfig config, sTracksConfig.ItemListAdapter selector,
                             MySpinner spinner, sTracksConfig.ItemListAdapter listAdapter,
                             sTracksConfig.ItemListAdapter firstAdapter, sTracksConfig.ItemListAdapter secondAdapter, String[] keys) {
        this.config = config;
        this.selector = selector;
        this.spinner = spinner;
        this.listAdapter = listAdapter;
        this.firstAdapter = firstAdapter;
        this.secondAdapter = secondAdapter;
        this.keys = keys;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { } // ignored

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selector.setSelectedPosition(position); // mark as selected
        spinner.setPrompt(config.alarmNames[position]);
        String def = config.signalSoundKeys[position];
        if (def == null) def = config.defaultSoundKey;
        // Reset so a listener counting selections on this adapter can tell the programmatic
        // selection below from a user choice.
        listAdapter.selectionCount = 0;
        // item selected # 0,1: show silent/audible, otherwise item list
        if (position == 0) {
            spinner.setAdapter(firstAdapter);
            // Any stored sound other than "silent" selects the audible entry.
            if ("silent".equals(def)) spinner.setSelection(0, true); // entry # 0
            else spinner.setSelection(1, true); // entry # 1
        } else if (position == 1) {
            spinner.setAdapter(secondAdapter);
            if ("silent".equals(def)) spinner.setSelection(0, true); // entry # 0
            else spinner.setSelection(1, true); // entry # 1
        } else { // item selected # 2+: item list
            spinner.setAdapter(listAdapter);
            // Linear search of keys for the stored sound; when nothing matches, no selection is
            // set for the new adapter.
            for (int i = 0; i < keys.length; i++) {
                String k = this.keys[i];
                if (def.equals(k)) {
                    spinner.setSelection(i, true);
                    break;
                }
            }
        }
        return;
    }
}
