/*
 * Looks up one user option in ta_usropt by tenant, user and key, returning the first matching
 * row's value. It returns "" both when no row matches and when the stored value is NULL, since
 * execSQL reads NULL as "".
 */
package enterepknl;

import codset.ExceptionHandle;

import common.db.DBManipulation1;

import java.util.ArrayList;

import javax.ejb.EJBException;

/**
 * 用户系统设置
 * ta_usropt
 */
public class OptSesEJBBean {

	/**
	 * 取得用户的设置值
	 * @param optKey 设置项(如LANGUAGEFLG、ROWPERPAG)
	 * @return 设置值, 未设置时返回""
	 */
	public String getOptUsrSet(String tenantID, String usrId, String optKey) throws EJBException {
		DBManipulation1 DBManipulation1 = null;
		String value = "";
		try {
			DBManipulation1 = new DBManipulation1("usr");
			ArrayList al_Tmp = DBManipulation1.execSQL("select c_optval from ta_usropt where c_tenantid = ? and c_usrid = ? and c_optkey = ?",
					1, tenantID, usrId, optKey);
			if (al_Tmp.size() > 0) {
				value = ((ArrayList) al_Tmp.get(0)).get(0).toString();
			}
		} catch (Exception ex) {
			// Any failure is rethrown as an EJBException whose text is "[3] " plus the cause's
			// message.
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				DBManipulation1.disConnect();
			} catch (Exception ex1) {
			}
		}
		return value;
	}
}
