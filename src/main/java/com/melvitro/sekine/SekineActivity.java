/*
 * Shows a fixed set of numbered pages of prayer text, each with a tap counter, and can play an
 * audio track for some pages. onCreate loads saved settings and three raw text files, then
 * showpage builds the current page as styled text, picks its audio, restores its scroll line and
 * persists state. Each page from 2 to 21 maps to one of six slots in countarr; the counter
 * handlers and the volume keys change count, and countmethod copies it back into the slot. For
 * pages 12 to 15 the scroll position is kept as a line number in celcelscroll, and mpsync uses
 * that line to pick an audio seek position. Settings, the last page and the six counters live in
 * one SharedPreferences file that is written on every change.
 */
package com.melvitro.sekine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * Activity holding all page, counter, audio, scroll and settings state in fields shared by the
 * handlers below; all of it runs on the main thread, including the runnables posted to the scroll
 * view.
 */
public class SekineActivity extends Activity {
	/**
	 * The activity itself, kept so dialogs and inflaters created inside listeners can reach it
	 * without SekineActivity.this.
	 */
	private final Context context = this;
	private AudioManager audio;
	private static final String PREFS_NAME = "MyPrefsFile";

	private TextView tv2, tvh, counttext;
	private ImageView imagex;
	private ScrollView sv, svi;
	private Drawable d;
	private String[] celcelarr_ar, celcelarr_ok, celcelarr_meal;
	final private String LOG_TAG = "sekine";

	/**
	 * pagenumber is the page on screen (1-based); count is the counter shown in counttext;
	 * warncount counts launches and decides when an interstitial is tried; celcelscroll is a text
	 * line index rather than pixels; linecnt and pixperline are written by the scroll helpers and
	 * read by mpsync.
	 */
	private int pagenumber, pagelatest, count, warncount,
			celcelscroll, fontsize, linecnt, pixperline;
	/**
	 * Valid pages run from pagemin to pagemax inclusive; showpage clamps pagenumber into this
	 * range before using it as a titles index.
	 */
	private int pagemin = 1;
	/**
	 * Settings flags restored by loadsettings; the settings dialog changes all of them except
	 * screenlock.
	 */
	private boolean buttonhide, rotatelock, vibrate, warningflag, soundbutton,
			screenlock, nightmode;
	private Vibrator myVib;
	private MediaController mediaController;
	private MediaPlayer mp;
	private int mPos;
	private String mSelection;
	private View buttonsound;
	private ArrayAdapter<CharSequence> mAdapter;
	/**
	 * vib is 0 or 1 and is multiplied by 50 at every vibrate call, so vibration is switched off by
	 * asking for a 0 ms pulse rather than by skipping the call.
	 */
	private Handler handler;
	private GestureDetector myGesture;
	private int vib;
	private int pagemax = 22;
	/**
	 * juststart swallows the spinner's first selection callback, because onCreate has already
	 * shown the restored page itself.
	 */
	private boolean nonpauseflag=true;
	private boolean juststart=true;
	/**
	 * Spans cover their text exactly and do not grow when text is inserted at either edge.
	 */
	int spanflag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
	/**
	 * True while mp is playing after a start from the sound button; the completion listener and
	 * page changes reset it so the button icon matches.
	 */
	private boolean musicon = false;
	
	
	SeekBar simpleSeekBar;
	String versionName = "";
	private InterstitialAd mInterstitialAd;
	static String ad_app_id="ca-app-pub-0000000000000000~0000000000";
	static String ad_int_id="ca-app-pub-0000000000000000/0000000000";
	/**
	 * Builds the screen in a fixed order: theme before super.onCreate so it takes effect, settings
	 * before anything that reads them, the raw files before showpage renders pages 12 to 14, and
	 * showpage before the spinner selection so the first callback (skipped via juststart) doesn't
	 * render the page twice.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sekine);
		// Page titles come from the same array the spinner lists, so spinner position pos is
		// always page pos + 1.
		titles = getResources().getStringArray(R.array.Planets);
		buttonsound = findViewById(R.id.buttonsound);
		simpleSeekBar = (SeekBar) findViewById(R.id.seekBar);

		audio = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		counttext = (TextView) this.findViewById(R.id.textView1);
		imagex = (ImageView) this.findViewById(R.id.imageView1);
		sv = (ScrollView) this.findViewById(R.id.sv);
		svi = (ScrollView) this.findViewById(R.id.svi);

		tv2 = (TextView) this.findViewById(R.id.textView2);
		tvh = (TextView) this.findViewById(R.id.tvh);

		Spinner spin = (Spinner) this.findViewById(R.id.spin1);

		mAdapter = ArrayAdapter.createFromResource(this, R.array.Planets,
				R.layout.spinnerlayout);
		spin.setAdapter(mAdapter);
		spin.setOnItemSelectedListener(new myOnItemSelectedListener(this,
				mAdapter));

		myVib = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		loadsettings();
		if (buttonhide) {
			setButtonhide();
		}
		// One more launch is counted and saved straight away; the interstitial below is tried when
		// warncount % 10 == 1, i.e. on launches 1, 11, 21 and so on.
		warncount++;
		savesettings();

		// Turns the vibrate flag into the 0/1 multiplier used for pulse lengths.
		if (vibrate == true)
			vib = 1;
		else
			vib = 0;

		// The Arabic and transliteration files get every third line replaced by a verse marker, so
		// their lines come in groups of three (two text lines, one marker). A read failure leaves
		// the array null.
		try {
			celcelarr_ar = arrind(
					readtextfile(R.raw.celcelutiye_arapca), 3);
		} catch (IOException e1) {
		}

		try {
			celcelarr_ok = arrind(readtextfile(R.raw.celcelutiye_okunus), 3);
		} catch (IOException e1) {
		}

		// The meaning file is kept line by line; arrmix later pairs meal line j with Arabic group
		// j.
		try {
			celcelarr_meal = readtextfile(R.raw.celcelutiye_anlam);
		} catch (IOException e) {
		}

		setscrolls();

		
		// pagelatest is the page saved last time (default 1); showpage clamps it and loads that
		// page's counter slot.
		pagenumber = pagelatest;
		showpage();
		counttext.setText(String.valueOf(count));
		// Spinner positions are 0-based, so the saved page 1 selects position 0.
		spin.setSelection((pagenumber = pagelatest) - 1);
		
		setads();
		

		// Keep-screen-on depends on screenlock, which loadsettings reads with a default of true
		// and savesettings never writes.
		if (screenlock == true)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

		// The volume-key hint is shown only once: the flag is cleared and saved right after the
		// first toast.
		if (warningflag == true) {
			Toast.makeText(this, "Volume up/down ile saymayı deneyin!",
					Toast.LENGTH_LONG).show();

			warningflag = false;
			savesettings();
		}
		// The interstitial load started in setads is asynchronous, so this call shows an ad only
		// if a loaded one is already stored in mInterstitialAd; otherwise it just logs.
		if (warncount % 10 == 1) {
			showInterstitial();
		}
		
		// With rotatelock false the user's rotation setting is honoured; a true value makes no
		// orientation request here.
		if (rotatelock == false) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);}

		// Called after showpage so that on page 15 the image reflects night mode.
		setbackgroundcolor();

		// Fills versionName, which the settings dialog shows in its title.
		displayVersionInfo();
		
	}
	/**
	 * Starts the ads SDK, sets ad audio to half volume, requests one interstitial and loads the
	 * banner in the layout. The interstitial reference is filled only from the load callback, so
	 * it stays null until a load succeeds and is set back to null on failure.
	 */
	private void setads() {
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override 
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		// 0 to 1.0 for setting the sound (0 to mute)
		MobileAds.setAppVolume(0.5f);
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(this,ad_int_id, adRequest,
		    new InterstitialAdLoadCallback() {
		        @Override
		        public void onAdLoaded(InterstitialAd interstitialAd) {
		            // The mInterstitialAd reference will be null until
		            // an ad is loaded.
		            mInterstitialAd = interstitialAd;
		            Log.i(LOG_TAG, "onAdLoaded");
		        }

		        @Override
		        public void onAdFailedToLoad(LoadAdError loadAdError) {
		            Log.d(LOG_TAG, loadAdError.toString());
		            mInterstitialAd = null;
		        }
		    });
		 // Any exception from finding or loading the banner is caught and dropped, so a failure
		 // here doesn't stop onCreate.
		 try{
		        AdView mAdView = (AdView) findViewById(R.id.adView);
		        AdRequest bannerRequest = new AdRequest.Builder().build();
		        mAdView.loadAd(bannerRequest);
		    }catch (Exception e){
		        if (e.getMessage()!=null){
		            String test = e.getMessage();
		            if(test.contains("webview")){

		            }
		        }
		    }
	
	}

