/*
 * Converts a NetworkResponse into an HttpResponse2 through its single convert method.
 */
package unnamed;

public interface ResponseMapper2 {
    HttpResponse2 convert(NetworkResponse networkResponse);
}
