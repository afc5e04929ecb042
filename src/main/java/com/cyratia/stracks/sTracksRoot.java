/*
 * Holds the shared state and defaults of the main activity, and leaves screen, tracking and dialog
 * work to a subclass through the abstract methods at the end. Field initializers and the
 * constructor fill in server lists, button mappings, per-page settings, colour rows, satellite
 * buffers, sound tables and sensor markers. This all happens before the activity receives any
 * Android callback. Several settings keep a default array next to a clone for editing, so the
 * defaults stay available for a reset. The speed and altitude getters choose among three parallel
 * sources, trying index 2, then 1, then 0, gated by flagFive and flagFour. Page selection goes
 * through pageVisible, which countSelected and findVisibleIndex walk over the nine slots of
 * pageViews.
 */
package com.cyratia.stracks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cyratia.share.chart.BarChartView;
import com.cyratia.share.chart.LineChartView;
import com.cyratia.widgets.MyScrollView;
import com.cyratia.widgets.MyViewPager;

import data.DataPoint;
import device.DeviceAdapter;
import device.DeviceListener;
import device.DeviceManager;
import dialog.DialogBuilder;
import dialog.DialogData;
import display.DisplayConfig;
import display.DisplayPage;
import display.DisplayPanel;
import storage.DataStore;
import track.GpxWriter2;
import ui.PageAdapter;

import java.io.BufferedWriter;
import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * Abstract, so the language forbids creating it directly. A concrete activity must supply every
 * abstract hook below, plus any map.overlay.MapOverlay.Host method not written in this class.
 */
