/*
 * Runs the per-tick tracking update and its rise and fall bookkeeping. Each onTick stores the time
 * and may raise timeout prompts when trackState is 0, then takes one path: with trackState 1 while
 * recording, distance comes from speedKmh and elapsed time; when not recording, new fixes refresh
 * the view and watch for movement away from startFix; when recording from fixes, each segment from
 * previousFix counts as standing still, the end of a break, or movement. Segments that get past
 * the standing-still check write points, feed charts and totals, and call updateRunningAverage.
 */
package com.cyratia.stracks;

import android.os.CountDownTimer;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import dialogs.AlertDialogFragment;

import java.text.SimpleDateFormat;

// activity for recording of tracks

public abstract class sTracksTimer extends sTracksLayout {

    /**
     * lastValues and lastTimes hold the last accepted value of channel n and the totalDistance
     * where it was taken; a new value is judged only after enough distance and counts only if its
     * change passes the channel threshold and its slope is below 0.5.
     */
    void updateRunningAverage(int n, double for_accuracy) {

        double threshold;

        double raw = rawValues[n];

        // Minimum change per channel before a value is taken, scaled by thresholdScale; channel 3
        // takes any change and other channels need 1.0.
        switch (n) {
            case 0: threshold = 11.5f * thresholdScale; break;
            case 1: threshold = 5.0f * thresholdScale; break;
            case 2: threshold = 0.9f * thresholdScale; break;
            case 3: threshold = 0.0; break;
            default: threshold = 1.0;
        }

        // -9999.0 marks a missing reading, so such a tick leaves the channel untouched.
        if (raw == -9999.0) return;

        if (lastValues[n] == -9999.0) {
            lastValues[n] = raw;
            lastTimes[n] = totalDistance;
            return;
        }

        double dx = totalDistance - lastTimes[n];
        double minValue =  (double) ((for_accuracy < minAccuracy) ? minAccuracy : for_accuracy);
        // dx is metres moved since the last accepted value and must reach the larger of
        // minAccuracy and the fix accuracy; e.g. minAccuracy 10 and accuracy 6 need 10 m.
        if (dx < minValue) return;  // check for minimum distance

        double dy = raw - lastValues[n];
        double slope = dy / dx;

        if (Math.abs(slope) < 0.25) smoothing[n] = (smoothing[n] + slope) / 2.0;
        // Returning before lastValues moves keeps the old baseline, so small changes add up over
        // ticks until together they pass the threshold.
        if (Math.abs(dy) < threshold) return;  // check for minimum value change

        // Slopes of 0.5 or more are not counted but still move the baseline; e.g. 100 to 106 over
        // 50 m (slope 0.12, channel 1 threshold 5 at scale 1) adds 6 to riseAccum.
        if (Math.abs(slope) < 0.5) {
            if (dy > 0.0) riseAccum[n] += dy;
            if (dy < 0.0) fallAccum[n] -= dy;
        }
        lastValues[n] = raw;
        lastTimes[n] = totalDistance;
    }

    @Override
    void onTick(long time) {

        if (!timerActive) return;

        nowMs = time;

        if (recording) {
            // A tick stamped before the track start moves the start back, so nowMs minus
            // trackBeginTime cannot go negative.
            if (time < trackBeginTime) {
                trackBeginTime = time;
                log("timer_action: set track_begin_time = " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time));
            }
        }

