package strava;

import http.HttpRequest;
import http.HttpResponse;
import http.MultipartUpload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import track.GpxWriter2;

abstract public class StravaClient {
    // abstract methods to be implemented by inheriting class
	abstract public void onTokensUpdated(String accessToken, String refreshToken,
            long expiresAt, boolean isNewTokens);
	abstract public void onError(String message);
	// logging hook, does nothing by default
	public void log(String message) {}
	
	/** Base of every Strava API address; the start and tests point it at the web stand-in. */
	public static String apiUrl = "https://www.strava.com/api/v3/";

	String error = "";
	String response = null;
    String accessToken = "";
    String refreshToken = "";
    long expiresAt = 0;
    
    /**
     * refresh access token if necessary, then run actual command
     * @param code
     * @param strcmd
     * @param method
     */
    void refreshAndExecute(String code, String strcmd, String method) {
        log("");
        log("Strava: refreshAndExec");
        log("code = " + (code != null ? "<hidden>" : null));
        log("url = " + strcmd);
        log("method = " + method);

        // check whether access token is expired
        long rem = expiresAt - System.currentTimeMillis() / 1000;
        log("remaining: " + rem + " sec");
        // A non-null code always forces the token exchange, whatever the expiry says.
        if (code == null && rem > 5 * 60) {
            log("no refresh necessary");
            if (strcmd != null) {
                request(strcmd, method);
            }
            return;
        }
        log("refreshing token");

        // refresh tokens
        // a new authorization code is exchanged for tokens, otherwise the refresh token is used
        boolean newcode = code != null;

        HttpRequest http = new HttpRequest();
        URI base = URI.create(apiUrl);
        String str = base.getHost();
        http.setHost(str);
        http.setPort(String.valueOf(base.getPort() == -1 ? 443 : base.getPort()));
        http.setSecure(base.getScheme().equals("https"));
        http.setMethod("POST");
        str = base.getPath() + "oauth/token?client_id=YOUR_CLIENT_ID";
        str += "&client_secret=YOUR_CLIENT_SECRET";
        if (newcode) {
            // first access token, with the code returned from authorization
            str += "&grant_type=authorization_code";
            str += "&code=" + code;
        }
        else {
            // refresh access token when it expired
            str += "&grant_type=refresh_token";
            str += "&refresh_token=" + refreshToken;
        }
        HttpResponse res = http.request(str);
        if (res.isFailed()) {
            // request failed
            log("Strava: " + res.getError());
            // A failed exchange of a fresh authorization code clears the access token; a failed
            // refresh keeps the old tokens and also skips the pending request.
            if (newcode) {
                // clear invalid access token
                accessToken = "";
            }
            response = null;
            return;
        }
        String json = res.getText();

        // The token fields are cut out by plain index arithmetic, not a JSON parser: the value
        // starts two characters after the colon (skipping ':' and the opening quote) and ends one
        // before the next ',' or '}' (dropping the closing quote), so a space after the colon
        // would shift the cut.
        int ndx = json.indexOf("access_token");
        if (ndx != -1) {
            ndx = json.indexOf(":", ndx);
            int ndx2 = json.indexOf(",", ndx);
            if (ndx2 == -1) {
                // last entry ends with }
                ndx2 = json.indexOf("}", ndx);
            }
            accessToken = json.substring(ndx + 2, ndx2 - 1);
        }

        ndx = json.indexOf("refresh_token");
        if (ndx != -1) {
            ndx = json.indexOf(":", ndx);
            int ndx2 = json.indexOf(",", ndx);
            if (ndx2 == -1) {
                // last entry ends with }
                ndx2 = json.indexOf("}", ndx);
            }
            refreshToken = json.substring(ndx + 2, ndx2 - 1);
        }
        // The key includes the closing quote and colon so that only the exact "expires_at" key
        // matches, and the numeric value is taken from just after the colon up to the next ',' or
        // '}', with no quotes to strip.
        ndx = json.indexOf("expires_at\":");
        if (ndx != -1) {
            ndx = json.indexOf(":", ndx);
            int ndx2 = json.indexOf(",", ndx);
            if (ndx2 == -1) {
                // last entry ends with }
                ndx2 = json.indexOf("}", ndx);
            }
            // Integer.parseInt limits expiresAt to int range; epoch seconds fit, but any
            // whitespace around the number makes the parse throw.
            expiresAt = Integer.parseInt(json.substring(ndx + 1, ndx2));
        }
        // inform the subclass about the new tokens
        onTokensUpdated(accessToken, refreshToken, expiresAt, newcode);
        
        if (strcmd != null) {
            request(strcmd, method);
        }
    }

