/*
 * Shows a tiled map as an abstract Android View. It works out a grid of tiles around a center
 * latitude and longitude, takes each tile from an in-memory BitmapCache or from a file under the
 * source's folder and zoom, and starts background downloads for tiles it lacks. The tiles are
 * painted into an offscreen buffer, and onDraw blits that buffer with the drag offset, user scale
 * and rotation applied. Animated moves, zooms and turns are spread over successive onDraw calls
 * through per-step increments kept in shared fields, while touch drags build up dragX and dragY
 * until release. Radar mode draws a second, timestamped tile layer over each cell, and methods
 * that change the shared TileMath zoom set it back to this.zoom before returning.
 */
package map.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.format.DateFormatter;

import dialogs.ProgressDialogBuilder;

import http.HttpClient;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Subclasses must implement showStatus, showAttribution, showToast and consumeTouch; the other
 * hooks at the end of the class have do-nothing defaults that subclasses may replace.
 */
public abstract class MapView extends View {

    // --- Setup Defaults ---
    public static String[] sourceNames = { "OSM Road", "OSM Terrain", "OSM Light", "OSM Watercolor", "HERE Road",
            "HERE Terrain", "HERE Satellite", "GMap Road", "GMap Terrain", "GMap Satellite", "XYZ Error" };
    /**
     * Parallel to sourceNames: setSource reads the name, URL template and maximum zoom from the
     * same index, so all three arrays must keep the same order and length.
     */
    public static int[] sourceMaxZooms = { 19, 17, 19, 19, 20, 20, 18, 20, 20, 20, 20 };
    /**
     * Each template takes a server character first, then zoom, tile x and tile y, in the order
     * loadTiles passes them to formatString; the query-string templates keep that same argument
     * order.
     */
    public static String[] sourceUrls = { "https://%c.tile.openstreetmap.org/%d/%d/%d.png",
            "https://%c.tile.opentopomap.org:443/%d/%d/%d.png",
            "https://%c.basemaps.cartocdn.com/light_all/%d/%d/%d.png",
            "https://stamen-tiles-%c.a.ssl.fastly.net/watercolor/%d/%d/%d.png",
            "https://%c.base.maps.ls.hereapi.com/maptile/2.1/maptile/newest/normal.day/%d/%d/%d/256/png?apiKey=YOUR_HERE_API_KEY",
            "https://%c.aerial.maps.ls.hereapi.com/maptile/2.1/maptile/newest/terrain.day/%d/%d/%d/256/png?apiKey=YOUR_HERE_API_KEY",
            "https://%c.aerial.maps.ls.hereapi.com/maptile/2.1/maptile/newest/hybrid.day/%d/%d/%d/256/png?apiKey=YOUR_HERE_API_KEY",
            "https://mt%c.google.com/vt?lyrs=m&hl=de&z=%d&x=%d&y=%d",
            "https://mt%c.google.com/vt?lyrs=p&hl=de&z=%d&x=%d&y=%d",
            "https://mt%c.google.com/vt?lyrs=y&hl=de&z=%d&x=%d&y=%d",
            "https://%c.base.maps.ls.hereapi.com/maptile/2.1/maptile/newest/normal.day/%d/%d/%d/256/png" };

    // --- Parameters ---
    Context context;
    /**
     * Shared projection between lat/lon, world pixels and tile numbers; its zoom must equal
     * this.zoom, and methods that loop over other zoom levels set it back afterwards.
     */
    TileMath tileMath;
    /**
     * World-pixel size of one tile, used for projection; drawTileSize is the size each tile gets
     * in the buffer. onSizeChanged sets both to the same value and drawBuffer shrinks both
     * together.
     */
    int tileSize = 512;
    int drawTileSize = 512;
    String sourceName = "";
    String urlTemplate = "";
    String tileFolder = "";
    File mapsFolder;
    /**
     * Current integer zoom, kept within 0..maxZoom by setZoom.
     */
    int zoom = 15;
    int maxZoom = 18;
    String userAgent = null;
    /**
     * Grid size in tiles, set by resizeTileGrid; onSizeChanged picks 3 x 5 or 5 x 7.
     */
    int columns;
    int rows;
    boolean radarMode = false;
    /**
     * Number of tiles loaded per full redraw: columns * rows, doubled in radar mode because each
     * cell also loads a radar tile. loadTile compares cache fill against half of it.
     */
    int tileTotal = 0;
    /**
     * Stay -1 until onSizeChanged and resizeTileGrid run, and animateToPosition does nothing while
     * viewWidth or viewHeight is not positive.
     */
    int viewWidth = -1;
    int viewHeight = -1;
    int gridWidth = -1;
    int gridHeight = -1;
    int measuredWidth;
    double centerLat;
    double centerLon;
    /**
     * Map rotation in degrees; the canvas is rotated by its negative around the view center.
     */
    float mapRotation = 0.0f;
    /**
     * Only stored and returned; setBearingOffset leaves it alone while an animation is running.
     */
    float bearingOffset = 0.0f;
    /**
     * Pinch scale applied to the buffer in onDraw; while it is not 1, animateToPosition refuses to
     * start and updateStatus shows a fractional zoom.
     */
    float userScale = 1.0f;

    // Radar
    public static String radarBaseUrl = "https://tilecache.rainviewer.com/v2/radar/";
    /**
     * Radar request parameters spliced into the radar URL in drawTile, in this order: timestamp,
     * tile size, then the z/x/y slots, colour, options.
     */
    int radarTileSize = 256;
    int radarColor = 2;
    int radarOptions = 1;
    /**
     * Radar frame time in Unix seconds, always a multiple of 600 as set by setRadarFrame;
     * radarTimeLabel holds its HH:mm text.
     */
    long radarTimestamp = 0L;
    String radarTimeLabel = "";
    /**
     * 0 for the current radar frame, negative for past frames during an animation; only frame 0
     * uses radarCache.
     */
    int radarFrame = 0;
    int radarFrameCount = 13;

    // --- Internal State ---
    int downloadCount = 0;
    boolean downloadEnabled = true;
    boolean showTileDebug = false;
    Handler handler = new Handler();

    // Touch
    float dragX = 0.0f;
    float dragY = 0.0f;
    float touchStartX;
    float touchStartY;
    float lastTouchX;
    float lastTouchY;
    /**
     * Touch velocity in pixels per millisecond, from the last move that travelled more than one
     * pixel.
     */
    long lastTouchTime;
    float velocityX;
    float velocityY;
    boolean flinging;

    // Zoom & Animation State
    int animSteps = 0;
    int animStep = 0;
    /**
     * Per-step increments in degrees, then pixels; animateToPosition first stores whole-move
     * totals here and divides them by animSteps at the end.
     */
    double stepLat = 0.0;
    double stepLon = 0.0;
    float stepPixelX = 0.0f;
    float stepPixelY = 0.0f;
    /**
     * Scale applied to the buffer while animating a zoom; it changes by scaleStep each frame, from
     * 1 toward 2 when zooming in or toward 0.5 when zooming out.
     */
    float animScale = 1.0f;
    float scaleStep = 0.0f;
    float rotationStep = 0.0f;
    /**
     * Zoom applied by setZoom when the animation finishes; equal to zoom for a move without zoom.
     */
    int targetZoom = -1;
    /**
     * Run once, then cleared, when an animation ends or on the next frame drawn with no animation
     * pending.
     */
    Runnable pendingRunnable = null;
    /**
     * Maps raw touch coordinates into the map's rotated frame in onTouchEvent; kept in step with
     * mapRotation by setRotation and by the end of an animation.
     */
    Matrix rotationMatrix = new Matrix();

