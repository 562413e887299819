/*
 * Tests RdvListeActivity: its day, week and month views of appointments and consultations with
 * their counts and takings, its calendar, its two search boxes, the email reminder switch and the
 * buttons on an appointment row. open builds the activity into the activity field, which the text,
 * click and counts helpers read. The counts string joins the appointment count, the consultation
 * count and the takings with bars; an empty segment means the screen left that count blank for the
 * period shown.
 */
package com.zalrilio.free.medapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;

import com.zalrilio.free.medapp.activity.ConsultationActivity;
import com.zalrilio.free.medapp.activity.EmailActivity;
import com.zalrilio.free.medapp.activity.ListeDossierActivity;
import com.zalrilio.free.medapp.activity.RdvActivity;
import com.zalrilio.free.medapp.activity.RdvListeActivity;
import com.zalrilio.free.medapp.entity.ConsultationVO;
import com.zalrilio.free.medapp.entity.PatientVO;
import com.zalrilio.free.medapp.entity.RendezVousVO;
import com.zalrilio.free.medapp.service.PropertiesService;
import com.zalrilio.free.medapp.service.RendezVousService;
import com.zalrilio.free.medapp.utils.UtilsPrivate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RdvListeActivityTest {

	private RdvListeActivity activity;

	private RdvListeActivity open() {
		return open(new Intent());
	}

	/**
	 * Takes an optional "date" extra, the epoch milliseconds of the day the list should show.
	 */
	private RdvListeActivity open(Intent intent) {
		// Robolectric's clock starts in 1970: the calendar's today must be the app's today
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		activity = Robolectric.buildActivity(RdvListeActivity.class, intent).setup().get();
		return activity;
	}

	/** The calendar's month page on screen. */
	private View monthPage(ViewGroup group) {
		// Depth-first search of the calendar's children for the month view that has a visible
		// rectangle on screen; pages not on screen are skipped.
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// Matched by the simple class name of the framework's month view.
			if (child.getClass().getSimpleName().equals("SimpleMonthView") && child.getGlobalVisibleRect(new Rect())) {
				return child;
			}
			// Goes down into nested groups and returns the first page found at any depth.
			View page = child instanceof ViewGroup ? monthPage((ViewGroup) child) : null;
			if (page != null) {
				return page;
			}
		}
		// Null when no visible month page is found in this branch.
		return null;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	/** Counts of appointments and consultations, then the takings. */
	private String counts() {
		return text(R.id.textViewNbrRdv) + "|" + text(R.id.textViewNbrConsultation) + "|" + text(R.id.textViewCaisse);
	}

	@Test
	public void showsDayWeekAndMonthWithCountsAndTakings() throws Exception {
		PatientVO patientVO = TestData.patient("Dupont", "Jean");
		TestData.rdv(patientVO, TestData.day(0, 10));
		TestData.rdv(patientVO, TestData.day(1, 10));
		TestData.consultation(patientVO, TestData.day(0, 9), 30);
		TestData.consultation(patientVO, TestData.day(0, 23), 20);
		TestData.consultation(patientVO, TestData.day(-1, 0), 100);
		// These mid-month entries fall in the next and previous months, so only the month view
		// reaches them.
		TestData.consultation(patientVO, TestData.midMonth(1), 70);
		TestData.rdv(patientVO, TestData.midMonth(-1));
		open();
		// Today has one appointment and consultations of 30 and 20, which gives 1|2|50.
		assertEquals("1|2|50", counts());
		click(R.id.buttonNextDate);
		// Tomorrow has an appointment but no consultation, so the consultation count is blank and
		// the takings 0.
		assertEquals("1||0", counts());
		click(R.id.buttonBackDate);
		click(R.id.buttonBackDate);
		// Yesterday has only the consultation of 100 and no appointment.
		assertEquals("|1|100", counts());

		click(R.id.buttonWeek);
		String week = counts();
		click(R.id.buttonMonth);
		String month = counts();
		click(R.id.buttonNextDate);
		// Next month holds only the consultation of 70; two steps back is the previous month with
		// its one appointment.
		assertEquals("|1|70", counts());
		click(R.id.buttonBackDate);
		click(R.id.buttonBackDate);
		assertEquals("1||0", counts());
		click(R.id.buttontoDay);
		// The today button goes back to today's day view from the month view.
		assertEquals("1|2|50", counts());
		// the week and the month hold today; yesterday and tomorrow may fall outside them
		assertTrue(week, week.matches("[12]\\|[23]\\|(50|150)"));
		assertTrue(month, month.matches("[12]\\|[23]\\|(50|150)"));
	}

	@Test
	public void searchesBothListsAndOpensTheConsultationShown() throws Exception {
		PatientVO alpha = TestData.patient("Alpha", "Anne");
		PatientVO beta = TestData.patient("Beta", "Bruno");
		TestData.consultation(alpha, TestData.day(0, 8), 10);
		ConsultationVO second = TestData.consultation(beta, TestData.day(0, 9), 10);
		TestData.rdv(alpha, TestData.day(0, 10));
		TestData.rdv(beta, TestData.day(0, 11));
		open();
		ListView rdvs = (ListView) activity.findViewById(R.id.listViewRdv);
		((SearchView) activity.findViewById(R.id.searchViewRdvList)).setQuery("alpha", false);
		TestData.waitForCount(rdvs, 1);
		assertEquals(alpha.getId(), ((RendezVousVO) rdvs.getAdapter().getItem(0)).getPatientVO().getId());

		ListView consultations = (ListView) activity.findViewById(R.id.listViewConsultation);
		((SearchView) activity.findViewById(R.id.searchViewConsultationList)).setQuery("beta", false);
		TestData.waitForCount(consultations, 1);
		consultations.performItemClick(null, 0, 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals("update", opened.getStringExtra("role"));
		assertEquals(second.getId(), ((ConsultationVO) opened.getSerializableExtra("consultation")).getId());
	}

	@Test
	public void reminderSwitchStoresTheChoiceAndOpensTheEmailScreen() throws Exception {
		open();
		Switch reminder = (Switch) activity.findViewById(R.id.switchEmailReminder);
		reminder.setChecked(true);
		assertEquals(EmailActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Turning the switch on stores Y and opens the email screen so a sending account can be
		// set.
		assertEquals("Y", new PropertiesService().getProperties("sendEmailAutorisation").get(0).getValue());
		// A new instance reads the stored Y, so the switch starts checked.
		open();
		assertTrue(((Switch) activity.findViewById(R.id.switchEmailReminder)).isChecked());
		((Switch) activity.findViewById(R.id.switchEmailReminder)).setChecked(false);
		assertEquals("N", new PropertiesService().getProperties("sendEmailAutorisation").get(0).getValue());
		// a reminder setting that can't be read can't be switched
		MedApplication.getHelper().getWritableDatabase().execSQL("DROP TABLE PROPERTIES");
		open();
		assertFalse(((Switch) activity.findViewById(R.id.switchEmailReminder)).isEnabled());
	}

	/**
	 * A tall portrait size leaves the calendar room to lay out every week of the month.
	 */
	@Test
	@Config(qualifiers = "w411dp-h891dp")
	public void tappedCalendarDayShowsItsListsAndTakesTheNewAppointment() throws Exception {
		// another day of this month, which the calendar's page shows
		Date tapped = TestData.day(TestData.day(0, 0).getDate() == 1 ? 1 : -1, 10);
		PatientVO patientVO = TestData.patient("Dupont", "Jean");
		TestData.rdv(patientVO, tapped);
		TestData.consultation(patientVO, tapped, 40);
		TestData.rdv(patientVO, TestData.day(0, 10));
		TestData.rdv(patientVO, TestData.day(0, 11));
		open();
		View page = monthPage((ViewGroup) activity.findViewById(R.id.Rdv_calendarView));
		int height = page.getHeight();
		// Remeasures the page with unlimited height. If that equals its laid-out height, no week
		// row is cut off and the tapped day can be reached.
		page.measure(MeasureSpec.makeMeasureSpec(page.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
		assertEquals("the whole month shows", page.getMeasuredHeight(), height);
		// Clicks the tapped day through the month page's accessibility provider, addressing it by
		// its day of the month.
		assertTrue(page.getAccessibilityNodeProvider().performAction(tapped.getDate(), AccessibilityNodeInfo.ACTION_CLICK, null));
		TestData.idle();
		// The tapped day holds one appointment and the consultation of 40, not today's two
		// appointments.
		assertEquals("1|1|40", counts());
		assertEquals(UtilsPrivate.getDateFormatS4(tapped), text(R.id.textViewDateSelected));

		click(R.id.btn_nv_rdv);
		Intent rdv = shadowOf(activity).getNextStartedActivity();
		assertEquals(RdvActivity.class.getName(), rdv.getComponent().getClassName());
		// Only the day is compared, through the date format, not the exact milliseconds.
		assertEquals(UtilsPrivate.getDateFormatS1(tapped), UtilsPrivate.getDateFormatS1(new Date(rdv.getLongExtra("dateRdv", 0))));
		assertEquals(RendezVousVO.class, rdv.getSerializableExtra("from"));
	}

	@Test
	public void nextCountsFromTheDayGivenToTheList() throws Exception {
		PatientVO patientVO = TestData.patient("Dupont", "Jean");
		RendezVousVO following = TestData.rdv(patientVO, TestData.day(6, 10));
		// The list opens on the given day, so next must move to the day after it, not the day
		// after today.
		open(new Intent().putExtra("date", TestData.day(5, 10).getTime()));
		click(R.id.buttonNextDate);
		assertEquals(UtilsPrivate.getDateFormatS4(TestData.day(6, 10)), text(R.id.textViewDateSelected));
		ListView rdvs = (ListView) activity.findViewById(R.id.listViewRdv);
		assertEquals(1, rdvs.getAdapter().getCount());
		assertEquals(following.getId(), ((RendezVousVO) rdvs.getAdapter().getItem(0)).getId());
	}

	@Test
	public void opensNewConsultationAndMenu() throws Exception {
		open();
		click(R.id.btn_nv_consultation);
		Intent consultation = shadowOf(activity).getNextStartedActivity();
		assertEquals(ConsultationActivity.class.getName(), consultation.getComponent().getClassName());
		assertEquals("create", consultation.getStringExtra("role"));

		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.listeRdv_itembtn_dossiers));
		assertEquals(ListeDossierActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void appointmentRowEditsConsultsAndDeletes() throws Exception {
		PatientVO patientVO = TestData.patient("Dupont", "Jean");
		RendezVousVO rendezVousVO = TestData.rdv(patientVO, TestData.day(0, 10));
		open();
		ListView rdvs = (ListView) activity.findViewById(R.id.listViewRdv);
		// Builds the first row straight from the adapter so its buttons can be clicked without a
		// layout pass.
		View row = rdvs.getAdapter().getView(0, null, rdvs);
		assertEquals("DUPONT Jean", ((TextView) row.findViewById(R.id.textPatientRdvItem)).getText().toString());

		row.findViewById(R.id.btnEditItemRdv).performClick();
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(RdvActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("update", edit.getStringExtra("role"));
		assertEquals(rendezVousVO.getId(), ((RendezVousVO) edit.getSerializableExtra("rendvous")).getId());

		// Consulting from a row opens the consultation screen with the appointment list recorded
		// as its origin.
		row.findViewById(R.id.btnConsultRdvItem).performClick();
		Intent consult = shadowOf(activity).getNextStartedActivity();
		assertEquals(ConsultationActivity.class.getName(), consult.getComponent().getClassName());
		assertEquals(RendezVousVO.class, consult.getSerializableExtra("from"));

		row.findViewById(R.id.btnDeleteItemRdv).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestData.idle();
		// After the confirmed delete, the count shows 0 and the list and storage are empty.
		assertEquals("0", text(R.id.textViewNbrRdv));
		assertEquals(0, rdvs.getAdapter().getCount());
		assertTrue(new RendezVousService().getRendezVousOfPatient(patientVO).isEmpty());
	}
}
