/*
 * Checks the CandbBean facade and the wider CandbSesBean overloads against the tbt_canafterver
 * form table, one workflow step per test: adding batches, listing, escort and boarding,
 * verification, sending, return, report and tax refund. Results are read back through the facade's
 * flat lists and paged HashMaps, and through stored column values. Most update calls end with a
 * status letter that either moves the form to its next state or undoes the step.
 */
package dorvalor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;

import javax.ejb.EJBException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The facade's methods, and CandbSesBean's overloads of them. */
class CandbBeanTest {

	/**
	 * JUnit creates a new test instance for each test, so both beans are fresh in every test.
	 */
	CandbBean candb = new CandbBean();
	CandbSesBean ses = new CandbSesBean();

	@BeforeEach
	void clean() throws Exception {
		Db.reset();
	}

	@Test
	void listsUnprocessedForms() throws Exception {
		candb.addCanafterveByUnklnWL("A", "1", "2", "2026-01-05", "Shanghai", "2026-01-06", "Li");
		Db.forms("A0", "", "A9", "L");
		// getCanafterveByUnkln returns one flat list with three entries per form (number, buy
		// date, port), ordered by number. A9 is left out, while A0 comes first with a blank date
		// and port.
		assertEquals(List.of("A0", "", "", "A1", "2026-01-05", "Shanghai", "A2", "2026-01-05", "Shanghai"), candb.getCanafterveByUnkln());
		// The WL list carries five entries per form, adding boarding person and date, so entries 5
		// to 9 are the second form, A1.
		assertEquals(List.of("A1", "2026-01-05", "Shanghai", "Li", "2026-01-06"), ses.getCanafterveByUnklnWL().subList(5, 10));
	}

	@Test
	void addsABatchOfFormsUpToTheEndNumber() throws Exception {
		// Numbers run from begin to end inclusive, each being the prefix plus the number, so "A"
		// with 1 and 3 adds A1, A2 and A3. The "" return means none of them existed yet.
		assertEquals("", candb.addCanafterveByUnklnWL("A", "1", "3", "2026-01-05", "Shanghai", "2026-01-06", "Li"));
		assertEquals(List.of("A1", "A2", "A3"), candb.getCanafterveByUnkln().stream().filter(s -> s.toString().startsWith("A")).toList());
		// The port, boarding person and boarding date are stored on every form of the batch, as
		// checked on the last one.
		assertEquals(List.of("Shanghai", "Li", "2026-01-06"), Db.form("A3", "c_putonport,c_putonman,c_putondate"));

		// an existing number is returned and not added twice
		assertEquals("A3", candb.addCanafterveByUnklnWL("A", "3", "4", "", "", "", ""));
		// Four rows means A1 to A3 from before plus A4, so the batch skips the existing A3 and
		// still adds the numbers after it.
		assertEquals(4, Db.rows("select c_cannum from tbt_canafterver", 1).size());

		// The overload without boarding person and date stores the buy date and port for each
		// form, as checked on B3.
		assertEquals("", ses.addCanafterveByUnkln("B", "1", "3", "2026-01-05", "Ningbo"));
		assertEquals(List.of("2026-01-05", "Ningbo"), Db.form("B3", "c_buydate,c_putonport"));
		// B2 and B3 both exist, yet only B3, the last existing number, is returned, and B4 is
		// still added.
		assertEquals("B3", ses.addCanafterveByUnkln("B", "2", "4", "", ""));
		assertNotNull(Db.form("B4", "c_cannum"));
	}

	@Test
	void addsOneFormQuotedAndHalfWidth() throws Exception {
		// A quote in the number is stored and matched back, so the second call finds C'1 and
		// returns it.
		assertEquals("", ses.addoneCanafterveByUnkln("C'1", "2026-01-05", "Dalian"));
		assertEquals("C'1", ses.addoneCanafterveByUnkln("C'1", "", ""));
		// Full-width characters in the number are stored as half-width D1, so the later call with
		// D1 finds that form and returns it.
		assertEquals("", ses.addoneCanafterveByUnklnWL("Ｄ１", "2026-01-05", "Dalian", "2026-01-07", "Zhao"));
		assertEquals(List.of("Dalian", "Zhao", "2026-01-07"), Db.form("D1", "c_putonport,c_putonman,c_putondate"));
		assertEquals("D1", ses.addoneCanafterveByUnklnWL("D1", "", "", "", ""));
	}

