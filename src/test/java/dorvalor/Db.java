package dorvalor;

import common.db.DBManipulation1;

import java.util.ArrayList;

/** Test data: empties the tables (the shipped column definitions stay) and reads rows back. */
class Db {

	static void reset() throws Exception {
		exec("truncate tbt_canafterver, tbt_shipmenth, tbt_billcourselist, tbt_addedtaxinforminvoiced, "
				+ "ta_stfcod, ta_usropt, ta_prmgrpdtl, ta_modprm");
	}

	static void exec(String sql, String... params) throws Exception {
		DBManipulation1 db = new DBManipulation1("usr");
		try {
			db.execUpdate(sql, params);
		} finally {
			db.disConnect();
		}
	}

	static ArrayList rows(String sql, int n, String... params) throws Exception {
		DBManipulation1 db = new DBManipulation1("usr");
		try {
			return db.execSQL(sql, n, params);
		} finally {
			db.disConnect();
		}
	}

	/** The named columns of one form, "" for NULL. */
	static ArrayList form(String cannum, String columns) throws Exception {
		ArrayList rows = rows("select " + columns + " from tbt_canafterver where c_cannum = ?", columns.split(",").length, cannum);
		return rows.isEmpty() ? null : (ArrayList) rows.get(0);
	}

	/** One column of each row. */
	static ArrayList column(java.util.List rows, int col) {
		ArrayList values = new ArrayList();
		for (Object row : rows) {
			values.add(((java.util.List) row).get(col));
		}
		return values;
	}

	/** Inserts forms: number, state, number, state ... */
	static void forms(String... cannumAndStatus) throws Exception {
		for (int i = 0; i < cannumAndStatus.length; i += 2) {
			exec("insert into tbt_canafterver (c_cannum, c_status) values (?, ?)", cannumAndStatus[i], cannumAndStatus[i + 1]);
		}
	}
}
