package unnamed;

public class ChannelCloseCause
{
    public static final class UserDisconnectCause extends ChannelCloseCause
    {

        public final DisconnectFuture promise;

        public UserDisconnectCause(DisconnectEvent disconnectevent, DisconnectFuture future)
        {
            // A client DISCONNECT is always recorded with PeerRole.USER, and the given future is
            // kept alongside it.
            super(new DisconnectException(disconnectevent, "Client sent DISCONNECT"), PeerRole.USER);
            promise = future;
        }
    }


    public ChannelCloseCause(BaseException baseexception, PeerRole peerrole)
    {
        cause = baseexception;
        closeReason = peerrole;
    }

    public final Throwable cause;
    public final PeerRole closeReason;
}
