/*
 * Handles a sound choice for one acoustic signal: the selector spinner's position says which
 * signal is edited, the chosen position picks the sound to store for that signal, and the sound is
 * then played as a preview. Signals 0 and 1 use two-entry silent/audible adapters whose audible
 * entry is remapped onto the full item list, and other signals use the third adapter.
 */
package com.cyratia.stracks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;

// sTracksConfig
class SpinnerItemListener2 implements AdapterView.OnItemSelectedListener {

    final sTracksConfig.ItemListAdapter firstAdapter, secondAdapter, thirdAdapter;
    final Spinner spinner;
    final ArrayList items;
    final String[] keys;
    final sTracksConfig config;

    SpinnerItemListener2(sTracksConfig config, Spinner spinner,
                         sTracksConfig.ItemListAdapter firstAdapter, sTracksConfig.ItemListAdapter secondAdapter,
                         sTracksConfig.ItemListAdapter thirdAdapter,
                         ArrayList items, String[] keys) {
        this.config = config;
        this.spinner = spinner;
        this.firstAdapter = firstAdapter;
        this.secondAdapter = secondAdapter;
        this.thirdAdapter = thirdAdapter;
        this.items = items;
        this.keys = keys;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { } // ignored

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The signal index comes from the selector spinner, not from the spinner that raised this
        // event.
        int i = spinner.getSelectedItemPosition();
        String sound;
        if (i == 0) {
            firstAdapter.setSelectedPosition(position); // mark as selected
            // Entry 1 of these short lists stands for item 3 (signal 0) or item 4 (signal 1), so
            // keys and items are read at that index.
            if (position == 1) position = 3;
        }
        else if (i == 1) {
            secondAdapter.setSelectedPosition(position);
            if (position == 1) position = 4;
        }
        else thirdAdapter.setSelectedPosition(position);
        // The count lives on thirdAdapter for every signal; the callback seen while it is zero is
        // skipped before anything is stored or played.
        if (thirdAdapter.selectionCount++ == 0) return; // ignore initial selection
        sound = (String) items.get(position);
        config.signalSounds[i] = keys[position];
        config.signalSoundKeys[i] = sound;
        // play sound
        if (position == 1 && i == 0) sound = "ecg";
        if (position == 1 && i == 1) sound  = "theetone";
        // A "tts" sound is previewed as spoken text: signal 14 uses the notice title and its alarm
        // name, 10 the ascent title with "100 Meter", 9 the distance title with "10 Kilometer",
        // others only the alarm name.
        if (sound.equals("tts")) {
            if (i == 14) sound = "tts:" + config.noticeTitle + ":" + config.alarmNames[i];
            else {
                if (i == 10) sound = "tts:" + config.totalAscentTitle + ":100 Meter";
                else {
                    if (i == 9) sound = "tts:" + config.totalDistanceTitle + ":10 Kilometer";
                    else sound = "tts:" + config.alarmNames[i];
                }
            }
        }
        config.playSoundName(sound, false);
        return;
    }
}
