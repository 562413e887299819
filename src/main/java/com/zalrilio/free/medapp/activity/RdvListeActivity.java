/*
 * Shows appointments and consultations for one day, one week or one month, with the cash total of
 * that period and a switch for email reminders. Creation builds the services, reads an optional
 * start date from the launching intent, wires the views and loads the day the calendar shows. The
 * mode buttons pick a period and reset all offsets; back and next move the active mode's offset,
 * and updateViewfromDate reloads both lists and the total from it. The lists, their adapters and
 * the count views sit in public static fields, rebuilt on each load, and the search listeners read
 * the adapters from them.
 */
package com.zalrilio.free.medapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.free.medapp.R;
import com.zalrilio.free.medapp.adapter.ListRendezVousAdapter;
import com.zalrilio.free.medapp.adapter.ListRendezVousOKAdapter;
import com.zalrilio.free.medapp.entity.ConsultationVO;
import com.zalrilio.free.medapp.entity.PropertiesVO;
import com.zalrilio.free.medapp.entity.RendezVousVO;
import com.zalrilio.free.medapp.service.ConsultationService;
import com.zalrilio.free.medapp.service.PropertiesService;
import com.zalrilio.free.medapp.service.RendezVousService;
import com.zalrilio.free.medapp.util.goToActivity;
import com.zalrilio.free.medapp.utils.MyPrivateConstants;
import com.zalrilio.free.medapp.utils.UtilsPrivate;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Handles every click itself through onClick, which dispatches on the view id.
 */
