/*
 * Looks up ground elevation from 3-arc-second SRTM height tiles kept as zip files in a data
 * directory, downloading missing ones. A query outside the loaded one-degree square calls init,
 * which fills a shared 1201 by 1201 table with void markers, sets the square's bounds and starts a
 * DownloadThread. That thread runs readData, which copies one, two or four tiles into the table
 * through readTile and fetches any missing zip through download. Until real samples are in place
 * getElevation returns -9999; after that it interpolates between the four table points around the
 * query.
 */
package srtm;

import android.location.Location;
import android.util.Log;

import dialogs.ProgressDialogBuilder;

import app.net.FtpClient;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.format.DateFormatter;

public abstract class Srtm3Tile {
	File dataDir;
	/**
	 * Replaced when the constructor gets a non-null baseUrl; a value starting with "xs:" makes
	 * download use FtpClient instead of HTTP.
	 */
	String baseUrl = "https://dds.cr.usgs.gov/srtm/version2_1/SRTM3/";
	/**
	 * Bounds of the square held in heights, all zero until init sets them.
	 */
	double minLon;
	double maxLon;
	double minLat;
	double maxLat;
	/**
	 * When false, readTile uses only zip files already in dataDir.
	 */
	boolean downloadEnabled = true;
	/**
	 * 1201 by 1201 samples, row-major, with row 0 at maxLat and column 0 at minLon; -32768 marks a
	 * void point. init allocates it once and reuses it for every square.
	 */
	short[] heights = null;
	/**
	 * True from init until readData ends; blocks a second init so bounds and table don't change
	 * under a running read.
	 */
	boolean initInProgress = false;
	/**
	 * Cleared by init, set by readData before it reads, and cleared again if any tile fails.
	 */
	boolean dataValid = false;

	public Srtm3Tile(File dataDir, Location location, String baseUrl) {
		this.dataDir = dataDir;
		if (baseUrl != null)
			this.baseUrl = baseUrl;
		minLon = 0.0;
		maxLon = 0.0;
		minLat = 0.0;
		maxLat = 0.0;
		heights = null;
		// With a location the first background read starts at once; otherwise nothing loads until
		// the first getElevation call.
		if (location != null)
			init(location.getLatitude(), location.getLongitude());
	}

	/**
	 * Rounds both coordinates to the nearest multiple of 1/1200 degree, the table's point spacing;
	 * e.g. latitude 47.3005 gives floor(56760.6 + 0.5) / 1200 = 56761 / 1200, about 47.300833.
	 */
	public static Location snapToGrid(Location location) {
		double alon = location.getLongitude();
		double alat = location.getLatitude();
		Location grid_posn = new Location("gps");
		grid_posn.setLatitude(Math.floor(alat*1200.0f+0.5f)/1200.0f);
		grid_posn.setLongitude(Math.floor(alon*1200.0f+0.5f)/1200.0f);
		return grid_posn;
	}

	/**
	 * Downloads url into local with a five-minute read timeout. On failure it logs the client's
	 * error and, if the client reports a redirect to a different address, tries again there
	 * recursively; the result is that of the last attempt.
	 */
	private boolean fetchUrl(String url, File local, ProgressDialogBuilder progress_dlg) {
		log("get_http: "+url);
		ProgressHandler http_client = new ProgressHandler(this, url, progress_dlg);
		http_client.setReadTimeout(1000*60*5);
		boolean b = http_client.download(local);
		if (b)
			return true;
		String s = http_client.getError();
		log("HTTP Client Error");
		log(s);
		s = http_client.getRedirectLocation();
		if (s != null && !s.equals(url)){
			log("HTTP Redirect: "+s);
			return fetchUrl(s, local, progress_dlg);
		}
		return false;
	}

	/**
	 * Builds the tile name from the truncated degrees, e.g. (47.0, 8.0) gives N47E008 and (-48.0,
	 * -9.0) gives S48W009. Casting truncates toward zero, so callers pass each tile's south-west
	 * corner as a whole degree.
	 */
	private String tileName(double lat, double lon) {
		int ilat = (int)lat;
		int ilon = (int)lon;
		if (ilat >= 0) {
			if (ilon >= 0)
				return format("N%02dE%03d", ilat, ilon);
			else
				return format("N%02dW%03d", ilat, -ilon);
		} else {
			if (ilon >= 0)
				return format("S%02dE%03d", -ilat, ilon);
			else
				return format("S%02dW%03d", -ilat, -ilon);
		}
	}
	
