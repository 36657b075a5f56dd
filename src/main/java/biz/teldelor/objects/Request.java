package biz.teldelor.objects;

/**
 * Payment request fields. Setters store values unchecked, and public fields can be set directly
 * without going through them.
 */
public class Request {

/** version - API version of the request, "1.2.5" by default. */
public String version = "1.2.5";

/** app_id - Your unique application id. */ 
public String app_id = "";

/** app_ref - a reference that identifies the transaction when
 * returned by the payment server.
 */
public String app_ref = "";

/**
 * Package-private, like simoperator, paymenttypes and graphics_level; outside this package use the
 * accessors.
 */
String operation = "";   //Used to identify the default operation for this application.

String simoperator = "";		//SIM phone carrier for this transaction

/** currency - the currency to be used for processing this request. */
public String currency = "";

/** istest - true for a test payment, false for a real payment. */
public boolean istest = false;

/** amount - Amount to be charged for this transaction expressed as a string. */
public String amount = "";

/** A list of payment types that you want to restrict this payment to. */
String paymenttypes = "";

/** app_user - Unique Identifier for the user making the payment. */
public String app_user = "";

/** tx_description - description of the transaction. */
public String tx_description = "";

/** graphics_level - tells the server how to return the graphics. */
String graphics_level = "";

/**
 * String fields start as empty text, not null; a setter passed null stores null.
 */
public String getGraphics_level() {
	return graphics_level;
}
public void setGraphics_level(String graphics_level) {
	this.graphics_level = graphics_level;
}
public String getVersion() {
	return version;
}
public void setVersion(String version) {
	this.version = version;
}
public String getApp_id() {
	return app_id;
}
public void setApp_id(String app_id) {
	this.app_id = app_id;
}
public String getApp_ref() {
	return app_ref;
}
public void setApp_ref(String app_ref) {
	this.app_ref = app_ref;
}
public String getOperation() {
	return operation;
}
public void setOperation(String operation) {
	this.operation = operation;
}
public String getSimoperator() {
	return simoperator;
}
public void setSimoperator(String simoperator) {
	this.simoperator = simoperator;
}
public String getCurrency() {
	return currency;
}
public void setCurrency(String currency) {
	this.currency = currency;
}
/**
 * Returns false until set, so a request defaults to a real payment.
 */
public boolean getIstest() {
	return istest;
}
public void setIstest(boolean istest) {
	this.istest = istest;
}
public String getAmount() {
	return amount;
}
/**
 * Amount stays text: nothing here parses, rounds or formats it for the currency.
 */
public void setAmount(String amount) {
	this.amount = amount;
}
public String getPaymenttypes() {
	return paymenttypes;
}
public void setPaymenttypes(String paymenttypes) {
	this.paymenttypes = paymenttypes;
}
public String getApp_user() {
	return app_user;
}
public void setApp_user(String app_user) {
	this.app_user = app_user;
}
public String getTx_description() {
	return tx_description;
}
public void setTx_description(String tx_description) {
	this.tx_description = tx_description;
}



}