	@Test
	void aBeginNumberThatIsNoNumberFails() {
		// A begin number that does not parse fails with an EJBException that keeps the
		// NumberFormatException text.
		EJBException ex = assertThrows(EJBException.class, () -> candb.addCanafterveByUnklnWL("A", "x", "3", "", "", "", ""));
		assertTrue(ex.getMessage().contains("For input string: \"x\""), ex.getMessage());
	}

	@Test
	void deletesForms() throws Exception {
		Db.forms("A1", "", "A2", "", "A3", "");
		// Only the listed numbers are deleted, so A2 stays in the unprocessed list.
		candb.delSomCanAfterVerByCanNum(new String[] {"A1", "A3"});
		assertEquals(List.of("A2", "", ""), candb.getCanafterveByUnkln());
	}

	@Test
	void listsFormsForEscort() throws Exception {
		Db.forms("A1", null, "A2", "L", "A3", "B", "A4", "H");
		Db.exec("update tbt_canafterver set c_bringman = 'Wang', c_putonport = 'Xiamen' where c_cannum = 'A2'");
		// Only A1 and A2 appear, each with four entries (number, escort, escort date, status).
		// Null columns read as blank.
		assertEquals(List.of("A1", "", "", "", "A2", "Wang", "", "L"), candb.getCanafterveByLM());
		// The LMWL list has eight entries per form, with port as the fifth, so entries 8 to 15 are
		// A2.
		assertEquals(List.of("A2", "Wang", "", "L", "Xiamen", "", "", ""), ses.getCanafterveByLMWL().subList(8, 16));
		// 24 entries at eight per form means three forms, so this list also takes A3, which the LM
		// list leaves out.
		assertEquals(24, ses.getCanafterveByLMWL().size());
		// The ByWL list includes A3 with status B.
		assertEquals(List.of("A3", "", "", "B"), ses.getCanafterveByLMWLByWL().subList(8, 12));
	}

	@Test
	void recordsEscortBoardingAndCancel() throws Exception {
		Db.forms("A1", null);
		Db.exec("update tbt_canafterver set c_putonport = 'Xiamen' where c_cannum = 'A1'");
		// Status L records the escort name and date and sets c_status to L. The quote in the name
		// is stored unchanged.
		candb.chgCanAfterVeByLM("A1", "O'Neil", "2026-02-01", "L");
		assertEquals(List.of("L", "O'Neil", "2026-02-01"), Db.form("A1", "c_status,c_bringman,c_bringdate"));
		// Status B overwrites the escort fields with the new values.
		candb.chgCanAfterVeByLM("A1", "Wang", "2026-02-02", "B");
		assertEquals(List.of("B", "Wang", "2026-02-02"), Db.form("A1", "c_status,c_bringman,c_bringdate"));
		// Status C clears status, escort, escort date and port, even with a null name and date,
		// and the form then shows up again in the unprocessed list.
		candb.chgCanAfterVeByLM("A1", null, null, "C");
		assertEquals(List.of("", "", "", ""), Db.form("A1", "c_status,c_bringman,c_bringdate,c_putonport"));
		assertEquals(List.of("A1", "", ""), candb.getCanafterveByUnkln());
	}

	@Test
	void pagesTheVerificationList() throws Exception {
		Db.forms("H2", "H", "H1", "H", "F1", "F", "S1", "S");
		// Arguments are status, page size and page. Three of the four forms are counted (S1 is
		// left out), and page 2 of size 2 holds only H2.
		HashMap page = candb.getCanafterveByHX("F", 2, 2);
		// totalCount is held as a String.
		assertEquals("3", page.get("totalCount"));
		assertEquals(List.of("H2"), Db.column((List) page.get("getHX"), 0));
		// Page 1 holds F1 and H1.
		assertEquals(List.of("F1", "H1"), Db.column((List) candb.getCanafterveByHX("F", 2, 1).get("getHX"), 0));
	}

