package unnamed;

public final class AuthenticationState
{
    public final ItemList policy;
    public final ReasonCode step;
    public final BaseEncodedString sessionListener;

    /**
     * Every state starts at CONTINUE_AUTHENTICATION with policy ItemList.EMPTY; only the listener
     * varies.
     */
    public AuthenticationState(BaseEncodedString sessionListener)
    {
        this.step=ReasonCode.CONTINUE_AUTHENTICATION;
        this.policy= ItemList.EMPTY;
        this.sessionListener=sessionListener;
    }
}
