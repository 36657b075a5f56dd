package biz.teldelor.objects;

/**
 * Outcome of a payment, handed to PaymentListener.Result.
 */
public class TransactionResponse {

/** errCode - "" when the payment went through, "ERROR" when it did not. */
public String errCode = "";

/** statusCode - SUCCESS, FAILED, TEST SUCCESSFUL, or 1 when an SMS could not be sent. */
public String statusCode = "";

/** errDescription - what happened, in words. */
public String errDescription = "";

public String getErrCode() {
	return errCode;
}
public void setErrCode(String errCode) {
	this.errCode = errCode;
}
public String getStatusCode() {
	return statusCode;
}
public void setStatusCode(String statusCode) {
	this.statusCode = statusCode;
}
public String getErrDescription() {
	return errDescription;
}
public void setErrDescription(String errDescription) {
	this.errDescription = errDescription;
}

}
