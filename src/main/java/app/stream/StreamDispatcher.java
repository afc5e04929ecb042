/*
 * Routes decoded stream records to handler lists chosen by each record's code. parseStream loops
 * on the BirthDateSaveListener reader and hands it this object, which implements both
 * TimerCancelListener and InteractionTimeoutTimer, so the reader can call back into dispatch and
 * onEvent. dispatch first gives the raw StreamRecord to every generic listener. It then switches
 * on the code, wraps the record in one event object of the type that code selects, and passes that
 * object to each handler of the matching list in registration order. Six codes also forward the
 * event to an EventSink, and code 20 to a StreamState, after their handlers run.
 */
package app.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing both callback interfaces lets this object be passed to the reader as its own
 * callback target; the two overrides below do no work of their own and only fan each call out to
 * stored listener lists.
 */
public class StreamDispatcher implements TimerCancelListener, InteractionTimeoutTimer {
    /**
     * Created by the constructor and fed by dispatch for codes 18, 19, 21, 34, 101 and 142, each
     * time after that code's typed handlers have returned; a record with code 12, for example,
     * never arrives here.
     */
    private final EventSink sink;
    /**
     * Code-51 records reach these runnables wrapped as DeferredZoomRunnable objects.
     */
    private final List<ZoomUpdateRunnable> zoomUpdateRunnables;
    private final List<LapCountHandler> lapCountHandlers;
    private final List<ScrollHandler> scrollHandlers;
    /**
     * Code-7 records arrive in this list wrapped as HrvEventHolder objects.
     */
    private final List<RouteHandler> routeHandlers;
    private final List<LapHandler> lapHandlers;
    /**
     * Holds MarginSeekListener instances; code-2 records reach them as MarginSeekEvent objects.
     */
    private final List<MarginSeekListener> borderSeekListeners;
    private final List<BatteryHandler> batteryHandlers;
    private final List<ClockHandler> clockHandlers;
    private final List<TimeHandler> timeHandlers;
    private final List<HrvHandler> hrvHandlers;
    private final List<ZoneChangeHandler> zoneChangeHandlers;
    private final List<TemperatureHandler> temperatureHandlers;
    private final List<TagHandler> tagHandlers;
    private final List<DescentHandler> descentHandlers;
    private final List<RadiusSeekListener> radiusSeekListeners;
    private final List<PasswordResetTask> passwordResetTasks;
    private final List<BatchHandler> batchHandlers;
    private final List<ProfileHandler> profileHandlers;
    private final List<MarkHandler> markHandlers;
    private final List<DialogCancelListener2> toastRunnables;
    private final List<FrameHandler> frameHandlers;
    private final List<PowerHandler> powerHandlers;
    private final List<TrainingHandler> trainingHandlers;
    /**
     * Code-6 records are wrapped as WaypointUploadTask objects and handed to each CrashReportTask
     * in this list.
     */
    private final List<CrashReportTask> crashReportTasks;
    private final List<WheelHandler> wheelHandlers;
    private final List<ZeroEventHandler> zeroEventHandlers;
    private final List<DistanceHandler> distanceHandlers;
    private final List<PauseHandler> pauseHandlers;
    private final List<SegmentHandler> segmentHandlers;
    private final List<RecoveryHandler> recoveryHandlers;
    private final List<DialogItemClickListener> dialogItemClickListeners;
    private final List<MarkerHandler> markerHandlers;
    private final List<CadenceZoneHandler> cadenceZoneHandlers;
    /**
     * Code-268 records reach these listeners as StatusRunnable objects.
     */
    private final List<AddressSearchListener> addressSearchListeners;
    private final List<MapTypeHandler> mapTypeHandlers;
    private final List<SpeedHandler> speedHandlers;
    private final List<ConfirmDialogClickListener> confirmDialogClickListeners;
    private final List<LayoutToggleHandler> layoutToggleHandlers;
    private final List<GradeHandler> gradeHandlers;
    private final List<SpeedZoneHandler> speedZoneHandlers;
    private final List<ClimbHandler> climbHandlers;
    private final List<PowerZoneHandler> powerZoneHandlers;
    /**
     * Holds TrackFileStats instances, filled by registerTrackStatsHandler; each code-34 record
     * reaches them through update as a TrackStatsEvent before that same event goes to the sink.
     */
    private final List<TrackFileStats> trackStatsHandlers;
    private final List<SplitHandler> splitHandlers;
    private final List<ElevationHandler> elevationHandlers;
    private final List<ZoneHandler> zoneHandlers;
    private final List<CourseSelectHandler> courseSelectHandlers;
    private final List<LightHandler> lightHandlers;
    private final List<TrackHandler> trackHandlers;
    private final List<BeaconHandler> beaconHandlers;
    private final List<TapHandler> tapHandlers;
    private final List<SensorHandler> sensorHandlers;
    /**
     * Code-262 records reach these listeners as FontSelectListener objects.
     */
    private final List<DialogCancelListener> dialogCancelListeners;
    private final List<BearingHandler> bearingHandlers;
    private final List<CalorieHandler> calorieHandlers;
    private final List<TimingHandler> timingHandlers;
    /**
     * Receives every StreamRecord, whatever its code, before any typed handler; a code with no
     * case, such as 11, still reaches these listeners even though the switch then ignores it.
     */
    private final List<TimerCancelListener> topLevelListeners;
    private final List<WorkoutHandler> workoutHandlers;
    private final List<GradeZoneHandler> gradeZoneHandlers;
    private final List<ChoiceSelectListener> choiceSelectListeners;
    private final List<ChannelHandler> channelHandlers;
    /**
     * Code-201 records reach these listeners as SoundSettingsPage objects.
     */
    private final List<EmptyCancelListener> emptyCancelListeners;
    private final List<HeartRateZoneHandler> heartRateZoneHandlers;
    private final List<ResumeHandler> resumeHandlers;
    private final List<TrailHandler> trailHandlers;
    private final List<LapSplitHandler> lapSplitHandlers;
    private final List<CourseHandler> courseHandlers;
    private final List<AscentHandler> ascentHandlers;
    private final List<LapTimeHandler> lapTimeHandlers;
    private final List<LongClickHandler> longClickHandlers;
    private final List<MapTouchListener> mapTouchListeners;
    /**
     * Holds LapAlertHandler instances; code-38 records reach them as LapAlertEvent objects.
     */
    private final List<LapAlertHandler> geocodeClickListeners;
    private final List<GeoHandler> geoHandlers;
    private final List<PaceHandler> paceHandlers;
    private final List<SensorStatusHandler> sensorStatusHandlers;
    private final List<SensorDataHandler> sensorDataHandlers;
    /**
     * Holds LoginAttempt instances; code-178 records reach them as HeartRateEvent objects.
     */
    private final List<LoginAttempt> loginAttempts;
    private final List<ScreenHandler> screenHandlers;
    private final List<NoteHandler> noteHandlers;
    private final List<ExportTask> exportTasks;
    private final List<PanHandler> panHandlers;
    private final List<TargetHandler> targetHandlers;
    /**
     * Targets of onEvent; they receive StreamItem values, a channel separate from the StreamRecord
     * path through dispatch.
     */
    private final List<InteractionTimeoutTimer> eventListeners;
    private final List<AltitudeHandler> altitudeHandlers;
    private final List<SensorsHelpClickListener> sensorsHelpClickListeners;
    private final List<WeatherHandler> weatherHandlers;
    private final List<FileToggleTask> fileToggleTasks;
    private final List<ModeHandler> modeHandlers;
    private final List<LocationHandler> locationHandlers;
    private final List<ZoomHandler> zoomHandlers;
    /**
     * Created by the constructor; dispatch updates it from code-20 records only, after
     * layoutToggleHandlers have seen the same event, so those handlers observe the state as it was
     * before that record.
     */
    private final StreamState state;
    /**
     * Supplied by the caller and kept for the dispatcher's lifetime; parseStream drives it through
     * hasMore, readInto and reset, so repeated parseStream calls reuse the same reader.
     */
    private final BirthDateSaveListener reader;

