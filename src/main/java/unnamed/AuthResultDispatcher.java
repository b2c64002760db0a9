/*
 * Runnable that delivers the outcome of an auth attempt to one of two callbacks. It is built with
 * the provider, the error (or null) and both consumers, and when run it reads the provider's
 * current auth.
 */
package unnamed;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class AuthResultDispatcher implements Runnable
{

	public final AuthProvider			source;
	public final Throwable 			error;
	public final BiConsumer	onError;
	public final Consumer 	onSuccess;

	public AuthResultDispatcher(AuthProvider authentication, Throwable throwable, BiConsumer consumer, Consumer consumer1)
	{
		super();
		source = authentication;
		error = throwable;
		onError = consumer;
		onSuccess = consumer1;
	}

	/**
	 * If the provider's auth is null, neither callback fires. Otherwise a non-null error is logged
	 * and passed with the auth to onError, and with no error the auth goes to onSuccess.
	 */
	@Override
	public final void run()
	{
		AuthProviderBase base = source;
		Authentication authentication = base.auth;
		if(authentication == null)
		{
			return;
		}

		if(error != null)
		{
			AuthProvider.LOGGER.error("Auth cancelled. Unexpected exception thrown by auth mechanism.", error);
			Authentication authentication1 = base.auth;
			onError.accept(authentication1, error);
		} else
		{
			onSuccess.accept(authentication);
		}
	}
}
