/*
 * Manages one recorded track from start to finish, and can rebuild a track by replaying a saved
 * point log. beginTrack resets every statistic and opens a GpxWriter2. startRecording and
 * stopRecording switch the recording flag and send service commands. addLap marks laps. endTrack
 * stops recording, finishes the writer, writes a summary and may send logs or upload the file.
 * loadTrack reads a course into elevation curve 3 and the map overlay. loadGpsTrack reads a .gps
 * log in an ImportTask and feeds each line through updateSensorData while showing progress. All of
 * these share the fields inherited from sTracksBasic, and the replaying flag silences service
 * commands, sounds and mode changes during a replay.
 */
package com.cyratia.stracks;

import android.location.Location;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import app.format.DateFormatter;
import dialogs.AlertDialogFragment;
import net.TracksClient;
import srtm.Srtm3Tile;
import threading.BackgroundTask;
import track.GpxWriter2;
import track.TrackFile;

/**
 * Declares no fields of its own; every counter, chart and flag it touches belongs to sTracksBasic
 * or its parents.
 */
public abstract class sTracksTrack extends sTracksBasic {

    /**
     * Parses trkFile synchronously through an anonymous TrackFile whose callbacks fill courseName,
     * elevation curve 3 and the overlay course, then copies the course totals into the course
     * fields. With resume set and page type 3 visible, it also switches pages and later posts
     * CourseLoadedRunnable.
     */
    public void loadTrack(final File trkFile, final boolean resume) {
        log("course_load_trk: file = " + trkFile.getPath());
        TrackFile trk = new TrackFile(trkFile) {
            @Override
            public boolean onTrackStart(int type, String name) {
                log("Loading Course: " + name);
                // beginTrack checks courseName for null and, when it is set, clears only curves 0
                // to 2, so this course curve survives the start of a track.
                courseName = name;
                return true;
            }

            @Override
            public boolean onPoint(int type, Location location, double totalDist, double distToTrk, double distToNormal, int segmentIndex, int segmentType, int left, int right) {
                // -9999 is the altitude value treated as "no elevation"; such points still go to
                // the overlay but not to the chart.
                double ele = location.getAltitude();
                // The x axis is in kilometres, so a point 2500 m along the course is plotted at
                // 2.5.
                if (ele != -9999)
                    elevationChart.addPoint(3, totalDist / 1000f, ele);

                overlay.addCoursePoint(location);

                return true;
            }
        };

        // Clears the previous course before parsing so that loading twice does not merge two
        // courses on the chart or map.
        elevationChart.clearCurve(3);
        overlay.resetPosition();
        overlay.clearCourse();
        overlay.resetBounds();
        mapView.setRotation(0f);

        // The page switch is posted to handler, because loadTrack is also called from ImportTask's
        // background work.
        if (resume && pageVisible[3]) {
            handler.post(new Runnable() {
                public void run() {
                    // select the first page showing the course
                    int index = viewPager.getCurrentItem();
                    // This loop has no upper bound, so it relies on some page at or after the
                    // current one having type 3 whenever pageVisible[3] is set.
                    while (findVisibleIndex(index) != 3)
                        index++;
                    viewPager.setCurrentItem(index, false);
                }
            });
        }

        // The totals read below exist only after parse returns, so they must stay after this call.
        trk.parse();

        courseLength = trk.getDistance();
        courseClimb = trk.getAscent();
        courseDuration = trk.getDuration();

        // Remaining distance and ascent start out equal to the whole course.
        courseRemainingDistance = courseLength;
        courseRemainingAscent = courseClimb;

        if (resume && pageVisible[3]) {
            handler.post(new Runnable() {
                public void run() {
                    overlay.redraw();
                    mapView.postInvalidate();
                }
            });

            // After 2500 ms, with any interruption ignored, posts CourseLoadedRunnable for this
            // instance; this happens only on the resume path.
            new BackgroundTask() {
                @Override
                public void doInBackground() {
                    try {
                        Thread.sleep(2500);
                    } catch (InterruptedException e) {
                    }
                    handler.post(new CourseLoadedRunnable(sTracksTrack.this));
                }
            }.execute();
        }
    }

