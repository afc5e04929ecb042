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

/** The map and chart pages with their buttons, the data pages kept over a restart, the keys and time-outs. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    MainScreen screen;

    @Before
    public void start() throws Exception {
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
        for (int n = 0; n < 9 && a.findVisibleIndex(item) != page; n++)
            item++;
        assertEquals(page, a.findVisibleIndex(item));
        a.viewPager.setCurrentItem(item, false);
        screen.idle(0.5);
        return a.pageViews[page];
    }

    /** Draws the map a bounded number of times: its zoom animation advances one step per onDraw. */
    void drawMap() {
        View map = screen.activity.mapView;
        Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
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
        screen.await(() -> { drawMap(); return tiles(maps) > 0; });
        assertTrue(tiles(maps) > 0);
    }
}
