package com.cyratia.stracks;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;

import com.cyratia.activity.FilePickerActivity;
import com.cyratia.activity.TrackListActivity;
import com.cyratia.activity.WayPointMapActivity;
import com.cyratia.share.activity.FileViewerActivity;
import com.cyratia.share.activity.PermissionActivity;
import com.cyratia.share.activity.WebViewActivity1;

import dialogs.AlertDialogFragment;
import dialogs.ProgressDialogBuilder;
import threading.BackgroundTask;

/**
 * The dialogs and screens that the settings, account, layout and main activity classes above it share, and the
 * classes that their helpers reach as sTracksDialog.X.
 */
public abstract class sTracksDialog extends sTracksLanguage {

    // ---- dialogs and screens

    //--------------------------------------------------------------------------
    // Help pages, web pages and text files
    //--------------------------------------------------------------------------

    // help pages are the assets *.html, shown by WebViewActivity1 ("url" extra)
    public void showHelpPage(String page) {
        log("help page: " + page);
        Intent intent = new Intent(this, WebViewActivity1.class);
        intent.putExtra("url", "file:///android_asset/" + page);
        startActivity(intent);
    }

    public void openHelp(String page) {
        showHelpPage(page);
    }

    // help icon in the title of a dialog that opens the page
    public void setHelpPage(AlertDialogFragment dialog, final String page) {
        dialog.setTitleIcon(R.drawable.ic_info, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                showHelpPage(page);
            }
        });
    }

    public void addHelpButton(AlertDialogFragment dialog, String page) {
        setHelpPage(dialog, page);
    }

    // web pages open in WebViewActivity1 (LinkOpenTask appends urlParameters)
    public void openUrl(String url) {
        // The cast requires this activity to be an sTracksLayout at run time; otherwise it throws
        // ClassCastException. The task is posted to the UI thread, so openUrl may be called from
        // any thread.
        runOnUiThread(new LinkOpenTask(new WebViewTask((sTracksLayout) this), url, ""));
    }

    // text files (log, crash report, release notes, info) in FileViewerActivity; send adds the Email button
    public void openFileViewer(File file, boolean send) {
        Intent intent = new Intent(this, FileViewerActivity.class);
        intent.putExtra("file_name", file.getPath());
        intent.putExtra("email", send);
        startActivity(intent);
    }

    public void showTextFile(File file, boolean send) {
        openFileViewer(file, send);
    }

    //--------------------------------------------------------------------------
    // Permissions
    //--------------------------------------------------------------------------

    // PermissionActivity asks for the location permission (and background location) and shows the results
    public void showPermissionRequest(boolean background) {
        log("showPermissionRequest background = " + background);
        // Background location is always requested together with fine location, never on its own.
        String[] permissions = background
            ? new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION }
            : new String[] { Manifest.permission.ACCESS_FINE_LOCATION };
        Intent intent = new Intent(this, PermissionActivity.class);
        intent.putExtra("permissions", permissions);
        startActivity(intent);
    }

    //--------------------------------------------------------------------------
    // Menu, overlays, lock
    //--------------------------------------------------------------------------

    public void showMenu(boolean show) {
        menuVisible = show;
        // menuVisible is updated before the popup is shown or dismissed.
        if (show) popupMenu.showWithAnimation(1, -1, R.style.PopupAnimationLeft);
        else popupMenu.dismiss();
    }

    // closes the menu and the dialogs still open when a list activity returns
    public void closeSubMenus() {
        showMenu(false);
        if (settingsDialog != null) settingsDialog.dismiss();
        if (openDialog != null) openDialog.dismiss();
        dismissPopup();
    }

    public void dismissPopup() {
        if (popupDialog != null) popupDialog.dismiss();
        // Clearing the reference makes further calls no-ops until a new popup is set.
        popupDialog = null;
    }

    // leaves the maximized view (menu item 9) and shows the normal views again
    public void hideOverlay(boolean restore) {
        overlayVisible = false;
        maxLayout.setVisibility(View.GONE);
        maxTopView.setVisibility(View.GONE);
        maxMiddleView.setVisibility(View.GONE);
        maxBottomView.setVisibility(View.GONE);
        // With restore false, both the maximized and the normal views stay hidden.
        if (restore) {
            normalTopView.setVisibility(View.VISIBLE);
            normalMiddleView.setVisibility(View.VISIBLE);
            normalBottomView.setVisibility(View.VISIBLE);
        }
    }

    // locked: buttons and back key are ignored, volume down unlocks
    public void setDisplayLocked(boolean lock) {
        locked = lock;
        // The indicator may not exist yet; the lock flag is still set.
        if (lockIndicator != null) lockIndicator.setVisibility(lock ? View.VISIBLE : View.INVISIBLE);
        if (lock) showInfo(pressVolumeDownHint);
    }

    public void setBusy(boolean b) {
        busy = b;
        // loadingView may be null; busy is updated regardless.
        if (loadingView != null) loadingView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    // shows page index of the pager
    public void selectItem(int index) {
        // false switches pages without the scroll animation.
        viewPager.setCurrentItem(index, false);
    }

    //--------------------------------------------------------------------------
    // Exit and recording
    //--------------------------------------------------------------------------

    public void confirmExit() {
        AlertDialogFragment d = new AlertDialogFragment(this, exitTitle);
        String message = exitConfirmText;
        // The recording note is added only while a track is active.
        if (trackActive) message += "\n\n" + recordingStoppedMsg;
        d.setMessage(message);
        d.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The flag is set before finish() so an exit chosen by the user can be told apart
                // from other finishes.
                finishedByUser = true;
                finish();
            }
        });
        d.setNegativeButton(cancelText, null);
        d.displayDialog();
    }

    // back key while recording: the app closes, the service records on
    public void confirmStopRecording() {
        AlertDialogFragment d = new AlertDialogFragment(this, exitTitle);
        d.setMessage(recordingBackgroundMsg);
        d.setPositiveButton(closeAppText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finishedByUser = true;
                finish();
            }
        });
        d.setNegativeButton(cancelText, null);
        d.displayDialog();
    }

    // interaction time-out with auto close: recording stops before the app finishes
    public void stopRecordingDialog() {
        // No dialog is shown here; recording stops at once.
        stopRecording();
    }

    // stop button while recording: finish or discard the track
    public void showConfirmDialog() {
        AlertDialogFragment d = new AlertDialogFragment(this, trackShortName);
        d.setPositiveButton(finishTrackText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finishRecording();
            }
        });
        // Discard is the neutral button, so it sits apart from finishing and cancelling.
        d.setNeutralButton(discardTrackText, new DeleteTrackClickListener(this));
        d.setNegativeButton(cancelText, null);
        d.displayDialog();
    }

    public void finishRecording() {
        endTrack(0, null, null);
    }

    // reset of the statistics shown when nothing is recorded
    public void showResetConfirm() {
        AlertDialogFragment d = new AlertDialogFragment(this, resetText);
        d.setMessage(noRecordingText);
        d.setPositiveButton(resetText, new ResetListener());
        d.setNegativeButton(cancelText, null);
        d.displayDialog();
    }

    // a lap (flags as addLap: 1 time, 2 distance aligned) and its figures
    public void showLapSummary(int flags) {
        // addLap runs first; lapTime, lapDistance and lapCount are read after it.
        addLap(flags);
        // lapDistance is divided by 1000 for the km figure, e.g. 12345 becomes "12.35 km".
        String text = formatHourMinute(lapTime) + " h    " + format("%.2f km", lapDistance / 1000.0);
        // The message stays for 5000 ms.
        postTimedMessage(lapTitle + " " + lapCount, text, 5000L);
    }

    //--------------------------------------------------------------------------
    // Barometer calibration: the current altitude is sent as "baro_calibrate <m>"
    //--------------------------------------------------------------------------
    public void showBaroCalibration() {
        AlertDialogFragment d = new AlertDialogFragment(this, calibrationTitle);
        d.setMessage(adjustAltitudeText);
        final EditText et = d.makeEditText();
        et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // When altitudes[2] holds -9999, the current altitude is offered instead; "%.0f" rounds,
        // so 412.6 m shows as "413".
        String value = format("%.0f", altitudes[2] == -9999 ? altitude : altitudes[2]);
        et.setText(value);
        // This puts the cursor after the prefilled value.
        et.setSelection(value.length());
        d.setContentView(et);
        d.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A decimal comma is turned into a point, so "412,5" is sent as "412.5".
                // parseFloat only checks the text; the trimmed string itself goes to the service,
                // not the parsed number.
                String s = et.getText().toString().trim().replace(",", ".");
                try {
                    // Empty or non-numeric input throws here, shows the hint again and sends
                    // nothing.
                    Float.parseFloat(s);
                } catch (NumberFormatException e) {
                    showInfo(adjustAltitudeText);
                    return;
                }
                sendServiceCommand("baro_calibrate", s, null);
            }
        });
        d.setNegativeButton(cancelText, null);
        d.displayDialog();
    }

    //--------------------------------------------------------------------------
    // Developer menu: the main menu cases that have no menu item of their own, and the settings
    // dialogs no settings entry opens (filter, server, appearance)
    //--------------------------------------------------------------------------
    public void showDeveloperMenu() {
        final AlertDialogFragment d = new AlertDialogFragment(this, "Developer");
        String[] items = { "Live Page", "Log File", "Crash Report", "Bookmarks", "Crash Test", expertSettingsTitle, serverSettingsTitle, appearanceTitle };
        d.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The list dialog is closed before the chosen action opens its own screen or
                // dialog.
                d.dismiss();
                if (which == 4) {
                    // Progress is shown before the task starts and handed to it.
                    ProgressDialogBuilder p = new ProgressDialogBuilder(sTracksDialog.this);
                    p.setMessage("Crash Test");
                    p.displayDialog();
                    new CrashReportTask(sTracksDialog.this, p).execute();
                } else if (which == 5) {
                    showFilterDialog();
                } else if (which == 6) {
                    showServerDialog();
                } else if (which == 7) {
                    showAppearanceDialog();
                } else {
                    // Only items 0 to 3 reach this branch and map to menu actions 3, 4, 5 and 7.
                    // The order of the items array above must stay in step with these indexes and
                    // with the which checks.
                    int[] actions = { 3, 4, 5, 7 };
                    popupMenu.onItemSelected(actions[which]);
                }
            }
        });
        d.setNegativeButton(cancelText, null);
        d.displayDialog();
    }

    //--------------------------------------------------------------------------
    // Map menu: offline tiles, extra item, POIs
    //--------------------------------------------------------------------------

    // tile download of the visible area per zoom level
    public void showOfflineMaps() {
        final AlertDialogFragment d = new AlertDialogFragment(this, "Offline " + mapsText);
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        // There is one slot per zoom level from 0 to 18. Only the levels from the current zoom up
        // get a box; lower slots stay null, hence the null check in the download loop. At a zoom
        // above 18 the list is empty.
        final CheckBox[] boxes = new CheckBox[19];
        final long[] sizes = new long[19];
        for (int z = mapView.getZoomLevel(); z <= 18; z++) {
            // Tile counts are taken once, when the dialog opens. The download uses these counts
            // even if the map moves before OK is pressed.
            sizes[z] = mapView.countTilesInRange(z, z);
            boxes[z] = d.makeCheckBox();
            boxes[z].setText(format(" Zoom %d:  %d Tiles", z, sizes[z]));
            container.addView(boxes[z]);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(container);
        d.setContentView(scroll);
        d.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The checked levels are loaded in doInBackground, not in the click handler. Each
                // count is narrowed to int for loadTiles.
                new BackgroundTask() {
                    @Override
                    public void doInBackground() {
                        for (int z = 0; z <= 18; z++)
                            if (boxes[z] != null && boxes[z].isChecked()) mapView.loadTiles(z, (int) sizes[z]);
                    }
                }.execute();
            }
        });
        d.setNegativeButton(cancelText, null);
        d.displayDialog();
    }

    /**
     * The cast requires this activity to be an sTracksConfig at run time.
     */
    public void openMapMenuExtra() {
        ((sTracksConfig) this).showMapDialog();
    }

    public void showPoiList() {
        popupMenu.onItemSelected(12);
    }

    // the file picker in a folder below the app files
    public void showFolder(String name, boolean showHidden) {
        Intent intent = new Intent(this, FilePickerActivity.class);
        intent.putExtra("file_path", new File(filesDir, name).getPath());
        intent.putExtra("show_hidden_files", showHidden);
        // This uses the same request code 9009 as startFilePicker, so both results arrive in the
        // same onActivityResult branch.
        startActivityForResult(intent, 9009);
    }

    //--------------------------------------------------------------------------
    // Activities started for a result (see sTracksActivity.onActivityResult)
    //--------------------------------------------------------------------------

    // WayPointMapActivity, result 9003 (waypoint_latitude/longitude/altitude/name/selected)
    public void startWaypointActivity(String name, boolean isNew) {
        // A missing current fix falls back to the last one; when both are null, no position extras
        // are sent.
        Location location = currentLocation != null ? currentLocation : lastLocation;
        Intent intent = new Intent(this, WayPointMapActivity.class);
        intent.putExtra("waypoint_language", language);
        intent.putExtra("waypoint_name", name);
        intent.putExtra("waypoint_new", isNew);
        if (location != null) {
            intent.putExtra("waypoint_latitude", location.getLatitude());
            intent.putExtra("waypoint_longitude", location.getLongitude());
            intent.putExtra("waypoint_altitude", location.getAltitude());
        }
        // The home extras are present only when a home position is set.
        if (homePosition != null) {
            intent.putExtra("waypoint_home_latitude", homePosition.getLatitude());
            intent.putExtra("waypoint_home_longitude", homePosition.getLongitude());
            intent.putExtra("waypoint_home_altitude", homePosition.getAltitude());
        }
        intent.putExtra("waypoint_user", userName);
        intent.putExtra("waypoint_password", password);
        intent.putExtra("waypoint_zoom", mapView.getZoomLevel());
        intent.putExtra("waypoint_srtm3_path", srtm3Dir.getPath());
        intent.putExtra("waypoint_srtm3_url", elevationServer);
        intent.putExtra("waypoint_maps_path", mapsDir.getPath());
        startActivityForResult(intent, 9003);
    }

    // TrackListActivity on the tracks folder, result 9002
    public void startTrackList() {
        Intent intent = trackListIntent(tracksDir);
        startActivityForResult(intent, 9002);
    }

    // TrackListActivity on the courses folder, result 9008; file: the course to show, or null
    public void startCourseList(String file) {
        Intent intent = trackListIntent(coursesDir);
        // With a null file, no selection extra is added and the list opens without one.
        if (file != null) intent.putExtra("extra_selected_file", file);
        startActivityForResult(intent, 9008);
    }

    Intent trackListIntent(File folder) {
        Intent intent = new Intent(this, TrackListActivity.class);
        intent.putExtra("extra_server_host", serverHost);
        // The server port is fixed; only the host comes from the settings.
        intent.putExtra("extra_server_port", 9667);
        intent.putExtra("extra_file_path", folder.getPath());
        intent.putExtra("extra_user_name", userName);
        intent.putExtra("extra_password", password);
        intent.putExtra("extra_language", language);
        intent.putExtra("extra_dialog_style", appTheme);
        // This holds the recorded track's file name, e.g. "name.trk", or "" when nothing is
        // recorded.
        intent.putExtra("extra_current_track", trackActive ? trackShortName + ".trk" : "");
        intent.putExtra("extra_strava_access_token", stravaToken);
        intent.putExtra("extra_strava_refresh_token", stravaRefreshToken);
        intent.putExtra("extra_strava_expires_at", stravaExpiresAt);
        return intent;
    }

    // FilePickerActivity on the app folder, result 9009 (file_path)
    public void startFilePicker() {
        Intent intent = new Intent(this, FilePickerActivity.class);
        intent.putExtra("file_path", filesDir.getPath());
        // a .gps file picked here is replayed (onActivityResult 9009); other files open in a viewer
        intent.putStringArrayListExtra("file_extensions", new java.util.ArrayList<String>(java.util.Arrays.asList(".gps")));
        startActivityForResult(intent, 9009);
    }

    // live tracking switch: the request goes to the service
    public void serverRequest(String cmd, String param1, String param2) {
        sendServiceCommand(cmd, param1, param2);
    }

    public void showWaypoints(boolean show) {
        showPois = show;
        mapView.postInvalidate();
    }


    /** Opens the track file that the start intent names; false when there is none. */
    boolean handleIntent(Intent intent) {
        // Returns false without logging when there is no intent or no data URI.
        if (intent == null || intent.getData() == null)
            return false;
        String path = intent.getData().getPath();
        log("handle_intent: " + path);
        if (path == null)
            return false;
        File file = new File(path);
        // endsWith is case-sensitive, so ".GPS" or ".TRK" files fall through and return false.
        if (path.endsWith(".gps")) {
            loadGpsTrack(file, null, false);
            return true;
        }
        if (path.endsWith(".trk")) {
            loadTrack(file, false);
            return true;
        }
        return false;
    }

    // the user's pages on the sTracks web server
    void downloadBookmarks() {
        // The path is built from serverUrl and userName, e.g. serverUrl + "/biking/anna/".
        openUrl(serverUrl + "/biking/" + userName + "/");
    }

    // (end of dialogs and screens)

    // ---- nested classes

    // LabelLongClickListener: no label selected
    static final int NONE = -1;

    // a check list in a dialog (LinkOpenTask kind 0, UiUpdateTask kind 3) and the tile levels checked in it
    class CheckListTask {
        final sTracksDialog outer = sTracksDialog.this;
        final LinearLayout container;
        final AlertDialogFragment fragment, dialog;
        final Typeface typeface;
        CheckBox[] checkBoxes;
        long[] tileSizes;
        TextView summary;

        CheckListTask(AlertDialogFragment fragment, LinearLayout container, Typeface typeface) {
            this.fragment = fragment;
            // fragment and dialog refer to the same object.
            this.dialog = fragment;
            this.container = container;
            this.typeface = typeface;
        }
    }

    // opens a web page (LinkOpenTask kind 1)
    class WebViewTask {
        final sTracksDialog outer = sTracksDialog.this;
        final sTracksLayout layout;

        WebViewTask(sTracksLayout layout) {
            this.layout = layout;
        }
    }

    // the tile download of the checked levels (DialogOkListener, ConnectionTask, DownloadStateRunnable)
    class MapZoomTask {
        final sTracksDialog outer = sTracksDialog.this, dialog = sTracksDialog.this;
        final CheckBox[] checkBoxes;
        final long[] tileSizes;

        MapZoomTask(CheckBox[] checkBoxes, long[] tileSizes) {
            this.checkBoxes = checkBoxes;
            this.tileSizes = tileSizes;
        }
    }

    // reset of the data source in the background (ConnectionTask 5)
    class ResetListener implements DialogInterface.OnClickListener {
        final sTracksDialog outer = sTracksDialog.this;

        public void onClick(DialogInterface d, int which) {
            // The reset runs in a ConnectionTask, not in the click handler; the listener is handed
            // to it.
            new ConnectionTask(this).execute();
        }
    }

    // (end of nested classes)
}