        if ( !suppressPrompts && (trackState == 0) ) {

            long timeout = nowMs - lastInteractionTime;

            if (keepAwake) {
                // lastInteractionTime is not reset here, so showLoading is called on every tick
                // while the timeout stays exceeded.
                if ( (displayTimeoutMs > 0) && (timeout > displayTimeoutMs) ) {
                    showLoading("Display Timeout");
                }
            }

            // True when keepAwake is set or trackShortName is non-empty.
            if ( !(!keepAwake && trackShortName.equals("")) ) {
                if ( (interactionTimeoutMin > 0) && (timeout > interactionTimeoutMin * 60000) ) {
                    // Reset first so the next tick does not open a second dialog; e.g.
                    // interactionTimeoutMin 5 fires after 300000 ms without interaction.
                    lastInteractionTime = nowMs;
                    log("Interaction Timeout Dialog");
                    AlertDialogFragment dlg = new AlertDialogFragment( this,"Interaction Timeout");

                    int margin = dpToPx(10);
                    TextView htv = dlg.makeTextView();
                    htv.setTextSize(19);
                    htv.setPadding(margin, margin, margin, margin / 2);

                    htv.setText("Finish sTracks in 15 sec.");
                    dlg.setContentView(htv);

                    // 15000 ms in 1000 ms steps matches the 15 sec text; the cancel button and the
                    // cancel listener both receive this countdown.
                    CountDownTimer countdown = new InteractionTimeoutTimer( this,15000, 1000, htv);

                    dlg.setNeutralButton("Cancel",  new CancelCountdownClickListener( this, countdown ) );

                    dlg.setOnCancelListener( new CountdownCancelListener( this, countdown) );
                    dlg.displayDialog();
                    countdown.start();
                }
            }
        }

        // Here distance is speed times elapsed time, not fix distances; e.g. speedKmh 18 gives 5
        // m/s, and 60000 ms gives totalDistance 300 m, charted at 0.3 km. pointCount rises before
        // any average divides by it.
        if ( recording && (trackState == 1) ) {

            lastUpdateMs = nowMs;
            double d0 = speedKmh;
            speedMs = d0 / 3.6;
            double tb = movingTimeMs = nowMs - trackBeginTime;
            d0 = tb * speedMs;
            totalDistance = d0 / 1000.0;
            pointCount++;

            trackWriter.writePoint(nowMs, currentFix, getAltitude(), speedMs, totalDistance, getGradient(), heartRate, cadence, (int) (power + 0.5f), (int) (temperature + 0.5f));
            d0 = totalDistance / 1000.0;  // d0 variable is used now for distance in km
            if (heartRate > 0) {
                heartRateSum += heartRate;
                heartrateChart.addPoint( 0, d0, heartRate);
                avgHeart = heartRateSum / pointCount;
                heartrateChart.addPoint( 1, d0, avgHeart);
            }

            cadenceSum += cadence;
            avgCadence = cadenceSum/pointCount;
            powerChart.addPoint( 0, d0, cadence);
            powerChart.addPoint( 1, d0, avgCadence);

            avgSpeedMs = (1000.0 * totalDistance) / movingTimeMs;
            speedChart.addPoint( 0, d0, speedMs * 3.6f);
            speedChart.addPoint( 1, d0, avgSpeedMs * 3.6f);
            updatePageView();
            return;
        }

        if (lastFix == null) {
            // Before the first fix of a recording, the whole wait since trackBeginTime is held as
            // pending time.
            if (recording && currentFix == null) pendingMs = nowMs - trackBeginTime;
            updatePageView();
            return;
        }

        if ( !recording ) {
            if (overlay != null) overlay.updateLocation(lastFix, true);
        }

        // First fix since currentFix was cleared: it becomes previousFix and startFix, and speed
        // and segment distance restart at zero.
        if (currentFix == null) {

            previousFix = lastFix;
            startFix = lastFix;
            lastUpdateMs = nowMs;
            speedMs = 0.0;
            segmentDistance = 0.0;

            if (homePosition == null) {

                if (barometer != null) {

                    if (homeDefined == false) {
                        showAlert("No Home Position");
                    }
                    else {
                    AlertDialogFragment dlg = new AlertDialogFragment(this, "Home Position");

                    if (language.equals("Deutsch")) dlg.setMessage("Es wird empfohlen, eine\nHome-Position für die\nBarometer-Kalibrierung\nfestzulegen.");
                    else dlg.setMessage("It is recommended to define a home position to be used for barometer calibration.");

                    CheckBox cb = dlg.makeCheckBox();
                    cb.setText(neverRemindText);
                    // homeDefined is true in this branch, so the box always starts unchecked.
                    cb.setChecked( !homeDefined);
                    cb.setOnCheckedChangeListener( new HomeCheckedChangeListener( this));

                    LinearLayout layout = new LinearLayout(this);
                    cb.setPadding(dpToPx(10),0,0,0);
                    layout.addView(cb);
                    setTopMargin(cb, 5);
                    setLeftMargin(cb, 15);
                    dlg.setContentView(layout);

                    dlg.setNeutralButton(okText,  new HomePositionClickListener( this ) );
                    dlg.setNegativeButton(cancelText,  new HomeNegativeClickListener( this ) );
                    dlg.displayDialog();
                }
                }
            }
        }