    // Drawing
    RadarOverlay overlay;
    /**
     * Offscreen RGB_565 bitmap of gridWidth x gridHeight holding the painted tile grid; onDraw
     * redraws it only when the grid changed, and otherwise blits the old one.
     */
    Bitmap bufferBitmap;
    Canvas bufferCanvas;
    Paint paint;
    /**
     * What the buffer was last built from; setting lastTileX and lastTileY to 0 makes onDraw's
     * unchanged test fail and forces a rebuild.
     */
    double lastCenterPixelX = 0.0;
    long lastTileX = 0L;
    long lastTileY = 0L;
    /**
     * Pixel shift from the buffer's first-tile corner to the point that centers the map, worked
     * out each onDraw and added by drawBuffer.
     */
    int offsetX = 0;
    int offsetY = 0;
    /**
     * Tiles that were unavailable in the last rebuild; while above zero every draw rebuilds the
     * buffer and another draw is scheduled after 250 ms.
     */
    int missingTiles = 0;

    BitmapCache tileCache = null;
    BitmapCache radarCache = null;
    int deletedTiles = 0;
    /**
     * Count of downloads in progress; loadTile starts no new one above 32.
     */
    AtomicInteger activeDownloads = new AtomicInteger(0);
    int threadCount = 0;
    int deletedTempFiles = 0;
    int reservedCount = 0;

