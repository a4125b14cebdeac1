/*
 * Exercises CandbSesBean's own reads and writes: one form by number, paging by a free where
 * clause, bill-course rows per contract, tax-refund records with their list, counts and XML grid,
 * and two shipment amounts. The tax-refund tests add shipment, staff, group, permission and option
 * rows. This lets the assertions show how staff fields, link rights, paging items and language
 * change the output.
 */
package dorvalor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** CandbSesBean's own methods, with the enterepknl beans its constructor creates. */
class CandbSesBeanTest {

	CandbSesBean ses = new CandbSesBean();

	@BeforeEach
	void clean() throws Exception {
		Db.reset();
	}

	/** A tax-refund record; its number is the time in milliseconds, so each gets its own. */
	String drawback(String shipnum, String status, String reportdate) throws Exception {
		// Sleeping 2 ms keeps two records made back to back from getting the same millisecond
		// number.
		Thread.sleep(2);
		// The "" return requires a shipment that is not used yet, since an existing one is
		// returned instead (see addsATaxRefundRecordOncePerShipment).
		assertEquals("", ses.addDrawbackInfo(shipnum, status, "TX-" + shipnum, reportdate, "", "100", ""));
		// The new number is read back by shipment, which finds this record only because the
		// shipment is new.
		return ((List) Db.rows("select c_cannum from tbt_canafterver where c_shipnum = ?", 1, shipnum).get(0)).get(0).toString();
	}

	@Test
	void readsOneForm() throws Exception {
		ses.addoneCanafterveByUnklnWL("A1", "2026-01-05", "Xiamen", "2026-01-06", "Li");
		List record = (List) ses.getCanafterveByCannum("A1").get("Record");
		assertEquals(1, record.size());
		List form = (List) record.get(0);
		// A form record holds 19 values: index 4 is the port, 6 the boarding person and 7 the
		// boarding date.
		assertEquals(19, form.size());
		assertEquals(List.of("A1", "Xiamen", "Li", "2026-01-06"), List.of(form.get(0), form.get(4), form.get(6), form.get(7)));
		// An unknown number yields an empty Record list.
		assertEquals(List.of(), ses.getCanafterveByCannum("A2").get("Record"));
	}

	@Test
	void queriesFormsByAWhereClause() throws Exception {
		Db.forms("A1", "H", "A2", "H", "A3", "H", "A4", "S");
		// The where text is used as given, including its order by. Of the three H forms, page 2 of
		// size 2 holds A3.
		HashMap page = ses.getCanafterveByWhere("where can.c_status = 'H' order by can.c_cannum", 2, 2);
		assertEquals("3", page.get("totalCount"));
		assertEquals(List.of("A3"), Db.column((List) page.get("getHX"), 0));
		// The four-argument overload takes the ordering separately, here descending.
		page = ses.getCanafterveByWhere("where can.c_status = 'H'", 5, 1, " order by can.c_cannum desc");
		assertEquals(List.of("A3", "A2", "A1"), Db.column((List) page.get("getHX"), 0));
	}

	@Test
	void registersABillCourseRowPerContract() throws Exception {
		Db.exec("insert into tbt_shipmenth (c_shipmentnum, c_contractnum) values ('SH1', 'C1,C2')");
		// The shipment's c_contractnum "C1,C2" is split on commas, and one row is added per
		// contract with the given date, user and step text.
		ses.addbill("SH1", "2026-04-01", "u1", "报关");
		// A shipment with no tbt_shipmenth row adds nothing.
		ses.addbill("SH9", "2026-04-01", "u1", "报关");
		assertEquals(List.of(List.of("C", "S", "C1", "u1", "报关", "2026-04-01", "SH1"), List.of("C", "S", "C2", "u1", "报关", "2026-04-01", "SH1")),
				Db.rows("select * from tbt_billcourselist order by c_billno", 7));
	}