	@Test
	void marksVerifiedOrResets() throws Exception {
		Db.forms("A1", "R");
		// Status S stores the verification date, close, ship and invoice numbers and the amount,
		// and moves the form to H.
		candb.chgCanAfterVeByCan("", "A1", "2026-03-01", "CL1", "SH1", "INV1", "99", "S");
		assertEquals(List.of("H", "2026-03-01", "CL1", "SH1", "INV1", "99"),
				Db.form("A1", "c_status,c_candate,c_closenum,c_shipnum,c_invoicnum,c_remitamt"));
		// Status X sets c_status to the first argument, R here, and clears the verification date,
		// close number and ship number.
		candb.chgCanAfterVeByCan("R", "A1", "", "", "", "", "", "X");
		assertEquals(List.of("R", "", "", ""), Db.form("A1", "c_status,c_candate,c_closenum,c_shipnum"));
	}

	@Test
	void fullUpdateVerifiesCancelsOrClears() throws Exception {
		Db.forms("A1", "B");
		// The 20-argument overload writes the full set of form fields. With S it again ends at
		// status H.
		ses.chgCanAfterVeByCan("", "A1", "Xiamen", "Wang", "2026-01-01", "toys", "Li", "2026-01-02", "9503", "SH1",
				"2026-03-01", "CL1", "INV1", "99", "100", "REG", "FW", "2026-03-02", "2026-03-03", "S");
		assertEquals(List.of("H", "Xiamen", "Wang", "toys", "9503", "SH1", "FW", "2026-03-03"),
				Db.form("A1", "c_status,c_putonport,c_bringman,c_goonam,c_hscod,c_shipnum,c_forwarder,c_maildateforrec"));
		// C restores the first argument as status and clears the port and ship number, but keeps
		// the escort.
		ses.chgCanAfterVeByCan("B", "A1", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "C");
		assertEquals(List.of("B", "", "", "Wang"), Db.form("A1", "c_status,c_putonport,c_shipnum,c_bringman"));
		// X clears both the status and the port, whatever the first argument is.
		ses.chgCanAfterVeByCan("B", "A1", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "X");
		assertEquals(List.of("", ""), Db.form("A1", "c_status,c_putonport"));
	}

	@Test
	void pagesAndSortsTheTaxRefundList() throws Exception {
		Db.forms("A1", "H", "A2", "S", "A3", "T", "A4", "L");
		// Arguments are page size and page. Three forms are counted (A4 is left out), and page 1
		// of size 2 holds A1 and A2.
		HashMap page = candb.getCanafterveByDecandDrw(2, 1);
		assertEquals("3", page.get("totalCount"));
		assertEquals(List.of("A1", "A2"), Db.column((List) page.get("getDecandDrw"), 0));
		// The sort column with flag "0" gives descending order.
		assertEquals(List.of("A3", "A2", "A1"), Db.column((List) ses.getCanafterveByDecandDrw("c_cannum", "0", 5, 1).get("getDecandDrw"), 0));
		// With flag "1" and sort text that is not a bare column name, the rows still come back
		// ascending by number.
		assertEquals(List.of("A1", "A2", "A3"), Db.column((List) ses.getCanafterveByDecandDrw("c_cannum; drop", "1", 5, 1).get("getDecandDrw"), 0));
	}

