/*
 * Void result: it carries only the shared fields from ResponseThirdParty.
 */
package com.ixnetor.mobey.model.thirdapp.response;

public class ResponseVoid extends ResponseThirdParty {
}
