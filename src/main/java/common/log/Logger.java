/*
 * Writes each call as one stderr line: timestamp, level, tenant and user in brackets, then
 * class.method and the message.
 */
package common.log;

/**
 * 日志: 每次写一行到标准错误输出
 */
public class Logger {

	public void writeLog(String level, String tenantID, String usrId, String className, String method, String message) {
		System.err.println(new java.sql.Timestamp(System.currentTimeMillis()) + " " + level + " [" + tenantID + "]["
				+ usrId + "] " + className + "." + method + ": " + message);
	}
}
