/*
 * Opens one JDBC connection per instance from a named entry in db.properties and runs
 * parameterized statements on it, binding every parameter as a string. execSQL copies the first n
 * columns of each row into string lists, and execUpdate returns the update count. Both close their
 * statement in finally. The caller owns the connection and must call disConnect when done.
 */
package common.db;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Properties;

/**
 * 数据库操作
 * 按 classpath 上 db.properties 中的连接名(如"usr")打开一个 JDBC 连接
 */
public class DBManipulation1 {

	/**
	 * Shared by all instances and loaded on the first construction. The stream is closed even if
	 * load fails, and prop is assigned only after a full load, so a failed load is retried by the
	 * next constructor.
	 */
	static Properties prop = null;  // db.properties, read once

	Connection conn = null;

	public DBManipulation1(String name) throws Exception {
		if (prop == null) {
			Properties loaded = new Properties();
			InputStream in = DBManipulation1.class.getResourceAsStream("/db.properties");
			try {
				loaded.load(in);
			} finally {
				in.close();
			}
			prop = loaded;
		}
		conn = DriverManager.getConnection(prop.getProperty(name + ".url"),
				prop.getProperty(name + ".user"), prop.getProperty(name + ".password"));
	}

	/**
	 * 执行查询
	 * @param n 每行取前n列
	 * @param params 依次绑定到 sql 中的 ?
	 * @return 每行一个ArrayList, 值为String, NULL为""
	 */
	public ArrayList execSQL(String sql, int n, String... params) throws Exception {
		ArrayList al = new ArrayList();
		PreparedStatement ps = prepare(sql, params);
		try {
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				ArrayList row = new ArrayList();
				// JDBC columns are 1-based, so n = 3 copies columns 1, 2 and 3 of each row.
				for (int i = 1; i <= n; i++) {
					String value = rs.getString(i);
					row.add(value == null ? "" : value);
				}
				al.add(row);
			}
		} finally {
			ps.close();
		}
		return al;
	}

	/**
	 * 执行insert、update、delete(其他语句执行后不取结果)
	 * @return 影响的行数, 非更新语句为-1
	 */
	public int execUpdate(String sql, String... params) throws Exception {
		PreparedStatement ps = prepare(sql, params);
		try {
			ps.execute();
			return ps.getUpdateCount();
		} finally {
			ps.close();
		}
	}

	private PreparedStatement prepare(String sql, String[] params) throws Exception {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			ps.setString(i + 1, params[i]);
		}
		return ps;
	}

	public void disConnect() throws Exception {
		conn.close();
	}
}
