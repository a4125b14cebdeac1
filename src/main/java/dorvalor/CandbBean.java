/*
 * Forwards every call to one CandbSesBean, created in the constructor, and returns its results
 * unchanged, so the business logic lives in that delegate. Each method converts any exception from
 * the delegate into an EJBException carrying only the original message. Read methods return a
 * Vector, or a HashMap for the paged queries, while update methods return nothing. No state is
 * kept beyond the delegate reference.
 */
package dorvalor;

import common.log.Logger;

import doclib.ExceptionHandle;

import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

public class CandbBean{

	/**
	 * Logger used only in the constructor's failure path; the business methods rethrow without
	 * logging.
	 */
	Logger log = new Logger();
	
	/**
	 * Delegate that receives every call; the constructor either sets it or throws, so a
	 * constructed instance never holds null here.
	 */
	CandbSesBean candbSes = null;
	
	/**
	 * Builds the delegate eagerly; if that fails, the failure is logged under the component names
	 * as written and rethrown as an EJBException, so no half-built instance escapes.
	 */
	public CandbBean(){
		try
		{
			candbSes = new CandbSesBean();
		} catch (Exception ex)
		{
			log.writeLog("ERROR", "", "", "Salecontractbean", "Salecontractbean()", ex.getMessage());
			// The message passed to the EJBException is the text ExceptionHandle produces from
			// code 3 and the caught message, not the raw exception message.
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
	}
	/**
	 * Passes straight through; the caught exception is not attached as the cause of the new
	 * EJBException, so callers see only its message.
	 */
	public void replaceWithRealBusinessMethod() throws EJBException {
		try
		{
			candbSes.replaceWithRealBusinessMethod();
		} catch (Exception ex)
		{
			throw new EJBException(ex.getMessage());
		}
	}

	public Vector getCanafterveByUnkln() throws javax.ejb.EJBException {
		// Starting at null is never observed on failure, because the catch throws; null comes back
		// only if the delegate returns null.
		Vector list= null;
		try{
			list = candbSes.getCanafterveByUnkln();
		} catch (Exception ex) {
			throw new EJBException(ex.getMessage());
		}
		return list;
	}

	/**
	 * All seven strings go to the delegate as given, with no parsing or validation here, and its
	 * returned string is passed back.
	 */
	public String addCanafterveByUnklnWL(String strprefix, String strbnum, String strenum, String strbuydate, String putonport, String putondate, String putonman)throws EJBException{
		// Overwritten by the delegate's result on success; on failure the method throws, so this
		// empty string is never returned.
		String result = "";
		try{
			result = candbSes.addCanafterveByUnklnWL(strprefix, strbnum, strenum, strbuydate, putonport, putondate, putonman);
		}catch(Exception ex){
			throw new EJBException(ex.getMessage());
		}
		return result;
	}

	/**
	 * The whole array goes to the delegate in one call; null or empty arrays are not checked here.
	 */
	public void delSomCanAfterVerByCanNum(String[] cannum) throws EJBException {
		try {

			candbSes.delSomCanAfterVerByCanNum(cannum);

		} catch (Exception ex) {
			throw new EJBException(ex.getMessage());
		}
	}

	public Vector getCanafterveByLM() throws javax.ejb.EJBException {
		Vector list= null;
		try{
			list = candbSes.getCanafterveByLM();
		} catch (Exception ex) {
			throw new EJBException(ex.getMessage());
		}
		return list;
	}

	/**
	 * Four field values go to the delegate in the order received, state last.
	 */
	public void chgCanAfterVeByLM(String cannum, String bringman, String bringdate, String state) throws EJBException {
		try {

			candbSes.chgCanAfterVeByLM(cannum, bringman, bringdate, state);

		} catch (Exception ex) {
			throw new EJBException(ex.getMessage());
		}
	}

	//--------------------核销标记Module 开始<<<----------------------
	public HashMap getCanafterveByHX(String canstate, int pageCount, int pageIndex) throws EJBException {
		HashMap map = null;
		try{
			// Paging arguments are forwarded untouched, so their meaning and any range check
			// belong to the delegate; the returned map is passed back as is.
			map = candbSes.getCanafterveByHX(canstate, pageCount, pageIndex);
		} catch (Exception ex) {
			throw new EJBException(ex.getMessage());
		}
		return map;
	}

	public HashMap getCanafterveByDecandDrw(int pageCount, int pageIndex) throws EJBException {
		HashMap map = null;
		try{
			map = candbSes.getCanafterveByDecandDrw(pageCount, pageIndex);
		} catch (Exception ex) {
			throw new EJBException(ex.getMessage());
		}
		return map;
	}

	/**
	 * Eight string values are forwarded in the same order, with state last.
	 */
	public void chgCanAfterVeByCan(String canfalg, String cannum, String candate, String closenum, String shipnum, String invoicnum, String remitamt, String state) throws EJBException {
		try {

			candbSes.chgCanAfterVeByCan(canfalg, cannum, candate, closenum, shipnum, invoicnum, remitamt, state);

		} catch (Exception ex) {
			throw new EJBException(ex.getMessage());
		}
	}
	//--------------------核销标记Module 结束<<<----------------------

	//--------------------退税申报Module start<<<----------------------
	public void updCanAfterVeByDecAndDraw(String cannum, String taxno, String netamt, String tax, String drawbackrate, String drawbackamt, String declaredate, String pdrawbackdate, String drawbackdate, String state) throws EJBException {
		try {

			// Numeric-looking values such as amounts and rates stay strings here; any conversion
			// happens in the delegate.
			candbSes.updCanAfterVeByDecAndDraw(cannum, taxno, netamt, tax, drawbackrate, drawbackamt, declaredate, pdrawbackdate, drawbackdate, state);

		} catch (Exception ex) {
			throw new EJBException(ex.getMessage());
		}
	}

	/**
	 * Takes only the number and leaves any further changes to the delegate.
	 */
	public void updByDecAndDrawCAN(String cannum) throws EJBException {
		try {

			candbSes.updByDecAndDrawCAN(cannum);

		} catch (Exception ex) {
			throw new EJBException(ex.getMessage());
		}
	}

	public Vector getShipmentnumByall() throws EJBException {
		Vector list= null;
		try{
			list = candbSes.getShipmentnumByall();
		} catch (Exception ex) {
			throw new EJBException(ex.getMessage());
		}
		return list;
	}
	//--------------------退税申报Module end<<<----------------------

	//--------------------装船回执Module start<<<---------------------
	public HashMap getCanafterveByPutOnRec(int pageCount, int pageIndex) throws EJBException {
		HashMap map = null;
		try{
			// Same paging pass-through as the other paged queries.
			map = candbSes.getCanafterveByPutOnRec(pageCount, pageIndex);
		} catch (Exception ex) {
			throw new EJBException(ex.getMessage());
		}
		return map;
	}

	public void updCanAfterVeByPOR(String cannum, String putonport, String putonman, String putondate, String state) throws EJBException {
		try {

			// An empty string fills the delegate's fifth parameter, between putondate and state,
			// so callers of this method cannot set that value.
			candbSes.updCanAfterVeByPOR(cannum, putonport, putonman, putondate, "", state);

		} catch (Exception ex) {
			throw new EJBException(ex.getMessage());
		}
	}
	//--------------------装船回执Module end<<<-----------------------

	//--------------------寄出提醒Module star<<<----------------------
	public HashMap getCanafterveBySendOff(int pageCount, int pageIndex) throws EJBException {
		HashMap map = null;
		try{
			// Returns the delegate's map for the requested page unchanged.
			map = candbSes.getCanafterveBySendOff(pageCount, pageIndex);
		} catch (Exception ex) {
			throw new EJBException(ex.getMessage());
		}
		return map;
	}

	/**
	 * Ten values pass through in order, including the two reminder values awoketerm and
	 * awagaincyc, still as strings.
	 */
	public void updCanAfterVeBySendOff(String cannum, String mailerforsend, String maildateforsend, String tocorp, String toman, String expresscorp, String expressnum, String awoketerm, String awagaincyc, String state) throws EJBException {
		try {

			candbSes.updCanAfterVeBySendOff(cannum, mailerforsend, maildateforsend, tocorp, toman, expresscorp, expressnum, awoketerm, awagaincyc, state);

		} catch (Exception ex) {
			throw new EJBException(ex.getMessage());
		}
	}
	//--------------------寄出提醒Module star<<<-----------------------
	
	//--------------------收到返回Module star<<<-----------------------
	public HashMap getCanafterveByReturn(int pageCount, int pageIndex) throws EJBException {
		HashMap map = null;
		try{
			// Returns the delegate's page map for this step unchanged.
			map = candbSes.getCanafterveByReturn(pageCount, pageIndex);
		} catch (Exception ex) {
			throw new EJBException(ex.getMessage());
		}
		return map;
	}

	/**
	 * Six values are forwarded in the received order.
	 */
	public void updCanAfterVeByReturn(String cannum, String recman, String recdate, String mailerforrec, String maildateforrec, String state) throws EJBException {
		try {

			candbSes.updCanAfterVeByReturn(cannum, recman, recdate, mailerforrec, maildateforrec, state);

		} catch (Exception ex) {
			throw new EJBException(ex.getMessage());
		}
	}
	//--------------------收到返回Module star<<<-----------------------
	
	//--------------------上报生效Module star<<<-----------------------
	public HashMap getCanafterveByWebRefer(int pageCount, int pageIndex) throws EJBException {
		HashMap map = null;
		try{
			// Paged read for this step, passed through as the others are.
			map = candbSes.getCanafterveByWebRefer(pageCount, pageIndex);
		} catch (Exception ex) {
			throw new EJBException(ex.getMessage());
		}
		return map;
	}

	/**
	 * Forwards the report date, the reporter and the new state for one number.
	 */
	public void updCanAfterVeByWebRefer(String cannum, String reportdate, String reportman, String state) throws EJBException {
		try {

			candbSes.updCanAfterVeByWebRefer(cannum, reportdate, reportman, state);

		} catch (Exception ex) {
			throw new EJBException(ex.getMessage());
		}
	}
	//--------------------上报生效Module star<<<-----------------------

}