    /**
     * Falls back to the first source name and to the app's files directory when given null. Order
     * matters: mapsFolder must be set before setSource builds tileFolder from it, and tileMath
     * must exist before setSource calls setZoom.
     */
    public MapView(Context context, String str, File file) {
        super(context);
        new Timer();
        logDebug("MyMapView: init");
        this.context = context;
        if (str == null)
            str = sourceNames[0];
        if (file == null)
            file = context.getFilesDir();
        this.userAgent = null;
        this.downloadCount = 0;
        this.mapsFolder = file;

        logDebug("MapView: create maps_folder");
        if (!this.mapsFolder.exists())
            this.mapsFolder.mkdir();
        // keeps the tiles out of the media scanner
        File noMedia = new File(this.mapsFolder, ".nomedia");
        // A failure to create the marker file is ignored; the map works without it.
        if (!noMedia.exists())
            try {
                noMedia.createNewFile();
            } catch (IOException unused) {
            }

        logDebug("MapView: clean up");
        // Starts a background CacheCleanupTask with argument 1; a touch release that flings starts
        // one with argument 0.
        new CacheCleanupTask(this, 1).execute();

        this.zoom = 10;
        this.centerLat = 49.555d;
        this.centerLon = 6.823d;
        // Built with the default 512-pixel tile; onSizeChanged later replaces the size once the
        // view width is known.
        tileMath = new TileMath(this.tileSize);
        tileMath.setZoom(this.zoom);
        this.downloadEnabled = true;
        setBackgroundColor(Color.rgb(180, 180, 180));

        if (str != null) {
            setSource(str);
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setTextSize(48.0f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(1.0f);
    }

    /**
     * Converts the center to world pixels at the current zoom, adds the offset and converts back.
     * Callers pass the negated drag, so dragging the map 100 px right moves the center 100 px
     * west.
     */
    private void moveCenterByPixels(float dx, float dy) {
        double pixelX = tileMath.lonToPixelX(this.centerLon);
        double offsetX = dx;
        double pixelY = tileMath.latToPixelY(this.centerLat);
        double offsetY = dy;
        this.centerLon = tileMath.pixelXToLon(pixelX + offsetX);
        this.centerLat = tileMath.pixelYToLat(pixelY + offsetY);
    }

    public boolean isRadarMode() {
        return this.radarMode;
    }

    /**
     * Buffer figures are head (filled cache slots), tail minus wrapCount (lookups that missed) and
     * wrapCount (lookups that hit), since loadTile bumps tail on each lookup and wrapCount on each
     * hit.
     */
    public String getStatistics() {
        String info = "tiles: " + this.tileTotal + "  threads: " + this.threadCount;
        if (this.tileCache != null) {
            BitmapCache cache = this.tileCache;
            int misses = cache.tail - cache.wrapCount;
            info = info + "  buffer: " + cache.owner.formatString("%d/%d/%d", Integer.valueOf(cache.head),
                    Integer.valueOf(misses), Integer.valueOf(cache.wrapCount));
        }
        return info;
    }

    public int getColumns() {
        return this.columns;
    }

    public int getRows() {
        return this.rows;
    }

    public int getTileSize() {
        return this.tileSize;
    }

    public String getSourceName() {
        return this.sourceName;
    }

    public int getZoomLevel() {
        return this.zoom;
    }

    /**
     * drawCrosshair uses this to choose brighter crosshair and text colours for that source.
     */
    public boolean isGoogleSatellite() {
        return this.sourceName.equals("GMap Satellite");
    }

    /**
     * Tries four places in turn: a bounds check, the memory cache, the tile file on disk, then a
     * background download. It returns null whenever the bitmap is not yet at hand; drawTile counts
     * that tile as missing and later redraws retry it.
     */
    Bitmap loadTile(String url, String folder, int zoomLevel, long tileX, long tileY, BitmapCache cache,
            boolean isRadar) {
        // Tiles outside the world at the current zoom return null without touching the disk.
        if (tileX < 0 || tileX >= tileMath.getTileCount() || tileY < 0 || tileY >= tileMath.getTileCount())
            return null;

        String fileName = formatString("%d.%d.png", Long.valueOf(tileX), Long.valueOf(tileY));
        File dir = new File(folder + "/" + zoomLevel);
        File file = new File(dir, fileName);
        // The zoom directory is created up front so a later download task can write into it.
        dir.mkdirs();

        // cache key; radar tiles use negative keys so they never match map tiles
        long key = (tileY << 30) + tileX;
        if (isRadar)
            key = -key;

        Bitmap bitmap;
        // The cache is read only once its filled-slot count reaches half of tileTotal. Slots are
        // filled downward from cache.size, so scanning upward from it meets the newest entries
        // first; the scan stops at the first empty slot or matching key.
        if (cache != null && cache.head >= this.tileTotal / 2) {
            cache.tail++;
            int n = 0;
            while (true) {
                Bitmap[] bitmaps = cache.bitmaps;
                if (n >= bitmaps.length) {
                    bitmap = null;
                    break;
                }
                int slot = (cache.size + n) % bitmaps.length;
                if (bitmaps[slot] == null || cache.keys[slot] == key) {
                    bitmap = bitmaps[slot];
                    break;
                }
                n++;
            }
            if (bitmap != null)
                cache.wrapCount++;
            if (bitmap != null)
                return bitmap;
        } else {
            bitmap = null;
        }

        // The time is taken before decoding, so a file modified within 100 ms of this call is kept
        // even if it fails to decode.
        long currentTimeMillis = System.currentTimeMillis();
        if (file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the dimensions without allocating pixels; only 256 x 256
            // files are decoded fully, so a file of any other size is treated like a failed
            // decode.
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            BitmapFactory.decodeFile(file.getPath(), options);

            if (options.outWidth == 256 && options.outHeight == 256) {
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            }
            if (bitmap == null) {
                logDebug("Decode Failed\n" + file.getPath());
                // Deleting the file means the next call no longer finds it and schedules a
                // download instead.
                if (file.lastModified() < currentTimeMillis - 100L) {
                    file.delete();
                    this.deletedTiles++;
                }
            }
        }

        if (bitmap != null) {
            // Insertion moves cache.size down one slot, wrapping to the last index, and recycles
            // whatever bitmap sat there. Example with 35 slots: size 0 becomes 34. head counts
            // filled slots up to capacity.
            if (cache != null) {
                if (--cache.size < 0)
                    cache.size = cache.bitmaps.length - 1;
                if (cache.bitmaps[cache.size] != null)
                    cache.bitmaps[cache.size].recycle();
                cache.keys[cache.size] = key;
                cache.bitmaps[cache.size] = bitmap;
                if (cache.head < cache.bitmaps.length)
                    cache.head++;
            }
            return bitmap;
        }

        // While downloads are disabled, more than 32 are in progress or more than 1500 have been
        // made, the tile just stays missing and no task is scheduled.
        if (!this.downloadEnabled)
            return null;
        if (this.activeDownloads.get() > 32)
            return null;
        if (this.downloadCount > 1500)
            return null;
        // The task gets the target file, the URL template and the tile coordinates.
        new TileDownloadTask(this, file, isRadar, url, zoomLevel, tileX, tileY).execute();
        return null;
    }

    /**
     * Converts metres at the equator to pixels: scales them by the world's pixel width over the
     * equatorial circumference of 40,075,016.686 m.
     */
    public float metersToPixels(float f) {
        // Example: tileSize 512 at zoom 15 gives mapSize 16,777,216, so 1000 m becomes about 418.6
        // px.
        double d = f * this.tileMath.mapSize;
        return (float) (d / 4.0075016686E07);
    }

    /**
     * Counts tile files on disk that cover the current view's geographic bounds, zoom by zoom.
     * Names are parsed as "x.y.png", and for each zoom the x range runs west to east and the y
     * range north to south, because tile y grows southward.
     */
    public long countCachedTiles(int fromZoom, int toZoom) {
        double[] lons = new double[2];
        double[] lats = new double[2];
        computeBounds(lats, lons);
        long count = 0;
        for (; fromZoom <= toZoom; fromZoom++) {
            tileMath.setZoom(fromZoom);
            long west = tileMath.lonToTileX(lons[0]);
            long east = tileMath.lonToTileX(lons[1]);
            long north = tileMath.latToTileY(lats[1]);
            long south = tileMath.latToTileY(lats[0]);
            // A zoom level with no directory adds nothing to the count.
            File dir = new File(this.tileFolder + formatString("/%d", Integer.valueOf(fromZoom)));
            if (dir.exists()) {
                for (File file : dir.listFiles()) {
                    String name = file.getName();
                    int indexOf = name.indexOf(".");
                    int indexOfPng = name.indexOf(".png");
                    if (indexOf != -1 && indexOfPng != -1) {
                        long tileX = Integer.parseInt(name.substring(0, indexOf));
                        long tileY = Integer.parseInt(name.substring(indexOf + 1, indexOfPng));
                        if (tileX >= west && tileX <= east && tileY >= north && tileY <= south) {
                            count++;
                        }
                    }
                }
            }
        }
        // The loop moved the shared TileMath to other zooms; this puts it back to the displayed
        // zoom.
        tileMath.setZoom(this.zoom);
        return count;
    }

    /**
     * Same bounds as countCachedTiles but counts every tile, present or not, as a rectangle per
     * zoom. Example: x 10..12 and y 20..21 add 3 * 2 = 6.
     */
    public long countTilesInRange(int fromZoom, int toZoom) {
        double[] lons = new double[2];
        double[] lats = new double[2];
        computeBounds(lats, lons);
        long count = 0;
        for (; fromZoom <= toZoom; fromZoom++) {
            tileMath.setZoom(fromZoom);
            long west = tileMath.lonToTileX(lons[0]);
            long east = tileMath.lonToTileX(lons[1]);
            long north = tileMath.latToTileY(lats[1]);
            count += (tileMath.latToTileY(lats[0]) - north + 1L) * (east - west + 1L);
        }
        tileMath.setZoom(this.zoom);
        return count;
    }

    /**
     * True during a radar animation, when startRadarAnimation has set the frame to a negative
     * value.
     */
    public boolean isRadarHistory() {
        return this.radarFrame < 0;
    }

    /**
     * Zeroing the last tile origin makes the next onDraw rebuild the buffer.
     */
    public void invalidateTiles() {
        this.lastTileX = 0L;
        this.lastTileY = 0L;
        postInvalidate();
    }

    public void setOnAnimationEnd(Runnable runnable) {
        this.pendingRunnable = runnable;
    }

    /**
     * Coordinates outside ±180 longitude or ±85 latitude are ignored silently, with no redraw.
     */
    public void setCenter(double lat, double lon) {
        if (lon < -180.0d)
            return;
        if (lon > 180.0d)
            return;
        if (lat < -85.0d)
            return;
        if (lat > 85.0d)
            return;
        this.centerLat = lat;
        this.centerLon = lon;
        postInvalidate();
    }

    public void setDeveloperMode(boolean show) {
        this.showTileDebug = show;
    }

    /**
     * While an animation is running (animStep not 0) the new offset is dropped.
     */
    public void setBearingOffset(float offset) {
        if (this.animStep == 0)
            this.bearingOffset = offset;
    }

    /**
     * Removes .thr and .tag files under the new folder, then re-runs setSource so tileFolder
     * points into it.
     */
    public void setMapFolder(File file) {
        this.mapsFolder = file;
        showToast(file.getPath());
        deleteTempFiles(this.mapsFolder);
        setSource(this.sourceName);
    }

    public void setOverlay(RadarOverlay radarOverlay) {
        this.overlay = radarOverlay;
        postInvalidate();
    }

    /**
     * Current Unix seconds minus 60, floored to a multiple of 600, then shifted by frame * 600.
     * Example: now 7,259 s gives 7,199 floored to 6,600; frame -2 gives 5,400.
     */
    public void setRadarFrame(int frame) {
        // radar frames are 10 minutes apart
        this.radarTimestamp = (System.currentTimeMillis() / 1000L - 60L) / 600L * 600L + frame * 600;
        this.radarTimeLabel = DateFormatter.formatDate("HH:mm", new Date(this.radarTimestamp * 1000L));
        this.radarFrame = frame;
    }

    public void animateToBearing(float bearing) {
        animateToPosition(this.centerLat, this.centerLon, this.zoom, bearing);
    }

    /**
     * Entering radar mode doubles tileTotal for the second layer, selects frame 0 and moves to
     * zoom 6; the flag is set last and invalidateTiles forces a rebuild with the new layer.
     */
    public void setRadarMode(boolean enabled) {
        if (enabled == this.radarMode)
            return;
        if (!enabled && this.radarFrame != 0) {
            showToast("Animation canceled.");
        }
        if (enabled) {
            this.tileTotal = this.columns * 2 * this.rows;
            setRadarFrame(0);
            setZoom(6);
        } else {
            this.tileTotal = this.columns * this.rows;
        }
        this.radarMode = enabled;
        invalidateTiles();
    }

    /**
     * Leaves everything alone when the pixel size of the grid has not changed, so caches and
     * buffer survive repeated size events; columns and rows are updated before that check.
     */
    void resizeTileGrid(int columnCount, int rowCount) {
        this.columns = columnCount;
        this.rows = rowCount;
        int size = this.drawTileSize;
        int width = size * columnCount;
        int height = size * rowCount;
        if (width == this.gridWidth && height == this.gridHeight)
            return;
        this.gridWidth = width;
        this.gridHeight = height;
        this.tileTotal = columnCount * rowCount;
        // Both caches get one slot per grid cell; tileTotal is doubled only after they are sized,
        // so their capacity stays columns * rows.
        this.tileCache = new BitmapCache(this, this.tileTotal);
        this.radarCache = new BitmapCache(this, this.tileTotal);
        if (this.radarMode)
            this.tileTotal *= 2;
        Bitmap bitmap = this.bufferBitmap;
        // The old buffer is recycled before the new one is created, which keeps two full-size
        // bitmaps from being held at once.
        if (bitmap != null)
            bitmap.recycle();
        this.bufferBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        this.bufferCanvas = new Canvas(this.bufferBitmap);
        RadarOverlay radarOverlay = this.overlay;
        if (radarOverlay != null)
            radarOverlay.reset();
        invalidate();
    }

    /**
     * Unknown names fall back to the first source; with duplicates the last match would win.
     */
    public void setSource(String name) {
        int index = -1;
        for (int i = 0; i < sourceNames.length; i++) {
            if (name.equals(sourceNames[i]))
                index = i;
        }
        if (index == -1)
            index = 0;
        this.sourceName = sourceNames[index];
        this.urlTemplate = sourceUrls[index];
        this.maxZoom = sourceMaxZooms[index];
        this.tileFolder = this.mapsFolder.getPath() + "/" + this.sourceName;
        BitmapCache cache = this.tileCache;
        // Tiles of the old source share keys with the new one, so the cache must be emptied.
        if (cache != null)
            cache.clear();
        this.threadCount = 0;
        this.lastTileX = 0L;
        this.lastTileY = 0L;
        // Clamps the current zoom to the new source's maximum; setZoom does nothing if the zoom
        // already fits.
        setZoom(this.zoom);
        postInvalidate();
    }

    public void startZoomDownload(int toZoom) {
        new ZoomAnimTask(this, toZoom).execute();
    }

    public void setDownloadEnabled(boolean enabled) {
        this.downloadEnabled = enabled;
    }

    /**
     * targetZoom is set to the current zoom, so a later setZoom(targetZoom) changes nothing.
     */
    void resetAnimationState() {
        this.animSteps = 0;
        this.animStep = 0;
        this.dragX = 0.0f;
        this.dragY = 0.0f;
        this.animScale = 1.0f;
        this.scaleStep = 0.0f;
        this.rotationStep = 0.0f;
        this.targetZoom = this.zoom;
    }

    public void setUserAgent(String agent) {
        logDebug("MapView: user_agent = " + agent);
        this.userAgent = agent;
    }

    public void animateToCenter(double lat, double lon) {
        animateToPosition(lat, lon, -1, this.mapRotation);
    }

    public void setUserScale(float scale) {
        this.userScale = scale;
    }

    /**
     * Both components get the same value.
     */
    public void setVelocity(float velocity) {
        this.velocityX = velocity;
        this.velocityY = velocity;
    }

    /**
     * Does nothing unless the view has a size, no drag or pinch is active, no fling is under way
     * and no animation is running. zoomLevel -1 keeps the current zoom. The move is only set up
     * here; each onDraw then advances one step.
     */
    public void animateToPosition(double lat, double lon, int zoomLevel, float bearing) {
        if (this.viewWidth > 0 && this.viewHeight > 0 && this.dragX == 0.0f && this.dragY == 0.0f
                && this.userScale == 1.0f && this.animScale == 1.0f) {
            if (this.flinging)
                return;
            if (this.animStep > 0)
                return;
            int zoomDirection = -1;
            int zoomDelta;
            if (zoomLevel != -1)
                zoomDelta = zoomLevel - this.zoom;
            else
                zoomDelta = 0;
            this.lastTileX = 0L;
            this.lastTileY = 0L;
            // all zoom levels but the last one are jumped over
            if (zoomDelta > 1) {
                setZoom(this.zoom + zoomDelta - 1);
                zoomDelta = 1;
            }
            if (zoomDelta < -1)
                setZoom(this.zoom + zoomDelta + 1);
            else
                zoomDirection = zoomDelta;
            double startLat = this.centerLat;
            double startLon = this.centerLon;
            this.stepLat = lat - startLat;
            this.stepLon = lon - startLon;
            // Pixel distance is measured at the zoom just set, after any jump, so stepPixelX and
            // stepPixelY match the buffer being shown.
            double dx = tileMath.lonToPixelX(lon) - tileMath.lonToPixelX(startLon);
            double dy = tileMath.latToPixelY(lat) - tileMath.latToPixelY(startLat);
            double distance = Math.hypot(dx, dy);
            float pixelX = this.stepPixelX = (float) dx;
            float pixelY = this.stepPixelY = (float) dy;
            // a long move jumps straight to its last 1000 pixels
            if (distance > 1000.0d) {
                double skipped = (distance - 1000.0d) / distance;
                double deltaLat = this.stepLat;
                double deltaLon = this.stepLon;
                this.centerLat = skipped * deltaLat + startLat;
                this.centerLon = skipped * deltaLon + startLon;
                double remaining = 1.0d - skipped;
                this.stepLat = deltaLat * remaining;
                this.stepLon = deltaLon * remaining;
                this.stepPixelX = (float) (pixelX * remaining);
                this.stepPixelY = (float) (pixelY * remaining);
                distance = 1000.0d;
            }
            // Takes the shorter way round: turning from 10° to 350° gives 340, which becomes -20.
            float rotationDelta = bearing - this.mapRotation;
            if (rotationDelta > 180.0f)
                rotationDelta -= 360.0f;
            if (rotationDelta < -180.0f)
                rotationDelta += 360.0f;
            // With no zoom, under a pixel of movement and under a degree of turn there is nothing
            // to animate; only a redraw is requested.
            if (zoomDirection == 0 && distance < 1.0d && Math.abs(rotationDelta) < 1.0f) {
                postInvalidate();
                return;
            }
            // One step per 38 px of travel and one per 5° of turn, rounded; the larger count wins.
            // Example: 1000 px and no turn gives 26 steps.
            int moveSteps = this.animSteps = (int) (distance / 38.0d);
            int rotationSteps = (int) ((rotationDelta / 5.0f) + 0.5f);
            if (rotationSteps > moveSteps)
                this.animSteps = rotationSteps;
            // Zoom animations always take 20 steps; other moves are held to 5..50 steps.
            if (zoomDirection != 0) {
                this.animSteps = 20;
            } else {
                if (this.animSteps > 50)
                    this.animSteps = 50;
                if (this.animSteps < 5)
                    this.animSteps = 5;
            }
            this.animStep = 0;
            int steps = this.animSteps;
            this.rotationStep = rotationDelta / steps;
            this.animScale = 1.0f;
            this.scaleStep = 0.0f;
            int currentZoom = this.zoom;
            this.targetZoom = currentZoom;
            // Zooming in grows animScale by a total of 1 (to 2, one level doubled); zooming out
            // shrinks it by 0.5 (to 0.5, one level halved).
            if (zoomDirection > 0) {
                this.scaleStep = 1.0f / steps;
                this.targetZoom = currentZoom + 1;
            } else if (zoomDirection < 0) {
                this.scaleStep = -0.5f / steps;
                this.targetZoom = currentZoom - 1;
            }
            this.stepLat = this.stepLat / steps;
            this.stepLon = this.stepLon / steps;
            this.stepPixelX /= (float) steps;
            this.stepPixelY /= (float) steps;
            postInvalidate();
        }
    }

    /**
     * Clamps to 0..maxZoom and returns early if nothing changes. Both caches are cleared because
     * cache keys omit zoom. It requests no redraw itself.
     */
    public void setZoom(int zoomLevel) {
        if (zoomLevel < 0)
            zoomLevel = 0;
        if (zoomLevel > this.maxZoom)
            zoomLevel = this.maxZoom;
        if (zoomLevel == this.zoom)
            return;
        BitmapCache cache = this.tileCache;
        if (cache != null)
            cache.clear();
        BitmapCache radar = this.radarCache;
        if (radar != null)
            radar.clear();
        this.zoom = zoomLevel;
        tileMath.setZoom(zoomLevel);
    }

    public void zoomTo(Location location, int zoomLevel) {
        animateToPosition(location.getLatitude(), location.getLongitude(), zoomLevel, this.mapRotation);
    }

    public void animateToLocationWithBearing(Location location, int zoomLevel, float bearing) {
        animateToPosition(location.getLatitude(), location.getLongitude(), zoomLevel, bearing);
    }

    @Override
    public float getRotation() {
        return this.mapRotation;
    }

    /**
     * Walks the tree recursively; listFiles returns null for a missing or unreadable directory,
     * which ends that branch.
     */
    void deleteTempFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (file.isDirectory()) {
                deleteTempFiles(file);
            } else {
                String name = file.getName();
                if (name.endsWith(".thr") || name.endsWith(".tag")) {
                    file.delete();
                    this.deletedTempFiles++;
                }
            }
        }
    }