	@Test
	void addsATaxRefundRecordOncePerShipment() throws Exception {
		assertEquals("", ses.addDrawbackInfo("SH1", "1", "Q1", "", "2026-06-01", "120.5", ""));
		// Empty date arguments are stored as one fixed default date rather than null, while given
		// values are kept.
		assertEquals(List.of("1", "Q1", "1900-01-01", "2026-06-01", "120.5", "1900-01-01"),
				Db.rows("select c_status,c_taxno,c_reportdate,c_pdrawbackdate,c_drawbackamt,c_drawbackdate from tbt_canafterver", 6).get(0));
		// A second record for SH1 is refused: the shipment number comes back and no row is added.
		assertEquals("SH1", ses.addDrawbackInfo("SH1", "2", "Q2", "", "", "1", ""));
		assertEquals(1, Db.rows("select c_cannum from tbt_canafterver", 1).size());
		// An amount of a single blank is stored as null rather than as text.
		assertEquals("", ses.addDrawbackInfo("SH2", "1", "Q2", "", "", " ", ""));
		assertEquals(List.of("SH2", ""), Db.rows("select c_shipnum,c_drawbackamt from tbt_canafterver where c_drawbackamt is null", 2).get(0));
	}

	@Test
	void readsAndUpdatesATaxRefundRecord() throws Exception {
		String cannum = drawback("SH1", "1", "");
		// Record order is shipment, report date, tax number, amount, planned refund date, refund
		// date and status. The default date stored for the empty report date reads back as blank.
		assertEquals(List.of("SH1", "", "TX-SH1", "100", "", "", "1"), ses.getListInfo("u1", cannum).get("Record"));
		// updDrawbackInfo overwrites the record named by its last argument, including its shipment
		// and a tax number with a quote.
		ses.updDrawbackInfo("SH2", "3", "Q'2", "2026-05-01", "2026-06-01", "88.5", "2026-06-20", cannum);
		assertEquals(List.of("SH2", "2026-05-01", "Q'2", "88.5", "2026-06-01", "2026-06-20", "3"), ses.getListInfo("u1", cannum).get("Record"));
		// Empty dates blank the dates again, while the amount stays.
		ses.updDrawbackInfo("SH2", "3", "Q'2", "", "", "88.5", "", cannum);
		assertEquals(List.of("SH2", "", "Q'2", "88.5", "", "", "3"), ses.getListInfo("u1", cannum).get("Record"));
		// An empty amount also reads back as blank.
		ses.updDrawbackInfo("SH2", "3", "Q'2", "", "", "", "", cannum);
		assertEquals(List.of("SH2", "", "Q'2", "", "", "", "3"), ses.getListInfo("u1", cannum).get("Record"));
	}

	@Test
	void listsTaxRefundsByDateShipmentAndState() throws Exception {
		drawback("SH1", "1", "2026-05-01");
		drawback("SH2", "2", "");
		drawback("SH3", "3", "2026-06-01");
		drawback("SH4", "1", "2020-01-01");
		Db.exec("insert into tbt_shipmenth (c_shipmentnum, c_stfnum, c_constfnum, c_dzynum) values ('SH1', 'S00', 'S01', 'S02')");
		// Arguments are user, tenant, date range, shipment filter, status filter, sort direction,
		// sort column, page size and page. SH4 falls outside the range and is dropped.
		HashMap hm = ses.getCanafterve("u1", "T1", "2026-01-01", "2026-12-31", "", "", "asc", "c_shipnum", 10, 1);
		assertEquals("3", hm.get("allCount"));
		List rows = (List) hm.get("vct");
		// Status codes come back as labels. Indexes 8 to 10 hold the staff numbers of SH1's
		// tbt_shipmenth row.
		assertEquals(List.of("SH1", "2026-05-01", "TX-SH1", "100", "", "", "待申报"), ((List) rows.get(0)).subList(0, 7));
		assertEquals(List.of("S00", "S01", "S02"), ((List) rows.get(0)).subList(8, 11));
		assertEquals(List.of("SH1", "SH2", "SH3"), Db.column(rows, 0));
		assertEquals(List.of("待申报", "已申报", "已退税"), Db.column(rows, 6));
		// SH2 has no report date yet stays in the date range, shown as blank.
		assertEquals("", ((List) rows.get(1)).get(1));

		// Status filter "2" keeps only SH2.
		assertEquals(List.of("SH2"), Db.column((List) ses.getCanafterve("u1", "T1", "2026-01-01", "2026-12-31", "", "2", "asc", "c_shipnum", 10, 1).get("vct"), 0));
		// Shipment filter "H3" matches SH3 by part of its number.
		assertEquals(List.of("SH3"), Db.column((List) ses.getCanafterve("u1", "T1", "2026-01-01", "2026-12-31", "H3", "", "asc", "c_shipnum", 10, 1).get("vct"), 0));
		// "des" sorts descending, so page 2 of size 2 holds SH1, while allCount stays 3.
		hm = ses.getCanafterve("u1", "T1", "2026-01-01", "2026-12-31", "", "", "des", "c_shipnum", 2, 2);
		assertEquals(List.of("SH1"), Db.column((List) hm.get("vct"), 0));
		assertEquals("3", hm.get("allCount"));

		// LANGUAGEFLG en-us in ta_usropt switches the status labels to English.
		Db.exec("insert into ta_usropt values ('T1', 'u1', 'LANGUAGEFLG', 'en-us')");
		rows = (List) ses.getCanafterve("u1", "T1", "2026-01-01", "2026-12-31", "", "", "asc", "c_shipnum", 10, 1).get("vct");
		assertEquals(List.of("Pending Declare", "Declared", "Refunded"), Db.column(rows, 6));
	}