	@Test
	void declaresAndRecordsTheRefund() throws Exception {
		Db.forms("A1", "H", "A2", "H", "A3", "H");
		// Declaring (status S) stores the tax number, refund amount, declare date and planned
		// refund date. The quote in TX'1 is kept as is.
		candb.updCanAfterVeByDecAndDraw("A1", "TX'1", "1000", "170", "0.13", "130.5", "2026-04-01", "2026-05-01", "", "S");
		assertEquals(List.of("S", "TX'1", "130.5", "2026-04-01", "2026-05-01"),
				Db.form("A1", "c_status,c_taxno,c_drawbackamt,c_declaredate,c_pdrawbackdate"));
		// Refunding (status T) sets the refund date and keeps the earlier tax number, although
		// empty strings are passed for it.
		candb.updCanAfterVeByDecAndDraw("A1", "", "", "", "", "", "", "", "2026-05-20", "T");
		assertEquals(List.of("T", "2026-05-20", "TX'1"), Db.form("A1", "c_status,c_drawbackdate,c_taxno"));

		// The 11-argument overload also stores the total amount c_amt, and the 12-argument one
		// below adds the tax rate.
		ses.updCanAfterVeByDecAndDraw("A2", "TX2", "1000", "170", "0.13", "130", "2026-04-01", "2026-05-01", "", "S", "1170");
		assertEquals(List.of("S", "1170"), Db.form("A2", "c_status,c_amt"));
		ses.updCanAfterVeByDecAndDraw("A3", "TX3", "1000", "170", "0.13", "130", "2026-04-01", "2026-05-01", "", "S", "1170", "0.17");
		assertEquals(List.of("S", "1170", "0.17"), Db.form("A3", "c_status,c_amt,c_taxrate"));
		ses.updCanAfterVeByDecAndDraw("A3", "", "", "", "", "", "", "", "2026-05-21", "T", "", "");
		assertEquals(List.of("T", "2026-05-21"), Db.form("A3", "c_status,c_drawbackdate"));
	}

	@Test
	void undoesADeclarationOrARefund() throws Exception {
		Db.forms("A1", "H", "A2", "H");
		candb.updCanAfterVeByDecAndDraw("A1", "TX1", "1000", "170", "0.13", "130", "2026-04-01", "2026-05-01", "", "S");
		candb.updCanAfterVeByDecAndDraw("A1", "", "", "", "", "", "", "", "2026-05-20", "T");
		// An undo steps back one state: T returns to S and clears the refund date, but keeps the
		// tax number.
		candb.updByDecAndDrawCAN("A1");
		assertEquals(List.of("S", "", "TX1"), Db.form("A1", "c_status,c_drawbackdate,c_taxno"));
		// A second undo returns S to H and clears the tax number and the planned refund date.
		candb.updByDecAndDrawCAN("A1");
		assertEquals(List.of("H", "", ""), Db.form("A1", "c_status,c_taxno,c_pdrawbackdate"));
		// An undo on a form that is still H leaves it at H.
		candb.updByDecAndDrawCAN("A2");
		assertEquals(List.of("H"), Db.form("A2", "c_status"));
	}

	@Test
	void listsShipments() throws Exception {
		Db.exec("insert into tbt_shipmenth (c_shipmentnum, c_tradecountry, c_forwarder) values ('SH2', 'US', 'FW2'), ('SH1', 'JP', null)");
		// Shipments come back as flat triples (number, country, forwarder) ordered by number, with
		// a null forwarder read as blank.
		assertEquals(List.of("SH1", "JP", "", "SH2", "US", "FW2"), candb.getShipmentnumByall());
	}

	@Test
	void pagesTheBoardingReceiptList() throws Exception {
		Db.forms("A1", "L", "A2", "B", "A3", "B", "A4", "J");
		// Three of the four forms are counted, and page 2 of size 2 holds only A3.
		HashMap page = candb.getCanafterveByPutOnRec(2, 2);
		assertEquals("3", page.get("totalCount"));
		assertEquals(List.of("A3"), Db.column((List) page.get("getBA"), 0));
	}

	@Test
	void recordsBoardingEscortOrCancel() throws Exception {
		Db.forms("A1", "L");
		// Status B stores the port, boarding person and boarding date, and leaves the goods name
		// blank.
		candb.updCanAfterVeByPOR("A1", "Xiamen", "Li", "2026-02-03", "B");
		assertEquals(List.of("B", "Xiamen", "Li", "2026-02-03", ""), Db.form("A1", "c_status,c_putonport,c_putonman,c_putondate,c_goonam"));
		// Status L stores the same name and date as the escort instead.
		candb.updCanAfterVeByPOR("A1", "Xiamen", "Wang", "2026-02-04", "L");
		assertEquals(List.of("L", "Wang", "2026-02-04"), Db.form("A1", "c_status,c_bringman,c_bringdate"));
		// C keeps status L and clears the port, boarding date and escort date.
		candb.updCanAfterVeByPOR("A1", "", "", "", "C");
		assertEquals(List.of("L", "", "", ""), Db.form("A1", "c_status,c_putonport,c_putondate,c_bringdate"));
	}