    /**
     * Counts lapCount up even during a replay, so "#lap" lines in a .gps file count as laps; only
     * the service command is skipped while replaying. It then snapshots the running totals as the
     * start of the new lap.
     */
    public void addLap(int flags) {
        lapCount++;

        if (!replaying)
            sendServiceCommand("lap", null, null);

        trackWriter.writeLap();

        lapStartTime = totalTime;
        lapStartDist = totalDistance;
        lapStartAscent = getAscent();
        // updateLapData runs before the beat, turn and energy starts and before the alignment
        // below are set.
        updateLapData();

        lapStartBeats = heartBeats;
        lapStartTurns = crankTurns;
        lapStartEnergy = energy;

        // With flags 1 and lapMinutes 5, delta_time is 300000 and a totalTime of 730000 gives 2
        // whole intervals, so lapStartTime becomes 600000.
        long delta_time = lapMinutes * 60000;
        // With flags 2 and lapKilometers 2, max_dist is 2000 and a totalDistance of 4350 truncates
        // to 2 intervals, so lapStartDist becomes 4000.
        int max_dist = lapKilometers * 1000;

        // align the lap start to the time or distance interval
        if (flags == 1)
            lapStartTime = (int) (totalTime / delta_time) * delta_time;

        if (flags == 2)
            lapStartDist = (int) (totalDistance / max_dist) * max_dist;
    }

    /**
     * Returns false, leaving all state untouched, when disk space is low. startRecording then
     * gives up, so a new track never starts without room for its file.
     */
    public boolean beginTrack(String trackName, boolean resume) {
        log("track_begin");
        // Dividing by 1024 gives the figure shown as KB: diskFree 300000 gives about 293. A value
        // of zero or less skips the check, and so does replaying.
        float diskAvail = diskFree / 1024f;

        if (!replaying && diskAvail > 0 && diskAvail < 512) {
            showAlert("Not enough Disk Space", format("Only %.0f KB available.", diskAvail));
            log("Not enough disk space");
            return false;
        }

        // A loaded course keeps its chart range, markers and curve 3; without one, the whole
        // elevation chart is cleared.
        if (courseName != null) {
            elevationChart.resetRange();
            elevationChart.resetMarkers();
            elevationChart.clearCurve(0);
            elevationChart.clearCurve(1);
            elevationChart.clearCurve(2);
        } else {
            elevationChart.clearAll();
        }
        speedChart.clearAll();
        heartrateChart.clearAll();

        Date date = (new GregorianCalendar()).getTime();
        trackStartTime = date.getTime();

        if (trackName == null) {
            // An unnamed track is named by its start time as yyyy-MM-dd-HH-mm-ss, which is 19
            // characters.
            trackFullName = DateFormatter.formatDate("yyyy-MM-dd", date) + "-" + DateFormatter.formatDate("HH-mm-ss", date);

        } else {
            log("");
            log("loading: name = " + trackName);
            trackFullName = trackName;
        }

        String time_string = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(trackStartTime);
        log("track_begin_time = " + time_string);

        // The short name is used for the .trk file here and the .log name in endTrack. A
        // 19-character time name is cut to 16, which drops the trailing "-ss" seconds.
        trackShortName = trackFullName;
        if (trackShortName.length() > 16)
            trackShortName = trackShortName.substring(0, 16);

        if (!replaying)
            sendServiceCommand("begin", trackFullName, null);

        log("track_name = " + trackShortName);
        log("point_mindist = " + pointMinDist);

        // Resets every per-track statistic so nothing carries over from the previous track.
        lastLocation = stopLocation = null;

        lapCount = 0;
        lapStartTime = 0;
        lapStartDist = lapStartAscent = 0;
        lapStartBeats = lapStartTurns = lapStartEnergy = 0;

        for (int i = 0; i < 3; i++) {
            // -9999 marks that no reference altitude has been taken yet for each of the three
            // altitude channels.
            refAltitude[i] = -9999;
            altitudeGain[i] = altitudeLoss[i] = altitudeDelta[i] = 0;
        }

        maxSpeed = maxAltitude = 0;
        minSatsVisible = maxSatsVisible = maxSatsUsed = 0;
        totalDistance = 0;

        totalTime = lastPointTime = stopTime = pauseTime = breakTime = currentBreak = 0;
        sampleCount = 0;

        descentSum = ascentSum = 0;
        heartBeats = heartRateMax = 0;
        crankTurns = maxCadence = 0;
        energy = maxPower = 0;

        // trackActive must be set before recording starts; endTrack returns at once while it is
        // false.
        trackActive = true;

        overlay.clearTrack();

        updateTimer();

        File trk_file = null;
        // A file is named only for a new unnamed track or a resumed one; otherwise GpxWriter2
        // receives null.
        if (trackName == null || resume)
            trk_file = new File(tracksDir, trackShortName + ".trk");

        trackWriter = new GpxWriter2(trk_file);
        trackWriter.writeHeader(trackShortName, appName, null);

        calibrationCount = 0;

        // A replay leaves the track mode and map zoom as they are.
        if (!replaying) {
            setTrackMode(1);

            mapView.setZoom(17);
            mapView.postInvalidate();
        }

        return true;
    }

