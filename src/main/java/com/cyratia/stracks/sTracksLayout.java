/*
 * Builds and refreshes the tracking dashboard: a swipeable pager of data pages, three bottom
 * buttons, a status header, map controls, and satellite and elevation charts. setupViewPager
 * installs PageAdapter and a size listener, and buildPage inflates each page's layout and sizes
 * its rows from pageHeight. updatePageView then refreshes the buttons, the header and the cells of
 * currentPage through fillPageFields, which formats every cell from inherited track and sensor
 * state. MapTouchListener turns pinch, rotate and tap gestures on the map page into zoom, rotation
 * and SRTM3 tile actions, and locks the pager when a gesture starts. The layout choices live in
 * shared arrays (pageTypes, pageFields, bgColors, pageVisible, buttonActions) that resetPage and
 * resetLayout fill with defaults and saveLayout writes to SharedPreferences.
 */
package com.cyratia.stracks;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyratia.share.chart.BarChartView;
import com.cyratia.share.chart.LineChartView;
import com.cyratia.widgets.DataView;
import com.cyratia.widgets.MyScrollView;
import com.cyratia.widgets.MyViewPager;

import dialogs.AlertDialogFragment;
import map.view.TouchGestureHandler;
import app.graphics.util.GraphicsUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public abstract class sTracksLayout extends sTracksAccount
{
  /**
   * Map gesture handler. A two-finger gesture scales and rotates mapView live, relative to the
   * values captured when it began, and its end turns the final scale into an integer zoom level to
   * download. A single tap either toggles the SRTM3 tile under the finger (map mode) or hands off
   * to a posted task.
   */
  class MapTouchListener extends TouchGestureHandler {
    final sTracksLayout outer = sTracksLayout.this;
    /**
     * Zoom level of mapView when the current gesture began; -1 between gestures, and onRotateEnd
     * sets it back to -1.
     */
    int startZoom = -1;
    double lastAngle, startAngle, startRotation, startSpan;
    /**
     * Last pinch factor relative to startSpan, written by onRotate and read by onRotateEnd; 1.0
     * means the fingers kept their starting distance.
     */
    float scale = 1.0f;

    @Override
    public int getDownMode() {
      return viewPager.getCurrentItem();
    }

    @Override
    public int getUpMode() {
      return viewPager.pageOffsetPixels;
    }

    @Override
    public boolean onRotateEnd(int downMode) {
      // Clearing gestureActive lets updatePageView refresh the header again, since it skips
      // updateHeaderText while a gesture runs.
      gestureActive = false;
      // The final factor is turned into zoom levels by its base-2 logarithm, plus 0.6 when
      // enlarged or 0.4 otherwise, then truncated. Example: startZoom 12 and scale 2.0 give 12 + 1
      // + 0.6 = 13.6, zoom 13. Scale 0.5 gives 12 - 1 + 0.4 = 11.4, zoom 11. Scale 1.0 gives 12.4,
      // so a pure rotation keeps zoom 12.
      double scaleLog2 = Math.log(scale) / Math.log(2d);
      double zoom = scaleLog2 + startZoom + (scale > 1 ? 0.6 : 0.4);
      int zoomValue = (int) zoom;
      mapView.startZoomDownload(zoomValue);
      // -1 marks again that no gesture is in progress.
      startZoom = -1;
      return true;
    }

    @Override
    public void onRotateStart(double angle, double scale) {
      // Locking the pager first keeps the two-finger movement from also swiping to a neighbouring
      // page.
      lockPager();
      startAngle = angle;
      lastAngle = angle;
      // Here the scale argument is the finger span at the start; onRotate divides every later span
      // by it.
      startSpan = scale;
      startZoom = mapView.getZoomLevel();
      // The rotation and zoom captured here are the bases that onRotate and onRotateEnd add their
      // changes to.
      startRotation = mapView.getRotation();
      gestureActive = true;
    }

    @Override
    public void onRotate(double angle, double scale) {
      // The angle change is taken from startAngle, not from the previous event, so the rotation
      // set below is startRotation plus the whole turn so far, and small per-event errors do not
      // add up. Example: a start of 0.5 rad and a current angle of 0.3 rad give about 11.5
      // degrees.
      double deltaAngle = Math.toDegrees(startAngle - angle);
      double deltaAngle2 = Math.toDegrees(lastAngle - angle);
      // Relative scale: a start span of 200 and a current span of 300 give 1.5, which mapView
      // shows at once through setUserScale.
      this.scale = (float) (scale / startSpan);
      mapView.setUserScale(this.scale);
      lastAngle = angle;
      mapView.setRotation((float) (startRotation + deltaAngle));
    }

    @Override
    public void setPressed(boolean pressed) {
    }

    @Override
    public void onSingleTap(int x, int y) {
      if (mapMode) {
        // toggle the SRTM3 tile under the tapped position
        Location location = mapView.getLocationAt(x, y);
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        // Casting truncates toward zero, so negative coordinates are moved down one degree to get
        // the floor. Example: lat 47.6 and lon -122.3 give 47 and -123, so the name is N47W123.
        // Lat -33.9 gives -33, then -34, and the name starts with S34.
        int latDeg = (int) lat;
        if (lat < 0)
          latDeg--;
        int lonDeg = (int) lon;
        if (lon < 0)
          lonDeg--;
        // The hemisphere letters come from the sign, and the degrees are written unsigned: two
        // digits for latitude and three for longitude, e.g. S34E018.
        String fileName;
        if (latDeg >= 0) {
          if (lonDeg >= 0)
            fileName = format("N%02dE%03d", latDeg, lonDeg);
          else
            fileName = format("N%02dW%03d", latDeg, -lonDeg);
        } else if (lonDeg >= 0)
          fileName = format("S%02dE%03d", -latDeg, lonDeg);
        else
          fileName = format("S%02dW%03d", -latDeg, -lonDeg);
        File file = new File(srtm3Dir, fileName + ".hgt.zip");
        // srtmTileName keeps the base name without the ".hgt.zip" suffix.
        srtmTileName = fileName;
        // The overlay is reset and redrawn at once. The file work runs in FileToggleTask, which
        // also receives a LayoutLogFile task built from srtm3Dir, lastLocation and elevationRef.
        overlay.reset();
        mapView.postInvalidate();
        LayoutLogFile task = new LayoutLogFile(sTracksLayout.this,
            srtm3Dir, lastLocation, elevationRef);
        FileToggleTask toggleTask =
            new FileToggleTask(sTracksLayout.this, file, task);
        toggleTask.execute();
      } else {
        // Outside map mode the tap only posts a TaskRunnable built around this listener to
        // handler, so it runs later from the handler's queue rather than inside the touch
        // callback.
        handler.post(new TaskRunnable(this));
      }
    }

    @Override
    public void onDoubleTap(final int x, final int y) {
      // A double tap hands the tap point to a DelayedPostTask and starts it.
      DelayedPostTask zoomTask = new DelayedPostTask(this, x, y);
      zoomTask.execute();
    }

    @Override
    public void onLongPress(int x, int y) {
    }

  }

  /**
   * Pager adapter over the fixed page views. A pager position may exceed the number of pages, and
   * findVisibleIndex turns it into an index into pages, so one view object serves every position
   * that maps to it.
   */
  private class PageAdapter extends PagerAdapter
  {
    View[] pages;

    PageAdapter(View[] pageViews)
    {
        pages = pageViews;
    }

    @Override
    public int getCount()
    {
      Integer itemCount = sTracksLayout.this.countSelected();
      // With more than two pages, the pager reports pageViews.length * 100 positions. showPages
      // starts in the middle (count * 50), so the user can swipe both ways for a long time.
      // findVisibleIndex maps each position back to a real page.
      if (itemCount > 2)
          itemCount = pageViews.length * 100;
      // With one or two visible pages the count is returned unchanged, so the pager has plain ends
      // instead of wrapping around.
      return itemCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
      return (view == (View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
      // A view can have only one parent. Because looping positions reuse the same page view, it is
      // first detached from the pager; otherwise addView would throw for a child that already has
      // a parent.
      MyViewPager pager = (MyViewPager) container;
      int realPage = findVisibleIndex(position);
      View page = pages[realPage];
      if (page.getParent() == pager)
        pager.removeView(page);
      pager.addView(page, 0);
      // The tag records the pager position that this view now fills.
      page.setTag(position);
      return page;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
      // The title shows the raw pager position, which in looping mode can be a large number such
      // as 450.
      return "Page " + position;
    }

    // A page view stays in the pager: it may show at another position, and instantiateItem moves it there.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
    }

    // Which page a position shows changes with the visible pages, so notifyDataSetChanged places every page anew.
    @Override
    public int getItemPosition(Object object)
    {
      return POSITION_NONE;
    }
  } // private class PageAdapter

  /**
   * Turns a page's colour pair into a cell background: a top-to-bottom gradient with corners of
   * cornerRadius dp and a border of borderWidth pixels, in a colour that contrasts with the bottom
   * colour.
   */
  private GradientDrawable createGradientDrawable(int[] colors, int borderWidth)
  {
    // create GradientDrawable dynamically
    int[] fill = colors.clone();
    // The array is cloned so that replacing entries never writes into bgColors. A colour value of
    // 0 is treated as unset and is replaced by a dark grey top or a light grey bottom.
    if (fill[0] == 0)
      fill[0] = Color.rgb(48, 48, 48);
    if (fill[1] == 0)
      fill[1] = Color.rgb(160, 160, 160);
    GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, fill);
    gradient.setCornerRadius(dpToPx(cornerRadius));
    // Brightness is the sum of the bottom colour's red, green and blue, from 0 to 765. Above 400
    // the border is dark: rgb(200,200,200) sums to 600, while rgb(100,100,100) sums to 300 and
    // gets the light border.
    int brightness = Color.red(fill[1]) + Color.green(fill[1]) + Color.blue(fill[1]);
    if (brightness > 400)
      gradient.setStroke(borderWidth, Color.rgb(48, 48, 48));
    else
      gradient.setStroke(borderWidth, Color.rgb(192, 192, 192));
    return gradient;
  }

  @Override
  public void setupViewPager()
  {
    // setMapMode calls this again when it makes the map page visible; each call installs a fresh
    // PageAdapter over pageViews.
    viewPager = (MyViewPager) findViewById(R.id.pager);
    viewPager.setAdapter(new PageAdapter(pageViews));
    // Turning off state saving keeps the pager from restoring an old position when the activity is
    // recreated, so showPages alone picks the start position.
    viewPager.setSaveEnabled(false);
    // Three pages on each side of the current one stay attached, so neighbours keep their views
    // during swipes.
    viewPager.setOffscreenPageLimit(3);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int page) {
        // The position is mapped to a page index, then buttons, header and the new page's fields
        // are refreshed.
        currentPage = findVisibleIndex(page);
        updatePageView();
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // no action
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        // no action
      }
    });
    viewPager.setSizeListener(new MyViewPager.SizeChangedListener() {
        @Override
        public void onSizeChanged2(int w, int h, int oldw, int oldh)
        {
          log("");
          log(format("VIEWPAGER HEIGHT: %d ---> %d", oldh, h));
          // buildPage takes its row heights from pageHeight, so a real height change rebuilds
          // every existing page, while an unchanged height skips the inflation work. Null entries
          // have never been built and are left for later.
          if (h != pageHeight)
          {
            pageHeight = h;
            for (int i = 0; i < pageViews.length; i++)
            {
              if (pageViews[i] != null)
                buildPage(i);
            }
          }
        } // void onSizeChanged2
    });

    // showPages sets the first position only after the adapter and listeners are in place, so
    // onPageSelected sees it.
    showPages();
  } // void setupViewPager

  @Override
  public void buildPage(int page)
  {
    // A pageHeight of 0 means that no height is known yet. Once the pager has been laid out, its
    // measured height wins. Before that, a height is derived from the window height minus the
    // status bar and the navigation bar, which is given in dp.
    if (pageHeight == 0)
    {
      int measuredHeight = 0;
      if (viewPager != null)
        measuredHeight = viewPager.getMeasuredHeight();
      int computedHeight = windowHeight - statusBarHeight - dpToPx(navBarHeight);
      // adjust for hidden navigation bar
      int systemUiVisibility = rootView.getSystemUiVisibility();
      // When the navigation bar is hidden, the computed height is reduced by windowHeight minus
      // hiddenNavHeight.
      if ((systemUiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0)
        computedHeight -= (windowHeight - hiddenNavHeight);
      // isInMultiWindowMode exists only from API 24, hence the version check before adding
      // multiWindowHeight.
      if (Build.VERSION.SDK_INT >= 24 && isInMultiWindowMode())
        computedHeight += multiWindowHeight;
      if (measuredHeight > 0)
        pageHeight = measuredHeight;
      else
        pageHeight = computedHeight;
      log("");
      log("MEASURED  HEIGHT: " + measuredHeight);
      log("COMPUTED  HEIGHT: " + computedHeight);
      log("");
      log("COMPUTE VIEW_PAGER_HEIGHT");
      log("height = " + pageHeight);
    }

    int resourceID = 0, margin = 0;
    LinearLayout layoutView, wrapper;
    // Pages 0 to 2 are grid pages: pageTypes selects page_type0 to page_type12, and the inflated
    // layout replaces everything in the page view. Higher pages, map page 3 included, pick one of
    // five layouts and place it in the data_fields container inside the page view, so the rest of
    // that page stays.
    if (page < 3)
    {
      switch (pageTypes[page])
      {
        case  0: resourceID = R.layout.page_type0;  break;
        case  1: resourceID = R.layout.page_type1;  break;
        case  2: resourceID = R.layout.page_type2;  break;  // 2 fields
        case  3: resourceID = R.layout.page_type3;  break;  // 3 fields
        case  4: resourceID = R.layout.page_type4;  break;  // 4 fields
        case  5: resourceID = R.layout.page_type5;  break;  // 5 fields
        case  6: resourceID = R.layout.page_type6;  break;  // 6 fields
        case  7: resourceID = R.layout.page_type7;  break;  // 7 fields
        case  8: resourceID = R.layout.page_type8;  break;  // 8 fields
        case  9: resourceID = R.layout.page_type9;  break;  // 9 fields
        case 10: resourceID = R.layout.page_type10; break;  // 10 fields
        case 11: resourceID = R.layout.page_type11; break;  // 11 fields
        case 12: resourceID = R.layout.page_type12; break;  // 12 fields
      }
      layoutView = (LinearLayout) inflater.inflate(resourceID, null);
      wrapper = (LinearLayout) pageViews[page];
    }
    else
    {
      switch (pageTypes[page])
      {
        case  0: resourceID = R.layout.page5_spd_alt; break;
        case  1: resourceID = R.layout.page5_hrm;     break;
        case  2: resourceID = R.layout.page5_gps;     break;
        case  3: resourceID = R.layout.page5_cad;     break;
        case  4: resourceID = R.layout.page5_bps;     break;
      }
      layoutView = (LinearLayout) inflater.inflate(resourceID, null);
      wrapper = (LinearLayout) pageViews[page].findViewById(R.id.data_fields);
    }
    // applyPageColors and fillPageFields walk pageLayouts and treat each child as a row and each
    // row child as a cell.
    pageLayouts[page] = layoutView;

    wrapper.removeAllViews();
    wrapper.addView(layoutView);
    // The layout was inflated without a parent, so it gets its params from addView; they are then
    // set to fill the wrapper.
    ViewGroup.LayoutParams wrapParams = layoutView.getLayoutParams();
    wrapParams.width  = LayoutParams.MATCH_PARENT;
    wrapParams.height = LayoutParams.MATCH_PARENT;

    // evenly distribute view height among fields with borders in between
    int extra = dpToPx(3.5f);
    int height = pageHeight - extra;
    int rows = layoutView.getChildCount();
    // Height is split into whole-pixel rows, and the remainder goes one pixel each to the first
    // rows. Example: height 990 and 4 rows give rowHeight 247 and rest 2, so the rows get 248,
    // 248, 247 and 247 before margins, which add up to 990.
    int rowHeight = height / rows;
    int rest = height - rows * rowHeight;
    margin = borderWidth;

    if (page >= 3)
    {
      // chart pages use a fixed row height of one sixth
      rowHeight = height / 6;
      // Example: height 990 gives 165 per row, whatever the layout's row count, with rest 0.
      rest = height - 6 * rowHeight;
    }
    // Every row except the last is also made margin (borderWidth) pixels taller, and the negative
    // top margins below take that back. Example: rowHeight 247, rest 2, fieldMargin 0 and border 2
    // give 250, 250, 249 and 247.
    for (int i = 0; i < rows; i++)
    {
      fieldHeights[i] = rowHeight - fieldMargin;
      if (i < rest)
        fieldHeights[i]++;
      if (i < rows - 1)
        fieldHeights[i] += margin;
    } // for rows

    int layoutNumber = 0;
    for (int index = 0; index < rows; index++)
    {
      LinearLayout rowLayout = (LinearLayout) layoutView.getChildAt(index);
      int cols = rowLayout.getChildCount();
      for (int j = 0; j < cols; j++)
      {
        View child = rowLayout.getChildAt(j);
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        params.height = fieldHeights[index];
        params.width = LayoutParams.MATCH_PARENT;
        params.leftMargin = params.rightMargin = 0;
        params.topMargin = params.bottomMargin = 0;
        // The first row sits fieldMargin/2 below the top. Later rows get fieldMargin minus the
        // border as their top margin, which is negative when the border is wider. With fieldMargin
        // 0 and border 2, each row moves 2 pixels up onto the extra height of the row above, so
        // neighbouring borders overlap into one line.
        if (index == 0)
          params.topMargin = fieldMargin / 2;
        else
          params.topMargin = fieldMargin - margin;
        // Only the last row carries a bottom margin.
        if (index == rows - 1)
          params.bottomMargin = fieldMargin;
        // The same overlap is applied across columns, but only to the second cell of a row.
        if (j == 1)
          params.leftMargin = fieldMargin - margin;
        // layoutNumber counts cells row by row across the whole page. pageFields, fieldClicks and
        // the changeType of applyPageColors all share this numbering, and fieldClicks[page] must
        // have room for every cell of the layout.
        fieldClicks[page][layoutNumber] = new CellClickHandler(this, page, layoutNumber, child);
        layoutNumber++;
      } // for cols
    } // for rows

    // Colours are applied to the new views first; updatePageView then fills in the values if this
    // page is current.
    applyPageColors(page, null, -1);

    updatePageView();
  } // void buildPage


  /**
   * These helpers edit the view's LinearLayout params in place, so the view must sit in a
   * LinearLayout, and the change shows at the next layout pass. Widths and margins are given in dp
   * and converted; the weight is used as is.
   */
  @Override
  public void setWeight(View view, float weight)
  {
    ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = weight;
  }

  @Override
  public void setWidth(View view, int width)
  {
    ((LinearLayout.LayoutParams) view.getLayoutParams()).width = dpToPx(width);
  }

  @Override
  public void setLeftMargin(View view, int margin)
  {
    LayoutParams params =  (LayoutParams) view.getLayoutParams();
    params.leftMargin = dpToPx(margin);
  }

  @Override
  public void setMargins(View view, int left, int top, int right, int bottom)
  {
    LayoutParams params =  (LayoutParams) view.getLayoutParams();
    params.leftMargin = dpToPx(left);
    params.topMargin = dpToPx(top);
    params.rightMargin = dpToPx(right);
    params.bottomMargin = dpToPx(bottom);
  }

  @Override
  public void onButtonAction(int which)
  {
    // buttonActions maps a button slot to an action code. While locked is set, every button press
    // is ignored.
    if (locked)
      return;
    switch (buttonActions[which])
    {
      // Action 0 toggles recording.
      case 0:
      {
        if (recording)
          stopRecording();
        else
          startRecording();
        break;
      } // case 0
      case 1:
      {
        // Action 1 depends on the state: a lap summary while recording, finishing a track that
        // exists but is stopped, and otherwise a reset confirmation.
        if (recording)
          showLapSummary(0);
        else if (trackActive)
          finishRecording();
        else
          showResetConfirm();
        break;
      } // case 1
      case 2:
      {
        // Action 2 opens the popup menu with a left slide animation.
        popupMenu.showWithAnimation(1, -1, R.style.PopupAnimationLeft);
        break;
      } // case 2
      case 3:
      {
        startTrackList();
        break;
      } // case 3
      case 4:
      {
        // Action 4 does the same as choosing item 12 in the popup menu.
        popupMenu.onItemSelected(12);
        break;
      } // case 4
      case 5:
      {
        // Action 5 opens the waypoint screen with a name built from waypointName; action 6 opens
        // it for "Home".
        String trackName = "Waypoint " + waypointName;
        startWaypointActivity(trackName, true);
        break;
      } // case 5
      case 6:
      {
        startWaypointActivity("Home", false);
        break;
      } // case 6
      case 7:
      {
        showBaroCalibration();
        break;
      } // case 7
      case 8:
      {
        downloadBookmarks();
        break;
      } // case 8
      // Action 13 offers the indoor track dialog only when no track is active; otherwise the
      // button does nothing.
      case 13:
      {
        // indoor mode
        if (trackActive == false)
        {
          String title = "Indoor Track";
          String message = " " + indoorTrackName;
          AlertDialogFragment settingsDialog = new AlertDialogFragment(this, title);
          settingsDialog.setMessage(message);
          addHelpButton(settingsDialog, "indoor.html");
          LinearLayout layout = new LinearLayout(this);
          layout.setOrientation(LinearLayout.HORIZONTAL);
          // This padding is in raw pixels, unlike the dp helpers.
          layout.setPadding(30, 30, 30, 30);
          TextView textView = settingsDialog.makeTextView();
          textView.setTextSize(19);
          textView.setText("Speed (km/h)");
          EditText editText = settingsDialog.makeEditText();
          editText.setTextSize(19);
          // The no-argument DigitsKeyListener accepts digit keys only, with no sign or decimal
          // point keys.
          editText.setKeyListener(new DigitsKeyListener());
          // The current indoorSpeed is prefilled with one decimal, and the cursor is placed at its
          // end.
          String infoText = format("%.1f", indoorSpeed);
          editText.setText(infoText);
          editText.setSelection(infoText.length());
          layout.addView(textView);
          layout.addView(editText);
          LayoutParams editParams  = (LayoutParams) editText.getLayoutParams();
          editParams.width  = LayoutParams.MATCH_PARENT;
          setLeftMargin(editText, 7);
          settingsDialog.setContentView(layout);
          // START passes the EditText to GpsDisableListener; the negative button only closes the
          // dialog.
          settingsDialog.setPositiveButton("START", new GpsDisableListener(this, editText));
          settingsDialog.setNegativeButton(cancelText, null);
          settingsDialog.displayDialog();
        } // if trackActive == false
        break;
      } // case 13
      case 9:
      {
        // Action 9 asks for confirmation, and only the reset button runs DialogConfirmListener.
        AlertDialogFragment dialog = new AlertDialogFragment(this, noticeTitle);
        dialog.setMessage(dialogMessage);
        dialog.setPositiveButton(resetText, new DialogConfirmListener(this));
        dialog.setNegativeButton(cancelText, null);
        dialog.displayDialog();
        break;
      } // case 9
      case 10:
      {
        // Action 10 leaves the paused state with stopTracking(true), which also saves the layout,
        // or enters that state.
        if (paused)
          stopTracking(true);
        else
          pauseTracking();
        break;
      } // case 10
      case 11:
      {
        // Action 11 asks for confirmation before ending an active track, and otherwise offers a
        // reset.
        if (trackActive)
          showConfirmDialog();
        else
          showResetConfirm();
        break;
      } // case 11
      case 12:
      {
        // Action 12 toggles loading: stopLoading hides the loading view at once, while showLoading
        // shows it only after a delay.
        if (loading)
          stopLoading();
        else
          showLoading(loadTrackTitle);
        break;
      } // case 12
      case 14:
      {
        // Actions 14 and 15 move one pager position with animation. In looping mode the position
        // is far from both ends, so a neighbour exists in either direction.
        int page = viewPager.getCurrentItem();
        viewPager.setCurrentItem(page + 1, true);
        break;
      } // case 14
      case 15:
      {
        int page = viewPager.getCurrentItem();
        viewPager.setCurrentItem(page - 1, true);
        break;
      } // case 15
    } // switch
  } // void onButtonAction

  @Override
  public void stopLoading()
  {
    // The loading flag makes repeated calls no-ops, and clearing it is also what cancels the
    // delayed reveal scheduled by showLoading.
    if (loading == false)
      return;
    loading = false;
    saveProgress.setProgress(0);
    updateHeaderText();
    getWindow();
    loadingView.setVisibility(View.GONE);
  }

  public void showLoading(String message)
  {
    if (loading)
      return;
    // The flag is set before anything is posted, so a second call while loading returns at once.
    loading = true;
    saveProgress.setProgress(0);
    updateHeaderText();
    // The message runnable is not posted once the activity is finishing.
    if (finishing == false)
      handler.post(new ShowDialogRunnable(this, message));
    // The loading view appears only if loading is still set after 1000 ms, so a load that ends
    // sooner never shows it.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (loading == false)
          return;
        loadingView.setVisibility(View.VISIBLE);
        getWindow();
      }
    }, 1000);
  }

  @Override
  public void pauseTracking()
  {
    // Pausing disables the pager directly rather than through lockPager, so the overlay and the
    // lock icon are left as they are. Swipes stay blocked until stopTracking enables the pager
    // again.
    if (paused)
      return;
    viewPager.setEnabled(false);
    showInfo(breakTitle);
    paused = true;
    // paused changes the header and the buttons, so colours and the page are refreshed after it is
    // set.
    refreshPageColors(currentPage);
    updatePageView();
  }

  @Override
  public void stopTracking(boolean updateLayout)
  {
    // Acts only when a pause exists; otherwise nothing changes.
    if (paused == false)
      return;
    paused = false;
    // On the map page the overlay is deactivated and re-centred on the last GPS location, or on
    // the network location when there is none, and the zoom goes back to orientationOffsetZoom.
    if (currentPage == 3)
    {
      overlay.setActive(false);
      if (lastLocation != null)
        overlay.setLocation(lastLocation, true);
      else if (lastNetworkLocation != null)
        overlay.setLocation(lastNetworkLocation, true);
      mapView.setZoom(orientationOffsetZoom);
      mapView.postInvalidate();
    }
    updatePageView();
    // With updateLayout true, the layout arrays are written to SharedPreferences.
    if (updateLayout)
      saveLayout();

    // The pager is enabled last, after the page has been refreshed.
    viewPager.setEnabled(true);
  }

  /**
   * Draws a button label: the caption alone when subText is empty, and otherwise the caption and
   * subText on two lines, with subText smaller and in mainColor. subText must not be null.
   * Compound drawables are removed on every call.
   */
  void setButtonText(Button button, int fgColor, String caption, int mainColor, String subText)
  {
    button.setTextColor(fgColor);
    button.setCompoundDrawables(null, null, null, null);
    boolean noSubText = subText.equals("");
    if (noSubText)
      button.setText(caption);
    else
    {
      // The noValue marker is shown as "---".
      if (subText.equals(noValue))
        subText = "---";
      String buttonText = caption + "\n" + subText;
      SpannableString span = new SpannableString(buttonText);
      // Long subTexts shrink more: up to 12 characters use 0.66, and longer ones use 0.5.
      float subTextFactor = 0.66f;
      if (subText.length() > 12)
        subTextFactor = 0.5f;
      // The spans start at the newline after the caption. Example: "START" and "Reset" give
      // "START\nReset", with both spans over characters 5 to 11.
      int subTextStart = caption.length();
      int subTextEnd = buttonText.length();
      span.setSpan(new RelativeSizeSpan(subTextFactor), subTextStart, subTextEnd,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      span.setSpan(new ForegroundColorSpan(mainColor), subTextStart, subTextEnd,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      button.setText(span);
    }
  }

  void setPressureValue(DataView field, double pressure, boolean simpleStyle)
  {
    // With no barometer, or a reading of exactly 0, the cell shows "---". simpleStyle is the
    // single-cell flag from fillPageFields: a cell alone in its row shows three decimals without a
    // footer, and other cells show whole numbers with "hPa". Example: 1013.25 gives "1013.250" or
    // "1013".
    if ((barometer == null) || (pressure == 0))
    {
      field.setCentered(true);
      field.setValue("---");
      return;
    }
    if (simpleStyle)
    {
      field.setFooter(null);
      field.setCentered(true);
      field.setValue(format("%.3f", pressure));
    }
    else
    {
      field.setFooter("hPa");
      field.setValue(format("%.0f", pressure));
      field.setValue(format("%.0f", pressure));
    }
  }

  void setDistanceValue(DataView field, double distance)
  {
    // -9999 marks a missing value and gives "---". Other values get one decimal, with no unit and
    // no unit-system conversion.
    field.setFooter(null);
    field.setCentered(true);
    if (distance != -9999)
      field.setValue(format("%.1f", distance));
    else
      field.setValue("---");
  }

  void setAltitudeValue(DataView field, double altitude)
  {
    // -9999 marks a missing value. With unitSystem 1, metres become feet: 100 m shows as 328 with
    // the footer "ft". Ascent, descent, accuracy and course climbs also pass through here, so they
    // all share this conversion.
    if (altitude != -9999)
    {
      field.setFooter((unitSystem == 0) ? "m" : "ft");
      if (unitSystem == 1)
        altitude /= 0.3048;
      field.setValue(format("%.0f", altitude));
    }
    else
    {
      field.setCentered(true);
      field.setValue("---");
    }
  }

  void setHeartRateValue(DataView field, double heartRate)
  {
    // Values of 0 or less show "---". Rounding adds 0.49 and truncates, so 72.5 shows 72 and 72.51
    // shows 73. %3d pads to three characters and a space follows, e.g. " 72 ".
    field.setCentered(true);
    if (heartRate > 0)
    {
      field.setFooter("bpm");
      field.setValue(format("%3d ", (int) (heartRate + 0.49f)));
    }
    else
      field.setValue("---");
  }

  void setPowerValue(DataView field, double power)
  {
    // Uses the same rounding as heart rate but no padding: 249.6 gives 250 with the footer "Watt",
    // and 0 or less shows "---".
    field.setCentered(true);
    if (power > 0)
    {
      field.setFooter("Watt");
      field.setValue(format("%d", (int) (power + 0.49f)));
    }
    else
      field.setValue("---");
  }

  @Override
  public void showPages()
  {
    // unlockPager runs first, so a pager left locked by map mode or a chart zoom can swipe again.
    unlockPager();

    int count = countSelected();
    if (count > 2)
      viewPager.setCurrentItem(count * 50, false);
    else
    {
      // With one or two pages the pager sits at 0. Setting 0 when the pager is already at 0 may
      // not fire onPageSelected, so currentPage and the view are set here directly.
      viewPager.setCurrentItem(0, false);
      currentPage = findVisibleIndex(0);
      updatePageView();
    }
    viewPager.setVisibility(View.VISIBLE);
    // After visibility changes the adapter is told to recount, and getItemPosition then places
    // every page anew.
    viewPager.getAdapter().notifyDataSetChanged();
  }

  /**
   * Draws one constellation's satellites as bars. An asystem above 0 keeps only satellites with
   * that constellation code, while 0 or less keeps all of them. Bars are ordered by svid, their
   * height is the SNR, and the subtitle shows used / total.
   */
  void updateSatelliteChart(BarChartView chart, TextView caption, TextView subText, String title, int asystem)
  {
    int[] rank = new int[256];
    int used = 0, total = 0, prn = 0, system = 0;
    boolean isUsed, hasAlmanac, hasEphemeris;
    // The first pass counts used and total satellites and how many share each svid. Each svid must
    // lie in 0..255 to fit rank.
    for (int index = 0; index < satelliteCount; index++)
    {
      isUsed = satUsedInFix[index];
      hasAlmanac = satHasAlmanac[index];
      hasEphemeris = satHasEphemeris[index];
      prn = satSvid[index];
      system = satConstellation[index];
      if (asystem > 0)
          if (system != asystem)
            continue;
      if (isUsed)
        used++;
      rank[prn]++;
      total++;
    }
    // The running sum turns the counts into rank[p] = number of kept satellites with svid at most
    // p, which is one past the last slot for that svid.
    for (int i = 1; i < 256; i++)
      rank[i] += rank[i - 1];

    // At least 14 bar slots are always drawn, or more if more satellites are kept, and the labels
    // shrink to 12/barRows.
    barRows = 14;
    if (total > barRows)
      barRows = total;
    chart.clearCurve(0);
    chart.clearXLabels();
    chart.setLabelSizes(12f/barRows, 1.0f);
    for (int i = 0; i < barRows; i++)
      chart.addXLabel(" ");
    caption.setText(title);
    subText.setText(format("%d / %d", used, total));

    for (int index = 0; index < satelliteCount; index++)
    {
      isUsed = satUsedInFix[index];
      hasAlmanac = satHasAlmanac[index];
      hasEphemeris = satHasEphemeris[index];
      prn = satSvid[index];
      system = satConstellation[index];
      if (asystem > 0)
          if (system != asystem)
            continue;
      // The cap below affects only the colour; the bar height uses the raw snr.
      float snr = satSnr[index];
      int snr2 = (int) (0.5f + snr);
      // The SNR is capped at barChartMax so the colour components stay inside 0..255.
      int divisor = barChartMax;
      if (snr2 > divisor)
        snr2 = divisor;
      // The colour ramps with the SNR, using fade = 256 / barChartMax. With barChartMax 50, fade is 5. SNR
      // 20 gives value 200 and rgb(155,100,200). SNR 40 gives value 400, which takes the second
      // branch and rgb(55,200,112).
      int fade = 256/divisor;
      int color;
      int value = 2 * fade * snr2;
      if (value < 256)
        color = Color.rgb(255-fade*snr2, fade*snr2, 2*fade*snr2);
      else
        color = Color.rgb(255-fade*snr2, fade*snr2, 512-2*fade*snr2);
      // Satellites not used in the fix are grey. A signal of 0.1 or less turns red, and that check
      // comes last, so it wins over grey.
      if (isUsed == false)
        color = Color.rgb(150, 150, 150);
      String label = format("%d", prn);
      if (snr <= 0.1f)
        color = Color.RED;
      // Each satellite takes the top free slot for its svid and lowers it, which gives ascending
      // order with distinct slots for equal svids. Example: svids 5, 12, 5 give rank[5] = 2 and
      // rank[12] = 3. The first 5 goes to slot 1, the 12 to slot 2, and the second 5 to slot 0.
      int item = rank[prn] - 1;
      rank[prn] = item;
      chart.addPointWithArea(0, item, snr, color);
      chart.setXLabel(item, label);
    }
    // Unfilled slots up to barRows get zero-height grey bars with empty labels, so the chart keeps
    // its width.
    while (total < barRows)
    {
      chart.addPointWithArea(0, total, 0, Color.GRAY);
      chart.setXLabel(total, "");
      total++;
    }
    chart.invalidate();
  }

  /**
   * Colours the cells of a page from bgColors[page]. A changeType of -1 recolours every cell; any
   * other value recolours only the cell with that number, counted row by row as in buildPage.
   */
  @SuppressWarnings("deprecation")
  @Override
  public void applyPageColors(int page, int[] newColors, int changeType)
  {
    int[] colors = bgColors[page];
    // Text colours follow the same brightness test as createGradientDrawable: a bottom colour
    // summing above 400, such as rgb(240,240,240) = 720, gets dark text and titles, and darker
    // colours get light text.
    int brightness = Color.red(colors[1]) + Color.green(colors[1]) + Color.blue(colors[1]);
    int fontColor = Color.rgb(255, 255, 255);
    int titleColor = Color.rgb(200, 200, 200);
    if (brightness > 400)
    {
      fontColor = Color.rgb(50, 50, 50);
      titleColor = Color.rgb(80, 80, 80);
    }
    // Pages 4 to 8 also colour their chart cells: page 4 has two, the others one. A cell that is
    // not found is skipped.
    if ((page >= 4) && (page < 9))
    {
      LinearLayout pageLayout = (LinearLayout) pageViews[page];
      LinearLayout leftLayout = null;
      LinearLayout rightLayout = null;
      if (page == 4)
      {
        leftLayout = (LinearLayout) pageLayout.findViewById(R.id.chart_cell1_1);
        rightLayout = (LinearLayout) pageLayout.findViewById(R.id.chart_cell1_2);
      }
      else
        leftLayout = (LinearLayout) pageLayout.findViewById(R.id.chart_cell1);
      GradientDrawable gradient = createGradientDrawable(colors, borderWidth);
      if (leftLayout != null)
        leftLayout.setBackground(gradient);
      if (rightLayout != null)
        rightLayout.setBackground(gradient);
    }
    // Nothing more is done until buildPage has created the page's layout.
    if (pageLayouts[page] == null)
      return;
    LinearLayout layoutView = pageLayouts[page];
    int cellNumber = 0;
    for (int i = 0; i < layoutView.getChildCount(); i++)
    {
      ViewGroup rowLayout = (ViewGroup) layoutView.getChildAt(i);
      int cols = rowLayout.getChildCount();
      for (int j = 0; j < cols; j++)
      {
        // A cell whose CellClickHandler has longPressed set keeps its current colours.
        if ((changeType == -1) || (cellNumber == changeType))
          if (fieldClicks[page][cellNumber].longPressed == false)
          {
            DataView field = (DataView) rowLayout.getChildAt(j);
            field.setBackground(createGradientDrawable(colors, borderWidth));
            field.setColor(titleColor);
            field.setValueColor(fontColor);
            field.setFooterColor(titleColor);
          }
        cellNumber++;
      } // for cols
    } // for rows
  } // void applyPageColors()

  public void refreshPageColors(int page)
  {
    applyPageColors(page, null, -1);
  }

  /**
   * Returns a new ARGB_8888 copy of a drawable resource in one flat colour. The matrix ignores the
   * source colour, sets red, green and blue to the given constants and multiplies alpha by
   * luminance, so the icon's shape stays. ColorMatrix clamps at 255: luminance 2.5 turns alpha 80
   * into 200, and full alpha stays 255. Every call decodes the resource again.
   */
  public Bitmap loadTintedBitmap(int resource, int red, int green, int blue, float luminance)
  {
    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource);
    Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();

    // replace the color by red/green/blue and scale the alpha channel
    float[] matrix = {
        0f, 0f, 0f, 0f,        red,
        0f, 0f, 0f, 0f,        green,
        0f, 0f, 0f, 0f,        blue,
        0f, 0f, 0f, luminance, 0f
    };

    paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(matrix)));
    canvas.drawBitmap(bitmap, 0, 0, paint);
    return result;
  }

  /**
   * Writes the current values into every cell of a page. Cells are walked row by row; cellNumber
   * picks the field type from pageFields[page], and labels gives its caption. Colours are applied
   * first, and nothing else happens before buildPage has run for the page.
   */
  void fillPageFields(int page)
  {
    applyPageColors(page, null, -1);
    LinearLayout layoutView = pageLayouts[page];
    if (layoutView == null)
      return;
    int rows = layoutView.getChildCount();
    int cellNumber = 0;
    for (int i = 0; i < rows; i++)
    {
      ViewGroup rowLayout = (ViewGroup) layoutView.getChildAt(i);
      int cols = rowLayout.getChildCount();
      for (int j = 0; j < cols; j++)
      {
        DataView field = (DataView) rowLayout.getChildAt(j);
        int type = pageFields[page][cellNumber];
        // A cell alone in its row has more room, so many types show more digits, or seconds, when
        // singleField is true.
        boolean singleField = (cols == 1);

        String description = labels[type];
        // Sensor captions get the connected sensor id appended, and the altitude caption gets its
        // source.
        if ((type == 22) && (hrConnectedId != null))
          description += " (" + hrConnectedId + ")";
        if ((type == 30) && (powerConnectedId != null))
          description += "  (" + powerConnectedId + ")";
        if ((type == 33) && (cadenceConnectedId != null))
          description += "  (" + cadenceConnectedId + ")";
        if (type == 9)  // altitude
        {
          if (altitudeSourceType == 0)  // gps
            description += "  (gps)";
          else if (altitudeSourceType == 1)  // srtm3
            description += "  (srtm3)";
          else if (altitudeSourceType == 2)  // baro
            description += "  (baro)";
        }
        double cursD = 0;  // speed value
        long activityTime;
        String text = "";
        Date now;
        SimpleDateFormat format = null;
        String unit = "km/h";
        if (unitSystem != 0)
          unit = "mph";
        // Every cell view can show any type, so footer, centring, triangle, scale and spacing are
        // reset before the type sets its own.
        field.setTypeface(valueTypeface);
        // fieldVisible[page] false hides the descriptions on the whole page.
        if (fieldVisible[page])
          field.setDescription(description);
        else
          field.setDescription("");
        field.setFooter(null);
        field.setCentered(false);
        field.setShowTriangle(false);
        field.setScale(1.0f);
        field.setSpacing(1.0f);
        if (singleField)
        {
          field.setSpacing(1.2f);
          field.setCentered(true);
        }
        switch (type)
        {
          case 0: // empty
            // Type 0 leaves the cell blank.
            field.setValue("");
            break;
          case 1:  // distance total
          case 27:
          case 37:  // lap distance
          case 54:
          case 55:
          case 60:
          case 62:
          {
            // Type 27 shows the home distance. All other types start from totalDistance and are
            // then overridden per type.
            double meters = homeDistance;
            if (type != 27)
              meters = totalDistance;
            if (type == 37)
              meters = lapDistance;
            if (type == 54)
              meters = courseLength;
            if (type == 55)
              meters = courseRemainingDistance;
            if (type == 60)
              meters = courseClosestDistance;
            // Type 62 takes sensorDistance here, and 27 keeps the home distance.
            switch (type)
            {
              case 27:
                meters = homeDistance;
                break;
              case 62:
                meters = sensorDistance;
                break;
            }
            if (meters == -9999)
            {
              field.setCentered(true);
              field.setValue("---");
            }
            else
            {
              double kms;
              // The 1000 threshold is checked after conversion, so imperial shows feet under 1000
              // ft and miles above, where dividing by 5279.987 turns feet into miles.
              if (unitSystem == 1)
                meters /= 0.3048;
              text = "";
              if (meters < 1000)
              {
                field.setFooter((unitSystem == 0) ? "m" : "ft");
                text = format("%.0f", meters);
              }
              else
              {
                double meters2 = 1000;
                if (unitSystem != 0)
                  meters2 = 5279.987;
                // Example: 12345 m in metric gives "12.3 " km, and 5432 m in a single cell gives
                // "5.43  ". In imperial, 2000 m is 6561.7 ft or 1.24 mi, shown as "1.2 ", or as
                // "1.24  " when alone in a row.
                kms = meters / meters2;
                field.setFooter((unitSystem == 0) ? "km" : "mi");
                if ((kms < 10) && singleField)
                  text = format("%.2f  ", kms);
                else
                  text = format("%.1f ", kms);
              }
              field.setValue(text);
            }  // if distance != -9999
            break;
          }  // case 1
          case 2:  // recording time
          {
            activityTime = this.activeTime;
            // A pause shorter than pauseThreshold counts as moving time. A longer one joins
            // stoppedTime, and the footer shows that total as a "+" time. All times are in
            // milliseconds.
            if (pausedTime < pauseThreshold)
              activityTime += pausedTime;
            long elapsedTime = stoppedTime;
            if (pausedTime >= pauseThreshold)
              elapsedTime += pausedTime;

            String recTime = formatHourMinuteSecond(activityTime);
            String stopTime;
            if (elapsedTime < 3600000)
              stopTime = formatMinuteSecond(elapsedTime);
            else
              stopTime = formatHourMinuteSecond(elapsedTime);
            // Shared cells drop the last three characters of the time string.
            if (singleField == false)
              recTime = recTime.substring(0, recTime.length() - 3);
            field.setCentered(true);
            if (elapsedTime > 0)
              field.setFooter("+" + stopTime);
            field.setValue(recTime);
            break;
          }  // case 2
          case 3: // stopped time
          {
            // The same threshold rule as type 2 applies. Under one hour the value shows minutes
            // and seconds, and otherwise hours too.
            long stopTime = stoppedTime;
            long pauseTime2 = pausedTime;
            if (pausedTime >= pauseThreshold)
              stopTime += pauseTime2;
            field.setCentered(true);
            if (stopTime < 3600000)
              field.setValue(formatMinuteSecond(stopTime));
            else
              field.setValue(formatHourMinuteSecond(stopTime));
            break;
          }
          case 4:  // time
          {
            // Clock and date use the device's default time zone and locale.
            now = new GregorianCalendar().getTime();
            field.setCentered(true);
            if (singleField)
              field.setValue(new SimpleDateFormat("HH:mm:ss").format(now));
            else
              field.setValue(new SimpleDateFormat("HH:mm").format(now));
            break;
          }
          case 5: // date
          {
            now = new GregorianCalendar().getTime();
            format = new SimpleDateFormat("dd.MM.yyyy");
            String output = format.format(now);
            field.setCentered(true);
            field.setValue(output);
            break;
          }
          case 6:  // current speed
          case 7:  // average speed
          case 8:  // speed maximum
          case 39:  // speed lap
          case 61:  // wheel speed
          {
            // Speeds are stored in m/s: times 3.6 gives km/h, and a further 0.621371192 gives mph.
            // Example: 10 m/s gives 36.0 km/h or 22.4 mph.
            field.setFooter(unit);
            if (type == 8)  // speed max
            {
              double mph = maxSpeed * 3.6;
              if (unitSystem == 1)
                mph *= 0.621371192;
              // Maximum speed is animated to the rounded whole number. Average and lap speed show
              // whole numbers, while current and wheel speed show one decimal.
              field.animateTo((int) (mph + 0.5));
              break;
            }
            else if (type == 7)  // average speed
            {
              double mph = averageSpeed * 3.6;
              if (unitSystem == 1)
                mph *= 0.621371192;
              text = format("%.0f", mph);
              field.setValue(text);
              break;
            }
            else if (type == 6)  // current speed
              cursD = speedMs * 3.6;
            else if (type == 61)  // wheel speed
              cursD = sensorSpeed * 3.6;
            else if (type == 39)  // lap speed
            {
              double mph = lapSpeed * 3.6;
              if (unitSystem == 1)
                mph *= 0.621371192;
              field.setValue(format("%.0f", mph));
              break;
            }
            if (unitSystem == 1)
              cursD *= 0.621371192;
            field.setValue(format("%.1f", cursD));
            break;
          }
          case 9:  // altitude
          {
            double altitude_ = getAltitude();
            setAltitudeValue(field, altitude_);
            break;
          }
          case 10: // ascent
          {
            setAltitudeValue(field, ascentSum);
            break;
          }
          case 11: // descent
          {
            setAltitudeValue(field, descentSum);
            break;
          }
          case 12: // gradient
          {
            field.setFooter("%");
            // The gradient is a fraction, so 0.052 shows as 5 %.
            field.setValue(format("%.0f", getGradient() * 100.0));
            break;
          }
          case 13: // gradient maximum
          case 14: // gradient minimum
          {
            field.setFooter("%");
            field.setValue(format("%.0f", ((type == 13) ? gradientMax : gradientMin) * 100.0));
            break;
          }
          case 15: // latitude
          {
            field.setCentered(true);
            if (currentLocation == null)
            {
              field.setValue("---");
              break;
            }
            double latitude = currentLocation.getLatitude();
            // Coordinates get six decimals when alone in a row and four when shared.
            if (singleField)
              field.setValue(format("%.6f", latitude));
            else
              field.setValue(format("%.4f", latitude));
            break;
          }
          case 16: // longitude
          {
            field.setCentered(true);
            if (currentLocation == null)
            {
              field.setValue("---");
              break;
            }
            double longitude = currentLocation.getLongitude();
            if (singleField)
              field.setValue(format("%.6f", longitude));
            else
              field.setValue(format("%.4f", longitude));
            break;
          }
          case 17: // horizontal accuracy
          {
            double accuracy = -9999;
            // Without a location the accuracy stays at the -9999 marker. It goes through
            // setAltitudeValue, so it is shown in feet under unitSystem 1.
            if (currentLocation != null)
              accuracy = currentLocation.getAccuracy();
            setAltitudeValue(field, accuracy);
            break;
          }
          case 18: // barometer
          {
            // singleField selects the simple three-decimal style in setPressureValue.
            setPressureValue(field, pressure, singleField);
            break;
          }
          case 19: // pressure at sea level
          {
            setPressureValue(field, pressureNn, singleField);
            break;
          }
          case 20: // compass
          {
            // The degree sign comes from the HTML entity.
            String bearing = GraphicsUtils.fromHtmlCompat(format("%.1f&deg;", compassHeading)).toString();
            field.setCentered(true);
            field.setValue(bearing);
            break;
          }
          case 21: // compass (new)
          {
            field.setDescription(description);
            field.setShowTriangle(true);
            field.setCentered(true);
            field.setSpacing(0.75f);
            // updatePageView clears compassView before each fill, so the first compass cell of the
            // page becomes compassView again. The orientation listener is then registered with a
            // 50000-microsecond sampling period, and updateCompass draws the strip.
            if (compassView == null)
            {
              compassView = field;
              if (orientationSensor != null)
                sensorManager.registerListener(orientationListener, orientationSensor, 50000);
              updateCompass();
            }
            break;
          }
          case 22:  // heart rate
          {
            setHeartRateValue(field, hrLast);
            break;
          }
          case 23:  // heart rate minimum
          {
            setHeartRateValue(field, minHeartRate);
            break;
          }
          case 25:  // heart rate average
          {
            setHeartRateValue(field, hrAvg);
            break;
          }
          case 24:  // heart rate maximum
          {
            setHeartRateValue(field, hrMax);
            break;
          }
          case 40:  // heart rate lap
          {
            setHeartRateValue(field, hrLap);
            break;
          }
          case 26:  // battery
          {
            field.setFooter("%");
            field.setValue(format("%.0f", batteryLevel * 100.0));
            break;
          }
          case 28:  // altitude from reference
          {
            double distance = -9999;
            // Height above the start: both values must differ from -9999, or the cell shows "---".
            if ((startAltitude != -9999) && (getAltitude() != -9999))
              distance = getAltitude() - startAltitude;
            setAltitudeValue(field, distance);
            break;
          }
          case 29:  // torque
          {
            if (torque > 0)
            {
              field.setFooter("Nm");
              field.setValue(format("%.1f", torque));
            }
            else
              field.setValue("---");
            break;
          }
          case 30:  // power
          {
            setPowerValue(field, powerLast);
            break;
          }
          case 31:  // power average
          {
            setPowerValue(field, powerAvg);
            break;
          }
          case 32:  // power maximum
          {
            setPowerValue(field, maxPower);
            break;
          }
          case 33:  // cadence
          {
            field.setFooter("rpm");
            text = format("%d", cadence);
            field.setValue(text);
            break;
          }
          case 34:  // cadence average
          {
            field.setFooter("rpm");
            text = format("%.0f", cadenceAvg);
            field.setValue(text);
            break;
          }
          case 35:  // cadence maximum
          {
            field.setFooter("rpm");
            text = format("%.0f", maxCadence);
            field.setValue(text);
            break;
          }
          case 36:   // time lap
          case 56:   // course time
          case 57:
          {
            // Type 56 takes courseDuration scaled by 1000 into the same milliseconds, while types
            // 36 and 57 take the lap time. Shared cells keep the first five characters.
            activityTime = elapsedLap;
            if (type == 56)
              activityTime = courseDuration * 1000;
            text = formatHourMinuteSecond(activityTime);
            if (singleField == false)
              text = text.substring(0, 5);
            field.setCentered(true);
            field.setValue(text);
            break;
          }
          case 38: // lap ascent
          {
            double usefulAltitude = getAscent() - lapStartAscent;
            setAltitudeValue(field, usefulAltitude);
            break;
          }
          case 41:  // lap power
          {
            // Lap power is the energy since the lap start, times 1000, over elapsedLap
            // milliseconds. Example: 36000 over 120000 ms gives 300. A lap of 0 ms gives 0 and
            // thus "---".
            double averagePower = (elapsedLap > 0) ? (energy - lapStartEnergy) * 1000.0 / elapsedLap : 0;
            setPowerValue(field, averagePower);
            break;
          }
          case 42:  // lap cadence
          {
            // Lap cadence is the crank turns since the lap start per minute. Example: 180 turns in
            // 120000 ms give 90 rpm, and a lap of 0 ms shows 0.
            double averageCadence = (elapsedLap > 0) ? (crankTurns - lapStartTurns) * 60000.0 / elapsedLap : 0;
            field.setFooter("rpm");
            field.setValue(format("%.0f", averageCadence));
            break;
          }
          case 43:  // countdown
          {
            if (autoSaveName.equals(""))
              break;
            long curTime = System.currentTimeMillis();
            // When the timer runs out, it restarts from now and starts a LoadWaypointTask. The
            // caption shows whole seconds rounded up: 4500 ms left shows 5, and right after a
            // restart it shows 1.
            long timeout = timerStart + timerDuration - curTime;
            long remaining = 0;
            if (timeout <= 0)
            {
              timerStart = curTime;
              new LoadWaypointTask(this).execute();
            }
            else
              remaining = timeout;
            field.setDescription(labels[43] + format("  %2d", remaining / 1000 + 1));
            field.setCentered(true);
            field.setValue(countdownText);
            break;
          }
          case 44:  // heart rate %
          {
            float maxHR = maxHeartRate;
            // Percentage of maxHeartRate in float: 150 of 190 shows " 79 ".
            float heartRatePercentage = 100 * hrLast / maxHR;
            if (heartRatePercentage > 0)
            {
              field.setFooter("%");
              field.setValue(format("%3.0f ", heartRatePercentage));
            }
            else
              field.setValue("---");
            break;
          }
          case 45:  // temperature
          {
            field.setCentered(true);
            float temp = temperature;
            // -100 marks a missing temperature.
            if (temp == -100)
            {
              field.setValue("---");
              break;
            }
            field.setValue(format("%.1f", temp));
            break;
          }
          case 46:  // hrv rr-interval
          {
            if (heartRateReserve > 0)
            {
              if (singleField)
                field.setFooter("msec");
              else
                field.setFooter("ms");
              field.setValue(format("%.0f", heartRateReserve));
            }
            else
            {
              field.setCentered(true);
              field.setValue("---");
            }
            break;
          }
          case 47:  // hrv sdnn
          {
            field.setCentered(true);
            field.setFooter(null);
            // A negative value marks an HRV result that is not available, and each such cell then
            // shows "---".
            if (sdnn >= 0)
              field.setValue(format("%.1f", sdnn));
            else
              field.setValue("---");
            break;
          }
          case 48:  // hrv rmssd
          {
            field.setCentered(true);
            field.setFooter(null);
            if (rmssdValue >= 0)
              field.setValue(format("%.1f", rmssdValue));
            else
              field.setValue("---");
            break;
          }
          case 49:  // hrv ln(rmssd)
          {
            field.setCentered(true);
            field.setFooter(null);
            // ln(rmssd) is shown only when rmssdValue is not negative.
            if (rmssdValue >= 0)
              field.setValue(format("%.1f", lnRmssd));
            else
              field.setValue("---");
            break;
          }
          case 50:  // hrv pnn50
          {
            field.setCentered(true);
            field.setFooter(null);
            if (pnn50 >= 0)
              field.setValue(format("%.1f", pnn50));
            else
              field.setValue("---");
            break;
          }
          case 51:  // hrv score
          {
            field.setCentered(true);
            field.setFooter(null);
            float ax = this.hrvScore;
            if (ax >= 0)
              field.setValue(format("%.1f", ax));
            else
              field.setValue("---");
            break;
          }
          case 52:  // hrv time interval
          {
            field.setCentered(true);
            field.setFooter("");
            int splits = this.hrvTime;
            if (splits >= 0)
              field.setValue(formatMinuteSecond(splits));
            else
              field.setValue("---");
            break;
          }
          case 53:  // hrv artefacts
          {
            field.setCentered(true);
            field.setFooter(null);
            int gear = this.artefacts;
            if (gear >= 0)
              field.setValue(format("%d", gear));
            else
              field.setValue("---");
            break;
          }
          case 58:
          {
            setAltitudeValue(field, courseClimb);
            break;
          }
          case 59:
          {
            setAltitudeValue(field, courseRemainingAscent);
            break;
          }
          case 63:
          {
            // These types show altitudes and altitude gains through setDistanceValue, with one
            // decimal and no unit conversion.
            setDistanceValue(field, altitudes[0]);
            break;
          }
          case 64:
          {
            setDistanceValue(field, altitudeGain[0]);
            break;
          }
          case 65:
          {
            field.setValue(format("%d", gpsFixCount));
            break;
          }
          case 66:  // GPS speed
          {
            double speed = 0;
            if (currentLocation != null)
              speed = currentLocation.getSpeed();
            // GPS speed is shown in km/h, whatever unitSystem is.
            field.setFooter("km/h");
            field.setValue(format("%.1f", 3.6 * speed));
            break;
          }
          case 67:  // GPS coordinates
          {
            field.setCentered(true);
            if (currentLocation == null)
            {
              field.setValue("---");
              break;
            }
            double latitude = currentLocation.getLatitude();
            double longitude = currentLocation.getLongitude();
            // Latitude and longitude are joined by a semicolon, with eight decimals when alone in
            // a row and six when shared.
            if (singleField)
              field.setValue(format("%12.8f;%12.8f", latitude, longitude));
            else
              field.setValue(format("%9.6f;%9.6f", latitude, longitude));
            break;
          }
          case 68:
          {
            setDistanceValue(field, altitudes[1]);
            break;
          }
          case 69:
          {
            setDistanceValue(field, altitudeGain[1]);
            break;
          }
          case 70:
          {
            setDistanceValue(field, srtm3Distance);
            break;
          }
          case 71:
          {
            setDistanceValue(field, altitudes[2]);
            break;
          }
          case 72:
          {
            setDistanceValue(field, altitudeGain[2]);
            break;
          }
          case 73:
          {
            field.setValue(format("%d", calibrationValue));
            break;
          }
          case 74:  // elapsed time
          {
            final long currentTime = System.currentTimeMillis();
            // Shows the minutes and seconds since lastInteractionTime.
            long elapsed = currentTime - lastInteractionTime;
            field.setCentered(true);
            field.setValue(formatMinuteSecond(elapsed));
            break;
          }
        } // switch field type
        // Each cell is redrawn after its values change.
        field.invalidate();
        cellNumber++;
      } // for cols
    } // for rows
  } // void fillPageFields

  @Override
  void onModeChanged(int newMode)
  {
    getWindow();
  }

  @Override
  void applyWindow(Window window, int windowMode)
  {
  } // void applyWindow()

  /**
   * Sets the three bottom button labels from the tracking state. Each subText is the name of the
   * action in a slot of buttonActions, and action 10 shows the current page name instead. While
   * paused, the captions switch to the lap and reset titles.
   */
  @SuppressWarnings("deprecation") @Override
  public void updateButtons()
  {
    if (finishing)
      return;
    // The left button's subText comes from slot 3. The middle button shows the name of slot 1 over
    // that of slot 4, and the right button's subText comes from slot 5.
    int type = buttonActions[3];
    String subText = buttonNames[type];
    if (type == 10)
      subText = pageNames[currentPage];
    String buttonText = "EXIT";
    int color = 0xFFA00000;
    // Left caption: EXIT with no active track, LAP while recording, and FINISH when the track is
    // stopped.
    if (trackActive)
      if (recording)
      {
        buttonText = "LAP";
        color = 0xFF0000A0;
      }
      else
      {
        buttonText = "FINISH";
        color = 0xFFA00000;
      }
    if (paused)
    {
      buttonText = lapTitle + " -";
      color = 0xFFA00000;
      subText = "Reset";
    }

    setButtonText(leftButton, color, buttonText, 0xFF111111, subText);

    type = buttonActions[1];
    buttonText = buttonNames[type];
    subText = buttonNames[buttonActions[4]];
    if (buttonActions[4] == 10)
    {
      subText = pageNames[currentPage];
      // The middle subText is cut to 12 characters, which keeps setButtonText at its larger 0.66
      // factor.
      if (subText.length() > 12)
        subText = subText.substring(0, 12);
    }
    if (paused)
    {
      buttonText = resetText;
      subText = resetText;
    }
    setButtonText(middleButton, 0xFF111111, buttonText, 0xFF0000A0, subText);

    type = buttonActions[5];
    subText = buttonNames[type];
    if (type == 10)
      subText = pageNames[currentPage];

    // The right caption is START or STOP, depending on recording, and is replaced while paused.
    if (paused)
    {
      buttonText = lapTitle + " +";
      subText = startRecordingTitle;
      color = 0xFF008020;
    } 
    else if (recording)
    {
      buttonText = "STOP";
      color = 0xFFA00000;
    } 
    else
    {
      buttonText = "START";
      color = 0xFF008020;
    }

    setButtonText(rightButton, color, buttonText, 0xFF111111, subText);
  } // void updateButtons()

  /**
   * Shows a scrolling compass strip in compassView. The heading is split into 3.75-degree steps,
   * 96 per full turn; the step picks a 23-character window of compassText, and the remainder goes
   * to setSlant for a smooth shift. Example: 100 degrees give step 26 and slant (100 - 97.5) /
   * 3.75 = 0.67, showing characters 26 to 48. 360 degrees wrap to index 0, and compassText needs
   * at least 118 characters.
   */
  public void updateCompass()
  {
    if (compassView == null)
      return;
    DataView field = (DataView) compassView;
    String caption = labels[21] + format("  %5.1f", compassHeading);
    caption += GraphicsUtils.fromHtmlCompat("&deg;").toString();
    field.setDescription(caption);

    float offset = compassHeading;
    double dx = 3.75;
    int segment = (int) (offset / dx), index = segment % 96;
    double scale = (offset - segment * dx) / dx;
    field.setSlant(scale);
    field.setValue(compassText.substring(index, index + 23));
    field.invalidate();
  }

  @Override
  public void updatePageView()
  {
    // Nothing happens while finishing or before layoutReady.
    if (finishing)
      return;
    if (layoutReady == false)
      return;
    // The chart and compass references are cleared so that only the current page binds them again;
    // setMapZoom does nothing while chartView is null.
    chartView = null;
    chartScroll = null;
    compassView = null;
    updateButtons();
    if (mapView != null)
    {
      // Map tiles are downloaded only while the map page is shown.
      mapView.setDownloadEnabled(currentPage == 3);
    }
    // The header is left alone during a map gesture.
    if (gestureActive == false)
      updateHeaderText();

    int red = 80, green = 80, blue = 80;

    switch (currentPage)
    {
      case 0:
        fillPageFields(0);
        break;  // page 0
      case 1:
        fillPageFields(1);
        break;
      case 2:
        fillPageFields(2);
        break;
      case 3:
        fillPageFields(3);
        // Map icons are tinted grey, or black over satellite imagery, and the weather button turns
        // red in radar mode.
        if (mapView.isGoogleSatellite())
        {
          red = green = blue = 0;
        }

        /* MAP UI ICONS */
        getResources();
        mapHomeButton.setImageBitmap(loadTintedBitmap(R.drawable.ic_location_white_24dp, red, green, blue, 2.5f));
        zoomInButton.setImageBitmap(loadTintedBitmap(R.drawable.ic_add_white_24dp, red, green, blue, 1.0f));
        if (mapView.isRadarMode())
        {
          weatherButton.setImageBitmap(loadTintedBitmap(R.drawable.ic_vector_compass, 230, 0, 0, 1.0f));
        }
        else
        {
          weatherButton.setImageBitmap(loadTintedBitmap(R.drawable.ic_vector_compass, red, green, blue, 1.0f));
        }
        mapMenuButton.setImageBitmap(loadTintedBitmap(R.drawable.ic_edit_black_24dp, red, green, blue, 1.0f));
        // The lock icon is tinted while the pager is enabled, and uses the yellow drawable
        // untinted when the pager is locked.
        if (viewPager.isEnabled())
          lockButton.setImageBitmap(loadTintedBitmap(R.drawable.ic_compare_arrows_black_24dp, red, green, blue, 1.0f));
        else
          lockButton.setImageDrawable(getDrawableCompat(R.drawable.ic_compare_arrows_yellow_24dp));
        switch (orientationMode)
        {
          case 0:
            modeButton.setImageBitmap(loadTintedBitmap(R.drawable.ic_lock_rotation_yellow_24dp, red, green, blue, 1.0f));
            break;
          case 1:
            modeButton.setImageBitmap(loadTintedBitmap(R.drawable.ic_screen_rotation_yellow_24dp, red, green, blue, 1.0f));
            break;
          case 2:
            modeButton.setImageBitmap(loadTintedBitmap(R.drawable.ic_explore_yellow_24dp, red, green, blue, 1.0f));
            break;
        }

        // The fixed bearing offset applies only in orientation mode 1 with an enabled pager;
        // otherwise the offset is 0.
        if (viewPager.isEnabled() && (orientationMode == 1))
        {
          mapView.setBearingOffset((float) orientationOffset);
        }
        else
        {
          mapView.setBearingOffset(0);
        }
        break;  // page 3

      case 4:
      {
        fillPageFields(4);
        // The first chart always shows constellation 1.
        updateSatelliteChart(barChart1, barChart1Title, barChart1Subtitle, "GPS", 1);

        // The second chart's constellation is chosen once: 6 if any satellite reports it, and 3
        // otherwise. Once it is set, later refreshes keep it.
        if (satelliteSystem == -1)
          for (int i = 0; i < satelliteCount; i++)
            if (satConstellation[i] == 6)
              satelliteSystem = 6;
        if (satelliteSystem == -1)
          satelliteSystem = 3;
        String label = "";
        // A code without a case gives an empty title.
        switch (satelliteSystem)
        {
          case 0:
            label = "ALL";
            break;
          case 1:
            label = "GPS";
            break;
          case 2:
            label = "SBAS";
            break;
          case 3:
            label = "\u0413\u041b\u041e\u041d\u0410\u0421\u0421";
            break;
          case 5:
            label = "Beidou";
            break;
          case 4:
            label = "QZSS";
            break;
          case 6:
            label = "Galileo";
            break;
        }
        updateSatelliteChart(barChart2, barChart2Title, barChart2Subtitle, label, satelliteSystem);
        break;
      }  // page 4
      case 5:
      {
        chartView = (LineChartView) pageViews[5].findViewById(R.id.chart_view);
        chartLabel = (TextView) pageViews[5].findViewById(R.id.chart_label);
        String descr = elevationProfileTitle;
        // chartSourceFilter -1 shows all three series, while 0 to 2 show only the matching one,
        // and the caption names the choice.
        if (chartSourceFilter == -1)
          descr = descr + "  (all)";
        else if (chartSourceFilter == 0)
          descr = descr + "  (gps)";
        else if (chartSourceFilter == 1)
          descr = descr + "  (srtm3)";
        else if (chartSourceFilter == 2)
          descr = descr + "  (baro)";
        chartLabel.setText(descr);

        chartView.setSeriesVisible(0, (chartSourceFilter == 0) || (chartSourceFilter == -1));
        chartView.setSeriesVisible(1, (chartSourceFilter == 1) || (chartSourceFilter == -1));
        chartView.setSeriesVisible(2, (chartSourceFilter == 2) || (chartSourceFilter == -1));

        chartView.invalidate();
        chartScroll = (MyScrollView) pageViews[5].findViewById(R.id.chart_scroll);
        fillPageFields(5);
        break;
      }  // page 5
      case 6:
        chartView = (LineChartView) pageViews[6].findViewById(R.id.chart_view);
        chartLabel = (TextView) pageViews[6].findViewById(R.id.chart_label);
        chartView.invalidate();
        chartScroll = (MyScrollView) pageViews[6].findViewById(R.id.chart_scroll);
        fillPageFields(6);
        break;
      case 7:
        chartView = (LineChartView) pageViews[7].findViewById(R.id.chart_view);
        chartLabel = (TextView) pageViews[7].findViewById(R.id.chart_label);
        chartView.invalidate();
        chartScroll = (MyScrollView) pageViews[7].findViewById(R.id.chart_scroll);
        fillPageFields(7);
        break;
      case 8:
        chartView = (LineChartView) pageViews[8].findViewById(R.id.chart_view);
        chartLabel = (TextView) pageViews[8].findViewById(R.id.chart_label);
        chartView.invalidate();
        chartScroll = (MyScrollView) pageViews[8].findViewById(R.id.chart_scroll);
        fillPageFields(8);
        break;
    } // switch page
  } // void updatePageView

  @SuppressWarnings("deprecation")
  @Override
  public Drawable getDrawableCompat(int drawableId) {
    // Context.getDrawable exists from API 21; older versions use the deprecated Resources method.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return getDrawable(drawableId);
    } else {
      return getResources().getDrawable(drawableId);
    }
  }

  /**
   * Only exactly RED, GREEN or BLUE select a coloured three-stop gradient; any other value, WHITE
   * included, keeps the grey one.
   */
  public void setHeaderGradient(int borderColor)
  {
    int startColor = Color.rgb(128, 128, 128);
    int midColor = Color.rgb(80, 80, 80);
    int endColor = Color.rgb(96, 96, 96);
    int[] colors = new int[] {startColor, midColor, endColor};
    if (borderColor == Color.RED)
    {
      startColor = Color.rgb(221, 51, 68);
      midColor = Color.rgb(136, 10, 21);
      endColor = Color.rgb(161, 29, 48);
      colors = new int[] {startColor, midColor, endColor};
    }
    if (borderColor == Color.GREEN)
    {
      startColor = Color.rgb(80, 168, 112);
      midColor = Color.rgb(0, 80, 48);
      endColor = Color.rgb(32, 128, 64);
      colors = new int[] {startColor, midColor, endColor};
    }
    if (borderColor == Color.BLUE)
    {
      startColor = Color.rgb(51, 136, 221);
      midColor = Color.rgb(10, 48, 136);
      endColor = Color.rgb(26, 80, 161);
      colors = new int[] {startColor, midColor, endColor};
    }
    GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    headerLayout.setBackground(gradient);
  }

  public void updateHeaderText()
  {
    // A hidden header only gets a light grey background, and none of the status below is updated.
    if (headerHidden)
    {
      headerLayout.setBackgroundColor(Color.LTGRAY);
      return;
    }

    // The text is slightly smaller when both heart rate and power sensors are connected.
    if ((hrConnectedId != null) && (powerConnectedId != null))
      headerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleHeight/1.95f);
    else
      headerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleHeight/1.8f);

    Date now = new GregorianCalendar().getTime();
    SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
    format.format(now);
    format = new SimpleDateFormat("HH:mm:ss");
    format.format(now);
    if (hrConnectedId == null)
      signImage.setVisibility(View.GONE);
    else
    {
      signImage.setVisibility(View.VISIBLE);
      // Sensor icons fade by status: 1.0 when tracking, 0.6 when searching and 0.3 when dead. Any
      // other status keeps the last alpha.
      if (hrStatus.equals("TRACKING"))
        signImage.setAlpha(1.0f);
      if (hrStatus.equals("SEARCHING"))
        signImage.setAlpha(0.6f);
      if (hrStatus.equals("DEAD"))
        signImage.setAlpha(0.3f);
    }
    if (powerConnectedId == null)
      extraImage.setVisibility(View.GONE);
    else
    {
      extraImage.setVisibility(View.VISIBLE);
      if (powerStatus.equals("TRACKING"))
        extraImage.setAlpha(1.0f);
      if (powerStatus.equals("SEARCHING"))
        extraImage.setAlpha(0.6f);
      if (powerStatus.equals("DEAD"))
        extraImage.setAlpha(0.3f);
    }
    // Off the map page, the lock indicator mirrors the pager and is visible while the pager is
    // disabled.
    if (viewPager != null)
      if (currentPage != 3)
      {
        if (viewPager.isEnabled())
        {
          if (lockIndicator != null)
            lockIndicator.setVisibility(View.INVISIBLE);
        }
        else
            if (lockIndicator != null)
              lockIndicator.setVisibility(View.VISIBLE);
      }

    long timeout = 0;
    if (trackActive)
    {
      // The progress bar fills from startTime to lastUpdateTime, clamped to 0..countdownTotal.
      // Example: a total of 10000 ms with 12000 ms elapsed gives a full bar.
      if (countdownTotal > 0)
      {
        timeout = (lastUpdateTime - startTime);
        if (timeout > countdownTotal)
          timeout = countdownTotal;
        if (timeout < 0)
          timeout = 0;
        saveProgress.setVisibility(View.VISIBLE);
        saveProgress.setMax((int) countdownTotal);
        saveProgress.setProgress((int) timeout);
      }
      else
        saveProgress.setVisibility(View.GONE);
    }
    else
      saveProgress.setVisibility(View.GONE);

    int textColor = Color.WHITE;
    String text = "";
    int borderColor = Color.WHITE;

    // GPS status
    if (paused == false)
    {
      // The header text goes by priority: map mode first, then satellite status when there is no
      // track name, and otherwise the track name with its state.
      if (mapMode)
      {
        text = "SRTM3 Tiles";
        textColor = Color.rgb(255, 255, 255);
      }
      else if (trackShortName.equals(""))
      {
        // Without a track name the border is green with a fix and red without one. With a fix, the
        // current location's accuracy is appended in whole metres.
        if (hasFix)
        {
          text = text + format("%s    %2d / %2d", satellitesTitle, usedSatellites, satelliteCount);
          borderColor = Color.GREEN;
          if (currentLocation != null)
          {
            double accuracy = currentLocation.getAccuracy();
            text = text + format("     %.0f m", accuracy);
          }
        }
        else
        {
          text = text + format("%s    %d / %d", satellitesTitle, usedSatellites, satelliteCount);
          borderColor = Color.RED;
        }
      }
      else
      {
        text = text + trackShortName;
        if (trackActive == false)
        {
          if (trackRecorder != null)
            text = timeTitle + "  " + text;
          else
            text = text + "   finished";
          textColor = Color.rgb(255, 255, 255);
        }
        else
        {
          if (recording)
          {
            // An outdoor recording shows "/total" when totalLaps is set, then the current lap, and
            // turns the border red when the fix is lost. indoorMode 1 shows an "Indoor" prefix
            // instead.
            if (indoorMode == 1)
            {
              text = "Indoor " + text;
              textColor = 0xFFFFFFA0;
            }
            else
            {
              if (totalLaps > 0)
                text = text + format("/%d", totalLaps);
              text = text + format("    %d", lapNumber);
              if (hasFix)
              {
                textColor = Color.rgb(128, 255, 128);
              }
              else
                borderColor = Color.RED;
            }
          } // if recording
          else
          {
            text = text + "   stopped";
            textColor = Color.rgb(255, 128, 128);
          }
        } // if trackActive
      } // if NOT trackTitle.equals("")
    } // if NOT paused
    else
    {
      // While paused, the header shows only the mode label and the page name on the grey gradient,
      // and the method returns.
      setHeaderGradient(Color.WHITE);
      headerText.setTextColor(Color.WHITE);
      text = modeLabel + ":  ";
      text = text + pageNames[currentPage];
      headerText.setText(text);
      return;
    }

    setHeaderGradient(borderColor);
    // Gravity 19 is Gravity.LEFT | Gravity.CENTER_VERTICAL (3 | 16).
    headerText.setGravity(19);
    headerText.setTextColor(textColor);
    headerText.setText(text);
  } // void updateHeaderText()

  @Override
  public void resetPage(int page)
  {
    // Defaults come from defaultDataFields and defaultBgColors. The colours are cloned so that
    // later edits do not change the defaults.
    pageTypes[page] = defaultDataFields[page];
    bgColors[page] = defaultBgColors[page].clone();
    for (int i = 0; i < 12; i++)
      pageFields[page][0] = 0;
    // Pages 0 to 8 then get built-in layouts and field types, and page 2 depends on useAltLayout,
    // with 11 cells or 10. Higher pages keep the values from the default arrays.
    switch (page)
    {
      case 0:
        pageTypes[0] = 8;  // page 0
        pageFields[0][0] = 2;
        pageFields[0][1] = 1;
        pageFields[0][2] = 6;
        pageFields[0][3] = 7;
        pageFields[0][4] = 9;
        pageFields[0][5] = 10;
        pageFields[0][6] = 30;
        pageFields[0][7] = 22;
        break;
      case 1:
        pageTypes[1] = 8;  // page 1
        pageFields[1][0] = 2;
        pageFields[1][1] = 1;
        pageFields[1][2] = 55;
        pageFields[1][3] = 54;
        pageFields[1][4] = 59;
        pageFields[1][5] = 58;
        pageFields[1][6] = 60;
        pageFields[1][7] = 27;
        break;
      case 2:
        if (useAltLayout)
        {
          pageTypes[2] = 11;  // page 2
          pageFields[2][0] = 21;  // compass
          pageFields[2][1] = 2;
          pageFields[2][2] = 1;
          pageFields[2][3] = 63;
          pageFields[2][4] = 64;
          pageFields[2][5] = 68;
          pageFields[2][6] = 69;
          pageFields[2][7] = 71;
          pageFields[2][8] = 72;
          pageFields[2][9] = 18;  // pressure
          pageFields[2][10] = 73;
        }
        else
        {
          pageTypes[2] = 10;
          pageFields[2][0] = 22;
          pageFields[2][1] = 46;
          pageFields[2][2] = 52;
          pageFields[2][3] = 53;
          pageFields[2][4] = 48;
          pageFields[2][5] = 49;
          pageFields[2][6] = 51;
          pageFields[2][7] = 50;
          pageFields[2][8] = 23;
          pageFields[2][9] = 24;
        }
        break;
      case 3:
        pageTypes[3] = 0;  // page 3
        pageFields[3][0] = 9;
        pageFields[3][1] = 10;
        break;
      case 4:
        pageTypes[4] = 2;  // page 4
        pageFields[4][0] = 63;
        pageFields[4][1] = 17;
        pageFields[4][2] = 64;
        pageFields[4][3] = 66;
        break;
      case 5:
        pageTypes[5] = 2;  // page 5
        pageFields[5][0] = 10;
        pageFields[5][1] = 11;
        pageFields[5][2] = 12;
        pageFields[5][3] = 13;
        break;
      case 6:
        pageTypes[6] = 2;  // page 6
        pageFields[6][0] = 25;
        pageFields[6][1] = 24;
        pageFields[6][2] = 23;
        pageFields[6][3] = 44;
        break;
      case 7:
        pageTypes[7] = 2;  // page 7
        pageFields[7][0] = 31;
        pageFields[7][1] = 32;
        break;
      case 8:
        pageTypes[8] = 2;  // page 8
        pageFields[8][0] = 7;
        pageFields[8][1] = 8;
        break;
    } // switch page
    // The page is rebuilt only if its view exists; otherwise the new values wait for its first
    // build.
    if (pageViews[page] != null)
      buildPage(page);
  } // void resetPage()

  @Override
  public void resetLayout()
  {
    log("reset layout");
    // Margin and radius go to 0 and the border to its default before each page is reset, since
    // buildPage uses these values.
    fieldMargin = 0;
    cornerRadius = 0;
    borderWidth = defaultBorderWidth;
    for (int i = 0; i < pageViews.length; i++)
    {
      resetPage(i);
      pageVisible[i] = defaultPageVisible[i];
    }
    // Button actions are copied element by element from the defaults, then the labels are redrawn.
    // Nothing is saved here.
    for (int i = 0; i < buttonActions.length; i++)
      buttonActions[i] = defaultButtonActions[i];
    updateButtons();
  }

  @Override
  public void resetLayoutColors()
  {
    log("reset layout colors");
    for (int i = 0; i < pageViews.length; i++)
    {
      // Colours are cloned from the defaults, and every existing page is rebuilt, which reapplies
      // them.
      bgColors[i] = defaultBgColors[i].clone();
      if (pageViews[i] != null)
        buildPage(i);
    }
  }

  @Override
  public void saveLayout()
  {
    log("save layout");
    // Mode 0 is Context.MODE_PRIVATE. Keys carry the page index as a suffix.
    SharedPreferences.Editor editor = getSharedPreferences("sTracksPrefsFile", 0).edit();
    editor.putInt("data_field_margin", fieldMargin);
    editor.putInt("data_field_radius", cornerRadius);
    editor.putInt("data_field_border", borderWidth);
    for (int index = 0; index < pageViews.length; index++)
    {
      editor.putInt("data_bg_clr1_" + index, bgColors[index][0]);
      editor.putInt("data_bg_clr2_" + index, bgColors[index][1]);
      editor.putInt("data_fields_" + index, pageTypes[index]);
      editor.putBoolean("view_visible_" + index, pageVisible[index]);
      // Twelve cells per page are stored under keys "field-page-cell".
      for (int cellNumber = 0; cellNumber < 12; cellNumber++)
        editor.putInt(format("field-%d-%d", index, cellNumber), pageFields[index][cellNumber]);
    }
    for (int i = 0; i < buttonActions.length; i++)
        editor.putInt("button_action_" + i, buttonActions[i]);
    // commit writes synchronously on the calling thread, so the values are stored when it returns.
    editor.commit();
  }

  /**
   * Mode 1 rotates the map by the fixed orientationOffset. Mode 2 follows the compass, with the
   * orientation listener at a 10000-microsecond sampling period. Mode 0 resets to north with an
   * offset of 0. Modes 0 and 1 unregister the listener, and every mode ends with a redraw and an
   * overlay reset.
   */
  @Override
  public void setOrientationMode(int mode)
  {
    orientationMode = mode;
    if (mode == 1)
    {
      overlay.setCompassMode(false);
      mapView.setBearingOffset((float) orientationOffset);
      mapView.animateToBearing((float) orientationOffset);
      Drawable drawable = getDrawableCompat(R.drawable.ic_screen_rotation_yellow_24dp);
      modeButton.setImageDrawable(drawable);
      if (orientationSensor != null)
        sensorManager.unregisterListener(orientationListener, orientationSensor);
    }
    if (mode == 2)
    {
      overlay.setCompassMode(true);
      Drawable drawable = getDrawableCompat(R.drawable.ic_explore_yellow_24dp);
      modeButton.setImageDrawable(drawable);
      if (orientationSensor != null)
        sensorManager.registerListener(orientationListener, orientationSensor, 10000);
    }
    if (mode == 0)
    {
      overlay.setCompassMode(false);
      orientationOffset = 0;
      mapView.setBearingOffset(0);
      mapView.animateToBearing(0);
      Drawable drawable = getDrawableCompat(R.drawable.ic_lock_rotation_yellow_24dp);
      modeButton.setImageDrawable(drawable);
      if (orientationSensor != null)
        sensorManager.unregisterListener(orientationListener, orientationSensor);
    }
    mapView.postInvalidate();
    overlay.reset();
  }

  @Override
  public void setMapMode(boolean mode)
  {
    // Setting the current mode again does nothing.
    if (mapMode == mode)
      return;
    mapMode = mode;
    if (mode)
    {
      // The map page must be visible before the pager can show it, so the pager is rebuilt when
      // that page was hidden.
      if (pageVisible[3] == false)
      {
        pageVisible[3] = true;
        setupViewPager();
        updatePageView();
      }
      // move forward to the next position showing the map page
      int position = viewPager.getCurrentItem();
      // The loop ends only at a position that maps to page 3, which is why page 3 was made visible
      // first.
      while (findVisibleIndex(position) != 3)
        position++;
      viewPager.setCurrentItem(position, false);
      // In map mode the pager is locked and the bottom buttons are hidden, so the map takes every
      // swipe.
      lockPager();
      leftButton.setVisibility(View.GONE);
      middleButton.setVisibility(View.GONE);
      rightButton.setVisibility(View.GONE);
      overlay.setActive(true);
      overlay.reset();
    }
    else
    {
      overlay.setActive(false);
      mapView.setRotation(0);
      mapView.postInvalidate();
      leftButton.setVisibility(View.VISIBLE);
      middleButton.setVisibility(View.VISIBLE);
      rightButton.setVisibility(View.VISIBLE);
      // showPages unlocks the pager again and returns to the starting position.
      showPages();
    }
  } // void setMapMode

  /**
   * Widens or narrows the current chart. A factor of 0 resets the width to the screen width minus
   * 30 dp, and any other factor multiplies the current width. One axis label is allowed per 60
   * pixels, so 1080 pixels allow 18.
   */
  public void setMapZoom(float zoomFactor)
  {
    if (chartView == null)
      return;
    ViewGroup.LayoutParams params = chartView.getLayoutParams();
    if (zoomFactor == 0)
    {
      params.width = screenWidth - dpToPx(30);
    }
    else
      params.width = (int) (zoomFactor * params.width);
    chartView.setLayoutParams(params);
    int count = params.width/60;
    chartView.setMaxLabels(count);
    // A chart narrower than the screen needs no scrolling: scrolling is turned off, the view
    // scrolls back to the left after the new params apply, and page swiping is allowed again.
    if (params.width < screenWidth)
    {
      chartScroll.setEnabled(false);
      chartScroll.post(new Runnable() {
        @Override
        public void run() {
          chartScroll.smoothScrollTo(0, 0);
        }
      });
      if (viewPager.isEnabled() == false)
        viewPager.setEnabled(true);
    }
    else
    {
      // A wider chart scrolls horizontally, so the pager is disabled and the drags go to the
      // chart.
      chartScroll.setEnabled(true);
      if (viewPager.isEnabled())
      {
        viewPager.setEnabled(false);
        showInfo("Pager locked.");
      }
    }
  } // void setMapZoom

  @Override
  public void lockPager()
  {
    // lockPager and unlockPager act only on a change. They switch both the pager and the map
    // overlay, and post the icon change to handler.
    if (viewPager.isEnabled() == false)
      return;
    viewPager.setEnabled(false);
    overlay.setEnabled(false);
    handler.post(new Runnable() {
      @Override
      public void run() {
        Drawable drawable = getDrawableCompat(R.drawable.ic_compare_arrows_yellow_24dp);
        lockButton.setImageDrawable(drawable);
      }
    });
    // Only locking shows a message.
    showInfo("Pager locked.");
  }

  @Override
  public void unlockPager()
  {
    if (viewPager.isEnabled())
      return;
    viewPager.setEnabled(true);
    overlay.setEnabled(true);
    handler.post(new Runnable() {
      @Override
      public void run() {
        Drawable drawable = getDrawableCompat(R.drawable.ic_compare_arrows_black_24dp);
        lockButton.setImageDrawable(drawable);
      }
    });
  }

  @Override
  public void setMapType(String type)
  {
    log("set_map_type: " + type);
    mapSource = type;
    mapView.setSource(type);
    // With an overlay present, the track is drawn yellow over satellite imagery and in trackColor
    // over other sources.
    if (overlay != null)
      if (mapView.isGoogleSatellite())
        overlay.setColor(0xffffff00);
      else
        overlay.setColor(trackColor);
  }

  @Override
  public void setStartLabel(String caption)
  {
    // Start and stop labels are drawn in grey with the same subText rule as updateButtons: slot 3
    // for the left button and slot 5 for the right one.
    int type = buttonActions[3];
    String subText = buttonNames[type];
    if (type == 10)
      subText = pageNames[currentPage];
    setButtonText(leftButton, 0xFF777777, caption, 0xFF777777, subText);
  }

  @Override
  public void setStopLabel(String caption)
  {
    int type = buttonActions[5];
    String subText = buttonNames[type];
    if (type == 10)
      subText = pageNames[currentPage];
    setButtonText(rightButton, 0xFF777777, caption, 0xFF777777, subText);
  }

  @Override
  public void setBottomMargin(View button, int margin)
  {
    // The margin helpers convert dp to pixels and need LinearLayout params.
    LayoutParams params =  (LayoutParams) button.getLayoutParams();
    params.bottomMargin = dpToPx(margin);
  }

  @Override
  public void setRightMargin(View button, int margin)
  {
    LayoutParams params =  (LayoutParams) button.getLayoutParams();
    params.rightMargin = dpToPx(margin);
  }

  @Override
  public void setTopMargin(View button, int margin)
  {
    LayoutParams params =  (LayoutParams) button.getLayoutParams();
    params.topMargin = dpToPx(margin);
  }

}
