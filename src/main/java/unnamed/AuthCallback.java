/*
 * Declares no members of its own, so implementers take on exactly the HandlerCallbacks contract
 * under this separate type.
 */
package unnamed;

public interface AuthCallback extends HandlerCallbacks {
}
