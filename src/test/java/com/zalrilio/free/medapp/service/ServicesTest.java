/*
 * Checks the date bounds of the appointment and consultation services. One patient gets
 * appointments today at 00:00 and 23:00 and tomorrow at 00:00, plus consultations billed 30 today
 * and 70 tomorrow, both at midnight.
 */
package com.zalrilio.free.medapp.service;

import static org.junit.Assert.assertEquals;

import com.zalrilio.free.medapp.TestData;
import com.zalrilio.free.medapp.entity.PatientVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	@Test
	public void rangesIncludeTheirStartAndExcludeTheirEnd() throws Exception {
		PatientVO patientVO = TestData.patient("Dupont", "Jean");
		TestData.rdv(patientVO, TestData.day(0, 0));
		TestData.rdv(patientVO, TestData.day(0, 23));
		TestData.rdv(patientVO, TestData.day(1, 0));
		TestData.consultation(patientVO, TestData.day(0, 0), 30);
		TestData.consultation(patientVO, TestData.day(1, 0), 70);
		RendezVousService rendezVousService = new RendezVousService();
		// Any time of day selects that whole day: noon today finds both of today's appointments
		// but not the one at tomorrow's midnight.
		assertEquals(2, rendezVousService.getRendezVousOfDate(TestData.day(0, 12)).size());
		// The range [today 00:00, tomorrow 00:00) counts 2, so the end is excluded.
		assertEquals(2, rendezVousService.getRendezVousWithPagination(TestData.day(0, 0), TestData.day(1, 0)).size());
		ConsultationService consultationService = new ConsultationService();
		assertEquals(1, consultationService.getConsultationOfDate(TestData.day(1, 12)).size());
		// The total comes back as text: 30 for one day, 30 + 70 = 100 over two days, and "0" for a
		// range with no consultations.
		assertEquals("30", consultationService.getFacture(TestData.day(0, 0), TestData.day(1, 0)));
		assertEquals("100", consultationService.getFacture(TestData.day(0, 0), TestData.day(2, 0)));
		assertEquals("0", consultationService.getFacture(TestData.day(2, 0), TestData.day(3, 0)));
	}
}
