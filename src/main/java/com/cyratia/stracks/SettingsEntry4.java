/*
 * Settings entry for acoustic signals and heart-rate limits. It builds two parallel lists, display
 * names and stored entry keys: ten fixed sounds first, then the device's notification ringtones.
 * It also fills edit fields with the maximum heart rate, two zone limits and three power zones.
 * The event and sound spinners are wired to listeners that share the adapters and the entry keys,
 * and OK passes the enable box and the six fields to ConfigSaveListener.
 */
package com.cyratia.stracks;

import android.database.Cursor;
import android.media.RingtoneManager;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyratia.widgets.MySpinner;
import dialogs.AlertDialogFragment;

import java.util.ArrayList;
import java.util.List;

class SettingsEntry4 extends sTracksConfig.LabeledAction
{
	final
	sTracksConfig config;
	
	SettingsEntry4( sTracksConfig config, String label )
	{
		config.super(label);
		this.config = config;
	}
	
	@Override
	public void execute()
	{
		sTracksConfig cfg = config;
		AlertDialogFragment c_d = new AlertDialogFragment(cfg,cfg.noticeTitle);
		c_d.setWindowAnimations( R.style.SlidingDialogAnimation );
		c_d.setIcon( -1, null );
		cfg.addHelpButton( c_d, "acoustic_signals.html" );

		View c_layout = c_d.inflateContentView( R.layout.config3 );
		// The two lists stay index-aligned, so position k in the names labels the key at position
		// k, and every add must come as a pair.
		List<String> p_soundNamesList = new ArrayList<>();
		ArrayList<String> p_soundEntriesList = new ArrayList<>();
					
		RingtoneManager c_ringtoneManager = new RingtoneManager(cfg);
		c_ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
		// The first ten pairs are fixed (silent, tts and eight bundled sound keys), so ringtones
		// start at index 10.
		p_soundNamesList.add( cfg.noneText );
		p_soundEntriesList.add( "silent" );
		p_soundNamesList.add( cfg.voiceOutputTitle );
		p_soundEntriesList.add( "tts" );
		
		p_soundNamesList.add( "Beep" );
		p_soundEntriesList.add( "beep" );
		p_soundNamesList.add( "ECG" );
		p_soundEntriesList.add( "ecg" );
		p_soundNamesList.add( "Theetone" );
		p_soundEntriesList.add( "theetone" );
		p_soundNamesList.add( "Arcturus" );
		p_soundEntriesList.add( "arcturus" );
		p_soundNamesList.add( "Soft Bell" );
		p_soundEntriesList.add( "soft_bell" );
		p_soundNamesList.add( "Kuhglocken" );
		p_soundEntriesList.add( "cowbell" );
		p_soundNamesList.add( "Adlerschrei" );
		p_soundEntriesList.add( "hawkcall" );
		p_soundNamesList.add( "Jodeln" );
		p_soundEntriesList.add( "jodel" );
		
		Cursor cursor = c_ringtoneManager.getCursor();
		// Every notification ringtone adds one name and one entry, which keeps both lists the same
		// length.
		while ( cursor.moveToNext() )
		{
			String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
			String uri_ = cursor.getString(RingtoneManager.URI_COLUMN_INDEX);
			String id_ = cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
			p_soundNamesList.add(title);
			// the entry uri has to end with the ringtone id
			if ( uri_.indexOf("/"+id_) == -1 )
				uri_ += "/"+id_;
			// For example, a uri a/b with id 7 is stored as a/b/7, while one that already contains
			// /7 is stored unchanged.
			p_soundEntriesList.add(uri_);
		}	

		// The names are copied into a String[] because the sound adapter and SpinnerItemListener2
		// take an array.
		String[] p_soundNames = new String[p_soundNamesList.size()];
		for ( int p_i = 0; p_i < p_soundNamesList.size(); p_i++ )
			p_soundNames[p_i] = p_soundNamesList.get(p_i);

		TextView c_t1 = (TextView)c_layout.findViewById(R.id.cfg3_max_hr_label);
		c_t1.setText(cfg.maxHeartrateTitle);
		EditText c_e1 = (EditText)c_layout.findViewById(R.id.cfg3_max_hr);
		// Numeric config values are shown as text in the edit fields, and these same field objects
		// go to ConfigSaveListener on OK.
		c_e1.setText(new StringBuilder("").append(cfg.maxHeartRate).toString());
		
		TextView c_t2 = (TextView)c_layout.findViewById(R.id.cfg3_zone2_label);
		c_t2.setText(cfg.zone2Label);
		EditText c_e2 = (EditText)c_layout.findViewById(R.id.cfg3_zone2_limit);
		c_e2.setText( new StringBuilder("").append(cfg.zone2Bpm).toString() );
		
		TextView c_t3 = (TextView)c_layout.findViewById(R.id.cfg3_zone3_label);
		c_t3.setText(cfg.zone3Label);
		EditText c_e3 = (EditText)c_layout.findViewById(R.id.cfg3_zone3_limit);
		c_e3.setText( new StringBuilder("").append(cfg.zone3Bpm).toString() );
		
		// The three power fields show powerZones[0] to [2] under ascentLimitTitle numbered 1 to 3,
		// so powerZones needs at least three elements.
		TextView c_t4 = (TextView)c_layout.findViewById(R.id.cfg3_power_label_1);
		c_t4.setText(cfg.ascentLimitTitle+" 1");
		EditText c_e4 = (EditText)c_layout.findViewById(R.id.cfg3_power_1);
		c_e4.setText( new StringBuilder("").append(cfg.powerZones[0]).toString() );

		TextView c_t5 = (TextView)c_layout.findViewById(R.id.cfg3_power_label_2);
		c_t5.setText(cfg.ascentLimitTitle+" 2");
		EditText c_e5 = (EditText)c_layout.findViewById(R.id.cfg3_power_2);
		c_e5.setText( new StringBuilder("").append(cfg.powerZones[1]).toString() );

		TextView c_t6 = (TextView)c_layout.findViewById(R.id.cfg3_power_label_3);
		c_t6.setText(cfg.ascentLimitTitle+" 3");
		EditText c_e6 = (EditText)c_layout.findViewById(R.id.cfg3_power_3);
		c_e6.setText( new StringBuilder("").append(cfg.powerZones[2]).toString() );
		
				
		CheckBox c_c1 = c_d.findCheckBox(R.id.cfg3_alarm_enabled);
		c_c1.setTextSize(19.0f);
		c_c1.setText("  "+ cfg.signalsEnabledText);
		c_c1.setChecked(cfg.alarmEnabled);
		
		// The event adapter pairs alarmNames with signalSounds; all four adapters start at
		// position 0.
		sTracksConfig.ItemListAdapter c_ala1 = cfg.new ItemListAdapter(cfg,cfg.alarmNames,cfg.signalSounds);
		c_ala1.setTheme(AlertDialogFragment.themeResIds[cfg.appTheme]);
		c_ala1.textSize = 20;
		c_ala1.setSelectedPosition(0);
		
		sTracksConfig.ItemListAdapter c_ala2 = cfg.new ItemListAdapter(cfg,p_soundNames);
		c_ala2.setTheme(AlertDialogFragment.themeResIds[cfg.appTheme]);
		c_ala2.textSize = 20;
		c_ala2.setSelectedPosition(0);
		
		// These two-entry adapters, none plus one sound, are handed to both spinner listeners
		// together with the full sound adapter.
		sTracksConfig.ItemListAdapter c_ala3 = cfg.new ItemListAdapter(cfg,new String[] { cfg.noneText, "ECG" });
		c_ala3.setTheme(AlertDialogFragment.themeResIds[cfg.appTheme]);
		c_ala3.textSize = 20;
		c_ala3.setSelectedPosition(0);

		sTracksConfig.ItemListAdapter c_ala4 = cfg.new ItemListAdapter(cfg,new String[] { cfg.noneText, "Theetone" });
		c_ala4.setTheme(AlertDialogFragment.themeResIds[cfg.appTheme]);
		c_ala4.setSelectedPosition(0);
        
		Spinner spEvent = (Spinner) c_layout.findViewById(R.id.cfg3_alarm1_event);
		spEvent.setAdapter( c_ala1 );
		spEvent.setPrompt("Event");
		
		MySpinner spSound = (MySpinner) c_layout.findViewById(R.id.cfg3_alarm1_sound);
		spSound.setAdapter( c_ala2 );
		spSound.setPrompt("Sound");
		spSound.setGravity(Gravity.CENTER_VERTICAL);
        
        
		// The event listener receives the entry keys as an array, while the sound listener
		// receives the list itself plus the names array; both keep the adapters built above.
		spEvent.setOnItemSelectedListener( new SpinnerSelectionListener(cfg,c_ala1,spSound,c_ala2,c_ala3,c_ala4,p_soundEntriesList.toArray(new String[0])) );
        spSound.setOnItemSelectedListener( new SpinnerItemListener2(cfg,spEvent,c_ala3,c_ala4,c_ala2,p_soundEntriesList,p_soundNames) );
			
		c_d.setOnCancelListener( new ConfigCancelListener3(cfg) );
		c_d.setNeutralButton( cfg.okText, new ConfigSaveListener( cfg, c_c1, c_e1, c_e2, c_e3, c_e4, c_e5, c_e6 ) );
		// Cancel has no listener; any other cancel of the dialog goes to ConfigCancelListener3.
		c_d.setNegativeButton( cfg.cancelText, null );
		c_d.displayInline();
	}
}