    /**
     * Sets a negative frame so frames count up from the oldest toward 0. Subclasses must override
     * createInfoPanel to return a dialog before this is called. Progress maximum example: 13
     * frames * 5 * 7 = 455 tiles.
     */
    public void startRadarAnimation() {
        setRadarMode(true);
        this.radarFrame = -this.radarFrameCount;
        updateStatus();
        ProgressDialogBuilder progressDialog = createInfoPanel();
        progressDialog.setBackgroundColor(-3355444);
        progressDialog.setProgressStyle(1);
        progressDialog.setProgressFormat("%d / %d  Tiles");
        progressDialog.setMax(this.radarFrameCount * this.columns * this.rows);
        progressDialog.setProgressValue(0);
        progressDialog.setOnCancelListener(new CancelListener(this, progressDialog));
        new TileFetchTask(this, progressDialog).execute();
    }

    /**
     * Children are deleted first because File.delete removes only empty directories.
     */
    void deleteRecursively(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Back to the current frame; invalidateTiles forces the buffer to be rebuilt with frame 0.
     */
    public void stopRadarAnimation() {
        showToast("Animation stopped.");
        setRadarFrame(0);
        invalidateTiles();
        updateStatus();
    }

    /**
     * Downloads every tile that covers the current view at the given zoom, skipping files already
     * present. A separate TileMath keeps the shared one at the displayed zoom.
     * shouldContinueDownload is called once with the zoom and count, then with -1 and the running
     * count after each tile; false stops the loop.
     */
    public void loadTiles(int zoomLevel, int count) {
        double[] lons = new double[2];
        double[] lats = new double[2];
        computeBounds(lats, lons);
        shouldContinueDownload(zoomLevel, count);
        TileMath tileMath = new TileMath(this.tileSize);
        tileMath.setZoom(zoomLevel);
        long west = tileMath.lonToTileX(lons[0]);
        long east = tileMath.lonToTileX(lons[1]);
        long north = tileMath.latToTileY(lats[1]);
        long south = tileMath.latToTileY(lats[0]);
        // Bounds are clamped to the world so no request is made for tile numbers that do not
        // exist.
        if (west < 0L)
            west = 0L;
        if (east >= tileMath.getTileCount())
            east = tileMath.getTileCount() - 1L;
        if (north < 0L)
            north = 0L;
        if (south >= tileMath.getTileCount())
            south = tileMath.getTileCount() - 1L;
        int downloaded = 0;
        loop0: for (long tileX = west; tileX <= east; tileX++) {
            for (long tileY = north; tileY <= south; tileY++) {
                String path = formatString("%d/%d.%d.png", Integer.valueOf(zoomLevel), Long.valueOf(tileX),
                        Long.valueOf(tileY));
                // spread requests over the source's server names
                long sum = tileX + tileY;
                // Example: tileX 5 and tileY 7 give sum 12, and 12 % 3 = 0 gives 'a'. The three
                // prefix checks swap in digits instead: 0 to 3 for the first, 1 to 4 for the other
                // two.
                char server = (char) ((sum % 3) + 97);
                if (this.sourceName.startsWith("GMap"))
                    server = (char) ((sum % 4) + 48);
                if (this.sourceName.startsWith("HERE"))
                    server = (char) ((sum % 4) + 49);
                if (this.sourceName.startsWith("XYZ"))
                    server = (char) ((sum % 4) + 49);
                String url = formatString(this.urlTemplate, Character.valueOf(server), Integer.valueOf(zoomLevel),
                        Long.valueOf(tileX), Long.valueOf(tileY));
                File file = new File(this.tileFolder + "/" + path);
                if (file.exists())
                    continue;
                // getParentFile is the zoom directory under tileFolder, created before the
                // download writes the file.
                file.getParentFile().mkdirs();
                if (new HttpClient(url, 10000).download(file))
                    downloaded++;
                if (!shouldContinueDownload(-1, downloaded)) {
                    showStatus("stopped", -16777216);
                    break loop0;
                }
            }
        }
    }

    /**
     * Gives buffer coordinates, where the map center sits at half the grid size; 0.5 is added
     * before truncating so results are rounded. Example: the center itself maps to (gridWidth / 2,
     * gridHeight / 2).
     */
    public void latLonToPoint(double lat, double lon, Point point) {
        double centerPixelX = tileMath.lonToPixelX(this.centerLon);
        double centerPixelY = tileMath.latToPixelY(this.centerLat);
        double pixelX = tileMath.lonToPixelX(lon);
        double halfWidth = this.gridWidth / 2;
        double pixelY = tileMath.latToPixelY(lat);
        double halfHeight = this.gridHeight / 2;
        point.x = (int) (pixelX - (centerPixelX - halfWidth) + 0.5d);
        point.y = (int) (pixelY - (centerPixelY - halfHeight) + 0.5d);
    }

    public void locationToPoint(Location location, Point point) {
        if (location != null)
            latLonToPoint(location.getLatitude(), location.getLongitude(), point);
    }

    /**
     * If drawing the buffer throws, the tile size shrinks by 128 and the grid is rebuilt with the
     * same column and row counts, so a smaller buffer is tried on the next frame. Example: 512
     * becomes 384.
     */
    void drawBuffer(Canvas canvas, float left, float top) {
        boolean drawn = false;
        try {
            canvas.drawBitmap(this.bufferBitmap, left + this.offsetX, top + this.offsetY, (Paint) null);
            drawn = true;
        } catch (Exception unused) {
        }
        if (drawn)
            return;
        // drawing failed: shrink the tiles and rebuild the buffer
        int columnCount = this.columns, rowCount = this.rows;
        this.drawTileSize = this.tileSize -= 128;
        showToast(formatString("Resize Map: %d x %d x %d", Integer.valueOf(columnCount), Integer.valueOf(rowCount),
                Integer.valueOf(this.tileSize)));
        TileMath math = this.tileMath;
        // TileMath fields are updated by hand, so mapSize (tileSize << zoom) and maxTile (2^zoom -
        // 1) must be recomputed to match the new size.
        int size = math.tileSize = this.tileSize;
        int mathZoom = math.zoom;
        math.mapSize = (long) size << mathZoom;
        math.maxTile = (1L << mathZoom) - 1L;
        resizeTileGrid(columnCount, rowCount);
        this.lastTileX = 0L;
        this.lastTileY = 0L;
    }

    /**
     * The status text is picked in priority order: pinch scale, then animation scale, then radar
     * time, then loading count, then the plain zoom. The attribution is chosen by radar mode or
     * the source-name prefix.
     */
    void updateStatus() {
        double zoomLevel = this.zoom;
        String name = this.sourceName;
        int color = -13619152;
        String attribution;
        int attributionColor;
        if (this.radarMode) {
            attribution = " http://rainviewer.com ";
            attributionColor = -3932160;
        } else {
            if (name.startsWith("OSM"))
                attribution = "\u00a9 OSM Contributors";
            else if (this.sourceName.startsWith("GMap"))
                attribution = "\u00a9 Google";
            else
                attribution = this.sourceName.startsWith("HERE") ? "LOGO:HERE" : "";
            attributionColor = -13619152;
        }
        String status;
        if (this.userScale != 1.0f) {
            // Example: userScale 1.5 at zoom 12 gives log2(1.5) ≈ 0.585, shown as "12.58".
            double log = Math.log(this.userScale) / Math.log(2.0d);
            status = name + formatString("  %.2f", Double.valueOf(log + zoomLevel));
        } else if (this.animScale != 1.0f) {
            double log = (Math.log(this.animScale) / Math.log(2.0d)) - 0.01d;
            status = name + formatString("  %.1f", Double.valueOf(log + zoomLevel));
        } else if (this.radarMode) {
            color = this.radarFrame == 0 ? -13619152 : -3932160;
            status = "Radar  " + this.radarTimeLabel;
        } else if (this.missingTiles > 0) {
            status = formatString("Loading  %d / %d", Integer.valueOf(this.missingTiles),
                    Integer.valueOf(this.tileTotal));
        } else {
            status = name + formatString("  %d ", Integer.valueOf((int) (zoomLevel + 0.5d)));
        }
        showStatus(status, color);
        showAttribution(attribution, attributionColor);
    }

    /**
     * Drawn in unrotated view coordinates around the view center. Example: viewWidth 1080 gives a
     * circle of radius 18 and a stroke of 1.6875. The four lines run from the circle's edge past
     * the view edges.
     */
    void drawCrosshair(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        if (isGoogleSatellite()) {
            paint.setColor(-128);
        } else {
            paint.setColor(-8947849);
        }
        float centerX = this.viewWidth / 2, centerY = this.viewHeight / 2;
        float radius = this.viewWidth / 60;
        canvas.save();
        canvas.translate(centerX, centerY);
        paint.setStrokeWidth(this.viewWidth / 640.0f);
        canvas.drawCircle(0.0f, 0.0f, radius, paint);
        float outer = -this.viewWidth;
        float inner = -radius;
        canvas.drawLine(outer, 0.0f, inner, 0.0f, paint);
        canvas.drawLine(radius, 0.0f, this.viewWidth, 0.0f, paint);
        canvas.drawLine(0.0f, -this.viewHeight, 0.0f, inner, paint);
        canvas.drawLine(0.0f, radius, 0.0f, this.viewHeight, paint);

        double pixelX = tileMath.lonToPixelX(this.centerLon);
        double pixelY = tileMath.latToPixelY(this.centerLat);
        // The drag is subtracted because moving the map right brings ground from the west under
        // the crosshair; the label therefore follows the finger during a pan.
        double lat = tileMath.pixelYToLat(pixelY - this.dragY);
        double lon = tileMath.pixelXToLon(pixelX - this.dragX);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        if (isGoogleSatellite()) {
            paint.setColor(Color.rgb(255, 255, 128));
        } else {
            paint.setColor(-16777216);
        }

        String coordinateLabel = getCoordinateLabel(lat, lon);
        // A null label from getCoordinateLabel, which is the default, draws no text.
        if (coordinateLabel != null) {
            float textOffset = radius + 2.0f;
            canvas.drawText(coordinateLabel, textOffset, -textOffset, paint);
        }
        canvas.restore();
    }

    /**
     * Uses the view size, not the larger tile grid. lats[0] is the south edge (larger pixel y),
     * lats[1] the north, lons[0] the west, lons[1] the east.
     */
    public void computeBounds(double[] lats, double[] lons) {
        double pixelX = tileMath.lonToPixelX(this.centerLon);
        double pixelY = tileMath.latToPixelY(this.centerLat);
        lons[0] = tileMath.pixelXToLon(pixelX - (this.viewWidth / 2));
        lons[1] = tileMath.pixelXToLon(pixelX + (this.viewWidth / 2));
        lats[0] = tileMath.pixelYToLat((this.viewHeight / 2) + pixelY);
        lats[1] = tileMath.pixelYToLat(pixelY - (this.viewHeight / 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateStatus();
        double centerPixelX = tileMath.lonToPixelX(this.centerLon);
        double centerPixelY = tileMath.latToPixelY(this.centerLat);
        // The first tile lies half the grid to the left and above the tile holding the center, so
        // the center tile lands in the middle cell.
        long firstTileX = tileMath.lonToTileX(this.centerLon) - this.columns / 2;
        long centerTileY = tileMath.latToTileY(this.centerLat);
        int rowCount = this.rows;
        long firstTileY = centerTileY - rowCount / 2;
        // with an even tile count the grid moves when the center lies in the far half of its tile
        if (this.columns % 2 == 0) {
            int size = this.tileSize;
            if (centerPixelX % size > size / 2)
                firstTileX++;
        }
        if (rowCount % 2 == 0) {
            int size = this.tileSize;
            if (centerPixelY % size > size / 2)
                firstTileY++;
        }
        long tilePixels = this.tileSize;
        double gridLeft = tilePixels * firstTileX;
        double halfGridWidth = this.gridWidth / 2;
        double gridTop = tilePixels * firstTileY;
        double halfGridHeight = this.gridHeight / 2;
        // Example: tileSize 512, 5 columns and center x 10,300 give center tile 20, firstTileX 18,
        // gridLeft 9,216 and offsetX 9,216 - (10,300 - 1,280) = 196.
        this.offsetX = (int) (gridLeft - (centerPixelX - halfGridWidth));
        this.offsetY = (int) (gridTop - (centerPixelY - halfGridHeight));

        boolean unchanged;
        // The buffer is reused only when no tile was missing and the origin is unchanged; missing
        // tiles force a rebuild each frame so newly downloaded ones appear.
        if (this.missingTiles == 0) {
            double lastX = this.lastCenterPixelX;
            unchanged = centerPixelX == lastX && centerPixelX == lastX && firstTileX == this.lastTileX
                    && firstTileY == this.lastTileY;
        } else {
            unchanged = false;
        }

        float currentScaleStep = this.scaleStep;
        int zoomDirection = currentScaleStep > 0.0f ? 1 : currentScaleStep == 0.0f ? 0 : -1;
        boolean moving = !(this.dragX == 0.0f && this.dragY == 0.0f && !this.flinging);
        RadarOverlay currentOverlay = this.overlay;
        boolean overlayActive = currentOverlay != null && currentOverlay.isActive();

        // The buffer is rebuilt only when still: not dragging, not flinging and no animation
        // running. During motion the old buffer is moved and scaled instead.
        if ((!unchanged || overlayActive) && !moving && this.animStep <= 0) {
            Canvas buffer = this.bufferCanvas;
            buffer.drawColor(Color.rgb(165, 165, 165));
            float strokeWidth = this.viewWidth / 640.0f;
            this.paint.setStrokeWidth(strokeWidth);
            this.paint.setTextAlign(Paint.Align.CENTER);

            this.lastTileX = firstTileX;
            this.lastTileY = firstTileY;
            this.lastCenterPixelX = centerPixelX;
            this.missingTiles = 0;
            // draw the tiles in rings from the center outwards
            int column = this.columns / 2;
            int row = this.rows / 2;
            drawTile(buffer, firstTileX, firstTileY, column, row);
            for (int ring = 3; ring <= this.columns || ring <= this.rows; ring += 2) {
                column--;
                row--;
                int side = ring - 1;
                for (int k = 0; k < side; k++) {
                    drawTile(buffer, firstTileX, firstTileY, column + k, row);
                    int right = column + side;
                    drawTile(buffer, firstTileX, firstTileY, right, row + k);
                    int bottom = row + side;
                    drawTile(buffer, firstTileX, firstTileY, right - k, bottom);
                    drawTile(buffer, firstTileX, firstTileY, column, bottom - k);
                }
            }
            if (this.overlay != null) {
                buffer.save();
                // Translating by the negative offset lets the overlay use the coordinates
                // latLonToPoint returns and still land on the right buffer pixels.
                buffer.translate(-this.offsetX, -this.offsetY);
                this.overlay.draw(buffer);
                buffer.restore();
            }

            updateStatus();
        } else {
            updateStatus();
        }

        // The buffer is centered in the view, shifted by the drag, scaled about its top-left
        // corner and rotated about the view center; drawBuffer then adds offsetX and offsetY.
        float scale = this.userScale;
        float scaledWidth = this.gridWidth * scale;
        float scaledHeight = scale * this.gridHeight;
        float left = (this.viewWidth - scaledWidth) / 2.0f + this.dragX;
        float top = (this.viewHeight - scaledHeight) / 2.0f + this.dragY;

        canvas.save();
        canvas.rotate(-this.mapRotation, this.viewWidth / 2, this.viewHeight / 2);
        float userScaleNow = this.userScale;
        canvas.scale(userScaleNow, userScaleNow, left, top);
        canvas.drawColor(Color.rgb(180, 180, 180));
        drawBuffer(canvas, left, top);
        canvas.restore();

        drawCrosshair(canvas);

        // While tiles are missing and the map is not dragged, redraws come every 250 ms to pick up
        // finished downloads.
        if (this.missingTiles > 0 && this.dragX == 0.0f && this.dragY == 0.0f)
            postInvalidateDelayed(250L);
        if (this.animSteps == 0) {
            Runnable runnable = this.pendingRunnable;
            if (runnable != null) {
                runnable.run();
                this.pendingRunnable = null;
            }
            return;
        }

        // An animation frame draws the buffer again with animScale and a shift of animStep *
        // stepPixel, scaled by 2 when zooming in and 0.5 when zooming out.
        float animatedScale = this.animScale;
        float animatedWidth = this.gridWidth * animatedScale;
        float animatedHeight = animatedScale * this.gridHeight;
        float animLeft = (this.viewWidth - animatedWidth) / 2.0f;
        float animTop = (this.viewHeight - animatedHeight) / 2.0f;
        if (this.scaleStep < 0.0f) {
            animLeft = animLeft - ((this.animStep * 0.5f) * this.stepPixelX);
            animTop = animTop - ((this.animStep * 0.5f) * this.stepPixelY);
        } else if (this.scaleStep > 0.0f) {
            animLeft = animLeft - ((this.animStep * 2.0f) * this.stepPixelX);
            animTop = animTop - ((this.animStep * 2.0f) * this.stepPixelY);
        } else {
            animLeft = animLeft - (this.animStep * this.stepPixelX);
            animTop = animTop - (this.animStep * this.stepPixelY);
        }
        canvas.save();
        canvas.rotate(-this.mapRotation, this.viewWidth / 2, this.viewHeight / 2);
        float animScaleNow = this.animScale;
        canvas.scale(animScaleNow, animScaleNow, animLeft, animTop);
        canvas.drawColor(Color.rgb(180, 180, 180));
        drawBuffer(canvas, animLeft, animTop);
        canvas.restore();

        drawCrosshair(canvas);

        // Rotation is not added on frame 0, so over animSteps + 1 frames it is added exactly
        // animSteps times and reaches the full turn.
        this.animScale += this.scaleStep;
        int step = this.animStep;
        if (step > 0)
            this.mapRotation += this.rotationStep;

        this.animStep = step + 1;
        // On the last frame the new zoom is applied, the touch matrix follows the final rotation,
        // the center moves by the whole stored delta, state is reset and any pending runnable runs
        // once.
        if (step == this.animSteps) {
            setZoom(this.targetZoom);
            this.rotationMatrix.setRotate(this.mapRotation, this.viewWidth / 2, this.viewHeight / 2);
            this.centerLat = this.animSteps * this.stepLat + this.centerLat;
            this.centerLon = this.animSteps * this.stepLon + this.centerLon;
            resetAnimationState();
            Runnable runnable = this.pendingRunnable;
            if (runnable != null) {
                runnable.run();
                this.pendingRunnable = null;
            }
        }
        // Asks for the next frame. After the final step animSteps is 0, so that frame draws still
        // and the chain stops.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measuredWidth = getMeasuredWidth();
        setMeasuredDimension(this.measuredWidth, getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Zero-size calls are ignored. Tile size is width / 128 rounded, minus 2, at least 2,
        // times 128. Example: 1080 px gives 8 - 2 = 6, so 768; 300 px gives 2 - 2 = 0, raised to
        // 2, so 256.
        if (width != 0 && height != 0) {
            this.viewWidth = width;
            this.viewHeight = height;
            int count = (int) ((width / 128.0f) + 0.5f) - 2;
            int size = (count >= 2 ? count : 2) * 128;
            this.tileSize = size;
            this.drawTileSize = size;
            TileMath math = this.tileMath;
            math.tileSize = size;
            int mathZoom = math.zoom;
            math.mapSize = (long) size << mathZoom;
            math.maxTile = (1L << mathZoom) - 1L;
            // Narrow views under 350 px get a 3 x 5 grid, others 5 x 7; resizeTileGrid rebuilds
            // the caches and buffer for it.
            if (width < 350)
                resizeTileGrid(3, 5);
            else
                resizeTileGrid(5, 7);
            this.paint.setTextSize(this.viewHeight / 30);
            super.onSizeChanged(width, height, oldWidth, oldHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The touch point is mapped through rotationMatrix so drag distances are measured in the
        // map's rotated frame before consumeTouch or the drag logic sees them.
        float[] point = { motionEvent.getX(), motionEvent.getY() };
        this.rotationMatrix.mapPoints(point);
        motionEvent.setLocation(point[0], point[1]);
        if (consumeTouch(motionEvent))
            return true;
        float touchX = motionEvent.getX(), touchY = motionEvent.getY();
        int action = motionEvent.getAction();

        switch (action) {
            case MotionEvent.ACTION_UP:
                motionEvent.getEventTime();
                float speed = (float) Math.hypot(this.velocityX, this.velocityY);
                float distance = (float) Math.hypot(this.dragX, this.dragY);

                // Speed is capped at 7.5 px/ms while the direction is kept. Example: speed 10
                // gives factor 0.75.
                if (speed > 7.5f) {
                    float factor = 7.5f / speed;
                    this.velocityX *= factor;
                    this.velocityY *= factor;
                }
                // A release counts as a fling only with speed of at least 0.5 px/ms and a drag of
                // at least 10 px; the drag is then left in place. Otherwise the drag is folded
                // into the center and cleared.
                if (!(speed < 0.5f) && !(distance < 10.0f)) {
                    this.flinging = true;
                    this.velocityX *= 7.0f;
                    this.velocityY *= 7.0f;
                    new CacheCleanupTask(this, 0).execute();
                } else {
                    if (this.dragX != 0.0f || this.dragY != 0.0f)
                        onPanEnd();
                    moveCenterByPixels(-this.dragX, -this.dragY);
                    this.dragX = 0.0f;
                    this.dragY = 0.0f;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // A new touch first folds any leftover drag, such as one left by a fling, into the
                // center and stops the fling.
                endDrag();
                long downTime = motionEvent.getEventTime();
                this.touchStartX = touchX;
                this.touchStartY = touchY;
                this.lastTouchTime = downTime;
                this.lastTouchX = touchX;
                this.lastTouchY = touchY;
                break;
            case MotionEvent.ACTION_MOVE:
                long eventTime = motionEvent.getEventTime();
                float moveX = touchX - this.lastTouchX;
                float moveY = touchY - this.lastTouchY;
                float elapsed = eventTime - this.lastTouchTime;
                // Velocity is updated only when time has passed and the finger moved more than a
                // pixel, so tiny jitter keeps the last real velocity.
                if (elapsed > 0.0f && Math.hypot(moveX, moveY) > 1.0d) {
                    this.velocityX = moveX / elapsed;
                    this.velocityY = moveY / elapsed;
                    this.lastTouchTime = eventTime;
                    this.lastTouchX = touchX;
                    this.lastTouchY = touchY;
                }
                // onPanStart fires on the first move of each drag, while the drag is still zero.
                if (this.dragX == 0.0f && this.dragY == 0.0f)
                    onPanStart();
                // The drag is the total offset from touch-down, not the step since the last move.
                this.dragX = touchX - this.touchStartX;
                this.dragY = touchY - this.touchStartY;
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Cells outside the grid or tiles outside the world are skipped. A found tile is scaled into a
     * drawTileSize square; a missing one increases missingTiles and gets a placeholder showing the
     * source, z/x/y and the tile corner's latitude and longitude.
     */
    void drawTile(Canvas canvas, long firstTileX, long firstTileY, int column, int row) {
        if (column >= 0 && column < this.columns && row >= 0 && row < this.rows) {
            long tileX = firstTileX + column;
            long tileY = firstTileY + row;
            if (tileX >= 0 && tileX < tileMath.getTileCount() && tileY >= 0 && tileY < tileMath.getTileCount()) {
                int size = this.drawTileSize;
                int zoomLevel = this.zoom;
                String url = this.urlTemplate;
                String folder = this.tileFolder;
                BitmapCache cache = this.tileCache;
                int top = row * size;
                int left = column * size;
                Bitmap bitmap = loadTile(url, folder, zoomLevel, tileX, tileY, cache, false);

                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, (Rect) null,
                            new Rect(left, top, left + this.drawTileSize, this.drawTileSize + top), (Paint) null);
                    // With no cache holding the bitmap it is recycled right after drawing.
                    if (this.tileCache == null)
                        bitmap.recycle();
                } else {
                    // placeholder with the tile's address
                    this.missingTiles++;
                    paint.setColor(-2236963);
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawRect(left, top, left + this.tileSize + 1, this.tileSize + top + 1, paint);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(-2236963);
                    double lon = tileMath.pixelXToLon(tileMath.tileSize * tileX);
                    double lat = tileMath.pixelYToLat(tileMath.tileSize * tileY);
                    String label = formatString("%d/%d/%d", Integer.valueOf(this.zoom), Long.valueOf(tileX),
                            Long.valueOf(tileY));
                    int tile = this.tileSize;
                    int lineHeight = tile / 10;
                    int half = tile / 2;
                    float textX = half + left;
                    float textY = half + top - lineHeight / 2;
                    canvas.drawText(this.sourceName, textX, textY - lineHeight, paint);
                    canvas.drawText(label, textX, textY, paint);
                    canvas.drawText(formatString("%.6f", Double.valueOf(lat)), textX, lineHeight + textY, paint);
                    canvas.drawText(formatString("%.6f", Double.valueOf(lon)), textX, lineHeight * 2 + textY, paint);
                    if (this.showTileDebug) {
                        int downloads = this.downloadCount;
                        if (downloads > 0) {
                            canvas.drawText(formatString("[ %d ]", Integer.valueOf(downloads)), textX,
                                    textY + lineHeight * 3, paint);
                        }
                    }
                }

                // The radar tile for the same cell goes over the map tile. Its files sit in a
                // folder per timestamp, and only frame 0 uses radarCache; past frames load
                // uncached and are recycled after drawing.
                if (this.radarMode) {
                    int radarZoom = this.zoom;
                    Bitmap radarBitmap = loadTile(
                            this.radarBaseUrl + this.radarTimestamp + "/" + this.radarTileSize + "/%d/%d/%d/"
                                    + this.radarColor + "/" + this.radarOptions + "_0.png",
                            this.mapsFolder.getPath() + "/Radar/" + this.radarTimestamp, radarZoom, tileX, tileY,
                            this.radarFrame == 0 ? this.radarCache : null, true);

                    if (radarBitmap != null) {
                        canvas.drawBitmap(radarBitmap, (Rect) null,
                                new Rect(left, top, left + this.drawTileSize, top + this.drawTileSize), (Paint) null);
                        if (this.radarCache == null || this.radarFrame < 0)
                            radarBitmap.recycle();
                    } else {
                        this.missingTiles++;
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(-65536);
                        String label = formatString("%d/%d", Long.valueOf(tileX), Long.valueOf(tileY));
                        int half = this.tileSize / 2;
                        canvas.drawText(label, half + left, half + top, paint);
                    }
                }
            }
        }
    }

    /**
     * Folds the current drag into the center and clears all drag, velocity and fling state.
     */
    void endDrag() {
        moveCenterByPixels(-this.dragX, -this.dragY);
        this.dragX = 0.0f;
        this.dragY = 0.0f;
        this.velocityX = 0.0f;
        this.velocityY = 0.0f;
        this.flinging = false;
    }

    /**
     * resetAnimationState clears the drag, scale and step fields first, so animateToPosition's
     * guard passes even if an animation was in progress.
     */
    public void zoomIn() {
        resetAnimationState();
        animateToPosition(this.centerLat, this.centerLon, this.zoom + 1, this.mapRotation);
    }

    /**
     * Formats with the US locale so decimals always use a dot; an invalid format or argument
     * yields an empty string.
     */
    String formatString(String format, Object... args) {
        String result = "";
        try {
            result = String.format(Locale.US, format, args);
        } catch (Exception unused) {
        }
        return result;
    }

    public void zoomOut() {
        resetAnimationState();
        animateToPosition(this.centerLat, this.centerLon, this.zoom - 1, this.mapRotation);
    }

    /**
     * Maps a view pixel to a location at the current zoom, measured from the view center; rotation
     * and any drag are not taken into account.
     */
    public Location getLocationAt(int x, int y) {
        double pixelX = tileMath.lonToPixelX(this.centerLon);
        double pixelY = tileMath.latToPixelY(this.centerLat);
        double lon = tileMath.pixelXToLon(pixelX - (this.viewWidth / 2) + x);
        double lat = tileMath.pixelYToLat(pixelY - (this.viewHeight / 2) + y);
        Location location = new Location("map");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    public void zoomToBounds(double south, double west, double north, double east) {
        double middleLon = (west + east) / 2.0d;
        double middleLat = (south + north) / 2.0d;
        // The box is widened to at least 0.001° around its middle in each direction. Example:
        // south 49.50 and north 49.51 give middle 49.505; minLat stays 49.50 because it is already
        // below 49.5045.
        double minLat = middleLat - 5.0E-4d;
        if (!(south > minLat))
            minLat = south;
        double maxLat = middleLat + 5.0E-4d;
        if (!(north < maxLat))
            maxLat = north;
        double minLon = middleLon - 5.0E-4d;
        if (!(west > minLon))
            minLon = west;
        double maxLon = 5.0E-4d + middleLon;
        if (!(east < maxLon))
            maxLon = east;
        int zoomLevel;
        // Only when all four edges are within 0.001° of zero is zoom 2 chosen directly.
        if (!(Math.abs(minLon) < 0.001d) || !(Math.abs(maxLon) < 0.001d) || !(Math.abs(minLat) < 0.001d)
                || !(Math.abs(maxLat) < 0.001d)) {
            double maxWidth = this.viewWidth * 0.9d;
            double maxHeight = this.viewHeight * 0.9d;
            // Before the view has a size, the display size is used instead, with 70 % of its
            // height.
            if (maxWidth == 0.0d || maxHeight == 0.0d) {
                Display display = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);
                maxWidth = point.x * 0.9d;
                maxHeight = point.y * 0.7d;
            }
            // Walks down from maxZoom to the first zoom where the box fits within the allowed
            // width and height; if none fits the loop ends at 0.
            for (zoomLevel = this.maxZoom; zoomLevel > 0; zoomLevel--) {
                tileMath.setZoom(zoomLevel);
                double left = tileMath.lonToPixelX(minLon);
                double right = tileMath.lonToPixelX(maxLon);
                double bottom = tileMath.latToPixelY(minLat);
                double top = tileMath.latToPixelY(maxLat);
                if (right - left < maxWidth && bottom - top < maxHeight)
                    break;
            }
            tileMath.setZoom(this.zoom);
        } else {
            zoomLevel = 2;
        }
        // Bearing 0 makes the animation also turn the map back to north.
        animateToPosition(middleLat, middleLon, zoomLevel, 0.0f);
    }

    @Override
    public void setRotation(float rotation) {
        // Ignored while an animation runs, since onDraw is then stepping mapRotation itself.
        if (this.animStep > 0)
            return;
        this.mapRotation = rotation;
        this.rotationMatrix.setRotate(rotation, this.viewWidth / 2, this.viewHeight / 2);
        postInvalidate();
    }

    public int getGridPixelHeight() {
        return this.gridHeight;
    }

    public int getGridPixelWidth() {
        return this.gridWidth;
    }

    /**
     * coords[0] is latitude and coords[1] longitude of the point under the crosshair, including
     * any drag in progress.
     */
    public void getViewCenterCoords(double[] coords) {
        double pixelX = tileMath.lonToPixelX(this.centerLon);
        double pixelY = tileMath.latToPixelY(this.centerLat);
        coords[0] = tileMath.pixelYToLat(pixelY - this.dragY);
        coords[1] = tileMath.pixelXToLon(pixelX - this.dragX);
    }

    public float getBearingOffset() {
        return this.bearingOffset;
    }

    public int getViewHeight() {
        return this.viewHeight;
    }

    public int getViewWidth() {
        return this.viewWidth;
    }

    public int getMaxZoom() {
        return this.maxZoom;
    }

    public ProgressDialogBuilder createInfoPanel() {
        // Implementation in subclass
        return null;
    }

    public abstract void showStatus(String text, int color);

    public abstract void showAttribution(String text, int color);

    /**
     * loadTiles calls this before and after each downloaded tile; returning false stops the
     * download loop.
     */
    public boolean shouldContinueDownload(int zoomLevel, int count) {
        // Implementation in subclass
        return true;
    }

    /**
     * Returning null leaves the crosshair without a label.
     */
    public String getCoordinateLabel(double lat, double lon) {
        // Implementation in subclass
        return null;
    }

    public abstract void showToast(String message);

    /**
     * Called on release when the drag ends without a fling and the map actually moved.
     */
    public void onPanEnd() {
    }

    public void onPanStart() {
    }

    /**
     * Sees each event after rotation mapping; returning true skips the view's own drag handling.
     */
    public abstract boolean consumeTouch(MotionEvent event);

    public void logDebug(String message) {
    }
}