	/**
	 * Fetches one zip into file, with at most ten successful downloads per calendar day. The count
	 * lives in downloads.txt in dataDir as a date line and a count line; a missing or unreadable
	 * file, or a date other than today, counts as zero.
	 */
	public boolean download(File file, ProgressDialogBuilder progress_dlg) {
		final int max_downloads_per_day = 10;

		String date_str = DateFormatter.formatDate("yyyy-MM-dd", new GregorianCalendar().getTime());
		BufferedReader br;
		BufferedWriter bw;

		File count_file = new File(dataDir, "downloads.txt");

		String dn_date_str = null;
		String count_str = null;
		int download_count = 0;

		if (count_file.exists()) {
			try {
				FileReader fr = new FileReader(count_file);
				br = new BufferedReader(fr);
				dn_date_str = br.readLine();
				count_str = br.readLine();
				br.close();
			} catch (Exception e) {
				log("srtm3: "+e.toString());
			}
		}

		if (dn_date_str != null && count_str != null && dn_date_str.equals(date_str))
			download_count = Integer.parseInt(count_str);
		
		log("srtm3: downloads today = "+String.valueOf(download_count));
		if (download_count >= max_downloads_per_day) {
			log("srtm3: MAX_DOWNLOADS_PER_DAY = "+String.valueOf(max_downloads_per_day));
			return false;
		}

		String name = file.getName();
		log("srtm3: download "+name + "  count = "+String.valueOf(download_count));
		
		if (progress_dlg != null) {
			progress_dlg.setMax(0x400);
			progress_dlg.setProgressValue(0);
		}
		
		boolean b = false;
		// After "xs:" comes a host name; the tile path is fixed, and the transfer goes through
		// FtpClient without the progress dialog.
		if (baseUrl.startsWith("xs:")) {
			int i = baseUrl.indexOf(":");
			int len = baseUrl.length();
			String host = baseUrl.substring(i+1,len);
			String tile = "/data/SRTM3/all/" + name;
			log("srtm3: xhost = "+host);
			log("srtm3: tile  = "+tile);
			FtpClient ftp_client = new FtpClient();
			ftp_client.setHost(host);
			ftp_client.setPort(9668);
			b = ftp_client.retrieve(tile, file);
			ftp_client.disconnect();
		} else {
			String url = baseUrl + name;
			log("srtm3: download "+url);
			b = fetchUrl(url, file, progress_dlg);
		}
		// Only a successful download raises the stored count, and the write replaces the whole
		// file with today's date.
		if (b) {
			download_count++;
			try {
				FileWriter fw = new FileWriter(count_file);
				bw = new BufferedWriter(fw);
				bw.write(date_str);
				bw.newLine();
				bw.write(format("%d", download_count));
				bw.newLine();
				bw.close();
			} catch (Exception e) {
				log("srtm3: "+e.toString());
			}
			return true;
		} else {
			log("srtm3: download failed.");
			String str = "srtm3: delete "+file.getName();
			log(str);
			log("");//blank log
			// Removes any partial file left by the failed transfer, so readTile won't take it as
			// downloaded.
			if (file.exists()) {
				file.delete();
			}
			return false;
		}
	}

	String format(String fmt, Object ... params) {
		String str = String.format(Locale.US, fmt, params);
		return str;
	}

