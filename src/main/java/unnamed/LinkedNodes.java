package unnamed;

public interface LinkedNodes {

	public interface Link {

	    public abstract EventExecutor next();
	}
}
