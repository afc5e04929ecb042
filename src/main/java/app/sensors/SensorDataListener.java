/*
 * Handles heart-rate callbacks. Beats are forwarded directly, operating time becomes a throttled
 * battery report, and R-R intervals feed a sliding window from which variability figures are
 * computed. All window state (rrIntervals, rrCount, rrSum, min, max, mean, artefactCount) lives on
 * SensorHub, so every instance on one hub shares and changes it. Intervals pass through stages:
 * the first five are stored unchecked, later ones are screened against the mean of the last five,
 * and accepted ones trim the window and trigger a full recomputation.
 */
package app.sensors;

import java.math.BigDecimal;
import java.util.EnumSet;

import app.ant.environment.DecimalPayloadListener;
import app.ant.environment.LongDataListener;
import app.ant.receivers.HeartRateEventListener;
import app.ant.defines.EventFlag;

class SensorDataListener implements LongDataListener, DecimalPayloadListener, HeartRateEventListener {
    final ConnectionHandler parent;
    final int channel;

    public SensorDataListener(ConnectionHandler parent, int channel, int kind) {
        switch (kind) {
            case 1:
                this.parent = parent;
                this.channel = channel;
                return;
            case 2:
                this.parent = parent;
                this.channel = channel;
                return;
            default:
                this.parent = parent;
                this.channel = channel;
                return;
        }
    }

    @Override
    public void onHeartRateData(final long tm, final EnumSet<EventFlag> fl, final int heartRate, final long beatCount, final BigDecimal sv, final com.dsi.ant.plugins.antplus.pcc.k_2 dataState) {
        this.parent.host.reportHeartRate(this.channel, tm, heartRate, beatCount);
    }

    @Override
    public void onOperatingTime(long tm, EnumSet<EventFlag> fl, long dt) {
        // Reports are throttled: a new battery time is reported only once it passes the last
        // reported time by batteryReportInterval.
        if (dt < this.parent.host.hrLastOperatingTime + this.parent.host.batteryReportInterval)
            return;

        // hrLastOperatingTime is kept on the hub and is moved only when a report is sent.
        this.parent.host.hrLastOperatingTime = dt;

        long second = dt % 60;
        long minute = dt % 3600 / 60;
        long hour = dt / 3600;

        // Only hours and minutes appear in the text, so 7260 gives "2:01".
        final String s = String.format("%d:%02d", hour, minute);

        this.parent.host.reportState("hrate", this.channel, "battery", s);

    }

