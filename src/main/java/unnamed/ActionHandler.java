/*
 * Callback contract that processes an OkHttp request together with its response.
 */
package unnamed;

import okhttp3.Request;
import okhttp3.Response;

public interface ActionHandler {

    Exceptions DEFAULT_RULES = new Exceptions();

    void handle(Request request, Response response);
}
