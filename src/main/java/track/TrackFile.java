package track;

import android.location.Location;


import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

public class TrackFile {
	File file;
	BufferedReader reader;
	String trackName;
	Location startLocation;
	Location lastLocation;
	Location endLocation;
	int segmentIndex, pointIndex, breakCount, lapIndex;
	int maxHeartRate, maxPower, maxCadence, minTemperature, maxTemperature;
	float sumHeartRate, sumPower, sumCadence;
	double maxSpeed;
	long pausedMillis;
	double distance;
	double ascent;
	int[] values= new int[11];

	boolean reading= true;
	int     bytesRead;
	
	/**
	 * These scales are changed by an 'X' line in parse. A file without one is read with the
	 * defaults.
	 */
	int ALT_SCALE= 10;
	int SPEED_SCALE= 100;
	int COORD_SCALE= 1000000;
	
	// Zahlen ohne Lokalisierung formatieren
	private String fmt(String format, Object ... args) {
		return String.format(Locale.US, format, args);
	}



	public TrackFile(File file) {
		this.file= file;
		bytesRead= 0;
		pointIndex= 0;
		segmentIndex= 0;
		breakCount= 0;
		lapIndex= 0;
		sumHeartRate= 0;
		maxHeartRate= 0;
		sumPower= 0;
		maxPower= 0;
		maxSpeed= 0;
		minTemperature= -100;
		lastLocation= null;
		endLocation= null;
		reader= null;
	}

	/**
	 * Number i goes to values[i], i.e. to a fixed slot by position. A 'P' line overwrites values,
	 * any other code adds to the previous values, so a line with fewer numbers leaves the later
	 * slots unchanged.
	 */
	private void parseValues(String numbers) {
		char[] chars= numbers.toCharArray();
		char code= chars[0]; // Erstes Zeichen: P für absolute Werte, sonst Differenzen zum vorigen Punkt
		int pos= 0; // Position des Vorzeichens bzw. Trennzeichens der aktuellen Zahl
		int next;
		// pos points at the separator or sign in front of each number. For the first number that
		// is the code letter, which counts as a plus.
		for(int index= 0; pos<chars.length && index<values.length; index++, pos= next) {
			next= pos + 1;
			int sign= chars[pos]=='-' ? -1 : 1;
			int value= 0; // Aktuelle Zahl
			for(; next<chars.length; next++) {
				char ch= chars[next];
				if(ch==' ') {
					// After a space, a following '-' is skipped so that the next number gets it as
					// its sign. A line ending in a space would index past the end of the array
					// here.
					if(chars[next+1]=='-') next++;
					break;
				}
				if(ch=='-' || ch=='+') break;
				// Every other character is taken as a digit without checking.
				int digit= (ch-'0');
				value= value*10 + digit;
			}
			if(code=='P') {
				values[index]= sign * value;
			} else {
				values[index]+= sign * value;
			}
		}
	}
	
	private String readLine() {
		String line= null;
		if(reader!=null) {
			try {
				line= reader.readLine();
			} catch(IOException ex) {
				line= null;
			}
		}
		if(line!=null) {
			// +1 assumes a single-character line end. With CRLF the count comes out one byte short
			// per line.
			bytesRead+= line.length() + 1; // Zeilenende
		}
		return line;
	}