	/**
	 * Returns -9999 while the point lies outside the loaded square (it also starts loading the
	 * square around it), while dataValid is false, or when any of the four surrounding points is
	 * void.
	 */
	public double getElevation(double lat, double lon) {
		double alt;
		
		if ((heights == null) || (lon < minLon) || (lon > maxLon) || (lat < minLat) || (lat > maxLat)) {
			init(lat, lon);
			alt = -9999.0;
			log("srtm3: init (alt=undefined)");
			return alt;
		}
		if (dataValid == false) {
			alt = -9999.0;
			return alt;
		}

		// Table coordinates with 1200 steps per degree and y growing southward; e.g. lat 47.3, lon
		// 8.6 in the square 47.0 to 48.0, 8.0 to 9.0 give x about 720 and y about 840.
		double x = (lon-minLon) * 1200.0f;
		double y = (maxLat-lat) * 1200.0f;

		int x0 = Math.min((int)x, 1199);
		int y0 = Math.min((int)y, 1199);
		int x1 = x0+1;
		int y1 = y0+1;
		// At exactly maxLon or minLat the last cell is used, so x1 and y1 stay within the row and table.
		double h00 = heights[x0+y0*1201];
		double h10 = heights[x1+y0*1201];
		double h11 = heights[x1+y1*1201];
		double h01 = heights[x0+y1*1201];
		
		// -32768 marks a void point in SRTM data
		if (h00 == -32768.0 || h10 == -32768.0 || h11 == -32768.0 || h01 == -32768.0) {
			alt = -9999.0;
			log("srtm3: result = undefined");
			return alt;
		}

		double fx0 = (double)x0;
		double fx1 = fx0+1.0f;
		double fy0 = (double)y0;
		double fy1 = fy0+1.0f;
		
		//3-point triangle planes
		
		//diag 00 - 11
		boolean diag1 = Math.signum((fx0-fx1)*(fy0-y) - (fx0-x)*(fy0-fy1)) < 0.0f;
		// The sign test picks which triangle on either side of the 00-11 diagonal holds the point,
		// and the height comes from the plane through that triangle's corners.
		if (diag1) {
			alt =
				solvePlaneHeight(fx0, fy0, h00, fx1,fy0, h10, fx1,fy1, h11, x, y);
		} else {
			alt =
				solvePlaneHeight(fx0, fy0, h00, fx1,fy1, h11, fx0,fy1, h01, x, y);
		}
		
		//diag 10-01
		diag1 = Math.signum((fx1-fx0)*(fy0-y) - (fx1-x)*(fy0-fy1)) < 0.0f;
		// A second split along the 10-01 diagonal gives another planar estimate. The result is the
		// mean of the two, so it doesn't depend on one fixed diagonal.
		if (diag1) {
			alt +=
				solvePlaneHeight(fx1, fy0, h10, fx1,fy1, h11, fx0,fy1, h01, x, y);
		} else {
			alt +=
				solvePlaneHeight(fx1, fy0, h10, fx0,fy1, h01, fx0,fy0, h00, x, y);
		}
		
		alt /= 2.0f;

		return alt;
	}
	
	public double getElevation(Location location) {
		double alt = getElevation(location.getLatitude(), location.getLongitude());
		return alt;
	}
	
	/**
	 * Moves the table to the one-degree square centred on the nearest half degree of the point and
	 * starts a background read. If allocation fails or a read is still running, it returns and
	 * leaves bounds and data as they were.
	 */
	void init(double lat, double lon) {
		int i;

		log(format("srtm3: init %.6f  %.6f", lat, lon));
		
		if (heights == null) {
			log("srtm3: allocate table");
			final int MAP_ORDER = 1200;
			final int MAP_WIDTH = MAP_ORDER+1;//points per tile
			int table_size = MAP_WIDTH*MAP_WIDTH;
			// OutOfMemoryError is caught so heights stays null and the method returns; each later
			// getElevation call tries the allocation again.
			try {
				heights = new short[table_size];
			} catch (java.lang.OutOfMemoryError ex) {
			}
			if (heights == null) {
				log("srtm3: out of memory");
				return;
			}
		}

		if (initInProgress) {
			log("srtm3: init still in progress");
			return;
		}

		initInProgress = true;
		dataValid = false;

		double half = 0.5;
		double half_lon = 0.5;

		// Rounds to the nearest half degree; e.g. lat 47.3 gives centre 47.5 and bounds 47.0 to
		// 48.0, lat -47.3 centre -47.5 and bounds -48.0 to -47.0.
		double lon_center = (double)(Math.floor(lon*2.0f+half_lon)/2.0f);
		double lat_center = (double)(Math.floor(lat*2.0f+half)/2.0f);
		minLon = lon_center - 0.5;
		maxLon = lon_center + 0.5;
		minLat = lat_center - 0.5;
		maxLat = lat_center + 0.5;
		
		// Every point starts void, so getElevation reports -9999 for any point readTile doesn't
		// fill.
		for (i = 0; i < heights.length; i++)
			heights[i] = -32768;

		// The thread reads the bounds set above. initInProgress, set before the thread starts,
		// keeps later init calls from changing them until readData clears it.
		DownloadThread thread = new DownloadThread(this);
		thread.start();
	}

