/*
 * Builds the configuration dialogs and sensor status rows of the root activity on top of the
 * inherited dialog and activity state. Each dialog reads the current fields to preset its widgets.
 * Its OK handler writes the chosen values back to those same fields, pushes them to the overlay,
 * chart, map or clients, and most handlers then save them with writeConfig(true) and refresh the
 * page. Radio buttons carry their option index in their view id as a fixed offset plus the index,
 * and the OK handler subtracts the offset again. Spinners use the inner ItemListAdapter. The
 * Strava athlete query runs as a BackgroundTask and posts its result back through the handler.
 */
package com.cyratia.stracks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import dialogs.AlertDialogFragment;
import map.view.MapView;
import app.ui.spinner.ColoredSpinnerAdapter;
import threading.BackgroundTask;

import java.io.File;
import java.util.List;

// ========================================================================
// Configuration part of root activity
//
// - Configuration dialogs of Root activity
// ========================================================================
public abstract class sTracksConfig extends sTracksDialog {

  //--------------------------------------------------------------------------
  // LabeledAction - Helper class for dialogs
  //--------------------------------------------------------------------------
  abstract class LabeledAction {
    /**
     * Text that toString returns, so any list that renders items through toString shows this
     * label.
     */
    String label;
    public LabeledAction(String label ) {
      this.label = label;
    }
    /**
     * Subclasses supply the work that goes with the label.
     */
    public abstract void execute();

    @Override
    public String toString() {
      return label;
    }
  }

  private String extractHost (String s) {
    s = s.replace ( "http://", "" ) .replace( "https://", "" );
    int i = s.indexOf ( "/" );
    if ( i != -1 ) s = s.substring ( 0, i );
    return s;
  }

  // --------------------------------------------------------------------------------
  // Show dialog to select device
  void showDevicePicker(String deviceType, TextView statusDisplay, List<String> deviceIds) {
    // With no device found, no dialog opens and no command is sent.
    if (deviceIds.size() == 0) return;

    // Use the only one
    if (deviceIds.size() == 1) {
      // A single candidate connects at once without asking, and the status text is left unchanged
      // on this path.
      sendServiceCommand("ant_connect", deviceType, deviceIds.get(0));
      return;
    }

    // The title depends on the sensor type; a type other than the four listed leaves it empty.
    String title = "";
    if (deviceType.equals("hrate"))   title = "Select HR-Device";
    if (deviceType.equals("power"))   title = "Select PWR-Device";
    if (deviceType.equals("cadence")) title = "Select CAD-Device";
    if (deviceType.equals("temp"))    title = "Select TEMP-Device";

    AlertDialogFragment d = new AlertDialogFragment(this, title);

    // The entries keep the order of deviceIds, so the index "which" handed to the click listener
    // picks the matching id.
    String[] entries = new String[deviceIds.size()];
    for (int i = 0; i < deviceIds.size(); i++) {
      entries[i] = "Device " + deviceIds.get(i);
    }

    d.setItems(entries, (dialog, which) -> {
      dialog.dismiss();
      // Marks the row as pending before the connect command for the chosen id goes out.
      statusDisplay.setText("connecting ...");
      sendServiceCommand("ant_connect", deviceType, deviceIds.get(which));
    });

    // Cancelling sends no command and leaves the status text as it was.
    d.setOnCancelListener(dialog -> { });
    d.displayDialog();
  }

