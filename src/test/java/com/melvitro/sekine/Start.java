/*
 * Reuses SekineActivityTest.launch, so it gets the same launcher-intent check and looper drain. It
 * then prints the help text when svi is visible and the page text otherwise, followed by the
 * counter and the latest toast.
 */
package com.melvitro.sekine;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app: SekineActivity launched by Robolectric as Android launches the launcher
 * activity, then prints what its screen shows. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		SekineActivity a = SekineActivityTest.launch().get();
		boolean help = a.findViewById(R.id.svi).getVisibility() == View.VISIBLE;
		System.out.println(((TextView) a.findViewById(help ? R.id.tvh : R.id.textView2)).getText());
		System.out.println("Sayaç: " + ((TextView) a.findViewById(R.id.textView1)).getText());
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
	}
}
