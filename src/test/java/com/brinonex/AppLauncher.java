/*
 * Runs one Robolectric test through JUnit to start MainActivity against the server. It prints
 * every non-empty text of the home area and of each product row, and exits with 0 only if that run
 * succeeded.
 */
package com.brinonex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brinonex.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: runs MainActivity in Robolectric (the Android host here) against the running backend
 * stand-in and prints the texts its screen shows. See the README.
 */
public class AppLauncher {

	public static void main(String[] args) {
		// Set before JUnitCore starts, so Robolectric runs without its preinstrumented Android
		// jars.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = new JUnitCore().run(Screen.class);
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Screen {
		@Test
		public void show() {
			MainActivity activity = Robolectric.setupActivity(MainActivity.class);
			ServerTest.settle();
			System.out.println("== 首页 ==");
			print(activity.findViewById(R.id.ll_home));
			System.out.println("== 理财 ==");
			ListView products = (ListView) activity.findViewById(R.id.lv_products);
			// Rows are built straight from the adapter, so products past the visible ones print
			// too.
			for (int i = 0; i < products.getCount(); i++) {
				print(products.getAdapter().getView(i, null, products));
			}
		}

		/**
		 * Walks depth-first: a TextView with text prints, and any ViewGroup is searched; empty
		 * labels and other views add nothing.
		 */
		private static void print(View view) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				System.out.println(((TextView) view).getText());
			} else if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					print(((ViewGroup) view).getChildAt(i));
				}
			}
		}
	}
}