	/**
	 * Fills the table from the tiles that overlap the square, chosen by whether its south and west
	 * edges fall on whole or half degrees. Each readTile call names a tile, a source block (start
	 * column, start row, width, height) and a table start column and row. Any failed tile leaves
	 * dataValid false, and initInProgress is cleared at the end in every case.
	 */
	void readData() {
		log("srtm3: read_data download = "+String.valueOf(downloadEnabled));
		
		Object[] params = {minLat,maxLat,minLon,maxLon};
		log(format("Bounds: %.2f %.2f %.2f %.2f", params));

		// A fraction of 0.5 means the square straddles tiles; it is taken without its sign, as
		// negative bounds give -0.5.
		double frlat = Math.abs(minLat % 1.0);//fraction of a degree
		double frlon = Math.abs(minLon % 1.0);

		dataValid = true;
		
		// The square matches one whole tile. Only 1200 rows and columns are copied, so the table's
		// last row and column keep init's void marker.
		if (frlat == 0.0f && frlon == 0.0f) {
			String tname = tileName(minLat,minLon);
			log("");
			log(format("srtm3: %s(%d,%d,%d,%d)", tname, 0, 0, 1200, 1200));
			log("");
			if (readTile(tname, 0, 0, 1200, 1200, 0, 0) == false) {
				dataValid = false;//data not available
			}
		}
		// The square straddles two tiles north to south, e.g. lat 47.5 to 48.5: the southern half
		// of N48 (rows from 600) fills table rows 0 to 599, and the northern half of N47 fills
		// rows from 600.
		if (frlat == 0.5f && frlon == 0.0f) {
			String tname0 = tileName(maxLat - 0.5, minLon);
			String tname1 = tileName(minLat - 0.5, minLon);
			
			log("");
			log(format("srtm3: %s(%d,%d,%d,%d)", tname0, 0, 600, 1200, 600));
			log(format("srtm3: %s(%d,%d,%d,%d)", tname1, 0, 0, 1200, 600));
			log("");
			if (readTile(tname0, 0, 600, 1200, 600, 0, 0) == false) {
				dataValid = false;//data not available
			}
			if (readTile(tname1, 0, 0, 1200, 600, 0, 600) == false) {
				dataValid = false;//data not available
			}
		}
		// The square straddles two tiles east to west, e.g. lon 8.5 to 9.5: the eastern half of
		// E008 fills table columns 0 to 599, and the western half of E009 fills the columns from
		// 600.
		if (frlat == 0.0f && frlon == 0.5f) {
			String tname0 = tileName(minLat, minLon - 0.5);
			String tname1 = tileName(minLat, maxLon - 0.5);
			
			log("");
			log(format("srtm3: %s(%d,%d,%d,%d)", tname0, 600, 0, 600, 1200));
			log(format("srtm3: %s(%d,%d,%d,%d)", tname1, 0, 0, 600, 1200));
			log("");
			if (readTile(tname0, 600, 0, 600, 1200, 0, 0) == false) {
				dataValid = false;//data not available
			}
			if (readTile(tname1, 0, 0, 600, 1200, 600, 0) == false) {
				dataValid = false;//data not available
			}
		}
		// Four quarter tiles, north-west, north-east, south-west and south-east in that order,
		// each give a 600 by 600 block to the matching table quadrant.
		if (frlat == 0.5f && frlon == 0.5f) {
			String tname0 = tileName(maxLat - 0.5, minLon - 0.5);
			String tname1 = tileName(maxLat - 0.5, maxLon - 0.5);
			String tname2 = tileName(minLat - 0.5, minLon - 0.5);
			String tname3 = tileName(minLat - 0.5, maxLon - 0.5);
			
			log("");
			log(format("srtm3: %s(%3d,%3d)", tname0, 600, 600, 600, 600));
			log(format("srtm3: %s(%3d,%3d)", tname1, 0, 600, 600, 600));
			log(format("srtm3: %s(%3d,%3d)", tname2, 600, 0, 600, 600));
			log(format("srtm3: %s(%3d,%3d)", tname3, 0, 0, 600, 600));
			log("");
			if (readTile(tname0, 600, 600, 600, 600, 0, 0) == false) {
				dataValid = false;//data not available
			}
			if (readTile(tname1, 0, 600, 600, 600, 600, 0) == false) {
				dataValid = false;//data not available
			}
			if (readTile(tname2, 600, 0, 600, 600, 0, 600) == false) {
				dataValid = false;//data not available
			}
			if (readTile(tname3, 0, 0, 600, 600, 600, 600) == false) {
				dataValid = false;//data not available
			}
		}

		if (dataValid == false)
			log("srtm3: data not available (read errors)");
		
		initInProgress = false;
	}