	public String  writeSummary(String title, String description, int start, int end, int elapsedSeconds,  int breakSeconds, int trackPoints, 
		int laps, double totalMeters, double maxAltitude, double maxSpeed, int avgHeartRate, int maxHeartRate, int avgPower, int maxPower, int avgCadence, int maxCadence, 
		int minTemperature, int maxTemperature, String misc) 
	{
		// All rewrites share the fixed temporary name "t.trk" in the same directory, so two
		// concurrent rewrites would overwrite each other.
		File tmp= new File(file.getParent(), "t.trk");

		String s= "";
		s= new StringBuilder(s).append(fmt("start=%d;", start)).toString();
		s= new StringBuilder(s).append(fmt("end=%d;", end)).toString();
		s= new StringBuilder(s).append(fmt("laps=%d;", laps)).toString();
		s= new StringBuilder(s).append(fmt("points=%d;", trackPoints)).toString();
		s= new StringBuilder(s).append(fmt("time=%d;", elapsedSeconds)).toString();
		s= new StringBuilder(s).append(fmt("breaks=%d;", breakSeconds)).toString();
		
		s= new StringBuilder(s).append(fmt("dist=%.1f;", totalMeters)).toString();
		s= new StringBuilder(s).append(fmt("ascent=%.1f;", maxAltitude)).toString();
		s= new StringBuilder(s).append(fmt("maxspeed=%.1f;", maxSpeed)).toString();
				
		s= new StringBuilder(s).append(fmt("avghrate=%d;", avgHeartRate)).toString();
		s= new StringBuilder(s).append(fmt("maxhrate=%d;", maxHeartRate)).toString();

		s= new StringBuilder(s).append(fmt("avgpower=%d;", avgPower)).toString();
		s= new StringBuilder(s).append(fmt("maxpower=%d;", maxPower)).toString();

		s= new StringBuilder(s).append(fmt("avgcadence=%d;", avgCadence)).toString();
		s= new StringBuilder(s).append(fmt("maxcadence=%d;", maxCadence)).toString();

		s= new StringBuilder(s).append(fmt("mintemp=%d;", minTemperature)).toString();
		s= new StringBuilder(s).append(fmt("maxtemp=%d;", maxTemperature)).toString();
		
		if(misc!=null) {
			s= new StringBuilder(s).append(fmt("misc=%s;", misc)).toString();
		}
		
		// The summary is passed as misc, so it replaces any existing 'I' line. If the temporary
		// file was written, the original is then deleted and the temporary file renamed over it;
		// the return values of both calls are ignored.
		if(writeFile(tmp, title, description, s)) {
			file.delete();
			tmp.renameTo(file);
		}

		return s;
	}

	/**
	 * Schreibt neue Notiz in die Trackdatei per temporäre Datei.
	 * @param description
	 */
	public void rewriteNotes(String title, String description, String misc) {
		File tmp= new File(file.getParent(), "t.trk");
		if(writeFile(tmp, title, description, misc)) {
			file.delete();
			tmp.renameTo(file);
		}
	}
	