    @Override
    public void onIntervalData(final long tm, final EnumSet<EventFlag> fl, final BigDecimal sv, final com.dsi.ant.plugins.antplus.pcc.l_2 flag) {
        final float value = sv.floatValue();

        // Samples flagged HEART_RATE_ZERO_DETECTED, and values outside (0, 2000], are dropped with
        // no report and no state change.
        if (flag == com.dsi.ant.plugins.antplus.pcc.l_2.HEART_RATE_ZERO_DETECTED) {
            return;
        }
        // check zero
        if (value <= 0.0f || value > 2000.00f) {
            return;
        }


        // While fewer than five samples are held, each is accepted without the jump test. It
        // updates sum, mean and min/max, and is reported with zero SDNN, RMSSD and pNN50. This
        // warm-up fills the five slots the jump test below reads.
        if (this.parent.host.rrCount < 5) {
            this.parent.host.lastInterval = Math.round(value);
            this.parent.host.rrIntervals[this.parent.host.rrCount++] = value;
            this.parent.host.rrSum += value;
            this.parent.host.rrMean = this.parent.host.rrSum / (float) this.parent.host.rrCount;
            // assign min-max
            if (this.parent.host.lastInterval > this.parent.host.rrMax) {
                this.parent.host.rrMax = this.parent.host.lastInterval;
            }
            // rrMin of 0 means unset, so the first accepted sample always becomes the minimum.
            if (this.parent.host.lastInterval < this.parent.host.rrMin || this.parent.host.rrMin == 0) {
                this.parent.host.rrMin = this.parent.host.lastInterval;
            }
            this.parent.host.reportHeartRateVariability(this.channel, tm, this.parent.host.rrSum, this.parent.host.artefactCount, this.parent.host.lastInterval, this.parent.host.rrMin, this.parent.host.rrMax, this.parent.host.rrMean, 0.0f, 0.0f, 0.0f);
            return;
        }

        float avg = 0.0f;
        // calc jump on 5
        for (int i = 1; i <= 5; ++i) {
            // This reads the five latest samples, so rrCount must be at least 5 here.
            avg += this.parent.host.rrIntervals[this.parent.host.rrCount - i];
        }
        // Example, if artefactJumpRatio were 0.2: the last five values 800, 810, 790, 800 and 800
        // average 800. A sample of 1000 differs by 200, which is above 160, so it counts as an
        // artefact.
        avg /= 5;
        // A sample differing from the five-sample average by more than artefactJumpRatio times
        // that average counts as a jump, is not stored, and is reported with lastInterval -1.
        if (this.parent.host.rrCount > 0 && (Math.abs(value - avg) > avg * this.parent.host.artefactJumpRatio)) {
            // jump detected...
            ++this.parent.host.artefactCount;
            this.parent.host.reportHeartRateVariability(this.channel, tm, this.parent.host.rrSum, this.parent.host.artefactCount, -1, 0, 0, 0.0f, 0.0f, 0.0f, 0.0f);
            return;
        }

        // An accepted sample updates lastInterval, the running sum, mean and min/max before the
        // window is trimmed.
        this.parent.host.lastInterval = Math.round(value);
        this.parent.host.rrIntervals[this.parent.host.rrCount++] = value;
        this.parent.host.rrSum += value;
        this.parent.host.rrMean = this.parent.host.rrSum / (float) this.parent.host.rrCount;
        // assign min-max
        if (this.parent.host.lastInterval > this.parent.host.rrMax) {
            this.parent.host.rrMax = this.parent.host.lastInterval;
        }
        if (this.parent.host.lastInterval < this.parent.host.rrMin || this.parent.host.rrMin == 0) {
            this.parent.host.rrMin = this.parent.host.lastInterval;
        }
        // The oldest sample is dropped while the sum exceeds windowMs or the array is full, so a
        // later store never overruns rrIntervals.
        while (this.parent.host.rrSum > this.parent.host.windowMs || this.parent.host.rrCount == this.parent.host.rrIntervals.length) {
            // drop first element
            this.parent.host.rrSum -= this.parent.host.rrIntervals[0];
            // recalc min/max
            float interval = Math.round(this.parent.host.rrIntervals[0]);
            // Min and max are rebuilt from the samples that remain, while each one shifts left by
            // one slot; rrMin 0 again means unset. Example with windowMs 3000 and samples 1000,
            // 1000, 1000, 900: the sum of 3900 exceeds the limit, so the first 1000 goes, leaving
            // 2900 over three samples.
            this.parent.host.rrMax = 0;
            this.parent.host.rrMin = 0;
            for (int i = 1; i < this.parent.host.rrCount; ++i) {
                interval = Math.round(this.parent.host.rrIntervals[i]);
                if (interval > this.parent.host.rrMax) {
                    this.parent.host.rrMax = (int)interval;
                }
                if (interval < this.parent.host.rrMin || this.parent.host.rrMin == 0) {
                    this.parent.host.rrMin = (int)interval;
                }
                this.parent.host.rrIntervals[i - 1] = this.parent.host.rrIntervals[i];
            }
            --this.parent.host.rrCount;
        }
        // The mean is recomputed here because trimming changed both rrSum and rrCount.
        this.parent.host.rrMean = this.parent.host.rrSum / (float) this.parent.host.rrCount;

        double stdev = 0.0;
        double squaredDiffSum = 0.0;
        int nn50 = 0;
        // One pass sums squared deviations from the mean for SDNN. From the second sample on, it
        // also sums squared successive differences for RMSSD and counts differences of at least 50
        // for pNN50.
        for (int i = 0; i < this.parent.host.rrCount; ++i) {
            final double delta = this.parent.host.rrIntervals[i] - this.parent.host.rrMean;
            stdev += delta * delta;
            if (i > 0) {
                final double delta2 = this.parent.host.rrIntervals[i] - this.parent.host.rrIntervals[i - 1];
                if (Math.abs(delta2) >= 50.0) {
                    ++nn50;
                }
                squaredDiffSum += delta2 * delta2;
            }
        }
        // SDNN divides by rrCount-1, RMSSD by rrCount, and pNN50 is nn50 as a percentage of the
        // rrCount-1 pairs. For 800, 860, 820: the mean is 826.67 and the squared deviations sum to
        // 1866.7, so SDNN is about 30.6. The differences 60 and -40 give RMSSD sqrt(5200/3), about
        // 41.6, and pNN50 50.
        stdev = stdev / (this.parent.host.rrCount - 1);
        this.parent.host.sdnn = (float)Math.sqrt(stdev);

        squaredDiffSum /= this.parent.host.rrCount;
        this.parent.host.rmssd = (float)Math.sqrt(squaredDiffSum);
        this.parent.host.pnn50 = 100.0f * nn50 / (this.parent.host.rrCount - 1);
        // The report carries the trimmed window's sum, the running artefact total, the accepted
        // interval, and the recomputed statistics.
        this.parent.host.reportHeartRateVariability(this.channel, tm, this.parent.host.rrSum, this.parent.host.artefactCount, this.parent.host.lastInterval, this.parent.host.rrMin, this.parent.host.rrMax, this.parent.host.rrMean, this.parent.host.sdnn, this.parent.host.rmssd, this.parent.host.pnn50);

    }
}
