package com.cyratia.stracks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;

import com.cyratia.share.chart.ChartPoints;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The map and chart pages with their buttons, the data pages kept over a restart, the keys and time-outs. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    MainScreen screen;

    @Before
    public void start() throws Exception {
        // An empty user gives a start with no sign-in and no tracks server.
        screen = new MainScreen("");
    }

    @After
    public void stop() throws Exception {
        screen.stop();
    }

    /** Swipes forward to the page (at most one round of the pager); the page must be visible. */
    View page(int page) {
        sTracksActivity a = screen.activity;
        int item = a.viewPager.getCurrentItem();
        // At most 9 steps, one round of the pager; the assert fails if the page is hidden.
        for (int n = 0; n < 9 && a.findVisibleIndex(item) != page; n++)
            item++;
        assertEquals(page, a.findVisibleIndex(item));
        // false: no smooth scroll, so the page is current at once.
        a.viewPager.setCurrentItem(item, false);
        screen.idle(0.5);
        return a.pageViews[page];
    }

    /** Draws the map a bounded number of times: its zoom animation advances one step per onDraw. */
    void drawMap() {
        View map = screen.activity.mapView;
        // The bitmap takes the map's size, so the map must be laid out (width > 0) before this
        // runs.
        Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
        // 30 draws with 50 ms of looper time each: 1.5 s for the zoom animation to finish.
        for (int i = 0; i < 30; i++) {
            map.draw(canvas);
            screen.idle(0.05);
        }
    }

    static int tiles(File dir) {
        int n = 0;
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
            n += files[i].isDirectory() ? tiles(files[i]) : files[i].getName().endsWith(".png") ? 1 : 0;
        return n;
    }

    @Test(timeout = 120000)
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // draws the cached tiles as the start does
    public void mapPageZoomsByItsButtonsAndLoadsTilesFromTheTileServer() throws Exception {
        View map = page(3);
        assertTrue(screen.activity.mapView.getWidth() > 0);
        int zoom = screen.activity.mapView.getZoomLevel();
        map.findViewById(R.id.plus_button).performClick();
        drawMap();
        assertEquals(zoom + 1, screen.activity.mapView.getZoomLevel());
        map.findViewById(R.id.minus_button).performClick();
        drawMap();
        assertEquals(zoom, screen.activity.mapView.getZoomLevel());
        File maps = new File(screen.app.getFilesDir(), "maps");
        // Tiles arrive from background threads, and only a redraw asks for missing ones, so the
        // map is drawn in each round.
        screen.await(() -> { drawMap(); return tiles(maps) > 0; });
        assertTrue(tiles(maps) > 0);
    }

    /** The source menu of the map page sets another source, the weather button shows the rain radar: both fetch from the web stand-in. */
    @Test(timeout = 120000)
    public void mapSourceMenuAndRainRadarLoadTheirTilesFromTheWebServer() throws Exception {
        sTracksActivity a = screen.activity;
        page(3);
        a.mapMenuButton.performClick();
        screen.idle(0.5);
        android.widget.PopupWindow popup = shadowOf(screen.app).getLatestPopupWindow();
        android.widget.ListView list = com.cyratia.share.activity.Views.find(popup.getContentView(), android.widget.ListView.class, null);
        // The last item of the source menu is the entry for the map options.
        assertEquals(a.mapOptionsTitle, list.getAdapter().getItem(list.getCount() - 1).toString());
        list.performItemClick(null, 1, 1);                         // OSM Terrain
        screen.idle(0.5);
        assertEquals(map.view.MapView.sourceNames[1], a.mapView.getSourceName());
        assertEquals(0xffff0000, overlay(a, "routeColor"));        // the track stays red on the new source
        View dialog = mapDialog(a);                                // the Map dialog: widths and shadings, OK
        ((android.widget.SeekBar) dialog.findViewById(R.id.zoomLevelSeekBar)).setProgress(5);     // line width 10, point size 15
        ((android.widget.SeekBar) dialog.findViewById(R.id.zoomLevelSeekBar2)).setProgress(7);    // overlay width 12
        // Checked here and pressed OK below, so the restart must bring all three back.
        for (int id : new int[] {R.id.elevationshading, R.id.equalhillshading, R.id.drawCalibrationPoint})
            ((android.widget.CheckBox) dialog.findViewById(id)).setChecked(true);
        MainScreen.text(dialog, a.okText).performClick();
        screen.idle(0.5);
        File maps = new File(screen.app.getFilesDir(), "maps");
        File source = new File(maps, a.mapView.getSourceName());
        screen.await(() -> { drawMap(); return tiles(source) > 0; });
        assertTrue(tiles(source) > 0);

        a.weatherButton.performClick();
        screen.idle(0.5);
        assertTrue(a.mapView.isRadarMode());
        File radar = new File(maps, "Radar");
        screen.await(() -> { drawMap(); return tiles(radar) > 0 && a.radar.isConnected(); });
        assertTrue(tiles(radar) > 0);
        assertTrue(a.radar.isConnected());

        screen.controller.pause().stop().destroy();                // the picked source and the Map dialog's settings are kept for the next start
        screen.start();
        assertEquals(map.view.MapView.sourceNames[1], screen.activity.mapView.getSourceName());
        // The overlay keeps half of each width from the dialog: 12 → 6, 10 → 5, 15 → 7.5.
        assertEquals(6f, overlay(screen.activity, "routeWidth"));
        assertEquals(5f, overlay(screen.activity, "lineWidth"));
        assertEquals(7.5f, overlay(screen.activity, "markerSize"));
        dialog = mapDialog(screen.activity);
        for (int id : new int[] {R.id.elevationshading, R.id.equalhillshading, R.id.drawCalibrationPoint})
            assertTrue(((android.widget.CheckBox) dialog.findViewById(id)).isChecked());
    }

    /** Opens the Map dialog from the last item of the map page's source menu. */
    View mapDialog(sTracksActivity a) {
        page(3);
        a.mapMenuButton.performClick();
        screen.idle(0.5);
        android.widget.ListView list = com.cyratia.share.activity.Views.find(
                shadowOf(screen.app).getLatestPopupWindow().getContentView(), android.widget.ListView.class, null);
        // The last item opens the Map dialog, which is then the latest dialog.
        list.performItemClick(null, list.getCount() - 1, list.getCount() - 1);
        screen.idle(0.5);
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** One trackpoint broadcast of the service (its clock: the looper's idling does not move the wall clock), 60 m north a second. */
    void trackpoint(long time, int second) {
        trackpoint(point(time, second));
    }

    Intent point(long time, int second) {
        // One degree of latitude is about 111195 m, so second × 60 / 111195 puts the point 60 m
        // north per second; at second 2 that is 0.00108°.
        return new Intent("STRACKS_UPDATE_TRACKPOINT").putExtra("time", time + second * 1000L)
                .putExtra("lat", 48.0 + second * 60 / 111195.0).putExtra("lon", 11.0).putExtra("alt", 500.0 + second).putExtra("gps_alt", 500.0 + second)
                .putExtra("spd", 10f).putExtra("acc", 5f).putExtra("speed", 10f).putExtra("hrt", 120)
                .putExtra("cad", 80f).putExtra("pwr", 200).setPackage(screen.app.getPackageName());
    }

    void trackpoint(Intent point) {
        // setPackage limits the broadcast to the app's own receivers; the idle lets the pages take
        // the point.
        screen.app.sendBroadcast(point);
        screen.idle(1);
    }

    static java.util.List<?> field(com.cyratia.share.chart.ChartView chart, String name) throws Exception {
        java.lang.reflect.Field f = com.cyratia.share.chart.ChartView.class.getDeclaredField(name);
        f.setAccessible(true);
        // The unchecked cast expects the named field to hold a List.
        return (java.util.List<?>) f.get(chart);
    }

    static Object overlay(sTracksActivity a, String field) throws Exception {
        java.lang.reflect.Field f = map.overlay.MapOverlay.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(a.overlay);
    }

    /** The overlay of the map page takes the position, a course picked in the course list and the recorded track. */
    @Test(timeout = 120000)
    public void mapOverlayHoldsThePositionTheCourseAndTheRecordedTrack() throws Exception {
        sTracksActivity a = screen.activity;
        page(3);
        // Wall-clock time, because the trackpoints carry their own times.
        long now = System.currentTimeMillis();
        trackpoint(now, 0);
        screen.idle(1);
        assertEquals(48.0, ((android.location.Location) overlay(a, "currentFix")).getLatitude(), 1e-9);

        course(a, now);
        java.util.Vector<?> course = (java.util.Vector<?>) overlay(a, "tempTrack");
        // The course is loaded off the main thread, so its points appear only after some waiting.
        screen.await(() -> course.size() >= 2);
        assertTrue(course.size() >= 2);

        a.onButtonAction(2);                                       // START
        screen.idle(1);
        for (int s = 1; s < 8; s++)
            trackpoint(now, s);
        assertTrue(((java.util.Vector<?>) overlay(a, "recordedTrack")).size() > 1);
        assertEquals(3.5f, overlay(a, "routeWidth"));              // drawn: the track 7 wide, the course 8, the marker 9 (halves)
        assertEquals(4f, overlay(a, "lineWidth"));
        assertEquals(4.5f, overlay(a, "markerSize"));
        assertEquals(0xffff0000, overlay(a, "routeColor"));        // the track opaque red, the course blue at alpha 85
        assertEquals(0x550000ff, overlay(a, "tempColor"));
    }

    /** Picks a course in the course list: 10 points 0.002° north of each other, 10 s and 10 m up each. */
    void course(sTracksActivity a, long now) throws Exception {
        // Points 0.002° apart, about 222 m each: 9 steps give about 2001 m and 9 × 10 m = 90 m up.
        track.GpxWriter2 writer = new track.GpxWriter2(new File(screen.folder, "course.trk"));
        writer.writeHeader("course", "sTracks", null);
        for (int i = 0; i < 10; i++) {
            android.location.Location loc = new android.location.Location("gps");
            loc.setLatitude(48.0 + i * 0.002);
            loc.setLongitude(11.0);
            writer.writePoint(now + i * 10000L, loc, 500 + 10 * i, 10, i * 222.0, 10 * i, 120, 80, 200, 21);
        }
        writer.finish();
        a.findViewById(R.id.show_menu_icon).performClick();
        // Item 15: the course list, whose result is given below.
        a.popupMenu.onItemSelected(15);                            // Courses
        Intent list = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(list, Activity.RESULT_OK, new Intent()          // the course list's answer: forward
                .putExtra("extra_file_path", writer.getFile().getPath()).putExtra("extra_course", 1));
    }

    /** The value of the field that the page shows under the label of the type. */
    String value(int page, int type) throws Exception {
        sTracksActivity a = screen.activity;
        java.util.List<com.cyratia.widgets.DataView> fields = new java.util.ArrayList<>();
        collect(page(page), com.cyratia.widgets.DataView.class, fields);
        // Exact match, unlike label() in AntSensorsTest: a label carrying a device ID is not found
        // here.
        for (View field : fields)
            if (a.labels[type].equals(Start.field(field, "description")))
                return (String) Start.field(field, "value");
        throw new AssertionError("no field " + a.labels[type] + " on page " + page);
    }

    /** Picks the field type by its label for a cell of the page, as a long click on the cell offers them. */
    void pick(int page, int cell, int type) {
        sTracksActivity a = screen.activity;
        java.util.List<com.cyratia.widgets.DataView> fields = new java.util.ArrayList<>();
        collect(page(page), com.cyratia.widgets.DataView.class, fields);
        fields.get(cell).performLongClick();
        screen.idle(0.5);
        android.widget.ListView list = com.cyratia.share.activity.Views.find(
                org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class, null);
        // No break: every item with the label is clicked. If none matches, nothing is picked and
        // no error is raised.
        for (int i = 0; i < list.getCount(); i++)
            if (a.labels[type].equals(list.getAdapter().getItem(i).toString()))
                list.performItemClick(null, i, i);
        screen.idle(0.5);
    }

    /** After a ride with a heart-rate strap, a lap and a course the default pages show what their labels name, so do picked fields. */
    @Test(timeout = 120000)
    public void dataPagesShowTheValuesTheirLabelsName() throws Exception {
        SensorManager sensors = (SensorManager) screen.app.getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);                 // the phone's compass and barometer, found at the start
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PRESSURE));
        // Sensors and saved page layouts are read only at a start, hence the restart.
        screen.controller.pause().stop().destroy();
        android.content.SharedPreferences.Editor saved = screen.app.getSharedPreferences("sTracksPrefsFile", 0).edit();
        int[][] more = {{0, 8, 41, 42, 73, 74}, {1, 8, 33, 18, 19, 28}, {2, 10, 14, 70}};   // page, first cell, types
        for (int[] page : more) {                                  // more fields, as the app saves its pages
            // Field count = first cell + number of types, e.g. page 0: 8 + 4 = 12 cells.
            saved.putInt("data_fields_" + page[0], page[1] + page.length - 2);
            for (int i = 2; i < page.length; i++)
                saved.putInt(String.format("field-%d-%d", page[0], page[1] + i - 2), page[i]);
        }
        saved.commit();
        screen.start();
        sTracksActivity a = screen.activity;
        // Page 2 must be ticked in the settings before it shows.
        showPage(2);                                               // heart rate
        long now = System.currentTimeMillis();
        course(a, now);                                            // 2001 m, 90 m up
        screen.idle(3);
        a.onButtonAction(2);                                       // START
        screen.idle(1);
        int[] metres = {0, 60, 90, 120}, rates = {130, 120, 140, 135};
        float[] speeds = {5f, 10f, 8f, 8f};
        for (int s = 0; s < 4; s++) {
            trackpoint(point(now, s).putExtra("lat", 48.0 + metres[s] / 111195.0).putExtra("gps_alt", 500.0 + 20 * s)
                    .putExtra("speed", speeds[s]).putExtra("hrt", rates[s]).putExtra("hrr", 850f).putExtra("hrvt", 65000)
                    .putExtra("artefacts", 2).putExtra("sdnn", 40.5f).putExtra("rmssd", 33f).putExtra("pnn50", 12.5f)
                    .putExtra("crs_dst", 500.0).putExtra("crs_asc", 30.0).putExtra("crs_closest_dst", 12.0).putExtra("home_dist", 2500.0));
            if (s == 1)
                a.onButtonAction(0);                               // LAP
        }
        // 8 m/s × 3.6 = 28.8 km/h.
        assertEquals("28.8", value(0, 6));                         // Speed
        // 40 m/s × 3.6 = 144 km/h.
        assertEquals("144", value(0, 7));                          // Ø Speed: 120 m in 3 s
        // GPS altitude 500, 520, 540, 560: 60 m up.
        assertEquals("60", value(0, 10));                          // Ascent
        // Remaining 2001 − 500 m ≈ 1.5 km of 2.0, 90 − 30 = 60 m of 90 up, 12 m to the course,
        // 2500 m home.
        String[] course = {"1.5 ", "2.0 ", "60", "90", "12", "2.5 "};
        int[] courseTypes = {55, 54, 59, 58, 60, 27};              // remaining and total distance and ascent, to the course, home
        for (int i = 0; i < course.length; i++)
            assertEquals(a.labels[courseTypes[i]], course[i], value(1, courseTypes[i]));
        // hrvt 65000 ms shows as 01:05.
        String[] hrv = {"135 ", "850", "01:05", "2", "33.0", "3.5", "53.8", "12.5", "120 "};
        int[] hrvTypes = {22, 46, 52, 53, 48, 49, 51, 50, 23};
        for (int i = 0; i < hrv.length; i++)
            assertEquals(a.labels[hrvTypes[i]], hrv[i], value(2, hrvTypes[i]));

        pick(0, 0, 21);                                            // Compass
        a.modeButton.performClick();                               // the map's mode button: navigation, then compass view
        a.modeButton.performClick();
        page(3);
        drawMap();                                                 // the turn back to the bearing ends: until then the map keeps its rotation
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[] {123.5f, 0f, 0f}).setTimestamp(1).build());
        // Battery level 50 of scale 100 shows as 50.
        screen.app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("scale", 100));
        int[] picked = {20, 8, 25, 40, 26, 37, 39};               // Heading, Max Speed, Ø and lap heart rate, Battery, lap distance and speed
        for (int cell = 1; cell <= picked.length; cell++)
            pick(0, cell, picked[cell - 1]);
        assertTrue(((String) Start.field(a.compassView, "description")).contains("123.5"));
        // Max speed 10 m/s = 36 km/h; lap distance 120 − 60 = 60 m; lap speed 60 m in 2 s = 30 m/s
        // = 108 km/h.
        String[] values = {"123.5°", "36", "132 ", "137 ", "50", "60", "108"};
        // The picked fields get their values only with a later redraw, so this waits for max speed
        // to show.
        screen.await(() -> { try { return "36".equals(value(0, 8)); } catch (Exception e) { return false; } });
        for (int i = 0; i < values.length; i++)
            assertEquals(a.labels[picked[i]], values[i], value(0, picked[i]));
        assertEquals(123.5f, a.mapView.getRotation(), 0.01f);     // the map turns with the heading

        int[] metres2 = {120, 240, 300}, alts = {560, 550, 545};  // a stop of 1 s, then on and down
        for (int s = 4; s < 7; s++)
            trackpoint(point(now, s).putExtra("lat", 48.0 + metres2[s - 4] / 111195.0).putExtra("gps_alt", (double) alts[s - 4])
                    .putExtra("hrt", 150).putExtra("pwr", 300).putExtra("cad", 100f).putExtra("prs", 950.4f)
                    .putExtra("prsnn", 1013.2f).putExtra("cali", 2).putExtra("srtm3_dist", 42.0));
        String[] values2 = {"141 ", "145 ", "260", "92", "2", "100", "950", "1013", "-15", "-4", "42.0"};
        int[][] shown = {{0, 25}, {0, 40}, {0, 41}, {0, 42}, {0, 73}, {1, 33}, {1, 18}, {1, 19}, {1, 28}, {2, 14}, {2, 70}};
        for (int i = 0; i < shown.length; i++)                     // Ø and lap heart rate count the stop, lap power and cadence, calibrations,
            assertEquals(a.labels[shown[i][1]], values2[i], value(shown[i][0], shown[i][1]));   // cadence, pressures, from the start, slope, srtm3
        assertTrue(value(0, 74).matches("0\\d:\\d\\d"));           // User Idle Time: minutes since the last touch
    }

    @Test(timeout = 120000)
    public void chartPagesFollowTheServiceBroadcastsAndZoomWithPlusAndMinus() throws Exception {
        sTracksActivity a = screen.activity;
        View elevation = page(5);
        assertEquals(a.elevationProfileTitle + "  (gps)", a.chartLabel.getText().toString());
        View chart = elevation.findViewById(R.id.chart_view);
        int width = chart.getLayoutParams().width;
        elevation.findViewById(R.id.plus_button).performClick();
        // Plus widens the chart by a factor of 1.5.
        assertEquals((int) (1.5f * width), chart.getLayoutParams().width);
        elevation.findViewById(R.id.minus_button).performClick();
        // Minus sets the width back to the screen width less 30 dp.
        assertEquals(a.screenWidth - a.dpToPx(30), chart.getLayoutParams().width);

        a.onButtonAction(2);                                       // START
        screen.idle(1);
        long now = System.currentTimeMillis();
        for (int s = 0; s < 8; s++)
            trackpoint(now, s);
        assertTrue(a.recording);
        assertTrue(ChartPoints.count(a.elevationChart, 0) > 1);
        assertTrue(ChartPoints.count(a.speedChart, 0) > 1);
        assertTrue(ChartPoints.count(a.heartrateChart, 0) > 0);
        assertTrue(ChartPoints.count(a.powerChart, 0) > 0);

        GnssStatus.Builder satellites = new GnssStatus.Builder();
        for (int i = 1; i <= 6; i++)
            satellites.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 20f + i, 30f, 90f, false, false, i < 4, false, 0f, false, 0f);
        LocationManager lm = (LocationManager) screen.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateGnssStatus(satellites.build());
        page(4);
        trackpoint(now, 8);                                        // the service's next tick redraws the page
        assertTrue(ChartPoints.count(a.barChart1, 0) >= 6);
        assertEquals("3 / 6", a.barChart1Subtitle.getText().toString());   // used / visible
        assertEquals("50", field(a.barChart1, "yLabels").get(0));             // the bars' scale: SNR 0 to 50
        assertEquals("50", field(a.barChart2, "yLabels").get(0));
        assertTrue(a.headerText.getTextSize() > a.dpToPx(a.titleHeight) / 3);  // the header's text fills its bar
    }

    @Test(timeout = 120000)
    public void pageVisibilityColoursAndFieldsAreKeptOverARestart() {
        screen.controller.pause().stop().destroy();                // page 1 with twelve fields, as the app saves it
        // Twelve fields, so cell 11 exists for the pick below.
        screen.app.getSharedPreferences("sTracksPrefsFile", 0).edit().putInt("data_fields_1", 12).commit();
        screen.start();
        sTracksActivity a = screen.activity;
        pick(1, 11, 42);                                           // its twelfth cell: Lap Cadence
        Intent picked = new Intent().putExtra("color1", 0xff123456).putExtra("color2", 0xff654321).putExtra("param1", 1);
        // The answer's param1 picks the page, here 1, as bgColors[1] shows.
        a.onActivityResult(9001, Activity.RESULT_OK, picked);      // ColorPickerActivity's answer
        screen.idle(1);
        assertEquals(0xff123456, a.bgColors[1][0]);
        // Page 8 is ticked through Settings, and OK saves it as visible.
        showPage(8);                                               // the speed chart
        assertTrue(a.pageVisible[8]);                              // OK saves the layout with the colours
        int page = a.currentPage, fields = a.pageTypes[page];
        a.middleButton.performLongClick();                         // edit mode: the buttons change the page's fields
        a.rightButton.performClick();
        a.middleButton.performClick();                             // end of the edit: the layout is saved
        assertFalse(a.recording);
        assertEquals(fields + 1, a.pageTypes[page]);

        screen.controller.pause().stop().destroy();
        screen.start();
        assertTrue(screen.activity.pageVisible[8]);
        assertEquals(0xff123456, screen.activity.bgColors[1][0]);
        assertEquals(fields + 1, screen.activity.pageTypes[page]);
        assertEquals(42, screen.activity.pageFields[1][11]);
        // With page 8 visible, pager item 5 now shows it.
        assertEquals(8, screen.activity.findVisibleIndex(5));
        assertNotNull(page(8).findViewById(R.id.chart_view));
    }

    /** Ticks the page's box in Settings > data pages and presses OK. */
    void showPage(int page) {
        sTracksActivity a = screen.activity;
        a.popupMenu.onItemSelected(6);                             // Settings
        screen.idle(1);
        android.widget.ListView list = com.cyratia.share.activity.Views.find(
                org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class, null);
        list.performItemClick(null, 4, 4);                         // data pages
        screen.idle(1);
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.List<android.widget.CheckBox> boxes = new java.util.ArrayList<>();
        collect(dialog, android.widget.CheckBox.class, boxes);
        // One box per page, in page order, so the box index is the page number.
        assertEquals(9, boxes.size());
        boxes.get(page).setChecked(true);
        MainScreen.text(dialog, a.okText).performClick();
        screen.idle(1);
    }

    /** Every view of the type under v, in layout order. */
    static <T extends View> void collect(View v, Class<T> type, java.util.List<T> found) {
        // v itself is included; children follow depth-first.
        if (type.isInstance(v))
            found.add(type.cast(v));
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++)
            collect(((android.view.ViewGroup) v).getChildAt(i), type, found);
    }

    @Test(timeout = 120000)
    public void keysLockUnlockPageAndBackAsksWhileRecording() {
        sTracksActivity a = screen.activity;
        a.headerText.performLongClick();                           // title long click: lock (action 9)
        screen.idle(0.5);
        // The confirm button carries resetText; pressing it locks the screen.
        MainScreen.text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.resetText).performClick();
        screen.idle(0.5);
        assertTrue(a.locked);
        a.onBackPressed();
        // Back does not close the app while the screen is locked.
        assertFalse(a.isFinishing());
        // Both key events are consumed; press and release of volume down unlock.
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertFalse(a.locked);

        a.onButtonAction(2);                                       // START
        screen.idle(1);
        a.onBackPressed();
        screen.idle(0.5);
        // While recording, back asks first instead of finishing.
        assertNotNull(screen.dialogText(a.closeAppText));
        screen.dialogText(a.closeAppText).performClick();
        assertTrue(a.isFinishing());
    }

    @Test(timeout = 120000)
    public void interactionTimeoutClosesTheAppAfterItsCountdown() {
        // Display interval 30000 ms; the interaction time-out is set to 1.
        screen.app.getSharedPreferences("sTracksPrefsFile", 0).edit().putInt("interaction_timeout", 1)
                .putLong("display_interval", 30000).commit();
        screen.controller.pause().stop().destroy();
        screen.start();
        sTracksActivity a = screen.activity;
        screen.controller.pause().resume();                        // the screen is kept on from here (wake lock)
        assertTrue(a.keepAwake);
        // 31 s is past the 30 s display interval.
        screen.idle(31);
        // The service's clock drives the time-outs, so the point is timed 31 s after the last
        // touch.
        trackpoint(a.lastInteractionTime, 31);
        assertTrue(a.loading);                                     // display time-out overlay
        a.stopLoading();
        screen.idle(30);
        // 61 s after the last touch, the closing countdown dialog shows.
        trackpoint(a.lastInteractionTime, 61);
        assertNotNull(screen.dialog());
        // After the countdown has run out, the activity finishes.
        screen.idle(16);
        assertTrue(a.isFinishing());
    }
}
