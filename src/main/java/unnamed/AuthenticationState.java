package unnamed;

public final class AuthenticationState
{
    public final PropertyUtil policy;
    public final AuthStep step;
    public final BaseEncodedString sessionListener;

    /**
     * Every state starts at CONTINUE_AUTHENTICATION with policy PropertyUtil.c; only the listener
     * varies.
     */
    public AuthenticationState(BaseEncodedString sessionListener)
    {
        this.step=AuthStep.CONTINUE_AUTHENTICATION;
        this.policy= PropertyUtil.c;
        this.sessionListener=sessionListener;
    }
}