	/**
	 * Shows the stored interstitial if one has loaded; otherwise it only logs, so callers can use
	 * it at any time without a check.
	 */
	private void showInterstitial() {
		Log.i(LOG_TAG, "show interstitial");
		// Show the ad if it's ready.
		if (mInterstitialAd != null) {
			mInterstitialAd.show(this);
		} else {
			Log.d(LOG_TAG, "The interstitial ad wasn't ready yet.");
		}
	}

	/**
	 * Clears the mute state of the music stream.
	 */
	private void unmuteSound() {
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
	}

	/**
	 * With soundbutton on, volume down counts down instead of changing volume. Returning true for
	 * every key consumes the volume keys, so when soundbutton is off the volume is changed here by
	 * hand.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (soundbutton == true) {
				myVib.vibrate(vib * 50);

				// The single | evaluates both sides, so count is always decremented first. A
				// notification sound plays when the count reaches 0 or tries to go below: count 1
				// → 0 plays; count 0 → -1 plays and is then reset to 0.
				if (--count == -1 | count == 0) {
					try {
						Uri notification = RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						Ringtone r = RingtoneManager.getRingtone(
								getApplicationContext(), notification);
						r.play();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				if (count == -1)
					count = 0;

				// countmethod stores the new value in the current page's slot, and savesettings
				// writes that slot to disk.
				countmethod();
				savesettings();
			} else {
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);

			}

		}

		// Back closes the activity directly, because this method consumes every key and the
		// default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return true;
	}

	/**
	 * Volume up counts on key release, whereas volume down counts on key press; returning true
	 * again stops the system from changing the volume itself.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (soundbutton == true) {
				myVib.vibrate(vib * 50);
				count++;

				countmethod();
				savesettings();
			} else {
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			}

		}
		return true;

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	String[] titles;

	/**
	 * Renders the page in pagenumber and sets up everything tied to it. It clamps the page, loads
	 * the page's counter, swaps or releases the MediaPlayer, builds a red title plus the page's
	 * styled body, sizes the seek bar for the new player, sets font size and restores the scroll,
	 * then saves. On pages with audio the old player is released before a new one is created.
	 */
	private void showpage() {

		if (pagenumber < pagemin)
			pagenumber = pagemin;
		if (pagenumber > pagemax)
			pagenumber = pagemax;

		// Pages 2 to 21 share counters in groups of three via (pagenumber + 1) / 3 - 1: pages 2, 3
		// and 4 give 3/3-1, 4/3-1 and 5/3-1, all 0; page 12 gives 13/3-1 = 3. Page 1 keeps
		// whatever count was already there.
		if (pagenumber < pagemax & pagenumber > 1)
			count = countarr[(pagenumber + 1) / 3 - 1];
		counttext.setText(String.valueOf(count));
		tv2.setVisibility(View.VISIBLE);
		tvh.setVisibility(View.INVISIBLE);
		imagex.setVerticalScrollBarEnabled(true);
		svi.setVisibility(View.INVISIBLE);
		
		// Pages 2 and 3 use one audio track and pages 12 to 14 another; every other page releases
		// and nulls the player. The seek bar is made visible only for pages 12 to 14.
		if (pagenumber == 2 | pagenumber == 3) {
			buttonsound.setVisibility(View.VISIBLE);
			// When a previous player exists it is released and the sound icon reset before the new
			// one is created, so the icon starts in the not-playing state.
			if (mp!=null){mp.release();
			musicon=false;
			buttonsound.setBackgroundResource(R.drawable.ic_jog_dial_sound_on);
			}
			mp = MediaPlayer.create(this, R.raw.sekine);
			// When playback finishes the icon and musicon go back to not playing, so the next
			// button press starts again.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mediaPlayer) {
					buttonsound.setBackgroundResource(R.drawable.ic_jog_dial_sound_on);
					musicon=false;
				}
			});
		} else if (pagenumber < 15 & pagenumber > 11) {
			buttonsound.setVisibility(View.VISIBLE);
			simpleSeekBar.setVisibility(View.VISIBLE);
			if (mp!=null){mp.release();
			musicon=false;
			buttonsound.setBackgroundResource(R.drawable.ic_jog_dial_sound_on);
			}
			mp = MediaPlayer.create(this, R.raw.celcelutiye);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mediaPlayer) {
					buttonsound.setBackgroundResource(R.drawable.ic_jog_dial_sound_on);
					musicon=false;
				}
			});
		} else {

			buttonsound.setVisibility(View.INVISIBLE);
			simpleSeekBar.setVisibility(View.INVISIBLE);
			if (mp!=null){mp.release();
			mp=null;
			musicon=false;
			buttonsound.setBackgroundResource(R.drawable.ic_jog_dial_sound_on);
			}
		}
		Typeface myfont = Typeface.createFromAsset(getAssets(),
				"fonts/arial.ttf");
		tv2.setTypeface(myfont);

		SpannableStringBuilder str = new SpannableStringBuilder();
		// titles must hold at least pagemax entries, since pagenumber - 1 indexes it directly.
		String title = titles[pagenumber - 1];
		SpannableString title_span = new SpannableString((title + "\n\n"));
		title_span.setSpan(new ForegroundColorSpan(Color.RED), 0,
				title_span.length(), spanflag);
		str.append(title_span);
		// Only page 15 is right-aligned; every other page starts from the default alignment.
		tv2.setGravity(Gravity.START);
		// Even pages from 2 to 10 show the Arabic text in large black followed by its meaning in
		// grey; odd pages from 3 to 11 show only the grey text. Pages 12 to 14 are built from the
		// raw-file arrays, and pages with no case show just the title.
		switch (pagenumber) {

		case 1:
			// Page 1 is the help page: the image scroll view and the help text are shown and the
			// main text view is hidden.
			d = getResources().getDrawable(R.drawable.cev0);

			imagex.setImageDrawable(d);
			svi.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.INVISIBLE);

			tvh.setVisibility(View.VISIBLE);
			
			tvh.setText("Yardım:\n -Ses düğmesine uzun basış, sesi yaklaşık bab yerine getirir.\n -Ses arama çubuğu sesi ileri/geri sardırır.\n -Ses düğmesine kısa basış, sesi açar veya kapatır.\n -Seslendirme sadece Sekine ve Celcelutiye için mevcuttur.\n -Sayaç rakamı üzerine tıklayarak direk değiştirilebilir.");

			break;

		case 2:
			// starfix puts each verse on its own line before styling.
			str = spanAr(str, starfix(getString(R.string.sekine)) + "\n");
			str.append(new SpannableString("\n"));
			str = spanTr(str, (starfix(getString(R.string.sekine_meal)) + "\n"));
			
			break;

		case 3:

			str = spanTr(str, (starfix(getString(R.string.sekine_turk)) + "\n"));
			break;

		case 4:
			str = spanAr(str, (starfix(getString(R.string.tefriciye) + "\n")));
			str.append(new SpannableString("\n"));
			str = spanTr(str, (starfix(getString(R.string.tefriciye_meal) + "\n")));
			
			break;

		case 5:
			str = spanTr(str, (starfix(getString(R.string.tefriciye_turk) + "\n")));
			break;

		case 6:
			str = spanAr(str, (starfix(getString(R.string.ayetelkursi)) + "\n"));
			str.append(new SpannableString("\n"));
			str = spanTr(str, (starfix(getString(R.string.ayetelkursi_meal)) + "\n"));
			
			break;

		case 7:
			str = spanTr(str, (starfix(getString(R.string.ayetelkursi_turk)) + "\n"));
			break;

		case 8:
			str = spanAr(str, (starfix(getString(R.string.munciye)) + "\n"));
			str.append(new SpannableString("\n"));
			str = spanTr(str, (starfix(getString(R.string.munciye_meal)) + "\n"));
			
			break;

		case 9:
			str = spanTr(str, (starfix(getString(R.string.munciye_turk)) + "\n"));
			break;

		case 10:
			str = spanAr(str, (starfix(getString(R.string.fethiye)) + "\n"));
			str.append(new SpannableString("\n"));
			str = spanTr(str, (starfix(getString(R.string.fethiye_meal)) + "\n"));
			
			break;

		case 11:
			str = spanTr(str, (starfix(getString(R.string.fethiye_turk)) + "\n"));
			break;

		case 12:
			// Lines of each three-line group are styled by index % 3; the third line, which arrind
			// turned into a verse marker, ends up grey.
			str = arr2spanAr(str, celcelarr_ar);
			
			break;

		case 13:
			str = arr2span(str, celcelarr_ok);
			break;

		case 14:
			// arrmix replaces each marker line with that group's meaning followed by the marker,
			// so each grey line shows the meaning and then the verse number.
			str = arr2spanAr(str, arrmix(celcelarr_ar, celcelarr_meal));
			
			break;

		case 15:
			str = spanAr(str, (starfix(getString(R.string.kenz_arap)) + "\n"));
			tv2.setGravity(Gravity.RIGHT);
			break;

		case 16:
			str = spanTr(str, (starfix(getString(R.string.kenz_meal)) + "\n"));
			tv2.setGravity(Gravity.LEFT);
			break;

		case 17:
			str = spanTr(str, (starfix(getString(R.string.kenz_turk)) + "\n"));
			tv2.setGravity(Gravity.LEFT);
			break;
			
		default:
			break;

		}
		// Must follow the player choice above, so the seek bar maximum is the new track's
		// duration.
		setseekbar();

		setfontsize();
		// Pages 12 to 15 return to the saved text line; all other pages scroll to the top. Both
		// scrolls are posted and run after layout, once setText below has filled the view.
		if (pagenumber > 11 & pagenumber < 16){

			svscrollline(sv, tv2, celcelscroll);}

		else
			svscroll(sv, 0);
		savesettings();
		
		
		tv2.setText(str);

	}	
	
	/**
	 * Appends one line per array entry, styled by index % 3: indices 0 and 1 black at 1.5× size,
	 * index 2 grey. For example i = 5 gives 2, a grey line; i = 6 gives 0, a large black line.
	 */
	public SpannableStringBuilder arr2spanAr(SpannableStringBuilder str, String[] celcelarr) {
		SpannableString span = new SpannableString("");
		for (int i = 0; i < celcelarr.length; i++) {
			span = new SpannableString((celcelarr[i] + "\n"));
			if (modulo(i, 3) == 0 | modulo(i, 3) == 1) {
				span.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
						span.length(), spanflag);
				span.setSpan(new RelativeSizeSpan(1.5f), 0, span.length(),
						spanflag);
				
			} else {
				if (modulo(i, 3) == 2)
					span.setSpan(new ForegroundColorSpan(Color.GRAY), 0,
							span.length(), spanflag);
			}
			str.append(span);
		}
		Log.d(LOG_TAG, "converting to string celcel length=" + celcelarr.length);
		return str;
	}
	
	/**
	 * Appends every entry as its own large black line, with no per-index styling.
	 */
	public SpannableStringBuilder arr2spanAr_black(SpannableStringBuilder str, String[] arr) {
		SpannableString span = new SpannableString("");
		for (int i = 0; i < arr.length; i++) {
			span = new SpannableString((arr[i] + "\n"));
				span.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
						span.length(), spanflag);
				span.setSpan(new RelativeSizeSpan(1.5f), 0, span.length(),
						spanflag);
				
			
			str.append(span);
		}
		return str;
	}

	/**
	 * Same three-line colouring as arr2spanAr but at normal size.
	 */
	public SpannableStringBuilder arr2span(SpannableStringBuilder str, String[] celcelarr) {
		SpannableString span = new SpannableString("");
		for (int i = 0; i < celcelarr.length; i++) {
			span = new SpannableString((celcelarr[i] + "\n"));
			if (modulo(i, 3) == 0 | modulo(i, 3) == 1) {
				span.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
						span.length(), spanflag);

				
			} else {
				if (modulo(i, 3) == 2)
					span.setSpan(new ForegroundColorSpan(Color.GRAY), 0,
							span.length(), spanflag);
			}
			str.append(span);
		}
		Log.d(LOG_TAG, "converting to string celcel length=" + celcelarr.length);
		return str;
	}

	/**
	 * Cycles through four styles by index % 4: 0 and 1 large blue, 2 grey, 3 black. For example i
	 * = 7 gives 3, black.
	 */
	public SpannableStringBuilder arr2spanmix(SpannableStringBuilder str, String[] celcelarr) {
		SpannableString span = new SpannableString("");
		for (int i = 0; i < celcelarr.length; i++) {
			span = new SpannableString((celcelarr[i] + "\n"));
			if (modulo(i, 4) == 0 | modulo(i, 4) == 1) {
				span.setSpan(new ForegroundColorSpan(Color.BLUE), 0,
						span.length(), spanflag);
				span.setSpan(new RelativeSizeSpan(1.5f), 0, span.length(),
						spanflag);
				
			} else {
				if (modulo(i, 4) == 2) {
					span.setSpan(new ForegroundColorSpan(Color.GRAY), 0,
							span.length(), spanflag);
				} else {
					span.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
							span.length(), spanflag);
				}
			}
			str.append(span);
		}
		Log.d(LOG_TAG, "converting to string celcel length=" + celcelarr.length);
		return str;
	}

	/**
	 * Remainder that is never negative: modulo(-1, 3) is -1 + 3 = 2, while -1 % 3 in Java is -1.
	 */
	private int modulo(int i, int n) {
		int mod = i % n;
		if (mod < 0) {
			mod += n;
		}
		return mod;
	}

	/**
	 * Opens the settings dialog with one checkbox per entry in items, pre-checked from optionvals,
	 * plus a font-size field. Checkbox changes take effect right away; the font size is applied
	 * and everything saved only on OK.
	 */
	public void buttonsettingclickhandler(View v) {
		myVib.vibrate(vib * 50);
		final Context context = v.getContext();
		// Create layout

		LinearLayout lay = new LinearLayout(context);
		TextView tv = new TextView(context);
		tv.setText("Punto   ");
		tv.setTextSize(20);
		lay.addView(tv);

		final EditText et_font = new EditText(context);
		et_font.setText(String.valueOf(fontsize));
		et_font.setHint("Punto");
		// The decimal flag lets the user type "12.5", which Integer.parseInt rejects, so the catch
		// below keeps the old size.
		et_font.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		lay.addView(et_font);

		new AlertDialog.Builder(SekineActivity.this)
				.setTitle("Ayarlar Versiyon: " + versionName)
				.setMultiChoiceItems(items, optionvals,
						new DialogInterface.OnMultiChoiceClickListener() {
							// indexSelected contains the index of item (of
							// which checkbox checked)
							@Override
							public void onClick(DialogInterface dialog,
									int indexSelected, boolean isChecked) {
								// indexSelected follows the order of items and optionvals: 0
								// volume-key counting, 1 vibration, 2 night mode, 3 rotation lock,
								// 4 hidden buttons.
								if (isChecked) {
									if (indexSelected == 0) {
										soundbutton = true;
									} else if (indexSelected == 1) {
										vibrate = true;
										vib = 1;
									} else if (indexSelected == 2) {
										nightmode = true;
										setbackgroundcolor();
									} else if (indexSelected == 3) {
										// Checking rotation lock only records the flag; the
										// orientation request is made when the box is unchecked
										// and in onCreate when the flag is false.
										rotatelock = true;
										Log.d(LOG_TAG,"rotatelock="+rotatelock);

									} else if (indexSelected == 4) {
										buttonhide = true;
										setButtonhide();
									}
								} else 

								{

									if (indexSelected == 0) {
										soundbutton = false;
									} else if (indexSelected == 1) {
										vibrate = false;
										vib = 0;
									} else if (indexSelected == 2) {
										nightmode = false;
										setbackgroundcolor();
									} else if (indexSelected == 3) {
										rotatelock = false;
										SekineActivity.this
												.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

										Log.d(LOG_TAG,"rotatelock="+rotatelock);
									} else if (indexSelected == 4) {
										buttonhide = false;
										setButtonshow();
									}

								}
							}
						})

				.setPositiveButton("Tamam",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									fontsize = Integer.parseInt(et_font.getText()
											.toString());
								} catch (NumberFormatException e) {
									// keep the previous size on invalid input
								}
								setfontsize();
								Log.d(LOG_TAG,
										"user input="
												+ et_font.getText().toString());
								savesettings();
								showInterstitial();
							}
						})
				.setNegativeButton("İptal",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								showInterstitial();
							}
						}).setIcon(R.drawable.ic_settings).setView(lay).show();
		// show() doesn't block, so this save runs as soon as the dialog opens, before the user
		// picks anything.
		savesettings();

	}

	/**
	 * Asks for confirmation and then zeroes the counter and its page slot; Hayır does nothing.
	 */
	public void buttonresetclickhandler(View v) {
		myVib.vibrate(vib * 50);
		new AlertDialog.Builder(this)
				.setTitle("")
				.setMessage("Sıfırla?")

				.setPositiveButton("Evet",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								count = 0;
								countmethod();
								savesettings();
							}

						})
				.setNegativeButton("Hayır",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

							}

						}).setIcon(R.drawable.setting).show();

	}

	/**
	 * Counts up for the on-screen plus button, just like the volume-up key.
	 */
	public void buttonplusclickhandler(View v) {
		myVib.vibrate(vib * 50);
		count++;

		countmethod();
		savesettings();
	}

	/**
	 * On-screen minus button: same rule as volume down, with a notification sound when the count
	 * hits 0 or tries to go below and a clamp back to 0.
	 */
	public void buttonminusclickhandler(View v) {
		count--;
		myVib.vibrate(vib * 50);
		if (count == 0 | count == -1) {
			try {
				Uri notification = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				Ringtone r = RingtoneManager.getRingtone(
						getApplicationContext(), notification);
				r.play();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (count == -1)
			count = 0;
		countmethod();

		savesettings();
	}

	/**
	 * Lets the user type the counter value in a non-cancelable prompt. OK changes only count and
	 * its label; the page slot in countarr and the saved prefs pick up the value at the next
	 * countmethod and savesettings.
	 */
	public void textclickhandler(View v) {

		// get prompts.xml view
		myVib.vibrate(vib * 50);
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.prompt, null);

		android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
				context);

		// set prompts.xml to alertdialog builder
		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.userInput);
		userInput.setText(String.valueOf(count));

		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// get user input and set it as the counter
								try {
									count = Integer.parseInt(userInput.getText()
											.toString());
								} catch (NumberFormatException e) {
									// keep the previous count on invalid input
								}
								counttext.setText(String.valueOf(count));

							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		// create alert dialog
		android.app.AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	/**
	 * Checkbox labels for the settings dialog; their order defines the indexSelected values
	 * handled there.
	 */
	final private CharSequence[] items = { " Ses tuşları ile sayaç", 
			" Titreşim ", " Gece modu",
			" Ekran dönmesini engelle ", " Düğmeleri sakla" };

	/**
	 * Checkbox states passed to the settings dialog; loadsettings fills them from the saved flags
	 * in the same order as items.
	 */
	private boolean[] optionvals = { false, false, false, false, false };
	/**
	 * One counter per group of three pages, persisted as Count through Count5.
	 */
	private int[] countarr = { 0, 0, 0, 0, 0, 0 };

	/**
	 * For pages 12 to 15 the current text line is captured before leaving.
	 */
	@Override
	protected void onPause() {
		Log.d(LOG_TAG,"on destroy celcelscroll="+celcelscroll);
		
		nonpauseflag=false;
		if (pagenumber <16&pagenumber>11)
		svgetscrollline(sv, tv2);
		Log.d(LOG_TAG,"on destroy celcelscroll="+celcelscroll);
		// The scroll line is taken in a posted runnable, so the save is posted after it.
		sv.post(new Runnable() {
			public void run() {
				savesettings();
			}
		});
	   super.onPause();
	}
	/**
	 * Stops and releases the player, then tries once more to capture the scroll line and saves.
	 * The capture is posted while the save here runs at once, so this save writes whatever
	 * celcelscroll already holds.
	 */
	@Override
	protected void onDestroy() {
		nonpauseflag=false;
		if (mp!=null){
			mp.stop();
			mp.release();}
		if (pagenumber <16&pagenumber>11)
		svgetscrollline(sv, tv2);
		Log.d(LOG_TAG,"on destroy celcelscroll="+celcelscroll);
		savesettings();
		super.onDestroy();
		
		
	}
	
	@Override
	public void onResume(){
		nonpauseflag=true;
		
		super.onResume();
	}

	/**
	 * Toggles looping playback of the page's track. mp is non-null whenever this button is
	 * visible, since showpage creates a player for the same pages it shows the button on. The icon
	 * shows the "off" image while playing.
	 */
	public void buttonsoundclickhandler(View v) {

			if (musicon == false) {
				musicon = true;
				mp.setLooping(true);
				mp.start();
				buttonsound.setBackgroundResource(R.drawable.ic_jog_dial_sound_off);
			} else if (musicon) {
				musicon = false;
				mp.setLooping(false);
				mp.pause();
				buttonsound.setBackgroundResource(R.drawable.ic_jog_dial_sound_on);
				
			}
		}


	/**
	 * Writes all persisted state in one commit, synchronously. Only the six countarr slots are
	 * saved, not count, so a counter value reaches disk only after countmethod has copied it into
	 * its slot.
	 */
	private void savesettings() {
		// We need an Editor object to make preference changes.
		// All objects are from android.context.Context
		SharedPreferences settings = getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("Lastest Page", pagenumber);
		
		editor.putInt("fontsize", fontsize);
		editor.putInt("celcelscroll", celcelscroll);
		editor.putInt("warncount", warncount);
		editor.putBoolean("soundbutton", soundbutton);
		editor.putBoolean("vibrate", vibrate);
		editor.putBoolean("rotatelock", rotatelock);
		editor.putBoolean("nightmode", nightmode);
		editor.putBoolean("buttonhide", buttonhide);

		editor.putInt("Count", countarr[0]);
		editor.putInt("Count1", countarr[1]);
		editor.putInt("Count2", countarr[2]);
		editor.putInt("Count3", countarr[3]);
		editor.putInt("Count4", countarr[4]);
		editor.putInt("Count5", countarr[5]);

		editor.putBoolean("warningflag", warningflag);
		// Commit the edits!
		editor.commit();

	}

	/**
	 * Reads every saved value with its default (font 20, page 1, counters 0, and vibration,
	 * volume-key counting, rotation lock, screen-on and the hint all on), then mirrors the five
	 * dialog flags into optionvals so the checkboxes open in the right state.
	 */
	private void loadsettings() {
		SharedPreferences settings = this.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		fontsize = settings.getInt("fontsize", 20);
		pagelatest = settings.getInt("Lastest Page", 1);
		countarr[0] = settings.getInt("Count", 0);
		countarr[1] = settings.getInt("Count1", 0);
		countarr[2] = settings.getInt("Count2", 0);
		countarr[3] = settings.getInt("Count3", 0);
		countarr[4] = settings.getInt("Count4", 0);
		countarr[5] = settings.getInt("Count5", 0);

		celcelscroll = settings.getInt("celcelscroll", 0);
		screenlock = settings.getBoolean("screenlock", true);
		warningflag = settings.getBoolean("warningflag", true);
		rotatelock = settings.getBoolean("rotatelock", true);
		nightmode = settings.getBoolean("nightmode", false);
		vibrate = settings.getBoolean("vibrate", true);
		soundbutton = settings.getBoolean("soundbutton", true);
		warncount = settings.getInt("warncount", 0);
		buttonhide = settings.getBoolean("buttonhide", false);
		optionvals[0] = soundbutton;
		optionvals[1] = vibrate;
		optionvals[2] = nightmode;
		optionvals[3] = rotatelock;
		optionvals[4] = buttonhide;

	}

	/**
	 * Copies count into the current page's counter slot and refreshes the label; on page 1 and on
	 * pagemax nothing is stored or shown.
	 */
	void countmethod() {
		if (pagenumber > 1 & pagenumber < pagemax) {
			countarr[(pagenumber + 1) / 3 - 1] = count;
			counttext.setText(String.valueOf(count));
		}
	}

	// Method for changing text size
	public void setfontsize() {
		// Pages where (pagenumber + 1) is a multiple of 3 (2, 5, 8, 11, 14, 17, 20) get 4 points
		// more; page 2 at the default 20 becomes 24. The help text uses 4 points less.
		if (modulo((pagenumber + 1), 3) == 0) {
			tv2.setTextSize(fontsize + 4);
		} else {
			tv2.setTextSize(fontsize);
		}
		tvh.setTextSize(fontsize - 4);
		tvh.setTextColor(Color.rgb(96, 157, 221));
		tv2.setLineSpacing(20, 1);
	}

	/**
	 * Switches the root background between a tan shade and white and picks the matching image; the
	 * image is set on screen only when page 15 is showing.
	 */
	public void setbackgroundcolor() {
		View rl = findViewById(R.id.rellay);
		if (nightmode == true) {
			rl.setBackgroundColor(Color.rgb(210, 200, 126));
			d = getResources().getDrawable(R.drawable.kenz1_dark);
		} else {
			rl.setBackgroundColor(Color.WHITE);
			d = getResources().getDrawable(R.drawable.kenz1);
		}

		if (pagenumber == 15)
			imagex.setImageDrawable(d);
	}
	
	

	private void svscrollline(final ScrollView sv, final TextView tv,
			final int linenumber) {

		sv.post(new Runnable() {
			public void run() {
				int height = tv.getHeight();
				if (height == 0) {
					return;
				}
				linecnt = tv.getLineCount();
				Log.d(LOG_TAG, "tv height=" + height + " line count=" + linecnt);
				int pixelnumber = linenumber * (height / linecnt);

				sv.setScrollY(pixelnumber);
			}
		});

	}

	/**
	 * The reverse of svscrollline, also posted so it reads measured values: it stores the line
	 * count, the pixels per line and the top line. With height 3000, 100 lines and scrollY 365,
	 * pixperline is 30 and celcelscroll becomes 365 / 30 = 12.
	 */
	private void svgetscrollline(final ScrollView sv, final TextView tv) {

		sv.post(new Runnable() {
			public void run() {
				int tvheight = tv.getHeight();
				linecnt = tv.getLineCount();
				int scrolly = sv.getScrollY();
				pixperline = (tvheight / linecnt);
				celcelscroll = scrolly / pixperline;
				Log.d(LOG_TAG, "tv height=" + tvheight + " line count="
						+ linecnt + " celcelscroll=" + celcelscroll);
			}
		});

	}

	/**
	 * Posted so the scroll is applied after any pending layout of the new text.
	 */
	private void svscroll(final ScrollView sv, final int pixelnumber) {

		sv.post(new Runnable() {
			public void run() {
				sv.setScrollY(pixelnumber);
			}
		});

	}

	/**
	 * Scrolls the text view's own content, only when its layout is taller than the requested
	 * offset; the layout is read inside the posted runnable, after layout has run.
	 */
	private void tvscroll(final TextView tv, final int pixelnumber) {

		tv.post(new Runnable() {
			public void run() {

				Log.d(LOG_TAG, "tv2 height=" + tv.getLayout().getHeight());
				if (tv.getLayout().getHeight() > pixelnumber)
					tv.scrollTo(0, pixelnumber);

			}
		});

	}

	/**
	 * Reads a raw resource line by line with the platform default charset into a 1000-slot buffer
	 * and returns just the filled part, so an empty file gives an empty array. The reader is
	 * closed only when reading completes without an exception.
	 */
	public String[] readtextfile(int rawtxtfile) throws IOException {
		InputStream inputStream = getResources().openRawResource(rawtxtfile);

		BufferedReader in = new BufferedReader(new InputStreamReader(
				inputStream));
		int lines = 1000;
		String[] celcelarr = new String[lines];

		int i = 0;
		String reading = "";
		while ((reading = in.readLine()) != null) {

			celcelarr[i] = reading;
			i++;
		}

		Log.d(LOG_TAG, "reading celcel");
		in.close();
		
		return Arrays.copyOfRange(celcelarr, 0, i);
	}

	/**
	 * Joins the entries with a newline after each one, so the result always ends with "\n" when
	 * the array isn't empty.
	 */
	public String arr2string(String[] celcelarr) {
		String celcelstr = "";
		for (int i = 0; i < celcelarr.length; i++) {
			celcelstr = celcelstr + celcelarr[i] + "\n";
		}
		Log.d(LOG_TAG, "converting to string celcel length=" + celcelarr.length);
		return celcelstr;
	}

	public String[] arrind(String[] str, int step) {
		// A step of 0 is treated as 1 so the loop always moves forward.
		if (step==0){step=1;}
		int num = 1;
		int length = str.length;
		// Overwrites every step-th line, starting at index step - 1, with a verse marker.
		// With step = 3, indices 2, 5 and 8 become " -1- ", " -2- " and " -3- ". The array is
		// changed in place and also returned.
		for (int i = step - 1; i < length; i = i + step) {
			str[i] = " -" + num + "- ";
			num = num + 1;
		}
		
		
		return str;
	}

	public String[] arrmix(String[] celcelarrAr, String[] celcelarrMeal) {
		String[] celcelmix = new String[celcelarrAr.length + 1];
		Arrays.fill(celcelmix, "");
		int indexAr, indexMeal;
		for (int j = 0; j < celcelarrMeal.length; j++) {
			indexAr = j * 3;
			indexMeal = indexAr + 1;
			celcelmix[indexAr] = celcelarrAr[indexAr];
			celcelmix[indexMeal] = celcelarrAr[indexMeal];
			celcelmix[indexAr + 2] = "\n" + celcelarrMeal[j] + "\n -" + (j + 1)
					+ "- \n";
		}
		return celcelmix;
	}
	
	/**
	 * Appends text as one large black span, used for the Arabic parts of a page.
	 */
	public SpannableStringBuilder spanAr(SpannableStringBuilder str,String arStr){
		SpannableString spanStr =  new SpannableString(arStr);
		spanStr.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
				spanStr.length(), spanflag);
		spanStr.setSpan(new RelativeSizeSpan(1.5f), 0, spanStr.length(),
				spanflag);
		str.append(spanStr);
		return str;
		
	}
	/**
	 * Appends text as one grey span at normal size, used for meanings and transliterations.
	 */
	public SpannableStringBuilder spanTr(SpannableStringBuilder str,String trStr){
		SpannableString spanStr =  new SpannableString(trStr);
		spanStr.setSpan(new ForegroundColorSpan(Color.GRAY), 0,
				spanStr.length(), spanflag);
		str.append(spanStr);
		return str;
		
	}
	

	/**
	 * Ends each verse with a newline: a star character gets "\n" after it, and each "*" becomes
	 * the star plus "\n". The star replace must run first; otherwise the stars just produced from
	 * "*" would get a second newline. "a*b" gives "a٭\nb".
	 */
	public String starfix(String str) {
		return str.replace("٭", "٭\n").replace("*", "٭\n");
	}

	/**
	 * Interleaves the two arrays pairwise, entry j of each going to positions 2j and 2j+1, for as
	 * many pairs as the shorter array holds. With 4 Arabic and 2 meaning lines the result has 5
	 * slots; 0 to 3 are filled and slot 4 stays null.
	 */
	public String[] arrmix_std(String[] celcelarrAr, String[] celcelarrMeal) {
		
		String[] celcelmix = new String[celcelarrAr.length + celcelarrMeal.length-1];
		int indexAr, indexMeal;
		int minlen=celcelarrMeal.length;
		if (celcelarrMeal.length>celcelarrAr.length)
			minlen=celcelarrAr.length;

		
		for (int j = 0; j < minlen; j++) {
			indexAr = j * 2;
			indexMeal = indexAr + 1;
			celcelmix[indexAr] = celcelarrAr[j];
			celcelmix[indexMeal] = celcelarrMeal[j];
			
		}
		return celcelmix;
	}

	/**
	 * Returns the text from the saved top line through six lines below it, clamping a negative
	 * line to 0; it needs tv2 to be laid out, since it reads the view's Layout.
	 */
	public String displayedtext() {
		if (celcelscroll < 0)
			celcelscroll = 0;
		int start = tv2.getLayout().getLineStart(celcelscroll);
		int end = tv2.getLayout().getLineEnd(celcelscroll + 6);
		Log.d(LOG_TAG, "start-end=" + start + "-" + end + " pixperline="
				+ pixperline);

		return tv2.getText().toString().substring(start, end);
	}

	/**
	 * Splits on "-" and returns the first part that is exactly one digit, else 0; " -3- " splits
	 * into " ", "3", " " and returns 3.
	 */
	public int versenum(String str) {
		String[] parts = str.split("-");
		int len = parts.length;
		int num = 0;
		String part = "";
		for (int j = 0; j < len; j++) {
			part = parts[j];
			Log.d(LOG_TAG, "split=" + part);
			if (part.matches("[0-9]")) {
				num = Integer.parseInt(part);
				Log.d(LOG_TAG, "split intval=" + num);
				return num;
			}
		}

		return 0;
	}

	/**
	 * Fills tv2 with one sample line per span type (bold, italic, colours, underline, strike,
	 * size, font, clickable, overlapping); the movement method is what lets the clickable span
	 * receive taps.
	 */
	public void spantest() {

		SpannableString span01 = new SpannableString("bold\n");
	
		
		SpannableString span02 = new SpannableString("italic\n");
		SpannableString span03 = new SpannableString("foreground color\n");
		SpannableString span04 = new SpannableString("background color\n");
		SpannableString span05 = new SpannableString("underline\n");
		SpannableString span06 = new SpannableString("strikethrough\n");
		SpannableString span07 = new SpannableString("bigger\n");
		SpannableString span08 = new SpannableString("smaller\n");
		SpannableString span09 = new SpannableString("font\n");
		SpannableString span10 = new SpannableString("URL span\n");
		SpannableString span11 = new SpannableString("clickable span\n");
		SpannableString span12 = new SpannableString("overlapping spans\n");

		span01.setSpan(new StyleSpan(Typeface.BOLD), 0, span01.length(),
				spanflag);
		span02.setSpan(new StyleSpan(Typeface.ITALIC), 0, span02.length(),
				spanflag);
		span03.setSpan(new ForegroundColorSpan(Color.RED), 0,
				span03.length(), spanflag);
		span04.setSpan(
				new BackgroundColorSpan(Color.YELLOW), 0,
				span04.length(), spanflag);
		span05.setSpan(new UnderlineSpan(), 0, span05.length(), spanflag);
		span06.setSpan(new StrikethroughSpan(), 0,
				span06.length(), spanflag);
		
	
		
		
		span07.setSpan(new RelativeSizeSpan(2.0f), 0,
				span07.length(), spanflag);
		span08.setSpan(new RelativeSizeSpan(0.5f), 0,
				span08.length(), spanflag);
		span09.setSpan(new TypefaceSpan("monospace"), 0,
				span09.length(), spanflag);
		
		
		span11.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				Toast.makeText(SekineActivity.this.getApplicationContext(),
						"Span clicked", Toast.LENGTH_SHORT).show();

			}

		}, 0, span11.length(), spanflag);

		// On "overlapping spans" red covers "overlapping" (0 to 11), the yellow background runs
		// from index 4 to the end, and the underline covers "lapping" (4 to 11).
		span12.setSpan(new ForegroundColorSpan(Color.RED), 0, 11,
				spanflag);
		span12.setSpan(
				new BackgroundColorSpan(Color.YELLOW), 4,
				span12.length(), spanflag);
		span12.setSpan(new UnderlineSpan(), 4, 11, spanflag);

		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(span01);
		builder.append(span02);
		builder.append(span03);
		builder.append(span04);
		builder.append(span05);
		builder.append(span06);
		builder.append(span07);
		builder.append(span08);
		builder.append(span09);
		builder.append(span11);
		builder.append(span12);
		tv2.setText(builder);
		tv2.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Hides every control and pins the text scroll view to the parent bottom so it takes the freed
	 * space; the image scroll view is placed below it.
	 */
	private void setButtonhide() {
		findViewById(R.id.button1).setVisibility(View.INVISIBLE);
		findViewById(R.id.spin1).setVisibility(View.INVISIBLE);
		findViewById(R.id.button2).setVisibility(View.INVISIBLE);
		findViewById(R.id.button3).setVisibility(View.INVISIBLE);
		findViewById(R.id.buttonsound).setVisibility(View.INVISIBLE);
		findViewById(R.id.textView1).setVisibility(View.INVISIBLE);
		findViewById(R.id.seekBar).setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) sv
				.getLayoutParams();
		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		sv.setLayoutParams(layoutParams1);
		
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) svi
				.getLayoutParams();
		layoutParams2.addRule(RelativeLayout.BELOW,R.id.sv);
		svi.setLayoutParams(layoutParams2);
	}

	/**
	 * Shows the controls again, with the sound button only on pages that have audio and the seek
	 * bar only on 12 to 14. Both scroll views go back above button1, and passing 0 clears the
	 * bottom alignment set by setButtonhide.
	 */
	private void setButtonshow() {
		if (pagenumber==2|pagenumber==3|pagenumber==12|pagenumber==13|pagenumber==14)
		buttonsound.setVisibility(View.VISIBLE);
		if (pagenumber==12|pagenumber==13|pagenumber==14)
		findViewById(R.id.seekBar).setVisibility(View.VISIBLE);
		findViewById(R.id.spin1).setVisibility(View.VISIBLE);
		findViewById(R.id.button2).setVisibility(View.VISIBLE);
		findViewById(R.id.button3).setVisibility(View.VISIBLE);
		findViewById(R.id.button1).setVisibility(View.VISIBLE);
		findViewById(R.id.textView1).setVisibility(View.VISIBLE);
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sv
				.getLayoutParams();
		layoutParams.addRule(RelativeLayout.ABOVE, R.id.button1);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		sv.setLayoutParams(layoutParams);
		
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) svi
				.getLayoutParams();
		layoutParams1.addRule(RelativeLayout.ABOVE, R.id.button1);
		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		svi.setLayoutParams(layoutParams1);

	}

	/**
	 * Reads the app's version from the package manager into versionName; if the lookup fails
	 * versionName keeps its previous value and the logged code is -1.
	 */
	private void displayVersionInfo() {
	    int versionCode = -1;   // init the versionCode
	    
	    try {
	        // ---get the package info---
	        PackageManager pm = getPackageManager();
	        PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);

	        versionName = pi.versionName;   
	        versionCode = pi.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    
	    Log.i(LOG_TAG,"version="+versionCode+" version name="+versionName);
	}
	
	/**
	 * Attaches the touch and long-press listeners that keep the reading position and the audio in
	 * step.
	 */
	void setscrolls(){
		svi.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View view, MotionEvent motionEvent) {   
		    	
		    	
		    	return false;
		    }
		});
		
		sv.setOnTouchListener(new View.OnTouchListener() {
		    // Each touch on pages 12 to 14 captures the current top line; returning false lets the
		    // ScrollView still handle the scroll itself.
		    public boolean onTouch(View view, MotionEvent motionEvent) {   
		    	if (pagenumber==12|pagenumber==13|pagenumber==14) {
		    		svgetscrollline(sv, tv2);
		    		Log.d(LOG_TAG,"on touch celcelscroll="+celcelscroll);
		    	}
		    	
		    	return false;
		    }
		});
		
		buttonsound.setOnLongClickListener(new View.OnLongClickListener() {
			 // A long press jumps the audio to the line at the top of the screen and starts it.
			 // Returning true consumes the press, so the normal click toggle does not also run.
			 public boolean onLongClick(View view) {   
			    	svgetscrollline(sv, tv2);
			    	// The scroll line is taken in a posted runnable, so the seek is posted after it.
			    	sv.post(new Runnable() {
			    		public void run() {
			    			mpsync();
			    			musicon = true;
			    			mp.start();
			    		}
			    	});
			    	
			    	Toast.makeText(
			    			SekineActivity.this.getApplicationContext(),
							"Ses senkronize",
							Toast.LENGTH_SHORT).show();
			    	return true;
			    }
			});
			

	}
	void mpsync(){
		if (mp!=null)
		{
			int playtick=(celcelscroll*mp.getDuration())/linecnt;
			Log.i(LOG_TAG, "celcelscroll="+celcelscroll+" playtick="+playtick+" linecnt="+linecnt);
			
			mp.seekTo(playtick);
			// The seek bar maximum is the duration in ms (setseekbar), so the position can be
			// passed straight through.
			simpleSeekBar.setProgress(playtick);
			buttonsound.setBackgroundResource(R.drawable.ic_jog_dial_sound_on);
		}
	}
	
	/**
	 * Sets the seek bar range to the current track's length in ms and replaces its listener;
	 * playback seeks only when the drag ends, and the toast shows whole seconds, so 65432 ms shows
	 * "65 s".
	 */
	void setseekbar(){
		if (mp!=null)
			simpleSeekBar.setMax(mp.getDuration());
		simpleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int progressChangedValue = 0;

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				progressChangedValue = progress;
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				mp.seekTo(progressChangedValue);
				Toast.makeText(
						SekineActivity.this.getApplicationContext(),
						progressChangedValue/1000 + " s",
						Toast.LENGTH_SHORT).show();
				Log.i(LOG_TAG, "" +progressChangedValue);
			}	
			});
	}

	/**
	 * Spinner listener that turns a selected position into a page change, ignoring the first
	 * callback that follows onCreate's own setSelection.
	 */
	class myOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
		ArrayAdapter<CharSequence> mLocalAdapter;
		Activity mLocalContext;

		myOnItemSelectedListener(Activity context,
				ArrayAdapter<CharSequence> adapter) {
			mLocalAdapter = adapter;
			mLocalContext = context;
		}

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			mPos = pos;
			mSelection = parent.getItemAtPosition(pos).toString();
			if (juststart==false){
			// Spinner positions are 0-based and pages are 1-based.
			pagenumber = pos + 1;
			showpage();
			}
			else
				juststart=false;

		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	
}
