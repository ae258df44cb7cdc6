/*
 * Static helpers shared by the app's screens, covering date formatting, modal dialogs, coloured
 * text, unit conversion, intents, analytics events, notifications and connectivity checks. The
 * class holds one progress dialog and the last alert dialog in static fields, so all callers share
 * a single loading indicator. The expected order is to show the progress dialog, optionally update
 * its message, and then dismiss it. The open-door variant also starts a Handler-driven sequence
 * that writes a new message into that same dialog every five seconds until the messages run out or
 * the dialog is dismissed. The remaining methods are stateless and each needs only the Context
 * passed in.
 */
package com.garnonex.android.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.classes.users.User;
import com.garnonex.android.model.enums.ParkingType;
import com.garnonex.android.net.api.wrappers.BaseWrapper;
import com.garnonex.android.ui.activities.MainActivity;
import com.garnonex.android.ui.views.fontables.TypefaceHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.holoeverywhere.Typefaces;

import timber.log.Timber;

/**
 * Utilities class
 * 
 */
public class Utils {

	/**
	 * Handler that drives the open-door message sequence, replaced each time a new sequence
	 * starts.
	 */
	private static Handler h;

	/**
	 * The currently scheduled step of the message sequence; it is kept so a later call can remove
	 * it from the handler.
	 */
	private static Runnable runnableTime;

	/**
	 * Index of the next message to show in the sequence, reset to 0 whenever a sequence starts.
	 */
	private static int currentMsg;

	public static String getStringFromDate(Date date) {
		// Uses the default pattern that getDateFromString also uses, so the two methods round-trip
		// each other's output.
		return getStringFromDate(date, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Formatea en el formato correcto de una fecha (dado como parametro) a un
	 * string
	 * 
	 * @param date
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getStringFromDate(Date date, String dateFormat) {
		// A null date yields an empty string, not null, so callers can put the result straight
		// into text.
		String sFecha = "";
		if (date != null) {
			// A new formatter is built on every call, so no SimpleDateFormat instance is shared
			// between threads.
			Format formatter = new SimpleDateFormat(dateFormat);
			sFecha = formatter.format(date);
		}
		return sFecha;
	}

	public static Date getDateFromString(String stDate) {
		return getDateFromString(stDate, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Formatea un string (dado como parametro) a un tipo Date
	 * 
	 * @param stDate
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date getDateFromString(String stDate, String dateFormat) {
		// Returns null both for null or empty input and for text that does not match the pattern.
		Date date = null;
		if (!TextUtils.isEmpty(stDate)) {
			try {
				// For example, "2020-01-05 08:30:00" parses with the default pattern, but
				// "2020-01-05" throws ParseException, which is swallowed, leaving date null.
				date = new SimpleDateFormat(dateFormat).parse(stDate);
			}
			catch (ParseException e) {}

		}
		return date;
	}

	/**
	 * Single shared loading dialog; null means none is showing, and dismissProgressDialog resets
	 * it to null.
	 */
	private static ProgressDialog loading_progress = null;

	/**
	 * Most recent alert shown by either showAlertDialog variant, kept so dismissAlertDialog can
	 * close it.
	 */
	private static AlertDialog alertDialog = null;

	/**
	 * Show loading progress dialog
	 * 
	 * @param context
	 */
	public static void showProgressDialog(Context context) {
		// The null check stops a second dialog from stacking on one already showing, so repeated
		// calls show only one.
		if (loading_progress == null && context != null) {
			loading_progress = new ProgressDialog(context);
			loading_progress.setMessage(context.getString(R.string.loading));
			loading_progress.setCancelable(false);
			loading_progress.show();
		}
	}

	/**
	 * Unlike the one-argument overload, this one does not check for an existing dialog, and it
	 * always replaces the stored reference.
	 */
	public static void showProgressDialog(Context context, final BaseWrapper wrapper) {
		if (context != null) {
			loading_progress = new ProgressDialog(context);
			loading_progress.setMessage(context.getString(R.string.loading));
			// The dialog is cancellable here so the user can back out; cancelling aborts the
			// wrapper's pending requests through the listener below.
			loading_progress.setCancelable(true);
			loading_progress.show();

			loading_progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					wrapper.cancelPendingRequests();
				}
			});
		}
	}

	public static void updateProgressDialog(Context mContext, final String message) {

		Activity activity = null;

		// Only an Activity can post to the UI thread here; for any other Context the call does
		// nothing.
		if (mContext instanceof FragmentActivity) {
			activity = (FragmentActivity) mContext;
		}
		else if (mContext instanceof Activity) {
			activity = (Activity) mContext;
		}

		if (activity != null) {

			activity.runOnUiThread(new Runnable() {
				public void run() {
					// The dialog may be dismissed before the posted runnable runs, so the field is
					// checked again on the UI thread.
					if (loading_progress != null) {
						loading_progress.setMessage(message);
						// Once a message has been updated, the dialog can no longer be cancelled,
						// even if it was created cancellable.
						loading_progress.setCancelable(false);
					}
				};
			});
		}
	}

	/**
	 * Dismiss the loading progress dialog
	 * 
	 */
	public static void dismissProgressDialog() {
		if (loading_progress != null) {
			// The field is cleared even when no dialog existed, so the next showProgressDialog
			// call always creates a fresh one.
			loading_progress.dismiss();
		}
		loading_progress = null;
	}

	/**
	 * Show an alert dialog
	 * 
	 * @param context
	 * @param string
	 */
	public static void showAlertDialog(Context context, String string) {
		showAlertDialog(context, string, null);
	}

	public static void showAlertDialog(Context context, int idString) {
		if (context != null) {
			// Resolves the string resource here so that all overloads end in the String version,
			// which does the finishing checks.
			showAlertDialog(context, context.getString(idString), null);

		}

	}

	public static void showAlertDialog(Context context, int idString, DialogInterface.OnClickListener dialogOnClick) {
		if (context != null) {
			showAlertDialog(context, context.getString(idString), dialogOnClick);

		}
	}

	public static void showAlertDialog(Context context, String string, DialogInterface.OnClickListener dialogOnClick) {
		if (context != null) {
			// A dialog is not shown for an Activity that is finishing, since it could no longer
			// attach to that window.
			if (!(context instanceof FragmentActivity) || !((FragmentActivity) context).isFinishing()) {
				if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					// The dialog can only be cancelled when no click listener is given; with a
					// listener, the user must press the button so the callback runs.
					builder.setCancelable(dialogOnClick == null);
					builder.setMessage(string);
					// A null listener still gives a working Accept button that just closes the
					// dialog.
					builder.setPositiveButton(R.string.btn_accept, dialogOnClick);
					alertDialog = builder.create();
					alertDialog.show();
				}
			}
		}
	}

