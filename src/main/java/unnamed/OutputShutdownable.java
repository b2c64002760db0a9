package unnamed;

public interface OutputShutdownable extends uj {
	/**
	 * Adds output shutdown to uj. What the returned ak reports is left to implementations.
	 */
	ak shutdownOutput();
}