    // exchange the code from the Strava sign-in for tokens
    long syncTime;
    /** The folder that startSync downloads into. */
    public File syncFolder;

    public void setSyncTime(long time) {
        syncTime = time;
    }

    /**
     * Downloads, on its own thread, each activity that started after the sync time (ms, local time) and is not in
     * syncFolder yet, as "2014-10-08-09-15.trk".
     */
    public void startSync() {
        new Thread(new Runnable() {
            public void run() {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                for (Object entry : listActivities()) {
                    String info = (String) entry;
                    try {
                        if (format.parse(info.substring(0, 16)).getTime() <= syncTime)
                            continue;
                    } catch (java.text.ParseException e) {
                        continue;
                    }
                    File trk = new File(syncFolder, info.substring(0, 16).replace(' ', '-').replace(':', '-') + ".trk");
                    if (!trk.exists())
                        downloadActivity(info.substring(info.lastIndexOf("id=") + 3), trk);
                }
            }
        }).start();
    }

    public void setAccessCode(String code) {
        refreshAndExecute(code, null, null);
    }

    // request upload status, result in response
    public void getUpload(String uploadId) {
        String strcmd = apiUrl + "uploads/" + uploadId;
        refreshAndExecute(null, strcmd, "GET");
    }

    public void deleteActivity(String activityId) {
        String strcmd = apiUrl + "activities/" + activityId;
        refreshAndExecute(null, strcmd, "DELETE");
    }