	// copies a width x height block starting at (x0, y0) of a tile into the table at column i, row j
	boolean readTile(String tname, int x0, int y0, int width, int height, int i, int j) {
		InputStream res = null;
		
		// Each HGT row holds 1201 big-endian 16-bit samples, which is 2402 bytes.
		final int record_length = 2402;
		byte data[] = new byte[record_length];//used for reading
		
		// The zip stream is read only forward, so rows are read from the top of the tile down to
		// the last one needed, and rows above y0 are read and skipped.
		int tile_height = y0+height;
		
		//use previously downloaded zip files as-is
		String fname = tname + ".hgt.zip";
		File file = new File(dataDir, fname);
		boolean found = false;
		// An existing non-empty zip is used without checking; otherwise the tile is fetched only
		// when downloading is enabled.
		if (file.exists() == true && file.length() != 0) {
			found = true;
		} else {
			if (downloadEnabled == false) {
				return false;
			}
		}
		
		InputStream zin = null;
		ZipFile zfile = null;
		
		if (!found || file.length() == 0) {
			//not already downloaded, attempt to download now
			boolean b = download(file, null);
			if (b == false)
				return false;
		}

		if (file.exists() == false || file.length() == 0) {
			return false;
		}

		//found and not empty
		if (file.length() == 0) {
			log("srtm3: "+file.getName() +" is empty.");
		} else {
			log("srtm3: open: " + file.getName());
			log("srtm3: size: " + file.length());
			try {
				// The zip's first entry is read as the height data.
				zfile = new ZipFile(file.getPath());
				zin = zfile.getInputStream((ZipEntry)zfile.entries().nextElement());
			} catch (IOException ex) {
				log(ex.toString());
			}
			res = zin;
		}
			
		// A zip that can't be opened is deleted, so a later read with downloading enabled fetches
		// it again.
		if (res == null) {
			log("srtm3: delete corrupted zip file.");
			file.delete();
			return false;
		}

		int bad_points = 0;
		for (int hy = 0; hy < tile_height; hy++) {
			int count = 0;

			//read a scan line of one tile
			while (count < record_length) {
				try {
					int n = res.read(data, count, record_length-count);
					if (n < 0)
						break;
					count += n;
				} catch (IOException ex) {
					log(ex.toString());
					break;
				}
			}
			
			// A short row fails the whole tile, and rows already copied stay in the table.
			if (count != record_length) {
				log("srtm3: read_tile: count = " + count);
				return false;
			}
			
			if (hy < y0)//scanlines not needed
				continue;
			
			//extract data from one scan line
			int hx;
			// Table index of the block's first sample in this row, e.g. i = 600, j = 0, hy = y0
			// give 600.
			int offset = (i+(j+hy-y0)*1201);
			short last = 0;
			for (hx = 0; hx < width; hx++) {
				int a = (hx+x0)*2;
				// Joins two bytes high first into a signed short, e.g. 0x01 and 0x2C give 300.
				short n = (short)(((data[a] & 255)<<8) + (data[a+1] & 255));
				// A void sample is replaced by the last valid one before it in this row's block,
				// or by 0 if none came before it, so no void marker is written to the table here.
				if (n == -32768)
					bad_points++;
				else
					last = n;
				heights[offset+hx] = last;
			}
		}

		log("srtm3: bad points = " + bad_points);
		
		try {
			res.close();
			if (zfile != null)
				zfile.close();
		} catch (IOException ex) {
			log(ex.toString());
		}
		return true;
	}
	
	/**
	 * Gives the z at (px, py) on the plane through the three points: C = A x B is the plane's
	 * normal, and C·(x, y, z) = C·P0 is solved for z. E.g. (0,0,10), (1,0,20) and (1,1,30) give C
	 * = (-10,-10,1), Dk = 10 and z = 17.5 at (0.5, 0.25).
	 */
	private double solvePlaneHeight(double x0, double y0, double z0, double x1, double y1, double z1, double x2, double y2, double z2, double px, double py) {
		double Ax = x1 - x0;
		double Ay = y1 - y0;
		double Az = z1 - z0;
		double Bx = x2 - x0;
		double By = y2 - y0;
		double Bz = z2 - z0;
		double Cx = Ay*Bz - By*Az;
		double Cy = Az*Bx - Ax*Bz;
		double Cz = Ax*By - Ay*Bx;
		double Dk = Cx*x0 + Cy*y0 + Cz*z0;

		double h = (Dk - Cx*px - Cy*py) / Cz;
		return h;
	}

	/**
	 * readTile checks this each time a zip is missing.
	 */
	public void setDownloadEnabled(boolean b) {
		downloadEnabled = b;
	}

	protected void log(String s) {
		Log.v("SRTM3", s);
	}

}