	Document xml(String usr) throws Exception {
		// Only the user varies. Filters and sort are null and the page size is 0, so paging falls
		// back to the items checked below.
		String xml = ses.getListForDrawbackXML(usr, "T1", "2026-01-01", "2026-12-31", null, null, null, null, 0, 1).toString();
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * Collects the text of the tag's elements from index first, stepping by every. For example,
	 * every 7 from 0 takes the first cell of each seven-cell row.
	 */
	static List<String> texts(Document doc, String tag, int every, int first) {
		NodeList nodes = doc.getElementsByTagName(tag);
		List<String> values = new ArrayList<>();
		for (int i = first; i < nodes.getLength(); i += every) {
			values.add(nodes.item(i).getTextContent());
		}
		return values;
	}

	/**
	 * The expected shipment cell: an anchor with the given href whose onClick calls openUpd with
	 * the shipment.
	 */
	static String link(String href, String shipnum) {
		return "<a href=\"" + href + "\" onClick='openUpd(\"" + shipnum + "\")'>" + shipnum + "</a>";
	}

	@Test
	void buildsTheTaxRefundGridAsXml() throws Exception {
		String first = drawback("SH1", "1", "2026-05-01");
		drawback("SH2", "2", "2026-04-01");
		Db.exec("insert into tbt_shipmenth (c_shipmentnum, c_constfnum, c_dzynum) values ('SH1', 'S01', ''), ('SH2', '', 'S02')");
		Db.exec("insert into ta_stfcod values ('S01', 'u1'), ('S02', 'u2')");
		// boss is in watalltrk for T1 only. u9 is in it only for T2.
		Db.exec("insert into ta_prmgrpdtl values ('T1', 'watalltrk', 'U', 'boss'), ('T2', 'watalltrk', 'U', 'u9')");
		// For module T0135 the last flag is T for u3 and F for u9.
		Db.exec("insert into ta_modprm values ('T1', 'u3', 'T0135', 'T', 'T', 'T', 'T', 'T', 'T'), ('T1', 'u9', 'T0135', 'T', 'T', 'T', 'T', 'T', 'F')");

		Document doc = xml("boss");
		assertEquals(List.of("c_shipnum", "c_reportdate", "c_taxno", "c_drawbackamt", "c_pdrawbackdate", "c_drawbackdate", "c_status", "c_cannum"),
				attrs(doc, "column", "id"));
		assertEquals("true", attrs(doc, "column", "hideFlag").get(7));
		assertEquals("false", attrs(doc, "column", "hideFlag").get(0));
		assertEquals(List.of("装运单号", "状态"), List.of(texts(doc, "column", 1, 0).get(0), texts(doc, "column", 1, 6).get(0)));
		// With no user options, the items after the first are 20, the page-size choices and 2.
		assertEquals(List.of("20", "5;10;20;50;100", "2"), texts(doc, "item", 1, 1));
		// Row ids are the record numbers.
		assertEquals(List.of(first), attrs(doc, "row", "id").subList(0, 1));
		assertEquals(List.of("2026-05-01", "TX-SH1", "100", "", "", "待申报"), texts(doc, "cell", 1, 1).subList(0, 6));
		// boss, through the group, gets a javascript:void(0) link on every shipment.
		assertEquals(List.of(link("javascript:void(0)", "SH1"), link("javascript:void(0)", "SH2")), texts(doc, "cell", 7, 0));

		// u3 gets the same links through its last module flag being T.
		assertEquals(List.of(link("javascript:void(0)", "SH1"), link("javascript:void(0)", "SH2")), texts(xml("u3"), "cell", 7, 0));
		// u1 is staff S01, which appears only on SH1 (c_constfnum), so u1 gets a # link there and
		// plain text for SH2. u2 gets the same through S02 in SH2's c_dzynum.
		assertEquals(List.of(link("#", "SH1"), "SH2"), texts(xml("u1"), "cell", 7, 0));
		assertEquals(List.of("SH1", link("#", "SH2")), texts(xml("u2"), "cell", 7, 0));
		// u9's group entry is for another tenant and its last flag is F, so it gets no links.
		assertEquals(List.of("SH1", "SH2"), texts(xml("u9"), "cell", 7, 0));

		Db.exec("insert into ta_usropt values ('T1', 'u1', 'ROWPERDEFAULTPAG', '7'), ('T1', 'u1', 'ROWPERPAG', '5;10'), ('T1', 'u1', 'LANGUAGEFLG', 'en-us')");
		doc = xml("u1");
		// User options replace the paging items, and the language switches the column titles and
		// status labels.
		assertEquals(List.of("5", "5;10", "2"), texts(doc, "item", 1, 1));
		assertEquals("Shipment No.", texts(doc, "column", 1, 0).get(0));
		assertEquals("Pending Declare", texts(doc, "cell", 1, 6).get(0));

		drawback("S'H\"3\\", "1", "2026-03-01");
		// Inside openUpd, the double quote and backslash first get a backslash. The text is then
		// XML-escaped, so the quotes become &apos; and &quot;, and the visible link text is
		// escaped without the backslashes.
		assertEquals("<a href=\"javascript:void(0)\" onClick='openUpd(\"S&apos;H\\&quot;3\\\\\")'>S&apos;H&quot;3\\</a>", texts(xml("boss"), "cell", 7, 0).get(2));
	}

	/**
	 * Collects the named attribute of every element with the tag, in document order. A missing
	 * attribute gives "".
	 */
	static List<String> attrs(Document doc, String tag, String attr) {
		NodeList nodes = doc.getElementsByTagName(tag);
		List<String> values = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++) {
			values.add(((Element) nodes.item(i)).getAttribute(attr));
		}
		return values;
	}