public class RdvListeActivity extends Activity implements
		View.OnClickListener {

	private static final String TAG = "RdvListeActivity";
	/**
	 * Shows how many appointments the current list holds, left blank when the list is null or
	 * empty; public and static, reassigned each time the screen is created.
	 */
	public static TextView TEXT_VIEW_NBR_RDV;
	/**
	 * Same as the appointment count, for the consultations list.
	 */
	public static TextView TEXT_VIEW_NBR_CONSULTATION;
	/**
	 * Stored property with code sendEmailAutorisation and value Y or N; null when loading it
	 * threw, which keeps the switch disabled.
	 */
	public static PropertiesVO EMAILProp;
	/**
	 * Email reminder switch, set from EMAILProp on creation; each later change is written back
	 * through propertiesService.
	 */
	public static Switch switchEMAIL;
	private ConsultationService consultationService;
	private PropertiesService propertiesService;
	private RendezVousService rendezVousService;
	private CalendarView calendarView;
	private ListView listViewRdv;
	private ListView listViewConsultations;
	private Button buttonToday;
	private Button buttonWeek;
	private Button buttonMonth;
	private ImageView btnBackDate;
	private ImageView btnNextDate;
	private ImageButton btnCreateRdv;
	private ImageButton btnCreateConsultation;
	private TextView textViewCaisse;
	private TextView textViewDate;
	/**
	 * The day that day mode counts from; a calendar tap and createRdv read it back from the
	 * calendar, and the mode buttons set it to the current time.
	 */
	private Date date = new Date();
	private SearchView searchViewRdvList;
	private SearchView searchViewConsultationList;
	/**
	 * Adapters replaced on every list load; the search listeners filter whichever one is current.
	 */
	public static ListRendezVousAdapter RDVADAPTER;
	public static ListRendezVousOKAdapter CONSULTATIONADAPTER;
	/**
	 * Result of the latest query for the shown period; null when the service is missing or the
	 * query threw.
	 */
	public static List<RendezVousVO> RENDEZVOUS;
	public static List<ConsultationVO> CONSULTATION;
	/**
	 * Start day taken from the launching intent's date extra, in milliseconds; stays null when the
	 * extra is absent or 0.
	 */
	private Date dateInit;
	/**
	 * Kept for the anonymous listeners, where this would refer to the listener itself.
	 */
	private final Activity activity = this;
	private List<PropertiesVO> propertiesVOs;
	private Intent myIntent = null;
	/**
	 * Mode flags, with exactly one true; day mode is active at start, matching the highlighted
	 * Today button.
	 */
	boolean buttonTodayPressed = true;
	boolean buttonWeekPressed = false;
	boolean buttonMonthPressed = false;
	/**
	 * Offsets in days, weeks or months from the mode's base; each mode button resets all three to
	 * 0 through initIndex.
	 */
	int indexDay = 0;
	int indexWeek = 0;
	int indexMonth = 0;

	/**
	 * initServices must come first: it sets dateInit, which calendarListener applies before
	 * initElementsView reads the calendar's date, and it creates the services that the first loads
	 * query.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rdv_liste);
		initServices();
		initElementsView();
	}

	/**
	 * Back is ignored; the screen is left through the options menu or the consultation actions,
	 * which call finish.
	 */
	@Override
	public void onBackPressed() {
		return;
	}

	/**
	 * Returning true shows the menu inflated from rdv_liste.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.rdv_liste, menu);
		return true;
	}

	/**
	 * Looks up every view, registers this activity as click handler, syncs the email switch with
	 * its stored property, then shows the calendar's day in day mode.
	 */
	private void initElementsView() {
		// home menu operations
		buttonToday = (Button) findViewById(R.id.buttontoDay);
		buttonWeek = (Button) findViewById(R.id.buttonWeek);
		buttonMonth = (Button) findViewById(R.id.buttonMonth);
		btnBackDate = (ImageView) findViewById(R.id.buttonBackDate);
		btnNextDate = (ImageView) findViewById(R.id.buttonNextDate);
		btnCreateRdv = (ImageButton) findViewById(R.id.btn_nv_rdv);
		btnCreateConsultation = (ImageButton) findViewById(R.id.btn_nv_consultation);
		calendarView = (CalendarView) findViewById(R.id.Rdv_calendarView);
		listViewRdv = (ListView) findViewById(R.id.listViewRdv);
		listViewConsultations = (ListView) findViewById(R.id.listViewConsultation);
		searchViewRdvList = (SearchView) findViewById(R.id.searchViewRdvList);
		searchViewConsultationList = (SearchView) findViewById(R.id.searchViewConsultationList);
		textViewDate = (TextView) findViewById(R.id.textViewDateSelected);
		switchEMAIL = (Switch) findViewById(R.id.switchEmailReminder);
		TEXT_VIEW_NBR_RDV = (TextView) findViewById(R.id.textViewNbrRdv);
		TEXT_VIEW_NBR_CONSULTATION = (TextView) findViewById(R.id.textViewNbrConsultation);
		textViewCaisse = (TextView) findViewById(R.id.textViewCaisse);
		btnCreateRdv.setOnClickListener(this);
		btnCreateConsultation.setOnClickListener(this);
		buttonToday.setOnClickListener(this);
		buttonWeek.setOnClickListener(this);
		buttonMonth.setOnClickListener(this);
		btnBackDate.setOnClickListener(this);
		btnNextDate.setOnClickListener(this);
		// load or create the email reminder property
		if (propertiesService == null) {
			propertiesService = new PropertiesService();
			try {
				propertiesVOs = propertiesService
						.getProperties("sendEmailAutorisation");
				// No stored property yet: one is created with value N, and the object returned by
				// createProperties is kept for later updates.
				if (propertiesVOs != null && propertiesVOs.size() < 1) {
					EMAILProp = new PropertiesVO();
					EMAILProp.setCode("sendEmailAutorisation");
					EMAILProp.setValue("N");
					EMAILProp = propertiesService.createProperties(EMAILProp);
				} else {
					// With several matching rows, only the first is used.
					if (propertiesVOs.size() >= 1) {
						EMAILProp = propertiesVOs.get(0);
					}
				}
			} catch (SQLException e) {
				// no stored choice: an earlier screen's value is not this one
				EMAILProp = null;
				e.printStackTrace();
			}
		}
		// If loading fails, the switch stays at its layout default and can't be switched, as
		// there is no property to store the choice in.
		switchEMAIL.setEnabled(EMAILProp != null);
		if (EMAILProp != null) {
			// Only Y checks the switch; any other stored value leaves it off.
			if (EMAILProp.getValue().equals("Y")) {
				switchEMAIL.setChecked(true);
			} else {
				switchEMAIL.setChecked(false);
			}
		}
		// Attached after the initial setChecked, so restoring the stored state fires no toast, no
		// save and no email screen.
		switchEMAIL.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Turning the switch on also opens the email screen through goToActivity; the new
				// value is saved after either branch.
				if (isChecked) {
					goToActivity.goToEmailView(activity);
					EMAILProp.setValue("Y");
					Toast toast = Toast.makeText(
							activity,
							getResources().getString(
									R.string.email_msg_send_activated_label),
							Toast.LENGTH_LONG);
					toast.show();
				} else {
					EMAILProp.setValue("N");
					Toast toast = Toast
							.makeText(
									activity,
									getResources()
											.getString(
													R.string.email_msg_send_desactivated_label),
									Toast.LENGTH_LONG);
					toast.show();
				}
				// Saves the value set by either branch; an SQLException is only printed.
				try {
					propertiesService.updateProperties(EMAILProp);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		});
		searchViewRdvList.setOnQueryTextListener(qSearchPatientRdvListener);
		searchViewConsultationList
				.setOnQueryTextListener(qSearchPatientConsultationListener);

		// Today starts highlighted, as day mode is the default.
		buttonToday.setBackground(getResources().getDrawable(
				R.drawable.button_white));
		// Must run before the next line: it moves the calendar to dateInit when the intent carried
		// one, and that day is then read back.
		calendarListener(calendarView);
		// The shown day is kept in the date field, from which day mode's back and next count.
		date = new Date(calendarView.getDate());
		textViewDate.setText(UtilsPrivate.getDateFormatS4(date));
		// Loads in day mode with offset 0, like a press on Today, but keeps the calendar's day
		// instead of the current time.
		initListRdv(listViewRdv, date, MyPrivateConstants.toDay, 0);
		initListConsultation(listViewConsultations, date, MyPrivateConstants.toDay, 0);
		editTextCheckout(date, MyPrivateConstants.toDay, 0);
	}

	// checkOut
	private void editTextCheckout(Date date, int type, int index) {
		// An unknown type leaves the text at 0; a null total from a failed query is passed to
		// setText unchanged.
		String checkout = "0";
		switch (type) {
		case MyPrivateConstants.toDay:
			checkout = getCaisseOfDate(date, index);
			break;
		case MyPrivateConstants.week:
			checkout = getCaisseOfWeek(index);
			break;
		case MyPrivateConstants.month:
			checkout = getCaisseOfMonthString(index);
			break;
		}
		textViewCaisse.setText(checkout);
	}

	/**
	 * Month total: move index months from today at midnight, snap to day 1, and end one month
	 * later. Example: today 15 March, index -1 gives 15 February, so the range runs from 1
	 * February 00:00 to 1 March 00:00.
	 */
	private String getCaisseOfMonthString(int index) {
		Date fromDate;
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);
		cal.add(Calendar.MONTH, index);
		cal.set(Calendar.DAY_OF_MONTH, 1); // start date
		fromDate = cal.getTime();
		cal.add(Calendar.MONTH, 1); // end date
		Date toDate = cal.getTime();
		return getCaisseIntervalDateOf(fromDate, toDate);
	}

	/**
	 * Week total: move index weeks from today at midnight, go back to the locale's first day of
	 * the week, and end seven days later. Example: with Monday first and today Wednesday the 10th,
	 * index 1 gives Wednesday the 17th, so the range runs from Monday the 15th to Monday the 22nd.
	 */
	private String getCaisseOfWeek(int index) {
		Calendar cal = Calendar.getInstance();
		Date fromDate;
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);
		cal.add(Calendar.WEEK_OF_MONTH, index);
		cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek()); // start date
		fromDate = cal.getTime();
		cal.add(Calendar.WEEK_OF_YEAR, 1); // end date in next week
		Date toDate = cal.getTime();
		return getCaisseIntervalDateOf(fromDate, toDate);
	}

	/**
	 * Shared by the week and month totals: returns the service's figure, 0 when it gives null or
	 * empty, and null when the service is missing or the query throws.
	 */
	private String getCaisseIntervalDateOf(Date dateFrom, Date dateTo) {
		String caisse = null;
		if (consultationService != null) {
			try {
				caisse = consultationService.getFacture(dateFrom, dateTo);
				if (caisse == null || caisse.isEmpty()) {
					caisse = "0";
				}
			} catch (SQLException e) {
				Log.e(TAG, "getListConsultation" + e.getMessage());
				e.printStackTrace();
			}
		}
		return caisse;
	}

	/**
	 * Day total: truncates date to midnight, applies the day offset with UtilsPrivate.addDay, and
	 * asks for the total from that day to UtilsPrivate.getNextDay of it; null and empty results
	 * are handled as in getCaisseIntervalDateOf.
	 */
	private String getCaisseOfDate(Date date, int index) {
		String caisse = null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);

		Date date1 = UtilsPrivate.addDay(cal.getTime(), index);
		Date dateTo = UtilsPrivate.getNextDay(date1);
		if (consultationService != null) {
			try {
				caisse = consultationService.getFacture(date1, dateTo);
				if (caisse == null || caisse.isEmpty()) {
					caisse = "0";
				}
			} catch (SQLException e) {
				Log.e(TAG, "getListConsultation" + e.getMessage());
				e.printStackTrace();
			}
		}
		return caisse;
	}

	/**
	 * Today button: goes back to the current day, moves the calendar there, highlights Today and
	 * clears every offset.
	 */
	private void toDay() {
		date = Calendar.getInstance().getTime();
		textViewDate.setText(UtilsPrivate.getDateFormatS4(date));
		initListRdv(listViewRdv, date, MyPrivateConstants.toDay, 0);
		initListConsultation(listViewConsultations, date, MyPrivateConstants.toDay, 0);
		calendarView.setDate(date.getTime());
		editTextCheckout(date, MyPrivateConstants.toDay, 0);
		buttonToday.setBackground(getResources().getDrawable(
				R.drawable.button_white));
		buttonWeek.setBackground(getResources().getDrawable(
				R.drawable.button_white_default));
		buttonMonth.setBackground(getResources().getDrawable(
				R.drawable.button_white_default));
		buttonTodayPressed = true;
		buttonWeekPressed = false;
		buttonMonthPressed = false;
		initIndex();
	}

	/**
	 * Week button: labels the current week's range, reloads in week mode with offset 0 and
	 * highlights Week; the range is computed as in getCaisseOfWeek with index 0.
	 */
	private void week() {
		Calendar cal = Calendar.getInstance();
		Date fromDate;
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);
		cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek()); // start
																// date
		fromDate = cal.getTime();
		cal.add(Calendar.WEEK_OF_YEAR, 1); // end date in next week
		Date toDate = cal.getTime();
		textViewDate.setText(UtilsPrivate.getDateFormatS1(fromDate) + " / "
				+ UtilsPrivate.getDateFormatS1(toDate));
		date = Calendar.getInstance().getTime();
		initListRdv(listViewRdv, date, MyPrivateConstants.week, 0);
		initListConsultation(listViewConsultations, date, MyPrivateConstants.week, 0);
		editTextCheckout(date, MyPrivateConstants.week, 0);
		buttonToday.setBackground(getResources().getDrawable(
				R.drawable.button_white_default));
		buttonWeek.setBackground(getResources().getDrawable(
				R.drawable.button_white));
		buttonMonth.setBackground(getResources().getDrawable(
				R.drawable.button_white_default));
		buttonTodayPressed = false;
		buttonWeekPressed = true;
		buttonMonthPressed = false;
		initIndex();
	}

	/**
	 * Month button: clears the date label, reloads in month mode with offset 0 and highlights
	 * Month.
	 */
	private void month() {
		date = Calendar.getInstance().getTime();
		textViewDate.setText("");
		initListRdv(listViewRdv, date, MyPrivateConstants.month, 0);
		initListConsultation(listViewConsultations, date, MyPrivateConstants.month, 0);
		editTextCheckout(date, MyPrivateConstants.month, 0);
		buttonToday.setBackground(getResources().getDrawable(
				R.drawable.button_white_default));
		buttonWeek.setBackground(getResources().getDrawable(
				R.drawable.button_white_default));
		buttonMonth.setBackground(getResources().getDrawable(
				R.drawable.button_white));
		buttonTodayPressed = false;
		buttonWeekPressed = false;
		buttonMonthPressed = true;
		initIndex();
	}

	/**
	 * Called by each mode button, so switching modes always restarts from the current period.
	 */
	private void initIndex() {
		indexDay = 0;
		indexWeek = 0;
		indexMonth = 0;
	}

	/**
	 * Advances the active mode's offset by one and reloads. Example: in day mode after a calendar
	 * tap, two presses give indexDay 2, which is passed together with date to the day loaders.
	 */
	private void nextDate() {
		if (buttonTodayPressed) {
			indexDay++;
		} else if (buttonWeekPressed) {
			indexWeek++;
		} else if (buttonMonthPressed) {
			indexMonth++;
		}
		updateViewfromDate();
	}

	/**
	 * Steps the active offset back by one, the mirror of nextDate; offsets can go negative without
	 * limit.
	 */
	private void previousDate() {
		if (buttonTodayPressed) {
			indexDay--;
		} else if (buttonWeekPressed) {
			indexWeek--;
		} else if (buttonMonthPressed) {
			indexMonth--;
		}
		updateViewfromDate();
	}

	/**
	 * Exactly one of the three mode flags is true at a time. Day mode offsets from the date field,
	 * while week and month modes always offset from today's period, so the date argument is
	 * ignored for the week and month types.
	 */
	private void updateViewfromDate() {
		if (buttonTodayPressed) {
			initListRdv(listViewRdv, date, MyPrivateConstants.toDay, indexDay);
			initListConsultation(listViewConsultations, date, MyPrivateConstants.toDay, indexDay);
			editTextCheckout(date, MyPrivateConstants.toDay, indexDay);
		} else if (buttonWeekPressed) {
			initListRdv(listViewRdv, date, MyPrivateConstants.week, indexWeek);
			initListConsultation(listViewConsultations, date, MyPrivateConstants.week, indexWeek);
			editTextCheckout(date, MyPrivateConstants.week, indexWeek);
		} else if (buttonMonthPressed) {
			initListRdv(listViewRdv, date, MyPrivateConstants.month, indexMonth);
			initListConsultation(listViewConsultations, date, MyPrivateConstants.month, indexMonth);
			editTextCheckout(date, MyPrivateConstants.month, indexMonth);
		}
	}

	// Initialisation Services
	private void initServices() {
		rendezVousService = new RendezVousService();
		consultationService = new ConsultationService();
		myIntent = getIntent();
		if (myIntent != null) {
			long time = myIntent.getLongExtra("date", 0);
			if (time != 0) {
				dateInit = new Date();
				dateInit.setTime(time);
			}
		}
	}

	// calendar
	private void calendarListener(CalendarView cal) {
		if (cal != null) {
			cal.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {

				@Override
				public void onSelectedDayChange(CalendarView view, int year,
						int month, int dayOfMonth) {
					// The Material calendar leaves getDate() on the former day: move it to the tapped one.
					Calendar tapped = Calendar.getInstance();
					// Keeps the current time of day; CalendarView passes a zero-based month, which
					// is what Calendar.set expects.
					tapped.set(year, month, dayOfMonth);
					view.setDate(tapped.getTimeInMillis());
					updateMyView(view);
				}
			});
			if (dateInit != null) {
				cal.setDate(dateInit.getTime());
			}
			Log.v(TAG, "calendarListener");
		}
	}

	/**
	 * Shows the tapped day in day-style lists and totals, without changing the mode flags. The
	 * day becomes the date field, with the day index back to 0.
	 */
	private void updateMyView(CalendarView view) {
		date = new Date(view.getDate());
		indexDay = 0;
		initListRdv(listViewRdv, date, MyPrivateConstants.toDay, 0);
		initListConsultation(listViewConsultations, date, MyPrivateConstants.toDay, 0);
		editTextCheckout(date, MyPrivateConstants.toDay, 0);
	}

	/**
	 * Loads consultations for the given mode and offset into a new adapter; the count view is
	 * blank for null or empty results. The item listener is set again on each load, the same
	 * instance every time.
	 */
	private void initListConsultation(ListView myListViewConsultation,
			Date date, int type, int index) {
		switch (type) {
		case MyPrivateConstants.toDay:// for the day
			CONSULTATION = getListConsult(date, index);
			break;
		case MyPrivateConstants.week:// for the week
			CONSULTATION = getListConsultOfWeek(index);
			break;
		case MyPrivateConstants.month:
			CONSULTATION = getListConsultOfMonth(index);
			break;
		}
		TEXT_VIEW_NBR_CONSULTATION.setText("");
		if (CONSULTATION != null && CONSULTATION.size() > 0) {
			TEXT_VIEW_NBR_CONSULTATION.setText(String.valueOf(CONSULTATION
					.size()));
		}

		CONSULTATIONADAPTER = new ListRendezVousOKAdapter(this,
				R.layout.item_liste_rdv_ok, CONSULTATION, false);
		myListViewConsultation.setAdapter(CONSULTATIONADAPTER);

		myListViewConsultation.setOnItemClickListener(consultationClickListener);
	}

	/**
	 * Same flow as initListConsultation, for appointments, but its day, week and month loaders
	 * also move the calendar and rewrite the date label.
	 */
	private void initListRdv(ListView myListViewRdv, Date date, int type,
			int index) {
		switch (type) {
		case MyPrivateConstants.toDay:// for the day
			RENDEZVOUS = getListRdv(date, index);
			break;
		case MyPrivateConstants.week:// for the week
			RENDEZVOUS = getListRdvOfWeek(index);
			break;
		case MyPrivateConstants.month:
			RENDEZVOUS = getListRdvOfMonth(index);
			break;
		}
		TEXT_VIEW_NBR_RDV.setText("");
		if (RENDEZVOUS != null && RENDEZVOUS.size() > 0) {
			TEXT_VIEW_NBR_RDV.setText(String.valueOf(RENDEZVOUS.size()));
		}
		RDVADAPTER = new ListRendezVousAdapter(this, R.layout.item_liste_rdv,
				RENDEZVOUS, false);
		myListViewRdv.setAdapter(RDVADAPTER);
	}

	/**
	 * Same month range as getCaisseOfMonthString, used for the consultation query.
	 */
	private List<ConsultationVO> getListConsultOfMonth(int index) {
		Date fromDate;
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);
		cal.add(Calendar.MONTH, index);
		cal.set(Calendar.DAY_OF_MONTH, 1); // start date
		fromDate = cal.getTime();
		cal.add(Calendar.MONTH, 1); // end date
		Date toDate = cal.getTime();
		return getListConsultationWithPagination(fromDate, toDate);
	}

	/**
	 * Truncates date to midnight, applies the day offset and asks for that single day's
	 * consultations; returns null when the service is missing or the query throws.
	 */
	private List<ConsultationVO> getListConsult(Date date, int index) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);
		date = cal.getTime();
		if (consultationService != null) {
			try {
				Date date1 = UtilsPrivate.addDay(date, index);
				return consultationService.getConsultationOfDate(date1);
			} catch (SQLException e) {
				Log.e(TAG, "getListRdv" + e.getMessage());
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Same week range as getCaisseOfWeek, used for the consultation query.
	 */
	private List<ConsultationVO> getListConsultOfWeek(int index) {
		Calendar cal = Calendar.getInstance();
		Date fromDate;
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);
		cal.add(Calendar.WEEK_OF_MONTH, index);
		cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
		fromDate = cal.getTime();
		cal.add(Calendar.WEEK_OF_YEAR, 1);
		Date toDate = cal.getTime();
		return getListConsultationWithPagination(fromDate, toDate);
	}

	/**
	 * Range query shared by the week and month consultation loaders; returns null on failure or
	 * when the service is missing, which leaves the count blank.
	 */
	private List<ConsultationVO> getListConsultationWithPagination(
			Date fromDate, Date toDate) {
		if (consultationService != null) {
			try {
				return consultationService.getConsultationWithPagination(
						fromDate, toDate);
			} catch (SQLException e) {
				Log.e(TAG, "getListConsultOfWeek" + e.getMessage());
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Computes the week range as getCaisseOfWeek does, then, before querying, moves the calendar
	 * to the week's first day and writes the range into the date label.
	 */
	private List<RendezVousVO> getListRdvOfWeek(int index) {
		Calendar cal = Calendar.getInstance();
		Date fromDate;
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);
		cal.add(Calendar.WEEK_OF_MONTH, index);
		cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek()); // start
																// date
		fromDate = cal.getTime();
		cal.add(Calendar.WEEK_OF_YEAR, 1); // end date in next week
		Date toDate = cal.getTime();
		if (rendezVousService != null) {
			try {
				calendarView.setDate(fromDate.getTime());
				textViewDate.setText(UtilsPrivate.getDateFormatS1(fromDate)
						+ "  -  " + UtilsPrivate.getDateFormatS1(toDate));

				return rendezVousService.getRendezVousWithPagination(fromDate,
						toDate);
			} catch (SQLException e) {
				Log.e(TAG, "getListRdv" + e.getMessage());
				e.printStackTrace();
			}
		}
		return null;
	}

	// get list Rdv of month
	private List<RendezVousVO> getListRdvOfMonth(int index) {
		Date fromDate;
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);
		cal.add(Calendar.MONTH, index);
		cal.set(Calendar.DAY_OF_MONTH, 1); // start date
		fromDate = cal.getTime();
		cal.add(Calendar.MONTH, 1); // end date
		Date toDate = cal.getTime();
		// The calendar moves to the first of the month and the label is cleared before the query,
		// so the view changes even if the query then throws.
		if (rendezVousService != null) {
			try {
				calendarView.setDate(fromDate.getTime());
				textViewDate.setText("");
				return rendezVousService.getRendezVousWithPagination(fromDate,
						toDate);
			} catch (SQLException e) {
				Log.e(TAG, "getListRdv" + e.getMessage());
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Day loader for appointments: truncates to midnight, applies the offset, then shows the
	 * resulting day on the calendar and in the label before querying that day; createRdv later
	 * reads this calendar date.
	 */
	private List<RendezVousVO> getListRdv(Date date, int index) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);
		date = cal.getTime();
		if (rendezVousService != null) {
			try {
				Date date1 = UtilsPrivate.addDay(date, index);
				calendarView.setDate(date1.getTime());
				textViewDate.setText(UtilsPrivate.getDateFormatS4(date1));
				return rendezVousService.getRendezVousOfDate(date1);
			} catch (SQLException e) {
				Log.e(TAG, "getListRdv" + e.getMessage());
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Dispatches on the clicked view's id. Creating a consultation finishes this screen, while
	 * creating an appointment keeps it open.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttontoDay:
			toDay();
			break;
		case R.id.buttonWeek:
			week();
			break;
		case R.id.buttonMonth:
			month();
			break;
		case R.id.btn_nv_rdv:
			createRdv();
			break;
		case R.id.btn_nv_consultation:
			goToActivity.goToConsultationView(this, null, "create");
			finish();
			break;
		case R.id.buttonBackDate:
			previousDate();
			break;
		case R.id.buttonNextDate:
			nextDate();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the appointment form in create mode for the day the calendar shows, which may be a
	 * tapped day, the shifted day, or the first day of the shown week or month.
	 */
	private void createRdv() {
		date = new Date(calendarView.getDate());
		goToActivity.goToRdvView(this, RendezVousVO.class, date, "create");
	}

	/**
	 * Filters the current appointment adapter on each keystroke; returning false leaves submission
	 * to the SearchView's default handling.
	 */
	private SearchView.OnQueryTextListener qSearchPatientRdvListener = new SearchView.OnQueryTextListener() {

		@Override
		public boolean onQueryTextSubmit(String query) {
			return false;
		}

		@Override
		public boolean onQueryTextChange(String newText) {
			RDVADAPTER.getFilter().filter(newText);
			return false;
		}
	};

	/**
	 * Same as the appointment search, on the consultation adapter.
	 */
	private SearchView.OnQueryTextListener qSearchPatientConsultationListener = new SearchView.OnQueryTextListener() {

		@Override
		public boolean onQueryTextSubmit(String query) {
			return false;
		}

		@Override
		public boolean onQueryTextChange(String newText) {
			CONSULTATIONADAPTER.getFilter().filter(newText);
			return false;
		}
	};

	/**
	 * Opens the tapped consultation in update mode and closes this screen.
	 */
	private AdapterView.OnItemClickListener consultationClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view,
				int position, long id) {
			// The row that the (possibly filtered) adapter shows at this position.
			ConsultationVO consultationVO = (ConsultationVO) adapter.getItemAtPosition(position);
			goToActivity.goToConsultationView(activity, RendezVousVO.class,
					consultationVO, "update");
			finish();
		}

	};

	// set top menu in action bar
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Both items open another screen and finish this one; true is returned for every item,
		// handled or not.
		switch (item.getItemId()) {
		case R.id.listeRdv_menu_itembtn:
			goToActivity.goToMainView(this, null);
			finish();
			break;
		case R.id.listeRdv_itembtn_dossiers:
			goToActivity.goToListeDossierView(this, null);
			finish();
			break;
		default:
			break;
		}
		return true;
	}

}