    // download activity info, laps and streams, write the track to file
    // trkFile target file like "2014-10-08_09-15-19.trk"
    public void downloadActivity(String activityId, File trkFile) {
        // read activity info as json data from strava
        String strcmd = apiUrl + "activities/" + activityId;
        refreshAndExecute(null, strcmd, "GET");
        String txt = "";
        String key;
        String val;
        int ndx = 0;

        if (response != null) {
            // name
            key = "name";
            val = findJsonValue(key, ndx);
            if (val != null && !val.equals("null")) {
                txt += key + "=" + val + ";";
            }
            // description
            key = "description";
            val = findJsonValue(key, ndx);
            if (val != null && !val.equals("null")) {
                txt += key + "=" + val + ";";
            }
            // moving time
            key = "moving_time";
            val = findJsonValue(key, ndx);
            int mvTime = 0;
            if (val != null) {
                mvTime = Integer.parseInt(val);
                txt += "time=" + val + ";";
            }
            // elapsed time
            key = "elapsed_time";
            val = findJsonValue(key, ndx);
            int elTime = 0;
            if (val != null) {
                elTime = Integer.parseInt(val);
                txt += key + "=" + val + ";";

                // get breaks from moving and elapsed time
                int breaks = elTime - mvTime;
                txt += "breaks=" + breaks + ";";
            }
            // activity start time (seconds in epoch), activity end time
            key = "start_date_local";
            val = findJsonValue(key, ndx);
            if (val != null) {
                // The trailing 'Z' is matched as a literal, so the local start time is parsed in
                // the device's default time zone.
                SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                Date date1 = df1.parse(val, new ParsePosition(0));
                long startTime = date1.getTime() / 1000;
                txt += "start=" + startTime + ";";
                txt += "end=" + (startTime + elTime) + ";";
            }
            // distance
            key = "distance";
            val = findJsonValue(key, ndx);
            if (val != null) {
                txt += "dist=" + val + ";";
            }
            // elevation gain
            key = "total_elevation_gain";
            val = findJsonValue(key, ndx);
            if (val != null) {
                txt += "ascent=" + val + ";";
            }
            // average speed, max speed
            key = "average_speed";
            val = findJsonValue(key, ndx);
            if (val != null) {
                txt += "avgspeed=" + val + ";";
            }
            key = "max_speed";
            val = findJsonValue(key, ndx);
            if (val != null) {
                txt += "maxspeed=" + val + ";";
            }
            // average heart rate, max heart rate
            key = "average_heartrate";
            val = findJsonValue(key, ndx);
            if (val != null) {
                txt += "avghrate=" + val + ";";
            }
            key = "max_heartrate";
            val = findJsonValue(key, ndx);
            if (val != null) {
                txt += "maxhrate=" + val + ";";
            }
            // average power, max power
            key = "average_watts";
            val = findJsonValue(key, ndx);
            if (val != null) {
                txt += "avgpower=" + val + ";";
            }
            // max power
            key = "max_watts";
            val = findJsonValue(key, ndx);
            if (val != null) {
                txt += "maxpower=" + val + ";";
            }

            // laps
            int laps = 0;
            strcmd = apiUrl + "activities/" + activityId + "/laps";
            refreshAndExecute(null, strcmd, "GET");
            if (response != null) {
                // Laps are counted by occurrences of "lap_index" in the laps response; the next
                // search starts 8 characters in, which is still inside the matched key, so each
                // key is counted once.
                ndx = response.indexOf("lap_index");
                while (ndx != -1) {
                    laps++;
                    ndx = response.indexOf("lap_index", ndx + 8);
                }
            }
            txt += "laps=" + laps + ";";
        }

        if (txt == null) {
            writeFile("strava_error.txt", "ERROR = " + error);
        }
        else {
            writeFile("strava_info.txt", "INFO = " + txt);
        }

        // get start time, needed later for the track
        ndx = txt.indexOf("start=");
        int startTime = 0;
        if (ndx != -1) {
            int ndx2 = txt.indexOf(";", ndx);
            String str = txt.substring(ndx + 6, ndx2);
            startTime = Integer.parseInt(str);
        }

        // load gps data
        strcmd = apiUrl + "activities/" + activityId + "/streams/";
        strcmd += "time";
        strcmd += ",latlng";
        strcmd += ",distance";
        strcmd += ",altitude";
        strcmd += ",velocity_smooth";
        strcmd += ",heartrate";
        strcmd += ",cadence";
        strcmd += ",watts";
        strcmd += ",temp";
        strcmd += "?resolution=high";
        refreshAndExecute(null, strcmd, "GET");

        String json = response;
        if (json == null) {
            onError("downloadActivity: txt =  null");
            return;
        }

        int pntNum = 0;
        // search time data, just count number of values
        pntNum = parseStreamData(json, "time", null);
        writeFile("strava_stream.txt", json);

        double time[] = new double[pntNum];
        double lat[] = new double[pntNum];
        double lon[] = new double[pntNum];

        int points = 0;
        // Each latlng pair is read as "[lat,lon]"; the loop stops when the character after a
        // closing bracket is not a comma, which ends the data array.
        ndx = json.indexOf("\"type\":\"latlng\"");
        if (ndx != -1) {
            ndx = json.indexOf("\"data\"", ndx);
            if (ndx != -1) {
                ndx = json.indexOf("[", ndx);
                if (ndx != -1) {
                    ndx++;
                    int len = json.length() - 1;
                    while (ndx < len) {
                        // find [ for start
                        char chr;
                        do {
                            chr = json.charAt(ndx++);
                        } while (chr != '[');
                        // get latitude
                        int ndx2 = ndx;
                        while (json.charAt(ndx2) != ',') {
                            ndx2++;
                        }
                        String str1 = json.substring(ndx, ndx2);
                        float lat1 = Float.parseFloat(str1);
                        lat[points] = lat1;
                        // get longitude
                        ndx = ndx2 + 1;
                        while (json.charAt(ndx2) != ']') {
                            ndx2++;
                        }
                        str1 = json.substring(ndx, ndx2);
                        float lon1 = Float.parseFloat(str1);
                        lon[points] = lon1;

                        // get next or end
                        ndx = ndx2 + 1;
                        chr = json.charAt(ndx);
                        if (chr != ',') {
                            // reached end
                            break;
                        }
                        // points is only advanced when another pair follows, so it ends one below
                        // the number of pairs read.
                        points++;
                    }
                }
            }
        }

        double alt[] = new double[pntNum];
        ndx = parseStreamData(json, "time", time);
        ndx = parseStreamData(json, "altitude", alt);
        double distance[] = new double[pntNum];
        ndx = parseStreamData(json, "distance", distance);
        double speed[] = new double[pntNum];
        ndx = parseStreamData(json, "velocity_smooth", speed);
        double heart[] = new double[pntNum];
        ndx = parseStreamData(json, "heartrate", heart);
        double power[] = new double[pntNum];
        ndx = parseStreamData(json, "watts", power);

        String trkName = trkFile.getName();
        trkName = trkName.replace(".trk", "");
        // add number of gps track points to track info
        txt += "points=" + pntNum + ";";

        // write track
        GpxWriter2 gpx = new GpxWriter2(trkFile);
        gpx.writeHeader(trkName, "", txt);
        for (int i = 0; i < pntNum; i++) {
            // need epoch in millisec
            long epochSec = ((int) time[i] + startTime) * 1000L;
            double latitude = lat[i];
            double longitude = lon[i];
            double elevation = alt[i];
            double accuracy = 5;
            double seqSpeed = speed[i];
            double seqDist = distance[i];
            double hdop = 0;
            int heartRate = (int) heart[i];
            int seqPwr = (int) power[i];
            int seqCad = 0;
            int temp = 0;
            gpx.addPoint(0, epochSec, longitude, latitude,
                    elevation, accuracy, seqSpeed, seqDist, hdop,
                    heartRate, seqPwr, seqCad, temp);
        }
        gpx.finish();
    }

    
    
