/*
 * Reads and updates rows of tbt_canafterver, keyed by the batch number c_cannum, and moves each
 * row through single-letter or digit status codes together with the related loading, document,
 * mailing, return, report and refund fields. Most public methods open their own DBManipulation1 on
 * "usr", build SQL text by concatenation, run it, and close the connection in a finally block, so
 * failures surface as EJBException, usually with the message passed through
 * ExceptionHandle.exceptionHandle. List methods fetch every matching row, keep only the requested
 * page in memory, and still count all rows. The refund list path runs getListForDrawbackXML, which
 * reads user options, column definitions and permissions from the three helper beans built in the
 * constructor, calls getCanafterve for the page, and renders grid XML. The private static helpers
 * prepare values before they go into SQL or markup.
 */
package dorvalor;

import codset.ExceptionHandle;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.ejb.EJBException;

/**
 * Holds no state besides the three helper beans and the shared static logger; every other value
 * lives in locals of the method that uses it, and each method call opens and closes its own
 * connection.
 */
public class CandbSesBean {

	/**
	 * Static, so one logger serves every instance; it records the constructor failure and the
	 * errors of getRecordCount and getListInfo.
	 */
	static Logger log = new Logger();
	/**
	 * Supplies per-user option values (language flag, default page size and allowed page sizes) to
	 * getCanafterve and getListForDrawbackXML.
	 */
	OptSesEJBBean optSesEJB = null;
	/**
	 * Supplies the stored grid column definitions that getListForDrawbackXML turns into column
	 * headers.
	 */
	ModSesBean modSes = null;
	/**
	 * Answers the permission questions in getListForDrawbackXML: group membership, module rights,
	 * and the user id behind a staff number.
	 */
	UsrPrmSesEJBBean usrPrmSesEJB=null;
	
	
	/**
	 * Creates the helper beans in field order; if one of them throws, the error is only logged and
	 * the remaining fields stay null. A later call that reaches a null helper fails inside its own
	 * try block and ends as an EJBException.
	 */
	public CandbSesBean() {
		super();
		try {
			optSesEJB = new OptSesEJBBean();
			modSes = new ModSesBean();
			usrPrmSesEJB=new UsrPrmSesEJBBean();
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "CandbSesBean", "ejbCreate", ex.getMessage());
		}

	}

	
	 
	public void replaceWithRealBusinessMethod() throws EJBException {
	}

	/**
	 * Passes a value through Utils.pasteStr before it is placed between single quotes in SQL. Null
	 * is returned unchanged, and Java string concatenation then writes it as the four characters
	 * null inside the quotes.
	 */
	private static String sqlText(String value) {
		return value == null ? null : Utils.pasteStr(value);
	}

	/**
	 * Produces an unquoted numeric literal: null, blank, or the word null in any case gives the
	 * SQL keyword null; otherwise the trimmed text is parsed as BigDecimal and written without
	 * exponent, so " 1.5E2 " becomes 150. Text that is not a number throws NumberFormatException,
	 * and the callers' try blocks turn that into an EJBException.
	 */
	private static String sqlNumber(String value) {
		if (value == null || value.trim().equals("") || value.trim().equalsIgnoreCase("null")) {
			return "null";
		}
		return new java.math.BigDecimal(value.trim()).toPlainString();
	}

	/** 放入HTML属性中JS字符串的值 */
	private static String jsAttrText(String value) {
		// Doubles backslashes before escaping double quotes, so the backslash added in front of a
		// quote is not itself doubled; for example a"b becomes a\"b, and only then is the result
		// XML-escaped for use inside an onClick attribute. A null value throws
		// NullPointerException.
		return Utils.specialCharForXml(value.replace("\\", "\\\\").replace("\"", "\\\""));
	}

	private static boolean isColumnName(String name) {
		// Accepts only letters, digits, underscores and dots, so a value with a space such as
		// c_reportdate desc is rejected; callers use it to decide whether caller-supplied text may
		// follow order by.
		return name != null && name.matches("[A-Za-z0-9_.]+");
	}

	/**
	 * 取得状态为空的记录
	 * tbt_canafterver
	 * @return 批号、购出日期、装船港依次排列的Vector
	 */

	public java.util.Vector getCanafterveByUnkln()
			throws EJBException {
	    
		// Selects rows whose status is null or an empty string, ordered by batch number. The
		// result is one flat Vector with three entries per row, so callers read it in steps of
		// three: two rows give six entries, and no rows give an empty Vector.
		DBManipulation1 DBManipulation1 = null;
		java.util.ArrayList al_Tmp = new java.util.ArrayList();
		java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
		java.util.Vector vct = new java.util.Vector();
		String sql = null;
		
		try{
			DBManipulation1 = new DBManipulation1("usr");
			sql = "select c_cannum,c_buydate,c_putonport from tbt_canafterver where c_status is null or c_status='' order by c_cannum";
			al_Tmp = DBManipulation1.execSQL(sql,3);
			if (al_Tmp.size() > 0){
				for (int m = 0; m < al_Tmp.size(); m++){
					al_Tmp2 = (java.util.ArrayList)al_Tmp.get(m);
					// Each value is converted with toString before trimming, so a null in any
					// selected column raises NullPointerException, which the catch below turns
					// into an EJBException.
					vct.add(al_Tmp2.get(0).toString().trim());  // 批号
					vct.add(al_Tmp2.get(1).toString().trim());  //购出日期
					vct.add(al_Tmp2.get(2).toString().trim());  //装船港
				}
			}
			
		
		}catch(Exception ex){
			// Any failure, whether from the connection, the query or the row conversion, is
			// rethrown as EJBException carrying the message produced by
			// ExceptionHandle.exceptionHandle; the finally block still runs.
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			// Runs on both success and failure. Errors while closing are ignored, and if the
			// DBManipulation1 constructor itself failed, the resulting null reference throws here
			// and is swallowed as well.
			try {
				DBManipulation1.disConnect();
			} catch (Exception ex1) {
			}

		}
		return vct;
	}
	
	/**
	 * 取得状态为空的记录(含上船人和上船日)
	 * tbt_canafterver
	 * @return Vector
	 */

	public java.util.Vector getCanafterveByUnklnWL()
			throws EJBException {
	    
		// Uses the same filter and order as getCanafterveByUnkln but returns five entries per row,
		// adding c_putonman and c_putondate after the port, so callers step by five.
		DBManipulation1 DBManipulation1 = null;
		java.util.ArrayList al_Tmp = new java.util.ArrayList();
		java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
		java.util.Vector vct = new java.util.Vector();
		String sql = null;
		
		try{
			DBManipulation1 = new DBManipulation1("usr");
			sql = "select c_cannum,c_buydate,c_putonport,c_putonman,c_putondate from tbt_canafterver where c_status is null or c_status='' order by c_cannum";
			al_Tmp = DBManipulation1.execSQL(sql,5);
			if (al_Tmp.size() > 0){
				for (int m = 0; m < al_Tmp.size(); m++){
					al_Tmp2 = (java.util.ArrayList)al_Tmp.get(m);
					vct.add(al_Tmp2.get(0).toString().trim());  // 批号
					vct.add(al_Tmp2.get(1).toString().trim());  //购出日期
					vct.add(al_Tmp2.get(2).toString().trim());  //装船港
					// Index 3 is c_putonman and index 4 is c_putondate, in select order.
					vct.add(al_Tmp2.get(3).toString().trim());
					vct.add(al_Tmp2.get(4).toString().trim());
				}
			}
			
		
		}catch(Exception ex){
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
	 * 添加一条记录
	 * tbt_canafterver
	 * @return 批号已存在时返回该批号，否则返回空字符串
	 */
	 public String addoneCanafterveByUnkln(String str_cannum,String str_buydate,String putonport)
     throws EJBException{
	    
		// Checks the transformed batch number before inserting, so the existence test and the
		// stored value use exactly the same text. The return value is the only way the caller
		// learns whether a row was added.
		DBManipulation1 DBManipulation1 = null;
		java.util.ArrayList al_Tmp = new java.util.ArrayList();
		java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
		String c_cannum = "";
		String strsql = "";		 
		 
		try{
			// A null batch number becomes empty so the conversion calls receive a string; an empty
			// number is then looked up and inserted like any other.
			if(str_cannum == null){str_cannum = "";}
			str_cannum = Utils.specialReal(str_cannum);//将的全角日文转化为半角的日文
			str_cannum = Utils.pasteStr(str_cannum);//替换单引号
			
			DBManipulation1 = new DBManipulation1("usr");
			
			// The lookup uses the already transformed text that the insert would store, so an
			// input that converts to an existing number is reported as a duplicate instead of
			// being inserted a second time.
			String sql = "select c_cannum from tbt_canafterver  where  c_cannum = '"+str_cannum+"'";
			al_Tmp =DBManipulation1.execSQL(sql,1); 
			if(al_Tmp.size() > 0){//存在
				al_Tmp2 = (java.util.ArrayList)al_Tmp.get(0);
				c_cannum = al_Tmp2.get(0).toString().trim();
			}else{//不存在，则新插入
				// c_status is not written here; rows with a null status are the ones that
				// getCanafterveByUnkln and getCanafterveByLM list.
				strsql = "insert into tbt_canafterver (c_cannum,c_buydate,c_putonport) " +
						"values('"+str_cannum+"','"+sqlText(str_buydate)+"','"+sqlText(putonport)+"')";
				DBManipulation1.execUpdate(strsql);
			}
		}catch(Exception ex){
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				DBManipulation1.disConnect();
			} catch (Exception ex1) {
			}
		}
 
		return c_cannum;
	 }
	 
	 
	/**
		 * 添加一条记录
		 * tbt_canafterver
		 * @return 批号已存在时返回该批号，否则返回空字符串
		 */
		 public String addoneCanafterveByUnklnWL(String str_cannum,String str_buydate,String putonport, String putondate, String putonman)
	     throws EJBException{
		    
			// Uses the same duplicate check and return convention as addoneCanafterveByUnkln and
			// also stores the loading person and date on insert. Unlike that method, a null batch
			// number is not replaced with an empty string before conversion.
			DBManipulation1 DBManipulation1 = null;
			java.util.ArrayList al_Tmp = new java.util.ArrayList();
			java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
			String c_cannum = "";
			String strsql = "";			 
			 
			try{
				str_cannum = Utils.specialReal(str_cannum);//将的全角日文转化为半角的日文
				str_cannum = Utils.pasteStr(str_cannum);//替换单引号
				DBManipulation1 = new DBManipulation1("usr");
				
				String sql = "select c_cannum from tbt_canafterver  where  c_cannum = '"+str_cannum+"'";
				al_Tmp =DBManipulation1.execSQL(sql,1); 
				if(al_Tmp.size() > 0){//存在
					al_Tmp2 = (java.util.ArrayList)al_Tmp.get(0);
					c_cannum = al_Tmp2.get(0).toString().trim();
				}else{//不存在，则新插入
					// The column list names the person before the date while the parameters arrive
					// as date then person; the values list follows the column order.
					strsql = "insert into tbt_canafterver (c_cannum,c_buydate,c_putonport," +
							"c_putonman,c_putondate)" +
							"values('"+str_cannum+"','"+sqlText(str_buydate)+"','"+sqlText(putonport)+"','"+sqlText(putonman)+"','"+sqlText(putondate)+"')";
					DBManipulation1.execUpdate(strsql);
				}
			}catch(Exception ex){
				String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
				throw new EJBException(error);
			} finally {
				try {
					DBManipulation1.disConnect();
				} catch (Exception ex1) {
				}
			}
	 
			return c_cannum;
		 }
	 
	 
	 
	 /**
	  * 添加批量的记录
	  * tbt_canafterver
	  * @return 最后一个已存在的批号
	  */
	 public String addCanafterveByUnkln(String strprefix,String strbnum,String strenum,
			 String strbuydate,String putonport)
	 throws EJBException{
		 // Creates one row per number in an inclusive range, each named by the trimmed prefix plus
		 // the plain decimal number with no padding: prefix AB, start 8 and end 10 give AB8, AB9
		 // and AB10. Numbers that already exist are skipped. The return value is the last number
		 // found to exist, or an empty string if none did.
		 DBManipulation1 DBManipulation1 = null;
		 java.util.ArrayList al_Tmp = new java.util.ArrayList();
		 java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
		 String prefix = "";
		 int inbnum = 0;
		 int inenum = 0;
		 int n = 0;
		 String cannum = "";
		 String c_cannum = "";
		 String strsql = "";	
		 
		 
		 try{
			 DBManipulation1 = new DBManipulation1("usr");
			 
			 if(strprefix == null){prefix = "";}else{prefix = strprefix.trim();}
			 
			 // Integer.valueOf does not trim, so a value such as " 5", or any non-digit text,
			 // throws NumberFormatException before any row is touched, and the call ends in an
			 // EJBException.
			 if(strbnum == null){inbnum = 0;}else{inbnum = Integer.valueOf(strbnum);}
			 if(strenum == null){inenum = 0;}else{inenum = Integer.valueOf(strenum);}
			 if(strbuydate == null){strbuydate = "";}else{strbuydate = strbuydate.trim();}
			 
			 if(putonport == null){putonport = "";}else{putonport = putonport.trim();}
			 
			 // The range is processed only when the end is strictly greater than the start. Start
			 // 5 and end 5 give n = 0 and insert nothing, so a single number has to go through
			 // addoneCanafterveByUnkln; a reversed range also does nothing.
			 n = inenum - inbnum;
			 if(n > 0){
				 // Running n+1 times makes the end inclusive: start 5 and end 7 give n = 2 and
				 // three passes, for 5, 6 and 7.
				 for(int i = 0;i < n+1;i++){
					 cannum = prefix + String.valueOf(inbnum+i);
					 cannum = Utils.specialReal(cannum);
					 cannum = Utils.pasteStr(cannum);
					 
					 strsql = "select c_cannum from tbt_canafterver  where  c_cannum = '"+cannum+"'";
					 al_Tmp =DBManipulation1.execSQL(strsql,1); 
					 // Each existing number overwrites the previous one in c_cannum, so when
					 // several numbers already exist, only the last is reported.
					 if(al_Tmp.size() > 0){//存在
						 al_Tmp2 = (java.util.ArrayList)al_Tmp.get(0);
						 c_cannum = al_Tmp2.get(0).toString().trim();
					 }else{//不存在，则新插入
						 strsql = "insert into tbt_canafterver (c_cannum,c_buydate,c_putonport) " +
						 		"values('"+cannum+"','"+sqlText(strbuydate)+"','"+sqlText(putonport)+"')";
						 DBManipulation1.execUpdate(strsql);	
					 }
				 }
			 }
		 }catch(Exception ex){
			 String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			 throw new EJBException(error);
			 } finally {
				 try {
					 DBManipulation1.disConnect();
				 } catch (Exception ex1) {
				 }
			 }
		 
		 return c_cannum;
	 }
	 
	 
	 /**
	  * 添加批量的记录
	  * tbt_canafterver
	  * @return 最后一个已存在的批号
	  */
	 public String addCanafterveByUnklnWL(String strprefix,String strbnum,String strenum,
			 String strbuydate,String putonport,String putondate, String putonman)
	 throws EJBException{
		 // Range handling, duplicate skipping and the return value are the same as in
		 // addCanafterveByUnkln. Each new row also receives the trimmed loading person and loading
		 // date, with null values stored as empty text.
		 DBManipulation1 DBManipulation1 = null;
		 java.util.ArrayList al_Tmp = new java.util.ArrayList();
		 java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
		 String prefix = "";
		 int inbnum = 0;
		 int inenum = 0;
		 int n = 0;
		 String cannum = "";
		 String c_cannum = "";
		 String strsql = "";	
		 
		 
		 try{
			 DBManipulation1 = new DBManipulation1("usr");
			 
			 if(strprefix == null){prefix = "";}else{prefix = strprefix.trim();}
			 
			 if(strbnum == null){inbnum = 0;}else{inbnum = Integer.valueOf(strbnum);}
			 if(strenum == null){inenum = 0;}else{inenum = Integer.valueOf(strenum);}
			 if(strbuydate == null){strbuydate = "";}else{strbuydate = strbuydate.trim();}
			 
			 if(putonport == null){putonport = "";}else{putonport = putonport.trim();}
			 if(putondate == null){putondate = "";}else{putondate = putondate.trim();}
			 if(putonman == null){putonman = "";}else{putonman = putonman.trim();}
			 
			 n = inenum - inbnum;
			 if(n > 0){
				 for(int i = 0;i < n+1;i++){
					 cannum = prefix + String.valueOf(inbnum+i);
					 cannum = Utils.specialReal(cannum);
					 cannum = Utils.pasteStr(cannum);
					 
					 strsql = "select c_cannum from tbt_canafterver  where  c_cannum = '"+cannum+"'";
					 al_Tmp =DBManipulation1.execSQL(strsql,1); 
					 if(al_Tmp.size() > 0){//存在
						 al_Tmp2 = (java.util.ArrayList)al_Tmp.get(0);
						 c_cannum = al_Tmp2.get(0).toString().trim();
					 }else{//不存在，则新插入
						 strsql = "insert into tbt_canafterver (c_cannum,c_buydate,c_putonport," +
						 		"c_putonman,c_putondate) " +
						 		"values('"+cannum+"','"+sqlText(strbuydate)+"','"+sqlText(putonport)+"','"+sqlText(putonman)+"','"+sqlText(putondate)+"')";
						 DBManipulation1.execUpdate(strsql);	
					 }
				 }
			 }
		 }catch(Exception ex){
			 String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			 throw new EJBException(error);
			 } finally {
				 try {
					 DBManipulation1.disConnect();
				 } catch (Exception ex1) {
				 }
			 }
		 
		 return c_cannum;
	 }
	 
	 
	 
	 /**
	  * 根据批号删除tbt_canafterver记录集
	  * @param cannum
	  * @return void
	  */
	 public void delSomCanAfterVerByCanNum(String[] cannum)
	 throws EJBException{
		 // Runs one delete statement per array element. An empty array runs nothing, and a null
		 // array throws NullPointerException, which is reported as EJBException.
		 DBManipulation1 DBManipulation1 = null;
		 String strSql = "";
		 

		 try{
			 DBManipulation1 = new DBManipulation1("usr");
			 
			 int len = cannum.length;
			 for(int i = 0;i < len;i++){
				 // Unlike the insert paths, the element is not passed through Utils.specialReal,
				 // so it must already equal the stored batch number exactly.
				 strSql = "delete from tbt_canafterver where c_cannum='"+Utils.pasteStr(cannum[i])+"'";
				 DBManipulation1.execUpdate(strSql);
			 }

		 }catch(Exception onfex){
			 //抛出异常
			 String error = ExceptionHandle.exceptionHandle(3, onfex.getMessage());
			 throw new EJBException(error);
			 } finally {
				 try {
					 DBManipulation1.disConnect();
				 } catch (Exception ex1) {
				 }
			 }
	 }
	 
	 /**
	  * 取得状态为空或L的记录
	  * tbt_canafterver
	  * @return Vector
	  */

	public java.util.Vector getCanafterveByLM()
			throws EJBException {
	    
		// Lists rows whose status is null or L, with four flat entries per row: c_cannum,
		// c_bringman, c_bringdate and c_status. Unlike getCanafterveByUnkln, an empty-string
		// status is not matched.
		DBManipulation1 DBManipulation1 = null;
		java.util.ArrayList al_Tmp = new java.util.ArrayList();
		java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
		java.util.Vector vct = new java.util.Vector();
		String sql = null;
		
		try{
			DBManipulation1 = new DBManipulation1("usr");
			sql = "select c_cannum,c_bringman,c_bringdate,c_status from tbt_canafterver where c_status is null or c_status='L'  order by c_cannum";
			al_Tmp = DBManipulation1.execSQL(sql,4);
			if (al_Tmp.size() > 0){
				for (int m = 0; m < al_Tmp.size(); m++){
					al_Tmp2 = (java.util.ArrayList)al_Tmp.get(m);
					vct.add(al_Tmp2.get(0).toString().trim());  // 批号
					vct.add(al_Tmp2.get(1).toString().trim());  //押运人
					vct.add(al_Tmp2.get(2).toString().trim());  //押运时间
					vct.add(al_Tmp2.get(3).toString().trim());  //状态
				}
			}
			
		
		}catch(Exception ex){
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
	 * 取得状态为空、L或B的记录
	 * tbt_canafterver
	 * @return Vector
	 */

	public java.util.Vector getCanafterveByLMWL()
			throws EJBException {
	    
		// Widens the filter to null, L or B and returns eight flat entries per row: the four of
		// getCanafterveByLM followed by c_putonport, c_goonam, c_putonman and c_putondate, in
		// select order.
		DBManipulation1 DBManipulation1 = null;
		java.util.ArrayList al_Tmp = new java.util.ArrayList();
		java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
		java.util.Vector vct = new java.util.Vector();
		String sql = null;
		
		try{
			DBManipulation1 = new DBManipulation1("usr");
			sql = "select c_cannum,c_bringman,c_bringdate,c_status,c_putonport,c_goonam," +
					"c_putonman,c_putondate from tbt_canafterver where c_status is null or " +
					"c_status='L' or c_status='B' order by c_cannum";
			al_Tmp = DBManipulation1.execSQL(sql,8);
			if (al_Tmp.size() > 0){
				for (int m = 0; m < al_Tmp.size(); m++){
					al_Tmp2 = (java.util.ArrayList)al_Tmp.get(m);
					vct.add(al_Tmp2.get(0).toString().trim());  // 批号
					vct.add(al_Tmp2.get(1).toString().trim());  //押运人
					vct.add(al_Tmp2.get(2).toString().trim());  //押运时间
					vct.add(al_Tmp2.get(3).toString().trim());  //状态
					vct.add(al_Tmp2.get(4).toString().trim());  //装船港
					vct.add(al_Tmp2.get(5).toString().trim());
					vct.add(al_Tmp2.get(6).toString().trim());
					vct.add(al_Tmp2.get(7).toString().trim());
				}
			}
			
		
		}catch(Exception ex){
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
	 * 取得状态为空、L或B的记录
	 * tbt_canafterver
	 * @return Vector
	 */

	public java.util.Vector getCanafterveByLMWLByWL()
			throws EJBException {
	    
		// Uses the same status filter as getCanafterveByLMWL but only the four columns of
		// getCanafterveByLM, so callers step by four.
		DBManipulation1 DBManipulation1 = null;
		java.util.ArrayList al_Tmp = new java.util.ArrayList();
		java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
		java.util.Vector vct = new java.util.Vector();
		String sql = null;
		
		try{
			DBManipulation1 = new DBManipulation1("usr");
			sql = "select c_cannum,c_bringman,c_bringdate,c_status from tbt_canafterver where c_status is null or c_status='L' or c_status='B' order by c_cannum";
			al_Tmp = DBManipulation1.execSQL(sql,4);
			if (al_Tmp.size() > 0){
				for (int m = 0; m < al_Tmp.size(); m++){
					al_Tmp2 = (java.util.ArrayList)al_Tmp.get(m);
					vct.add(al_Tmp2.get(0).toString().trim());  // 批号
					vct.add(al_Tmp2.get(1).toString().trim());  //押运人
					vct.add(al_Tmp2.get(2).toString().trim());  //押运时间
					vct.add(al_Tmp2.get(3).toString().trim());  //状态
				}
			}
			
		
		}catch(Exception ex){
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
	 * 根据批号得到统计表的所有记录
	 * tbt_canafterver
	 * @param cannum
	 * @return HashMap
	 */

	public java.util.HashMap getCanafterveByCannum(String cannum)
			throws EJBException {
	    
		// Returns a map whose only key, Record, holds a list of row lists for one batch number.
		// Each row has 19 trimmed strings in select order, and null columns become empty strings,
		// except the batch number at index 0, which has no null check. An unknown number gives an
		// empty list under Record rather than a missing key.
		DBManipulation1 DBManipulation1 = null;
		java.util.ArrayList al_Tmp = new java.util.ArrayList();
		java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
		java.util.ArrayList arraylist = new java.util.ArrayList();
		java.util.HashMap hm = new java.util.HashMap();
		
		try{
			
			DBManipulation1 = new DBManipulation1("usr");
			
			cannum = Utils.specialReal(cannum);//将的全角日文转化为半角的日文
			cannum = Utils.pasteStr(cannum);//替换单引号
			String sql = "select c_cannum,c_bringman,c_bringdate,c_status,c_putonport,c_goonam," +
					"c_putonman,c_putondate,c_hscod,c_shipnum,c_candate,c_closenum,c_invoicnum," +
					"c_remitamt,c_applyamt,c_regnam,c_forwarder,c_loosedate," +
					"c_maildateforrec from tbt_canafterver where c_cannum = '"+cannum+"'";
			al_Tmp = DBManipulation1.execSQL(sql,19);
			
			for(Iterator it = al_Tmp.iterator();it.hasNext();){
				java.util.ArrayList al = new java.util.ArrayList();
				al_Tmp2 = (java.util.ArrayList)it.next();
				al.add(al_Tmp2.get(0).toString().trim());  // 批号
				al.add(al_Tmp2.get(1)== null ? "":al_Tmp2.get(1).toString().trim());  //押运人
				al.add(al_Tmp2.get(2)== null ? "":al_Tmp2.get(2).toString().trim());  //押运时间
				al.add(al_Tmp2.get(3)== null ? "":al_Tmp2.get(3).toString().trim());  //状态
				al.add(al_Tmp2.get(4)== null ? "":al_Tmp2.get(4).toString().trim());  // 上船港
				al.add(al_Tmp2.get(5)== null ? "":al_Tmp2.get(5).toString().trim());
				al.add(al_Tmp2.get(6)== null ? "":al_Tmp2.get(6).toString().trim());
				al.add(al_Tmp2.get(7)== null ? "":al_Tmp2.get(7).toString().trim());
				al.add(al_Tmp2.get(8)== null ? "":al_Tmp2.get(8).toString().trim());
				al.add(al_Tmp2.get(9)== null ? "":al_Tmp2.get(9).toString().trim());
				al.add(al_Tmp2.get(10)== null ? "":al_Tmp2.get(10).toString().trim());
				al.add(al_Tmp2.get(11)== null ? "":al_Tmp2.get(11).toString().trim());
				al.add(al_Tmp2.get(12)== null ? "":al_Tmp2.get(12).toString().trim());  //发票号
				al.add(al_Tmp2.get(13)== null ? "":al_Tmp2.get(13).toString().trim());
				al.add(al_Tmp2.get(14)== null ? "":al_Tmp2.get(14).toString().trim());
				al.add(al_Tmp2.get(15)== null ? "":al_Tmp2.get(15).toString().trim());
				al.add(al_Tmp2.get(16)== null ? "":al_Tmp2.get(16).toString().trim());
				al.add(al_Tmp2.get(17)== null ? "":al_Tmp2.get(17).toString().trim());
				al.add(al_Tmp2.get(18)== null ? "":al_Tmp2.get(18).toString().trim());
				arraylist.add(al);
			}
			hm.put("Record", arraylist);
			
		
	}catch(Exception ex){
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
	
	/**
	 * 修改押运
	 * tbt_canafterver
	 * @param cannum
	 * @return void
	 */
	
	public void chgCanAfterVeByLM(String cannum,String bringman,String bringdate,
			String state)
	throws EJBException{
			// Applies the escort step to one batch. State L or B writes that status together with
			// the escort person and date. State C sets the status and the date fields to null and
			// empties the text fields, which returns the row to the list of getCanafterveByUnkln.
			// The state is trimmed and compared exactly, so a lowercase l matches nothing, and a
			// null state throws.
			DBManipulation1 DBManipulation1 = null;
			String sql = "";
	
			try{
				cannum = Utils.specialReal(cannum);//将的全角日文转化为半角的日文
				cannum = Utils.pasteStr(cannum);//替换单引号
				 // A null escort name becomes empty before conversion; cannum gets no such
				 // replacement.
				 if(bringman == null){bringman = "";}
				 bringman = Utils.specialReal(bringman);
				 bringman = Utils.pasteStr(bringman);
		 
				DBManipulation1 = new DBManipulation1("usr");
				//修改的语句
				  if(state.trim().equals("L")){
					  sql = "update tbt_canafterver set c_status='L',c_bringman='"+bringman+"'," +
							  "c_bringdate='"+sqlText(bringdate)+"' where c_cannum='"+cannum+"'";
				}else if(state.trim().equals("B")){
						sql = "update tbt_canafterver set c_status='B',c_bringman='"+bringman+"'," +
								  "c_bringdate='"+sqlText(bringdate)+"' where c_cannum='"+cannum+"'";
		    	}else if(state.trim().equals("C")){
		    		//取消
		    		sql = "update tbt_canafterver set c_status=null,c_bringman='',c_bringdate=null," +
		    				"c_putonport='',c_goonam='',c_putonman='',c_putondate=null " +
		    				"where c_cannum='"+cannum+"'";
		    	}

			    DBManipulation1.execUpdate(sql);
			}catch(Exception ex){
				// This method rethrows the raw message, without passing it through
				// ExceptionHandle.exceptionHandle as most methods here do.
				throw new EJBException(ex.getMessage());
			} finally {
		  	 	try {
		  	 		DBManipulation1.disConnect();
		  	 	} catch (Exception ex1) {
		  	 	}
	
			}
		}
	
	/**
	 * 分页取得状态为H或指定状态的记录
	 * tbt_canafterver
	 * @param canstate
	 * @return HashMap
	 */

	public HashMap getCanafterveByHX(String canstate,int pageCount, int pageIndex)
			throws EJBException {
	    
		// Returns one page of rows whose status is H or the given canstate, ordered by batch
		// number, under key getHX. totalCount holds, as a string, the number of all matching rows,
		// not just those on the page. Values are stored as execSQL returned them, without
		// trimming.
		DBManipulation1 DBManipulation1 = null;
		HashMap hm = new HashMap();
		java.util.ArrayList al_Tmp = new java.util.ArrayList();
		java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
		java.util.ArrayList al = new java.util.ArrayList();
		int count = 0;
		String sql = null;
		
		try{
			DBManipulation1 = new DBManipulation1("usr");
			sql = "select c_cannum,c_status,c_candate,c_closenum," +
					"c_shipnum,c_invoicnum,c_remitamt from tbt_canafterver where c_status='H' or " +
					"c_status='"+sqlText(canstate)+"'  order by c_cannum";
			al_Tmp = DBManipulation1.execSQL(sql,7);
			
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				java.util.ArrayList arraylist = new java.util.ArrayList();
				al_Tmp2 = (java.util.ArrayList)it.next();
				// pageIndex is 1-based and keeps the half-open range from pageCount*(pageIndex-1)
				// up to pageCount*pageIndex: pageCount 20 and pageIndex 3 keep rows 40 to 59. A
				// pageCount or pageIndex of 0 keeps no rows, yet every row is still counted.
				if (count >= pageCount * (pageIndex - 1)&& count < pageCount * pageIndex) {
					arraylist.add(al_Tmp2.get(0));
					arraylist.add(al_Tmp2.get(1));
					arraylist.add(al_Tmp2.get(2));
					arraylist.add(al_Tmp2.get(3));
					arraylist.add(al_Tmp2.get(4));
					arraylist.add(al_Tmp2.get(5));
					arraylist.add(al_Tmp2.get(6));
					al.add(arraylist);
					}
				
				// Every row is counted whether it was kept or not, which is what makes totalCount
				// the full match count.
				count++;
				}
			hm.put("getHX", al);
			hm.put("totalCount", String.valueOf(count));
		}catch(Exception ex){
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
	
	
	/**
	 * 分页取得状态为H、S、T的记录
	 * tbt_canafterver
	 * @return HashMap
	 */

	public HashMap getCanafterveByDecandDrw(int pageCount, int pageIndex)
			throws EJBException {
	    
		// Pages rows with status H, S or T by batch number under key getDecandDrw. Each row has 14
		// values ending with c_status at index 12 and c_amt at 13; paging and totalCount work as
		// in getCanafterveByHX.
		DBManipulation1 DBManipulation1 = null;
		HashMap hm = new HashMap();
		java.util.ArrayList al_Tmp = new java.util.ArrayList();
		java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
		String sql = null;
		int count = 0;
		
		try{
			DBManipulation1 = new DBManipulation1("usr");
			sql = "select c_cannum,c_closenum,c_invoicnum,c_remitamt,c_taxno,c_netamt,c_tax," +
					"c_drawbackrate,c_drawbackamt,c_declaredate,c_pdrawbackdate," +
					"c_drawbackdate,c_status,c_amt from tbt_canafterver where c_status in ('H','S','T')  order by c_cannum";
			al_Tmp = DBManipulation1.execSQL(sql,14);
			java.util.ArrayList al = new java.util.ArrayList();
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				java.util.ArrayList arraylist = new java.util.ArrayList();
				al_Tmp2 = (java.util.ArrayList)it.next();
				
				if (count >= pageCount * (pageIndex - 1)&& count < pageCount * pageIndex) {
					arraylist.add(al_Tmp2.get(0));
					arraylist.add(al_Tmp2.get(1));
					arraylist.add(al_Tmp2.get(2));
					arraylist.add(al_Tmp2.get(3));
					arraylist.add(al_Tmp2.get(4));
					arraylist.add(al_Tmp2.get(5));
					arraylist.add(al_Tmp2.get(6));
					arraylist.add(al_Tmp2.get(7));
					arraylist.add(al_Tmp2.get(8));
					arraylist.add(al_Tmp2.get(9));
					arraylist.add(al_Tmp2.get(10));
					arraylist.add(al_Tmp2.get(11));
					arraylist.add(al_Tmp2.get(12));
					arraylist.add(al_Tmp2.get(13));
					al.add(arraylist);
					}
				
				count++;
				}
			hm.put("getDecandDrw", al);
			hm.put("totalCount", String.valueOf(count));
		}catch(Exception ex){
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
	
	/**
	 * 分页取得状态为H、S、T的记录，按指定字段排序
	 * tbt_canafterver
	 * @param strkey 排序字段
	 * @param strord 为"0"时降序
	 * @return HashMap
	 */

	public HashMap getCanafterveByDecandDrw(String strkey,String strord,int pageCount, int pageIndex)
			throws EJBException {
	    
		// Uses the same status filter as the two-argument overload but with a caller-chosen sort
		// and 15 values per row: c_shipnum is inserted at index 13, so c_amt moves to 14. Code
		// that reads c_amt by position must use the index that matches the overload it called.
		DBManipulation1 DBManipulation1 = null;
		HashMap hm = new HashMap();
		java.util.ArrayList al_Tmp = new java.util.ArrayList();
		java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
		String sql = null;
		String ordsql = ""; //order by
		
		if(strkey == null){
			strkey = "c_cannum";
		}else {strkey = strkey.trim();}
		// A key that is not a plain column name falls back to c_cannum, so text containing spaces
		// or punctuation other than dots and underscores is not placed after order by.
		if(!isColumnName(strkey)){
			strkey = "c_cannum";
		}
		
		if(strord == null){strord = "0";}else{
			strord = strord.trim();
		}
		
		ordsql += " order by "+strkey;
		// Only the exact value 0, after trimming, sorts in descending order, and a null strord
		// becomes 0. For example, strkey c_taxno with strord 1 gives order by c_taxno ascending,
		// and with a null strord gives order by c_taxno desc.
		if(strord.equals("0")){ordsql += " desc";}
		
		int count = 0;
		
		try{
			DBManipulation1 = new DBManipulation1("usr");
			sql = "select c_cannum,c_closenum,c_invoicnum,c_remitamt,c_taxno,c_netamt,c_tax," +
					"c_drawbackrate,c_drawbackamt,c_declaredate,c_pdrawbackdate," +
					"c_drawbackdate,c_status,c_shipnum,c_amt from tbt_canafterver where c_status in ('H','S','T')";
			sql += ordsql;
			al_Tmp = DBManipulation1.execSQL(sql,15);
			java.util.ArrayList al = new java.util.ArrayList();
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				java.util.ArrayList arraylist = new java.util.ArrayList();
				al_Tmp2 = (java.util.ArrayList)it.next();
				
				if (count >= pageCount * (pageIndex - 1)&& count < pageCount * pageIndex) {
					arraylist.add(al_Tmp2.get(0));
					arraylist.add(al_Tmp2.get(1));
					arraylist.add(al_Tmp2.get(2));
					arraylist.add(al_Tmp2.get(3));
					arraylist.add(al_Tmp2.get(4));
					arraylist.add(al_Tmp2.get(5));
					arraylist.add(al_Tmp2.get(6));
					arraylist.add(al_Tmp2.get(7));
					arraylist.add(al_Tmp2.get(8));
					arraylist.add(al_Tmp2.get(9));
					arraylist.add(al_Tmp2.get(10));
					arraylist.add(al_Tmp2.get(11));
					arraylist.add(al_Tmp2.get(12));
					arraylist.add(al_Tmp2.get(13));
					arraylist.add(al_Tmp2.get(14));
					al.add(arraylist);
					}
				
				count++;
				}
			hm.put("getDecandDrw", al);
			hm.put("totalCount", String.valueOf(count));
		}catch(Exception ex){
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
	
	/**
	 * 修改状态及单证信息
	 * tbt_canafterver
	 * @param cannum
	 * @return void
	 */
	
	public void chgCanAfterVeByCan(String canfalg,String cannum,String candate,
		String closenum,String shipnum,String invoicnum,String remitamt,
			String state)
	throws EJBException{
			// State S completes document entry: it stores the document fields and moves the row to
			// status H, which the H/S/T lists pick up. Any other state writes canfalg as the
			// status and sets c_candate, c_closenum, c_shipnum, c_invoicnum and c_remitamt to
			// null.
			DBManipulation1 DBManipulation1 = null;
			String sql = "";
	
			try{
				//将的全角日文转化为半角的日文
				closenum = Utils.specialReal(closenum);;
				// Only the three text identifiers go through specialReal and pasteStr. The dates,
				// the amount and the batch number go through sqlText alone, so cannum is matched
				// without the full-width conversion.
				shipnum = Utils.specialReal(shipnum);
				invoicnum = Utils.specialReal(invoicnum);
				//替换单引号
				shipnum = Utils.pasteStr(shipnum);
				closenum = Utils.pasteStr(closenum);
				invoicnum = Utils.pasteStr(invoicnum);
				
		 
				DBManipulation1 = new DBManipulation1("usr");
				//修改的语句
				if(state.trim().equals("S")){
						sql = "update tbt_canafterver set c_status='H',c_candate='"+sqlText(candate)+"'," +
								  "c_closenum='"+closenum+"',c_shipnum='"+shipnum+"'," +
								  "c_invoicnum='"+invoicnum+"',c_remitamt='"+sqlText(remitamt)+"' where c_cannum='"+sqlText(cannum)+"'";
		    	}else{
		    		sql = "update tbt_canafterver set c_status='"+sqlText(canfalg)+"',c_candate=null," +
					  "c_closenum=null,c_shipnum=null,c_invoicnum=null,c_remitamt=null where c_cannum='"+sqlText(cannum)+"'";
		    	}

			    DBManipulation1.execUpdate(sql);
			}catch(Exception ex){
				String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
				throw new EJBException(error);
				} finally {
					try {
						DBManipulation1.disConnect();
					} catch (Exception ex1) {
					}
	
				}
			}
		
	
	/**
	 * 修改状态及全部相关信息
	 * tbt_canafterver
	 * @param cannum
	 * @return void
	 */
	
	public void chgCanAfterVeByCan(String canfalg,String cannum,String putonport,
		String bringman,String bringdate,String putongoo,String putonman,String putondate,String hscod,
			String shipnum,String candate,String closenum,String invoicnum,String remitamt,
				String applyamt,String regnam,String forwarder,String loosedate,
				String maildateforrec,String state)
	throws EJBException{
			// Rewrites the whole workflow record of one batch. State S stores every supplied field
			// and sets status H. State C sets the status to canfalg and nulls the loading,
			// document and forwarding fields. Any other value nulls the same fields and the status
			// as well. Neither clearing branch touches c_bringman or c_maildateforrec.
			DBManipulation1 DBManipulation1 = null;
			String sql = "";
	
			try{
				//将的全角日文转化为半角的日文
				cannum = Utils.specialReal(cannum);
				// Every text field is converted before any quote processing, the same order used
				// for single fields elsewhere; the date arguments go only through sqlText.
				putonport = Utils.specialReal(putonport);
				bringman = Utils.specialReal(bringman);
				putonman = Utils.specialReal(putonman);
				putongoo = Utils.specialReal(putongoo);
				hscod = Utils.specialReal(hscod);
				shipnum = Utils.specialReal(shipnum);
				closenum = Utils.specialReal(closenum);
				invoicnum = Utils.specialReal(invoicnum);
				remitamt = Utils.specialReal(remitamt);
				applyamt = Utils.specialReal(applyamt);
				regnam = Utils.specialReal(regnam);
				forwarder = Utils.specialReal(forwarder);
				//替换单引号
				cannum = Utils.pasteStr(cannum);
				putonport = Utils.pasteStr(putonport);
				bringman = Utils.pasteStr(bringman);
				putonman = Utils.pasteStr(putonman);
				putongoo = Utils.pasteStr(putongoo);
				hscod = Utils.pasteStr(hscod);
				shipnum = Utils.pasteStr(shipnum);
				closenum = Utils.pasteStr(closenum);
				invoicnum = Utils.pasteStr(invoicnum);
				remitamt = Utils.pasteStr(remitamt);
				applyamt = Utils.pasteStr(applyamt);
				regnam = Utils.pasteStr(regnam);
				forwarder = Utils.pasteStr(forwarder);
				
		 
				DBManipulation1 = new DBManipulation1("usr");
				//修改的语句
				if(state.trim().equals("S")){
						sql = "update tbt_canafterver set c_status='H',c_putonport='"+putonport+"'," +
								  "c_bringman='"+bringman+"',c_bringdate='"+sqlText(bringdate)+"'," +
										"c_putonman='"+putonman+"',c_putondate='"+sqlText(putondate)+"'," +
												"c_goonam='"+putongoo+"',c_hscod='"+hscod+"'," +
														"c_shipnum='"+shipnum+"',c_candate='"+sqlText(candate)+"'," +
																"c_closenum='"+closenum+"',c_invoicnum='"+invoicnum+"'," +
																		"c_remitamt='"+remitamt+"',c_applyamt='"+applyamt+"'," +
																				"c_regnam='"+regnam+"',c_forwarder='"+forwarder+"'," +
																						"c_loosedate='"+sqlText(loosedate)+"'," +
																								"c_maildateforrec='"+sqlText(maildateforrec)+"'  where c_cannum='"+cannum+"'";
		    	}else if(state.trim().equals("C")){//取消
		    		sql = "update tbt_canafterver set c_status='"+sqlText(canfalg)+"',c_putonport=null," +
							  "c_putonman=null,c_bringdate=null,c_putondate=null,c_goonam=null," +
									"c_hscod=null,c_shipnum=null,c_candate=null," +
											"c_closenum=null,c_invoicnum=null," +
													"c_remitamt=null,c_applyamt=null,c_regnam=null,c_forwarder=null," +
															"c_loosedate=null where c_cannum='"+cannum+"'";
		    	}else{
		    		sql = "update tbt_canafterver set c_status=null,c_putonport=null,c_putonman=null,c_bringdate=null," +
					  "c_putondate=null,c_goonam=null,c_hscod=null,c_shipnum=null,c_candate=null," +
					  "c_closenum=null,c_invoicnum=null,c_remitamt=null,c_applyamt=null,c_regnam=null," +
					  "c_forwarder=null," +
					  "c_loosedate=null where c_cannum='"+cannum+"'";
		    	}
			    DBManipulation1.execUpdate(sql);
			}catch(Exception ex){
				String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
				throw new EJBException(error);
				} finally {
					try {
						DBManipulation1.disConnect();
					} catch (Exception ex1) {
					}
	
				}
			}
	
	
	/**
	 * 修改退税
	 * tbt_canafterver
	 * @param cannum
	 * @return void
	 */
	
	public void updCanAfterVeByDecAndDraw(String cannum,String taxno,String netamt,
			String tax,String drawbackrate,String drawbackamt,String declaredate,
			String pdrawbackdate,String drawbackdate,String state)
	throws EJBException{
			// Records the refund steps of one batch. State S stores the tax number, amounts, rate
			// and both declaration dates and sets status S; state T stores only the refund date
			// and sets status T. Other states build no update statement. This overload alone runs
			// the tax number through specialReal and pasteStr; the longer overloads use sqlText
			// for it.
			DBManipulation1 DBManipulation1 = null;
			String sql = "";
			
			try{
				cannum = Utils.specialReal(cannum);//将的全角日文转化为半角的日文
				cannum = Utils.pasteStr(cannum);//替换单引号
				taxno = Utils.specialReal(taxno);//将的全角日文转化为半角的日文
				taxno = Utils.pasteStr(taxno);//替换单引号
				
				DBManipulation1 = new DBManipulation1("usr");
				//修改的语句
				if(state.trim().equals("S")){
					sql = "update tbt_canafterver set c_status='S',c_taxno='"+taxno+"'," +
							  "c_netamt='"+sqlText(netamt)+"',c_tax='"+sqlText(tax)+"'," +
							  		"c_drawbackrate='"+sqlText(drawbackrate)+"',c_drawbackamt='"+sqlText(drawbackamt)+"'," +
							  				"c_declaredate='"+sqlText(declaredate)+"',c_pdrawbackdate='"+sqlText(pdrawbackdate)+"' where c_cannum='"+cannum+"'";
				}else if(state.trim().equals("T")){
					sql = "update tbt_canafterver set c_status='T',c_drawbackdate='"+sqlText(drawbackdate)+"'  where c_cannum='"+cannum+"'";
				}

			    DBManipulation1.execUpdate(sql);
			}catch(Exception ex){
				String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
				throw new EJBException(error);
				} finally {
					try {
						DBManipulation1.disConnect();
					} catch (Exception ex1) {
					}
	
				}
			}
	
	
	/**
	 * 修改退税
	 * tbt_canafterver
	 * @param cannum
	 * @return void
	 */
	
	public void updCanAfterVeByDecAndDraw(String cannum,String taxno,String netamt,
			String tax,String drawbackrate,String drawbackamt,String declaredate,
			String pdrawbackdate,String drawbackdate,String state,String amt)
	throws EJBException{
			// Applies the same transitions as the ten-argument overload and also stores c_amt in
			// the S step; the T step ignores amt.
			DBManipulation1 DBManipulation1 = null;
			String sql = "";
			
			try{
				cannum = Utils.specialReal(cannum);//将的全角日文转化为半角的日文
				cannum = Utils.pasteStr(cannum);//替换单引号
				
				
				DBManipulation1 = new DBManipulation1("usr");
				//修改的语句
				if(state.trim().equals("S")){
					sql = "update tbt_canafterver set c_status='S',c_taxno='"+sqlText(taxno)+"'," +
							  "c_netamt='"+sqlText(netamt)+"',c_tax='"+sqlText(tax)+"'," +
							  		"c_drawbackrate='"+sqlText(drawbackrate)+"',c_drawbackamt='"+sqlText(drawbackamt)+"'," +
							  				"c_declaredate='"+sqlText(declaredate)+"',c_pdrawbackdate='"+sqlText(pdrawbackdate)+"'," +
							  						"c_amt='"+sqlText(amt)+"' where c_cannum='"+cannum+"'";
				}else if(state.trim().equals("T")){
					sql = "update tbt_canafterver set c_status='T',c_drawbackdate='"+sqlText(drawbackdate)+"'  where c_cannum='"+cannum+"'";
				}

			    DBManipulation1.execUpdate(sql);
			}catch(Exception ex){
				String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
				throw new EJBException(error);
				} finally {
					try {
						DBManipulation1.disConnect();
					} catch (Exception ex1) {
					}
	
				}
			}
	
	/**
	 * 修改退税
	 * tbt_canafterver
	 * @param cannum
	 * @return void
	 */
	
	public void updCanAfterVeByDecAndDraw(String cannum,String taxno,String netamt,
			String tax,String drawbackrate,String drawbackamt,String declaredate,
			String pdrawbackdate,String drawbackdate,String state,String amt,String taxrate)
	throws EJBException{
			// Adds c_taxrate to the S step. The T step is identical to the other overloads and
			// ignores both amt and taxrate.
			DBManipulation1 DBManipulation1 = null;
			String sql = "";
			
			try{
				cannum = Utils.specialReal(cannum);//将的全角日文转化为半角的日文
				cannum = Utils.pasteStr(cannum);//替换单引号
				
				
				DBManipulation1 = new DBManipulation1("usr");
				//修改的语句
				if(state.trim().equals("S")){
					sql = "update tbt_canafterver set c_status='S',c_taxno='"+sqlText(taxno)+"'," +
							  "c_netamt='"+sqlText(netamt)+"',c_tax='"+sqlText(tax)+"'," +
							  		"c_drawbackrate='"+sqlText(drawbackrate)+"',c_drawbackamt='"+sqlText(drawbackamt)+"'," +
							  				"c_declaredate='"+sqlText(declaredate)+"',c_pdrawbackdate='"+sqlText(pdrawbackdate)+"'," +
							  						"c_amt='"+sqlText(amt)+"',c_taxrate='"+sqlText(taxrate)+"' where c_cannum='"+cannum+"'";
				}else if(state.trim().equals("T")){
					sql = "update tbt_canafterver set c_status='T',c_drawbackdate='"+sqlText(drawbackdate)+"'  where c_cannum='"+cannum+"'";
				}

			    DBManipulation1.execUpdate(sql);
			}catch(Exception ex){
				String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
				throw new EJBException(error);
				} finally {
					try {
						DBManipulation1.disConnect();
					} catch (Exception ex1) {
					}
	
				}
			}
	
	
	/**
	 * 撤销退税状态(S退回H，T退回S)
	 * tbt_canafterver
	 * @param cannum
	 * @return void
	 */
	
	public void updByDecAndDrawCAN(String cannum)
	throws EJBException{
			// Steps the refund status back one stage based on the stored status. S returns to H
			// and clears exactly the seven fields the ten-argument S step wrote; T returns to S
			// and clears only the refund date, so undoing T keeps the declaration data. A batch
			// number with no row changes nothing.
			DBManipulation1 DBManipulation1 = null;
			java.util.ArrayList al_Tmp = new java.util.ArrayList();
			java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
			String sql = "";
			String c_status = "";
			
			try{
				//将的全角日文转化为半角的日文
				cannum = Utils.specialReal(cannum);
				//替换单引号
				cannum = Utils.pasteStr(cannum);
					
				DBManipulation1 = new DBManipulation1("usr");
				sql = "select c_status from tbt_canafterver  where  c_cannum = '"+cannum+"'";
				al_Tmp =DBManipulation1.execSQL(sql,1); 
				if(al_Tmp.size() > 0){//存在
					al_Tmp2 = (java.util.ArrayList)al_Tmp.get(0);
					// Reading the status first lets one cancel action serve both stages, without
					// the caller saying which stage to undo.
					c_status = al_Tmp2.get(0).toString().trim();
					
					if(c_status.trim().equals("S")){
						sql = "update tbt_canafterver set c_status='H',c_taxno=null," +
								  "c_netamt=null,c_tax=null," +
								  		"c_drawbackrate=null,c_drawbackamt=null," +
								  				"c_declaredate=null,c_pdrawbackdate=null where c_cannum='"+cannum+"'";
						}else if(c_status.trim().equals("T")){
								sql = "update tbt_canafterver set c_status='S',c_drawbackdate=null" +
										"  where c_cannum='"+cannum+"'";
						}
				    	DBManipulation1.execUpdate(sql);
				}
		
			}catch(Exception ex){
				//抛出异常
					String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
					throw new EJBException(error);
					} finally {
					try {
						DBManipulation1.disConnect();
					} catch (Exception ex1) {
				}
	
				}
			}
	
	
	
	/**
	 * 获得所有的装运单号、贸易国及货代
	 * tbt_shipmenth
	 * @return vector
	 */
	 public java.util.Vector getShipmentnumByall()
	 throws EJBException{
		    
			// Reads every shipment from tbt_shipmenth with its trade country and forwarder,
			// ordered by shipment number, as three flat entries per shipment. No filter is
			// applied.
			DBManipulation1 DBManipulation1 = null;
			java.util.ArrayList al_Tmp = new java.util.ArrayList();
			java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
			java.util.Vector vct = new java.util.Vector();
			String sql = null;
			
			try{
				DBManipulation1 = new DBManipulation1("usr");
				sql = "select c_shipmentnum,c_tradecountry,c_forwarder from tbt_shipmenth  order by c_shipmentnum";
				al_Tmp = DBManipulation1.execSQL(sql,3);
				if (al_Tmp.size() > 0){
					for (int m = 0; m < al_Tmp.size(); m++){
						al_Tmp2 = (java.util.ArrayList)al_Tmp.get(m);
						vct.add(al_Tmp2.get(0).toString().trim());  // 装运单号码
						vct.add(al_Tmp2.get(1).toString().trim());
						vct.add(al_Tmp2.get(2).toString().trim());
					}
				}
				
			
			}catch(Exception ex){
				//抛出异常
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
 * 分页取得状态为L或B的记录
 * tbt_canafterver
 * @return HashMap
 */

public HashMap getCanafterveByPutOnRec(int pageCount, int pageIndex)
		throws EJBException {
    
	// Pages rows with status L or B under key getBA, with six values per row (c_cannum, c_status,
	// c_putonport, c_putonman, c_putondate, c_goonam); totalCount works as in getCanafterveByHX.
	DBManipulation1 DBManipulation1 = null;
	HashMap hm = new HashMap();
	java.util.ArrayList al_Tmp = new java.util.ArrayList();
	java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
	java.util.ArrayList al = new java.util.ArrayList();
	int count = 0;
	String sql = null;
	
	try{
		DBManipulation1 = new DBManipulation1("usr");
		sql = "select c_cannum,c_status,c_putonport,c_putonman,c_putondate,c_goonam from tbt_canafterver where c_status in ('L','B')  order by c_cannum";
		al_Tmp = DBManipulation1.execSQL(sql,6);
		
		for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
			java.util.ArrayList arraylist = new java.util.ArrayList();
			al_Tmp2 = (java.util.ArrayList)it.next();
			if (count >= pageCount * (pageIndex - 1)&& count < pageCount * pageIndex) {
				arraylist.add(al_Tmp2.get(0));
				arraylist.add(al_Tmp2.get(1));
				arraylist.add(al_Tmp2.get(2));
				arraylist.add(al_Tmp2.get(3));
				arraylist.add(al_Tmp2.get(4));
				arraylist.add(al_Tmp2.get(5));
				al.add(arraylist);
				}
			
			count++;
			}
		hm.put("getBA", al);
		hm.put("totalCount", String.valueOf(count));
	}catch(Exception ex){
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

/**
 * 修改上船日报
 * tbt_canafterver
 * @param cannum
 * @return void
 */

public void updCanAfterVeByPOR(String cannum,String putonport,String putonman,
		String putondate,String putongoo,String state)
throws EJBException{
		// State B writes the loading data to the c_puton columns and sets B. State L stores the
		// same person and date in c_bringman and c_bringdate instead. State C returns the row to L
		// and nulls the port, loading person, escort date, c_goonam and loading date. Other states
		// build no update statement.
		DBManipulation1 DBManipulation1 = null;
		String sql = "";

		try{
			//将的全角日文转化为半角的日文
			cannum = Utils.specialReal(cannum);
			putonport = Utils.specialReal(putonport);
			putonman = Utils.specialReal(putonman);
			putongoo = Utils.specialReal(putongoo);
			
			//替换单引号
			cannum = Utils.pasteStr(cannum);
			putonport = Utils.pasteStr(putonport);
			putonman = Utils.pasteStr(putonman);
			putongoo = Utils.pasteStr(putongoo);
			
			DBManipulation1 = new DBManipulation1("usr");
			//修改的语句
			if(state.trim().equals("B")){
				sql = "update tbt_canafterver set c_status='B',c_putonport='"+putonport+"'," +
				"c_putonman='"+putonman+"',c_putondate='"+sqlText(putondate)+"'," +
				"c_goonam='"+putongoo+"'  where c_cannum='"+cannum+"'";
			}else if(state.trim().equals("L")){
				sql = "update tbt_canafterver set c_status='L',c_putonport='"+putonport+"'," +
				"c_bringman='"+putonman+"',c_bringdate='"+sqlText(putondate)+"'," +
				"c_goonam='"+putongoo+"'  where c_cannum='"+cannum+"'";
			}else if(state.trim().equals("C")){//取消
				sql = "update tbt_canafterver set c_status='L',c_putonport=null," +
				"c_putonman=null,c_bringdate=null,c_goonam=null," +
		  				"c_putondate=null where c_cannum='"+cannum+"'";
			}
		    
		    DBManipulation1.execUpdate(sql);
		}catch(Exception ex){
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
			} finally {
				try {
					DBManipulation1.disConnect();
				} catch (Exception ex1) {
				}

			}
		}

	
/**
 * 修改上船日报
 * tbt_canafterver
 * @param cannum
 * @return void
 */

public void updCanAfterVeByPOR(String cannum
		,String putonport
		,String bringman
		,String bringdate
		,String putongoo
		,String putonman
		,String putondate
		,String state)
throws EJBException{
		// State B writes only the loading fields, and state L writes both the escort and the
		// loading fields. Any other state, not only C, resets the row to L and nulls the port,
		// loading person, escort date and c_goonam, leaving c_putondate and c_bringman in place.
		DBManipulation1 DBManipulation1 = null;
		String sql = "";

		try{
			//将的全角日文转化为半角的日文
			cannum = Utils.specialReal(cannum);;
			putonport = Utils.specialReal(putonport);
			bringman = Utils.specialReal(bringman);
			putonman = Utils.specialReal(putonman);
			putongoo = Utils.specialReal(putongoo);
			
			//替换单引号
			cannum = Utils.pasteStr(cannum);
			putonport = Utils.pasteStr(putonport);
			bringman = Utils.pasteStr(bringman);
			putonman = Utils.pasteStr(putonman);
			putongoo = Utils.pasteStr(putongoo);
			
			DBManipulation1 = new DBManipulation1("usr");
			//修改的语句
			if(state.trim().equals("B")){
					sql = "update tbt_canafterver set c_status='B',c_putonport='"+putonport+"'," +
					"c_putonman='"+putonman+"',c_putondate='"+sqlText(putondate)+"'," +
					"c_goonam='"+putongoo+"'  where c_cannum='"+cannum+"'";
				}else if(state.trim().equals("L")){
				sql = "update tbt_canafterver set c_status='L',c_putonport='"+putonport+"'," +
				"c_bringman='"+bringman+"',c_bringdate='"+sqlText(bringdate)+"'," +
				"c_putonman='"+putonman+"',c_putondate='"+sqlText(putondate)+"'," +
				"c_goonam='"+putongoo+"'  where c_cannum='"+cannum+"'";
			}else {
				//取消
					sql = "update tbt_canafterver set c_status='L',c_putonport=null,c_putonman=null," +
					"c_bringdate=null," +
					"c_goonam=null where c_cannum='"+cannum+"'";
				}
		    
		    DBManipulation1.execUpdate(sql);
		}catch(Exception ex){
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
			} finally {
				try {
					DBManipulation1.disConnect();
				} catch (Exception ex1) {
				}

			}
		}

	
/**
 * 修改上船日报，并回写装运单
 * tbt_canafterver
 * @param cannum
 * @return void
 */

public void updCanAfterVeByPOR(String cannum
		,String putonport
		,String bringman
		,String bringdate
		,String putongoo
		,String putonman
		,String putondate
		,String hscod,
		String shipnum
		,String candate
		,String closenum
		,String invoicnum
		,String remitamt
		,String applyamt
		,String regnam
		,String forwarder
		,String loosedate,
		String maildateforrec
		,String state)
throws EJBException{
		// Extends the eight-argument update with the document and forwarding fields, writing all
		// of them for B and L alike. Any other state resets the row to L and nulls all of them
		// except c_bringman and c_maildateforrec. After that, c_canaftvernum of the tbt_shipmenth
		// row whose number equals shipnum is set to this batch, on every path including the reset.
		DBManipulation1 DBManipulation1 = null;
		String sql = "";

		try{
			//将的全角日文转化为半角的日文
			cannum = Utils.specialReal(cannum);;
			putonport = Utils.specialReal(putonport);
			bringman = Utils.specialReal(bringman);
			putonman = Utils.specialReal(putonman);
			putongoo = Utils.specialReal(putongoo);
			hscod = Utils.specialReal(hscod);
			shipnum = Utils.specialReal(shipnum);
			closenum = Utils.specialReal(closenum);
			invoicnum = Utils.specialReal(invoicnum);
			remitamt = Utils.specialReal(remitamt);
			applyamt = Utils.specialReal(applyamt);
			regnam = Utils.specialReal(regnam);
			forwarder = Utils.specialReal(forwarder);
			//替换单引号
			cannum = Utils.pasteStr(cannum);
			putonport = Utils.pasteStr(putonport);
			bringman = Utils.pasteStr(bringman);
			putonman = Utils.pasteStr(putonman);
			putongoo = Utils.pasteStr(putongoo);
			hscod = Utils.pasteStr(hscod);
			shipnum = Utils.pasteStr(shipnum);
			closenum = Utils.pasteStr(closenum);
			invoicnum = Utils.pasteStr(invoicnum);
			remitamt = Utils.pasteStr(remitamt);
			applyamt = Utils.pasteStr(applyamt);
			regnam = Utils.pasteStr(regnam);
			forwarder = Utils.pasteStr(forwarder);
			
			
			DBManipulation1 = new DBManipulation1("usr");
			//修改的语句
			if(state.trim().equals("B")){
					sql = "update tbt_canafterver set c_status='B',c_putonport='"+putonport+"'," +
					"c_bringman='"+bringman+"',c_bringdate='"+sqlText(bringdate)+"'," +
					"c_putonman='"+putonman+"',c_putondate='"+sqlText(putondate)+"'," +
					"c_goonam='"+putongoo+"',c_hscod='"+hscod+"'," +
							"c_shipnum='"+shipnum+"',c_candate='"+sqlText(candate)+"'," +
									"c_closenum='"+closenum+"',c_invoicnum='"+invoicnum+"'," +
											"c_remitamt='"+remitamt+"',c_applyamt='"+applyamt+"'," +
													"c_regnam='"+regnam+"',c_forwarder='"+forwarder+"'," +
															"c_loosedate='"+sqlText(loosedate)+"'," +
																	"c_maildateforrec='"+sqlText(maildateforrec)+"'  where c_cannum='"+cannum+"'";
				}else if(state.trim().equals("L")){
				sql = "update tbt_canafterver set c_status='L',c_putonport='"+putonport+"'," +
				"c_bringman='"+bringman+"',c_bringdate='"+sqlText(bringdate)+"'," +
				"c_putonman='"+putonman+"',c_putondate='"+sqlText(putondate)+"'," +
				"c_goonam='"+putongoo+"',c_hscod='"+hscod+"'," +
						"c_shipnum='"+shipnum+"',c_candate='"+sqlText(candate)+"'," +
								"c_closenum='"+closenum+"',c_invoicnum='"+invoicnum+"'," +
										"c_remitamt='"+remitamt+"',c_applyamt='"+applyamt+"'," +
												"c_regnam='"+regnam+"',c_forwarder='"+forwarder+"'," +
														"c_loosedate='"+sqlText(loosedate)+"'," +
																"c_maildateforrec='"+sqlText(maildateforrec)+"'  where c_cannum='"+cannum+"'";
				}else {
					//取消
						sql = "update tbt_canafterver set c_status='L',c_putonport=null," +
						"c_putonman=null,c_bringdate=null," +
						"c_putondate=null," +
						"c_goonam=null,c_hscod=null," +
								"c_shipnum=null,c_candate=null," +
										"c_closenum=null,c_invoicnum=null," +
												"c_remitamt=null,c_applyamt=null," +
														"c_regnam=null,c_forwarder=null," +
																"c_loosedate=null" +
																		" where c_cannum='"+cannum+"'";
					}
		    DBManipulation1.execUpdate(sql);
		    
		    // Runs as a second, separate statement after the batch update, using the shipnum and
		    // cannum values that were already converted and quote-processed above.
		    sql = "Update tbt_shipmenth set c_canaftvernum = '"+cannum+"' " +
		    "where c_shipmentnum ='"+shipnum+"'";
		    DBManipulation1.execUpdate(sql);
		}catch(Exception ex){
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
			} finally {
				try {
					DBManipulation1.disConnect();
				} catch (Exception ex1) {
				}

			}
		}

/**
 * 分页取得状态为J、B、L的记录
 * tbt_canafterver
 * @return HashMap
 */

public HashMap getCanafterveBySendOff(int pageCount, int pageIndex)
		throws EJBException {
    
	// Pages rows with status J, B or L under key getSendOff. Each row holds 15 values: the sending
	// fields at indexes 2 to 9, then c_shipnum, c_goonam, c_invoicnum, c_remitamt and c_forwarder
	// from index 10.
	DBManipulation1 DBManipulation1 = null;
	HashMap hm = new HashMap();
	java.util.ArrayList al_Tmp = new java.util.ArrayList();
	java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
	java.util.ArrayList al = new java.util.ArrayList();
	int count = 0;
	String sql = null;
	
	try{
		DBManipulation1 = new DBManipulation1("usr");
		sql = "select c_cannum,c_status,c_mailerforsend,c_maildateforsend," +
				"c_tocorp,c_toman,c_expresscorp,c_expressnum,c_awoketerm," +
				"c_awagaincyc,c_shipnum,c_goonam,c_invoicnum,c_remitamt,c_forwarder from tbt_canafterver where c_status in ('J','B','L')  order by c_cannum";
		al_Tmp = DBManipulation1.execSQL(sql,15);
		
		for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
			java.util.ArrayList arraylist = new java.util.ArrayList();
			al_Tmp2 = (java.util.ArrayList)it.next();
			if (count >= pageCount * (pageIndex - 1)&& count < pageCount * pageIndex) {
				arraylist.add(al_Tmp2.get(0));
				arraylist.add(al_Tmp2.get(1));
				arraylist.add(al_Tmp2.get(2));
				arraylist.add(al_Tmp2.get(3));
				arraylist.add(al_Tmp2.get(4));
				arraylist.add(al_Tmp2.get(5));
				arraylist.add(al_Tmp2.get(6));
				arraylist.add(al_Tmp2.get(7));
				arraylist.add(al_Tmp2.get(8));
				arraylist.add(al_Tmp2.get(9));
				arraylist.add(al_Tmp2.get(10));
				arraylist.add(al_Tmp2.get(11));
				arraylist.add(al_Tmp2.get(12));
				arraylist.add(al_Tmp2.get(13));
				arraylist.add(al_Tmp2.get(14));
				al.add(arraylist);
				}
			
			count++;
			}
		hm.put("getSendOff", al);
		hm.put("totalCount", String.valueOf(count));
	}catch(Exception ex){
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


/**
 * 修改寄送相关
 * tbt_canafterver
 * @param cannum
 * @return void
 */

public void updCanAfterVeBySendOff(String cannum
		,String mailerforsend
		,String maildateforsend
		,String tocorp
		,String toman
		,String expresscorp
		,String expressnum
		,String awoketerm
		,String awagaincyc
		,String state)
throws EJBException{
		// State J records the sending details and sets J. Any other state sets the row back to B
		// and nulls all eight sending fields, so calling again with another state undoes the J
		// step.
		DBManipulation1 DBManipulation1 = null;
		String sql = "";

		try{
			//将的全角日文转化为半角的日文
			mailerforsend = Utils.specialReal(mailerforsend);;
			cannum = Utils.specialReal(cannum);
			tocorp = Utils.specialReal(tocorp);
			toman = Utils.specialReal(toman);
			expresscorp = Utils.specialReal(expresscorp);
			expressnum = Utils.specialReal(expressnum);
			awoketerm = Utils.specialReal(awoketerm);
			awagaincyc = Utils.specialReal(awagaincyc);
			
			//替换单引号
			mailerforsend = Utils.pasteStr(mailerforsend);
			cannum = Utils.pasteStr(cannum);
			tocorp = Utils.pasteStr(tocorp);
			toman = Utils.pasteStr(toman);
			expresscorp = Utils.pasteStr(expresscorp);
			expressnum = Utils.pasteStr(expressnum);
			awoketerm = Utils.pasteStr(awoketerm);
			awagaincyc = Utils.pasteStr(awagaincyc);
			
			DBManipulation1 = new DBManipulation1("usr");
			//修改的语句
			if(state.trim().equals("J")){
				sql = "update tbt_canafterver set c_status='J',c_mailerforsend='"+mailerforsend+"'," +
				"c_maildateforsend='"+sqlText(maildateforsend)+"',c_tocorp='"+tocorp+"'," +
				"c_toman='"+toman+"',c_expresscorp='"+expresscorp+"'," +
				"c_expressnum='"+expressnum+"',c_awoketerm='"+awoketerm+"'," +
				"c_awagaincyc='"+awagaincyc+"'  where c_cannum='"+cannum+"'";
			}else {
				sql = "update tbt_canafterver set c_status='B',c_mailerforsend=null," +
				"c_maildateforsend=null,c_tocorp=null," +
				"c_toman=null,c_expresscorp=null," +
				"c_expressnum=null,c_awoketerm=null," +
						"c_awagaincyc=null  where c_cannum='"+cannum+"'";
				}
		    DBManipulation1.execUpdate(sql);
		}catch(Exception ex){
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
			} finally {
				try {
					DBManipulation1.disConnect();
				} catch (Exception ex1) {
				}

			}
		}


/**
 * 修改寄送相关
 * tbt_canafterver
 * @param cannum, mailerforsend, maildateforsend, tocorp, toman, expresscorp, expressnum
 * , awoketerm, awagaincyc, state,goonam 
 * @return void
 */

public void updCanAfterVeBySendOff(String cannum
		,String mailerforsend
		,String maildateforsend
		,String tocorp
		,String toman
		,String expresscorp
		,String expressnum
		,String awoketerm
		,String awagaincyc
		,String state
		,String goonam)
throws EJBException{
	// Delegates with null shipnum and remitamt, which the 13-argument version reads as leaving the
	// shipment columns untouched on the J path. On the undo path that version still nulls
	// c_shipnum and c_remitamt. Unlike the ten-argument version, this path also writes c_goonam.
	updCanAfterVeBySendOff(cannum, mailerforsend,  maildateforsend,  tocorp,  toman,  expresscorp,  expressnum
			,  awoketerm,  awagaincyc,  state, goonam, null, null);
		}

/**
 * 修改寄送相关
 * tbt_canafterver
 * @param cannum, mailerforsend, maildateforsend, tocorp, toman, expresscorp, expressnum
 * , awoketerm, awagaincyc, state,goonam, shipnum, remitamt 
 * @return void
 */

public void updCanAfterVeBySendOff(String cannum
		,String mailerforsend
		,String maildateforsend
		,String tocorp
		,String toman
		,String expresscorp
		,String expressnum
		,String awoketerm
		,String awagaincyc
		,String state
		,String goonam, String shipnum, String remitamt)
throws EJBException{
		// Behaves like the ten-argument version, except that the J step also writes c_goonam and,
		// when given, the shipment number and remittance amount, and the undo step also nulls
		// c_shipnum and c_remitamt.
		DBManipulation1 DBManipulation1 = null;
		String sql = "";

		try{
			// Must be computed before the nulls below are replaced. The two columns are left out
			// only when both values are null; if just one is given, both are written. For example,
			// shipnum S1 with a null remitamt stores S1 and writes the sqlText form of an empty
			// string to c_remitamt.
			boolean keepShip = null == shipnum && null == remitamt; //未给装运单号和汇款金额时不改
			//将的全角日文转化为半角的日文
			mailerforsend = Utils.specialReal(mailerforsend);;
			cannum = Utils.specialReal(cannum);
			tocorp = Utils.specialReal(tocorp);
			toman = Utils.specialReal(toman);
			expresscorp = Utils.specialReal(expresscorp);
			expressnum = Utils.specialReal(expressnum);
			awoketerm = Utils.specialReal(awoketerm);
			awagaincyc = Utils.specialReal(awagaincyc);
			// Replacing null with empty lets specialReal and pasteStr run on shipnum even when it
			// will not be written.
			if(null == shipnum){
				shipnum = "";
			}
			shipnum = Utils.specialReal(shipnum);
			//替换单引号
			mailerforsend = Utils.pasteStr(mailerforsend);
			cannum = Utils.pasteStr(cannum);
			tocorp = Utils.pasteStr(tocorp);
			toman = Utils.pasteStr(toman);
			expresscorp = Utils.pasteStr(expresscorp);
			expressnum = Utils.pasteStr(expressnum);
			awoketerm = Utils.pasteStr(awoketerm);
			awagaincyc = Utils.pasteStr(awagaincyc);
			shipnum = Utils.pasteStr(shipnum);
			if(null == remitamt){
				remitamt = "";
			}
			DBManipulation1 = new DBManipulation1("usr");
			//修改的语句
			if(state.trim().equals("J")){
					sql = "update tbt_canafterver set c_status='J',c_mailerforsend='"+mailerforsend+"'," +
					"c_maildateforsend='"+sqlText(maildateforsend)+"',c_tocorp='"+tocorp+"'," +
					"c_toman='"+toman+"',c_expresscorp='"+expresscorp+"'," +
					"c_expressnum='"+expressnum+"',c_awoketerm='"+awoketerm+"'," +
					"c_awagaincyc='"+awagaincyc+"',c_goonam='"+sqlText(goonam)+"'" +
					(keepShip ? "" : ",c_shipnum='"+shipnum+"',c_remitamt='"+sqlText(remitamt)+"'")+" where c_cannum='"+cannum+"'";
				}else {
					sql = "update tbt_canafterver set c_status='B',c_mailerforsend=null," +
					"c_maildateforsend=null,c_tocorp=null," +
					"c_toman=null,c_expresscorp=null," +
					"c_expressnum=null,c_awoketerm=null," +
							"c_awagaincyc=null,c_shipnum=null,c_remitamt=null  where c_cannum='"+cannum+"'";
					}
		    DBManipulation1.execUpdate(sql);
		}catch(Exception ex){
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
			} finally {
				try {
					DBManipulation1.disConnect();
				} catch (Exception ex1) {
				}

			}
		}

/**
 * 分页取得状态为J或F的记录
 * tbt_canafterver
 * @return HashMap
 */

public HashMap getCanafterveByReturn(int pageCount, int pageIndex)
		throws EJBException {
    
	// Pages rows with status J or F under key getReturn, with six values per row: batch, status,
	// and the receiving and return-mail fields.
	DBManipulation1 DBManipulation1 = null;
	HashMap hm = new HashMap();
	java.util.ArrayList al_Tmp = new java.util.ArrayList();
	java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
	java.util.ArrayList al = new java.util.ArrayList();
	int count = 0;
	String sql = null;
	
	try{
		DBManipulation1 = new DBManipulation1("usr");
		sql = "select c_cannum,c_status,c_recman,c_recdate,c_mailerforrec," +
				"c_maildateforrec  from tbt_canafterver where c_status in ('J','F')  order by c_cannum";
		al_Tmp = DBManipulation1.execSQL(sql,6);
		
		for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
			java.util.ArrayList arraylist = new java.util.ArrayList();
			al_Tmp2 = (java.util.ArrayList)it.next();
			if (count >= pageCount * (pageIndex - 1)&& count < pageCount * pageIndex) {
				arraylist.add(al_Tmp2.get(0));
				arraylist.add(al_Tmp2.get(1));
				arraylist.add(al_Tmp2.get(2));
				arraylist.add(al_Tmp2.get(3));
				arraylist.add(al_Tmp2.get(4));
				arraylist.add(al_Tmp2.get(5));
				al.add(arraylist);
				}
			
			count++;
			}
		hm.put("getReturn", al);
		hm.put("totalCount", String.valueOf(count));
	}catch(Exception ex){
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

/**
 * 修改归还
 * tbt_canafterver
 * @param cannum
 * @return void
 */

public void updCanAfterVeByReturn(String cannum
		,String recman
		,String recdate
		,String mailerforrec
		,String maildateforrec
		,String state)
throws EJBException{
		// State F records the receiving person and date and the return mailing, then sets F. Any
		// other state moves the row back to J and nulls those four fields, which undoes F.
		DBManipulation1 DBManipulation1 = null;
		String sql = "";

		try{
			//将的全角日文转化为半角的日文
			cannum = Utils.specialReal(cannum);
			mailerforrec = Utils.specialReal(mailerforrec);
			recman = Utils.specialReal(recman);
			
			//替换单引号
			cannum = Utils.pasteStr(cannum);
			mailerforrec = Utils.pasteStr(mailerforrec);
			recman = Utils.pasteStr(recman);
			
			
			DBManipulation1 = new DBManipulation1("usr");
			//修改的语句
			if(state.trim().equals("F")){
				sql = "update tbt_canafterver set c_status='F',c_mailerforrec='"+mailerforrec+"'" +
						",c_maildateforrec='"+sqlText(maildateforrec)+"',c_recdate='"+sqlText(recdate)+"'" +
						",c_recman='"+recman+"'  where c_cannum='"+cannum+"'";
			}else {
				sql = "update tbt_canafterver set c_status='J',c_mailerforrec=null" +
				",c_maildateforrec=null,c_recdate=null" +
				",c_recman=null where c_cannum='"+cannum+"'";
				}
		    DBManipulation1.execUpdate(sql);
		}catch(Exception ex){
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
			} finally {
				try {
					DBManipulation1.disConnect();
				} catch (Exception ex1) {
				}

			}
		}

/**
 * 分页取得状态为F或R的记录
 * tbt_canafterver
 * @return HashMap
 */

public HashMap getCanafterveByWebRefer(int pageCount, int pageIndex)
		throws EJBException {
    
	// Pages rows with status F or R under key getWebRefer, with four values per row: batch,
	// status, report date and report person.
	DBManipulation1 DBManipulation1 = null;
	HashMap hm = new HashMap();
	java.util.ArrayList al_Tmp = new java.util.ArrayList();
	java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
	java.util.ArrayList al = new java.util.ArrayList();
	int count = 0;
	String sql = null;
	
	try{
		DBManipulation1 = new DBManipulation1("usr");
		sql = "select c_cannum,c_status,c_reportdate,c_reportman" +
				"  from tbt_canafterver where c_status in ('F','R')  order by c_cannum";
		al_Tmp = DBManipulation1.execSQL(sql,4);
		
		for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
			java.util.ArrayList arraylist = new java.util.ArrayList();
			al_Tmp2 = (java.util.ArrayList)it.next();
			if (count >= pageCount * (pageIndex - 1)&& count < pageCount * pageIndex) {
				arraylist.add(al_Tmp2.get(0));
				arraylist.add(al_Tmp2.get(1));
				arraylist.add(al_Tmp2.get(2));
				arraylist.add(al_Tmp2.get(3));
				al.add(arraylist);
				}
			
			count++;
			}
		hm.put("getWebRefer", al);
		hm.put("totalCount", String.valueOf(count));
	}catch(Exception ex){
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

/**
 * 修改申报信息
 * tbt_canafterver
 * @param cannum
 * @return void
 */

public void updCanAfterVeByWebRefer(String cannum
		,String reportdate
		,String reportman
		,String state)
throws EJBException{
		// State R stores the report date and person and sets R; any other state sets F and nulls
		// both fields. Together with the send-off and return updates, this forms the chain B, J,
		// F, R, where each step can be reverted to the previous status.
		DBManipulation1 DBManipulation1 = null;
		String sql = "";

		try{
			//将的全角日文转化为半角的日文
			cannum = Utils.specialReal(cannum);
			reportman = Utils.specialReal(reportman);
			
			//替换单引号
			cannum = Utils.pasteStr(cannum);
			reportman = Utils.pasteStr(reportman);
			
			DBManipulation1 = new DBManipulation1("usr");
			//修改的语句
			if(state.trim().equals("R")){
				sql = "update tbt_canafterver set c_status='R',c_reportdate='"+sqlText(reportdate)+"'" +
						",c_reportman='"+reportman+"'  where c_cannum='"+cannum+"'";
			}else {
				sql = "update tbt_canafterver set c_status='F',c_reportdate=null" +
						",c_reportman=null  where c_cannum='"+cannum+"'";
				}
		    DBManipulation1.execUpdate(sql);
		}catch(Exception ex){
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
			} finally {
				try {
					DBManipulation1.disConnect();
				} catch (Exception ex1) {
				}

			}
		}

	/**
	 * 按条件分页取得记录
	 * tbt_canafterver
	 * @param strWhere 条件子句
	 * @return HashMap
	 */

	public HashMap getCanafterveByWhere(String strWhere, int pageCount, int pageIndex)
			throws EJBException {
	    
		// Pages rows that match a caller-supplied clause, under key getHX (the same key
		// getCanafterveByHX uses) plus totalCount, with ten values per row. strWhere is appended
		// verbatim after the alias can, so it must be a complete clause such as one starting with
		// where, and it may refer to columns as can.x. An empty string lists every row with no
		// order by.
		DBManipulation1 DBManipulation1 = null;
		HashMap hm = new HashMap();
		java.util.ArrayList al_Tmp = new java.util.ArrayList();
		java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
		java.util.ArrayList al = new java.util.ArrayList();
		int count = 0;
		String sql = null;
		
		try{
			DBManipulation1 = new DBManipulation1("usr");
			sql = "select can.c_cannum,can.c_status,can.c_shipnum,can.c_goonam,can.c_remitamt," +
			"can.c_taxno,can.c_invoicnum,can.c_declaredate,can.c_drawbackdate,can.c_drawbackamt" +
			" from tbt_canafterver can " +
					strWhere;
			al_Tmp = DBManipulation1.execSQL(sql,10);
			
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				java.util.ArrayList arraylist = new java.util.ArrayList();
				al_Tmp2 = (java.util.ArrayList)it.next();
				if (count >= pageCount * (pageIndex - 1)&& count < pageCount * pageIndex) {
					arraylist.add(al_Tmp2.get(0));
					arraylist.add(al_Tmp2.get(1));
					arraylist.add(al_Tmp2.get(2));
					arraylist.add(al_Tmp2.get(3));
					arraylist.add(al_Tmp2.get(4));
					arraylist.add(al_Tmp2.get(5));
					arraylist.add(al_Tmp2.get(6));
					arraylist.add(al_Tmp2.get(7));
					arraylist.add(al_Tmp2.get(8));
					arraylist.add(al_Tmp2.get(9));
					al.add(arraylist);
					}
			
				count++;
				}
			hm.put("getHX", al);
			hm.put("totalCount", String.valueOf(count));
		
		}catch(Exception ex){
				throw new EJBException(ex.getMessage());
			} finally {
			  try {
				  DBManipulation1.disConnect();
			  } catch (Exception ex1) {
			  }

			}
		return hm;
	}
	
	
	
	
	/**
	 * 按条件分页取得记录
	 * tbt_canafterver
	 * @param strWhere 条件子句
	 * @param strorder:排序方式
	 * @return HashMap
	 */

	public HashMap getCanafterveByWhere(String strWhere, int pageCount, int pageIndex,String strorder)
			throws EJBException {
	    
		// Appends strorder directly after strWhere with no separator, so strorder must carry its
		// own leading space and order by keyword, for example " order by can.c_cannum desc".
		DBManipulation1 DBManipulation1 = null;
		HashMap hm = new HashMap();
		java.util.ArrayList al_Tmp = new java.util.ArrayList();
		java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
		java.util.ArrayList al = new java.util.ArrayList();
		int count = 0;
		String sql = null;
		
		try{
			DBManipulation1 = new DBManipulation1("usr");
			sql = "select can.c_cannum,can.c_status,can.c_shipnum,can.c_goonam,can.c_remitamt," +
			"can.c_taxno,can.c_invoicnum,can.c_declaredate,can.c_drawbackdate,can.c_drawbackamt" +
			" from tbt_canafterver can " +
					strWhere +
					strorder;
			al_Tmp = DBManipulation1.execSQL(sql,10);
			
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				java.util.ArrayList arraylist = new java.util.ArrayList();
				al_Tmp2 = (java.util.ArrayList)it.next();
				if (count >= pageCount * (pageIndex - 1)&& count < pageCount * pageIndex) {
					arraylist.add(al_Tmp2.get(0));
					arraylist.add(al_Tmp2.get(1));
					arraylist.add(al_Tmp2.get(2));
					arraylist.add(al_Tmp2.get(3));
					arraylist.add(al_Tmp2.get(4));
					arraylist.add(al_Tmp2.get(5));
					arraylist.add(al_Tmp2.get(6));
					arraylist.add(al_Tmp2.get(7));
					arraylist.add(al_Tmp2.get(8));
					arraylist.add(al_Tmp2.get(9));
					al.add(arraylist);
					}
			
				count++;
				}
			hm.put("getHX", al);
			hm.put("totalCount", String.valueOf(count));
		
		}catch(Exception ex){
				throw new EJBException(ex.getMessage());
			} finally {
			  try {
				  DBManipulation1.disConnect();
			  } catch (Exception ex1) {
			  }

			}
		return hm;
	}
	
		/**
		 * 为装运单的每个合同号登记一条单据流转记录
		 * tbt_billcourselist
		 */
		public void addbill(String shipmentnum,String nowdate,String usr_id,String kind)throws EJBException{
				// Reads the comma-separated contract numbers of one shipment and inserts one
				// tbt_billcourselist row per contract, with fixed types C and S, the user as
				// operator, kind as content, nowdate as date, and the shipment number as remark. A
				// shipment that is not found inserts nothing.
				DBManipulation1 DBManipulation1 = null;
				String strSql = "";
				java.util.ArrayList al_Tmp = new java.util.ArrayList();
				String contractnum = "";
				try{
					DBManipulation1 = new DBManipulation1("usr");
					strSql = "select c_contractnum from tbt_shipmenth where c_shipmentnum = '" + sqlText(shipmentnum) + "'";
					al_Tmp = DBManipulation1.execSQL(strSql,1);
					if(al_Tmp.size() > 0){
						contractnum = (String)((ArrayList)al_Tmp.get(0)).get(0);
						// "A,B" gives two rows. An empty contract list splits into one empty
						// element and so inserts one row with an empty bill number.
						String[] contractnums = contractnum.split(",");
						if(contractnums.length>= 1){
							for(int i=0;i<contractnums.length;i++){
								strSql = "insert into tbt_billcourselist(c_billtype,c_coursetype,c_billno,"
									+ "c_operator,c_content,c_date,c_remark) "
									+ "values('C','S','"+sqlText(contractnums[i])+"','"
									+ sqlText(usr_id) + "','" + sqlText(kind) + "','" + sqlText(nowdate) + "','"
									+ sqlText(shipmentnum) +"')";
								DBManipulation1.execUpdate(strSql);
							}
						}
					}
				}catch(Exception ex){
						//抛出异常
						String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
						throw new EJBException(error);
					} finally {
						try {
							DBManipulation1.disConnect();
						} catch (Exception ex1) {}
				}
		}
		
		/**
		 * 添加一条退税记录
		 * tbt_canafterver
		 * @return 装运单已有退税记录时返回该装运单号，否则返回空字符串
		 */
		 public String addDrawbackInfo(String shipmentnum
				 ,String staus
				 ,String qualityterms
				 ,String reportdate
				 ,String predict_drawbackdate
				 ,String drawbackamt
				 ,String real_drawbackdate)
		 throws EJBException{
			    
				// Creates a refund record for a shipment unless a row with status 1, 2 or 3
				// already exists for it. The new row's batch number is the current time in
				// milliseconds as a decimal string, and qualityterms is stored in c_taxno. Returns
				// the existing shipment number when a record was found and nothing was inserted,
				// otherwise an empty string.
				DBManipulation1 DBManipulation1 = null;
				java.util.ArrayList al_Tmp = new java.util.ArrayList();
				java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
				String c_shipnum = "";
				String strsql = "";			 
				 
				try{
					java.util.Date date = new java.util.Date();
					String cannum = date.getTime()+"";
					shipmentnum = Utils.specialReal(shipmentnum);//将的全角日文转化为半角的日文
					shipmentnum = Utils.pasteStr(shipmentnum);//替换单引号
					qualityterms = Utils.pasteStr(qualityterms);
					// Empty dates become the marker 1900-01-01, which the list query always
					// includes and the readers show as blank. Null dates are not replaced and go
					// through sqlText.
					if ("".equals(reportdate))
						reportdate = "1900-01-01";
					if ("".equals(predict_drawbackdate))
						predict_drawbackdate = "1900-01-01";
					if ("".equals(real_drawbackdate))
						real_drawbackdate = "1900-01-01";
					
					DBManipulation1 = new DBManipulation1("usr");
					
					// Only refund statuses 1 to 3 count as existing, so rows of the other workflow
					// that share the same c_shipnum do not block the insert.
					String sql = "select c_shipnum from tbt_canafterver  where  c_shipnum = '"+shipmentnum+"' and c_status in('1','2','3')";
					al_Tmp =DBManipulation1.execSQL(sql,1); 
					if(al_Tmp.size() > 0){//存在
						al_Tmp2 = (java.util.ArrayList)al_Tmp.get(0);
						c_shipnum = al_Tmp2.get(0).toString().trim();
					}else{//不存在，则新插入
						
						// c_drawbackamt is written unquoted through sqlNumber, so an empty amount
						// stores SQL null, and non-numeric text aborts while the statement is
						// being built, before anything is inserted.
						strsql = "insert into tbt_canafterver (c_cannum,c_shipnum,c_status,c_taxno," +
						"c_reportdate,c_pdrawbackdate," +
						"c_drawbackamt,c_drawbackdate)" + 
						"values('"+cannum+"','"+shipmentnum+"','"+sqlText(staus)+"','"+qualityterms+"','" +
								sqlText(reportdate)+"','"+sqlText(predict_drawbackdate)+"',"+sqlNumber(drawbackamt)+
								",'"+sqlText(real_drawbackdate)+"')";
						DBManipulation1.execUpdate(strsql);
					}
				}catch(Exception ex){
					String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
					throw new EJBException(error);
				} finally {
					try {
						DBManipulation1.disConnect();
					} catch (Exception ex1) {
					}
				}
		 
				return c_shipnum;
			 }
	    
	
		/********************************************************
		 * 分页取得退税列表
		 * @param colid 排序字段
		 * @param strorder 排序方式
		 * @return HashMap(vct:当页记录, allCount:总记录数)
		 *******************************************************/
		public HashMap getCanafterve(String usr_id
				,String tenantID
				,String bdate
				,String edate
				,String shipmentnum
				,String stat
				,String strorder
				,String colid
				,int pageCount
				,int pageIndex) {
			
			// Returns the requested page under vct and the total match count under allCount, as a
			// string. Each page row has 11 values: shipment number, report date, tax number,
			// amount, predicted and actual refund dates (each date blank when it is 1900-01-01), a
			// status label, the batch number, and then c_stfnum, c_conStfnum and c_dzynum of the
			// matching shipment.
			DBManipulation1 DBManipulation1 = null;
			HashMap hm = new java.util.HashMap();
			java.util.ArrayList al_Tmp = new java.util.ArrayList();
			java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
			String strWhere = "";
			int count = 0;
			String str = "";
			String c_stfnum = "";
			String c_conStfnum = "";
			String c_dzynum = "";
			
			if(bdate == null){
				bdate="";
			}else{
				bdate=bdate.trim();
			}
			if(edate == null){
				edate="";
			}else{
				edate=edate.trim();
			}
			// 未指定开始日期时取前一年到后90天
			if(bdate.equals("")){
				// Without a start date the whole window is replaced, even if an end date was
				// given: it runs from 365 days before now to 90 days after, formatted yyyy-MM-dd.
				java.util.Date date = new java.util.Date();
				long end = date.getTime();
				java.util.Date dateEnd = new java.util.Date(end+90*24*3600*1000l);
				SimpleDateFormat ffEnd=new SimpleDateFormat ("yyyy-MM-dd");
				edate=ffEnd.format(dateEnd);
				
				// The int product 365*24*3600 is 31,536,000; the trailing 1000l makes the final
				// multiplication long, giving 31,536,000,000 ms, a value that does not fit in an
				// int.
				java.util.Date dates = new java.util.Date(end-365*24*3600*1000l);
				SimpleDateFormat ffs=new SimpleDateFormat ("yyyy-MM-dd");
				bdate=ffs.format(dates);
			}
			

			
			 // An unusable sort column switches to the built-in order c_reportdate desc and drops
			 // strorder. A null colid also lands here, because isColumnName rejects null. When
			 // colid passes, strorder must be non-null, since equals is called on it next.
			 if(!isColumnName(colid)){
				 colid = "c_reportdate desc";
				 strorder = "";
			 }
			 // The short form des is accepted as desc. After this, anything other than asc or desc
			 // in any case is dropped, so only those two words can follow the column.
			 if(strorder.equals("des")){
				 strorder = "desc";
			 }
			 if(!strorder.equalsIgnoreCase("asc") && !strorder.equalsIgnoreCase("desc")){
				 strorder = "";
			 }
			// Status 1, 2 or 3 filters to that one status; any other value, including an empty
			// string, lists all three. stat must not be null.
			if(stat.equals("1")){	
				strWhere = "c_status in ('1')";
			}else if(stat.equals("2")){
				strWhere = "c_status in ('2')";
			}else if(stat.equals("3")){
				strWhere = "c_status in ('3')";
			}else{
			    strWhere = "c_status in ('1','2','3')";
			}
			// Rows whose report date is the 1900-01-01 marker always pass the date filter, so
			// records without a report date appear in every window.
			strWhere += " and (c_reportdate between '" + sqlText(bdate) + "' and '" + sqlText(edate) + "' or c_reportdate = '1900-01-01')";
			
			// An empty shipment number adds no filter; otherwise it is matched as a substring
			// anywhere in c_shipnum. Callers pass an empty string, not null, to mean no filter, as
			// getListForDrawbackXML does through nullToDefault.
			if(!"".equals(shipmentnum)){
				strWhere += " and c_shipnum like '%" + sqlText(shipmentnum) + "%'";
			}
			try{
				// The language is read inside the try, so a failure from the option bean, or a
				// null bean left by the constructor, ends as EJBException.
				String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
			    DBManipulation1 = new DBManipulation1("usr");
				// The correlated subqueries fetch staff numbers from the shipment whose number
				// equals this row's c_shipnum, giving null when no shipment matches; the last
				// subquery looks up the staff number of usr_id.
				String sql = "select c_shipnum,DATEFORMAT(c_reportdate,'YYYY-MM-DD'),c_taxno,c_drawbackamt,"
					+ "DATEFORMAT(c_pdrawbackdate,'YYYY-MM-DD'),DATEFORMAT(c_drawbackdate,'YYYY-MM-DD'),c_status,c_cannum,"
				    + "(select sh.c_stfnum from tbt_shipmenth sh where sh.c_shipmentnum=c_shipnum),"
				    + "(select sh.c_conStfnum from tbt_shipmenth sh where sh.c_shipmentnum=c_shipnum),"
				    + "(select sh.c_dzynum from tbt_shipmenth sh where sh.c_shipmentnum=c_shipnum),"
				    + "(select sf.c_stfnum as c_usrnum from ta_stfcod sf where sf.c_act='"+sqlText(usr_id)+"')"
				   + " from tbt_canafterver"
					+ " where " + strWhere
					+ " order by " + colid + " " + strorder + " ";
				al_Tmp = DBManipulation1.execSQL(sql,11);
				java.util.Vector vct = new java.util.Vector();
				
				for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
					java.util.ArrayList arraylist = new java.util.ArrayList();
					al_Tmp2 = (java.util.ArrayList)it.next();
					
					
					
					if (count >= pageCount * (pageIndex - 1)&& count < pageCount * pageIndex) {
						
						arraylist.add(al_Tmp2.get(0));
						// The marker is compared with the DATEFORMAT text, so blanking works
						// because both sides use the YYYY-MM-DD form.
						if(al_Tmp2.get(1).equals("1900-01-01")){
							arraylist.add("");
						}else{
							arraylist.add(al_Tmp2.get(1));
						}
						arraylist.add(al_Tmp2.get(2));
						arraylist.add(al_Tmp2.get(3));
						if(al_Tmp2.get(4).equals("1900-01-01")){
							arraylist.add("");
						}else{
							arraylist.add(al_Tmp2.get(4));
						}
						if(al_Tmp2.get(5).equals("1900-01-01")){
							arraylist.add("");
						}else{
							arraylist.add(al_Tmp2.get(5));
						}
						// Codes 1 and 2 get their own labels, and every other code, not only 3,
						// gets the refunded label. Only en-us selects English; any other language
						// value gets Chinese.
						if(language.equals("en-us")){
							if(al_Tmp2.get(6).equals("1")){
								str = "Pending Declare";
							}else if(al_Tmp2.get(6).equals("2")){
								str = "Declared";
							}else{							
								str = "Refunded";
							}
						}
						else{
							if(al_Tmp2.get(6).equals("1")){
								str = "待申报";
							}else if(al_Tmp2.get(6).equals("2")){
								str = "已申报";
							}else{							
								str = "已退税";
							}
						}
						arraylist.add(str);	
						arraylist.add(al_Tmp2.get(7));
						arraylist.add(al_Tmp2.get(8));
						arraylist.add(al_Tmp2.get(9));
						arraylist.add(al_Tmp2.get(10));
						vct.add(arraylist);
						}
					
					count++;
					}
				
				
				
				hm.put("vct", vct);
				hm.put("allCount", String.valueOf(count));
				
	
				
			}catch(Exception ex){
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
		
		/**
		 * 获取退税列表XMLString
		 * 
		 * @param bdate
		 * @param edate
		 * @param shipmentnum
		 * @param stat
		 * @param strorder
		 * @param colid
		 * @param pageCount
		 * @param pageIndex
		 * @return
		 */
		public StringBuffer getListForDrawbackXML(String usr_id
				,String tenantID
				,String bdate
				,String edate
				,String shipmentnum
				,String stat
				,String strorder
				,String colid
				,int pageCount
				,int pageIndex){
			// Produces the complete grid XML for the refund list page: a page title, a settings
			// block with page size, allowed sizes and total count, a header built from the stored
			// column definitions, and one row per record of the requested page. The shipment
			// number cell becomes a link only for users allowed to open it; everyone else sees
			// plain text.
			StringBuffer strXML = new StringBuffer("");
			StringBuffer strXMLTMP = new StringBuffer("");
			java.util.HashMap hm = null;
			String[] colnum_sql = null;
			HashMap perMission = new java.util.HashMap();//权限
			
			int cannum_num = 0;
			 
			try{
				
				// Becomes Y when usr_id is in the watalltrk user group or the T0135 module
				// permission vector holds T at index 5; that vector must have at least six
				// entries.
				String flag ="N";                               //查看全部记录权限标记
				java.util.Vector  v = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));
				java.util.Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id,"T0135",tenantID);
		        if (v.contains(usr_id) || "T".equals(Utils.nullToDefault(vectorModprm.get(5).toString(),""))) {  //属于该权限组或有模块权限
		        	flag = "Y";
		        }
		        
		        
				
				if(bdate == null){
					bdate="";
				}else{
					bdate=bdate.trim();
				}
				if(edate == null){
					edate="";
				}else{
					edate=edate.trim();
				}
				// Applies the same default window as getCanafterve, so the dates passed down are
				// already filled in.
				if(bdate.equals("")){
					java.util.Date date = new java.util.Date();
					long end = date.getTime();
					java.util.Date dateEnd = new java.util.Date(end+90*24*3600*1000l);
					SimpleDateFormat ffEnd=new SimpleDateFormat ("yyyy-MM-dd");
					edate=ffEnd.format(dateEnd);
					
					java.util.Date dates = new java.util.Date(end-365*24*3600*1000l);
					SimpleDateFormat ffs=new SimpleDateFormat ("yyyy-MM-dd");
					bdate=ffs.format(dates);
				}
				// Null inputs become empty strings here, which is the form getCanafterve expects
				// for the shipment number, status and sort order.
				shipmentnum = Utils.nullToDefault(shipmentnum,""); //解决Null值
	            shipmentnum = Utils.specialReal(shipmentnum);                    //屏蔽全角字符
				stat = Utils.nullToDefault(stat,"");
				colid = Utils.nullToDefault(colid,"");
				strorder = Utils.nullToDefault(strorder,"");
				//处理分页数据---------------------------------------------
				String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");//获取用户系统设置值(默认显示行数)
			    // The default page size falls back to 20 and the allowed sizes to 5;10;20;50;100
			    // when the user has no setting.
			    optValue = Utils.nullToDefault(optValue,"20");
				//获取每页显示行数的可选项
				String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");
				optValue2 = Utils.nullToDefault(optValue2,"5;10;20;50;100");	
				java.util.StringTokenizer stToken2 = new java.util.StringTokenizer(optValue2,";");
				java.util.ArrayList al1 = new java.util.ArrayList();
				while(stToken2.hasMoreTokens()){
					al1.add(stToken2.nextToken());
				}	
				int Pflag=0;
				// Options are trimmed before comparison but the default is not, so a default of "
				// 20" never matches.
				for(int k=0;k<al1.size();k++){
					if(al1.get(k).toString().trim().equals(optValue)){
	
						Pflag = 1;
						break;
					}
				}
				// 默认行数不在可选项中时取第一个可选项
				if(Pflag==0){
					// A default that is not among the allowed sizes is replaced by the first
					// allowed one; for example, default 30 with options 5;10;20 gives 5.
					StringTokenizer stToken3 = new StringTokenizer(optValue2,";");
					optValue = stToken3.nextToken();
				}
				// Only a pageCount of 0 takes the default; a positive pageCount from the caller is
				// kept even if it is not in the list.
				if(pageCount == 0){
					// Integer.parseInt throws on a non-numeric option, which the outer catch turns
					// into EJBException.
					pageCount = Integer.parseInt(optValue);
				}	
				//处理分页数据------------------------------------------------------
				
				//取得列表定义[GridPrpDef]数据集合
				java.util.ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, "T0174_edit", "c_qryord", "", "", "");
				String c_colnum = "";
				String c_coldftnam = "";
				String c_colcurnam = "";
				String c_colenam = "";
				String c_dsplbl = "";
				String c_inputtyp = "";
				String c_datatyp = "";
				String c_editflg = "";
				String c_length = "";
				
				String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");//获取用户设置语言
				// Each definition row is read by fixed positions: 12 column id, 1 default name, 2
				// current name, 21 English name, 3 display flag, 15 input type, 16 data type, 17
				// edit flag, 18 width. colnum_sql keeps the ids in definition order, and data
				// cells are later matched to columns by that same position.
				colnum_sql = new String[arraylist.size()];
				for (int i = 0; i < arraylist.size(); i++) {
					c_colnum = ((java.util.ArrayList)arraylist.get(i)).get(12) == null ? "":((java.util.ArrayList)arraylist.get(i)).get(12).toString().trim();
					c_coldftnam = ((java.util.ArrayList)arraylist.get(i)).get(1) == null ? "":((java.util.ArrayList)arraylist.get(i)).get(1).toString().trim();
					c_colcurnam = ((java.util.ArrayList)arraylist.get(i)).get(2) == null ? "":((java.util.ArrayList)arraylist.get(i)).get(2).toString().trim();
					c_colenam = ((java.util.ArrayList)arraylist.get(i)).get(21)== null ? "":((java.util.ArrayList)arraylist.get(i)).get(21).toString().trim();
					c_dsplbl = ((java.util.ArrayList)arraylist.get(i)).get(3) == null ? "":((java.util.ArrayList)arraylist.get(i)).get(3).toString().trim();
					c_inputtyp = ((java.util.ArrayList)arraylist.get(i)).get(15) == null? "":((java.util.ArrayList)arraylist.get(i)).get(15).toString().trim();
					c_datatyp = ((java.util.ArrayList)arraylist.get(i)).get(16) == null? "":((java.util.ArrayList)arraylist.get(i)).get(16).toString().trim();
					c_editflg = ((java.util.ArrayList)arraylist.get(i)).get(17) == null? "":((java.util.ArrayList)arraylist.get(i)).get(17).toString().trim();
					// Width defaults to 120 when it is null or empty, and 0 becomes *, which the
					// grid receives as its width.
					c_length = ((java.util.ArrayList)arraylist.get(i)).get(18) == null? "120":((java.util.ArrayList)arraylist.get(i)).get(18).toString().trim(); 
					if(c_length.equals("")){
						c_length = "120";
					}
					if("0".equals(c_length)){
						c_length = "*";
					}
					
					// The English name replaces the current name only for en-us and only when one
					// exists; the header text then falls back to the default name when the current
					// name is empty.
					if (language.equals("en-us") && !"".equals(c_colenam)) {
						c_colcurnam = c_colenam;
					}
	
					// The position of c_cannum among the columns is kept in cannum_num and used to
					// pick the row id from each data row, so the definitions must list columns in
					// the same order as the values getCanafterve returns.
					if (c_colnum.equals("c_cannum")) {
						//得到批号的序列 
						cannum_num = i;
						colnum_sql[i] = c_colnum;
					} else {
						colnum_sql[i] = c_colnum;
					}
					// The stored display flag is inverted into hideFlag: Y gives false, meaning
					// shown, and anything else gives true.
					if(c_dsplbl.equals("Y")){
						c_dsplbl = "false";
					}else{
						c_dsplbl = "true";
					}
					if(c_editflg.equals("Y")){
						if(c_inputtyp.equals("S")){
							c_inputtyp = "co";
						}else if(c_inputtyp.equals("T")){
							c_inputtyp = "txt";
						}else if(c_inputtyp.equals("D")){
							c_inputtyp = "calendar";
						}else if(c_inputtyp.equals("C")){
							c_inputtyp = "ch";
						}else if(c_inputtyp.equals("R")){
							c_inputtyp = "ra";
						}else if(c_inputtyp.equals("I")){
							c_inputtyp = "img";
						}else{
							c_inputtyp = "ed";
						}
					}else{
						c_inputtyp = "ro";
					}
					
					// Only N sorts numerically, as int; C and every other code sort as str.
					if(c_datatyp.equals("C")){
						c_datatyp = "str";
					}else if(c_datatyp.equals("N")){
						c_datatyp = "int";
					}else{
						c_datatyp = "str";
					}
					
					strXMLTMP.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" " +
					"width=\"" + c_length + "\">"+Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam:c_colcurnam) + "</column>");
				}
				perMission.put("colnum_sql", colnum_sql);
				perMission.put("pageCount", pageCount);
				perMission.put("pageIndex", pageIndex);
				perMission.put("colid", colid);
				perMission.put("strorder", strorder);
			
			    // The page is fetched after the headers are built, and its allCount string is
			    // parsed for the settings block.
			    hm = getCanafterve(usr_id,tenantID,bdate,edate,shipmentnum,stat,strorder,colid,pageCount, pageIndex);
				
				//获取总记录数
			    String stf_id = "";
			    String conStf_id = "";
			    String dzy_id = "";
				int cnt = 0;
				cnt = Integer.parseInt((String)hm.get("allCount"));
				
				strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				strXML.append("<root>");
				strXML.append("<metadata category=\"page\">");
				strXML.append("<item name=\"title\">退税管理</item>");
				strXML.append("</metadata>");
				
				//设置组
				strXML.append("<setting>");
				strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");//默认每页显示行数
				strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");//每页显示行项目
				strXML.append("<item name=\"allCount\">" + String.valueOf(cnt) + "</item>");//所有记录数
				strXML.append("</setting>");
				
				strXML.append("<metadata category=\"form\">");
				strXML.append("</metadata>");
				
				strXML.append("<metadata category=\"grid\">");
				strXML.append("<rows name=\"grid\">");
				strXML.append("<head>");
				strXML.append(strXMLTMP);	
				strXML.append("<settings><colwidth>px</colwidth></settings>");
				strXML.append("</head>");
				
				if(colnum_sql != null){
					java.util.Vector vcd = null;
					if(hm != null){
						vcd = (java.util.Vector)hm.get("vct");
					}
					if (vcd != null) {
						for (int i = 0; i < vcd.size(); i++) {
							java.util.ArrayList al = (java.util.ArrayList) vcd.get(i);
							if (al != null) {
								// The row id is the value at cannum_num, escaped with
								// replaceCharForXml.
								strXML.append("<row id=\"" + Utils.replaceCharForXml(al.get(cannum_num).toString().trim()) + "\">");
								// Only the first size-4 values become cells, which with 11 values
								// per row is seven cells. The last four (batch number and three
								// staff numbers) supply the id and the permission check, and
								// colnum_sql must have at least seven entries.
								for (int j = 0; j < al.size()-4; j++) {
								  stf_id = (String) al.get(8);
								  // For each cell, the user ids behind the staff numbers at 9 and
								  // 10 are fetched, while the value at 8 is compared with usr_id
								  // as it is.
								  conStf_id = (String)usrPrmSesEJB.getUsrinfBystfnum(tenantID, (String) al.get(9)).get("c_id");								
								  dzy_id = (String)usrPrmSesEJB.getUsrinfBystfnum(tenantID, (String) al.get(10)).get("c_id");
								  if(colnum_sql[j].equals("c_shipnum")){
									  String shipNum = al.get(j)== null ? "":al.get(j).toString().trim();
									  // Users with the view-all flag, or whose id matches one of
									  // the three shipment staff ids, get a link that calls
									  // openUpd with the shipment number. The whole link markup is
									  // escaped again so it travels as text inside the cell
									  // element.
									  if("Y".equals(flag)){  //有查看全部记录权限
									 			  strXML.append("<cell>"
									 					  +Utils.specialCharForXml("<a href=\"javascript:void(0)\" onClick='openUpd(\""+jsAttrText(shipNum)+"\")'>"
									 									  + Utils.specialCharForXml(shipNum)+"</a>")+"</cell>");
									  }else if(usr_id.equals(dzy_id)||usr_id.equals(conStf_id)||usr_id.equals(stf_id)){  //装运单相关人员
										   strXML.append("<cell>"
												   +Utils.specialCharForXml("<a href=\"#\" onClick='openUpd(\""+jsAttrText(shipNum)+"\")'>"
														   + Utils.specialCharForXml(shipNum)+"</a>")+"</cell>");
									  }else{   //无关人员，只显示装运单号
										   strXML.append("<cell>"+Utils.specialCharForXml(shipNum)+"</cell>");
									  }
									  
								  }else{ 
								strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)== null ? "":al.get(j).toString().trim())+"</cell>");
								 }
								}
								strXML.append("</row>");
							}
						}
					}
				}
				strXML.append("</rows>");
				strXML.append("</metadata>");
				strXML.append("</root>");
			}catch(Exception e){
				// Any failure while building, whether from options, permissions or the query,
				// means the partial XML is not returned and the call ends as EJBException.
				String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
				throw new EJBException(error);
			}
			return strXML;
		}
		
		
		
		/**********************************************
		 * 取得全部及各状态(1、2、3)的记录数
		 * return String[] 
		 * @param usr_id
		 * @param shipmentnum,bdate,edate
		 * @return
		 ********************************************/
		public String[] getRecordCount(String usr_id
				,String shipmentnum
				,String bdate
				,String edate)
		throws EJBException{
			// Returns four counts as strings: index 0 counts distinct batch numbers with status 1,
			// 2 or 3, and indexes 1 to 3 count statuses 1, 2 and 3 separately, all under the same
			// date window and shipment filter. Unlike getCanafterve, bdate and edate get no
			// default window here.
			DBManipulation1 DBManipulation1 = null;
			java.util.ArrayList al_Tmp = new java.util.ArrayList();
			java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
			java.util.ArrayList al_Tmp3 = new java.util.ArrayList();
			java.util.ArrayList al_Tmp4 = new java.util.ArrayList();
			String strWhere = "";
			// Starts at 0 so any slot that is not filled keeps zero; count advances one slot per
			// returned row, and each count query returns one row, so the four slots are filled in
			// order.
			String[] status = {"0","0","0","0"};
			String strSql="";
			int count = 0;
			try{
				DBManipulation1 = new DBManipulation1("usr");
				 shipmentnum = Utils.nullToDefault(shipmentnum,"");   //解决Null值
		         shipmentnum = Utils.specialReal(shipmentnum);        //屏蔽全角字符
		         shipmentnum = Utils.pasteStr(shipmentnum);           //屏蔽非法第字符
				 strWhere = " and (c_reportdate between '" + sqlText(bdate) + "' and '" + sqlText(edate) + "' or c_reportdate = '1900-01-01')";
				 // The shipment filter uses the same substring form as getCanafterve.
				 if(!"".equals(shipmentnum)) strWhere += " and c_shipnum like '%" + shipmentnum + "%' ";					
					
				strSql = "SELECT count(distinct c_cannum) FROM DBA.tbt_canafterver  where c_status in('1','2','3') " + strWhere + " ";
				al_Tmp = DBManipulation1.execSQL(strSql,1);
				
				for (Iterator it = al_Tmp.iterator(); it.hasNext();){
					al_Tmp2 = (java.util.ArrayList)it.next();
					if(al_Tmp2.get(0) == null || al_Tmp2.get(0).toString().trim().equals(""))
						status[count] = "0";
					else
						status[count]= al_Tmp2.get(0).toString().trim();							
					count++;
				}
				
				for(int i=1;i<4;i++){
					// The loop index is the status code, so i = 1, 2, 3 fill status[1], status[2]
					// and status[3] in that order.
					strSql = "SELECT count(distinct c_cannum) FROM DBA.tbt_canafterver  where c_status='" + i + "' " + strWhere + " ";
					al_Tmp3 = DBManipulation1.execSQL(strSql,1);
					for (Iterator it = al_Tmp3.iterator(); it.hasNext();){
						al_Tmp4 = (java.util.ArrayList)it.next();
						if(al_Tmp4.get(0) == null || al_Tmp4.get(0).toString().trim().equals(""))
							status[count] = "0";
						else
							status[count]= al_Tmp4.get(0).toString().trim();							
						count++;
					}
				}
			}catch(Exception ex){
				log.writeLog("ERROR", "", "", "CandbSesBean", "getRecordCount()", ex.getMessage());
				String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
				throw new EJBException(error);
			} finally {
			  	 	try {
			  	 		DBManipulation1.disConnect();
			  	 	} catch (Exception ex1) {
		  	 		System.out.println("CandbSesBean-->getRecordCount():关闭数据库失败");
			  	 	}
	
			}
			
			return status;
		}
	
		
		/******************************************************
		 * 取得数据
		 * 对外接口
		 * @param usr_id
		 * @param cannum
		 * @return hashmap
		 *****************************************/
		public HashMap getListInfo(String usr_id,String cannum){
			// Reads one refund record by batch number into a flat list under key Record: shipment
			// number, report date, tax number, amount, predicted and actual refund dates (with
			// 1900-01-01 blanked), and the raw status code rather than a label. An unknown number
			// gives an empty list, and values of several matching rows would be appended to the
			// same list.
			java.util.ArrayList arraylist = new java.util.ArrayList();
			DBManipulation1 DBManipulation1 = null;
			HashMap hm = new java.util.HashMap();
			String strSql = "";
			java.util.ArrayList al_Tmp = new java.util.ArrayList();
			java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
	
			try {
				DBManipulation1 = new DBManipulation1("usr");
				strSql = "select c_shipnum,DATEFORMAT(c_reportdate,'YYYY-MM-DD'),c_taxno,c_drawbackamt,DATEFORMAT(c_pdrawbackdate,'YYYY-MM-DD'),"
					+ "DATEFORMAT(c_drawbackdate,'YYYY-MM-DD'),c_status"
					+ " from DBA.tbt_canafterver "
					+ "where c_cannum='"+ sqlText(cannum) +"'";
				al_Tmp = DBManipulation1.execSQL(strSql, 7);
	
				for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
					al_Tmp2 = (java.util.ArrayList)it.next();
					arraylist.add(al_Tmp2.get(0));
					if(al_Tmp2.get(1).equals("1900-01-01")){
						arraylist.add("");
					}else{
						arraylist.add(al_Tmp2.get(1));
					}
					arraylist.add(al_Tmp2.get(2));
					arraylist.add(al_Tmp2.get(3));
					if(al_Tmp2.get(4).equals("1900-01-01")){
						arraylist.add("");
					}else{
						arraylist.add(al_Tmp2.get(4));
					}
					if(al_Tmp2.get(5).equals("1900-01-01")){
						arraylist.add("");
					}else{
						arraylist.add(al_Tmp2.get(5));
					}
					arraylist.add(al_Tmp2.get(6));
				}
				hm.put("Record", arraylist);
			} catch (Exception ex) {
				// Errors are logged before being rethrown, unlike most methods here.
				log.writeLog("ERROR", "", "", "CandbSesBean", "getListInfo()", ex.getMessage());
				String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
				throw new EJBException(error);
			} finally {
			  	 	try {
			  	 		DBManipulation1.disConnect();
			  	 	} catch (Exception ex1) {
		  	 		System.out.println("CandbSesBean-->getListInfo():关闭数据库失败");
			  	 	}
	
			}
			return hm;
		}
		
		/**********************************************************
		 * 更新数据
		 * 对外接口
		 * @param shipmentnum
		 * @param staus
		 * @param qualityterms
		 * @param reportdate
		 * @param predict_drawbackdate
		 * @param drawbackamt
		 * @param real_drawbackdate
		 * @param cannum 
		 ********************************************************/
		public void updDrawbackInfo(String shipmentnum
				,String staus
				,String qualityterms
				,String reportdate
				,String predict_drawbackdate
				,String drawbackamt
				,String real_drawbackdate
				,String cannum) throws EJBException {
			// Overwrites every refund field of the row with the given batch number, applying the
			// same empty-date marker and unquoted amount rules as addDrawbackInfo. Unlike that
			// method, it does not check for another record of the same shipment, and a batch
			// number with no row updates nothing.
			DBManipulation1 DBManipulation1 = null;
			java.util.ArrayList al_Tmp = new java.util.ArrayList();
			java.util.ArrayList al_Tmp2 = new java.util.ArrayList();
			String strSql = "";
			
			try{
		        shipmentnum = Utils.nullToDefault(shipmentnum,"");   //解决Null值
		        shipmentnum = Utils.specialReal(shipmentnum);        //屏蔽全角字符
		        shipmentnum = Utils.pasteStr(shipmentnum);           //屏蔽非法第字符
				qualityterms = Utils.pasteStr(qualityterms);
				if ("".equals(reportdate))
					reportdate = "1900-01-01";
				if ("".equals(predict_drawbackdate))
					predict_drawbackdate = "1900-01-01";
				if ("".equals(real_drawbackdate))
					real_drawbackdate = "1900-01-01";
				DBManipulation1 = new DBManipulation1("usr");
				strSql = "update DBA.tbt_canafterver set c_shipnum='"+shipmentnum+"',c_reportdate='"+sqlText(reportdate)+"',c_taxno='"+qualityterms+"',"
				         + "c_drawbackamt="+sqlNumber(drawbackamt)+",c_pdrawbackdate='"+sqlText(predict_drawbackdate)+"',c_drawbackdate='"+sqlText(real_drawbackdate)+"',"
				         + "c_status='"+sqlText(staus)+"' where c_cannum='"+sqlText(cannum)+"'";
				DBManipulation1.execUpdate(strSql);
			}catch(Exception ex){
				String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
				throw new EJBException(error);
			} finally {
				try {
					DBManipulation1.disConnect();
				} catch (Exception ex1) {
				}
			}
		}
		
		/******************************************************
		 * 取得金额 
		 * 对外接口
		 * @param shipmentnum
		 * @return String
		 ******************************************************/
		public String getAmtbyShipmentnum(String shipmentnum)
		throws EJBException{
			// Sums c_amt over the tbt_addedtaxinforminvoiced rows of one shipment and returns the
			// result as trimmed text, using 0.00 when that text is empty.
			DBManipulation1 DBManipulation1 = null;
			java.util.ArrayList al_Tmp = new java.util.ArrayList();
			String strSql = "";
			String c_amt ="";
			try{
				shipmentnum = Utils.nullToDefault(shipmentnum,"");   //解决Null值
		        shipmentnum = Utils.specialReal(shipmentnum);        //屏蔽全角字符
		        shipmentnum = Utils.pasteStr(shipmentnum);           //屏蔽非法第字符
				DBManipulation1 = new DBManipulation1("usr");
				strSql = "select sum(c_amt) from DBA.tbt_addedtaxinforminvoiced where c_shipmentnum='" + shipmentnum + "'";
				al_Tmp = DBManipulation1.execSQL(strSql, 1);
				if(al_Tmp != null)
					c_amt = ((java.util.ArrayList)al_Tmp.get(0)).get(0).toString().trim();
				if(c_amt.equals(""))
					c_amt = "0.00";
			}catch(Exception ex){
				String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
				throw new EJBException(error);
			} finally {
				try {
					DBManipulation1.disConnect();
				} catch (Exception ex1) {
			}

			}
			return c_amt;
		}
		
		
		/******************************************************
		 * 取得退税金额 
		 * 对外接口
		 * @param shipmentnum
		 * @return String
		 ******************************************************/
		public String getRefundAmt(String shipmentnum)
		throws EJBException{
			// Reads c_refundAmt of one shipment from tbt_shipmenth; both a missing row and empty
			// text give 0.00.
			DBManipulation1 DBManipulation1 = null;
			java.util.ArrayList al_Tmp = new java.util.ArrayList();
			String strSql = "";
			String c_amt ="";
			try{
				shipmentnum = Utils.nullToDefault(shipmentnum,"");   //解决Null值
		        shipmentnum = Utils.specialReal(shipmentnum);        //屏蔽全角字符
		        shipmentnum = Utils.pasteStr(shipmentnum);           //屏蔽非法第字符
				DBManipulation1 = new DBManipulation1("usr");
				strSql = "select th.c_refundAmt as refundAmt from DBA.tbt_shipmenth as th where c_shipmentnum='" + shipmentnum + "'";
				al_Tmp = DBManipulation1.execSQL(strSql, 1);
				if(al_Tmp != null && al_Tmp.size() > 0)
					c_amt = ((java.util.ArrayList)al_Tmp.get(0)).get(0).toString().trim();
				if(c_amt.equals(""))
					c_amt = "0.00";
			}catch(Exception ex){
				String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
				throw new EJBException(error);
			} finally {
				try {
					DBManipulation1.disConnect();
				} catch (Exception ex1) {
			}

			}
			return c_amt;
		}
}