    /**
     * Does nothing unless a track is active. It stops recording before finishing the writer
     * because stopRecording may still write the last point of a break.
     */
    public void endTrack(int share_action, String from_place, String to_place) {
        if (!trackActive)
            return;

        // loadGpsTrack may have set gpsMode to 1 for a "gps:disabled" log, so the normal GPS mode
        // is restored and the service told to enable GPS.
        gpsMode = 0;
        sendServiceCommand("gps", "enable", null);

        stopRecording();
        trackWriter.finish();

        handler.post(new Runnable() {
            public void run() {
                overlay.stopTracking();
                mapView.setRotation(0f);
            }
        });

        breakLocation = null;

        if (!replaying)
            sendServiceCommand("finish", null, null);

        Date date = (new GregorianCalendar()).getTime();
        trackEndTime = date.getTime();

        trackActive = false;

        File trk_file;

        updateTimer();
        updateDisplay();

        // When the writer has no file, the method returns here and skips the summary, log sending,
        // upload and the track mode reset.
        trk_file = trackWriter.getFile();
        if (trk_file == null)
            return;

        log("addInfoLine: " + trk_file.getPath());

        TrackFile trk = new TrackFile(trk_file);

        // In the summary, times become whole seconds and averages are rounded by adding 0.5 and
        // truncating: an hrAvg of 142.6 gives 143. A negative minimum temperature of -3.7 gives
        // -3, because the cast truncates toward zero.
        String str_calibrate = format("Calibrations: %d ", calibrationCount);

        double ascent = getAscent();

        trk.writeSummary(
                from_place,
                to_place,
                (int) (trackStartTime / 1000),
                (int) (trackEndTime / 1000),
                (int) (totalTime / 1000),
                (int) (breakTime / 1000),
                trackWriter.getPointCount(),
                lapCount,
                totalDistance,
                ascent,
                maxSpeed,
                (int) (hrAvg + 0.5),
                heartRateMax,
                (int) (powerAvg + 0.5),
                (int) (maxPower + 0.5f),
                (int) (cadenceAvg + 0.5),
                (int) (maxCadence + 0.5f),
                (int) (minTemperature + 0.5),
                (int) (maxTemperature + 0.5),
                str_calibrate
        );

        // The current course file is deleted once a track ends.
        if (currentCourseFile.exists())
            currentCourseFile.delete();

        // Logs are sent only for live tracks and only when a user name is set. The track's own log
        // name is passed alongside the three shared log files.
        if (!replaying) {
            String log_file = trackShortName + ".log";
            if (!userName.equals("")) {
                File[] shared_log_files =
                        {
                                new File(logDir, "service_log.txt"),

                                new File(logDir, "logfile.txt"),

                                new File(logDir, "tracklist_log.txt"),
                                };

                TracksClient client = new ClientLogger(this, this, null, appVersion);
                client.setHost(serverHost);
                client.setPort(9667);
                client.setClientId(clientId);
                client.setUsername(userName);
                client.setPassword("no_check");

                new LogSendTask(this, client, shared_log_files, log_file).execute();
            }
        }

        // Any positive share_action uploads the finished track file.
        if (share_action > 0)
            uploadTrack(share_action, trk_file);

        if (!replaying)
            setTrackMode(0);
    }

