/*
 * Drives an in-app update over FTP: it reports the device to the update host, reads the remote
 * version files, shows a dialog with progress, downloads the APK and hands it to the package
 * installer. Dialogs and progress text are posted to a Handler bound to the constructing thread,
 * while the log upload and the install run as BackgroundTasks. The package-private fields are the
 * state these helpers share: dialog views, remote version data and the downloading, cancelled and
 * dismissed flags. Subclasses supply log and showMessage.
 */
package app.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.net.FtpClient;
import app.util.text.StringUtils;
import dialogs.AlertDialogFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class UpdateController
{
	public abstract void log(String x);
	public abstract void showMessage(String msg);
	
	FragmentActivity activity;
	boolean hasBarometer;
	/**
	 * Created with no Looper argument, so it posts to the constructing thread, which must have a
	 * Looper.
	 */
	Handler handler;
	
	String updateHost;
	SharedPreferences preferences;
	String variant;
	
	/**
	 * Set when the user cancels a dialog while no download runs; suppresses later dialogs until
	 * one is shown with a negative version.
	 */
	boolean dialogDismissed;
	boolean downloading;
	/**
	 * Set by cancelling during a download; UpdateInstallTask checks it before installing.
	 */
	boolean downloadCancelled;
	boolean releaseNotesChecked;
	
	String productName;
	String productPath;
	File downloadFolder;
	/**
	 * Local target of every download, named after appName alone whatever the version.
	 */
	File apkFile;
	
	String appName;
	/**
	 * Remote file name; startDownload rewrites it to include the version.
	 */
	String fileName;
	/**
	 * Query-style pairs; the device report turns each & into a space.
	 */
	String extraParams;
	String errorMessage;
	AlertDialogFragment dialog;
	TextView headerView;
	TextView sizeView;
	CheckBox releaseNotesBox;
	ProgressBar progressBar;
	
	int screenWidth;
	int screenHeight;
	float maxMemoryMb;
	float localVersion;
	float remoteVersion;
	String userName;
	String remoteBuildTime;
	String remoteRevision;
	String packageName;
	
	public UpdateController(FragmentActivity activity, File downloadFolder_, String productName_, 
			String appName, float version_)
	{
		this.hasBarometer = false;
		this.updateHost = "updates.example";
		this.preferences = null;
		this.dialog = null;
		this.headerView = null;
		this.sizeView = null;
		this.progressBar = null;
		this.releaseNotesBox = null;
		this.extraParams = "&ant=0";
		this.errorMessage = null;
		this.downloadCancelled = false;
		this.dialogDismissed = false;
		this.downloading = false;
		this.releaseNotesChecked = false;
		this.localVersion = 0.0F;
		this.remoteVersion = 0.0F;
		this.variant = "";
		this.remoteRevision = "";
		this.remoteBuildTime = "";
		this.userName = "unknown.user";
		this.activity = null;
		this.handler = new Handler();
		
		this.activity = activity;
		this.packageName = this.activity.getPackageName();
		this.downloadFolder = downloadFolder_;
		this.appName = appName;
		this.fileName = StringUtils.concat(this.appName, ".apk");
		this.localVersion = version_;
		this.productName = productName_;
		this.productPath = StringUtils.concat("www/android/", this.productName);
				
		Display display = ((WindowManager)this.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point mSize = new Point();
		display.getSize(mSize);
		screenWidth = mSize.x;
		screenHeight = mSize.y;
		// Divides bytes by 1048576, e.g. 268435456 bytes gives 256.0.
		maxMemoryMb = Runtime.getRuntime().maxMemory() / (1024f * 1024f);
		log(new StringBuilder("max_memory: ").append(this.maxMemoryMb).toString());
		SensorManager sensorManager = (SensorManager)this.activity.getSystemService(Context.SENSOR_SERVICE);
		// Recorded for the device report, which adds "baro" when present.
		this.hasBarometer = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null;
		this.apkFile = new File(this.downloadFolder, 
				                new StringBuilder().append(this.appName).append(".apk").toString());
		log(new StringBuilder("apk_file: ").append(this.apkFile.getPath()).toString());
	}
	
	void showError(String msg)
	{
		AlertDialogFragment alertDialogFragment = new AlertDialogFragment(this.activity);
		alertDialogFragment.setTitle("Program Update");
		alertDialogFragment.setMessage(msg);
		alertDialogFragment.setNeutralButton("ok", new UpdateDismissClickListener(this, 0));
		// Posted rather than shown directly so background callers such as UpdateInstallTask can
		// report errors.
		this.handler.post(new ShowDialogRunnable(this, alertDialogFragment));
	}
	
	public void addParam(String key)
	{
		this.extraParams = new StringBuilder().append(this.extraParams).append(key).toString();
	}
	
	String format2(String format, Object... args)
	{
		String strResult = "";
		try
			{
			// Locale.US keeps a dot as the decimal separator; a bad format or argument yields the
			// empty string.
			strResult = String.format(Locale.US, format, args);
			} catch (Exception e) {}
		return strResult;
	}
	
	public String getRemoteBuildTime()
	{
		// Fetched lazily; after a failed fetch the value stays empty, so the next call tries
		// again.
		if (this.remoteBuildTime.equals(""))
			updateRemoteVersion();
		return this.remoteBuildTime;
	}
	
	public float getRemoteVersion()
	{
		// Zero means not yet known, so an unparsable remote version also triggers a refetch next
		// time.
		if (this.remoteVersion == 0.0F)
			updateRemoteVersion();
		return this.remoteVersion;
	}
	
	public void setExtraParams(String x)
	{
		this.extraParams = x;
	}
	
	public void setUpdateHost(String host_)
	{
		this.updateHost = host_;
		// Cached remote data belongs to the old host, so it is cleared and the getters refetch.
		this.remoteRevision = "";
		this.remoteVersion = 0.0F;
		this.remoteBuildTime = "";
	}
	
	public void loadPreferences(String prefs_name)
	{
		this.preferences = this.activity.getSharedPreferences(prefs_name, Context.MODE_PRIVATE);
	}
	
	public void setVariant(String var)
	{
		this.variant = var;
	}
	
	public void setProduct(String productName_)
	{
		this.productName = productName_;
		this.productPath = StringUtils.concat("www/android/", this.productName);
	}
	
	public void setUserName(String userName_)
	{
		this.userName = userName_;
	}
	
	void startDownload(boolean download_flag, float version)
	{
		log("program update: version = " + version);
		boolean flag = false;
		// Set first, so repeated Update presses are ignored even when the checks below fail.
		this.downloading = true;
		this.errorMessage = null;
		
		// With no download folder, the dialog is closed and no task starts.
		if (!this.downloadFolder.exists())
			{
			this.errorMessage = "Cannot access download folder.";
			log(this.errorMessage);
				showMessage(this.errorMessage);
			flag = this.dialog != null;
			
				if (flag && this.dialog.isDialogShowing())
					this.dialog.dismiss();
				return;
			}
		if (this.preferences != null)
			{
			SharedPreferences.Editor editor = this.preferences.edit();
			// The release-notes choice is saved under "release_notes" when preferences were
			// loaded.
			editor.putBoolean("release_notes", download_flag);
			editor.commit();
			}
			
		this.fileName = this.appName;
		// e.g. appName App and version 1.25 give App-1.25.apk; a version of zero or below gives
		// App.apk.
		if (version > 0.0F)
			this.fileName = this.fileName + "-" + this.formatVersion(version);
		this.fileName = new StringBuilder().append(this.fileName).append(".apk").toString();
		new UpdateInstallTask(this, version).execute();
	}
	
	public boolean updateRemoteVersion()
	{
		String[] foreach = null;
		String remoteInfoLine = "";
		String localVersionStr = "";
		String path = this.productPath;
				
		log("");
		log("updateRemoteVersion");
		log("update_host = " + this.updateHost);
		log("path = " + path);
		
		// Date and time use the device's default time zone.
		long currentTime = System.currentTimeMillis();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateNow = dateFormat.format(currentTime);
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
		String timeNow = timeFormat.format(currentTime);
		
		localVersionStr = this.formatVersion(this.localVersion);
		
		// e.g. version 1.25 and variant beta give 1.25-beta.
		if (this.variant != null)
			localVersionStr = new StringBuilder(localVersionStr).append("-")
			                .append(variant).toString();
				
			String appInfoStr = new StringBuilder("Android-")
					.append(Build.VERSION.RELEASE).append("/")
					.append(Build.VERSION.SDK_INT).toString();
					
		// device report line written to the update log on the host
		remoteInfoLine = StringUtils.concat("", dateNow);
				remoteInfoLine = StringUtils.concat(remoteInfoLine, "  ");
				remoteInfoLine = StringUtils.concat(remoteInfoLine, timeNow);
				remoteInfoLine = StringUtils.concat(remoteInfoLine, "  ");
				// Fixed-width columns keep report lines aligned, e.g. the user name padded to 16
				// characters.
				remoteInfoLine = new StringBuilder(remoteInfoLine).append(this.format2("%-16s", userName)).toString();
				remoteInfoLine = StringUtils.concat(remoteInfoLine, " ");
				remoteInfoLine = new StringBuilder(remoteInfoLine).append(this.appName).toString();
				remoteInfoLine = StringUtils.concat(remoteInfoLine, " ");
				remoteInfoLine = new StringBuilder(remoteInfoLine).append(this.format2("%-12s", localVersionStr)).toString();
				remoteInfoLine = StringUtils.concat(remoteInfoLine, " ");
				remoteInfoLine = new StringBuilder(remoteInfoLine).append(this.format2("%-18s", appInfoStr)).toString();
				remoteInfoLine = StringUtils.concat(remoteInfoLine, " ");
				remoteInfoLine = new StringBuilder(remoteInfoLine).append(this.format2("%-12s", Build.MODEL)).toString();
				remoteInfoLine = StringUtils.concat(remoteInfoLine, " ");
				remoteInfoLine = new StringBuilder(remoteInfoLine).append(this.format2("%dx%d", screenWidth, screenHeight)).toString();
				remoteInfoLine = StringUtils.concat(remoteInfoLine, " ");
				remoteInfoLine = new StringBuilder(remoteInfoLine).append(this.format2("%4.0f MB", Float.valueOf(this.maxMemoryMb))).toString();
				remoteInfoLine = StringUtils.concat(remoteInfoLine, " ");
				remoteInfoLine = new StringBuilder(remoteInfoLine).append(this.format2("%5.1f GB", Float.valueOf(0.0F))).toString();
				remoteInfoLine = StringUtils.concat(remoteInfoLine, " ");
				
				if (this.hasBarometer)
					remoteInfoLine = StringUtils.concat(remoteInfoLine, " baro");
				remoteInfoLine = StringUtils.concat(remoteInfoLine, " ");
				
				// e.g. &ant=0&x=1 becomes " ant=0 x=1".
				String extra = this.extraParams.replaceAll("&", " ");
				remoteInfoLine = new StringBuilder(remoteInfoLine).append(extra).toString();
				
				// The report is uploaded on a background task while this method goes on to read
				// the version files.
				new UpdateLogWriter(this, remoteInfoLine, path).execute();
				FtpClient ftp = new FtpClient(this.updateHost, 9668);
				// The three files' contents are parsed as one whitespace-separated string; null is
				// taken as a failed connection and leaves the cached values untouched.
				remoteInfoLine = ftp.readFiles(new String[]
								{ StringUtils.concat(path, "/version.txt"),
											StringUtils.concat(path, "/revision.txt"),
											StringUtils.concat(path, "/buildtime.txt") });
		
		if (remoteInfoLine == null)
				{
			log("software_update: connect failed.");
					return false;
				}
			
		// Tokens are version, revision, then build time, with a fourth token joined by a space,
		// e.g. "1.25 r7 d t" gives 1.25, r7 and "d t".
		foreach = remoteInfoLine.split("\\s+");
		this.remoteVersion = 0.0F;
		this.remoteRevision = "";
		this.remoteBuildTime = "";
		
		try
			{
		// An unparsable version leaves 0, which getRemoteVersion treats as unknown.
		this.remoteVersion = Float.parseFloat(foreach[0]);
			} catch (Exception e) {}
		if (foreach.length > 1)
			this.remoteRevision = foreach[1];
		if (foreach.length > 2)
			this.remoteBuildTime = foreach[2];
		if (foreach.length > 3)
			this.remoteBuildTime = remoteBuildTime + " " + foreach[3];
		log(new StringBuilder("remote_version = ").append(this.remoteVersion).toString());
				log("remote_revision = " + this.remoteRevision);
				log("remote_build_time = " + this.remoteBuildTime);
				return true;
	}
	
	public void showUpdateDialog(boolean allow_update, float version)
	{
		// Posted so the dialog is built on the handler's thread whatever thread calls this.
		this.handler.post(new ShowUpdateDialogRunnable(this, allow_update, version));
	}
	
	String formatVersion(float version)
	{
		String versionStr = format2("%.3f", Float.valueOf(version));
		// Only one trailing zero is removed: 1.25 gives 1.250 then 1.25, while 2 gives 2.00.
		if (versionStr.endsWith("0"))
			versionStr = versionStr.substring(0, versionStr.length() - 1);
		return versionStr;
	}
}