	@Test
	void eightArgumentBoardingOverload() throws Exception {
		Db.forms("A1", "L");
		// The 8-argument overload stores the goods name and the boarding person and date alongside
		// the escort fields.
		ses.updCanAfterVeByPOR("A1", "Xiamen", "Wang", "2026-02-01", "toys", "Li", "2026-02-03", "L");
		assertEquals(List.of("L", "Wang", "2026-02-01", "Li", "2026-02-03", "toys"),
				Db.form("A1", "c_status,c_bringman,c_bringdate,c_putonman,c_putondate,c_goonam"));
		// With B, the port, boarding person and goods are overwritten, while the escort from the L
		// call stays.
		ses.updCanAfterVeByPOR("A1", "Ningbo", "", "", "shoes", "Zhao", "2026-02-05", "B");
		assertEquals(List.of("B", "Ningbo", "Zhao", "shoes", "Wang"), Db.form("A1", "c_status,c_putonport,c_putonman,c_goonam,c_bringman"));
		// X returns the form to L and clears the port and escort date, but keeps the boarding
		// date.
		ses.updCanAfterVeByPOR("A1", "", "", "", "", "", "", "X");
		assertEquals(List.of("L", "", "", "2026-02-05"), Db.form("A1", "c_status,c_putonport,c_bringdate,c_putondate"));
	}

	@Test
	void fullBoardingOverloadWritesTheFormBackToTheShipment() throws Exception {
		Db.forms("A1", "L");
		Db.exec("insert into tbt_shipmenth (c_shipmentnum) values ('SH1')");
		// The 19-argument call with B writes the shipment, invoice and forwarder to the form, and
		// writes the form number into that shipment's c_canaftvernum.
		ses.updCanAfterVeByPOR("A1", "Xiamen", "Wang", "2026-02-01", "toys", "Li", "2026-02-03", "9503", "SH1",
				"2026-03-01", "CL1", "INV1", "99", "100", "REG", "FW", "2026-03-02", "2026-03-03", "B");
		assertEquals(List.of("B", "SH1", "INV1", "FW"), Db.form("A1", "c_status,c_shipnum,c_invoicnum,c_forwarder"));
		assertEquals(List.of(List.of("A1")), Db.rows("select c_canaftvernum from tbt_shipmenth where c_shipmentnum = 'SH1'", 1));
		// Calling again with L and empty verification fields keeps the escort and shipment but
		// clears the invoice number.
		ses.updCanAfterVeByPOR("A1", "Xiamen", "Wang", "2026-02-01", "toys", "Li", "2026-02-03", "9503", "SH1",
				"", "", "", "", "", "", "", "", "", "L");
		assertEquals(List.of("L", "Wang", "SH1", ""), Db.form("A1", "c_status,c_bringman,c_shipnum,c_invoicnum"));
		// X keeps status L and clears the shipment and the port.
		ses.updCanAfterVeByPOR("A1", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "X");
		assertEquals(List.of("L", "", ""), Db.form("A1", "c_status,c_shipnum,c_putonport"));
	}

	@Test
	void pagesTheSendOffList() throws Exception {
		Db.forms("A1", "J", "A2", "B", "A3", "L", "A4", "F");
		// Three of the four forms are counted, and page 2 of size 2 holds only A3.
		HashMap page = candb.getCanafterveBySendOff(2, 2);
		assertEquals("3", page.get("totalCount"));
		assertEquals(List.of("A3"), Db.column((List) page.get("getSendOff"), 0));
	}

	@Test
	void recordsSendingOrUndoes() throws Exception {
		Db.forms("A1", "B");
		// J stores the sender, send date, receiving company and person, courier, tracking number
		// and the two reminder values.
		candb.updCanAfterVeBySendOff("A1", "Li", "2026-03-01", "Corp", "Ma", "SF", "E1", "30", "7", "J");
		assertEquals(List.of("J", "Li", "2026-03-01", "Corp", "Ma", "SF", "E1", "30", "7"), Db.form("A1",
				"c_status,c_mailerforsend,c_maildateforsend,c_tocorp,c_toman,c_expresscorp,c_expressnum,c_awoketerm,c_awagaincyc"));
		// X returns the form to B and clears the sender and tracking number.
		candb.updCanAfterVeBySendOff("A1", "", "", "", "", "", "", "", "", "X");
		assertEquals(List.of("B", "", ""), Db.form("A1", "c_status,c_mailerforsend,c_expressnum"));
	}