    /**
     * Reads calibration pairs first, then the log's name and flags, shows a progress dialog and
     * starts an ImportTask that replays every point line through the normal sensor update path.
     */
    public void loadGpsTrack(final File gps_file, final File trk_file, final boolean resume) {
        int[] cal_counts = new int[256];
        float[] cal_deltas = new float[256];
        int cal_count;

        // String.replace swaps every ".gps" in the whole path, not just the extension.
        File cal_file = new File(gps_file.getPath().replace(".gps", ".cal"));
        String line;

        String trk_name = null;
        String flags = "";

        log("track_load_gps");
        log("gps_file : " + gps_file.getPath());
        log("resume = " + resume);

        cal_count = 0;

        if (cal_file.exists()) {
            log("");
            log("cal_file: " + cal_file.getName());

            try {
                BufferedReader fr = new BufferedReader(new FileReader(cal_file));
                // At most 256 calibration lines are read; further lines are ignored.
                while (cal_count < cal_counts.length) {
                    line = fr.readLine();
                    if (line == null)
                        break;

                    log(line);
                    if (line.startsWith("#"))
                        continue;

                    // Each used line needs at least three space-separated fields: field 0 is a
                    // point count and field 2 is an altitude delta, while field 1 is not read.
                    String[] parts = line.split(" ");
                    if (parts.length < 3)
                        continue;

                    cal_counts[cal_count] = Integer.parseInt(parts[0]);
                    cal_deltas[cal_count] = Float.parseFloat(parts[2]);

                    cal_count++;
                }

                fr.close();
            } catch (IOException e) {
                log("exception: " + e.toString());
            }
        }

        // Copies the entries into final arrays of exactly cal_count length so the anonymous
        // ImportTask can read them.
        final int delta_count = cal_count;
        final int[] delta_counts = new int[cal_count];
        final float[] delta_values = new float[cal_count];

        log("");
        log("CALIBRATIONS: " + delta_count);
        for (int i = 0; i < cal_count; i++) {
            delta_counts[i] = cal_counts[i];
            delta_values[i] = cal_deltas[i];

            log(format("point: %d  altitude: %.1f", cal_counts[i], cal_deltas[i]));
        }
        log("");

        try {
            BufferedReader fr = new BufferedReader(new FileReader(gps_file));
            // The first two lines hold the track name and a flags line. An empty file or a read
            // error leaves trk_name null and ends the method below before replaying is set.
            trk_name = fr.readLine();
            flags = fr.readLine();
            fr.close();

        } catch (IOException e) {
            log("exception: " + e.toString());
        }

        final String trackName = trk_name;
        gpsMode = "gps:disabled".equals(flags) ? 1 : 0;

        if (trk_name == null) {
            log("trk_name = null");
            return;
        }

        // replaying is set before the dialog opens so that the later calls into beginTrack and
        // startRecording skip live-only actions.
        replaying = true;
        gpsFix = null;

        // The progress bar counts kilobytes, the same unit as stepcount / 1024 used in the loop.
        final int size_kb = (int) (gps_file.length() / 1024);

        final AlertDialogFragment fragment = new AlertDialogFragment(this);

        View content = fragment.inflateContentView(R.layout.track_progress);
        final TextView name_text = (TextView) content.findViewById(R.id.track_name);
        final ProgressBar progress_bar = (ProgressBar) content.findViewById(R.id.track_progress);
        final TextView info_text = (TextView) content.findViewById(R.id.track_info);

        if (resume)
            fragment.setTitle(resumeTrackText);
        else
            fragment.setTitle(loadTrackTitle);

        name_text.setText(trk_name);

        progress_bar.setMax(size_kb);
        progress_bar.setProgress(0);

        info_text.setText("00:00 h          0 m");

        fragment.displayDialog();

        new ImportTask(progress_bar, info_text, fragment) {
            // count counts only point lines that reach the end of parseLine; the calibration
            // counts are compared against it.
            int count = 0;
            // Remembers the last calibration segment so a log line is written only when the
            // segment changes.
            int last_index = -1;

            // parses one space separated point line; on a parse error the
            // fields read so far are kept and the rest stay at their defaults
            void parseLine(String line) {
                // Too few space separators in the first eleven fields makes parseLine return
                // early: the point is dropped and count does not advance.
                long time = 0;
                double lng = 0, lat = 0, alt = 0;
                float accuracy = 0;
                double pressure = 0, raw_alt = 0, baro_alt = 0;
                float speed = 0, sensor_value = 0;
                int sats_visible = 0, sats_used = 0;
                float temp = -100;

                int pos = 0;
                int next;

                try {
                    if ((next = line.indexOf(" ", pos)) == -1)
                        return;
                    time = Long.parseLong(line.substring(pos, next));
                    pos = next + 1;

                    if ((next = line.indexOf(" ", pos)) == -1)
                        return;
                    lng = Double.parseDouble(line.substring(pos, next));
                    pos = next + 1;

                    if ((next = line.indexOf(" ", pos)) == -1)
                        return;
                    lat = Double.parseDouble(line.substring(pos, next));
                    pos = next + 1;

                    if ((next = line.indexOf(" ", pos)) == -1)
                        return;
                    alt = Double.parseDouble(line.substring(pos, next));
                    pos = next + 1;

                    if ((next = line.indexOf(" ", pos)) == -1)
                        return;
                    accuracy = Float.parseFloat(line.substring(pos, next));
                    pos = next + 1;

                    if ((next = line.indexOf(" ", pos)) == -1)
                        return;
                    pressure = Double.parseDouble(line.substring(pos, next));
                    pos = next + 1;

                    if ((next = line.indexOf(" ", pos)) == -1)
                        return;
                    raw_alt = Double.parseDouble(line.substring(pos, next));
                    pos = next + 1;

                    if ((next = line.indexOf(" ", pos)) == -1)
                        return;
                    baro_alt = Double.parseDouble(line.substring(pos, next));
                    pos = next + 1;

                    // interpolate the altitude correction up to the next calibration point
                    if (delta_counts.length > 0) {
                        // i becomes the first calibration whose count is still ahead. With counts
                        // {100, 300} and values {4.0, 6.0}, count 50 gives 50*4/100 = 2.0, count
                        // 150 gives 50*6/200 = 1.5, and any count from 300 on gives 0.
                        int i = 0;
                        while (i < delta_counts.length && count >= delta_counts[i])
                            i++;

                        double cal_delta;
                        if (i < delta_counts.length) {
                            int prev = (i > 0) ? delta_counts[i - 1] : 0;
                            int range = delta_counts[i] - prev;
                            cal_delta = (count - prev) * delta_values[i] / range;
                        } else
                            cal_delta = 0;

                        if (i != last_index) {
                            log(format("calibration: count = %d i = %d delta = %.6f", count, i, cal_delta));
                            last_index = i;
                        }

                        baro_alt += cal_delta;
                    }

                    if ((next = line.indexOf(" ", pos)) == -1)
                        return;
                    speed = Float.parseFloat(line.substring(pos, next));
                    pos = next + 1;

                    // field is read but not used
                    if ((next = line.indexOf(" ", pos)) == -1)
                        return;
                    Float.parseFloat(line.substring(pos, next));
                    pos = next + 1;

                    if ((next = line.indexOf(" ", pos)) == -1)
                        return;
                    sats_visible = Integer.parseInt(line.substring(pos, next));
                    pos = next + 1;

                    // The last three fields may end the line, so a missing separator takes the
                    // rest of the line instead of dropping the point.
                    if ((next = line.indexOf(" ", pos)) == -1)
                        next = line.length();
                    sats_used = Integer.parseInt(line.substring(pos, next));
                    pos = next + 1;

                    if ((next = line.indexOf(" ", pos)) == -1)
                        next = line.length();
                    sensor_value = Float.parseFloat(line.substring(pos, next));
                    pos = next + 1;

                    if ((next = line.indexOf(" ", pos)) == -1)
                        next = line.length();
                    temp = Float.parseFloat(line.substring(pos, next));
                } catch (Exception e) {
                    log(e.toString());
                }

                // A sats_used value above 2000 is stored as 0.
                if (sats_used > 2000)
                    sats_used = 0;

                // A negative accuracy skips the location update, but satellite, sensor and
                // temperature values below are still taken.
                if (accuracy >= 0) {
                    Location loc = new Location("gps");
                    loc.setTime(time);
                    loc.setLongitude(lng);
                    loc.setLatitude(lat);
                    loc.setAltitude(alt);
                    loc.setAccuracy(accuracy);
                    loc.setSpeed(speed);

                    // The distance in metres from the point to Srtm3Tile.snapToGrid's location is
                    // passed as alt_delta.
                    Location nearest = Srtm3Tile.snapToGrid(loc);
                    double alt_delta = loc.distanceTo(nearest);

                    // v_speed is -9999 when there is no previous location.
                    double v_speed = previousLocation != null ? loc.distanceTo(previousLocation) : -9999;
                    updateSensorData(loc, pressure, raw_alt, baro_alt, alt_delta, v_speed, speed, 0.0);
                }

                count++;

                if (sats_visible > 0) {
                    satsVisible = sats_visible;

                    if (satsVisible > maxSatsVisible)
                        maxSatsVisible = satsVisible;

                    // A minSatsVisible of 0 means no value yet, as set by beginTrack.
                    if (satsVisible < minSatsVisible || minSatsVisible == 0)
                        minSatsVisible = satsVisible;
                }

                satsUsed = sats_used;

                if (satsUsed > maxSatsUsed)
                    maxSatsUsed = satsUsed;

                sensorValue = sensor_value;

                if (sensorValue > maxSensorValue)
                    maxSensorValue = sensorValue;

                // -100 is the "no temperature" value; a minTemperature of -100 means no minimum
                // has been recorded yet.
                if (temp > -100) {
                    temperature = temp;
                    if (temperature > maxTemperature)
                        maxTemperature = temperature;
                    if (minTemperature == -100 || temperature < minTemperature)
                        minTemperature = temperature;
                }

                // A time of 0 means the time field was not parsed, so the clock is not advanced.
                if (time != 0)
                    updateTime(time);
            }

            @Override
            public void doInBackground() {
                if (resume)
                    handler.post(new TrackUpdateRunnable(this, 0));

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }

                if (trk_file != null && trk_file.exists())
                    loadTrack(trk_file, false);

                // replaying is set again right before beginTrack so that beginTrack skips the disk
                // check, service command and track mode change.
                replaying = true;
                gpsFix = null;

                beginTrack(trackName, true);
                startRecording();
                overlay.resetPosition();

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }

                // linecount also counts the two header lines, so progress updates come every 100
                // lines of the file as a whole.
                int linecount = 0;
                int stepcount = 0;
                String line;

                try {
                    FileReader fr = new FileReader(gps_file);
                    BufferedReader reader = new BufferedReader(fr);

                    reader.readLine(); // skip head line
                    linecount++;

                    reader.readLine(); // skip flags
                    linecount++;

                    line = reader.readLine();
                    while (line != null) {
                        linecount++;
                        // The +1 stands for the newline that readLine strips, so stepcount
                        // approximates the bytes read.
                        stepcount += line.length() + 1;

                        if (line.length() > 0) {

                            if (line.charAt(0) == '#') {
                                // Only "#lap" has an effect. addLap(0) records the lap without
                                // aligning it to an interval.
                                if (line.equals("#lap"))
                                    addLap(0);
                            } else
                                parseLine(line);
                        }

                        line = reader.readLine();

                        // update the progress every 100 lines and at the end
                        if (line != null && linecount % 100 != 0)
                            continue;

                        String str = formatHourMinute(totalTime) + " h          ";
                        // Distances under 1000 m show in metres, such as "850 m"; 12345 m shows as
                        // " 12 km" through %3.0f.
                        if (totalDistance < 1000)
                            str += format("%3.0f m", totalDistance);
                        else
                            str += format("%3.0f km", totalDistance / 1000);

                        str += format("          %4.0f m", getAscent());

                        final String prgText = str;
                        final int progVal = stepcount / 1024;
                        // Stored in the task's progressValue field, which ProgressTextUpdater can
                        // read.
                        progressValue = progVal;

                        handler.post(new ProgressTextUpdater(this, progVal, prgText));
                    }

                    handler.post(new TrackUpdateRunnable(this, 1));

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                } catch (IOException e) {
                    log(e.toString());
                }

                log("");
                log("End of Resume");
                log("count = " + count);
                log("line_count = " + linecount);
                log("total_time = " + formatTime(totalTime));
                log("break_time = " + formatTime(breakTime));
                log("current_break = " + formatTime(currentBreak));
                log("");

                // A resumed track keeps recording and the service is told to resume it. A plain
                // load stops recording and calls finishLoading; there lastLocation is cleared
                // first, so gpsFix ends up null.
                if (resume)
                    sendServiceCommand("resume", trackName, null);
                else {
                    gpsFix = null;
                    lastLocation = null;
                    stopRecording();
                    finishLoading();
                }

                gpsFix = lastLocation;
                replaying = false;

                handler.post(new TrackUpdateRunnable(this, 2));
            }
        }.execute();
    }

    /**
     * Buttons are refreshed even when recording is already on. Without an active track, a new
     * time-named track is started first, and if beginTrack fails nothing is recorded.
     */
    public void startRecording() {
        handler.post(new Runnable() {
            public void run() {
                updateButtons();
            }
        });

        if (recording)
            return;

        if (!trackActive) {
            if (!beginTrack(null, false))
                return;
        }

        // In gpsMode 1, the indoor speed is sent with two decimals: 12.5 is sent as "12.50".
        if (gpsMode == 0)
            sendServiceCommand("start", null, null);
        else
            sendServiceCommand("start", "indoor", format("%.2f", indoorSpeed));

        recording = true;

        updateTimer();
        updateDisplay();

        if (replaying)
            return;

        // In GPS mode with no fix yet, the user is told to wait instead of hearing the start
        // sound.
        if (gpsMode == 0 && gpsFix == null) {
            postTimedMessage(gpsTitle, waitGpsText, -3000L);
        } else {
            playSound(5, false);
            showInfo(" Timer Start ");
        }
    }

    /**
     * Does nothing unless recording. It folds a long enough pause into breakTime and remembers
     * where and when recording stopped.
     */
    public void stopRecording() {
        if (!recording)
            return;

        log("track_stop");

        if (!replaying)
            sendServiceCommand("stop", null, null);

        log("current_break: " + formatTime(currentBreak));

        // A break only counts once it reaches breakLimit; then the last position is written
        // again so the pause shows in the file.
        if (lastLocation != null && currentBreak >= breakLimit) {
            trackWriter.writePoint(
                    lastPointTime, lastLocation, getAltitude(), getCurrentSpeed(),
                    totalDistance, getAscent(),
                    heartRate, cadence, (int) (power + 0.5f), (int) (temperature + 0.5f)
            );

            // With breakTime 300 and currentBreak 120 in the same unit, breakTime becomes 420 and
            // currentBreak is cleared, so the break is not added twice.
            breakTime += currentBreak;
            currentBreak = 0;
        }

        stopLocation = lastLocation;
        stopTime = lastPointTime;
        // breakLocation is the stop position; endTrack clears it again.
        breakLocation = stopLocation;
        recording = false;

        updateTimer();
        playSound(6, false);
        showInfo(" Timer Stop ");
        updateDisplay();
    }


    // the replay task of loadGpsTrack; ProgressTextUpdater and TrackUpdateRunnable read these
    abstract class ImportTask extends BackgroundTask {
        /**
         * Holds the enclosing instance so the helper runnables handed this task can reach the
         * track's fields.
         */
        final sTracksTrack track = sTracksTrack.this;
        final ProgressBar progressBar;
        final TextView label;
        final AlertDialogFragment dialog;
        /**
         * Holds the latest progress in kilobytes, written by the replay loop.
         */
        int progressValue;

        /**
         * Keeps the dialog widgets built in loadGpsTrack so the runnables posted during the replay
         * can update them.
         */
        ImportTask(ProgressBar progressBar, TextView label, AlertDialogFragment dialog) {
            this.progressBar = progressBar;
            this.label = label;
            this.dialog = dialog;
        }
    }

    // redraw of the status panel (TaskRunnable 12)
    class RedrawTask {
        /**
         * Holds the enclosing track instance.
         */
        final sTracksTrack outer = sTracksTrack.this;
    }
}