    ///////////////////////////////////////////////////////////////////////
    // all http commands
    ///////////////////////////////////////////////////////////////////////
    /**
     * make the request, set this.response and this.error
     * @param strcmd
     * @param method
     */
    void request(String strcmd, String method) {
    	response = null;
    	error = "";

    	String auth_string = "Bearer " + accessToken;
        try {
            URL url = new URL(strcmd);
            HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
            urlc.setRequestMethod(method);
            urlc.setUseCaches(false);
            urlc.setDoInput(true);
            urlc.setRequestProperty("Authorization", auth_string);
            urlc.setRequestProperty("Accept-Charset", "UTF-8");

            if (method.equals("GET")) {
            }

            if (method.equals("POST")) {
                // form encoded request body
                urlc.setDoOutput(true);
                urlc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }

            // DELETE reads only the status code; any code below 400 is reported as success through
            // response, otherwise response stays null.
            if (method.equals("DELETE")) {
                // get response code
                int resp = urlc.getResponseCode();
                if (resp < 400) {
                    response = "Activity has been removed.";
                }
                urlc.disconnect();
                return;
            }

            InputStream is = urlc.getInputStream();
            byte[] buffer = new byte[1024];
            StringBuilder sb = new StringBuilder();
        	while (true) {
        		int len = is.read(buffer);
        		if (len == -1)
        			break;
                // Each chunk is decoded on its own with the platform charset, so a multi-byte
                // character split across two 1024-byte reads can be corrupted.
                sb.append(new String(buffer, 0, len));
        	}
        	is.close();
        	response = sb.toString();
        	
        	if (response != null) {
        	    response = decodeUnicode(response);
        	}
        	
            urlc.disconnect();
        }
        catch (Exception e) {
            // Any failure, including an HTTP error status thrown by getInputStream, leaves
            // response null and puts the message in error.
            error = "Strava Request: " + e.toString();
        }
        
        // error is never null here, so an empty line is logged even after a successful request.
        if (error != null) {
        	log("Strava Error: " + error);
        }
    }

    
    /**
     * get firstname, lastname and email of the athlete from strava
     * @param athleteData return data of athlete (firstname, lastname, email)
     */
    public void getAthlete(String[] athleteData) {
        // athleteData[0] = firstname
        // athleteData[1] = lastname
        // athleteData[2] = email
        String key;
        String strcmd;
        int ndx;

        String cmd = "GET";
        strcmd = apiUrl + "athlete";
        refreshAndExecute(null, strcmd, cmd);
        String json = response;
        if (json != null) {
            key = "firstname";
            ndx = 0;
            // Fields missing from the athlete response are stored as null, and the array must hold
            // at least three entries.
            String val = findJsonValue(key, ndx);
            athleteData[0] = val;
            key = "lastname";
            ndx = 0;
            val = findJsonValue(key, ndx);
            athleteData[1] = val;
            key = "email";
            ndx = 0;
            val = findJsonValue(key, ndx);
            athleteData[2] = val;
        }
    }

    /**
     * get error message of the last request
     * @return
     */
    public String getError() {
        return error;
    }

    /**
     * get response from strava
     * @return
     */
    public String getResponse() {
        return response;
    }