	public void rewriteName(String s) {
		File tmp= new File(file.getParent(), "t.trk");
		if(writeFile(tmp, s, null, null)) {
			file.delete();
			tmp.renameTo(file);
		}
	}

	
	/**
	 * Notizen in einer Datei anpassen.
	 * @param out
	 * @param title
	 * @param description
	 * @param misc
	 */
	public boolean writeFile(File out, String title, String description, String misc) {
		openReader();
		BufferedWriter writer= null;
		try {
			writer= new BufferedWriter(new FileWriter(out));
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(writer==null) return false;

		String line= readLine();
		// If the file is empty, the reader and writer both stay open.
		if(line==null) return false;
		boolean ok= true;
		try {
			writer.write(line); writer.newLine();
			if(title!=null) { writer.write("@"+title); writer.newLine(); }
			if(description!=null) { writer.write("!"+description); writer.newLine(); }
			if(misc!=null) { writer.write("I"+misc); writer.newLine(); }
		} catch(IOException ex) {
			ok= false;
	    }
		while((line=readLine())!=null) {
			if((misc!=null && line.length()>0 && line.charAt(0)=='I')) continue;
			if((title!=null && line.length()>0 && line.charAt(0)=='@')) continue;
			if((description!=null && line.length()>0 && line.charAt(0)=='!')) continue;
			try {
				writer.write(line); writer.newLine();
			} catch(IOException ex) {
				ok= false;
		    }
		}
		try {
			writer.close();
		} catch (IOException e) {
			ok= false;
	   }
		closeReader();
		return ok;
	}
	  
	/**
	 * Wertezusammenfassung aus einer Trackdatei parsen und aktualisieren.
	 * @return Zusammenfassung: start, end, points, laps, time, breaks, dist, ascent, ... usw.
	 */
	public String summarize() {
		
		parse();
		
		// The averages below divide by pointIndex. That counter is never reset and keeps growing
		// across repeated parse calls and all segments, as do the sums and maxima.
		if(startLocation==null) return null;

		// Start- und Endzeitpunkt in Sekunden seit 1.1.1970 00:00 UTC
		int start= (int) (startLocation.getTime() / 1000L);
		int end= (int) (endLocation.getTime() / 1000L);
		int elapsedSeconds= getDuration();
		// pausedMillis covers only the last segment, because every 'T' line resets it.
		int breakSeconds= (int)(pausedMillis/1000l);
		double totalMeters= distance;
		double maxAltitude= ascent;
		double maxSpeed= this.maxSpeed;

		// HF
		double avgHF= sumHeartRate/pointIndex;
		int avgHeartRate= (int) (avgHF + 0.5);
		int maxHeartRate= this.maxHeartRate;
		
		// Leistung
		double avgP= sumPower/pointIndex;
		int avgPower= (int) (avgP + 0.5);
		int maxPower= this.maxPower;
		
		// Trittfrequenz
		double avgC= sumCadence/pointIndex;
		int avgCadence= (int) (avgC + 0.5);
		int maxCadence= this.maxCadence;
		int minTemperature= this.minTemperature;
		int maxTemperature= this.maxTemperature;

		return writeSummary(null, null, start, end, elapsedSeconds, breakSeconds, pointIndex, lapIndex, totalMeters, maxAltitude, maxSpeed, 
			avgHeartRate, maxHeartRate, avgPower, maxPower, avgCadence, maxCadence, minTemperature, maxTemperature, null);
	}
	
	/**
	 * Liefert die erste Position des Tracks.
	 * @return
	 */
	public Location getStartLocation() {
		return startLocation;
	}

	public double getAscent() {
		return ascent;
	}

	public double getDistance() {
		return distance;
	}

	public int getDuration() {
		int dauer= 0;
		if(startLocation!=null && lastLocation!=null) {
			long t1= startLocation.getTime();
			long t2= lastLocation.getTime();
			// Zeit in Sekunden
			dauer= (int) ((t2-t1)/1000L);
		}
		// The duration runs from the first to the last point of the last segment, minus the pauses
		// detected there.
		return dauer-(int)(pausedMillis/1000l);
	}

	public int getBytesRead() {
		return bytesRead;
	}
	
	/**
	 * Auslesen aller Punkte (Datei wird komplett durchsucht!).
	 * @return Anzahl der Positionen in der Trackdatei
	 */
	public int countPoints() {
		openReader();
		int count= 0;

		String line;
		while((line=readLine())!=null) {
			// Empty lines are skipped before charAt(0) is called.
			if(line.length()==0) continue;
			char code= line.charAt(0);
			if(code=='P' || code=='D') {
				++count;
			}
		}
		
		closeReader();
		return count;
	}
	
	public void onError(String type, String details) {
	}
	
	public void onBreak(int index, long elapsedMillis) {
		// "Stop" bzw. Beginn der Aufzeichnungspause
	}
	
	public void onLap(int index) {
		// "Lap"
	}
	
	public void onEnd() {
	}
	
	public boolean onTrackStart(int index, String name) {
		// return false bricht das Parsen ab
		return true;
	}
	
	public boolean onPoint(int index, Location loc, double distance, double speed, 
			double ascent, int hr, int pr, int cadence, int temperature) {
		// return false bricht das Parsen ab
		return true;
	}
	
	void closeReader() {
		if(reader==null) return;
		try {
			reader.close();
		} catch (IOException e) {
			onError(file.getName(), e.toString());
		} 
		reader= null;
	}

	void openReader() {
		if(reader!=null) closeReader();
		try {
			reader= new BufferedReader(new FileReader(file));
		} catch (IOException e) {
			onError(file.getName(), e.toString());
		} 
	}
	
	/**
	 * Trackdatei parsen und dabei auch die Zusatzdaten berechnen.
	 */
	public void parse() {
		openReader();
		
		String line;

		// reading is never set back to true. Once a callback returns false, every later parse on
		// this instance reads nothing.
		while(reading && (line= readLine())!=null) {
			if(line.length()==0) continue;
			
			char code= line.charAt(0);
			switch(code)
			{
			case 'I': // Notizen
				line.substring(1); 
				break;
			case '!': // Beschreibung
				line.substring(1); 
				break;
			case 'T': { // Beginn eines Reisesegments
				int commentPos= line.indexOf("#");
				if(commentPos==-1) commentPos= line.length();
				trackName= line.substring(1, commentPos).trim(); 
				
				// Daten löschen
				for(int i= 0; i< values.length; i++) values[i]= 0;
				distance= 0;
				ascent= 0;
				pausedMillis= 0;
				maxSpeed= 0;
				startLocation= null;
				endLocation= null;
				lastLocation= null;
				
				reading= onTrackStart(segmentIndex, trackName);
				segmentIndex++;
				break;
			}
			case 'P':
			case 'D': { // Punkt: P absolut, D relativ zum vorigen Punkt
				parseValues(line);
				long millis= 1000L*values[0];

				double longitude= values[1] / (double) COORD_SCALE;
				double latitude= values[2] / (double) COORD_SCALE;
				double altitude= values[3] / (double) ALT_SCALE;
				// Slots 5 and 6 are taken as running distance and ascent. These are the positions
				// that TrackPoint.encode fills with course and pressure.
				double ascent= values[6] / (double) ALT_SCALE;
				double speed= values[4] / (double) SPEED_SCALE;
				double distance= values[5] / (double) SPEED_SCALE;
                                
				int hr= values[7];
				int power= values[8];
				int cadence= values[9];
				int temperature= values[10];

				// Stillstand an derselben Position über 10 Sekunden als Pause zählen
				if(lastLocation!=null && longitude == lastLocation.getLongitude() && latitude == lastLocation.getLatitude() && altitude == lastLocation.getAltitude()) {
					long elapsed= millis - lastLocation.getTime();
					if(elapsed>10000l) {
						breakCount++;
						pausedMillis+= elapsed;
					}
				}
				this.distance= distance;
				this.ascent= ascent;
				
				lastLocation= new Location("trk");
				lastLocation.setTime(millis);
				lastLocation.setLatitude(latitude);
				lastLocation.setLongitude(longitude);
				lastLocation.setAltitude(altitude);
				lastLocation.setAccuracy(5.0f);
				lastLocation.setSpeed((float) speed);

				if(startLocation==null) startLocation= lastLocation;
				if(speed > this.maxSpeed) this.maxSpeed= speed;
				if(hr>maxHeartRate) maxHeartRate= hr;
				sumHeartRate+= hr;
				
				if(power>maxPower) maxPower= power;
				sumPower+= power;

				if(cadence>maxCadence) maxCadence= cadence;
				sumCadence+= cadence;

				if(temperature>maxTemperature) maxTemperature= temperature;
				// -100 marks the minimum as not yet set; the constructor starts it there.
				if(temperature<minTemperature || minTemperature==-100) minTemperature= temperature;

				endLocation= lastLocation;
				reading= onPoint(pointIndex, lastLocation, (double) distance, speed, (double) ascent, hr, power, cadence, temperature);
				pointIndex++;
				break; }
			case 'B': { // Break
				parseValues(line);
				// 'B' lines also go through parseValues and therefore change the accumulated
				// values that later 'D' lines build on.
				long elapsedMillis= 1000L*values[0];
				onBreak(breakCount, elapsedMillis);
				breakCount++;
				break; }
			case 'L': { // Lap
				onLap(lapIndex++);
				break; }
			case 'X':
				String[] factors= line.substring(1).trim().split(" ");
				// The order is coordinate, speed, altitude. A number that fails to parse throws
				// NumberFormatException out of parse.
				if(factors.length>0) COORD_SCALE= Integer.parseInt(factors[0]); 
				if(factors.length>1) SPEED_SCALE= Integer.parseInt(factors[1]); 
				if(factors.length>2) ALT_SCALE= Integer.parseInt(factors[2]); 
				break;
			}
		}
		onEnd();
		closeReader();
	}
	
	/**
	 * Liest die Beschreibung aus der Trackdatei.
	 * @return Beschreibungszeile ohne ! oder null wenn nicht gefunden
	 */
	public String getDescription() {
		openReader();
		
		String line;
		String note= null;
		while((line= readLine())!=null) {
			if(line.length()==0) continue;
			char code= line.charAt(0);
			switch(code)
			{
			case '!':
				note= line.substring(1).trim(); 
				break;
			}
			if(note!=null) break;
		}
		closeReader();
		
		return note;
	}

	/**
	 * Liest die erste I-Zeile aus der Trackdatei.
	 * @return Notizzeile ohne I oder null wenn Notiz nicht gefunden
	 */
	public String getMisc() {
		openReader();
		
		String line;
		String note= null;
		while((line= readLine())!=null) {
			if(line.length()==0) continue;
			char code= line.charAt(0);
			switch(code)
			{
			case 'I':
					note= line.substring(1).trim(); 
					break;
				}
			if(note!=null) break;
		}
		closeReader();
		
		return note;
	}

	/**
	 * Liest den Titel aus der Trackdatei.
	 * @return  ohne @ oder null wenn Titel nicht gefunden
	 */
	public String getTitle() {
		openReader();
		
		String line;
		String title= null;
		while((line= readLine())!=null) {
			if(line.length()==0) continue;
			char code= line.charAt(0);
			switch(code)
			{
			case '@':
				title= line.substring(1).trim(); 
				break;
			}
			if(title!=null) break;
		}
		closeReader();
		
		return title;
	}

}