	public static void showAlertDialogTwoButtons(Context context, int idString, DialogInterface.OnClickListener dialogOnClick) {
		if (context != null) {
			showAlertDialogTwoButtons(context, context.getString(idString), dialogOnClick);
		}
	}

	public static void showAlertDialogTwoButtons(Context context, String string, DialogInterface.OnClickListener dialogOnClick) {
		if (context != null) {
			if (!(context instanceof FragmentActivity) || !((FragmentActivity) context).isFinishing()) {
				if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage(string);
					builder.setPositiveButton(R.string.btn_accept, dialogOnClick);
					// The Cancel button has no listener, so it only closes the dialog, and
					// dialogOnClick runs only on Accept.
					builder.setNegativeButton(R.string.btn_cancel, null);
					alertDialog = builder.create();
					alertDialog.show();
				}
			}
		}

	}

	public static void dismissAlertDialog() {
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}

	/**
	 * The 0.5 added before truncation rounds to the nearest pixel; for example, 3 dp at density
	 * 1.5 gives 4.5 + 0.5 = 5 px.
	 */
	public static int dpToPixels(Context context, int dp) {
		// Get the screen's density scale
		final float SCALE = context.getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (dp * SCALE + 0.5f);
	}

	/**
	 * Set blue text color between @ @ based on default colors (black/blue)
	 * 
	 * @param textView
	 */
	public static void setSpanColor(TextView textView) {
		if (textView != null) {
			Resources resources = textView.getContext().getResources();
			String text = textView.getText().toString();
			// Uses the view's current text, so the @ markers must already be in that text.
			setSpanColor(textView, text, resources.getColor(android.R.color.black), resources.getColor(R.color.default_blue_text_color),
					Boolean.FALSE);
		}
	}

	/**
	 * Set blue text color between @ @ based on default colors (black/blue)
	 * 
	 * @param textView
	 * @param textId
	 */
	public static void setSpanColor(TextView textView, int textId) {
		if (textView != null) {
			Resources resources = textView.getContext().getResources();
			String text = resources.getString(textId);
			setSpanColor(textView, text, resources.getColor(android.R.color.black), resources.getColor(R.color.default_blue_text_color),
					Boolean.FALSE);
		}
	}

	/**
	 * Set blue text color between @ @ based on default colors (black/blue)
	 * 
	 * @param textView
	 * @param text
	 */
	public static void setSpanColor(TextView textView, String text) {
		if (textView != null) {
			Resources resources = textView.getContext().getResources();
			setSpanColor(textView, text, resources.getColor(android.R.color.black), resources.getColor(R.color.default_blue_text_color),
					Boolean.FALSE);
		}
	}

	public static void setSpanColor(TextView textView, int textId, int defaultColor, int spanColor) {
		if (textView != null) {
			String text = textView.getContext().getResources().getString(textId);
			setSpanColor(textView, text, defaultColor, spanColor, Boolean.FALSE);
		}
	}

	public static void setSpanColor(TextView textView, int defaultColor, int spanColor) {
		if (textView != null) {
			String text = textView.getText().toString();
			setSpanColor(textView, text, defaultColor, spanColor, Boolean.FALSE);
		}
	}

	public static void setSpanBoldColor(TextView textView, int textId) {
		if (textView != null) {
			Resources resources = textView.getContext().getResources();
			String text = resources.getString(textId);
			// Tutorial variant: gray base text with blue marked segments that are also set in the
			// bold typeface.
			setSpanColor(textView, text, resources.getColor(R.color.tuto_gray_color), resources.getColor(R.color.tuto_blue_color),
					Boolean.TRUE);
		}
	}

	/**
	 * Metodo que recibe un TextView y pone de color azul un texto que va
	 * incluido entre dos caracteres @
	 * 
	 * @param textView
	 * @param text
	 */
	private static void setSpanColor(TextView textView, String text, int defaultColor, int spanColor, boolean bold) {
		// Strips each @ and records where it stood, then colours the segments between those
		// positions alternately with defaultColor and spanColor, starting with defaultColor.
		Context context = textView.getContext();
		List<Integer> listIndexs = new ArrayList<>();

		int i = -1;
		// Each @ is removed as it is found, so the recorded indices point into the stripped text;
		// because the search restarts one past the deleted position, an @ directly after another
		// is skipped and stays in the text.
		while ((i = text.indexOf("@", i + 1)) != -1) {
			// Eliminamos la arroba
			StringBuilder stringBuilder = new StringBuilder(text);
			text = stringBuilder.deleteCharAt(i).toString();
			listIndexs.add(Integer.valueOf(i));
		}

		// The end of the text is added as the last boundary. For example, "a@bc@d" becomes "abcd"
		// with boundaries [1, 3, 4], giving default 0–1, span 1–3, default 3–4.
		listIndexs.add(Integer.valueOf(text.length()));

		if (listIndexs.isEmpty()) {
			Timber.e("The given text must contain a @ to set blue color text (default black color is set)!");
			textView.setText(text);
		}
		else {
			SpannableString spanSelecciona = new SpannableString(text);
			int color;
			for (i = 0; i < listIndexs.size(); i++) {
				int previous = 0;
				if (i != 0) {
					previous = listIndexs.get(i - 1);
				}
				int current = listIndexs.get(i);
				// Even-numbered segments lie outside a marker pair and odd ones lie inside it, so
				// an unpaired @ colours everything after it with spanColor.
				if (i % 2 == 0) {
					color = defaultColor;
				}
				else {
					color = spanColor;
				}
				spanSelecciona.setSpan(new ForegroundColorSpan(color), previous, current, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				// Bold is applied by comparing colours, so if defaultColor equals spanColor, every
				// segment becomes bold.
				if (bold && color == spanColor) {
					CustomTypefaceSpan c = new CustomTypefaceSpan(TypefaceHelper.getFont(Typefaces.FONT_BOLD, context));
					spanSelecciona.setSpan(c, previous, current, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				}
			}
			textView.setText(spanSelecciona, TextView.BufferType.SPANNABLE);
		}
	}

	public static boolean isSpinnerOK(Context mContext, Spinner spinner) {
		boolean bOK = true;
		// Position 0 is treated as the unselected placeholder, and the error icon is set on the
		// selected view, which is cast to TextView.
		if (spinner.getSelectedItemPosition() == 0) {
			TextView tv = (TextView) spinner.getSelectedView();
			tv.setError(mContext.getString(R.string.campo_obligatorio));
			bOK = false;
		}
		return (bOK);
	}

	public static boolean isHoneycombAndAbove() {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
	}

	public static void sendEmail(Activity context, int mailSubjectID) {
		Intent email = new Intent(Intent.ACTION_SENDTO);
		email.setType("text/plain");
		// ACTION_SENDTO with a mailto URI limits the chooser to email apps; the subject comes from
		// the given string resource.
		email.putExtra(Intent.EXTRA_SUBJECT, context.getString(mailSubjectID));
		email.setData(Uri.parse("mailto:support@company.example"));
		email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(email);
		}
		catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.no_email_client, Toast.LENGTH_SHORT).show();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static int getWindowWidth(Context context) {
		int x;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Display.getSize exists from API 13; older devices fall back to the deprecated getWidth.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			display.getSize(size);
			x = size.x;
		}
		else {
			x = display.getWidth();
		}
		return x;
	}

	public static void openPhoneDialer(Context context, String phone) {
		try {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			// ACTION_DIAL only fills the number into the dialer and does not place the call; a
			// missing dialer is silently ignored.
			intent.setData(Uri.parse("tel:" + phone));
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e) {

		}
	}

	public static float convertDpToPixel(float dp, Context context) {

		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Scales by densityDpi over the 160 dpi baseline without rounding; for example, 10 dp at
		// 240 dpi gives 10 × 1.5 = 15.0.
		return dp * (metrics.densityDpi / 160f);
	}

	/**
	 * Indicates whether the specified intent can be handled. This method
	 * queries the package manager for installed packages that can respond to
	 * the intent. If no suitable package is found, this method returns false.
	 * 
	 * 
	 * @param intent
	 *            The Intent to check for availability.
	 * 
	 * @return True if the Intent can be sent and responded to, false
	 *         otherwise.
	 */
	private static boolean canHandleIntent(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		// MATCH_DEFAULT_ONLY limits matches to activities that accept the default category, which
		// is what startActivity resolves against.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		// list will be empty if there are no packages available to run with the
		// resolveinfo, otherwise it will be > 0.
		return list.size() > 0;
	}

	/**
	 * Navigation method to open any application which can handle geo
	 * navigations. Checks first if Google Navigation is available, if so one can
	 * navigate with, tries to open Google Navigation. If not shows Toast to
	 * inform for no handling package available.
	 * 
	 * @param context
	 *            Context where to open navigation from.
	 * @param latitude
	 *            Latitude of the destination place to navigate to.
	 * @param longitude
	 *            Longitude of the destination place to navigate to.
	 */
	public static void launchNavigation(Context context, Double latitude, Double longitude) {

		// Coordinates are joined as text after "google.navigation:q="; the intent is started only
		// if an installed app resolves that scheme.
		Intent navIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + latitude + "," + longitude));
		if (canHandleIntent(context, navIntent)) {
			context.startActivity(navIntent);
		}
		else {
			Toast.makeText(context, R.string.open_navigation_error, Toast.LENGTH_SHORT).show();
		}
	}

	public static boolean isLogout(Context context) {
		// Restore preferences
		AppPreferences settings = new AppPreferences(context);
		User user = UserProfileManager.getInstance().getUserProfile();
		// A missing profile or an id of 0 counts as logged out.
		if (user == null || user.getId() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Show dialog loading depending on parking type
	 * 
	 * @param parking
	 */
	public static void showProgressDialogOpenDoor(Context context, Place parking) {
		// Without a known entrance status, the plain loading dialog is shown with no message
		// sequence.
		if (parking == null || parking.getDeviceEntranceStatus() == null) {
			Utils.showProgressDialog(context);
		}
		else {
			// The Boolean status maps to 1 or 0 before the ParkingType lookup.
			Utils.showProgressDialogOpenDoor(context,
					ParkingType.fromValue(parking.getDeviceEntranceStatus() ? 1 : 0));
		}
	}

	/**
	 * Show dialog loading depending on parking type
	 * 
	 * @param parkingType
	 */
	public static void showProgressDialogOpenDoor(final Context context, ParkingType parkingType) {
		// Shows the plain dialog first; if one is already up, that dialog is reused and receives
		// the message sequence.
		Utils.showProgressDialog(context);
		int mess;
		if (parkingType != null && parkingType != ParkingType.UNKNOWN) {
			switch (parkingType) {
				case SIN_BARRERA:
					mess = R.array.loading_qr_sin_barrera;
					break;
				case CON_BARRERA:
					mess = R.array.loading_qr_barrera;
					break;
				default:
					// Types with no message array leave only the plain loading dialog, with no
					// sequence.
					return;
			}

			final String[] array = context.getResources().getStringArray(mess);
			currentMsg = 0;
			// A sequence still running from an earlier dialog is stopped first.
			if (h != null)
				h.removeCallbacks(runnableTime);
			// The new Handler binds to the calling thread's Looper, so this method must be called
			// from a thread that has one, normally the UI thread.
			h = new Handler();
			runnableTime = new Runnable() {
				@Override
				public void run() {
					// The sequence stops when the dialog is dismissed or after the last message.
					// For example, a three-message array shows messages at 0 s, 5 s and 10 s, then
					// stops.
					if (loading_progress != null && currentMsg < array.length) {
						// Messages reach the dialog only when the context is an Activity, because
						// updateProgressDialog ignores other contexts.
						Utils.updateProgressDialog(context, array[currentMsg]);
						currentMsg++;
						h.postDelayed(runnableTime, 5000);
					}
				}
			};
			// A zero delay shows the first message as soon as the handler runs it, not after five
			// seconds.
			h.postDelayed(runnableTime, 0);
		}
	}

	/**
	 * Get a list with the device registered email accounts
	 * 
	 * @return emails list
	 */
	public static ArrayList<String> tryGetDeviceEmails(Context context) {
		ArrayList<String> usernames = new ArrayList<>();
		try {
			final AccountManager accountManager = AccountManager.get(context);
			if (accountManager != null) {
				final Account[] accounts = accountManager.getAccounts();
				for (final Account account : accounts) {
					// Keeps only account names that match the email pattern, and skips duplicates,
					// since several account types can share one address.
					if (!usernames.contains(account.name) && Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
						usernames.add(account.name);
					}
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return usernames;
	}

	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		// No handler check is made here, so an unresolvable URL throws ActivityNotFoundException
		// to the caller.
		context.startActivity(intent);
	}

	public static void sendEvent(Context context, String eventName) {
		// -1 is the sentinel for no value, so sendEvent(context, name, -1) also sends no value.
		sendEvent(context, eventName, -1);
	}

	public static void sendEvent(Context context, String eventName, float value) {
		Tracker tracker = ParkingKongApplication.getApplication().getTracker();
		tracker.setScreenName(eventName);

		// Send an event.
		HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory(eventName).setAction("EVENT");
		if (value != -1) {
			// The float is scaled by 100 before truncation to fit the long event value; for
			// example, 1.5 is sent as 150.
			eventBuilder.setValue((long) (value * 100));
		}
		tracker.send(eventBuilder.build());
		ParkingKongApplication.getApplication().setTrackerScreenName(eventName);
	}

	public static void showNotification(Context context, int msgId, int id) {
		if (context != null) {
			showNotification(context, context.getString(msgId), id);
		}
	}

	public static void showNotification(Context context, String msg, int id) {
		if (context != null) {
			// Sets an ID for the notification, so it can be updated
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Auto-cancel removes the notification when tapped, and BigTextStyle lets long
			// messages expand beyond one line.
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(getNotificationIcon())
					.setContentTitle(context.getResources().getString(R.string.app_name)).setContentText(msg)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).setAutoCancel(true).setTicker(msg);

			Intent notificationIntent = new Intent(context, MainActivity.class);
			notificationIntent.putExtra("is_push", Boolean.TRUE);
			// With SINGLE_TOP, a MainActivity already on top receives the intent instead of a new
			// instance being created.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// All notifications use request code 0, so they share one PendingIntent whose extras
			// FLAG_UPDATE_CURRENT refreshes.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(pendingIntent);

			// Posting with an id already in use replaces that notification instead of adding
			// another one.
			mNotificationManager.notify(id, mBuilder.build());
		}
	}

	private static int getNotificationIcon() {
		// From Lollipop the system draws small icons from their alpha channel only, so a white
		// silhouette is used there.
		boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
		return useWhiteIcon ? R.drawable.ic_logo_white_silhouette : R.drawable.ic_logo_no_background;
	}

	public static void cancelNotification(Context context, int id) {
		if (context != null) {
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The id must match the one passed to showNotification for the right notification to
			// be removed.
			mNotificationManager.cancel(id);
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, which counts as
		// unavailable alongside the connected and available checks.
		return (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable());
	}

}