	@Test
	void countsTaxRefundsInAllAndPerState() throws Exception {
		drawback("SH1", "1", "2026-05-01");
		drawback("SH2", "2", "");
		drawback("SH3", "2", "2026-06-01");
		drawback("SH4", "1", "2020-01-01");
		// The array holds the total, then the counts for states 1, 2 and 3. SH4 falls outside the
		// range, and SH2 with no report date still counts.
		assertArrayEquals(new String[] {"3", "1", "2", "0"}, ses.getRecordCount("u1", null, "2026-01-01", "2026-12-31"));
		// A shipment filter narrows every count.
		assertArrayEquals(new String[] {"1", "1", "0", "0"}, ses.getRecordCount("u1", "SH1", "2026-01-01", "2026-12-31"));
	}

	@Test
	void sumsTheInvoicedAmountOfAShipment() throws Exception {
		Db.exec("insert into tbt_addedtaxinforminvoiced values ('SH1', 100.5), ('SH1', 200), ('SH2', 7)");
		// Sums the shipment's invoiced amounts, 100.5 + 200 = 300.5. A shipment with no rows gives
		// "0.00".
		assertEquals("300.5", ses.getAmtbyShipmentnum("SH1"));
		assertEquals("0.00", ses.getAmtbyShipmentnum("SH9"));
	}

	@Test
	void readsTheRefundAmountOfAShipment() throws Exception {
		Db.exec("insert into tbt_shipmenth (c_shipmentnum, c_refundamt) values ('SH1', 88.8), ('SH2', null)");
		assertEquals("88.8", ses.getRefundAmt("SH1"));
		// A null refund amount and a missing shipment both read as "0.00".
		assertEquals("0.00", ses.getRefundAmt("SH2"));
		assertEquals("0.00", ses.getRefundAmt("SH9"));
	}
}