    /**
     * Starts with a fresh EventSink and StreamState and an empty ArrayList for every handler
     * group, so nothing reaches a handler until one is registered; the reader is the only value
     * taken from outside. The order of the assignments below has no effect, because no list or
     * helper depends on another.
     */
    public StreamDispatcher(BirthDateSaveListener streamReader) {
        this.reader = streamReader;
        this.sink = new EventSink();
        this.state = new StreamState();
        // These two lists back the two interface callbacks: the first gets raw records from
        // dispatch, the second gets StreamItem values from onEvent.
        this.topLevelListeners = new ArrayList<TimerCancelListener>();
        this.eventListeners = new ArrayList<InteractionTimeoutTimer>();
        this.zeroEventHandlers = new ArrayList<ZeroEventHandler>();
        this.elevationHandlers = new ArrayList<ElevationHandler>();
        this.lapTimeHandlers = new ArrayList<LapTimeHandler>();
        this.trailHandlers = new ArrayList<TrailHandler>();
        this.gradeHandlers = new ArrayList<GradeHandler>();
        this.modeHandlers = new ArrayList<ModeHandler>();
        this.frameHandlers = new ArrayList<FrameHandler>();
        this.geocodeClickListeners = new ArrayList<LapAlertHandler>();
        this.geoHandlers = new ArrayList<GeoHandler>();
        this.borderSeekListeners = new ArrayList<MarginSeekListener>();
        this.panHandlers = new ArrayList<PanHandler>();
        this.scrollHandlers = new ArrayList<ScrollHandler>();
        this.tapHandlers = new ArrayList<TapHandler>();
        this.crashReportTasks = new ArrayList<CrashReportTask>();
        this.segmentHandlers = new ArrayList<SegmentHandler>();
        this.profileHandlers = new ArrayList<ProfileHandler>();
        this.targetHandlers = new ArrayList<TargetHandler>();
        this.routeHandlers = new ArrayList<RouteHandler>();
        this.lapHandlers = new ArrayList<LapHandler>();
        this.weatherHandlers = new ArrayList<WeatherHandler>();
        this.splitHandlers = new ArrayList<SplitHandler>();
        this.powerHandlers = new ArrayList<PowerHandler>();
        this.fileToggleTasks = new ArrayList<FileToggleTask>();
        this.trackHandlers = new ArrayList<TrackHandler>();
        this.mapTouchListeners = new ArrayList<MapTouchListener>();
        this.dialogCancelListeners = new ArrayList<DialogCancelListener>();
        this.mapTypeHandlers = new ArrayList<MapTypeHandler>();
        this.dialogItemClickListeners = new ArrayList<DialogItemClickListener>();
        this.trackStatsHandlers = new ArrayList<TrackFileStats>();
        this.trainingHandlers = new ArrayList<TrainingHandler>();
        this.distanceHandlers = new ArrayList<DistanceHandler>();
        this.sensorHandlers = new ArrayList<SensorHandler>();
        this.layoutToggleHandlers = new ArrayList<LayoutToggleHandler>();
        this.toastRunnables = new ArrayList<DialogCancelListener2>();
        this.radiusSeekListeners = new ArrayList<RadiusSeekListener>();
        this.zoneHandlers = new ArrayList<ZoneHandler>();
        this.lapCountHandlers = new ArrayList<LapCountHandler>();
        this.sensorStatusHandlers = new ArrayList<SensorStatusHandler>();
        this.sensorDataHandlers = new ArrayList<SensorDataHandler>();
        this.choiceSelectListeners = new ArrayList<ChoiceSelectListener>();
        this.channelHandlers = new ArrayList<ChannelHandler>();
        this.longClickHandlers = new ArrayList<LongClickHandler>();
        this.passwordResetTasks = new ArrayList<PasswordResetTask>();
        this.locationHandlers = new ArrayList<LocationHandler>();
        this.timeHandlers = new ArrayList<TimeHandler>();
        this.ascentHandlers = new ArrayList<AscentHandler>();
        this.screenHandlers = new ArrayList<ScreenHandler>();
        this.descentHandlers = new ArrayList<DescentHandler>();
        this.courseHandlers = new ArrayList<CourseHandler>();
        this.speedHandlers = new ArrayList<SpeedHandler>();
        this.loginAttempts = new ArrayList<LoginAttempt>();
        this.cadenceZoneHandlers = new ArrayList<CadenceZoneHandler>();
        this.heartRateZoneHandlers = new ArrayList<HeartRateZoneHandler>();
        this.speedZoneHandlers = new ArrayList<SpeedZoneHandler>();
        this.gradeZoneHandlers = new ArrayList<GradeZoneHandler>();
        this.pauseHandlers = new ArrayList<PauseHandler>();
        this.beaconHandlers = new ArrayList<BeaconHandler>();
        this.clockHandlers = new ArrayList<ClockHandler>();
        this.paceHandlers = new ArrayList<PaceHandler>();
        this.recoveryHandlers = new ArrayList<RecoveryHandler>();
        this.zoomHandlers = new ArrayList<ZoomHandler>();
        this.lightHandlers = new ArrayList<LightHandler>();
        this.powerZoneHandlers = new ArrayList<PowerZoneHandler>();
        this.batchHandlers = new ArrayList<BatchHandler>();
        this.bearingHandlers = new ArrayList<BearingHandler>();
        this.batteryHandlers = new ArrayList<BatteryHandler>();
        this.calorieHandlers = new ArrayList<CalorieHandler>();
        this.markerHandlers = new ArrayList<MarkerHandler>();
        this.wheelHandlers = new ArrayList<WheelHandler>();
        this.zoneChangeHandlers = new ArrayList<ZoneChangeHandler>();
        this.hrvHandlers = new ArrayList<HrvHandler>();
        this.zoomUpdateRunnables = new ArrayList<ZoomUpdateRunnable>();
        this.timingHandlers = new ArrayList<TimingHandler>();
        this.climbHandlers = new ArrayList<ClimbHandler>();
        this.temperatureHandlers = new ArrayList<TemperatureHandler>();
        this.resumeHandlers = new ArrayList<ResumeHandler>();
        this.lapSplitHandlers = new ArrayList<LapSplitHandler>();
        this.markHandlers = new ArrayList<MarkHandler>();
        this.noteHandlers = new ArrayList<NoteHandler>();
        this.tagHandlers = new ArrayList<TagHandler>();
        this.sensorsHelpClickListeners = new ArrayList<SensorsHelpClickListener>();
        this.emptyCancelListeners = new ArrayList<EmptyCancelListener>();
        this.courseSelectHandlers = new ArrayList<CourseSelectHandler>();
        this.workoutHandlers = new ArrayList<WorkoutHandler>();
        this.confirmDialogClickListeners = new ArrayList<ConfirmDialogClickListener>();
        this.addressSearchListeners = new ArrayList<AddressSearchListener>();
        this.exportTasks = new ArrayList<ExportTask>();
        this.altitudeHandlers = new ArrayList<AltitudeHandler>();
    }