  // --------------------------------------------------------------------------------
  // Set spinner of button actions
  void bindButtonSpinner (final int action,
                          final String  label,
                          final View    buttonDialog,
                          final String[] entries,
                          final int     spinnerId,
                          final int     labelId) {

    // Label and spinner
    TextView tv4 = ( TextView ) buttonDialog.findViewById ( labelId );
    Spinner sp4 = ( Spinner ) buttonDialog.findViewById ( spinnerId );

    // An action of -1 hides the label and spinner and sets up nothing else. Any other value is
    // used as an index into buttonActions, whose stored code is mapped back to a spinner position
    // below.
    if      ( action == -1 ) {
      // No action
      tv4.setVisibility(View.GONE);
      sp4.setVisibility(View.GONE);
      return;
    }

    // Reconstruct current selection index from action (last entry if none matches)
    int choice = 0;
    // Linear search for the stored code that stops at the last index. When no code matches, choice
    // ends on the last entry. With five codes and no match, choice becomes 4, the same position
    // that the fixed actions label through lastItemLabel.
    while ( choice < actionCodes.length-1 && actionCodes[choice] != buttonActions[action] )
      choice++;

    // Create spinner adapter
    final ItemListAdapter sa = new ItemListAdapter( this, entries );
    sa.setTheme( appTheme );
    sa.setSelectedPosition( choice );

    //Set label and color
    tv4.setText( label );
    tv4.setTextColor(0xff111111);
    // Actions 0, 2 and 4 are fixed bindings. Their label gets its own colour, the spinner is
    // disabled, and the adapter shows a fixed text for the last list position instead of its
    // entry.
    if ( action == 0 ) {
      tv4.setTextColor( 0xffa00000 ); //DarkRed
      sp4.setEnabled(false);
      sa.lastItemLabel = "EXIT/LAP";
    }
    if ( action == 2 ) {
      tv4.setTextColor( 0xff008020 );
      sp4.setEnabled(false);
      sa.lastItemLabel = "START/STOP";
    }
    if ( action == 4 ) {
      tv4.setTextColor( 0xff0000a0 );
      sp4.setEnabled(false);
      sa.lastItemLabel = "CONFIG";
    }

    // Set current selection and register selection change handler
    sp4.setAdapter(sa);
    // The initial selection is set before the listener exists, yet the spinner still delivers one
    // selection event for it; selectionCount handles that event.
    sp4.setSelection(choice);
    sp4.setPrompt( label );
    sp4.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener () {
      @Override
      public void onItemSelected ( AdapterView<?> arg0, View view, int pos,
                                  long id ) {
        sa.setSelectedPosition( pos );
        // The first selection event comes from setting up the spinner
        if ( sa.selectionCount++ > 0 ) {
          // Set new button action option from spinner
          buttonActions[action] = actionCodes [pos];
          // Reached only from the second callback on, because the post-increment compares the old
          // count. The setup event sees 0 and is skipped, and each later pick (count 1, 2, …)
          // stores actionCodes[pos] into buttonActions[action]. applyButtonActions then makes that
          // change take effect.
          applyButtonActions();
        }
      }
      @Override
      public void onNothingSelected(AdapterView<?> arg0) {}
    } );
  }

  //--------------------------------------------------------------------------
  // ANT device rows
  //--------------------------------------------------------------------------
  public void refreshHrRow () {

    // Without an inflated sensor view there are no widgets to update, so the call is a no-op.
    if ( sensorView == null ) return;

    TextView tv = ( TextView ) sensorView.findViewById (R.id.hr_name );
    tv.setText ( heartRateTitle );
    TextView tv1 = ( TextView ) sensorView.findViewById (R.id.hr_status );
    TextView tv2 = ( TextView ) sensorView.findViewById (R.id.hr_text );
    Button b1 = ( Button ) sensorView.findViewById (R.id.hr_button );
    // Passing null for the speed and distance buttons keeps those extras to the cadence row.
    updateDeviceRow ( tv1, tv2, b1, null, null, hrState, hrStatus, hrDeviceId, hrDevices, hrBattery);
    // The button is enabled again after every refresh, whichever state updateDeviceRow chose.
    b1.setEnabled(true);
    b1.setClickable(true);
  }

  public void refreshPowerRow () {

    if ( sensorView == null ) return;

    TextView tv = ( TextView ) sensorView.findViewById (R.id.recorded_name );
    tv.setText ( powerTitle );
    TextView tv1 = ( TextView ) sensorView.findViewById (R.id.recorded_status );
    TextView tv2 = ( TextView ) sensorView.findViewById (R.id.recorded_text );
    Button b1 = ( Button ) sensorView.findViewById (R.id.recorded_button );
    // Same layout as the heart-rate row, fed from the power fields.
    updateDeviceRow ( tv1, tv2, b1, null, null, powerState, powerStatus, powerDeviceId, powerDevices, powerBattery);
    b1.setEnabled(true);
    b1.setClickable(true);
  }

  public void refreshCadenceRow () {

    if ( sensorView == null ) return;

    // Row with two extra buttons
    TextView tv = ( TextView ) sensorView.findViewById (R.id.cadence_name );
    tv.setText ( cadenceTitle );
    TextView tv1 = ( TextView ) sensorView.findViewById (R.id.cadence_status );
    TextView tv2 = ( TextView ) sensorView.findViewById (R.id.cadence_text );
    Button b1 = ( Button ) sensorView.findViewById (R.id.cadence_button );
    // These two buttons are hidden by updateDeviceRow and shown again only while the cadence
    // sensor is connected.
    Button b2 = ( Button ) sensorView.findViewById (R.id.antSpeedDialog );
    Button b3 = ( Button ) sensorView.findViewById (R.id.antDistanceDialog );
    updateDeviceRow ( tv1, tv2, b1, b2, b3, cadenceState, cadenceStatus, cadenceDeviceId, cadenceDevices, cadenceBattery);
    b1.setEnabled(true);
    b1.setClickable(true);
  }

  void updateDeviceRow (TextView statusView, TextView infoView, Button statusButton,
                        Button speedButton, Button distanceButton,
                        int initStatus, String currentStatus, String currentValue,
                        List<String> availableDevices, String currentDeviceInfo) {

    // Fills one sensor row from its state. The optional buttons are first hidden and then shown
    // only in the connected state. initStatus selects the case: 2 connected, 1 scanning, 0
    // stopped, -1 undefined. Any other value returns with only the buttons hidden and the texts
    // untouched.
    if (statusView == null) return;

    // Hide optional buttons
    if (speedButton != null) speedButton.setVisibility(View.GONE);
    if (distanceButton != null) distanceButton.setVisibility(View.GONE);

    // No ANT available: show info text
    String info = "";
    // With antAvailable 0 (no ANT+ plug-in or adapter) the row only shows the info text, whatever the sensor state, and the button
    // reads "Info".
    if (antAvailable == 0) {
      // The empty info string clears the detail line.
      statusView.setText(notAvailableText);
      statusView.setTextColor(Color.BLACK);
      infoView.setText(info);
      statusButton.setText("Info");
      return;
    }

    // Connected
    if (initStatus == 2) {
      // Connected: the status line shows the device id. Any battery text has each ';' turned into
      // a line break, so "80%;3.0V" becomes "Battery: 80%" and "3.0V" on separate lines.
      String deviceText = "Device ID " + currentValue;
      if (currentDeviceInfo != null) {
        info = "Battery: " + currentDeviceInfo.replace(";", "\n");
      }
      statusView.setText(deviceText);
      // currentStatus has equals called on it here, so it must not be null in the connected state;
      // any text other than the two checked ones shows red.
      if (currentStatus.equals("TRACKING")) {
        statusView.setTextColor(0xff008020);  // green
      } else if (currentStatus.equals("SEARCHING")) {
        statusView.setTextColor(0xff0000a0);  // dark blue
      } else {
        statusView.setTextColor(0xffa00000);  // red
      }
      infoView.setText(info);
      statusButton.setText("disconnect");
      if (speedButton != null) {
        speedButton.setVisibility(View.VISIBLE);
      }
      if (distanceButton != null) {
        distanceButton.setVisibility(View.VISIBLE);
      }
      return;
    }

    // Just scanning ...
    if (initStatus == 1) {
      // Scanning clears the info view first, and the found ids go only to the status view.
      statusView.setTextColor(0xff0000ff);
      infoView.setText(info);
      // With no device yet, the button offers to stop. Otherwise each id is placed on its own
      // line: ["123", "456"] yields "123", "456" on two lines plus a trailing break, and the
      // button offers to connect.
      if (availableDevices.size() == 0) {
        statusView.setText("scanning ...");
        statusButton.setText("stop");
      } else {
        for (int i = 0; i < availableDevices.size(); i++) {
          info += availableDevices.get(i) + "\n";
        }
        statusView.setText(info);
        statusButton.setText("connect");
      }
      return;
    }

    // Stopped
    if (initStatus == 0) {
      // Stopped offers a new scan on the button.
      statusView.setText("stopped");
      statusView.setTextColor(0xffa00000); //DarkRed
      infoView.setText(info);
      statusButton.setText("scan");
      return;
    }

    // Undefined state
    if (initStatus == -1) {
      // The undefined state shows neutral dark text and a "?" button.
      statusView.setText("undefined");
      statusView.setTextColor(0xff111111);
      infoView.setText(info);
      statusButton.setText("?");
    }
  }

  //--------------------------------------------------------------------------
  // Fetch Strava athlete in background
  //--------------------------------------------------------------------------
  void fetchStravaToken () {
    // Without a Strava account no query starts.
    if ( stravaAccount == null ) return;

    // The query body runs through BackgroundTask.execute, and UI work goes back through the
    // handler at the end.
    new AccountQuery () {
      @Override public void doInBackground() {

        // Three slots filled by getAthlete; only the first two are read here and joined with a
        // space into the user name.
        String[] result = {"", "", ""};

        // With no token the athlete call is skipped, and the three empty strings are still posted.
        if ( stravaToken != null && ! stravaToken.equals("")) {

          stravaClient . getAthlete ( result );
          // A null response is treated as failure. The client's error is posted as a timed
          // message, and the stored name and config stay as they were.
          if ( stravaClient.getResponse() == null ) {
            postTimedMessage ( "Strava Error", stravaClient.getError(), 0L );
          } else {
            // Update athlete name
            stravaUserName = result[0] + " " + result[1];
            // Saves the new athlete name with the rest of the configuration.
            writeConfig ( true );
          }
        }

        // Hand result to UI thread
        String[] _result = result;
        // UiUpdateTask receives the task itself and the result array and runs where the handler
        // dispatches it.
        handler.post( new UiUpdateTask(this, _result));
      }
    }.execute();
  }

  /**
   * Same layout as the other rows, fed from the temperature fields.
   */
  public void refreshTempRow () {

    if ( sensorView == null ) return;

    TextView tv = ( TextView ) sensorView.findViewById (R.id.temp_name );
    tv.setText (temperatureTitle);
    TextView tv1 = ( TextView ) sensorView.findViewById (R.id.temp_status );
    TextView tv2 = ( TextView ) sensorView.findViewById (R.id.temp_text );
    Button b1 = ( Button ) sensorView.findViewById (R.id.temp_button );
    updateDeviceRow ( tv1, tv2, b1, null, null, tempState, tempStatus, tempDeviceId, tempDevices, tempBattery);
    b1.setEnabled(true);
    b1.setClickable(true);
  }

  //--------------------------------------------------------------------------
  // General track filters dialog
  //--------------------------------------------------------------------------
  @Override
  public void showFilterDialog( ) {

    // Create and customize dialog
    final AlertDialogFragment d = new AlertDialogFragment( this );
    // The filter dialog presets each field from the current value, and only OK writes values back.
    d.setTitle( expertSettingsTitle );

    // Prepare views
    View  v = d.inflateContentView( R.layout.details_filter);

    // Radiobuttons for recording mode
    final RadioGroup rg = ( RadioGroup ) v.findViewById (R.id.recordingMode );
    // Ids 1000 and 2000 stand for recording modes 0 and 1. Both buttons and the group are
    // disabled, so the mode is shown here but cannot be changed.
    RadioButton rb1 = d.makeRadioButton();
    rb1.setText("   " + gpsPositionsTitle);
    rb1.setId ( 1000 );
    RadioButton rb2 = d.makeRadioButton();
    rb2.setText("   " + intervalsTitle);
    rb2.setId ( 2000 );
    rg.addView( rb1 );
    rg.addView( rb2 );
    // A recordingMode other than 0 or 1 checks neither button, and OK then leaves the mode
    // unchanged.
    if ( recordingMode == 0 ) rg.check( 1000 );
    if ( recordingMode == 1 ) rg.check( 2000 );
    rb1.setEnabled(false);
    rb2.setEnabled(false);
    rg.setEnabled(false);

    // Break limit
    TextView tv2 = ( TextView ) v.findViewById (R.id.breakFilterLabel );
    tv2.setText( "Break Limit" );
    final EditText et2 = ( EditText ) v.findViewById (R.id.breakFilter );
    // breakLimit is held in milliseconds and edited in seconds: 90000 shows as 90.0.
    et2.setText( format ("%.1f", breakLimit/1000.0f ));

    // Altitude filters
    TextView tv4 = ( TextView ) v.findViewById (R.id.ascentFilterLabel );
    tv4.setText( "Ascent Filter" );
    final EditText et4 = ( EditText ) v.findViewById (R.id.ascentFilter );
    et4.setText( format ( "%.2f", ascentFilter ));

    // GPS Location Accuracy filter
    TextView tv5 = ( TextView ) v.findViewById (R.id.accuracyFilterLabel );
    tv5.setText( "GPS Accuracy Filter" );
    final EditText et5 = ( EditText ) v.findViewById (R.id.accuracyFilter );
    et5.setText( format ( "%.1f", accuracyFilter ));

    // Minimum point distance limit
    TextView tv3 = ( TextView ) v.findViewById (R.id.distanceLimitLabel );
    tv3.setText( "Point Min-Dist" );
    final EditText et3 = ( EditText ) v.findViewById (R.id.distanceLimit );
    et3.setText( format ("%.1f", minPointDistance  ));

    // Calibration point distance
    TextView tv6 = ( TextView ) v.findViewById (R.id.calibrationDistLabel );
    tv6.setText( "Calibration Dist" );
    final EditText et6 = ( EditText ) v.findViewById (R.id.calibrationDist );
    et6.setText( format ("%.1f", calibrationDistance  ));

    //Simplify EPS parameter
    TextView tv7 = ( TextView ) v.findViewById (R.id.simplifyEpsLabel );
    tv7.setText( "Simplify Eps" );
    final EditText et7 = ( EditText ) v.findViewById (R.id.simplifyEps );
    et7.setText( format ("%.1f", simplifyEps  ));

    //Simplify BOUND parameter
    TextView tv8 = ( TextView ) v.findViewById (R.id.simplifyBoundLabel );
    tv8.setText( "Simplify Bound" );
    final EditText et8 = ( EditText ) v.findViewById (R.id.simplifyBound );
    // simplifyBound is an integer count, so it is shown without decimals.
    et8.setText( format ("%d", simplifyBound ));

    // Define actions for dialog buttons
    d.setPositiveButton ( okText, new DialogInterface.OnClickListener() {
      @Override public void onClick ( DialogInterface dialog, int which ) {

        // The checked id is decoded back to the mode: 1000 gives 0 and 2000 gives 1.
        if ( rg.getCheckedRadioButtonId() == 1000 ) {
          recordingMode =0;
        }
        if ( rg.getCheckedRadioButtonId() == 2000 ) {
          recordingMode =1;
        }

        // Recording mode
        SharedPreferences settings = getSharedPreferences("sTracksPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(  "recording_mode", recordingMode );
        editor.commit();
        // Altitude source priority: 2 needs both a barometer and the sensor option, 1 needs
        // elevation correction, and 0 is the fallback.
        if      ( barometer != null && useSensorAltitude )  altitudeSource = 2;
        else if ( correctAltitude ) altitudeSource = 1;
        else altitudeSource = 0;
        elevationChart .setSeriesVisible ( altitudeSource, true );
        elevationChart .setCurveColor( altitudeSource, 0x80FFFFFF );

        // Copy filter settings to current config
        ascentFilter = parseFloatOr ( et4.getText(), ascentFilter );
        accuracyFilter = parseFloatOr ( et5.getText(), accuracyFilter );
        // Parsed in seconds and scaled back to milliseconds: "12.5" gives 12500.
        breakLimit = (long)( parseFloatOr ( et2.getText(), breakLimit/1000.0f ) * 1000.0f );
        minPointDistance = parseFloatOr ( et3.getText(), minPointDistance );
        calibrationDistance = parseFloatOr ( et6.getText(), calibrationDistance );
        simplifyEps = parseFloatOr ( et7.getText(), simplifyEps );
        simplifyBound = parseIntOr ( et8.getText(), simplifyBound );
        // The simplify tolerance always reaches the overlay.
        overlay.setSimplifyTolerance(simplifyEps);
        // The point bound reaches the overlay only at a scaleFactor of 32 or more.
        if ( scaleFactor>=32.0f )
          overlay.setMaxPoints(simplifyBound);

        // Update active track
        elevationChart .setSeriesVisible ( altitudeSource, true );
        elevationChart .setCurveColor( altitudeSource, 0x80FFFFFF );

        // Update view
        updatePageView();
        writeConfig ( true );
        // The soft keyboard opened by the number fields is closed on each way out of the dialog.
        d.hideKeyboard();
      }
    } );

    d.setNegativeButton ( cancelText, new DialogInterface.OnClickListener() {
      @Override public void onClick ( DialogInterface dialog, int which ) {
        d.hideKeyboard();
      }
    } );

    d.setOnCancelListener( new DialogInterface.OnCancelListener () {
      @Override public void onCancel ( DialogInterface arg0 ) {
        d.hideKeyboard();
      }
    } );
    d.displayInline();
  }

  //--------------------------------------------------------------------------
  // Extra web URL dialog
  //--------------------------------------------------------------------------
  @Override
  public void showExtraUrlDialog( ) {

    // Create and customize dialog
    final AlertDialogFragment d = new AlertDialogFragment( this, "WEB Extra URL" );

    // Edit Extra URL
    final EditText et2 = d.makeEditText();
    // The URL is edited as one free-text field.
    et2.setTextSize( 16 );
    et2.setText( extraUrl );
    d.setContentView( et2 );

    // Confirm action
    d.setPositiveButton ( okText, new DialogInterface.OnClickListener() {
      @Override public void onClick ( DialogInterface dialog, int which ) {
        // Surrounding whitespace is trimmed before storing, and an empty field is stored as an
        // empty URL.
        extraUrl = et2.getText().toString().trim();
        writeConfig ( true );
      }
    } );

    // Cancel dialog
    d.setNegativeButton ( cancelText, new DialogInterface.OnClickListener() {
      // Cancel only closes the dialog.
      @Override public void onClick ( DialogInterface dialog, int which ) {
      }
    } );

    // Show dialog
    d.displayDialog();
  }

  //--------------------------------------------------------------------------
  // Server selection dialog
  //--------------------------------------------------------------------------
  @Override
  public void showServerDialog( ) {

    // Determine selected servers
    int wp = 0;
    // Finds the index of the current server in each list. The last matching index wins, and with
    // no match the first entry (0) is preselected.
    for ( int i=0; i<mainServers.length; i++)
      if ( serverHost.equals(mainServers[i]) ) wp = i;

    int wpc = 0;
    for ( int i=0; i<webServers.length; i++)
      if ( webServer.equals(webServers [i]) ) wpc = i;

    int wpm = 0;
    for ( int i=0; i<mapServers.length; i++)
      if ( mapServer.equals(mapServers[i]) ) wpm = i;

    // Determine selected elevation server
    int wpe = 0;
    for ( int i=0; i<elevationServers.length; i++)
      if ( elevationServer.equals(elevationServers[i]) ) wpe = i;

    // Create and customize dialog
    final AlertDialogFragment d = new AlertDialogFragment( this, serverSettingsTitle );
    View  v1 = d.inflateContentView( R.layout.details_server );

    final RadioGroup rg0 = ( RadioGroup ) v1.findViewById (R.id.vehicleClass );
    // Each group uses its own id offset (1000, 2000, 3000, 4000), so id minus offset gives back
    // the array index in the OK handler. Labels show only the host part.
    for ( int i=0; i< mainServers.length; i++) {
      RadioButton rb1 = d.makeRadioButton();
      rb1.setText("  " + extractHost( mainServers[i]) );
      rb1.setId ( 1000+i );
      rg0.addView( rb1 );
      adjustTextSize( rb1, -3 );
    }
    rg0.check( 1000+wp );

    final RadioGroup rg1 = ( RadioGroup ) v1.findViewById (R.id.webclass );
    for ( int i=0; i< webServers.length; i++) {
      RadioButton rb1 = d.makeRadioButton();
      rb1.setText("  " + extractHost( webServers[i]) );
      rb1.setId ( 2000+i );
      rg1.addView( rb1 );
      adjustTextSize( rb1, -3 );
    }
    rg1.check( 2000+wpc );

    final RadioGroup rg2 = ( RadioGroup ) v1.findViewById (R.id.mapserver );
    for ( int i=0; i< mapServers.length; i++) {
      RadioButton rb1 = d.makeRadioButton();
      rb1.setText("  " + extractHost( mapServers[i]) );
      rb1.setId ( 3000+i );
      rg2.addView( rb1 );
      adjustTextSize( rb1, -3 );
    }
    rg2.check( 3000+wpm );

    // Radiobutton group for elevation server
    final RadioGroup rg3 = ( RadioGroup ) v1.findViewById (R.id.elevationserver );
    for ( int i=0; i< elevationServers.length; i++) {
      RadioButton rb1 = d.makeRadioButton();
      rb1.setText("  " + extractHost( elevationServers[i]) );
      rb1.setId ( 4000+i );
      rg3.addView( rb1 );
      adjustTextSize( rb1, -3 );
    }
    rg3.check( 4000+wpe );

    // Confirm
    d.setPositiveButton ( okText, new DialogInterface.OnClickListener() {
      @Override public void onClick ( DialogInterface dialog, int which ) {

        // The checked id minus 1000 is the index into mainServers; with button 1002 checked, sel
        // is 2.
        int sel = rg0.getCheckedRadioButtonId() - 1000;
        serverHost = mainServers [sel];
        // originsA is indexed in step with mainServers, so both arrays must share order and
        // length.
        serverUrl = originsA [sel];

        // Decoded the same way as above with offset 2000.
        int selWeb = rg1.getCheckedRadioButtonId() - 2000;
        webServer = webServers [selWeb];

        // Decoded the same way with offset 3000.
        int selMap = rg2.getCheckedRadioButtonId() - 3000;
        mapServer = mapServers [selMap];

        // Elevation server
        int selElevation = rg3.getCheckedRadioButtonId() - 4000;
        elevationServer = elevationServers [selElevation];
        // After all four choices are stored, the main host is checked, the web client gets its new
        // host, and the page and config are updated.
        checkServer ( serverHost );
        webClient.setHost( webServer );
        updatePageView();
        writeConfig ( true );
      }
    } );

    // Cancel dialog
    d.setNegativeButton ( cancelText, null );
    // Cancelling leaves every server unchanged.
    d.setOnCancelListener(new DialogInterface.OnCancelListener() {
      public void onCancel(DialogInterface arg0) {
      }
    });

    // Show it !
    d.displayInline();
  }

  //--------------------------------------------------------------------------
  // Appearence
  //--------------------------------------------------------------------------
  @Override
  public void showAppearanceDialog( ) {

    // Create and initialize dialog
    final AlertDialogFragment d = new AlertDialogFragment( this );
    d.setTitle( appearanceTitle );
    // The help button opens the page passed by name.
    addHelpButton ( d, "appearance.html");
    View  v8 = d.inflateContentView( R.layout.details_appearance );

    // Selection for Application themes
    TextView tv4 = ( TextView ) v8.findViewById (R.id.questAppThemeTitle );
    tv4.setText ( dialogsTitle );
    final RadioGroup rgt = ( RadioGroup ) v8.findViewById ( R.id.AppTheme );
    // Theme ids are 3000 plus the theme value: 2 Holo Light, 1 Holo Dark, 4 Material Light, 3
    // Material Dark. The Material pair appears only on API 21 and later.
    RadioButton rdb4 = d.makeRadioButton();
    rdb4.setText( "   Holo Light" );
    rdb4.setId ( 3002 );
    rgt.addView( rdb4 );
    RadioButton rdb6 = d.makeRadioButton();
    rdb6.setText( "   Holo Dark" );
    rdb6.setId ( 3001 );
    rgt.addView( rdb6 );
    if ( Build.VERSION.SDK_INT >= 21 ) {
      RadioButton rdb8 = d.makeRadioButton();
      rdb8.setText( "   Material Light" );
      rdb8.setId ( 3004 );
      rgt.addView( rdb8 );
      RadioButton rdb9 = d.makeRadioButton();
      rdb9.setText( "   Material Dark" );
      rdb9.setId ( 3003 );
      rgt.addView( rdb9 );
    }
    // appTheme 4 checks id 3004.
    rgt.check( appTheme + 3000 );

    TextView tv = ( TextView ) v8.findViewById (R.id.questAppStyleTitle );
    tv.setText ( appearanceTitle );
    final RadioGroup rgs = ( RadioGroup ) v8.findViewById ( R.id.AppStyles );
    // Style ids follow the same scheme as the themes, with offset 4000.
    RadioButton rdb = d.makeRadioButton();
    rdb.setText( "   Holo Light" );
    rdb.setId ( 4002 );
    rgs.addView( rdb );
    RadioButton rdb1 = d.makeRadioButton();
    rdb1.setText( "   Holo Dark" );
    rdb1.setId ( 4001 );
    rgs.addView( rdb1 );
    if ( Build.VERSION.SDK_INT >= 21 ) {
      RadioButton rdb3 = d.makeRadioButton();
      rdb3.setText( "   Material Light" );
      rdb3.setId ( 4004 );
      rgs.addView( rdb3 );
      RadioButton rdb7 = d.makeRadioButton();
      rdb7.setText( "   Material Dark" );
      rdb7.setId ( 4003 );
      rgs.addView( rdb7 );
    }
    rgs.check( appStyle + 4000 );

    // Save and apply
    d.setPositiveButton ( okText, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {

        // Save selected theme and style
        appTheme = rgt.getCheckedRadioButtonId() - 3000;
        appStyle = rgs.getCheckedRadioButtonId() - 4000;
        // The default dialog style follows the theme, which affects dialogs created from here on.
        AlertDialogFragment.defaultStyle = appTheme;
        updatePageView();
        writeConfig ( true );
        // The theme is applied after the new values are saved.
        applyTheme();
      }
    } );
    d.setNegativeButton ( cancelText, null );
    d.setOnCancelListener(new DialogInterface.OnCancelListener() {
      public void onCancel(DialogInterface arg0) {
      }
    });
    d.displayInline();
  }

  public void showAltitudeDialog( ) {

    // Determine selected elevation server
    int wp = 0;
    // Index of the current elevation server; 0 when it is not in the list.
    for ( int i=0; i<elevationServers.length; i++)
      if ( elevationServer.equals(elevationServers[i]) ) wp = i;

    // Create and customize dialog
    final AlertDialogFragment d = new AlertDialogFragment( this, altitudeTitle );
    d.setWindowAnimations( R.style.AnimationFade );
    // The icon is cleared.
    d.setIcon( -1, null );
    addHelpButton( d, "altitude_computation.html");
    View  v1 = d.inflateContentView( R.layout.details_altitudes );

    TextView ti = ( TextView ) v1.findViewById(R.id.altitudesTitle );
    ti.setText( altitudeTitle );
    ti.setVisibility(View.GONE );

    // Altitude correction option
    final CheckBox cb = d.findCheckBox(R.id.altitudesB );
    cb.setText("  " + useElevationDataTitle);
    cb.setChecked ( correctAltitude );

    // Sensor altitude option, only with a sensor present
    final CheckBox cb1 = d.findCheckBox(R.id.altitudesC );
    cb1.setText("  " + useBarometerTitle );
    cb1.setChecked ( useSensorAltitude );
    // Without a barometer the option cannot be changed. Even when it is checked, the OK handler
    // only picks source 2 when a barometer exists.
    if ( barometer == null ) cb1.setEnabled(false);

    // Detailed text for ascent filter
    TextView tv2 = ( TextView ) v1.findViewById (R.id.ascentFilterDesc );
    tv2.setText( ascentFilterTitle );
    final EditText ef1 = ( EditText ) v1.findViewById (R.id.ascentFilterV );
    ef1.setText( format ( "%.2f", ascentFilter ) );
    // The cursor goes to position 4, the end of a value below 10 such as "0.25".
    ef1.setSelection(4);
    final EditText ef2 = ( EditText ) v1.findViewById (R.id.calibrationDistV );
    ef2.setText( format ( "%.2f", calibrationDistance ) );
    ef2.setSelection(4);

    // Button to reset altitude filters
    Button key = ( Button ) v1.findViewById (R.id.resetAltitudeFilters );
    key.setText( resetText );
    // Reset changes only the widgets; nothing is stored until OK.
    key.setOnClickListener( new Button.OnClickListener () {
      public void onClick ( View arg0 ) {

        // Enable both options and restore default values
        cb1.setChecked( true );
        cb.setChecked( true );
        ef1.setText( format ( "%.2f", defaultAscentFilter ));
        ef2.setText( format ( "%.2f", defaultCalibrationDistance ));
      }
    });

    // Elevation map source
    TextView tv21 = ( TextView ) v1.findViewById (R.id.elevationMapT );
    tv21.setText( elevationDataTitle + " (srtm3)");
    final RadioGroup rge = ( RadioGroup ) v1.findViewById ( R.id.elevationMap );
    for ( int i=0; i< elevationServers.length; i++) {
      RadioButton rb1 = d.makeRadioButton();
      rb1.setText("  " + extractHost( elevationServers[i]) );
      rb1.setId ( 3000+i );
      rge.addView( rb1 );
      adjustTextSize( rb1, -3 );

      // Offer only the first source
      if ( i>0 ) {
        // Only the first elevation source stays visible and selectable.
        rb1.setEnabled(false);
        rb1.setVisibility(View.GONE);
      }
    }
    // Uses the same 3000 offset as the theme ids, but within this dialog's own group.
    rge.check( 3000 + wp );

    // Download button
    final AlertDialogFragment _d = d;
    Button key2 = ( Button ) v1.findViewById (R.id.triggerTileDownload );
    key2.setText("Download");
    key2.setOnClickListener(new Button.OnClickListener() {
      public void onClick(View v) {

        // Trigger download and close dialogs
        int wpe = rge.getCheckedRadioButtonId() - 3000;
        elevationServer = elevationServers[ wpe ];
        writeConfig ( true );
        downloadTiles ( true );
        _d.dismiss();
        AlertDialogFragment df = openDialog;
        if ( df != null ) df.dismiss();
      }
    } );

    // Check fields and confirm
    d.setPositiveButton ( okText, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {

        // Copy settings
        useSensorAltitude = cb1.isChecked();
        correctAltitude = cb.isChecked();
        if      ( barometer != null && useSensorAltitude )  altitudeSource = 2;
        else if ( correctAltitude ) altitudeSource = 1;
        else altitudeSource = 0;
        elevationChart .setSeriesVisible ( altitudeSource, true );
        elevationChart .setCurveColor( altitudeSource, 0x80FFFFFF );
        // Unparsable text keeps the current filter value.
        ascentFilter = parseFloatOr( ef1.getText(), ascentFilter );
        calibrationDistance = parseFloatOr( ef2.getText(), calibrationDistance );

        // Check selected elevation server
        int wpe = rge.getCheckedRadioButtonId() - 3000;
        // Stores the selected server and checks it in the same call.
        checkServer( elevationServer = elevationServers[ wpe ]);

        // Close & refresh
        dialog.dismiss();
        updatePageView();
        writeConfig ( true );
      }
    } );

    // Cancel
    d.setNegativeButton ( cancelText, null );

    // Show it !
    d.setOnCancelListener(new DialogInterface.OnCancelListener() {
      public void onCancel(DialogInterface arg0) {
      }
    });
    d.displayInline();
  }

  public void showMapDialog() {

    // Select Map dialog tab view
    int view = viewPager.getCurrentItem();
    while ( findVisibleIndex( view ) != 3 ) view++;
    viewPager.setCurrentItem( view, false );

    // Create and customize dialog
    final AlertDialogFragment d = new AlertDialogFragment(this);
    d.setWindowAnimations( R.style.AnimationFade );
    d.setTitle(mapTitle);
    d.setIcon( -1, null );
    addHelpButton(d, "map.html");
    View view_ = d.inflateContentView( R.layout.details_map );

    // Store current view parameters, cancel restores
    final int oldTrackColor = this.trackColor;
    Color.alpha( oldTrackColor );
    final int oldLineWidth = this.lineWidth;
    final int oldPointSize = this.pointSize;
    final int oldOverlayWidth = this.overlayWidth;

    // Map size to display
    int rows     = this.mapView .getRows();
    int columns  = this.mapView .getColumns();
    int tileSize = this.mapView .getTileSize();
    // Summary such as "4 x 3 x 256" for columns, rows and tile size.
    String mapsize = format("%d x %d x %d", columns, rows, tileSize );
    TextView stats = ( TextView ) view_.findViewById (R.id.mapStatistics );
    stats.setText( mapsize );

    // Line width seekbar
    final TextView statsZ = ( TextView ) view_.findViewById(R.id.zoomLevelStats );
    statsZ.setText( lineWidthTitle + format("  %2d", lineWidth ));
    SeekBar sb0 = ( SeekBar ) view_.findViewById(R.id.zoomLevelSeekBar );
    // The progress range 0..7 maps to line widths 5..12. Setting the progress here uses the
    // current width minus 5.
    sb0.setMax( 7 );
    sb0.setProgress( lineWidth - 5 );
    sb0.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener () {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress,
          boolean fromUser) {
        // Applies live. The point size is 1.5 times the width, truncated: progress 2 gives width 7
        // and point size 10.
        lineWidth = progress + 5;
        pointSize = (int) ( lineWidth * 1.5f );
        statsZ.setText( lineWidthTitle + format("  %2d", lineWidth ));
      }
      @Override public void onStartTrackingTouch(SeekBar seekBar) {  }
      @Override public void onStopTrackingTouch(SeekBar seekBar) { }
    } );

    // Overlay width seekbar
    final TextView statsZ2 = ( TextView ) view_.findViewById(R.id.zoomLevelStats2 );
    statsZ2.setText( overlayWidthLabel + format("  %2d", overlayWidth ));
    SeekBar sb2 = ( SeekBar ) view_.findViewById(R.id.zoomLevelSeekBar2 );
    // Overlay width uses the same 5..12 mapping.
    sb2.setMax( 7 );
    sb2.setProgress( overlayWidth - 5 );
    sb2.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener () {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        overlayWidth = progress + 5;
        statsZ2.setText( overlayWidthLabel + format("  %2d", overlayWidth ));
      }
      @Override public void onStartTrackingTouch(SeekBar seekBar) {  }
      @Override public void onStopTrackingTouch(SeekBar seekBar) { }
    } );

    // Check box for extra map folder, hidden without one
    CheckBox cb1 = d.findCheckBox(R.id.showPoi );
    cb1.setText( "  " + externalSdCardTitle);
    cb1.setChecked ( useExtraMaps );
    // Without an extra map folder the option is hidden and disabled.
    if ( extraMapFolder == null ) {
      cb1.setEnabled(false);
      cb1.setVisibility(View.GONE);
    }
    // Final aliases let the OK handler read the boxes.
    final CheckBox cb8 = cb1;

    // Check boxes for map display options
    CheckBox cb3 = d.findCheckBox(R.id.elevationshading );
    cb3.setText( "  " + elevationShadingLabel);
    cb3.setChecked ( elevationShading );
    final CheckBox cb2 = cb3;

    CheckBox cb4 = d.findCheckBox(R.id.equalhillshading );
    cb4.setText( "  " + equalShadingLabel);
    cb4.setChecked ( equalShading );
    final CheckBox cb5 = cb4;

    CheckBox cb6 = d.findCheckBox(R.id.drawCalibrationPoint );
    cb6.setText( "  "+"Calibration Points" );
    cb6.setChecked ( drawCalibrationPoints );
    final CheckBox cb7 = cb6;

    //Select alternate map
    TextView stats9 = ( TextView ) view_.findViewById (R.id.mapSourceTitle );
    stats9.setText( mapTypeTitle );
    final Spinner sp = ( Spinner ) view_.findViewById ( R.id.mapSource );

    // Convert list of map source to String array, optionally without trailing GMap sources
    int size = MapView.sourceNames.length;
    if ( excludeGMaps ) {
      while ( MapView.sourceNames[ size-1 ].startsWith ( "GMap" ) )  size--;
    }
    final String[] _xa = new String[ size ];
    // Index of the current source among the kept names; 0 when it is not among them.
    int choice = 0;
    for ( int i=0; i<_xa.length; i++) {
      _xa[ i ] = MapView.sourceNames[i];
      if ( _xa[ i ] .equals( mapSource ) ) choice = i;
    }
    final String[] __xa = _xa;

    // Make spinner adjustable to option theme
    final ItemListAdapter adpt2 = new ItemListAdapter( this, __xa );
    adpt2.setTheme( appTheme );
    sp.setAdapter( adpt2 );
    sp.setSelection( choice );   // Select current map source
    sp.setPrompt( __xa[choice] );
    sp.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener () {
      @Override
      public void onItemSelected ( AdapterView<?> parent, View view, int position,
          long id ) {
        // Writes mapSource as soon as a position is chosen, and OK hands it to setMapType.
        mapSource =__xa[position];
      }
      @Override public void onNothingSelected(AdapterView<?> parent) { }
    } );

    // Check fields and apply
    d.setPositiveButton(okText, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {

        // Change map folder
        if ( useExtraMaps != cb8.isChecked() ) {
          useExtraMaps = cb8.isChecked();
          if ( useExtraMaps ) {
            if ( extraMapFolder != null ) mapView .setMapFolder ( extraMapFolder );
            else mapView .setMapFolder ( mapFolder );
          }
          else mapView .setMapFolder ( mapFolder );
        }

        elevationShading = cb2.isChecked();
        equalShading = cb5.isChecked();
        drawCalibrationPoints = cb7.isChecked();

        // This is the new map display parameters
        overlay.setElevationShading( elevationShading );
        overlay.setEqualShading( equalShading );
        overlay.setDrawCalibrationPoints( drawCalibrationPoints );
        overlay.setMarkerSize(pointSize);
        overlay.setLineWidth(lineWidth);
        overlay.setColor(trackColor);
        overlay.setRouteWidth(overlayWidth);

        // Check map source
        setMapType( mapSource );

        // Update view
        mapView .invalidate();
        updatePageView();
        // Tiles are invalidated so they are redrawn with the new source and shading.
        mapView.invalidateTiles();
        writeConfig ( true );
        dialog.dismiss();
      }
    } );

    // Cancel dialog
    d.setNegativeButton( cancelText, new DialogInterface.OnClickListener() {
      // Cancel puts back the four values saved when the dialog opened.
      @Override public void onClick(DialogInterface dialog, int which) {
        // Reset all selections
        lineWidth = oldLineWidth;
        pointSize = oldPointSize;
        trackColor = oldTrackColor;
        overlayWidth = oldOverlayWidth;
        dialog.dismiss();
      }
    } );

    // Show it !
    d.setOnCancelListener(new DialogInterface.OnCancelListener() {
      public void onCancel(DialogInterface arg0) {
        lineWidth = oldLineWidth;
        pointSize = oldPointSize;
        trackColor = oldTrackColor;
        overlayWidth = oldOverlayWidth;
      }
    });
    // The dialog is shown before the two buttons below get their listeners, and they are attached
    // to the same inflated view.
    d.displayInline();

    // POI List
    Button key5 = ( Button ) view_.findViewById (R.id.triggerPoi );
    key5.setOnClickListener(new Button.OnClickListener() {
      public void onClick(View v) {

        // Return to main view
        showPoiList();
        d.dismiss();
        AlertDialogFragment df = openDialog;
        if ( df != null ) df.dismiss();
      }
    } );

    // Reload maps button
    Button key6 = ( Button ) view_.findViewById (R.id.reloadMaps );
    key6.setOnClickListener(new Button.OnClickListener() {
      public void onClick(View v) {

        File f = mapFolder;
        if ( useExtraMaps ) {
          f = extraMapFolder;
        }
        // Reloads the maps, then closes both dialogs the same way as the POI button.
        reloadMaps (  );

        // Return to main view
        d.dismiss();
        AlertDialogFragment df = openDialog;
        if ( df != null ) df.dismiss();
      }
    } );
  }


    /**
     * Spinner adapter used by the button and map spinners, with an optional subtitle line and a
     * fixed label for the last action.
     */
    class ItemListAdapter extends ColoredSpinnerAdapter {
        /**
         * Counts selection callbacks so bindButtonSpinner can skip the one caused by setup.
         */
        public int selectionCount = 0;
        /**
         * When set, getView shows this text at the last action position instead of the entry.
         */
        String lastItemLabel = null;
        String[] items = null;
        String[] subtitles = null;
        /**
         * Text size of the closed spinner view; the drop-down rows use 18.
         */
        int textSize = 19;

        // SIMPLE 1-line adapter
        public ItemListAdapter(Context c, String[] items) {
            super(c, items);
            this.items = items;
        }

        // WITH OPTIONAL SUBTITLES
        public ItemListAdapter(Context c, String[] items, String[] subtitles) {
            super(c, items);
            this.items = items;
            this.subtitles = subtitles;
        }

        @Override
        public View getDropDownView(int position, View v, ViewGroup vg) {
            TextView vi = super.getStyledDropDownView(position, v, vg);
            vi.setTextSize(18);
            // With subtitles each row reads the item, then the subtitle in parentheses on a new
            // line, for example "Walk" and "(slow)". The subtitles array needs at least as many
            // entries as items.
            if (subtitles != null)
                vi.setText( items[position] + "\n(" + subtitles[position] + ")");
            return vi;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView vi = super.getStyledView(position, convertView, parent);
            vi.setTextSize(textSize);

            // Dark themes: light gray text
            if (appTheme == 1 || appTheme == 3) {
                vi.setTextColor(0xffdddddd);
            }

            // Last item in list gets the fixed label
            if (lastItemLabel != null && position == actionCodes.length - 1) {
                vi.setText( lastItemLabel );
                vi.setTextColor(0xffcccccc);
            }
            return vi;
        }
    }

    // the settings entries (SettingsEntry1..11 and the settings items) under the name they use
    abstract class ConfigBase extends LabeledAction {
        /**
         * Only passes the label on to LabeledAction.
         */
        public ConfigBase(String label) {
            super(label);
        }
    }

    // the Strava athlete query of fetchStravaToken; UiUpdateTask reads its outer
    abstract class AccountQuery extends BackgroundTask {
        /**
         * Reference to the enclosing instance, available to code that holds the task.
         */
        final sTracksConfig outer = sTracksConfig.this;
    }
}