        currentFix = lastFix;
        int count = fixCount;

        // Unless prompts are suppressed, fixes are shown but not used until fixCount reaches 5.
        if ( !suppressPrompts && (count < 5) ) {
            updatePageView();
            return;
        }

        if ( !recording) {

            lastUpdateMs = nowMs;
            updatePageView();

            if (startFix != null) {

                double dstart = startFix.distanceTo(currentFix);

                if (dstart > 100.0) {

                    startFix = null;
                    int od = (int) (dstart + 0.5);

                    if (quietRestart) {

                        String msg = movementDetectedText + "\n(dist = " + od + " m)\n";

                        postTimedMessage( noticeTitle, msg, -6000 );
                        startRecording();
                    }
                    else {
                        playSound(2, false);

                        AlertDialogFragment dlg = new AlertDialogFragment(this, noticeTitle);

                        if (keepAwake) dlg.setMessage(resumeRecordingTitle + " ?");
                        else dlg.setMessage(startRecordingTitle + " ?");

                        dlg.setNeutralButton(okText, new RestartTrackClickListener( this ) );
                        dlg.setNegativeButton(cancelText,  null);
                        dlg.displayDialog();
                    }
                }
            }
            return;
        }

        // previousFix advances only past the standing-still check, so segmentDistance spans every
        // tick since then while segmentMs covers just this tick.
        segmentMs = nowMs - lastUpdateMs;
        lastUpdateMs = nowMs;
        segmentDistance = currentFix.distanceTo(previousFix);

        // The first recorded point is stamped with trackBeginTime and seeds the chart origins and
        // sensor sums, then falls through to the segment checks.
        if (pointCount == 0) {

            pointCount++;
            trackWriter.writePoint(trackBeginTime, currentFix, getAltitude(), speedMs, totalDistance, getGradient(), heartRate, cadence, (int) (power + 0.5f), (int) (temperature + 0.5f));

            if (overlay != null) overlay.addRoutePoint(currentFix);

            for (int n = 0; n <= 2; n++) {
                if (rawValues[n] != -9999.0) elevationChart.addPoint( n, 0.0, rawValues[n]);
            }

            speedChart.addPoint( 0, 0.0, 0.0);
            speedChart.addPoint( 1, 0.0, 0.0);

            heartRateSum = heartRate;
            cadenceSum = cadence;
            powerSum = power;

            startAltitude = getAltitude();
        }

        double alpha = lastFix.getAccuracy();
        double threshold = ((alpha < minAccuracy) ? minAccuracy : alpha);
        double ddist = segmentDistance;

