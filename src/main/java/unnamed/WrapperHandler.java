/*
 * Adds nothing of its own; its constructor passes the rule to ResolutionDimension.
 */
package unnamed;

public final class WrapperHandler extends ResolutionDimension {


	public WrapperHandler(final BaseAnchorRule left) {

		super(left);
	}
}