    /**
     * load activities
     */
    public ArrayList listActivities() {
        String str;

        // max. number of loaded activities
        int maxNum = 100;
        // epoch in seconds
        long timeNow = System.currentTimeMillis() / 1000;
        // 31536000 is the number of seconds in a 365-day year.
        long oneyear = 31536000;
        long epoch = timeNow / oneyear;

        str = apiUrl + "athlete/activities";
        str += "?per_page=" + maxNum;
        refreshAndExecute(null, str, "GET");
        ArrayList actInfo = new ArrayList();
        if (response == null) {
            return actInfo;
        }
        String txt = response;

        int ndx = txt.indexOf("\"name\"");
        while (ndx != -1) {
            String name = null;
            String id = null;
            String manu = null;
            String time = null;
            float dist = 0;
            float elev = 0;
            int eltime = 0;
            String key;
            String val;

            // id of activity, key "id"
            key = "id";
            val = findJsonValue(key, ndx);
            if (val != null) {
                id = val;
            }
            // manual entered, key "manual"
            key = "manual";
            val = findJsonValue(key, ndx);
            if (val != null) {
                manu = val;
            }
            else {
                manu = "false";
            }
            // date of activity, key "start_date_local"
            key = "start_date_local";
            val = findJsonValue(key, ndx);
            if (val != null) {
                time = val;
            }
            else {
                time = "yyyy-mm-dd hh:mm";
            }
            // distance, key "distance"
            key = "distance";
            val = findJsonValue(key, ndx);
            if (val != null) {
                dist = Float.parseFloat(val);
            }
            // elevation gain, key "total_elevation_gain"
            key = "total_elevation_gain";
            val = findJsonValue(key, ndx);
            if (val != null) {
                elev = Float.parseFloat(val);
            }
            // moving time, key "moving_time"
            key = "moving_time";
            val = findJsonValue(key, ndx);
            if (val != null) {
                eltime = Integer.parseInt(val);
            }
            // Moving time is split into hours and remaining minutes, e.g. 5430 seconds gives 1 h
            // and 30 min.
            int h = eltime / 3600;
            eltime = eltime - h * 3600;
            int min = eltime / 60;
            // The date string is assumed to be at least 16 characters in the form
            // yyyy-MM-ddTHH:mm, giving "2014-10-08 09:15"; the placeholder used when the date is
            // missing is exactly 16 characters as well.
            name = time.substring(0, 10) + " " + time.substring(11, 16);
            name += String.format(Locale.US, " %5.1f km %2d:%02d h  %4.0f m", dist/1000f, h, min, elev);

            actInfo.add(name + " manual=" + manu + " id=" + id);

            // search for next activity
            ndx = txt.indexOf("\"name\"", ndx + 6);
        }
        return actInfo;
    }

    /**
     * Scans json data string for the data values of a stream
     *
     * If the array is null, only the number of values is returned without
     * reading the data values. If the array is not null, the values are read into
     * the array and the number of values is returned.
     *
     * "velocity_smooth","data":[212,212,211,208,204,200,196,191,188,184,
     *
     * @param json
     * @param key
     * @param buf
     * @return
     */
    private int parseStreamData(String json, String key, double buf[]) {
        int num = 0;
        String str;

        int ndx = 0;

        String typeKey = "\"type\":\"" + key + "\"";
        ndx = json.indexOf(typeKey, ndx);
        if (ndx == -1)
            return num;

        int ndx2 = json.indexOf("\"data\"", ndx);
        if (ndx2 == -1)
            return num;
        ndx2 = json.indexOf("[", ndx2);
        if (ndx2 == -1)
            return num;
        ndx = ndx2;
        ndx2 = json.indexOf("]", ndx);
        if (ndx2 == -1)
            return num;

        ndx = ndx + 1;
        // The search stops at the first ']' after the data array's '[', which is the array end for
        // flat numeric streams.
        while (ndx < ndx2) {
            // find start of value
            char chr;
            do {
                chr = json.charAt(ndx);
                if (Character.isWhitespace(chr)) {
                    ndx++;
                }
                else {
                    break;
                }
            } while (true);
            // find comma or end bracket
            int ndx3 = ndx;
            char chr2;
            do {
                chr2 = json.charAt(ndx3);
                if (chr2 == ',' || chr2 == ']') {
                    break;
                }
                ndx3++;
            } while (true);
            if (buf != null) {
                // copy value to array
                str = json.substring(ndx, ndx3);
                double val = 0;
                try {
                    // A value that does not parse as a number is stored as 0 instead of aborting
                    // the stream.
                    val = Float.parseFloat(str);
                }
                catch (Exception e) {
                }
                // buf must hold at least as many entries as the stream has values, otherwise this
                // store throws.
                buf[num] = val;
            }
            // found a value
            num++;
            // search for next value
            ndx = ndx3 + 1;
        }
        return num;
    }