    /**
     * Forwards the item to each registered InteractionTimeoutTimer in the order they were added;
     * with an empty list the call does nothing. Nothing here inspects the item or touches the
     * typed handler lists, the sink or the state.
     */
    @Override
    public void onEvent(final StreamItem streamItem) {
        // A listener that throws ends the loop, so listeners added after it miss this item, and
        // the exception propagates to whoever called onEvent.
        for (final InteractionTimeoutTimer handler : this.eventListeners) {
            handler.onEvent(streamItem);
        }
    }

    // Every record goes to the generic listeners first, then to the listeners registered for its code.
    @Override
    public void dispatch(final StreamRecord record) {
        // These listeners see the undecoded record and run before the code is examined, so one
        // that throws here keeps every typed handler, the sink and the state from seeing this
        // record.
        for (final TimerCancelListener handler : this.topLevelListeners) {
            handler.dispatch(record);
        }
        // The case labels are out of numeric order, which a Java switch allows because it matches
        // by value. Each case ends in break; without it a record would fall into the next case and
        // also be wrapped as that case's event type for that case's handlers. Codes with no case,
        // such as 11, 13 or 14, go to default and reach no typed handler.
        switch (record.code) {
            // Every case keeps one pattern: build one event from the record, then pass that single
            // instance to each handler in the list in registration order. The event is built even
            // when the list is empty, so each record pays for its wrapper whether or not anyone
            // listens.
            case 0: {
                // Built once per record and shared by all code-0 handlers, so any state the event
                // carries is seen by later handlers after earlier ones have used it.
                final ZeroEvent event = new ZeroEvent(record);
                for (final ZeroEventHandler handler : this.zeroEventHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 1: {
                // Code 1 goes to the mode handlers; like most cases it stops at its handler list
                // and never reaches the sink or the state.
                final ModeEvent event = new ModeEvent(record);
                for (final ModeHandler handler : this.modeHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 2: {
                final MarginSeekEvent event = new MarginSeekEvent(record);
                for (final MarginSeekListener handler : this.borderSeekListeners) {
                    handler.handle(event);
                }
                break;
            }
            // Pan handlers are called through onPan rather than handle; the method name differs by
            // handler type, so a case copied from a neighbour must keep the call its interface
            // defines.
            case 3: {
                final PanEvent event = new PanEvent(record);
                for (final PanHandler handler : this.panHandlers) {
                    handler.onPan(event);
                }
                break;
            }
            case 4: {
                final ScrollEvent event = new ScrollEvent(record);
                for (final ScrollHandler handler : this.scrollHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 5: {
                // Code 5 builds a TapEvent; codes 3, 4 and 5 reach three separate lists, so a
                // handler registered for one never sees the others.
                final TapEvent event = new TapEvent(record);
                for (final TapHandler handler : this.tapHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 6: {
                final WaypointUploadTask event = new WaypointUploadTask(record);
                for (final CrashReportTask handler : this.crashReportTasks) {
                    handler.handle(event);
                }
                break;
            }
            case 7: {
                // Code 7 builds a HrvEventHolder, while code 30 further down builds a separate
                // HrvEvent for hrvHandlers; the two codes reach different lists.
                final HrvEventHolder event = new HrvEventHolder(record);
                for (final RouteHandler handler : this.routeHandlers) {
                    handler.handle(event);
                }
                break;
            }
            // Case 15 sits between 7 and 10 in the source; where a label appears has no effect on
            // which case a code selects.
            case 15: {
                final ClickEvent event = new ClickEvent(record);
                for (final DialogItemClickListener handler : this.dialogItemClickListeners) {
                    handler.handle(event);
                }
                break;
            }
            case 10: {
                final TrackEvent event = new TrackEvent(record);
                for (final TrackHandler handler : this.trackHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 20: {
                // Code 20 is the one case that reaches StreamState; its handlers are called
                // through consume.
                final LayoutToggleClickListener event = new LayoutToggleClickListener(record);
                for (final LayoutToggleHandler handler : this.layoutToggleHandlers) {
                    handler.consume(event);
                }
                // Runs only after every layout toggle handler has returned; if one throws,
                // StreamState never receives this event even though earlier handlers already saw
                // it.
                this.state.consume(event);
                break;
            }
            case 18: {
                // Training handlers are called through apply.
                final TrainingEvent event = new TrainingEvent(record);
                for (final TrainingHandler handler : this.trainingHandlers) {
                    handler.apply(event);
                }
                // The sink gets the event after all training handlers: a code-18 record with two
                // handlers registered produces two apply calls and then one sink call, all with
                // the same TrainingEvent.
                this.sink.accept(event);
                break;
            }
            case 34: {
                final TrackStatsEvent event = new TrackStatsEvent(record);
                for (final TrackFileStats handler : this.trackStatsHandlers) {
                    handler.update(event);
                }
                // As with code 18, the sink gets the event only after every TrackFileStats update
                // has returned; a throwing update keeps it from the sink.
                this.sink.accept(event);
                break;
            }
            case 12: {
                final LapEvent event = new LapEvent(record);
                for (final LapHandler handler : this.lapHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 19: {
                final DistanceEvent event = new DistanceEvent(record);
                for (final DistanceHandler handler : this.distanceHandlers) {
                    handler.handle(event);
                }
                // Code 19 is one of the six codes also forwarded to the sink, after every
                // DistanceHandler has run.
                this.sink.accept(event);
                break;
            }
            // Codes 128, 129 and 161 are handled as three distinct cases, reaching the sensor
            // status, sensor data and channel lists respectively.
            case 129: {
                final SensorDataEvent event = new SensorDataEvent(record);
                for (final SensorDataHandler handler : this.sensorDataHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 161: {
                final ChannelEvent event = new ChannelEvent(record);
                for (final ChannelHandler handler : this.channelHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 128: {
                final SensorStatusEvent event = new SensorStatusEvent(record);
                for (final SensorStatusHandler handler : this.sensorStatusHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 78: {
                final LapCountEvent event = new LapCountEvent(record);
                for (final LapCountHandler handler : this.lapCountHandlers) {
                    handler.handle(event);
                }
                break;
            }
            // Case values above 255, such as 259, 262, 268, 285 and 317, compile only because
            // record.code is wider than a byte.
            case 259: {
                final MapTypeEvent event = new MapTypeEvent(record);
                for (final MapTypeHandler handler : this.mapTypeHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 49: {
                final ElevationEvent event = new ElevationEvent(record);
                for (final ElevationHandler handler : this.elevationHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 177: {
                final SpeedEvent event = new SpeedEvent(record);
                for (final SpeedHandler handler : this.speedHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 262: {
                final FontSelectListener event = new FontSelectListener(record);
                for (final DialogCancelListener handler : this.dialogCancelListeners) {
                    handler.handle(event);
                }
                break;
            }
            case 164: {
                // Code 164 builds a LabelLongClickListener object as its event and hands it to the
                // LongClickHandler instances.
                final LabelLongClickListener event = new LabelLongClickListener(record);
                for (final LongClickHandler handler : this.longClickHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 268: {
                final StatusRunnable event = new StatusRunnable(record);
                for (final AddressSearchListener handler : this.addressSearchListeners) {
                    handler.handle(event);
                }
                break;
            }
            case 8: {
                final WeatherFetchTask event = new WeatherFetchTask(record);
                for (final WeatherHandler handler : this.weatherHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 178: {
                final HeartRateEvent event = new HeartRateEvent(record);
                // HeartRateEvent objects built from code 178 go to the LoginAttempt list.
                for (final LoginAttempt handler : this.loginAttempts) {
                    handler.handle(event);
                }
                break;
            }
            case 30: {
                final HrvEvent event = new HrvEvent(record);
                for (final HrvHandler handler : this.hrvHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 285: {
                // Code 285 builds a BeaconEvent for the beacon handlers.
                final BeaconEvent event = new BeaconEvent(record);
                for (final BeaconHandler handler : this.beaconHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 9: {
                final FileToggleEvent event = new FileToggleEvent(record);
                for (final FileToggleTask handler : this.fileToggleTasks) {
                    handler.handle(event);
                }
                break;
            }
            case 23: {
                final RadiusEvent event = new RadiusEvent(record);
                for (final RadiusSeekListener handler : this.radiusSeekListeners) {
                    // Radius listeners are called through apply, not handle.
                    handler.apply(event);
                }
                break;
            }
            case 158: {
                final BatteryEvent event = new BatteryEvent(record);
                for (final BatteryHandler handler : this.batteryHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 258: {
                // Code 258 builds a MapTouchEvent; codes 258, 259, 262, 264 and 268 each reach
                // their own list.
                final MapTouchEvent event = new MapTouchEvent(record);
                for (final MapTouchListener handler : this.mapTouchListeners) {
                    handler.handle(event);
                }
                break;
            }
            case 31: {
                final ClockEvent event = new ClockEvent(record);
                for (final ClockHandler handler : this.clockHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 142: {
                final PowerZoneEvent event = new PowerZoneEvent(record);
                for (final PowerZoneHandler handler : this.powerZoneHandlers) {
                    handler.handle(event);
                }
                // Code 142 is the only zone code forwarded to the sink; codes 184 to 187, which
                // build cadence, heart-rate, speed and grade zone events, stop at their handlers.
                this.sink.accept(event);
                break;
            }
            case 209: {
                final TimeEvent event = new TimeEvent(record);
                for (final TimeHandler handler : this.timeHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 72: {
                final ZoneEvent event = new ZoneEvent(record);
                for (final ZoneHandler handler : this.zoneHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 208: {
                final LocationEvent event = new LocationEvent(record);
                for (final LocationHandler handler : this.locationHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 32: {
                final PaceEvent event = new PaceEvent(record);
                for (final PaceHandler handler : this.paceHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 151: {
                final BatchEvent event = new BatchEvent(record);
                for (final BatchHandler handler : this.batchHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 33: {
                final ZoneChangeEvent event = new ZoneChangeEvent(record);
                for (final ZoneChangeHandler handler : this.zoneChangeHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 149: {
                // Code 149 builds a ZoomHolder for zoomHandlers, separate from the
                // DeferredZoomRunnable that code 51 builds for zoomUpdateRunnables.
                final ZoomHolder event = new ZoomHolder(record);
                for (final ZoomHandler handler : this.zoomHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 207: {
                final ConfirmEvent event = new ConfirmEvent(record);
                for (final ConfirmDialogClickListener handler : this.confirmDialogClickListeners) {
                    handler.handle(event);
                }
                break;
            }
            case 106: {
                final GradeEvent event = new GradeEvent(record);
                for (final GradeHandler handler : this.gradeHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 27: {
                final CalorieEvent event = new CalorieEvent(record);
                for (final CalorieHandler handler : this.calorieHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 82: {
                final MarkEvent event = new MarkEvent(record);
                for (final MarkHandler handler : this.markHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 162: {
                final LapTimeEvent event = new LapTimeEvent(record);
                for (final LapTimeHandler handler : this.lapTimeHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 169: {
                final DescentEvent event = new DescentEvent(record);
                for (final DescentHandler handler : this.descentHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 210: {
                final ScreenEvent event = new ScreenEvent(record);
                for (final ScreenHandler handler : this.screenHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 188: {
                final TargetEvent event = new TargetEvent(record);
                for (final TargetHandler handler : this.targetHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 80: {
                final NoteEvent event = new NoteEvent(record);
                for (final NoteHandler handler : this.noteHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 38: {
                final LapAlertEvent event = new LapAlertEvent(record);
                // Code 38 reaches the geocodeClickListeners list, whose elements are
                // LapAlertHandler instances.
                for (final LapAlertHandler handler : this.geocodeClickListeners) {
                    handler.handle(event);
                }
                break;
            }
            case 105: {
                final AltitudeEvent event = new AltitudeEvent(record);
                for (final AltitudeHandler handler : this.altitudeHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 127: {
                final SegmentEvent event = new SegmentEvent(record);
                for (final SegmentHandler handler : this.segmentHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 227: {
                // Codes 225 and 227 are separate cases with separate lists, so a handler that
                // needs both must be registered in each.
                final ResumeEvent event = new ResumeEvent(record);
                for (final ResumeHandler handler : this.resumeHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 21: {
                final DialogCancelEvent event = new DialogCancelEvent(record);
                for (final DialogCancelListener2 toast : this.toastRunnables) {
                    toast.getClass();
                }
                // The DialogCancelEvent reaches the sink whether or not any DialogCancelListener2
                // is registered, since this call sits after the loop.
                this.sink.accept(event);
                break;
            }
            case 201: {
                // SoundSettingsPage is the event type built for code 201.
                final SoundSettingsPage event = new SoundSettingsPage(record);
                for (final EmptyCancelListener handler : this.emptyCancelListeners) {
                    handler.handle(event);
                }
                break;
            }
            case 225: {
                final PauseEvent event = new PauseEvent(record);
                for (final PauseHandler handler : this.pauseHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 28: {
                final WheelEvent event = new WheelEvent(record);
                for (final WheelHandler handler : this.wheelHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 81: {
                final TagEvent event = new TagEvent(record);
                for (final TagHandler handler : this.tagHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 202: {
                final CourseSelectEvent event = new CourseSelectEvent(record);
                for (final CourseSelectHandler handler : this.courseSelectHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 317: {
                // Code 317 is the highest code with a case; it reaches ExportTask instances as an
                // ExportEvent.
                final ExportEvent event = new ExportEvent(record);
                for (final ExportTask handler : this.exportTasks) {
                    handler.handle(event);
                }
                break;
            }
            case 185: {
                final HeartRateZoneEvent event = new HeartRateZoneEvent(record);
                for (final HeartRateZoneHandler handler : this.heartRateZoneHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 264: {
                final MarkerEvent event = new MarkerEvent(record);
                for (final MarkerHandler handler : this.markerHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 184: {
                final CadenceZoneEvent event = new CadenceZoneEvent(record);
                for (final CadenceZoneHandler handler : this.cadenceZoneHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 150: {
                final LightEvent event = new LightEvent(record);
                for (final LightHandler handler : this.lightHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 55: {
                final ClimbEvent event = new ClimbEvent(record);
                for (final ClimbHandler handler : this.climbHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 51: {
                // Code 51 builds a DeferredZoomRunnable and passes it to each ZoomUpdateRunnable.
                final DeferredZoomRunnable event = new DeferredZoomRunnable(record);
                for (final ZoomUpdateRunnable handler : this.zoomUpdateRunnables) {
                    handler.handle(event);
                }
                break;
            }
            case 39: {
                final GeoEvent event = new GeoEvent(record);
                for (final GeoHandler handler : this.geoHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 37: {
                final FrameEvent event = new FrameEvent(record);
                for (final FrameHandler handler : this.frameHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 26: {
                final BearingEvent event = new BearingEvent(record);
                for (final BearingHandler handler : this.bearingHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 174: {
                final CourseEvent event = new CourseEvent(record);
                for (final CourseHandler handler : this.courseHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 101: {
                final SensorEvent event = new SensorEvent(record);
                for (final SensorHandler handler : this.sensorHandlers) {
                    handler.handle(event);
                }
                // Code 101 is the last of the sink-fed codes; the sink gets the SensorEvent after
                // every SensorHandler call has returned.
                this.sink.accept(event);
                break;
            }
            case 103: {
                final TimingEvent event = new TimingEvent(record);
                for (final TimingHandler handler : this.timingHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 145: {
                final LapSplitEvent event = new LapSplitEvent(record);
                for (final LapSplitHandler handler : this.lapSplitHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 35: {
                final TrailEventHolder event = new TrailEventHolder(record);
                // The loop variable is named holder, but each element is a TrailHandler receiving
                // the code-35 TrailEventHolder.
                for (final TrailHandler holder : this.trailHandlers) {
                    holder.handle(event);
                }
                break;
            }
            case 53: {
                final SplitEvent event = new SplitEvent(record);
                for (final SplitHandler handler : this.splitHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 131: {
                final PowerEvent event = new PowerEvent(record);
                for (final PowerHandler handler : this.powerHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 132: {
                final TemperatureEvent event = new TemperatureEvent(record);
                for (final TemperatureHandler handler : this.temperatureHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 148: {
                final RecoveryEvent event = new RecoveryEvent(record);
                for (final RecoveryHandler handler : this.recoveryHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 159: {
                final ProfileEvent event = new ProfileEvent(record);
                for (final ProfileHandler handler : this.profileHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 160: {
                final ChoiceEvent event = new ChoiceEvent(record);
                for (final ChoiceSelectListener handler : this.choiceSelectListeners) {
                    handler.handle(event);
                }
                break;
            }
            case 165: {
                final PasswordResetEvent event = new PasswordResetEvent(record);
                for (final PasswordResetTask handler : this.passwordResetTasks) {
                    handler.handle(event);
                }
                break;
            }
            case 167: {
                final AscentEvent event = new AscentEvent(record);
                for (final AscentHandler handler : this.ascentHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 186: {
                final SpeedZoneEvent event = new SpeedZoneEvent(record);
                for (final SpeedZoneHandler handler : this.speedZoneHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 187: {
                final GradeZoneEvent event = new GradeZoneEvent(record);
                for (final GradeZoneHandler handler : this.gradeZoneHandlers) {
                    handler.handle(event);
                }
                break;
            }
            case 200: {
                final SensorsHelpEvent event = new SensorsHelpEvent(record);
                for (final SensorsHelpClickListener handler : this.sensorsHelpClickListeners) {
                    handler.handle(event);
                }
                break;
            }
            case 206: {
                final WorkoutEvent event = new WorkoutEvent(record);
                for (final WorkoutHandler handler : this.workoutHandlers) {
                    handler.handle(event);
                }
                break;
            }
            // Codes with no case are dropped quietly: no exception and no sink call, and the
            // generic listeners at the top are the only ones that saw the record.
            default: {
                break;
            }
        }
    }
    
    public void registerTrackStatsHandler(final TrackFileStats handler) {
        // Appends without checking for duplicates or null; registering the same TrackFileStats
        // twice gives it two update calls per code-34 record. A null entry makes the next code-34
        // dispatch throw NullPointerException once the loop reaches it. Registering from inside a
        // handler while that list is being iterated typically makes the ArrayList iterator throw
        // ConcurrentModificationException.
        this.trackStatsHandlers.add(handler);
    }
    
    public void registerRadiusSeekListener(final RadiusSeekListener handler) {
        // Listeners registered here receive code-23 records through apply, called in the order
        // they were added.
        this.radiusSeekListeners.add(handler);
    }
    
    /**
     * Handlers in this list get every code-0 record, in the order they were added.
     */
    public void registerZeroEventHandler(final ZeroEventHandler handler) {
        // Registration order is call order, so a handler that must run before another code-0
        // handler has to be added first.
        this.zeroEventHandlers.add(handler);
    }
    
    public void registerDistanceHandler(final DistanceHandler handler) {
        // Distance handlers get code-19 records and all run before the sink receives the same
        // DistanceEvent.
        this.distanceHandlers.add(handler);
    }
    
    public void registerLayoutToggleHandler(final LayoutToggleHandler handler) {
        // Handlers registered here run before StreamState consumes the code-20 event, so during
        // their call they observe the state as it was before that record.
        this.layoutToggleHandlers.add(handler);
    }
    
    public void registerTrainingHandler(final TrainingHandler handler) {
        // Training handlers get code-18 records through apply, and all of them run before the sink
        // sees the event.
        this.trainingHandlers.add(handler);
    }
    
    public void registerPanHandler(final PanHandler handler) {
        // Pan handlers get code-3 records through onPan.
        this.panHandlers.add(handler);
    }
    
    /**
     * Reads records until the reader reports no more input. Each record is pushed back into this
     * object through dispatch or onEvent. An IOException ends the loop and is rethrown as an
     * UncheckedIOException, so callers can tell a read failure from a clean end of stream. A
     * RuntimeException thrown by any handler is not caught here: it leaves parseStream and stops
     * reading, and later records are never dispatched. The stream is not closed by this method;
     * closing it stays with the caller.
     */
    public void parseStream(final InputStream inputStream) {
        try {
            // hasMore is asked before every read, so an input with nothing in it from the start
            // makes no readInto call and dispatches nothing.
            while (this.reader.hasMore(inputStream)) {
                // Passes this dispatcher to the reader as the callback target for whatever it
                // decodes from the stream.
                this.reader.readInto(inputStream, this);
                // reset runs after each readInto returns and before the next hasMore check; when
                // readInto throws, reset is skipped for that record.
                this.reader.reset();
            }
        }
        catch (IOException ex) {
            // The IOException from the reader is kept as the cause, so getCause on the thrown
            // UncheckedIOException returns it.
            throw new UncheckedIOException(ex);
        }
    }
}
