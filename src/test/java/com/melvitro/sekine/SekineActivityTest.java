/*
 * Robolectric tests that drive SekineActivity the way a user would. They check its screen,
 * dialogs, toasts and media player, and the values it keeps in the MyPrefsFile preferences. The
 * static helpers are shared with Start. Each helper that acts on the UI ends by draining the main
 * looper, so anything the activity posts in response has run before the next assertion.
 * Preferences survive a second launch within one test, which the restart tests rely on, while
 * every test starts with a new application and empty preferences.
 */
package com.melvitro.sekine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SekineActivityTest {

	/**
	 * Runs before every test. MediaInfo(3000, 0) gives every source a 3000 ms duration and no
	 * preparation delay, so the 1500 ms seek in the sound test falls inside the track.
	 */
	@Before
	public void audio() {
		// The host opens a media file only when it is told its length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
	}

	/** Launches the app the way Android launches its launcher activity. */
	static ActivityController<SekineActivity> launch() {
		// The intent comes from the package manager rather than being built by hand, so the test
		// also proves the manifest's launcher entry.
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails here, before any screen checks, if the manifest ever names another class as the
		// launcher.
		assertEquals(SekineActivity.class.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start, post-create, resume and visible. The
		// idle that follows lets layout and posted work settle.
		ActivityController<SekineActivity> c = Robolectric.buildActivity(SekineActivity.class, intent).setup();
		idle();
		return c;
	}

	static void idle() {
		// Runs every task queued on the main looper, so work posted by clicks, dialogs or the
		// spinner listener has taken effect before an assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Pages are 1-based and spinner positions 0-based: page 1 is the help page at position 0, and
	 * page 17 is position 16, the last of the 17 items.
	 */
	static void pick(SekineActivity a, int page) {
		((Spinner) a.findViewById(R.id.spin1)).setSelection(page - 1);
		idle();
	}

	/**
	 * Performs all the clicks first and drains the looper once at the end.
	 */
	static void click(SekineActivity a, int id, int times) {
		for (int i = 0; i < times; i++)
			a.findViewById(id).performClick();
		idle();
	}

	static String text(SekineActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static SharedPreferences prefs(SekineActivity a) {
		// The file name and the keys read from it (warncount, Lastest Page, Count to Count5,
		// fontsize, celcelscroll) must match what the activity writes, spelling included.
		return a.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	}

	static AlertDialog dialog(SekineActivity a, int id) {
		// The click must open a new dialog. Otherwise the next line returns an earlier dialog, or
		// null if none was ever shown.
		click(a, id, 1);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		idle();
	}

	/** The settings dialog's font-size field. */
	static EditText fontField(AlertDialog settings) {
		// Relies on the settings dialog's custom view being a ViewGroup whose child at index 1 is
		// the font field; reordering that view breaks every test using this helper.
		return (EditText) ((ViewGroup) shadowOf(settings).getView()).getChildAt(1);
	}

	static void key(SekineActivity a, int action, int code) {
		a.dispatchKeyEvent(new KeyEvent(action, code));
		idle();
	}

	static MediaPlayer player(SekineActivity a) throws Exception {
		// Reads the private field named mp by reflection, so renaming it breaks the sound and
		// restart tests. It returns whichever player the field holds at that moment.
		Field mp = SekineActivity.class.getDeclaredField("mp");
		mp.setAccessible(true);
		return (MediaPlayer) mp.get(a);
	}

	@Test
	public void startOpensOnTheHelpPageAndCountsTheStart() {
		SekineActivity a = launch().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.tvh).getVisibility());
		assertTrue(text(a, R.id.tvh).startsWith("Yardım:"));
		assertNotNull(((ImageView) a.findViewById(R.id.imageView1)).getDrawable());
		Spinner spin = a.findViewById(R.id.spin1);
		assertEquals(17, spin.getAdapter().getCount());
		assertEquals("Kenz Türkçe", spin.getAdapter().getItem(16).toString());
		assertEquals("0", text(a, R.id.textView1));
		assertEquals("Volume up/down ile saymayı deneyin!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, prefs(a).getInt("warncount", 0));
		assertNotEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Clears recorded toasts so the count below reflects only the second launch.
		ShadowToast.reset();
		// The second launch shares the first one's preferences, so warncount rises to 2 and no
		// hint toast appears; it is read back through the first activity's prefs.
		launch();
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(2, prefs(a).getInt("warncount", 0));
	}

	@Test
	public void pickingATitleShowsThePageAndSavesIt() {
		SekineActivity a = launch().get();
		pick(a, 2);
		Spanned page = (Spanned) ((TextView) a.findViewById(R.id.textView2)).getText();
		assertTrue(page.toString().startsWith("Sekine\n\nالسكينة"));
		assertTrue(page.toString().contains("مؤقت ٭\n"));
		assertTrue(page.toString().contains("Sekine meali"));
		// The span covering the first character carries the page's red title colour.
		assertEquals(Color.RED, page.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
		assertEquals(2, prefs(a).getInt("Lastest Page", 0));

		pick(a, 12);
		// Page 12's text carries verse markers in the " -1- " form that arrind produces.
		assertTrue(text(a, R.id.textView2).contains(" -1- \n"));
		assertEquals(12, prefs(a).getInt("Lastest Page", 0));
	}

	@Test
	public void plusAndMinusCountForTheGroupOfThreePages() {
		SekineActivity a = launch().get();
		pick(a, 2);
		// Trace: two plus clicks give 2, and three minus clicks give 0 rather than -1, so minus
		// stops at zero.
		click(a, R.id.button1, 2);
		assertEquals("2", text(a, R.id.textView1));
		click(a, R.id.button2, 3);
		assertEquals("0", text(a, R.id.textView1));
		click(a, R.id.button1, 1);
		// Page 5 belongs to the next group and shows its own 0. Page 4 shares the group of page 2,
		// so it shows the 1 counted there.
		pick(a, 5);
		assertEquals("0", text(a, R.id.textView1));
		pick(a, 4);
		assertEquals("1", text(a, R.id.textView1));
		assertEquals(1, prefs(a).getInt("Count", -1));
	}

	@Test
	public void resetAsksAndOnlyEvetZeroes() {
		SekineActivity a = launch().get();
		pick(a, 2);
		click(a, R.id.button1, 1);
		AlertDialog ask = dialog(a, R.id.button3);
		assertEquals("Sıfırla?", shadowOf(ask).getMessage());
		// The negative button leaves the count at 1; only the positive button zeroes it and saves
		// 0.
		press(ask, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("1", text(a, R.id.textView1));
		press(dialog(a, R.id.button3), DialogInterface.BUTTON_POSITIVE);
		assertEquals("0", text(a, R.id.textView1));
		assertEquals(0, prefs(a).getInt("Count", -1));
	}

	@Test
	public void tappingTheCounterSetsItDirectly() {
		SekineActivity a = launch().get();
		pick(a, 2);
		AlertDialog prompt = dialog(a, R.id.textView1);
		EditText input = prompt.findViewById(R.id.userInput);
		// The prompt opens filled with the current count.
		assertEquals("0", input.getText().toString());
		input.setText("7");
		press(prompt, DialogInterface.BUTTON_POSITIVE);
		assertEquals("7", text(a, R.id.textView1));

		prompt = dialog(a, R.id.textView1);
		press(prompt, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(prompt.isShowing());
	}

	@Test
	public void volumeKeysCountOnlyWhenTurnedOnAndBackCloses() {
		SekineActivity a = launch().get();
		pick(a, 2);
		// Volume up is sent as ACTION_UP and volume down as ACTION_DOWN. With counting on, each
		// press changes the counter and a 50 ms vibration accompanies it.
		key(a, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals("1", text(a, R.id.textView1));
		assertEquals(50, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		key(a, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
		// Starting from 1, the second down press leaves 0, the same floor as the minus button.
		key(a, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals("0", text(a, R.id.textView1));

		// Settings list item 0 turns volume-key counting off. The key then reaches the system,
		// raising music volume from 5 to 6 and leaving the counter alone.
		shadowOf(dialog(a, R.id.buttonsetting)).clickOnItem(0);
		AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		key(a, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals("0", text(a, R.id.textView1));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		key(a, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(a.isFinishing());
	}

	/**
	 * The list items act at once, without Tamam. Item 2 sets the background colour, item 3 the
	 * orientation and item 4 the buttons' visibility. Only the font size waits for the positive
	 * button.
	 */
	@Test
	public void settingsTogglesApplyAtOnceAndTamamSavesTheFontSize() {
		SekineActivity a = launch().get();
		AlertDialog settings = dialog(a, R.id.buttonsetting);
		assertEquals("Ayarlar Versiyon: 1.0", shadowOf(settings).getTitle());
		shadowOf(settings).clickOnItem(2);
		assertEquals(Color.rgb(210, 200, 126),
				((ColorDrawable) a.findViewById(R.id.rellay).getBackground()).getColor());
		shadowOf(settings).clickOnItem(4);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.button1).getVisibility());
		shadowOf(settings).clickOnItem(4);
		assertEquals(View.VISIBLE, a.findViewById(R.id.button1).getVisibility());
		assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_USER, a.getRequestedOrientation());
		shadowOf(settings).clickOnItem(3);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, a.getRequestedOrientation());
		fontField(settings).setText("30");
		press(settings, DialogInterface.BUTTON_POSITIVE);
		assertEquals(30, prefs(a).getInt("fontsize", 0));
		// The 0.5 tolerance absorbs float rounding in getTextSize.
		assertEquals(30f, ((TextView) a.findViewById(R.id.textView2)).getTextSize(), 0.5f);

		settings = dialog(a, R.id.buttonsetting);
		press(settings, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(settings.isShowing());
	}

	@Test
	public void soundButtonPlaysAndPausesAndLongPressSyncs() throws Exception {
		SekineActivity a = launch().get();
		pick(a, 2);
		View sound = a.findViewById(R.id.buttonsound);
		click(a, R.id.buttonsound, 1);
		assertTrue(player(a).isPlaying());
		assertTrue(player(a).isLooping());
		// While playing, the button shows the sound-off image; after a pause it shows sound-on.
		assertEquals(R.drawable.ic_jog_dial_sound_off, shadowOf(sound.getBackground()).getCreatedFromResId());
		click(a, R.id.buttonsound, 1);
		assertFalse(player(a).isPlaying());
		assertEquals(R.drawable.ic_jog_dial_sound_on, shadowOf(sound.getBackground()).getCreatedFromResId());

		// A long press toasts the sync message and resumes playback.
		sound.performLongClick();
		idle();
		assertEquals("Ses senkronize", ShadowToast.getTextOfLatestToast());
		assertTrue(player(a).isPlaying());

		pick(a, 12);
		((ScrollView) a.findViewById(R.id.sv)).scrollTo(0, 200);
		// On page 12 scrolled to 200, a long press moves playback past the start, so the position
		// follows the scroll.
		sound.performLongClick();
		idle();
		assertTrue(player(a).getCurrentPosition() > 0);
		SeekBar seek = a.findViewById(R.id.seekBar);
		// setProgress alone does not fire onStopTrackingTouch, so the listener is called directly,
		// as when a drag ends. Trace: 1500 ms seeks to 1500, inside the 3000 ms track, and the
		// toast shows whole seconds: 1500 / 1000 = 1.
		seek.setProgress(1500);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		idle();
		assertEquals("1 s", ShadowToast.getTextOfLatestToast());
		assertEquals(1500, player(a).getCurrentPosition());

		// The old reference is kept because changing the page replaces mp. Page 16 must release
		// the looping player, leaving it in END.
		MediaPlayer looping = player(a);
		pick(a, 16);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(looping).getState());
	}

	@Test
	public void aNewStartShowsWhatWasSaved() throws Exception {
		ActivityController<SekineActivity> c = launch();
		SekineActivity a = c.get();
		pick(a, 12);
		click(a, R.id.button1, 2);
		AlertDialog settings = dialog(a, R.id.buttonsetting);
		shadowOf(settings).clickOnItem(2);
		fontField(settings).setText("26");
		press(settings, DialogInterface.BUTTON_POSITIVE);
		((ScrollView) a.findViewById(R.id.sv)).scrollTo(0, 200);
		MediaPlayer mp = player(a);
		c.pause();
		// The idle between pause and stop runs anything queued during pause before the activity is
		// torn down. That teardown must release the player.
		idle();
		c.stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());

		// The new start opens the last page instead of help. It also restores the page's count of
		// 2, font 26, the colour and a nonzero scroll.
		SekineActivity b = launch().get();
		assertTrue(text(b, R.id.textView2).startsWith("Celcelutiye Arapça"));
		assertEquals("2", text(b, R.id.textView1));
		assertEquals(26f, ((TextView) b.findViewById(R.id.textView2)).getTextSize(), 0.5f);
		assertEquals(Color.rgb(210, 200, 126),
				((ColorDrawable) b.findViewById(R.id.rellay).getBackground()).getColor());
		assertTrue(((ScrollView) b.findViewById(R.id.sv)).getScrollY() > 0);
	}

	@Test
	public void adsGoThroughTheStandInAndTheAppGoesOn() {
		SekineActivity a = launch().get();
		assertTrue(a.findViewById(R.id.adView) instanceof AdView);
		// InterstitialAd.load always reports failure at once here, so the activity never holds an
		// ad. By this point the sekine tag has logged the not-ready message exactly twice, and
		// counting still works afterwards.
		press(dialog(a, R.id.buttonsetting), DialogInterface.BUTTON_POSITIVE);
		long notReady = ShadowLog.getLogsForTag("sekine").stream()
				.filter(log -> log.msg.equals("The interstitial ad wasn't ready yet.")).count();
		assertEquals(2, notReady);
		click(a, R.id.button1, 1);
		assertFalse(a.isFinishing());
	}

	@Test
	public void textHelpersTurnRawLinesIntoPageText() throws Exception {
		SekineActivity a = launch().get();
		String[] meanings = a.readtextfile(R.raw.celcelutiye_anlam);
		// The raw resource celcelutiye_anlam reads as four lines.
		assertEquals(4, meanings.length);
		assertEquals("a\nb\n", a.arr2string(new String[] { "a", "b" }));
		// arrmix_std interleaves the two arrays and stops when the second runs out, so "c" is
		// dropped: the result is twice the second array's length.
		assertArrayEquals(new String[] { "a", "m", "b", "n" },
				a.arrmix_std(new String[] { "a", "b", "c" }, new String[] { "m", "n" }));
		Spanned mix = a.arr2spanmix(new SpannableStringBuilder(), new String[] { "a", "b", "c", "d" });
		// With each one-character entry followed by a newline, offsets 4 and 6 land on "c" and
		// "d". These check the alternating gray and black line colours.
		assertEquals(Color.GRAY, mix.getSpans(4, 5, ForegroundColorSpan.class)[0].getForegroundColor());
		assertEquals(Color.BLACK, mix.getSpans(6, 7, ForegroundColorSpan.class)[0].getForegroundColor());

		pick(a, 12);
		assertTrue(a.displayedtext().startsWith("Celcelutiye Arapça"));
		// spantest replaces the page text with a sample: lines starting bold and italic, and
		// exactly one clickable span.
		a.spantest();
		Spanned sample = (Spanned) ((TextView) a.findViewById(R.id.textView2)).getText();
		assertTrue(sample.toString().startsWith("bold\nitalic\n"));
		assertEquals(1, sample.getSpans(0, sample.length(), ClickableSpan.class).length);
	}

	@Test
	public void eachGroupOfThreePagesHasItsOwnCounterSlot() {
		SekineActivity a = launch().get();
		// A plus click on the help page (page 1) leaves 0.
		click(a, R.id.button1, 1);
		assertEquals("0", text(a, R.id.textView1));
		for (int page = 2; page <= 17; page++) {
			pick(a, page);
			click(a, R.id.button1, 1);
		}
		String[] keys = { "Count", "Count1", "Count2", "Count3", "Count4", "Count5" };
		// A page p uses slot (p - 2) / 3, so pages 2-4 use Count and 5-7 use Count1. Page 17 alone
		// falls in Count5, which therefore holds 1 while the others hold 3.
		int[] counts = { 3, 3, 3, 3, 3, 1 };
		for (int slot = 0; slot < 6; slot++)
			assertEquals(keys[slot], counts[slot], prefs(a).getInt(keys[slot], -1));
	}

	@Test
	public void touchingTheCelcelutiyeTextTakesTheReadingLine() {
		SekineActivity a = launch().get();
		pick(a, 13);
		ScrollView sv = a.findViewById(R.id.sv);
		sv.scrollTo(0, 200);
		long now = SystemClock.uptimeMillis();
		// Equal down and event times make a single touch-down at (10, 10). Sent through the
		// ScrollView, it follows the scroll to 200 on page 13, and the plus click that follows
		// leaves a positive celcelscroll.
		sv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		idle();
		click(a, R.id.button1, 1);
		assertTrue(prefs(a).getInt("celcelscroll", 0) > 0);
	}

	@Test
	public void textRules() {
		SekineActivity a = launch().get();
		assertArrayEquals(new String[] { "a", "b", " -1- ", "d", "e", " -2- " },
				a.arrind(new String[] { "a", "b", "c", "d", "e", "f" }, 3));
		assertArrayEquals(new String[] { " -1- ", " -2- " }, a.arrind(new String[] { "a", "b" }, 0));
		// Each "-" entry becomes the next meaning wrapped in newlines plus the next marker, and a
		// trailing empty string is appended, so six inputs give seven outputs.
		assertArrayEquals(new String[] { "a0", "a1", "\nm0\n -1- \n", "a3", "a4", "\nm1\n -2- \n", "" },
				a.arrmix(new String[] { "a0", "a1", "-", "a3", "a4", "-" }, new String[] { "m0", "m1" }));
		// "*" becomes "٭" followed by a newline, and an existing "٭" gains a newline.
		assertEquals("a٭\nb٭\nc", a.starfix("a*b٭c"));
		assertEquals(4, a.versenum(" -4- "));
		// Only a single digit between the dashes is read; a two-digit marker yields 0.
		assertEquals(0, a.versenum(" -12- "));
	}

	@Test
	public void nonNumericInputKeepsTheOldFontSizeAndCount() {
		SekineActivity a = launch().get();
		pick(a, 2);
		click(a, R.id.button1, 1);
		AlertDialog prompt = dialog(a, R.id.textView1);
		((EditText) prompt.findViewById(R.id.userInput)).setText("x");
		press(prompt, DialogInterface.BUTTON_POSITIVE);
		// Non-numeric input "x" leaves the count at 1.
		assertEquals("1", text(a, R.id.textView1));

		AlertDialog settings = dialog(a, R.id.buttonsetting);
		fontField(settings).setText("20.5");
		press(settings, DialogInterface.BUTTON_POSITIVE);
		// "20.5" is stored as 20, with the fraction dropped.
		assertEquals(20, prefs(a).getInt("fontsize", 0));
	}
}
