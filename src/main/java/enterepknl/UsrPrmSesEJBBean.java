/*
 * Reads permission data over the usr connection: the members of a permission group with a given
 * kind, a user's six module flags, and an account found by staff number. Each method opens its own
 * DBManipulation1 and closes it in finally. Failures are rethrown as EJBException with "[3] "
 * prefixed to the message.
 */
package enterepknl;

import codset.ExceptionHandle;

import common.db.DBManipulation1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * 用户权限
 * ta_prmgrpdtl, ta_modprm, ta_stfcod
 */
public class UsrPrmSesEJBBean {

	/**
	 * 取得权限组中指定种类的成员
	 * @param kind 'U'时为用户id
	 * @return Vector
	 */
	public Vector getSubPrmGrpOrUsrDtl(String tenantID, String grpId, Character kind) throws EJBException {
		DBManipulation1 DBManipulation1 = null;
		Vector vct = new Vector();
		try {
			DBManipulation1 = new DBManipulation1("usr");
			ArrayList al_Tmp = DBManipulation1.execSQL("select c_member from ta_prmgrpdtl where c_tenantid = ? and c_grpid = ? and c_kind = ?",
					1, tenantID, grpId, kind.toString());
			for (int m = 0; m < al_Tmp.size(); m++) {
				// Each matching row adds its member string, so no rows give an empty Vector.
				vct.add(((ArrayList) al_Tmp.get(m)).get(0));
			}
		} catch (Exception ex) {
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				DBManipulation1.disConnect();
			} catch (Exception ex1) {
			}
		}
		return vct;
	}

	/**
	 * 取得用户对模块的权限标记(T/F)
	 * @return 查询、添加、修改、删除、打印、查看全部记录, 无记录时全为"F"
	 */
	public Vector getModprm(String usrId, String modNum, String tenantID) throws EJBException {
		DBManipulation1 DBManipulation1 = null;
		Vector vct = new Vector();
		try {
			DBManipulation1 = new DBManipulation1("usr");
			ArrayList al_Tmp = DBManipulation1.execSQL("select c_qryflg,c_addflg,c_updflg,c_delflg,c_prtflg,c_allflg " +
					"from ta_modprm where c_tenantid = ? and c_usrid = ? and c_modnum = ?", 6, tenantID, usrId, modNum);
			// The result always has six entries in flag order. When no ta_modprm row matches, each
			// entry is "F", so a user without a row has no rights on the module.
			for (int i = 0; i < 6; i++) {
				vct.add(al_Tmp.size() > 0 ? ((ArrayList) al_Tmp.get(0)).get(i) : "F");
			}
		} catch (Exception ex) {
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				DBManipulation1.disConnect();
			} catch (Exception ex1) {
			}
		}
		return vct;
	}

	/**
	 * 根据员工号取得用户信息(ta_stfcod不分租户)
	 * @return "c_id":用户帐号, 无此员工号时为空
	 */
	public HashMap getUsrinfBystfnum(String tenantID, String stfnum) throws EJBException {
		DBManipulation1 DBManipulation1 = null;
		HashMap hm = new HashMap();
		try {
			DBManipulation1 = new DBManipulation1("usr");
			// Only c_stfnum filters the query, so tenantID plays no part. If several rows match,
			// the first one returned wins.
			ArrayList al_Tmp = DBManipulation1.execSQL("select c_act from ta_stfcod where c_stfnum = ?", 1, stfnum);
			if (al_Tmp.size() > 0) {
				hm.put("c_id", ((ArrayList) al_Tmp.get(0)).get(0));
			}
		} catch (Exception ex) {
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				DBManipulation1.disConnect();
			} catch (Exception ex1) {
			}
		}
		return hm;
	}
}
