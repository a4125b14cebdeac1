/*
 * Reads a module's column definitions from ta_colprp over the usr connection and returns each row
 * as 22 strings.
 */
package enterepknl;

import codset.ExceptionHandle;

import common.db.DBManipulation1;

import java.util.ArrayList;

import javax.ejb.EJBException;

/**
 * 模块列表定义
 * ta_colprp
 */
public class ModSesBean {

	/**
	 * 取得模块的列表列定义
	 * @param orderColumn 排序字段
	 * @return 每列一个ArrayList: 1默认名 2当前名 3显示标记(Y,否则隐藏) 12列id 15输入类型 16数据类型 17编辑标记 18宽度 21英文名
	 */
	public ArrayList getColPrpViaModNum(String tenantID, String modNum, String orderColumn, String str1, String str2, String str3)
			throws EJBException {
		DBManipulation1 DBManipulation1 = null;
		ArrayList al_Tmp = null;
		try {
			DBManipulation1 = new DBManipulation1("usr");
			// The '' literals pad the select list so that each real column lands at its documented
			// index. orderColumn is appended to the SQL text as is, so it must be a valid ordering
			// expression.
			al_Tmp = DBManipulation1.execSQL("select c_modnum,c_coldftnam,c_colcurnam,c_dsplbl,c_qryord,'','','','','','',''," +
					"c_colnum,'','',c_inputtyp,c_datatyp,c_editflg,c_length,'','',c_colenam " +
					"from ta_colprp where c_modnum = ? order by " + orderColumn, 22, modNum);
		} catch (Exception ex) {
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				DBManipulation1.disConnect();
			} catch (Exception ex1) {
			}
		}
		return al_Tmp;
	}
}