        // Shorter than the larger of minAccuracy and fix accuracy counts as standing still, with
        // previousFix kept; e.g. at 10 m and 4 m per tick, the third tick reaches 12 m and moves
        // on.
        if (ddist < threshold) {

            if ( !suppressPrompts ) {
                // The sound plays once, on the tick where pending time first crosses
                // breakLimit.
                if ((pendingMs < breakLimit) && (pendingMs + segmentMs >= breakLimit))
                    playSound(6, false);
            }
            pendingMs += segmentMs;
            updatePageView();

            return;

        } else if (pendingMs >= breakLimit) {

            // Pending time at or over breakLimit ends a break: a break record is written and the
            // pause goes to accumulatedBreakMs, not movingTimeMs.
            log("timer_action: break = " + formatMinuteSecond( (long) accumulatedBreakMs) );

            if ( !suppressPrompts ) playSound(5, false);

            trackWriter.writeBreak(nowMs, currentFix, getAltitude(), speedMs, totalDistance, getGradient(), heartRate, cadence, (int) (power + 0.5f), (int) (temperature + 0.5f));

            // Breaks of 120000 ms or more also show an alert in seconds and mark the map and the
            // average speed series.
            if (pendingMs >= 2*60000L) {
                showAlert( breakTitle + format( ": %d sec", pendingMs/1000 ) );

                if (overlay != null) overlay.addTrackPoint(currentFix);
                speedChart.addPoint( 1, totalDistance / 1000.0, 0.0);
            }

            accumulatedBreakMs += pendingMs;
            pendingMs = 0;

        } else {

            movingTimeMs += pendingMs;
            pendingMs = 0;

            if (ddist > 1000.0) {
                String info1 = format( "Trackpoint %d", pointCount );
                String info2 = distanceTitle + format( "  %.1f km", segmentDistance / 1000.0 );
                log(info1);
                log(info2);
                if ( !suppressPrompts ) postTimedMessage( info1, info2, -5000 );
            }

            pointCount++;
            trackWriter.writePoint(nowMs, currentFix, getAltitude(), speedMs, totalDistance, getGradient(), heartRate, cadence, (int) (power + 0.5f), (int) (temperature + 0.5f));
            double d1 = totalDistance / 1000.0;

            if (overlay != null) overlay.addRoutePoint(currentFix);

            for (int n = 0; n <= 2; n++) {
                if (rawValues[n] != -9999.0) elevationChart.addPoint( n, d1, rawValues[n]);
            }

            speedChart.addPoint( 0, d1, speedMs * 3.6f);

            // Over the first 200 m the average series plots the current speed instead of
            // avgSpeedMs.
            if (totalDistance < 200.0) {
                speedChart.addPoint( 1, d1, speedMs * 3.6f);
            } else {
                speedChart.addPoint( 1, d1, avgSpeedMs * 3.6f);
            }

            if (heartRate > 0) {
                heartRateSum += heartRate;
                heartrateChart.addPoint( 0, d1, heartRate);
                avgHeart = heartRateSum / pointCount;
                heartrateChart.addPoint( 1, d1, avgHeart);
            }
            if (cadence > 0) {
                cadenceSum += cadence;
                avgCadence = cadenceSum / pointCount;
                powerChart.addPoint( 0, d1, cadence);
                powerChart.addPoint( 1, d1, avgCadence);
            }
            if (power > 0) {
                powerSum += power;
                avgPower = powerSum / pointCount;
            }
        }

        // Every accepted segment adds its time, including the one that ended a break; its distance
        // is counted in updateSensorData.
        movingTimeMs += segmentMs;

        previousFix = currentFix;
        avgSpeedMs = 0.0;

        // Past 5000 ms of moving time the average is metres per millisecond times 1000; e.g. 1200
        // m in 240000 ms gives 5 m/s, 18 km/h.
        if (movingTimeMs > 5000) avgSpeedMs = (1000.0 * totalDistance) / movingTimeMs;  // AVERAGE SPEED

        else avgSpeedMs = speedMs;

        double ms = speedMs;

        if (ms > maxSpeedMs) maxSpeedMs = ms;
        int c = cadence;
        if (c > maxCadence) maxCadence = c;
        c = heartRate;
        if (c > heartRateMax) heartRateMax = c;
        // A minHeartRate of 0 is treated as unset, so the next reading replaces it.
        if ( (c < minHeartRate) || (minHeartRate == 0) ) minHeartRate = c;

        updateRunningAverage(0, alpha);
        updateRunningAverage(1, alpha);
        if (barometer != null) updateRunningAverage(2, alpha);

        if (totalDistance > 30.0) {
            if (getAltitude() > maxElevation) maxElevation = getAltitude();
            if (getAltitude() < minElevation) minElevation = getAltitude();
        }

        if (rawValues[0] != -9999.0)
            elevationChart.addPoint( 0, totalDistance / 1000.0, rawValues[0]);
        if (rawValues[1] != -9999.0)
            elevationChart.addPoint( 1, totalDistance / 1000.0, rawValues[1]);
        if ( (barometer != null) && (rawValues[2] != -9999.0) )
            elevationChart.addPoint( 2, totalDistance / 1000.0, rawValues[2]);

        updatePageView();
    }
}