	@Test
	void sendingOverloadsWriteGoodsShipmentAndAmount() throws Exception {
		Db.forms("A1", "B", "A2", "B");
		Db.exec("update tbt_canafterver set c_shipnum = 'SH0', c_remitamt = '9' where c_cannum = 'A1'");
		// The 11-argument overload also stores the goods name and leaves the shipment and remitted
		// amount as they were.
		ses.updCanAfterVeBySendOff("A1", "Li", "2026-03-01", "Corp", "Ma", "SF", "E1", "30", "7", "J", "toys");
		assertEquals(List.of("J", "toys", "SH0", "9"), Db.form("A1", "c_status,c_goonam,c_shipnum,c_remitamt"));
		// The 13-argument overload also overwrites the shipment and the remitted amount.
		ses.updCanAfterVeBySendOff("A2", "Li", "2026-03-01", "Corp", "Ma", "SF", "E1", "30", "7", "J", "toys", "SH1", "500");
		assertEquals(List.of("J", "SH1", "500"), Db.form("A2", "c_status,c_shipnum,c_remitamt"));
		// Undoing with a null shipment and amount leaves both blank and returns the form to B,
		// while the goods name stays.
		ses.updCanAfterVeBySendOff("A2", "", "", "", "", "", "", "", "", "X", "", null, null);
		assertEquals(List.of("B", "", "", "toys"), Db.form("A2", "c_status,c_shipnum,c_remitamt,c_goonam"));
	}

	@Test
	void pagesTheReturnList() throws Exception {
		Db.forms("A1", "J", "A2", "F", "A3", "F", "A4", "R");
		// Three of the four forms are counted, and page 2 of size 2 holds only A3.
		HashMap page = candb.getCanafterveByReturn(2, 2);
		assertEquals("3", page.get("totalCount"));
		assertEquals(List.of("A3"), Db.column((List) page.get("getReturn"), 0));
	}

	@Test
	void recordsTheReturnOrUndoes() throws Exception {
		Db.forms("A1", "J");
		// F stores the receiver, receive date, mailer and mail date.
		candb.updCanAfterVeByReturn("A1", "Ma", "2026-03-10", "Zhou", "2026-03-08", "F");
		assertEquals(List.of("F", "Ma", "2026-03-10", "Zhou", "2026-03-08"),
				Db.form("A1", "c_status,c_recman,c_recdate,c_mailerforrec,c_maildateforrec"));
		// X returns the form to J and clears the receiver and receive date.
		candb.updCanAfterVeByReturn("A1", "", "", "", "", "X");
		assertEquals(List.of("J", "", ""), Db.form("A1", "c_status,c_recman,c_recdate"));
	}

	@Test
	void pagesTheReportList() throws Exception {
		Db.forms("A1", "F", "A2", "R", "A3", "R", "A4", "H");
		Db.exec("update tbt_canafterver set c_reportdate = '2026-03-15' where c_cannum = 'A3'");
		// Three forms are counted. Each report row has four entries (number, status, report date,
		// and a fourth that is blank here), and page 2 holds only A3.
		HashMap page = candb.getCanafterveByWebRefer(2, 2);
		assertEquals("3", page.get("totalCount"));
		assertEquals(List.of(List.of("A3", "R", "2026-03-15", "")), page.get("getWebRefer"));
	}

	@Test
	void recordsTheReportOrUndoes() throws Exception {
		Db.forms("A1", "F");
		// R stores the report date and the reporter.
		candb.updCanAfterVeByWebRefer("A1", "2026-03-15", "Zhou", "R");
		assertEquals(List.of("R", "2026-03-15", "Zhou"), Db.form("A1", "c_status,c_reportdate,c_reportman"));
		// X returns the form to F and clears both fields.
		candb.updCanAfterVeByWebRefer("A1", "", "", "X");
		assertEquals(List.of("F", "", ""), Db.form("A1", "c_status,c_reportdate,c_reportman"));
	}
}
