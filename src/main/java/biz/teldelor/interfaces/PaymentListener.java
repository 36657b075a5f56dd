/*
 * Declares a callback pair: SubmitPayment takes a Request, Result takes a TransactionResponse.
 */
package biz.teldelor.interfaces;

import biz.teldelor.objects.Request;
import biz.teldelor.objects.TransactionResponse;

public interface PaymentListener {
	public void SubmitPayment(Request req);
	public void Result(TransactionResponse trans);
}