public abstract class sTracksRoot
    extends FragmentActivity implements map.overlay.MapOverlay.Host
  {
    /**
     * The instance fields serverHost, webServer, mapServer, serverUrl and elevationServer each
     * start from entry 0 of one of these arrays. The arrays are static final, but their elements
     * can still be written, and such a write would change the start value of every instance
     * created afterwards.
     */
    public final static String[] mainServers=new String[]
      {"main.server.example","mirror-a.server.example","mirror-b.server.example"};
    public final static String[] webServers=new String[]
      {"main.server.example","mirror-a.server.example","mirror-b.server.example"};
    public final static String[] mapServers=new String[]
      {"mirror-a.server.example","mirror-b.server.example"};
    /**
     * Unlike the other lists, these entries are full URLs with an http scheme rather than bare
     * host names. serverUrl starts from the first entry.
     */
    public final static String[] originsA=new String[]
      {
        "http://www.server.example",
        "http://mirror-a.server.example",
        "http://mirror-b.server.example"};

    /**
     * Each entry carries an "xs:" prefix ahead of the host name. The order differs from mainServers.
     */
    public final static String[] elevationServers=new String[]
      {
        "xs:elevation.server.example",
        "xs:mirror-b.server.example",
        "xs:mirror-a.server.example"};

    /**
     * Each row holds two equal colour values. Rows are picked per slot through predefinedTable and defaultBgColors
     * in the constructor.
     */
    static final int[] colorRow0=new int[]
      {-16435888,-16435888};
    /**
     * colorRow1, and rows 3 to 6 and row 9, are reached only through predefinedTable.
     * defaultBgColors is built from copies of rows 0, 2, 7 and 8 only.
     */
    static final int[] colorRow1=new int[]
      {-16707029,-16707029};
    static final int[] colorRow2=new int[]
      {-16498624,-16498624};
    static final int[] colorRow3=new int[]
      {-16701657,-16701657};
    static final int[] colorRow4=new int[]
      {-10481616,-10481616};
    static final int[] colorRow5=new int[]
      {-12581088,-12581088};
    static final int[] colorRow6=new int[]
      {-2039584,-2039584};
    static final int[] colorRow7=new int[]
      {-12763834,-12763834};
    static final int[] colorRow8=new int[]
      {-14013904,-14013904};
    static final int[] colorRow9=new int[]
      {-16777216,-16777216};
    /**
     * Static, so one value is shared by every instance in the process and lasts while the process
     * lives, even if the activity is recreated.
     */
    public static boolean proVersion=(false);
    public static boolean extendedFeatures=(false);
    /**
     * Static flags without initializers, so each starts false for the whole process.
     */
    public static boolean developerMode, selfUpdate, suppressInput, extraOptions, debugMode;
    boolean locked, selectMode;
    String timeTitle, distanceTitle, speedTitle, altitudeTitle, heartRateTitle, powerTitle, cadenceTitle, courseTitle;
    String dataFieldTitle, generalTitle;
    String text1;
    String text53;
    TextView textView1;
    File file1;
    int count1;
    String text2;
    String text54;
    TextView textView2;
    File file2;
    int count2;
    String text3;
    String text55;
    Context context;
    TextView textView3;
    File file3;
    int count3;
    String text4;
    String text56;
    Handler handler;
    TextView textView4;
    File file4;
    int count4;
    String text5;
    String text57;
    File file5;
    int count5;
    String text6;
    String text58;
    LineChartView chart1;
    File file6;
    Location location1;
    boolean flag15;
    long time1;
    String text7;
    String text59;
    LocationManager locationManager;
    TextView textView5;
    File file7;
    Location location2;
    boolean flag16;
    long time2;
    String text8;
    String text60;
    BroadcastReceiver batteryReceiver;
    LineChartView chart2;
    File file8;
    Location location3;
    long time3;
    double value34;
    String text196;
    String text9;
    String text61;
    BroadcastReceiver deviceReceiver;
    TextView textView6;
    File file9;
    Location location4;
    long time4;
    double value35;
    String text197;
    String text10;
    String text62;
    LineChartView chart3;
    File file10;
    Location location5;
    long time5;
    String text198;
    String text11;
    String text63;
    TextView textView7;
    File file11;
    Location location6;
    boolean flag20;
    long time6;
    String text199;
    String text12;
    String text64;
    LineChartView chart4;
    File file12;
    Location location7;
    String text191;
    long time7;
    String text200;
    String text13;
    String text65;
    LineChartView chart5;
    BufferedWriter logWriter;
    String text192;
    String text201;
    String text14;
    String text66;
    TextView textView8;
    GpxWriter2 trackWriter;
    int count6;
    double value36;
    String text202;
    String text15;
    String text67;
    MyScrollView chartScroll;
    DataStore dataStore1;
    int count7;
    double value42;
    String text203;
    String text16;
    String text68;
    float value2;
    long time8;
    double value43;
    String text204;
    String text17;
    String text69;
    long time13;
    double value45;
    double value44;
    String text205;
    String text18;
    String text70;
    PageAdapter pageAdapter1;
    long time14;
    double value46;
    String text206;
    String text19;
    String text71;
    TextView textView9;
    int count8;
    double value47;
    String text207;
    String text20;
    String text72;
    LinearLayout layout1;
    TextView textView10;
    double value48;
    String text208;
    String text21;
    String text73;
    Button leftButton;
    ImageView imageView1;
    String text171;
    double value49;
    String text209;
    String text22;
    String text74;
    Button middleButton;
    MyViewPager viewPager;
    String text172;
    String text210;
    String text23;
    String text75;
    Button rightButton;
    LinearLayout layout2;
    String text211;
    String text24;
    String text76;
    SensorManager sensorManager;
    ImageView imageView2;
    DisplayPage displayPage1;
    String text212;
    String text25;
    String text77;
    Sensor barometer;
    ImageView imageView3;
    View view1;
    TextView textView13;
    String text175;
    String text213;
    String text26;
    String text78;
    ProgressBar progressBar1;
    DisplayPanel displayPanel1;
    TextView textView14;
    String text176;
    double value50;
    String text27;
    String text79;
    String text105;
    TextView textView11;
    float value1;
    TextView textView15;
    double value51;
    String text28;
    String text80;
    String text106;
    Sensor orientationSensor;
    String text161;
    Button button7;
    String text29;
    String text81;
    String text107;
    PowerManager.WakeLock wakeLock;
    String text162;
    Button button8;
    String text182;
    String text30;
    String text82;
    String text108;
    LayoutInflater inflater;
    DialogBuilder dialogBuilder1;
    String text183;
    String text31;
    String text83;
    String text109;
    Typeface typeface1;
    String text32;
    String text84;
    String text110;
    long time9;
    String text185;
    String text33;
    String text85;
    String text111;
    long time10;
    String text186;
    String text34;
    String text86;
    String text112;
    Button button4;
    LinearLayout layout3;
    long time11;
    String text187;
    String text35;
    String text87;
    String text113;
    Button button5;
    View view2;
    long time12;
    String text36;
    String text88;
    String text114;
    Button button6;
    View view3;
    String text189;
    SensorEventListener orientationListener;
    String text37;
    String text89;
    String text115;
    ImageButton imageButton1;
    LinearLayout layout4;
    File file14;
    String text190;
    String text38;
    String text90;
    String text116;
    ImageButton imageButton2;
    File file15;
    String text39;
    String text91;
    String text117;
    ImageButton imageButton3;
    ImageView imageView4;
    String text40;
    String text92;
    String text118;
    ImageButton imageButton4;
    ImageView imageView5;
    File file17;
    String text41;
    String text93;
    String text119;
    ImageButton imageButton5;
    ImageView imageView6;
    File file18;
    String text42;
    String text94;
    String text120;
    ImageButton imageButton6;
    TextView textView12;
    File file19;
    String text43;
    String text95;
    String text121;
    ImageButton imageButton7;
    ProgressBar progressBar2;
    File file20;
    String text44;
    String text96;
    ImageButton imageButton8;
    RelativeLayout mapOverlayLayout;
    File file21;
    int count9;
    DeviceManager deviceManager1;
    String text45;
    String text97;
    ImageButton imageButton9;
    LinearLayout layout5;
    File file22;
    float value3;
    DeviceListener deviceListener1;
    String text46;
    String text98;
    ImageButton imageButton10;
    LinearLayout layout6;
    File file23;
    int count10;
    DeviceAdapter deviceAdapter1;
    String text47;
    String text99;
    int count13;
    LinearLayout layout7;
    File file24;
    float value4;
    double value52;
    String text48;
    String text100;
    LinearLayout layout8;
    File file25;
    int count11;
    double value53;
    String text49;
    String text101;
    boolean flag5;
    LinearLayout layout9;
    File file26;
    float value5;
    String text50;
    String text102;
    File file27;
    String text51;
    String text103;
    BarChartView barChart1;
    File file28;
    int count12;
    double value54;
    String text52;
    String text104;
    BarChartView barChart2;
    File file29;
    double value55;
    /**
     * Each endpoint starts at the first entry of its list. mapServers has no main entry, so mapServer
     * starts on a mirror.
     */
    String serverHost=sTracksRoot.mainServers[0];
    String serverUrl=sTracksRoot.originsA[0];
    String elevationServer=sTracksRoot.elevationServers[0];
    String webServer=sTracksRoot.webServers[0];
    String mapServer=sTracksRoot.mapServers[0];
    int minGpsUpdateDelay=(10000);
    boolean flag1=(false);
    int minGpsUpdateDistance=(0);
    boolean flag2=(false);
    String text145="";
    String text146="...";
    long time15=(0L);
    long time16=(10000L);
    /**
     * The 9 by 12 grids below share their dimensions, so fieldClicks and pageFields are indexed by the
     * same pair.
     */
    String[] labels=new String[75];
    int[][] pageFields=new int[9][12];
    CellClickHandler[][] fieldClicks=new CellClickHandler[9][12];
    /**
     * Nine fixed values, kept in ascending order.
     */
    int[] ints1=new int[]{2,3,4,5,9,11,12,13,16};
    String[] buttonNames=new String[17];
    /**
     * These 11 labels are parallel to defaultButtonActions by index, so defaultButtonActions[k] is the value for label k. Adding
     * a label requires adding an entry to defaultButtonActions at the same position.
     */
    String[] keyNames=new String[]{"Left (short)","Middle (short)","Right (short)","Left (long)","Middle (long)","Right (long)","Title (click)","Title (long)","Volume +","Volume -","Page (double)"};
    /**
     * Has no initializer of its own. It is assigned inside the buttonActions initializer just
     * below, and Java runs field initializers in declaration order, so it is set before the
     * constructor body runs.
     */
    int[] defaultButtonActions;
    /**
     * defaultButtonActions keeps the defaults and buttonActions is an independent copy that can be changed without
     * touching them.
     */
    int[] buttonActions=(defaultButtonActions=new int[]{1,2,0,5,10,13,16,9,16,16,12}).clone();
    String text147="";
    String text148="";
    String text149="";
    String text150="English";
    String language="English";
    int count19;
    public int count20;
    int count21;
    public int count22;
    boolean flag3;
    int count23;
    long time17;
    long time18;
    String text152;
    int maxSatellites;
    int count25;
    int count26;
    int count27;
    int barChartMax;
    float[] satSnr;
    float[] satAzimuth;
    float[] satElevation;
    int[] satSvid;
    int[] satConstellation;
    boolean[] satUsedInFix;
    boolean[] satHasAlmanac;
    boolean[] satHasEphemeris;
    float[] gravity;
    float[] geomagnetic;
    int count29;
    long time19;
    long time20;
    int count30;
    boolean flag4;
    View[] pageViews;
    String[] pageNames;
    boolean[] defaultPageVisible;
    boolean[] fieldVisible;
    int[] defaultDataFields;
    int[][] predefinedTable;
    int[][] defaultBgColors;
    int[][] bgColors;
    String defaultRoadGroup;
    String roadGroup;
    String defaultHomeGroup;
    String homeGroup;
    String defaultTrainingGroup;
    String trainingGroup;
    boolean[] pageVisible;
    int[] pageTypes;
    int count31;
    int count32;
    int count33;
    int count34;
    LinearLayout[] pageLayouts;
    int[] ints8;
    boolean flag6;
    boolean flag7;
    Typeface typeface2;
    Typeface typeface3;
    boolean flag8;
    int count37;
    int count38;
    boolean flag9;
    int count39;
    String appName;
    String text160;
    File file13;
    File file16;
    String text163;
    String text164;
    String text165;
    String text166;
    DialogData dialogData1;
    String text167;
    String text169;
    long time21;
    String text170;
    long time22;
    float height;
    float weight;
    int maxHeartRate;
    int count36;
    String text168;
    boolean flag10;
    long time23;
    long time24;
    int count40;
    float value8;
    boolean flag11;
    float value9;
    float value10;
    float value11;
    float value12;
    long time25;
    long time26;
    float value13;
    float value14;
    float value15;
    float value16;
    float value17;
    float value18;
    int count41;
    int count42;
    int count43;
    double value56;
    boolean flag12;
    boolean flag13;
    int count44;
    int count45;
    String text193;
    String text194;
    String text195;
    String text173;
    String text174;
    String text177;
    String text180;
    String text184;
    String text188;
    ArrayList<String> list1;
    ArrayList<String> list2;
    ArrayList<String> list3;
    ArrayList<String> list4;
    int count51;
    int count52;
    int count53;
    int count54;
    int count47;
    int count48;
    int count49;
    int count50;
    int[] defaultPowerZones;
    int[] powerZones;
    String[] alarmNames;
    String[] signalSoundKeys;
    String[] signalSounds;
    String[] strings8;
    String[] strings9;
    boolean flag14;
    boolean flag17;
    boolean flag18;
    boolean flag19;
    boolean flag21;
    int count46;
    int count55;
    boolean flag22;
    boolean flag23;
    boolean flag24;
    boolean flag25;
    boolean flag26;
    String mapSource;
    String text179;
    int trackColor;
    int overlayWidth;
    int tempColor;
    int lineWidth;
    int pointSize;
    int count63;
    int count64;
    boolean flag27;
    boolean flag28;
    int count14;
    int count15;
    int count16;
    int count17;
    int count18;
    double value37;
    double[] altitudes;
    double value38;
    double[] values2;
    float temperature;
    float minTemperature;
    float maxTemperature;
    int count68;
    int count69;
    int count70;
    int count71;
    int count72;
    int count73;
    float value19;
    float value20;
    float value21;
    float value22;
    float value23;
    float value24;
    float value25;
    float value26;
    float value27;
    float value28;
    int count74;
    int count75;
    float value29;
    float value30;
    double value57;
    double value58;
    double value59;
    double value60;
    double value61;
    double[] values3;
    double[] values4;
    double[] rawValues;
    double[] lastValues;
    double value62;
    float value31;
    float value32;
    String text214;
    double value63;
    double value64;
    long time27;
    double value65;
    double value66;
    double value67;
    double value68;
    double value69;
    double value70;
    double value71;
    boolean flagFour;
    boolean flagFive;
    int count76;
    int count77;
    double value72;
    double value73;
    float value33;
    View view4;
    String compassText;
    DataPoint[] dataPoints1;
    int count78;
    ImageView imageView7;
    DisplayConfig displayConfig1;
    /**
     * Java runs every field initializer above before this body, so labels, pageFields,
     * fieldClicks, defaultButtonActions and buttonActions already exist here. The body then sets
     * the remaining defaults by plain assignment. It takes no arguments and touches no Android
     * service or view, so it can run before the activity is attached to a window.
     */
    public sTracksRoot()
      {
        int[] colors=DisplayConfig.COLORS;
        this.count19=2;
        this.count20=2;
        this.count21=2;
        this.count22=2;
        this.flag3=true;
        this.count23=0;
        this.time17=0L;
        this.time18=0L;
        this.text152="";
        new Random(1234567L);
        // The 64-slot buffers below are sized to match maxSatellites. Changing one without the other
        // breaks indexing.
        this.maxSatellites=64;
        this.count25=0;
        this.count26=16;
        this.count27=0;
        this.barChartMax=50;
        this.satSnr=new float[64];
        this.satAzimuth=new float[64];
        this.satElevation=new float[64];
        this.satSvid=new int[64];
        this.satConstellation=new int[64];
        this.satUsedInFix=new boolean[64];
        this.satHasAlmanac=new boolean[64];
        this.satHasEphemeris=new boolean[64];
        // Each of these holds 3 entries, the same length as values3 to lastValues.
        this.gravity=new float[3];
        this.geomagnetic=new float[3];
        this.count29=10;
        this.time19=0L;
        this.time20=0L;
        this.count30=0;
        this.flag4=false;
        this.pageViews=new View[9];
        // the referenced text fields are still unset at this point
        this.pageNames=new String[]{this.text7+" 1",this.text7+" 2",this.text7+" 3",this.text15,this.text91,this.text65,this.text24,this.text26,this.text64};
        // defaultPageVisible, fieldVisible, defaultDataFields, pageTypes, ints8, pageVisible, pageLayouts and pageViews are all indexed per
        // slot and must stay at length 9.
        this.defaultPageVisible=new boolean[]{true,true,false,true,true,true,false,false,false};
        this.fieldVisible=new boolean[]{true,true,true,true,true,true,true,true,true};
        this.defaultDataFields=new int[]{8,8,9,0,2,2,2,2,2};
        // The rows of predefinedTable are the static colour arrays themselves, so writing into a row
        // changes it for every instance.
        this.predefinedTable=new int[][]{colorRow0,colorRow1,colorRow2,colorRow3,colorRow4,colorRow5,colorRow6,colorRow7,colorRow8,colorRow9};
        // Nine rows, one per page slot, built from colorRow0, 2, 7, 7, 8, 8, 7, 7 and 7 in that
        // order. Each row is a clone, so writing into these defaults never reaches predefinedTable
        // or the static rows. Example: slot 1 gets a fresh copy of colorRow2.
        this.defaultBgColors=new int[][]{colorRow0.clone(),colorRow2.clone(),colorRow7.clone(),colorRow7.clone(),colorRow8.clone(),colorRow8.clone(),colorRow7.clone(),colorRow7.clone(),colorRow7.clone()};
        // Each row is copied, so writing a user colour into bgColors leaves the defaults untouched.
        this.bgColors=new int[this.defaultBgColors.length][];
        for(int i=0;i<this.bgColors.length;i++) this.bgColors[i]=this.defaultBgColors[i].clone();
        // Each default group string lists names separated by '@' and ends in the literal text
        // "null". The matching working strings start empty, so they differ from their defaults
        // until something assigns them.
        this.defaultRoadGroup="Road@MTB@Spinning@null";
        this.roadGroup="";
        this.defaultHomeGroup="Home@null";
        this.homeGroup="";
        this.defaultTrainingGroup="Marathon@Training@null";
        this.trainingGroup="";
        // All nine flags start false, which is the Java default. Until at least one is set,
        // countSelected returns 0, and findVisibleIndex throws ArithmeticException from its
        // modulo.
        this.pageVisible=new boolean[9];
        this.pageTypes=new int[9];
        this.count31=1;
        this.count32=0;
        this.count33=0;
        this.count34=1;
        this.pageLayouts=new LinearLayout[9];
        this.ints8=new int[9];
        this.flag6=false;
        this.flag7=false;
        // Both typefaces start as the same shared MONOSPACE instance.
        this.typeface3=this.typeface2=Typeface.MONOSPACE;
        this.flag8=false;
        this.count37=-1;
        this.count38=1;
        this.flag9=false;
        this.count39=0;
        this.appName="sTracks";
        this.text160="";
        this.file13=null;
        this.file16=null;
        this.text163="";
        this.text164="";
        this.text165="";
        this.text166="";
        this.dialogData1=null;
        this.text167="";
        this.text169="";
        this.time21=0L;
        this.text170="";
        this.time22=0L;
        // Starting body values are height 180, weight 70 and maxHeartRate 180. count36 starts at
        // 160, 20 below that maximum.
        this.height=180.0F;
        this.weight=70.0F;
        this.maxHeartRate=(180);
        this.count36=160;
        this.text168="";
        this.flag10=false;
        this.time23=0L;
        this.time24=0L;
        this.count40=0;
        this.value8=25.0F;
        this.flag11=false;
        // From here the settings come in equal pairs, each pair starting at the same number:
        // value9 and value10 at 1, value11 and value12 at 50, time25 and time26 at 10000, value13
        // and value14 at 5, value15 and value16 at 1, value17 and value18 at 3, and count41 and
        // count42 at 1000.
        this.value9=1.0F;
        this.value10=1.0F;
        this.value11=50.0F;
        this.value12=50.0F;
        this.time25=10000L;
        this.time26=10000L;
        this.value13=5.0F;
        this.value14=5.0F;
        this.value15=1.0F;
        this.value16=1.0F;
        this.value17=3.0F;
        this.value18=3.0F;
        this.count41=1000;
        this.count42=1000;
        this.count43=0;
        // Starts at the same -9999 marker that getAltitude treats as "no value" in altitudes.
        this.value56=-9999.0;
        this.flag12=true;
        this.flag13=false;
        this.count44=1;
        this.count45=0;
        // These three start as null rather than an empty string, unlike the text fields around
        // them, so any code that reads them has to allow for null.
        this.text193=null;
        this.text194=null;
        this.text195=null;
        this.text173="";
        this.text174="";
        this.text177="";
        this.text180="";
        this.text184="";
        this.text188="";
        this.list1=new ArrayList<>();
        this.list2=new ArrayList<>();
        this.list3=new ArrayList<>();
        this.list4=new ArrayList<>();
        // count51 to count54 start at -1, while count47 to count50 just below start at 100, 100,
        // 10 and 10.
        this.count51=-1;
        this.count52=-1;
        this.count53=-1;
        this.count54=-1;
        this.count47=100;
        this.count48=100;
        this.count49=10;
        this.count50=10;
        // powerZones is a separate copy of the defaults in defaultPowerZones and can be changed on its own.
        this.powerZones=(this.defaultPowerZones=new int[]{1000,1500,2000}).clone();
        // These 16 event names are parallel by index to signalSoundKeys (sound keys) and signalSounds
        // (display names). All three must stay the same length and order.
        this.alarmNames=new String[]{"Heartrate Sensor","Power Sensor","Movement detected","GPS-Signal found","GPS-Signal lost","Timer Start","Timer Stop","New Lap","Heartrate Limit","Distance Notification","Ascent Notification","Ascent Limit 1","Ascent Limit 2","Ascent Limit 3","Course Found","Course Lost"};
        String[] sounds=this.signalSoundKeys=new String[]{"ecg","theetone","beep","silent","silent","silent","silent","silent","ecg","silent","tts","cowbell","hawkcall","jodel","tts","tts"};
        // Pairs one to one with the keys on the line above. For example, index 3 pairs "silent"
        // with "Lautlos", and index 10 pairs "tts" with "Sprachausgabe".
        this.signalSounds=new String[]{"ECG","Theetone","Beep","Lautlos","Lautlos","Lautlos","Lautlos","Lautlos","ECG","Lautlos","Sprachausgabe","Kuhglocken","Adlerschrei","Jodeln","Sprachausgabe","Sprachausgabe"};
        // strings8 and strings9 are copies of the defaults in signalSoundKeys and signalSounds, so the
        // defaults survive changes made to them.
        this.strings8=sounds.clone();
        this.strings9=this.signalSounds.clone();
        this.flag14=true;
        this.flag17=false;
        this.flag18=false;
        this.flag19=true;
        this.flag21=false;
        this.count46=0;
        this.count55=17;
        this.flag22=false;
        this.flag23=false;
        this.flag24=false;
        this.flag25=false;
        this.flag26=false;
        // mapSource and text179 start on the same map name.
        this.mapSource="OSM Road";
        this.text179="OSM Road";
        // The track is opaque red, the course blue with alpha 85 of 255, about one third
        // opaque.
        this.trackColor=Color.argb(255,255,0,0);
        this.overlayWidth=7;
        this.tempColor=Color.argb(85,0,0,255);
        this.lineWidth=8;
        this.pointSize=9;
        this.count63=0;
        this.count64=0;
        this.flag27=false;
        this.flag28=false;
        this.count14=0;
        this.count15=32;
        this.count16=60;
        this.count17=10;
        this.count18=0;
        // value37 and value38 below also start at -9999, matching the marker used in altitudes.
        this.value37=(-9999.);
        // All four sources start at the -9999 marker, so getAltitude reports no altitude
        // until one of them is set.
        this.altitudes=new double[]{-9999.,-9999.,-9999.,-9999.};
        this.value38=(-9999.);
        // Has no marker and starts at 0. getAltitudeStat returns these entries unchecked, so
        // before any update it reports 0, whereas getAltitude reports -9999.
        this.values2=new double[]{0.,0.,0.,0.};
        // All three temperature fields start at -100 rather than 0 or the -9999 marker, so a real
        // reading of -100 cannot be told apart from the start value.
        this.temperature=(-100);
        this.minTemperature=(-100);
        this.maxTemperature=(-100);
        this.count68=0;
        this.count69=0;
        this.count70=0;
        this.count71=120;
        this.count72=0;
        this.count73=0;
        this.value19=0.0F;
        this.value20=0.0F;
        this.value21=0.0F;
        this.value22=0.0F;
        this.value23=0.0F;
        this.value24=0.0F;
        this.value25=0.0F;
        this.value26=0.0F;
        this.value27=0.0F;
        this.value28=0.0F;
        this.count74=0;
        this.count75=0;
        this.value29=0.0F;
        this.value30=0.0F;
        this.value57=0.0;
        this.value58=0.0;
        this.value59=0.0;
        this.value60=0.0;
        this.value61=0.0;
        // values3 holds the three sources that getSpeedValue picks from, and values4 the three
        // that getSpeedStat picks from. Both use the same index order as the altitude arrays.
        this.values3=new double[]{0.,0.,0.};
        this.values4=new double[]{0.,0.,0.};
        // rawValues and lastValues start at the marker, while values3 and values4 start at 0, which
        // getSpeedValue already treats as missing.
        this.rawValues=new double[]{-9999.,-9999.,-9999.};
        this.lastValues=new double[]{-9999.,-9999.,-9999.};
        this.value62=0.0;
        this.value31=0.0F;
        this.value32=0.0F;
        this.text214=null;
        this.value63=0.0;
        this.value64=0.0;
        this.time27=0L;
        // value65 to value71 all start at the -9999 marker.
        this.value65=-9999.0;
        this.value66=-9999.0;
        this.value67=-9999.0;
        this.value68=-9999.0;
        this.value69=-9999.0;
        this.value70=-9999.0;
        this.value71=-9999.0;
        // Both flags start true, so getSpeedValue, getSpeedStat, getAltitude and getAltitudeStat
        // each look at index 2 first. With only flagFour true they start at index 1, and with
        // neither set they use index 0 alone.
        this.flagFour=true;
        this.flagFive=true;
        this.count76=0;
        this.count77=0;
        this.value72=0.0;
        this.value73=0.0;
        this.value33=0.0F;
        this.view4=null;
        // Labels sit 12 characters apart with a '|' halfway between each pair. N appears both near
        // the start and again near the end, and the strip closes with a run of x characters.
        this.compassText="-----|-----N-----|-----NO----|-----O-----|-----SO----|-----S-----|-----SW----|-----W-----|-----NW----|-----N-----|-----xxxxx";
        // All 256 slots start null, and count78 starts at 0 beside them.
        this.dataPoints1=new DataPoint[256];
        this.count78=0;
        this.imageView7=null;
        this.displayConfig1=null;
        }
    /**
     * Returns the language field, which starts as "English". text150 is set to the same text by a
     * separate initializer, so the two can drift apart.
     */
    public String getLanguage()
      {
        return(this.language);
        }
    /**
     * Counts the entries whose flag in pageVisible is set. Only the first pageViews.length flags are
     * checked, so pageVisible must be at least that long (both are 9 here). Returns 0 when nothing is
     * selected.
     */
    public int countSelected()
      {
        int count=(0);
        for(int i=(0); i<this.pageViews.length; i++)
          {
            // Reads the working pageVisible array, not defaultPageVisible.
            if(this.pageVisible[i])
              {
                count++;
                }
            }
        return count;
        }
    /**
     * Returns count9, which has no initializer and so starts at 0.
     */
    public int getCount()
      {
        return(this.count9);
        }
    /**
     * Returns text168, which the constructor sets to an empty string, so it is not null before
     * something else assigns it.
     */
    public String getDescription()
      {
        return(this.text168);
        }
    /**
     * Returns file2 as it stands. The field has no initializer, so it is null until assigned.
     */
    public File getOutputFile()
      {
        return(this.file2);
        }
    /**
     * Maps a running position onto the n-th selected entry, wrapping around. Example: pageVisible set
     * at 1, 4 and 7 with index 5 gives 5%3=2, which returns 7.
     */
    public int findVisibleIndex(int index)
      {
        // Java's % keeps the sign of the dividend, so a negative index stays negative. The
        // decrement below then never brings it to 0, and the loop runs to the end. With no flag
        // set, countSelected is 0 and this line throws ArithmeticException.
        index=(index%countSelected());
        int i;
        for(i=(0); i<this.pageViews.length; i++)
          {
            if(this.pageVisible[i])
              {
                // index drops by one for each selected slot passed, so the loop stops on the
                // selected slot whose rank among selected slots equals the reduced index.
                if(index==0)
                  {
                    break;
                    }
                index--;
                }
            }
        // Reached only when the loop ends without a break, which after the reduction above happens
        // only for a negative index. Slot 0 is then returned even if it is not selected. Example:
        // index -1 returns 0.
        if(i>=this.pageViews.length)
          {
            i=(0);
            }
        return(i);
        }
    /**
     * Treats time as whole seconds since the epoch and multiplies by 1000 to get milliseconds;
     * zero or negative input gives an empty string. A new SimpleDateFormat is built on each call
     * with the default locale and time zone. Example: 86400 becomes 86400000 ms, shown as
     * 1970/01/02 00:00:00 when the default zone is UTC.
     */
    protected String formatTime(long time)
      {
        if(time<=0)
          {
            return("");
            }
        Format formatter=(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"));
        return(formatter.format(Long.valueOf(time*1000)));
        }
    /**
     * Tries the sources in order index 2, then 1, then 0, taking index 2 or 1 only when its flag
     * is set and the value is above 0. Index 0 is returned unchecked, even if it is 0. Example:
     * both flags true and values3 {3.1, 0, 0} gives 3.1, while {3.1, 2.5, 4.2} gives 4.2.
     */
    public double getSpeedValue()
      {
        if(this.flagFive)
          {
            if(this.values3[2]>0)
              {
                return(this.values3[2]);
                }
            }
        if(this.flagFour)
          {
            if(this.values3[1]>0)
              {
                return(this.values3[1]);
                }
            }
        return(this.values3[0]);
        }
    /**
     * Uses the same flag order as getSpeedValue but without the positive-value check. With
     * flagFive set it returns values4[2] even when that entry is 0 and the others hold values.
     */
    public double getSpeedStat()
      {
        if(this.flagFive)
          {
            return(this.values4[2]);
            }
        if(this.flagFour)
          {
            return(this.values4[1]);
            }
        return(this.values4[0]);
        }
    /**
     * Uses the same flag order as getSpeedValue, but skips an entry only when it equals the -9999
     * marker exactly, so 0 and negative altitudes are accepted. Example: flagFive true,
     * altitudes[2] -9999 and altitudes[1] 12.5 gives 12.5. If every source holds the marker, -9999
     * comes back from index 0.
     */
    public double getAltitude()
      {
        if(this.flagFive)
          {
            if(this.altitudes[2]!=-9999.)
              {
                return(this.altitudes[2]);
                }
            }
        if(this.flagFour)
          {
            if(this.altitudes[1]!=-9999.)
              {
                return(this.altitudes[1]);
                }
            }
        return(this.altitudes[0]);
        }
    /**
     * Uses the same source order as getAltitude, without a marker check.
     */
    public double getAltitudeStat()
      {
        if(this.flagFive)
          {
            return(this.values2[2]);
            }
        if(this.flagFour)
          {
            return(this.values2[1]);
            }
        return(this.values2[0]);
        }
    /**
     * Formats with Locale.US, so decimals always use a '.' whatever the device locale is; for
     * example, ("%.1f", 3.14159) gives "3.1". Any exception, such as a pattern that does not match
     * the arguments, is passed as text to log, and an empty string is returned instead of the
     * exception.
     */
    protected String format(String format, Object... arguments)
      {
        try
          {
            return(String.format(Locale.US,format,arguments));
            }
        catch(Exception e)
          {
            log(e.toString());
            return("");
            }
        }
    /**
     * Returns the context field as it stands. It has no initializer, so it is null until assigned.
     */
    public Context getContext()
      {
        return(this.context);
        }
    /**
     * Hooks the concrete subclass must provide. Of these, only log is called from this class, by
     * format when a format call fails.
     */
    abstract void setupViewPager();
    abstract void stopLoading();
    abstract void setMapType(String text);
    abstract void buildPage(int position);
    abstract void setMapMode(boolean flag);
    abstract void pauseTracking();
    abstract void showPages();
    abstract void onButtonAction(int count);
    abstract void updateButtons();
    abstract void applyPageColors(int index, int[] values, int count);
    abstract void onModeChanged(int index);
    abstract void stopTracking(boolean flag);
    abstract void updatePageView();
    abstract void resetLayout();
    public abstract void setLanguage(String text);
    abstract void resetLayoutColors();
    abstract void setWidth(View view, int size);
    abstract void setOrientationMode(int index);
    abstract void setWeight(View view, float alpha);
    abstract void setLeftMargin(View view, int visibility);
    abstract void setTopMargin(View view, int color);
    abstract void setMargins(View view, int count1, int count2, int count3, int count4);
    abstract void setBottomMargin(View view, int color);
    abstract void setRightMargin(View view, int color);
    abstract void applyWindow(Window window, int flags);
    abstract void setStartLabel(String text);
    abstract void setStopLabel(String text);
    abstract void showLoading(String text);
    public abstract void showLoginDialog(String text);
    /**
     * format passes the text of any caught exception to this method and then returns an empty
     * string, so an implementation that itself calls format with a bad pattern would be called
     * again.
     */
    public abstract void log(String message);
    abstract void onTick(long time);
    abstract void vibrate(int millis);
    abstract void showAlert(String message, String text);
    abstract void saveLayout();
    abstract void postTimedMessage(String tag, String text, long millis);
    abstract void lockPager();
    abstract void resetPage(int mode);
    abstract void refresh();
    abstract void unlockPager();
    abstract void showFilterDialog();
    abstract void showServerDialog();
    abstract void showAppearanceDialog();
    abstract void initMainView();
    abstract void showExtraUrlDialog();
    abstract void updateTimer();
    abstract Drawable getDrawableCompat(int index);
    }