    /**
     * get value of json record for provided key
     * search starts at offset 'from' in the response
     * @param key
     * @param from
     * @return
     */
    private String findJsonValue(String key, int from) {
        // Every lookup reads the shared response field, so it must be called before the next
        // request overwrites it; callers passing a non-zero from restrict the search to text after
        // that offset.
        int ndx = response.indexOf("\"" + key + "\":", from);
        if (ndx == -1) {
            // key not found
            return null;
        }

        // add 3 for the quotes and colon around the key
        int ndx1 = ndx + key.length() + 3;
        // add 1 for the opening " of a string value
        if (response.charAt(ndx1) == '"') {
            ndx1 += 1;
            // a string value ends at its closing unescaped quote
            int end = ndx1;
            while (end < response.length()
                    && (response.charAt(end) != '"' || response.charAt(end - 1) == '\\')) {
                end++;
            }
            return response.substring(ndx1, end);
        }

        // find ending "," or end of text
        int ndx2 = response.indexOf(",", ndx1);
        if (ndx2 == -1) {
            // With no comma left the value runs to the end of the response, including any closing
            // brackets.
            ndx2 = response.length();
        }
        else {
            // remove ending "}"
            char chr = response.charAt(ndx2 - 1);
            if (chr == '}')
                ndx2 += -1;
            // remove ending "
            chr = response.charAt(ndx2 - 1);
            if (chr == '"')
                ndx2 += -1;
        }
        String val = response.substring(ndx1, ndx2);
        return val;
    }

    /**
     * clear all tokens
     */
    public void clearTokens() {
    	accessToken = "";
    	refreshToken = "";
        expiresAt = 0;
    }
    
    /**
     * load athlete information from strava
     */
    public void loadAthlete() {
        AthleteLoadTask task = new AthleteLoadTask(this);
        task.execute();
    }

    /**
     * load activity info and track from strava
     * @param activityId
     */
    public void loadActivity(String activityId) {
        ActivityLoadTask task = new ActivityLoadTask(this, activityId);
        task.execute();
    }

	/**
	 * upload a track file to strava.com
	 * @param name
	 * @param fileGpx
	 * @param dataType
	 * @param activityType
	 * @param publishTo sent as the activity description
	 */
	public void upload(String name, File fileGpx, String dataType, String activityType, String publishTo) {
		error = "";
		response = null;

		String auth_string = "Bearer " + accessToken;

		try {
			String strcmd = apiUrl + "uploads";
			
			// The upload uses the current access token without refreshing it first.
			MultipartUpload http = new MultipartUpload(strcmd, auth_string, "UTF-8");
			http.addField("name", name);
			http.addField("data_type", dataType);
			http.addField("activity_type", activityType);
			http.addField("description", publishTo);
			http.addFile("file", fileGpx);
			// finish the request and get the response
			response = http.finish();
		}
		catch (Exception e) {
			error = e.toString();
		}
	}


    // Set the access token
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    // Set the expires at
    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    // Set the refresh token
    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * decode all unicode characters
     * @param text
     * @return
     */
    String decodeUnicode(String text)  {
        if (text == null) {
            return null;
        }

        // find unicode characters
        int ndx4b = 0;
        int ndx5b = text.indexOf("\\u");
        while (ndx5b > 0) {
            char chrm1 = text.charAt(ndx5b - 1);
            if (chrm1 == '\\') {
                // this is not unicode
                // search forward
                ndx5b++;
                ndx5b = text.indexOf("\\u", ndx5b);
            }
            else {
                break;
            }
        }

        String str = "";
        while (ndx5b != -1) {
            // append text unchanged
            str += text.substring(ndx4b, ndx5b);
            // get unicode value
            String subs = text.substring(ndx5b + 2, ndx5b + 6);
            int uni = Integer.parseInt(subs, 16);
            char chr = (char) uni;
            
            str += chr;
            // check next key
            ndx4b = ndx5b + 6;
            ndx5b = text.indexOf("\\u", ndx4b);
            while (ndx5b > 0) {
                char chrm1 = text.charAt(ndx5b - 1);
                if (chrm1 == '\\') {
                    // this is not unicode
                    // search forward
                    ndx5b++;
                    ndx5b = text.indexOf("\\u", ndx5b);
                }
                else {
                    break;
                }
            }
        }
        // Text after the last decoded escape is appended unchanged; with no escapes the whole text
        // is returned.
        str += text.substring(ndx4b);

        return str;
    }


    void writeFile(String name, String txt) {
        String path = "/sdcard/stracks/tmp/" + name;
        try {
            // Output goes to a fixed directory; write failures are ignored.
            FileOutputStream fout = new FileOutputStream(path);
            fout.write(txt.getBytes());
            fout.write('\n');
            fout.close();
        }
        catch (IOException e) {
        }
    }

}
